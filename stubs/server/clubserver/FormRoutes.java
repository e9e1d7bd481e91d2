package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import clubserver.ClubServer.Request;
import clubserver.ClubServer.Response;

/**
 * Club-server stand-in, client forms area: serves a form by its code (a closed form comes back
 * unavailable, with the day it opens again) and stores a member's filled form from its multipart
 * parts (subject, recipient, message, data JSON and the photo parts), answering the response's id;
 * answers with no form code are a message to their recipient, stored the same way.
 * Stored responses are kept in seed/forms.json's "responses" in memory.
 */
public final class FormRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US);

    private final ClubServer server;
    private final JsonObject data;

    private FormRoutes(ClubServer server) {
        this.server = server;
        this.data = server.seed("forms");
    }

    public static void register(ClubServer s) {
        FormRoutes r = new FormRoutes(s);
        s.route("GET", "clients/{clientId}/forms/{formCode}", r::form);
        s.route("POST", "clients/{clientId}/forms", r::submit);
    }

    private JsonObject find(String code) {
        for (JsonElement e : data.getAsJsonArray("forms")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A form is closed for reopens_in_days days from the seed's load; 0 or absent means open. */
    private static int closedDays(JsonObject form) {
        return form.has("reopens_in_days") ? form.get("reopens_in_days").getAsInt() : 0;
    }

    private Response form(Request q) {
        JsonObject form = find(q.params.get("formCode"));
        if (form == null) return Response.error(404, "No such form.");
        JsonObject answer = form.deepCopy();
        answer.remove("reopens_in_days");
        answer.remove("on_submit_action");
        answer.remove("redirect");
        boolean open = closedDays(form) == 0;
        answer.addProperty("available", open);
        if (!open) {
            answer.addProperty("next_available", "Opens again on " + LocalDate.now().plusDays(closedDays(form)).format(DAY) + ".");
        }
        return Response.ok(answer);
    }

    /** One part of a multipart body. */
    private static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] content;

        String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    private Response submit(Request q) {
        JsonObject member = AuthRoutes.member(server, q);
        if (member == null) return Response.error(403, "You are not signed in.");
        List<Part> parts = parts(q);
        Part dataPart = null, subject = null, recipient = null, message = null;
        JsonArray photos = new JsonArray();
        for (Part p : parts) {
            if (p.filename != null) {
                JsonObject photo = new JsonObject();
                photo.addProperty("part", p.name);
                photo.addProperty("filename", p.filename);
                photo.addProperty("content_type", p.contentType);
                photo.addProperty("size", p.content.length);
                photos.add(photo);
            } else if ("data".equals(p.name)) dataPart = p;
            else if ("subject".equals(p.name)) subject = p;
            else if ("recipient".equals(p.name)) recipient = p;
            else if ("message".equals(p.name)) message = p;
        }
        if (dataPart == null) return Response.error(400, "The form's answers are missing.");
        JsonObject answers = JsonParser.parseString(dataPart.text()).getAsJsonObject();
        JsonObject form = answers.has("form_code") ? find(answers.get("form_code").getAsString()) : null;
        // Answers with no form code (the trainer and feedback forms) are a message to their recipient.
        boolean messageOnly = !answers.has("form_code");
        if (messageOnly && (recipient == null || recipient.text().trim().isEmpty())) return Response.error(400, "The message has no recipient.");
        if (form == null && !messageOnly) return Response.error(404, "No such form.");
        if (form != null && closedDays(form) > 0) return Response.error(409, "This form is not available now.");
        if (!answers.has("form") || !answers.get("form").isJsonArray()) return Response.error(400, "The form's answers are missing.");

        int id = data.get("next_response_id").getAsInt();
        data.addProperty("next_response_id", id + 1);
        JsonObject response = new JsonObject();
        response.addProperty("id", id);
        response.addProperty("form_code", form == null ? "" : form.get("code").getAsString());
        response.addProperty("golfer_id", member.get("golfer_id").getAsString());
        response.addProperty("subject", subject == null ? "" : subject.text());
        response.addProperty("recipient", recipient == null ? "" : recipient.text());
        response.addProperty("message", message == null ? "" : message.text());
        response.add("values", answers.getAsJsonArray("form"));
        response.add("photos", photos);
        data.getAsJsonArray("responses").add(response);

        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("id", id);
        if (form != null && form.has("on_submit_action")) answer.add("action", form.get("on_submit_action"));
        if (form != null && form.has("redirect")) answer.add("redirectConfig", form.get("redirect"));
        return Response.ok(answer);
    }

    /** Splits a multipart/form-data body at its boundary into named parts. */
    private static List<Part> parts(Request q) {
        List<Part> parts = new ArrayList<>();
        String type = q.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so binary parts survive the split.
        String body = new String(q.body, StandardCharsets.ISO_8859_1);
        for (String chunk : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = chunk.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            Part p = new Part();
            for (String line : chunk.substring(0, headerEnd).split("\r\n")) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("content-disposition:")) {
                    p.name = attribute(line, "name");
                    p.filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(13).trim();
                }
            }
            String content = chunk.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            p.content = content.getBytes(StandardCharsets.ISO_8859_1);
            if (p.name != null) parts.add(p);
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }
}
