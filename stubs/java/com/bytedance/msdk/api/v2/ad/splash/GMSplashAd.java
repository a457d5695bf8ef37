package com.bytedance.msdk.api.v2.ad.splash;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import stubs.ads.AdPlaceholder;

/**
 * Stand-in for the GroMore SDK's loaded splash ad. showAd puts a plain placeholder with a "Skip"
 * button into the container; it counts as shown once it is laid out with a size (a container
 * that is hidden never shows it). Then a tap is a click, the button a skip, and after its display
 * time it is dismissed.
 */
public class GMSplashAd {
    public static final long DISPLAY_MILLIS = 3000L;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMSplashAdListener listener;
    private boolean destroyed;
    private boolean shown;

    public GMSplashAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return !destroyed && !shown;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void showAd(ViewGroup container) {
        FrameLayout ad = AdPlaceholder.create(container.getContext(), "Skip", v -> {
            if (listener != null) listener.onAdClicked();
        }, v -> {
            handler.removeCallbacksAndMessages(null);
            if (listener != null) listener.onAdSkip();
        });
        ad.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (shown || destroyed || r - l == 0 || b - t == 0) return;
            shown = true;
            if (listener != null) listener.onAdShow();
            handler.postDelayed(() -> {
                if (listener != null) listener.onAdDismiss();
            }, DISPLAY_MILLIS);
        });
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
