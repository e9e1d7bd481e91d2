/*
 * Reads the "home" seed once in register and adds lambda routes that read and change that object
 * in place: reports, messages and check-ins are appended, and notifications and check-ins are
 * removed by id. Registration also copies the seed's "configs" entries into AuthRoutes.configs.
 * Weather picks the station with the smallest squared latitude/longitude difference. Version
 * checks and experience filtering use compareVersions. Member routes check signedIn, which matches
 * golfer_id against the session through AuthRoutes.pathMember. membersAtLocation uses
 * AuthRoutes.member instead. The weather, app_version, app_reports and experiences routes make no
 * sign-in check.
 */
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home area's calls: the weather at a place, the app's latest version, the app's reports,
 * the member's messages to the club, the experiences to switch to, the member's notifications and
 * profile, check-in and check-out at the club's locations (and who is at one), sharing the club;
 * and the home screen's configuration dictionaries (seed "configs", added to the club's).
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
            if (signedIn(server, request) == null) {
                return notSignedIn();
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

        JsonObject configs = AuthRoutes.configs(server);
        seed.getAsJsonObject("configs").entrySet().forEach(e -> configs.add(e.getKey(), e.getValue()));

        // The member's notifications, newest first, and deleting one.
        server.route("GET", "golfers/{golfer_id}/notifications", request -> {
            if (signedIn(server, request) == null) {
                return notSignedIn();
            }
            JsonArray mine = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("notifications")) {
                if (element.getAsJsonObject().get("golferId").getAsString().equals(request.params.get("golfer_id"))) {
                    mine.add(element);
                }
            }
            List<JsonElement> sorted = new ArrayList<>();
            mine.forEach(sorted::add);
            sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("createdAt").getAsLong(), a.getAsJsonObject().get("createdAt").getAsLong()));
            JsonArray answer = new JsonArray();
            sorted.forEach(answer::add);
            return ClubServer.Response.ok(answer);
        });
        server.route("DELETE", "golfers/{golfer_id}/notifications/{id}", request -> {
            if (signedIn(server, request) == null) {
                return notSignedIn();
            }
            JsonArray notifications = seed.getAsJsonArray("notifications");
            for (int i = 0; i < notifications.size(); i++) {
                JsonObject notification = notifications.get(i).getAsJsonObject();
                if (notification.get("id").getAsString().equals(request.params.get("id"))
                        && notification.get("golferId").getAsString().equals(request.params.get("golfer_id"))) {
                    notifications.remove(i);
                    return success();
                }
            }
            return ClubServer.Response.error(404, "No such notification");
        });

        // The member's profile, from the club's member record.
        server.route("GET", "golfers/{golfer_id}/profile", request -> {
            JsonObject member = signedIn(server, request);
            if (member == null) {
                return notSignedIn();
            }
            JsonObject profile = new JsonObject();
            for (String key : new String[]{"firstName", "lastName", "email", "memberNumber", "externalId", "externalId2"}) {
                if (member.has(key)) profile.add(key, member.get(key));
            }
            return ClubServer.Response.ok(profile);
        });

        // Check-in at one of the club's locations (by integration and location code), the member's
        // check-ins, check-out, and the members checked in at a location.
        server.route("POST", "golfers/{golfer_id}/check_in", request -> {
            JsonObject member = signedIn(server, request);
            if (member == null) {
                return notSignedIn();
            }
            JsonObject body = request.json();
            JsonObject location = findLocation(seed, body.has("integration") ? body.get("integration").getAsString() : "",
                    body.has("location") ? body.get("location").getAsString() : "");
            if (location == null) {
                return ClubServer.Response.error(404, "No such location");
            }
            JsonArray checkIns = seed.getAsJsonArray("checkIns");
            for (JsonElement element : checkIns) {
                JsonObject checkIn = element.getAsJsonObject();
                if (checkIn.get("golferId").getAsString().equals(request.params.get("golfer_id"))
                        && checkIn.get("locationId").getAsInt() == location.get("locationId").getAsInt()) {
                    return ClubServer.Response.error(409, "Already checked in at " + location.get("name").getAsString());
                }
            }
            JsonObject checkIn = new JsonObject();
            checkIn.addProperty("checkInId", seed.get("nextCheckInId").getAsInt());
            seed.addProperty("nextCheckInId", seed.get("nextCheckInId").getAsInt() + 1);
            checkIn.addProperty("golferId", request.params.get("golfer_id"));
            checkIn.addProperty("locationId", location.get("locationId").getAsInt());
            checkIn.addProperty("locationName", location.get("name").getAsString());
            checkIns.add(checkIn);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("id", checkIn.get("checkInId").getAsInt());
            return ClubServer.Response.ok(answer);
        });
        server.route("GET", "golfers/{golfer_id}/check_out", request -> {
            if (signedIn(server, request) == null) {
                return notSignedIn();
            }
            JsonArray mine = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("checkIns")) {
                if (element.getAsJsonObject().get("golferId").getAsString().equals(request.params.get("golfer_id"))) {
                    mine.add(element);
                }
            }
            return ClubServer.Response.ok(mine);
        });
        server.route("PUT", "golfers/{golfer_id}/check_out/{check_in_id}", request -> {
            if (signedIn(server, request) == null) {
                return notSignedIn();
            }
            JsonArray checkIns = seed.getAsJsonArray("checkIns");
            for (int i = 0; i < checkIns.size(); i++) {
                JsonObject checkIn = checkIns.get(i).getAsJsonObject();
                if (checkIn.get("checkInId").getAsString().equals(request.params.get("check_in_id"))
                        && checkIn.get("golferId").getAsString().equals(request.params.get("golfer_id"))) {
                    checkIns.remove(i);
                    return success();
                }
            }
            return ClubServer.Response.error(404, "No such check-in");
        });
        server.route("GET", "clients/{client_id}/membersAtLocation/{location_id}", request -> {
            if (AuthRoutes.member(server, request) == null) {
                return notSignedIn();
            }
            JsonArray members = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("checkIns")) {
                JsonObject checkIn = element.getAsJsonObject();
                if (!checkIn.get("locationId").getAsString().equals(request.params.get("location_id"))) continue;
                for (JsonElement m : server.seed("login").getAsJsonArray("members")) {
                    JsonObject member = m.getAsJsonObject();
                    if (member.get("golfer_id").getAsString().equals(checkIn.get("golferId").getAsString())) {
                        JsonObject entry = new JsonObject();
                        entry.add("firstName", member.get("firstName"));
                        entry.add("lastName", member.get("lastName"));
                        members.add(entry);
                    }
                }
            }
            return ClubServer.Response.ok(members);
        });

        // An invitation to the club from the member: a link with the member's share code (made once).
        server.route("POST", "golfers/{golfer_id}/sharethisclub", request -> {
            JsonObject member = signedIn(server, request);
            if (member == null) {
                return notSignedIn();
            }
            JsonObject codes = seed.getAsJsonObject("shareCodes");
            String golferId = request.params.get("golfer_id");
            if (!codes.has(golferId)) {
                codes.addProperty(golferId, Integer.toString(Math.abs((golferId + codes.size()).hashCode()), 36).toUpperCase());
            }
            String club = AuthRoutes.configs(server).has("ClientName") ? AuthRoutes.configs(server).get("ClientName").getAsString() : "the club";
            String url = "http://127.0.0.1:8765/share/" + codes.get(golferId).getAsString();
            String name = member.get("firstName").getAsString() + " " + member.get("lastName").getAsString();
            JsonObject info = new JsonObject();
            info.addProperty("url", url);
            info.addProperty("message", name + " invites you to " + club + ": " + url);
            info.addProperty("emailSubject", "An invitation to " + club);
            info.addProperty("emailBody", name + " invites you to " + club + ".\n\n" + url);
            return ClubServer.Response.ok(info);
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

    /** How many notifications the member has (the Inbox badge of the member's app context). */
    static int notificationCount(ClubServer server, String golferId) {
        int count = 0;
        for (JsonElement element : server.seed("home").getAsJsonArray("notifications")) {
            if (element.getAsJsonObject().get("golferId").getAsString().equals(golferId)) count++;
        }
        return count;
    }

    /** The signed-in member when the path's golfer is that member, else null. */
    static JsonObject signedIn(ClubServer server, ClubServer.Request request) {
        return AuthRoutes.pathMember(server, request, "golfer_id");
    }

    static ClubServer.Response notSignedIn() {
        return ClubServer.Response.error(403, "You are not signed in.");
    }

    static ClubServer.Response success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return ClubServer.Response.ok(answer);
    }

    static JsonObject findLocation(JsonObject seed, String integration, String code) {
        for (JsonElement element : seed.getAsJsonArray("locations")) {
            JsonObject location = element.getAsJsonObject();
            if (location.get("integration").getAsString().equals(integration) && location.get("code").getAsString().equals(code)) {
                return location;
            }
        }
        return null;
    }
}
