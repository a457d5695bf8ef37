/*
 * Passes the page events it handles on to one BrowserWebClient, which can be set, swapped or
 * cleared at any time, so the view itself holds no page logic. The constructor installs a fixed
 * WebViewClient, WebChromeClient and download listener. Each of these reads the callback on every
 * event and, when it is null, answers false or null or does nothing, except certificate errors,
 * which are cancelled. A page's file input creates a FileChooser, held until handleActivityResult
 * passes on its answer or releaseWebView detaches it. releaseWebView ends the view's life.
 */
package org.tercel.libexportedwebview.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.BrowserWebClient;
import app.webview.ConfiguredWebView;
import app.webview.chooser.FileChooser;

/**
 * The in-app browser's web view: the configured view whose page events go to a BrowserWebClient
 * (its dialogs, certificate prompt, downloads and page callbacks) and whose file inputs open a
 * FileChooser, answered through handleActivityResult.
 */
public class TercelWebView extends ConfiguredWebView {
    /** The request code FileChooser starts its chooser with. */
    private static final int FILE_CHOOSER_REQUEST = 4375;

    /**
     * Null until setBrowserCallback and again after releaseWebView. The handlers read it on each
     * event, so a callback set after construction still gets every later event.
     */
    private BrowserWebClient browserCallback;
    /**
     * Set only while a chooser opened by onShowFileChooser waits for its result.
     */
    private FileChooser fileChooser;

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (browserCallback != null) browserCallback.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (browserCallback != null) browserCallback.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With no callback the answer is false, so the web view loads the link itself.
            return browserCallback != null && browserCallback.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (browserCallback != null) browserCallback.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (browserCallback != null) browserCallback.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // With nobody to decide, the certificate error is cancelled and the load does not go
            // on. Otherwise handleSslError decides, and it also gets the failing URL read from the
            // error.
            if (browserCallback == null) {
                handler.cancel();
                return;
            }
            browserCallback.handleSslError(view, handler, error, error.getUrl());
        }
    };

    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (browserCallback != null) browserCallback.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (browserCallback != null) browserCallback.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // False means the dialog is not handled here; true means the callback took the
            // JsResult and must confirm or cancel it.
            return browserCallback != null && browserCallback.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return browserCallback != null && browserCallback.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return browserCallback != null && browserCallback.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return browserCallback != null && browserCallback.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return browserCallback == null ? null : browserCallback.getVideoLoadingProgressView();
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            // The chooser starts from the callback's activity; without one, false tells the web
            // view that no chooser was shown.
            Activity activity = browserCallback == null ? null : browserCallback.activity;
            if (activity == null) {
                return false;
            }
            // Kept in the field so handleActivityResult can reach it; returning true means the
            // chooser now answers filePathCallback.
            fileChooser = new FileChooser(activity);
            fileChooser.showFileChooser(filePathCallback, params);
            return true;
        }
    };

    public TercelWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        // Downloads go to the callback as well; with none set they are dropped.
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            if (browserCallback != null) {
                browserCallback.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void setBrowserCallback(BrowserWebClient callback) {
        this.browserCallback = callback;
    }

    public WebViewClient getTercelWebViewCient() {
        return webViewClient;
    }

    public WebChromeClient getTercelWebChromeClient() {
        return webChromeClient;
    }

    /** Hands the chooser's answer to the page's file input. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or with no chooser open (as after releaseWebView),
        // are ignored. Once a result is handed over, the chooser is detached and dropped, so a
        // second result reaches nothing.
        if (requestCode == FILE_CHOOSER_REQUEST && fileChooser != null) {
            fileChooser.handleMultiResult(resultCode, data);
            fileChooser.detach();
            fileChooser = null;
        }
    }

    public void releaseWebView() {
        // The callback is cleared first, so events the view still sends while stopping reach
        // nobody; after destroy the view must not be used again.
        browserCallback = null;
        if (fileChooser != null) {
            fileChooser.detach();
            fileChooser = null;
        }
        stopLoading();
        destroy();
    }
}
