package app.camera;

import com.solnotra.cameraaccts.R;

/** Layouts the view bindings of app.camera.binding inflate. */
public final class LayoutIds {
    public static final int nc_camera_activity_select_photo = R.layout.nc_camera_activity_select_photo;
    public static final int nc_camera_item_album_list = R.layout.nc_camera_item_album_list;

    private LayoutIds() {
    }
}
