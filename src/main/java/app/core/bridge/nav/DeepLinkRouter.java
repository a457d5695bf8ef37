package app.core.bridge.nav;

import android.app.Activity;
import android.net.Uri;

import app.deeplink.DeepLinkNavigator;

/**
 * Keeps the link the app was opened with while the splash runs; the screen after the splash
 * opens it on top of the main screen.
 */
public final class DeepLinkRouter {
    private static volatile String pending;

    private DeepLinkRouter() {
    }

    public static void start(Activity activity) {
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        pending = data == null ? null : data.toString();
    }

    /** The link taken at the start, once; null when there is none or nobody can open it. */
    public static String takePending() {
        String link = pending;
        pending = null;
        return link != null && DeepLinkNavigator.canHandle(link) ? link : null;
    }
}
