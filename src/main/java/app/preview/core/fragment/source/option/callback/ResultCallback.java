package app.preview.core.fragment.source.option.callback;

import java.util.List;

/**
 * A camera option the top menu shows as one button: a tap steps to the next of its items (flash
 * off, on, auto...); each item has its own icon.
 */
public interface ResultCallback {
    void onClick();

    boolean isHidden();

    List<Item> getItems();

    int getSelectedIndex();

    /** One state of an option, shown by its icon. */
    interface Item {
        int getIconRes();
    }
}
