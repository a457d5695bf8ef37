/*
 * Children go first, since a folder must be empty to be deleted; a missing path is no error, but
 * the first failed delete throws and stops the rest.
 */
package lib.toolkit.cache.app;

import java.io.File;
import java.io.IOException;

/** Deletes a file or a folder with all it holds. */
public final class FileCleaner {
    private FileCleaner() {
    }

    public static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Unable to delete " + file);
        }
    }
}
