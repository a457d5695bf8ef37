package app.ads.nativead.loader;

public interface AdListener {

    void onAdLoaded();

    void onAdImpression();

    void onAdClicked();

    void onAdDismissed();
}
