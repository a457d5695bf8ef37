package sdk.env.CacheManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.UUID;


/**
 * Stand-in for the environment SDK that tells the install channel and the client id: the channel
 * is the app's "CHANNEL" meta-data (none when the manifest has none), the client id one made at
 * the first ask and kept for the install.
 */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static String getChannelId() throws PackageManager.NameNotFoundException {
        Context context = lib.context.core.AppContextHolder.getContext();
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData == null ? null : info.metaData.getString("CHANNEL");
    }

    public static synchronized String getPath() {
        SharedPreferences prefs = lib.context.core.AppContextHolder.getContext().getSharedPreferences("sdk_env", Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }
}
