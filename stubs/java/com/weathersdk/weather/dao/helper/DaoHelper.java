package com.weathersdk.weather.dao.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.db.weather.DbWeatherResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/** Stand-in for the weather SDK's database: the last weather of each city, in memory, in the order kept. */
public final class DaoHelper {
    private static DaoHelper instance;
    private final Map<Long, DbWeatherResultBean> rows = new LinkedHashMap<>();

    public static synchronized DaoHelper getInstance(Context context) {
        if (instance == null) instance = new DaoHelper();
        return instance;
    }

    /**
     * Unlike the SDK's database, this does nothing here, and rows live only in this map, so kept
     * weather is lost when the process ends.
     */
    public synchronized void initDao() {
    }

    public synchronized void curdResult(WeatherResultBean result, CityInfo city) {
        rows.put(city.getCityId(), new DbWeatherResultBean(city.getCityId(), result));
    }

    public synchronized DbWeatherResultBean returnQueryDataByCity(CityInfo city) {
        return city == null ? null : rows.get(city.getCityId());
    }

    public synchronized List<DbWeatherResultBean> returnQueryData() {
        return new ArrayList<>(rows.values());
    }

    public synchronized void delete(DbWeatherResultBean row) {
        rows.remove(row.cityId);
    }
}
