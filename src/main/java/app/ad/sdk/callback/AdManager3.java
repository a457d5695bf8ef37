package app.ad.sdk.callback;

/** An ad's listener, wrapped by AdDelegateProxy. */
public interface AdManager3 {
}
