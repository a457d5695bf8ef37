package app.camera.prefs;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import lib.context.core.AppContextHolder;

/** The removable SD card: its root (null without one) and the space free on a volume. */
public final class Dispatcher {
    private Dispatcher() {
    }

    public static final String sdCardPath = findSdCard(AppContextHolder.getContext());

    /** The root of the first removable volume that is mounted, from the app's own folder on it. */
    private static String findSdCard(Context context) {
        if (context == null) {
            return null;
        }
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                String path = dir.getAbsolutePath();
                int app = path.indexOf("/Android/data/");
                return app > 0 ? path.substring(0, app) : path;
            }
        }
        return null;
    }

    /** Bytes free on the volume holding path; 0 when it can't be read. */
    public static long getAvailableSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
