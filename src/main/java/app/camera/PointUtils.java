/*
 * Package-private copies of two R.style ids: the dialog theme and its window animation style.
 */
package app.camera;

import com.solnotra.cameraaccts.R;

/** The privacy dialog's style resources. */
final class PointUtils {
    private PointUtils() {
    }

    static final int nc_camera_Theme_privacy_agreement_dialog = R.style.nc_camera_Theme_privacy_agreement_dialog;
    static final int nc_camera_privacy_agreement_dialog_animation = R.style.nc_camera_privacy_agreement_dialog_animation;
}
