package app.core.bridge.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lib.context.core.AppContextHolder;

/** Whether the device has a network connection now. */
public final class ConnectionState {
    private ConnectionState() {
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
