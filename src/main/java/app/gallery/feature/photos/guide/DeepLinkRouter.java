/*
 * Declares a contract for validating an image path, refreshing, resetting, counting, listing
 * AdSlot items, dismissing and registering a CacheEntry.
 */
package app.gallery.feature.photos.guide;

import java.util.List;

import app.gallery.feature.photos.model.AdSlot;

public interface DeepLinkRouter {
    boolean isPathValid(String imagePath);

    void refresh();



    void reset();

    int getCount();

    void setEntry(CacheEntry entry);

    List<AdSlot> getItems();


    void dismiss();
}
