/*
 * Loads a banner ad from a BannerRequest config and shows it inside a caller's container view.
 * showAd first reports a load start. It then records a load failure and calls the listener's
 * onAdShowFailed when the switch state for the config body is OFF or the ad is not ready;
 * otherwise it hands the container to showInContainer. The nested ActivityBanner implements that
 * step by fetching the top activity from ActivityStack and passing both to showInActivity, failing
 * the same way when no activity is found. Subclasses supply getPosId and the final show step.
 */
package app.ads.splash.banner;

import android.app.Activity;
import android.view.ViewGroup;

import org.hulk.mediation.core.AdSwitch;

import common.activity.base.lifecycle.ActivityStack;
import guard.runtime.system.text.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

import app.ads.nativead.loader.AdListener;
import app.ads.nativead.loader.AdLoader;
import app.ads.nativead.loader.track.AdEventReporter;

/**
 * Banner ad loader configured by a {@link BannerRequest} and shown inside a container view.
 */
public abstract class AbstractBannerAd<C extends BannerRequest> extends AdLoader<AdListener,C> {

    public AbstractBannerAd(C config) {
        // The null check is wrapped in a call because Java allows no statement before super(), so
        // it must run inside the argument expression.
        super(requireParam(config, StringDecoder.decode("")));
    }

    /** Checks a parameter for null before it is handed to the super constructor. */
    private static <T> T requireParam(T value, String name) {
        // Throws when value is null; otherwise the same reference is returned unchanged.
        Intrinsics.checkNotNull(value, name);
        return value;
    }

    public abstract String getPosId();

    /**
     * Shows the ad in the container, or reports and notifies the listener when the
     * ad is switched off or not ready.
     */
    public final void showAd(ViewGroup container) {
        Intrinsics.checkNotNull(container, StringDecoder.decode(""));
        AdEventReporter.INSTANCE.loadStart(getPosId(), Intrinsics.stringPlus(toDebugString(),StringDecoder.decode("")));
        // The OFF switch is tested before readiness, so a switched-off ad never reaches
        // showInContainer even if it has loaded.
        if (AdSwitch.ޑޏޥޥޑޏ(getConfig().getBody()) == AdSwitch.State.OFF) {
            AdEventReporter.recordLoadFail$default(
                    AdEventReporter.INSTANCE,
                    getPosId(),
                    Intrinsics.stringPlus(toDebugString(),StringDecoder.decode("")),
                    null,
                    4, null
            );
            // With no listener set, the failure is only reported, not notified.
            AdListener mAdListener = getListener();
            if (mAdListener != null) {
                mAdListener.onAdShowFailed();
            }
            return;
        }

        if (isReady()) {
            showInContainer(container);
        } else {
            AdEventReporter.recordLoadFail$default(
                    AdEventReporter.INSTANCE,
                    getPosId(),
                    Intrinsics.stringPlus(toDebugString(),StringDecoder.decode("")),
                    null,
                    4, null
            );
            AdListener mAdListener = getListener();
            if (mAdListener != null) {
                mAdListener.onAdShowFailed();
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
            Intrinsics.checkNotNull(container, StringDecoder.decode(""));

            // A null top activity is treated as a show failure rather than passing null on to
            // showInActivity.
            Activity activity = ActivityStack.INSTANCE.getTopActivity();
            if (activity == null) {
                AdEventReporter.recordLoadFail$default(
                        AdEventReporter.INSTANCE,
                        getPosId(),
                        Intrinsics.stringPlus(toDebugString(),StringDecoder.decode("")),
                        null,
                        4, null
                );
                AdListener mAdListener = getListener();
                if (mAdListener != null) {
                    mAdListener.onAdShowFailed();
                }
                return;
            }
            showInActivity(container,activity);
        }

        public abstract void showInActivity(ViewGroup container,Activity activity);
    }

}
