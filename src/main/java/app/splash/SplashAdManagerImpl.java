/*
 * Decides whether the launch screen shows a splash ad, using two position ids from the cloud
 * settings, the Tracker's frequency limit and the ad cache behind RequestFactory. loadSplashAd
 * first checks the cancelled flag. It then shows a cached ad when one is ready and the interval
 * allows. Otherwise it starts a remote load whose success sets Ready and whose failure requests a
 * preload; when the interval blocks, it still preloads and reports failure. Each outcome is stored
 * in the state field as one of the SplashState classes, and cancel() sets the shared flag under
 * the lock and cancels the request held by a Loading state. showSplashAd gives the chosen
 * controller a listener that logs events, preloads the next ad, records the show time and runs the
 * continuation when the ad ends.
 */
package app.splash;

import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import app.splash.tracking.Tracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import lib.context.core.AppContextHolder;
import adapter.nativead.mediation.base.controller.BaseAdController;
import adapter.nativead.mediation.base.controller.SplashAdListenerHolder;
import adapter.nativead.mediation.base.request.AbstractRequest;
import adapter.nativead.RequestFactory;
import adapter.nativead.mediation.splash.model.Baidu;
import adapter.nativead.mediation.splash.model.GDT;
import adapter.nativead.mediation.splash.model.IBaseAdLoader;
import adapter.nativead.mediation.splash.model.Kwad;
import adapter.nativead.mediation.splash.model.MediationAdConfiguration;
import adapter.nativead.mediation.splash.model.Pangolin;
import adapter.stats.report.model.AdEventReporter;
import common.analytics.event.log.tracker.EventLogger;
import common.config.cloud.remote.store.settings.AppConfig;

/**
 * One instance drives one launch: the cancelled flag is only ever set to true here, so the manager
 * cannot be reused after cancel().
 */
public final class SplashAdManagerImpl implements SplashAdManager {

    // 读取云控下发的开屏广告位配置
    public static final CacheManager cacheManager = new CacheManager();
    /**
     * Starts Idle. After loadSplashAd it tells which branch ran: Ready with source "Cache" or
     * "Remote", Loading, Unavailable with its reason, or Done after a failed remote load.
     */
    public SplashState state = Idle.INSTANCE;
    /**
     * Set only by cancel() and never cleared in this class, so every loadSplashAd after a cancel
     * returns without calling either callback.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Held around the cancelled check and around swapping the Loading request, so cancel() cannot
     * land between the check and the swap.
     */
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * 预加载开屏广告
     */
    @Override
    public void preloadSplashAd(LaunchType launchType) {
        // A preload needs both ids to be non-empty; if either is null or empty, nothing is
        // requested.
        String groMoreSplashAdPosId = CacheManager.readGroMorePosId(cacheManager);
        if (groMoreSplashAdPosId == null || groMoreSplashAdPosId.length() == 0) {
            return;
        }
        String amSplashAdPosId = CacheManager.readAmPosId(cacheManager);
        if (amSplashAdPosId == null || amSplashAdPosId.length() == 0) {
            return;
        }
        IBaseAdLoader loader = AppConfig.INSTANCE.getThirdPartyAdLoader();
        // The first id goes in both the second and fourth argument, as in every dispatchUpdate
        // call in this class.
        RequestFactory.dispatchUpdate(
                RequestFactory.INSTANCE,
                groMoreSplashAdPosId,
                amSplashAdPosId,
                groMoreSplashAdPosId,
                loader,
                null,
                16,
                null
        );
    }

    /**
     * 开屏广告超时时间(毫秒), 云控未配置时为 15000
     */
    @Override
    public long getTimeoutMillis() {
        // A null from AppConfig means the key is not configured; any configured value, including
        // 0, is returned as it is.
        Long timeout = AppConfig.INSTANCE.getLong("timeout.millis.splash");
        return timeout == null ? 15000L : timeout.longValue();
    }

