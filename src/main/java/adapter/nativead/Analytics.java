package adapter.nativead;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;

/** The texts of a self-rendered native ad, as its layout shows them. */
public final class Analytics {
    public final GMNativeAd ad;

    private Analytics(GMNativeAd ad) {
        this.ad = ad;
    }

    public static Analytics wrap(GMNativeAd ad) {
        return new Analytics(ad);
    }

    public String getTitle() {
        return ad.getTitle();
    }

    public String getDescription() {
        return ad.getDescription();
    }
}
