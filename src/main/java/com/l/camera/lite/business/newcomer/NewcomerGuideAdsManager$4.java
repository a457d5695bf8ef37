/*
 * Closes the loading dialog and then runs the next action. Because the dismiss comes first, the
 * dialog is gone before anything the next action opens.
 */
package com.l.camera.lite.business.newcomer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NewcomerGuideAdsManager$4 extends Lambda implements Function0 {
    public final NewcomerGuideAdsManager.LoadingDialog $dialog;
    public final Function0<Unit> $nextAction;

    @Override
    public Object invoke() {
        dismissAndInvoke();
        return Unit.INSTANCE;
    }

    public final void dismissAndInvoke() {
        // If dismiss throws, the next action is never reached.
        this.$dialog.dismiss();
        this.$nextAction.invoke();
    }

    public NewcomerGuideAdsManager$4(NewcomerGuideAdsManager.LoadingDialog loadingDialog, Function0<Unit> nextAction) {
        super(0);
        this.$dialog = loadingDialog;
        this.$nextAction = nextAction;
    }
}
