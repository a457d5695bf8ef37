/*
 * Typed accessors over stored settings read through PrefsReader, each with its own key and
 * default. Boolean flags compare the stored int with 1 or 0. Most numeric getters swap
 * out-of-range values for a fixed default, and some flags check AppContextHolder.isReady() before
 * reading. The class has no fields of its own, and a few flags return constants without reading
 * anything.
 */
package app.config.remote;

import lib.prefs.base.PrefsReader;
import lib.context.core.AppContextHolder;

public class RemoteFlags {
    /**
     * The test is != 0, so any nonzero stored value, such as 2 or -1, turns this flag on. The
     * flags below that test == 1 are on only when the stored value is exactly 1.
     */
    public static boolean isFeatureOneOn() {
        return PrefsReader.getInt("TakoaqR", 1) != 0;
    }
    public static boolean isFeatureTwoOn() {
        return PrefsReader.getInt("XEg5tv", 0) == 1;
    }
    public static String getStringConfigA() {
        return PrefsReader.getString("TagAuYJ", "");
    }
    public static String getStringConfigB() {
        return PrefsReader.getString("WaKJTZo", "");
    }
    public static String getStringConfigC() {
        return PrefsReader.getString("uGdcIOl", "");
    }
    /**
     * Delegates to isFixedFlagOn, which returns false without reading any stored value, so this is
     * false whatever is stored.
     */
    public static boolean isFeatureThreeOn() {
        return isFixedFlagOn();
    }
    public static String getStringConfigD() {
        return PrefsReader.getString("gGZTVGj", "");
    }
    public static boolean isFeatureFourOn() {
        return PrefsReader.getInt("ZjTxFh", 1) == 1;
    }
    public static boolean isFeatureFiveOn() {
        return PrefsReader.getInt("GHuQYcE", 0) == 1;
    }
    public static boolean isFeatureSixOn() {
        return PrefsReader.getInt("3afuLSj", 1) == 1;
    }
    /**
     * A null or empty stored value falls back to a fixed survey address, so callers always get a
     * non-empty string.
     */
    public static String getSurveyUrl() {
        String url = PrefsReader.getString("WHQLkCB", "");
        if (url == null || url.isEmpty()) {
            return "https://wj.qq.com/s2/11312483/37da";
        }
        return url;
    }
    public static boolean isFeatureSevenOn() {
        return PrefsReader.getInt("5Gm1GC4", 0) == 1;
    }
    public static boolean isFeatureEightOn() {
        return PrefsReader.getInt("LP1u5sH", 0) == 1;
    }
    /**
     * Read as a long with no range check, so a zero or negative stored value reaches callers
     * unchanged.
     */
    public static long getLongTimeoutMs() {
        return PrefsReader.getLong("HHgJzqb", 25000L);
    }
    /**
     * Values outside 1..999 become 7. A stored 0 or 1000 yields 7, and a stored 50 yields 50. The
     * int is widened to long on return.
     */
    public static long getSampleCount() {
        int val = PrefsReader.getInt("3maANl", 7);
        return (val < 1 || val > 999) ? 7L : val;
    }
    public static boolean isFeatureNineOn() {
        return PrefsReader.getInt("SGr2yGc", 1) != 0;
    }
    public static boolean isFeatureTenOn() {
        return PrefsReader.getInt("jHa0T7J", 1) == 1;
    }
    public static int getThresholdA() {
        return PrefsReader.getInt("rGx9gmk", 500);
    }
    /**
     * Only 0..10 pass through. A stored 11 or -1 collapses to 0, which is also the default.
     */
    public static int getMaxRetries() {
        int val = PrefsReader.getInt("3b2g9W", 0);
        return (val < 0 || val > 10) ? 0 : val;
    }
    public static boolean isFeatureElevenOn() {
        return PrefsReader.getInt("PHk9KuB", 0) == 1;
    }
    public static long getLongDelayMs() {
        return PrefsReader.getLong("PGhTK11", 3000L);
    }
    /**
     * Returns true while AppContextHolder is not ready, without touching the reader. Once it is
     * ready, the stored value decides, with a default of 1 (on).
     */
    public static boolean isGatedFeatureOne() {
        if (!AppContextHolder.isReady()) {
            return true;
        }
        return PrefsReader.getInt("WYG5vL", 1) == 1;
    }
    public static boolean isFeatureTwelveOn() {
        return PrefsReader.getInt("UGzNdIX", 1) != 0;
    }
    /**
     * Constant false; no stored key is consulted.
     */
    public static boolean isReservedFlagOn() {
        return false;
    }
    public static String getSurveyUrlAlt() {
        String url = PrefsReader.getString("OHvKPJx", "");
        if (url == null || url.isEmpty()) {
            return "https://wj.qq.com/s2/11312488/2ff8";
        }
        return url;
    }
    /**
     * Stored values below 1 are replaced by the caller's def, which is itself returned unchecked.
     * With def 0 and a stored -3, the result is 0. getPositiveIntB, C and D apply the same rule to
     * their own keys.
     */
    public static int getPositiveIntA(int def) {
        int val = PrefsReader.getInt("bPcwRgV", def);
        return val < 1 ? def : val;
    }
    public static boolean isFeatureThirteenOn() {
        return PrefsReader.getInt("gHua9iz", 0) == 1;
    }
    /**
     * Unlike isGatedFeatureOne, this returns false until the context is ready. isGatedFeatureFour
     * and isGatedFeatureFive follow the same pattern.
     */
    public static boolean isGatedFeatureTwo() {
        if (!AppContextHolder.isReady()) {
            return false;
        }
        return PrefsReader.getInt("EHo4KrP", 0) == 1;
    }
    public static boolean isFeatureFourteenOn() {
        return PrefsReader.getInt("tGwmPO7", 0) == 1;
    }
    public static int getTimeoutSec() {
        return PrefsReader.getInt("iHeqWUs", 10);
    }
    public static boolean isPlaceholderFlagOn() {
        return false;
    }
    public static boolean isFixedFlagOn() {
        return false;
    }
    public static int getPositiveIntB(int def) {
        int val = PrefsReader.getInt("vPLwcWs", def);
        return val < 1 ? def : val;
    }
    public static boolean isFeatureFifteenOn() {
        return PrefsReader.getInt("eaViyux", 0) == 1;
    }
    /**
     * Math.max sets only a lower bound: 0 or -5 become 1, while 5000 passes through.
     */
    public static int getMinimumCount() {
        int val = PrefsReader.getInt("XHJmDxN", 1);
        return Math.max(val, 1);
    }
    /**
     * Keeps 1..5000 and otherwise falls back to 3000, so a stored 6000 or 0 both yield 3000.
     */
    public static int getClampedTimeoutMs() {
        int val = PrefsReader.getInt("qa8Pcjd", 3000);
        return (val > 0 && val <= 5000) ? val : 3000;
    }
    /**
     * Returns readiness alone; no stored key is read.
     */
    public static boolean isGatedFeatureThree() {
        return AppContextHolder.isReady();
    }
    public static boolean isFeatureSixteenOn() {
        return PrefsReader.getInt("HG7oxq2", 1) == 1;
    }
    public static boolean isFeatureSeventeenOn() {
        return PrefsReader.getInt("vGrf3Dl", 0) == 1;
    }
    public static boolean isGatedFeatureFour() {
        if (!AppContextHolder.isReady()) {
            return false;
        }
        return PrefsReader.getInt("wHGbpxM", 0) == 1;
    }
    public static boolean isFeatureEighteenOn() {
        return PrefsReader.getInt("lPpx4Tg", 1) != 0;
    }
    public static boolean isFeatureNineteenOn() {
        return PrefsReader.getInt("eGPSBpn", 1) == 1;
    }
    public static boolean isFeatureTwentyOn() {
        return PrefsReader.getInt("FGOdcmw", 0) == 1;
    }
    public static boolean isGatedFeatureFive() {
        if (!AppContextHolder.isReady()) {
            return false;
        }
        return PrefsReader.getInt("yzlptL", 0) == 1;
    }
    public static boolean isFeatureTwentyOneOn() {
        return PrefsReader.getInt("La2vr74", 0) == 1;
    }
    public static int getPositiveIntD(int def) {
        int val = PrefsReader.getInt("FGF3DJ9", def);
        return val < 1 ? def : val;
    }
    public static boolean isFeatureTwentyTwoOn() {
        return PrefsReader.getInt("0aW48yn", 1) != 0;
    }
    public static int getPositiveIntC(int def) {
        int val = PrefsReader.getInt("sG0CU8x", def);
        return val < 1 ? def : val;
    }
    public static boolean isFeatureTwentyThreeOn() {
        return PrefsReader.getInt("GHKLrUi", 0) == 1;
    }
    /**
     * A zero or negative stored value falls back to 5; there is no upper bound.
     */
    public static int getRetryLimit() {
        int val = PrefsReader.getInt("g9mdv", 5);
        return val > 0 ? val : 5;
    }
    public static boolean isFeatureTwentyFourOn() {
        return PrefsReader.getInt("NHvcTrg", 0) == 1;
    }
    public static int getModeA() {
        return PrefsReader.getInt("PH4hfiy", 0);
    }
    public static String getContactInfo() {
        return PrefsReader.getString("7GuHGt4", "手机号:00000000000");
    }
    /**
     * Only 0, 1 or 2 survive; a stored 3 or -1 becomes 0.
     */
    public static int getLevel() {
        int val = PrefsReader.getInt("Oa8yJxG", 0);
        return (val >= 0 && val <= 2) ? val : 0;
    }
    /**
     * Anything outside 1..999 falls back to 4, so a stored 0 gives 4, not 0.
     */
    public static int getConcurrency() {
        int val = PrefsReader.getInt("CaAeOrM", 4);
        return (val < 1 || val > 999) ? 4 : val;
    }
    /**
     * Accepts 1..100; a stored 101 yields the default 10.
     */
    public static int getBatchSize() {
        int val = PrefsReader.getInt("SGbSLUq", 10);
        return (val < 1 || val > 100) ? 10 : val;
    }
    public static boolean isFeatureTwentySevenOn() {
        return PrefsReader.getInt("feature_27", 0) == 1;
    }
    public static boolean isEntryEnabled() {
        return PrefsReader.getInt("home_entry_enabled", 1) == 1;
    }
    /**
     * True only when the stored int is exactly 1; with the default 0 this returns false.
     */
    public static boolean isAvailable() {
        return PrefsReader.getInt("cutout_guide_off", 0) == 1;
    }
    public static boolean canStartFreeTrial() {
        return PrefsReader.getInt("free_trial_enabled", 0) == 1;
    }
    /**
     * Returns empty when unset; unlike the survey getters, it has no fallback address.
     */
    public static String getSplashImageUrl() {
        return PrefsReader.getString("splash_image_url", "");
    }
    public static boolean isSplashImagePreloadEnabled() {
        return PrefsReader.getInt("splash_image_preload", 0) == 1;
    }
}
