/*
 * Package-private copies of four string resource ids used by the privacy dialog.
 */
package app.camera;

import com.solnotra.cameraaccts.R;

/** The privacy dialog's string resources. */
final class MenuItemHolder {
    private MenuItemHolder() {
    }

    static final int nc_camera_first_disagree = R.string.nc_camera_first_disagree;
    /**
     * app_name is the app-wide name string, not one kept for the dialog.
     */
    static final int app_name = R.string.app_name;
    static final int nc_camera_agree_and_next = R.string.nc_camera_agree_and_next;
    static final int nc_camera_disagree_then_exit = R.string.nc_camera_disagree_then_exit;
}
