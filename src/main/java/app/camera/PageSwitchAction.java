/*
 * Forwards each click on the disagree button to the owner's handleAgreeClick. That method's step
 * flag decides whether the click turns to the second page or closes the dialog.
 */
package app.camera;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PageSwitchAction extends Lambda<Unit> implements Function0<Unit> {
    public final PrivacyAgreementDialog owner;

     @Override
    public final Unit invoke() {
        this.performAction();
        return Unit.INSTANCE;
    }

     public final void performAction() {
        this.owner.handleAgreeClick();
    }

    public PageSwitchAction(PrivacyAgreementDialog owner) {
        super(0);
        this.owner = owner;
    }
}
