/*
 * Shows a loaded ad that was waited for behind a loading dialog. Given the ad controller, it
 * closes the dialog, installs a listener that runs the next action once the ad is dismissed or
 * fails to show, and then displays the ad.
 */
package com.l.camera.lite.business.newcomer;

import adapter.nativead.mediation.base.controller.BaseAdController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NewcomerGuideAdsManager$2 extends Lambda implements Function1 {
    public final NewcomerGuideAdsManager.LoadingDialog $dialog;
    public final Function0<Unit> $nextAction;

    @Override
    public Object invoke(Object obj) {
        handleAd((BaseAdController<?>) obj);
        return Unit.INSTANCE;
    }

    public final void handleAd(BaseAdController<?> adLoader) {
        Intrinsics.checkNotNullParameter(adLoader, "ad");
        // Closing the dialog first ensures it is gone before the ad appears.
        this.$dialog.dismiss();
        adLoader.setListener(new NewcomerGuideAdsManager$2$1(this.$nextAction));
        // Calls showAd with its first argument left at its default value.
        BaseAdController.showAd$default(adLoader, null, 1, null);
    }

    public NewcomerGuideAdsManager$2(NewcomerGuideAdsManager.LoadingDialog loadingDialog, Function0<Unit> nextAction) {
        super(1);
        this.$dialog = loadingDialog;
        this.$nextAction = nextAction;
    }
}
