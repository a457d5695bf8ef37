package client.core.ads.feed.nativead;

import app.ads.nativead.Builder;

/** Whether the feed shows ads at all: a VIP user sees none. */
public final class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAdDisabled() {
        return Builder.getInstance().isVip();
    }
}
