package app.ads.nativead;

import com.solnotra.cameraaccts.R;

/** The string resources the ad flows show. */
public final class ResStrings {
    public static final int saving_background = R.string.saving_background;

    private ResStrings() {
    }
}
