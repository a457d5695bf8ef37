package adapter.nativead.mediation.base.controller;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.nativead.loader.AdListener;
import common.activity.base.lifecycle.ActivityStack;
import kotlin.jvm.functions.Function1;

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
        FrameLayout ad = new FrameLayout(container.getContext());
        ad.setBackgroundColor(Color.rgb(0x2E, 0x4A, 0x7A));
        TextView label = new TextView(container.getContext());
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32f);
        ad.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView skip = new TextView(container.getContext());
        skip.setText("Skip");
        skip.setTextColor(Color.BLACK);
        skip.setBackgroundColor(Color.rgb(0xF2, 0xC1, 0x4E));
        skip.setPadding(24, 12, 24, 12);
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        ad.setOnClickListener(v -> {
            if (this.listener != null) this.listener.onAdClicked();
        });
        skip.setOnClickListener(v -> finish(true));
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
        FrameLayout ad = new FrameLayout(parent.getContext());
        ad.setBackgroundColor(Color.rgb(0x2E, 0x4A, 0x7A));
        TextView label = new TextView(parent.getContext());
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32f);
        ad.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(parent.getContext());
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.rgb(0xF2, 0xC1, 0x4E));
        close.setPadding(24, 12, 24, 12);
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        ad.setOnClickListener(v -> {
            if (adListener != null) adListener.onAdClicked();
        });
        close.setOnClickListener(v -> {
            parent.removeView(ad);
            if (adListener != null) adListener.onAdDismissed();
        });
        return ad;
    }
}
