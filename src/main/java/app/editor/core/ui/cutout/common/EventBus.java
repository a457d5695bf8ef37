package app.editor.core.ui.cutout.common;

import java.util.ArrayList;
import java.util.List;

/** The pages listening for the editor's events. */
public final class EventBus {
    public static final List<Object> subscribers = new ArrayList<>();

    private EventBus() {
    }

    public static void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
