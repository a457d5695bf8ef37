/*
 * Keeps one Bitmap and uploads it into a GL texture only when needed. setBitmap stores an accepted
 * bitmap with its size and raises the pending flag. The next loadTexture call pushes that bitmap
 * into the texture id it is given and lowers the flag. If setBitmap runs several times between
 * draws, only the latest bitmap is uploaded.
 */
package app.gpu.filter;

import android.graphics.Bitmap;
import android.util.Log;

import app.gpu.util.TextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CacheManager extends GlFilter {
    public String className;
    public Bitmap bitmap;
    /**
     * Eight floats (32 bytes), enough for four s,t pairs; the constructor allocates the buffer but
     * does not fill it.
     */
    public FloatBuffer textureCoordBuffer;
    public int width;
    public int height;
    /**
     * Gates the upload so that repeated loadTexture calls do not send the same bitmap again.
     */
    public boolean uploadPending;

    @Override
    public String getClassName() {
        return this.className;
    }

    @Override
    public FloatBuffer getTextureCoordBuffer() {
        return this.textureCoordBuffer;
    }

    @Override
    public void setTextureCoordBuffer(FloatBuffer floatBuffer) {
        this.textureCoordBuffer = floatBuffer;
    }

    public boolean isUploadPending() {
        return this.uploadPending;
    }


    public void setUploadPending(boolean z) {
        this.uploadPending = z;
    }

    @Override
    public void loadTexture(int i) {
        if (isUploadPending()) {
            Bitmap bitmap2 = getBitmap();
            if (bitmap2 != null) {
                // ALPHA_8 bitmaps are converted to ARGB_8888 before upload
                if (Bitmap.Config.ALPHA_8 == bitmap2.getConfig()) {
                    convertAndUpload(i, bitmap2);
                } else {
                    TextureUtils.uploadBitmap$default(TextureUtils.instance, i, bitmap2, false, 4, (Object) null);
                }
            }
            // The flag is lowered even when the stored bitmap was cleared to null, so nothing is
            // retried until setBitmap accepts a new bitmap.
            setUploadPending(false);
        }
    }

    /**
     * Uploads a non-mutable ARGB_8888 copy; the source bitmap is left unchanged.
     */
    public final void convertAndUpload(int i, Bitmap bitmap) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        TextureUtils.uploadBitmap$default(TextureUtils.instance, i, copy, false, 4, (Object) null);
    }

    public CacheManager() {
        String simpleName = CacheManager.class.getSimpleName();
        this.className = simpleName;
        FloatBuffer asFloatBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureCoordBuffer = asFloatBuffer;
    }

    public void setBitmap(Bitmap bitmap2) {
        // A null clears the stored bitmap but keeps the old width, height and pending flag.
        if (bitmap2 == null) {
            if (isDebug()) {
                Log.e(getTag(), getTag() + " " + getClassName() + " bmp == null");
            }
            this.bitmap = bitmap2;
        } else if (bitmap2.isRecycled()) {
            if (isDebug()) {
                Log.e(getTag(), getTag() + " " + getClassName() + " bmp is recycled");
            }
        } else {
            setWidth(bitmap2.getWidth());
            setHeight(bitmap2.getHeight());
            if (isDebug()) {
                Log.e(getTag(), getTag() + " " + getClassName() + " bitmap0 = " + getWidth() + "," + getHeight());
            }
            this.bitmap = bitmap2;
            setUploadPending(true);
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setWidth(int i) {
        this.width = i;
    }

    public int getWidth() {
        return this.width;
    }


    public void setHeight(int i) {
        this.height = i;
    }

    public int getHeight() {
        return this.height;
    }
}
