/*
 * Static helper that turns the shared network check into a single offline flag for any caller
 * holding a Context.
 */
package app.filter.base.image.core.gpu;

import android.content.Context;

import base.common.core.page.NetworkUtils;

public final class ConnectivityChecker {
    private ConnectivityChecker() {
    }

    /**
     * True when no network is connected.
     */
    public static boolean isOffline(Context context) {
        return !NetworkUtils.isNetworkAvailable(context);
    }
}
