package app.ad.sdk.callback;

/** A splash ad's listener, wrapped by SplashAdProxy. */
public interface AdManager2 {
}
