/*
 * Re-exposes three colour resource ids as constants. The values are generated R ids, not colour
 * values.
 */
package camera.core;

import com.solnotra.cameraaccts.R;

/** Colour resources of the camera screens. */
public final class Colors {
    public static final int nc_camera_base_color_4CCB76 = R.color.nc_camera_base_color_4CCB76;
    public static final int nc_camera_base_color_586274 = R.color.nc_camera_base_color_586274;
    public static final int nc_base_color_black = R.color.nc_base_color_black;
}
