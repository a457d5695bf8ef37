package adapter.nativead;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import adapter.nativead.mediation.base.controller.BaseAdController;
import adapter.nativead.mediation.base.request.AbstractRequest;
import adapter.nativead.mediation.splash.model.IBaseAdLoader;
import adapter.nativead.mediation.splash.model.MediationAdConfiguration;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the mediation SDK's splash-ad loader. A load answers after a short delay on the main
 * thread with a placeholder ad (see BaseAdController); a preload puts one in the cache by
 * placement id, where isReady and getCacheAd find it.
 */
public final class RequestFactory {
    public static final RequestFactory INSTANCE = new RequestFactory();
    public static final long LOAD_MILLIS = 300L;

    private final Map<String, BaseAdController<MediationAdConfiguration>> cache = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RequestFactory() {
    }

    public synchronized boolean isReady(String posId) {
        return cache.containsKey(posId);
    }

    public synchronized BaseAdController<MediationAdConfiguration> getCacheAd(String posId) {
        return cache.remove(posId);
    }

    public AbstractRequest loadRemote(String posId, String appId, String strategyId, IBaseAdLoader loader, Object extra,
                                      boolean showNow, Function1<? super BaseAdController<MediationAdConfiguration>, Unit> onSuccess,
                                      Function0<Unit> onFailure) {
        AbstractRequest request = new AbstractRequest();
        handler.postDelayed(() -> {
            if (!request.isCancelled()) {
                onSuccess.invoke(new BaseAdController<>(posId, appId, new MediationAdConfiguration(loader)));
            }
        }, LOAD_MILLIS);
        return request;
    }

    public static void dispatchUpdate(RequestFactory factory, String posId, String appId, String strategyId,
                                      IBaseAdLoader loader, Object extra, int mask, Object marker) {
        factory.handler.postDelayed(() -> {
            synchronized (factory) {
                factory.cache.put(posId, new BaseAdController<>(posId, appId, new MediationAdConfiguration(loader)));
            }
        }, LOAD_MILLIS);
    }
}
