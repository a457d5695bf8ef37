package app.ads.core.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lib.context.core.AppContextHolder;

/** Whether the device is online, so that ads can be had. */
public final class ConnectivityChecker {
    private ConnectivityChecker() {
    }

    public static boolean isEnabled() {
        Context context = AppContextHolder.getContext();
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
