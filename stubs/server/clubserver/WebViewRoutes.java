package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The club server's web content for the in-app browser (stand-in): pages, a sign-on page that
 * checks its accounts, calendar files (.ics) built from events, PDF documents built from their
 * pages' text, plain images (.png) of a size and colour, the member's documents list and the
 * member's GHIN numbers. Data: seed/webview.json.
 */
public final class WebViewRoutes {

    private static final DateTimeFormatter ICS_TIME = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC);

    private WebViewRoutes() {
    }

    public static void register(ClubServer s) {
        JsonObject data = s.seed("webview");
        ClubServer.Handler pages = r -> {
            JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(r.params.get("name"));
            if (page == null) return ClubServer.Response.error(404, "No such page: " + r.params.get("name"));
            return html(page.get("title").getAsString(), page.get("body").getAsString());
        };
        s.route("GET", "web/pages/{name}", pages);
        s.route("GET", "pages/{name}", pages); // where the configuration's PrivacyPolicyUrl points
        s.route("GET", "web/sso/login", r -> loginPage(null));
        s.route("POST", "web/sso/login", r -> {
            Map<String, String> form = form(r.bodyText());
            JsonElement password = data.getAsJsonObject("ssoAccounts").get(String.valueOf(form.get("username")));
            if (password == null || !password.getAsString().equals(form.get("password"))) {
                return loginPage("The username or password is incorrect.");
            }
            return html("Members", "<p>Signed in as " + escape(form.get("username")) + ".</p>");
        });
        s.route("GET", "web/files/{name}", r -> {
            String name = r.params.get("name");
            int dot = name.lastIndexOf('.');
            String base = dot < 0 ? name : name.substring(0, dot);
            String type = dot < 0 ? "" : name.substring(dot + 1);
            JsonObject item = type.equals("ics") ? data.getAsJsonObject("events").getAsJsonObject(base)
                    : type.equals("pdf") ? data.getAsJsonObject("documents").getAsJsonObject(base)
                    : type.equals("png") ? data.getAsJsonObject("images").getAsJsonObject(base) : null;
            if (item == null) return ClubServer.Response.error(404, "No such file: " + name);
            return type.equals("ics") ? new ClubServer.Response(200, "text/calendar", ics(base, item))
                    : type.equals("png") ? new ClubServer.Response(200, "image/png", png(item))
                    : new ClubServer.Response(200, "application/pdf", pdf(item.getAsJsonArray("pages")));
        });
        s.route("GET", "golfers/{id}/documents", r -> {
            if (!r.params.get("id").equals(r.headers.get("x-golfer-id"))) return ClubServer.Response.error(401, "Not signed in");
            JsonArray list = new JsonArray();
            JsonArray names = data.getAsJsonObject("memberDocuments").getAsJsonArray(r.params.get("id"));
            for (JsonElement name : names != null ? names : new JsonArray()) {
                JsonObject doc = new JsonObject();
                doc.addProperty("title", data.getAsJsonObject("documents").getAsJsonObject(name.getAsString()).get("title").getAsString());
                doc.addProperty("url", "web/files/" + name.getAsString() + ".pdf");
                list.add(doc);
            }
            return ClubServer.Response.ok(list);
        });
        // the app asks for "/golfers/{id}/ghin" after a base URL that ends in "/"
        s.route("GET", "/golfers/{id}/ghin", r -> {
            if (!r.params.get("id").equals(r.headers.get("x-golfer-id"))) return ClubServer.Response.error(401, "Not signed in");
            JsonArray numbers = new JsonArray();
            JsonObject ghin = data.getAsJsonObject("ghin").getAsJsonObject(r.params.get("id"));
            if (ghin != null) {
                numbers.add(ghin.get("clubId"));
                numbers.add(ghin.get("ghinId"));
            }
            return ClubServer.Response.ok(numbers);
        });
    }

    private static ClubServer.Response html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + escape(title) + "</title></head><body>" + body + "</body></html>";
        return new ClubServer.Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static ClubServer.Response loginPage(String error) {
        return html("Sign In", (error != null ? "<p id=\"error\">" + escape(error) + "</p>" : "")
                + "<form method=\"post\" action=\"/web/sso/login\"><input id=\"username\" name=\"username\">"
                + "<input id=\"password\" name=\"password\" type=\"password\"><button type=\"submit\">Sign In</button></form>");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An iCalendar file with the one event. */
    private static byte[] ics(String uid, JsonObject event) {
        String[] lines = {"BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//Club server stand-in//EN", "BEGIN:VEVENT",
                "UID:" + uid + "@club", "DTSTAMP:" + ICS_TIME.format(Instant.now()),
                "DTSTART:" + ICS_TIME.format(Instant.parse(event.get("start").getAsString())),
                "DTEND:" + ICS_TIME.format(Instant.parse(event.get("end").getAsString())),
                "SUMMARY:" + icsText(event.get("summary").getAsString()),
                "DESCRIPTION:" + icsText(event.get("description").getAsString()),
                "LOCATION:" + icsText(event.get("location").getAsString()), "END:VEVENT", "END:VCALENDAR"};
        return (String.join("\r\n", lines) + "\r\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String icsText(String text) {
        return text.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
    }

    /** A PNG image of the item's size, plain in its colour. */
    private static byte[] png(JsonObject image) throws IOException {
        BufferedImage picture = new BufferedImage(image.get("width").getAsInt(), image.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
        Graphics g = picture.getGraphics();
        g.setColor(Color.decode(image.get("color").getAsString()));
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    /** A PDF document with one page for each text, written in Helvetica. */
    private static byte[] pdf(JsonArray pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.size(); i++) {
            String text = pages.get(i).getAsString().replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            String content = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xrefOffset = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xrefOffset + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
