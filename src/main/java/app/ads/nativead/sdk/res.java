/*
 * Gathers layout and view ids from the app's resources into nested layout and id classes. The ad
 * module's code then uses them as res.layout.X and res.id.X.
 */
package app.ads.nativead.sdk;

import com.solnotra.cameraaccts.R;

/** The ad module's resources, which the app's resources hold. */
public final class res {
    private res() {
    }

    public static final class layout {
        /**
         * Each constant holds the app's R id with the same name.
         */
        public static final int layout_bottom_unlock_resource_dialog_cn = R.layout.layout_bottom_unlock_resource_dialog_cn;
        public static final int item_operation_ui_filter_view = R.layout.item_operation_ui_filter_view;
    }

    public static final class id {
        /**
         * These ids name views in the app's layouts. The views themselves are found at runtime in
         * whichever layout was inflated.
         */
        public static final int rl_watch_video = R.id.rl_watch_video;
        public static final int img_close_btn = R.id.img_close_btn;
        public static final int ll_vip_unlock = R.id.ll_vip_unlock;
        public static final int tv_title_des = R.id.tv_title_des;
        public static final int tv_video_des = R.id.tv_video_des;
        public static final int tv_ten_times_reward = R.id.tv_ten_times_reward;
    }
}
