package sdk.init.result;

/** Stand-in for the router SDK: it keeps the app's router and settings. */
public final class RouterModule {
    private static Object router;
    private static RouterConfig config;

    private RouterModule() {
    }

    public static void install(Object value) {
        router = value;
    }

    public static Object getRouter() {
        return router;
    }

    public static void setConfig(RouterConfig value) {
        config = value;
    }
}
