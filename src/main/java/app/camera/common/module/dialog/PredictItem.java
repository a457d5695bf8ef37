/*
 * Shows a yes/no question about clearing the cache and reports the choice as a boolean to one
 * optional listener. The listener is held only in a field and never saved to the arguments, so it
 * must be set on the instance being shown.
 */
package app.camera.common.module.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.solnotra.cameraaccts.R;

/** Asks before clearing the cache; the answer goes to the confirm listener. */
public class PredictItem extends DialogFragment {
    public interface ConfirmListener {
        void onConfirm(boolean confirmed);
    }

    private ConfirmListener listener;

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.settings_clear_cache_ask)
                .setPositiveButton(R.string.settings_confirm, (d, w) -> answer(true))
                .setNegativeButton(R.string.settings_cancel, (d, w) -> answer(false))
                .create();
    }

    /**
     * Both buttons end here; with no listener set, the answer is dropped.
     */
    private void answer(boolean confirmed) {
        if (listener != null) listener.onConfirm(confirmed);
    }
}
