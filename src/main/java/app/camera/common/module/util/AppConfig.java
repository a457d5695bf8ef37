package app.camera.common.module.util;

import android.os.Build;

/** What the system offers. */
public final class AppConfig {
    /** The document-tree picker (ACTION_OPEN_DOCUMENT_TREE) came with API 21. */
    public static final boolean supportsDocumentTree = Build.VERSION.SDK_INT >= 21;

    private AppConfig() {
    }
}
