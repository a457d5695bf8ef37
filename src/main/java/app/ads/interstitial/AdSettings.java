package app.ads.interstitial;

import org.hulk.mediation.core.AdSwitch;

/** Which ad slots are switched on in the ad settings. */
public final class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();

    public static AdSettings faces() {
        return INSTANCE;
    }

    public boolean isEnabled(int slot) {
        return AdSwitch.ޑޏޥޥޑޏ(String.valueOf(slot)) == AdSwitch.State.ON;
    }
}
