/*
 * Dialog fragment with a custom layout offering two buttons, each of which closes the dialog and
 * then runs its own optional callback.
 */
package app.camera.core.feature.complete.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.filter.camera.lite.R;

import kotlin.jvm.functions.Function0;

/** Asks whether to remove the watermark (confirm: the VIP page) or keep it (cancel). */
public class RemoveWatermarkDialog extends DialogFragment {
    /**
     * Both callbacks live only in fields, so they must be set on the instance being shown; unset
     * ones are skipped.
     */
    private Function0<?> onCancel;
    private Function0<?> onConfirm;

    public void setOnCancel(Function0<?> onCancel) {
        this.onCancel = onCancel;
    }

    public void setOnConfirm(Function0<?> onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_remove_watermark, container, false);
        view.findViewById(R.id.tv_watermark_confirm).setOnClickListener(v -> {
            // Dismiss comes first, so the dialog is already closing when the callback starts other
            // work.
            dismiss();
            if (onConfirm != null) onConfirm.invoke();
        });
        view.findViewById(R.id.tv_watermark_cancel).setOnClickListener(v -> {
            dismiss();
            if (onCancel != null) onCancel.invoke();
        });
        return view;
    }
}
