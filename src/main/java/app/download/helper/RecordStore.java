/*
 * Reads each url's download record from preferences. keyFor turns a url into a file name, and
 * loadTask combines the stored version code and status into a DownloadTask. Both values are 0 when
 * nothing is stored.
 */
package app.download.helper;

import android.content.Context;

import lib.store.util.PrefsHelper;

/** Where each url's download record is kept: one preferences file per url. */
public final class RecordStore {
    private static final String KEY_VERSION = "version_code";
    private static final String KEY_STATUS = "status";

    private RecordStore() {
    }

    /**
     * Uses the hex of the url's hash, so a hash of -1 gives "download_ffffffff". A null url is
     * hashed as the text "null".
     */
    public static String keyFor(String url) {
        return "download_" + Integer.toHexString(String.valueOf(url).hashCode());
    }

    public static int loadCount(Context context, String url) {
        return PrefsHelper.getInt(context, keyFor(url), KEY_VERSION, 0);
    }

    public static int loadIndex(Context context, String url) {
        return PrefsHelper.getInt(context, keyFor(url), KEY_STATUS, 0);
    }

    public static DownloadTask loadTask(Context context, String url) {
        return new DownloadTask(url, loadCount(context, url), loadIndex(context, url));
    }
}
