/*
 * Packs one request outcome into a Bundle and broadcasts it through ProxyReporter.
 */
package app.sdk.core.net.api.feed.service;

import android.os.Bundle;

import app.reporter.proxy.ProxyReporter;

/** Reports each page request's outcome (code, HTTP status, duration, error) to the report hub. */
public final class DownloadReporter {
    public static final DownloadReporter instance = new DownloadReporter();

    private DownloadReporter() {
    }

    public void report(String url, String code, Integer status, long durationMs, String error) {
        Bundle bundle = new Bundle();
        bundle.putString("url_s", url);
        bundle.putString("result_code_s", code);
        // status and error are added only when given, so a missing key means no value rather than
        // a placeholder.
        if (status != null) bundle.putInt("status_code_l", status);
        bundle.putLong("duration_l", durationMs);
        if (error != null) bundle.putString("error_s", error);
        ProxyReporter.broadcast(bundle);
    }
}
