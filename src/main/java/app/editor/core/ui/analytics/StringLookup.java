package app.editor.core.ui.analytics;

import android.util.Log;

/** The cutout editor's page-show event: page, template, preview, kind, source ids and times, to the log. */
public final class StringLookup {
    private StringLookup() {
    }

    public static void report(String page, String templateId, String previewId, String kind, String from,
                              String extra, String goods, String poll, long start, long duration) {
        Log.i("CutoutEdit", page + " template=" + templateId + " preview=" + previewId + " kind=" + kind
                + " goods=" + goods + " poll=" + poll);
    }
}
