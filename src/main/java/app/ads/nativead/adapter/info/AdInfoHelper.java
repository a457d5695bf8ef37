package app.ads.nativead.adapter.info;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;

/** What the reports tell of a GroMore ad: its network and price (none known for a splash or native ad). */
public final class AdInfoHelper {
    private AdInfoHelper() {
    }

    public static String getNetworkName(GMSplashAd ad) {
        return "gromore";
    }

    public static Double getEcpm(GMSplashAd ad) {
        return null;
    }

    public static String getNetworkName(GMNativeAd ad) {
        return "gromore";
    }

    public static Double getEcpm(GMNativeAd ad) {
        return null;
    }
}
