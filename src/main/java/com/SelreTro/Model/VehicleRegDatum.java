/*
 * Holds one vehicle's registration, ownership, tax, insurance, permit, document-image and
 * booking-availability details as a flat record of 47 String fields, each public and each paired
 * with a plain getter and setter. No method validates, converts or derives anything: a value goes
 * in through a setter or by direct field assignment and comes back unchanged through its getter.
 * Every field starts as null and none is required, so callers must treat any field as possibly
 * absent.
 */
package com.SelreTro.Model;

/**
 * The accessors keep the underscored field names, so JavaBeans-style introspection turns
 * getVehicle_id and setVehicle_id into a property named vehicle_id, the same text as the field;
 * renaming a field or its accessor pair on its own breaks that match.
 */
public class VehicleRegDatum {
    /**
     * Identifiers are held as text rather than numbers, so a value such as "0042" keeps its
     * leading zeros and no range check applies; compare two ids with equals, not ==.
     */
    public String vehicle_id;
    public String vehicle_seq_id;
    public String driver_id;
    public String owner_id;
    public String vendor_id;
    /**
     * The registration number is stored exactly as given, with no normalising of case or spacing,
     * so "ab 12" and "AB12" remain different values.
     */
    public String vehicle_reg_no;
    /**
     * Every date and datetime field in this class is a String with no format enforced here; expiry
     * or ordering checks need the caller to parse them, and comparing raw strings only sorts
     * correctly when every writer uses the same zero-padded year-first layout such as yyyy-MM-dd.
     */
    public String vehicle_reg_date;
    public String vehicle_company_name;
    public String vehicle_model;
    public String model_year;
    public String vehicle_fuel_type;
    /**
     * The rating is text, so any numeric use must parse it and cope with null or non-numeric
     * content.
     */
    public String vehicle_rating;
    /**
     * comments and the later comment are separate fields with separate accessors; writing one
     * never changes the other.
     */
    public String comments;
    public String vehicle_body_type;
    /**
     * reg_or_fc_upto, tax_upto and the road-tax pair are independent strings; nothing here checks
     * that road_tax_period_from comes before road_tax_period_to.
     */
    public String reg_or_fc_upto;
    public String tax_upto;
    public String road_tax_period_from;
    public String road_tax_period_to;
    public String vehicle_color;
    public String vehicle_capacity;
    /**
     * Each document keeps its own expiry field (permit here, then rc_expiry_date,
     * emmission_expiry_date and the expiry_date beside the insurance fields), and no method links
     * an image URL or number to its expiry, so one may be set while the other stays null.
     */
    public String permit_expiry_date;
    public String insurance_company_name;
    public String policy_no;
    public String name_of_insured;
    /**
     * effective_date and expiry_date follow the insurance fields but carry no prefix; nothing in
     * the class ties them to one particular document.
     */
    public String effective_date;
    public String expiry_date;
    public String vehicle_status;
    /**
     * The reserved_for_* fields, including reserved_for_outstation_oneway at the end, are flags
     * held as strings, so which spellings count as on or off is decided by whoever writes them,
     * not by this class.
     */
    public String reserved_for_general;
    public String reserved_for_airport;
    public String reserved_for_package;
    public String reserved_for_p2p;
    public String reserved_for_outstation;
    /**
     * Image fields hold URL text only; no method loads, checks or builds the link.
     */
    public String rc_image_url;
    public String rc_expiry_date;
    public String emmission_no;
    public String emmission_image_url;
    public String emmission_expiry_date;
    public String insurance_image_url;
    public String permit_no;
    public String permit_image_url;
    /**
     * created_datetime and updated_datetime are never stamped automatically; a setter call or
     * direct assignment is the only way they change, so an update path must set updated_datetime
     * itself.
     */
    public String created_datetime;
    public String updated_datetime;
    /**
     * is_verified is a String, so a test written as "1".equals(getIs_verified()) is null-safe
     * where getIs_verified().equals("1") would throw while the field is unset.
     */
    public String is_verified;
    /**
     * reason is independent of is_verified; nothing clears it when the verification value changes.
     */
    public String reason;
    public String comment;
    public String biz_city_id;
    public String reserved_for_outstation_oneway;


