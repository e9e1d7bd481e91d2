package clubserver;

import static clubserver.ClubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import clubserver.ClubServer.Request;
import clubserver.ClubServer.Response;

/**
 * Stand-in routes of the club server for the member's own account: changing the password (the
 * current one checked; a guest who must set one needs none), opening a new account, saving the
 * profile, and the member directory settings, which the club's member list follows
 * ({@link #inDirectory}, {@link #hideContacts}). Data: the members of seed/login.json.
 */
public class AccountRoutes {

    public static void register(ClubServer s) {
        JsonObject data = s.seed("login");
        s.route("POST", "golfers/{memberId}/password", AuthRoutes.signedIn(s, r -> changePassword(s, r)));
        s.route("POST", "golfers", r -> createAccount(data, r));
        s.route("PUT", "golfers/{golfer_id}/profile", r -> saveProfile(s, data, r));
        s.route("GET", "golfers/{memberId}/directorysettings", AuthRoutes.signedIn(s, r -> Response.ok(settings(member(s, r)))));
        s.route("PUT", "golfers/{memberId}/directorysettings", AuthRoutes.signedIn(s, r -> {
            JsonObject body = r.json(), settings = settings(member(s, r));
            for (String key : new String[]{"listed", "showEmail", "showPhone"}) {
                if (body.has(key)) settings.addProperty(key, body.get(key).getAsBoolean());
            }
            return HomeRoutes.success();
        }));
    }

    /** Whether the member is listed in the club's directory (by default, yes). */
    public static boolean inDirectory(JsonObject member) {
        return settings(member).get("listed").getAsBoolean();
    }

    /** Leaves out of a member's directory entry the email and phone that they don't show. */
    public static void hideContacts(JsonObject member, JsonObject entry) {
        if (!settings(member).get("showEmail").getAsBoolean()) entry.remove("email");
        if (!settings(member).get("showPhone").getAsBoolean()) entry.remove("phone");
    }

    private static JsonObject member(ClubServer s, Request r) {
        return AuthRoutes.pathMember(s, r, "memberId");
    }

    private static JsonObject settings(JsonObject m) {
        if (!m.has("directorySettings")) {
            JsonObject settings = new JsonObject();
            for (String key : new String[]{"listed", "showEmail", "showPhone"}) settings.addProperty(key, true);
            m.add("directorySettings", settings);
        }
        return m.getAsJsonObject("directorySettings");
    }

    private static Response changePassword(ClubServer s, Request r) {
        JsonObject m = member(s, r), body = r.json();
        String current = text(body, "currentPassword"), password = text(body, "newPassword");
        if (password.length() < 6) return Response.error(400, "The new password must have at least 6 characters.");
        // Only a guest who must set a password, or an account that must change it, may do so without the current one.
        boolean mustSet = m.has("reservation") || (m.has("mustChangePassword") && m.get("mustChangePassword").getAsBoolean());
        if (!(current.isEmpty() && mustSet) && !current.equals(text(m, "password"))) {
            return Response.error(401, "The current password is incorrect.");
        }
        m.addProperty("password", password);
        m.remove("mustChangePassword");
        return HomeRoutes.success();
    }

    private static Response createAccount(JsonObject data, Request r) {
        JsonObject body = r.json();
        String email = text(body, "email").trim();
        if (text(body, "firstName").trim().isEmpty() || text(body, "lastName").trim().isEmpty() || !email.contains("@")) {
            return Response.error(400, "First name, last name and a valid email are required.");
        }
        if (text(body, "password").length() < 6) return Response.error(400, "The password must have at least 6 characters.");
        if (AuthRoutes.findMember(data, email) != null) return Response.error(409, "An account with this email already exists.");
        JsonArray members = data.getAsJsonArray("members");
        int id = 0;
        for (JsonElement e : members) id = Math.max(id, e.getAsJsonObject().get("golfer_id").getAsInt());
        JsonObject club = data.getAsJsonObject("club"), m = new JsonObject();
        m.addProperty("golfer_id", id + 1);
        m.addProperty("client_id", text(club, "client_id"));
        m.addProperty("username", email);
        m.addProperty("email", email);
        m.addProperty("password", text(body, "password"));
        m.addProperty("firstName", text(body, "firstName").trim());
        m.addProperty("lastName", text(body, "lastName").trim());
        for (String key : new String[]{"memberNumber", "externalId", "invitationCode"}) m.addProperty(key, "");
        m.addProperty("organizationCode", text(club, "organization_code"));
        m.add("groups", new JsonArray());
        m.add("favoriteFeatures", new JsonArray());
        m.addProperty("notifications", 0);
        m.addProperty("socialGroupMessages", 0);
        members.add(m);
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("id", id + 1);
        return Response.ok(out);
    }

    private static Response saveProfile(ClubServer s, JsonObject data, Request r) {
        JsonObject m = AuthRoutes.pathMember(s, r, "golfer_id"), body = r.json();
        if (m == null) return Response.error(403, "You are not signed in.");
        String email = text(body, "email").trim();
        if (text(body, "firstName").trim().isEmpty() || text(body, "lastName").trim().isEmpty() || !email.contains("@")) {
            return Response.error(400, "First name, last name and a valid email are required.");
        }
        JsonObject other = AuthRoutes.findMember(data, email);
        if (other != null && other != m) return Response.error(409, "Another account uses this email.");
        for (String key : new String[]{"firstName", "lastName", "email"}) m.addProperty(key, text(body, key).trim());
        return HomeRoutes.success();
    }
}
