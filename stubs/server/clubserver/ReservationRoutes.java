/*
 * Serves the member's reservations, guests and amenity bookings from the seeded "reservations"
 * JSON, which `register` loads once and then every handler reads and changes in place. Most
 * handlers first find the signed-in member through AuthRoutes.member and answer 403 without one;
 * the guest routes are wrapped in AuthRoutes.signedIn and keyed by the memberId path parameter
 * instead. Seed entries store a day offset and a local time, so `shown` and `at` turn them into
 * epoch seconds in the entry's zone at each request. Amenity days are cut into duration-long slots
 * from opening to closing time, and a slot counts as taken when a booking or closure overlaps it
 * or an event starts then.
 */
package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import clubserver.ClubServer.Request;
import clubserver.ClubServer.Response;

/**
 * Club-server stand-in, reservations area: the signed-in member's reservations (internal and
 * external sources), their details, concierge events, and the actions on them (check in, cancel,
 * party size), the member's guests and their visits, and amenity booking (an amenity's slots per
 * day and duration, booking a free slot, the member's bookings). The seed (seed/reservations.json) gives start times as days from today and a local
 * time, so reservations stay upcoming; actions change them in memory.
 */
public final class ReservationRoutes {

    private final ClubServer server;
    private final JsonObject data;

    private ReservationRoutes(ClubServer server) {
        this.server = server;
        this.data = server.seed("reservations");
    }

    public static void register(ClubServer s) {
        ReservationRoutes r = new ReservationRoutes(s);
        s.route("GET", "golfer/internalreservations", q -> r.list(q, "internal"));
        s.route("GET", "golfer/externalreservations", q -> r.list(q, "external"));
        s.route("GET", "golfer/reservations/{type}/{identifier}", r::details);
        s.route("GET", "client/conciergeevents/{id}", r::conciergeEvent);
        s.route("POST", "golfer/reservations", r::action);
        String guests = "clients/{clientId}/golfers/{memberId}/guestregistration/";
        s.route("GET", guests + "configs", AuthRoutes.signedIn(s, q -> Response.ok(r.data.get("guest_configs"))));
        s.route("GET", guests + "guests", AuthRoutes.signedIn(s, r::guests));
        s.route("GET", guests + "guests/{guestId}/visits/{visitId}", AuthRoutes.signedIn(s, r::guestVisit));
        s.route("POST", guests + "guests/{guestId}", AuthRoutes.signedIn(s, r::saveGuest));
        s.route("POST", guests + "guests/{guestId}/visits/{visitId}", AuthRoutes.signedIn(s, r::saveVisit));
        s.route("GET", "golfer/amenities/bookings", r::amenityBookings);
        s.route("GET", "golfer/amenities/{amenityId}", r::amenity);
        s.route("POST", "golfer/amenities/{amenityId}/bookings", r::book);
        s.route("GET", "golfer/amenities/{amenityId}/search", r::searchAmenity);
    }

    private String golfer(Request q) {
        JsonObject m = AuthRoutes.member(server, q);
        return m == null ? null : m.get("golfer_id").getAsString();
    }

