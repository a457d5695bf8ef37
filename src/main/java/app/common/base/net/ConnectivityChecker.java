/*
 * Answers whether a network is available, asking NetworkUtils with the app-wide context on each
 * call.
 */
package app.common.base.net;

import base.common.core.page.NetworkUtils;

import lib.context.core.AppContextHolder;

/** Whether the phone is online now. */
public final class ConnectivityChecker {
    private ConnectivityChecker() {
    }

    public static boolean isConnected() {
        return NetworkUtils.isNetworkAvailable(AppContextHolder.getContext());
    }
}
