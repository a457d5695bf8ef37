/*
 * Receives either a server error or a message string from a request.
 */
package app.weather.core.cache;

import com.weathersdk.ServerException;

public interface MessageCallBack {

    void onFailure(ServerException e);

    void onMessage(String message);
}
