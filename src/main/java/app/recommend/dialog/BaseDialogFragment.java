package app.recommend.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment showing the layout its subclass names. Back is reported to the back listener;
 * it closes the dialog only when onBackPressed allows it, and then the dialog listener hears it.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** Hears the dialog closing by back, and its dismissal. */
    public interface Listener {
        void onBack();

        void onDismiss();

        final class DefaultImpls {
            public static void onDismiss(Listener listener) {
            }
        }
    }

    /** Hears every back key press, and the dialog closing by back. */
    public interface CacheManager {
        void onBack();

        void onBackKey();
    }

    private Listener dialogListener;
    private CacheManager backListener;
    private boolean dismissed;

    public abstract int getLayoutId();

    /** Whether back may close the dialog now. */
    public boolean onBackPressed() {
        return isBackBlocked();
    }

    /** Whether back may close the dialog now, unless onBackPressed says otherwise. */
    public boolean isBackBlocked() {
        return true;
    }

    public final void setDialogListener(Listener listener) {
        this.dialogListener = listener;
    }

    public final void setBackListener(CacheManager listener) {
        this.backListener = listener;
    }

    public final boolean isDismissed() {
        return dismissed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (backListener != null) {
                    backListener.onBackKey();
                }
                if (onBackPressed()) {
                    if (dialogListener != null) {
                        dialogListener.onBack();
                    }
                    if (backListener != null) {
                        backListener.onBack();
                    }
                    dismissAllowingStateLoss();
                }
            }
            return true;
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }
}
