/*
 * Declares the Retrofit endpoints for partner onboarding, vehicle registration, profile and
 * document uploads, commission-partner and attachment setup, driver auto-assignment, and payment
 * QR and status checks. Every method is a form-url-encoded POST whose @Field names become the body
 * keys, and each returns a Call that sends nothing until the caller runs execute() or enqueue().
 * JsonObject replies are left as a raw Gson tree for the caller to read, while the others are
 * decoded into model classes by the converter set on the Retrofit instance.
 */
package com.SelreTro.retrofit;

import com.SelreTro.Model.VehicleRegBeans;
import com.SelreTro.retroModel.DataArryResponseModel;
import com.SelreTro.retroModel.VehicleTypesModel;
import com.SelreTro.retroModel.VerifyPartnerMobileModel;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInterface {

    /**
     * This is the only call whose reply is VerifyPartnerMobileModel; checkpartnermobile at the end
     * posts the same field to a different path and returns a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("partner/verifypartnermobile")
    Call<VerifyPartnerMobileModel> verifypartnermobile(
            @Field("partner_mobile") String partner_mobile
    );

    /**
     * Fields are written to the body in the declared parameter order. Retrofit leaves a null
     * argument out of a form body instead of sending it empty, so the server sees that key as
     * missing.
     */
    @FormUrlEncoded
    @POST("partner/registerpartners")
    Call<JsonObject> partnerSignUp(
            @Field("partner_fname") String partner_fname,
            @Field("partner_lname") String partner_lname,
            @Field("partner_email") String partner_email,
            @Field("password") String password,
            @Field("biz_city_id") String biz_city_id,
            @Field("partner_gender") String partner_gender,
            @Field("dob_date") String dob_date,
            @Field("partner_id") String partner_id,
            @Field("partner_category") String partner_category
    );

    /**
     * The image arguments are URL strings sent as ordinary form fields; no method here is
     * multipart, so image bytes never travel through this interface.
     */
    @FormUrlEncoded
    @POST("partner/getaadharimage")
    Call<JsonObject> getaadharimage(
            @Field("partner_id") String partner_id,
            @Field("aadhar_id") String aadhar_id,
            @Field("partner_aadhar_url") String partner_aadhar_url,
            @Field("partner_aadharback_url") String partner_aadharback_url
    );

    @FormUrlEncoded
    @POST("partner/getpoliceverification")
    Call<JsonObject> getpoliceVerification(
            @Field("partner_id") String partner_id,
            @Field("police_verification_img_url") String police_verification_img_url
    );

    @FormUrlEncoded
    @POST("partner/getpartnerpreference")
    Call<JsonObject> getpartnerpreference(
            @Field("partner_id") String partner_id,
            @Field("partner_category") String partner_category,
            @Field("profile_image_url") String profile_image_url
    );

    @FormUrlEncoded
    @POST("partner/getpartnerdldetalis")
    Call<JsonObject> getpartnerdldetalis(
            @Field("partner_id") String partner_id,
            @Field("dl_no") String dl_no,
            @Field("valid_till") String valid_till,
            @Field("dl_address") String dl_address
    );

    @FormUrlEncoded
    @POST("partner/getlocaladdress")
    Call<JsonObject> getPartnerLocalAddress(
            @Field("partner_id") String partner_id,
            @Field("partner_address") String partner_address,
            @Field("partner_city") String partner_city,
            @Field("aadhar_id") String aadhar_id,
            @Field("partner_state") String partner_state,
            @Field("partner_pincode") String partner_pincode
    );

    /**
     * The Java parameter names match those of getPartnerLocalAddress, but the form keys carry a
     * partner_permanent_ prefix, so the two calls fill different server fields.
     */
    @FormUrlEncoded
    @POST("partner/getpermanentaddress")
    Call<JsonObject> getpermanentaddress(
            @Field("partner_id") String partner_id,
            @Field("partner_permanent_address") String partner_address,
            @Field("partner_permanent_city") String partner_city,
            @Field("partner_permanent_state") String partner_state,
            @Field("partner_permanent_pincode") String partner_pincode
    );

    @FormUrlEncoded
    @POST("partner/getdlimage")
    Call<JsonObject> getdlimage(
            @Field("partner_id") String partner_id,
            @Field("dl_image_url") String dl_image_url,
            @Field("dl_back_url") String dl_back_url
    );

    /**
     * getVehicleFuelData below posts the same single field to the same path, so the two methods
     * send identical requests and differ only in name.
     */
    @FormUrlEncoded
    @POST("partner/getvehicledata")
    Call<JsonObject> getVehicleData(
            @Field("vehicle_data") String vehicle_data
    );

    @FormUrlEncoded
    @POST("partner/addyourvehicle")
    Call<VehicleRegBeans> addVehicleCall(
            @Field("driver_id") String driver_id,
            @Field("biz_city_id") String biz_city_id,
            @Field("vehicle_reg_no") String vehicle_reg_no,
            @Field("vehicle_model") String vehicle_model,
            @Field("vehicle_company_name") String vehicle_company_name,
            @Field("vehicle_body_type") String vehicle_body_type,
            @Field("vehicle_fuel_type") String vehicle_fuel_type,
            @Field("vehicle_reg_date") String vehicle_reg_date,
            @Field("vehicle_capacity") String vehicle_capacity,
            @Field("vehicle_color") String vehicle_color,
            @Field("rc_image_url") String rc_image_url
    );
    /**
     * Same path and fields as addVehicleCall, plus owner_id placed just before rc_image_url; both
     * calls use driver_id as their key where most partner/ calls use partner_id.
     */
    @FormUrlEncoded
    @POST("partner/addyourvehicle")
    Call<VehicleRegBeans> addVehicleWithOwnerCall(
            @Field("driver_id") String driver_id,
            @Field("biz_city_id") String biz_city_id,
            @Field("vehicle_reg_no") String vehicle_reg_no,
            @Field("vehicle_model") String vehicle_model,
            @Field("vehicle_company_name") String vehicle_company_name,
            @Field("vehicle_body_type") String vehicle_body_type,
            @Field("vehicle_fuel_type") String vehicle_fuel_type,
            @Field("vehicle_reg_date") String vehicle_reg_date,
            @Field("vehicle_capacity") String vehicle_capacity,
            @Field("vehicle_color") String vehicle_color,
            @Field("owner_id") String owner_id,
            @Field("rc_image_url") String rc_image_url
    );
    @FormUrlEncoded
    @POST("partner/rcownerdetails")
    Call<JsonObject> getRcOwnerObject(
            @Field("partner_id") String partner_id,
            @Field("partner_mobile") String partner_mobile,
            @Field("partner_fname") String partner_fname,
            @Field("partner_lname") String partner_lname,
            @Field("biz_city_id") String biz_city_id
    );

    /**
     * The ids here go under driver_id and vehicle_id, so a partner id must be passed as driver_id
     * for this endpoint.
     */
    @FormUrlEncoded
    @POST("partner/insertRcimage")
    Call<JsonObject> setRcImageObject(
            @Field("driver_id") String driver_id,
            @Field("vehicle_id") String vehicle_id,
            @Field("rc_image_url") String rc_image_url,
            @Field("owner_id") String owner_id
    );
    /**
     * A path with a leading slash replaces the base URL's path: with a base path of /api/,
     * partner/x resolves to /api/partner/x, but /services/partner/getpartnerprofile resolves from
     * the host root. getUpdateDriverDetail posts to the same path and adds app_version.
     */
    @FormUrlEncoded
    @POST("/services/partner/getpartnerprofile")
    Call<DataArryResponseModel> getDriverDetail(
            @Field("driver_id") String driver_id
    );
    @FormUrlEncoded
    @POST("/services/partner/getpartnerprofile")
    Call<DataArryResponseModel> getUpdateDriverDetail(
            @Field("driver_id") String driver_id,
            @Field("app_version") String app_version
    );
    /**
     * The key here is profile_url, whereas getpartnerpreference sends the picture under
     * profile_image_url.
     */
    @FormUrlEncoded
    @POST("/services/partner/setdriverprofile")
    Call<DataArryResponseModel> Upload_Profile_Pic(
            @Field("driver_id") String driver_id,
            @Field("profile_url") String profile_url
    );
    /**
     * This endpoint takes the front image under dl_front_url, whereas getdlimage uses
     * dl_image_url; each value must go under the exact key shown for its endpoint.
     */
    @FormUrlEncoded
    @POST("/services/partner/setdriverdl")
    Call<DataArryResponseModel> uploadDL(
            @Field("driver_id") String driver_id,
            @Field("dl_no") String dl_no,
            @Field("dl_view_f") String dl_view_f,
            @Field("dl_front_url") String dl_front_url,
            @Field("dl_view_b") String dl_view_b,
            @Field("dl_back_url") String dl_back_url,
            @Field("dl_expiry_date") String dl_expiry_date
    );
    @FormUrlEncoded
    @POST("partner/getvehicledescription")
    Call<VehicleTypesModel> getVehicleDescription(
            @Field("partner_id") String partner_id
    );
    @FormUrlEncoded
    @POST("partner/getvehicledata")
    Call<JsonObject> getVehicleFuelData(
            @Field("vehicle_data") String vehicle_data
    );

    /**
     * All 13 arguments are positional Strings, so two swapped arguments still compile and send the
     * wrong values under each other's keys; call sites must follow this order.
     */
    @FormUrlEncoded
    @POST("partner/addcommpartner")
    Call<JsonObject> addCommissionPartner(
            @Field("partner_id") String partner_id,
            @Field("bank_account_holder_mobile") String bank_account_holder_mobile,
            @Field("partner_mobile") String partner_mobile,
            @Field("partner_fname") String partner_fname,
            @Field("partner_lname") String partner_lname,
            @Field("bank_name") String bank_name,
            @Field("bank_account_no") String bank_account_no,
            @Field("bank_account_holder_name") String bank_account_holder_name,
            @Field("bank_ifsc_code") String bank_ifsc_code,
            @Field("branch_address") String branch_address,
            @Field("bhim_upi_id") String bhim_upi_id,
            @Field("partner_category") String partner_category,
            @Field("biz_city_id") String biz_city_id
    );

    /**
     * The absolute path starts at the host root under /services, not under the base URL path.
     */
    @FormUrlEncoded
    @POST("/services/partner/updatepartnercategory")
    Call<JsonObject> Update_partner_category(
            @Field("partner_id") String partner_id,
            @Field("partner_category") String partner_category
    );

    /**
     * Both the ids and the sequence ids are sent, and is_verified is passed as text, with no
     * boolean conversion.
     */
    @FormUrlEncoded
    @POST("partner/addattachment")
    Call<JsonObject> addAttachment(
            @Field("driver_id") String driver_id,
            @Field("vehicle_id") String vehicle_id,
            @Field("comm_partner_id") String comm_partner_id,
            @Field("is_verified") String is_verified,
            @Field("vehicle_seq_id") String vehicle_seq_id,
            @Field("driver_seq_id") String driver_seq_id,
            @Field("comm_partner_seq_id") String comm_partner_seq_id,
            @Field("biz_city_id") String biz_city_id
    );

    /**
     * The relative path sits under sendnotification/ instead of partner/, but it still resolves
     * against the same base URL.
     */
    @FormUrlEncoded
    @POST("sendnotification/autoassigndriver")
    Call<JsonObject> autoAssignDriver(
            @Field("booking_id") String booking_id,
            @Field("attachment_seq_id") String attachment_seq_id);

    /**
     * The absolute path starts at the host root under /services/pgcallback; the keys are
     * camelCase, unlike the snake_case keys elsewhere.
     */
    @FormUrlEncoded
    @POST("/services/pgcallback/iciciqrapi")
    Call<JsonObject> getICICIQR(
            @Field("amount") String amount,
            @Field("merchantId") String merchantId,
            @Field("terminalId") String terminalId,
            @Field("merchantTranId") String merchantTranId,
            @Field("billNumber") String billNumber
    );
    /**
     * Starts at the host root under /PaytmChecksum and sends uppercase keys exactly as written.
     */
    @FormUrlEncoded
    @POST("/PaytmChecksum/createQr")
    Call<JsonObject> createQr(
            @Field("MID") String MID,
            @Field("ORDER_ID") String ORDER_ID,
            @Field("TXN_AMOUNT") String TXN_AMOUNT
    );
    /**
     * The single argument, named MID here, is sent under the ORDER_ID key, the same key createQr
     * uses for its order id.
     */
    @FormUrlEncoded
    @POST("/PaytmChecksum/transactionStatus")
    Call<JsonObject> getTransactionStatus(
            @Field("ORDER_ID") String MID
    );
    @FormUrlEncoded
    @POST("partner/checkpartnermobile")
    Call<JsonObject> checkpartnermobile(
            @Field("partner_mobile") String partner_mobile
    );
}
