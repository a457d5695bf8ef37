/*
 * Re-exposes the drawable ids of the camera tabs and a close icon. MainActivity sets each _h id on
 * the selected tab and the matching _n id on the others.
 */
package camera.core;

import com.solnotra.cameraaccts.R;

/** Drawable resources of the camera screens. */
public final class DrawableRes {
    public static final int nc_camera_home_h = R.drawable.nc_camera_home_h;
    public static final int nc_camera_home_n = R.drawable.nc_camera_home_n;
    public static final int nc_camera_works_h = R.drawable.nc_camera_works_h;
    public static final int nc_camera_works_n = R.drawable.nc_camera_works_n;
    public static final int nc_camera_set_h = R.drawable.nc_camera_set_h;
    public static final int nc_camera_set_n = R.drawable.nc_camera_set_n;
    public static final int nc_base_ic_close_black = R.drawable.nc_base_ic_close_black;
}
