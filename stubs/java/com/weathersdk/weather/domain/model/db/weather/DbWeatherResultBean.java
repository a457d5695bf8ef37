package com.weathersdk.weather.domain.model.db.weather;

import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/** Stand-in for the weather SDK's kept weather row: the city id and its last answer. */
public class DbWeatherResultBean {
    public final long cityId;
    public final WeatherResultBean result;

    public DbWeatherResultBean(long cityId, WeatherResultBean result) {
        this.cityId = cityId;
        this.result = result;
    }
}
