/*
 * Runs the VIP rights and purchase flow for a page whose context comes from getRequestView. It
 * checks login, runs a background rights check, and on success reports whether the membership
 * counts as permanent. When the check fails, a main-thread handler retries it after growing
 * delays. Goods arrive through onGoodsFetched or onGoodsFailed and are cached in goodsList, which
 * answers fetchGods and feeds hasPayMode and getBindGoodsId during purchase. pollOnce is the
 * shared finishing step: it may open login, posts an event, then notifies either onComplete or
 * messageHandler depending on a remote flag.
 */
package app.vip.equity;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import cn.credit.account.login.ThirdLoginActivity;

import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;
import com.filter.camera.common.pref.CommonSharedPrefs;
import com.filter.camera.lite.utils.GoodsExtra;
import com.filter.camera.lite.utils.VipGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.iap.web.ui.fragment.contract.CloudinaryUtil;

import app.core.common.mvp.contract.IPresenter;
import app.core.common.mvp.contract.RequestView;
import app.core.common.mvp.contract.base.ResultCallback;
import app.ui.widget.toast.ToastUtils;
import app.camera.core.session.SessionStore;
import guard.runtime.system.text.StringDecoder;
import app.config.remote.RemoteFlags;
import app.camera.prefs.PermissionEventBus;
import app.camera.prefs.VipStatus;
import app.iap.router.DeepLinkRouter;
import app.iap.router.RouterRegistry;
import app.iap.web.fragment.vip.LayerFactory;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import lib.context.core.AppContextHolder;

/**
 * VIP 权益相关逻辑
 * 包含：登录校验 -> 查询权益状态 -> 失败后延时重试 -> 唤起支付
 */
public final class ResultListener extends ResultCallback implements IPresenter {

    /**
     * Held only through getView and setView here; no method in this class calls onUpdate on it.
     */
    public AbstractRequest view;

    /**
     * Called by pollOnce at the end of a check, but only when RemoteFlags.getModeA() is not 2.
     */
    public Function0<Unit> onComplete;

    /**
     * Counts how many delayed retries setLoading has queued since the last success, from 0 to 2.
     * On the fourth failure it falls back to cached status and resets to 0.
     */
    public int pollCount = 0;
    /**
     * Read and written only through the static access methods below.
     */
    public int pollState = 0;
    /**
     * Set to true once by onPurchaseResult and never cleared in this class. After that, purchase
     * refuses every request.
     */
    public boolean isPermanent = false;

    public IAPCommonApi.IAPCallback pendingCallback;

    /**
     * Stays null until goods are fetched. While null, fetchGods parks its callback and the goods
     * lookups return false or "".
     */
    public List<VipGoods> goodsList;

    /**
     * Bound to the main looper in the constructor, so delayed retry messages and the login message
     * are handled on the UI thread.
     */
    public final ResultListener$5 handler;

    public interface AbstractRequest {
        void onUpdate(String goodsId);
    }

    /** Hears the VIP status after a check, where the page is told instead of retried (mode 2). */
    public interface MessageHandler {
        void onMessage(String value);
    }

    public MessageHandler messageHandler;

    public IAPCommonApi.IAPCallback goodsCallback;

    /**
     * Registering a handler only matters when the remote mode is 2, because pollOnce then reports
     * to it instead of onComplete.
     */
    public final void onReady(MessageHandler handler) {
        messageHandler = handler;
    }

    // The store page asks for the goods: answered at once when they are here, else once fetched.
    public final void fetchGods(IAPCommonApi.IAPCallback callback) {
        // Only one waiting callback is kept. A second call before the goods arrive replaces the
        // first, which is then never answered.
        if (goodsList != null) {
            callback.onResult(IAPResult.success(goodsResult(goodsList)));
            return;
        }
        goodsCallback = callback;
    }

    public final void refreshGods() {
        launchCheckTask();
    }

    /**
     * Caches the goods, answers the parked fetchGods callback once and clears it so it cannot fire
     * twice, then passes the goods to the page when it is a CloudinaryUtil.
     */
    public final void onGoodsFetched(List<VipGoods> goods) {
        goodsList = goods;
        if (goodsCallback != null) {
            goodsCallback.onResult(IAPResult.success(goodsResult(goods)));
            goodsCallback = null;
        }
        RequestView requestView = getRequestView();
        if (requestView instanceof CloudinaryUtil) {
            ((CloudinaryUtil) requestView).onGoodsLoaded(goods);
        }
    }

