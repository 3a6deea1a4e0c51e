// Stands in for the OpenWeatherMap current-weather API (GET data/2.5/weather) that
// com.prisadex.Model.OpenWeatherMapHelper calls: answers with the seed's place nearest to the
// given coordinates (or the place named by q, id or zip) in that API's JSON shape.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

class Weather implements HttpHandler {

    private final StandIns s;

    Weather(StandIns s) {
        this.s = s;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/data/2.5/weather")) {
            StandIns.reply(exchange, 404, error("404", "Internal error"));
            return;
        }
        if (!"GET".equals(exchange.getRequestMethod())) {
            StandIns.reply(exchange, 405, error("405", "Method not allowed"));
            return;
        }
        Map<String, String> q = StandIns.query(exchange);
        // The helper sends the key as "appId"; the service's own spelling is "appid".
        String appId = null;
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (e.getKey().equalsIgnoreCase("appid")) {
                appId = e.getValue();
            }
        }
        if (appId == null || appId.trim().isEmpty()) {
            JsonObject body = new JsonObject();
            body.addProperty("cod", 401);
            body.addProperty("message", "Invalid API key.");
            StandIns.reply(exchange, 401, body);
            return;
        }

        // Answers come from the seed's "weather" list, not live observations; when the seed has no
        // such list, every lookup, even by coordinates, ends in "city not found", whereas the
        // service answers any valid coordinates.
        JsonArray places = s.data().has("weather") ? s.data().getAsJsonArray("weather") : new JsonArray();
        JsonObject place = null;
        int placeIndex = -1;
        if (q.containsKey("lat") || q.containsKey("lon")) {
            double lat;
            double lon;
            try {
                lat = Double.parseDouble(q.getOrDefault("lat", ""));
            } catch (NumberFormatException e) {
                StandIns.reply(exchange, 400, error("400", "wrong latitude"));
                return;
            }
            try {
                lon = Double.parseDouble(q.getOrDefault("lon", ""));
            } catch (NumberFormatException e) {
                StandIns.reply(exchange, 400, error("400", "wrong longitude"));
                return;
            }
            if (lat < -90 || lat > 90) {
                StandIns.reply(exchange, 400, error("400", "wrong latitude"));
                return;
            }
            if (lon < -180 || lon > 180) {
                StandIns.reply(exchange, 400, error("400", "wrong longitude"));
                return;
            }
            double best = Double.MAX_VALUE;
            for (int i = 0; i < places.size(); i++) {
                JsonObject p = places.get(i).getAsJsonObject();
                double d = distanceKm(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble());
                if (d < best) {
                    best = d;
                    place = p;
                    placeIndex = i;
                }
            }
        } else if (q.containsKey("id")) {
            for (int i = 0; i < places.size(); i++) {
                if (String.valueOf(cityId(places.get(i).getAsJsonObject(), i)).equals(q.get("id").trim())) {
                    place = places.get(i).getAsJsonObject();
                    placeIndex = i;
                }
            }
        } else if (q.containsKey("zip")) {
            // "zip" or "zip,country"; a place matches only if the seed gives it a zip.
            String[] parts = q.get("zip").split(",");
            for (int i = 0; i < places.size(); i++) {
                JsonObject p = places.get(i).getAsJsonObject();
                if (p.has("zip") && p.get("zip").getAsString().equalsIgnoreCase(parts[0].trim())
                        && (parts.length < 2 || countryMatches(p, parts[1]))) {
                    place = p;
                    placeIndex = i;
                }
            }
        } else if (q.containsKey("q")) {
            // "name", "name,country" or "name,state,country"
            String[] parts = q.get("q").split(",");
            for (int i = 0; i < places.size() && place == null; i++) {
                JsonObject p = places.get(i).getAsJsonObject();
                if (p.get("name").getAsString().equalsIgnoreCase(parts[0].trim())
                        && (parts.length < 2 || countryMatches(p, parts[parts.length - 1]))) {
                    place = p;
                    placeIndex = i;
                }
            }
        } else {
            StandIns.reply(exchange, 400, error("400", "Nothing to geocode"));
            return;
        }
        if (place == null) {
            StandIns.reply(exchange, 404, error("404", "city not found"));
            return;
        }
        StandIns.reply(exchange, 200, current(place, placeIndex, q.getOrDefault("units", "standard")));
    }

    /**
     * The body holds fewer fields than the service sends: no pressure or feels_like in main, and
     * no visibility, clouds, timezone, sunrise or sunset.
     */
    private static JsonObject current(JsonObject p, int index, String units) {
        JsonObject body = new JsonObject();

        JsonObject coord = new JsonObject();
        coord.add("lon", p.get("lon"));
        coord.add("lat", p.get("lat"));
        body.add("coord", coord);

        JsonObject condition = new JsonObject();
        condition.add("id", p.get("id"));
        condition.add("main", p.get("main"));
        condition.add("description", p.get("description"));
        condition.add("icon", p.get("icon"));
        JsonArray weather = new JsonArray();
        weather.add(condition);
        body.add("weather", weather);
        body.addProperty("base", "stations");

        JsonObject main = new JsonObject();
        main.addProperty("temp", temperature(p.get("temp"), units));
        main.addProperty("temp_min", temperature(p.has("temp_min") ? p.get("temp_min") : p.get("temp"), units));
        main.addProperty("temp_max", temperature(p.has("temp_max") ? p.get("temp_max") : p.get("temp"), units));
        if (p.has("humidity")) {
            main.add("humidity", p.get("humidity"));
        }
        body.add("main", main);

        JsonObject wind = new JsonObject();
        double speed = p.has("wind_speed") ? p.get("wind_speed").getAsDouble() : 0;
        // the seed stores m/s; imperial answers in miles per hour
        wind.addProperty("speed", "imperial".equals(units) ? round(speed * 2.236936) : speed);
        body.add("wind", wind);

        // This is the time of the request; the service gives the time its data was calculated.
        body.addProperty("dt", System.currentTimeMillis() / 1000);
        JsonObject sys = new JsonObject();
        sys.add("country", p.get("country"));
        body.add("sys", sys);
        // Where the seed gives no cityId, this is the place's position from 1 (the third place
        // gets 3), not an id the service itself uses.
        body.addProperty("id", cityId(p, index));
        body.add("name", p.get("name"));
        body.addProperty("cod", 200);
        return body;
    }

    /** The seed stores °C: metric as stored, imperial in °F, anything else in kelvin. */
    private static double temperature(JsonElement celsius, String units) {
        double c = celsius.getAsDouble();
        if ("metric".equals(units)) {
            return c;
        }
        if ("imperial".equals(units)) {
            return round(c * 9 / 5 + 32);
        }
        return round(c + 273.15);
    }

    /** The place's city id: "cityId" from the seed, else its position in the list (from 1). */
    private static long cityId(JsonObject p, int index) {
        return p.has("cityId") ? p.get("cityId").getAsLong() : index + 1;
    }

    private static boolean countryMatches(JsonObject p, String country) {
        return p.has("country") && p.get("country").getAsString().equalsIgnoreCase(country.trim());
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonObject error(String cod, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("cod", cod);
        body.addProperty("message", message);
        return body;
    }
}
