package app.ads.nativead;

/** Kinds of native ad placement. */
public final class AdTypes {
    private AdTypes() {
    }

    /** How a native ad sits among the content: FLOW is a cell in a list. */
    public enum DisplayMode {
        FLOW
    }
}
