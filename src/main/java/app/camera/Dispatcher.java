package app.camera;

import com.solnotra.cameraaccts.R;

/** Drawable resources of the camera home banner. */
public final class Dispatcher {
    public static final int nc_camera_banner1 = R.drawable.nc_camera_banner1;
    public static final int nc_camera_banner2 = R.drawable.nc_camera_banner2;
    public static final int nc_camera_banner3 = R.drawable.nc_camera_banner3;
}
