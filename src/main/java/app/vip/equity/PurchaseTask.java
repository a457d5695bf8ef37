package app.vip.equity;

import android.content.Context;
import android.os.Message;

import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.model.IAPResult;

import app.core.base.page.model.Info;
import app.core.base.util.BaseFragment;
import guard.runtime.system.text.StringDecoder;
import app.core.base.util.tracking.EventTracker;
import app.core.base.widget.AdBanner;
import app.iap.web.fragment.vip.LayerFactory;
import app.iap.web.fragment.vip.support.IapWebFragmentSupport;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PurchaseTask extends Lambda implements Function0 {
    public final Context context;
    public final boolean withLayer;
    public final String title;
    public final CacheManager cacheManager;
    public final IAPCommonApi.IAPCallback callback;

    @Override
    public Object invoke() {
        handlePurchaseSuccess();
        return Unit.INSTANCE;
    }

    public final void handlePurchaseSuccess() {
        BaseFragment.iconRes.init(context);
        if (withLayer) {
            LayerFactory.INSTANCE.init(context, title);
            final CacheManager.TemplateItem item = cacheManager.getItem();
            if (item != null) item.bind(title);
        }
        EventTracker.track(
                StringDecoder.items(""), null,
                StringDecoder.items(""), null, null, null,
                title, null, null, null, null, null, null, null, null,
                32698, null
        );
        AdBanner.INSTANCE.setShown(true);
        Message msg = Message.obtain();
        msg.arg1 = 1000;
        msg.arg2 = 1;
        CacheManager.getHandler(cacheManager).sendMessage(msg);
        if (callback != null) callback.onResult(IAPResult.success());
        Info info = cacheManager.getInfo();
        IapWebFragmentSupport iapSupport = info instanceof IapWebFragmentSupport ? (IapWebFragmentSupport) info : null;
        if (iapSupport != null) iapSupport.refresh();
    }

    public PurchaseTask(Context context, boolean withLayer, String title, CacheManager cacheManager, IAPCommonApi.IAPCallback callback) {
        // arity of the wrapped function: it takes no arguments
        super(0);
        this.context = context;
        this.withLayer = withLayer;
        this.title = title;
        this.cacheManager = cacheManager;
        this.callback = callback;
    }
}
