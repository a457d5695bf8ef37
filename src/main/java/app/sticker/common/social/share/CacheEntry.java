package app.sticker.common.social.share;

import android.app.Activity;
import android.net.Uri;

/**
 * Sets the share-target picker up for what it shares: builds its presenter, then has it list the
 * apps that take a text or the images.
 */
public final class CacheEntry {
    private final AbstractRequest presenter;
    /** Set for a share from the moments page; the picker lists the same apps for it. */
    private boolean fromMoment;

    public <V extends Activity & ResultCallback> CacheEntry(V page) {
        presenter = new AbstractRequest(page, page);
    }

    public void setFromMoment(boolean fromMoment) {
        this.fromMoment = fromMoment;
    }

    public void showText(String text) {
        presenter.loadApps(false, true);
    }

    public void showImages(boolean singleImage, Uri h5Url) {
        presenter.h5Url = h5Url;
        presenter.loadApps(!singleImage, false);
    }
}
