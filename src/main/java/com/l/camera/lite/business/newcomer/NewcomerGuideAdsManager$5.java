/*
 * Serves as a zero-argument callback that dismisses the loading dialog and only then continues
 * with the stored next action.
 */
package com.l.camera.lite.business.newcomer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NewcomerGuideAdsManager$5 extends Lambda implements Function0 {
    public final NewcomerGuideAdsManager.LoadingDialog $dialog;
    public final Function0<Unit> $nextAction;

    @Override
    public Object invoke() {
        dismissAndInvoke();
        return Unit.INSTANCE;
    }

    public final void dismissAndInvoke() {
        // The order matters: the dialog is closed before the next action runs.
        this.$dialog.dismiss();
        this.$nextAction.invoke();
    }

    public NewcomerGuideAdsManager$5(NewcomerGuideAdsManager.LoadingDialog loadingDialog, Function0<Unit> nextAction) {
        super(0);
        this.$dialog = loadingDialog;
        this.$nextAction = nextAction;
    }
}
