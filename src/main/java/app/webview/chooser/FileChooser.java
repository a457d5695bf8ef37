/*
 * Connects a WebView file input to other activities and hands the picked uri back to the page.
 * showFileChooser builds pick or capture intents from the first accept type, wraps them in one
 * outer intent unless capture is on with a single intent, and starts it for a result. The answer
 * arrives through handleMultiResult for the array callback or handleResult for the single-uri
 * callback, and each callback is cleared after it is called. createUriIntent stores captureUri,
 * which parseResultUris later reads, so a capture intent must be built before its result is
 * handled.
 */
package app.webview.chooser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import guard.runtime.system.text.StringDecoder;

import app.webview.browser.ResourceIds;
import app.webview.browser.util.ToastUtil;

public class FileChooser {
    /**
     * When true, failures caught in showFileChooser are logged; otherwise they are dropped
     * silently.
     */
    public static boolean DEBUG = false;
    public Activity activity;
    /**
     * handleResult turns this path into a file uri when the result comes back with no intent and
     * the file exists.
     */
    public String capturePath;
    /**
     * Set by createUriIntent; parseResultUris falls back to it when an OK result carries no
     * intent.
     */
    public Uri captureUri;
    /**
     * When set, handleResult swallows one cancelled result without answering; any handled result
     * clears it.
     */
    public boolean ignoreNextResult;
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> filePathCallback;

    public FileChooser(Activity mActivity) {
        this.activity = mActivity;
    }

    /**
     * The prefix and suffix around the package name must form the authority the provider is
     * registered under, or FileProvider.getUriForFile rejects the file.
     */
    public static String getProviderAuthority(Context context) {
        return StringDecoder.items("") + context.getPackageName() + StringDecoder.items("");
    }

