/*
 * Request step that, when dispatched with the notifier as its result, runs the notifier's timed
 * check.
 */
package app.camera.core.newphoto.notify.source;

import android.os.Handler;

import app.photo.core.newphoto.loader.notify.Request;

/** The timed check of the notifier (message 1002). */
public class AdLoader extends Request {
    @Override
    public Object dispatch(Handler handler, Object result, int state) {
        // Any other result passes through untouched; the same object is returned either way.
        if (result instanceof NewPhotoNotifier) {
            ((NewPhotoNotifier) result).check(handler, state);
        }
        return result;
    }
}
