package app.camera.feature.play.helper;

import android.text.TextUtils;

import sdk.scene.core.ResultCallback;

public final class GamelyPlayHelper {
    private GamelyPlayHelper() {
    }

    /** Whether the user came back to the app from a scene whose feature can be recommended. */
    public static boolean haveBackForm() {
        return !TextUtils.isEmpty(ResultCallback.getCurrentId());
    }
}
