package app.iap.web.fragment.listener;

import app.ads.nativead.PointUtils;

/** Tells the analytics that a guide popup was shown. */
public final class Analytics {
    public void onShown(String tag) {
        PointUtils.logEvent("guide_popup_show_" + tag);
    }
}
