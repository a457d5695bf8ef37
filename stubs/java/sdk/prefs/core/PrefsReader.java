package sdk.prefs.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the SDK settings reader: a timeout and listeners for the privacy answer. */
public final class PrefsReader {
    public static final PrefsReader iconRes = new PrefsReader();

    public interface Callback {
        void onPrivacyAgreed();

        void onPrivacyDenied();
    }

    private final List<Callback> listeners = new CopyOnWriteArrayList<>();
    private volatile long timeout;

    public void setTimeout(long millis) {
        this.timeout = millis;
    }

    public void addListener(Callback callback) {
        listeners.add(callback);
    }
}
