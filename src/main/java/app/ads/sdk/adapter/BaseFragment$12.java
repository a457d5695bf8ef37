package app.ads.sdk.adapter;

import app.ads.mediation.loader.MediationAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The end of a full-screen request: the loaded ad to onComplete, or onError when none came. */
final class BaseFragment$12 implements Function1<MediationAdLoader, Unit> {
    private final Function1<? super MediationAdLoader, Unit> onComplete;
    private final Function0<Unit> onError;

    BaseFragment$12(Function1<? super MediationAdLoader, Unit> onComplete, Function0<Unit> onError) {
        this.onComplete = onComplete;
        this.onError = onError;
    }

    @Override
    public Unit invoke(MediationAdLoader ad) {
        if (ad != null) {
            onComplete.invoke(ad);
        } else {
            onError.invoke();
        }
        return Unit.INSTANCE;
    }
}
