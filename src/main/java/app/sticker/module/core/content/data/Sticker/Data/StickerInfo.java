/*
 * Value object whose fields are set once in the constructor and read through getters.
 */
package app.sticker.module.core.content.data.Sticker.Data;

/** One sticker of the store: its id, kind (type), version and where its package is. */
public final class StickerInfo {
    private final String id;
    private final int type;
    private final int version;
    private final String url;
    private final String fileName;

    /**
     * StickerDownloadHelper names the install folder from getType and getId, with unsafe
     * characters in the id replaced by underscores.
     */
    public StickerInfo(String id, int type, int version, String url, String fileName) {
        this.id = id;
        this.type = type;
        this.version = version;
        this.url = url;
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }
}
