package org.hulk.mediation.core;

import lib.prefs.base.PrefsReader;

/**
 * Stand-in for the mediation SDK's ad switches: a slot is OFF when the cloud settings
 * (cloud_config.prop) say "adSwitch.SLOT=off", else ON.
 */
public final class AdSwitch {
    public enum State { ON, OFF }

    private AdSwitch() {
    }

    public static State ޑޏޥޥޑޏ(String slot) {
        String value = PrefsReader.getString("cloud_config.prop", "adSwitch." + slot, null);
        return "off".equalsIgnoreCase(value) ? State.OFF : State.ON;
    }
}
