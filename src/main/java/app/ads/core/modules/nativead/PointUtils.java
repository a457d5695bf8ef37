package app.ads.core.modules.nativead;

/** Ad points by name, to the analytics tracker. */
public final class PointUtils {
    private PointUtils() {
    }

    public static void record(String name) {
        app.ads.nativead.PointUtils.logEvent(name);
    }
}
