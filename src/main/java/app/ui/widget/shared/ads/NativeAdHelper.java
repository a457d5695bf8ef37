package app.ui.widget.shared.ads;

import android.app.Activity;

/**
 * The full-screen native ad that a returning UNNATURAL user sees on the way to the main screen.
 * The ad screens come with the ads (area 14); until then there is no ad screen to start.
 */
public final class NativeAdHelper {
    private NativeAdHelper() {
    }

    public static void showAd(Activity activity, int requestCode) {
    }
}
