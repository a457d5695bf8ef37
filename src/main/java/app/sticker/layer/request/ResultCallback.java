package app.sticker.layer.request;

import app.ui.session.Session;

/**
 * The result of a layer's presenter, kept under the id of the session it was made for. A callback
 * whose result was not replaced is its own result.
 */
public class ResultCallback {
    public final Session request;
    public ResultCallback result;

    public ResultCallback(Session request) {
        this.request = request;
    }

    public ResultCallback getResult() {
        return result == null ? this : result;
    }
}
