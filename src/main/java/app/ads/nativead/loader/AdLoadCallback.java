/*
 * Reports a load result: the loader on success, nothing on failure.
 */
package app.ads.nativead.loader;

public interface AdLoadCallback<T extends AdLoader<?, ?>> {

    void onSuccess(T loader);

    void onFailure();
}
