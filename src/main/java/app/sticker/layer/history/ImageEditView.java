package app.sticker.layer.history;

import app.ui.session.Session;

/**
 * The sessions of the edit's fixed presenters: the base picture, the lock and the background.
 * While available is set, hidden layer groups keep their presenters.
 */
public class ImageEditView {
    public static boolean available;
    public final Session baseRequest = new Session();
    public final Session lockRequest = new Session();
    public final Session backgroundRequest = new Session();

    public static boolean isAvailable() {
        return available;
    }

    public Session getBaseRequest() {
        return baseRequest;
    }

    public Session isLocked() {
        return lockRequest;
    }

    public Session getBackgroundRequest() {
        return backgroundRequest;
    }
}
