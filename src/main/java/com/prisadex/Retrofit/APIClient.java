package com.prisadex.Retrofit;

import com.prisadex.BuildConfig;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the menu service (Menu/*). The code names no other host, so it uses the backend's
 * base URL too.
 */
public class APIClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // Plain Gson: the request models carry no @Expose, so an Expose-only Gson would send
            // empty bodies.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies are handled on the main thread, where the callbacks touch views.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
