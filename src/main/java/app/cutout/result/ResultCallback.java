package app.cutout.result;

import app.paint.brush.BaseImageDrawable;
import media.model.ImageBounds;

/** A layer of the cutout result with the bounds it had. */
public class ResultCallback {
    public final BaseImageDrawable layer;
    public final ImageBounds bounds;

    private ResultCallback(BaseImageDrawable layer, ImageBounds bounds) {
        this.layer = layer;
        this.bounds = bounds;
    }

    public static ResultCallback create(BaseImageDrawable layer, ImageBounds bounds) {
        return new ResultCallback(layer, bounds);
    }
}
