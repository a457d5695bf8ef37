package app.main.common.feature.sticker.data.list.model;

/** One sticker of a category's grid: its id, preview, paid tag and where it was downloaded to. */
public class StickerInfo {
    private final String id;
    private final String previewUrl;
    private final int tagType;
    private String localPath;
    private boolean downloaded;

    public StickerInfo(String id, String previewUrl, int tagType) {
        this.id = id;
        this.previewUrl = previewUrl;
        this.tagType = tagType;
    }

    public String getId() {
        return id;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    /** Above 0: a VIP or trial sticker. */
    public int getTagType() {
        return tagType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
