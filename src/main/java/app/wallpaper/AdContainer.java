/*
 * Stores, in a static AtomicReference, a holder for the activity that resumed most recently. Only
 * onActivityResumed changes it; every other callback is empty, so the holder still refers to an
 * activity after that activity pauses.
 */
package app.wallpaper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

/** Follows the activity in front (registered by the wallpaper service on the application). */
public final class AdContainer implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until the first resume. The holder keeps only a weak reference, so its activity can
     * still be collected.
     */
    public static final AtomicReference<MenuItemHolder> instance = new AtomicReference<>();

    @Override public void onActivityResumed(Activity activity) { instance.set(new MenuItemHolder(activity)); }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityCreated(Activity activity, Bundle state) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
