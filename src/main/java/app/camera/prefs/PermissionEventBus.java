package app.camera.prefs;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (EventBus' default bus): screens register to hear messages with a code and
 * a value, such as a permission's answer.
 */
public final class PermissionEventBus {
    private PermissionEventBus() {
    }

    /** A screen that hears the bus. */
    public interface Subscriber {
    }

    /** A message: what happened (code) and its value. */
    public static class AbstractRequest {
        private final int code;
        private final Object value;

        public AbstractRequest(int code, Object value) {
            this.code = code;
            this.value = value;
        }

        public int getCode() {
            return code;
        }

        public Object getValue() {
            return value;
        }
    }

    public static void register(Subscriber subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Subscriber subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(AbstractRequest message) {
        EventBus.getDefault().post(message);
    }
}
