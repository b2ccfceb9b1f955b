/*
 * Holds a short booking summary of five string keys as Jackson reads and writes it, keeping every
 * other key in a side map so unknown data is carried through a round trip. Fields, getters and
 * setters share each JSON name and merge into one property. Null fields are left out on output,
 * and the map's entries are written inline after the listed keys.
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

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tx_bk_request_id",
        "booking_id",
        "booking_type",
        "tx_bk_status",
        "booking_datetime"
})
public class NextOngoingRideDatum {

    @JsonProperty("tx_bk_request_id")
    public String tx_bk_request_id;
    @JsonProperty("booking_id")
    public String booking_id;
    @JsonProperty("booking_type")
    public String booking_type;
    @JsonProperty("tx_bk_status")
    public String tx_bk_status;
    @JsonProperty("booking_datetime")
    public String booking_datetime;
    // Starts empty for each instance. @JsonIgnore hides the map itself, while the any-getter and
    // any-setter below move its entries in and out.
    @JsonIgnore
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("tx_bk_request_id")
    public String getTxBkRequestId() {
        return tx_bk_request_id;
    }

    // Jackson binds this as the tx_bk_request_id writer through its annotation, so the method name
    // plays no part in mapping.
    @JsonProperty("tx_bk_request_id")
    public void setTxBkRequesId(String tx_bk_request_id) {
        this.tx_bk_request_id = tx_bk_request_id;
    }

    @JsonProperty("tx_bk_status")
    public String getTxBkStatus() {
        return tx_bk_status;
    }

    @JsonProperty("tx_bk_status")
    public void setTxBkStatus(String tx_bk_status) {
        this.tx_bk_status = tx_bk_status;
    }

    @JsonProperty("booking_id")
    public String getBookingId() {
        return booking_id;
    }

    @JsonProperty("booking_id")
    public void setBookingId(String booking_id) {
        this.booking_id = booking_id;
    }

    @JsonProperty("booking_type")
    public String getBookingType() {
        return booking_type;
    }

    @JsonProperty("booking_type")
    public void setBookingType(String booking_type) {
        this.booking_type = booking_type;
    }

    @JsonProperty("booking_datetime")
    public String getBookingDatetime() {
        return booking_datetime;
    }

    @JsonProperty("booking_datetime")
    public void setBookingDatetime(String booking_datetime) {
        this.booking_datetime = booking_datetime;
    }

    // Returns the live map rather than a copy, so edits made through it change later output.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called for each unmatched incoming key; a repeated key overwrites the earlier entry.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
