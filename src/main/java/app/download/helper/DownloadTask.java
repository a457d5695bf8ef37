package app.download.helper;

/** A file to keep downloaded: its url, the version it brings and its status flags. */
public class DownloadTask {
    public final String url;
    public final int versionCode;
    public final int status;

    public DownloadTask(String url, int versionCode, int status) {
        this.url = url;
        this.versionCode = versionCode;
        this.status = status;
    }
}
