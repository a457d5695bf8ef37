package app.state;

import java.util.ArrayList;
import java.util.List;

import app.core.bridge.nav.AbstractRequest;
import app.cutout.edit.EnhanceScreen;
import app.cutout.result.CacheManager;
import app.cutout.result.CutoutSnapshot;
import app.cutout.result.ResultCallback;
import app.paint.brush.BaseImageDrawable;

/** The cutout panel's state: its data (background), result layers, the material in use, the layers it saw, and the last snapshot. */
public class CutoutState {
    public CacheManager data = CacheManager.instance();
    public final List<ResultCallback> items = new ArrayList<>();
    public final List<BaseImageDrawable> layers = new ArrayList<>();
    public AbstractRequest request;
    public CutoutSnapshot result;

    public void addResult(ResultCallback result) {
        items.add(result);
    }

    public void setRequest(AbstractRequest request) {
        this.request = request;
    }

    public AbstractRequest getCurrent() {
        return request;
    }

    /** Takes the editor's layers as they are when the panel shows. */
    public void bindLayers(List<BaseImageDrawable> editorLayers, EnhanceScreen.Navigator navigator) {
        layers.clear();
        layers.addAll(editorLayers);
    }

    public void setResult(CutoutSnapshot snapshot) {
        result = snapshot;
    }

    /** A state of its own with this one's data, layers, material and snapshot. */
    public CutoutState copy() {
        CutoutState copy = new CutoutState();
        copy.data = data;
        copy.items.addAll(items);
        copy.layers.addAll(layers);
        copy.request = request;
        copy.result = result;
        return copy;
    }
}
