package sdk.mediation.api.listener;

/** Stand-in for the mediation SDK's native-ad event listener: impression, click, dismiss. */
public interface NativeAdView {
    void onAdClicked();

    void onAdImpression();

    void onAdDismissed();
}
