package app.support.base.common.events;

import android.os.Bundle;

import sdk.stats.core.AppContextHolder;

/** Hands the SDKs' events on to the app's statistics. */
public final class EventHandler {
    private EventHandler() {
    }

    public static void handle(int code, Bundle bundle) {
        AppContextHolder.sendBundle(null, code, bundle);
    }
}
