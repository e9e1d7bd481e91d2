package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Food and beverage ordering on the club-server stand-in: the menus with their hours worked out
 * against the clock, item modifiers, favourites, checkout info (receival times, the member's group
 * discounts, pre-order dates and times), and orders, which are checked against the menu and stored
 * with an id. Data: seed/fnb.json.
 */
public class FNBRoutes {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter RECEIVAL_TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
    private static final DateTimeFormatter PRE_ORDER_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    public static void register(ClubServer s) {
        JsonObject data = s.seed("fnb");

        s.route("GET", "clients/{clientId}/fnb/menus", r -> {
            String code = r.query.get("code");
            JsonArray favorites = favorites(data, r.headers.get("x-golfer-id"));
            JsonArray menus = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("menus")) {
                JsonObject menu = e.getAsJsonObject();
                if (code != null && !code.isEmpty() && !code.equals(str(menu, "code"))) continue;
                JsonObject out = menu.deepCopy();
                out.remove("hours");
                for (JsonElement item : out.getAsJsonArray("items")) {
                    item.getAsJsonObject().remove("extraModifiers");
                    item.getAsJsonObject().addProperty("isFavorite", favorites.contains(item.getAsJsonObject().get("clientMenuItemId")));
                }
                addHours(out, menu, LocalDateTime.now());
                menus.add(out);
            }
            return ClubServer.Response.ok(menus);
        });

        s.route("GET", "fnb/menus/{menuId}/items/{itemId}/modifiers", r -> {
            JsonObject item = item(menu(data, r.params.get("menuId")), r.params.get("itemId"));
            if (item == null) return ClubServer.Response.error(404, "No such item");
            return ClubServer.Response.ok(item.has("extraModifiers") ? item.get("extraModifiers") : new JsonArray());
        });

        s.route("PUT", "golfers/{memberId}/fnb/favorites/{itemId}", r -> favorite(data, r, true));
        s.route("DELETE", "golfers/{memberId}/fnb/favorites/{itemId}", r -> favorite(data, r, false));

        s.route("GET", "golfers/{memberId}/fnb/menus/{menuId}/checkout", r -> {
            JsonObject menu = menu(data, r.params.get("menuId"));
            if (menu == null) return ClubServer.Response.error(404, "No such menu");
            LocalDateTime now = LocalDateTime.now();
            JsonObject info = new JsonObject();
            JsonArray times = new JsonArray();
            if ("true".equals(r.query.get("receivalTimes"))) {
                // Every quarter hour from 15 minutes on until the menu closes
                LocalDateTime close = currentClose(menu, now);
                LocalDateTime t = now.withSecond(0).withNano(0).plusMinutes(30 - now.getMinute() % 15);
                for (; close != null && !t.isAfter(close); t = t.plusMinutes(15)) times.add(RECEIVAL_TIME.format(t));
            }
            info.add("receivalTimes", times);
            info.add("groupDiscounts", groupDiscounts(data, r.params.get("memberId")));
            JsonArray dates = new JsonArray();
            if (bool(menu, "enablePreOrders")) {
                for (int d = 0; d < 7; d++) {
                    if (!preOrderTimes(menu, now.toLocalDate().plusDays(d), now).isEmpty()) dates.add(now.toLocalDate().plusDays(d).toString());
                }
            }
            info.add("preOrderDates", dates);
            return ClubServer.Response.ok(info);
        });

        s.route("GET", "fnb/menus/{menuId}/preorder-times", r -> {
            JsonObject menu = menu(data, r.params.get("menuId"));
            if (menu == null) return ClubServer.Response.error(404, "No such menu");
            JsonArray times = new JsonArray();
            preOrderTimes(menu, LocalDate.parse(r.query.get("date")), LocalDateTime.now()).forEach(t -> times.add(PRE_ORDER_TIME.format(t)));
            return ClubServer.Response.ok(times);
        });

