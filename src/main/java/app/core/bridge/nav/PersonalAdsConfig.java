/*
 * Thin static wrapper that reads and writes the personal ads flag held by TTAdManagerHolder;
 * defaultPersonalAdsStatus always returns false.
 */
package app.core.bridge.nav;

import org.hulk.mediation.pangolin.init.TTAdManagerHolder;

public class PersonalAdsConfig {

    public static void setPersonalAds(boolean isOpen) {
        TTAdManagerHolder.setPersonalAdsStatus(isOpen);
    }

    public static boolean isPersonalAds() {
        return TTAdManagerHolder.getPersonalAdsStatus();
    }

    public static boolean defaultPersonalAdsStatus() {
        return false;
    }
}
