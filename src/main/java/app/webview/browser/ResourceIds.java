package app.webview.browser;

import com.solnotra.cameraaccts.R;

/** Resources of the in-app browser. */
public final class ResourceIds {
    public static final int uploads_disabled_toast = R.string.uploads_disabled_toast;

    private ResourceIds() {
    }
}
