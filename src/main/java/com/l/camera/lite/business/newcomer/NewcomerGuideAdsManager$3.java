/*
 * Wraps a callback so that each invocation first reports an update to RequestFactory for the given
 * key, type and interval, and then runs the callback.
 */
package com.l.camera.lite.business.newcomer;

import adapter.nativead.RequestFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NewcomerGuideAdsManager$3 extends Lambda implements Function0 {
    public final Function0<Unit> $callback;
    public final long $interval;
    public final String $key;
    public final String $type;

    @Override
    public Object invoke() {
        dispatch();
        return Unit.INSTANCE;
    }

    public final void dispatch() {
        // The key is passed as both the first and third argument.
        RequestFactory.INSTANCE.dispatchUpdate(this.$key, this.$type, this.$key, this.$interval);
        // This runs only after dispatchUpdate returns, so the update is always reported before the
        // callback.
        this.$callback.invoke();
    }

    public NewcomerGuideAdsManager$3(String key, String type, long interval, Function0<Unit> callback) {
        super(0);
        this.$key = key;
        this.$type = type;
        this.$interval = interval;
        this.$callback = callback;
    }
}
