package app.weather.core.cache.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.weathersdk.weather.domain.model.db.weather.DbWeatherResultBean;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/**
 * The device's place for the weather: the newest last-known fix of the network or GPS provider, or
 * null when there is none or the permission is missing; told on the main thread unless stopped.
 */
public final class LocationHelper {
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationListener listener;
    private volatile boolean stopped;

    public interface LocationListener {
        void onLocation(Location location);
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        stopped = false;
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            try {
                Location fix = manager == null ? null : manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) best = fix;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: no fix from it
            }
        }
        final Location found = best;
        main.post(() -> {
            if (!stopped && listener != null) listener.onLocation(found);
        });
    }

    public void stop() {
        stopped = true;
    }

    public static WeatherResultBean convert(DbWeatherResultBean row) {
        return row.result;
    }
}
