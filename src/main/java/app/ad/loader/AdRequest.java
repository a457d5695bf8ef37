package app.ad.loader;

import shared.util.strings.codec.StringDecoder;

import runtime.jvm.internal.Preconditions2;

import app.ads.nativead.loader.AdConfig;

/**
 * 广告请求配置，构造时校验字符串参数非空。
 */
public final class AdRequest extends AdConfig {

    public AdRequest(String adSourceId, String subSourceId, String placementId, long timeout, Long optionalTimeout) {
        Preconditions2.checkNotNullParameter(adSourceId, StringDecoder.decode(""));
        Preconditions2.checkNotNullParameter(subSourceId, StringDecoder.decode(""));
        Preconditions2.checkNotNullParameter(placementId, StringDecoder.decode(""));
        super(adSourceId, subSourceId, placementId, timeout, optionalTimeout);
    }
}
