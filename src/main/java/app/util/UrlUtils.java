package app.util;

import android.net.Uri;
import android.text.TextUtils;

/** Parts of a page address. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The host of the address, or the address itself when it has none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String host = Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? url : host;
    }
}
