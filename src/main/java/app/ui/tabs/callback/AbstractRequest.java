package app.ui.tabs.callback;

/**
 * Hears the tab bar's selection: a new tab, or the selected one tapped again.
 */
public interface AbstractRequest {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
