package app.studio.main.ui.layer.view;

import android.graphics.Bitmap;

import app.editor.common.ui.menu.enhance.model.CacheEntry;
import app.studio.main.ui.model.FilterState;

/** A layer of the cutout editor: its picture and file, its filter and its enhancement. */
public class BaseFragment {
    /** The layer's filter (layerName) as shown, and as last applied (saved). */
    public static class LayerModel {
        public FilterState layerName;
        public FilterState saved;
    }

    public static class EditInfo {
        public CacheEntry enhanceEntry;
    }

    public final int id;
    public String name;
    public String path;
    public Bitmap bitmap;
    private final LayerModel model = new LayerModel();
    private final EditInfo editInfo = new EditInfo();

    public BaseFragment(int id, String name, String path, Bitmap bitmap) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.bitmap = bitmap;
    }

    public LayerModel getLayerModel() {
        return model;
    }

    public String getLayerPath() {
        return path;
    }

    public EditInfo getEditInfo() {
        return editInfo;
    }
}
