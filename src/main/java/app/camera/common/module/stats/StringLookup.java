/*
 * Writes one debug log line per click, giving only the page and the name.
 */
package app.camera.common.module.stats;

import android.util.Log;

/** Click events (to the log). */
public final class StringLookup {
    private StringLookup() {
    }

    public static void reportClick(String page, String name, String a, String b, String c) {
        Log.d("StringLookup", page + " " + name);
    }
}
