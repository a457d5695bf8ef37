/*
 * Builds and shows the browser's dialogs straight away. Every button, and cancelling the dialog,
 * is tied to the matching JsResult call or callback method, so the page or the certificate check
 * gets an answer however the dialog is closed. Page dialogs take the page's host from
 * UrlUtils.getHost as their title, or the full address when it has no host.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.EditText;

import com.solnotra.cameraaccts.R;

/**
 * The in-app browser's dialogs: a page's alert, confirm and prompt, and the warning about a site
 * whose certificate is not trusted. Each answers the page (or the certificate check) once.
 */
public final class CacheManager {
    private CacheManager() {
    }

    /** Answers of the certificate warning. */
    public interface SslDialogCallback {
        /**
         * Called when the dialog is cancelled rather than closed with a button.
         */
        void onCancel();

        void onConfirm();

        void onDecline();
    }

    /**
     * The alert has only an OK button, so the cancel listener is what still answers the page when
     * the dialog is cancelled, for example with the back key.
     */
    public static void showAlert(Activity activity, String url, String message, final JsResult result) {
        new AlertDialog.Builder(activity)
                .setTitle(UrlUtils.getHost(url))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                .setOnCancelListener(dialog -> result.cancel())
                .show();
    }

    /**
     * OK confirms; the Cancel button and cancelling the dialog both cancel the result.
     */
    public static void createDialogue(Activity activity, String url, String message, final JsResult result) {
        new AlertDialog.Builder(activity)
                .setTitle(UrlUtils.getHost(url))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel())
                .setOnCancelListener(dialog -> result.cancel())
                .show();
    }

    public static void InputDialogue(Activity activity, String url, String message, final JsPromptResult result) {
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        // The typed text is read only when OK is pressed and goes to confirm; Cancel or cancelling
        // the dialog sends no text.
        new AlertDialog.Builder(activity)
                .setTitle(UrlUtils.getHost(url))
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel())
                .setOnCancelListener(dialog -> result.cancel())
                .show();
    }

    /**
     * Each way of closing the dialog reaches the caller separately: continue calls onConfirm, back
     * calls onDecline, and cancelling calls onCancel, so the caller can tell a decline from a
     * dismissal.
     */
    public static void showSslWarning(Activity activity, final SslDialogCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.nc_web_ssl_title)
                .setMessage(R.string.nc_web_ssl_message)
                .setPositiveButton(R.string.nc_web_ssl_continue, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(R.string.nc_web_ssl_back, (dialog, which) -> callback.onDecline())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}
