package app.sticker.common.social.share;

import com.solnotra.cameraaccts.R;

/** Sizes of the share-target picker. */
public final class BaseFragment {
    public static final int dimen_10dp = R.dimen.dimen_10dp;

    private BaseFragment() {
    }
}
