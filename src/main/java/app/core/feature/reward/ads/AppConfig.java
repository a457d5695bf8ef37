/*
 * Readies and shows full-screen ads keyed by position. Each position's unit id comes from the
 * remote config key "interAd.unitId." plus AdPlacements' key. loadAd asks RequestFactory to
 * prepare that unit only when an id exists and the position is enabled. show takes the cached ad
 * for the unit, routes its events to the listener set through setListener, shows it, and can ready
 * the next one straight away.
 */
package app.core.feature.reward.ads;

import android.app.Activity;

import adapter.nativead.RequestFactory;
import adapter.nativead.mediation.base.controller.BaseAdController;
import app.core.common.ads.base.interstitial.AdPlacements;
import sdk.mediation.api.model.error.ResultCallback;

/**
 * The full-screen ads of a face-trick page by cloud position (interAd.key.N, its switch and unit
 * id): loadAd readies one, show shows the readied one and tells the listener.
 */
public final class AppConfig {
    /**
     * May be null; show checks it before every call.
     */
    private AdLoader.AdListener listener;

    public void setListener(AdLoader.AdListener listener) {
        this.listener = listener;
    }

    /**
     * Null means no unit is configured, and both callers treat that as having nothing to load or
     * show.
     */
    private static String unitId(int position) {
        return common.config.cloud.remote.store.settings.AppConfig.INSTANCE
                .getString("interAd.unitId." + AdPlacements.getKey(position));
    }

    public static void loadAd(Activity activity, int position) {
        String unit = unitId(position);
        if (unit != null && AdPlacements.isEnabled(activity, position)) {
            // The unit id fills all three id arguments.
            RequestFactory.INSTANCE.dispatchDelete(unit, unit, unit, AdLoader.TIMEOUT_MILLIS);
        }
    }

    /** Shows the position's readied ad; without one the listener hears the failure. */
    public void show(Activity activity, int position, boolean preloadNext) {
        String unit = unitId(position);
        BaseAdController<?> ad = unit == null ? null : RequestFactory.INSTANCE.getCacheAd(unit);
        // A missing unit id and a missing cached ad both report not_ready, with the position as
        // text.
        if (ad == null) {
            if (listener != null) {
                listener.onAdFailed(new ResultCallback("not_ready", String.valueOf(position)));
            }
            return;
        }
        // The listener is captured now, so a later setListener does not redirect this ad's events.
        final AdLoader.AdListener target = listener;
        ad.setListener(new app.ads.nativead.loader.AdListener() {
            @Override
            public void onAdShowFailed() {
                if (target != null) target.onAdFailed(new ResultCallback("show_failed", unit));
            }

            @Override
            public void onAdImpression() {
                if (target != null) target.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                if (target != null) target.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
            }
        });
        ad.showFullScreen();
        if (preloadNext) {
            // Refills the cache for the next show, under the same id and enabled checks as any
            // other load.
            loadAd(activity, position);
        }
    }
}
