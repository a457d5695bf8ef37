/*
 * Gathers WebView client and chrome events into one contract: page lifecycle, resource loading and
 * interception, JavaScript dialogs, SSL and HTTP-auth challenges, window creation, permissions,
 * media views, console output and file choosing. BrowserWebClient implements every method, so
 * adding a method here requires an implementation there. Boolean and response return values report
 * whether the implementer handled an event or supplied a response. Handler and result parameters
 * are passed through so the implementer can answer them, possibly later from a dialog.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebEventListener {
	void onLoadResource(WebView view, String url);

	void onScaleChanged(WebView view, float oldScale, float newScale);

	/**
	 * The parameter names differ from those in BrowserWebClient's implementation (url, userAgent,
	 * contentDisposition, mimetype, contentLength). Java binds arguments by position, so the
	 * implementation receives the values in this order under its own names.
	 */
	boolean onDownloadStart(String url, String contentDisposition, String mimetype, String minimalInfo, long minimal);

	/**
	 * There are two overloads, one for a plain URL and one for a WebResourceRequest, and an
	 * implementer must provide both.
	 */
	WebResourceResponse shouldInterceptRequest(WebView view, String url);

	boolean onJsAlert(WebView view, String url, String message, JsResult result);

	boolean onConsoleMessage(ConsoleMessage message);

	void onPageFinished(WebView view, String url);

	void onPageCommitVisible(WebView view, String url);

	void onCloseWindow(WebView window);

	void onUnhandledKeyEvent(WebView view, KeyEvent event);

	WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

	void onGeolocationPermissionsHidePrompt();

	void onFormResubmission(WebView view, Message dontResend, Message resend);

	void onReceivedLoginRequest(WebView view, String realm, String account, String args);

	void onRequestFocus(WebView view);

	/**
	 * The JsPromptResult is the object through which the prompt's answer is given back.
	 */
	boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

	void onReceivedClientCertRequest(WebView view, ClientCertRequest request);

	/**
	 * The callback receives the chosen file paths as a string array.
	 */
	void onFilesChosen(ValueCallback<String[]> filePathCallback);

	Bitmap getDefaultVideoPoster();

	boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);

	boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

	void onReceivedIcon(WebView view, Bitmap icon);

	void onPermissionRequest(PermissionRequest request);

	boolean onJsConfirm(WebView view, String url, String message, JsResult result);

	void onHistoryUpdated(WebView view, String url, boolean isReload);

	boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg);

	void doUpdateVisitedHistory(WebView view, String url, boolean isReload);

	/**
	 * Kept alongside the ConsoleMessage overload, so implementers carry both console callbacks.
	 */
	@Deprecated
	void onConsoleMessage(String message, int lineNumber, String sourceID);

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onResendPostMessage(WebView view, Message cancelMsg, Message continueMsg);

	void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

	View getVideoLoadingProgressView();

	void onProgressChanged(WebView view, int newProgress);

	void onReceivedTitle(WebView view, String title);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

	/**
	 * Unlike the others, this carries an extra certInfo string. BrowserWebClient derives the host
	 * from it and cancels the load when it is empty.
	 */
	void handleSslError(WebView view, SslErrorHandler handler, SslError error, String certInfo);

	boolean shouldOverrideUrlLoading(WebView view, String url);
}