    /**
     * @see SplashAdManager#loadSplashAd(LaunchType, Function1, Function0)
     */
    @Override
    public void loadSplashAd(
            LaunchType launchType,
            Function1<? super BaseAdController<MediationAdConfiguration>, Unit> onSuccess,
            Function0<Unit> onFailure
    ) {
        // Checked before anything else, so a cancelled manager neither changes its state nor calls
        // back.
        ReentrantLock lock = this.lock;
        lock.lock();
        boolean isCancelled;
        try {
            isCancelled = cancelled.get();
        } finally {
            lock.unlock();
        }
        if (isCancelled) {
            return;
        }

        // 1.1 如果开屏广告位没有上云配置, 则不展示
        String groMoreSplashAdPosId = CacheManager.readGroMorePosId(cacheManager);
        // The first id is checked before the cache, because the cache lookup and the ready check
        // are keyed by it.
        if (groMoreSplashAdPosId == null || groMoreSplashAdPosId.length() == 0) {
            state = new Unavailable("没有从云控获取到groMoreSplashAdPosId");
            onFailure.invoke();
            return;
        }

        // With a cached ad ready, the am id is never read, so a cached ad can show even when the
        // am id is missing.
        if (RequestFactory.INSTANCE.isReady(groMoreSplashAdPosId)) {
            // 1.3 缓存中有开屏广告时, 优先展示缓存的开屏广告
            if (Tracker.INSTANCE.isEnabled(AppContextHolder.getApplication())) {
                // isEnabled passed: the time since the last onShown is at least the configured
                // interval, for example 700000 ms since the last show against an interval of
                // 600000.
                BaseAdController<MediationAdConfiguration> ad = RequestFactory.INSTANCE.getCacheAd(groMoreSplashAdPosId);
                if (ad == null) {
                    // isReady reported an ad but the lookup returned none; this throws to the
                    // caller instead of calling onFailure.
                    throw new IllegalStateException("getCacheSplashAd is Absent!".toString());
                }

                // The source "Cache" tells this path apart from the "Remote" that LoadFinished
                // records.
                state = new Ready(ad, "Cache");
                onSuccess.invoke(ad);
            } else {
                // Unlike the no-cache branch below, no preload is requested here.
                state = new Unavailable("缓存中存在 groMoreSplashAdPosId(" + groMoreSplashAdPosId + ") 对应的开屏广告，但展示间隔频率过高，所以此次不展示");
                onFailure.invoke();
            }
        } else {
            // 1.2 如果 am 开屏广告位没有上云配置, 则不展示
            String amSplashAdPosId = CacheManager.readAmPosId(cacheManager);
            if (amSplashAdPosId == null || amSplashAdPosId.length() == 0) {
                state = new Unavailable("没有从云控获取到amSplashAdPosId");
                onFailure.invoke();
                return;
            }

            // 1.4 缓存中没有开屏广告时, 在展示频率允许的情况下加载远程广告
            IBaseAdLoader loader = AppConfig.INSTANCE.getThirdPartyAdLoader();
            if (Tracker.INSTANCE.isEnabled(AppContextHolder.getApplication())) {
                // The placeholder request gives cancel() something to cancel while loadRemote is
                // still starting; the real request replaces it below.
                state = new Loading(AbstractRequest.Companion.empty());

                // On success LoadFinished stores Ready and forwards the ad. On failure the lambda
                // requests a preload, sets Done and calls onFailure.
                AbstractRequest remoteCancelable = RequestFactory.INSTANCE.loadRemote(
                        groMoreSplashAdPosId,
                        amSplashAdPosId,
                        groMoreSplashAdPosId,
                        loader,
                        null,
                        true,
                        new LoadFinished(onSuccess),
                        () -> {
                            // The preload runs before onFailure, so the next launch may find this
                            // position in the cache.
                            RequestFactory.dispatchUpdate(
                                    RequestFactory.INSTANCE,
                                    groMoreSplashAdPosId,
                                    amSplashAdPosId,
                                    groMoreSplashAdPosId,
                                    loader,
                                    null,
                                    16,
                                    null
                            );
                            // Done, not Unavailable, marks a remote load that was tried and
                            // failed.
                            setState(SplashAdManagerImpl.this, Done.INSTANCE);
                            onFailure.invoke();
                            return Unit.INSTANCE;
                        }
                );

                // 用实际的加载请求替换占位的 cancelable, 以便 cancel() 能取消加载
                lock.lock();
                try {
                    // If cancel() ran during loadRemote, it cancelled only the placeholder, so the
                    // real request is cancelled here. Otherwise the request replaces the
                    // placeholder only while the state is still Loading; if a callback has already
                    // set Ready or Done, the state is left as it is.
                    if (cancelled.get()) {
                        remoteCancelable.cancel();
                    } else if (state instanceof Loading) {
                        Loading loading = (Loading) state;
                        loading.setSplashAdLoaderCancelable(remoteCancelable);
                    }
                } finally {
                    lock.unlock();
                }
            } else {
                // The loader's id, app id and class only go into the reason message.
                String tag = (loader == null) ? null : loader.getPosId();
                String appId = null;
                if (loader != null) {
                    appId = loader.getAppId();
                }

                // Maps one of four loader classes to its name for the message; any other loader,
                // or none, gives "null".
                String loaderType = (loader instanceof Pangolin) ? "Pangolin" :
                        (loader instanceof Baidu) ? "Baidu" :
                                (loader instanceof Kwad) ? "Kwad" :
                                        (loader instanceof GDT) ? "GDT" : "null";
                String message = "由于开屏广告展示频率限制，不请求 amSplashAdPosId(" + amSplashAdPosId + "), groMoreSplashAdPosId(" + groMoreSplashAdPosId + ")，兜底位(thirdPartyAdPosId: " + tag + ", appId: " + appId + ", type: " + loaderType + " )对应的开屏广告, 但会进行预加载.";
                // The ad is still preloaded, so once the interval has passed a later launch can
                // take the cached branch.
                RequestFactory.dispatchUpdate(RequestFactory.INSTANCE, groMoreSplashAdPosId, amSplashAdPosId, groMoreSplashAdPosId, loader, null, 16, null);
                state = new Unavailable(message);
                onFailure.invoke();
            }
        }
    }

