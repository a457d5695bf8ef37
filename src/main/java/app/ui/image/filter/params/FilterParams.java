package app.ui.image.filter.params;

import app.camera.promotion.impl.data.model.ImageAdjustments;
import app.ui.image.filter.layer.blend.model.CacheEntry;
import app.ui.image.filter.data.AbstractRequest;

/**
 * What is set on one layer: colour adjustments, blend settings, visibility, flip, and the cache
 * keys its bitmaps were saved under.
 */
public class FilterParams {
    public String cacheKey;
    public String brushKey;
    public String pendingCallback;
    public CacheEntry cacheEntry;
    public ImageAdjustments adjustments;
    public ImageAdjustments colorMatrix;
    public float[] curves;
    public Object pollState;
    public Object view;
    public boolean visible = true;
    public boolean flipped;
    public int brightness;
    /** 1 when the layer is the one picked for editing. */
    public int settings;
    /** 1 the main cutout, 3 the effects layer. */
    public int layerType;
    public int subType;
    public int type;
    public int state;
    public ImageAdjustments editRendererBean;
    public AbstractRequest filterData;
    /** The image cache key the background bitmap was last kept under. */
    public String resultText;
    /** The text of a text layer. */
    public String text;

    /** A new element for a text layer on this picture. */
    public FilterParams createTextLayer() {
        return new FilterParams();
    }

    public FilterParams copy() {
        FilterParams p = new FilterParams();
        p.cacheKey = cacheKey;
        p.brushKey = brushKey;
        p.pendingCallback = pendingCallback;
        p.cacheEntry = cacheEntry == null ? null : cacheEntry.copy();
        p.adjustments = adjustments == null ? null : adjustments.copy();
        p.colorMatrix = colorMatrix == null ? null : colorMatrix.copy();
        p.curves = curves == null ? null : curves.clone();
        p.pollState = pollState;
        p.view = view;
        p.visible = visible;
        p.flipped = flipped;
        p.brightness = brightness;
        p.settings = settings;
        p.layerType = layerType;
        p.subType = subType;
        p.type = type;
        p.state = state;
        p.editRendererBean = editRendererBean;
        p.filterData = filterData;
        p.resultText = resultText;
        p.text = text;
        return p;
    }
}
