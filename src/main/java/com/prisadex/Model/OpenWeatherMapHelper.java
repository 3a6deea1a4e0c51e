/*
 * Fetches current weather from the OpenWeatherMap service by city name, city ID, coordinates or
 * ZIP code, and reports the result through a CurrentWeatherCallback. Each lookup puts its location
 * keys into options, enqueues the matching service call, then takes those keys out again. Retrofit
 * later calls onResponse or onFailure. Transport failures go straight to the callback. Every HTTP
 * reply, error replies included, goes through handleCurrentWeatherResponse. Units and language set
 * through the setters stay in options and are sent with all later lookups.
 */
package com.prisadex.Model;

import com.prisadex.Model.callback.CurrentWeatherCallback;
import com.prisadex.Retrofit.RetrofitWeather;
import com.prisadex.RetrofitInterfaces.OpenWeatherMapService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps the OpenWeatherMap service behind callbacks. One query map is shared by every request, so
 * keys set by one call stay in later calls, except the location keys: enqueue builds the request
 * at once, and each lookup then takes its own location keys out again.
 */
public class OpenWeatherMapHelper {

    /**
     * Query parameter names; each is used as a key in options and becomes a key of the request's
     * query string.
     */
    private static final String APPID = "appId";

    private static final String LANGUAGE = "lang";

    private static final String UNITS = "units";

    private static final String LATITUDE = "lat";

    private static final String LONGITUDE = "lon";

    private static final String QUERY = "q";

    private static final String CITY_ID = "id";

    private static final String ZIP_CODE = "zip";

    /**
     * Created once in the constructor from RetrofitWeather.getClient(). Each lookup method calls
     * one of its endpoints with options.
     */
    private OpenWeatherMapService openWeatherMapService;

    /**
     * Sent as the query string of every request. Setters only add or overwrite keys; a lookup
     * removes its location keys once its request is built.
     */
    private Map<String, String> options;

    /**
     * Delegates with an empty key, so appId is sent empty until setApiKey replaces it.
     */
    @Deprecated
    public OpenWeatherMapHelper() {
        this("");
    }

    public OpenWeatherMapHelper(String openWeatherMapAPIKey) {
        openWeatherMapService = RetrofitWeather.getClient().create(OpenWeatherMapService.class);
        options = new HashMap<>();
        // A null key is stored as an empty string, so options holds an appId entry from
        // construction on.
        options.put(APPID, openWeatherMapAPIKey == null ? "" : openWeatherMapAPIKey);

    }

    @Deprecated
    public void setApiKey(String openWeatherMapAPIKey) {
        // Overwrites the appId entry, so the new key goes out with every request made after this
        // call.
        options.put(APPID, openWeatherMapAPIKey);
    }

    public void setUnits(String units) {
        // Stays in options for all later lookups. getCurrentWeatherByCityID overwrites it with
        // metric.
        options.put(UNITS, units);
    }

    public void setLang(String lang) {
        options.put(LANGUAGE, lang);
    }

    /**
     * Builds a fresh Throwable on each call; it is used for 401 and 403 replies.
     */
    private Throwable NoAppIdErrMessage() {
        return new Throwable("UnAuthorized. Please set a valid OpenWeatherMap API KEY.");
    }

    /**
     * Parses the error body as JSON and wraps its message field. For example, the body
     * {"message":"x"} gives a Throwable whose message is x. If the body is not JSON or has no
     * message key, a JSONException is thrown, throwable stays null, and the generic message is
     * returned instead.
     */
    private Throwable NotFoundErrMsg(String responseBody) {
        Throwable throwable = null;

        try {

            JSONObject jsonObject = new JSONObject(responseBody);
            String message = jsonObject.getString("message");

            throwable = new Throwable(message);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return throwable != null ? throwable : new Throwable("An unexpected error occurred.");
    }

    /**
     * Transport errors reach callback.onFailure unchanged. HTTP replies of any status go through
     * handleCurrentWeatherResponse.
     */
    public void getCurrentWeatherByCityName(String cityName, CurrentWeatherCallback callback) {
        // The city name is taken out after the request is built, so later lookups do not send q.
        options.put(QUERY, cityName);
        openWeatherMapService.getCurrentWeatherByCityName(options).enqueue(new Callback<CurrentWeather>() {
            @Override
            public void onResponse(Call<CurrentWeather> call, Response<CurrentWeather> response) {
                handleCurrentWeatherResponse(response, callback);
            }

            @Override
            public void onFailure(Call<CurrentWeather> call, Throwable t) {
                callback.onFailure(t);
            }
        });
        options.remove(QUERY);
    }

    /**
     * Unlike the other lookups, this one also sets units to metric and never removes it. That
     * value replaces any earlier setUnits value for this request and for every later one until
     * setUnits is called again.
     */
    public void getCurrentWeatherByCityID(String id, CurrentWeatherCallback callback) {
        options.put(CITY_ID, id);
        options.put(UNITS, "metric");
        openWeatherMapService.getCurrentWeatherByCityID(options).enqueue(new Callback<CurrentWeather>() {
            @Override
            public void onResponse(Call<CurrentWeather> call, Response<CurrentWeather> response) {
                handleCurrentWeatherResponse(response, callback);
            }

            @Override
            public void onFailure(Call<CurrentWeather> call, Throwable t) {
                callback.onFailure(t);
            }
        });
        // Only the city ID is taken back out; units stays metric.
        options.remove(CITY_ID);
    }

    /**
     * String.valueOf writes Java's double text, so 51.5 is sent as "51.5" and 0.00001 as "1.0E-5".
     */
    public void getCurrentWeatherByGeoCoordinates(double lat, double lon, CurrentWeatherCallback callback) {
        options.put(LATITUDE, String.valueOf(lat));
        options.put(LONGITUDE, String.valueOf(lon));

        openWeatherMapService.getCurrentWeatherByGeoCoordinates(options).enqueue(new Callback<CurrentWeather>() {
            @Override
            public void onResponse(Call<CurrentWeather> call, Response<CurrentWeather> response) {
                handleCurrentWeatherResponse(response, callback);
            }

            @Override
            public void onFailure(Call<CurrentWeather> call, Throwable t) {
                callback.onFailure(t);
            }
        });
        // Both coordinates are removed, so a later lookup by name, ID or ZIP does not carry lat
        // and lon.
        options.remove(LATITUDE);
        options.remove(LONGITUDE);
    }

    public void getCurrentWeatherByZipCode(String zip, CurrentWeatherCallback callback) {
        options.put(ZIP_CODE, zip);

        openWeatherMapService.getCurrentWeatherByZipCode(options).enqueue(new Callback<CurrentWeather>() {
            @Override
            public void onResponse(Call<CurrentWeather> call, Response<CurrentWeather> response) {
                handleCurrentWeatherResponse(response, callback);
            }

            @Override
            public void onFailure(Call<CurrentWeather> call, Throwable t) {
                callback.onFailure(t);
            }
        });
        options.remove(ZIP_CODE);
    }

    /**
     * Only status 200 is passed on as success. 401 and 403 become the fixed unauthorized message.
     * Any other code hands the raw error body text to NotFoundErrMsg.
     */
    private void handleCurrentWeatherResponse(Response<CurrentWeather> response, CurrentWeatherCallback callback) {
        if (response.code() == 200) {
            callback.onSuccess(response.body());
        } else if (response.code() == 403 || response.code() == 401) {
            callback.onFailure(NoAppIdErrMessage());
        } else {
            try {
                callback.onFailure(NotFoundErrMsg(response.errorBody().string()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
