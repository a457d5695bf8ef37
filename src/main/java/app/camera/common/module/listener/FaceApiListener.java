package app.camera.common.module.listener;

import android.app.Activity;

import com.solnotra.cameraaccts.R;

import app.sticker.SettingSwitch;

/** Puts the settings screen's face-API switch back to off when the user does not agree. */
public final class FaceApiListener {
    private final Activity activity;

    public FaceApiListener(Activity activity) {
        this.activity = activity;
    }

    public void onResult(boolean agreed) {
        if (!agreed) {
            SettingSwitch button = activity.findViewById(R.id.aer);
            if (button != null) button.setChecked(false);
        }
    }
}
