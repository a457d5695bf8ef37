/*
 * Value object whose fields are set once in the constructor and read through getters.
 */
package app.sticker.module.core.content.data.Store;

/** One package of the material store: id, kind (type), name, its package and thumbnail URLs. */
public final class StoreBean {
    private final int id;
    private final int type;
    private final String name;
    private final String url;
    private final String thumbUrl;

    public StoreBean(int id, int type, String name, String url, String thumbUrl) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.url = url;
        this.thumbUrl = thumbUrl;
    }

    /**
     * StickerDownloadHelper prefixes this id with "store-" to name the install folder under the
     * type.
     */
    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
