/*
 * Runs the follow-up steps after a successful purchase, packaged as a no-argument Kotlin function
 * object. When invoked, it initialises state with the context, optionally sets up a layer and
 * pushes the title to the listener's view, and records a tracking event with the title. It then
 * flags the session's VIP state, posts a message through the listener's handler, reports success
 * to the optional callback, and refreshes the request view. All inputs come from the constructor
 * and are final.
 */
package app.vip.equity;

import android.content.Context;
import android.os.Message;

import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;

import app.core.common.mvp.contract.RequestView;
import app.core.base.util.BaseFragment;
import guard.runtime.system.text.StringDecoder;
import common.kt.config.remote.tracking.EventTracker;
import app.camera.core.session.SessionStore;
import app.iap.web.fragment.vip.LayerFactory;
import app.iap.web.ui.fragment.support.IapWebFragmentSupport;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Extends Lambda so it can be passed wherever a Kotlin () -> Unit is expected.
 */
public final class PurchaseTask extends Lambda<Unit> implements Function0<Unit> {
    public final Context context;
    public final boolean withLayer;
    public final String title;
    public final ResultListener cacheManager;
    public final IAPCommonApi.IAPCallback callback;

    @Override
    public Unit invoke() {
        handlePurchaseSuccess();
        return Unit.INSTANCE;
    }

    public final void handlePurchaseSuccess() {
        BaseFragment.iconRes.init(context);
        // The layer setup and view update run only when withLayer is true; a null view from
        // getView is skipped.
        if (withLayer) {
            LayerFactory.INSTANCE.init(context, title);
            final ResultListener.AbstractRequest item = cacheManager.getView();
            if (item != null) item.onUpdate(title);
        }
        EventTracker.track(
                StringDecoder.items(""), null,
                StringDecoder.items(""), null, null, null,
                title, null, null, null, null, null, null, null, null,
                32698, null
        );
        SessionStore.INSTANCE.setVipDirty(true);
        // Message.obtain takes a message from the shared pool; it carries arg1 1000 and arg2 1 to
        // cacheManager's handler.
        Message msg = Message.obtain();
        msg.arg1 = 1000;
        msg.arg2 = 1;
        ResultListener.access$getHandler$p(cacheManager).sendMessage(msg);
        // With a null callback no result is reported.
        if (callback != null) callback.onResult(IAPResult.success());
        RequestView info = cacheManager.getRequestView();
        // Only a request view that is an IapWebFragmentSupport is refreshed; null or any other
        // type is left alone.
        IapWebFragmentSupport iapSupport = info instanceof IapWebFragmentSupport ? (IapWebFragmentSupport) info : null;
        if (iapSupport != null) iapSupport.refresh();
    }

    public PurchaseTask(Context context, boolean withLayer, String title, ResultListener cacheManager, IAPCommonApi.IAPCallback callback) {
        // arity of the wrapped function: it takes no arguments
        super(0);
        this.context = context;
        this.withLayer = withLayer;
        this.title = title;
        this.cacheManager = cacheManager;
        this.callback = callback;
    }
}
