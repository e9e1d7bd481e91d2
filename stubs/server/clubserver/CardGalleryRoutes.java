package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Club-server stand-in, card-gallery area: the signed-in member's membership cards (the member's
 * own card built from the member record, then the household cards of seed "cardgallery"); the
 * member's details; the photo albums (with a favourites album of the member's liked photos), their
 * photos a page at a time, likes, and the photo files, which are served only with the cookie that
 * the album answers hand out (each file a plain solid picture).
 */
public class CardGalleryRoutes {

    public static void register(ClubServer s) {
        JsonObject seed = s.seed("cardgallery");

        s.route("GET", "golfers/{memberId}/membershipcards", r -> {
            JsonObject m = AuthRoutes.member(s, r);
            if (m == null || !m.get("golfer_id").getAsString().equals(r.params.get("memberId"))) {
                return ClubServer.Response.error(403, "You are not signed in.");
            }
            JsonArray cards = new JsonArray();
            JsonObject own = new JsonObject();
            own.add("golferId", m.get("golfer_id"));
            own.add("firstName", m.get("firstName"));
            own.add("lastName", m.get("lastName"));
            own.add("identifierFormat", seed.get("identifierFormat"));
            JsonArray identifiers = new JsonArray();
            JsonObject number = new JsonObject();
            number.addProperty("name", "member_number");
            number.add("value", m.get("memberNumber"));
            identifiers.add(number);
            own.add("identifiers", identifiers);
            cards.add(own);
            JsonElement household = seed.getAsJsonObject("household").get(m.get("golfer_id").getAsString());
            if (household != null) cards.addAll(household.getAsJsonArray());
            return ClubServer.Response.ok(cards);
        });

        s.route("GET", "golfers/{memberId}/resortsuite/memberdetails", r -> {
            JsonObject m = AuthRoutes.pathMember(s, r, "memberId");
            if (m == null) return ClubServer.Response.error(403, "You are not signed in.");
            JsonElement details = seed.getAsJsonObject("memberDetails").get(m.get("golfer_id").getAsString());
            if (details == null) return ClubServer.Response.error(404, "No member details were found for your membership.");
            JsonObject answer = new JsonObject();
            answer.add("member_details", details);
            return ClubServer.Response.ok(answer);
        });

        Set<String> tokens = new HashSet<>();
        s.route("GET", "golfers/{memberId}/photoalbums", r -> {
            JsonObject m = AuthRoutes.pathMember(s, r, "memberId");
            if (m == null) return ClubServer.Response.error(403, "You are not signed in.");
            JsonArray liked = likes(seed, m);
            JsonArray albums = new JsonArray();
            if (liked.size() > 0) albums.add(albumView(r, FAVOURITES_ID, "Favorites", favourites(seed, liked), liked.get(liked.size() - 1).getAsJsonObject().get("time")));
            String tags = r.query.get("tags");
            for (JsonElement e : seed.getAsJsonArray("albums")) {
                JsonObject album = e.getAsJsonObject();
                boolean tagged = tags == null || tags.isEmpty();
                for (String tag : tags == null ? new String[0] : tags.split(",")) {
                    tagged |= album.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag.trim()));
                }
                if (tagged) albums.add(albumView(r, album.get("id").getAsInt(), album.get("name").getAsString(),
                        album.getAsJsonArray("photos"), album.get("lastModifiedTime")));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("cookies", cookie(tokens));
            answer.add("albums", albums);
            return ClubServer.Response.ok(answer);
        });

