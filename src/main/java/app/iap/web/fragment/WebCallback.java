package app.iap.web.fragment;

/** The H5 page asks for a prompt dialog: its title, text, buttons and check box. */
public interface WebCallback {
    void decode(String flag, String f, String id, String type, String checkbox);
}
