package app.ads.nativead.adapter.config;

/** The settings of a splash-ad request: its unit id. */
public final class SplashAdConfig {
    public final String adUnitId;

    public SplashAdConfig(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return adUnitId;
    }
}
