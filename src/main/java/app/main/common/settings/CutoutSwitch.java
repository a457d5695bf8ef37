package app.main.common.settings;

import app.config.pref.DefaultPrefs;

/**
 * The setting that turns the cutout editor's guides off (off until set).
 */
public final class CutoutSwitch {
    private CutoutSwitch() {
    }

    public static boolean isEnabled() {
        return DefaultPrefs.getBoolean("key_cutout_guide_switch", false);
    }
}
