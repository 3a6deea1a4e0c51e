/*
 * Maps the OpenWeatherMap current-weather JSON through Gson, each field bound by its
 * SerializedName name and each nested JSON object read into a static nested class. Keys in the
 * JSON that no field declares are skipped. Declared keys that are absent keep Java defaults: 0 for
 * numbers, null for references.
 */
package com.prisadex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The OpenWeatherMap current-weather body, reduced to the parts the home screen reads:
 * coordinates, conditions, temperatures, wind speed, country and place name.
 */
public class CurrentWeather {

    @Expose
    @SerializedName("coord")
    private Coord coord;

    /**
     * A List because the JSON value is an array; it can be empty, or null when the key is missing,
     * so reading index 0 needs a check.
     */
    @Expose
    @SerializedName("weather")
    private List<Weather> weather;

    /**
     * Keys of the main object other than temp and temp_max are not declared in Main and are
     * dropped during parsing.
     */
    @Expose
    @SerializedName("main")
    private Main main;

    @Expose
    @SerializedName("wind")
    private Wind wind;

    @Expose
    @SerializedName("sys")
    private Sys sys;

    /**
     * The place name sits at the top level of the JSON, not inside sys next to the country.
     */
    @Expose
    @SerializedName("name")
    private String name;

    public Coord getCoord() { return coord; }
    public List<Weather> getWeather() { return weather; }
    public Main getMain() { return main; }
    public Wind getWind() { return wind; }
    public Sys getSys() { return sys; }
    public String getName() { return name; }

    public static class Coord {
        /**
         * Primitive doubles, so a missing lat or lon reads 0.0; a missing coord object instead
         * leaves getCoord() null.
         */
        @Expose
        @SerializedName("lat")
        private double lat;

        @Expose
        @SerializedName("lon")
        private double lon;

        public double getLat() { return lat; }
        public double getLon() { return lon; }
    }

    /**
     * One condition. The id groups it: 2xx thunderstorm, 3xx drizzle, 5xx rain, 800 clear.
     */
    public static class Weather {
        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("main")
        private String main;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("icon")
        private String icon;

        public int getId() { return id; }
        public String getMain() { return main; }
        public String getDescription() { return description; }
        public String getIcon() { return icon; }
    }

    public static class Main {
        @Expose
        @SerializedName("temp")
        private double temp;

        @Expose
        @SerializedName("temp_max")
        private double tempMax;

        public double getTemp() { return temp; }
        public double getTempMax() { return tempMax; }
    }

    public static class Wind {
        @Expose
        @SerializedName("speed")
        private double speed;

        public double getSpeed() { return speed; }
    }

    public static class Sys {
        @Expose
        @SerializedName("country")
        private String country;

        public String getCountry() { return country; }
    }
}
