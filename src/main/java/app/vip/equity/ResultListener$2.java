/*
 * Buys one goods item in a coroutine. State 0 asks VipRepository on the IO dispatcher for a prepay
 * id, passing the goods id, the source as text, the pay-mode flag and the bound goods id, or an
 * empty string when that id is null; state 1 takes the resumed value. Any failure becomes a null
 * id. A null or empty id shows the order-failed toast and reports IAPResult.fail. Otherwise
 * IAPPlugin.pay runs: a successful payment starts PurchaseTask, and any other pay result goes to
 * the callback unchanged. The callback may be null throughout.
 */
package app.vip.equity;

import android.content.Context;

import com.chaos.plugin.iap.IAPPlugin;
import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;

import app.camera.prefs.VipRepository;
import app.ui.widget.toast.ToastUtils;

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
 * The purchase task: a payment order is asked of the VIP server (on the IO dispatcher, cyclic with
 * its bound goods where the goods has a pay mode), then paid through the billing SDK; a paid order
 * runs the after-purchase task, anything else goes back to the page as it came.
 */
public final class ResultListener$2 extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context context;
    public final IAPCommonApi.IAPCallback callback;
    public final ResultListener presenter;
    /**
     * Sent to the server as its decimal text, so 3 becomes "3".
     */
    public final int source;
    public final String goodsId;
    public final boolean hasPayMode;
    public final String bindGoodsId;
    /**
     * Used only by PurchaseTask; the order request uses bindGoodsId instead.
     */
    public final boolean hasBindGoods;
    public int label;

    public ResultListener$2(Context context, IAPCommonApi.IAPCallback callback, ResultListener presenter, int source,
                            String goodsId, boolean hasPayMode, String bindGoodsId, boolean hasBindGoods,
                            Continuation<?> completion) {
        super(2, (Continuation) completion);
        this.context = context;
        this.callback = callback;
        this.presenter = presenter;
        this.source = source;
        this.goodsId = goodsId;
        this.hasPayMode = hasPayMode;
        this.bindGoodsId = bindGoodsId;
        this.hasBindGoods = hasBindGoods;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set first, so a suspended call resumes into case 1.
                label = 1;
                try {
                    result = BuildersKt.withContext(Dispatchers.getIO(),
                            (Function2<CoroutineScope, Continuation<? super String>, Object>)
                                    (scope, cont) -> VipRepository.INSTANCE.requestPayment(goodsId,
                                            String.valueOf(source), hasPayMode, bindGoodsId == null ? "" : bindGoodsId),
                            this);
                } catch (Exception e) {
                    // A failure here is not reported on the spot; the null result falls through to
                    // the empty-id check below.
                    result = null;
                }
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                try {
                    ResultKt.throwOnFailure(result);
                } catch (Exception e) {
                    // In the same way, a failed resumed result becomes null instead of being
                    // thrown.
                    result = null;
                }
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        String prepayId = (String) result;
        // An empty id counts as no order, the same as null.
        if (prepayId == null || prepayId.isEmpty()) {
            String message = context.getString(com.solnotra.cameraaccts.R.string.vip_order_failed);
            ToastUtils.show(context, message);
            if (callback != null) {
                // The callback gets the same localized message that the toast shows.
                callback.onResult(IAPResult.fail(message));
            }
            return Unit.INSTANCE;
        }
        // The pay result comes back through this listener after invokeSuspend has already
        // returned, so the task does not wait for the payment.
        IAPPlugin.pay(context, prepayId, payResult -> {
            if (payResult.isSuccess()) {
                // Only a successful payment runs PurchaseTask, which gets the bind flag, goods id,
                // presenter and callback.
                new PurchaseTask(context, hasBindGoods, goodsId, presenter, callback).invoke();
            } else if (callback != null) {
                callback.onResult(payResult);
            }
        });
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies every captured value into a new instance that starts at label 0.
        return (Continuation<Unit>) (Continuation) new ResultListener$2(context, callback, presenter, source, goodsId,
                hasPayMode, bindGoodsId, hasBindGoods, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ResultListener$2) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }
}
