package app.camera;

import com.solnotra.cameraaccts.R;

/** Colour resources of the photo-edit screens. */
public final class LayerFactory {
    public static final int nc_base_color_white = R.color.nc_base_color_white;
    public static final int nc_camera_color_99FFFFFF = R.color.nc_camera_color_99FFFFFF;
}
