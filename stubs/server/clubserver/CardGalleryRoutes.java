package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Club-server stand-in, card-gallery area: the signed-in member's membership cards (the member's
 * own card built from the member record, then the household cards of seed "cardgallery").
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
    }
}