    @TargetApi(21)
    public void showFileChooser(ValueCallback<Uri[]> passedFilePathCallback, WebChromeClient.FileChooserParams params) {
        this.filePathCallback = passedFilePathCallback;

        try {
            Intent[] intents = createIntents(params);
            assert intents != null && intents.length > 0;
            Intent intent;
            // A lone intent with capture on is launched directly; otherwise the intents go in one
            // extra and params.createIntent(), the framework's own picker, in another. For
            // example, an unlisted accept type yields three intents, so they are wrapped even with
            // capture on.
            if (!(params.isCaptureEnabled() && intents.length == 1)) {
                intent = new Intent(StringDecoder.items(""));
                intent.putExtra(StringDecoder.items(""), intents);
                intent.putExtra(StringDecoder.items(""), params.createIntent());
            } else {
                intent = intents[0];
            }
            startChooser(intent);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(StringDecoder.items(""), "", e);
            }
            // The page's file input waits for an answer; without one it never opens again.
            handleMultiResult(0, null);
        }
    }

    public final void startChooser(Intent intent) {
        try {
            // The result returns to the activity with request code 4375.
            activity.startActivityForResult(intent, 4375);
        } catch (ActivityNotFoundException e) {
            // No app can take the intent, so the page gets a null answer and its input is
            // released.
            ToastUtil.showToast(activity, activity.getText(ResourceIds.uploads_disabled_toast));
            handleMultiResult(0, null);
        }
    }

    @TargetApi(21)
    public final Intent[] createIntents(WebChromeClient.FileChooserParams params) {
        // Only the first accept type is checked; for ["a", "b"] the choice depends on "a" alone.
        String type = StringDecoder.items("");
        String[] acceptTypes = params.getAcceptTypes();
        if (acceptTypes != null && acceptTypes.length > 0) {
            type = acceptTypes[0];
        }
        if (type.equals(StringDecoder.items(""))) {
            // If the activity was detached, createCaptureUri returns null, createUriIntent throws,
            // and showFileChooser answers null.
            return new Intent[]{createUriIntent(createCaptureUri(StringDecoder.items("")))};
        } else if (type.equals(StringDecoder.items(""))) {
            return new Intent[]{createContentIntent()};
        } else if (type.equals(StringDecoder.items(""))) {
            return new Intent[]{createFileIntent()};
        } else {
            // Any other type offers capture plus both pick intents.
            return new Intent[]{createUriIntent(createCaptureUri(StringDecoder.items(""))), createContentIntent(), createFileIntent()};
        }
    }

    public final Intent createContentIntent() {
        return new Intent(StringDecoder.items(""));
    }

    public final Intent createFileIntent() {
        return new Intent(StringDecoder.items(""));
    }

    @SuppressLint({"NewApi"})
    public final Intent createUriIntent(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException();
        }
        this.captureUri = uri;
        Intent intent = new Intent(StringDecoder.items(""));
        // 3 is FLAG_GRANT_READ_URI_PERMISSION plus FLAG_GRANT_WRITE_URI_PERMISSION, so the
        // receiver may write the captured file; the ClipData carries the uri these grants apply
        // to.
        intent.setFlags(3);
        intent.putExtra(StringDecoder.items(""), captureUri);
        intent.setClipData(ClipData.newUri(activity.getContentResolver(), getProviderAuthority(activity), captureUri));
        return intent;
    }

    /**
     * Creates an empty temp file named by the current millis plus the given suffix in a subfolder
     * of the app's files dir and returns its provider uri. A folder that cannot be created or a
     * failed file creation becomes a RuntimeException.
     */
    public final Uri createCaptureUri(String extension) {
        String authority;
        if (activity == null) {
            return null;
        }
        try {
            File mFolder = new File(activity.getFilesDir(), StringDecoder.items(""));
            if (mFolder.exists() || mFolder.mkdir()) {
                File imgFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), extension, mFolder);
                Activity activity = this.activity;
                authority = getProviderAuthority(activity);
                return FileProvider.getUriForFile(activity, authority, imgFile);
            }
            throw new RuntimeException(StringDecoder.items(""));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Afterwards createCaptureUri returns null and handleResult skips its broadcast.
     */
    public void detach() {
        this.activity = null;
    }

    /**
     * A later result finds the callback null and is ignored, so the page is answered at most once
     * per request.
     */
    public void handleMultiResult(int resultCode, Intent intent) {
        Uri[] results = parseResultUris(resultCode, intent);
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(results);
            this.filePathCallback = null;
        }
    }

    // Falls back to the capture uri when the camera returned no intent.
    public final Uri[] parseResultUris(int resultCode, Intent intent) {
        Uri[] results = null;
        // 0 is RESULT_CANCELED and -1 is RESULT_OK; a cancel answers null.
        if (resultCode == 0) {
            return null;
        }
        Uri resultData = null;
        if (intent != null && resultCode == -1) {
            resultData = intent.getData();
        }
        // The fallback applies only when no intent came back at all; an OK intent without data
        // still gives null.
        if (resultData == null && intent == null && resultCode == -1) {
            if (this.captureUri != null) {
                resultData = this.captureUri;
            }
        }
        if (resultData == null) {
            return results;
        }
        return new Uri[]{resultData};
    }

    public void handleResult(int resultCode, Intent intent) {
        if (resultCode == 0 && this.ignoreNextResult) {
            this.ignoreNextResult = false;
            return;
        }
        Uri result = null;
        if (intent != null && resultCode == -1) {
            result = intent.getData();
        }
        // The single-uri path falls back to capturePath, not captureUri, and only when that file
        // exists.
        if (result == null && intent == null && resultCode == -1 && !TextUtils.isEmpty(this.capturePath)) {
            File file = new File(this.capturePath);
            if (file.exists()) {
                result = Uri.fromFile(file);
                if (this.activity != null && !this.activity.isFinishing()) {
                    // The broadcast carries the file uri and is sent only while the activity is
                    // still running.
                    this.activity.sendBroadcast(new Intent(StringDecoder.items(""), result));
                }
            }
        }
        if (this.uploadCallback != null) {
            this.uploadCallback.onReceiveValue(result);
            this.uploadCallback = null;
        }
        this.ignoreNextResult = false;
    }
}
