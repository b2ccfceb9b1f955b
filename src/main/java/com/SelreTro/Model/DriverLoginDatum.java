/*
 * Maps a JSON object of partner, device, document, bank and session values onto plain Java fields,
 * for Jackson to fill when reading and to write back out. Every value is kept as a String, each
 * field has a plain getter and setter, and no method checks or converts anything, so the object
 * carries exactly what was read or set. There is no any-setter map, so the accepted keys are fixed
 * by the fields below, and other keys cause a failure unless the mapper is configured to ignore
 * unknown properties.
 */
package com.SelreTro.Model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null fields are left out when writing, so a partially filled object yields only the keys that
 * were set, in the order listed here. The list names every declared field, so none falls to the
 * tail where Jackson places unlisted properties.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "partner_id",
        "partner_seq_id",
        "session_id",
        "partner_fname",
        "partner_lname",
        "pref_language",
        "partner_mobile",
        "device_id",
        "device_type",
        "device_imei_number",
        "device_os_version",
        "app_version",
        "device_model",
        "partner_current_status",
        "partner_alt_mobile",
        "partner_address",
        "partner_loc_id",
        "dl_address",
        "dl_image_url",
        "dl_back_url",
        "profile_image_url",
        "dl_no",
        "valid_till",
        "badge_no",
        "aadhar_id",
        "partner_rating",
        "partner_status",
        "comments",
        "partner_cum_owner",
        "dob_date",
        "created_time",
        "updated_time",
        "bank_account_holder_name",
        "bank_account_holder_mobile",
        "bank_account_no",
        "bank_name",
        "branch_address",
        "bank_ifsc_code",
        "pan_id",
        "paytm_upi_id",
        "google_upi_id",
        "phonepe_upi_id",
        "bhim_upi_id",
        "is_verified",
        "is_busy_in_booking",
        "partner_category",
        "reason",
        "other_reason",
        "biz_city_id",
        "attachment_seq_id",
        "vehicle_id",
        "password_status",
        "notif_time_countdown",
        "arrive_time_countdown"
})
public class DriverLoginDatum {

    // The public fields carry the @JsonProperty names, and the get/set methods below derive the
    // same names from their underscore style (getPartner_id gives partner_id), so Jackson treats
    // each field and its accessors as one property.
    @JsonProperty("partner_id")
    public String partner_id;
    @JsonProperty("partner_seq_id")
    public String partner_seq_id;
    // session_id is bound like every other key; nothing in the class ties it to partner_id, so the
    // two are only as consistent as the JSON that filled them.
    @JsonProperty("session_id")
    public String session_id;
    @JsonProperty("partner_fname")
    public String partner_fname;
    @JsonProperty("partner_lname")
    public String partner_lname;
    @JsonProperty("pref_language")
    public String pref_language;
    @JsonProperty("partner_mobile")
    public String partner_mobile;
    // The device fields, from device_id to device_model, are free text, so a numeric value in the
    // JSON is read as its textual form rather than rejected.
    @JsonProperty("device_id")
    public String device_id;
    @JsonProperty("device_type")
    public String device_type;
    @JsonProperty("device_imei_number")
    public String device_imei_number;
    @JsonProperty("device_os_version")
    public String device_os_version;
    @JsonProperty("app_version")
    public String app_version;
    @JsonProperty("device_model")
    public String device_model;
    // partner_current_status and partner_status are separate keys stored independently; setting
    // one never changes the other.
    @JsonProperty("partner_current_status")
    public String partner_current_status;
    @JsonProperty("partner_alt_mobile")
    public String partner_alt_mobile;
    // partner_alt_mobile is independent of partner_mobile: either may be null, and nothing here
    // falls back from one to the other.
    @JsonProperty("partner_address")
    public String partner_address;
    @JsonProperty("partner_loc_id")
    public String partner_loc_id;
    @JsonProperty("dl_address")
    public String dl_address;
    // The URL fields are not format-checked. An empty string is kept and still written, because
    // NON_NULL drops only nulls.
    @JsonProperty("dl_image_url")
    public String dl_image_url;
    @JsonProperty("dl_back_url")
    public String dl_back_url;
    @JsonProperty("profile_image_url")
    public String profile_image_url;
    @JsonProperty("dl_no")
    public String dl_no;
    @JsonProperty("valid_till")
    public String valid_till;
    @JsonProperty("badge_no")
    public String badge_no;
    @JsonProperty("aadhar_id")
    public String aadhar_id;
    // partner_rating keeps the JSON text as is; a number such as 4.5 arrives as "4.5".
    @JsonProperty("partner_rating")
    public String partner_rating;
    @JsonProperty("partner_status")
    public String partner_status;
    @JsonProperty("comments")
    public String comments;
    @JsonProperty("partner_cum_owner")
    public String partner_cum_owner;
    @JsonProperty("dob_date")
    public String dob_date;
    // Times are kept as text in whatever format the JSON used. Nothing parses them here, so
    // comparing two of them compares strings unless a caller converts them first.
    @JsonProperty("created_time")
    public String created_time;
    @JsonProperty("updated_time")
    public String updated_time;
    // The bank and payment fields, from here to bhim_upi_id, are independent strings. Nothing
    // links bank_account_no, bank_ifsc_code or the UPI ids, so any of them may be set or null on
    // its own.
    @JsonProperty("bank_account_holder_name")
    public String bank_account_holder_name;
    @JsonProperty("bank_account_holder_mobile")
    public String bank_account_holder_mobile;
    @JsonProperty("bank_account_no")
    public String bank_account_no;
    @JsonProperty("bank_name")
    public String bank_name;
    @JsonProperty("branch_address")
    public String branch_address;
    @JsonProperty("bank_ifsc_code")
    public String bank_ifsc_code;
    @JsonProperty("pan_id")
    public String pan_id;
    @JsonProperty("paytm_upi_id")
    public String paytm_upi_id;
    @JsonProperty("google_upi_id")
    public String google_upi_id;
    @JsonProperty("phonepe_upi_id")
    public String phonepe_upi_id;
    @JsonProperty("bhim_upi_id")
    public String bhim_upi_id;
    // is_verified and is_busy_in_booking are Strings, not booleans: a JSON true arrives as the
    // text "true", so callers must compare text rather than test a flag.
    @JsonProperty("is_verified")
    public String is_verified;
    @JsonProperty("is_busy_in_booking")
    public String is_busy_in_booking;
    // Uses the same key as the partner_category property of ChangePasswordDatum, so a value read
    // into one class can be copied to the other through its getter and setter without conversion.
    @JsonProperty("partner_category")
    public String partner_category;
    @JsonProperty("reason")
    public String reason;
    @JsonProperty("other_reason")
    public String other_reason;
    // biz_city_id, attachment_seq_id and vehicle_id are identifiers held as strings, so leading
    // zeros and non-numeric ids pass through unchanged.
    @JsonProperty("biz_city_id")
    public String biz_city_id;
    @JsonProperty("attachment_seq_id")
    public String attachment_seq_id;
    @JsonProperty("vehicle_id")
    public String vehicle_id;
    @JsonProperty("password_status")
    public String password_status;
    // Both countdown values are kept as text, so any numeric use requires the caller to parse
    // them; a missing key leaves the field null.
    @JsonProperty("notif_time_countdown")
    public String notif_time_countdown;
    @JsonProperty("arrive_time_countdown")
    public String arrive_time_countdown;