    /**
     * 展示开屏广告
     */
    @Override
    public void showSplashAd(
            ViewGroup container,
            BaseAdController<MediationAdConfiguration> adController,
            Function0<Unit> startMainActivityRunner
    ) {
        // Showing is set before the listener is registered, so callbacks run with this state in
        // place.
        state = Showing.INSTANCE;

         adController.showAd(
                 new SplashAdListenerHolder() {
                 @Override
                 public void onAdFailedToShow() {
                     // A failed show logs the result, preloads a replacement for the same
                     // position, then continues to the main screen.
                     logAdEvent(SplashAdManagerImpl.this, "ad_click", 1, "onAdFailedToShow");
                     RequestFactory.dispatchUpdate(
                             RequestFactory.INSTANCE,
                             adController.getPosId(),
                             adController.getAppId(),
                             adController.getPosId(),
                             adController.useMediationAdConfiguration(config -> config.getThirdPartyAdLoader()),
                             null,
                             16,
                             null
                     );
                     // Every end of the ad (failed show, dismissal or skip) runs the continuation
                     // once from its own callback.
                     startMainActivityRunner.invoke();
                 }

                 @Override
                 public void onAdDismissed() {
                     SplashAdManagerImpl.logAdEvent(SplashAdManagerImpl.this, "ad_click", 1, "onAdDismissed");
                     startMainActivityRunner.invoke();
                 }

                 @Override
                 public void onAdSkipped() {
                     // A skip logs no event and only continues.
                     startMainActivityRunner.invoke();
                 }

                 @Override
                 public void onAdClicked() {
                     logAdEvent(SplashAdManagerImpl.this, "ad_click", 1, "clicked");
                 }

                 @Override
                 public void onAdImpression() {
                     // The impression logs a show event, preloads the next ad and records the show
                     // time. That time makes Tracker.isEnabled refuse until the interval has
                     // passed again.
                     reportEvent(SplashAdManagerImpl.this, 1, "ad_show");
                     RequestFactory.dispatchUpdate(
                             RequestFactory.INSTANCE,
                             adController.getPosId(),
                             adController.getAppId(),
                             adController.getPosId(),
                             adController.useMediationAdConfiguration(config -> config.getThirdPartyAdLoader()),
                             null,
                             16,
                             null
                     );
                     Tracker.INSTANCE.onShown(AppContextHolder.getApplication());
                 }
             }
         );

        // Attaches the ad to the container after showAd has registered the listener.
        adController.attach(container);
        // Reports the show under the "splash_screen" place with the controller's app id.
        AdEventReporter.report("splash_screen", adController.getAppId(), "S");
    }

