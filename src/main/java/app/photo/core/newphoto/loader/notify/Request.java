package app.photo.core.newphoto.loader.notify;

import android.os.Handler;

/** A message of the new-photo thread, run there with what the start made and the app's lifecycle state. */
public abstract class Request {
    public abstract Object dispatch(Handler handler, Object result, int state);
}
