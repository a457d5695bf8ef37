package sdk.init.result;

/** Stand-in for the router SDK's settings the app gives it. */
public interface RouterConfig {
    String getAppId();

    String getAppKey();

    String getChannel();

    String getHost();
}
