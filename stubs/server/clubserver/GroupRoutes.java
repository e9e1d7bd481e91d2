/*
 * Registers the group handlers on the ClubServer and keeps their state: the "groups" seed object
 * (groups, directory, nextGroupId) is changed in place, and in-memory maps hold pictures and
 * messages by group id. All routes except directory and picture go through AuthRoutes.signedIn.
 * Each handler looks up the group by the path's groupId with find. It then checks membership,
 * invitation or ownership with has, invite and text. It answers with view objects, which take
 * names from the directory, or with a success body that carries the group id. Messages are paged
 * back from the newest. Pictures come from multipart bodies split on their boundary.
 */
package clubserver;

import static clubserver.ClubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import clubserver.ClubServer.Request;
import clubserver.ClubServer.Response;

/**
 * Stand-in routes of the club server for social groups: the member's groups, direct-message
 * (ad-hoc) groups and invitations, answering an invitation, leaving (the owner disbanding),
 * muting, members (invite, remove), creating a group, its name, description and picture, its
 * messages (kept in memory, a page at a time), and the club's directory. Data: seed/groups.json
 * (groups hold member ids; names come from the directory).
 */
public class GroupRoutes {

    private final ClubServer server;
    private final JsonObject data;
    /** Uploaded group pictures by group id. */
    private final Map<Integer, byte[]> pictures = new HashMap<>();
    /** Each group's messages by group id, oldest first. */
    private final Map<Integer, JsonArray> messages = new HashMap<>();

    private GroupRoutes(ClubServer server) {
        this.server = server;
        this.data = server.seed("groups");
    }

    public static void register(ClubServer s) {
        GroupRoutes g = new GroupRoutes(s);
        s.route("GET", "clients/{clientId}/directory", g::directory);
        s.route("GET", "socialgroups/{groupId}/avatar", g::picture);
        s.route("GET", "golfers/{memberId}/socialgroups", AuthRoutes.signedIn(s, g::groups));
        s.route("POST", "golfers/{memberId}/socialgroups", AuthRoutes.signedIn(s, g::create));
        s.route("GET", "golfers/{memberId}/socialgroups/invites", AuthRoutes.signedIn(s, g::invites));
        s.route("GET", "golfers/{memberId}/socialgroups/adhoc/{otherId}", AuthRoutes.signedIn(s, g::adHoc));
        s.route("GET", "golfers/{memberId}/socialgroups/{groupId}", AuthRoutes.signedIn(s, g::group));
        s.route("POST", "golfers/{memberId}/socialgroups/{groupId}", AuthRoutes.signedIn(s, g::update));
        s.route("DELETE", "golfers/{memberId}/socialgroups/{groupId}", AuthRoutes.signedIn(s, g::leave));
        s.route("PUT", "golfers/{memberId}/socialgroups/{groupId}/invite", AuthRoutes.signedIn(s, g::respond));
        s.route("PUT", "golfers/{memberId}/socialgroups/{groupId}/options", AuthRoutes.signedIn(s, g::options));
        s.route("GET", "golfers/{memberId}/socialgroups/{groupId}/members", AuthRoutes.signedIn(s, g::members));
        s.route("POST", "golfers/{memberId}/socialgroups/{groupId}/members/{otherId}", AuthRoutes.signedIn(s, g::invite));
        s.route("DELETE", "golfers/{memberId}/socialgroups/{groupId}/members/{otherId}", AuthRoutes.signedIn(s, g::kick));
        s.route("GET", "golfers/{memberId}/socialgroups/{groupId}/messages", AuthRoutes.signedIn(s, g::messages));
        s.route("POST", "golfers/{memberId}/socialgroups/{groupId}/messages", AuthRoutes.signedIn(s, g::send));
    }

    /** Serves the path's member only when the request comes from that member's live session. */
    // ---- reading ----

    private Response directory(Request q) {
        JsonObject body = new JsonObject();
        body.add("raw", data.getAsJsonArray("directory"));
        return Response.ok(body);
    }

    private Response picture(Request q) {
        byte[] bytes = pictures.get(Integer.parseInt(q.params.get("groupId")));
        return bytes == null ? Response.error(404, "No picture.") : new Response(200, "image/jpeg", bytes);
    }

