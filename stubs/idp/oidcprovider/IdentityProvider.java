package oidcprovider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the club's OpenID Connect identity provider (a sign-in service, which is not
 * rebuilt): an HTTPS server on 127.0.0.1 with the accounts and the registered app of
 * oidcprovider/accounts.json. It serves the discovery document, its signing key, the
 * authorization-code flow with PKCE (a plain sign-in form, then a redirect with the code), the
 * token exchange (an access token and an RS256 id_token with iss/sub/aud/nonce/iat/exp), the
 * user info of an access token, and the end of a session. Its certificate (for 127.0.0.1) is made
 * with the JDK's keytool on first start; {@link #sslContext()} trusts it.
 */
public class IdentityProvider {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long TOKEN_SECONDS = 3600;
    private static final String PASS = "stand-in";
    private static SSLContext ssl;
    private static KeyStore keys;

    private final JsonObject data;
    private final String issuer;
    private final HttpsServer http;
    /** Codes, access tokens and id tokens issued and still valid, each with what it stands for. */
    private final Map<String, JsonObject> codes = new HashMap<>(), accessTokens = new HashMap<>(), idTokens = new HashMap<>();
    /** Every request served ("METHOD /path"), newest last. */
    public final List<String> requests = new ArrayList<>();

    private IdentityProvider(int port) throws IOException, GeneralSecurityException {
        try (InputStream in = IdentityProvider.class.getResourceAsStream("accounts.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        issuer = "https://127.0.0.1:" + port;
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        http.createContext("/", this::serve);
    }

    /** Starts the provider on 127.0.0.1:port (issuer https://127.0.0.1:port). */
    public static IdentityProvider start(int port) throws IOException, GeneralSecurityException {
        IdentityProvider idp = new IdentityProvider(port);
        idp.http.start();
        return idp;
    }

    public void stop() {
        http.stop(0);
    }

    /** TLS with the provider's certificate, trusted: for the server and for clients in this JVM. */
    public static synchronized SSLContext sslContext() throws IOException, GeneralSecurityException {
        if (ssl != null) return ssl;
        File dir = Files.createTempDirectory("idp").toFile(), file = new File(dir, "idp.p12");
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "idp", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
        try {
            if (p.waitFor() != 0) throw new IOException("keytool: " + new String(p.getInputStream().readAllBytes()));
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, PASS.toCharArray());
        }
        file.delete();
        dir.delete();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("idp", keys.getCertificate("idp"));
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, PASS.toCharArray());
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(trusted);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(km.getKeyManagers(), tm.getTrustManagers(), RANDOM);
        return ssl;
    }

    //----------------------------------
    // Endpoints
    //----------------------------------

    private Reply handle(String method, String path, Map<String, String> params, String authorization) throws GeneralSecurityException {
        switch (method + " " + path) {
            case "GET /.well-known/openid-configuration": return Reply.json(200, discovery());
            case "GET /jwks": return Reply.json(200, jwks());
            case "GET /authorize": return authorizeForm(params, null);
            case "POST /authorize": return signIn(params);
            case "POST /token": return token(params);
            case "GET /userinfo": return userInfo(authorization);
            case "GET /end_session": return endSession(params);
            default: return Reply.json(404, error("not_found", path));
        }
    }

    private JsonObject discovery() {
        JsonObject d = new JsonObject();
        d.addProperty("issuer", issuer);
        for (String[] e : new String[][]{{"authorization_endpoint", "/authorize"}, {"token_endpoint", "/token"},
                {"userinfo_endpoint", "/userinfo"}, {"end_session_endpoint", "/end_session"}, {"jwks_uri", "/jwks"}}) {
            d.addProperty(e[0], issuer + e[1]);
        }
        d.add("response_types_supported", array("code"));
        d.add("subject_types_supported", array("public"));
        d.add("id_token_signing_alg_values_supported", array("RS256"));
        d.add("scopes_supported", array("openid", "email", "profile"));
        d.add("code_challenge_methods_supported", array("S256"));
        return d;
    }

