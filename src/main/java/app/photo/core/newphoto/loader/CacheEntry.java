package app.photo.core.newphoto.loader;

import android.content.Context;

/** A part that follows the app's life: attached once to a context, then started, resumed, paused, destroyed. */
public abstract class CacheEntry {
    public abstract void attach(Context context);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();
}
