/*
 * Holds one payment or transaction row as private string fields bound to snake_case JSON keys. It
 * uses the older org.codehaus Jackson 1 annotations rather than the com.fasterxml ones used by the
 * other two models, so only a Jackson 1 ObjectMapper applies these key names, this ordering and
 * the null rule. Values enter through setters, through chainable with-methods for some fields, or
 * from JSON; unknown keys are kept in additionalProperties by the any-setter and written back by
 * the any-getter.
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
 * This is the Jackson 1 form of the NON_NULL rule, so null fields are skipped on output. The order
 * list, not the order in which fields are declared, sets the key sequence, so payment_reason is
 * written before tx_bk_request_id even though it is declared after it.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({
        "sort_key",
        "booking_datetime",
        "payment_mode",
        "payment_reason",
        "tx_bk_request_id",
        "driver_to_pay_to_rdly",
        "payment_type",
        "current_amount",
        "current_amount_new"
})
public class TransactionDatum {

    // The field is private, so unlike the other models' public fields it can be reached only
    // through the accessors or by Jackson; the JsonProperty on the field and on its getter and
    // setter all name the same key.
    @JsonProperty("sort_key")
    private String sortKey;
    @JsonProperty("booking_datetime")
    private String bookingDatetime;
    @JsonProperty("payment_mode")
    private String paymentMode;
    @JsonProperty("tx_bk_request_id")
    private String txBkRequestId;
    @JsonProperty("payment_reason")
    private String paymentReason;
    @JsonProperty("payment_type")
    private String paymentType;
    @JsonProperty("current_amount")
    private String currentAmount;
    @JsonProperty("driver_to_pay_to_rdly")
    private String driverToPayToRdly;
    // Has a getter and setter but no with-method, as do current_amount, payment_reason and
    // payment_type, so these four can't be set in a chain.
    @JsonProperty("current_amount_new")
    private String current_amount_new;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("current_amount_new")
    public String getCurrent_amount_new() {
        return current_amount_new;
    }

    @JsonProperty("current_amount_new")
    public void setCurrent_amount_new(String current_amount_new) {
        this.current_amount_new = current_amount_new;
    }

    @JsonProperty("current_amount")
    public String getCurrentAmount() {
        return currentAmount;
    }

    @JsonProperty("current_amount")
    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    @JsonProperty("payment_reason")
    public String getPaymentReason() {
        return paymentReason;
    }

    @JsonProperty("payment_reason")
    public void setPaymentReason(String paymentReason) {
        this.paymentReason = paymentReason;
    }

    @JsonProperty("payment_type")
    public String getPaymentType() {
        return paymentType;
    }

    @JsonProperty("payment_type")
    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    @JsonProperty("sort_key")
    public String getSortKey() {
        return sortKey;
    }

    @JsonProperty("sort_key")
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    // Sets the value and returns this same object so calls can be chained; for example, new
    // TransactionDatum().withSortKey(a).withPaymentMode(b) fills two fields on one instance.
    public TransactionDatum withSortKey(String sortKey) {
        this.sortKey = sortKey;
        return this;
    }

    @JsonProperty("booking_datetime")
    public String getBookingDatetime() {
        return bookingDatetime;
    }

    @JsonProperty("booking_datetime")
    public void setBookingDatetime(String bookingDatetime) {
        this.bookingDatetime = bookingDatetime;
    }

    public TransactionDatum withBookingDatetime(String bookingDatetime) {
        this.bookingDatetime = bookingDatetime;
        return this;
    }

    @JsonProperty("payment_mode")
    public String getPaymentMode() {
        return paymentMode;
    }

    @JsonProperty("payment_mode")
    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public TransactionDatum withPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
        return this;
    }

    @JsonProperty("tx_bk_request_id")
    public String getTxBkRequestId() {
        return txBkRequestId;
    }

    @JsonProperty("tx_bk_request_id")
    public void setTxBkRequestId(String txBkRequestId) {
        this.txBkRequestId = txBkRequestId;
    }

    public TransactionDatum withTxBkRequestId(String txBkRequestId) {
        this.txBkRequestId = txBkRequestId;
        return this;
    }

    @JsonProperty("driver_to_pay_to_rdly")
    public String getDriverToPayToRdly() {
        return driverToPayToRdly;
    }

    @JsonProperty("driver_to_pay_to_rdly")
    public void setDriverToPayToRdly(String driverToPayToRdly) {
        this.driverToPayToRdly = driverToPayToRdly;
    }

    public TransactionDatum withDriverToPayToRdly(String driverToPayToRdly) {
        this.driverToPayToRdly = driverToPayToRdly;
        return this;
    }

    // Returns the live map, so entries a caller adds are serialized as top-level keys after the
    // declared properties are handled.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Has the same effect as setAdditionalProperty but returns this for chaining; a name already
    // present is overwritten.
    public TransactionDatum withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
