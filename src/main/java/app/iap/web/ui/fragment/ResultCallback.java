package app.iap.web.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import app.router.web.link.handler.UrlRouter;
import app.webview.BrowserWebClient;

/** The store page's web client: links that leave the web open in the app they name. */
public final class ResultCallback extends BrowserWebClient {
    public final Context context;
    public final String url;

    public ResultCallback(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String link) {
        String target = UrlRouter.parse(link);
        if (!TextUtils.isEmpty(target)) {
            UrlRouter.route(context, target);
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, link);
    }
}
