package app.router.web.link.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Links of a web page that leave it: anything but http(s), about: and data: opens in the app it names. */
public final class UrlRouter {
    private UrlRouter() {
    }

    // The link to hand on, or "" when the page loads it itself.
    public static String parse(String url) {
        if (url == null) {
            return "";
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("about")
                || scheme.equals("data") || scheme.equals("javascript")) {
            return "";
        }
        return url;
    }

    public static void route(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no app takes the link: the page stays
        }
    }
}
