/*
 * Implements ResultCallback while only keeping, in a public final field, the Application given to
 * its constructor.
 */
package app.core.bridge.nav;

import android.app.Application;

import sdk.result.bridge.callback.ResultCallback;

public final class CacheEntry implements ResultCallback {
    public final Application application;

    public CacheEntry(Application application) {
        this.application = application;
    }
}
