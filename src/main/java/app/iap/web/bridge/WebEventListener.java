package app.iap.web.bridge;

/** The H5 page saves a picture to the gallery: from its URL, or from its encoded data. */
public interface WebEventListener {
    boolean decode(String url);

    boolean onSave(String data);
}
