package app2.net;

import android.app.Activity;
import android.content.Intent;

import app.core.bridge.nav.DeepLinkRouter;
import app.deeplink.DeepLinkNavigator;
import cn.minomex.MainActivity;

/**
 * Where the splash sends a user who gets no splash ad: on to the main screen, and from there to
 * the link the app was opened with, if any.
 */
public final class ConnectivityChecker {
    public static final ConnectivityChecker INSTANCE = new ConnectivityChecker();

    private ConnectivityChecker() {
    }

    public static void check$default(ConnectivityChecker checker, Activity activity, String source, int mask, Object marker) {
        checker.check(activity, (mask & 2) != 0 ? null : source);
    }

    public void check(Activity activity, String source) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        String link = DeepLinkRouter.takePending();
        if (link != null) {
            DeepLinkNavigator.navigate(link, activity, source);
        }
    }
}
