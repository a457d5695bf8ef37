package sdk.provider.init.base;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the provider SDK's callback registry: it keeps what the app registers. */
public final class CallbackRegistry {
    private static final List<Callback> CALLBACKS = new ArrayList<>();

    private CallbackRegistry() {
    }

    public interface Callback {
    }

    public static synchronized void register(Callback callback) {
        CALLBACKS.add(callback);
    }
}
