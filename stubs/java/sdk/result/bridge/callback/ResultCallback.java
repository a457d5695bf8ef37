package sdk.result.bridge.callback;

/** Stand-in for the SDK's result-callback type that the app's bridge implements. */
public interface ResultCallback {
}
