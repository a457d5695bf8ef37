package app.camera.core.feature.share;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.sticker.PickShareAppActivity;

/** Opens the share-target picker on the given pictures, with a text when there is one. */
public final class ShareHelper {
    private ShareHelper() {
    }

    /**
     * title and url are for a shared web page and link for a mini program; none of the pages that
     * share pictures gives them, and then only the pictures (and text) go out.
     */
    public static void share(Activity activity, String text, String title, String url, List<String> paths,
                             boolean fromMoment) {
        activity.startActivity(PickShareAppActivity.createIntent(activity, new ArrayList<>(paths),
                        paths.size() == 1, text)
                .putExtra("share_from_moment", fromMoment));
    }
}
