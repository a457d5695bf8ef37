/*
 * Manages cached weather rows, weather and city network requests, and device location for callers.
 * Database reads, writes and deletes go through DaoHelper on ThreadPool workers, and most results
 * reach the caller's callback through mainHandler on the main thread. In locate mode, requestCity
 * and requestCityFallback race a location fix against a five-second timeout. The shared locating
 * flag and the clearing of mainHandler let the first of the two send the request, and the later
 * one does nothing. Fallback requests try AbstractRequest first and switch to
 * FallbackWeatherRequest when it fails or returns null.
 */
package app.weather.core.cache;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.weathersdk.IWeatherCallBack;
import com.weathersdk.ServerException;
import com.weathersdk.weather.dao.helper.DaoHelper;
import com.weathersdk.weather.domain.model.BasicModel;
import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.city.CityResultBean;
import com.weathersdk.weather.domain.model.db.weather.DbWeatherResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;
import com.weathersdk.weather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

import app.weather.core.net.FallbackWeatherRequest;
import app.weather.core.net.RequestDispatcher;
import app.weather.core.net.ResultCallback;
import app.weather.core.cache.remote.AbstractRequest;
import app.weather.core.cache.remote.CacheStore;
import app.weather.core.cache.location.LocationHelper;
import app.weather.core.cache.message.MessageRequest;
import app.weather.core.prefs.PreferenceStore;
import app.weather.core.util.concurrent.ThreadPool;
import guard.runtime.system.text.StringDecoder;

public class CacheManager {

    /**
     * Created by getInstance on its first call and returned on every later call.
     */
    public static CacheManager instance = null;

    /**
     * Replaced on each getLocation call, so cancelAll and the listener stop only the most recently
     * started helper; it is null until the first getLocation.
     */
    public LocationHelper locationHelper;

    /**
     * Guard shared by the location listener and the requestDelayed timeout. The locate paths reset
     * it to false, and whichever path runs first sets it to true so the other sends no second
     * request.
     */
    public boolean locating = false;

