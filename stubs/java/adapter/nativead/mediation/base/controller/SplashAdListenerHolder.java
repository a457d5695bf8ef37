package adapter.nativead.mediation.base.controller;

/** Stand-in for the mediation SDK's splash-ad listener. */
public abstract class SplashAdListenerHolder {
    public abstract void onAdFailedToShow();

    public abstract void onAdDismissed();

    public abstract void onAdSkipped();

    public abstract void onAdClicked();

    public abstract void onAdImpression();
}
