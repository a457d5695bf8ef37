package sdk.stats.core;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

/** Stand-in for the stats SDK's entry: events go to the log; storage state is the phone's. */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static void sendBundle(String name, int eventId, Bundle bundle) {
        Log.i("StatsSdk", name + " " + eventId + " " + bundle);
    }

    public static boolean isSdcardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
