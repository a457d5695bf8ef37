/*
 * Describes one download: its url, key, type and target path, all set at construction and never
 * changed. It also has an error slot, the only mutable field, which is null until setError is
 * called.
 */
package app.download.task;

/** One file download: where from, under which key and type, and the file it goes to. */
public final class DownloadTask {
    private final String url;
    private final String key;
    private final int type;
    private final String targetFilePath;
    private Exception error;

    public DownloadTask(String url, String key, int type, String targetFilePath) {
        this.url = url;
        this.key = key;
        this.type = type;
        this.targetFilePath = targetFilePath;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public Exception getError() {
        return error;
    }

    /**
     * Replaces any earlier error; passing null clears it.
     */
    public void setError(Exception error) {
        this.error = error;
    }
}
