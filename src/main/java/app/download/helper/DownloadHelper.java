/*
 * Decides whether URL-keyed downloads may start, starts them through the downloader that
 * DownloadSdk's host provides, checks finished files against a stored digest, and keeps two
 * persisted lists of pending URLs. Each URL's metadata lives in a preference record keyed by
 * RecordStore.keyFor(url). That record holds the type bits, target resource id, stored download id
 * and counters. canDownload is the gate: retryPendingDownloads and onStatusChanged both run it
 * before calling startDownload. The methods that rewrite the pending lists or start downloads are
 * synchronized on the instance, so these updates don't interleave.
 */
package app.download.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import guard.runtime.system.text.StringDecoder;
import app.download.AppResources;
import app.download.core.DownloadSdk;

import lib.store.util.PrefsHelper;
import lib.toolkit.cache.app.BitmapCache;
import lib.toolkit.cache.app.EditSession;
import lib.toolkit.cache.app.FaceInfo;
import lib.toolkit.cache.app.FileCleaner;
import base.common.core.page.NetworkUtils;
import platform.stat.StatBuilder;
import platform.stat.StatSender;
import platform.thread.BaseFragment;

/**
 * One instance is normally shared through getInstance. The constructor stays public, so callers
 * can still build separate instances that keep their own lock.
 */
@SuppressLint("LongLogTag")
public class DownloadHelper {

    /**
     * Volatile so that a thread reading the field sees a fully constructed helper.
     */
    public static volatile DownloadHelper instance;
    public final Context context;


    public DownloadHelper(Context context) {
        this.context = context;
    }

