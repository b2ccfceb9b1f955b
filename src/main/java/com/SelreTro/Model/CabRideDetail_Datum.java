/*
 * Holds one cab booking record as a Jackson data binding target, so a JSON object with the
 * snake_case keys listed below can be read into it and written back out. Every value, including
 * costs, distances, coordinates and flags, is kept as a String except the terms list, and the JSON
 * key of each value is fixed by its @JsonProperty annotation rather than by the Java method name.
 * On reading, Jackson fills the public fields through the annotated setters, and any key that
 * matches no property falls through to the any-setter and lands in additionalProperties. On
 * writing, the ordered properties come first, nulls are skipped, and the collected extra keys are
 * appended through the any-getter. The with methods change and return the same instance, so a
 * record can be built in one chained expression.
 */
package com.SelreTro.Model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nulls are dropped on output, so a record with only booking_id set serializes as a one-key
 * object; empty strings and empty lists are still written because only null is excluded. The order
 * list affects only the sequence of keys on output and plays no part in reading.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "tx_bk_request_id",
    "booking_id",
    "user_id",
    "booking_type",
    "distance",
    "cost",
    "bata",
    "permit",
    "parking",
    "toll_parking",
    "tax",
    "others",
    "extra_km",
    "extra_hr_waiting",
    "final_cost",
    "final_cost_with_tax",
    "source_loc_id",
    "destination_loc_id",
    "booking_datetime",
    "db_booking_datetime",
    "txb_driver_id",
    "txb_vehicle_id",
    "payment_mode",
    "tx_vehicle_type",
    "tx_bk_status",
    "source_location",
    "source_latitude",
    "source_longitude",
    "destination_location",
    "destination_latitude",
    "destination_longitude",
    "pStratDate",
    "pStartTime",
    "pReturnDate",
    "pReturnTime",
    "vehicle_type",
    "range",
    "is_avoid_toll",
    "driver_to_pay_to_rdly",
    "airport_toll",
    "cab_driver_cost",
    "cab_driver_extra_km",
    "cab_driver_extra_hr_waiting",
    "fianl_commission_driver",
    "you_will_get",
    "pickup_loc",
    "is_closing_otp",
    "is_auto_assign",
    "heading",
    "terms_conditions"
})
public class CabRideDetail_Datum {

    // Each field is public and is also reachable through an annotated getter and setter under the
    // same JSON key. Jackson merges the field and both methods into one property only while the
    // annotation text matches in all three places, so a key must be changed everywhere at once.
    @JsonProperty("tx_bk_request_id")
    public String tx_bk_request_id;
    @JsonProperty("booking_id")
    public String booking_id;
    @JsonProperty("user_id")
    public String user_id;
    @JsonProperty("booking_type")
    public String booking_type;
    // Distance and the money fields that follow are text: a JSON number such as 12.5 is read in as
    // the string "12.5", so callers must parse before any arithmetic and must handle null when the
    // key was absent from the payload.
    @JsonProperty("distance")
    public String distance;
    @JsonProperty("cost")
    public String cost;
    @JsonProperty("bata")
    public String bata;
    @JsonProperty("permit")
    public String permit;
    @JsonProperty("parking")
    public String parking;
    @JsonProperty("toll_parking")
    public String toll_parking;
    @JsonProperty("tax")
    public String tax;
    @JsonProperty("others")
    public String others;
    @JsonProperty("extra_km")
    public String extra_km;
    @JsonProperty("extra_hr_waiting")
    public String extra_hr_waiting;
    @JsonProperty("final_cost")
    public String final_cost;
    @JsonProperty("final_cost_with_tax")
    public String final_cost_with_tax;
    @JsonProperty("source_loc_id")
    public String source_loc_id;
    @JsonProperty("destination_loc_id")
    public String destination_loc_id;
    // Stored exactly as received; no date parsing or validation happens here, so whatever format
    // the sender uses passes through unchanged to the getter and back out on serialization.
    @JsonProperty("booking_datetime")
    public String booking_datetime;
    @JsonProperty("db_booking_datetime")
    public String db_booking_datetime;
    @JsonProperty("txb_driver_id")
    public String txb_driver_id;
    @JsonProperty("txb_vehicle_id")
    public String txb_vehicle_id;
    @JsonProperty("payment_mode")
    public String payment_mode;
    @JsonProperty("tx_vehicle_type")
    public String tx_vehicle_type;
    @JsonProperty("tx_bk_status")
    public String tx_bk_status;
    @JsonProperty("source_location")
    public String source_location;
    // Coordinates are held as text with no range check, so a value such as "12.97" is neither
    // converted to a number nor checked against valid latitude bounds here.
    @JsonProperty("source_latitude")
    public String source_latitude;
    @JsonProperty("source_longitude")
    public String source_longitude;
    @JsonProperty("destination_location")
    public String destination_location;
    @JsonProperty("destination_latitude")
    public String destination_latitude;
    @JsonProperty("destination_longitude")
    public String destination_longitude;
    // Bound to the key pStratDate exactly as written; a payload that spells the key any other way
    // does not reach this field and ends up in additionalProperties instead.
    @JsonProperty("pStratDate")
    public String pStratDate;
    @JsonProperty("pStartTime")
    public String pStartTime;
    @JsonProperty("pReturnDate")
    public String pReturnDate;
    @JsonProperty("pReturnTime")
    public String pReturnTime;
    @JsonProperty("vehicle_type")
    public String vehicle_type;
    @JsonProperty("range")
    public String range;

