/*
 * Turns mediation-SDK load results into the app's own ad types. Each static loader resolves the
 * timeout, schedules a request on a RequestFactory and returns its handle. On success the SDK's
 * BaseAdController is wrapped in FullScreen, Batch, Banner or Splash and passed to deliver; on
 * failure deliver gets null. The wrappers keep the SDK ad and set their listener on it just before
 * showing, so the events of that show reach the wrapper's listener. fetch does nothing, because
 * the ad is already loaded when the wrapper is made.
 */
package app.ads.sdk.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import adapter.nativead.RequestFactory;
import adapter.nativead.mediation.base.controller.BaseAdController;
import adapter.nativead.mediation.base.request.AbstractRequest;
import adapter.nativead.mediation.splash.model.MediationAdConfiguration;
import app.ad.loader.AdRequest;
import app.ad.loader.LoadListener;
import app.ads.mediation.loader.AdRequestConfig;
import app.ads.mediation.loader.MediationAdLoader;
import app.ads.nativead.adapter.config.SplashAdConfig;
import app.ads.sdk.adapter.model.AdSlot;
import app.ads.sdk.adapter.model.BannerAdConfig;
import app.ads.splash.banner.AbstractBannerAd;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads a unit's ad through the mediation SDK and hands it on as the app's loader of its kind
 * (full-screen, batch, banner, splash), or null when the load failed.
 */
final class LoadedAds {
    /**
     * Used whenever a caller passes a null timeout; 10,000 ms is 10 seconds.
     */
    static final long DEFAULT_TIMEOUT_MILLIS = 10_000L;

    private LoadedAds() {
    }

    /**
     * Unboxes the caller's timeout and maps null to the default: null gives 10000, and 3000L gives
     * 3000.
     */
    private static long timeout(Long millis) {
        return millis == null ? DEFAULT_TIMEOUT_MILLIS : millis;
    }

    /**
     * The unit id fills both id fields of AdRequestConfig, and the same resolved timeout goes into
     * the request and into the config. The error payload is ignored; deliver simply gets null.
     */
    static AbstractRequest fullScreen(String placementId, String adId, Long timeoutMillis,
                                      Function1<? super MediationAdLoader, Unit> deliver) {
        long timeout = timeout(timeoutMillis);
        return RequestFactory.INSTANCE.scheduleRequest(adId, placementId, null, timeout, false, ad -> {
            deliver.invoke(new FullScreen(new AdRequestConfig(placementId, adId, adId, timeout, null), ad));
            return Unit.INSTANCE;
        }, error -> deliver.invoke(null));
    }

    /**
     * Unlike AdRequestConfig, AdRequest takes the unit id twice before the placement. A failure
     * again reaches deliver as null.
     */
    static AbstractRequest batch(String placementId, String adId, Long timeoutMillis,
                                 Function1<? super app.ad.loader.AdLoader, Unit> deliver) {
        long timeout = timeout(timeoutMillis);
        return RequestFactory.INSTANCE.scheduleBatchRequest(adId, placementId, null, timeout, false, ad -> {
            deliver.invoke(new Batch(new AdRequest(adId, adId, placementId, timeout, null), ad));
            return Unit.INSTANCE;
        }, error -> deliver.invoke(null));
    }

    /**
     * The slot's sourceKey is the source of the native request; a null slot throws
     * NullPointerException before anything is scheduled.
     */
    static AbstractRequest banner(AdSlot slot, String placementId, String adId, Long timeoutMillis,
                                  Function1<? super AbstractBannerAd<BannerAdConfig>, Unit> deliver) {
        long timeout = timeout(timeoutMillis);
        return RequestFactory.INSTANCE.scheduleNativeAdRequest(adId, slot.sourceKey, placementId, null, timeout, false, ad -> {
            deliver.invoke(new Banner(new BannerAdConfig(placementId, adId, timeout), ad));
            return Unit.INSTANCE;
        }, error -> deliver.invoke(null));
    }

