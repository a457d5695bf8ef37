package lib.common.core.request;

import java.io.File;

/** Folder clean-up. */
public final class AbstractRequest {
    private AbstractRequest() {
    }

    /** Deletes everything inside dir, sub-folders included; dir itself stays. */
    public static void clearDir(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDir(child);
            }
            child.delete();
        }
    }
}
