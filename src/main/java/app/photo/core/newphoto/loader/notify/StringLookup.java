/*
 * Checks the notifier now when the value handed in is itself a notifier, using this handler and
 * state; the value is passed on unchanged.
 */
package app.photo.core.newphoto.loader.notify;

import android.os.Handler;

import app.camera.core.newphoto.notify.source.NewPhotoNotifier;

/** The app went away: check now. */
public class StringLookup extends Request {
    @Override
    public Object dispatch(Handler handler, Object result, int state) {
        if (result instanceof NewPhotoNotifier) {
            ((NewPhotoNotifier) result).check(handler, state);
        }
        return result;
    }
}
