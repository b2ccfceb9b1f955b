/*
 * Carries one booking request as a Jackson bean: thirteen JSON keys covering ids, type, cost,
 * times, locations and contact text bind to String fields, written in a fixed order with null
 * fields dropped. Times and cost stay as the sent text, so no date format or number is checked
 * here. Keys without a field are kept in the catch-all map and written back flat. Unlike the trip
 * classes there are no chaining with-methods, so objects are filled through setters, fields or
 * Jackson.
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
 * NON_NULL omits a key only when its field is null. An empty string is still written, so "" and an
 * absent value look different on output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tx_bk_request_id",
        "user_type",
        "booking_type",
        "cost",
        "pool_start_time",
        "created_time",
        "booked_by",
        "comments",
        "src_location",
        "dest_location",
        "cu_model",
        "user_name",
        "mobile_number"
})
public class UserBooking {

    // The field and its accessors share one JSON name, so the key is read and written once.
    @JsonProperty("tx_bk_request_id")
    public String tx_bk_request_id;
    @JsonProperty("user_type")
    public String user_type;
    @JsonProperty("booking_type")
    public String booking_type;
    @JsonProperty("cost")
    public String cost;
    // Kept as plain text, so any parsing into a time, or any comparison with created_time, is left
    // to the caller. String order matches time order only if the sent format happens to sort that
    // way.
    @JsonProperty("pool_start_time")
    public String pool_start_time;
    @JsonProperty("created_time")
    public String created_time;
    @JsonProperty("booked_by")
    public String booked_by;
    @JsonProperty("comments")
    public String comments;
    @JsonProperty("src_location")
    public String src_location;
    @JsonProperty("dest_location")
    public String dest_location;
    @JsonProperty("cu_model")
    public String cu_model;
    @JsonProperty("user_name")
    public String user_name;
    // Stored as a String, so leading zeros or a leading plus sign survive a round trip, which a
    // numeric type would lose.
    @JsonProperty("mobile_number")
    public String mobile_number;
    // Not bound as a field; its entries are emitted one by one by the any-getter. It is created at
    // construction, so setAdditionalProperty can put into it straight away.
    @JsonIgnore
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The tx_bk_request_id
     */
    @JsonProperty("tx_bk_request_id")
    public String getTxBkRequestId() {
        return tx_bk_request_id;
    }

    /**
     * @param tx_bk_request_id The tx_bk_request_id
     */
    @JsonProperty("tx_bk_request_id")
    public void setTxBkRequestId(String tx_bk_request_id) {
        this.tx_bk_request_id = tx_bk_request_id;
    }

    /**
     * @return The user_type
     */
    @JsonProperty("user_type")
    public String getUserType() {
        return user_type;
    }

    /**
     * @param user_type The user_type
     */
    @JsonProperty("user_type")
    public void setUserType(String user_type) {
        this.user_type = user_type;
    }

    /**
     * @return The booking_type
     */
    @JsonProperty("booking_type")
    public String getBookingType() {
        return booking_type;
    }

    /**
     * @param booking_type The booking_type
     */
    @JsonProperty("booking_type")
    public void setBookingType(String booking_type) {
        this.booking_type = booking_type;
    }

    /**
     * @return The cost
     */
    @JsonProperty("cost")
    public String getCost() {
        return cost;
    }

    /**
     * @param cost The cost
     */
    @JsonProperty("cost")
    public void setCost(String cost) {
        // The cost text is stored as given; an empty or non-numeric value is accepted without
        // complaint.
        this.cost = cost;
    }

    /**
     * @return The pool_start_time
     */
    @JsonProperty("pool_start_time")
    public String getPoolStartTime() {
        return pool_start_time;
    }

    /**
     * @param pool_start_time The pool_start_time
     */
    @JsonProperty("pool_start_time")
    public void setPoolStartTime(String pool_start_time) {
        this.pool_start_time = pool_start_time;
    }

    /**
     * @return The created_time
     */
    @JsonProperty("created_time")
    public String getCreatedTime() {
        return created_time;
    }

    /**
     * @param created_time The created_time
     */
    @JsonProperty("created_time")
    public void setCreatedTime(String created_time) {
        this.created_time = created_time;
    }

    /**
     * @return The booked_by
     */
    @JsonProperty("booked_by")
    public String getBookedBy() {
        return booked_by;
    }

    /**
     * @param booked_by The booked_by
     */
    @JsonProperty("booked_by")
    public void setBookedBy(String booked_by) {
        this.booked_by = booked_by;
    }

    /**
     * @return The comments
     */
    @JsonProperty("comments")
    public String getComments() {
        return comments;
    }

    /**
     * @param comments The comments
     */
    @JsonProperty("comments")
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * @return The src_location
     */
    @JsonProperty("src_location")
    public String getSrcLocation() {
        return src_location;
    }

    /**
     * @param src_location The src_location
     */
    @JsonProperty("src_location")
    public void setSrcLocation(String src_location) {
        this.src_location = src_location;
    }

    /**
     * @return The dest_location
     */
    @JsonProperty("dest_location")
    public String getDestLocation() {
        return dest_location;
    }

    /**
     * @param dest_location The dest_location
     */
    @JsonProperty("dest_location")
    public void setDestLocation(String dest_location) {
        this.dest_location = dest_location;
    }

    /**
     * @return The cu_model
     */
    @JsonProperty("cu_model")
    public String getCuModel() {
        return cu_model;
    }

    /**
     * @param cu_model The cu_model
     */
    @JsonProperty("cu_model")
    public void setCuModel(String cu_model) {
        this.cu_model = cu_model;
    }

    /**
     * @return The user_name
     */
    @JsonProperty("user_name")
    public String getUserName() {
        return user_name;
    }

    /**
     * @param user_name The user_name
     */
    @JsonProperty("user_name")
    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    /**
     * @return The mobile_number
     */
    @JsonProperty("mobile_number")
    public String getMobileNumber() {
        return mobile_number;
    }

    /**
     * @param mobile_number The mobile_number
     */
    @JsonProperty("mobile_number")
    public void setMobileNumber(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    // Hands out the live map itself, so any entry a caller adds or removes here changes what
    // Jackson writes next. The extras come out in HashMap order, which is not stable.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Receives each incoming JSON key with no declared property. For example,
    // {"user_name":"a","seat":2} sets user_name and stores "seat" with the number Jackson parsed.
    // With no with-method here, this is the only way to add an extra, and a repeated name keeps
    // the last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
