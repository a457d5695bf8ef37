package com.weathersdk.weather.domain.model.city;

import java.util.List;

/** Stand-in for the weather SDK's city search answer. */
public class CityResultBean {
    public final List<CityInfo> cities;

    public CityResultBean(List<CityInfo> cities) {
        this.cities = cities;
    }
}
