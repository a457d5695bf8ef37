package sdk.mediation.common.loader;

/** Stand-in for the interstitial SDK's request settings (platform, deep-link support). */
public final class AdLoader {
    public final String platform;
    public final boolean supportDeepLink;

    private AdLoader(Builder builder) {
        platform = builder.platform;
        supportDeepLink = builder.supportDeepLink;
    }

    public static final class Builder {
        private final String platform;
        private boolean supportDeepLink;

        public Builder(String platform) {
            this.platform = platform;
        }

        public Builder setSupportDeepLink(boolean support) {
            supportDeepLink = support;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
