package app.feed.core.home.tab.view.widget;

import app.base.core.common.model.ClassifyItem;

/** What the home tab view tells its host: the list's moves and the taps on its items. */
public interface TabListener {
    /** The list is dragged. */
    void onAdPaused();

    /** The list came to rest. */
    void onAdDismissed();

    /** The list flings on by itself. */
    void onAdPausedAgain();

    void onAdEvent(ClassifyItem item, int eventType);
}
