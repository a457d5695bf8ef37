/*
 * Sends rewarded-ad group events by name through PointUtils.logEvent to the analytics tracker.
 */
package app.ads.nativead;

/** Rewarded-ad group events. */
public final class RewardGroupStore {
    private RewardGroupStore() {
    }

    public static void sendEvent(String name) {
        PointUtils.logEvent(name);
    }
}
