/*
 * Package-private copies of two color resource ids, so the dialog code reaches them through this
 * class.
 */
package app.camera;

import com.solnotra.cameraaccts.R;

/** The privacy dialog's color resources. */
final class CameraColors {
    private CameraColors() {
    }

    static final int nc_base_color_464646 = R.color.nc_base_color_464646;
    static final int nc_camera_argument_link_color = R.color.nc_camera_argument_link_color;
}
