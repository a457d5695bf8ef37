/*
 * Finds a city by name on a pool thread and fetches the weather of the first match. It publishes a
 * one-line summary, then posts the weather to the callback on the main thread. An empty search or
 * a ServerException is posted to onFailure instead.
 */
package app.weather.core.cache.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.weathersdk.IWeatherCallBack;
import com.weathersdk.ServerException;
import com.weathersdk.WeatherService;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import java.util.List;

import app.weather.core.cache.CacheManager;
import app.weather.core.cache.MessageCallBack;
import app.weather.core.net.RequestDispatcher;

/**
 * The weather message of a city by its name: the city's weather, told in a line that is published;
 * the callback hears the weather on the main thread, or the failure for an unknown city.
 */
public final class MessageRequest {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The context is not kept.
     */
    public MessageRequest(Context context) {
    }

    public void sendMessage(IWeatherCallBack.IWeatherInfo callback, String cityName) {
        // A one-element array lets the worker lambda store the weather that onMessage reads later,
        // since captured locals must be effectively final.
        final WeatherResultBean[] weather = new WeatherResultBean[1];
        MessageCallBack told = new MessageCallBack() {
            @Override
            public void onFailure(ServerException e) {
                main.post(() -> callback.onFailure(e));
            }

            @Override
            public void onMessage(String message) {
                // Publishing runs on the worker thread before the success is posted, so the
                // message is already published when the callback runs.
                CacheManager.getInstance().publishMessage(message);
                main.post(() -> callback.onSuccess(weather[0]));
            }
        };
        RequestDispatcher.submit(() -> {
            List<CityInfo> cities = WeatherService.search(cityName);
            try {
                // An empty result becomes a ServerException with code 404, so the catch reports an
                // unknown city the same way as a service error.
                if (cities.isEmpty()) throw new ServerException(404, "no city " + cityName);
                weather[0] = WeatherService.weather(cities.get(0));
                // Example: the name Oslo, sky cloudy and temperature 5 give "Oslo cloudy 5°C".
                told.onMessage(weather[0].city.getName() + " " + weather[0].sky + " " + weather[0].temperature + "°C");
            } catch (ServerException e) {
                told.onFailure(e);
            }
        });
    }
}
