package app.ads.sdk.adapter.model;

/** A banner slot of a page: the source key its native requests go under. */
public final class AdSlot {
    public final String sourceKey;

    public AdSlot(String sourceKey) {
        this.sourceKey = sourceKey;
    }
}
