/*
 * Logs one fixed event name through PointUtils.logEvent and does nothing else.
 */
package app.ad.util;

import app.ads.nativead.PointUtils;

public final class RewardedGroupHelper {

	public static final void saveRewardedGroup() {
		PointUtils.logEvent("PickU2_ResSave_Rewarded_Group");
	}

}