        s.route("GET", "golfers/{memberId}/photoalbums/{albumId}/photos", r -> {
            JsonObject m = AuthRoutes.pathMember(s, r, "memberId");
            if (m == null) return ClubServer.Response.error(403, "You are not signed in.");
            int albumId = Integer.parseInt(r.params.get("albumId"));
            JsonArray liked = likes(seed, m);
            JsonArray photos = albumId == FAVOURITES_ID ? favourites(seed, liked) : null;
            for (JsonElement e : seed.getAsJsonArray("albums")) {
                if (e.getAsJsonObject().get("id").getAsInt() == albumId) photos = e.getAsJsonObject().getAsJsonArray("photos");
            }
            if (photos == null) return ClubServer.Response.error(404, "There is no such album.");
            int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(r.query.getOrDefault("limit", "20"));
            JsonArray page = new JsonArray();
            for (int i = offset; i < Math.min(photos.size(), offset + limit); i++) {
                JsonObject photo = photos.get(i).getAsJsonObject().deepCopy();
                photo.addProperty("url", fileUrl(r, photo.get("id").getAsInt()));
                photo.addProperty("likedByGolfer", likeIndex(liked, photo.get("id").getAsInt()) >= 0);
                page.add(photo);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("cookies", cookie(tokens));
            answer.addProperty("total", photos.size());
            answer.addProperty("favorite", albumId == FAVOURITES_ID);
            answer.add("photos", page);
            return ClubServer.Response.ok(answer);
        });

        for (String method : new String[]{"POST", "DELETE"}) {
            s.route(method, "golfers/{memberId}/photos/{photoId}/like", r -> {
                JsonObject m = AuthRoutes.pathMember(s, r, "memberId");
                if (m == null) return ClubServer.Response.error(403, "You are not signed in.");
                int photoId = Integer.parseInt(r.params.get("photoId"));
                if (photo(seed, photoId) == null) return ClubServer.Response.error(404, "There is no such photo.");
                JsonArray liked = likes(seed, m);
                int at = likeIndex(liked, photoId);
                if (at >= 0) liked.remove(at);
                if (method.equals("POST")) {
                    JsonObject like = new JsonObject();
                    like.addProperty("photoId", photoId);
                    like.addProperty("time", Instant.now().toString());
                    liked.add(like);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("success", true);
                return ClubServer.Response.ok(answer);
            });
        }

        s.route("GET", "photogallery/files/{photoId}", r -> {
            if (!tokens.contains(r.query.get("token"))) return ClubServer.Response.error(403, "The photo cookie is missing or unknown.");
            int photoId = Integer.parseInt(r.params.get("photoId"));
            if (photo(seed, photoId) == null) return ClubServer.Response.error(404, "There is no such photo.");
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(Color.getHSBColor((photoId * 0.13f) % 1f, 0.5f, 0.8f));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new ClubServer.Response(200, "image/png", png.toByteArray());
        });
    }

    /** The id of the album of the member's liked photos. */
    private static final int FAVOURITES_ID = 0;

    /** The member's likes, oldest first ({photoId, time}); stored in the seed data. */
    private static JsonArray likes(JsonObject seed, JsonObject m) {
        JsonObject all = seed.getAsJsonObject("likes");
        String id = m.get("golfer_id").getAsString();
        if (!all.has(id)) all.add(id, new JsonArray());
        return all.getAsJsonArray(id);
    }

    private static int likeIndex(JsonArray liked, int photoId) {
        for (int i = 0; i < liked.size(); i++) {
            if (liked.get(i).getAsJsonObject().get("photoId").getAsInt() == photoId) return i;
        }
        return -1;
    }

    private static JsonObject photo(JsonObject seed, int photoId) {
        for (JsonElement album : seed.getAsJsonArray("albums")) {
            for (JsonElement p : album.getAsJsonObject().getAsJsonArray("photos")) {
                if (p.getAsJsonObject().get("id").getAsInt() == photoId) return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The liked photos, newest like first. */
    private static JsonArray favourites(JsonObject seed, JsonArray liked) {
        JsonArray photos = new JsonArray();
        for (int i = liked.size() - 1; i >= 0; i--) {
            photos.add(photo(seed, liked.get(i).getAsJsonObject().get("photoId").getAsInt()));
        }
        return photos;
    }

    /** An album as the list shows it: up to four highlights, the photo count and the last change. */
    private static JsonObject albumView(ClubServer.Request r, int id, String name, JsonArray photos, JsonElement lastModified) {
        JsonObject view = new JsonObject();
        view.addProperty("id", id);
        view.addProperty("name", name);
        JsonArray highlights = new JsonArray();
        for (int i = 0; i < Math.min(4, photos.size()); i++) {
            highlights.add(fileUrl(r, photos.get(i).getAsJsonObject().get("id").getAsInt()));
        }
        view.add("highlights", highlights);
        view.addProperty("photoCount", photos.size());
        view.add("lastModifiedTime", lastModified);
        view.addProperty("favorite", id == FAVOURITES_ID);
        return view;
    }

    private static String fileUrl(ClubServer.Request r, int photoId) {
        return "http://" + r.headers.get("host") + "/photogallery/files/" + photoId;
    }

    /** A fresh cookie for the photo files (the query string the app appends to a file's address). */
    private static String cookie(Set<String> tokens) {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return "token=" + token;
    }
}
