package adapter.nativead.mediation.base.controller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.nativead.loader.AdListener;
import common.activity.base.lifecycle.ActivityStack;
import kotlin.jvm.functions.Function1;
import stubs.ads.AdPlaceholder;

/**
 * Stand-in for a loaded ad of the mediation SDK. Attached, it shows as a plain placeholder block
 * with a "Skip" button and calls the listener as a real one would: impression when shown, click
 * when tapped, skipped on the button, dismissed when its display time is over.
 */
public class BaseAdController<T> {
    public static final long DISPLAY_MILLIS = 3000L;

    private final String posId;
    private final String appId;
    private final T configuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListenerHolder listener;
    private boolean finished;
    private AdListener adListener;

    public BaseAdController(String posId, String appId, T configuration) {
        this.posId = posId;
        this.appId = appId;
        this.configuration = configuration;
    }

    public String getPosId() {
        return posId;
    }

    public String getAppId() {
        return appId;
    }

    public <R> R useMediationAdConfiguration(Function1<? super T, ? extends R> use) {
        return use.invoke(configuration);
    }

    public void showAd(SplashAdListenerHolder listener) {
        this.listener = listener;
    }

    public void attach(ViewGroup container) {
        FrameLayout ad = AdPlaceholder.create(container.getContext(), "Skip", v -> {
            if (this.listener != null) this.listener.onAdClicked();
        }, v -> finish(true));
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        if (listener != null) listener.onAdImpression();
        handler.postDelayed(() -> finish(false), DISPLAY_MILLIS);
    }

    private void finish(boolean skipped) {
        if (finished || listener == null) return;
        finished = true;
        handler.removeCallbacksAndMessages(null);
        if (skipped) listener.onAdSkipped();
        else listener.onAdDismissed();
    }

    /** The listener of a native or full-screen ad (see attachTo and showFullScreen). */
    public void setListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** A native ad: the placeholder in the container; its close button dismisses it. */
    public void attachTo(ViewGroup container) {
        container.removeAllViews();
        container.addView(placeholder(container), new ViewGroup.LayoutParams(-1, -1));
        if (adListener != null) adListener.onAdImpression();
    }

    /**
     * A full-screen ad (rewarded, interstitial): the placeholder over the top activity, until its
     * close button dismisses it. With no activity to show in, the show fails.
     */
    public void showFullScreen() {
        android.app.Activity top = ActivityStack.INSTANCE.getTopActivity();
        if (top == null || top.isFinishing()) {
            if (adListener != null) adListener.onAdShowFailed();
            return;
        }
        ViewGroup content = top.findViewById(android.R.id.content);
        content.addView(placeholder(content), new ViewGroup.LayoutParams(-1, -1));
        if (adListener != null) adListener.onAdImpression();
    }

    /** Default-argument form of the full-screen show: the activity is the top one. */
    public static void showAd$default(BaseAdController<?> ad, android.app.Activity activity, int mask, Object marker) {
        ad.showFullScreen();
    }

    private FrameLayout placeholder(ViewGroup parent) {
        return AdPlaceholder.create(parent.getContext(), "Close", v -> {
            if (adListener != null) adListener.onAdClicked();
        }, v -> {
            parent.removeView((View) v.getParent());
            if (adListener != null) adListener.onAdDismissed();
        });
    }
}
