/*
 * Runs as a coroutine state machine driven by label. State 0 starts the goods fetch on the IO
 * dispatcher and may suspend, and state 1 picks up the result on resume. Both paths flatten the
 * groups into one goods list for the presenter, and then, for a signed-in user, ask the presenter
 * to check rights with its pending callback. A failed fetch goes to onGoodsFailed instead.
 */
package app.vip.equity;

import android.content.Context;

import com.filter.camera.lite.utils.VipGoods;
import com.filter.camera.lite.utils.VipGoodsGroup;

import java.util.ArrayList;
import java.util.List;

import app.camera.core.session.SessionStore;
import app.camera.prefs.VipRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * The check task: the goods are fetched (on the IO dispatcher) and handed to the presenter; a signed-in
 * user's VIP rights are checked next.
 */
public final class ResultListener$1 extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context context;
    public final ResultListener presenter;
    /**
     * Records progress: 0 before the first run, 1 once the IO call has been started.
     */
    public int label;

    public ResultListener$1(Context context, ResultListener presenter, Continuation<?> completion) {
        super(2, (Continuation) completion);
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before withContext, so a suspended call resumes into case 1 with the fetched
                // value in result.
                label = 1;
                try {
                    result = BuildersKt.withContext(Dispatchers.getIO(),
                            (Function2<CoroutineScope, Continuation<? super List<VipGoodsGroup>>, Object>)
                                    (scope, cont) -> VipRepository.INSTANCE.fetchGoodsGroups(), this);
                } catch (Exception e) {
                    // A failure while starting the fetch is reported and ends the task, so no
                    // goods list and no rights check follow.
                    presenter.onGoodsFailed();
                    return Unit.INSTANCE;
                }
                // The marker means the IO work is still running; returning it lets the coroutine
                // machinery resume this object later.
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                try {
                    // On resume, a failed result is rethrown here and reported through
                    // onGoodsFailed, just as in case 0.
                    ResultKt.throwOnFailure(result);
                } catch (Exception e) {
                    presenter.onGoodsFailed();
                    return Unit.INSTANCE;
                }
                break;
            default:
                // Any other label means the object was resumed without a fresh start.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        List<VipGoods> goods = new ArrayList<>();
        List<VipGoodsGroup> groups = (List<VipGoodsGroup>) result;
        // Null groups, null entries and groups with null goods are skipped, so the presenter
        // always gets a list, empty when nothing came; groups A with 2 goods, null, and B with 3
        // goods give 5 goods, A's first.
        if (groups != null) {
            for (VipGoodsGroup group : groups) {
                if (group != null && group.goods != null) {
                    goods.addAll(group.goods);
                }
            }
        }
        presenter.onGoodsFetched(goods);
        // The rights check comes after onGoodsFetched and only for a signed-in user; its first
        // argument is always false here.
        if (SessionStore.INSTANCE.isLoggedIn()) {
            presenter.checkRights(false, presenter.getPendingCallback());
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Makes a new instance at label 0, so each invoke runs the task from the start.
        return (Continuation<Unit>) (Continuation) new ResultListener$1(context, presenter, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ResultListener$1) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }
}
