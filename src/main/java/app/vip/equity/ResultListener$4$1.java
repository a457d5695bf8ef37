/*
 * A suspend lambda that returns the result of VipRepository's status check. create makes a fresh
 * copy bound to a new continuation, and invoke runs that copy with Unit as its first resume value.
 * There is no suspension point, so the check runs to completion on whichever dispatcher the caller
 * launched it on.
 */
package app.vip.equity;

import app.camera.prefs.VipRepository;
import app.camera.prefs.VipStatus;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The VIP status asked of the VIP server (on the IO dispatcher); null when not signed in or not verified. */
public final class ResultListener$4$1 extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super VipStatus>, Object> {

    public ResultListener$4$1(Continuation<?> completion) {
        // The arity is 2 because the lambda takes a CoroutineScope plus the continuation.
        super(2, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume value is rethrown here before any work is done.
        ResultKt.throwOnFailure(result);
        return VipRepository.INSTANCE.checkVipStatus();
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The scope argument is ignored because the block captures no state.
        return (Continuation<Unit>) (Continuation) new ResultListener$4$1(completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super VipStatus> completion) {
        return ((ResultListener$4$1) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }
}
