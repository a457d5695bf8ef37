package org.alex.alexplugin;

import android.util.Log;
import android.webkit.JavascriptInterface;

/** Stand-in for the stats SDK's JS plugin: the page's events go to the log. */
public final class AlexChaosPlugin {
    @JavascriptInterface
    public void logEvent(String name, String params) {
        Log.i("AlexChaosPlugin", name + " " + params);
    }
}
