package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The home area's calls: the weather at a place, the app's latest version, the app's reports,
 * the member's messages to the club and the experiences to switch to.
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

        // Whether a newer version than the one asked about is out for the club and platform.
        server.route("GET", "clients/{client_id}/app_version", request -> {
            JsonObject versions = seed.getAsJsonObject("appVersions");
            JsonObject latest = versions.has(request.params.get("client_id")) && request.query.containsKey("platform")
                    ? versions.getAsJsonObject(request.params.get("client_id")).getAsJsonObject(request.query.get("platform")) : null;
            if (latest == null || request.query.get("version") == null) {
                return ClubServer.Response.error(404, "No version known for this app");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", compareVersions(latest.get("version").getAsString(), request.query.get("version")) > 0);
            answer.addProperty("url", latest.get("url").getAsString());
            return ClubServer.Response.ok(answer);
        });

        // App reports (launches and the like) are kept in the order they came.
        server.route("POST", "clients/{client_id}/app_reports", request -> {
            JsonObject report = request.json();
            if (!report.has("event")) {
                return ClubServer.Response.error(400, "event is required");
            }
            report.addProperty("clientId", request.params.get("client_id"));
            seed.getAsJsonArray("appReports").add(report);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            return ClubServer.Response.ok(answer);
        });

        // A member's message to the club, kept with its id, time and round.
        server.route("POST", "golfers/{golfer_id}/messages", request -> {
            if (!request.params.get("golfer_id").equals(request.headers.get("x-golfer-id"))) {
                return ClubServer.Response.error(401, "Not signed in as this member");
            }
            JsonObject message = request.json();
            if (!message.has("data") || !message.get("data").isJsonArray()) {
                return ClubServer.Response.error(400, "data is required");
            }
            JsonArray messages = seed.getAsJsonArray("messages");
            message.addProperty("id", messages.size() + 1);
            message.addProperty("golferId", request.params.get("golfer_id"));
            message.addProperty("sentAt", System.currentTimeMillis());
            messages.add(message);
            return ClubServer.Response.ok(message);
        });

        // The club's experiences that this version of the app can open.
        server.route("GET", "clients/{client_id}/experiences", request -> {
            String version = request.query.getOrDefault("app_version", "0");
            JsonArray experiences = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("experiences")) {
                JsonObject experience = element.getAsJsonObject();
                if (experience.get("clientId").getAsString().equals(request.params.get("client_id"))
                        && compareVersions(version.isEmpty() ? "0" : version, experience.get("minAppVersion").getAsString()) >= 0) {
                    experiences.add(experience);
                }
            }
            return ClubServer.Response.ok(experiences);
        });
    }

    /** Compares dotted versions part by part as numbers: "24.10.1" is newer than "24.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
