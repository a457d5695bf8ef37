/*
 * Shows the face-API agreement dialog and reports the outcome to an optional FaceApiListener. Only
 * a confirm stores the agreement flag in the default preferences, and it does so before the
 * listener hears true. Cancel and dismissing the dialog both report false without touching the
 * flag.
 */
package app.camera.common.module.service.face;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.solnotra.cameraaccts.R;

import app.camera.common.module.listener.FaceApiListener;
import app.config.pref.DefaultPrefs;

/** Asks the user to agree to the face API; a yes is stored under agree_face_api_key. */
public final class FaceApiHelper {
    private final Context context;
    private FaceApiListener listener;

    private FaceApiHelper(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new helper, so a listener set on one instance is not seen by another.
     */
    public static FaceApiHelper getInstance(Context context) {
        return new FaceApiHelper(context);
    }

    public void setListener(FaceApiListener listener) {
        this.listener = listener;
    }

    public void requestAgreement() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.settings_face_api_ask)
                .setPositiveButton(R.string.settings_confirm, (d, w) -> {
                    DefaultPrefs.setBoolean("agree_face_api_key", true);
                    if (listener != null) listener.onResult(true);
                })
                .setNegativeButton(R.string.settings_cancel, (d, w) -> {
                    if (listener != null) listener.onResult(false);
                })
                .setOnCancelListener(d -> {
                    if (listener != null) listener.onResult(false);
                })
                .show();
    }
}
