/*
 * Carries a wallet summary (balance, booking count, earnings, commission, GST, minimum due and the
 * state of a money request) as String properties mapped to snake_case JSON keys through Jackson
 * 1.x annotations. Jackson fills the object through the annotated setters when reading and reads
 * it back through the annotated getters when writing, in the key order fixed on the class and
 * leaving out properties whose value is null. Keys with no matching property are kept in a side
 * map rather than rejected, and are written back out alongside the named ones. Each with* method
 * is a fluent setter that changes this instance and returns it.
 */
package com.SelreTro.Model;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_NULL inclusion means an unset property produces no key at all, so a consumer sees a missing
 * key rather than an explicit null and must handle absence.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "current_amount",
        "booking_count",
        "total_earnings",
        "commission",
        "gst",
        "partner_min_due",
        "partner_min_due_chk",
        "requested_money",
        "requested_status",
        "requested_money_msg",
        "request_money_max"
})
public class WalletDatum {

    // Money and count values are Strings, so "150.50" passes through unchanged with no rounding or
    // parsing; arithmetic needs the caller to convert and to handle null or non-numeric text.
    @JsonProperty("current_amount")
    private String currentAmount;
    @JsonProperty("booking_count")
    private String bookingCount;
    @JsonProperty("total_earnings")
    private String totalEarnings;
    @JsonProperty("commission")
    private String commission;
    @JsonProperty("gst")
    private String gst;
    // The @JsonProperty value, not the Java name, decides the JSON key, so a field or accessor can
    // be renamed safely only while its annotation string stays the same.
    @JsonProperty("partner_min_due")
    private String partner_min_due;
    // partner_min_due_chk is stored as given; nothing here compares it with partner_min_due or
    // sets one from the other.
    @JsonProperty("partner_min_due_chk")
    private String partner_min_due_chk;
    @JsonProperty("requested_money")
    private String requested_money;
    @JsonProperty("requested_status")
    private String requested_status;
    @JsonProperty("requested_money_msg")
    private String requested_money_msg;
    // @JsonIgnore stops the map from being written as its own key; its entries reach the JSON only
    // through the any-getter below. It is created up front so the any-setter can put into it
    // without a null check.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Declared after the map, yet it still takes its output position from the order list on the
    // class.
    @JsonProperty("request_money_max")
    private String request_money_max;

    /**
     * @return The currentAmount
     */
    @JsonProperty("current_amount")
    public String getCurrentAmount() {
        return currentAmount;
    }

    /**
     * @param currentAmount The current_amount
     */
    @JsonProperty("current_amount")
    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    // Fluent setters return the same instance, not a copy, so new
    // WalletDatum().withCurrentAmount("100").withGst("18") builds one object holding both values.
    public WalletDatum withCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
        return this;
    }

    /**
     * @return The bookingCount
     */
    @JsonProperty("booking_count")
    public String getBookingCount() {
        return bookingCount;
    }

    /**
     * @param bookingCount The booking_count
     */
    @JsonProperty("booking_count")
    public void setBookingCount(String bookingCount) {
        this.bookingCount = bookingCount;
    }

    public WalletDatum withBookingCount(String bookingCount) {
        this.bookingCount = bookingCount;
        return this;
    }

    /**
     * @return The totalEarnings
     */
    @JsonProperty("total_earnings")
    public String getTotalEarnings() {
        return totalEarnings;
    }

    /**
     * @param totalEarnings The total_earnings
     */
    @JsonProperty("total_earnings")
    public void setTotalEarnings(String totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public WalletDatum withTotalEarnings(String totalEarnings) {
        this.totalEarnings = totalEarnings;
        return this;
    }

    /**
     * @return The commission
     */
    @JsonProperty("commission")
    public String getCommission() {
        return commission;
    }

    /**
     * @param commission The commission
     */
    @JsonProperty("commission")
    public void setCommission(String commission) {
        this.commission = commission;
    }

    public WalletDatum withCommission(String commission) {
        this.commission = commission;
        return this;
    }

    /**
     * @return The gst
     */
    @JsonProperty("gst")
    public String getGst() {
        return gst;
    }

    /**
     * @param gst The gst
     */
    @JsonProperty("gst")
    public void setGst(String gst) {
        this.gst = gst;
    }

    public WalletDatum withGst(String gst) {
        this.gst = gst;
        return this;
    }

    /**
     * @return The partner_min_due
     */
    @JsonProperty("partner_min_due")
    public String getPartner_min_due() {
        return partner_min_due;
    }

    /**
     * @param partner_min_due The partner_min_due
     */
    @JsonProperty("partner_min_due")
    public void setPartner_min_due(String partner_min_due) {
        this.partner_min_due = partner_min_due;
    }

    public WalletDatum withPartner_min_due(String partner_min_due) {
        this.partner_min_due = partner_min_due;
        return this;
    }

    /**
     * @return The partner_min_due_chk
     */
    @JsonProperty("partner_min_due_chk")
    public String getPartner_min_due_chk() {
        return partner_min_due_chk;
    }

    /**
     * @param partner_min_due_chk The partner_min_due_chk
     */
    @JsonProperty("partner_min_due_chk")
    public void setPartner_min_due_chk(String partner_min_due_chk) {
        this.partner_min_due_chk = partner_min_due_chk;
    }

    @JsonProperty("request_money_max")
    public String getRequest_money_max() {
        return request_money_max;
    }

    @JsonProperty("request_money_max")
    public void setRequest_money_max(String request_money_max) {
        this.request_money_max = request_money_max;
    }

    public WalletDatum withPartner_min_due_chk(String partner_min_due_chk) {
        this.partner_min_due_chk = partner_min_due_chk;
        return this;
    }

    /**
     * @return The requested_money
     */
    @JsonProperty("requested_money")
    public String getRequested_money() {
        return requested_money;
    }

    /**
     * @param requested_money The requested_money
     */
    @JsonProperty("requested_money")
    public void setRequested_money(String requested_money) {
        this.requested_money = requested_money;
    }

    public WalletDatum withRequested_money(String requested_money) {
        this.requested_money = requested_money;
        return this;
    }

    /**
     * @return The requested_status
     */
    @JsonProperty("requested_status")
    public String getRequested_status() {
        return requested_status;
    }

    /**
     * @param requested_status The requested_status
     */
    @JsonProperty("requested_status")
    public void setRequested_status(String requested_status) {
        this.requested_status = requested_status;
    }

    public WalletDatum withRequested_status(String requested_status) {
        this.requested_status = requested_status;
        return this;
    }

    /**
     * @return The requested_money_msg
     */
    @JsonProperty("requested_money_msg")
    public String getRequested_money_msg() {
        return requested_money_msg;
    }

    /**
     * @param requested_money_msg The requested_money_msg
     */
    @JsonProperty("requested_money_msg")
    public void setRequested_money_msg(String requested_money_msg) {
        this.requested_money_msg = requested_money_msg;
    }

    public WalletDatum withRequested_money_msg(String requested_money_msg) {
        this.requested_money_msg = requested_money_msg;
        return this;
    }

    // Returns the live map itself, so a caller that adds or removes entries changes what the next
    // serialization writes.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each incoming key that has no matching property; a repeated name
    // replaces the earlier value because HashMap.put overwrites.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Same store as setAdditionalProperty but returns this for chaining, and like it replaces any
    // existing entry with the same name.
    public WalletDatum withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
