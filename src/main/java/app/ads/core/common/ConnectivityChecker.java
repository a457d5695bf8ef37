package app.ads.core.common;

import android.content.Context;

import base.common.core.page.NetworkUtils;

import lib.context.core.AppContextHolder;

/** Whether the device is online, so that ads can be had. */
public final class ConnectivityChecker {
    private ConnectivityChecker() {
    }

    public static boolean isEnabled() {
        Context context = AppContextHolder.getContext();
        if (context == null) return false;
        return NetworkUtils.isNetworkAvailable(context);
    }
}
