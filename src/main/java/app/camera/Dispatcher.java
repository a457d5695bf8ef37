/*
 * Public constant copies of R.drawable ids, three banner images and eight sticker images, so code
 * in other packages names them without using the R class.
 */
package app.camera;

import com.solnotra.cameraaccts.R;

/** Drawable resources of the camera home banner and the sticker editor. */
public final class Dispatcher {
    public static final int nc_camera_banner1 = R.drawable.nc_camera_banner1;
    public static final int nc_camera_banner2 = R.drawable.nc_camera_banner2;
    public static final int nc_camera_banner3 = R.drawable.nc_camera_banner3;
    /**
     * Sticker ids are separate fields, not an array, so adding a sticker means a new field here as
     * well as a new drawable.
     */
    public static final int nc_camera_sticker_1 = R.drawable.nc_camera_sticker_1;
    public static final int nc_camera_sticker_2 = R.drawable.nc_camera_sticker_2;
    public static final int nc_camera_sticker_3 = R.drawable.nc_camera_sticker_3;
    public static final int nc_camera_sticker_4 = R.drawable.nc_camera_sticker_4;
    public static final int nc_camera_sticker_5 = R.drawable.nc_camera_sticker_5;
    public static final int nc_camera_sticker_6 = R.drawable.nc_camera_sticker_6;
    public static final int nc_camera_sticker_7 = R.drawable.nc_camera_sticker_7;
    public static final int nc_camera_sticker_8 = R.drawable.nc_camera_sticker_8;
}