    private Response groups(Request q) {
        String me = q.params.get("memberId");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (has(g, "members", me)) list.add(view(q, g, me));
        }
        return Response.ok(list);
    }

    private Response invites(Request q) {
        String me = q.params.get("memberId");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("groups")) {
            if (invite(e.getAsJsonObject(), me) != null) list.add(view(q, e.getAsJsonObject(), me));
        }
        return Response.ok(list);
    }

    /** The group as a list of one, for a member of it or one invited to it. */
    private Response group(Request q) {
        String me = q.params.get("memberId");
        JsonObject g = find(q);
        if (g == null || (!has(g, "members", me) && invite(g, me) == null)) return Response.error(404, "This group is no longer available.");
        return one(view(q, g, me));
    }

    private Response members(Request q) {
        JsonObject g = find(q);
        if (g == null || !has(g, "members", q.params.get("memberId"))) return Response.error(404, "This group is no longer available.");
        JsonArray list = new JsonArray();
        for (JsonElement id : g.getAsJsonArray("members")) list.add(person(id.getAsString()));
        return Response.ok(list);
    }

    /** A page of the group's messages (page 1: the newest perPage, oldest first), or all of them without perPage. */
    private Response messages(Request q) {
        JsonObject g = find(q);
        if (g == null || !has(g, "members", q.params.get("memberId"))) return Response.error(404, "You are not in this group.");
        JsonArray all = messages.getOrDefault(g.get("socialGroupId").getAsInt(), new JsonArray());
        int perPage = Integer.parseInt(q.query.getOrDefault("perPage", "0"));
        int page = Math.max(1, Integer.parseInt(q.query.getOrDefault("page", "1")));
        int end = perPage > 0 ? Math.max(0, all.size() - (page - 1) * perPage) : all.size();
        JsonArray list = new JsonArray();
        for (int i = perPage > 0 ? Math.max(0, end - perPage) : 0; i < end; i++) list.add(all.get(i));
        return Response.ok(list);
    }

    // ---- changing ----

    /** Adds the member's message to the group; a message needs text. */
    private Response send(Request q) {
        String me = q.params.get("memberId");
        JsonObject g = find(q);
        if (g == null || !has(g, "members", me)) return Response.error(404, "You are not in this group.");
        String text = text(q.json(), "message").trim();
        if (text.isEmpty()) return Response.error(400, "Enter a message.");
        JsonArray all = messages.computeIfAbsent(g.get("socialGroupId").getAsInt(), id -> new JsonArray());
        JsonObject message = person(me);
        message.addProperty("messageId", all.size() + 1);
        message.addProperty("message", text);
        message.addProperty("sentAtLocal", new SimpleDateFormat("MMM d, h:mm a", Locale.US).format(new Date()));
        all.add(message);
        return Response.ok(message);
    }

    private Response create(Request q) {
        JsonObject body = q.json();
        String name = text(body, "groupName");
        if (name.isEmpty()) return Response.error(400, "Enter a name for the group.");
        JsonObject g = newGroup(name, text(body, "groupDescription"), q.params.get("memberId"), false);
        return Response.ok(view(q, g, q.params.get("memberId")));
    }

    /** The direct-message group of the member and the other one, started on first use. */
    private Response adHoc(Request q) {
        String me = q.params.get("memberId"), other = q.params.get("otherId");
        if (me.equals(other) || directoryEntry(other) == null) return Response.error(404, "No such member.");
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("adHoc").getAsBoolean() && has(g, "members", me) && has(g, "members", other)) return one(view(q, g, me));
        }
        JsonObject g = newGroup("", "", me, true);
        g.getAsJsonArray("members").add(other);
        return one(view(q, g, me));
    }

    /** Name, description and picture (multipart); the owner's alone. */
    private Response update(Request q) {
        JsonObject g = find(q);
        if (g == null || !q.params.get("memberId").equals(text(g, "ownerId"))) return Response.error(403, "Only the group's owner can change it.");
        Map<String, byte[]> parts = multipart(q);
        if (parts.containsKey("groupName")) g.addProperty("groupName", new String(parts.get("groupName"), StandardCharsets.UTF_8));
        if (parts.containsKey("groupDescription")) g.addProperty("groupDescription", new String(parts.get("groupDescription"), StandardCharsets.UTF_8));
        if (parts.containsKey("picture")) {
            pictures.put(g.get("socialGroupId").getAsInt(), parts.get("picture"));
            g.addProperty("hasPicture", true);
        }
        return success(g.get("socialGroupId").getAsInt());
    }

    private Response respond(Request q) {
        String me = q.params.get("memberId");
        JsonObject g = find(q);
        JsonObject invite = g == null ? null : invite(g, me);
        if (invite == null) return Response.error(404, "This invitation is no longer open.");
        g.getAsJsonArray("invites").remove(invite);
        if (q.json().has("accept") && q.json().get("accept").getAsBoolean()) g.getAsJsonArray("members").add(me);
        return success(g.get("socialGroupId").getAsInt());
    }

    /** The member leaves the group; when the owner leaves, the group ends. */
    private Response leave(Request q) {
        String me = q.params.get("memberId");
        JsonObject g = find(q);
        if (g == null || !has(g, "members", me)) return Response.error(404, "You are not in this group.");
        if (me.equals(text(g, "ownerId"))) data.getAsJsonArray("groups").remove(g);
        else g.getAsJsonArray("members").remove(new JsonPrimitive(me));
        return success(g.get("socialGroupId").getAsInt());
    }

    private Response options(Request q) {
        String me = q.params.get("memberId");
        JsonObject g = find(q);
        if (g == null || !has(g, "members", me)) return Response.error(404, "You are not in this group.");
        JsonArray muted = g.getAsJsonArray("muted");
        muted.remove(new JsonPrimitive(me));
        JsonObject body = q.json();
        if (body.has("isMuted") && body.get("isMuted").getAsBoolean()) muted.add(me);
        return success(g.get("socialGroupId").getAsInt());
    }

    private Response invite(Request q) {
        String me = q.params.get("memberId"), other = q.params.get("otherId");
        JsonObject g = find(q);
        if (g == null || !has(g, "members", me) || g.get("adHoc").getAsBoolean()) return Response.error(404, "You are not in this group.");
        if (directoryEntry(other) == null) return Response.error(404, "No such member.");
        if (has(g, "members", other) || invite(g, other) != null) return Response.error(409, "This member is already in the group or invited.");
        JsonObject invite = new JsonObject();
        invite.addProperty("memberId", other);
        invite.addProperty("invitedBy", me);
        invite.addProperty("invitedAt", new SimpleDateFormat("MMM d, yyyy", Locale.US).format(new Date()));
        g.getAsJsonArray("invites").add(invite);
        return success(g.get("socialGroupId").getAsInt());
    }

    private Response kick(Request q) {
        String me = q.params.get("memberId"), other = q.params.get("otherId");
        JsonObject g = find(q);
        if (g == null || !me.equals(text(g, "ownerId"))) return Response.error(403, "Only the group's owner can remove members.");
        if (me.equals(other) || !has(g, "members", other)) return Response.error(404, "This member is not in the group.");
        g.getAsJsonArray("members").remove(new JsonPrimitive(other));
        g.getAsJsonArray("muted").remove(new JsonPrimitive(other));
        return success(g.get("socialGroupId").getAsInt());
    }

    // ---- helpers ----

    private JsonObject newGroup(String name, String description, String owner, boolean adHoc) {
        int id = data.get("nextGroupId").getAsInt();
        data.addProperty("nextGroupId", id + 1);
        JsonObject g = new JsonObject();
        g.addProperty("socialGroupId", id);
        g.addProperty("groupName", name);
        g.addProperty("groupDescription", description);
        g.addProperty("ownerId", owner);
        g.addProperty("adHoc", adHoc);
        JsonArray members = new JsonArray();
        members.add(owner);
        g.add("members", members);
        g.add("muted", new JsonArray());
        g.add("invites", new JsonArray());
        data.getAsJsonArray("groups").add(g);
        return g;
    }

    /** The group as the member sees it (a direct message is named after the other member). */
    private JsonObject view(Request q, JsonObject g, String me) {
        JsonObject v = new JsonObject();
        int id = g.get("socialGroupId").getAsInt();
        boolean adHoc = g.get("adHoc").getAsBoolean();
        v.addProperty("socialGroupId", id);
        String name = text(g, "groupName");
        if (adHoc) {
            for (JsonElement m : g.getAsJsonArray("members")) {
                if (!m.getAsString().equals(me)) name = fullName(m.getAsString());
            }
        }
        v.addProperty("groupName", name);
        v.addProperty("groupDescription", text(g, "groupDescription"));
        if (g.has("hasPicture")) v.addProperty("avatarUrl", "http://" + q.headers.get("host") + "/socialgroups/" + id + "/avatar");
        v.addProperty("memberCount", g.getAsJsonArray("members").size());
        JsonObject owner = person(text(g, "ownerId"));
        v.add("owner", owner);
        v.add("ownerFirstName", owner.get("firstName"));
        v.add("ownerLastName", owner.get("lastName"));
        JsonObject invite = invite(g, me);
        if (invite != null) v.addProperty("invitedAtLocal", text(invite, "invitedAt"));
        v.addProperty("isInvite", invite != null);
        v.addProperty("isAdHoc", adHoc);
        v.addProperty("isMuted", has(g, "muted", me));
        return v;
    }

    private JsonObject person(String memberId) {
        JsonObject entry = directoryEntry(memberId);
        JsonObject p = new JsonObject();
        p.addProperty("memberId", memberId);
        p.addProperty("firstName", entry == null ? "" : text(entry, "firstName"));
        p.addProperty("lastName", entry == null ? "" : text(entry, "lastName"));
        return p;
    }

    private String fullName(String memberId) {
        JsonObject p = person(memberId);
        return (text(p, "firstName") + " " + text(p, "lastName")).trim();
    }

    private JsonObject directoryEntry(String memberId) {
        for (JsonElement e : data.getAsJsonArray("directory")) {
            if (text(e.getAsJsonObject(), "memberId").equals(memberId)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject find(Request q) {
        String id = q.params.get("groupId");
        for (JsonElement e : data.getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("socialGroupId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject invite(JsonObject g, String memberId) {
        for (JsonElement e : g.getAsJsonArray("invites")) {
            if (text(e.getAsJsonObject(), "memberId").equals(memberId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean has(JsonObject g, String list, String memberId) {
        return g.getAsJsonArray(list).contains(new JsonPrimitive(memberId));
    }

    private static Response one(JsonObject group) {
        JsonArray list = new JsonArray();
        list.add(group);
        return Response.ok(list);
    }

    private static Response success(int id) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("id", id);
        return Response.ok(body);
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(Request q) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = q.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        // ISO-8859-1 keeps every byte as one char, so the parts' bytes survive the split
        String body = new String(q.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.substring(at + 9).replace("\"", ""))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = part.substring(0, end);
            int name = headers.indexOf("name=\"");
            if (name < 0) continue;
            String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
