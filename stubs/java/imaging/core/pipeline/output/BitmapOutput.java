package imaging.core.pipeline.output;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Stand-in for the pipeline library's bitmap sink: reads the framebuffer a filter drew into back
 * into a bitmap and hands it to the callback, if there is one.
 */
public class BitmapOutput {
    public interface Callback {
        void onBitmap(Bitmap bitmap);
    }

    private final Callback callback;
    private Bitmap bitmap;

    public BitmapOutput(Callback callback) {
        this.callback = callback;
    }

    public void onFrame(int framebuffer, int width, int height) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        if (callback != null) {
            callback.onBitmap(bitmap);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void release() {
        bitmap = null;
    }
}
