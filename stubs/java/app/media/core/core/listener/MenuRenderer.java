package app.media.core.core.listener;

import java.util.ArrayList;

/** Stand-in for the picture-selector library's result listener: the chosen items, or cancel. */
public interface MenuRenderer<T> {
    void onResult(ArrayList<T> items);

    void onCancel();
}
