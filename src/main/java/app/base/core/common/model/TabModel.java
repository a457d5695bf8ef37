package app.base.core.common.model;

import java.util.List;

import promo.core.data.banner.BannerInfo;

/** One tab page of the home feed: its category and the items filed under it. */
public class TabModel {
    public final ClassifyItem classify;
    public final List<BannerInfo> items;

    public TabModel(ClassifyItem classify, List<BannerInfo> items) {
        this.classify = classify;
        this.items = items;
    }
}
