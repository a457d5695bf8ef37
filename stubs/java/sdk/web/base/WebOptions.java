package sdk.web.base;

import java.util.List;

/** Stand-in for the web SDK's options the app gives it. */
public interface WebOptions {
    List<String> getWhitelist();

    String getAppId();

    String getAppKey();

    String getAppName();

    String getChannel();

    String getUserId();

    String getToken();
}