    static AbstractRequest splash(RequestFactory factory, String placementId, String adId, Long timeoutMillis,
                                  Function1<? super app.ads.nativead.loader.controller.BaseAdController<SplashAdConfig>, Unit> deliver) {
        // A null factory falls back to the SDK's shared RequestFactory.INSTANCE.
        RequestFactory sdk = factory == null ? RequestFactory.INSTANCE : factory;
        // A one-element array, so that the lambdas can set it. It records that the SDK answered,
        // by success or failure, so the timer below adds no second result.
        boolean[] answered = new boolean[1];
        // No timeout is passed here; the delayed check below supplies one.
        AbstractRequest request = sdk.loadRemote(adId, placementId, null, null, null, false, ad -> {
            answered[0] = true;
            deliver.invoke(new Splash(new SplashAdConfig(adId), ad));
            return Unit.INSTANCE;
        }, () -> {
            answered[0] = true;
            return deliver.invoke(null);
        });
        // The SDK's splash load takes no timeout: past it, the load is cancelled and fails.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The timer acts only if the SDK has not answered and nobody has cancelled the
            // request. For example, with the default timeout, a load still silent after 10 s is
            // cancelled and deliver gets null.
            if (!answered[0] && !request.isCancelled()) {
                request.cancel();
                deliver.invoke(null);
            }
        }, timeout(timeoutMillis));
        return request;
    }

    static final class FullScreen extends MediationAdLoader {
        /**
         * The SDK ad, already loaded, that showAd displays.
         */
        private final BaseAdController<MediationAdConfiguration> ad;

        FullScreen(AdRequestConfig config, BaseAdController<MediationAdConfiguration> ad) {
            super(config);
            this.ad = ad;
        }

        @Override
        public String getPlacementId() {
            return getConfig().getHeadline();
        }

        @Override
        public void showAd() {
            ad.setListener(getListener());
            ad.showFullScreen();
        }

        /**
         * Nothing to fetch, since the ad was loaded before this wrapper existed; for the same
         * reason isReady returns true.
         */
        @Override
        public void fetch() {
        }

        @Override
        public String getTag() {
            return ad.getPosId();
        }

        @Override
        public Double getScore() {
            return null;
        }

        @Override
        public boolean isReady() {
            return true;
        }
    }

    static final class Batch extends app.ad.loader.AdLoader {
        private final BaseAdController<MediationAdConfiguration> ad;

        Batch(AdRequest request, BaseAdController<MediationAdConfiguration> ad) {
            super(request);
            this.ad = ad;
        }

        @Override
        public String getPlacementId() {
            return getConfig().getCallToAction();
        }

        /**
         * Shows the SDK ad at once, then reports this loader as loaded to the listener, if one is
         * given.
         */
        @Override
        public void doLoad(LoadListener listener) {
            ad.setListener(getListener());
            ad.showFullScreen();
            if (listener != null) listener.onLoaded(this);
        }

        @Override
        public void fetch() {
        }

        @Override
        public String getTag() {
            return ad.getPosId();
        }

        @Override
        public Double getScore() {
            return null;
        }

        @Override
        public boolean isReady() {
            return true;
        }
    }

    static final class Banner extends AbstractBannerAd<BannerAdConfig> {
        private final BaseAdController<MediationAdConfiguration> ad;

        Banner(BannerAdConfig config, BaseAdController<MediationAdConfiguration> ad) {
            super(config);
            this.ad = ad;
        }

        @Override
        public String getPosId() {
            return getConfig().getCallToAction();
        }

        /**
         * Sets the listener, then puts the SDK ad's view into the given container.
         */
        @Override
        public void showInContainer(ViewGroup container) {
            ad.setListener(getListener());
            ad.attachTo(container);
        }

        @Override
        public void fetch() {
        }

        @Override
        public String getTag() {
            return ad.getPosId();
        }

        @Override
        public Double getScore() {
            return null;
        }

        @Override
        public boolean isReady() {
            return true;
        }
    }

    /**
     * A wrapper that stays usable until destroy: destroy only sets a flag, after which isReady
     * returns false and show does nothing.
     */
    static final class Splash extends app.ads.nativead.loader.controller.BaseAdController<SplashAdConfig> {
        private final BaseAdController<MediationAdConfiguration> ad;
        private boolean destroyed;

        Splash(SplashAdConfig config, BaseAdController<MediationAdConfiguration> ad) {
            super(config);
            this.ad = ad;
        }

        @Override
        public void destroy() {
            destroyed = true;
        }

        @Override
        public String getNetworkName() {
            return ad.getAppId();
        }

        @Override
        public String getAdType() {
            return "splash";
        }

        @Override
        public Double getEcpm() {
            return null;
        }

        @Override
        public boolean isReady() {
            return !destroyed;
        }

        @Override
        public void show(ViewGroup container) {
            if (!destroyed) ad.attach(container);
        }
    }
}
