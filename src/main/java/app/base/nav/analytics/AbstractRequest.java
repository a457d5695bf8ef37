package app.base.nav.analytics;

/** Holds the listener type of the editor canvas's freestyle crop. */
public final class AbstractRequest {
    private AbstractRequest() {
    }

    /** Hears a freestyle crop gesture: its start, its progress and its end, as the kept share. */
    public interface Companion {
        void onStart();

        void onProgress(float percent);

        void onEnd(float percent);
    }
}
