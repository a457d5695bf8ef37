/*
 * Preloads a mediation ad when handed its loader: it attaches a new listener and then starts
 * loading, and returns Unit so it fits any Kotlin one-argument callback.
 */
package com.l.camera.lite.business.newcomer;

import app.ads.mediation.loader.MediationAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NewcomerGuideAdsManager$10 extends Lambda implements Function1 {
    /**
     * The lambda holds no state, so this one shared instance serves every caller.
     */
    public static final NewcomerGuideAdsManager$10 INSTANCE = new NewcomerGuideAdsManager$10();

    public NewcomerGuideAdsManager$10() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        preload((MediationAdLoader) obj);
        return Unit.INSTANCE;
    }

    public final void preload(MediationAdLoader mediationAdLoader) {
        Intrinsics.checkNotNullParameter(mediationAdLoader, "ad");
        // Attaching the listener first means it is already in place when loading begins.
        mediationAdLoader.setListener(new NewcomerGuideAdsManager$10$1());
        mediationAdLoader.loadAd();
    }
}