    /**
     * The context only matters on the call that creates the instance; contexts passed on later
     * calls are ignored.
     */
    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                instance = new DownloadHelper(context);
            }
        }
        return instance;
    }

    // Accessor used by the callbacks created in this class.
    public static Context getContext(DownloadHelper helper) {
        return helper.context;
    }

    /**
     * Builds the same path as getExistingFile but doesn't require the file to exist. It returns
     * null when there is no downloader or buildFileName yields no name.
     */
    public File getDownloadFile(String url) {
        AbstractRequest downloadManager = DownloadSdk.getInstance()
                .getHost()
                .getDownloader();
        if (downloadManager != null) {
            File saveDir = new File(downloadManager.getNeptuneDownloadDir(context));
            if (!TextUtils.isEmpty(buildFileName(url))) {
                return new File(saveDir, buildFileName(url));
            }
        }
        return null;
    }


    /**
     * Each task goes through onStatusChanged, so only tasks whose status has the error bit and not
     * the paused bit can start a download.
     */
    public synchronized void enqueueTasks(List<DownloadTask> downloadTasks,String fromPage) {
        for (DownloadTask task : downloadTasks) {
            onStatusChanged(task.url, task.versionCode, task.status, fromPage);
        }
    }

    /**
     * Always passes true for the last flag, so a task whose stored status has the success bit may
     * only download on Wi-Fi.
     */
    public boolean shouldDownload(String url, int versionCode, boolean isForeground) {
        boolean isSdkGameCenter = true;
        return canDownload(url, versionCode, isForeground, isSdkGameCenter);
    }

    /**
     * Adds the URL to two persisted lists, each without duplicates. An empty or null URL changes
     * nothing.
     */
    public synchronized void addPendingFile(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }


        List<String> urlList = PrefsHelper.getStringList(
                context,
                StringDecoder.decode(""),
                StringDecoder.decode(""));

        // A null list means nothing has been stored yet, so an empty list is started.
        urlList = urlList == null ? new ArrayList<String>() : urlList;

        if (!urlList.contains(url)) {
            urlList.add(url);
        }

        PrefsHelper.putStringList(
                context,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                urlList);

        List<String> netWorkUrlList = PrefsHelper.getStringList(
                context,
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        // The second list is copied before it is changed, so the list object returned by
        // PrefsHelper is never edited in place.
        urlList = netWorkUrlList == null
                ? new ArrayList<>()
                : new ArrayList<>(netWorkUrlList);

        if (!urlList.contains(url)) {
            urlList.add(url);
        }

        PrefsHelper.putStringList(
                context,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                urlList);
    }


    /**
     * Returns the downloader's id for the new download, or -1 when there is no downloader, the
     * permission is denied, the record has no target resource id, or no file name can be built. In
     * the stored type, bit 4 means wait for charging and bit 2 allows mobile data; for example,
     * type 6 sets both.
     */
    public synchronized long startDownload(String url, String fromPage) {

        AbstractRequest downloadManager = DownloadSdk.getInstance()
                .getHost()
                .getDownloader();
        if (downloadManager == null) {
            return -1L;
        }


        String key = RecordStore.keyFor(url);
        int type = PrefsHelper.getInt(context, key, StringDecoder.decode(""), 0);
        boolean requireCharging = (type & 4) == 4;
        String neptuneTargetResId = PrefsHelper.getString(context, key, StringDecoder.decode(""), null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission checks only exist from API 23 (M) on. On older versions the
            // download continues without this check.
            if (context.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_DENIED) {
                StatSender.send(67305077,
                        StatBuilder.buildResult(
                                -1L,
                                StringDecoder.decode(requireCharging ? "" : ""),
                                fromPage,
                                neptuneTargetResId,
                                0,
                                StringDecoder.decode("")),
                        true);
                // The toast is posted to the UI thread because this method may run on a worker
                // thread.
                BaseFragment.runOnUi(
                        new Callable<Object>() {
                            @Override
                            public Object call() {
                                Toast.makeText(
                                        getContext(DownloadHelper.this),
                                        AppResources.no_write_external_storage_permission,
                                        Toast.LENGTH_LONG).show();
                                return null;
                            }
                        });
                return -1L;
            }
        }
        // The resource id is what enqueue downloads and what buildFileName takes the extension
        // from, so without it nothing can start.
        if (TextUtils.isEmpty(neptuneTargetResId)) {
            return -1L;
        }
        String targetFileName = buildFileName(url);
        if (TextUtils.isEmpty(targetFileName)) {
            return -1L;
        }
        String targetPathname;
        String targetDir = downloadManager.getNeptuneDownloadDir(context);
        // The fallback directory only affects the path reported in the start event; enqueue
        // receives just the file name.
        if (TextUtils.isEmpty(targetDir)) {
            targetDir = StringDecoder.decode("");
        }
        File targetDirFile = new File(targetDir);
        File targetFile = new File(targetDirFile, targetFileName);
        targetPathname = targetFile.getAbsolutePath();

        long oldDownloadId = PrefsHelper.getLong(context, key, StringDecoder.decode(""), -1L);
        // A previous download that ended in failure bumps the retry counter in the record before
        // the new attempt replaces its id.
        if (oldDownloadId >= 0) {
            int status = downloadManager.queryDownloadStatus(context, oldDownloadId);
            if (status == downloadManager.statusFailed()) {
                int retryTimes = PrefsHelper.getInt(context, key, StringDecoder.decode(""), 0) + 1;
                PrefsHelper.putInt(context, key, StringDecoder.decode(""), retryTimes);
            }
        }

        boolean download4G = (type & 2) == 2;
        String traceId = PrefsHelper.getString(context, key, StringDecoder.decode(""), null);
        long downloadId = downloadManager.enqueue(context, neptuneTargetResId, targetFileName, traceId, requireCharging, download4G);
        // The new id overwrites the old one, so later status queries, cancels and retry decisions
        // refer to this download.
        PrefsHelper.putLong(context, key, StringDecoder.decode(""), downloadId);

        downloadManager.notifyStartDownloadPrepared(downloadId, neptuneTargetResId);

        // The listener sends one result event for its own download and then unregisters itself.
        // Callbacks for any other request id are ignored apart from the superclass call.
        downloadManager.addReporter(
                new CacheManager.DownloadListener() {
                    // These fields capture the id, resource id and charging flag at enqueue time,
                    // so the report still uses them after the record changes.
                    public long taskId = downloadId;
                    public String neptuneId = neptuneTargetResId;
                    public boolean charging = requireCharging;

                    @Override
                    public synchronized void onDownloadComplete(long requestId, String downloadFilePath) {
                        super.onDownloadComplete(requestId, downloadFilePath);
                        if (taskId == requestId) {
                            downloadManager.removeReporter(this);
                            reportStatus(requestId, true);
                        }
                    }

                    @Override
                    public synchronized void onDownloadFailed(long requestId, String reason) {
                        super.onDownloadFailed(requestId, reason);
                        if (taskId == requestId) {
                            downloadManager.removeReporter(this);
                            reportStatus(requestId, false);
                        }
                    }

                    public final void reportStatus(long id, boolean isSuccess) {
                        StatSender.send(67305077,
                                StatBuilder.buildResult(
                                        id,
                                        StringDecoder.decode(charging ? "" : ""),
                                        fromPage,
                                        neptuneId,
                                        isSuccess ? 1 : 0,
                                        StringDecoder.decode("")),
                                false);
                    }
                });
        // The start event carries the resolved target path, the URL and the count that
        // RecordStore.loadCount returns for it.
        int failCountOld = RecordStore.loadCount(context, url);
        String type4G = StringDecoder.decode(requireCharging ? "" : "");
        long requestId = downloadId;
        StatSender.send(67305077,
                StatBuilder.buildStart(
                        requestId,
                        type4G,
                        fromPage,
                        targetPathname,
                        failCountOld,
                        url,
                        neptuneTargetResId),
                true);
        return downloadId;
    }

    /**
     * Rewrites the list only when it actually contains the URL. A missing list or absent URL
     * leaves the stored preferences untouched.
     */
    public final synchronized void removePendingFile(String url) {
        List<String> urlList = PrefsHelper.getStringList(
                context,
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        if (urlList != null && urlList.contains(url)) {
            urlList.remove(url);
            PrefsHelper.putStringList(
                    context,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    urlList);
        }
    }

    /**
     * Returns true when the file is accepted: it was already verified (unless force is set), no
     * digest is stored, or the digest matches. A missing or mismatching file is deleted and false
     * is returned; deletion errors are ignored.
     */
    @WorkerThread
    public synchronized boolean handleDownloadedFile(String url, File file, boolean force) {

        if (file == null) {
            return false;
        }

        // A path that is not a regular file, such as a directory or a path that doesn't exist, is
        // deleted and rejected.
        if (!file.isFile()) {
            try {
                FileCleaner.delete(file);
            } catch (IOException e) {
            }
            return false;
        }

        String key = RecordStore.keyFor(url);

        if (!force) {
            // A stored flag means an earlier call already verified this URL, so hashing is skipped
            // and the URL just leaves the pending list.
            if (PrefsHelper.getBoolean(context, key, StringDecoder.decode(""), false)) {
                removePendingFile(url);
                return true;
            }
        }

        String neptuneTargetResId = PrefsHelper.getString(context, key, StringDecoder.decode(""), null);
        if (TextUtils.isEmpty(neptuneTargetResId)) {
            // A second record entry is tried when the first one is empty.
            neptuneTargetResId = PrefsHelper.getString(context, key, StringDecoder.decode(""), null);
        }

        if (TextUtils.isEmpty(neptuneTargetResId)) {
            // With nothing to compare against, the file is accepted as it is.
            return true;
        }

        // The stored value is compared with the digest of the downloaded file.
        if (neptuneTargetResId.equals(BitmapCache.encode(EditSession.options(StringDecoder.decode(""), file)))) {
            // Marking the record verified lets later non-forced calls take the shortcut above.
            PrefsHelper.putBoolean(context, key, StringDecoder.decode(""), true);
            PrefsHelper.remove(context, key, StringDecoder.decode(""));
            removePendingFile(url);
            return true;
        }

        try {
            FileCleaner.delete(file);
        } catch (IOException e) {
        }

        return false;
    }

    /**
     * The checks run in order: task filter, version comparison, downloader present, network, Wi-Fi
     * rule, stored download id, and current download status. The first failing check returns
     * false.
     */
    public boolean canDownload(String url, int versionCodeNext, boolean isForeground, boolean isSdkEnableGameCenter) {

        DownloadTask task = RecordStore.loadTask(context, url);
        DownloadFilter.Item filterItem = DownloadFilter.from(task);
        boolean shouldDownload = DownloadFilter.getInstance(context).accept(filterItem);
        if (!shouldDownload) {
            return false;
        }

        // Here the URL is compared with the app's own package name and also used as a package name
        // for the version lookups.
        if (context.getPackageName().equals(url)) {
            int versionCodeInstalled = FaceInfo.getVersionCode(context, url);
            if (versionCodeNext <= versionCodeInstalled) {
                return false;
            }
            File fileExisting = getExistingFile(url);
            if (fileExisting != null && fileExisting.exists()) {
                // The version is read from the archive already on disk; if it can't be parsed, -1
                // is used. For example, next version 12 against a file holding 12 returns false,
                // since that file is already current.
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(fileExisting.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                int versionCode = info != null ? info.versionCode : -1;
                if (versionCodeNext <= versionCode) {
                    return false;
                }
            }
        }
        if (!context.getPackageName().equals(url)) {
            // For other packages, only an installed copy with an equal or higher version blocks
            // the download.
            if (FaceInfo.isInstalled(context, url)) {
                if (versionCodeNext <= FaceInfo.getVersionCode(context, url)) {
                    return false;
                }
            }
        }

        AbstractRequest downloadManager = DownloadSdk.getInstance()
                .getHost()
                .getDownloader();
        if (downloadManager == null) {
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        if (isSdkEnableGameCenter && isSuccess(task.status)) {
            if (!NetworkUtils.isWifi(context)) {
                return false;
            }
        }

        String key = RecordStore.keyFor(url);
        long downloadId = PrefsHelper.getLong(context, key, StringDecoder.decode(""), -1L);
        // No stored id means no download was ever started for this URL, so it may start.
        if (downloadId < 0) {
            return true;
        }
        int downloadStatus = downloadManager.queryDownloadStatus(context, downloadId);
        // A download still in progress is never started a second time.
        if (downloadManager.isDownloading(downloadStatus)) {
            return false;
        }

        File downloadFile = getExistingFile(url);
        // An accepted file means there is nothing left to fetch. This call also deletes a file
        // whose digest does not match.
        if (handleDownloadedFile(url, downloadFile, false)) {
            return false;
        }

        // After a failure, foreground callers always retry. Background callers retry only while
        // the counter is below 3, so counts 0, 1 and 2 pass and 3 blocks.
        if (downloadStatus == downloadManager.statusFailed()) {
            if (isForeground) {
                return true;
            } else {
                int count = PrefsHelper.getInt(
                        context,
                        RecordStore.keyFor(url),
                        StringDecoder.decode(""),
                        0);
                return count < 3;
            }
        } else if (downloadStatus == downloadManager.statusFinish()) {
            return true;
        }
        return false;
    }

    /**
     * Uses the context argument rather than the field. Downloads with no stored id or with failed
     * status are not cancelled.
     */
    public void cancelDownload(Context context, String url) {
        if (DownloadSdk.getInstance().getHost() == null) {
            return;
        }
        AbstractRequest downloadManager = DownloadSdk.getInstance().getHost().getDownloader();
        if (downloadManager == null) {
            return;
        }
        long downloadId = PrefsHelper.getLong(
                context,
                RecordStore.keyFor(url),
                StringDecoder.decode(""),
                -1L);
        if (downloadId < 0) {
            return;
        }
        int downloadStatus = downloadManager.queryDownloadStatus(context, downloadId);
        if (downloadStatus == downloadManager.statusFailed()) {
            return;
        }
        downloadManager.cancel(context, downloadId);
    }

    /**
     * Goes through the first pending list and returns true once any URL passed shouldDownload,
     * even if startDownload then returned -1.
     */
    public synchronized boolean retryPendingDownloads(boolean isPaused, String fromPage) {

        List<String> urlList = PrefsHelper.getStringList(
                context,
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );

        if (urlList == null || urlList.isEmpty()) {
            return false;
        }

        boolean hasTask = false;

        for (String url : urlList) {
            // The values stored by RecordStore are used as the version code and the status flags.
            int versionCodeNext = RecordStore.loadCount(context, url);
            int status = RecordStore.loadIndex(context, url);
            // Paused URLs are skipped unless the caller's isPaused is true. The same flag is also
            // passed on as isForeground, which removes the background retry cap.
            if (isPaused(status) && !isPaused) {
                continue;
            }
            if (shouldDownload(url, versionCodeNext, isPaused)) {
                startDownload(url, fromPage);
                hasTask = true;
            }
        }
        return hasTask;
    }

    /**
     * Merges the task URLs into the first list, then copies every entry of that merged list into
     * the second. A null or empty task list changes nothing.
     */
    public synchronized void addPendingTasks(List<DownloadTask> downloadTasks) {

        if (downloadTasks == null || downloadTasks.isEmpty()) {
            return;
        }


        List<String> urlSet = PrefsHelper.getStringList(
                context,
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        if (urlSet == null) {
            urlSet = new ArrayList<>();
        }
        for (DownloadTask task : downloadTasks) {
            if (!urlSet.contains(task.url)) {
                urlSet.add(task.url);
            }
        }

        PrefsHelper.putStringList(
                context,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                urlSet);

        List<String> netWorkUrlSet = PrefsHelper.getStringList(
                context,
                StringDecoder.decode(""),
                StringDecoder.decode(""));
        if (netWorkUrlSet == null) {
            netWorkUrlSet = new ArrayList<>();
        } else {
            netWorkUrlSet = new ArrayList<>(netWorkUrlSet);
        }

        for (String url : urlSet) {
            if (!netWorkUrlSet.contains(url)) {
                netWorkUrlSet.add(url);
            }
        }

        PrefsHelper.putStringList(
                context,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                netWorkUrlSet);
    }


    /**
     * Unlike getDownloadFile, this returns a file only when a regular file already exists at the
     * built path.
     */
    @Nullable
    public File getExistingFile(String url) {
        AbstractRequest downloadManager = DownloadSdk.getInstance()
                .getHost()
                .getDownloader();
        if (downloadManager != null) {
            File saveDir = new File(downloadManager.getNeptuneDownloadDir(context));
            if (!TextUtils.isEmpty(buildFileName(url))) {
                File file = new File(saveDir, buildFileName(url));
                if (file.isFile()) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * The paused check comes first, so a status with both paused and error bits, such as 0x41,
     * does nothing. For error statuses the check runs as a background call, so the retry cap of 3
     * applies.
     */
    public synchronized void onStatusChanged(String url, int versionCode, int status,String fromPage) {
        if (isPaused(status)) {
            return;
        }
        if (isError(status)) {
            boolean should = canDownload(url, versionCode, false, false);
            if (should) {
                try {
                    startDownload(url, fromPage);
                } catch (SecurityException e) {
                }
            }
        }
    }


    /**
     * The name is the URL, a separator, the stored target name, then the resource id's extension.
     * The extension is the part of the resource id from the last separator on, so it keeps that
     * separator. It returns null when either stored value is empty, or when the separator is
     * absent (index -1) or only at the very start (index 0).
     */
    @Nullable
    public final String buildFileName(String url) {
        String key = RecordStore.keyFor(url);
        String updateTargetName = PrefsHelper.getString(context,
                key,
                StringDecoder.decode(""),
                null);
        if (TextUtils.isEmpty(updateTargetName)) {
            return null;
        }

        String neptuneTargetResId = PrefsHelper.getString(context,
                key,
                StringDecoder.decode(""),
                null);
        if (TextUtils.isEmpty(neptuneTargetResId)) {
            return null;
        }
        int dotIndex = neptuneTargetResId.lastIndexOf(StringDecoder.decode(""));
        if (dotIndex <= 0) {
            return null;
        }
        String ext = neptuneTargetResId.substring(dotIndex);
        return url
                + StringDecoder.decode("")
                + updateTargetName
                + ext;
    }


    /**
     * Sends nothing for an empty URL. setPackage limits delivery to this app's own receivers.
     */
    public void sendDownloadBroadcast(String url, String path) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), url);
            intent.putExtra(StringDecoder.decode(""), path);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    // Flag bits of a task's status value.
    public boolean isPaused(int status) {
        // 0x40 equals 64, so this tests a single bit. The flags are independent: for example,
        // status 0x43 counts as paused, success and error at once.
        return (status & 0x40) == 64;
    }

    public boolean isSuccess(int status) {
        return (status & 2) == 2;
    }

    public boolean isError(int status) {
        return (status & 1) == 1;
    }

}
