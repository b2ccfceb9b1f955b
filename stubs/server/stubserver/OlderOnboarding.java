package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.PartnerBackend.error;
import static stubserver.PartnerBackend.ok;
import static stubserver.PartnerBackend.p;

// Endpoints of the older onboarding chain: licence details, licence photos, current and permanent address. Each stores
// on the partner the fields that it is sent.
class OlderOnboarding {

    private final PartnerBackend backend;

    OlderOnboarding(PartnerBackend backend) {
        this.backend = backend;
        backend.api.put("partner/getpartnerdldetalis", q -> p(q, "dl_no").trim().isEmpty() ? error("10000", "Please provide driving license number")
                : store(q, "Driving license details saved", "dl_no", "valid_till", "dl_address"));
        backend.api.put("partner/getdlimage", q -> p(q, "dl_image_url").isEmpty() || p(q, "dl_back_url").isEmpty() ? error("10000", "Please upload both sides")
                : store(q, "Driving license photos saved", "dl_image_url", "dl_back_url"));
        backend.api.put("partner/getlocaladdress", q -> store(q, "Address saved", "partner_address", "partner_city", "aadhar_id", "partner_state", "partner_pincode"));
        backend.api.put("partner/getpermanentaddress", q -> store(q, "Permanent address saved",
                "partner_permanent_address", "partner_permanent_city", "partner_permanent_state", "partner_permanent_pincode"));
    }

    // Stores the given fields that are sent, trimmed, on the partner named by partner_id.
    private JsonObject store(Map<String, String> q, String message, String... keys) {
        JsonObject partner = backend.find("partner_id", p(q, "partner_id"));
        if (!PartnerBackend.registered(partner)) return error("10000", "Invalid partner id");
        for (String key : keys) if (!p(q, key).trim().isEmpty()) partner.addProperty(key, p(q, key).trim());
        return ok(message);
    }
}