    // A flag held as text: a JSON true is read in as the string "true", so callers compare strings
    // rather than test a boolean, and an absent key leaves the field null.
    @JsonProperty("is_avoid_toll")
    public String is_avoid_toll;
    @JsonProperty("driver_to_pay_to_rdly")
    public String driver_to_pay_to_rdly;
    @JsonProperty("airport_toll")
    public String airport_toll;
    @JsonProperty("cab_driver_cost")
    public String cab_driver_cost;
    @JsonProperty("cab_driver_extra_km")
    public String cab_driver_extra_km;
    @JsonProperty("cab_driver_extra_hr_waiting")
    public String cab_driver_extra_hr_waiting;
    // The getter and setter below are named FinalCommDriver, but the annotation, not the method
    // name, decides the JSON key, so payloads must use fianl_commission_driver exactly as written
    // here.
    @JsonProperty("fianl_commission_driver")
    public String fianl_commission_driver;
    // Not named in the property order at the top of the class, so when a record is written this
    // key comes after all the listed ones.
    @JsonProperty("overview_polyline")
    public String overview_polyline;
    @JsonProperty("you_will_get")
    public String you_will_get;
    @JsonProperty("pickup_loc")
    public String pickup_loc;
    @JsonProperty("is_closing_otp")
    public String is_closing_otp;
    @JsonProperty("is_auto_assign")
    public String is_auto_assign;
    // Maps to a JSON array of strings. A null list is left out of the output, while an empty list
    // is still written as an empty array.
    @JsonProperty("terms_conditions")
    public List<String> terms_conditions;
    // Plain text; the nested Heading type below is not used for this property.
    @JsonProperty("heading")
    public String heading;

    // Stores the caller's list reference as given, so later changes the caller makes to that list
    // show up in this record and in its next serialization.
    @JsonProperty("terms_conditions")
    public void setTerms_conditions(List<String> terms_conditions) {
        this.terms_conditions = terms_conditions;
    }
    // Returns the held list itself, so adding to or removing from the result changes this record.
    @JsonProperty("terms_conditions")
    public List<String> getTerms_conditions() {
        return terms_conditions;
    }

    // The parameter is named title, but the value is stored in heading and written under the
    // heading key.
    @JsonProperty("heading")
    public void setHeading(String title) {
        this.heading = title;
    }
    @JsonProperty("heading")
    public String getHeading() {
        return heading;
    }


    @JsonProperty("is_auto_assign")
    public String getIsAutoAssign() {
        return is_auto_assign;
    }

    @JsonProperty("is_auto_assign")
    public void setIsAutoAssign(String is_auto_assign) {
        this.is_auto_assign = is_auto_assign;
    }

    @JsonProperty("tx_bk_request_id")
    public String getTxBkRequestId() {
        return tx_bk_request_id;
    }

    @JsonProperty("tx_bk_request_id")
    public void setTxBkRequestId(String tx_bk_request_id) {
        this.tx_bk_request_id = tx_bk_request_id;
    }

    // Sets the field and returns this same object rather than a copy, so new
    // CabRideDetail_Datum().withTxBkRequestId("7").withBookingId("9") builds one record holding
    // both values. Jackson does not pick up these methods, since their names have no set prefix
    // and they carry no annotation.
    public CabRideDetail_Datum withTxBkRequestId(String tx_bk_request_id) {
        this.tx_bk_request_id = tx_bk_request_id;
        return this;
    }

