/*
 * Builds an alert dialog from the arguments newInstance stores in its bundle, so the title, texts
 * and code survive the fragment being recreated. The positive button reports the stored code and
 * the optional negative button reports -1, both through onSaveLocationSelected. The listener is
 * held only in a field, so after recreation answers are dropped until setListener is called again.
 */
package app.photo.edit.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells that the chosen storage can't take the picture: the negative button answers -1 (leave),
 * the positive one the dialog's code (3: open the settings to choose another place).
 */
public class SaveLocationDialog extends DialogFragment {
    public interface Listener {
        void onSaveLocationChanged(int saveLocationId);

        void onSaveLocationSelected(int id);
    }

    private Listener listener;

    /**
     * cancelable is set on the fragment itself rather than put in the bundle, and the fragment
     * keeps it when it is recreated.
     */
    public static SaveLocationDialog newInstance(Context context, String title, String message, int code,
                                                 String negative, String positive, boolean cancelable,
                                                 boolean showNegative) {
        SaveLocationDialog dialog = new SaveLocationDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("code", code);
        args.putString("negative", negative);
        args.putString("positive", positive);
        args.putBoolean("showNegative", showNegative);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positive"), (d, which) -> answer(args.getInt("code")));
        // Without showNegative only the positive button exists, so the listener can then get only
        // the stored code.
        if (args.getBoolean("showNegative")) {
            builder.setNegativeButton(args.getString("negative"), (d, which) -> answer(-1));
        }
        return builder.create();
    }

    /**
     * Answers are dropped while no listener is set; onSaveLocationChanged is never called from
     * this class.
     */
    private void answer(int id) {
        if (listener != null) listener.onSaveLocationSelected(id);
    }
}