    /**
     * goodsList is left as it was, so if it is still null, a later fetchGods call parks again and
     * waits for the next fetch.
     */
    public final void onGoodsFailed() {
        if (goodsCallback != null) {
            goodsCallback.onResult(IAPResult.fail(""));
            goodsCallback = null;
        }
        RequestView requestView = getRequestView();
        if (requestView instanceof CloudinaryUtil) {
            ((CloudinaryUtil) requestView).onNetworkRetry();
        }
    }

    /**
     * Builds one JSON object per goods item with five fields and returns the array as a string
     * under the key "goods". A JSONException is rethrown unchecked.
     */
    private static HashMap<String, Object> goodsResult(List<VipGoods> goods) {
        JSONArray list = new JSONArray();
        for (VipGoods item : goods) {
            try {
                list.put(new JSONObject().put("goodsId", item.goodsId).put("goodsName", item.goodsName)
                        .put("price", item.price).put("oriPrice", item.oriPrice).put("days", item.days));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("goods", list.toString());
        return result;
    }

    public ResultListener() {
        super();
        new ArrayList<>();
        // Registers a DeepLinkRouter with the shared RouterRegistry each time a presenter is
        // built.
        RouterRegistry.INSTANCE.register(new DeepLinkRouter() {});
        handler = new ResultListener$5(this, Looper.getMainLooper());
    }

    /**
     * Static accessors through which the helper task and handler classes read and change this
     * presenter's polling state and call its private steps.
     */
    public static final void access$setPollCount$p(ResultListener presenter, int value) {
        presenter.pollCount = value;
    }

    public static final void access$setGoodsList$p(ResultListener presenter, List list) {
        presenter.goodsList = list;
    }

    public static final void access$pollOnce(ResultListener presenter, int status, long expireTime) {
        presenter.pollOnce(status, expireTime);
    }

    public static final ResultListener$5 access$getHandler$p(ResultListener presenter) {
        return presenter.handler;
    }

    public static final int access$getPollState$p(ResultListener presenter) {
        return presenter.pollState;
    }

    public static final void access$launchCheckTask(ResultListener presenter) {
        presenter.launchCheckTask();
    }

    public static final void access$setPollState$p(ResultListener presenter, int value) {
        presenter.pollState = value;
    }

    public static final void access$onPurchaseResult(ResultListener presenter,
            VipStatus status, IAPCommonApi.IAPCallback callback) {
        presenter.onPurchaseResult(status, callback);
    }

    public static void checkRights$default(ResultListener presenter, boolean isPaid,
            IAPCommonApi.IAPCallback callback, int mask, Object marker) {
        // Bit 2 of mask set means the caller gave no callback, so null is passed. For example,
        // mask 2 gives checkRights(isPaid, null).
        presenter.checkRights(isPaid, (mask & 2) != 0 ? null : callback);
    }

    public static final void access$setLoading(ResultListener presenter, boolean isPaid) {
        presenter.setLoading(isPaid);
    }

    @Override
    public void release() {
        super.release();
        // Drops every queued retry and login message, so no delayed check runs against a released
        // page.
        handler.removeCallbacksAndMessages(null);
    }

    public final AbstractRequest getView() {
        return view;
    }

    public final void setView(AbstractRequest view) {
        this.view = view;
    }

    public void checkLogin() {
        RequestView requestView = getRequestView();
        Context context;
        if (requestView == null) {
            context = null;
        } else {
            context = requestView.getContext();
        }
        // Without a page context nothing happens, and no check or message is queued.
        if (context == null) {
            return;
        }
        // The flag reads true by default, so the first call posts an immediate message with arg1
        // 2000 and then stores false. Every later call goes straight to launchCheckTask.
        if (CommonSharedPrefs.getBoolean(StringDecoder.decode(""), context,
                StringDecoder.decode(""), true)) {
            Message message = Message.obtain();
            message.arg1 = 2000;
            handler.sendMessage(message);
            CommonSharedPrefs.putBoolean(StringDecoder.decode(""), context,
                    StringDecoder.decode(""), false);
        } else {
            launchCheckTask();
        }
    }

    public final IAPCommonApi.IAPCallback getPendingCallback() {
        return pendingCallback;
    }

    public final void setPendingCallback(IAPCommonApi.IAPCallback callback) {
        pendingCallback = callback;
    }

    public final void checkRights(final boolean isPaid, final IAPCommonApi.IAPCallback callback) {
        RequestView requestView = getRequestView();
        Context context;
        if (requestView == null) {
            context = null;
        } else {
            context = requestView.getContext();
        }
        // Returns quietly when there is no context. A logged-out user gets a toast instead, and in
        // neither case is the callback answered.
        if (context == null) {
            return;
        }

        if (!SessionStore.INSTANCE.isLoggedIn()) {
            ToastUtils.show(context, AppContextHolder.getContext().getString(com.solnotra.cameraaccts.R.string.asg));
            return;
        }

        @DebugMetadata(c = "com.bramerel.edit.free.vip.presenter.VipEquityPresenter$checkRights$1", f = "VipEquityPresenter.kt", l = 525, m = "invokeSuspend")
        final class CheckRightsTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public int label;

            @Override
            public final Object invokeSuspend(Object result) {
                Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
                switch (label) {
                    case 0:
                        ResultKt.throwOnFailure(result);
                        try {
                            ResultListener$4$1 block = new ResultListener$4$1(null);
                            label = 1;
                            // Runs the status query on the IO dispatcher. If it suspends, this
                            // method returns and is re-entered later with label 1.
                            result = BuildersKt.withContext(Dispatchers.getIO(), block, this);
                            if (result == suspended) {
                                return suspended;
                            }
                        } catch (Exception e) {
                            ResultListener.access$setLoading(ResultListener.this, isPaid);
                            return Unit.INSTANCE;
                        }
                        break;
                    case 1:
                        try {
                            ResultKt.throwOnFailure(result);
                        } catch (Exception e) {
                            ResultListener.access$setLoading(ResultListener.this, isPaid);
                            return Unit.INSTANCE;
                        }
                        break;
                    default:
                        throw new IllegalStateException(StringDecoder.decode(""));
                }

                try {
                    VipStatus status = (VipStatus) result;
                    // Only status 1 counts as success. A null result or any other status is
                    // handled like a failure and goes to the retry schedule.
                    if (status != null && status.getStatus() == 1) {
                        ResultListener.access$onPurchaseResult(ResultListener.this, status, callback);
                        // Only paid checks go on to pollOnce; plain checks just report through the
                        // callback.
                        if (isPaid) {
                            ResultListener.access$pollOnce(ResultListener.this,
                                    status.getStatus(), status.getExpireTime());
                        }
                        // Success resets the retry counter, so the next failure starts again at
                        // the 10-second delay.
                        ResultListener.access$setPollCount$p(ResultListener.this, 0);
                        return Unit.INSTANCE;
                    }
                    ResultListener.access$setLoading(ResultListener.this, isPaid);
                    return Unit.INSTANCE;
                } catch (Exception e) {
                    ResultListener.access$setLoading(ResultListener.this, isPaid);
                }
                return Unit.INSTANCE;
            }

            public CheckRightsTask(Continuation<?> completion) {
                super(2, (Continuation) completion);
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                return (Continuation<Unit>) (Continuation) new CheckRightsTask(completion);
            }

            @Override
            public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                return ((CheckRightsTask) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
            }
        }
        launchTask(new CheckRightsTask(null));
    }

    public final void purchase(Context context, int source, String goodsId, IAPCommonApi.IAPCallback callback) {
        // Once permanent status is known, the purchase is refused with a toast and the callback,
        // if any, gets a failure carrying the same text.
        if (isPermanent) {
            ToastUtils.show(context, context.getString(com.solnotra.cameraaccts.R.string.bh));
            if (callback != null) {
                callback.onResult(IAPResult.fail(context.getString(com.solnotra.cameraaccts.R.string.bh)));
            }
            return;
        }
        boolean hasPayMode = hasPayMode(goodsId);
        String bindGoodsId = hasPayMode ? getBindGoodsId(goodsId) : null;
        boolean hasBindGoods;
        // Bound goods need both the special pay mode and a non-empty bind id. A matching item with
        // no extra gives "", so it counts as unbound.
        if (hasPayMode && bindGoodsId != null && bindGoodsId.length() > 0) {
            hasBindGoods = true;
        } else {
            hasBindGoods = false;
        }

        // A bound purchase that LayerFactory disallows shows a toast and returns without answering
        // the callback.
        if (hasBindGoods && !LayerFactory.INSTANCE.isAllowed(context, goodsId)) {
            ToastUtils.show(context, StringDecoder.decode(""));
            return;
        }
        launchTask(new ResultListener$2(context, callback, this, source, goodsId, hasPayMode, bindGoodsId, hasBindGoods, null));
    }

    public final void launchCheckTask() {
        RequestView requestView = getRequestView();
        Context context;
        if (requestView == null) {
            context = null;
        } else {
            context = requestView.getContext();
        }
        // Needs a page context, because the check task is built with it; with no context no task
        // starts.
        if (context == null) {
            return;
        }
        launchTask(new ResultListener$1(context, this, null));
    }

    /**
     * Reports a 0 or 1 flag to the callback. For example, an expiry five years (1825 days) ahead
     * stays under the limit and gives 0.
     */
    public final void onPurchaseResult(VipStatus status, IAPCommonApi.IAPCallback callback) {
        HashMap<String, Object> resultMap = new HashMap<>();
        // 剩余有效期超过 3650 天视为永久会员
        if (status.getExpireTime() - System.currentTimeMillis() > 315360000000L) {
            isPermanent = true;
            resultMap.put(StringDecoder.decode(""), 1);
        } else {
            resultMap.put(StringDecoder.decode(""), 0);
        }

        if (callback != null) {
            callback.onResult(IAPResult.success(resultMap));
        }
    }

    public final void setOnComplete(Function0<Unit> onComplete) {
        this.onComplete = onComplete;
    }

    /**
     * Queues a retry message with arg1 1000 and arg2 1 for a paid check or 2 otherwise.
     */
    public final void setLoading(boolean isPaid) {
        Message message = Message.obtain();
        message.arg1 = 1000;
        message.arg2 = isPaid ? 1 : 2;
        // 依次延时 10s、30s、60s 重试，之后改用本地缓存的状态
        switch (pollCount) {
            case 0:
                handler.sendMessageDelayed(message, 10000L);
                break;
            case 1:
                handler.sendMessageDelayed(message, 30000L);
                break;
            case 2:
                handler.sendMessageDelayed(message, 60000L);
                break;
            // After three delayed retries the cached status and timestamp are read from
            // preferences. A paid check finishes through pollOnce with them, and the counter
            // resets without being incremented.
            default:
                long cooldown = CommonSharedPrefs.getLong(StringDecoder.decode(""), AppContextHolder.getContext(),
                        StringDecoder.decode(""), 0L);
                int status = CommonSharedPrefs.getInt(StringDecoder.decode(""), AppContextHolder.getContext(),
                        StringDecoder.decode(""), 0);
                if (isPaid) {
                    pollOnce(status, cooldown);
                }

                pollCount = 0;
                return;
        }

        // Trace: pollCount 0 queues at 10 s and becomes 1, then 1 queues at 30 s and becomes 2,
        // then 2 queues at 60 s and becomes 3. The next call takes the default branch.
        pollCount += 1;
    }

    /**
     * True when any goods entry with this id has an extra whose payMode matches the expected
     * value. A null list or no match gives false.
     */
    public final boolean hasPayMode(String goodsId) {
        Iterable<VipGoods> goods = goodsList;
        if (goods != null) {
            for (VipGoods item : goods) {
                if (Intrinsics.areEqual(item.getGoodsId(), goodsId)) {
                    GoodsExtra extra = item.getExtra();
                    if (Intrinsics.areEqual(extra == null ? null : extra.getPayMode(), StringDecoder.decode(""))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the bind id from the first entry with this id that has an extra. Entries with the
     * same id but no extra are skipped, and "" is returned when nothing qualifies.
     */
    public final String getBindGoodsId(String goodsId) {
        Iterable<VipGoods> goods = goodsList;
        if (goods != null) {
            for (VipGoods item : goods) {
                if (Intrinsics.areEqual(item.getGoodsId(), goodsId)) {
                    GoodsExtra extra = item.getExtra();
                    if (extra == null) {
                        continue;
                    }
                    return extra.getBindGoodsId();
                }
            }
        }
        return "";
    }

    public final void pollOnce(int status, long expireTime) {
        // A status of 1 without a login opens the third-party login screen, unless remote mode is
        // 2. When no context exists at that point, the method returns before posting the event or
        // notifying anyone.
        if (status == 1 && !SessionStore.INSTANCE.isLoggedIn() && RemoteFlags.getModeA() != 2) {
            RequestView requestView = getRequestView();
            Context context;
            if (requestView == null) {
                context = null;
            } else {
                context = requestView.getContext();
            }
            if (context == null) {
                return;
            }

            ThirdLoginActivity.startActivity(context, StringDecoder.decode(""), true);
        }

        if (status == 1) {
            // Any status of 1 posts event code 6, whether or not login was opened.
            PermissionEventBus.post(new PermissionEventBus.AbstractRequest(6, null));
        }

        // Remote mode 2 sends the status as text, such as "1", to messageHandler. Any other mode
        // runs onComplete, and a missing listener is skipped.
        if (RemoteFlags.getModeA() != 2) {
            Function0<Unit> callback = onComplete;
            if (callback != null) {
                callback.invoke();
            }
        } else if (messageHandler != null) {
            messageHandler.onMessage(String.valueOf(status));
        }
    }
}
