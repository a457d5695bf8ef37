/*
 * Extends CompatWebView with a fixed settings profile applied after the superclass fixes have run.
 * JavaScript, DOM storage, databases and app cache are enabled, and wide-viewport zoom is on.
 * On-screen zoom controls are hidden when the device reports either of two system features. File
 * access and access from file URLs are turned off, mixed content is blocked on API 21 and above,
 * and third-party cookies are accepted there for this view. loadUrl ignores null or empty URLs.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import guard.runtime.system.text.StringDecoder;

public class ConfiguredWebView extends CompatWebView {

	public ConfiguredWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after the superclass constructor, so any setting assigned here replaces a value
		// left by the CompatWebView fixes.
		configureSettings(context);
	}

	@Override
	public void loadUrl(final String url) {
		// TextUtils.isEmpty is true for both null and "", so either call returns without loading
		// anything.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		super.loadUrl(url);
	}

	/**
	 * Lets callers turn file access back on after configureSettings has disabled it.
	 */
	public void setWebViewFileAccess(boolean newValue) {
		getSettings().setAllowFileAccess(newValue);
	}

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	public final void configureSettings(final Context context) {
		final WebSettings webSettings = getSettings();

		// Wrapped on its own so that a failure to enable JavaScript still leaves the rest of the
		// profile applied.
		try {
			webSettings.setJavaScriptEnabled(true);
		} catch (Exception ignored) {
		}

		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSaveFormData(true);
		webSettings.setDatabaseEnabled(true);

		//For zooming
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);

		final PackageManager pm = context.getPackageManager();
		// Controls show only when neither feature is present. If either one is reported, the OR is
		// true, the negation is false, and the controls are hidden while pinch zoom stays enabled.
		final boolean shouldDisplayZoomControls = !(pm.hasSystemFeature(StringDecoder.items("")) || pm.hasSystemFeature(StringDecoder.items("")));
		webSettings.setDisplayZoomControls(shouldDisplayZoomControls);

		//Scroll bars
		setVerticalScrollBarEnabled(true);
		setVerticalScrollbarOverlay(true);
		setHorizontalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay(false);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// These calls share one try, so an exception from setAppCachePath skips the
		// smooth-transition and database-path calls, though not the settings that follow the
		// block.
		try {
			webSettings.setAppCachePath(context.getCacheDir().toString());
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webSettings.setEnableSmoothTransition(true);
			}
			if (Build.VERSION.SDK_INT < 19) {
				webSettings.setDatabasePath(context.getCacheDir() + StringDecoder.items(""));

			}
		} catch (Exception ignored) {
		}

		try {
			// A value greater than JELLY_BEAN means API 17 and above.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				webSettings.setMediaPlaybackRequiresUserGesture(true);
			}
		} catch (Throwable ignored) {
		}

		webSettings.setAppCacheEnabled(true);

		webSettings.setGeolocationDatabasePath(context.getFilesDir().toString());

		webSettings.setAllowFileAccess(false);

		webSettings.setSupportZoom(true);

		webSettings.setAllowContentAccess(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

		webSettings.setDefaultTextEncodingName(StringDecoder.items(""));

		// These file-URL setters exist only from API 16, so older releases skip them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		webSettings.setSupportMultipleWindows(false);

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}
		} catch (Exception ignored) {
		}

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				CookieManager.getInstance().setAcceptThirdPartyCookies(ConfiguredWebView.this, true);
			}
		} catch (Exception ignored) {
		}
	}
}
