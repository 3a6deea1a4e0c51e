package com.prisadex.Retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the OpenWeatherMap API. The system property prisadex.weatherUrl overrides the base
 * URL (it must end with "/").
 */
public class RetrofitWeather {

    /**
     * Read once, at class load; setting the property later has no effect in this class loader.
     */
    private static final String BASE_URL =
            System.getProperty("prisadex.weatherUrl", "https://api.openweathermap.org/data/2.5/");

    private static Retrofit retrofit;

    /**
     * synchronized, so concurrent first calls share one instance.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies are handled on the main thread, where the callbacks touch views.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
