package app.iap.web.fragment.listener;

/** What a guide popup shows: its text, and whether a tap on it closes it (the default). */
public final class ShowConfig {
    public final String text;
    public final boolean closeOnTap;

    public ShowConfig(String text, boolean closeOnTap) {
        this.text = text;
        this.closeOnTap = closeOnTap;
    }

    public ShowConfig(String text, boolean closeOnTap, int mask, Object marker) {
        this(text, (mask & 2) != 0 || closeOnTap);
    }
}
