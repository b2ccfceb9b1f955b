/*
 * Maps a JSON reply of the form {code, message, data:[...]} through Gson, where each element of
 * data becomes one Datum holding partner, vehicle, owner, document, device, booking and payment
 * details as flat fields. Every field carries both @SerializedName and @Expose, so the JSON key
 * alone decides which field is filled, and the mapping is the same whether or not the Gson
 * instance filters on @Expose. Apart from data and accessKeys, every field is a String, so
 * numbers, coordinates, amounts and dates arrive as text for callers to parse. APIInterface
 * returns this type from the profile fetch and the profile-picture and licence upload calls.
 */
package com.SelreTro.retroModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataArryResponseModel {

    /**
     * code and message are kept as raw strings and nothing in this class checks them, so callers
     * decide success by comparing code themselves.
     */
    @SerializedName("code")
    @Expose
    public String code;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Starts as null and stays null when the reply has no data key, while an empty JSON array
     * gives an empty list, so callers must handle both cases before indexing.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        /**
         * Example: the element {"partner_id":"P1"} sets driverId to "P1"; no field is named
         * partnerId, so code that looks for one will not find it.
         */
        @SerializedName("partner_id")
        @Expose
        public String driverId;
        @SerializedName("vehicle_id")
        @Expose
        public String vehicleId;
        @SerializedName("partner_seq_id")
        @Expose
        public String driverSeqId;
        @SerializedName("vehicle_seq_id")
        @Expose
        public String vehicle_seq_id;
        @SerializedName("partner_fname")
        @Expose
        public String driverFname;
        @SerializedName("partner_lname")
        @Expose
        public String driverLname;
        @SerializedName("partner_current_status")
        @Expose
        public String driverCurrentStatus;
        @SerializedName("partner_status")
        @Expose
        public String driverStatus;
        @SerializedName("partner_rating")
        @Expose
        public String driverRating;
        @SerializedName("partner_mobile")
        @Expose
        public String driverMobile;
        @SerializedName("partner_alt_mobile")
        @Expose
        public String driverAltMobile;
        @SerializedName("partner_address")
        @Expose
        public String driverAddress;
        /**
         * Latitude and longitude are strings, so Double.parseDouble throws NumberFormatException
         * on an empty value and NullPointerException when the key was absent and the field is
         * still null.
         */
        @SerializedName("driver_loc_lat")
        @Expose
        public String driverLocLat;
        @SerializedName("driver_loc_lon")
        @Expose
        public String driverLocLon;
        @SerializedName("partner_cum_owner")
        @Expose
        public String driverCumOwner;
        /**
         * The owner fields keep snake_case Java names that match their JSON keys exactly.
         */
        @SerializedName("owner_id")
        @Expose
        public String owner_id;
        @SerializedName("owner_fname")
        @Expose
        public String owner_fname;
        @SerializedName("owner_lname")
        @Expose
        public String owner_lname;
        @SerializedName("owner_mobile")
        @Expose
        public String owner_mobile;
        @SerializedName("vehicle_reg_no")
        @Expose
        public String vehicleRegNo;
        @SerializedName("aadhar_id")
        @Expose
        public String aadharId;
        @SerializedName("pan_id")
        @Expose
        public String panId;

        /**
         * Expiry and birth dates are plain strings, and no date format is enforced here; any
         * parsing happens in the caller.
         */
        @SerializedName("rc_expiry_date")
        @Expose
        public String rcExpiryDate;
        @SerializedName("permit_expiry_date")
        @Expose
        public String permitExpiryDate;
        @SerializedName("vehicle_model")
        @Expose
        public String vehicelModel;
        @SerializedName("vehicle_type")
        @Expose
        public String vehicelType;
        @SerializedName("dl_no")
        @Expose
        public String dlNo;
        @SerializedName("badge_no")
        @Expose
        public String badgeNo;
        @SerializedName("dob_date")
        @Expose
        public String dobDate;
        @SerializedName("dl_expiry_date")
        @Expose
        public String dlExpiryDate;
        @SerializedName("valid_till")
        @Expose
        public String validTill;

        @SerializedName("biz_city_id")
        @Expose
        public String bizCityId;
        /**
         * The countdown values are text and must be parsed to numbers before they can be used in a
         * timer.
         */
        @SerializedName("notif_time_countdown")
        @Expose
        public String notifTimeCountdown;
        @SerializedName("arrive_time_countdown")
        @Expose
        public String arrivedTimeCountdown;
        @SerializedName("rc_image_url")
        @Expose
        public String rcImageUrl;
        @SerializedName("dl_back_url")
        @Expose
        public String dlBackUrl;
        @SerializedName("dl_image_url")
        @Expose
        public String dlImageUrl;
        @SerializedName("profile_image_url")
        @Expose
        public String profileImageUrl;
        @SerializedName("partner_aadhar_url")
        @Expose
        public String partner_aadhar_url;
        @SerializedName("partner_aadharback_url")
        @Expose
        public String partner_aadharback_url;
        /**
         * The JSON key is pan_front_url while the field is named partner_pan_url, unlike the two
         * aadhar fields above, whose names match their keys.
         */
        @SerializedName("pan_front_url")
        @Expose
        public String partner_pan_url;
        @SerializedName("emmission_image_url")
        @Expose
        public String emmissionImageUrl;
        @SerializedName("insurance_image_url")
        @Expose
        public String insuranceImageUrl;
        @SerializedName("permit_image_url")
        @Expose
        public String permitImageUrl;
        @SerializedName("emmission_no")
        @Expose
        public String emmissionNo;
        @SerializedName("emmission_expiry_date")
        @Expose
        public String emmissionExpiryDate;
        @SerializedName("insurance_no")
        @Expose
        public String insuranceNo;
        @SerializedName("insurance_expiry_date")
        @Expose
        public String insuranceExpiryDate;
        @SerializedName("permit_no")
        @Expose
        public String permitNo;
        @SerializedName("created_time")
        @Expose
        public String createdTime;
        @SerializedName("updated_time")
        @Expose
        public String updatedTime;
        @SerializedName("device_id")
        @Expose
        public String deviceId;
        @SerializedName("device_type")
        @Expose
        public String deviceType;
        @SerializedName("comm_partner_id")
        @Expose
        public String comm_partner_id;
        @SerializedName("device_model")
        @Expose
        public String deviceModel;
        @SerializedName("app_version")
        @Expose
        public String appVersion;
        @SerializedName("device_os_version")
        @Expose
        public String deviceOsVersion;
        @SerializedName("partner_category")
        @Expose
        public String partnerCategory;
        @SerializedName("language_code")
        @Expose
        public String languageCode;
        @SerializedName("language_name")
        @Expose
        public String languageName;
        /**
         * The cost, amount and maximum fields below are strings, so arithmetic needs an explicit
         * parse and a null check first.
         */
        @SerializedName("final_cost_with_tax")
        @Expose
        public String finalCostWithTax;
        @SerializedName("requested_status")
        @Expose
        public String requestedStatus;
        @SerializedName("completed_not_paid_id")
        @Expose
        public String completedNotPaidId;
        @SerializedName("completed_not_paid_request_id")
        @Expose
        public String completedNotPaidRequestId;
        @SerializedName("booking_type")
        @Expose
        public String bookingType;
        @SerializedName("ongoing_bookng_id")
        @Expose
        public String ongoingBookngId;
        @SerializedName("ongoing_bookng_request_id")
        @Expose
        public String ongoingBookngRequestId;
        @SerializedName("money_received_id")
        @Expose
        public String moneyReceivedId;
        @SerializedName("money_received_request_id")
        @Expose
        public String moneyReceivedRequestId;
        @SerializedName("request_money_max")
        @Expose
        public String requestMoneyMax;
        @SerializedName("partner_key")
        @Expose
        public String partner_key;

        @SerializedName("tx_bk_request_id")
        @Expose
        public String tx_bk_request_id;

        @SerializedName("payment_mode")
        @Expose
        public String paymentMode;

        @SerializedName("comments")
        @Expose
        public String comments;

        /**
         * Filled from commission_partner_seq_id, so this holds a sequence id, not the
         * comm_partner_id value that is kept in comm_partner_id above.
         */
        @SerializedName("commission_partner_seq_id")
        @Expose
        public String commissionPartnerId;
        @SerializedName("current_amount")
        @Expose
        public String current_amount;

        @SerializedName("closing_km")
        @Expose
        public String closingKm;

        @SerializedName("device_imei_number")
        @Expose
        public String deviceImeiNumber;

        @SerializedName("road_tax_period_to")
        @Expose
        public String road_tax_period_to;

        /**
         * The lowercase key "due" fills a field whose name starts with a capital, so reflection or
         * getter naming based on field names will see Due.
         */
        @SerializedName("due")
        @Expose
        public String Due;
        @SerializedName("attachment_seq_id")
        @Expose
        public String attachmentSeqId;
        @SerializedName("city_cab_contact")
        @Expose
        public String city_cab_contact;
        /**
         * A nested JSON object rather than a string; it stays null when the key is missing or set
         * to JSON null.
         */
        @SerializedName("accessKeys")
        @Expose
        public keyDatum accessKeys = null;


        /**
         * The keys "Access" and "Secret" are capitalised, and Gson matches keys case-sensitively,
         * so "access" in a reply would leave both fields null. PartnerDatum declares its own
         * keyDatum of the same shape, and the two are separate types that cannot be assigned to
         * each other.
         */
        public class keyDatum {
            @SerializedName("Access")
            @Expose
            public String access;
            @SerializedName("Secret")
            @Expose
            public String secret;
        }


    }
}
