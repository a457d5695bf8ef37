package app.base.lib.ads.nativead;

import app.ads.nativead.PointUtils;

/** The reward choice of a placement: the user took "VIP unlock" instead of the video. */
public final class AdPlacementHelper {
    private AdPlacementHelper() {
    }

    public static void onVipUnlock(String placement) {
        PointUtils.logEvent("vip_unlock_" + placement);
    }
}
