/*
 * Resumes the caller's flow after an ad: the stored next action runs whether the ad is dismissed
 * or fails to show, so the flow continues either way.
 */
package com.l.camera.lite.business.newcomer;

import app.ads.nativead.loader.AdListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NewcomerGuideAdsManager$2$1 implements AdListener {
    public final Function0<Unit> $nextAction;

    public NewcomerGuideAdsManager$2$1(Function0<Unit> nextAction) {
        this.$nextAction = nextAction;
    }

    @Override
    public void onAdDismissed() {
        this.$nextAction.invoke();
    }

    @Override
    public void onAdShowFailed() {
        this.$nextAction.invoke();
    }

    /**
     * Clicks and impressions do nothing; only dismissal or failure moves on.
     */
    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
    }
}
