package clubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The home area's calls: the weather at a place.
 */
public class HomeRoutes {

    public static void register(ClubServer server) {
        JsonObject seed = server.seed("home");

        // The forecast of the weather station nearest to the place, in the units asked for
        // ("metric" gives Celsius, anything else Fahrenheit, as the stations report).
        server.route("GET", "weather/forecast", request -> {
            double latitude, longitude;
            try {
                latitude = Double.parseDouble(request.query.get("latitude"));
                longitude = Double.parseDouble(request.query.get("longitude"));
            } catch (NullPointerException | NumberFormatException e) {
                return ClubServer.Response.error(400, "latitude and longitude are required");
            }
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement element : seed.getAsJsonArray("weatherStations")) {
                JsonObject station = element.getAsJsonObject();
                double dLat = station.get("latitude").getAsDouble() - latitude;
                double dLon = station.get("longitude").getAsDouble() - longitude;
                double distance = dLat * dLat + dLon * dLon;
                if (distance < best) {
                    best = distance;
                    nearest = station;
                }
            }
            if (nearest == null) {
                return ClubServer.Response.error(404, "No weather station");
            }
            double fahrenheit = nearest.get("temperatureF").getAsDouble();
            double temperature = "metric".equals(request.query.get("units")) ? (fahrenheit - 32) * 5 / 9 : fahrenheit;
            JsonObject currently = new JsonObject();
            currently.addProperty("temperature", String.valueOf(Math.round(temperature)));
            currently.addProperty("icon", nearest.get("icon").getAsString());
            currently.addProperty("summary", nearest.get("summary").getAsString());
            JsonObject forecast = new JsonObject();
            forecast.add("currently", currently);
            return ClubServer.Response.ok(forecast);
        });
    }
}
