package app.download.core;

import app.download.helper.AbstractRequest;
import app.download.helper.SystemDownloader;

/** Entry of the download module: its host hands out the downloader in use. */
public final class DownloadSdk {
    /** What the module runs on. */
    public interface Host {
        AbstractRequest getDownloader();
    }

    private static final DownloadSdk INSTANCE = new DownloadSdk();

    private volatile Host host = new Host() {
        private final AbstractRequest downloader = new SystemDownloader();

        @Override
        public AbstractRequest getDownloader() {
            return downloader;
        }
    };

    private DownloadSdk() {
    }

    public static DownloadSdk getInstance() {
        return INSTANCE;
    }

    public Host getHost() {
        return host;
    }
}
