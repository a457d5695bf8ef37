/*
 * Exposes one NavigationProvider through INSTANCE; the private constructor blocks creating any
 * others.
 */
package app.core.bridge.nav;

import sdk.provider.bridge.NavigationProvider;

public final class SingletonProvider implements NavigationProvider {
    public static final SingletonProvider INSTANCE = new SingletonProvider();

    private SingletonProvider() {
    }
}
