package app.camera.core.net.util;

/**
 * Told how far an image upload has gone.
 */
public interface ResultCallback {
    void onProgress(long written, long total);
}
