/*
 * Writes one debug log line per page view, as "<page> from <from>".
 */
package app.camera.common.module.stats;

import android.util.Log;

/** Page views (to the log). */
public final class PageReporter {
    private PageReporter() {
    }

    public static void reportPageView(String page, String from) {
        Log.d("PageReporter", page + " from " + from);
    }
}
