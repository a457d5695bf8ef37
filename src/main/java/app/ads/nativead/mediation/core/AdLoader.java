package app.ads.nativead.mediation.core;

import app.ads.splash.banner.BannerRequest;

/** The request settings of a GroMore native ad (priority, network, position, timeout, price). */
public class AdLoader extends BannerRequest {

    public AdLoader(String priority, String adNetworkName, String posId, long timeout, Long gold) {
        super(priority, adNetworkName, posId, timeout, gold);
    }
}
