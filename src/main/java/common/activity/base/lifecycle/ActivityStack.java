package common.activity.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.photo.core.newphoto.loader.CacheEntry;

/**
 * Follows the app's activities: the one in front, and listeners that hear the resume of the app
 * coming back from the background (not the first start, nor moves between its own screens) and
 * each pause; and parts that follow the app's life (resumed when it comes to the front, paused
 * when it goes away).
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    public static final ActivityStack INSTANCE = new ActivityStack();

    public interface AbstractRequest {
        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);
    }

    private final List<AbstractRequest> listeners = new CopyOnWriteArrayList<>();
    private final List<CacheEntry> parts = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> top = new WeakReference<>(null);
    private int started;
    private int sessions;
    private boolean wasInBackground;

    private ActivityStack() {
    }

    public void register(AbstractRequest listener) {
        listeners.add(listener);
    }

    /** Starts the part and has it follow the app coming to the front and going away. */
    public void follow(CacheEntry part) {
        parts.add(part);
        part.onStart();
        if (isForeground()) part.onResume();
    }

    public Activity getTopActivity() {
        return top.get();
    }

    /** Whether a screen of the app is started (in front). */
    public boolean isForeground() {
        return started > 0;
    }

    /** How many times the app came to the front since the process started. */
    public int getSessionCount() {
        return sessions;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
        if (!wasInBackground) return;
        wasInBackground = false;
        for (AbstractRequest l : listeners) l.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AbstractRequest l : listeners) l.onActivityPaused(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ > 0) return;
        sessions++;
        for (CacheEntry part : parts) {
            part.onStart();
            part.onResume();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        if (started > 0) return;
        if (!activity.isFinishing()) wasInBackground = true;
        for (CacheEntry part : parts) part.onPause();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (top.get() == activity) top = new WeakReference<>(null);
    }
}
