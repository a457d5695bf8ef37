/*
 * Turns a capture's stored bytes into the bitmap to show: decode() applies the mirroring and
 * rotation held in the public fields, while the watermark and overlay entries are only carried
 * along for whoever renders them.
 */
package app.capture.core.session.result.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import app.filter.gpu.engine.core.model.entity.CacheEntry;

/**
 * How a capture's bytes become the shown picture: its rotation and mirroring, and the watermark
 * and overlay filters the camera had on.
 */
public class CaptureOptions {
    public int rotation;
    public boolean mirror;
    public CacheEntry watermark;
    public CacheEntry overlay;
    private boolean loaded;

    public CaptureOptions(int rotation, boolean mirror, CacheEntry watermark, CacheEntry overlay) {
        this.rotation = rotation;
        this.mirror = mirror;
        this.watermark = watermark;
        this.overlay = overlay;
        this.loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public Bitmap decode(byte[] bytes) {
        if (bytes == null) return null;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // A null bitmap means the bytes weren't a decodable image; a multiple of 360 without
        // mirroring needs no copy, so rotation 360 returns the decoded bitmap as is.
        if (bitmap == null || (rotation % 360 == 0 && !mirror)) return bitmap;
        Matrix matrix = new Matrix();
        // The flip is set before the rotation, so a mirrored capture is flipped horizontally and
        // then turned.
        if (mirror) matrix.postScale(-1f, 1f);
        matrix.postRotate(rotation);
        // With a matrix the result is a new bitmap sized to the transformed bounds, so a 90-degree
        // turn swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public CacheEntry getWatermark() {
        return watermark;
    }

    public CacheEntry getOverlay() {
        return overlay;
    }
}
