/*
 * Fetches a city's weather on a pool thread and stores it through DaoHelper under the returned
 * city. It then calls onSuccess on that worker thread, not the main thread. A ServerException goes
 * to onFailure and nothing is stored.
 */
package app.weather.core.cache.remote;

import android.content.Context;

import com.weathersdk.ServerException;
import com.weathersdk.WeatherService;
import com.weathersdk.weather.dao.helper.DaoHelper;
import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import app.weather.core.cache.WeatherResultCallBack;
import app.weather.core.net.RequestDispatcher;

/** The weather request of a city (by its id, else by its place); the answer is kept by city. */
public final class AbstractRequest {
    private final Context context;

    public AbstractRequest(Context context) {
        // Only the application context is kept, so a pending request holds no activity.
        this.context = context.getApplicationContext();
    }

    public void request(WeatherResultCallBack callback, CityInfo city, BasicModel headers) {
        RequestDispatcher.submit(() -> {
            try {
                WeatherResultBean result = WeatherService.weather(city);
                // The row is saved before onSuccess runs, so the callback can already read the
                // stored result.
                DaoHelper.getInstance(context).curdResult(result, result.city);
                callback.onSuccess(result);
            } catch (ServerException e) {
                callback.onFailure(e);
            }
        });
    }
}
