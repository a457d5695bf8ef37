/*
 * A WebView subclass that applies version-specific workarounds as it is constructed. The
 * constructor runs applyCompatFixes, which tries the reflective call on API 11 to 16, applies
 * UiUtils settings tweaks, and then runs the accessibility workaround on API 17. Each step
 * swallows its own exceptions, so construction still succeeds when a hidden method is absent or a
 * tweak fails.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebView;

import java.lang.reflect.Method;

import guard.runtime.system.text.StringDecoder;

import app.util.UiUtils;

public class CompatWebView extends WebView {

	public CompatWebView(Context context, AttributeSet attribute) {
		super(context, attribute);
		applyCompatFixes();
	}

	@Override
	public boolean isPrivateBrowsingEnabled() {
		// Only on API 15 with null settings does this answer false instead of delegating to the
		// superclass.
		return (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 &&
				getSettings() == null) ? false : super.isPrivateBrowsingEnabled();
	}

	// Invokes a hidden WebView method via reflection on API 11 to 16.
	@SuppressLint("NewApi")
	public final boolean applyLegacyReflectionFix() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// True only means the call was attempted on a matching version.
				// invokeHiddenStringMethod catches its own failures, so the hidden method may not
				// have run.
				invokeHiddenStringMethod(StringDecoder.items(""), StringDecoder.items(""));
				return true;
			}
		} catch (Exception e) {
			//Nothing to do...
		}
		return false;
	}

	public final void applyCompatFixes() {
		applyLegacyReflectionFix();
		// Throwable is caught so that errors, not only exceptions, from the settings tweaks still
		// let the accessibility step run.
		try {
			UiUtils.applySettingsTweaks(getSettings());
		} catch (Throwable t) {
		}
		applyAccessibilityWorkaround();
	}

	// On API 17, calls a hidden AccessibilityManager method with 0 when accessibility is enabled.
	@SuppressLint("NewApi")
	public final void applyAccessibilityWorkaround() {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Context context = getContext();
			if (context != null) {
				try {
					AccessibilityManager accessibilityManager = (AccessibilityManager) context.
							getSystemService(StringDecoder.items(""));
					// When accessibility is off, no reflection is attempted.
					if (!accessibilityManager.isEnabled()) return;

					Method method = accessibilityManager.getClass().
							getDeclaredMethod(StringDecoder.items(""), int.class);
					method.setAccessible(true);
					method.invoke(accessibilityManager, 0);
				} catch (Exception e) {
					//Nothing to do...
				}
			}
		}
	}

	public final void invokeHiddenStringMethod(String methodName, String arg) {
		try {
			// Only methods declared on WebView itself that take one String are found. A missing
			// method throws and is ignored, and setAccessible allows non-public targets.
			Method method = WebView.class.getDeclaredMethod(methodName, new Class[]{String.class});
			if (null != method) {
				method.setAccessible(true);
				method.invoke(this, arg);
			}
		} catch (Exception e) {
		}
	}
}
