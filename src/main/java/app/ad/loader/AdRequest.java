/*
 * Builds an ad request by passing the source id, sub-source id, placement id and timeouts to
 * AdConfig. A null string throws NullPointerException; optionalTimeout may be null.
 */
package app.ad.loader;

import guard.runtime.system.text.StringDecoder;

import java.util.Objects;

import app.ads.nativead.loader.AdConfig;

/**
 * 广告请求配置，构造时校验字符串参数非空。
 */
public final class AdRequest extends AdConfig {

    public AdRequest(String adSourceId, String subSourceId, String placementId, long timeout, Long optionalTimeout) {
        super(Objects.requireNonNull(adSourceId, StringDecoder.decode("")),
                Objects.requireNonNull(subSourceId, StringDecoder.decode("")),
                Objects.requireNonNull(placementId, StringDecoder.decode("")), timeout, optionalTimeout);
    }
}
