package clubserver;

import static clubserver.ClubServer.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import clubserver.ClubServer.Request;
import clubserver.ClubServer.Response;

/**
 * Stand-in routes of the club server for sign-in through the club's identity provider. The
 * ExternalAuthenticatorConfig dictionary of seed/oidc.json names the provider; the seeded club
 * signs in with passwords, so the dictionary joins the club's configuration only where a club is
 * meant to use the provider ({@link #useProvider}). golfers/oidc/login takes the provider's access
 * token, asks the provider whose it is (its userinfo endpoint, found through the discovery
 * document) and opens a session for the member with that email.
 */
public class OidcRoutes {

    public static void register(ClubServer s) {
        JsonObject config = s.seed("oidc").getAsJsonObject("ExternalAuthenticatorConfig");
        s.route("POST", "golfers/oidc/login", r -> login(s, config, r));
    }

    /** Makes the club sign its members in through the provider: its configuration names it. */
    public static void useProvider(ClubServer s) {
        AuthRoutes.configs(s).add("ExternalAuthenticatorConfig", s.seed("oidc").get("ExternalAuthenticatorConfig"));
    }

    private static Response login(ClubServer s, JsonObject config, Request r) {
        JsonObject body = r.json();
        String accessToken = text(body, "access_token");
        if (accessToken.isEmpty()) return Response.error(400, "An access token is required.");
        JsonObject discovery = get(text(config, "discoveryUri"), null);
        JsonObject identity = discovery == null ? null : get(text(discovery, "userinfo_endpoint"), accessToken);
        if (identity == null) return Response.error(401, "The identity provider did not accept the access token.");
        JsonObject m = AuthRoutes.findMember(s.seed("login"), text(identity, "email"));
        if (m == null || !text(m, "client_id").equals(text(body, "client_id"))) {
            return Response.error(404, "No member of this club has that account.");
        }
        JsonObject session = AuthRoutes.startSession(m);
        JsonObject out = new JsonObject();
        out.addProperty("golferId", text(session, "golfer_id"));
        out.addProperty("salt", text(session, "salt"));
        out.addProperty("groupList", text(session, "group_list"));
        return Response.ok(out);
    }

    /** The provider's JSON answer to a GET (with the bearer token, if any), or null when it refuses. */
    private static JsonObject get(String url, String bearer) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (bearer != null) c.setRequestProperty("Authorization", "Bearer " + bearer);
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
