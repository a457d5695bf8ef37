package app.camera.common.module.service.config;

import lib.prefs.base.PrefsReader;

/** Whether the face-API agreement switch is offered (the remote settings, off by default). */
public final class FaceFeatureConfig {
    private FaceFeatureConfig() {
    }

    public static boolean isEnabled() {
        return PrefsReader.getInt("face_api_agreement", 0) == 1;
    }
}
