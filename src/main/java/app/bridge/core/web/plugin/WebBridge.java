/*
 * Holds a WebView, its activity and plugin classes registered by name. load turns each class into
 * an object through its no-argument constructor and exposes it to the page under that name.
 * release removes those names and drops the view and activity. send runs JavaScript on the page
 * and does nothing while no view is attached.
 */
package app.bridge.core.web.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import app.vip.equity.web.js.ResultCallback;

/**
 * The JS bridge of a web page: the plugins added by name are made when the bridge loads and are
 * put on the page as its JS objects; release takes them off. An event sent to the page calls its
 * JS function of that name with the data.
 */
public class WebBridge implements ResultCallback {
    private WebView webView;
    private Activity activity;
    private WebViewClient client;
    private WebChromeClient chromeClient;
    /**
     * Insertion-ordered, so plugins load in the order added; adding a name again swaps the class
     * but not an object already loaded.
     */
    private final Map<String, Class<?>> plugins = new LinkedHashMap<>();
    private final Map<String, Object> loaded = new LinkedHashMap<>();

    public void attach(WebView webView) {
        this.webView = webView;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setClient(WebViewClient client) {
        this.client = client;
    }

    public void setChromeClient(WebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    public WebView getWebView() {
        return webView;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addPlugin(String name, Class<?> plugin) {
        plugins.put(name, plugin);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void load() {
        if (webView == null) {
            return;
        }
        for (Map.Entry<String, Class<?>> entry : plugins.entrySet()) {
            // Skips names already exposed, so a second load adds only plugins registered since the
            // first.
            if (loaded.containsKey(entry.getKey())) {
                continue;
            }
            try {
                Object plugin = entry.getValue().getDeclaredConstructor().newInstance();
                loaded.put(entry.getKey(), plugin);
                webView.addJavascriptInterface(plugin, entry.getKey());
            } catch (ReflectiveOperationException e) {
                // Plugins loaded before the failing one stay exposed and recorded in loaded.
                throw new IllegalStateException("plugin " + entry.getKey(), e);
            }
        }
    }

    @Override
    public void send(String event, JSONObject data, ValueCallback<String> callback) {
        if (webView != null) {
            // With event onAd and data {"a":1} this runs javascript:onAd({"a":1}); the callback
            // gets the script's result.
            webView.evaluateJavascript("javascript:" + event + "(" + data + ")", callback);
        }
    }

    public void release() {
        if (webView != null) {
            for (String name : loaded.keySet()) {
                webView.removeJavascriptInterface(name);
            }
        }
        // Clearing loaded lets a later attach and load make fresh plugin objects; the registered
        // classes stay.
        loaded.clear();
        activity = null;
        webView = null;
    }
}
