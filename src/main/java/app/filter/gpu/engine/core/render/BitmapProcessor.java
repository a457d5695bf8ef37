package app.filter.gpu.engine.core.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** An off-screen picture of a given size that a pipeline draws into. */
public class BitmapProcessor {
    private Bitmap result;

    public BitmapProcessor(int width, int height) {
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void setPipeline(FilterPipeline pipeline) {
        pipeline.canvas = new Canvas(result);
    }

    public Bitmap getResult() {
        return result;
    }

    /** The result stays with whoever took it. */
    public void release() {
        result = null;
    }
}
