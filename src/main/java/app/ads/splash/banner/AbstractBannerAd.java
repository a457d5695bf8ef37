package app.ads.splash.banner;

import android.app.Activity;
import android.view.ViewGroup;

import org.hulk.mediation.core.AdSwitch;

import common.app.lifecycle.cache.CacheManager;
import guard.runtime.system.text.StringDecoder;
import util.jvm.core.Preconditions2;

import app.ads.nativead.loader.AdListener;
import app.ads.nativead.loader.AdLoader;
import app.ads.splash.core.report.AdEventReporter;

/**
 * Banner ad loader configured by a {@link BannerRequest} and shown inside a container view.
 */
public abstract class AbstractBannerAd<C extends BannerRequest> extends AdLoader<AdListener,C> {

    public AbstractBannerAd(C config) {
        super(requireParam(config, StringDecoder.decode("")));
    }

    /** Checks a parameter for null before it is handed to the super constructor. */
    private static <T> T requireParam(T value, String name) {
        Preconditions2.checkNotNull(value, name);
        return value;
    }

    public abstract String getPosId();

    /**
     * Shows the ad in the container, or reports and notifies the listener when the
     * ad is switched off or not ready.
     */
    public final void showAd(ViewGroup container) {
        Preconditions2.checkNotNull(container, StringDecoder.decode(""));
        AdEventReporter.instance.report(getPosId(), Preconditions2.concat(toDebugString(),StringDecoder.decode("")));
        if (AdSwitch.ޑޏޥޥޑޏ(getConfig().getBody()) == AdSwitch.State.OFF) {
            AdEventReporter.reportWithDefaults(
                    AdEventReporter.instance,
                    getPosId(),
                    Preconditions2.concat(toDebugString(),StringDecoder.decode("")),
                    null,
                    4, null
            );
            AdListener mAdListener = getListener();
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
            return;
        }

        if (isReady()) {
            showInContainer(container);
        } else {
            AdEventReporter.reportWithDefaults(
                    AdEventReporter.instance,
                    getPosId(),
                    Preconditions2.concat(toDebugString(),StringDecoder.decode("")),
                    null,
                    4, null
            );
            AdListener mAdListener = getListener();
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        }
    }


    public abstract void showInContainer(ViewGroup container);

    /**
     * Banner that needs the current activity to be shown.
     */
    public static abstract class ActivityBanner<C extends BannerRequest> extends AbstractBannerAd<C> {

        public ActivityBanner(C config) {
            super(AbstractBannerAd.requireParam(config, StringDecoder.decode("")));
        }

        @Override
        public final void showInContainer(ViewGroup container) {
            Preconditions2.checkNotNull(container, StringDecoder.decode(""));

            Activity activity = CacheManager.getActivity();
            if (activity == null) {
                AdEventReporter.reportWithDefaults(
                        AdEventReporter.instance,
                        getPosId(),
                        Preconditions2.concat(toDebugString(),StringDecoder.decode("")),
                        null,
                        4, null
                );
                AdListener mAdListener = getListener();
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
                return;
            }
            showInActivity(container,activity);
        }

        public abstract void showInActivity(ViewGroup container,Activity activity);
    }

}
