package app.camera.prefs;

import android.os.Build;

/** What the platform allows FileUtils to use. */
public final class AppConfig {
    private AppConfig() {
    }

    /** Writes to the SD card go through the storage-access tree (Lollipop and later). */
    public static final boolean enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /** MediaStore takes a picture's width and height (Jelly Bean and later). */
    public static final boolean imageSizeEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
}
