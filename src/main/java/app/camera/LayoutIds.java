/*
 * Public constant copies of eighteen R.layout ids of the camera screens, so code in other packages
 * inflates them by these names.
 */
package app.camera;

import com.solnotra.cameraaccts.R;

/** Layout resources of the camera screens. */
public final class LayoutIds {
    /**
     * The main activity layout, then the main, works and mine fragment layouts.
     */
    public static final int nc_camera_activity_main = R.layout.nc_camera_activity_main;
    public static final int nc_camera_fragment_main_app = R.layout.nc_camera_fragment_main_app;
    public static final int nc_camera_fragment_app_works = R.layout.nc_camera_fragment_app_works;
    public static final int nc_camera_fragment_app_mine = R.layout.nc_camera_fragment_app_mine;
    /**
     * Item layouts of the banner and of the works list.
     */
    public static final int nc_camera_layout_banner_item = R.layout.nc_camera_layout_banner_item;
    public static final int nc_camera_layout_item_works = R.layout.nc_camera_layout_item_works;
    /**
     * The photo selection screen and its album list item, then the about and take-photo screens.
     */
    public static final int nc_camera_activity_select_photo = R.layout.nc_camera_activity_select_photo;
    public static final int nc_camera_item_album_list = R.layout.nc_camera_item_album_list;
    public static final int nc_camera_activity_about_us = R.layout.nc_camera_activity_about_us;
    public static final int nc_camera_activity_take_photo = R.layout.nc_camera_activity_take_photo;
    /**
     * The photo edit screen, followed by the adjust, clip, sticker, brush and filter fragment
     * layouts and the list items they use.
     */
    public static final int nc_camera_activity_photo_edit = R.layout.nc_camera_activity_photo_edit;
    public static final int nc_camera_fragment_adjust = R.layout.nc_camera_fragment_adjust;
    public static final int nc_camera_fragment_clip = R.layout.nc_camera_fragment_clip;
    public static final int nc_camera_fragment_sticker = R.layout.nc_camera_fragment_sticker;
    public static final int nc_camera_item_sticker_list = R.layout.nc_camera_item_sticker_list;
    public static final int nc_camera_fragment_brush = R.layout.nc_camera_fragment_brush;
    public static final int nc_camera_fragment_filter = R.layout.nc_camera_fragment_filter;
    public static final int nc_camera_item_effect_list = R.layout.nc_camera_item_effect_list;
}
