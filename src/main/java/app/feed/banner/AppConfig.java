package app.feed.banner;

/** The home feed's operation ad now in force, as the last feed load gave it (none when off). */
public final class AppConfig {
    public static final Companion Companion = new Companion();
    private static final AppConfig INSTANCE = new AppConfig();

    private volatile AdLoader currentAd;

    public AdLoader getCurrentAd() {
        return currentAd;
    }

    public void setCurrentAd(AdLoader ad) {
        currentAd = ad;
    }

    public static final class Companion {
        public AppConfig getInstance() {
            return INSTANCE;
        }
    }
}
