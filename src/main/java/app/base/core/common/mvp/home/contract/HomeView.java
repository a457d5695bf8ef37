/*
 * Callbacks the home feed presenter, CacheManager, makes on the main thread. After a successful
 * load they come in the order declared here, from onAdListChanged to onEntryVisibilityChanged. A
 * failed load calls only onEntryVisibilityChanged(false).
 */
package app.base.core.common.mvp.home.contract;

import java.util.ArrayList;
import java.util.List;

import app.base.core.common.model.ClassifyItem;
import app.base.core.common.model.TabModel;
import app.feed.core.home.page.FormatItem;
import promo.core.data.banner.BannerInfo;

/** The home feed screen, as its presenter fills it. */
public interface HomeView {
    void onAdListChanged(List<ClassifyItem> classifies);

    void onBannerListChanged(List<BannerInfo> banners);

    void onFeedLoaded(List<BannerInfo> feed);

    void onRecommendListChanged(List<BannerInfo> recommend);

    /**
     * The promotion places, counted over the feed items plus the promotions.
     */
    void onAdFormatChanged(List<FormatItem> formats);

    void onAdListUpdated(List<BannerInfo> promotions);

    void onListReady(ArrayList<TabModel> tabs);

    void onEntryVisibilityChanged(boolean visible);
}
