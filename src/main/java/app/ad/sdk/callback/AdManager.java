package app.ad.sdk.callback;

/** A splash ad's listener whose end comes as a skip or a time-over. */
public interface AdManager {
    void onAdSkip();

    void onAdTimeOver();
}
