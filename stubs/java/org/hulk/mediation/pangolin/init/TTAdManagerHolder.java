package org.hulk.mediation.pangolin.init;

/** Stand-in for the Pangle ad network holder of the mediation SDK: keeps the personal-ads switch. */
public final class TTAdManagerHolder {
    private static volatile boolean personalAds;

    private TTAdManagerHolder() {
    }

    public static void setPersonalAdsStatus(boolean open) {
        personalAds = open;
    }

    public static boolean getPersonalAdsStatus() {
        return personalAds;
    }
}
