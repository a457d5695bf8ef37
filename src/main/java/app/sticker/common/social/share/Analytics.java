/*
 * Layout resource ids of the picker, held as constants so callers here need not import R.
 */
package app.sticker.common.social.share;

import com.solnotra.cameraaccts.R;

/** Layouts of the share-target picker. */
public final class Analytics {
    public static final int activity_pick_share_app = R.layout.activity_pick_share_app;
    public static final int share_apps_grid_item = R.layout.share_apps_grid_item;

    private Analytics() {
    }
}
