/*
 * Makes a new notifier, runs its first check at once with this handler and state, and returns it
 * wrapped in a ResultCallback; the value handed in is ignored.
 */
package app.photo.core.newphoto.loader.notify;

import android.os.Handler;

import app.camera.core.newphoto.notify.source.NewPhotoNotifier;
import app.photo.core.newphoto.loader.ResultCallback;

/** Makes the notifier and runs its first check. */
public class Start extends Request {
    @Override
    public Object dispatch(Handler handler, Object result, int state) {
        NewPhotoNotifier notifier = new NewPhotoNotifier();
        notifier.check(handler, state);
        return new ResultCallback(notifier);
    }
}
