package app.ads.nativead.loader;

/** Conversions of the request settings. */
public final class AdRequests {
    private AdRequests() {
    }

    public static final class Timeouts {
        /** A timeout in milliseconds as whole seconds, for the events. */
        public static final Timeouts converter = new Timeouts();

        private Timeouts() {
        }

        public Long convert(long millis) {
            return millis / 1000L;
        }
    }
}
