/*
 * Bookings, wallet entries and QR orders live in memory for as long as this object lives, with
 * bookings rebuilt from the seed on construction. Driver steps look up the booking by booking_id,
 * check that it belongs to the calling driver and is in the expected status, and only then move
 * tx_bk_status.
 */
package stubserver;

import static stubserver.PartnerBackend.error;
import static stubserver.PartnerBackend.expired;
import static stubserver.PartnerBackend.ok;
import static stubserver.PartnerBackend.p;
import static stubserver.PartnerBackend.registered;
import static stubserver.PartnerBackend.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

// The home screen and the ride lifecycle: a partner's bookings move 2 (assigned) → 16 (started to the pickup) →
// 17 (arrived) → 11 (on trip) → 15 (stopped) → 7 (money received), or are cancelled with a reason; the fare is
// computed from the booking's tariff, its kilometres and the extras sent. Seeded from "bookings", "booking_defaults",
// "tariffs", "cancel_reasons", "location_intervals" and "qr_payee" in seed.json.
class Rides {

    private static final List<String> ONGOING = Arrays.asList("2", "16", "17", "11", "15");
    private static final List<String> CANCELLABLE = Arrays.asList("2", "16", "17");

    private final PartnerBackend backend;
    final List<JsonObject> bookings = new ArrayList<>();
    /** Wallet entries, one per payment received or money requested (Money), newest last (the fields of a wallet transaction). */
    final List<JsonObject> wallet = new ArrayList<>();
    /** Payment QR orders by ORDER_ID: the amount asked for. */
    private final Map<String, String> qrOrders = new HashMap<>();

