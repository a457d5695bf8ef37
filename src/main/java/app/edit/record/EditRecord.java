package app.edit.record;

/** The edit the history is on at the moment (MenuItemHolder.setCurrent/getCurrent). */
public class EditRecord {
}
