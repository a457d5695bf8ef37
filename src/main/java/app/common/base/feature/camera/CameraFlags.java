/*
 * Records from the package manager whether the device declares a front and a back camera; both
 * flags stay false until init runs.
 */
package app.common.base.feature.camera;

import android.app.Application;
import android.content.pm.PackageManager;

/** Which cameras the phone has, read once at start-up. */
public final class CameraFlags {
    private static boolean hasFront;
    private static boolean hasBack;

    private CameraFlags() {
    }

    public static void init(Application application) {
        PackageManager pm = application.getPackageManager();
        hasFront = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        // FEATURE_CAMERA is the platform's feature for a back-facing camera.
        hasBack = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}
