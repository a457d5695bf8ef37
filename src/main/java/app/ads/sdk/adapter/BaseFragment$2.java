package app.ads.sdk.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The end of a request: the loaded ad to onComplete, or onError when none came. Batch requests
 * use it as it is; the full-screen ($12), slot banner ($1) and splash ($6) ends extend it.
 */
class BaseFragment$2<T> implements Function1<T, Unit> {
    private final Function1<? super T, Unit> onComplete;
    private final Function0<Unit> onError;

    BaseFragment$2(Function1<? super T, Unit> onComplete, Function0<Unit> onError) {
        this.onComplete = onComplete;
        this.onError = onError;
    }

    @Override
    public Unit invoke(T ad) {
        if (ad != null) {
            onComplete.invoke(ad);
        } else {
            onError.invoke();
        }
        return Unit.INSTANCE;
    }
}
