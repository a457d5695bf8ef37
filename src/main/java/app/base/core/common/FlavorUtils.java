package app.base.core.common;

/** The brand builds of the app. This build is the plain one, of no brand. */
public final class FlavorUtils {
    public enum Flavor {
        NIPAI, HUAHAI
    }

    /** The brand of this build; none. */
    private static final Flavor CURRENT = null;

    private FlavorUtils() {
    }

    public static boolean isAnyOf(Flavor... flavors) {
        for (Flavor f : flavors) {
            if (f == CURRENT) return true;
        }
        return false;
    }
}
