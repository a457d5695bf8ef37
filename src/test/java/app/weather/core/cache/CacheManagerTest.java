/*
 * Runs the weather CacheManager singleton against two callbacks that record each reply as a string
 * in heard. await() idles the main looper until a given number of replies has arrived, then fails
 * on any other count, so each request is awaited before the next one is sent. The first test
 * covers a lookup by city id, a request with an empty city, the fallback, a search hit and miss,
 * and a message lookup by name. The second test checks that cancelAll leaves a request waiting for
 * a location unanswered.
 */
package app.weather.core.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.weathersdk.IWeatherCallBack;
import com.weathersdk.ServerException;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.city.CityResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Weather by city with the IP fallback, the city search and its miss, the weather message, a cancel. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    private final List<String> heard = new ArrayList<>();

    private final IWeatherCallBack.IWeatherInfo weather = new IWeatherCallBack.IWeatherInfo() {
        @Override
        public void onFailure(ServerException e) {
            // Failures are recorded with their server error code, so the 400 for an empty city can
            // be checked.
            heard.add("failed " + e.code);
        }

        @Override
        public void onSuccess(WeatherResultBean result) {
            heard.add(result.city.getName());
        }
    };

    private final IWeatherCallBack.ICityInfo cities = new IWeatherCallBack.ICityInfo() {
        @Override
        public void onFailure(ServerException e) {
            heard.add("no city");
        }

        @Override
        public void onSuccess(CityResultBean result) {
            heard.add("found " + result.cities.get(0).getName());
        }
    };

    /**
     * Waits up to 200 rounds of 10 ms. The final assertEquals catches an extra reply as well as a
     * missing one.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && heard.size() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, heard.size());
    }

    @Test
    public void weatherSearchAndMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager weatherCache = CacheManager.getInstance();
        // Requests weather by city id; the reply is the first entry, checked below.
        weatherCache.requestCity(context, new CityInfo(101020100L, null, 0, 0), weather, null, false);
        await(1);
        // requestWeather with an empty CityInfo fails, which is recorded as "failed 400".
        weatherCache.requestWeather(context, weather, new CityInfo(), null);
        await(2);
        // requestCityFallback with the same empty city still answers with a city.
        weatherCache.requestCityFallback(context, new CityInfo(), weather, null, false);
        await(3);
        assertEquals(List.of("Shanghai", "failed 400", "Beijing"), heard);

        // A prefix search records the name of the first city returned, and a search with no match
        // goes to onFailure.
        weatherCache.searchCity(context, cities, "Ch", null);
        await(4);
        weatherCache.searchCity(context, cities, "Atlantis", null);
        await(5);
        assertEquals(List.of("found Chengdu", "no city"), heard.subList(3, 5));

        weatherCache.requestMessage(context, weather, "haikou");
        await(6);
        assertEquals("Haikou", heard.get(5));
    }

    @Test
    public void cancelAllDropsTheRequestWaitingForALocation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager weatherCache = CacheManager.getInstance();
        // The final true flag makes the request wait for a location; cancelAll then drops it.
        weatherCache.requestCity(context, new CityInfo(), weather, null, true);
        weatherCache.cancelAll(context);
        // Six seconds of looper time plus about half a second of real sleeps give any delayed
        // reply a chance to arrive; heard must stay empty.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of(), heard);
    }
}
