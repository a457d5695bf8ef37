/*
 * Callbacks reporting an ad's show failure, impression, click and dismissal.
 */
package app.ads.nativead.loader;

public interface AdListener {

    void onAdShowFailed();

    void onAdImpression();

    void onAdClicked();

    void onAdDismissed();
}
