/*
 * Two static flag checks, each of which returns false unconditionally.
 */
package app.config.fallback;

public class FallbackFlags {
    public static boolean isDisabled() {
        return false;
    }

    public static boolean isGatedFeatureThree() {
        return false;
    }
}
