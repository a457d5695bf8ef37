package app.camera.widget.tab;

/** Stand-in for the tab layout library's tab entry (renamed in the first commit): its title. */
public interface TabItem {
    String getTabTitle();
}