        s.route("GET", "golfers/{memberId}/fnb/menus/{menuId}/orders", r -> {
            JsonArray orders = new JsonArray();
            JsonArray all = data.getAsJsonArray("orders");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject order = all.get(i).getAsJsonObject();
                if (r.params.get("memberId").equals(str(order, "memberId")) && r.params.get("menuId").equals(str(order, "menuId"))) {
                    orders.add(order);
                }
            }
            return ClubServer.Response.ok(orders);
        });

        s.route("POST", "golfers/{memberId}/fnb/orders", r -> {
            JsonObject order = r.json();
            JsonObject menu = menu(data, str(order, "menuId"));
            if (menu == null) return ClubServer.Response.error(404, "No such menu");
            if (bool(menu, "viewOnly")) return ClubServer.Response.error(400, "This menu does not take orders");
            if (str(order, "placedFor") == null && currentClose(menu, LocalDateTime.now()) == null) {
                return ClubServer.Response.error(400, str(menu, "menuName") + " is closed");
            }
            JsonArray items = order.has("items") ? order.getAsJsonArray("items") : new JsonArray();
            if (items.size() == 0) return ClubServer.Response.error(400, "The order has no items");
            for (JsonElement e : items) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = item(menu, str(line, "clientMenuItemId"));
                if (item == null) return ClubServer.Response.error(400, str(line, "name") + " is no longer available");
                if (line.get("quantity").getAsInt() < 1) return ClubServer.Response.error(400, "Invalid quantity");
                String missing = missingRequiredModifier(item, line);
                if (missing != null) return ClubServer.Response.error(400, missing + " is required");
            }
            if (menu.has("customFields")) {
                for (JsonElement f : menu.getAsJsonArray("customFields")) {
                    if (bool(f.getAsJsonObject(), "required") && answer(order, f.getAsJsonObject().get("id").getAsInt()) == null) {
                        return ClubServer.Response.error(400, str(f.getAsJsonObject(), "name") + " is required");
                    }
                }
            }
            int id = 1000;
            for (JsonElement e : data.getAsJsonArray("orders")) id = Math.max(id, e.getAsJsonObject().get("orderId").getAsInt() + 1);
            order.addProperty("orderId", id);
            order.addProperty("memberId", r.params.get("memberId"));
            order.addProperty("status", "PENDING");
            order.addProperty("placedAt", ISO.format(LocalDateTime.now()));
            data.getAsJsonArray("orders").add(order);
            JsonObject answer = new JsonObject();
            answer.addProperty("orderId", id);
            return ClubServer.Response.ok(answer);
        });

        s.route("POST", "golfers/{memberId}/fnb/orders/location", r -> {
            JsonObject body = r.json();
            JsonArray statuses = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("orders")) {
                int id = e.getAsJsonObject().get("orderId").getAsInt();
                for (JsonElement o : data.getAsJsonArray("orders")) {
                    JsonObject order = o.getAsJsonObject();
                    if (order.get("orderId").getAsInt() != id || !r.params.get("memberId").equals(str(order, "memberId"))) continue;
                    JsonObject location = new JsonObject();
                    location.add("latitude", body.get("latitude"));
                    location.add("longitude", body.get("longitude"));
                    order.add("location", location);
                    JsonObject status = new JsonObject();
                    status.addProperty("orderId", id);
                    status.add("status", order.get("status"));
                    statuses.add(status);
                }
            }
            return ClubServer.Response.ok(statuses);
        });
    }

    /** Sets available, the close time while open, or the next opening within a week while closed. */
    private static void addHours(JsonObject out, JsonObject menu, LocalDateTime now) {
        LocalDateTime close = currentClose(menu, now);
        out.addProperty("available", close != null);
        if (close != null) {
            out.addProperty("closeDateTime", ISO.format(close));
            out.addProperty("closeTimestamp", close.atZone(ZoneId.systemDefault()).toEpochSecond());
            return;
        }
        LocalDateTime next = null;
        for (int d = 0; d <= 7; d++) {
            for (LocalDateTime[] span : spans(menu, now.toLocalDate().plusDays(d))) {
                if (span[0].isAfter(now) && (next == null || span[0].isBefore(next))) next = span[0];
            }
        }
        if (next != null) {
            out.addProperty("openDateTime", ISO.format(next));
            out.addProperty("openTimestamp", next.atZone(ZoneId.systemDefault()).toEpochSecond());
        }
    }

    /** When the menu closes, if it is open now. */
    private static LocalDateTime currentClose(JsonObject menu, LocalDateTime now) {
        for (int d = -1; d <= 0; d++) {
            for (LocalDateTime[] span : spans(menu, now.toLocalDate().plusDays(d))) {
                if (!now.isBefore(span[0]) && now.isBefore(span[1])) return span[1];
            }
        }
        return null;
    }

    /** The menu's opening spans that start on a date ("days" are 1 = Monday .. 7 = Sunday). */
    private static List<LocalDateTime[]> spans(JsonObject menu, LocalDate date) {
        List<LocalDateTime[]> spans = new ArrayList<>();
        if (!menu.has("hours")) return spans;
        for (JsonElement e : menu.getAsJsonArray("hours")) {
            JsonObject hours = e.getAsJsonObject();
            if (!hours.getAsJsonArray("days").contains(new com.google.gson.JsonPrimitive(date.getDayOfWeek().getValue()))) continue;
            LocalDateTime open = date.atTime(LocalTime.parse(str(hours, "open")));
            LocalDateTime close = date.atTime(LocalTime.parse(str(hours, "close")));
            spans.add(new LocalDateTime[]{open, close.isAfter(open) ? close : close.plusDays(1)});
        }
        return spans;
    }

    /** Half-hour slots of a date's opening spans that are still ahead. */
    private static List<LocalDateTime> preOrderTimes(JsonObject menu, LocalDate date, LocalDateTime now) {
        List<LocalDateTime> times = new ArrayList<>();
        for (LocalDateTime[] span : spans(menu, date)) {
            for (LocalDateTime t = span[0]; t.isBefore(span[1]); t = t.plusMinutes(30)) {
                if (t.isAfter(now)) times.add(t);
            }
        }
        return times;
    }

    private static JsonArray groupDiscounts(JsonObject data, String memberId) {
        JsonArray discounts = new JsonArray();
        JsonArray groups = data.getAsJsonObject("memberGroups").getAsJsonArray(memberId);
        for (JsonElement e : data.getAsJsonArray("groupDiscounts")) {
            if (groups != null && groups.contains(e.getAsJsonObject().get("group"))) {
                JsonObject discount = new JsonObject();
                discount.add("groupName", e.getAsJsonObject().get("groupName"));
                discount.add("discount", e.getAsJsonObject().get("discount"));
                discounts.add(discount);
            }
        }
        return discounts;
    }

    private static String missingRequiredModifier(JsonObject item, JsonObject line) {
        if (!item.has("options")) return null;
        for (JsonElement m : item.getAsJsonArray("options")) {
            JsonObject modifier = m.getAsJsonObject();
            if (!bool(modifier, "required")) continue;
            boolean chosen = false;
            for (JsonElement o : line.getAsJsonArray("options")) {
                chosen |= str(modifier, "id").equals(str(o.getAsJsonObject(), "optionId"))
                        && o.getAsJsonObject().getAsJsonArray("selections").size() > 0;
            }
            if (!chosen) return str(modifier, "name");
        }
        return null;
    }

    private static String answer(JsonObject order, int fieldId) {
        if (!order.has("customFields")) return null;
        for (JsonElement e : order.getAsJsonArray("customFields")) {
            String value = str(e.getAsJsonObject(), "value");
            if (e.getAsJsonObject().get("id").getAsInt() == fieldId && value != null && !value.trim().isEmpty()) return value;
        }
        return null;
    }

    private static ClubServer.Response favorite(JsonObject data, ClubServer.Request r, boolean add) {
        boolean known = false;
        for (JsonElement menu : data.getAsJsonArray("menus")) known |= item(menu.getAsJsonObject(), r.params.get("itemId")) != null;
        if (!known) return ClubServer.Response.error(404, "No such item");
        JsonArray favorites = favorites(data, r.params.get("memberId"));
        JsonElement itemId = new com.google.gson.JsonPrimitive(r.params.get("itemId"));
        favorites.remove(itemId);
        if (add) favorites.add(itemId);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return ClubServer.Response.ok(answer);
    }

    private static JsonArray favorites(JsonObject data, String memberId) {
        JsonObject all = data.getAsJsonObject("favorites");
        if (memberId == null) return new JsonArray();
        if (!all.has(memberId)) all.add(memberId, new JsonArray());
        return all.getAsJsonArray(memberId);
    }

    private static JsonObject menu(JsonObject data, String menuId) {
        for (JsonElement e : data.getAsJsonArray("menus")) {
            if (e.getAsJsonObject().get("menuId").getAsString().equals(menuId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject item(JsonObject menu, String itemId) {
        if (menu == null) return null;
        for (JsonElement e : menu.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("clientMenuItemId").getAsString().equals(itemId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static boolean bool(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }
}
