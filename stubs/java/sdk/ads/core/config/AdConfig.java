package sdk.ads.core.config;

/** Stand-in for the ad SDK's start-up settings: network check, flag and start delay in seconds. */
public final class AdConfig {
    public interface NetworkListener {
        boolean isOnline();
    }

    public final NetworkListener listener;
    public final boolean flag;
    public final int delaySeconds;

    private AdConfig(Builder b) {
        this.listener = b.listener;
        this.flag = b.flag;
        this.delaySeconds = b.delay;
    }

    public static final class Builder {
        private NetworkListener listener;
        private boolean flag;
        private int delay;

        public Builder setListener(NetworkListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
