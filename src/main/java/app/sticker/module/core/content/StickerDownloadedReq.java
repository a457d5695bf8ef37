package app.sticker.module.core.content;

/** Posted on the event bus when a sticker or store package has been downloaded. */
public final class StickerDownloadedReq {
    public final int type;
    public final String name;
    public final String id;
    public final String path;

    public StickerDownloadedReq(int type, String name, String id, String path) {
        this.type = type;
        this.name = name;
        this.id = id;
        this.path = path;
    }
}
