package app.camera.filter.ui.ads;

import adapter.nativead.RequestFactory;

/** Readies the rewarded ad of a placement, so that a later show finds it loaded. */
public final class AdManager {
    private AdManager() {
    }

    public static void init(String placement) {
        RequestFactory.INSTANCE.dispatchUpdate(placement, placement, placement, AdLoader.TIMEOUT_MILLIS);
    }
}
