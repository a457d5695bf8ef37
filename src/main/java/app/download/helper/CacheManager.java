package app.download.helper;

/** Callbacks of the downloader. */
public final class CacheManager {
    private CacheManager() {
    }

    /** Told when a download ends; subclasses keep the calls to super. */
    public static class DownloadListener {
        public void onDownloadComplete(long requestId, String downloadFilePath) {
        }

        public void onDownloadFailed(long requestId, String reason) {
        }
    }
}
