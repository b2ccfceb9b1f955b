package stubserver;

import static stubserver.PartnerBackend.error;
import static stubserver.PartnerBackend.expired;
import static stubserver.PartnerBackend.ok;
import static stubserver.PartnerBackend.p;
import static stubserver.PartnerBackend.registered;
import static stubserver.PartnerBackend.s;
import static stubserver.PartnerBackend.signedIn;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

// Money: the partner's wallet and what moves it. The balance is the partner's "wallet_amount"; the transactions are
// the wallet entries that Rides keeps (ride payments) and the payout requests made here, which take the amount from
// the balance and stay pending. A top-up gets a UPI payment reference and stays unpaid, as no payment can reach this
// stand-in. Also the static pages and the referral check of a customer's mobile number.
// Seeded from "wallet_entries", "wallet_min_due", "static_pages" and "users" in seed.json.
class Money {

    private static final String AMOUNT = "\\d+(\\.\\d{1,2})?";

    private final PartnerBackend backend;
    /** The pending payout request of each partner, by partner id. */
    private final Map<String, JsonObject> requests = new HashMap<>();
    /** UPI top-up references by refId: the partner, amount and merchantTranId. Nothing ever pays them. */
    private final Map<String, JsonObject> topUps = new HashMap<>();

    Money(PartnerBackend backend) {
        this.backend = backend;
        for (JsonElement e : backend.seed.getAsJsonArray("wallet_entries")) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            entry.addProperty("sort_key", String.valueOf(backend.rides.wallet.size() + 1));
            backend.rides.wallet.add(entry);
        }
        backend.api.put("partner/getattachmentbalancewithdata", this::balance);
        backend.api.put("partner/getattachmenttransactions", this::transactions);
        backend.api.put("partner/requestmoney", this::requestMoney);
        backend.api.put("pgcallback/iciciqrapi", this::paymentReference);
        backend.api.put("support/getstaticpage", this::staticPage);
        backend.api.put("partner/checkuser", this::checkUser);
    }

    // ---- endpoints

    // The balance, and the partner's paid rides: their count, what the partner earned after commission, the commission and the tax.
    private JsonObject balance(Map<String, String> q) {
        JsonObject p = backend.driver(q);
        if (p == null) return expired();
        long count = 0, earnings = 0, commission = 0, tax = 0;
        for (JsonObject b : backend.rides.bookings) {
            if (!s(b, "driver_id").equals(s(p, "partner_id")) || !s(b, "tx_bk_status").equals("7")) continue;
            long fare = Long.parseLong(s(backend.rides.price(b), "final_cost")), cut = backend.rides.commission(b, fare);
            count++;
            commission += cut;
            earnings += fare - cut;
            tax += backend.rides.tax(b, fare);
        }
        JsonObject request = requests.get(s(p, "partner_id"));
        String minDue = s(backend.seed, "wallet_min_due");
        JsonObject d = new JsonObject();
        d.addProperty("current_amount", Rides.walletBalance(p));
        d.addProperty("booking_count", String.valueOf(count));
        d.addProperty("total_earnings", String.valueOf(earnings));
        d.addProperty("commission", String.valueOf(commission));
        d.addProperty("gst", String.valueOf(tax));
        d.addProperty("partner_min_due", minDue);
        d.addProperty("partner_min_due_chk", Double.parseDouble(Rides.walletBalance(p)) < Double.parseDouble(minDue) ? "1" : "0");
        d.addProperty("requested_money", request == null ? "" : s(request, "requested_money"));
        d.addProperty("requested_status", request == null ? "0" : "1");
        d.addProperty("requested_money_msg", request == null ? "" : "Your request of ₹" + s(request, "requested_money") + " is being processed.");
        d.addProperty("request_money_max", s(backend.record(p), "request_money_max"));
        return ok("Wallet details", d);
    }

    // The transactions ask by partner_seq_id; each row carries the balance now as its current amount, which the screens
    // show as the wallet balance, beside the running balance after it (current_amount_new).
    private JsonObject transactions(Map<String, String> q) {
        JsonObject p = backend.find("partner_seq_id", p(q, "driver_id"));
        if (!signedIn(p)) return expired();
        JsonObject r = ok("Wallet transactions");
        for (JsonObject entry : backend.rides.wallet) {
            if (!s(entry, "driver_id").equals(s(p, "partner_id"))) continue;
            JsonObject row = entry.deepCopy();
            row.addProperty("current_amount", Rides.walletBalance(p));
            r.getAsJsonArray("data").add(row);
        }
        return r.getAsJsonArray("data").size() > 0 ? r : error("10000", "No transactions found");
    }

    private JsonObject requestMoney(Map<String, String> q) {
        JsonObject p = backend.driver(q);
        if (p == null) return expired();
        String asked = p(q, "requested_money").trim();
        if (!asked.matches(AMOUNT) || Double.parseDouble(asked) <= 0) return error("10000", "Please enter a valid amount.");
        if (requests.containsKey(s(p, "partner_id"))) return error("10000", "Your earlier request is still being processed.");
        double amount = Double.parseDouble(asked), before = Double.parseDouble(Rides.walletBalance(p));
        String max = s(backend.record(p), "request_money_max");
        if (amount > Double.parseDouble(max)) return error("10000", "You can request at most ₹" + max + ".");
        if (amount > before) return error("10000", "Your wallet balance is not enough for this request.");
        JsonObject entry = backend.rides.walletEntry(p, -amount, "Money requested");
        entry.addProperty("booking_datetime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        entry.addProperty("payment_mode", "Bank");
        entry.addProperty("driver_to_pay_to_rdly", "-" + asked);
        entry.addProperty("requested_money", asked);
        requests.put(s(p, "partner_id"), entry);
        return ok("Your request of ₹" + asked + " has been received. It will reach your bank account in 2 to 3 working days.");
    }

    // The reference of a UPI top-up; merchantTranId is the partner id, "RA" and a time. The reply's data holds the
    // reference as a JSON string, code "1001".
    private JsonObject paymentReference(Map<String, String> q) {
        String amount = p(q, "amount"), tran = p(q, "merchantTranId");
        if (!amount.matches(AMOUNT) || Double.parseDouble(amount) <= 0) return error("10000", "Invalid amount");
        if (p(q, "merchantId").isEmpty() || p(q, "terminalId").isEmpty()) return error("10000", "Invalid merchant");
        JsonObject p = tran.indexOf("RA") > 0 ? backend.find("partner_id", tran.substring(0, tran.indexOf("RA"))) : null;
        if (!registered(p)) return error("10000", "Invalid merchantTranId");
        for (JsonObject t : topUps.values()) if (s(t, "merchantTranId").equals(tran)) return error("10000", "Duplicate merchantTranId");
        String refId = "UPI" + (700001 + topUps.size());
        JsonObject topUp = new JsonObject();
        topUp.addProperty("partner_id", s(p, "partner_id"));
        topUp.addProperty("amount", amount);
        topUp.addProperty("merchantTranId", tran);
        topUp.addProperty("billNumber", p(q, "billNumber"));
        topUps.put(refId, topUp);
        JsonObject ref = new JsonObject();
        ref.addProperty("refId", refId);
        ref.addProperty("merchantTranId", tran);
        ref.addProperty("amount", amount);
        JsonObject r = error("1001", "Payment reference created");
        r.getAsJsonArray("data").add(ref.toString());
        return r;
    }

    private JsonObject staticPage(Map<String, String> q) {
        JsonObject pages = backend.seed.getAsJsonObject("static_pages");
        if (!pages.has(p(q, "page_key"))) return error("10000", "Page not found");
        JsonObject page = pages.getAsJsonObject(p(q, "page_key")).deepCopy();
        page.addProperty("page_key", p(q, "page_key"));
        return ok(s(page, "title"), page);
    }

    // Whether a mobile number belongs to a registered user, with the user's bookings.
    private JsonObject checkUser(Map<String, String> q) {
        if (!registered(backend.find("partner_mobile", p(q, "partner_mobile")))) return error("10000", "Invalid partner");
        String mobile = p(q, "mobile_number");
        if (!mobile.matches("[6-9]\\d{9}")) return error("10000", "Please enter a valid 10 digit mobile number.");
        JsonObject found = backend.seeded("users", "mobile_number", mobile);
        if (found == null) return error("10000", mobile + " is not a registered user yet.");
        JsonObject user = found.deepCopy();
        JsonArray bookings = new JsonArray();
        for (JsonObject b : backend.rides.bookings) {
            if (!s(b, "mobile_number").equals(mobile)) continue;
            JsonObject booking = new JsonObject();
            String[][] keys = {{"tx_bk_request_id", "tx_bk_request_id"}, {"booking_type", "booking_type"}, {"pool_start_time", "booking_datetime"},
                    {"src_location", "src_loc"}, {"dest_location", "dest_loc"}, {"cu_model", "tx_model"}, {"user_name", "user_name"},
                    {"mobile_number", "mobile_number"}, {"comments", "comments"}};
            for (String[] k : keys) booking.addProperty(k[0], s(b, k[1]));
            booking.addProperty("user_type", s(user, "user_type"));
            booking.addProperty("cost", s(b, "closing_km").isEmpty() ? "" : s(backend.rides.price(b), "final_cost_with_tax"));
            bookings.add(booking);
        }
        user.add("bookings", bookings);
        String name = s(user, "first_name") + " " + s(user, "last_name");
        return ok(name + " is already a registered user with " + bookings.size() + (bookings.size() == 1 ? " booking." : " bookings."), user);
    }
}
