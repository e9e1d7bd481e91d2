package clubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Chat support (threaded messaging) on the club-server stand-in: the signed-in member's chat user,
 * with an access token the server issues, and the chat channels, available when open and within
 * their hours.
 */
public class ChatRoutes {

    /** DateUtil.ISO_FORMAT, the form the app reads channel times in. */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:00Z");

    public static void register(ClubServer server) {
        JsonObject data = server.seed("chat");
        Map<String, String> accessTokens = new HashMap<>();

        server.route("GET", "golfers/messaging/user", request -> {
            JsonObject member = AuthRoutes.member(server, request);
            if (member == null) return ClubServer.Response.error(403, "You are not signed in.");
            String golferId = member.get("golfer_id").getAsString();
            JsonElement userId = data.getAsJsonObject("users").get(golferId);
            if (userId == null) return errorBody("Chat support is not available for your membership.");
            JsonObject body = new JsonObject();
            body.add("userId", userId);
            body.addProperty("nickname", member.get("firstName").getAsString() + " " + member.get("lastName").getAsString());
            body.add("applicationId", data.get("applicationId"));
            body.addProperty("accessToken", accessTokens.computeIfAbsent(golferId, id -> UUID.randomUUID().toString()));
            return ClubServer.Response.ok(body);
        });

        server.route("GET", "golfers/messaging/channel/{identifier}", request -> {
            if (AuthRoutes.member(server, request) == null) return ClubServer.Response.error(403, "You are not signed in.");
            JsonObject channel = data.getAsJsonObject("channels").getAsJsonObject(request.params.get("identifier"));
            if (channel == null) return errorBody("There is no such chat channel.");
            JsonObject body = new JsonObject();
            body.add("url", channel.get("url"));
            body.add("notAvailableErrorMessage", channel.get("notAvailableErrorMessage"));
            boolean available = channel.get("open").getAsBoolean();
            if (channel.has("opens")) {
                ZonedDateTime now = ZonedDateTime.now();
                ZonedDateTime opening = at(channel.get("opens").getAsString());
                ZonedDateTime closing = at(channel.get("closes").getAsString());
                available &= !now.isBefore(opening) && now.isBefore(closing);
                body.addProperty("openingTime", ISO.format(opening));
                body.addProperty("closingTime", ISO.format(closing));
            }
            body.addProperty("available", available);
            return ClubServer.Response.ok(body);
        });
    }

    private static ZonedDateTime at(String time) {
        return LocalDate.now().atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault());
    }

    private static ClubServer.Response errorBody(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("errorMessage", message);
        return ClubServer.Response.ok(body);
    }
}