    private List<JsonObject> guestsOf(String golfer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("guests")) {
            if (str(e.getAsJsonObject(), "golfer_id").equals(golfer)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The member's guests by name, access (permanent or temporary), visit status, or id. */
    private Response guests(Request q) {
        long now = System.currentTimeMillis() / 1000;
        String name = q.query.getOrDefault("name", "").toLowerCase();
        String access = q.query.getOrDefault("access", "ALL");
        String status = q.query.getOrDefault("status", "ALL");
        JsonArray list = new JsonArray();
        for (JsonObject g : guestsOf(q.params.get("memberId"))) {
            String full = (str(g, "guestFirstName") + " " + str(g, "guestLastName") + " " + str(g, "guestCompanyName")).toLowerCase();
            boolean permanent = g.get("guestIsPermanent").getAsBoolean();
            long start = g.has("guestVisitStartsAt") ? g.get("guestVisitStartsAt").getAsLong() : 0;
            long end = g.has("guestVisitEndsAt") ? g.get("guestVisitEndsAt").getAsLong() : Long.MAX_VALUE;
            String state = permanent || (start <= now && now < end) ? "ACTIVE" : start > now ? "FUTURE" : "EXPIRED";
            if (q.query.containsKey("guestId") && !str(g, "guestId").equals(q.query.get("guestId"))) continue;
            if (!full.contains(name)) continue;
            if (!access.equals("ALL") && permanent != access.equals("PERMANENT")) continue;
            if (!status.equals("ALL") && !status.equals(state)) continue;
            JsonObject shown = g.deepCopy();
            shown.remove("visits");
            list.add(shown);
        }
        JsonObject body = new JsonObject();
        body.add("guests", list);
        return Response.ok(body);
    }

    private Response guestVisit(Request q) {
        for (JsonObject g : guestsOf(q.params.get("memberId"))) {
            if (!str(g, "guestId").equals(q.params.get("guestId")) || !g.has("visits")) continue;
            for (JsonElement v : g.getAsJsonArray("visits")) {
                if (!str(v.getAsJsonObject(), "guestVisitId").equals(q.params.get("visitId"))) continue;
                JsonObject body = new JsonObject();
                JsonObject guest = g.deepCopy();
                guest.remove("visits");
                body.add("guest", guest);
                body.add("visit", v);
                return Response.ok(body);
            }
        }
        return Response.error(404, "This visit no longer exists.");
    }

    /** Adds (guest id 0) or updates a guest; a person needs both names, a company its name. */
    private Response saveGuest(Request q) {
        JsonObject guest = q.json();
        boolean company = guest.has("guestIsCompany") && guest.get("guestIsCompany").getAsBoolean();
        if (company ? str(guest, "guestCompanyName").isEmpty() : str(guest, "guestFirstName").isEmpty() || str(guest, "guestLastName").isEmpty()) {
            return Response.error(400, "The guest's name is missing.");
        }
        String id = q.params.get("guestId");
        JsonObject stored = null;
        for (JsonObject g : guestsOf(q.params.get("memberId"))) {
            if (str(g, "guestId").equals(id)) stored = g;
        }
        if (stored == null) {
            if (!id.equals("0")) return Response.error(404, "This guest no longer exists.");
            stored = new JsonObject();
            stored.addProperty("golfer_id", q.params.get("memberId"));
            stored.addProperty("guestId", data.getAsJsonArray("guests").size() + 9001);
            data.getAsJsonArray("guests").add(stored);
        }
        for (String key : guest.keySet()) {
            if (!key.equals("guestId")) stored.add(key, guest.get(key));
        }
        return Response.ok(stored);
    }

    private List<JsonObject> reservationsOf(String golfer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("reservations")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("golfer_id").getAsString().equals(golfer)) list.add(r);
        }
        return list;
    }

    private JsonObject find(String golfer, String type, String id) {
        for (JsonObject r : reservationsOf(golfer)) {
            if (r.get("type").getAsString().equals(type) && r.get("id").getAsString().equals(id)) return r;
        }
        return null;
    }

