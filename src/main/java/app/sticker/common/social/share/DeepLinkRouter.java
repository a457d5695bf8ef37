package app.sticker.common.social.share;

import com.solnotra.cameraaccts.R;

/** Colours of the share-target picker. */
public final class DeepLinkRouter {
    public static final int social_mask_color = R.color.social_mask_color;

    private DeepLinkRouter() {
    }
}
