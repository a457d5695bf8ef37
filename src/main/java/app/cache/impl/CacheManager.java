package app.cache.impl;

import android.app.Application;

import java.io.File;

/** The app's image cache folder, made at start-up. */
public final class CacheManager {
    private static File dir;

    private CacheManager() {
    }

    public static void init(Application application) {
        dir = new File(application.getCacheDir(), "image_cache");
        dir.mkdirs();
    }
}
