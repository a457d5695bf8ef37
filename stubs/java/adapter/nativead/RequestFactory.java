package adapter.nativead;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import adapter.nativead.mediation.base.controller.BaseAdController;
import adapter.nativead.mediation.base.request.AbstractRequest;
import adapter.nativead.mediation.splash.model.IBaseAdLoader;
import adapter.nativead.mediation.splash.model.MediationAdConfiguration;
import common.config.cloud.remote.store.settings.AppConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the mediation SDK's splash-ad loader. A load answers after a short delay on the main
 * thread with a placeholder ad (see BaseAdController); a preload puts one in the cache by
 * placement id, where isReady and getCacheAd find it. The schedule* calls load (or take from the
 * cache) an ad for a slot and hand it on; with showNow a full-screen ad shows at once. A slot
 * without a strategy in the cloud settings (strategy.SLOT) fails, as the SDK has no network to ask.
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

    /** Preloads the slot's ad into the cache. */
    public void dispatchUpdate(String posId, String appId, String strategyId, long timeoutMillis) {
        dispatchUpdate(this, posId, appId, strategyId, null, null, 0, null);
    }

    /** Preloads the slot's full-screen ad into the cache. */
    public void dispatchDelete(String posId, String appId, String strategyId, long timeoutMillis) {
        dispatchUpdate(this, posId, appId, strategyId, null, null, 0, null);
    }

    public AbstractRequest scheduleBatchRequest(String posId, String appId, String strategyId, long timeoutMillis,
                                                boolean showNow,
                                                Function1<? super BaseAdController<MediationAdConfiguration>, Unit> onSuccess,
                                                Function1<? super String, Unit> onError) {
        return schedule(posId, appId, showNow, onSuccess, onError);
    }

    public AbstractRequest scheduleRequest(String posId, String appId, String strategyId, long timeoutMillis,
                                           boolean showNow,
                                           Function1<? super BaseAdController<MediationAdConfiguration>, Unit> onSuccess,
                                           Function1<? super String, Unit> onError) {
        return schedule(posId, appId, showNow, onSuccess, onError);
    }

    public AbstractRequest scheduleNativeAdRequest(String posId, String sourceKey, String appId, String strategyId,
                                                   long timeoutMillis, boolean showNow,
                                                   Function1<? super BaseAdController<MediationAdConfiguration>, Unit> onSuccess,
                                                   Function1<? super String, Unit> onError) {
        return schedule(posId, appId, showNow, onSuccess, onError);
    }

    public void scheduleNativeRequest(String posId, String sourceKey, String appId, String strategyId, long timeoutMillis) {
        dispatchUpdate(this, posId, appId, strategyId, null, null, 0, null);
    }

    private AbstractRequest schedule(String posId, String appId, boolean showNow,
                                     Function1<? super BaseAdController<MediationAdConfiguration>, Unit> onSuccess,
                                     Function1<? super String, Unit> onError) {
        AbstractRequest request = new AbstractRequest();
        handler.postDelayed(() -> {
            if (request.isCancelled()) return;
            if (AppConfig.INSTANCE.getString("strategy." + posId) == null) {
                onError.invoke("no strategy for " + posId);
                return;
            }
            BaseAdController<MediationAdConfiguration> ad = getCacheAd(posId);
            if (ad == null) ad = new BaseAdController<>(posId, appId, new MediationAdConfiguration(null));
            onSuccess.invoke(ad);
            if (showNow) ad.showFullScreen();
        }, LOAD_MILLIS);
        return request;
    }
}
