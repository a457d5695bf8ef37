package app.sticker.module.core.content.data.util;

import android.content.Context;

import common.kt.config.remote.tracking.EventTracker;

/** Reports how a material download went (status "200" or "err") and how long it took. */
public final class DownloadReporter {
    public static final DownloadReporter INSTANCE = new DownloadReporter();

    private DownloadReporter() {
    }

    public static void report(Context context, int type, String id, long millis, String status, String source,
            String version) {
        EventTracker.track("material_download", source, status, String.valueOf(type), id, String.valueOf(millis),
                version, null, null, null, null, null, null, null, null, 0, null);
    }
}
