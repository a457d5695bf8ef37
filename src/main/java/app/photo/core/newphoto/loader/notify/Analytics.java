package app.photo.core.newphoto.loader.notify;

import android.os.Handler;

/** The app came back in front: the timed check waits until it goes away again. */
public class Analytics extends Request {
    @Override
    public Object dispatch(Handler handler, Object result, int state) {
        handler.removeMessages(1002);
        return result;
    }
}
