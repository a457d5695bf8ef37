package app.capture.core.session.result.data;

/** A capture kept in memory for its result page: the picture's bytes and how to render them. */
public class BaseFragment {
    private final byte[] bytes;
    private final CaptureOptions options;

    public BaseFragment(byte[] bytes, CaptureOptions options) {
        this.bytes = bytes;
        this.options = options;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public CaptureOptions getOptions() {
        return options;
    }
}
