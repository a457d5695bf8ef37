package com.weathersdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/**
 * Stand-in for the weather service the SDK asks: a few cities; the weather of a city by its id, or
 * of the nearest city to a place, worked out from its latitude and the season; the city search by
 * name; the caller's city by IP is the first one.
 */
public final class WeatherService {
    private static final CityInfo[] CITIES = {
            new CityInfo(101010100L, "Beijing", 39.90, 116.40),
            new CityInfo(101020100L, "Shanghai", 31.23, 121.47),
            new CityInfo(101280101L, "Guangzhou", 23.13, 113.26),
            new CityInfo(101270101L, "Chengdu", 30.57, 104.07),
            new CityInfo(101310101L, "Haikou", 20.04, 110.32),
    };
    private static final String[] SKIES = {"sunny", "cloudy", "overcast", "rain"};

    private WeatherService() {
    }

    public static WeatherResultBean weather(CityInfo place) throws ServerException {
        CityInfo city = null;
        if (place != null && place.getCityId() != 0) {
            for (CityInfo c : CITIES) if (c.getCityId() == place.getCityId()) city = c;
            if (city == null) throw new ServerException(404, "no city " + place.getCityId());
        } else if (place != null && (place.getLat() != 0 || place.getLon() != 0)) {
            double best = Double.MAX_VALUE;
            for (CityInfo c : CITIES) {
                double d = Math.hypot(c.getLat() - place.getLat(), c.getLon() - place.getLon());
                if (d < best) {
                    best = d;
                    city = c;
                }
            }
        } else {
            throw new ServerException(400, "no city and no place");
        }
        return forecast(city);
    }

    public static WeatherResultBean weatherByIp() {
        return forecast(CITIES[0]);
    }

    public static List<CityInfo> search(String name) {
        List<CityInfo> found = new ArrayList<>();
        String key = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) return found;
        for (CityInfo c : CITIES) if (c.getName().toLowerCase(Locale.ROOT).startsWith(key)) found.add(c);
        return found;
    }

    private static WeatherResultBean forecast(CityInfo city) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        double season = Math.cos(2 * Math.PI * (day - 200) / 365.0);
        // The temperature is made up from latitude and date rather than reported by a service. For
        // example, Beijing (lat 39.90) near day 200 has season 1 and gets round(32 - 19.95) = 12;
        // near day 17, with season about -1, it gets round(12.05 - 15.96) = -4.
        int temperature = (int) Math.round(32 - 0.5 * city.getLat() + 0.4 * city.getLat() * (season - 1) / 2);
        return new WeatherResultBean(city, temperature, SKIES[(int) ((city.getCityId() + day) % SKIES.length)]);
    }
}
