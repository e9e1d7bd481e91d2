package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static clubserver.ClubServer.text;

import clubserver.ClubServer.Request;
import clubserver.ClubServer.Response;

/**
 * Stand-in routes of the club server for mobile keys that members share: sharing one with a
 * person (name, and email or phone), the member's shared keys, revoking one; for the person it was
 * shared with, the match of their device when they sign in (a pending key shared with their
 * email or phone) and taking the key, which then is theirs at golfers/{id}/mobilekey. Data: the
 * "sharedKeys" and "keys" of seed/mobilekeys.json.
 */
public class SharedKeyRoutes {

    public static void register(ClubServer s) {
        JsonObject data = s.seed("mobilekeys");
        if (!data.has("sharedKeys")) data.add("sharedKeys", new JsonArray());
        JsonArray shared = data.getAsJsonArray("sharedKeys");
        s.route("POST", "golfers/{memberId}/sharedmobilekeys", AuthRoutes.signedIn(s, r -> share(s, shared, r)));
        s.route("GET", "golfers/{memberId}/sharedmobilekeys", AuthRoutes.signedIn(s, r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : shared) {
                if (text(e.getAsJsonObject(), "sharedById").equals(r.params.get("memberId"))) mine.add(e);
            }
            return Response.ok(mine);
        }));
        s.route("DELETE", "golfers/{memberId}/sharedmobilekeys/{keyId}", AuthRoutes.signedIn(s, r -> {
            JsonObject key = find(shared, r.params.get("keyId"));
            if (key == null || !text(key, "sharedById").equals(r.params.get("memberId"))) return Response.error(404, "No such shared key.");
            key.addProperty("status", "revoked");
            if (key.has("recipientId")) data.getAsJsonObject("keys").remove(text(key, "recipientId"));
            return HomeRoutes.success();
        }));
        s.route("POST", "golfers/{memberId}/fingerprint", AuthRoutes.signedIn(s, r -> {
            JsonObject m = AuthRoutes.pathMember(s, r, "memberId");
            for (JsonElement e : shared) {
                JsonObject key = e.getAsJsonObject();
                if (text(key, "status").equals("pending") && sharedWith(key, m)) {
                    key.addProperty("device", text(r.json(), "device"));
                    JsonObject match = new JsonObject();
                    match.addProperty("matchType", "MOBILE_KEY");
                    match.addProperty("sharedKeyId", key.get("id").getAsInt());
                    match.addProperty("sharedByName", text(key, "sharedByName"));
                    return Response.ok(match);
                }
            }
            return Response.error(404, "This device matches nothing shared.");
        }));
        s.route("POST", "golfers/{memberId}/sharedmobilekeys/{keyId}/accept", AuthRoutes.signedIn(s, r -> {
            JsonObject m = AuthRoutes.pathMember(s, r, "memberId"), key = find(shared, r.params.get("keyId"));
            if (key == null || !sharedWith(key, m)) return Response.error(404, "No such shared key.");
            if (!text(key, "status").equals("pending")) return Response.error(410, "This key is no longer available.");
            key.addProperty("status", "accepted");
            key.addProperty("recipientId", r.params.get("memberId"));
            key.addProperty("keyData", "SHARED-KEY-" + text(key, "id") + "-" + r.params.get("memberId"));
            JsonObject mobileKey = new JsonObject();
            mobileKey.addProperty("status", "redeemed");
            mobileKey.addProperty("inviteCode", "");
            mobileKey.addProperty("keyData", text(key, "keyData"));
            data.getAsJsonObject("keys").add(r.params.get("memberId"), mobileKey);
            return Response.ok(key);
        }));
    }

    private static Response share(ClubServer s, JsonArray shared, Request r) {
        JsonObject body = r.json(), member = AuthRoutes.pathMember(s, r, "memberId");
        if (text(body, "name").trim().isEmpty()) return Response.error(400, "Enter the name of the person.");
        if (text(body, "email").trim().isEmpty() && text(body, "phone").trim().isEmpty()) {
            return Response.error(400, "Enter an email address or a phone number.");
        }
        JsonObject key = new JsonObject();
        key.addProperty("id", shared.size() + 1);
        for (String field : new String[]{"name", "email", "phone", "customFieldValue"}) key.addProperty(field, text(body, field).trim());
        key.addProperty("sharedById", r.params.get("memberId"));
        key.addProperty("sharedByName", text(member, "firstName") + " " + text(member, "lastName"));
        key.addProperty("status", "pending");
        shared.add(key);
        return Response.ok(key);
    }

    /** Whether the key was shared with the member's email or phone. */
    private static boolean sharedWith(JsonObject key, JsonObject m) {
        return (!text(key, "email").isEmpty() && text(key, "email").equalsIgnoreCase(text(m, "email")))
                || (!text(key, "phone").isEmpty() && text(key, "phone").equals(text(m, "phone")));
    }

    private static JsonObject find(JsonArray shared, String id) {
        for (JsonElement e : shared) {
            if (text(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
