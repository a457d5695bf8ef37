package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import com.solnotra.cameraaccts.R;

import app.webview.browser.util.ToastUtil;

/** The in-app browser's settings and its download prompt. */
public final class UiUtils {
    private UiUtils() {
    }

    /** Pages keep their own text size, whatever font scale the system has. */
    public static void applySettingsTweaks(WebSettings settings) {
        settings.setTextZoom(100);
    }

    /**
     * Asks whether to download the file a page offers; on yes the system's download manager
     * fetches it into Downloads, with the description given. Returns whether the prompt showed.
     */
    public static boolean showDownloadDialog(final Activity activity, final String url, final String description) {
        if (activity == null || activity.isFinishing() || !URLUtil.isNetworkUrl(url)) {
            return false;
        }
        final String fileName = URLUtil.guessFileName(url, null, null);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.nc_web_download_title)
                .setMessage(fileName)
                .setPositiveButton(R.string.nc_web_download_start, (dialog, which) -> {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setTitle(fileName);
                    request.setDescription(description);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);
                    ToastUtil.showToast(activity, activity.getString(R.string.nc_web_download_started, fileName));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
