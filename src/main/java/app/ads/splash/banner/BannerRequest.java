package app.ads.splash.banner;

import guard.runtime.system.text.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

import app.ads.nativead.loader.AdConfig;

/**
 * Configuration of a banner ad request.
 */
public class BannerRequest extends AdConfig {


    public BannerRequest(String priority, String adNetworkName, String posId, long timeout, Long gold) {
        super(requireParam(priority, StringDecoder.decode("")),
                requireParam(adNetworkName, StringDecoder.decode("")),
                requireParam(posId, StringDecoder.decode("")),
                timeout, gold);
    }

    /** Checks a parameter for null before it is handed to the super constructor. */
    private static <T> T requireParam(T value, String name) {
        Intrinsics.checkNotNull(value, name);
        return value;
    }



}
