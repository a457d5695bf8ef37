package app.feed.core.home.contract;

/** A screen that reloads its content when asked. */
public interface RefreshableView {
    void onRefresh();
}