    // Each getter returns its field unchanged, which is null when the key was absent from the
    // input or explicitly null.
    public String getPartner_id() {
        return partner_id;
    }

    // Each setter stores its argument without checks; passing null removes the key from the next
    // serialised output because of the NON_NULL rule.
    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getPartner_seq_id() {
        return partner_seq_id;
    }

    public void setPartner_seq_id(String partner_seq_id) {
        this.partner_seq_id = partner_seq_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getPartner_fname() {
        return partner_fname;
    }

    public void setPartner_fname(String partner_fname) {
        this.partner_fname = partner_fname;
    }

    public String getPartner_lname() {
        return partner_lname;
    }

    public void setPartner_lname(String partner_lname) {
        this.partner_lname = partner_lname;
    }

    public String getPref_language() {
        return pref_language;
    }

    public void setPref_language(String pref_language) {
        this.pref_language = pref_language;
    }

    // The mobile number is a string, so a leading plus sign or leading zeros stay intact when the
    // JSON sends it as a string, while a JSON number is turned into its decimal text.
    public String getPartner_mobile() {
        return partner_mobile;
    }

    public void setPartner_mobile(String partner_mobile) {
        this.partner_mobile = partner_mobile;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_imei_number() {
        return device_imei_number;
    }

    public void setDevice_imei_number(String device_imei_number) {
        this.device_imei_number = device_imei_number;
    }

    public String getDevice_os_version() {
        return device_os_version;
    }

    public void setDevice_os_version(String device_os_version) {
        this.device_os_version = device_os_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getPartner_current_status() {
        return partner_current_status;
    }

    public void setPartner_current_status(String partner_current_status) {
        this.partner_current_status = partner_current_status;
    }

    public String getPartner_alt_mobile() {
        return partner_alt_mobile;
    }

    public void setPartner_alt_mobile(String partner_alt_mobile) {
        this.partner_alt_mobile = partner_alt_mobile;
    }

    public String getPartner_address() {
        return partner_address;
    }

    public void setPartner_address(String partner_address) {
        this.partner_address = partner_address;
    }

    public String getPartner_loc_id() {
        return partner_loc_id;
    }

    public void setPartner_loc_id(String partner_loc_id) {
        this.partner_loc_id = partner_loc_id;
    }

    public String getDl_address() {
        return dl_address;
    }

    public void setDl_address(String dl_address) {
        this.dl_address = dl_address;
    }

    public String getDl_image_url() {
        return dl_image_url;
    }

    public void setDl_image_url(String dl_image_url) {
        this.dl_image_url = dl_image_url;
    }

    public String getDl_back_url() {
        return dl_back_url;
    }

    public void setDl_back_url(String dl_back_url) {
        this.dl_back_url = dl_back_url;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getDl_no() {
        return dl_no;
    }

    public void setDl_no(String dl_no) {
        this.dl_no = dl_no;
    }

    // Returns the raw valid_till text; this class reads the key spelled valid_till, unlike the
    // dvalid_tilll_no key of ChangePasswordDatum.
    public String getValid_till() {
        return valid_till;
    }

    public void setValid_till(String valid_till) {
        this.valid_till = valid_till;
    }

    public String getBadge_no() {
        return badge_no;
    }

    public void setBadge_no(String badge_no) {
        this.badge_no = badge_no;
    }

    public String getAadhar_id() {
        return aadhar_id;
    }

    public void setAadhar_id(String aadhar_id) {
        this.aadhar_id = aadhar_id;
    }

    // Returns the rating text. Double.parseDouble on it throws NumberFormatException for
    // non-numeric text and NullPointerException for null, so callers that parse it must handle
    // both cases.
    public String getPartner_rating() {
        return partner_rating;
    }

    public void setPartner_rating(String partner_rating) {
        this.partner_rating = partner_rating;
    }

    public String getPartner_status() {
        return partner_status;
    }

    public void setPartner_status(String partner_status) {
        this.partner_status = partner_status;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPartner_cum_owner() {
        return partner_cum_owner;
    }

    public void setPartner_cum_owner(String partner_cum_owner) {
        this.partner_cum_owner = partner_cum_owner;
    }

    public String getDob_date() {
        return dob_date;
    }

    public void setDob_date(String dob_date) {
        this.dob_date = dob_date;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public String getBank_account_holder_name() {
        return bank_account_holder_name;
    }

    public void setBank_account_holder_name(String bank_account_holder_name) {
        this.bank_account_holder_name = bank_account_holder_name;
    }

    public String getBank_account_holder_mobile() {
        return bank_account_holder_mobile;
    }

    public void setBank_account_holder_mobile(String bank_account_holder_mobile) {
        this.bank_account_holder_mobile = bank_account_holder_mobile;
    }

    public String getBank_account_no() {
        return bank_account_no;
    }

    public void setBank_account_no(String bank_account_no) {
        this.bank_account_no = bank_account_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBranch_address() {
        return branch_address;
    }

    public void setBranch_address(String branch_address) {
        this.branch_address = branch_address;
    }

    public String getBank_ifsc_code() {
        return bank_ifsc_code;
    }

    public void setBank_ifsc_code(String bank_ifsc_code) {
        this.bank_ifsc_code = bank_ifsc_code;
    }

    public String getPan_id() {
        return pan_id;
    }

    public void setPan_id(String pan_id) {
        this.pan_id = pan_id;
    }

    public String getPaytm_upi_id() {
        return paytm_upi_id;
    }

    public void setPaytm_upi_id(String paytm_upi_id) {
        this.paytm_upi_id = paytm_upi_id;
    }

    public String getGoogle_upi_id() {
        return google_upi_id;
    }

    public void setGoogle_upi_id(String google_upi_id) {
        this.google_upi_id = google_upi_id;
    }

    public String getPhonepe_upi_id() {
        return phonepe_upi_id;
    }

    public void setPhonepe_upi_id(String phonepe_upi_id) {
        this.phonepe_upi_id = phonepe_upi_id;
    }

    public String getBhim_upi_id() {
        return bhim_upi_id;
    }

    public void setBhim_upi_id(String bhim_upi_id) {
        this.bhim_upi_id = bhim_upi_id;
    }

    // Because the value is text, a check such as "true".equals(getIs_verified()) is needed, and it
    // is false both for null and for any other spelling the source may use.
    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getIs_busy_in_booking() {
        return is_busy_in_booking;
    }

    public void setIs_busy_in_booking(String is_busy_in_booking) {
        this.is_busy_in_booking = is_busy_in_booking;
    }

    public String getPartner_category() {
        return partner_category;
    }

    public void setPartner_category(String partner_category) {
        this.partner_category = partner_category;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getOther_reason() {
        return other_reason;
    }

    public void setOther_reason(String other_reason) {
        this.other_reason = other_reason;
    }

    public String getBiz_city_id() {
        return biz_city_id;
    }

    public void setBiz_city_id(String biz_city_id) {
        this.biz_city_id = biz_city_id;
    }

    public String getAttachment_seq_id() {
        return attachment_seq_id;
    }

    public void setAttachment_seq_id(String attachment_seq_id) {
        this.attachment_seq_id = attachment_seq_id;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    // Returns the same password_status key that GetPasswordStatus carries, read here as part of
    // this larger object.
    public String getPassword_status() {
        return password_status;
    }

    public void setPassword_status(String password_status) {
        this.password_status = password_status;
    }

    public String getNotif_time_countdown() {
        return notif_time_countdown;
    }

    public void setNotif_time_countdown(String notif_time_countdown) {
        this.notif_time_countdown = notif_time_countdown;
    }

    public String getArrive_time_countdown() {
        return arrive_time_countdown;
    }

    // Last accessor pair. A new field must also be added to the order list, or it will be written
    // after all the listed keys.
    public void setArrive_time_countdown(String arrive_time_countdown) {
        this.arrive_time_countdown = arrive_time_countdown;
    }



}
