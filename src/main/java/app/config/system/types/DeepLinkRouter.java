package app.config.system.types;

/** The media type of a content record, with its label. */
public enum DeepLinkRouter {
    VIDEO("video"),
    AUDIO("audio"),
    GIF("gif"),
    PHOTO("photo"),
    SHOPS("shops"),
    MENUS("menus");

    public final String label;

    DeepLinkRouter(String label) {
        this.label = label;
    }
}
