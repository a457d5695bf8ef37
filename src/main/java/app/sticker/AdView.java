package app.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.nativead.NativeAdManager;
import common.config.cloud.remote.store.settings.AppConfig;

/**
 * A native-ad slot in a layout: load() loads the ad of index AD_INDEX (unit id from the cloud
 * settings, nativeAd.unitId.INDEX) and shows it inside.
 */
public class AdView extends FrameLayout {
    public static final int AD_INDEX = 109;

    private NativeAdManager manager;
    private boolean loaded;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load() {
        if (manager != null) return;
        manager = new NativeAdManager(getContext(), AD_INDEX,
                AppConfig.INSTANCE.getString("nativeAd.unitId." + AD_INDEX), "ad_view");
        manager.setAdLoadedListener(ad -> {
            loaded = true;
            removeAllViews();
            addView(manager.showNativeAd(), new ViewGroup.LayoutParams(-1, -1));
        });
        manager.loadNativeAd();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The placeholder ads have no video to hold. */
    public void pause() {
    }
}
