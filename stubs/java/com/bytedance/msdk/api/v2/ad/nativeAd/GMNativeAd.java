package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the GroMore SDK's loaded native ad, template (express) or self-rendered. A
 * template ad's render builds a plain placeholder view and reports its size (-1 x -2: full width,
 * own height); a self-rendered ad gives its texts and, once its views are registered and laid out,
 * counts as shown, and a tap on a click view is a click. A destroyed ad is no longer ready.
 */
public class GMNativeAd {
    private final boolean express;
    private final String title;
    private final String description;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMNativeAdListener listener;
    private GMVideoListener videoListener;
    private View expressView;
    private boolean destroyed;

    public GMNativeAd(boolean express, String title, String description) {
        this.express = express;
        this.title = title;
        this.description = description;
    }

    public boolean isExpressAd() {
        return express;
    }

    public boolean isReady() {
        return !destroyed;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(GMVideoListener listener) {
        videoListener = listener;
    }

    /** A template ad: builds its view on the main thread, then reports the render and the show. */
    public void render(ViewGroup parent) {
        handler.post(() -> {
            if (destroyed || !(listener instanceof GMNativeExpressAdListener)) return;
            FrameLayout ad = new FrameLayout(parent.getContext());
            ad.setBackgroundColor(Color.rgb(0x2E, 0x4A, 0x7A));
            ad.setMinimumHeight(240);
            TextView label = new TextView(parent.getContext());
            label.setText(title);
            label.setTextColor(Color.WHITE);
            ad.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            ad.setOnClickListener(v -> {
                if (listener != null) listener.onAdClick();
            });
            expressView = ad;
            ((GMNativeExpressAdListener) listener).onRenderSuccess(-1f, -2f);
            if (listener != null) listener.onAdShow();
        });
    }

    public View getExpressView() {
        return expressView;
    }

    /** A self-rendered ad: shown once its container is laid out, clicked through its click views. */
    public void registerView(ViewGroup container, List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(view -> {
                if (listener != null) listener.onAdClick();
            });
        }
        container.post(() -> {
            if (!destroyed && listener != null) listener.onAdShow();
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        videoListener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
