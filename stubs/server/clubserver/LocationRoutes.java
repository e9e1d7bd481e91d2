package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import clubserver.ClubServer.Request;
import clubserver.ClubServer.Response;

/**
 * The location area's routes: the member's location reports, on-course fixes and entries into and
 * exits from the club's locations (seed home.json "locations"); "present" keeps who is at each.
 * The seed's "configs" (where those locations are, for the app's proximity alerts) join the club's.
 */
public class LocationRoutes {

    public static void register(ClubServer s) {
        JsonObject data = s.seed("location");
        data.getAsJsonObject("configs").entrySet().forEach(e -> AuthRoutes.configs(s).add(e.getKey(), e.getValue()));
        s.route("POST", "golfers/{golferId}/location", r -> report(s, data, r));
    }

    private static Response report(ClubServer s, JsonObject data, Request r) {
        JsonObject member = AuthRoutes.member(s, r);
        if (member == null || !member.get("golfer_id").getAsString().equals(r.params.get("golferId"))) {
            return Response.error(403, "You are not signed in.");
        }
        JsonObject report = r.json();
        String type = report.has("type") ? report.get("type").getAsString() : "";
        if (type.equals("geofence")) {
            String locationId = report.has("location_id") ? report.get("location_id").getAsString() : "";
            if (!clubLocation(s, locationId)) {
                return Response.error(404, "No such location");
            }
            JsonObject present = data.getAsJsonObject("present");
            if (!present.has(locationId)) present.add(locationId, new JsonArray());
            JsonArray there = present.getAsJsonArray(locationId);
            JsonPrimitive golfer = new JsonPrimitive(r.params.get("golferId"));
            there.remove(golfer);
            if (report.has("entry") && report.get("entry").getAsBoolean()) there.add(golfer);
        } else if (type.equals("course")) {
            if (!report.has("latitude") || !report.has("longitude")) {
                return Response.error(400, "A location needs a latitude and a longitude");
            }
        } else {
            return Response.error(400, "Unknown location report: " + type);
        }
        report.addProperty("golferId", r.params.get("golferId"));
        report.addProperty("receivedAt", System.currentTimeMillis());
        data.getAsJsonArray("reports").add(report);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("id", data.getAsJsonArray("reports").size());
        return Response.ok(answer);
    }

    private static boolean clubLocation(ClubServer s, String locationId) {
        for (JsonElement e : s.seed("home").getAsJsonArray("locations")) {
            if (e.getAsJsonObject().get("locationId").getAsString().equals(locationId)) return true;
        }
        return false;
    }
}
