package app.ads.sdk.adapter;

import app.ads.mediation.loader.MediationAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The end of a full-screen request: the loaded ad to onComplete, or onError when none came. */
final class BaseFragment$12 extends BaseFragment$2<MediationAdLoader> {
    BaseFragment$12(Function1<? super MediationAdLoader, Unit> onComplete, Function0<Unit> onError) {
        super(onComplete, onError);
    }
}
