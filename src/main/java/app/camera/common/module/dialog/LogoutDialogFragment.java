/*
 * Shows an AlertDialog whose confirm button calls the screen's confirm listener without closing,
 * while cancel closes it. Any dismissal, whatever its cause, calls the dismiss listener. Both
 * listeners are plain fields, so the screen must set them before the user can tap.
 */
package app.camera.common.module.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.solnotra.cameraaccts.R;

/** Asks before signing out; confirm and dismiss go to the listeners the screen sets. */
public class LogoutDialogFragment extends DialogFragment {
    /**
     * The factory hands out a new fragment on each call, not a shared one.
     */
    public static final Factory sInstance = new Factory();

    private View.OnClickListener onConfirm;
    private View.OnClickListener onDismiss;

    public static final class Factory {
        public LogoutDialogFragment getInstance() {
            return new LogoutDialogFragment();
        }
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        onConfirm = listener;
    }

    public void setOnDismissListener(View.OnClickListener listener) {
        onDismiss = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The null listeners keep AlertDialog's default of closing on a tap; the show listener
        // replaces that for confirm only.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setMessage(R.string.settings_logout_ask)
                .setPositiveButton(R.string.settings_confirm, null)
                .setNegativeButton(R.string.settings_cancel, null)
                .create();
        // Confirm keeps the dialog open: the screen dismisses it when the sign-out is done.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (onConfirm != null) onConfirm.onClick(v);
        }));
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener gets a null view, so it must not read its argument.
        if (onDismiss != null) onDismiss.onClick(null);
    }
}
