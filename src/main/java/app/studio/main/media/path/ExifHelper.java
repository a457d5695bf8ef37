package app.studio.main.media.path;

import java.io.File;

/** Whether a path names a file that is there. */
public final class ExifHelper {
    private ExifHelper() {
    }

    public static boolean isValidPath(String path) {
        return path != null && new File(path).isFile();
    }
}