    /**
     * Getters return the stored reference; since String is immutable, a caller cannot alter the
     * record through the returned value, only through a setter or the public field.
     */
    public String getVehicle_id() {
        return vehicle_id;
    }

    /**
     * Setters accept null and overwrite without checks, so setVehicle_id(null) clears the id;
     * assigning the public field directly has exactly the same effect.
     */
    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVehicle_seq_id() {
        return vehicle_seq_id;
    }

    public void setVehicle_seq_id(String vehicle_seq_id) {
        this.vehicle_seq_id = vehicle_seq_id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getVehicle_reg_no() {
        return vehicle_reg_no;
    }

    public void setVehicle_reg_no(String vehicle_reg_no) {
        this.vehicle_reg_no = vehicle_reg_no;
    }

    public String getVehicle_reg_date() {
        return vehicle_reg_date;
    }

    public void setVehicle_reg_date(String vehicle_reg_date) {
        this.vehicle_reg_date = vehicle_reg_date;
    }

    public String getVehicle_company_name() {
        return vehicle_company_name;
    }

    public void setVehicle_company_name(String vehicle_company_name) {
        this.vehicle_company_name = vehicle_company_name;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    public String getModel_year() {
        return model_year;
    }

    public void setModel_year(String model_year) {
        this.model_year = model_year;
    }

    public String getVehicle_fuel_type() {
        return vehicle_fuel_type;
    }

    public void setVehicle_fuel_type(String vehicle_fuel_type) {
        this.vehicle_fuel_type = vehicle_fuel_type;
    }

    public String getVehicle_rating() {
        return vehicle_rating;
    }

    public void setVehicle_rating(String vehicle_rating) {
        this.vehicle_rating = vehicle_rating;
    }

    /**
     * Reads the plural comments field; getComment near the end reads the singular one.
     */
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getVehicle_body_type() {
        return vehicle_body_type;
    }

    public void setVehicle_body_type(String vehicle_body_type) {
        this.vehicle_body_type = vehicle_body_type;
    }

    public String getReg_or_fc_upto() {
        return reg_or_fc_upto;
    }

    public void setReg_or_fc_upto(String reg_or_fc_upto) {
        this.reg_or_fc_upto = reg_or_fc_upto;
    }

    public String getTax_upto() {
        return tax_upto;
    }

    public void setTax_upto(String tax_upto) {
        this.tax_upto = tax_upto;
    }

    public String getRoad_tax_period_from() {
        return road_tax_period_from;
    }

    public void setRoad_tax_period_from(String road_tax_period_from) {
        this.road_tax_period_from = road_tax_period_from;
    }

    public String getRoad_tax_period_to() {
        return road_tax_period_to;
    }

    public void setRoad_tax_period_to(String road_tax_period_to) {
        this.road_tax_period_to = road_tax_period_to;
    }

    public String getVehicle_color() {
        return vehicle_color;
    }

    public void setVehicle_color(String vehicle_color) {
        this.vehicle_color = vehicle_color;
    }

    public String getVehicle_capacity() {
        return vehicle_capacity;
    }

    public void setVehicle_capacity(String vehicle_capacity) {
        this.vehicle_capacity = vehicle_capacity;
    }

    public String getPermit_expiry_date() {
        return permit_expiry_date;
    }

    public void setPermit_expiry_date(String permit_expiry_date) {
        this.permit_expiry_date = permit_expiry_date;
    }

    public String getInsurance_company_name() {
        return insurance_company_name;
    }

    public void setInsurance_company_name(String insurance_company_name) {
        this.insurance_company_name = insurance_company_name;
    }

    public String getPolicy_no() {
        return policy_no;
    }

    public void setPolicy_no(String policy_no) {
        this.policy_no = policy_no;
    }

    public String getName_of_insured() {
        return name_of_insured;
    }

    public void setName_of_insured(String name_of_insured) {
        this.name_of_insured = name_of_insured;
    }

    public String getEffective_date() {
        return effective_date;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getVehicle_status() {
        return vehicle_status;
    }

    public void setVehicle_status(String vehicle_status) {
        this.vehicle_status = vehicle_status;
    }

    public String getReserved_for_general() {
        return reserved_for_general;
    }

    public void setReserved_for_general(String reserved_for_general) {
        this.reserved_for_general = reserved_for_general;
    }

    public String getReserved_for_airport() {
        return reserved_for_airport;
    }

    public void setReserved_for_airport(String reserved_for_airport) {
        this.reserved_for_airport = reserved_for_airport;
    }

    public String getReserved_for_package() {
        return reserved_for_package;
    }

    public void setReserved_for_package(String reserved_for_package) {
        this.reserved_for_package = reserved_for_package;
    }

    public String getReserved_for_p2p() {
        return reserved_for_p2p;
    }

    public void setReserved_for_p2p(String reserved_for_p2p) {
        this.reserved_for_p2p = reserved_for_p2p;
    }

    public String getReserved_for_outstation() {
        return reserved_for_outstation;
    }

    public void setReserved_for_outstation(String reserved_for_outstation) {
        this.reserved_for_outstation = reserved_for_outstation;
    }

    public String getRc_image_url() {
        return rc_image_url;
    }

    public void setRc_image_url(String rc_image_url) {
        this.rc_image_url = rc_image_url;
    }

    public String getRc_expiry_date() {
        return rc_expiry_date;
    }

    public void setRc_expiry_date(String rc_expiry_date) {
        this.rc_expiry_date = rc_expiry_date;
    }

    public String getEmmission_no() {
        return emmission_no;
    }

    public void setEmmission_no(String emmission_no) {
        this.emmission_no = emmission_no;
    }

    public String getEmmission_image_url() {
        return emmission_image_url;
    }

    public void setEmmission_image_url(String emmission_image_url) {
        this.emmission_image_url = emmission_image_url;
    }

    public String getEmmission_expiry_date() {
        return emmission_expiry_date;
    }

    public void setEmmission_expiry_date(String emmission_expiry_date) {
        this.emmission_expiry_date = emmission_expiry_date;
    }

    public String getInsurance_image_url() {
        return insurance_image_url;
    }

    public void setInsurance_image_url(String insurance_image_url) {
        this.insurance_image_url = insurance_image_url;
    }

    public String getPermit_no() {
        return permit_no;
    }

    public void setPermit_no(String permit_no) {
        this.permit_no = permit_no;
    }

    public String getPermit_image_url() {
        return permit_image_url;
    }

    public void setPermit_image_url(String permit_image_url) {
        this.permit_image_url = permit_image_url;
    }

    public String getCreated_datetime() {
        return created_datetime;
    }

    public void setCreated_datetime(String created_datetime) {
        this.created_datetime = created_datetime;
    }

    public String getUpdated_datetime() {
        return updated_datetime;
    }

    public void setUpdated_datetime(String updated_datetime) {
        this.updated_datetime = updated_datetime;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns the singular comment field, which is distinct from the value behind getComments.
     */
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getBiz_city_id() {
        return biz_city_id;
    }

    public void setBiz_city_id(String biz_city_id) {
        this.biz_city_id = biz_city_id;
    }

    public String getReserved_for_outstation_oneway() {
        return reserved_for_outstation_oneway;
    }

    /**
     * Like every setter here it only assigns; none of the other reserved_for_* flags changes when
     * this one does.
     */
    public void setReserved_for_outstation_oneway(String reserved_for_outstation_oneway) {
        this.reserved_for_outstation_oneway = reserved_for_outstation_oneway;
    }
}
