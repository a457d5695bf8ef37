package app.core.bridge.net;

import base.common.core.page.NetworkUtils;

import lib.context.core.AppContextHolder;

/** Whether the device has a network connection now. */
public final class ConnectionState {
    private ConnectionState() {
    }

    public static boolean isConnected() {
        return NetworkUtils.isNetworkAvailable(AppContextHolder.getContext());
    }
}
