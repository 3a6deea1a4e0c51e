package com.prisadex.RetrofitInterfaces;

import com.prisadex.Model.CurrentWeather;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The current-weather endpoint. Each lookup sends the helper's whole option map as the query
 * string, so the four methods differ only in which keys the helper has put in it.
 */
public interface OpenWeatherMapService {
    /**
     * Every map entry becomes a query parameter; a null key or value makes Retrofit throw.
     */
    @GET("weather")
    Call<CurrentWeather> getCurrentWeatherByCityName(@QueryMap Map<String, String> options);

    @GET("weather")
    Call<CurrentWeather> getCurrentWeatherByCityID(@QueryMap Map<String, String> options);

    /**
     * No leading slash, so it appends to the base path, giving /data/2.5/weather.
     */
    @GET("weather")
    Call<CurrentWeather> getCurrentWeatherByGeoCoordinates(@QueryMap Map<String, String> options);

    @GET("weather")
    Call<CurrentWeather> getCurrentWeatherByZipCode(@QueryMap Map<String, String> options);
}
