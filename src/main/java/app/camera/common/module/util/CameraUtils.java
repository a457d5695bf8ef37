package app.camera.common.module.util;

import android.hardware.Camera;

/** Camera queries. */
public final class CameraUtils {
    private CameraUtils() {
    }

    /** Whether the phone has a front camera (the one mirroring applies to); info is filled in. */
    public static boolean isSupported(Camera.CameraInfo info) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }
}
