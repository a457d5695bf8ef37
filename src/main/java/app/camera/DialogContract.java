/*
 * Lists what the splash calls on the privacy dialog and makes one through the static factory.
 */
package app.camera;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The privacy consent dialog as the splash uses it. */
public interface DialogContract {
    boolean isShowing();

    void show();

    void setOnShowListener2(DialogInterface.OnShowListener onShowListener);

    void setDismissListener(Function0<Unit> listener);

    /**
     * Each call makes a new PrivacyAgreementDialog for the activity with the two callbacks.
     */
    static DialogContract create(FragmentActivity activity, Function0<Unit> doOnAgreed, Function0<Unit> doOnDisagreed) {
        return new PrivacyAgreementDialog(activity, doOnAgreed, doOnDisagreed);
    }
}
