package com.prisadex.Retrofit;

import com.prisadex.BuildConfig;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the app's backend (AppApi/*). Built once and shared.
 */
public class APIClient3 {

    private static Retrofit retrofit;

    /**
     * synchronized, so two threads asking at once never build two instances.
     */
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
        // Later calls get this instance, so the base URL is fixed for the process.
        return retrofit;
    }
}
