/*
 * Makes a fresh progress dialog in onCreateDialog. hide() dismisses it with state loss allowed, so
 * it still works after the host has saved its state, when a plain dismiss would throw.
 */
package app.photo.edit.camera.loading;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/** The "loading" spinner shown (tag "Loading") while a result is prepared. */
public class LoadingDialogFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setCancelable(false);
        return dialog;
    }

    public void hide() {
        dismissAllowingStateLoss();
    }
}
