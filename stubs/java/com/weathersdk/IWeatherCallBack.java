package com.weathersdk;

import java.util.List;

import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.city.CityResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/** Stand-in for the weather SDK's callbacks. */
public interface IWeatherCallBack {
    interface IWeatherInfo {
        void onFailure(ServerException e);

        void onSuccess(WeatherResultBean result);
    }

    interface ICityInfo {
        void onFailure(ServerException e);

        void onSuccess(CityResultBean result);
    }

    interface ILocationInfo {
        void onComplete(CityInfo city);
    }

    interface IWeatherCacheInfo {
        void onComplete(WeatherResultBean result);
    }

    interface IWeatherCacheInfos {
        void onComplete(List<WeatherResultBean> results);
    }
}