    /**
     * Bound to the main looper so callbacks run on the main thread. It also carries the locate
     * timeout, so removeCallbacksAndMessages(null) drops both the timeout and any result posts
     * still queued.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // Touches the string decoder when the class is loaded
        StringDecoder.decode("");
    }

    /**
     * Creates the instance lazily with no locking and returns the same object afterwards.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Resolves DaoHelper on the calling thread, then runs curdResult on a ThreadPool worker; this
     * returns before the write runs and reports no outcome.
     */
    public void saveWeather(final Context context, final WeatherResultBean weatherResultBean, final CityInfo cityInfo) {
        final DaoHelper daoHelper = getDaoHelper(context);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                daoHelper.curdResult(weatherResultBean, cityInfo);
            }
        });
    }

    /**
     * Stops the latest location helper, drops every queued mainHandler post, including a pending
     * five-second timeout so no request fires later, and cancels dispatched network requests.
     */
    public void cancelAll(Context context) {
        if (locationHelper != null) {
            locationHelper.stop();
        }
        mainHandler.removeCallbacksAndMessages(null);
        RequestDispatcher.cancelAll();
    }

    /**
     * Looks up the cached row for the city on a worker thread and schedules its deletion only if a
     * row exists; with no row nothing happens and nothing is reported.
     */
    public void loadCachedCity(Context context, CityInfo deleteCity) {
        final DaoHelper daoHelper = getDaoHelper(context);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                DbWeatherResultBean dbWeatherResultBean = daoHelper.returnQueryDataByCity(deleteCity);
                if (dbWeatherResultBean != null) {
                    // deleteCachedWeather queues another pool task, so the delete runs after this
                    // lookup task rather than inside it.
                    deleteCachedWeather(context, dbWeatherResultBean);
                }
            }
        });
    }

    /**
     * Deletes the given row on a ThreadPool worker; the caller gets no completion signal.
     */
    public void deleteCachedWeather(final Context context, final DbWeatherResultBean deleteWeather) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getDaoHelper(context).delete(deleteWeather);
            }
        });
    }


    /**
     * Reads every cached row off the main thread and converts each one with LocationHelper.convert
     * before delivering on the main thread.
     */
    public void pollCount(final Context context, final IWeatherCallBack.IWeatherCacheInfos cacheInfos) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<DbWeatherResultBean> count = getDaoHelper(context).returnQueryData();
                // A null or empty result is reported as null, not as an empty list. For example,
                // zero rows gives onComplete(null), and three rows gives a three-item list in
                // query order.
                if (count != null && count.size() != 0) {
                    final List list = new ArrayList<>();
                    for (DbWeatherResultBean dbWeatherResultBean : count) {
                        list.add(LocationHelper.convert(dbWeatherResultBean));
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cacheInfos.onComplete(list);
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cacheInfos.onComplete(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches one city's cached row off the main thread and delivers the converted row on the main
     * thread, or null when there is none.
     */
    public void queryCity(final Context context, final IWeatherCallBack.IWeatherCacheInfo cacheInfo, final CityInfo cityInfo) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final DbWeatherResultBean count = getDaoHelper(context).returnQueryDataByCity(cityInfo);
                if (count != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cacheInfo.onComplete(LocationHelper.convert(count));
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cacheInfo.onComplete(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the weather through the fallback request; results are posted on the main thread.
     */
    public void goodsList(final Context context, final IWeatherCallBack.IWeatherInfo callback, final CityInfo cityInfo) {
        // Passes null for the BasicModel, so caller headers never reach this request.
        // requestWeatherWithFallback relies on this method posting to the main thread itself.
        new FallbackWeatherRequest(context).request(new WeatherResultCallBack() {
            @Override
            public void onFailure(final ServerException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onSuccess(final WeatherResultBean weatherResultBean) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(weatherResultBean);
                    }
                });
            }
        }, cityInfo, null);
    }

    /**
     * Delegates straight to MessageRequest; unlike the other request methods, nothing here reposts
     * onto mainHandler.
     */
    public void requestMessage(final Context context, final IWeatherCallBack.IWeatherInfo callback, final String cityName) {
        new MessageRequest(context).sendMessage(callback, cityName);
    }

    /**
     * Primary request with the caller's BasicModel and no fallback. A failure goes straight to
     * onFailure, and a null result is passed to onSuccess as null.
     */
    public final void requestWeather(final Context context, final IWeatherCallBack.IWeatherInfo callback, final CityInfo cityInfo, final BasicModel basicModel) {
        new AbstractRequest(context).request(new WeatherResultCallBack() {
            @Override
            public void onFailure(final ServerException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onSuccess(final WeatherResultBean weatherResultBean) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(weatherResultBean);
                    }
                });
            }
        }, cityInfo, basicModel);
    }

    /**
     * Starts a new LocationHelper on each call. The listener puts the coordinates into cityInfo,
     * or into a new CityInfo when cityInfo is null, and reports through iLocationInfo.
     */
    public void getLocation(final Context context, final IWeatherCallBack.ILocationInfo iLocationInfo, final CityInfo cityInfo) {
        locationHelper = new LocationHelper();
        locationHelper.setLocationListener(new LocationHelper.LocationListener() {
            @Override
            public void onLocation(Location location) {
                // Clears all pending mainHandler posts first, which cancels the requestDelayed
                // timeout before the guard is checked.
                mainHandler.removeCallbacksAndMessages(null);
                // The timeout or an earlier fix already claimed this attempt, so this fix is
                // dropped and updates are stopped.
                if (locating) {
                    if (locationHelper != null) {
                        locationHelper.stop();
                    }
                    return;
                }
                // Claims the attempt before reporting, so any later fix takes the early return
                // above.
                locating = true;
                if (location != null) {
                    double lon = location.getLongitude();
                    double lat = location.getLatitude();
                    // With no city passed in, a fresh CityInfo carries the fix; otherwise the
                    // caller's object is changed in place and returned.
                    if (cityInfo == null) {
                        CityInfo info = new CityInfo();
                        info.setLon(lon);
                        info.setLat(lat);
                        info.setLocation(location);
                        iLocationInfo.onComplete(info);
                    } else {
                        cityInfo.setLon(lon);
                        cityInfo.setLat(lat);
                        cityInfo.setLocation(location);
                        iLocationInfo.onComplete(cityInfo);
                    }
                    // Stores longitude and then latitude as decimal strings (116.4 becomes
                    // "116.4") under keys obtained from StringDecoder.
                    PreferenceStore
                            .putValue(context, StringDecoder.decode(""), lon + "");
                    PreferenceStore
                            .putValue(context, StringDecoder.decode(""), lat + "");
                } else {

                    // Without a fix, two preference entries are written with values from
                    // StringDecoder instead of coordinates.
                    PreferenceStore
                            .putValue(context, StringDecoder.decode(""),
                                    StringDecoder.decode(""));
                    PreferenceStore
                            .putValue(context, StringDecoder.decode(""),
                                    StringDecoder.decode(""));
                    // The callback still fires without a fix: a new CityInfo with no coordinates
                    // set, or the caller's cityInfo unchanged.
                    if (cityInfo == null) {
                        CityInfo info = new CityInfo();
                        iLocationInfo.onComplete(info);
                    } else {
                        iLocationInfo.onComplete(cityInfo);
                    }
                }
            }
        });
        locationHelper.start(context);
    }

    /**
     * Runs initDao on the calling thread, unlike the other database methods, which use ThreadPool.
     */
    public void initDatabase(Context context) {
        getDaoHelper(context).initDao();
    }

    /**
     * 搜索城市接口
     *
     * @param context   上下文信息
     * @param condition 搜索条件
     * @param headers   配置参数
     */
    public void searchCity(final Context context, final IWeatherCallBack.ICityInfo callback, final String condition, final BasicModel headers) {
        // Runs the search through CacheStore with the caller's condition and headers, and reposts
        // both outcomes onto the main thread.
        new CacheStore(context).queryCity(new CityResultCallBack() {
            @Override
            public void onFailure(final ServerException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onSuccess(final CityResultBean citysResultBean) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(citysResultBean);
                    }
                });
            }
        }, condition, headers);
    }

    /**
     * Every database path in this class gets its helper through this method.
     */
    public DaoHelper getDaoHelper(Context context) {
        return DaoHelper.getInstance(context);
    }


    /**
     * With locate set, this resets the guard, starts a location fix and arms the timeout;
     * whichever fires first sends the request. Without locate, requestWeather runs at once with
     * cityInfo as given.
     */
    public void requestCity(final Context context, final CityInfo cityInfo, final IWeatherCallBack.IWeatherInfo callback, final BasicModel headers, boolean locate) {
        if (locate) {
            locating = false;
            getLocation(context, new IWeatherCallBack.ILocationInfo() {
                @Override
                public void onComplete(CityInfo mV2LocationModel) {
                    // A city id of 0 needs no adjustment, so the located model is sent as it is.
                    if (mV2LocationModel.getCityId() == 0) {
                        doRequestWeather(CacheManager.this, context, callback, mV2LocationModel, headers);
                        return;
                    }
                    // If reuseLastCity returns true for these coordinates, lat and lon are zeroed
                    // and the city id is kept. Otherwise the id is set to 0 and the fresh
                    // coordinates stay.
                    if (WeatherUtils.reuseLastCity(context,
                            mV2LocationModel.getLon(), mV2LocationModel.getLat())) {
                        mV2LocationModel.setLat(0);
                        mV2LocationModel.setLon(0);
                    } else {
                        mV2LocationModel.setCityId(0);
                    }
                    // The located path uses requestWeather with no fallback. The timeout path goes
                    // through prepareAndRequest and so does fall back.
                    doRequestWeather(CacheManager.this, context, callback, mV2LocationModel, headers);
                }
            }, cityInfo);
            requestDelayed(context, cityInfo, callback, headers);
        } else {
            requestWeather(context, callback, cityInfo, headers);
        }
    }

    /**
     * Same flow as requestCity, except that the located path and the non-locate path both use
     * requestWeatherWithFallback.
     */
    public void requestCityFallback(final Context context, final CityInfo cityInfo, final IWeatherCallBack.IWeatherInfo callback, final BasicModel headers, final boolean locate) {
        if (locate) {
            locating = false;
            getLocation(context, new IWeatherCallBack.ILocationInfo() {
                @Override
                public void onComplete(final CityInfo mV2LocationModel) {
                    if (mV2LocationModel.getCityId() == 0) {
                        doRequestWithFallback(CacheManager.this, context, callback, mV2LocationModel, headers);
                        return;
                    }
                    if (WeatherUtils.reuseLastCity(context,
                            mV2LocationModel.getLon(), mV2LocationModel.getLat())) {
                        mV2LocationModel.setLat(0);
                        mV2LocationModel.setLon(0);
                    } else {
                        mV2LocationModel.setCityId(0);
                    }
                    doRequestWithFallback(CacheManager.this, context, callback, mV2LocationModel, headers);
                }
            }, cityInfo);
            requestDelayed(context, cityInfo, callback, headers);
        } else {
            requestWeatherWithFallback(context, callback, cityInfo, headers);
        }

    }

    // Requests without a location fix if none arrives within five seconds
    public void requestDelayed(final Context context, final CityInfo cityInfo, final IWeatherCallBack.IWeatherInfo callback, final BasicModel headers) {
        // Drops any earlier timeout and other queued posts, so only one timer is pending.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Claims the attempt so that a fix arriving later is ignored by the listener.
                locating = true;
                // Uses the caller's original cityInfo, since no fix arrived in time.
                doPrepareAndRequest(CacheManager.this, context, callback, cityInfo, headers);
            }
        }, 5000L);
    }

    /**
     * Adjusts cityInfo in place and then always uses the fallback request; a null cityInfo is
     * passed on untouched.
     */
    public final void prepareAndRequest(final Context context, final IWeatherCallBack.IWeatherInfo callback, final CityInfo cityInfo, final BasicModel headers) {
        if (cityInfo != null) {
            // True keeps the city id and zeroes the coordinates; false sets the city id to 0 and
            // keeps the coordinates.
            if (WeatherUtils.reuseLastCityByIP(context)) {
                cityInfo.setLat(0);
                cityInfo.setLon(0);
            } else {
                cityInfo.setCityId(0);
            }
        }
        requestWeatherWithFallback(context, callback, cityInfo, headers);
    }

    /**
     * Tries AbstractRequest with the caller's headers. A failure or a null result switches to
     * goodsList, which posts on its own, so only a direct success is posted here.
     */
    public final void requestWeatherWithFallback(final Context context, final IWeatherCallBack.IWeatherInfo callback, final CityInfo cityInfo, final BasicModel headers) {
        new AbstractRequest(context).request(new WeatherResultCallBack() {
            @Override
            public void onFailure(final ServerException e) {
                // The primary ServerException is discarded, and the caller sees only the
                // fallback's outcome, which is requested without headers.
                goodsList(context, callback, cityInfo);
            }

            @Override
            public void onSuccess(final WeatherResultBean weatherResultBean) {
                if (weatherResultBean == null) {
                    goodsList(context, callback, cityInfo);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(weatherResultBean);
                        }
                    });
                }
            }
        }, cityInfo, headers);
    }

    /**
     * Static forwarder that lets the anonymous callbacks call the given manager; the arguments
     * pass through unchanged.
     */
    public static void doPrepareAndRequest(CacheManager cacheManager, Context context, IWeatherCallBack.IWeatherInfo callback, CityInfo cityInfo, BasicModel headers) {
        cacheManager.prepareAndRequest(context, callback, cityInfo, headers);
    }

    /**
     * Forwards to the given manager's requestWeatherWithFallback, so the fallback applies.
     */
    public static void doRequestWithFallback(CacheManager cacheManager, Context context, IWeatherCallBack.IWeatherInfo callback, CityInfo cityInfo, BasicModel headers) {
        cacheManager.requestWeatherWithFallback(context, callback, cityInfo, headers);
    }

    /**
     * Forwards to the given manager's requestWeather, which has no fallback.
     */
    public static void doRequestWeather(CacheManager cacheManager, Context context, IWeatherCallBack.IWeatherInfo callback, CityInfo cityInfo, BasicModel headers) {
        cacheManager.requestWeather(context, callback, cityInfo, headers);
    }

    /**
     * Hands the message to the static ResultCallback.publish and uses no manager state.
     */
    public void publishMessage(String message) {
        ResultCallback.publish(message);
    }

}
