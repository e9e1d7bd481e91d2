package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import clubserver.ClubServer.Request;
import clubserver.ClubServer.Response;

/**
 * Club-server stand-in, newsfeed area: announcements, activities and their sessions (the
 * newsfeed's events), rosters, signups, waitlists, the member's guests and payment totals. The
 * seed (seed/newsfeed.json) gives session times as days from today and a local time, so events
 * stay upcoming; signups and waitlists change in memory.
 */
public final class NewsfeedRoutes {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    private final ClubServer server;
    private final JsonObject data;

    private NewsfeedRoutes(ClubServer server) {
        this.server = server;
        this.data = server.seed("newsfeed");
    }

    public static void register(ClubServer s) {
        NewsfeedRoutes r = new NewsfeedRoutes(s);
        s.route("GET", "clients/{clientId}/newsfeed", r::newsfeed);
        s.route("GET", "clients/{clientId}/newsfeed/{id}", r::newsfeedItem);
        s.route("GET", "golfers/{memberId}/activities/sessions", AuthRoutes.signedIn(s, r::activitySessions));
        s.route("GET", "golfers/{memberId}/activities/{activityId}/sessions/{sessionId}", AuthRoutes.signedIn(s, r::roster));
        s.route("POST", "golfers/{memberId}/activities/{activityId}/sessions/{sessionId}/signup", AuthRoutes.signedIn(s, r::signup));
        s.route("DELETE", "golfers/{memberId}/activities/{activityId}/sessions/{sessionId}/signup", AuthRoutes.signedIn(s, r::cancelSignup));
        s.route("POST", "golfers/{memberId}/activities/{activityId}/sessions/{sessionId}/waitlist", AuthRoutes.signedIn(s, r::joinWaitlist));
        s.route("DELETE", "golfers/{memberId}/activities/{activityId}/sessions/{sessionId}/waitlist", AuthRoutes.signedIn(s, r::leaveWaitlist));
        s.route("GET", "golfers/{memberId}/sessions", AuthRoutes.signedIn(s, r::bookedSessions));
        s.route("GET", "golfers/{memberId}/sessions/{sessionId}", AuthRoutes.signedIn(s, r::bookedSession));
        s.route("GET", "golfers/{memberId}/sharereservation", AuthRoutes.signedIn(s, r::shareReservation));
        s.route("GET", "payments/{module}/{id}/total", r::paymentTotal);
        s.route("GET", "clients/{clientId}/lmembers", r::members);
        s.route("GET", "clients/{clientId}/golfers/{memberId}/guests", AuthRoutes.signedIn(s, r::guests));
        s.route("POST", "clients/{clientId}/golfers/{memberId}/guests/{guestId}", AuthRoutes.signedIn(s, r::saveGuest));
    }

    /** Serves the path's member only when the request comes from that member's live session. */
    /** The signed-in member's golfer id, or null. */
    private String golfer(Request q) {
        JsonObject m = AuthRoutes.member(server, q);
        return m == null ? null : str(m, "golfer_id");
    }

    // ---- the newsfeed ----

    private Response newsfeed(Request q) {
        String golfer = golfer(q);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement a : data.getAsJsonArray("announcements")) items.add(announcement(a.getAsJsonObject()));
        for (JsonObject[] s : sessions()) {
            if (bool(s[0], "in_newsfeed")) items.add(event(s[0], s[1], golfer));
        }
        List<String> tags = split(q.query.get("tags"));
        Long start = q.query.containsKey("startDate") ? Long.parseLong(q.query.get("startDate")) : null;
        Long end = q.query.containsKey("endDate") ? Long.parseLong(q.query.get("endDate")) : null;
        items.removeIf(i -> {
            long at = i.get("display_timestamp").getAsLong();
            return (!tags.isEmpty() && split(str(i, "tags")).stream().noneMatch(tags::contains))
                    || ("true".equals(q.query.get("onlyIncludeReservable")) && !bool(i, "is_reservable"))
                    || ("true".equals(q.query.get("onlyIncludeGuestsAllowed")) && !bool(i, "enable_guest_selection"))
                    || (start != null && at < start) || (end != null && at >= end);
        });
        Comparator<JsonObject> order = Comparator.comparingLong(i -> i.get("display_timestamp").getAsLong());
        items.sort("true".equals(q.query.get("reverse")) ? order.reversed() : order);

