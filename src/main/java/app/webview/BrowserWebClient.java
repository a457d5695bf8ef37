/*
 * Implements the WebEventListener callbacks for a WebView, with most of them left empty or
 * returning a fixed default. JavaScript alert, confirm, prompt and beforeunload events are shown
 * as CacheManager dialogs, but only once an activity has been set; downloads go to a UiUtils
 * dialog. Certificate errors are checked against a static set of accepted host-and-fingerprint
 * keys that every instance shares. An error with no matching key opens CacheManager's SSL warning,
 * and confirming it records the key so later errors for that host and certificate proceed without
 * asking.
 */
package app.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import guard.runtime.system.text.StringDecoder;

import app.R;
import app.util.CacheManager;
import app.util.UiUtils;
import app.util.UrlUtils;

public class BrowserWebClient implements WebEventListener {

	/**
	 * Context for every dialog and for inflating the video loading view. It stays null until
	 * setActivity is called or the field is assigned, and while it is null the JavaScript
	 * callbacks return false.
	 */
	public Activity activity;
	// Hash codes of hosts whose certificate errors the user has accepted.
	static public List<Integer> trustedCertHashes;
	// Host and certificate fingerprint pairs whose certificate errors the user has accepted.
	static private final Set<String> acceptedCertificates = new HashSet<>();

	/**
	 * Returns the lowercase hex SHA-256 of the certificate's encoded bytes, or null when the
	 * error, the certificate or its encoding is missing, or when any step throws. The 32-byte
	 * digest becomes 64 characters, because %02x pads each byte, so 0x0a is written as "0a" rather
	 * than "a".
	 */
	private static String certificateFingerprint(SslError error) {
		if (null == error) return null;
		SslCertificate certificate = error.getCertificate();
		if (null == certificate) return null;
		try {
			byte[] encoded = null;
			// API 29 and above expose the X509Certificate directly. Older releases only give the
			// encoding through the bundle that SslCertificate.saveState writes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				X509Certificate x509 = certificate.getX509Certificate();
				if (null != x509) encoded = x509.getEncoded();
			} else {
				Bundle state = SslCertificate.saveState(certificate);
				if (null != state) encoded = state.getByteArray("x509-certificate");
			}
			// With no encoding, no fingerprint can be formed, and the caller then cannot match or
			// store a key for this certificate.
			if (null == encoded) return null;
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(encoded);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}


	@Override
	public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		return UiUtils.showDownloadDialog(activity, url, StringDecoder.items(""));
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return null;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {

	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {

	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Returning true hands the JsResult to the CacheManager dialog. With no activity nothing
		// can be shown, so false is returned and the result is left to the caller.
		if (null != activity) {
			CacheManager.showAlert(activity, url, message, result);
			return true;
		}
		return false;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		if (null != activity) {
			// Confirm and beforeunload use the same two-button dialog helper.
			CacheManager.createDialogue(activity, url, message, result);
			return true;
		}
		return false;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		if (null != activity) {
			CacheManager.InputDialogue(activity, url, message, result);
			return true;
		}
		return false;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		if (null != activity) {
			CacheManager.createDialogue(activity, url, message, result);
			return true;
		}
		return false;
	}

	@Override
	public void handleSslError(WebView view, SslErrorHandler handler, SslError error, String certInfo) {
		if (TextUtils.isEmpty(certInfo)) {
			// Nothing to ask about: the load must still be answered, or it hangs.
			handler.cancel();
			return;
		}

		// Created lazily on the first SSL error that has certificate info. It is static, so one
		// list serves all instances.
		if (null == trustedCertHashes) {
			trustedCertHashes = new ArrayList<>();
		}

		// The key pairs the host with the certificate fingerprint, for example "host|" followed by
		// 64 hex characters. Accepting one certificate therefore does not carry over to another
		// host, or to a changed certificate on the same host.
		final String host = UrlUtils.getHost(certInfo);
		final String fingerprint = certificateFingerprint(error);
		// A null fingerprint gives a null key, which is never looked up or stored, so such errors
		// prompt the user every time.
		final String certificateKey = null == fingerprint ? null : host + "|" + fingerprint;

		boolean accepted;
		// Reads and writes of the static set both lock on the set itself, because any instance may
		// touch it.
		synchronized (acceptedCertificates) {
			accepted = null != certificateKey && acceptedCertificates.contains(certificateKey);
		}

		if (accepted) {
			handler.proceed();
		} else {
			// Each dialog outcome answers the handler. Cancel and decline both call cancel; only
			// confirm proceeds and records the acceptance.
			CacheManager.showSslWarning(this.activity, new CacheManager.SslDialogCallback() {
				@Override
				public void onCancel() {
					handler.cancel();
				}

				@Override
				public void onConfirm() {
					// The host hash is added even when the fingerprint key is null, but only the
					// keyed set is checked before prompting.
					handler.proceed();
					trustedCertHashes.add(host.hashCode());
					if (null != certificateKey) {
						synchronized (acceptedCertificates) {
							acceptedCertificates.add(certificateKey);
						}
					}
				}

				@Override
				public void onDecline() {
					handler.cancel();
				}
			});
		}
	}

	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

	}

	@Override
	public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {

	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

	}

	@Override
	public void onCloseWindow(WebView window) {

	}

	@Override
	public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
		return false;
	}

	@Override
	public View getVideoLoadingProgressView() {
		// Inflates with no parent view. It needs activity to be set, since LayoutInflater.from
		// needs a non-null context.
		return LayoutInflater.from(activity).inflate(R.layout.tersearch_video_loading_progress, null);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {

	}

	@Override
	public void onRequestFocus(WebView view) {

	}

	@Override
	public void onReceivedTitle(WebView view, String title) {

	}

	@Override
	public void onFilesChosen(ValueCallback<String[]> filePathCallback) {

	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {

	}

	@Override
	public void onPermissionRequest(PermissionRequest request) {

	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		return null;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {

	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage message) {
		return false;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		return null;
	}

	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {

	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return false;
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

	}

	@Override
	public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {

	}

	@Override
	public void onLoadResource(WebView view, String url) {

	}

	@Override
	public void onPageCommitVisible(WebView view, String url) {

	}

	@Override
	public void onHistoryUpdated(WebView view, String url, boolean isReload) {

	}

	@Override
	public void onResendPostMessage(WebView view, Message cancelMsg, Message continueMsg) {

	}

	/**
	 * Replaces the context used by all dialogs. Passing null makes the JavaScript callbacks return
	 * false again.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

}
