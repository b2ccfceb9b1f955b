/*
 * Holds one trip-completion record as a Jackson data-binding bean, binding fifteen snake_case JSON
 * keys to String fields, so numeric-looking values stay exactly as sent and are never parsed here.
 * Each key is reached through its public field or through its annotated getter and setter, which
 * name the same JSON property. Some keys also have a chaining with-method. Keys with no matching
 * field are gathered into a shared map and written back out beside the named keys.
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
 * On serialization a field that is null is left out entirely, and the keys that remain are written
 * in this listed order, so a key never set on an object simply does not appear in its JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "booking_id",
        "booking_type",
        "extra_time_hr_min",
        "permit",
        "toll_parking",
        "parking",
        "bata",
        "no_of_bata_day",
        "no_of_bata_night",
        "driver_id",
        "tx_bk_status",
        "opening_km",
        "advance_taken",
        "others",
        "airport_toll"
})
public class TripCompleteInfoDatum {

    // The field and its getter and setter carry the same JSON name, so Jackson treats them as one
    // property and reads or writes the key once; every property below follows the same pattern.
    @JsonProperty("booking_id")
    public String booking_id;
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
    @JsonProperty("bata")
    public String bata;
    @JsonProperty("no_of_bata_day")
    public String no_of_bata_day;
    @JsonProperty("no_of_bata_night")
    public String no_of_bata_night;
    @JsonProperty("driver_id")
    public String driver_id;
    @JsonProperty("tx_bk_status")
    public String tx_bk_status;
    // Kept as a String like every other value here, so a reading sent as "12,500" or "" is stored
    // unchanged, and any arithmetic on it needs the caller to parse it first.
    @JsonProperty("opening_km")
    public String opening_km;
    @JsonProperty("advance_taken")
    public String advance_taken;
    @JsonProperty("others")
    public String others;
    @JsonProperty("airport_toll")
    public String airport_toll;
    // Excluded as a field so the catch-all map is not written as a nested "additionalProperties"
    // object; its entries come out flat through the any-getter instead. It is created eagerly, so
    // the any-setter never finds it null.
    @JsonIgnore
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The booking_id
     */
    @JsonProperty("booking_id")
    public String getBookingId() {
        return booking_id;
    }

    /**
     * @param booking_id The booking_id
     */
    @JsonProperty("booking_id")
    public void setBookingId(String booking_id) {
        this.booking_id = booking_id;
    }

    // Sets the field and returns this same instance rather than a copy, so values chain in one
    // expression, e.g. new TripCompleteInfoDatum().withBookingId("B1").withPermit("0"). Lacking a
    // "set" prefix and an annotation, these methods are not picked up by Jackson as setters.
    public TripCompleteInfoDatum withBookingId(String booking_id) {
        this.booking_id = booking_id;
        return this;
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

    public TripCompleteInfoDatum withBookingType(String booking_type) {
        this.booking_type = booking_type;
        return this;
    }

    /**
     * @return The extra_time_hr_min
     */
    @JsonProperty("extra_time_hr_min")
    public String getExtraTimeHrMin() {
        return extra_time_hr_min;
    }

    /**
     * @param extra_time_hr_min The extra_time_hr_min
     */
    @JsonProperty("extra_time_hr_min")
    public void setExtraTimeHrMin(String extra_time_hr_min) {
        this.extra_time_hr_min = extra_time_hr_min;
    }

    public TripCompleteInfoDatum withExtraTimeHrMin(String extra_time_hr_min) {
        this.extra_time_hr_min = extra_time_hr_min;
        return this;
    }

    /**
     * @return The permit
     */
    @JsonProperty("permit")
    public String getPermit() {
        return permit;
    }

    /**
     * @param permit The permit
     */
    @JsonProperty("permit")
    public void setPermit(String permit) {
        this.permit = permit;
    }

    public TripCompleteInfoDatum withPermit(String permit) {
        this.permit = permit;
        return this;
    }

    /**
     * @return The toll_parking
     */
    @JsonProperty("toll_parking")
    public String getTollParking() {
        return toll_parking;
    }

    /**
     * @param toll_parking The toll_parking
     */
    @JsonProperty("toll_parking")
    public void setTollParking(String toll_parking) {
        this.toll_parking = toll_parking;
    }

    public TripCompleteInfoDatum withTollParking(String toll_parking) {
        this.toll_parking = toll_parking;
        return this;
    }

    /**
     * @return The parking
     */
    @JsonProperty("parking")
    public String getParking() {
        return parking;
    }

    /**
     * @param parking The parking
     */
    @JsonProperty("parking")
    public void setParking(String parking) {
        this.parking = parking;
    }

    public TripCompleteInfoDatum withParking(String parking) {
        this.parking = parking;
        return this;
    }

    /**
     * @return The bata
     */
    @JsonProperty("bata")
    public String getBata() {
        return bata;
    }

    /**
     * @param bata The bata
     */
    @JsonProperty("bata")
    public void setBata(String bata) {
        this.bata = bata;
    }


    /**
     * @return The no_of_bata_day
     */
    @JsonProperty("no_of_bata_day")
    public String getNoOfBataDay() {
        return no_of_bata_day;
    }

    /**
     * @param no_of_bata_day The no_of_bata_day
     */
    @JsonProperty("no_of_bata_day")
    public void setNoOfBataDay(String no_of_bata_day) {
        this.no_of_bata_day = no_of_bata_day;
    }

    /**
     * @return The no_of_bata_night
     */
    @JsonProperty("no_of_bata_night")
    public String getNoOfBataNight() {
        return no_of_bata_night;
    }

    /**
     * @param no_of_bata_night The no_of_bata_night
     */
    @JsonProperty("no_of_bata_night")
    public void setNoOfBataNight(String no_of_bata_night) {
        this.no_of_bata_night = no_of_bata_night;
    }

    /**
     * @return The driver_id
     */
    @JsonProperty("driver_id")
    public String getDriverId() {
        return driver_id;
    }

    /**
     * @param driver_id The driver_id
     */
    @JsonProperty("driver_id")
    public void setDriverId(String driver_id) {
        this.driver_id = driver_id;
    }

    /**
     * @return The tx_bk_status
     */
    @JsonProperty("tx_bk_status")
    public String getTxBkStatus() {
        return tx_bk_status;
    }

    /**
     * @param tx_bk_status The tx_bk_status
     */
    @JsonProperty("tx_bk_status")
    public void setTxBkStatus(String tx_bk_status) {
        this.tx_bk_status = tx_bk_status;
    }

    /**
     * @return The opening_km
     */
    @JsonProperty("opening_km")
    public String getOpeningKm() {
        return opening_km;
    }

    /**
     * @param opening_km The opening_km
     */
    @JsonProperty("opening_km")
    public void setOpeningKm(String opening_km) {
        this.opening_km = opening_km;
    }

    /**
     * @return The advance_taken
     */
    @JsonProperty("advance_taken")
    public String getAdvanceTaken() {
        return advance_taken;
    }

    /**
     * @param advance_taken The advance_taken
     */
    @JsonProperty("advance_taken")
    public void setAdvanceTaken(String advance_taken) {
        this.advance_taken = advance_taken;
    }

    /**
     * @return The others
     */
    @JsonProperty("others")
    public String getOthers() {
        return others;
    }

    /**
     * @param others The others
     */
    @JsonProperty("others")
    public void setOthers(String others) {
        this.others = others;
    }

    public TripCompleteInfoDatum withOthers(String others) {
        this.others = others;
        return this;
    }

    /**
     * @return The airport_toll
     */
    @JsonProperty("airport_toll")
    public String getAirportToll() {
        return airport_toll;
    }

    /**
     * @param airport_toll The airport_toll
     */
    @JsonProperty("airport_toll")
    public void setAirportToll(String airport_toll) {
        this.airport_toll = airport_toll;
    }

    public TripCompleteInfoDatum withAirportToll(String airport_toll) {
        this.airport_toll = airport_toll;
        return this;
    }

    // Returns the live map rather than a copy, so changes made through it show up in the next
    // serialization. Jackson writes each entry as a top-level key next to the named ones, and
    // because it is a HashMap the order of these extras is not fixed.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for every incoming key that matches no declared property. For example,
    // {"booking_id":"7","fare":"300"} sets booking_id and stores "fare" -> "300" here. A repeated
    // name replaces the earlier value, and each value keeps the type Jackson parsed, so a JSON
    // number arrives as a number, not a String.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Chaining form of the any-setter. A name that matches a declared property is only put in the
    // map and is not copied into that field.
    public TripCompleteInfoDatum withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
