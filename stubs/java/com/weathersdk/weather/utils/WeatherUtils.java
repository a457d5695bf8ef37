package com.weathersdk.weather.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

/**
 * Stand-in for the weather SDK's place memory: a new fix within 5 km of the last one keeps the last
 * city; asking by IP keeps it once a city was found.
 */
public final class WeatherUtils {
    private WeatherUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("weathersdk", Context.MODE_PRIVATE);
    }

    public static boolean reuseLastCity(Context context, double lon, double lat) {
        SharedPreferences prefs = prefs(context);
        boolean near = false;
        if (prefs.contains("lat")) {
            float[] meters = new float[1];
            Location.distanceBetween(lat, lon, prefs.getFloat("lat", 0f), prefs.getFloat("lon", 0f), meters);
            near = meters[0] < 5000f;
        }
        prefs.edit().putFloat("lat", (float) lat).putFloat("lon", (float) lon).apply();
        return near;
    }

    public static boolean reuseLastCityByIP(Context context) {
        return prefs(context).contains("lat");
    }
}
