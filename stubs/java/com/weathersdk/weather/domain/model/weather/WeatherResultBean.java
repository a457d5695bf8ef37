package com.weathersdk.weather.domain.model.weather;

import com.weathersdk.weather.domain.model.city.CityInfo;

/** Stand-in for the weather SDK's weather answer: the city, its temperature and sky. */
public class WeatherResultBean {
    public final CityInfo city;
    public final int temperature;
    public final String sky;

    public WeatherResultBean(CityInfo city, int temperature, String sky) {
        this.city = city;
        this.temperature = temperature;
        this.sky = sky;
    }
}
