/*
 * Holds one record of cab trip cost details, with every value kept as a string and mapped to a
 * snake_case JSON key by Jackson. When reading JSON, each declared key goes through its annotated
 * setter or field. Any key not declared here is collected in additionalProperties by the
 * any-setter. When writing JSON, the getters supply the values, null values are dropped, and the
 * extra map entries are added back as top-level keys. The with methods set a value and return the
 * same instance, so calls can be chained when a record is built in code; only some keys have one.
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
 * NON_NULL leaves a null-valued key out of the output entirely, so an unset field and a missing
 * key look the same to whoever reads the JSON; empty strings are still written. The property order
 * below fixes the sequence of the declared keys in the output, so advance_taken comes after
 * opening_km even though its field is declared second.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "booking_id",
        "booking_type",
        "extra_time_hr_min",
        "permit",
        "toll_parking",
        "parking",
        "no_of_bata_day",
        "no_of_bata_night",
        "driver_id",
        "tx_bk_status",
        "opening_km",
        "advance_taken",
        "others",
        "airport_toll",
        "bata"
})
public class CabCostPerticularsDatum {

    // Each key is reachable three ways: the public field, the getter and the setter, all annotated
    // with the same JSON name so Jackson treats them as one property. When renaming a key, change
    // all three annotations and the order list together.
    @JsonProperty("booking_id")
    public String booking_id;

    @JsonProperty("advance_taken")
    public String advance_taken;


    @JsonProperty("booking_type")
    public String booking_type;
    @JsonProperty("extra_time_hr_min")
    public String extra_time_hr_min;
    @JsonProperty("permit")
    public String permit;
    @JsonProperty("toll_parking")
    public String toll_parking;
    @JsonProperty("parking")
    public String parking;
    @JsonProperty("no_of_bata_day")
    public String no_of_bata_day;
    @JsonProperty("no_of_bata_night")
    public String no_of_bata_night;

    @JsonProperty("driver_id")
    public String driver_id;

    @JsonProperty("tx_bk_status")
    public String tx_bk_status;

    // Odometer and cost values are text like everything else here, so callers must parse them
    // before doing arithmetic; null means the key was absent or explicitly null on input.
    @JsonProperty("opening_km")
    public String opening_km;

    @JsonProperty("others")
    public String others;

    @JsonProperty("airport_toll")
    public String airport_toll;

    @JsonProperty("bata")
    public String bata;

    // JsonIgnore stops the map itself from being written as a nested additionalProperties object;
    // its entries reach JSON only through the any-getter. It starts as an empty HashMap so the put
    // calls below never meet null.
    @JsonIgnore
    public Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("booking_id")
    public String getBookingId() {
        return booking_id;
    }

    @JsonProperty("booking_id")
    public void setBookingId(String booking_id) {
        this.booking_id = booking_id;
    }

    // Example: new CabCostPerticularsDatum().withBookingId("B1").withPermit("0") yields one object
    // with both values set, because each call returns this.
    public CabCostPerticularsDatum withBookingId(String booking_id) {
        this.booking_id = booking_id;
        return this;
    }

    @JsonProperty("booking_type")
    public String getBookingType() {
        return booking_type;
    }

    @JsonProperty("booking_type")
    public void setBookingType(String booking_type) {
        this.booking_type = booking_type;
    }

    public CabCostPerticularsDatum withBookingType(String booking_type) {
        this.booking_type = booking_type;
        return this;
    }

    @JsonProperty("extra_time_hr_min")
    public String getExtraTimeHrMin() {
        return extra_time_hr_min;
    }

    @JsonProperty("extra_time_hr_min")
    public void setExtraTimeHrMin(String extra_time_hr_min) {
        this.extra_time_hr_min = extra_time_hr_min;
    }

    public CabCostPerticularsDatum withExtraTimeHrMin(String extra_time_hr_min) {
        this.extra_time_hr_min = extra_time_hr_min;
        return this;
    }

    @JsonProperty("permit")
    public String getPermit() {
        return permit;
    }

    @JsonProperty("permit")
    public void setPermit(String permit) {
        this.permit = permit;
    }

    public CabCostPerticularsDatum withPermit(String permit) {
        this.permit = permit;
        return this;
    }

    @JsonProperty("toll_parking")
    public String getTollParking() {
        return toll_parking;
    }

    @JsonProperty("toll_parking")
    public void setTollParking(String toll_parking) {
        this.toll_parking = toll_parking;
    }

    public CabCostPerticularsDatum withTollParking(String toll_parking) {
        this.toll_parking = toll_parking;
        return this;
    }

    @JsonProperty("parking")
    public String getParking() {
        return parking;
    }

    @JsonProperty("parking")
    public void setParking(String parking) {
        this.parking = parking;
    }

    public CabCostPerticularsDatum withParking(String parking) {
        this.parking = parking;
        return this;
    }

    @JsonProperty("no_of_bata_day")
    public String getNoOfBataDay() {
        return no_of_bata_day;
    }

    @JsonProperty("no_of_bata_day")
    public void setNoOfBataDay(String no_of_bata_day) {
        this.no_of_bata_day = no_of_bata_day;
    }


    @JsonProperty("no_of_bata_night")
    public String getNoOfBataNight() {
        return no_of_bata_night;
    }

    @JsonProperty("no_of_bata_night")
    public void setNoOfBataNight(String no_of_bata_night) {
        this.no_of_bata_night = no_of_bata_night;
    }

    @JsonProperty("driver_id")
    public String getDriverId() {
        return driver_id;
    }

    @JsonProperty("driver_id")
    public void setDriverId(String driver_id) {
        this.driver_id = driver_id;
    }

    @JsonProperty("tx_bk_status")
    public String getTxBkStatus() {
        return tx_bk_status;
    }

    @JsonProperty("tx_bk_status")
    public void setTxBkStatus(String tx_bk_status) {
        this.tx_bk_status = tx_bk_status;
    }

    @JsonProperty("opening_km")
    public String getOpeningKm() {
        return opening_km;
    }

    @JsonProperty("opening_km")
    public void setOpeningKm(String opening_km) {
        this.opening_km = opening_km;
    }

    @JsonProperty("advance_taken")
    public String getAdvanceTaken() {
        return advance_taken;
    }

    @JsonProperty("advance_taken")
    public void setAdvanceTaken(String advance_taken) {
        this.advance_taken = advance_taken;
    }

    @JsonProperty("others")
    public String getOthers() {
        return others;
    }

    @JsonProperty("others")
    public void setOthers(String others) {
        this.others = others;
    }

    @JsonProperty("airport_toll")
    public String getAirportToll() {
        return airport_toll;
    }

    @JsonProperty("airport_toll")
    public void setAirportToll(String airport_toll) {
        this.airport_toll = airport_toll;
    }

    @JsonProperty("bata")
    public String getBata() {
        return bata;
    }

    @JsonProperty("bata")
    public void setBata(String bata) {
        this.bata = bata;
    }

    // Sits apart from the getOthers and setOthers pair but sets the same field those use.
    public CabCostPerticularsDatum withOthers(String others) {
        this.others = others;
        return this;
    }

    // Returns the live map rather than a copy, so entries a caller adds or removes show up in this
    // record's next serialization, each as a top-level key beside the declared ones.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each incoming key that matches no declared property. For input
    // {"booking_id":"7","fare":"300"}, booking_id goes to its setter and fare is stored here with
    // the value "300". A key seen twice keeps the later value, because HashMap.put replaces the
    // earlier one.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Stores into the same map as setAdditionalProperty but returns this for chaining; it has no
    // Jackson annotation, so it serves code that builds records by hand.
    public CabCostPerticularsDatum withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
