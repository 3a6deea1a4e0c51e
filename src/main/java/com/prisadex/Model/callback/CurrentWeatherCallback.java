package com.prisadex.Model.callback;

import com.prisadex.Model.CurrentWeather;

/**
 * Result of an OpenWeatherMapHelper lookup: the parsed weather, or the reason it failed.
 */
public interface CurrentWeatherCallback {
    /**
     * Fields the reply left out are still null or 0 in currentWeather.
     */
    void onSuccess(CurrentWeather currentWeather);

    void onFailure(Throwable throwable);
}
