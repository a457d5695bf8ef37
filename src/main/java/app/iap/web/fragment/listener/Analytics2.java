package app.iap.web.fragment.listener;

import app.ads.nativead.PointUtils;

/** Tells the analytics that a guide popup was closed. */
public final class Analytics2 {
    public void onDismissed(String tag) {
        PointUtils.logEvent("guide_popup_close_" + tag);
    }
}