    private JsonObject jwks() throws GeneralSecurityException {
        RSAPublicKey key = (RSAPublicKey) keys.getCertificate("idp").getPublicKey();
        JsonObject k = new JsonObject();
        k.addProperty("kty", "RSA");
        k.addProperty("use", "sig");
        k.addProperty("alg", "RS256");
        k.addProperty("kid", "idp");
        k.addProperty("n", b64(unsigned(key.getModulus())));
        k.addProperty("e", b64(unsigned(key.getPublicExponent())));
        JsonObject set = new JsonObject();
        set.add("keys", new JsonArray());
        set.getAsJsonArray("keys").add(k);
        return set;
    }

    /** The sign-in form of an authorization request (its parameters carried in hidden fields), or why the request is refused. */
    private Reply authorizeForm(Map<String, String> params, String message) {
        String refusal = checkAuthorizationRequest(params);
        if (refusal != null) return Reply.text(400, refusal);
        StringBuilder html = new StringBuilder("<html><body><h1>Sign in</h1>");
        if (message != null) html.append("<p>").append(message).append("</p>");
        html.append("<form method=\"post\" action=\"/authorize\">");
        params.forEach((k, v) -> {
            if (!k.equals("username") && !k.equals("password")) {
                html.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(v.replace("\"", "&quot;")).append("\">");
            }
        });
        html.append("<input name=\"username\"><input name=\"password\" type=\"password\"><button>Sign in</button></form></body></html>");
        return Reply.html(message == null ? 200 : 401, html.toString());
    }

    private String checkAuthorizationRequest(Map<String, String> params) {
        JsonObject client = client(params.get("client_id"));
        if (client == null) return "Unknown client.";
        if (!String.valueOf(params.get("redirect_uri")).startsWith(client.get("redirect_scheme").getAsString() + "://")) return "Redirect URI not registered.";
        if (!"code".equals(params.get("response_type"))) return "Only the authorization-code flow is supported.";
        if (!"S256".equals(params.get("code_challenge_method")) || params.get("code_challenge") == null) return "PKCE (S256) is required.";
        if (!String.valueOf(params.get("scope")).contains("openid")) return "The openid scope is required.";
        return null;
    }

