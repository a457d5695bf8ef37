package app.ads.nativead.loader;

/** Why an ad failed. */
public enum AdErrorCodes {
    TIMEOUT,
    NO_FILL,
    SHOW_FAILED
}
