package app.ad.loader;

import guard.runtime.system.text.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

import app.ads.nativead.loader.AdConfig;

/**
 * 广告请求配置，构造时校验字符串参数非空。
 */
public final class AdRequest extends AdConfig {

    public AdRequest(String adSourceId, String subSourceId, String placementId, long timeout, Long optionalTimeout) {
        Intrinsics.checkNotNullParameter(adSourceId, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(subSourceId, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(placementId, StringDecoder.decode(""));
        super(adSourceId, subSourceId, placementId, timeout, optionalTimeout);
    }
}