    /**
     * 取消展示开屏广告
     */
    @Override
    public void cancel() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Only the flag is set under the lock. The state is read afterwards without it.
            cancelled.set(true);
        } finally {
            lock.unlock();
        }

        // If the state is Loading, whichever request it holds is cancelled, whether the
        // placeholder or the real one; the check in loadSplashAd covers the case where the
        // placeholder was hit.
        SplashState current = this.state;
        if (current instanceof Loading) {
            Loading loading = (Loading) current;
            loading.getSplashAdLoaderCancelable().cancel();
        }
    }

    /**
     * Static bridges that let the anonymous listener and the inner lambdas call the instance's
     * event methods.
     */
    public static final void logAdEvent(SplashAdManagerImpl manager, String tag, int trackType, String result) {
        manager.sendSplashEvent(tag, trackType, result);
    }

    public static final void reportEvent(SplashAdManagerImpl manager, int trackType, String result) {
        manager.sendShowEvent(trackType, result);
    }

    /**
     * Used by LoadFinished and the failure lambda to write the state from their callbacks.
     */
    public static final void setState(SplashAdManagerImpl manager, SplashState state) {
        manager.state = state;
    }

    public final void sendSplashEvent(String tag, int trackType, String result) {
        // trackType goes into the event as its decimal string; the other values are passed to
        // EventLogger as they are.
        EventLogger.logClick("splash_screen",
                null, tag, result, String.valueOf(trackType), null, null, null, null, null, null, null, null, null, null, null, null,
                129024, null);
    }

    public final void sendShowEvent(int trackType, String result) {
        EventLogger.logShow("splash_screen",
                null, result, String.valueOf(trackType), null, null, null, null, null, null, null, 1984, null);
    }


    /**
     * Marker type for the outcomes held in the state field.
     */
    public interface SplashState {
    }

    public static final class Idle implements SplashState {
        public static final Idle INSTANCE = new Idle();
    }

    /**
     * Ready holds the controller to show and where it came from ("Cache" or "Remote").
     */
    public static final class Ready implements SplashState {

        public final BaseAdController<MediationAdConfiguration> ad;
        public final String source;

        public Ready(BaseAdController<MediationAdConfiguration> ad, String source) {
            this.ad = ad;
            this.source = source;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Ready)) return false;

            Ready ready = (Ready) o;

            if (!Intrinsics.areEqual(ad, ready.ad)) return false;
            if (!Intrinsics.areEqual(source, ready.source)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Expects non-null ad and source; a null in either makes hashCode throw.
            int result = ad.hashCode();
            result = 31 * result + source.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Ready(ad=" + ad + ", source=" + source + ')';
        }
    }

    public static final class Showing implements SplashState {
        public static final Showing INSTANCE = new Showing();
    }

    public static final class Done implements SplashState {
        public static final Done INSTANCE = new Done();
    }

    /**
     * The one mutable state: its request is swapped from the placeholder to the real load while it
     * stays the current state.
     */
    public static final class Loading implements SplashState {

        public AbstractRequest splashAdLoaderCancelable;

        public Loading(AbstractRequest splashAdLoaderCancelable) {
            this.splashAdLoaderCancelable = splashAdLoaderCancelable;
        }

        public final AbstractRequest getSplashAdLoaderCancelable() {
            return this.splashAdLoaderCancelable;
        }

        public final void setSplashAdLoaderCancelable(AbstractRequest splashAdLoaderCancelable) {
            this.splashAdLoaderCancelable = splashAdLoaderCancelable;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Loading)) return false;

            Loading loading = (Loading) o;

            if (!Intrinsics.areEqual(splashAdLoaderCancelable, loading.splashAdLoaderCancelable))
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Equality and the hash follow the held request, so both change when the request is
            // swapped.
            return splashAdLoaderCancelable.hashCode();
        }

        @Override
        public String toString() {
            return "Loading(splashAdLoaderCancelable=" + splashAdLoaderCancelable + ')';
        }
    }

    /**
     * Holds the text that explains why no ad is shown.
     */
    public static final class Unavailable implements SplashState {

        public final String because;

        public Unavailable(String because) {
            this.because = because;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Unavailable)) return false;

            Unavailable that = (Unavailable) o;

            if (!Intrinsics.areEqual(because, that.because)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return because.hashCode();
        }

        @Override
        public String toString() {
            return "Unavailable(because=" + because + ')';
        }
    }

    // 远程开屏广告加载成功的回调
    class LoadFinished extends Lambda<Unit> implements Function1<BaseAdController<MediationAdConfiguration>, Unit> {

        /**
         * The caller's success callback, forwarded after the state is set.
         */
        final Function1<? super BaseAdController<MediationAdConfiguration>, Unit> onSuccess;

        LoadFinished(Function1<? super BaseAdController<MediationAdConfiguration>, Unit> onSuccess) {
            super(1);
            this.onSuccess = onSuccess;
        }

        /**
         * Stores Ready before forwarding, so the caller sees the state as Ready when its callback
         * runs.
         */
        public final void onSuccess2(BaseAdController<MediationAdConfiguration> it) {
            setState(SplashAdManagerImpl.this, new Ready(it, "Remote"));
            onSuccess.invoke(it);
        }

        @Override
        public Unit invoke(BaseAdController<MediationAdConfiguration> it) {
            // Returns Unit to meet the Kotlin Function1 contract.
            onSuccess2(it);
            return Unit.INSTANCE;
        }
    }

    /**
     * Reads both ids from AppConfig on every call and stores nothing.
     */
    public static final class CacheManager {

        public CacheManager() {}

        public final String getAmSplashPosId() {
            return AppConfig.INSTANCE.getString("adPosId.am.splash");
        }

        public final String getGroMoreSplashPosId() {
            return AppConfig.INSTANCE.getString("adPosId.groMore.splash");
        }

        /**
         * Static accessors called by SplashAdManagerImpl.
         */
        public static final String readGroMorePosId(CacheManager manager) {
            return manager.getGroMoreSplashPosId();
        }

        public static final String readAmPosId(CacheManager manager) {
            return manager.getAmSplashPosId();
        }
    }
}
