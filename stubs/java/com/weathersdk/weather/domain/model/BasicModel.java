package com.weathersdk.weather.domain.model;

/** Stand-in for the weather SDK's request settings: the language of the answer. */
public class BasicModel {
    public String language = "zh";
}