        int page = Integer.parseInt(q.query.getOrDefault("page", "1"));
        int size = Integer.parseInt(q.query.getOrDefault("pageSize", "60"));
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) pageItems.add(items.get(i));
        JsonObject body = new JsonObject();
        body.add("newsfeed", pageItems);
        body.add("tags", "true".equals(q.query.get("includeTags")) ? data.get("tags") : new JsonArray());
        return Response.ok(body);
    }

    private Response newsfeedItem(Request q) {
        int id = Integer.parseInt(q.params.get("id"));
        if ("true".equals(q.query.get("is_announcement"))) {
            for (JsonElement a : data.getAsJsonArray("announcements")) {
                if (a.getAsJsonObject().get("id").getAsInt() == id) return Response.ok(announcement(a.getAsJsonObject()));
            }
        } else {
            JsonObject[] s = session(id);
            if (s != null) return Response.ok(event(s[0], s[1], golfer(q)));
        }
        return Response.error(404, "This item is no longer available.");
    }

    private JsonObject announcement(JsonObject a) {
        JsonObject item = a.deepCopy();
        ZonedDateTime at = at(a);
        item.addProperty("is_announcement", true);
        item.addProperty("announcement_datetime", at.toEpochSecond());
        item.addProperty("display_timestamp", at.toEpochSecond());
        item.addProperty("announcement_date_local", at.format(DATE));
        item.addProperty("announcement_time_local", at.format(TIME));
        item.addProperty("display_date_local", at.format(DATE));
        item.addProperty("display_time_local", at.format(TIME));
        return item;
    }

    /** A session as a newsfeed event: the activity's fields, the session's, and the counts. */
    private JsonObject event(JsonObject activity, JsonObject session, String golfer) {
        JsonObject item = activity.deepCopy();
        item.remove("sessions");
        session.entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
        ZonedDateTime start = at(session);
        ZonedDateTime end = start.plusMinutes(session.get("duration_minutes").getAsInt());
        JsonObject mine = find(signups(), session, golfer);
        item.addProperty("is_announcement", false);
        item.addProperty("client_activity_id", activity.get("id").getAsInt());
        item.addProperty("starts_at", start.toEpochSecond());
        item.addProperty("starts_at_date", start.toInstant().toString());
        item.addProperty("ends_at", end.toEpochSecond());
        item.addProperty("ends_at_date", end.toInstant().toString());
        item.addProperty("start_date_local", start.format(DATE));
        item.addProperty("start_time_local", start.format(TIME));
        item.addProperty("end_date_local", end.format(DATE));
        item.addProperty("end_time_local", end.format(TIME));
        item.addProperty("display_timestamp", start.toEpochSecond());
        item.addProperty("display_date_local", start.format(DATE));
        item.addProperty("display_time_local", start.format(TIME));
        item.addProperty("signup_count", count(signups(), session));
        item.addProperty("total_signups_count", count(signups(), session));
        item.addProperty("waitlist_count", count(waitlist(), session));
        item.addProperty("in_my_activities", mine != null);
        item.addProperty("is_golfer_registered", mine != null);
        item.addProperty("is_registered", mine != null);
        item.addProperty("golfer_registration_count", mine == null ? 0 : mine.get("party_size").getAsInt());
        item.addProperty("registration_count", mine == null ? 0 : mine.get("party_size").getAsInt());
        item.addProperty("in_my_waitlist", find(waitlist(), session, golfer) != null);
        if (session.has("lottery_days_from_now")) {
            item.addProperty("lottery_date", ZonedDateTime.now().plusDays(session.get("lottery_days_from_now").getAsInt()).toInstant().toString());
        }
        return item;
    }

    // ---- activity sessions ----

    private Response activitySessions(Request q) {
        List<String> ids = split(q.query.get("activity_ids"));
        List<String> tags = split(q.query.get("tags"));
        long now = Instant.now().getEpochSecond();
        long until = now + Long.parseLong(q.query.getOrDefault("days", "2")) * 86400;
        JsonArray list = new JsonArray();
        for (JsonObject[] s : sessions()) {
            JsonObject e = event(s[0], s[1], q.params.get("memberId"));
            long at = e.get("starts_at").getAsLong();
            if ((ids.isEmpty() ? bool(s[0], "in_newsfeed") : !ids.contains(str(s[0], "id")))
                    || (!tags.isEmpty() && split(str(s[0], "tags")).stream().noneMatch(tags::contains))
                    || at < now || at >= until) continue;
            e.addProperty("activity_id", s[0].get("id").getAsInt());
            e.addProperty("activity_session_id", s[1].get("id").getAsInt());
            e.addProperty("activity_name", str(s[0], "name"));
            e.addProperty("activity_description", str(s[0], "description"));
            e.addProperty("is_currently_reservable", at > now);
            list.add(e);
        }
        return Response.ok(list);
    }

    private Response roster(Request q) {
        JsonObject[] s = session(Integer.parseInt(q.params.get("sessionId")));
        if (s == null) return Response.error(404, "No such session.");
        JsonArray roster = new JsonArray();
        if (!bool(s[0], "public_roster")) return Response.ok(roster);
        for (JsonElement e : signups()) {
            JsonObject signup = e.getAsJsonObject();
            if (signup.get("session_id").getAsInt() != s[1].get("id").getAsInt()) continue;
            JsonObject person = new JsonObject();
            person.addProperty("name", memberName(str(signup, "golfer_id")));
            person.add("party_size", signup.get("party_size"));
            roster.add(person);
        }
        return Response.ok(roster);
    }

    // ---- signups and waitlists ----

    private Response signup(Request q) {
        JsonObject[] s = session(Integer.parseInt(q.params.get("sessionId")));
        if (s == null) return Response.error(404, "No such session.");
        String golfer = q.params.get("memberId");
        JsonObject body = q.json();
        int party = Math.max(1, body.has("party_size") ? body.get("party_size").getAsInt() : 1);
        if (find(signups(), s[1], golfer) != null) return status("ALREADY_SIGNED_UP", null);
        if (count(signups(), s[1]) + party > s[1].get("max_signups").getAsInt()) return status("FULL", null);
        if (price(s[0]) > 0 && data.getAsJsonArray("declined_payment_golfer_ids").contains(new JsonPrimitive(golfer))) {
            return status("PAYMENT_ERROR", null);
        }
        JsonObject waiting = find(waitlist(), s[1], golfer);
        if (waiting != null) waitlist().remove(waiting);
        return status("SUCCESS", add(signups(), s[1], golfer, party, body));
    }

    private Response joinWaitlist(Request q) {
        JsonObject[] s = session(Integer.parseInt(q.params.get("sessionId")));
        if (s == null) return Response.error(404, "No such session.");
        String golfer = q.params.get("memberId");
        if (find(signups(), s[1], golfer) != null || find(waitlist(), s[1], golfer) != null) {
            return status("ALREADY_SIGNED_UP", null);
        }
        if (!bool(s[0], "waitlist_enabled") || count(waitlist(), s[1]) >= s[1].get("waitlist_capacity").getAsInt()) {
            return status("FULL", null);
        }
        JsonObject body = q.json();
        int party = Math.max(1, body.has("party_size") ? body.get("party_size").getAsInt() : 1);
        return status("SUCCESS", add(waitlist(), s[1], golfer, party, body));
    }

    private Response cancelSignup(Request q) {
        JsonObject[] s = session(Integer.parseInt(q.params.get("sessionId")));
        JsonObject mine = s == null ? null : find(signups(), s[1], q.params.get("memberId"));
        if (mine == null) return Response.error(404, "There is no reservation to cancel.");
        long stop = s[0].has("cancellation_stop_time") ? s[0].get("cancellation_stop_time").getAsLong() : 0;
        if (stop > 0 && stop < Instant.now().getEpochSecond()) return Response.error(409, "Cancellations are closed.");
        signups().remove(mine);
        return new Response(200, "application/json", new byte[0]);
    }

    private Response leaveWaitlist(Request q) {
        JsonObject[] s = session(Integer.parseInt(q.params.get("sessionId")));
        JsonObject mine = s == null ? null : find(waitlist(), s[1], q.params.get("memberId"));
        if (mine == null) return Response.error(404, "You are not on this waitlist.");
        waitlist().remove(mine);
        return new Response(200, "application/json", new byte[0]);
    }

    // ---- the member's bookings ----

    private Response bookedSessions(Request q) {
        String golfer = q.params.get("memberId");
        String newsfeed = q.query.get("is_newsfeed"); // absent: both kinds
        List<String> tags = split(q.query.get("tags"));
        JsonArray list = new JsonArray();
        for (JsonObject[] s : sessions()) {
            if (newsfeed != null && bool(s[0], "in_newsfeed") != "true".equals(newsfeed)) continue;
            if (!tags.isEmpty() && split(str(s[0], "tags")).stream().noneMatch(tags::contains)) continue;
            JsonObject booked = booked(s, golfer);
            if (booked != null) list.add(booked);
        }
        return Response.ok(list);
    }

    private Response bookedSession(Request q) {
        JsonObject[] s = session(Integer.parseInt(q.params.get("sessionId")));
        JsonObject booked = s == null ? null : booked(s, q.params.get("memberId"));
        return booked == null ? Response.error(404, "No booking for this session.") : Response.ok(booked);
    }

    private JsonObject booked(JsonObject[] s, String golfer) {
        JsonObject signup = find(signups(), s[1], golfer);
        JsonObject waiting = find(waitlist(), s[1], golfer);
        if (signup == null && waiting == null) return null;
        JsonObject e = event(s[0], s[1], golfer);
        e.addProperty("activity_session_id", s[1].get("id").getAsInt());
        e.addProperty("activity_id", s[0].get("id").getAsInt());
        e.addProperty("activity_name", str(s[0], "name"));
        e.addProperty("activity_description", str(s[0], "description"));
        e.addProperty("in_newsfeed", bool(s[0], "in_newsfeed"));
        e.addProperty("waitlisted", signup == null);
        e.add("party_size", (signup != null ? signup : waiting).get("party_size"));
        return e;
    }

    /**
     * The text to share a reservation with: for "module" newsfeed or activities, the member's signup
     * ("id", when given) to the session ("secondaryId"); other modules are the reservations area's.
     */
    private Response shareReservation(Request q) {
        String module = q.query.getOrDefault("module", "");
        if (!module.startsWith("newsfeed") && !module.startsWith("activities")) return ReservationRoutes.share(server, q);
        JsonObject[] s = session(Integer.parseInt(q.query.getOrDefault("secondaryId", "0")));
        JsonObject signup = s == null ? null : find(signups(), s[1], q.params.get("memberId"));
        String id = q.query.getOrDefault("id", "");
        if (signup == null || !id.isEmpty() && !id.equals(str(signup, "id"))) {
            return Response.error(404, "There is no such reservation.");
        }
        JsonObject e = event(s[0], s[1], q.params.get("memberId"));
        JsonObject body = new JsonObject();
        body.addProperty("emailSubject", str(s[0], "name"));
        body.addProperty("message", String.format("%s has reserved %s on %s at %s.", memberName(q.params.get("memberId")),
                str(s[0], "name"), str(e, "start_date_local"), str(e, "start_time_local")));
        return Response.ok(body);
    }

    /** The club's members in brief, for the member picker (the sign-in seed's members). */
    private Response members(Request q) {
        if (golfer(q) == null) return Response.error(403, "You are not signed in.");
        JsonArray list = new JsonArray();
        for (JsonElement e : server.seed("login").getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject(), brief = new JsonObject();
            if (bool(m, "deleted") || !AccountRoutes.inDirectory(m)) continue;
            if (!DirectoryRoutes.inGroups(server, m, q.query.get("member_group_ids"))) continue;
            for (String key : new String[]{"golfer_id", "memberNumber", "firstName", "lastName"}) brief.add(key, m.get(key));
            brief.add("custom_fields", DirectoryRoutes.customFields(server, m));
            AccountRoutes.hideContacts(m, brief);
            list.add(brief);
        }
        return Response.ok(list);
    }

    // ---- payments and guests ----

    private Response paymentTotal(Request q) {
        JsonObject activity = null;
        for (JsonElement a : data.getAsJsonArray("activities")) {
            if (str(a.getAsJsonObject(), "id").equals(q.params.get("id"))) activity = a.getAsJsonObject();
        }
        JsonObject body = new JsonObject();
        if (activity == null || price(activity) <= 0) {
            body.addProperty("errorMessage", "There is nothing to pay for this item.");
            return Response.json(404, body);
        }
        body.addProperty("total", price(activity) * Math.max(1, Integer.parseInt(q.query.getOrDefault("party_size", "1"))));
        return Response.ok(body);
    }

    private Response guests(Request q) {
        JsonArray guests = data.getAsJsonObject("guests").getAsJsonArray(q.params.get("memberId"));
        return Response.ok(guests == null ? new JsonArray() : guests);
    }

    /** Saves a guest from the multipart "data" part (JSON); the photo part, if any, is not kept. */
    private Response saveGuest(Request q) {
        JsonObject request = null;
        String text = new String(q.body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("\r\n--")) {
            if (part.contains("name=\"data\"") && part.contains("\r\n\r\n")) {
                String json = part.substring(part.indexOf("\r\n\r\n") + 4);
                request = JsonParser.parseString(new String(json.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        if (request == null || str(request, "first_name").isEmpty() || str(request, "last_name").isEmpty()) {
            return Response.error(400, "A guest needs a first and last name.");
        }
        if (str(request, "email").isEmpty() && str(request, "phone").isEmpty()) {
            return Response.error(400, "A guest needs an email address or a phone number.");
        }
        JsonObject guests = data.getAsJsonObject("guests");
        if (!guests.has(q.params.get("memberId"))) guests.add(q.params.get("memberId"), new JsonArray());
        int id = nextId("next_guest_id");
        JsonObject guest = request.deepCopy();
        guest.addProperty("id", id);
        guest.addProperty("type", "guest");
        guests.getAsJsonArray(q.params.get("memberId")).add(guest);
        JsonObject body = new JsonObject();
        body.addProperty("guestId", id);
        return Response.ok(body);
    }

    // ---- data helpers ----

    /** Every [activity, session] pair. */
    private List<JsonObject[]> sessions() {
        List<JsonObject[]> list = new ArrayList<>();
        for (JsonElement a : data.getAsJsonArray("activities")) {
            for (JsonElement s : a.getAsJsonObject().getAsJsonArray("sessions")) {
                list.add(new JsonObject[]{a.getAsJsonObject(), s.getAsJsonObject()});
            }
        }
        return list;
    }

    private JsonObject[] session(int id) {
        for (JsonObject[] s : sessions()) if (s[1].get("id").getAsInt() == id) return s;
        return null;
    }

    private String memberName(String golfer) {
        for (JsonElement e : server.seed("login").getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "golfer_id").equals(golfer)) return (str(m, "firstName") + " " + str(m, "lastName")).trim();
        }
        return "Member";
    }

    private JsonArray signups() {
        return data.getAsJsonArray("signups");
    }

    private JsonArray waitlist() {
        return data.getAsJsonArray("waitlist");
    }

    private static JsonObject find(JsonArray list, JsonObject session, String golfer) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("session_id").getAsInt() == session.get("id").getAsInt() && str(o, "golfer_id").equals(golfer)) return o;
        }
        return null;
    }

    /** Spots taken: the sum of the party sizes. */
    private static int count(JsonArray list, JsonObject session) {
        int n = 0;
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("session_id").getAsInt() == session.get("id").getAsInt()) {
                n += e.getAsJsonObject().get("party_size").getAsInt();
            }
        }
        return n;
    }

    private String add(JsonArray list, JsonObject session, String golfer, int party, JsonObject body) {
        JsonObject entry = new JsonObject();
        int id = nextId("next_signup_id");
        entry.addProperty("id", id);
        entry.add("session_id", session.get("id"));
        entry.addProperty("golfer_id", golfer);
        entry.addProperty("party_size", party);
        entry.add("attendees", body.has("attendees") ? body.get("attendees") : new JsonArray());
        entry.add("form_response_id", body.get("form_response_id"));
        list.add(entry);
        return String.valueOf(id);
    }

    private int nextId(String key) {
        int id = data.get(key).getAsInt();
        data.addProperty(key, id + 1);
        return id;
    }

    private static Response status(String status, String id) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("id", id);
        return Response.ok(body);
    }

    private static ZonedDateTime at(JsonObject o) {
        return ZonedDateTime.of(LocalDate.now().plusDays(o.get("days_from_now").getAsInt()),
                LocalTime.parse(o.get("time").getAsString()), ZoneId.systemDefault());
    }

    private static double price(JsonObject activity) {
        JsonElement p = activity.get("activity_price_per_person");
        return p == null || p.isJsonNull() ? 0 : p.getAsDouble();
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static List<String> split(String list) {
        List<String> items = new ArrayList<>(Arrays.asList(list == null ? new String[0] : list.split(",")));
        items.replaceAll(String::trim);
        items.removeIf(String::isEmpty);
        return items;
    }
}
