package com.weathersdk.weather.domain.model.city;

import android.location.Location;

/** Stand-in for the weather SDK's city: id (0 for none), name and place. */
public class CityInfo {
    private long cityId;
    private String name;
    private double lon;
    private double lat;
    private Location location;

    public CityInfo() {
    }

    public CityInfo(long cityId, String name, double lat, double lon) {
        this.cityId = cityId;
        this.name = name;
        this.lat = lat;
        this.lon = lon;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
