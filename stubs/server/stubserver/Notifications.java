package stubserver;

import static stubserver.PartnerBackend.error;
import static stubserver.PartnerBackend.expired;
import static stubserver.PartnerBackend.ok;
import static stubserver.PartnerBackend.p;
import static stubserver.PartnerBackend.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

// Notifications, kept per partner: the plain ones seeded under "notifications" (with their age in minutes), and the
// ones made when a booking is offered to partners (new_booking, the partners in the booking's "offered_to") or
// assigned to one (booking_assigned). A booking row is read from its booking as it stands: the interest a partner has
// shown (sendinterest records it on the booking, with the wait-list position), the actions left to the partner, and
// "E" once the booking is no longer open to the partner (taken by another, cancelled). get_inactive "1" lists the "E"
// rows too. The bell counts the unread rows made since the partner last opened the list (updatenotifstatus).
class Notifications {

    private final PartnerBackend backend;
    final List<JsonObject> notifications = new ArrayList<>();
    private int nextId = 9100;

    Notifications(PartnerBackend backend) {
        this.backend = backend;
        for (JsonElement e : backend.seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("created", System.currentTimeMillis() - Long.parseLong(s(n, "age_minutes").isEmpty() ? "0" : s(n, "age_minutes")) * 60000);
            notifications.add(n);
            nextId = Math.max(nextId, Integer.parseInt(s(n, "noti_id")));
        }
        for (JsonObject b : backend.rides.bookings) {
            if (b.has("offered_to")) for (JsonElement partner : b.getAsJsonArray("offered_to")) made(b, partner.getAsString(), "new_booking");
            if (!s(b, "driver_id").isEmpty() && s(b, "tx_bk_status").equals("2") && !s(b, "action_status").equals("3")) made(b, s(b, "driver_id"), "booking_assigned");
        }
        backend.api.put("partner/getdrivernotifications", this::list);
        backend.api.put("partner/readnotiaction", q -> withNotification(q, n -> {
            if (s(n, "notification_status").equals("U")) n.addProperty("notification_status", "R");
            return ok("Notification read");
        }));
        backend.api.put("partner/deletenotiaction", q -> withNotification(q, n -> {
            notifications.remove(n);
            return ok("Notification deleted");
        }));
        backend.api.put("partner/sendinterest", this::sendInterest);
        backend.api.put("partner/updatenotifstatus", this::bellSeen);
        backend.api.put("partner/updatenotiactionstatus", this::actionStatus);
        backend.api.put("partner/getdrivernoticount", this::count);
    }

    private void made(JsonObject b, String partnerId, String type) {
        JsonObject n = new JsonObject();
        n.addProperty("noti_id", String.valueOf(++nextId));
        n.addProperty("driver_id", partnerId);
        n.addProperty("noti_type", type);
        n.addProperty("booking_id", s(b, "booking_id"));
        n.addProperty("notification_status", "U");
        n.addProperty("created", System.currentTimeMillis());
        n.add("synced_actions", actions(n, b));
        notifications.add(n);
    }

    private static boolean open(JsonObject b) {
        return s(b, "driver_id").isEmpty() && !s(b, "action_status").equals("3");
    }

    // The partner's place (from 1) in one of the booking's lists, "interested" (the wait list) or "declined"; 0 when not in it.
    private static int position(JsonObject b, String list, String partnerId) {
        JsonArray partners = b.has(list) ? b.getAsJsonArray(list) : new JsonArray();
        for (int i = 0; i < partners.size(); i++) if (partners.get(i).getAsString().equals(partnerId)) return i + 1;
        return 0;
    }

    // What the partner can still do about the notification's booking; null when the booking is no longer theirs to act on.
    private JsonArray actions(JsonObject n, JsonObject b) {
        JsonArray actions = new JsonArray();
        String partnerId = s(n, "driver_id");
        if (s(n, "noti_type").equals("new_booking")) {
            if (!open(b) || position(b, "declined", partnerId) > 0) return null;
            actions.add(position(b, "interested", partnerId) > 0 ? "CANCEL_INTEREST" : "INTERESTED");
        } else if (s(n, "noti_type").equals("booking_assigned")) {
            if (!s(b, "driver_id").equals(partnerId) || s(b, "action_status").equals("3")) return null;
            if (Rides.cancellable(b)) actions.add("CANCEL_ASSIGNMENT");
        }
        return actions;
    }

