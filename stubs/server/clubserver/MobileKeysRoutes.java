package clubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The mobile-keys area's calls: the member's door key (golfers/{memberId}/mobilekey), the
 * provisioning and sync of Avigilon Alta users by invite code and the unlocks of the site's
 * readers by a wave (called by the Openpath stand-in),
 * the HID endpoint set-up by invitation code (called by the HID SDK stand-in), and the club's
 * settings for sharing a key.
 */
public class MobileKeysRoutes {

    public static void register(ClubServer server) {
        JsonObject seed = server.seed("mobilekeys");
        JsonObject keys = seed.getAsJsonObject("keys");
        JsonObject users = seed.getAsJsonObject("openpathUsers");

        server.route("GET", "golfers/{memberId}/mobilekey", request -> {
            String memberId = request.params.get("memberId");
            if (!memberId.equals(request.headers.get("x-golfer-id"))) return ClubServer.Response.error(403, "Please sign in.");
            JsonObject key = keys.getAsJsonObject(memberId);
            if (key == null) return ClubServer.Response.error(404, "No mobile key is assigned to this member.");
            return ClubServer.Response.ok(key);
        });

        // An invite code the club issued, not yet redeemed, gives the member's Avigilon Alta user.
        server.route("POST", "openpath/provision", request -> {
            String inviteCode = request.json().has("inviteCode") ? request.json().get("inviteCode").getAsString() : "";
            for (Map.Entry<String, JsonElement> entry : keys.entrySet()) {
                JsonObject key = entry.getValue().getAsJsonObject();
                if (!inviteCode.isEmpty() && inviteCode.equals(key.get("inviteCode").getAsString())
                        && "pending".equals(key.get("status").getAsString())) {
                    String opal = "opal-" + entry.getKey();
                    key.addProperty("status", "redeemed");
                    users.addProperty(opal, entry.getKey());
                    JsonObject body = new JsonObject();
                    body.addProperty("opal", opal);
                    return ClubServer.Response.ok(body);
                }
            }
            return ClubServer.Response.error(400, "This invite code is not valid.");
        });

        server.route("GET", "openpath/users/{opal}", request -> {
            String opal = request.params.get("opal");
            if (!users.has(opal)) return ClubServer.Response.error(404, "No such user.");
            JsonObject body = new JsonObject();
            body.addProperty("opal", opal);
            body.add("readers", seed.getAsJsonArray("openpathReaders").deepCopy());
            return ClubServer.Response.ok(body);
        });

        // A wave at one of the site's readers unlocks it for a user the site knows; the unlock is kept.
        server.route("POST", "openpath/users/{opal}/unlock", request -> {
            String opal = request.params.get("opal");
            String readerId = request.json().has("readerId") ? request.json().get("readerId").getAsString() : "";
            if (!users.has(opal)) return ClubServer.Response.error(403, "This user has no access.");
            for (JsonElement reader : seed.getAsJsonArray("openpathReaders")) {
                if (readerId.equals(reader.getAsJsonObject().get("id").getAsString())) {
                    JsonObject unlock = new JsonObject();
                    unlock.addProperty("opal", opal);
                    unlock.addProperty("readerId", readerId);
                    seed.getAsJsonArray("openpathUnlocks").add(unlock);
                    JsonObject body = new JsonObject();
                    body.addProperty("description", reader.getAsJsonObject().get("name").getAsString() + " unlocked");
                    return ClubServer.Response.ok(body);
                }
            }
            return ClubServer.Response.error(404, "No such reader.");
        });

        // An HID invitation is used once: it gives the member's keys to the device that sets up.
        server.route("POST", "origo/endpoint", request -> {
            String code = request.json().has("invitationCode") ? request.json().get("invitationCode").getAsString() : "";
            JsonObject invitation = seed.getAsJsonObject("hidInvitations").getAsJsonObject(code);
            if (invitation == null || invitation.has("used")) return ClubServer.Response.error(400, "This invitation code is not valid.");
            invitation.addProperty("used", true);
            JsonObject body = new JsonObject();
            body.add("keys", invitation.getAsJsonArray("keys").deepCopy());
            return ClubServer.Response.ok(body);
        });

        server.route("GET", "clients/{clientId}/settings", request -> {
            JsonObject settings = seed.getAsJsonObject("clientSettings").getAsJsonObject(request.params.get("clientId"));
            if (settings == null) return ClubServer.Response.error(404, "No such club.");
            JsonObject body = new JsonObject();
            for (String name : request.query.getOrDefault("keys", "").split(",")) {
                if (settings.has(name)) body.add(name, settings.get(name));
            }
            return ClubServer.Response.ok(body);
        });
    }
}
