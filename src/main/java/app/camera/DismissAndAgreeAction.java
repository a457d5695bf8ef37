/*
 * Closes the given dialog and then runs its owner's agreed callback. It is set as the agree-button
 * click action, and invoke hands off to performAction.
 */
package app.camera;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissAndAgreeAction extends Lambda<Unit> implements Function0<Unit> {
    public final Dialog dialog;
    public final PrivacyAgreementDialog owner;

     @Override
    public final Unit invoke() {
        this.performAction();
        return Unit.INSTANCE;
    }

     public final void performAction() {
        // The dismissal comes first, so the agreed callback runs with the dialog already closed.
        this.dialog.dismiss();
        this.owner.getDoOnAgreed().invoke();
    }

    public DismissAndAgreeAction(Dialog dialog, PrivacyAgreementDialog owner) {
        super(0);
        this.dialog = dialog;
        this.owner = owner;
    }
}