    /** Checks the member's password; on success redirects to the app with a one-time code. */
    private Reply signIn(Map<String, String> params) {
        JsonObject account = null;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("email").getAsString().equalsIgnoreCase(String.valueOf(params.get("username")).trim())
                    && a.get("password").getAsString().equals(params.get("password"))) {
                account = a;
            }
        }
        if (account == null || checkAuthorizationRequest(params) != null) {
            return authorizeForm(params, "The email or password is incorrect.");
        }
        String code = token();
        JsonObject grant = new JsonObject();
        for (String key : new String[]{"client_id", "redirect_uri", "code_challenge", "nonce", "scope"}) grant.addProperty(key, params.get(key));
        grant.addProperty("sub", account.get("sub").getAsString());
        codes.put(code, grant);
        return Reply.redirect(params.get("redirect_uri"), "code", code, "state", params.get("state"));
    }

    /** Exchanges a code (once, with the PKCE verifier) for an access token and an id_token. */
    private Reply token(Map<String, String> params) throws GeneralSecurityException {
        if (!"authorization_code".equals(params.get("grant_type"))) return Reply.json(400, error("unsupported_grant_type", null));
        JsonObject grant = codes.remove(String.valueOf(params.get("code")));
        if (grant == null || !text(grant, "client_id").equals(params.get("client_id"))
                || !text(grant, "redirect_uri").equals(params.get("redirect_uri"))) {
            return Reply.json(400, error("invalid_grant", "The code is unknown or was issued to another client."));
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(params.get("code_verifier")).getBytes(StandardCharsets.US_ASCII));
        if (!b64(digest).equals(text(grant, "code_challenge"))) return Reply.json(400, error("invalid_grant", "PKCE verification failed."));

        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", issuer);
        claims.addProperty("sub", text(grant, "sub"));
        claims.addProperty("aud", text(grant, "client_id"));
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + TOKEN_SECONDS);
        if (grant.has("nonce") && !grant.get("nonce").isJsonNull()) claims.addProperty("nonce", text(grant, "nonce"));
        String accessToken = token(), idToken = sign(claims);
        JsonObject session = new JsonObject();
        session.addProperty("sub", text(grant, "sub"));
        session.addProperty("expires", now + TOKEN_SECONDS);
        session.addProperty("access_token", accessToken);
        accessTokens.put(accessToken, session);
        idTokens.put(idToken, session);

        JsonObject out = new JsonObject();
        out.addProperty("access_token", accessToken);
        out.addProperty("token_type", "Bearer");
        out.addProperty("expires_in", TOKEN_SECONDS);
        out.addProperty("id_token", idToken);
        out.addProperty("scope", text(grant, "scope"));
        return Reply.json(200, out);
    }

    private Reply userInfo(String authorization) {
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : "";
        JsonObject session = accessTokens.get(token);
        if (session == null || session.get("expires").getAsLong() < System.currentTimeMillis() / 1000) {
            return Reply.json(401, error("invalid_token", "The access token is unknown or expired."));
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (text(a, "sub").equals(text(session, "sub"))) {
                JsonObject info = new JsonObject();
                for (String key : new String[]{"sub", "email", "name"}) info.addProperty(key, text(a, key));
                return Reply.json(200, info);
            }
        }
        return Reply.json(401, error("invalid_token", "No such account."));
    }

    /** Ends the session of the id_token hint (its access token stops working) and returns to the app. */
    private Reply endSession(Map<String, String> params) {
        JsonObject session = idTokens.remove(String.valueOf(params.get("id_token_hint")));
        if (session == null) return Reply.text(400, "Unknown id_token_hint.");
        accessTokens.remove(text(session, "access_token"));
        String back = params.get("post_logout_redirect_uri");
        return back == null ? Reply.text(200, "Signed out.") : Reply.redirect(back, "state", params.get("state"));
    }

    //----------------------------------
    // Helpers
    //----------------------------------

    private JsonObject client(String clientId) {
        for (JsonElement e : data.getAsJsonArray("clients")) {
            if (text(e.getAsJsonObject(), "client_id").equals(clientId)) return e.getAsJsonObject();
        }
        return null;
    }

    private String sign(JsonObject claims) throws GeneralSecurityException {
        String input = b64("{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"idp\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initSign((PrivateKey) keys.getKey("idp", PASS.toCharArray()));
        rsa.update(input.getBytes(StandardCharsets.US_ASCII));
        return input + "." + b64(rsa.sign());
    }

    private static String token() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return b64(bytes);
    }

    private static byte[] unsigned(BigInteger n) {
        byte[] b = n.toByteArray();
        return b[0] == 0 ? java.util.Arrays.copyOfRange(b, 1, b.length) : b;
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static JsonObject error(String code, String description) {
        JsonObject e = new JsonObject();
        e.addProperty("error", code);
        if (description != null) e.addProperty("error_description", description);
        return e;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static final class Reply {
        final int status;
        final String type, location;
        final byte[] body;

        Reply(int status, String type, String body, String location) {
            this.status = status;
            this.type = type;
            this.body = body.getBytes(StandardCharsets.UTF_8);
            this.location = location;
        }

        static Reply json(int status, JsonObject body) {
            return new Reply(status, "application/json", body.toString(), null);
        }

        static Reply text(int status, String body) {
            return new Reply(status, "text/plain", body, null);
        }

        static Reply html(int status, String body) {
            return new Reply(status, "text/html", body, null);
        }

        /** A redirect to uri with the given name/value query pairs (null values left out). */
        static Reply redirect(String uri, String... pairs) {
            StringBuilder to = new StringBuilder(uri);
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] == null) continue;
                to.append(to.indexOf("?") < 0 ? '?' : '&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
            }
            return new Reply(302, "text/plain", "", to.toString());
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            for (String part : new String[]{query, body}) {
                if (part == null || part.isEmpty()) continue;
                for (String pair : part.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            synchronized (this) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
                reply = handle(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            reply = Reply.json(500, error("server_error", String.valueOf(e.getMessage())));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.location != null) exchange.getResponseHeaders().set("Location", reply.location);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Runs the provider on its own (port from the first argument, 8766 by default) until stopped. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
        start(port);
        System.out.println("Identity provider stand-in on https://127.0.0.1:" + port + "/");
    }
}
