/*
 * Holds one ride record as Jackson binds it to and from JSON. Every known key lands in a
 * same-named String field, and any key without a matching property is kept in a side map, so it
 * survives a read-then-write round trip. Each key is exposed three ways: by a public field, an
 * annotated getter and an annotated setter. Jackson merges these into a single property because
 * they share the JSON name. Null fields are dropped on output, while the side map's entries are
 * written inline next to the declared keys.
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
 * Null fields are omitted when writing, so an object read from JSON that lacked a key writes it
 * back without that key rather than as null. The list fixes the output order of the keys it names.
 * booking_name is absent from it, so Jackson writes that key after the listed ones, and the
 * declaration order of the fields below does not affect output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "booking_id",
        "booking_type",
        "booking_datetime",
        "db_booking_datetime",
        "return_datetime",
        "created_time",
        "tx_bk_request_id",
        "members",
        "cost",
        "is_cost_final",
        "alt_number",
        "comments",
        "cancel_reason",
        "pickup_loc",
        "src_loc",
        "src_lat",
        "src_lon",
        "dest_loc",
        "dest_lat",
        "dest_lon",
        "user_name",
        "mobile_number",
        "txvt_id",
        "tx_model",
        "tx_bk_status",
        "tx_isac",
        "tx_seats",
        "tx_fixed_price",
        "tx_base_price",
        "tx_nt_price",
        "tx_bata_price",
        "tx_offer_id",
        "payment_mode",
        "action_status",
        "action_from",
        "corporate_name",
        "range",
        "driver_commission",
        "tax",
        "driver_to_pay_to_rdly",
        "permit",
        "airport_toll",
        "toll_parking",
        "parking",
        "cab_driver_cost",
        "cab_driver_extra_km",
        "cab_driver_extra_hr_waiting",
        "txb_vehicle_id",
        "bata",
        "you_will_get",
        "is_closing_otp"
})
public class MyRidesDatum {
    // Each field carries the same JSON name as its getter and setter below, and because the names
    // match, Jackson treats the three as one property and writes the key once. Renaming a key
    // means changing the field annotation, both method annotations and the order list together;
    // otherwise the parts split into separate keys.
    @JsonProperty("booking_id")
    public String booking_id;
    // booking_name is bound here and through its unannotated accessors, which Jackson also maps to
    // booking_name from their underscore names. It is missing from the order list, so it comes
    // last in output.
    @JsonProperty("booking_name")
    public String booking_name;
    @JsonProperty("booking_type")
    public String booking_type;
    @JsonProperty("booking_datetime")
    public String booking_datetime;
    @JsonProperty("db_booking_datetime")
    public String db_booking_datetime;
    @JsonProperty("return_datetime")
    public String return_datetime;
    @JsonProperty("created_time")
    public String created_time;
    @JsonProperty("tx_bk_request_id")
    public String tx_bk_request_id;
    @JsonProperty("members")
    public String members;
    // Amounts such as cost and the later price, tax and toll fields are held as text, not numbers.
    // With Jackson's default coercion, a JSON number under these keys is read into its string
    // form, so callers must parse it themselves and handle null when the key was absent.
    @JsonProperty("cost")
    public String cost;
    // is_cost_final is a string too, so a JSON true or false arrives as text and any check on it
    // must compare strings, not booleans.
    @JsonProperty("is_cost_final")
    public String is_cost_final;
    @JsonProperty("alt_number")
    public String alt_number;
    @JsonProperty("comments")
    public String comments;
    @JsonProperty("cancel_reason")
    public String cancel_reason;
    @JsonProperty("pickup_loc")
    public String pickup_loc;
    @JsonProperty("src_loc")
    public String src_loc;
    // Coordinates are strings as well, and nothing in this class checks their format or range, so
    // a value is stored exactly as received.
    @JsonProperty("src_lat")
    public String src_lat;
    @JsonProperty("src_lon")
    public String src_lon;
    @JsonProperty("dest_loc")
    public String dest_loc;
    @JsonProperty("dest_lat")
    public String dest_lat;
    @JsonProperty("dest_lon")
    public String dest_lon;
    @JsonProperty("user_name")
    public String user_name;
    @JsonProperty("mobile_number")
    public String mobile_number;
    @JsonProperty("txvt_id")
    public String txvt_id;
    @JsonProperty("tx_model")
    public String tx_model;
    // The tx_bk_status, booking_id, booking_type, booking_datetime and tx_bk_request_id keys also
    // appear in NextOngoingRideDatum, bound the same way, so a JSON object holding those keys
    // reads into either class.
    @JsonProperty("tx_bk_status")
    public String tx_bk_status;
    @JsonProperty("tx_isac")
    public String tx_isac;
    @JsonProperty("tx_seats")
    public String tx_seats;
    @JsonProperty("tx_fixed_price")
    public String tx_fixed_price;
    @JsonProperty("tx_base_price")
    public String tx_base_price;
    @JsonProperty("tx_nt_price")
    public String tx_nt_price;
    @JsonProperty("tx_bata_price")
    public String tx_bata_price;
    @JsonProperty("tx_offer_id")
    public String tx_offer_id;
    // corporate_name is declared before payment_mode here but follows it in the order list; the
    // annotation alone decides output order.
    @JsonProperty("corporate_name")
    public String corporate_name;
    @JsonProperty("payment_mode")
    public String payment_mode;
    @JsonProperty("action_status")
    public String action_status;
    @JsonProperty("action_from")
    public String action_from;
    @JsonProperty("range")
    public String range;
    @JsonProperty("you_will_get")
    public String you_will_get;
    @JsonProperty("txb_vehicle_id")
    public String txb_vehicle_id;
    @JsonProperty("is_closing_otp")
    public String is_closing_otp;
    // The driver payout fields that follow are all strings that are read and written
    // independently. This class computes none of them from another, so keeping commission, tax and
    // totals consistent is left to whoever fills them.
    @JsonProperty("driver_commission")
    public String driver_commission;
    @JsonProperty("tax")
    public String tax;
    @JsonProperty("driver_to_pay_to_rdly")
    public String driver_to_pay_to_rdly;
    @JsonProperty("permit")
    public String permit;
    @JsonProperty("airport_toll")
    public String airport_toll;
    @JsonProperty("toll_parking")
    public String toll_parking;
    @JsonProperty("parking")
    public String parking;
    @JsonProperty("cab_driver_cost")
    public String cab_driver_cost;
    @JsonProperty("cab_driver_extra_km")
    public String cab_driver_extra_km;
    @JsonProperty("cab_driver_extra_hr_waiting")
    public String cab_driver_extra_hr_waiting;
    @JsonProperty("bata")
    public String bata;



    // Collects every incoming key that matches no declared property. @JsonIgnore keeps the map
    // itself from appearing as a key named additionalProperties, while the any-getter below
    // spreads its entries into the top level. It starts empty for each instance, so a record with
    // only known keys writes nothing extra.
    @JsonIgnore
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // The getters and setters that follow only read or assign their field. The annotation on each
    // pins it to the JSON key, since several method names differ from their keys and would
    // otherwise give Jackson a second, differently named property.
    @JsonProperty("booking_id")
    public String getBookingId() {
        return booking_id;
    }

    @JsonProperty("booking_id")
    public void setBookingId(String booking_id) {
        this.booking_id = booking_id;
    }

    // No annotation here: Jackson derives booking_name from the method name itself, which matches
    // the field's key, so both still form one property.
    public String getBooking_name() {
    return booking_name;
}

    public void setBooking_name(String booking_name) {
        this.booking_name = booking_name;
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


    @JsonProperty("db_booking_datetime")
    public String getDbBookingDatetime() {
        return db_booking_datetime;
    }

    // This one-argument void method is the writer for db_booking_datetime, because Jackson takes
    // an annotated single-argument method as a setter for the named key regardless of its get
    // prefix. Code assigning the value directly must call it by this name.
    @JsonProperty("db_booking_datetime")
    public void getDbBookingDatetime(String db_booking_datetime) {
        this.db_booking_datetime = db_booking_datetime;
    }

    // The annotation, not the method name, binds this getter to return_datetime, so the key is
    // written under that name.
    @JsonProperty("return_datetime")
    public String getRetuenDatetime()
    {
        return return_datetime;
    }

    @JsonProperty("return_datetime")
    public void setReturnDatetime(String return_datetime) {
        this.return_datetime = return_datetime;
    }

    @JsonProperty("created_time")
    public String getCreatedTime() {
        return created_time;
    }

    @JsonProperty("created_time")
    public void setCreatedTime(String created_time) {
        this.created_time = created_time;
    }

    @JsonProperty("tx_bk_request_id")
    public String getTxBkRequestId() {
        return tx_bk_request_id;
    }

    @JsonProperty("tx_bk_request_id")
    public void setTxBkRequestId(String tx_bk_request_id) {
        this.tx_bk_request_id = tx_bk_request_id;
    }

    @JsonProperty("members")
    public String getMembers() {
        return members;
    }

    @JsonProperty("members")
    public void setMembers(String members) {
        this.members = members;
    }

    @JsonProperty("cost")
    public String getCost() {
        return cost;
    }

    @JsonProperty("cost")
    public void setCost(String cost) {
        this.cost = cost;
    }

    @JsonProperty("is_cost_final")
    public String getIsCostFinal() {
        return is_cost_final;
    }

    @JsonProperty("is_cost_final")
    public void setIsCostFinal(String is_cost_final) {
        this.is_cost_final = is_cost_final;
    }

    @JsonProperty("alt_number")
    public String getAltNumber() {
        return alt_number;
    }

    @JsonProperty("alt_number")
    public void setAltNumber(String alt_number) {
        this.alt_number = alt_number;
    }

    @JsonProperty("comments")
    public String getComments() {
        return comments;
    }

    @JsonProperty("comments")
    public void setComments(String comments) {
        this.comments = comments;
    }

    @JsonProperty("cancel_reason")
    public String getCancelReason() {
        return cancel_reason;
    }

    @JsonProperty("cancel_reason")
    public void setCancelReason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    @JsonProperty("pickup_loc")
    public String getPickupLoc() {
        return pickup_loc;
    }

    @JsonProperty("pickup_loc")
    public void setPickupLoc(String pickup_loc) {
        this.pickup_loc = pickup_loc;
    }

    @JsonProperty("src_loc")
    public String getSrcLoc() {
        return src_loc;
    }

    @JsonProperty("src_loc")
    public void setSrcLoc(String src_loc) {
        this.src_loc = src_loc;
    }

    @JsonProperty("src_lat")
    public String getSrcLat() {
        return src_lat;
    }

    @JsonProperty("src_lat")
    public void setSrcLat(String src_lat) {
        this.src_lat = src_lat;
    }

    @JsonProperty("src_lon")
    public String getSrcLon() {
        return src_lon;
    }

    @JsonProperty("src_lon")
    public void setSrcLon(String src_lon) {
        this.src_lon = src_lon;
    }

    @JsonProperty("dest_loc")
    public String getDestLoc() {
        return dest_loc;
    }

    @JsonProperty("dest_loc")
    public void setDestLoc(String dest_loc) {
        this.dest_loc = dest_loc;
    }

    @JsonProperty("dest_lat")
    public String getDestLat() {
        return dest_lat;
    }

    @JsonProperty("dest_lat")
    public void setDestLat(String dest_lat) {
        this.dest_lat = dest_lat;
    }

    @JsonProperty("dest_lon")
    public String getDestLon() {
        return dest_lon;
    }

    @JsonProperty("dest_lon")
    public void setDestLon(String dest_lon) {
        this.dest_lon = dest_lon;
    }

    @JsonProperty("user_name")
    public String getUserName() {
        return user_name;
    }

    @JsonProperty("user_name")
    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    @JsonProperty("mobile_number")
    public String getMobileNumber() {
        return mobile_number;
    }

    @JsonProperty("mobile_number")
    public void setMobileNumber(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    @JsonProperty("txvt_id")
    public String getTxvtId() {
        return txvt_id;
    }

    @JsonProperty("txvt_id")
    public void setTxvtId(String txvt_id) {
        this.txvt_id = txvt_id;
    }

    @JsonProperty("tx_model")
    public String getTxModel() {
        return tx_model;
    }

    @JsonProperty("tx_model")
    public void setTxModel(String tx_model) {
        this.tx_model = tx_model;
    }

    @JsonProperty("tx_bk_status")
    public String getTxBkStatus() {
        return tx_bk_status;
    }

    @JsonProperty("tx_bk_status")
    public void setTxBkStatus(String tx_bk_status) {
        this.tx_bk_status = tx_bk_status;
    }

    @JsonProperty("tx_isac")
    public String getTxIsac() {
        return tx_isac;
    }

    @JsonProperty("tx_isac")
    public void setTxIsac(String tx_isac) {
        this.tx_isac = tx_isac;
    }

    @JsonProperty("tx_seats")
    public String getTxSeats() {
        return tx_seats;
    }

    @JsonProperty("tx_seats")
    public void setTxSeats(String tx_seats) {
        this.tx_seats = tx_seats;
    }

    @JsonProperty("tx_fixed_price")
    public String getTxFixedPrice() {
        return tx_fixed_price;
    }

    @JsonProperty("tx_fixed_price")
    public void setTxFixedPrice(String tx_fixed_price) {
        this.tx_fixed_price = tx_fixed_price;
    }

    @JsonProperty("tx_base_price")
    public String getTxBasePrice() {
        return tx_base_price;
    }

    @JsonProperty("tx_base_price")
    public void setTxBasePrice(String tx_base_price) {
        this.tx_base_price = tx_base_price;
    }

    @JsonProperty("tx_nt_price")
    public String getTxNtPrice() {
        return tx_nt_price;
    }

    @JsonProperty("tx_nt_price")
    public void setTxNtPrice(String tx_nt_price) {
        this.tx_nt_price = tx_nt_price;
    }

    @JsonProperty("tx_bata_price")
    public String getTxBataPrice() {
        return tx_bata_price;
    }

    @JsonProperty("tx_bata_price")
    public void setTxBataPrice(String tx_bata_price) {
        this.tx_bata_price = tx_bata_price;
    }

    @JsonProperty("tx_offer_id")
    public String getTxOfferId() {
        return tx_offer_id;
    }

    @JsonProperty("tx_offer_id")
    public void setTxOfferId(String tx_offer_id) {
        this.tx_offer_id = tx_offer_id;
    }

    @JsonProperty("corporate_name")
    public String getCorporateName() {
        return corporate_name;
    }

    @JsonProperty("corporate_name")
    public void setCorporateName(String corporate_name) {
        this.corporate_name = corporate_name;
    }

    @JsonProperty("payment_mode")
    public String getPaymentMode() {
        return payment_mode;
    }

    @JsonProperty("payment_mode")
    public void setPaymentMode(String payment_mode) {
        this.payment_mode = payment_mode;
    }



    @JsonProperty("action_status")
    public String getActionStatus() {
        return action_status;
    }

    @JsonProperty("action_status")
    public void setActionStatus(String action_status) {
        this.action_status = action_status;
    }

    @JsonProperty("action_from")
    public String getActionFrom() {
        return action_from;
    }

    @JsonProperty("action_from")
    public void setActionFrom(String action_from) {
        this.action_from = action_from;
    }

    @JsonProperty("range")
    public String getRange() {
        return range;
    }

    @JsonProperty("range")
    public void setRange(String range) {
        this.range = range;
    }

    // In output, txb_vehicle_id follows the driver cost keys, and you_will_get and is_closing_otp
    // close the list after bata, whatever their place among the declarations.
    @JsonProperty("you_will_get")
    public String getYou_will_get() {
        return you_will_get;
    }

    @JsonProperty("you_will_get")
    public void setYou_will_get(String you_will_get) {
        this.you_will_get = you_will_get;
    }

    @JsonProperty("txb_vehicle_id")
    public String getTxb_vehicle_id() {
        return txb_vehicle_id;
    }

    @JsonProperty("txb_vehicle_id")
    public void setTxb_vehicle_id(String txb_vehicle_id) {
        this.txb_vehicle_id = txb_vehicle_id;
    }

    @JsonProperty("is_closing_otp")
    public String getIsClosingOtp() {
        return is_closing_otp;
    }

    @JsonProperty("is_closing_otp")
    public void setIsClosingOtp(String is_closing_otp) {
        this.is_closing_otp = is_closing_otp;
    }

    @JsonProperty("driver_commission")
    public String getDriverCommission() {
        return driver_commission;
    }

    @JsonProperty("driver_commission")
    public void setDriverCommission(String driver_commission) {
        this.driver_commission = driver_commission;
    }

    @JsonProperty("tax")
    public String getTax() {
        return tax;
    }

    @JsonProperty("tax")
    public void setTax(String tax) {
        this.tax = tax;
    }

    @JsonProperty("driver_to_pay_to_rdly")
    public String getDriverToPayToRdly() {
        return driver_to_pay_to_rdly;
    }

    @JsonProperty("driver_to_pay_to_rdly")
    public void setDriverToPayToRdly(String driver_to_pay_to_rdly) {
        this.driver_to_pay_to_rdly = driver_to_pay_to_rdly;
    }

    @JsonProperty("permit")
    public String getPermit() {
        return permit;
    }

    @JsonProperty("permit")
    public void setPermit(String permit) {
        this.permit = permit;
    }

    @JsonProperty("airport_toll")
    public String getAirportToll() {
        return airport_toll;
    }

    @JsonProperty("airport_toll")
    public void setAirportToll(String airport_toll) {
        this.airport_toll = airport_toll;
    }

    @JsonProperty("toll_parking")
    public String getTollParking() {
        return toll_parking;
    }

    @JsonProperty("toll_parking")
    public void setTollParking(String toll_parking) {
        this.toll_parking = toll_parking;
    }

    @JsonProperty("parking")
    public String getParking() {
        return parking;
    }

    @JsonProperty("parking")
    public void setParking(String parking) {
        this.parking = parking;
    }

    // The getter and setter names here drop the cab_ prefix. The annotations keep the JSON key as
    // cab_driver_cost; removing them would add a separate key derived from the method names
    // alongside the field's key.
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

    // Named for extra time but bound to the cab_driver_extra_hr_waiting key, so code reading that
    // key must use these methods or the public field.
    @JsonProperty("cab_driver_extra_hr_waiting")
    public String getDriverExtraTime() {
        return cab_driver_extra_hr_waiting;
    }

    @JsonProperty("cab_driver_extra_hr_waiting")
    public void setDriverExtraTime(String cab_driver_extra_hr_waiting) {
        this.cab_driver_extra_hr_waiting = cab_driver_extra_hr_waiting;
    }

    // The bata key maps to these accessors and is distinct from tx_bata_price, which has its own
    // field and accessor pair above.
    @JsonProperty("bata")
    public String getDriverBata() {
        return bata;
    }

    @JsonProperty("bata")
    public void setDriverBata(String bata) {
        this.bata = bata;
    }

    // Returns the live map, not a copy, so changes made through it alter what the next
    // serialization writes. Jackson calls this while writing and emits each entry as a top-level
    // key after the declared properties.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each incoming key with no declared property, passing the
    // already-parsed value. A repeated key replaces the earlier value, and a null value is stored
    // as a null entry.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
