/*
 * Adds handlers to the backend's api map. Each handler reads request parameters, changes the
 * in-memory partner objects or reads the seed data, and answers with the ok, error or expired
 * replies built by PartnerBackend.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import static stubserver.PartnerBackend.error;
import static stubserver.PartnerBackend.expired;
import static stubserver.PartnerBackend.ok;
import static stubserver.PartnerBackend.p;
import static stubserver.PartnerBackend.registered;
import static stubserver.PartnerBackend.s;

// Profile endpoints (photo, home address, language, PAN, account deletion), the commission partner, RC owner and vehicle
// documents of the default vehicle, and the place search and geocoding that the address picker asks Google's web
// services for, answered from the seeded places. What they store, getpartnerprofile answers.
class Profile {

    private final PartnerBackend backend;

    Profile(PartnerBackend backend) {
        this.backend = backend;
        backend.api.put("partner/setdriverprofile", q -> store(q, "Profile picture saved", "profile_image_url", p(q, "profile_url")));
        backend.api.put("partner/setdriverhomeaddress", q -> p(q, "driver_address").trim().isEmpty() ? error("10000", "Please provide the address")
                : store(q, "Home address saved", "partner_address", p(q, "driver_address").trim(), "driver_loc_lat", p(q, "latitude"), "driver_loc_lon", p(q, "longitude")));
        backend.api.put("partner/setdriverpan", q -> !p(q, "pan_id").matches("[A-Z]{5}[0-9]{4}[A-Z]") ? error("10000", "Please provide a valid PAN number")
                : store(q, "PAN details saved", "pan_id", p(q, "pan_id"), "pan_front_url", p(q, "pan_front_url")));
        backend.api.put("partner/getactivelanguages", this::activeLanguages);
        backend.api.put("partner/setdriverlanguage", this::setLanguage);
        backend.api.put("partner/deactivepartner", q -> {
            JsonObject partner = backend.find("partner_id", p(q, "partner_id"));
            if (!registered(partner)) return error("10000", "Invalid partner id");
            backend.partners.remove(partner);
            return error("491", "Your account has been deleted");
        });
        backend.api.put("partner/addcommpartner", this::commissionPartner);
        backend.api.put("partner/rcownerdetails", this::rcOwner);
        backend.api.put("partner/insertRcimage", this::rcImage);
        backend.api.put("taxiride/setvehicledocuments", this::vehicleDocuments);
        // Unlike Google's Place Autocomplete, which needs an API key, this handler reads no key at
        // all. It answers only from the seeded places, and each prediction carries just a
        // description, with no place_id or structured_formatting.
        backend.api.put("/maps/api/place/autocomplete/json", this::autocomplete);
        backend.api.put("/maps/api/geocode/json", this::geocode);
    }

    // Stores the given key, value pairs on the partner named by driver_id.
    private JsonObject store(Map<String, String> q, String message, String... pairs) {
        JsonObject partner = backend.find("partner_id", p(q, "driver_id"));
        if (!registered(partner)) return expired();
        for (int i = 0; i < pairs.length; i += 2) partner.addProperty(pairs[i], pairs[i + 1]);
        return ok(message);
    }

    // A date as the screens show it (31-May-2031) is kept as yyyy-MM-dd, as the profile answers dates; others stay as sent.
    static String date(String shown) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(in.parse(shown.trim()));
        } catch (ParseException e) {
            return shown.trim();
        }
    }

    // ---- language

    private JsonObject activeLanguages(Map<String, String> q) {
        if (!registered(backend.find("partner_id", p(q, "driver_id")))) return expired();
        JsonObject r = ok("Active languages");
        for (JsonElement l : backend.seed.getAsJsonArray("languages")) {
            JsonObject language = l.getAsJsonObject().deepCopy();
            if (!s(language, "active").equals("1")) continue;
            language.remove("active");
            r.getAsJsonArray("data").add(language);
        }
        return r;
    }

    private JsonObject setLanguage(Map<String, String> q) {
        JsonObject language = backend.seeded("languages", "language_id", p(q, "language_id"));
        if (language == null || !s(language, "active").equals("1")) return error("10000", "Please select a valid language");
        return store(q, "Language updated", "language_code", s(language, "language_code"), "language_name", s(language, "language_name"));
    }

    // ---- commission partner and RC owner

    // The fields of a partner that the commission partner and RC owner screens read.
    private static JsonObject partnerFields(JsonObject partner) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"partner_id", "partner_seq_id", "partner_mobile", "partner_fname", "partner_lname", "partner_category",
                "biz_city_id", "bhim_upi_id", "bank_name", "bank_account_no", "bank_ifsc_code", "branch_address"}) {
            r.addProperty(key, s(partner, key));
        }
        return r;
    }

    private JsonObject newPartner(Map<String, String> q, String category) {
        String id = String.valueOf(++backend.nextId);
        JsonObject partner = new JsonObject();
        partner.addProperty("partner_id", id);
        partner.addProperty("partner_seq_id", s(backend.seed, "seq_prefix") + id);
        partner.addProperty("partner_mobile", p(q, "partner_mobile"));
        partner.addProperty("biz_city_id", p(q, "biz_city_id"));
        partner.addProperty("partner_category", category);
        backend.partners.add(partner);
        return partner;
    }

    // With no first name it looks a partner up, by partner_id or else by mobile; with one it saves the commission partner
    // (the partner named, the one with the mobile, or a new one) and its bank details.
    private JsonObject commissionPartner(Map<String, String> q) {
        String mobile = p(q, "partner_mobile").trim();
        JsonObject partner = p(q, "partner_id").isEmpty() ? backend.find("partner_mobile", mobile) : backend.find("partner_id", p(q, "partner_id"));
        if (p(q, "partner_fname").trim().isEmpty()) {
            return partner == null ? error("10000", "Partner not found") : ok("Partner details", partnerFields(partner));
        }
        if (!mobile.matches("\\d{10}")) return error("10000", "Please provide a valid mobile number");
        if (partner == null) {
            if (backend.city(p(q, "biz_city_id")) == null) return error("10000", "Please Provide the City Id.");
            partner = newPartner(q, p(q, "partner_category").isEmpty() ? "11" : p(q, "partner_category"));
        }
        for (String key : new String[]{"partner_fname", "partner_lname", "bank_name", "bank_account_no", "bank_account_holder_name",
                "bank_account_holder_mobile", "bank_ifsc_code", "branch_address", "bhim_upi_id"}) {
            partner.addProperty(key, p(q, key).trim());
        }
        return ok("Commission partner saved", partnerFields(partner));
    }

    // Finds the owner by partner_id or mobile; an unknown mobile with a name and city becomes a new partner, answered with
    // its bare id under "Created Successfully".
    private JsonObject rcOwner(Map<String, String> q) {
        String mobile = p(q, "partner_mobile").trim();
        JsonObject owner = p(q, "partner_id").isEmpty() ? backend.find("partner_mobile", mobile) : backend.find("partner_id", p(q, "partner_id"));
        if (owner != null) return ok("Owner details", partnerFields(owner));
        if (!mobile.matches("\\d{10}")) return error("10000", "Please provide a valid mobile number");
        if (backend.city(p(q, "biz_city_id")) == null) return error("10000", "Please Provide the City Id.");
        if (p(q, "partner_fname").trim().isEmpty()) return error("10000", "Please provide the owner name");
        owner = newPartner(q, "12");
        owner.addProperty("partner_fname", p(q, "partner_fname").trim());
        owner.addProperty("partner_lname", p(q, "partner_lname").trim());
        JsonObject r = ok("Created Successfully");
        r.getAsJsonArray("data").add(s(owner, "partner_id"));
        return r;
    }

    // The vehicle with vehicle_id as each partner attached to it holds it (the profile answers these copies).
    private JsonArray attached(String vehicleId) {
        JsonArray copies = new JsonArray();
        for (JsonObject partner : backend.partners) {
            for (JsonElement v : partner.has("vehicles") ? partner.getAsJsonArray("vehicles") : new JsonArray()) {
                if (!vehicleId.isEmpty() && s(v.getAsJsonObject(), "vehicle_id").equals(vehicleId)) copies.add(v);
            }
        }
        return copies;
    }

    private JsonObject rcImage(Map<String, String> q) {
        JsonObject owner = backend.find("partner_id", p(q, "owner_id"));
        JsonArray vehicles = attached(p(q, "vehicle_id"));
        if (!registered(backend.find("partner_id", p(q, "driver_id"))) || vehicles.isEmpty() || owner == null) return error("10000", "Invalid vehicle or owner");
        for (JsonElement v : vehicles) {
            JsonObject vehicle = v.getAsJsonObject();
            vehicle.addProperty("rc_image_url", p(q, "rc_image_url"));
            vehicle.addProperty("owner_id", s(owner, "partner_id"));
            vehicle.addProperty("owner_fname", s(owner, "partner_fname"));
            vehicle.addProperty("owner_lname", s(owner, "partner_lname"));
            vehicle.addProperty("owner_mobile", s(owner, "partner_mobile"));
        }
        return ok("RC details saved");
    }

    // Success is 1501 and failure 1502, as the documents screen reads them.
    private JsonObject vehicleDocuments(Map<String, String> q) {
        JsonArray vehicles = attached(p(q, "vehicle_id"));
        if (vehicles.isEmpty()) return error("1502", "Vehicle not found");
        for (JsonElement v : vehicles) {
            for (String key : new String[]{"insurance_no", "insurance_image_url", "emmission_no", "emmission_image_url", "permit_no", "permit_image_url"}) {
                v.getAsJsonObject().addProperty(key, p(q, key).trim());
            }
            for (String key : new String[]{"insurance_expiry_date", "emmission_expiry_date", "road_tax_period_to", "permit_expiry_date"}) {
                v.getAsJsonObject().addProperty(key, date(p(q, key)));
            }
        }
        return error("1501", "Vehicle documents saved");
    }

    // ---- places

    private static JsonObject place(JsonObject seeded) {
        JsonObject location = new JsonObject();
        location.add("lat", seeded.get("lat"));
        location.add("lng", seeded.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject r = new JsonObject();
        r.addProperty("formatted_address", s(seeded, "description"));
        r.add("geometry", geometry);
        return r;
    }

    private static JsonObject answer(String listKey, JsonArray list) {
        JsonObject r = new JsonObject();
        // Only OK and ZERO_RESULTS are ever set here, while Google's web services can also answer
        // statuses such as REQUEST_DENIED or OVER_QUERY_LIMIT.
        r.addProperty("status", list.isEmpty() ? "ZERO_RESULTS" : "OK");
        r.add(listKey, list);
        return r;
    }

    // The seeded places whose description holds every word of the input.
    private JsonObject autocomplete(Map<String, String> q) {
        JsonArray predictions = new JsonArray();
        String[] words = p(q, "input").toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        for (JsonElement e : backend.seed.getAsJsonArray("places")) {
            String description = s(e.getAsJsonObject(), "description");
            boolean all = !p(q, "input").trim().isEmpty();
            for (String word : words) all &= description.toLowerCase(Locale.ROOT).contains(word);
            if (!all) continue;
            JsonObject prediction = new JsonObject();
            prediction.addProperty("description", description);
            predictions.add(prediction);
        }
        return answer("predictions", predictions);
    }

    // The seeded place described by the address, or else the first whose description holds it.
    private JsonObject geocode(Map<String, String> q) {
        String address = p(q, "address").trim().toLowerCase(Locale.ROOT);
        JsonObject found = null;
        for (JsonElement e : backend.seed.getAsJsonArray("places")) {
            String description = s(e.getAsJsonObject(), "description").toLowerCase(Locale.ROOT);
            if (!address.isEmpty() && (description.equals(address) || found == null && description.contains(address))) found = e.getAsJsonObject();
        }
        JsonArray results = new JsonArray();
        if (found != null) results.add(place(found));
        return answer("results", results);
    }
}
