/*
 * Holds one notification record as it is read from or written to JSON through Jackson 2 data
 * binding, with every value kept as a String except the actions list. Each JSON key is bound both
 * to a public field and to an annotated getter/setter pair that names the same key, so Jackson
 * treats them as one property and callers may use either. Keys that match no declared property are
 * kept rather than dropped: the any-setter stores them in additionalProperties while reading, and
 * the any-getter writes them back as top-level keys while writing, so a read-then-write round trip
 * keeps keys this class does not declare.
 */
package com.SelreTro.Model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Null properties are left out of the output entirely, so an unset field produces no key at all
 * rather than a JSON null; the order list fixes the sequence in which the listed keys are written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "noti_id",
        "noti_msg",
        "assigned_id",
        "noti_subject",
        "noti_type",
        "notification_status",
        "booking_id",
        "cab_request_id",
        "booking_type",
        "booking_date",
        "booking_time",
        "created_time",
        "mins_difference",
        "members",
        "cost",
        "payment_mode",
        "is_cost_final",
        "alt_number",
        "comments",
        "cancel_reason",
        "src_loc",
        "src_lat",
        "src_lon",
        "dest_loc",
        "dest_lat",
        "dest_lon",
        "accept_reject_id",
        "status",
        "wait_list_count",
        "vehicle_type",
        "actions",
        "notiType"
})
public class NotificationDatum {

    // The field is public as well as reachable through getNotiId and setNotiId, so code can bypass
    // the accessors; both paths read and change the same value.
    @JsonProperty("noti_id")
    public String noti_id;
    @JsonProperty("noti_msg")
    public String noti_msg;
    @JsonProperty("assigned_id")
    public String assigned_id;
    @JsonProperty("noti_subject")
    public String noti_subject;
    @JsonProperty("noti_type")
    public String noti_type;
    @JsonProperty("notification_status")
    public String notification_status;
    @JsonProperty("booking_id")
    public String booking_id;
    @JsonProperty("cab_request_id")
    public String cab_request_id;
    @JsonProperty("booking_type")
    public String booking_type;
    @JsonProperty("booking_date")
    public String booking_date;
    @JsonProperty("booking_time")
    public String booking_time;
    @JsonProperty("created_time")
    public String created_time;
    // Kept as text like every other value here, so a caller that compares or adds these
    // differences must parse the string first; a missing key leaves it null.
    @JsonProperty("seconds_difference")
    public String seconds_difference;
    @JsonProperty("members")
    public String members;
    @JsonProperty("cost")
    public String cost;
    @JsonProperty("payment_mode")
    public String payment_mode;
    @JsonProperty("is_cost_final")
    public String is_cost_final;
    @JsonProperty("alt_number")
    public String alt_number;
    @JsonProperty("comments")
    public String comments;
    @JsonProperty("cancel_reason")
    public String cancel_reason;
    @JsonProperty("src_loc")
    public String src_loc;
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
    @JsonProperty("accept_reject_id")
    public String accept_reject_id;
    @JsonProperty("status")
    public String status;
    @JsonProperty("wait_list_count")
    public String wait_list_count;
    @JsonProperty("vehicle_type")
    public String vehicle_type;
    // Starts as null rather than as an empty list, so under the NON_NULL rule a record that never
    // received actions writes no actions key at all; the setter stores the caller's list itself,
    // so later changes to that list show up in this record.
    @JsonProperty("actions")
    public ArrayList<String> actions = null;
    // Separate from noti_type: its JSON key is notiType and it has no getter or setter, so it is
    // read and written only through this public field, while getNotiType and setNotiType work on
    // noti_type.
    @JsonProperty("notiType")
    public String notiType;
    // JsonIgnore keeps the map itself out of normal binding, so it is filled and emitted only
    // through the any-setter and any-getter below; because it is a HashMap, extra keys come out in
    // no fixed order.
    @JsonIgnore
    public Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("noti_id")
    public String getNotiId() {
        return noti_id;
    }

    @JsonProperty("noti_id")
    public void setNotiId(String noti_id) {
        this.noti_id = noti_id;
    }

    @JsonProperty("noti_msg")
    public String getNotiMsg() {
        return noti_msg;
    }

    @JsonProperty("noti_msg")
    public void setNotiMsg(String noti_msg) {
        this.noti_msg = noti_msg;
    }

    @JsonProperty("assigned_id")
    public String getAssignedId() {
        return assigned_id;
    }

    @JsonProperty("assigned_id")
    public void setAssignedId(String assigned_id) {
        this.assigned_id = assigned_id;
    }

