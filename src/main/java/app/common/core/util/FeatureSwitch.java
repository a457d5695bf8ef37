package app.common.core.util;

/**
 * Features that belong to one brand build of the app. This build is the plain one, so no brand
 * feature is on.
 */
public final class FeatureSwitch {
    public enum Feature {
        NIPAI
    }

    /** The brand of this build; none. */
    private static final String BRAND = "";

    private FeatureSwitch() {
    }

    public static boolean isEnabled(Feature feature) {
        return feature.name().equalsIgnoreCase(BRAND);
    }
}
