package adapter.nativead.mediation.base.request;

/** Stand-in for the mediation SDK's pending load: cancelling it stops its callbacks. */
public class AbstractRequest {
    public static final Companion Companion = new Companion();
    public static final Companion popup = Companion;
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public void dispose() {
        cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public static final class Companion {
        private Companion() {
        }

        /** A request with nothing behind it. */
        public AbstractRequest empty() {
            return new AbstractRequest();
        }
    }
}
