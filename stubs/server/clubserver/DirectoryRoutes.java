package clubserver;

import static clubserver.ClubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubserver.ClubServer.Request;
import clubserver.ClubServer.Response;

/**
 * The club's directories on the club-server stand-in: the staff directory and the flex directories
 * (by code) of seed/directory.json, and the member directory ("member2") made from the club's
 * members with their groups and custom fields, each narrowed to the groups asked for; who is at
 * the club (checked in, or inside by their location reports) at the locations of the codes asked
 * for; and, for the member list (lmembers), the member groups by id and the members' custom fields.
 */
public class DirectoryRoutes {

    public static void register(ClubServer s) {
        s.route("GET", "clients/{clientId}/directories/{code}", r -> directory(s, r));
        s.route("GET", "clients/{clientId}/watc", r -> atTheClub(s, r));
    }

    private static Response directory(ClubServer s, Request r) {
        if (AuthRoutes.member(s, r) == null) return Response.error(403, "You are not signed in.");
        JsonObject directories = s.seed("directory").getAsJsonObject("directories");
        String code = r.params.get("code");
        List<String> filter = list(r.query.get("group"));
        JsonArray list = new JsonArray();
        if (code.equals("member2")) {
            for (JsonElement e : s.seed("login").getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                if (m.has("deleted") && m.get("deleted").getAsBoolean() || !AccountRoutes.inDirectory(m)) continue;
                List<String> names = new ArrayList<>(), codes = new ArrayList<>();
                for (JsonElement g : m.getAsJsonArray("groups")) {
                    names.add(text(g.getAsJsonObject(), "groupName"));
                    codes.add(text(g.getAsJsonObject(), "groupCode"));
                }
                codes.addAll(names);
                if (!filter.isEmpty() && codes.stream().noneMatch(c -> filter.contains(c.toLowerCase()))) continue;
                JsonObject p = new JsonObject();
                p.addProperty("memberId", text(m, "golfer_id"));
                p.add("firstName", m.get("firstName"));
                p.add("lastName", m.get("lastName"));
                p.addProperty("group", String.join(", ", names));
                p.add("fields", customFields(s, m));
                list.add(p);
            }
        } else if (directories.has(code)) {
            for (JsonElement e : directories.getAsJsonArray(code)) {
                if (filter.isEmpty() || filter.contains(text(e.getAsJsonObject(), "group").toLowerCase())) list.add(e);
            }
        } else {
            return Response.error(404, "No such directory.");
        }
        return Response.ok(list);
    }

    /** The members at the locations of the codes (all the club's without), checked in or by their entries. */
    private static Response atTheClub(ClubServer s, Request r) {
        if (AuthRoutes.member(s, r) == null) return Response.error(403, "You are not signed in.");
        List<String> codes = list(r.query.get("codes"));
        JsonObject home = s.seed("home");
        JsonArray list = new JsonArray();
        for (JsonElement l : home.getAsJsonArray("locations")) {
            JsonObject location = l.getAsJsonObject();
            if (!codes.isEmpty() && !codes.contains(text(location, "code").toLowerCase())) continue;
            String id = text(location, "locationId");
            List<String> there = new ArrayList<>();
            if ("true".equals(r.query.get("checkins"))) {
                for (JsonElement c : home.getAsJsonArray("checkIns")) {
                    if (text(c.getAsJsonObject(), "locationId").equals(id)) there.add(text(c.getAsJsonObject(), "golferId"));
                }
            } else if (s.seed("location").getAsJsonObject("present").has(id)) {
                for (JsonElement g : s.seed("location").getAsJsonObject("present").getAsJsonArray(id)) there.add(g.getAsString());
            }
            for (JsonElement e : s.seed("login").getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                if (!there.contains(text(m, "golfer_id")) || !inGroups(s, m, r.query.get("member_group_ids"))) continue;
                JsonObject entry = new JsonObject();
                entry.add("firstName", m.get("firstName"));
                entry.add("lastName", m.get("lastName"));
                entry.add("locationName", location.get("name"));
                list.add(entry);
            }
        }
        return Response.ok(list);
    }

    /** Whether the member is in a member group of the comma-separated ids (any member without ids). */
    static boolean inGroups(ClubServer s, JsonObject member, String ids) {
        JsonObject groupCodes = s.seed("directory").getAsJsonObject("memberGroups");
        for (String id : list(ids)) {
            for (JsonElement g : member.getAsJsonArray("groups")) {
                if (groupCodes.has(id) && groupCodes.get(id).getAsString().equals(text(g.getAsJsonObject(), "groupCode"))) return true;
            }
        }
        return list(ids).isEmpty();
    }

    /** The member's custom fields that the directory shows (none when the club keeps none). */
    static JsonObject customFields(ClubServer s, JsonObject member) {
        JsonObject all = s.seed("directory").getAsJsonObject("customFields");
        return all.has(text(member, "golfer_id")) ? all.getAsJsonObject(text(member, "golfer_id")) : new JsonObject();
    }

    private static List<String> list(String commaSeparated) {
        List<String> items = new ArrayList<>();
        if (commaSeparated == null) return items;
        for (String item : Arrays.asList(commaSeparated.split(","))) {
            if (!item.trim().isEmpty()) items.add(item.trim().toLowerCase());
        }
        return items;
    }
}
