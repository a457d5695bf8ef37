/*
 * Starts a load for a config and reports the typed loader through the callback.
 */
package app.ads.nativead.loader;

public interface AdLoadHandler<C extends AdConfig, T extends AdLoader<?, C>> {
    void load(C config, AdLoadCallback<T> callback);
}
