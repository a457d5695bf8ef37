package app.camera;

import com.solnotra.cameraaccts.R;

/** The privacy dialog's layout resources. */
final class BitmapCache {
    private BitmapCache() {
    }

    static final int nc_camera_dialog_privacy_agreement = R.layout.nc_camera_dialog_privacy_agreement;
}
