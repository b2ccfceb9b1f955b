/*
 * Vehicles and uploaded objects live only in this process's memory and are lost when the server
 * stops; unlike S3, the object store checks no request signature and keeps no per-object metadata.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.PartnerBackend.error;
import static stubserver.PartnerBackend.expired;
import static stubserver.PartnerBackend.ok;
import static stubserver.PartnerBackend.p;
import static stubserver.PartnerBackend.s;

// Onboarding endpoints (licence, vehicle and attachment, photo, Aadhaar, police verification) and the object store of the
// document photos: path-style S3 PUTs of /<bucket>/<key>, served back at /storage/<key> (the app's S3BUCKET_URL).
// partner_nregister counts the steps done: 2 licence, 3 photo, 8 Aadhaar, 9 police verification.
class Onboarding {

    private final PartnerBackend backend;
    private final String bucket;
    private final List<JsonObject> vehicles = new ArrayList<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private int nextVehicle = 2000, nextAttachment = 3000;

    Onboarding(PartnerBackend backend) {
        this.backend = backend;
        bucket = s(backend.seed, "storage_bucket");
        for (JsonObject partner : backend.partners) {
            for (JsonElement v : partner.has("vehicles") ? partner.getAsJsonArray("vehicles") : new JsonArray()) {
                vehicles.add(v.getAsJsonObject().deepCopy());
                nextVehicle = Math.max(nextVehicle, Integer.parseInt(s(v.getAsJsonObject(), "vehicle_id")));
                String attachment = s(v.getAsJsonObject(), "attachment_seq_id").replaceAll("\\D", "");
                if (!attachment.isEmpty()) nextAttachment = Math.max(nextAttachment, Integer.parseInt(attachment));
            }
        }
        backend.api.put("partner/setdriverdl", this::setDriverDl);
        backend.api.put("partner/getvehicledata", this::getVehicleData);
        backend.api.put("partner/getvehicledescription", q -> {
            JsonObject r = ok("Vehicle types");
            for (JsonElement t : backend.seed.getAsJsonArray("vehicle_types")) r.getAsJsonArray("data").add(t.deepCopy());
            return r;
        });
        backend.api.put("partner/addyourvehicle", this::addYourVehicle);
        backend.api.put("partner/addattachment", this::addAttachment);
        backend.api.put("partner/updatepartnercategory", q -> update(q, "partner_id", 0, "Category updated", "partner_category"));
        backend.api.put("partner/getpartnerpreference", q -> update(q, "partner_id", 3, "Profile picture saved", "partner_category", "profile_image_url"));
        backend.api.put("partner/getaadharimage", q -> !p(q, "aadhar_id").matches("\\d{12}") ? error("10000", "Please provide a valid Aadhaar number")
                : update(q, "partner_id", 8, "Aadhaar details saved", "aadhar_id", "partner_aadhar_url", "partner_aadharback_url"));
        backend.api.put("partner/getpoliceverification", q -> p(q, "police_verification_img_url").isEmpty() ? error("10000", "Please upload the police verification")
                : update(q, "partner_id", 9, "Police verification saved", "police_verification_img_url"));
        backend.server.createContext("/" + bucket + "/", this::object);
        backend.server.createContext("/storage/", this::object);
    }

    // Stores the given fields on the partner named by idKey and advances partner_nregister to at least step.
    private JsonObject update(Map<String, String> q, String idKey, int step, String message, String... keys) {
        JsonObject partner = backend.find("partner_id", p(q, idKey));
        if (!PartnerBackend.registered(partner)) return expired();
        for (String key : keys) partner.addProperty(key, p(q, key));
        int done = s(partner, "partner_nregister").matches("\\d+") ? Integer.parseInt(s(partner, "partner_nregister")) : 0;
        partner.addProperty("partner_nregister", String.valueOf(Math.max(done, step)));
        return ok(message);
    }

    private JsonObject setDriverDl(Map<String, String> q) {
        if (p(q, "dl_no").trim().isEmpty()) return error("10000", "Please provide driving license number");
        q.put("dl_expiry_date", Profile.date(p(q, "dl_expiry_date")));
        JsonObject r = update(q, "driver_id", 2, "Driving license saved", "dl_no", "dl_back_url", "dl_expiry_date");
        JsonObject partner = backend.find("partner_id", p(q, "driver_id"));
        if (partner != null && r.get("code").getAsString().equals("10001")) {
            partner.addProperty("dl_image_url", p(q, "dl_front_url"));
            partner.addProperty("valid_till", p(q, "dl_expiry_date"));
        }
        return r;
    }

    // vehicle_data 6: the vehicle types, 5: the fuel types; data[0] is the list of names.
    private JsonObject getVehicleData(Map<String, String> q) {
        JsonArray names = new JsonArray();
        if (p(q, "vehicle_data").equals("6")) {
            for (JsonElement t : backend.seed.getAsJsonArray("vehicle_types")) names.add(s(t.getAsJsonObject(), "vehicle_type"));
        } else if (p(q, "vehicle_data").equals("5")) {
            names = backend.seed.getAsJsonArray("fuel_types").deepCopy();
        } else {
            return error("10000", "Unknown vehicle data");
        }
        JsonObject r = ok("Vehicle data");
        r.getAsJsonArray("data").add(names);
        return r;
    }

    private JsonObject vehicle(String key, String value) {
        for (JsonObject v : vehicles) if (!value.isEmpty() && s(v, key).replace(" ", "").equalsIgnoreCase(value.replace(" ", ""))) return v;
        return null;
    }

    // A known registration answers 10002 with the vehicle; without a city nothing is created.
    private JsonObject addYourVehicle(Map<String, String> q) {
        JsonObject existing = vehicle("vehicle_reg_no", p(q, "vehicle_reg_no"));
        if (existing != null) {
            JsonObject r = error("10002", "Vehicle already exists");
            r.getAsJsonArray("data").add(existing.deepCopy());
            return r;
        }
        if (p(q, "vehicle_reg_no").trim().length() < 4) return error("10000", "Please provide the registration number");
        if (backend.city(p(q, "biz_city_id")) == null) return error("10000", "Please provide the City Id.");
        if (!PartnerBackend.registered(backend.find("partner_id", p(q, "driver_id")))) return error("10000", "Invalid driver id");
        JsonObject v = new JsonObject();
        v.addProperty("vehicle_id", String.valueOf(++nextVehicle));
        v.addProperty("vehicle_seq_id", "VEH" + nextVehicle);
        for (String key : new String[]{"vehicle_reg_no", "vehicle_model", "vehicle_company_name", "vehicle_body_type", "vehicle_fuel_type",
                "vehicle_reg_date", "vehicle_capacity", "vehicle_color", "owner_id", "rc_image_url", "biz_city_id"}) {
            v.addProperty(key, p(q, key).trim());
        }
        vehicles.add(v);
        return ok("Vehicle added", v.deepCopy());
    }

    // Attaches the driver to the vehicle: the vehicle becomes the driver's default one, with the attachment's ids.
    private JsonObject addAttachment(Map<String, String> q) {
        JsonObject partner = backend.find("partner_id", p(q, "driver_id"));
        JsonObject v = vehicle("vehicle_id", p(q, "vehicle_id"));
        if (!PartnerBackend.registered(partner) || v == null) return error("10000", "Invalid driver or vehicle");
        if (!partner.has("vehicles")) partner.add("vehicles", new JsonArray());
        for (JsonElement mine : partner.getAsJsonArray("vehicles")) {
            if (s(mine.getAsJsonObject(), "vehicle_id").equals(s(v, "vehicle_id"))) return error("10000", "Attachment already exists.");
        }
        JsonObject attached = v.deepCopy();
        attached.addProperty("attachment_seq_id", "ATT" + ++nextAttachment);
        attached.addProperty("comm_partner_id", p(q, "comm_partner_id"));
        attached.addProperty("commission_partner_seq_id", p(q, "comm_partner_seq_id"));
        attached.addProperty("is_verified", p(q, "is_verified"));
        partner.getAsJsonArray("vehicles").add(attached);
        partner.addProperty("default_vehicle_id", s(v, "vehicle_id"));
        JsonObject r = new JsonObject();
        r.addProperty("attachment_seq_id", s(attached, "attachment_seq_id"));
        return ok("Attachment created", r);
    }

    // PUT /<bucket>/<key> stores the bytes (an aws-chunked body decoded) and answers the MD5 ETag the S3 client checks;
    // GET /storage/<key> or /<bucket>/<key> serves them back.
    private void object(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String key = path.substring(path.indexOf('/', 1) + 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        // Only a PUT under the bucket path writes. Any other method or path, DELETE included,
        // falls through to a read, unlike S3, where DELETE removes the object.
        if (ex.getRequestMethod().equals("PUT") && path.startsWith("/" + bucket + "/")) {
            String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
            if (sha != null && sha.startsWith("STREAMING-")) body = dechunk(body);
            synchronized (backend) {
                objects.put(key, body);
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            body = new byte[0];
        } else {
            synchronized (backend) {
                body = objects.get(key);
            }
            if (body == null) {
                // A missing key answers 404 with an empty body, while S3 sends an XML NoSuchKey
                // error document.
                status = 404;
                body = new byte[0];
            }
            // Every read is labelled image/jpeg whatever was uploaded, while S3 returns the
            // Content-Type given with the PUT.
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // aws-chunked: "<hex size>;chunk-signature=...\r\n<bytes>\r\n" repeated, ending with a chunk of size 0.
    private static byte[] dechunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (in[eol] != '\r') eol++;
            // Only the hex size before the first ';' is used and the chunk signature is never
            // checked, whereas S3 rejects a chunk whose signature does not match.
            int size = Integer.parseInt(new String(in, i, eol - i, StandardCharsets.US_ASCII).split(";")[0], 16);
            if (size == 0) break;
            out.write(in, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
