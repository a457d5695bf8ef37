/*
 * View id resources of the picker, held as constants. The private constructor keeps the class from
 * being instantiated.
 */
package app.sticker.common.social.share;

import com.solnotra.cameraaccts.R;

/** View ids of the share-target picker. */
public final class StringLookup {
    public static final int shareContent = R.id.shareContent;
    public static final int act_pick_share_background = R.id.act_pick_share_background;
    public static final int gridLayout = R.id.gridLayout;
    public static final int item_root = R.id.item_root;
    public static final int appIcon = R.id.appIcon;
    public static final int appName = R.id.appName;

    private StringLookup() {
    }
}
