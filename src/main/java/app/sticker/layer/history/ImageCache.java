package app.sticker.layer.history;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/** Keeps layer bitmaps under their keys so that an edit can be stepped back to them. */
public final class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            bitmaps.put(key, bitmap);
        }
    }

    public synchronized Bitmap get(String key) {
        return key == null ? null : bitmaps.get(key);
    }

    public synchronized void evictAll() {
        bitmaps.clear();
    }
}