    private Response list(Request q, String source) {
        String golfer = golfer(q);
        if (golfer == null) return Response.error(403, "You are not signed in.");
        List<String> tags = q.query.containsKey("tags") ? Arrays.asList(q.query.get("tags").split(",")) : List.of();
        String property = q.query.get("property_id");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : reservationsOf(golfer)) {
            if (!r.get("source").getAsString().equals(source)) continue;
            if (property != null && !property.equals(str(r, "property_id"))) continue;
            if (!tags.isEmpty() && Arrays.stream(str(r, "tags").split(",")).noneMatch(tags::contains)) continue;
            items.add(shown(r));
        }
        items.sort(Comparator.comparingLong(i -> i.get("starts_at").getAsLong()));
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        JsonObject body = new JsonObject();
        body.add("reservations", array);
        return Response.ok(body);
    }

    /** A reservation as the app lists it: its times from the seed's days from today. */
    private JsonObject shown(JsonObject r) {
        JsonObject item = r.deepCopy();
        ZoneId zone = ZoneId.of(str(r, "timezone"));
        LocalDate day = LocalDate.now(zone).plusDays(r.get("in_days").getAsLong());
        ZonedDateTime start = ZonedDateTime.of(day, LocalTime.parse(str(r, "time")), zone);
        item.addProperty("starts_at", start.toEpochSecond());
        item.addProperty("ends_at", start.plusMinutes(r.get("minutes").getAsLong()).toEpochSecond());
        item.addProperty("date_string", day.toString());
        item.addProperty("should_display_date", true);
        if (r.has("party_size")) item.addProperty("third_text", "Party of " + r.get("party_size").getAsInt());
        return item;
    }

    private Response details(Request q) {
        String golfer = golfer(q);
        if (golfer == null) return Response.error(403, "You are not signed in.");
        JsonObject r = find(golfer, q.params.get("type"), q.params.get("identifier"));
        if (r == null) return Response.error(404, "This reservation no longer exists.");
        JsonObject shown = shown(r);
        JsonObject body = new JsonObject();
        body.addProperty("headerTitle", str(shown, "first_text"));
        body.addProperty("headerSubtitle", str(shown, "second_text"));
        JsonArray details = new JsonArray();
        details.add(detail("Date", str(shown, "date_string")));
        details.add(detail("Time", str(r, "time")));
        if (shown.has("third_text")) details.add(detail("Party", str(shown, "third_text")));
        if (r.has("location")) details.add(detail("Location", str(r, "location")));
        body.add("details", details);
        return Response.ok(body);
    }

    /**
     * The text that shares the member's reservation of a module (its type): found by its id, or by
     * its secondary id when no id is given (golfers/{memberId}/sharereservation).
     */
    static Response share(ClubServer server, Request q) {
        String module = q.query.getOrDefault("module", ""), id = q.query.getOrDefault("id", ""), secondaryId = q.query.getOrDefault("secondaryId", "");
        JsonObject member = AuthRoutes.member(server, q);
        ReservationRoutes routes = new ReservationRoutes(server);
        for (JsonObject r : routes.reservationsOf(member.get("golfer_id").getAsString())) {
            if (!str(r, "type").equals(module) || !(id.isEmpty() ? !secondaryId.isEmpty() && secondaryId.equals(str(r, "secondary_id")) : id.equals(str(r, "id")))) continue;
            JsonObject shown = routes.shown(r);
            String what = str(r, "first_text") + (r.has("second_text") ? " (" + str(r, "second_text") + ")" : "");
            JsonObject body = new JsonObject();
            body.addProperty("emailSubject", str(r, "first_text"));
            body.addProperty("message", String.format("%s %s has reserved %s on %s at %s%s.", str(member, "firstName"), str(member, "lastName"),
                    what, str(shown, "date_string"), str(r, "time"), r.has("location") ? ", " + str(r, "location") : ""));
            return Response.ok(body);
        }
        return Response.error(404, "There is no such reservation.");
    }

    private static JsonObject detail(String title, String value) {
        JsonObject d = new JsonObject();
        d.addProperty("type", "text");
        d.addProperty("title", title);
        d.addProperty("value", value);
        return d;
    }

    private Response conciergeEvent(Request q) {
        if (golfer(q) == null) return Response.error(403, "You are not signed in.");
        for (JsonElement e : data.getAsJsonArray("concierge_events")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(q.params.get("id"))) return Response.ok(e);
        }
        return Response.error(404, "This event no longer exists.");
    }

    /** Applies an action to the member's reservation; a refusal carries the feedback the app shows. */
    private Response action(Request q) {
        String golfer = golfer(q);
        if (golfer == null) return Response.error(403, "You are not signed in.");
        JsonObject body = q.json();
        JsonObject r = find(golfer, str(body, "type"), str(body, "id"));
        if (r == null) return refuse(404, "Not found", "This reservation no longer exists.");
        String action = str(body, "action");
        if (!hasAction(r, action)) return refuse(409, "Not available", "This reservation cannot be changed that way.");
        switch (action) {
            case "check_in":
                if (r.get("in_days").getAsLong() != 0) return refuse(409, "Too early", "You can check in on the day of the reservation.");
                r.addProperty("status_color", "green");
                r.addProperty("status_image", "checked_in");
                removeAction(r, "check_in");
                return done("Checked in", "You are checked in. Enjoy!");
            case "cancel":
                if (r.has("cancel_deadline_days") && r.get("in_days").getAsLong() < r.get("cancel_deadline_days").getAsLong()) {
                    return refuse(409, "Cannot cancel", "This reservation can no longer be cancelled. Please call the club.");
                }
                data.getAsJsonArray("reservations").remove(r);
                return done("Cancelled", "Your reservation was cancelled.");
            case "update_party_size":
                int size = Integer.parseInt(str(body, "numeric_constraint"));
                if (size < 1 || size > r.get("numeric_constraint").getAsInt()) return refuse(400, "Party size", "Choose a party size from 1 to " + r.get("numeric_constraint").getAsInt() + ".");
                r.addProperty("party_size", size);
                return done("Party updated", "Your party is now " + size + ".");
            case "update_party_size_with_attendees":
                JsonArray attendees = body.has("attendees") ? body.getAsJsonArray("attendees") : new JsonArray();
                if (attendees.size() > r.get("numeric_constraint").getAsInt()) return refuse(400, "Party size", "Too many attendees.");
                r.add("attendees", attendees);
                r.addProperty("party_size", attendees.size() + 1);
                return done("Party updated", "Your party was updated.");
            default:
                return refuse(400, "Not supported", "This action cannot be done here.");
        }
    }

    private static boolean hasAction(JsonObject r, String action) {
        for (JsonElement a : r.getAsJsonArray("actions")) {
            if (str(a.getAsJsonObject(), "action").equals(action)) return true;
        }
        return false;
    }

    private static void removeAction(JsonObject r, String action) {
        JsonArray actions = r.getAsJsonArray("actions");
        for (int i = actions.size() - 1; i >= 0; i--) {
            if (str(actions.get(i).getAsJsonObject(), "action").equals(action)) actions.remove(i);
        }
    }

    private static Response done(String title, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success_title", title);
        body.addProperty("success_message", message);
        body.addProperty("button_title", "OK");
        return Response.ok(body);
    }

    private static Response refuse(int status, String title, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("error", message);
        body.addProperty("error_title", title);
        body.addProperty("error_message", message);
        body.addProperty("button_title", "OK");
        return Response.json(status, body);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Adds (visit id 0) or updates a visit of the member's guest; it may not end before it starts. */
    private Response saveVisit(Request q) {
        JsonObject visit = q.json();
        if (visit.get("guestVisitEndsAt").getAsLong() < visit.get("guestVisitStartsAt").getAsLong()) {
            return Response.error(400, "The visit ends before it starts.");
        }
        for (JsonObject g : guestsOf(q.params.get("memberId"))) {
            if (!str(g, "guestId").equals(q.params.get("guestId"))) continue;
            if (!g.has("visits")) g.add("visits", new JsonArray());
            JsonArray visits = g.getAsJsonArray("visits");
            JsonObject stored = null;
            for (JsonElement v : visits) {
                if (str(v.getAsJsonObject(), "guestVisitId").equals(q.params.get("visitId"))) stored = v.getAsJsonObject();
            }
            if (stored == null) {
                if (!q.params.get("visitId").equals("0")) return Response.error(404, "This visit no longer exists.");
                stored = new JsonObject();
                stored.addProperty("guestVisitId", 100 + visits.size() + data.getAsJsonArray("guests").size() * 10);
                visits.add(stored);
            }
            for (String key : visit.keySet()) {
                if (!key.equals("guestVisitId")) stored.add(key, visit.get(key));
            }
            stored.addProperty("guestId", g.get("guestId").getAsInt());
            g.add("guestVisitStartsAt", visit.get("guestVisitStartsAt"));
            g.add("guestVisitEndsAt", visit.get("guestVisitEndsAt"));
            return Response.ok(stored);
        }
        return Response.error(404, "This guest no longer exists.");
    }

    private JsonObject findAmenity(String id) {
        for (JsonElement e : data.getAsJsonArray("amenities")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Seconds of a seed entry's day (days from today) and local time in the zone. */
    private static long at(ZoneId zone, long inDays, String time) {
        return ZonedDateTime.of(LocalDate.now(zone).plusDays(inDays), LocalTime.parse(time), zone).toEpochSecond();
    }

    /**
     * The amenity's slots on a day (MM/dd/yyyy): from opening to closing, one per duration
     * (minutes, the first of the settings when not given). A slot shows who booked it, any event
     * held then, and is closed once it has started.
     */
    private Response amenity(Request q) {
        String golfer = golfer(q);
        if (golfer == null) return Response.error(403, "You are not signed in.");
        JsonObject a = findAmenity(q.params.get("amenityId"));
        if (a == null) return Response.error(404, "This amenity does not exist.");
        ZoneId zone = ZoneId.of(str(a, "timezone"));
        LocalDate day;
        try {
            day = LocalDate.parse(q.query.get("date"), java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        } catch (RuntimeException e) {
            return Response.error(400, "The date is not valid.");
        }
        long inDays = day.toEpochDay() - LocalDate.now(zone).toEpochDay();
        int duration = Integer.parseInt(q.query.getOrDefault("duration", "0"));
        if (duration <= 0) {
            duration = a.getAsJsonObject("filterSettings").getAsJsonArray("durations").get(0).getAsJsonObject().get("value").getAsInt();
        }
        long now = System.currentTimeMillis() / 1000;
        long closes = at(zone, inDays, str(a, "closes"));
        JsonArray components = new JsonArray();
        for (JsonElement c : a.getAsJsonArray("components")) {
            JsonArray slots = new JsonArray();
            for (long start = at(zone, inDays, str(a, "opens")); start + duration * 60L <= closes; start += duration * 60L) {
                JsonObject slot = new JsonObject();
                slot.addProperty("componentName", c.getAsString());
                slot.addProperty("startTime", start);
                slot.addProperty("endTime", start + duration * 60L);
                JsonObject closure = closure(a, c.getAsString(), start, start + duration * 60L, zone);
                slot.addProperty("bookingClosed", start <= now || closure != null);
                if (start <= now || closure != null) slot.addProperty("slotTitle", closure != null ? str(closure, "title") : str(a, "closedSlotTitle"));
                slot.add("attendees", attendees(a, c.getAsString(), start, start + duration * 60L, zone));
                for (JsonElement e : a.getAsJsonArray("events")) {
                    JsonObject ev = e.getAsJsonObject();
                    if (str(ev, "component").equals(c.getAsString()) && at(zone, ev.get("in_days").getAsLong(), str(ev, "time")) == start) {
                        slot.add("event", ev);
                    }
                }
                slots.add(slot);
            }
            JsonObject component = new JsonObject();
            component.add("name", c);
            component.add("slots", slots);
            components.add(component);
        }
        JsonObject body = a.deepCopy();
        body.remove("events");
        body.remove("closures");
        body.add("components", components);
        return Response.ok(body);
    }

    /**
     * The amenity's advanced search: from one day to another (MM/dd/yyyy, a month at most), the
     * slots of the duration (minutes, the settings' first when not given) that haven't started,
     * each with how many components are free then (not booked, no event held).
     */
    private Response searchAmenity(Request q) {
        if (golfer(q) == null) return Response.error(403, "You are not signed in.");
        JsonObject a = findAmenity(q.params.get("amenityId"));
        if (a == null) return Response.error(404, "This amenity does not exist.");
        ZoneId zone = ZoneId.of(str(a, "timezone"));
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy");
        LocalDate from, to;
        try {
            from = LocalDate.parse(q.query.get("from"), format);
            to = LocalDate.parse(q.query.get("to"), format);
        } catch (RuntimeException e) {
            return Response.error(400, "The dates are not valid.");
        }
        if (to.isBefore(from) || to.isAfter(from.plusDays(31))) return Response.error(400, "The dates are not valid.");
        long minutes = Long.parseLong(q.query.getOrDefault("duration", "0"));
        if (minutes <= 0) {
            minutes = a.getAsJsonObject("filterSettings").getAsJsonArray("durations").get(0).getAsJsonObject().get("value").getAsLong();
        }
        long now = System.currentTimeMillis() / 1000, length = minutes * 60;
        JsonArray items = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            long inDays = day.toEpochDay() - LocalDate.now(zone).toEpochDay();
            for (long start = at(zone, inDays, str(a, "opens")); start + length <= at(zone, inDays, str(a, "closes")); start += length) {
                int free = 0;
                for (JsonElement c : a.getAsJsonArray("components")) {
                    if (attendees(a, c.getAsString(), start, start + length, zone).size() == 0 && !eventHeld(a, c.getAsString(), start, zone)
                            && closure(a, c.getAsString(), start, start + length, zone) == null) free++;
                }
                if (start <= now || free == 0) continue;
                JsonObject item = new JsonObject();
                item.addProperty("startTime", start);
                item.addProperty("endTime", start + length);
                item.addProperty("componentCount", free);
                items.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return Response.ok(body);
    }

    /** Whether one of the amenity's events is held on the component at start. */
    private static boolean eventHeld(JsonObject amenity, String component, long start, ZoneId zone) {
        for (JsonElement e : amenity.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            if (str(ev, "component").equals(component) && at(zone, ev.get("in_days").getAsLong(), str(ev, "time")) == start) return true;
        }
        return false;
    }

    /** The club's closure of a component at a time that overlaps start to end, or null. */
    private static JsonObject closure(JsonObject amenity, String component, long start, long end, ZoneId zone) {
        for (JsonElement e : amenity.getAsJsonArray("closures")) {
            JsonObject c = e.getAsJsonObject();
            long from = at(zone, c.get("in_days").getAsLong(), str(c, "time"));
            if (str(c, "component").equals(component) && from < end && start < from + c.get("minutes").getAsLong() * 60) return c;
        }
        return null;
    }

    /** Who has booked a component at a time that overlaps start to end. */
    private JsonArray attendees(JsonObject amenity, String component, long start, long end, ZoneId zone) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("amenity_bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (!str(b, "amenity_id").equals(str(amenity, "id")) || !str(b, "componentName").equals(component)) continue;
            long from = at(zone, b.get("in_days").getAsLong(), str(b, "time"));
            if (from < end && start < from + b.get("minutes").getAsLong() * 60) {
                JsonObject attendee = new JsonObject();
                attendee.addProperty("name", str(b, "name"));
                list.add(attendee);
            }
        }
        return list;
    }

    /** Books a free slot that hasn't started for the member. */
    private Response book(Request q) {
        JsonObject member = AuthRoutes.member(server, q);
        if (member == null) return Response.error(403, "You are not signed in.");
        JsonObject a = findAmenity(q.params.get("amenityId"));
        if (a == null) return Response.error(404, "This amenity does not exist.");
        JsonObject request = q.json();
        ZoneId zone = ZoneId.of(str(a, "timezone"));
        long start = request.get("startTime").getAsLong();
        long end = request.get("endTime").getAsLong();
        String component = str(request, "componentName");
        if (!a.getAsJsonArray("components").contains(new com.google.gson.JsonPrimitive(component))) return Response.error(404, "This court does not exist.");
        if (start <= System.currentTimeMillis() / 1000 || closure(a, component, start, end, zone) != null) return Response.error(409, "Booking is closed for this time.");
        if (attendees(a, component, start, end, zone).size() > 0) return Response.error(409, "This time is already booked.");
        ZonedDateTime from = java.time.Instant.ofEpochSecond(start).atZone(zone);
        JsonObject booking = new JsonObject();
        booking.addProperty("golfer_id", member.get("golfer_id").getAsString());
        booking.addProperty("amenity_id", str(a, "id"));
        booking.addProperty("componentName", component);
        booking.addProperty("in_days", from.toLocalDate().toEpochDay() - LocalDate.now(zone).toEpochDay());
        booking.addProperty("time", from.toLocalTime().toString());
        booking.addProperty("minutes", (end - start) / 60);
        booking.addProperty("name", (str(member, "firstName") + " " + str(member, "lastName")).trim());
        data.getAsJsonArray("amenity_bookings").add(booking);
        return Response.ok(booking);
    }

    /** The member's amenity bookings, soonest first. */
    private Response amenityBookings(Request q) {
        String golfer = golfer(q);
        if (golfer == null) return Response.error(403, "You are not signed in.");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("amenity_bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (!str(b, "golfer_id").equals(golfer)) continue;
            JsonObject a = findAmenity(str(b, "amenity_id"));
            ZoneId zone = ZoneId.of(str(a, "timezone"));
            long start = at(zone, b.get("in_days").getAsLong(), str(b, "time"));
            JsonObject item = new JsonObject();
            item.addProperty("amenityName", str(a, "name"));
            item.addProperty("componentName", str(b, "componentName"));
            item.addProperty("startTime", start);
            item.addProperty("endTime", start + b.get("minutes").getAsLong() * 60);
            items.add(item);
        }
        items.sort(Comparator.comparingLong(i -> i.get("startTime").getAsLong()));
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return Response.ok(array);
    }
}
