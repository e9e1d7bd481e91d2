package clubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the club's server (which cannot be had here): a small HTTP server on 127.0.0.1
 * that serves the paths the app calls. Its data lives in memory, loaded from the seed files in
 * clubserver/seed/ (one per area), and each route does the real work of its call. Each area
 * registers its routes in its own class, listed in {@link #AREAS}.
 */
public class ClubServer {

    /** The areas whose routes and seed data this server holds: each has a static register(ClubServer). */
    private static final String[] AREAS = {"ChatRoutes", "HomeRoutes", "WebViewRoutes", "NewsfeedRoutes", "FNBRoutes", "AuthRoutes", "MobileKeysRoutes", "ReservationRoutes", "CardGalleryRoutes", "LocationRoutes", "FormRoutes", "OidcRoutes", "GroupRoutes", "AccountRoutes", "SharedKeyRoutes", "DirectoryRoutes"};

    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    /** A request as the routes see it: path parameters, query, headers and body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            JsonElement element = JsonParser.parseString(bodyText().isEmpty() ? "{}" : bodyText());
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }
    }

    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, Object body) {
            String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
            return new Response(status, "application/json", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response ok(Object body) {
            return json(200, body);
        }

        /** The error body the app parses (BaseApiResponse / ApiResponse). */
        public static Response error(int status, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("success", false);
            body.addProperty("error", message);
            return json(status, body);
        }
    }

    public static final Gson GSON = new Gson();

    /** A field of a seed or request object as text ("" when it is missing or null). */
    public static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> seeds = new HashMap<>();
    /** Every request served, newest last, for tests to check what reached the server. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private HttpServer http;

    /** Starts a server on 127.0.0.1:port with fresh data from the seed files. */
    public static ClubServer start(int port) throws IOException {
        ClubServer server = new ClubServer();
        for (String area : AREAS) {
            try {
                Class.forName("clubserver." + area).getMethod("register", ClubServer.class).invoke(null, server);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The in-memory data of an area, loaded once from clubserver/seed/&lt;name&gt;.json. */
    public synchronized JsonObject seed(String name) {
        return seeds.computeIfAbsent(name, n -> {
            try (InputStream in = ClubServer.class.getResourceAsStream("seed/" + n + ".json")) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(n, e);
            }
        });
    }

    /** Adds a route; path is relative to the base URL, with {name} for a path parameter. */
    public void route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{([^/}]+)}").matcher(path);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+)");
        }
        m.appendTail(regex);
        routes.add(new Route(method, Pattern.compile("/?" + regex + "/?"), names, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            // a request path that starts with "//" parses as an authority: keep it as the path it was
            java.net.URI uri = exchange.getRequestURI();
            String path = uri.getRawAuthority() != null && uri.getScheme() == null ? "//" + uri.getRawAuthority() + uri.getPath() : uri.getPath();
            Request request = new Request(exchange.getRequestMethod(), path,
                    readAll(exchange.getRequestBody()));
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    request.query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
            synchronized (this) {
                requests.add(request);
                response = dispatch(request);
            }
        } catch (RuntimeException e) {
            response = Response.error(500, String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private Response dispatch(Request request) throws IOException {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equalsIgnoreCase(request.method)) continue;
            for (int i = 0; i < route.names.size(); i++) request.params.put(route.names.get(i), decode(m.group(i + 1)));
            return route.handler.handle(request);
        }
        return Response.error(pathKnown ? 405 : 404, "No such call: " + request.method + " " + request.path);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the server on its own (port from the first argument, 8765 by default) until stopped. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Club server stand-in on http://127.0.0.1:" + (args.length > 0 ? args[0] : "8765") + "/");
    }
}
