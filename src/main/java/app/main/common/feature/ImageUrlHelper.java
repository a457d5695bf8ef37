package app.main.common.feature;

import android.text.TextUtils;

/** The address a preview image is loaded from: none for an empty one. */
public final class ImageUrlHelper {
    private ImageUrlHelper() {
    }

    public static String getImageUrl(String url) {
        return TextUtils.isEmpty(url) ? null : url.trim();
    }
}
