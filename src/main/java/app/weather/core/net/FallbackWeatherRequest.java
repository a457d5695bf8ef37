/*
 * Asks the service for the weather at the caller's IP location on a pool thread. It saves the
 * result under its city, then calls onSuccess on that worker thread.
 */
package app.weather.core.net;

import android.content.Context;

import com.weathersdk.WeatherService;
import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.dao.helper.DaoHelper;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import app.weather.core.cache.WeatherResultCallBack;

/** The fallback weather request: the weather of the caller's city as the service finds it by IP; kept. */
public final class FallbackWeatherRequest {
    private final Context context;

    public FallbackWeatherRequest(Context context) {
        // Only the application context is kept, so a queued request holds no activity.
        this.context = context.getApplicationContext();
    }

    public void request(WeatherResultCallBack callback, CityInfo city, BasicModel headers) {
        RequestDispatcher.submit(() -> {
            WeatherResultBean result = WeatherService.weatherByIp();
            DaoHelper.getInstance(context).curdResult(result, result.city);
            callback.onSuccess(result);
        });
    }
}
