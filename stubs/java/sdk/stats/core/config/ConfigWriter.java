package sdk.stats.core.config;

/** Stand-in for the stats SDK's consent switch: it notes that the user agreed. */
public final class ConfigWriter {
    private static volatile String agreedTag;

    private ConfigWriter() {
    }

    public static void markAgreed(String tag) {
        agreedTag = tag;
    }
}
