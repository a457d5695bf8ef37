package app.ad.loader;

/**
 * Callback for a finished load.
 */
public interface LoadListener {

    void onLoaded(AdLoader adLoader);

}
