/*
 * Holds one partner record as a Jackson data-binding object, used to read and write JSON whose
 * keys are the snake_case names given in @JsonProperty. Each value is a public String field, and
 * some fields also have a get/set pair plus a with-method that sets the field and returns the same
 * object, so calls can be chained. Keys that match no declared property are collected into a
 * per-instance map by the any-setter and written back out by the any-getter, so they survive a
 * read-then-write round trip.
 */
package com.SelreTro.Model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL drops any field that is null when writing. An object with only partner_id and
 * password_status set produces just those two keys, plus any extra map entries. The order list
 * fixes the position of each named key in the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "partner_id",
        "partner_seq_id",
        "partner_fname",
        "partner_lname",
        "partner_mobile",
        "partner_current_status",
        "partner_alt_mobile",
        "partner_address",
        "dl_image_url",
        "dl_no",
        "dvalid_tilll_no",
        "badge_no",
        "aadhar_id",
        "partner_cum_owner",
        "dob_date",
        "partner_status",
        "created_time",
        "updated_time",
        "password_status",
        "attachment_seq_id",
        "partner_category"
})
public class ChangePasswordDatum {

    // Each field and its annotated accessors below share the same JSON name, so Jackson merges
    // them into one property rather than emitting the key twice. Fields without accessors are
    // bound directly because they are public.
    @JsonProperty("partner_id")
    public String partner_id;
    @JsonProperty("partner_seq_id")
    public String partner_seq_id;
    @JsonProperty("partner_fname")
    public String partner_fname;
    @JsonProperty("partner_lname")
    public String partner_lname;
    @JsonProperty("partner_mobile")
    public String partner_mobile;
    @JsonProperty("partner_current_status")
    public String partner_current_status;
    @JsonProperty("partner_alt_mobile")
    public String partner_alt_mobile;
    @JsonProperty("partner_address")
    public String partner_address;
    @JsonProperty("dl_image_url")
    public String dl_image_url;
    @JsonProperty("dl_no")
    public String dl_no;
    // The key is spelled dvalid_tilll_no, and input must use exactly that spelling to fill this
    // field; any other spelling is stored in additionalProperties instead.
    @JsonProperty("dvalid_tilll_no")
    public String dvalid_tilll_no;
    @JsonProperty("badge_no")
    public String badge_no;
    @JsonProperty("aadhar_id")
    public String aadhar_id;
    @JsonProperty("partner_cum_owner")
    public String partner_cum_owner;
    @JsonProperty("dob_date")
    public String dob_date;
    @JsonProperty("partner_status")
    public String partner_status;
    @JsonProperty("created_time")
    public String created_time;
    @JsonProperty("updated_time")
    public String updated_time;
    @JsonProperty("password_status")
    public String password_status;
    @JsonProperty("attachment_seq_id")
    public String attachment_seq_id;

    /**
     * 
     * @return
     *     The DriverFName
     */
    @JsonProperty("partner_fname")
    public String getDriverFName() {
        return partner_fname;
    }

    /**
     * 
     * @param partner_fname
     *     The partner_fname
     */
    @JsonProperty("partner_fname")
    public void setDriverFName(String partner_fname) {
        this.partner_fname = partner_fname;
    }

    // Assigns the same field as setDriverFName but returns this, letting a caller chain several
    // with-calls on one new instance.
    public ChangePasswordDatum withDriverFName(String partner_fname) {
        this.partner_fname = partner_fname;
        return this;
    }
    /**
     *
     * @return
     *     The DriverMobile
     */
    @JsonProperty("partner_mobile")
    public String getDriverMobile() {
        return partner_mobile;
    }

    /**
     *
     * @param partner_mobile
     *     The partner_mobile
     */
    @JsonProperty("partner_mobile")
    public void setDriverMobile(String partner_mobile) {
        this.partner_mobile = partner_mobile;
    }

    public ChangePasswordDatum withDriverMobile(String partner_mobile) {
        this.partner_mobile = partner_mobile;
        return this;
    }

    /**
     * 
     * @return
     *     The AttachmentId
     */
    @JsonProperty("attachment_seq_id")
    public String getAttachmentId() {
        return attachment_seq_id;
    }

    /**
     * 
     * @param attachment_seq_id
     *     The attachment_seq_id
     */
    @JsonProperty("attachment_seq_id")
    public void setAttachmentId(String attachment_seq_id) {
        this.attachment_seq_id = attachment_seq_id;
    }

    public ChangePasswordDatum withAttachmentId(String attachment_seq_id) {
        this.attachment_seq_id = attachment_seq_id;
        return this;
    }
    /**
     *
     * @return
     *     The DriverId
     */
    @JsonProperty("partner_id")
    public String getDriverId() {
        return partner_id;
    }

    /**
     *
     * @param partner_id
     *     The partner_id
     */
    @JsonProperty("partner_id")
    public void setDriverId(String partner_id) {
        this.partner_id = partner_id;
    }

    public ChangePasswordDatum withDriverId(String partner_id) {
        this.partner_id = partner_id;
        return this;
    }


    /**
     *
     * @return
     *     The PasswordStatus
     */
    @JsonProperty("password_status")
    public String getPasswordStatus() {
        return password_status;
    }

    /**
     *
     * @param password_status
     *     The password_status
     */
    @JsonProperty("password_status")
    public void setPasswordStatus(String password_status) {
        this.password_status = password_status;
    }

    public ChangePasswordDatum withPasswordStatus(String password_status) {
        this.password_status = password_status;
        return this;
    }
    /**
     *
     * @return
     *     The PartnerCategory
     */
    @JsonProperty("partner_category")
    public String getPartnerCategory() {
        return partner_category;
    }

    /**
     *
     * @param partner_category
     *     The partner_category
     */
    @JsonProperty("partner_category")
    public void setPartnerCategory(String partner_category) {
        this.partner_category = partner_category;
    }

    public ChangePasswordDatum withPartnerCategory(String partner_category) {
        this.partner_category = partner_category;
        return this;
    }
    // Declared after its accessors; the position of a field in the Java source does not affect
    // where its key is written, which the class-level order list controls.
    @JsonProperty("partner_category")
    public String partner_category;

    // @JsonIgnore keeps the map itself from being written as an additionalProperties key, and its
    // entries are exposed one by one through the any-getter instead. The map starts empty and is
    // created per instance, so extras never leak between objects.
    @JsonIgnore
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Each map entry is written as a top-level JSON key alongside the declared properties.
    // Returning the live map means any change a caller makes shows up in the next write.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once per unrecognised input key; a repeated name overwrites the earlier
    // value because HashMap.put replaces it.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public ChangePasswordDatum withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
