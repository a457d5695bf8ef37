package app.studio.core.ui.feature.component.item;

/** What an item view or an export shows of one item. */
public class ItemInfo {
}
