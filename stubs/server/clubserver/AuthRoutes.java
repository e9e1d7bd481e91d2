package clubserver;

import static clubserver.ClubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import clubserver.ClubServer.Request;
import clubserver.ClubServer.Response;

/**
 * Stand-in routes of the club server for the member's way in and out: sign-in, password reset,
 * sign-out (and account deletion), the member's app context, state, groups and push token, the configuration
 * dictionaries, and the rental guest's sign-in through the property-management system. Data:
 * seed/login.json. For other areas: {@link #member} gives the signed-in member of a request and
 * {@link #configs} the club's dictionaries, to which an area's register() may add its own.
 */
public class AuthRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long DAY = 24 * 60 * 60;

    public static void register(ClubServer s) {
        JsonObject data = s.seed("login");
        s.route("POST", "golfers/login", r -> login(data, r));
        s.route("POST", "golfers/resetpassword", r -> resetPassword(data, r));
        s.route("POST", "golfers/{memberId}/signout", r -> signedIn(s, r, m -> signOut(m, r)));
        s.route("GET", "golfers/{memberId}/appcontext", r -> signedIn(s, r, m -> appContext(s, data, m, r)));
        s.route("GET", "golfers/{memberId}/appstate", r -> signedIn(s, r, m -> Response.ok(memberState(m))));
        s.route("GET", "golfers/{memberId}/groups", r -> signedIn(s, r, m -> Response.ok(groupNames(m))));
        s.route("PUT", "golfers/{memberId}/devicetoken", r -> signedIn(s, r, m -> {
            m.add("deviceToken", r.json().get("token"));
            return success();
        }));
        s.route("GET", "configs", r -> appConfigs(data));
        s.route("GET", "clients/{clientId}/configs", r -> clubConfigs(data, r));
        s.route("GET", "clients/{clientId}/pms/{integration}/reservations/{reservationNumber}", r -> lookUp(data, r));
        s.route("POST", "clients/{clientId}/pms/{integration}/claim", r -> claim(data, r));
    }

    /** The member whose live session the request's x-golfer-id / x-golfer-token name, or null. */
    public static JsonObject member(ClubServer s, Request r) {
        String id = r.headers.get("x-golfer-id"), token = r.headers.get("x-golfer-token");
        for (JsonElement e : s.seed("login").getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("golfer_id").getAsString().equals(id) && token != null && sessions(m).contains(new JsonPrimitive(token))) {
                return m;
            }
        }
        return null;
    }

    /** The club's configuration dictionaries (an area may add its own in its register()). */
    public static JsonObject configs(ClubServer s) {
        return s.seed("login").getAsJsonObject("configs");
    }

    interface MemberHandler {
        Response handle(JsonObject member);
    }

    /** The request's signed-in member when the path's member id (path parameter param) is theirs, or null. */
    static JsonObject pathMember(ClubServer s, Request r, String param) {
        JsonObject m = member(s, r);
        return m != null && m.get("golfer_id").getAsString().equals(r.params.get(param)) ? m : null;
    }

    /** Serves the path's member only when the request comes from that member's live session. */
    static ClubServer.Handler signedIn(ClubServer s, ClubServer.Handler handler) {
        return r -> pathMember(s, r, "memberId") == null ? Response.error(403, "You are not signed in.") : handler.handle(r);
    }

    /** Runs handler for the request's signed-in member when the path's member is that member. */
    private static Response signedIn(ClubServer s, Request r, MemberHandler handler) {
        JsonObject m = pathMember(s, r, "memberId");
        return m == null ? Response.error(403, "You are not signed in.") : handler.handle(m);
    }

    //----------------------------------
    // Sign-in, password reset, sign-out
    //----------------------------------

    private static Response login(JsonObject data, Request r) {
        JsonObject body = r.json();
        String name = text(body, "email"), password = text(body, "password");
        if (name.isEmpty() || password.isEmpty()) return Response.error(400, "Enter your username and password.");
        JsonObject m = findMember(data, name);
        if (m == null || !password.equals(text(m, "password"))) {
            return Response.error(401, "The username or password is incorrect.");
        }
        return Response.ok(startSession(m));
    }

    /** Opens a session: its token is the salt that signs the member's requests. */
    static JsonObject startSession(JsonObject m) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder salt = new StringBuilder();
        for (byte b : bytes) salt.append(String.format("%02x", b));
        sessions(m).add(salt.toString());

        JsonObject out = new JsonObject();
        out.addProperty("golfer_id", m.get("golfer_id").getAsInt());
        out.addProperty("client_id", text(m, "client_id"));
        out.addProperty("salt", salt.toString());
        out.addProperty("group_list", groupList(m));
        out.addProperty("invitationCode", text(m, "invitationCode"));
        out.addProperty("organization_code", text(m, "organizationCode"));
        return out;
    }

    private static Response resetPassword(JsonObject data, Request r) {
        JsonObject body = r.json();
        JsonObject m = findMember(data, text(body, "username"));
        // The answer is the same whether or not the email matched, so it tells nobody who is a member.
        if (m != null && text(m, "email").equalsIgnoreCase(text(body, "email"))) {
            if (!data.has("passwordResets")) data.add("passwordResets", new JsonArray());
            data.getAsJsonArray("passwordResets").add(text(m, "email"));
        }
        return success();
    }

    private static Response signOut(JsonObject m, Request r) {
        JsonObject body = r.json();
        sessions(m).remove(new JsonPrimitive(r.headers.get("x-golfer-token")));
        if ("true".equals(text(body, "accessDeleted"))) {
            // Access revoked: the account is closed and every session ends.
            m.addProperty("deleted", true);
            m.add("sessions", new JsonArray());
        }
        return success();
    }

    //----------------------------------
    // App context, state and configuration
    //----------------------------------

    private static Response appContext(ClubServer s, JsonObject data, JsonObject m, Request r) {
        List<String> include = list(r.query.get("include")), expand = list(r.query.get("expand"));
        JsonObject club = club(data, r.headers.get("x-client-id"));
        if (club == null) club = data.getAsJsonObject("club");
        JsonObject out = new JsonObject();
        if (include.contains("user")) {
            JsonObject user = new JsonObject();
            for (String key : new String[]{"firstName", "lastName", "username", "memberNumber", "externalId"}) {
                user.addProperty(key, text(m, key));
            }
            user.addProperty("organizationId", text(club, "organization_id"));
            user.addProperty("organizationCode", text(club, "organization_code"));
            user.addProperty("avatarPath", "");
            if (expand.contains("user.groups")) user.add("groups", m.get("groups"));
            if (expand.contains("user.favoriteFeatures")) user.add("favoriteFeatures", m.get("favoriteFeatures"));
            out.add("userInfo", user);
        }
        if (include.contains("notificationCounts")) {
            JsonObject counts = new JsonObject();
            counts.addProperty("notifications", HomeRoutes.notificationCount(s, m.get("golfer_id").getAsString()));
            if (expand.contains("notificationCounts.socialGroupMessages")) {
                counts.addProperty("socialGroupMessages", m.get("socialGroupMessages").getAsInt());
            }
            out.add("notificationCounts", counts);
        }
        if (include.contains("guest") && m.has("reservation")) out.add("guestInfo", guestInfo(data, m));
        if (include.contains("promoItems")) out.add("promoItems", data.get("promoItems"));
        if (include.contains("clientAssociations")) {
            // the member's home club (none for a member without one yet), then the clubs associated with them
            JsonArray ids = new JsonArray();
            if (!text(m, "client_id").isEmpty()) ids.add(text(m, "client_id"));
            if (m.has("associatedClients")) ids.addAll(m.getAsJsonArray("associatedClients"));
            JsonArray associations = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject association = new JsonObject();
                association.addProperty("clientId", id.getAsInt());
                association.addProperty("clientName", text(club(data, id.getAsString()), "name"));
                association.addProperty("isDefault", id.getAsString().equals(text(m, "client_id")));
                association.addProperty("isHomeClient", id.getAsString().equals(text(m, "client_id")));
                association.addProperty("golferId", m.get("golfer_id").getAsInt());
                association.addProperty("bannerImageUrl", "");
                associations.add(association);
            }
            out.add("clientAssociations", associations);
        }
        out.addProperty("allowDebugMode", false);
        out.addProperty("currencyLocale", text(club, "currencyLocale"));
        return Response.ok(out);
    }

    /** A rental guest's access, from where today falls in the stay and its windows before and after. */
    private static JsonObject guestInfo(JsonObject data, JsonObject m) {
        JsonObject stay = findReservation(data, text(m, "reservation"));
        JsonObject access = data.getAsJsonObject("guestAccess");
        long now = System.currentTimeMillis() / 1000, starts = stay.get("startsAt").getAsLong(), ends = stay.get("endsAt").getAsLong();
        String status = now < starts - access.get("preAccessDays").getAsLong() * DAY ? "upcoming"
                : now < starts ? "pre_access"
                : now <= ends ? "active"
                : now <= ends + access.get("postAccessDays").getAsLong() * DAY ? "post_access" : "expired";
        JsonObject info = new JsonObject();
        info.addProperty("guestId", m.get("golfer_id").getAsInt());
        info.addProperty("guestVisitStartsAt", starts);
        info.addProperty("guestVisitEndsAt", ends);
        info.addProperty("status", status);
        info.addProperty("active", status.equals("active"));
        info.addProperty("canRequestAccess", false);
        for (String key : new String[]{"access", "preAccess", "postAccess", "noAccess"}) info.add(key, access.get(key));
        return info;
    }

    private static JsonObject memberState(JsonObject m) {
        JsonObject state = new JsonObject();
        state.addProperty("group_list", groupList(m));
        state.addProperty("organization_code", text(m, "organizationCode"));
        return state;
    }

    private static JsonObject groupNames(JsonObject m) {
        JsonObject names = new JsonObject();
        for (JsonElement g : m.getAsJsonArray("groups")) {
            names.addProperty(text(g.getAsJsonObject(), "groupCode"), text(g.getAsJsonObject(), "groupName"));
        }
        return names;
    }

    private static Response clubConfigs(JsonObject data, Request r) {
        JsonObject club = club(data, r.params.get("clientId"));
        if (club == null) return Response.error(404, "No such club.");
        JsonObject all = data.getAsJsonObject("appConfigs").deepCopy();
        JsonObject configs = club == data.getAsJsonObject("club") ? data.getAsJsonObject("configs") : club.getAsJsonObject("configs");
        configs.entrySet().forEach(e -> all.add(e.getKey(), e.getValue()));
        return Response.ok(all);
    }

    /** The app's own dictionaries, with the club's sign-in ones (a device with no member yet signs in with them). */
    private static Response appConfigs(JsonObject data) {
        JsonObject all = data.getAsJsonObject("appConfigs").deepCopy();
        for (String key : new String[]{"PMSSettings", "ExternalAuthenticatorConfig"}) {
            if (data.getAsJsonObject("configs").has(key)) all.add(key, data.getAsJsonObject("configs").get(key));
        }
        return Response.ok(all);
    }

    /** The club with that client id: the home club of the seed or one of its other clubs; null for none. */
    private static JsonObject club(JsonObject data, String clientId) {
        JsonObject club = data.getAsJsonObject("club");
        return text(club, "client_id").equals(clientId) ? club : data.getAsJsonObject("otherClubs").getAsJsonObject(String.valueOf(clientId));
    }

    //----------------------------------
    // Rental guests (property-management system)
    //----------------------------------

    private static Response lookUp(JsonObject data, Request r) {
        JsonObject stay = findReservation(data, r.params.get("reservationNumber"));
        if (stay == null || !text(stay, "integration").equals(r.params.get("integration"))
                || !text(stay, "lastName").equalsIgnoreCase(String.valueOf(r.query.get("lastName")).trim())) {
            return Response.error(404, "No reservation matches that number and last name.");
        }
        if (stay.get("endsAt").getAsLong() < System.currentTimeMillis() / 1000) {
            return Response.error(200, "This reservation has already ended.");
        }
        JsonObject out = new JsonObject();
        JsonObject reservation = new JsonObject();
        reservation.addProperty("reservationNumber", text(stay, "reservationNumber"));
        reservation.addProperty("reservationLastname", text(stay, "lastName"));
        out.add("reservation", reservation);
        out.add("reservationClaimFields", stage(data, "details"));
        return Response.ok(out);
    }

    /**
     * Claims a reservation for a guest: with the guest's details it asks for the password of the
     * account that has the guest's email, or for a new password; with the password it signs the
     * guest in (opening the account if there was none).
     */
    private static Response claim(JsonObject data, Request r) {
        JsonObject guest = r.json();
        JsonObject stay = findReservation(data, text(guest, "reservationNumber"));
        if (stay == null || !text(stay, "integration").equals(r.params.get("integration"))
                || !text(stay, "lastName").equalsIgnoreCase(text(guest, "reservationLastName"))) {
            return Response.error(404, "No reservation matches that number and last name.");
        }
        String email = text(guest, "email"), password = text(guest, "password");
        if (text(guest, "firstName").isEmpty() || text(guest, "lastName").isEmpty() || email.isEmpty()) {
            return Response.error(400, "First name, last name and email are required.");
        }
        JsonObject m = findMember(data, email);
        if (password.isEmpty()) {
            JsonObject next = new JsonObject();
            next.add("reservationClaimFields", stage(data, m == null ? "newAccount" : "existingAccount"));
            return Response.ok(next);
        }
        if (m != null && !password.equals(text(m, "password"))) {
            return Response.error(401, "The password is incorrect.");
        }
        if (m == null) m = newGuest(data, guest);
        m.addProperty("reservation", text(stay, "reservationNumber"));

        JsonObject session = startSession(m);
        JsonObject out = new JsonObject();
        out.addProperty("golferId", session.get("golfer_id").getAsString());
        out.addProperty("clientId", text(session, "client_id"));
        out.addProperty("salt", text(session, "salt"));
        out.addProperty("groupList", text(session, "group_list"));
        out.addProperty("invitationCode", text(session, "invitationCode"));
        out.addProperty("organizationCode", text(session, "organization_code"));
        return Response.ok(out);
    }

    private static JsonObject newGuest(JsonObject data, JsonObject guest) {
        JsonArray members = data.getAsJsonArray("members");
        int id = 0;
        for (JsonElement e : members) id = Math.max(id, e.getAsJsonObject().get("golfer_id").getAsInt());
        JsonObject club = data.getAsJsonObject("club");
        JsonObject m = new JsonObject();
        m.addProperty("golfer_id", id + 1);
        m.addProperty("client_id", text(club, "client_id"));
        m.addProperty("username", text(guest, "email"));
        for (String key : new String[]{"email", "password", "firstName", "lastName"}) m.addProperty(key, text(guest, key));
        m.addProperty("phone", text(guest, "phone"));
        m.addProperty("memberNumber", "");
        m.addProperty("externalId", "");
        m.addProperty("organizationCode", text(club, "organization_code"));
        m.addProperty("invitationCode", "");
        JsonArray groups = new JsonArray();
        groups.add(data.get("rentalGroup"));
        m.add("groups", groups);
        m.add("favoriteFeatures", new JsonArray());
        m.addProperty("socialGroupMessages", 0);
        members.add(m);
        return m;
    }

    private static JsonObject stage(JsonObject data, String name) {
        return data.getAsJsonObject("claimStages").getAsJsonObject(name).deepCopy();
    }

    //----------------------------------
    // Data helpers
    //----------------------------------

    /** The open (not deleted) account whose username or email is name, ignoring case. */
    static JsonObject findMember(JsonObject data, String name) {
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.has("deleted") && (text(m, "username").equalsIgnoreCase(name.trim()) || text(m, "email").equalsIgnoreCase(name.trim()))) {
                return m;
            }
        }
        return null;
    }

    /** The reservation with that number; its stay's start and end (epoch seconds) are set from today on first use. */
    private static JsonObject findReservation(JsonObject data, String number) {
        for (JsonElement e : data.getAsJsonArray("reservations")) {
            JsonObject stay = e.getAsJsonObject();
            if (!text(stay, "reservationNumber").equalsIgnoreCase(String.valueOf(number).trim())) continue;
            if (!stay.has("startsAt")) {
                long today = System.currentTimeMillis() / 1000 / DAY * DAY;
                stay.addProperty("startsAt", today + stay.get("startsInDays").getAsLong() * DAY);
                stay.addProperty("endsAt", stay.get("startsAt").getAsLong() + stay.get("nights").getAsLong() * DAY);
            }
            return stay;
        }
        return null;
    }

    private static JsonArray sessions(JsonObject m) {
        if (!m.has("sessions")) m.add("sessions", new JsonArray());
        return m.getAsJsonArray("sessions");
    }

    private static String groupList(JsonObject m) {
        List<String> codes = new ArrayList<>();
        for (JsonElement g : m.getAsJsonArray("groups")) codes.add(text(g.getAsJsonObject(), "groupCode"));
        return String.join(",", codes);
    }

    private static List<String> list(String commaSeparated) {
        return commaSeparated == null ? new ArrayList<>() : List.of(commaSeparated.split(","));
    }

    private static Response success() {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return Response.ok(body);
    }
}
