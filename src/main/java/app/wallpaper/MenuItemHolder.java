package app.wallpaper;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The activity in front, for measures that need a window. */
public final class MenuItemHolder {
    private final WeakReference<Activity> activity;

    public MenuItemHolder(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
