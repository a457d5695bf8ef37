package sdk.event.base;

import android.os.Bundle;

/** Stand-in for the SDK's event dispatcher: it keeps the app's listener; the stand-in raises no events. */
public final class EventDispatcher {
    private static Listener listener;

    private EventDispatcher() {
    }

    public interface Listener {
        void onEvent(int code, Bundle bundle);

        void onNamedEvent(String name, int code, Bundle bundle);
    }

    public static void setListener(Listener value) {
        listener = value;
    }
}
