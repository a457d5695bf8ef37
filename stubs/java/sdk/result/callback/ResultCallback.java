package sdk.result.callback;

/** Stand-in for the SDK result dispatcher: there are no queued results to hand on. */
public final class ResultCallback {
    private ResultCallback() {
    }

    public static void dispatch() {
    }
}
