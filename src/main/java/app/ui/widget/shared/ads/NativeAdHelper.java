package app.ui.widget.shared.ads;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.nativead.NativeAdManager;
import common.activity.base.lifecycle.ActivityStack;
import common.config.cloud.remote.store.settings.AppConfig;

/**
 * The full-screen native ad that a returning UNNATURAL user sees on the way to the main screen:
 * the ad of index requestCode (unit id from the cloud settings, nativeAd.unitId.INDEX) loads and,
 * once there, covers the screen on top; its close button takes it away.
 */
public final class NativeAdHelper {
    private NativeAdHelper() {
    }

    public static void showAd(Activity activity, int requestCode) {
        String unitId = AppConfig.INSTANCE.getString("nativeAd.unitId." + requestCode);
        NativeAdManager manager = new NativeAdManager(activity, requestCode, unitId, "splash");
        manager.setAdLoadedListener(ad -> {
            Activity top = ActivityStack.INSTANCE.getTopActivity();
            if (top == null || top.isFinishing()) {
                manager.release();
                return;
            }
            ViewGroup content = top.findViewById(android.R.id.content);
            content.addView(manager.showNativeAd(), new ViewGroup.LayoutParams(-1, -1));
        });
        manager.loadNativeAd();
    }
}
