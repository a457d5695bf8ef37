/*
 * Wraps the app's ad placements for the newcomer guide, unsubscribe and home screens behind one
 * singleton. Every ad method first checks RemoteFlags.isFeatureThirteenOn() and returns at once
 * when it is on. Otherwise it reads two ad unit ids and a timeout from AppConfig, using keys
 * specific to the placement, and a missing or empty id ends the call. Preload methods pass these
 * values to RequestFactory ahead of time. Show methods schedule a request whose success callback
 * installs an AdListener and whose error callback reports back to the caller. The activity-based
 * rewarded shows cover the wait with a loading dialog and dispose the request when the activity is
 * destroyed.
 */
package com.l.camera.lite.business.newcomer;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.ads.nativead.loader.AdListener;
import adapter.nativead.RequestFactory;
import adapter.nativead.mediation.base.request.AbstractRequest;
import app.config.remote.RemoteFlags;
import common.config.cloud.remote.store.settings.AppConfig;
import app.widget.loading.LoadingProgressDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NewcomerGuideAdsManager {

    /**
     * The manager keeps no fields of its own, and each call re-reads AppConfig, so a changed
     * remote value takes effect on the next call.
     */
    public static final NewcomerGuideAdsManager INSTANCE = new NewcomerGuideAdsManager();

    /**
     * This is the small dialog surface the rewarded show methods use. Within one show call,
     * dismiss can run twice: once from an ad callback and again from the destroy observer.
     */
    public interface LoadingDialog {
        void show();
        void dismiss();
        boolean isShowing();
        /**
         * Interface fields are implicitly static and final, so all callers share this one factory
         * instance.
         */
        Factory FACTORY = Factory.INSTANCE;
        final class Factory {
            public static final Factory INSTANCE = new Factory();
            /**
             * Back presses and outside touches are both disabled, so the dialog stays up until
             * code dismisses it. The returned adapter forwards each call to the built
             * LoadingProgressDialog.
             */
            public LoadingDialog create(@NonNull Activity activity) {
                LoadingProgressDialog.Builder builder = new LoadingProgressDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setIndeterminate(false);
                final LoadingProgressDialog dialog = builder.build();
                return new LoadingDialog() {
                    @Override
                    public void show() {
                        dialog.show();
                    }
                    @Override
                    public void dismiss() {
                        dialog.dismiss();
                    }
                    @Override
                    public boolean isShowing() {
                        return dialog.isShowing();
                    }
                };
            }
        }
    }

    /**
     * Warms up the rewarded ad behind showGettingYoungerRewardedAd, using the same keys, so both
     * methods hand RequestFactory identical arguments.
     */
    public void preloadGettingYoungerRewardedAd() {
        if (RemoteFlags.isFeatureThirteenOn()) {
            return;
        }
        String adUnitAM = AppConfig.INSTANCE
                .getString("adPosId.am.rewarded.getting_younger");
        String adUnitGM = AppConfig.INSTANCE
                .getString("adPosId.groMore.rewarded.getting_younger");
        // Both ids must be present. A null or "" value for either id skips the preload without
        // signalling anything.
        if (adUnitAM == null || adUnitAM.length() == 0 || adUnitGM == null || adUnitGM.length() == 0) {
            return;
        }
        Long timeoutMillis = AppConfig.INSTANCE
                .getLong("timeout.millis.rewarded.getting_younger");
        // An unset timeout falls back to 8000 ms. If the config holds 5000, duration is 5000; if
        // it holds nothing, duration is 8000.
        long duration = timeoutMillis != null ? timeoutMillis : 8000L;
        // The GM id is passed as both the first and the third argument, with the AM id in between.
        // Every call to RequestFactory in this class keeps that order.
        RequestFactory.INSTANCE.dispatchUpdate(adUnitGM, adUnitAM, adUnitGM, duration);
    }

    /**
     * Warms up the rewarded ad behind showExperienceNewcomerBenefitsRewardedAd, reading the
     * experience_newcomer_benefits keys.
     */
    public void preloadExperienceRewardedAd() {
        if (RemoteFlags.isFeatureThirteenOn()) {
            return;
        }
        String adUnitAM = AppConfig.INSTANCE
                .getString("adPosId.am.rewarded.experience_newcomer_benefits");
        String adUnitGM = AppConfig.INSTANCE
                .getString("adPosId.groMore.rewarded.experience_newcomer_benefits");
        if (adUnitAM == null || adUnitAM.length() == 0 || adUnitGM == null || adUnitGM.length() == 0) {
            return;
        }
        Long timeoutMillis = AppConfig.INSTANCE
                .getLong("timeout.millis.rewarded.experience_newcomer_benefits");
        long duration = timeoutMillis != null ? timeoutMillis : 8000L;
        RequestFactory.INSTANCE.dispatchUpdate(adUnitGM, adUnitAM, adUnitGM, duration);
    }

    /**
     * Requests a native ad and attaches it to the given container once it loads. The method
     * returns the request handle. When the flag is on or either id is missing, it schedules
     * nothing and returns AbstractRequest.popup.empty() instead.
     */
    public AbstractRequest getNativeBenefitsAd(
            @NonNull final ViewGroup container
    ) {
        if (RemoteFlags.isFeatureThirteenOn()) {
            return AbstractRequest.popup.empty();
        }
        String adUnitAM = AppConfig.INSTANCE
                .getString("adPosId.am.native.newcomer_benefits_dialog");
        String adUnitGM = AppConfig.INSTANCE
                .getString("adPosId.groMore.native.newcomer_benefits_dialog");
        if (adUnitAM == null || adUnitAM.length() == 0 || adUnitGM == null || adUnitGM.length() == 0) {
            return AbstractRequest.popup.empty();
        }
        Long timeoutMillis = AppConfig.INSTANCE
                .getLong("timeout.millis.native.newcomer_benefits_dialog");
        long duration = timeoutMillis != null ? timeoutMillis : 8000L;
        // Unlike the rewarded calls, this one inserts AppConfig's source key after the GM id and
        // passes false as the boolean option.
        return RequestFactory.INSTANCE.scheduleNativeAdRequest(
                        adUnitGM,
                        AppConfig.INSTANCE.getSourceKey(),
                        adUnitAM,
                        adUnitGM,
                        duration,
                        false,
                        ad -> {
                            // Every listener callback here is empty, so clicks, impressions,
                            // dismissals and show failures reach no caller.
                            ad.setListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                }

                                @Override
                                public void onAdDismissed() {
                                }

                                @Override
                                public void onAdImpression() {
                                }

                                @Override
                                public void onAdShowFailed() {
                                }
                            });
                            // The ad is attached to the container captured from the parameter.
                            // Load errors are ignored by the error lambda, and the container is
                            // then left untouched.
                            ad.attachTo(container);
                            return Unit.INSTANCE;
                        },
                        error -> Unit.INSTANCE
                );
    }

    /**
     * Uses the same keys and timeout as getNativeBenefitsAd but calls scheduleNativeRequest, which
     * takes no success or error callback.
     */
    public void preloadNativeBenefitsAd() {
        if (RemoteFlags.isFeatureThirteenOn()) {
            return;
        }
        String adUnitAM = AppConfig.INSTANCE
                .getString("adPosId.am.native.newcomer_benefits_dialog");
        String adUnitGM = AppConfig.INSTANCE
                .getString("adPosId.groMore.native.newcomer_benefits_dialog");
        if (adUnitAM == null || adUnitAM.length() == 0 || adUnitGM == null || adUnitGM.length() == 0) {
            return;
        }
        Long timeoutMillis = AppConfig.INSTANCE
                .getLong("timeout.millis.native.newcomer_benefits_dialog");
        long duration = timeoutMillis != null ? timeoutMillis : 8000L;
        RequestFactory.INSTANCE.scheduleNativeRequest(
                        adUnitGM,
                        AppConfig.INSTANCE.getSourceKey(),
                        adUnitAM,
                        adUnitGM,
                        duration
                );
    }

    /**
     * The onStart callback is invoked before the ad is requested. The onAdFailedToShow callback
     * is invoked when no ad unit is configured.
     */
    public void showGettingYoungerRewardedAd(
            @NonNull final Function0<Unit> onStart,
            @NonNull final Function0<Unit> onAdFailedToShow,
            @NonNull final Function0<Unit> onAdImpression,
            @NonNull final Function0<Unit> onAdDismissed
    ) {
        // With the flag on, the method returns before onStart, so none of the four callbacks runs.
        if (RemoteFlags.isFeatureThirteenOn()) {
            return;
        }
        // onStart runs before the config is read, so a missing-id failure always comes after
        // onStart.
        onStart.invoke();
        String adUnitAM = AppConfig.INSTANCE
                .getString("adPosId.am.rewarded.getting_younger");
        String adUnitGM = AppConfig.INSTANCE
                .getString("adPosId.groMore.rewarded.getting_younger");
        if (adUnitAM == null || adUnitAM.length() == 0 || adUnitGM == null || adUnitGM.length() == 0) {
            onAdFailedToShow.invoke();
            return;
        }
        Long timeoutMillis = AppConfig.INSTANCE
                .getLong("timeout.millis.rewarded.getting_younger");
        long duration = timeoutMillis != null ? timeoutMillis : 8000L;
        // The boolean option is true here. The success lambda only installs the listener and calls
        // no show method itself.
        RequestFactory.INSTANCE.scheduleBatchRequest(
                        adUnitGM,
                        adUnitAM,
                        adUnitGM,
                        duration,
                        true,
                        ad -> {
                            ad.setListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                }

                                @Override
                                public void onAdDismissed() {
                                    // After the caller is told of the dismissal, the same preload
                                    // that preloadGettingYoungerRewardedAd performs is issued
                                    // again with identical arguments.
                                    onAdDismissed.invoke();
                                    RequestFactory.INSTANCE.dispatchUpdate(adUnitGM, adUnitAM, adUnitGM, duration);
                                }

                                @Override
                                public void onAdImpression() {
                                    // onAdImpression is forwarded as is. Clicks and show failures
                                    // stay silent.
                                    onAdImpression.invoke();
                                }

                                @Override
                                public void onAdShowFailed() {
                                }
                            });
                            return Unit.INSTANCE;
                        },
                        error -> {
                            // A load error reports onAdFailedToShow and then repeats the preload,
                            // just like the dismissal path.
                            onAdFailedToShow.invoke();
                            RequestFactory.INSTANCE.dispatchUpdate(adUnitGM, adUnitAM, adUnitGM, duration);
                            return Unit.INSTANCE;
                        }
                );
    }

    /**
     * onComplete is the single exit callback. It runs on destroyed activity, missing ids, load
     * error and ad dismissal, but not when the flag is on.
     */
    public void showExperienceNewcomerBenefitsRewardedAd(
            @NonNull final ComponentActivity activity,
            @NonNull final Function0<Unit> onComplete
    ) {
        if (RemoteFlags.isFeatureThirteenOn()) {
            return;
        }
        // When the activity is already destroyed, onComplete runs right away and no dialog is
        // created for it.
        if (activity.isDestroyed()) {
            onComplete.invoke();
            return;
        }
        String adUnitAM = AppConfig.INSTANCE
                .getString("adPosId.am.rewarded.experience_newcomer_benefits");
        String adUnitGM = AppConfig.INSTANCE
                .getString("adPosId.groMore.rewarded.experience_newcomer_benefits");
        if (adUnitAM == null || adUnitAM.length() == 0 || adUnitGM == null || adUnitGM.length() == 0) {
            onComplete.invoke();
            return;
        }
        Long timeoutMillis = AppConfig.INSTANCE
                .getLong("timeout.millis.rewarded.experience_newcomer_benefits");
        long duration = timeoutMillis != null ? timeoutMillis : 8000L;
        // The dialog is shown before the request is scheduled, so it covers the whole loading time
        // until a callback or the destroy observer dismisses it.
        final LoadingDialog loadingDialog = LoadingDialog.FACTORY.create(activity);
        loadingDialog.show();
        final AbstractRequest request = RequestFactory.INSTANCE.scheduleBatchRequest(
                        adUnitGM,
                        adUnitAM,
                        adUnitGM,
                        duration,
                        true,
                        ad -> {
                            // The dialog is dismissed as soon as the ad is delivered, before the
                            // listener is set.
                            loadingDialog.dismiss();
                            ad.setListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                }

                                @Override
                                public void onAdDismissed() {
                                    // Only dismissal completes the flow. Impression and
                                    // show-failure callbacks do nothing, so a failed show leaves
                                    // onComplete uncalled by this listener.
                                    onComplete.invoke();
                                }

                                @Override
                                public void onAdImpression() {
                                }

                                @Override
                                public void onAdShowFailed() {
                                }
                            });
                            return Unit.INSTANCE;
                        },
                        error -> {
                            // On a load error, the dialog goes away and the caller continues
                            // without a reward step.
                            loadingDialog.dismiss();
                            onComplete.invoke();
                            return Unit.INSTANCE;
                        }
                );
        // The observer ties cleanup to the activity. It stays registered after the ad finishes and
        // removes itself only on ON_DESTROY.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(
                    @NonNull LifecycleOwner source,
                    @NonNull Lifecycle.Event event
            ) {
                // On destroy, the dialog is dismissed and the request disposed, so no callback
                // from this request reaches the destroyed activity through it afterwards.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    loadingDialog.dismiss();
                    request.dispose();
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    /**
     * Warms up the ad behind showUnsubscribeRewardedAd, using the unsubscribe keys.
     */
    public void preloadUnsubscribeRewardedAd() {
        if (RemoteFlags.isFeatureThirteenOn()) {
            return;
        }
        String adUnitAM = AppConfig.INSTANCE
                .getString("adPosId.am.rewarded.unsubscribe");
        String adUnitGM = AppConfig.INSTANCE
                .getString("adPosId.groMore.rewarded.unsubscribe");
        if (adUnitAM == null || adUnitAM.length() == 0 || adUnitGM == null || adUnitGM.length() == 0) {
            return;
        }
        Long timeoutMillis = AppConfig.INSTANCE
                .getLong("timeout.millis.rewarded.unsubscribe");
        long duration = timeoutMillis != null ? timeoutMillis : 8000L;
        RequestFactory.INSTANCE.dispatchUpdate(adUnitGM, adUnitAM, adUnitGM, duration);
    }

    /**
     * Here activity may be null. A null or destroyed activity skips the ad and completes at once
     * at the end of the method.
     */
    public void showUnsubscribeRewardedAd(
            final ComponentActivity activity,
            @NonNull final Function0<Unit> onComplete
    ) {
        if (RemoteFlags.isFeatureThirteenOn()) {
            return;
        }
        // All ad work happens inside this branch, which returns early. Reaching the call after it
        // means the activity was unusable.
        if (activity != null && !activity.isDestroyed()) {
            String adUnitAM = AppConfig.INSTANCE
                    .getString("adPosId.am.rewarded.unsubscribe");
            String adUnitGM = AppConfig.INSTANCE
                    .getString("adPosId.groMore.rewarded.unsubscribe");
            if (adUnitAM == null || adUnitAM.length() == 0 || adUnitGM == null || adUnitGM.length() == 0) {
                onComplete.invoke();
                return;
            }
            Long timeoutMillis = AppConfig.INSTANCE
                    .getLong("timeout.millis.rewarded.unsubscribe");
            long duration = timeoutMillis != null ? timeoutMillis : 8000L;
            final LoadingDialog loadingDialog = LoadingDialog.FACTORY.create(activity);
            loadingDialog.show();
            // The flow matches showExperienceNewcomerBenefitsRewardedAd except that the boolean
            // option passed to scheduleBatchRequest is false.
            final AbstractRequest request = RequestFactory.INSTANCE.scheduleBatchRequest(
                            adUnitGM,
                            adUnitAM,
                            adUnitGM,
                            duration,
                            false,
                            ad -> {
                                loadingDialog.dismiss();
                                ad.setListener(new AdListener() {
                                    @Override
                                    public void onAdClicked() {
                                    }

                                    @Override
                                    public void onAdDismissed() {
                                        // The caller continues only after the user closes the ad.
                                        // Impressions and show failures have no effect here.
                                        onComplete.invoke();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                    }

                                    @Override
                                    public void onAdShowFailed() {
                                    }
                                });
                                return Unit.INSTANCE;
                            },
                            error -> {
                                // A load error dismisses the dialog and completes, so the caller
                                // is never left waiting after a failed load.
                                loadingDialog.dismiss();
                                onComplete.invoke();
                                return Unit.INSTANCE;
                            }
                    );
            // Same destroy cleanup as the experience flow: dismiss the dialog, dispose the
            // request, then unregister.
            activity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(
                        @NonNull LifecycleOwner source,
                        @NonNull Lifecycle.Event event
                ) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        loadingDialog.dismiss();
                        request.dispose();
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
            return;
        }
        // Reached only when activity is null or destroyed. onComplete still runs so the caller can
        // proceed.
        onComplete.invoke();
    }

    /**
     * Reads the same interstitialFull.home keys as showHomeInterstitial but hands them, in the
     * usual argument order, to dispatchDelete rather than dispatchUpdate.
     */
    public void preloadInterstitialHome() {
        if (RemoteFlags.isFeatureThirteenOn()) {
            return;
        }
        String adUnitAM = AppConfig.INSTANCE
                .getString("adPosId.am.interstitialFull.home");
        String adUnitGM = AppConfig.INSTANCE
                .getString("adPosId.groMore.interstitialFull.home");
        if (adUnitAM == null || adUnitAM.length() == 0 || adUnitGM == null || adUnitGM.length() == 0) {
            return;
        }
        Long timeoutMillis = AppConfig.INSTANCE
                .getLong("timeout.millis.interstitialFull.home");
        long duration = timeoutMillis != null ? timeoutMillis : 8000L;
        RequestFactory.INSTANCE.dispatchDelete(adUnitGM, adUnitAM, adUnitGM, duration);
    }

    /**
     * Shows the home interstitial without any caller callback, so the outcome is not reported
     * back.
     */
    public void showHomeInterstitial() {
        if (RemoteFlags.isFeatureThirteenOn()) {
            return;
        }
        String adUnitAM = AppConfig.INSTANCE
                .getString("adPosId.am.interstitialFull.home");
        String adUnitGM = AppConfig.INSTANCE
                .getString("adPosId.groMore.interstitialFull.home");
        // The two id checks are split, but the result matches the combined check elsewhere: a
        // missing AM or GM id ends the call.
        if (adUnitAM == null || adUnitAM.length() == 0) {
            return;
        }
        if (adUnitGM == null || adUnitGM.length() == 0) {
            return;
        }
        Long timeoutMillis = AppConfig.INSTANCE
                .getLong("timeout.millis.interstitialFull.home");
        long duration = timeoutMillis != null ? timeoutMillis : 8000L;
        // The returned request handle is discarded, so nothing here can dispose it later.
        RequestFactory.INSTANCE.scheduleRequest(
                        adUnitGM,
                        adUnitAM,
                        adUnitGM,
                        duration,
                        true,
                        ad -> {
                            // The listener is installed with empty callbacks, and load errors are
                            // dropped by the error lambda.
                            ad.setListener(new AdListener() {
                                @Override
                                public void onAdClicked() {
                                }

                                @Override
                                public void onAdDismissed() {
                                }

                                @Override
                                public void onAdImpression() {
                                }

                                @Override
                                public void onAdShowFailed() {
                                }
                            });
                            return Unit.INSTANCE;
                        },
                        error -> Unit.INSTANCE
                );
    }

}
