/*
 * Picks the camera implementation for a camera id: on API 21 and up it tries Camera2Device and
 * falls back to AbstractRequest if that constructor throws CameraException, while older releases
 * always get AbstractRequest.
 */
package app.camera.preview.api.device.legacy;

import android.os.Build;

public class BaseFragment {

    public static Analytics createDevice(int cameraId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                return new Camera2Device(cameraId);
            }
            catch (Analytics.CameraException ex) {
                return new AbstractRequest(cameraId);
            }
        }
        else {
            return new AbstractRequest(cameraId);
        }
    }
}
