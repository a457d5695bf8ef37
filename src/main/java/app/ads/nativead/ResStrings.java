/*
 * Re-exposes four of the app's string resource ids as constants, so the ad module's other classes
 * can refer to them through this class.
 */
package app.ads.nativead;

import com.solnotra.cameraaccts.R;

/** The ad module's strings, which the app's resources hold. */
public final class ResStrings {
    public static final int reward_count_ad_show_toast = R.string.reward_count_ad_show_toast;
    public static final int reward_count_title_limits = R.string.reward_count_title_limits;
    public static final int reward_count_title_no_limits = R.string.reward_count_title_no_limits;
    public static final int saving_background = R.string.saving_background;

    private ResStrings() {
    }
}
