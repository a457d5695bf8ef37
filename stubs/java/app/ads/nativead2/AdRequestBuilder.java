package app.ads.nativead2;

import sdk.mediation.api.source.SourceType;

/** Stand-in for the mediation SDK's native-ad request: source, count, timeout in seconds. */
public final class AdRequestBuilder {
    public final SourceType source;
    public final int count;
    public final int timeoutSeconds;

    private AdRequestBuilder(Builder b) {
        this.source = b.source;
        this.count = b.count;
        this.timeoutSeconds = b.timeout;
    }

    public static final class Builder {
        private final SourceType source;
        private int count = 1;
        private int timeout;

        public Builder(SourceType source) {
            this.source = source;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdRequestBuilder build() {
            return new AdRequestBuilder(this);
        }
    }
}
