package app.feed.core.home.tab.view.widget;

import android.content.Context;

/** Makes the home feed's tab view. */
public final class HomeTabViewFactory {
    private HomeTabViewFactory() {
    }

    public static HomeTabView create(Context context) {
        return new HomeTabView(context);
    }
}
