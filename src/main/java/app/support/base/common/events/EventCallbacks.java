package app.support.base.common.events;

/** The callbacks the result SDK is given: the default set. */
public final class EventCallbacks {
    public static final EventCallbacks DEFAULT = new EventCallbacks();

    private EventCallbacks() {
    }
}