    @JsonProperty("noti_subject")
    public String getNotiSubject() {
        return noti_subject;
    }

    @JsonProperty("noti_subject")
    public void setNotiSubject(String noti_subject) {
        this.noti_subject = noti_subject;
    }

    @JsonProperty("noti_type")
    public String getNotiType() {
        return noti_type;
    }

    @JsonProperty("noti_type")
    public void setNotiType(String noti_type) {
        this.noti_type = noti_type;
    }

    @JsonProperty("notification_status")
    public String getNotificationStatus() {
        return notification_status;
    }

    @JsonProperty("notification_status")
    public void setNotificationStatus(String notification_status) {
        this.notification_status = notification_status;
    }

    @JsonProperty("booking_id")
    public String getBookingId() {
        return booking_id;
    }

    @JsonProperty("booking_id")
    public void setBookingId(String booking_id) {
        this.booking_id = booking_id;
    }

    // Although named after a transaction request id, this getter and its setter are bound to
    // cab_request_id; the annotated key, not the method name, decides which JSON key they map to.
    @JsonProperty("cab_request_id")
    public String getTxBkRequestId() {
        return cab_request_id;
    }

    @JsonProperty("cab_request_id")
    public void setTxBkRequestId(String cab_request_id) {
        this.cab_request_id = cab_request_id;
    }

    @JsonProperty("booking_type")
    public String getBookingType() {
        return booking_type;
    }

    @JsonProperty("booking_type")
    public void setBookingType(String booking_type) {
        this.booking_type = booking_type;
    }

    @JsonProperty("booking_date")
    public String getBookingDate() {
        return booking_date;
    }

    @JsonProperty("booking_date")
    public void setBookingDate(String booking_date) {
        this.booking_date = booking_date;
    }

    @JsonProperty("booking_time")
    public String getBookingTime() {
        return booking_time;
    }

    @JsonProperty("booking_time")
    public void setBookingTime(String booking_time) {
        this.booking_time = booking_time;
    }

    @JsonProperty("created_time")
    public String getCreatedTime() {
        return created_time;
    }

    @JsonProperty("created_time")
    public void setCreatedTime(String created_time) {
        this.created_time = created_time;
    }

    @JsonProperty("seconds_difference")
    public String getSecondsDiff() {
        return seconds_difference;
    }

    @JsonProperty("seconds_difference")
    public void setSecondsDiff(String seconds_difference) {
        this.seconds_difference = seconds_difference;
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

    @JsonProperty("payment_mode")
    public String getPaymentMode() {
        return payment_mode;
    }

    @JsonProperty("payment_mode")
    public void setPaymentMode(String payment_mode) {
        this.payment_mode = payment_mode;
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

    // Declared to return Object although the field is a String; Jackson serializes the runtime
    // value, so the output is still a JSON string. The getters for cancel_reason, accept_reject_id
    // and status behave the same way.
    @JsonProperty("comments")
    public Object getComments() {
        return comments;
    }

    @JsonProperty("comments")
    public void setComments(String comments) {
        this.comments = comments;
    }

    @JsonProperty("cancel_reason")
    public Object getCancelReason() {
        return cancel_reason;
    }

    @JsonProperty("cancel_reason")
    public void setCancelReason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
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

    @JsonProperty("accept_reject_id")
    public Object getAcceptRejectId() {
        return accept_reject_id;
    }

    @JsonProperty("accept_reject_id")
    public void setAcceptRejectId(String accept_reject_id) {
        this.accept_reject_id = accept_reject_id;
    }

    @JsonProperty("status")
    public Object getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("wait_list_count")
    public String getWaitListCount() {
        return wait_list_count;
    }

    @JsonProperty("wait_list_count")
    public void setWaitListCount(String wait_list_count) {
        this.wait_list_count = wait_list_count;
    }

    @JsonProperty("vehicle_type")
    public String getVehicleType() {
        return vehicle_type;
    }

    @JsonProperty("vehicle_type")
    public void setVehicleType(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    // Returns the stored list itself, not a copy, so edits made by a caller change what this
    // record serializes later.
    @JsonProperty("actions")
    public ArrayList<String> getActions() {
        return actions;
    }

    @JsonProperty("actions")
    public void setActions(ArrayList<String> actions) {
        this.actions = actions;
    }

    // Returns the live map; Jackson writes each entry as a top-level key beside the declared
    // properties, and any entry a caller adds here is written out too.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each unrecognised key while reading; a repeated key replaces the
    // earlier value because put overwrites, and a JSON null is stored as a null value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