    @JsonProperty("booking_id")
    public String getBookingId() {
        return booking_id;
    }

    @JsonProperty("booking_id")
    public void setBookingId(String booking_id) {
        this.booking_id = booking_id;
    }

    public CabRideDetail_Datum withBookingId(String booking_id) {
        this.booking_id = booking_id;
        return this;
    }

    @JsonProperty("user_id")
    public String getUserId() {
        return user_id;
    }

    @JsonProperty("user_id")
    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public CabRideDetail_Datum withUserId(String user_id) {
        this.user_id = user_id;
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

    public CabRideDetail_Datum withBookingType(String booking_type) {
        this.booking_type = booking_type;
        return this;
    }

    @JsonProperty("distance")
    public String getDistance() {
        return distance;
    }

    @JsonProperty("distance")
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public CabRideDetail_Datum withDistance(String distance) {
        this.distance = distance;
        return this;
    }

    @JsonProperty("cost")
    public String getCost() {
        return cost;
    }

    @JsonProperty("cost")
    public void setCost(String cost) {
        this.cost = cost;
    }

    public CabRideDetail_Datum withCost(String cost) {
        this.cost = cost;
        return this;
    }

    @JsonProperty("bata")
    public String getBata() {
        return bata;
    }

    @JsonProperty("bata")
    public void setBata(String bata) {
        this.bata = bata;
    }

    public CabRideDetail_Datum withBata(String bata) {
        this.bata = bata;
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

    public CabRideDetail_Datum withPermit(String permit) {
        this.permit = permit;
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

    public CabRideDetail_Datum withParking(String parking) {
        this.parking = parking;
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

    public CabRideDetail_Datum withTollParking(String toll_parking) {
        this.toll_parking = toll_parking;
        return this;
    }

    @JsonProperty("tax")
    public String getTax() {
        return tax;
    }

    @JsonProperty("tax")
    public void setTax(String tax) {
        this.tax = tax;
    }

    public CabRideDetail_Datum withTax(String tax) {
        this.tax = tax;
        return this;
    }

    @JsonProperty("others")
    public String getOthers() {
        return others;
    }

    @JsonProperty("others")
    public void setOthers(String others) {
        this.others = others;
    }

    public CabRideDetail_Datum withOthers(String others) {
        this.others = others;
        return this;
    }

    @JsonProperty("extra_km")
    public String getExtraKm() {
        return extra_km;
    }

    @JsonProperty("extra_km")
    public void setExtraKm(String extra_km) {
        this.extra_km = extra_km;
    }

    public CabRideDetail_Datum withExtraKm(String extra_km) {
        this.extra_km = extra_km;
        return this;
    }

    @JsonProperty("extra_hr_waiting")
    public String getExtraHrWaiting() {
        return extra_hr_waiting;
    }

    @JsonProperty("extra_hr_waiting")
    public void setExtraHrWaiting(String extra_hr_waiting) {
        this.extra_hr_waiting = extra_hr_waiting;
    }

    public CabRideDetail_Datum withExtraHrWaiting(String extra_hr_waiting) {
        this.extra_hr_waiting = extra_hr_waiting;
        return this;
    }

    @JsonProperty("final_cost")
    public String getFinalCost() {
        return final_cost;
    }

    @JsonProperty("final_cost")
    public void setFinalCost(String final_cost) {
        this.final_cost = final_cost;
    }

    public CabRideDetail_Datum withFinalCost(String final_cost) {
        this.final_cost = final_cost;
        return this;
    }

    @JsonProperty("final_cost_with_tax")
    public String getFinalCostWithTax() {
        return final_cost_with_tax;
    }

    @JsonProperty("final_cost_with_tax")
    public void setFinalCostWithTax(String final_cost_with_tax) {
        this.final_cost_with_tax = final_cost_with_tax;
    }

    public CabRideDetail_Datum withFinalCostWithTax(String final_cost_with_tax) {
        this.final_cost_with_tax = final_cost_with_tax;
        return this;
    }

    @JsonProperty("source_loc_id")
    public String getSourceLocId() {
        return source_loc_id;
    }

    @JsonProperty("source_loc_id")
    public void setSourceLocId(String source_loc_id) {
        this.source_loc_id = source_loc_id;
    }

    public CabRideDetail_Datum withSourceLocId(String source_loc_id) {
        this.source_loc_id = source_loc_id;
        return this;
    }

    @JsonProperty("destination_loc_id")
    public String getDestinationLocId() {
        return destination_loc_id;
    }

    @JsonProperty("destination_loc_id")
    public void setDestinationLocId(String destination_loc_id) {
        this.destination_loc_id = destination_loc_id;
    }

    public CabRideDetail_Datum withDestinationLocId(String destination_loc_id) {
        this.destination_loc_id = destination_loc_id;
        return this;
    }

    @JsonProperty("booking_datetime")
    public String getBookingDatetime() {
        return booking_datetime;
    }

    @JsonProperty("booking_datetime")
    public void setBookingDatetime(String booking_datetime) {
        this.booking_datetime = booking_datetime;
    }

    public CabRideDetail_Datum withBookingDatetime(String booking_datetime) {
        this.booking_datetime = booking_datetime;
        return this;
    }

    @JsonProperty("db_booking_datetime")
    public String getDbBookingDatetime() {
        return db_booking_datetime;
    }

    // This one-argument overload assigns db_booking_datetime. With the annotation and a single
    // parameter, Jackson can use it to fill the field on read, while the no-argument overload
    // above supplies the value on write. There is no chained with variant for this field.
    @JsonProperty("db_booking_datetime")
    public void getDbBookingDatetime(String db_booking_datetime) {
        this.db_booking_datetime = db_booking_datetime;
    }

    @JsonProperty("txb_driver_id")
    public String getTxbDriverId() {
        return txb_driver_id;
    }

    @JsonProperty("txb_driver_id")
    public void setTxbDriverId(String txb_driver_id) {
        this.txb_driver_id = txb_driver_id;
    }

    public CabRideDetail_Datum withTxbDriverId(String txb_driver_id) {
        this.txb_driver_id = txb_driver_id;
        return this;
    }

    @JsonProperty("txb_vehicle_id")
    public String getTxbVehicleId() {
        return txb_vehicle_id;
    }

    @JsonProperty("txb_vehicle_id")
    public void setTxbVehicleId(String txb_vehicle_id) {
        this.txb_vehicle_id = txb_vehicle_id;
    }

    public CabRideDetail_Datum withTxbVehicleId(String txb_vehicle_id) {
        this.txb_vehicle_id = txb_vehicle_id;
        return this;
    }

    @JsonProperty("payment_mode")
    public String getPaymentMode() {
        return payment_mode;
    }

    @JsonProperty("payment_mode")
    public void setPaymentMode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public CabRideDetail_Datum withPaymentMode(String payment_mode) {
        this.payment_mode = payment_mode;
        return this;
    }

    @JsonProperty("tx_vehicle_type")
    public String getTxVehicleType() {
        return tx_vehicle_type;
    }

    @JsonProperty("tx_vehicle_type")
    public void setTxVehicleType(String tx_vehicle_type) {
        this.tx_vehicle_type = tx_vehicle_type;
    }

    public CabRideDetail_Datum withTxVehicleType(String tx_vehicle_type) {
        this.tx_vehicle_type = tx_vehicle_type;
        return this;
    }

    // No chained with variant exists for this field; it is set through this setter or the public
    // field directly.
    @JsonProperty("tx_bk_status")
    public String getTxBkStatus() {
        return tx_bk_status;
    }

    @JsonProperty("tx_bk_status")
    public void setTxBkStatus(String tx_bk_status) {
        this.tx_bk_status = tx_bk_status;
    }

    @JsonProperty("source_location")
    public String getSourceLocation() {
        return source_location;
    }

    @JsonProperty("source_location")
    public void setSourceLocation(String source_location) {
        this.source_location = source_location;
    }

    public CabRideDetail_Datum withSourceLocation(String source_location) {
        this.source_location = source_location;
        return this;
    }

    @JsonProperty("source_latitude")
    public String getSourceLatitude() {
        return source_latitude;
    }

    @JsonProperty("source_latitude")
    public void setSourceLatitude(String source_latitude) {
        this.source_latitude = source_latitude;
    }

    public CabRideDetail_Datum withSourceLatitude(String source_latitude) {
        this.source_latitude = source_latitude;
        return this;
    }

    @JsonProperty("source_longitude")
    public String getSourceLongitude() {
        return source_longitude;
    }

    @JsonProperty("source_longitude")
    public void setSourceLongitude(String source_longitude) {
        this.source_longitude = source_longitude;
    }

    public CabRideDetail_Datum withSourceLongitude(String source_longitude) {
        this.source_longitude = source_longitude;
        return this;
    }

    @JsonProperty("destination_location")
    public String getDestinationLocation() {
        return destination_location;
    }

    @JsonProperty("destination_location")
    public void setDestinationLocation(String destination_location) {
        this.destination_location = destination_location;
    }

    public CabRideDetail_Datum withDestinationLocation(String destination_location) {
        this.destination_location = destination_location;
        return this;
    }

    @JsonProperty("destination_latitude")
    public String getDestinationLatitude() {
        return destination_latitude;
    }

    @JsonProperty("destination_latitude")
    public void setDestinationLatitude(String destination_latitude) {
        this.destination_latitude = destination_latitude;
    }

    public CabRideDetail_Datum withDestinationLatitude(String destination_latitude) {
        this.destination_latitude = destination_latitude;
        return this;
    }

    @JsonProperty("destination_longitude")
    public String getDestinationLongitude() {
        return destination_longitude;
    }

    @JsonProperty("destination_longitude")
    public void setDestinationLongitude(String destination_longitude) {
        this.destination_longitude = destination_longitude;
    }

    public CabRideDetail_Datum withDestinationLongitude(String destination_longitude) {
        this.destination_longitude = destination_longitude;
        return this;
    }

    // The method names carry a capital P, but binding still goes through the annotation, so the
    // JSON key stays pStratDate.
    @JsonProperty("pStratDate")
    public String getPStratDate() {
        return pStratDate;
    }

    @JsonProperty("pStratDate")
    public void setPStratDate(String pStratDate) {
        this.pStratDate = pStratDate;
    }

    public CabRideDetail_Datum withPStratDate(String pStratDate) {
        this.pStratDate = pStratDate;
        return this;
    }

    @JsonProperty("pStartTime")
    public String getPStartTime() {
        return pStartTime;
    }

    @JsonProperty("pStartTime")
    public void setPStartTime(String pStartTime) {
        this.pStartTime = pStartTime;
    }

    public CabRideDetail_Datum withPStartTime(String pStartTime) {
        this.pStartTime = pStartTime;
        return this;
    }

    @JsonProperty("pReturnDate")
    public String getpReturnDate() {
        return pReturnDate;
    }

    @JsonProperty("pReturnDate")
    public void setpReturnDate(String pReturnDate) {
        this.pReturnDate = pReturnDate;
    }

    public CabRideDetail_Datum withpReturnDate(String pReturnDate) {
        this.pReturnDate = pReturnDate;
        return this;
    }

    // The method names differ from the field name, yet the explicit annotation overrides the name
    // Jackson would derive from them, so these bind to the pReturnTime key and not to one built
    // from the method name.
    @JsonProperty("pReturnTime")
    public String getppReturnTime() {
        return pReturnTime;
    }

    @JsonProperty("pReturnTime")
    public void setppReturnTime(String pReturnTime) {
        this.pReturnTime = pReturnTime;
    }

    public CabRideDetail_Datum withppReturnTime(String pReturnTime) {
        this.pReturnTime = pReturnTime;
        return this;
    }

    @JsonProperty("vehicle_type")
    public String getVehicleType() {
        return vehicle_type;
    }

    @JsonProperty("vehicle_type")
    public void setVehicleType(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public CabRideDetail_Datum withVehicleType(String vehicle_type) {
        this.vehicle_type = vehicle_type;
        return this;
    }

    @JsonProperty("range")
    public String getRange() {
        return range;
    }

    @JsonProperty("range")
    public void setRange(String range) {
        this.range = range;
    }

    public CabRideDetail_Datum withRange(String range) {
        this.range = range;
        return this;
    }

    // Reads and writes the is_avoid_toll key even though the method name drops the is_ prefix;
    // Java callers use getAvoidToll while JSON uses the annotated key.
    @JsonProperty("is_avoid_toll")
    public String getAvoidToll() {
        return is_avoid_toll;
    }

    @JsonProperty("is_avoid_toll")
    public void setAvoidToll(String is_avoid_toll) {
        this.is_avoid_toll = is_avoid_toll;
    }

    @JsonProperty("driver_to_pay_to_rdly")
    public String getDriverToPayToRdly() {
        return driver_to_pay_to_rdly;
    }

    @JsonProperty("driver_to_pay_to_rdly")
    public void setDriverToPayToRdly(String driver_to_pay_to_rdly) {
        this.driver_to_pay_to_rdly = driver_to_pay_to_rdly;
    }

    @JsonProperty("airport_toll")
    public String getAirportToll() {
        return airport_toll;
    }

    @JsonProperty("airport_toll")
    public void setAirportToll(String airport_toll) {
        this.airport_toll = airport_toll;
    }

    // Renaming these methods would not change the JSON key cab_driver_cost, which is fixed by the
    // annotation, but it would break any Java code that calls them.
    @JsonProperty("cab_driver_cost")
    public String getDriverCost() {
        return cab_driver_cost;
    }

    @JsonProperty("cab_driver_cost")
    public void setDriverCost(String cab_driver_cost) {
        this.cab_driver_cost = cab_driver_cost;
    }

    @JsonProperty("cab_driver_extra_km")
    public String getDriverExtraKm() {
        return cab_driver_extra_km;
    }

    @JsonProperty("cab_driver_extra_km")
    public void setDriverExtraKm(String cab_driver_extra_km) {
        this.cab_driver_extra_km = cab_driver_extra_km;
    }

    // Bound to cab_driver_extra_hr_waiting; the method name says ExtraTime, but only the
    // annotation matters for JSON.
    @JsonProperty("cab_driver_extra_hr_waiting")
    public String getDriverExtraTime() {
        return cab_driver_extra_hr_waiting;
    }

    @JsonProperty("cab_driver_extra_hr_waiting")
    public void setDriverExtraTime(String cab_driver_extra_hr_waiting) {
        this.cab_driver_extra_hr_waiting = cab_driver_extra_hr_waiting;
    }

    @JsonProperty("fianl_commission_driver")
    public String getFinalCommDriver() {
        return fianl_commission_driver;
    }

    @JsonProperty("fianl_commission_driver")
    public void setFinalCommDriver(String fianl_commission_driver) {
        this.fianl_commission_driver = fianl_commission_driver;
    }

    @JsonProperty("overview_polyline")
    public String getOverview_polyline() {
        return overview_polyline;
    }

    @JsonProperty("overview_polyline")
    public void setOverview_polyline(String overview_polyline) {
        this.overview_polyline = overview_polyline;
    }

    @JsonProperty("you_will_get")
    public String getYou_will_get() {
        return you_will_get;
    }

    @JsonProperty("you_will_get")
    public void setYou_will_get(String you_will_get) {
        this.you_will_get = you_will_get;
    }

    @JsonProperty("pickup_loc")
    public String getPickup_loc() {
        return pickup_loc;
    }

    @JsonProperty("pickup_loc")
    public void setPickup_loc(String pickup_loc) {
        this.pickup_loc = pickup_loc;
    }

    // The setter is placed before the getter here; Jackson pairs the two by annotation, so their
    // order in the class has no effect.
    @JsonProperty("is_closing_otp")
    public void setIsClosingOtp(String is_closing_otp) {
        this.is_closing_otp = is_closing_otp;
    }

    @JsonProperty("is_closing_otp")
    public String getIsClosingOtp() {
        return is_closing_otp;
    }



    // Marked ignored so the map is not written as a nested object named additionalProperties; its
    // entries are written flat through the any-getter instead. It is created along with each
    // instance, so it is non-null unless code reassigns the public field.
    @JsonIgnore
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Returns the live map, not a copy, so entries a caller adds are written on the next
    // serialization as top-level keys after the named properties.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each incoming key that matches no named property. Because it
    // uses put, a repeated key keeps only its last value, and each value is whatever Jackson
    // builds for untyped content: a map, list, string, number, boolean or null.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Chainable form of the any-setter; the entry goes into the map even when the name equals a
    // named property, so the matching field is left unchanged.
    public CabRideDetail_Datum withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

    // A static holder for a single title value that can be created without an outer instance; it
    // is independent of the outer heading property.
    public static class Heading {

        /**
         * The field stays private, yet the annotation lets Jackson read and write it directly
         * under the title key; the unannotated getter and setter below resolve to the same
         * property.
         */
        @JsonProperty("title")
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
