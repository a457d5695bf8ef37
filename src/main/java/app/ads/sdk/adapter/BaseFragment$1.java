package app.ads.sdk.adapter;

import app.ads.sdk.adapter.model.BannerAdConfig;
import app.ads.splash.banner.AbstractBannerAd;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The end of a slot banner request: the loaded ad to onComplete, or onError when none came. */
final class BaseFragment$1 extends BaseFragment$2<AbstractBannerAd<BannerAdConfig>> {
    BaseFragment$1(Function1<? super AbstractBannerAd<BannerAdConfig>, Unit> onComplete, Function0<Unit> onError) {
        super(onComplete, onError);
    }
}
