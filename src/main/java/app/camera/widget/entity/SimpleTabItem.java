package app.camera.widget.entity;

import app.camera.widget.tab.TabItem;

/** A tab with an id, a title and its selected/unselected icons (0 for none). */
public class SimpleTabItem implements TabItem {
    public final int id;
    public final String title;
    public final int selectedIcon;
    public final int unselectedIcon;

    public SimpleTabItem(int id, String title, int selectedIcon, int unselectedIcon) {
        this.id = id;
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
