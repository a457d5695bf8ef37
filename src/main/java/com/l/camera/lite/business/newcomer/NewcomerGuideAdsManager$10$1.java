package com.l.camera.lite.business.newcomer;

import app.ads.nativead.loader.AdListener;

/** The listener of a preloaded ad: a preload shows nothing, so no event needs an answer. */
public final class NewcomerGuideAdsManager$10$1 implements AdListener {
    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissed() {
    }
}
