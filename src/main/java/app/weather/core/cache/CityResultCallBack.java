/*
 * Receives the outcome of a city search: either a server error or a city result bean.
 */
package app.weather.core.cache;

import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.city.CityResultBean;

public interface CityResultCallBack {

    void onFailure(ServerException e);

    void onSuccess(CityResultBean cityResultBean);
}
