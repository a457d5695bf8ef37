package app.vip.equity.web.js;

import android.webkit.ValueCallback;

import org.json.JSONObject;

/** Sends an event with its data to the page's JS; the page's answer comes back to the callback. */
public interface ResultCallback {
    void send(String event, JSONObject data, ValueCallback<String> callback);
}
