/*
 * Plain mutable holder of a promotion's flags, identifiers, title, version, display count and
 * current banner item.
 */
package app.camera.promotion.impl.data.model;

public class PromotionState {
    public boolean active;
    public boolean ready;
    public boolean visible;
    public int priority;
    public int promotionId;
    public String title;
    public int version;
    public int displayCount;
    public promo.core.data.banner.BannerInfo currentItem;
}
