package app.ads.sdk.adapter;

import app.ads.nativead.adapter.config.SplashAdConfig;
import app.ads.nativead.loader.controller.BaseAdController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The end of a splash request: the loaded ad to onComplete, or onError when none came. */
final class BaseFragment$6 extends BaseFragment$2<BaseAdController<SplashAdConfig>> {
    BaseFragment$6(Function1<? super BaseAdController<SplashAdConfig>, Unit> onComplete, Function0<Unit> onError) {
        super(onComplete, onError);
    }
}
