/*
 * Searches cities by the given text on a pool thread and calls the callback there.
 */
package app.weather.core.cache.remote;

import android.content.Context;

import com.weathersdk.ServerException;
import com.weathersdk.WeatherService;
import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.city.CityResultBean;

import java.util.List;

import app.weather.core.cache.CityResultCallBack;
import app.weather.core.net.RequestDispatcher;

/** The city search: the cities whose names start with the words given; none found is a failure. */
public final class CacheStore {
    public CacheStore(Context context) {
    }

    public void queryCity(CityResultCallBack callback, String condition, BasicModel headers) {
        RequestDispatcher.submit(() -> {
            List<CityInfo> cities = WeatherService.search(condition);
            // An empty list becomes a ServerException with code 404 that names the search text.
            // Otherwise, every match is wrapped in one CityResultBean.
            if (cities.isEmpty()) {
                callback.onFailure(new ServerException(404, "no city for " + condition));
            } else {
                callback.onSuccess(new CityResultBean(cities));
            }
        });
    }
}
