package app.ads.sdk.adapter;

import app.ads.sdk.adapter.model.BannerAdConfig;
import app.ads.splash.banner.AbstractBannerAd;

/** The runner of the banner ads of a slot. */
public final class SlotAdRunner extends AdRunner<AbstractBannerAd<BannerAdConfig>> {
}
