package app.gallery.feature.photos.guide;

import java.util.List;

import app.gallery.feature.photos.model.AdSlot;
import app.gallery.feature.photos.model.AlbumInfo;
import app.gallery.feature.photos.model.RequestResult;

public interface AbstractRequest {
    void request(String token, CacheManager loading);

    List<AlbumInfo> getCallbacks();

    List<AdSlot> getItems();

    List<AdSlot> getSelectedItems();

    void setFilter(String selection);


    void attachRouter(RequestResult router, long bitsPolicy);
}
