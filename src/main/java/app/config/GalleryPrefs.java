/*
 * Reads gallery settings from gallery_jm.prop through one lazily created shared instance: a time
 * interval in seconds and an on/off switch.
 */
package app.config;

import android.content.Context;

import base.prefs.core.store.CacheManager;

public class GalleryPrefs extends CacheManager {

    public static volatile GalleryPrefs instance;

    public GalleryPrefs(Context context) {
        super(context, "gallery_jm.prop");
    }

    public static GalleryPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (GalleryPrefs.class) {
                if (instance == null) {
                    instance = new GalleryPrefs(context);
                }
            }
        }
        return instance;
    }

    public int getTimeIntervalSeconds() {
        // Defaults to 180 seconds when the key is absent.
        return getInt("time_interval_seconds", 3 * 60);
    }

    public boolean isEnabled() {
        // Only a stored 1 counts as enabled, and a missing key enables.
        return getInt("enable", 1) == 1;
    }
}
