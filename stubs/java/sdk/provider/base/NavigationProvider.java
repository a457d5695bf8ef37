package sdk.provider.base;

import android.app.Application;

import sdk.provider.base.base.ProviderOptions;

/** Stand-in for the SDK's navigation provider: it keeps the options it was started with. */
public final class NavigationProvider {
    private static ProviderOptions options;

    private NavigationProvider() {
    }

    public static void init(Application application, ProviderOptions value) {
        options = value;
    }
}
