package app.photo.core.newphoto.loader;

/** What the start message made, handed to every later message. */
public class ResultCallback {
    private final Object result;

    public ResultCallback(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
