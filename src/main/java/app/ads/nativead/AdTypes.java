package app.ads.nativead;

/** How a native ad is laid out. */
public final class AdTypes {
    private AdTypes() {
    }

    public enum DisplayMode {
        FLOW
    }
}
