package app.ads.sdk.adapter;

import app.ad.loader.AdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The end of a batch request: the loaded ad to onComplete, or onError when none came. */
final class BaseFragment$2 implements Function1<AdLoader, Unit> {
    private final Function1<? super AdLoader, Unit> onComplete;
    private final Function0<Unit> onError;

    BaseFragment$2(Function1<? super AdLoader, Unit> onComplete, Function0<Unit> onError) {
        this.onComplete = onComplete;
        this.onError = onError;
    }

    @Override
    public Unit invoke(AdLoader ad) {
        if (ad != null) {
            onComplete.invoke(ad);
        } else {
            onError.invoke();
        }
        return Unit.INSTANCE;
    }
}