    Rides(PartnerBackend backend) {
        this.backend = backend;
        for (JsonElement e : backend.seed.getAsJsonArray("bookings")) {
            JsonObject b = backend.seed.getAsJsonObject("booking_defaults").deepCopy();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) b.add(f.getKey(), f.getValue());
            bookings.add(b);
        }
        backend.api.put("partner/getmyrides", this::getMyRides);
        backend.api.put("partner/driverstartedtolocation", this::startedToLocation);
        backend.api.put("partner/driverreachedlocation", this::reachedLocation);
        backend.api.put("partner/verifycustomerotp", this::verifyCustomerOtp);
        backend.api.put("partner/markbookingcompleted", this::markCompleted);
        backend.api.put("partner/getcabcost", q -> withBooking(q, b -> ok("Cab cost", particulars(b))));
        backend.api.put("partner/stopwithclosingkm", this::stopWithClosingKm);
        backend.api.put("partner/getfinalprice", q -> withBooking(q, b -> has(b, "closing_km") ? ok("Final price", price(b)) : error("10000", "The trip is not closed yet")));
        backend.api.put("partner/markbookingmmoneyreceived", this::moneyReceived);
        backend.api.put("partner/getcancelassignedreasons", this::cancelReasons);
        backend.api.put("partner/cancelassignedbooking", this::cancelBooking);
        backend.api.put("partner/getupcomingdriverride", this::upcomingRide);
        backend.api.put("partner/setdrivercurrentlocation", this::driverLocation);
        backend.api.put("partner/partnerlogout", this::logout);
        backend.api.put("user/logactivity", q -> p(q, "action").isEmpty() ? error("10000", "No action") : ok("Activity logged"));
        backend.api.put("/PaytmChecksum/createQr", this::createQr);
        backend.api.put("/PaytmChecksum/transactionStatus", this::transactionStatus);
    }

    // ---- state

    /** A partner's wallet balance, "0" before it has one. */
    static String walletBalance(JsonObject p) {
        return s(p, "wallet_amount").isEmpty() ? "0" : s(p, "wallet_amount");
    }

    // Moves the partner's wallet balance by amount (below 0, a debit) and records it as a wallet entry with the balance
    // before and after it; the caller adds what the entry is for.
    JsonObject walletEntry(JsonObject p, double amount, String reason) {
        double before = Double.parseDouble(walletBalance(p));
        p.addProperty("wallet_amount", String.format("%.2f", before + amount));
        JsonObject entry = new JsonObject();
        entry.addProperty("sort_key", String.valueOf(wallet.size() + 1));
        entry.addProperty("driver_id", s(p, "partner_id"));
        entry.addProperty("payment_reason", reason);
        entry.addProperty("payment_type", amount < 0 ? "Debited" : "Credited");
        entry.addProperty("current_amount", String.format("%.2f", before));
        entry.addProperty("current_amount_new", s(p, "wallet_amount"));
        wallet.add(entry);
        return entry;
    }

    JsonObject booking(String id) {
        for (JsonObject b : bookings) if (!id.isEmpty() && s(b, "booking_id").equals(id)) return b;
        return null;
    }

    private JsonObject withBooking(Map<String, String> q, Function<JsonObject, JsonObject> reply) {
        JsonObject b = booking(p(q, "booking_id"));
        return b == null ? error("10000", "Invalid booking id") : reply.apply(b);
    }

    private JsonObject tariff(JsonObject b) {
        JsonObject t = backend.seeded("tariffs", "tariff_id", s(b, "tariff_id"));
        if (t == null) throw new IllegalStateException("No tariff " + s(b, "tariff_id"));
        return t;
    }

    private static boolean has(JsonObject o, String key) {
        return !s(o, key).isEmpty();
    }

    private static long num(JsonObject o, String key) {
        return has(o, key) ? Math.round(Double.parseDouble(s(o, key))) : 0;
    }

    private static boolean number(String value) {
        return value.matches("\\d+(\\.\\d+)?");
    }

    /** Assigned, started to the pickup or arrived, and not cancelled. */
    static boolean cancellable(JsonObject b) {
        return CANCELLABLE.contains(s(b, "tx_bk_status")) && !s(b, "action_status").equals("3");
    }

    private static boolean asksOpeningKm(JsonObject b) {
        String type = s(b, "booking_type").toLowerCase();
        return !type.contains("cab_p2p") && !type.contains("airport");
    }

    // ---- fares: fare = base fare + kilometres past the included ones + driver bata per day and night, taxed;
    // tolls, parking, permits and other charges are added untaxed; the advance and what was paid online are due no more.

    private long fare(JsonObject b, long km) {
        JsonObject t = tariff(b);
        return num(t, "base_fare") + Math.max(0, km - num(t, "base_km")) * num(t, "per_km")
                + num(b, "no_of_bata_day") * num(t, "day_bata") + num(b, "no_of_bata_night") * num(t, "night_bata");
    }

    long tax(JsonObject b, long fare) {
        return Math.round(fare * num(tariff(b), "tax_percent") / 100.0);
    }

    long commission(JsonObject b, long fare) {
        return Math.round(fare * num(tariff(b), "commission_percent") / 100.0);
    }

    JsonObject price(JsonObject b) {
        long fare = fare(b, num(b, "closing_km") - num(b, "opening_km"));
        long total = fare + tax(b, fare) + num(b, "toll_parking") + num(b, "parking") + num(b, "permit") + num(b, "airport_toll") + num(b, "others");
        long paid = num(b, "paid_online") + num(b, "paid_cash");
        JsonObject r = new JsonObject();
        r.addProperty("booking_id", s(b, "booking_id"));
        r.addProperty("final_cost", String.valueOf(fare));
        r.addProperty("final_cost_with_tax", String.valueOf(total));
        r.addProperty("payment_mode", s(b, "payment_mode"));
        r.addProperty("paid_amount", String.valueOf(paid));
        r.addProperty("due", String.valueOf(Math.max(0, total - num(b, "advance_taken") - paid)));
        r.addProperty("is_invoice_needed", s(b, "is_invoice_needed"));
        return r;
    }

    // The trip's charges so far, as the fare screen shows them.
    private JsonObject particulars(JsonObject b) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"booking_id", "booking_type", "tx_bk_status", "opening_km", "toll_parking", "parking", "permit",
                "airport_toll", "others", "advance_taken", "no_of_bata_day", "no_of_bata_night"}) {
            r.addProperty(key, s(b, key));
        }
        r.addProperty("driver_id", s(b, "driver_id"));
        r.addProperty("bata", String.valueOf(num(b, "no_of_bata_day") * num(tariff(b), "day_bata")));
        long minutes = has(b, "started_at") ? (System.currentTimeMillis() - Long.parseLong(s(b, "started_at"))) / 60000 - num(tariff(b), "base_hours") * 60 : 0;
        r.addProperty("extra_time_hr_min", s(b, "booking_type").contains("cab_pkg") ? Math.max(0, minutes) / 60 + ":" + String.format("%02d", Math.max(0, minutes) % 60) : "");
        return r;
    }

    // A row of the rides list: the booking with the estimate of what the driver gets (base fare, taxed, less commission).
    private JsonObject row(JsonObject b) {
        JsonObject r = b.deepCopy();
        for (String secret : new String[]{"customer_otp", "closing_otp", "tariff_id", "paid_cash", "started_at"}) r.remove(secret);
        long fare = num(tariff(b), "base_fare");
        long cost = fare + tax(b, fare), commission = commission(b, fare);
        boolean cash = s(b, "payment_mode").equalsIgnoreCase("cash");
        r.addProperty("cost", String.valueOf(cost));
        r.addProperty("tax", String.valueOf(tax(b, fare)));
        r.addProperty("cab_driver_cost", String.valueOf(fare));
        r.addProperty("driver_commission", String.valueOf(commission));
        r.addProperty("you_will_get", String.valueOf(fare - commission));
        r.addProperty("driver_to_pay_to_rdly", String.valueOf(cash ? commission : commission - fare));
        return r;
    }

    // ---- endpoints

    private JsonObject getMyRides(Map<String, String> q) {
        JsonObject p = backend.driver(q);
        if (p == null) return expired();
        boolean ongoing = p(q, "future_or_past_ride").equals("1");
        JsonObject r = ok("My rides");
        for (JsonObject b : bookings) {
            boolean open = ONGOING.contains(s(b, "tx_bk_status")) && !s(b, "action_status").equals("3");
            if (s(b, "driver_id").equals(s(p, "partner_id")) && open == ongoing) r.getAsJsonArray("data").add(row(b));
        }
        return r.getAsJsonArray("data").size() > 0 ? r : error("10000", "No rides found");
    }

    // The driver's own booking in the given status, or the reply that refuses the step.
    private JsonObject step(Map<String, String> q, String status, Function<JsonObject, JsonObject> next, String refusal) {
        if (backend.driver(q) == null) return expired();
        JsonObject b = booking(p(q, "booking_id"));
        if (b == null || !s(b, "driver_id").equals(p(q, "driver_id"))) return error("10002", "This ride is not assigned to you.");
        if (!s(b, "tx_bk_status").equals(status) || s(b, "action_status").equals("3")) return error(refusal, "This ride is not in the right state for this step.");
        return next.apply(b);
    }

    private JsonObject startedToLocation(Map<String, String> q) {
        return step(q, "2", b -> {
            b.addProperty("tx_bk_status", "16");
            return ok("Status updated");
        }, "10003");
    }

    private JsonObject reachedLocation(Map<String, String> q) {
        return step(q, "16", b -> {
            double km = distanceKm(Double.parseDouble(s(b, "src_lat")), Double.parseDouble(s(b, "src_lon")),
                    parse(p(q, "latitude")), parse(p(q, "longitude")));
            if (km > Double.parseDouble(s(b, "range"))) {
                return error("10003", String.format("You are %.1f km away from the pick-up location. Please reach it first.", km));
            }
            b.addProperty("tx_bk_status", "17");
            return ok("Arrived at the pick-up location");
        }, "10002");
    }

    private JsonObject verifyCustomerOtp(Map<String, String> q) {
        return step(q, "17", b -> {
            if (!p(q, "otp").equals(s(b, "customer_otp"))) return error("10000", "Invalid OTP. Please ask the customer for the right OTP.");
            if (asksOpeningKm(b) && !number(p(q, "opening_km"))) return error("10000", "Please provide the opening km.");
            if (asksOpeningKm(b)) b.addProperty("opening_km", p(q, "opening_km"));
            b.addProperty("tx_bk_status", "11");
            b.addProperty("started_at", String.valueOf(System.currentTimeMillis()));
            return ok("Your ride has started");
        }, "10000");
    }

    private JsonObject markCompleted(Map<String, String> q) {
        return withBooking(q, b -> {
            if (s(b, "tx_bk_status").equals("15")) return ok("Ride stopped", particulars(b));
            if (!s(b, "tx_bk_status").equals("11")) return error("10000", "This ride is not on trip.");
            if (s(b, "is_closing_otp").equals("1") && !p(q, "otp").equals(s(b, "closing_otp"))) return error("10000", "Invalid closing OTP.");
            b.addProperty("tx_bk_status", "15");
            return ok("Ride stopped", particulars(b));
        });
    }

    private JsonObject stopWithClosingKm(Map<String, String> q) {
        return withBooking(q, b -> {
            if (!s(b, "tx_bk_status").equals("15")) return error("10000", "Please stop the ride first.");
            if (asksOpeningKm(b)) {
                if (!number(p(q, "opening_km")) || !number(p(q, "closing_km"))) return error("10000", "Please provide the opening and closing km as numbers.");
                if (Double.parseDouble(p(q, "closing_km")) < Double.parseDouble(p(q, "opening_km"))) return error("10000", "Closing km should be greater than opening km.");
            }
            for (String key : new String[]{"toll", "parking", "permit", "night_driving_bata", "advance_taken", "others"}) {
                if (!p(q, key).isEmpty() && !number(p(q, key))) return error("10000", "Please provide " + key.replace('_', ' ') + " as a number.");
            }
            if (asksOpeningKm(b)) {
                b.addProperty("opening_km", p(q, "opening_km"));
                b.addProperty("closing_km", p(q, "closing_km"));
            } else {
                if (!has(b, "opening_km")) b.addProperty("opening_km", "0");
                b.addProperty("closing_km", s(b, "opening_km"));
            }
            b.addProperty("toll_parking", p(q, "toll").isEmpty() ? "0" : p(q, "toll"));
            String[][] extras = {{"parking", "parking"}, {"permit", "permit"}, {"night_driving_bata", "no_of_bata_night"}, {"advance_taken", "advance_taken"}, {"others", "others"}};
            for (String[] e : extras) if (!p(q, e[0]).isEmpty()) b.addProperty(e[1], p(q, e[0]));
            return ok("Trip closed", price(b));
        });
    }

    private JsonObject moneyReceived(Map<String, String> q) {
        return withBooking(q, b -> {
            if (s(b, "tx_bk_status").equals("7")) return error("10003", "The payment is already recorded.");
            if (!s(b, "tx_bk_status").equals("15") || !has(b, "closing_km")) return error("10000", "Please close the trip first.");
            JsonObject price = price(b);
            long total = num(price, "final_cost_with_tax"), fare = num(price, "final_cost");
            // A credit ride is paid to the company later; otherwise the driver has collected what was due.
            long collected = s(b, "payment_mode").equalsIgnoreCase("credit") ? 0 : num(price, "due");
            b.addProperty("paid_cash", String.valueOf(num(b, "paid_cash") + collected));
            b.addProperty("tx_bk_status", "7");
            b.addProperty("is_invoice_needed", p(q, "is_invoice_needed"));
            // The driver keeps the cash collected and owes the commission; what the customer paid otherwise is owed to the driver.
            long owes = num(b, "paid_cash") + num(b, "advance_taken") - (total - fare - tax(b, fare)) - (fare - commission(b, fare));
            JsonObject entry = walletEntry(backend.find("partner_id", s(b, "driver_id")), -owes, "Ride payment");
            entry.addProperty("booking_id", s(b, "booking_id"));
            entry.addProperty("tx_bk_request_id", s(b, "tx_bk_request_id"));
            entry.addProperty("booking_datetime", s(b, "booking_datetime"));
            entry.addProperty("payment_mode", s(b, "payment_mode"));
            // The app shows this amount's sign: what the driver owes is a debit, shown as minus.
            entry.addProperty("driver_to_pay_to_rdly", String.valueOf(-owes));
            return ok("Payment received successfully");
        });
    }

    private JsonObject cancelReasons(Map<String, String> q) {
        JsonObject b = booking(p(q, "booking_id"));
        if (b == null || !cancellable(b)) return error("10000", "This ride can no longer be cancelled.");
        JsonObject r = ok("Cancel reasons");
        for (JsonElement reason : backend.seed.getAsJsonArray("cancel_reasons")) r.getAsJsonArray("data").add(reason.deepCopy());
        return r;
    }

    private JsonObject cancelBooking(Map<String, String> q) {
        if (backend.driver(q) == null) return expired();
        JsonObject b = booking(p(q, "booking_id"));
        if (b == null || !s(b, "driver_id").equals(p(q, "driver_id"))) return error("10000", "This ride is not assigned to you.");
        if (!cancellable(b)) return error("10000", "This ride can no longer be cancelled.");
        JsonObject reason = backend.seeded("cancel_reasons", "id", p(q, "cancel_reason").trim());
        if (reason == null) return error("10000", "Please select a reason to cancel the ride.");
        b.addProperty("action_status", "3");
        b.addProperty("action_from", "D");
        b.addProperty("cancel_reason", s(reason, "reason"));
        return ok("Your ride has been cancelled");
    }

    private JsonObject upcomingRide(Map<String, String> q) {
        JsonObject p = backend.driver(q);
        if (p == null) return expired();
        JsonObject data = backend.seed.getAsJsonObject("location_intervals").deepCopy();
        JsonObject upcoming = null, ongoing = null;
        for (JsonObject b : bookings) {
            if (!s(b, "driver_id").equals(s(p, "partner_id")) || s(b, "action_status").equals("3")) continue;
            if (CANCELLABLE.contains(s(b, "tx_bk_status")) && (upcoming == null || s(b, "booking_datetime").compareTo(s(upcoming, "booking_datetime")) < 0)) upcoming = b;
            if (s(b, "tx_bk_status").equals("11") && ongoing == null) ongoing = b;
        }
        data.add("upcoming", summary(upcoming));
        data.add("ongoing", summary(ongoing));
        JsonObject r = ok("Upcoming ride");
        r.add("data", data);
        return r;
    }

    private static JsonObject summary(JsonObject b) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"tx_bk_request_id", "booking_id", "booking_type", "tx_bk_status", "booking_datetime"}) r.addProperty(key, s(b, key));
        return r;
    }

    private JsonObject driverLocation(Map<String, String> q) {
        JsonObject p = backend.driver(q);
        if (p == null) return expired();
        if (!number(p(q, "driver_lat").replace("-", "")) || !number(p(q, "driver_long").replace("-", ""))) return error("10000", "Invalid location");
        p.addProperty("driver_loc_lat", p(q, "driver_lat"));
        p.addProperty("driver_loc_lon", p(q, "driver_long"));
        p.addProperty("driver_loc", p(q, "driver_loc"));
        return ok("Location updated");
    }

    private JsonObject logout(Map<String, String> q) {
        JsonObject p = backend.find("partner_id", p(q, "driver_id"));
        if (!registered(p)) return error("10000", "Invalid driver id");
        p.addProperty("signed_out", "1");
        p.addProperty("partner_current_status", "0");
        return ok("You have been logged out");
    }

    // ---- payment QR: the payment service can't be had; the payload is made from the order and amount, and as
    // nothing can pay it here, every order stays unpaid.

    private JsonObject createQr(Map<String, String> q) {
        if (p(q, "MID").isEmpty() || p(q, "ORDER_ID").isEmpty() || !number(p(q, "TXN_AMOUNT")) || parse(p(q, "TXN_AMOUNT")) <= 0) {
            return error("10000", "Invalid QR request");
        }
        qrOrders.put(p(q, "ORDER_ID"), p(q, "TXN_AMOUNT"));
        JsonObject qr = new JsonObject();
        qr.addProperty("ORDER_ID", p(q, "ORDER_ID"));
        qr.addProperty("TXN_AMOUNT", p(q, "TXN_AMOUNT"));
        qr.addProperty("qrData", "upi://pay?pa=" + s(backend.seed, "qr_payee") + "&am=" + p(q, "TXN_AMOUNT") + "&tr=" + p(q, "ORDER_ID") + "&cu=INR");
        return ok("QR created", qr);
    }

    private JsonObject transactionStatus(Map<String, String> q) {
        if (!qrOrders.containsKey(p(q, "ORDER_ID"))) return error("10000", "Unknown order");
        JsonObject status = new JsonObject();
        status.addProperty("ORDER_ID", p(q, "ORDER_ID"));
        status.addProperty("TXN_AMOUNT", qrOrders.get(p(q, "ORDER_ID")));
        status.addProperty("STATUS", "PENDING");
        return ok("Payment pending", status);
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
