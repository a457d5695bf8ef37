package core.activitystack.cachemanager.cachemanager;

import android.content.Context;

import lib.context.core.AppContextHolder;

/** The app's name, as its launcher shows it; it names the gallery folders of the captures. */
public final class CacheEntry {
    private CacheEntry() {
    }

    public static String getName() {
        Context context = AppContextHolder.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
