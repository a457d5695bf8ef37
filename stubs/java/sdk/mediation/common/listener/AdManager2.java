package sdk.mediation.common.listener;

/** Stand-in for the interstitial SDK's show listener. */
public interface AdManager2 {
    void onAdClicked();

    void onAdDismissed();

    void onAdImpression();
}
