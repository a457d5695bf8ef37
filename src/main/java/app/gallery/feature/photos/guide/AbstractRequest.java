/*
 * Declares a request contract: a call that takes a token and a CacheManager, getters for album
 * buckets and three AdSlot lists, a string filter setter, and attaching a RequestResult with a
 * long value.
 */
package app.gallery.feature.photos.guide;

import java.util.List;

import com.media.album.picker.model.AlbumBucket;

import app.gallery.feature.photos.model.AdSlot;
import app.gallery.feature.photos.model.RequestResult;

public interface AbstractRequest {
    void request(String token, CacheManager loading);

    List<AlbumBucket> getCallbacks();

    List<AdSlot> getItems();

    List<AdSlot> getSelectedItems();

    void setFilter(String selection);


    void attachRouter(RequestResult router, long bitsPolicy);
}
