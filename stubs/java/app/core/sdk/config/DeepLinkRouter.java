package app.core.sdk.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lib.prefs.base.PrefsReader;

/**
 * Stand-in for the mediation SDK's account settings: the app key (cloud_config.prop,
 * mediation.appKey), the keys it has stored ad-unit settings for (mediation.storedKeys), and
 * whether the network is up.
 */
public final class DeepLinkRouter {
    private final Context context;

    private DeepLinkRouter(Context context) {
        this.context = context;
    }

    public static DeepLinkRouter workerThread(Context context) {
        return new DeepLinkRouter(context);
    }

    public String getAppKey() {
        return PrefsReader.getString("cloud_config.prop", "mediation.appKey", null);
    }

    public String getStoredKey() {
        return PrefsReader.getString("cloud_config.prop", "mediation.storedKeys", null);
    }

    public boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
