/*
 * Joins a sub path onto the public DCIM folder; no separator is added, so sub needs its own
 * leading one.
 */
package photoeditor.core.editor.ui.util;

import android.os.Environment;

/** Paths under the phone's DCIM folder. */
public final class PathUtils {
    private PathUtils() {
    }

    public static String getDcimPath(String sub) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + sub;
    }
}
