/*
 * Base class of ad lifecycle callbacks whose methods all default to doing nothing, so subclasses
 * override only the hooks they need. filterAd and decorateView are pass-through hooks: they return
 * the object they receive, so an override can substitute another object or return null instead.
 */
package app.ads.nativead2;

import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import sdk.mediation.api.listener.AdLoadListener;
import sdk.mediation.api.listener.NativeAdView;

public abstract class AdListener {
    public void onAdOpened(@NonNull AdLoader adLoader, @Nullable String adFormat) {

    }

    public void onAdClosed(@NonNull AdLoader adLoader, @Nullable String adFormat) {

    }

    public void onAdFailed(@NonNull AdLoader adLoader, @Nullable String adFormat) {

    }

    @CheckResult
    @Nullable
    public AdLoadListener filterAd(@NonNull AdLoader adLoader, @Nullable AdLoadListener listener,
                                   @Nullable String adFormat) {
        // By default the given listener is returned unchanged, and null stays null.
        return listener;
    }


    public void onAdBound(@NonNull AdContainer adContainer, @NonNull AdEventInfo adEventInfo,
                          @NonNull List<View> clickViews) {

    }

    @CheckResult
    @Nullable
    public NativeAdView decorateView(@NonNull AdContainer adContainer,
                                     @Nullable NativeAdView adView,
                                     @Nullable String adFormat) {
        // By default the given view is returned unchanged, with no decoration.
        return adView;
    }
}
