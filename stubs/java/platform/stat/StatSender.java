package platform.stat;

import android.util.Log;

import java.util.Map;

/** Stand-in for the stats SDK's event sender: the event id and its parameters go to the log. */
public final class StatSender {
    private StatSender() {
    }

    public static void send(int eventId, Map<String, String> params, boolean realtime) {
        Log.i("StatSender", eventId + (realtime ? " now " : " ") + params);
    }
}
