package app.iap.web.bridge;

/** The H5 page's actions: a rewarded-ad group (after the permissions it needs), a server request, a share. */
public interface WebActionListener {
    boolean onPermission(String evt_all, String from, String key, String extra, String priority);

    void onRequest(String all, String from, String to, String index, String user, String mode, String offset,
                   String size);

    void onShare(String bookmark, String from, String extra);
}
