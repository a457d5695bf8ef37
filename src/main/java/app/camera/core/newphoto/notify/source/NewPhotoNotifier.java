package app.camera.core.newphoto.notify.source;

import android.os.Handler;

import app.camera.core.newphoto.notify.CacheManager;
import app.gallery.core.media.model.ImageItem;

/**
 * The notifier of the new-photo thread: it answers every rule type (3) and checks the rules each
 * time it is asked and then every few minutes, showing nothing while the app is in front.
 */
public class NewPhotoNotifier extends CacheEntry<ImageItem> {
    /** The lifecycle state in which the app is in front. */
    public static final int STATE_STARTED = 1;

    @Override
    public int getType() {
        return 3;
    }

    public void check(Handler handler, int state) {
        CacheManager settings = CacheManager.getInstance();
        handler.removeMessages(1002);
        if (settings == null || settings.getRules() == null || settings.getRules().isEmpty()) {
            return;
        }
        checkDayChanged();
        if (state != STATE_STARTED) {
            showRules(getNotifyMessageCount(), handler, settings, settings.getRules());
        }
        scheduleDelayed(handler, settings);
    }
}
