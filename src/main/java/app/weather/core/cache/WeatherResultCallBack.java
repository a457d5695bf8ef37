/*
 * Receives the outcome of a weather request: either a server error or a weather result bean.
 */
package app.weather.core.cache;

import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

public interface WeatherResultCallBack {

    void onFailure(ServerException e);

    void onSuccess(WeatherResultBean weatherResultBean);
}
