/*
 * Puts one native ad into a page's container. load() builds a NativeAdManager for the code's unit
 * id, read from the cloud settings, and starts loading. The loaded callback replaces the
 * container's contents with the ad view at the given width and then calls the optional OnFinished.
 * The manager field marks which load is current, and destroy() empties the container and clears
 * both fields so that a late callback does nothing.
 */
package app.ads.core.modules.nativead;

import android.content.Context;
import android.view.ViewGroup;

import app.ads.nativead.NativeAdManager;
import common.config.cloud.remote.store.settings.AppConfig;

/**
 * A banner in a page's container: the native ad of index code (unit id from the cloud settings,
 * nativeAd.unitId.CODE), shown at the given width once loaded.
 */
public final class AdBanner {

    public enum AdSize {
        SMALL, LARGE
    }

    public interface OnFinished {
        void onFinished();
    }

    private final Context context;
    private final int code;
    private final int width;
    private final AdSize adSize;
    private ViewGroup container;
    private NativeAdManager manager;
    private OnFinished onFinished;

    public AdBanner(Context context, int code, int width, AdSize adSize, ViewGroup container) {
        this.context = context;
        this.code = code;
        this.width = width;
        this.adSize = adSize;
        this.container = container;
    }

    public void setOnFinished(OnFinished onFinished) {
        this.onFinished = onFinished;
    }

    public void load(String scene) {
        // After destroy() the container is null, so load() does nothing.
        if (container == null) return;
        manager = new NativeAdManager(context, code, AppConfig.INSTANCE.getString("nativeAd.unitId." + code), scene);
        final NativeAdManager loading = manager;
        manager.setAdLoadedListener(ad -> {
            // If load() has run again, the manager has changed, so the callback of the older load
            // is dropped. If destroy() has run, the container is null, so a callback that arrives
            // afterwards is skipped.
            if (container == null || loading != manager) return;
            container.removeAllViews();
            // The width is applied in px exactly as given, and the height wraps the ad view.
            container.addView(loading.showNativeAd(), new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (onFinished != null) onFinished.onFinished();
        });
        manager.loadNativeAd();
    }

    public void destroy() {
        if (container != null) container.removeAllViews();
        container = null;
        manager = null;
    }
}
