package app.sticker.common.social.share;

import java.util.ArrayList;

import app.sticker.common.social.share.model.CacheManager;

/** The share-target picker's page, as its presenter sees it. */
public interface ResultCallback {
    void showShareApps(ArrayList<CacheManager> shareApps);

    void setPresenter(AbstractRequest presenter);
}
