package photoeditor.core.editor.ui.panel.model;

import photoeditor.core.editor.ui.layer.LayerElement;

/** A background layer as applied: the layer and the blend layer held with it at that time. */
public class LayerRecord {
    public final LayerElement layer;
    public final BlendLayer blendLayer;

    private LayerRecord(LayerElement layer, BlendLayer blendLayer) {
        this.layer = layer;
        this.blendLayer = blendLayer;
    }

    public static LayerRecord create(LayerHolder holder, LayerElement layer) {
        return new LayerRecord(layer, holder.holder.layer);
    }

    /** The editor's background layer and its blend layer. */
    public static class LayerHolder {
        public static class Holder {
            public BlendLayer layer;
        }

        public final Holder holder = new Holder();
        public LayerRecord request;

        public void setRequest(LayerRecord request) {
            this.request = request;
        }
    }
}