    // A notification as the app reads it; a booking's notification carries the booking as it stands now.
    private JsonObject row(JsonObject n) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"noti_id", "noti_type", "noti_subject", "noti_msg", "notification_status", "booking_id"}) r.addProperty(key, s(n, key));
        long created = n.get("created").getAsLong();
        r.addProperty("created_time", new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(new Date(created)));
        r.addProperty("seconds_difference", String.valueOf((System.currentTimeMillis() - created) / 1000));
        r.add("actions", new JsonArray());
        JsonObject b = backend.rides.booking(s(n, "booking_id"));
        if (b == null) return r;
        String[] when = s(b, "booking_datetime").split(" ");
        r.addProperty("cab_request_id", s(b, "tx_bk_request_id"));
        r.addProperty("booking_type", s(b, "booking_type"));
        r.addProperty("booking_date", when[0]);
        r.addProperty("booking_time", when.length > 1 ? when[1] : "");
        r.addProperty("cost", s(backend.rides.price(b), "final_cost_with_tax"));
        r.addProperty("payment_mode", s(b, "payment_mode"));
        r.addProperty("vehicle_type", s(b, "tx_model"));
        for (String key : new String[]{"src_loc", "src_lat", "src_lon", "dest_loc", "dest_lat", "dest_lon"}) r.addProperty(key, s(b, key));
        JsonObject driver = backend.find("partner_id", s(b, "driver_id"));
        r.addProperty("assigned_id", driver == null ? "" : s(backend.record(driver), "attachment_seq_id"));
        int position = position(b, "interested", s(n, "driver_id"));
        r.addProperty("status", position > 0 ? "1" : "0");
        r.addProperty("wait_list_count", position > 0 ? String.valueOf(position) : "");
        boolean assigned = s(n, "noti_type").equals("booking_assigned");
        r.addProperty("noti_subject", assigned ? "Booking assigned" : "New booking");
        r.addProperty("noti_msg", s(b, "booking_name") + " ride " + s(b, "tx_bk_request_id") + " from " + s(b, "src_loc")
                + (assigned ? " is assigned to you." : " is open for your interest."));
        JsonArray actions = actions(n, b);
        if (actions == null) r.addProperty("notification_status", "E");
        r.add("actions", actions == null ? new JsonArray() : actions);
        return r;
    }

    private JsonObject withNotification(Map<String, String> q, Function<JsonObject, JsonObject> reply) {
        if (backend.driver(q) == null) return expired();
        for (JsonObject n : notifications) {
            if (s(n, "noti_id").equals(p(q, "notification_id")) && s(n, "driver_id").equals(p(q, "driver_id"))) return reply.apply(n);
        }
        return error("10000", "Invalid notification");
    }

    // ---- endpoints

    private JsonObject list(Map<String, String> q) {
        if (backend.driver(q) == null) return expired();
        JsonObject r = ok("Notifications");
        for (JsonObject n : notifications) {
            if (!s(n, "driver_id").equals(p(q, "driver_id"))) continue;
            JsonObject row = row(n);
            if (p(q, "get_inactive").equals("1") || !s(row, "notification_status").equals("E")) r.getAsJsonArray("data").add(row);
        }
        return r.getAsJsonArray("data").size() > 0 ? r : error("10000", "No notifications");
    }

    // Interest ("1") joins the booking's wait list; "0" leaves it, or without interest declines the booking, which is then
    // no longer offered to the partner. A booking no longer open asks the app to refresh.
    private JsonObject sendInterest(Map<String, String> q) {
        JsonObject p = backend.driver(q);
        if (p == null) return expired();
        JsonObject b = backend.rides.booking(p(q, "booking_id"));
        if (b == null) return error("10000", "Invalid booking id");
        String partnerId = s(p, "partner_id");
        if (!open(b) || position(b, "declined", partnerId) > 0) return error("10002", "This booking is no longer available. Please refresh your notifications.");
        for (String list : new String[]{"interested", "declined"}) if (!b.has(list)) b.add(list, new JsonArray());
        JsonArray interested = b.getAsJsonArray("interested");
        int position = position(b, "interested", partnerId);
        if (p(q, "status").equals("1")) {
            if (position > 0) return error("10000", "You have already shown interest in this booking.");
            interested.add(partnerId);
            return ok("Thank you for your interest. Your position is " + interested.size() + ".");
        }
        if (!p(q, "status").equals("0")) return error("10000", "Invalid status");
        if (position > 0) {
            interested.remove(position - 1);
            return ok("Your interest is withdrawn.");
        }
        b.getAsJsonArray("declined").add(partnerId);
        return ok("This booking will not be offered to you again.");
    }

    private JsonObject bellSeen(Map<String, String> q) {
        JsonObject p = backend.driver(q);
        if (p == null) return expired();
        for (JsonObject n : notifications) if (s(n, "driver_id").equals(s(p, "partner_id"))) n.addProperty("bell_seen", "1");
        return ok("Notification status updated");
    }

    // The booking notifications whose actions have changed since they were last synced (the partner acted on them, or
    // the booking moved on) are marked read.
    private JsonObject actionStatus(Map<String, String> q) {
        JsonObject p = backend.driver(q);
        if (p == null) return expired();
        int updated = 0;
        for (JsonObject n : notifications) {
            JsonObject b = backend.rides.booking(s(n, "booking_id"));
            if (b == null || !s(n, "driver_id").equals(s(p, "partner_id"))) continue;
            JsonArray now = actions(n, b);
            if (String.valueOf(now).equals(String.valueOf(n.get("synced_actions")))) continue;
            n.add("synced_actions", now);
            n.addProperty("notification_status", "R");
            updated++;
        }
        return ok(updated + " notifications updated");
    }

    // The unread count, and session_id "0" when the partner's session has ended, which logs the app out.
    private JsonObject count(Map<String, String> q) {
        JsonObject p = backend.driver(q);
        long unread = notifications.stream().filter(n -> p != null && s(n, "driver_id").equals(s(p, "partner_id"))
                && s(n, "notification_status").equals("U") && !n.has("bell_seen")).count();
        JsonObject d = new JsonObject();
        d.addProperty("data", String.valueOf(unread));
        d.addProperty("session_id", p != null ? "1" : "0");
        return ok("Notification count", d);
    }
}
