/*
 * Holds constants shared across the app, mostly string keys. GetProfileImg passes PROFILE_URL and
 * KEY_PARTNER_ID to RAPreferenceManager, so for keys used that way the string value, not the field
 * name, selects the stored entry. Editing a value points every caller at a different entry. A few
 * members are plain ints or numeric strings rather than key names.
 */
package com.SelreTro.view;

public class Config {

	/**
	 * GetProfileImg writes the profile image path here, with backslashes removed, after fetching
	 * driver details. The path is kept without the bucket prefix that is added before download.
	 */
	public static final String PROFILE_URL = "url";
	public static final String DRIVER_GPS_STATUS= "1";
	public static final String DRIVER_PASSWORD_STATUS= "11";


	//partner
	public static final String KEY_TEMP_DRIVER_SEQID = "temp_partner_seq_id";
	public static final String KEY_DRIVER_SEQID = "partner_seq_id";
	/**
	 * Shares its string with KEY_PARTNER_ID, so reading or writing through either constant touches
	 * the same entry.
	 */
	public static final String KEY_DRIVER_ID = "partner_id";
	public static final String KEY_DRIVER_RATE = "rate";
	public static final String KEY_CITY_HEAD_MOBILE = "default_city_mobile";
	/**
	 * GetProfileImg reads this to choose whose driver details to request when it has no URL to
	 * load.
	 */
	public static final String KEY_PARTNER_ID = "partner_id";
	public static final String KEY_PARTNER_NREGISTER = "partner_nregister";
	public static final String KEY_DRIVER_CURRRENT_STATUS = "partner_current_status";
	public static final String KEY_DRIVER_PARTNER_KEY = "partner_key";



	public static final String KEY_IMEI_NUMBER = "IMEI_Number_Holder";
	//Login
	public static final String KEY_BIZ_CITY_ID = "biz_city_id";
	public static final String KEY_DRIVER_CATEGORY = "partnercatgory";
	public static final String KEY_DEVICEID = "device_id";
	public static final String KEY_ORAG_ID = "oragnisationid";

	//M Login
	public static final String KEY_MOB_NUMBER = "mobile";
	public static final String KEY_COMM_PARTNER_ID = "comm_partner_id";
	public static final String KEY_F_NAME= "f_name";
	public static final String KEY_L_NAME= "l_name";
	public static final String KEY_STATE= "state";




	//Config
	public static final String KEY_VEH_TYPE = "default_vehicle_type";
	public static final String KEY_VEH_REG_NO= "default_vehregno";

	//driving licence
	public static final String KEY_DL_ID = "dlnumber";
	public static final String KEY_F_URL = "fronturl";
	public static final String KEY_B_URL = "backurl";
	public static final String KEY_VALIDTILL = "validtill";

	//INSURANCE
	public static final String KEY_INS_NO = "insno";
	public static final String KEY_INS_URL = "insurl";
	public static final String KEY_INS_VALIDTILL = "insvalid";

	//PUCC
	public static final String KEY_PUCC_NO = "puccno";
	public static final String KEY_PUCC_URL = "puccurl";
	public static final String KEY_PUCC_VALIDTILL = "puccvalid";



	//PERMIT

	public static final String KEY_PERMIT_NO = "permitno";
	public static final String KEY_PERMIT_URL = "permiturl";
	public static final String KEY_REQUESTED_STATUS = "requested_status";
	public static final String KEY_PERMIT_VALIDTILL = "permitvalid";

	//RC

	public static final String KEY_RC_URL = "rcurl";
	public static final String KEY_RC_VALIDTILL = "rcvalid";


	public static final String KEY_AADHAR_URL_FRONT = "default_aadhar_url_front";
	public static final String KEY_AADHAR_URL_BAACK = "default_aadhar_url_back";
	public static final String KEY_PAN_URL_FRONT = "default_pan_url_front";



	//Provider

	public static final String KEY_PROVIDER_NAME = "pname";
	public static final String KEY_PROVIDER_URL = "purl";

	//Language
	public static final int LANGUAGE = 16 ;

	public static final String KEY_OFFICE_URL = "officeurl";
	public static final String KEY_LANGUAGE_NAME = "lngname";
	public static final String KEY_LANGUAGE_CODE = "lngcode";
	//Officeaccess
	public static final String KEY_ACCESS = "access_a";
	public static final String KEY_SECRET = "secret_a";
	//State
	public static final String KEY_ACCEPTING = "isAccepting";
	public static final String KEY_ARRIVE_TIMEOUT = "arrive";
	public static final String KEY_NOTI_TIMEOUT = "time";

	public static final String KEY_ONGOING_BOOKING_ID= "ongoing";
	public static final int RIDELIST_TO= 17;

	/**
	 * These are numeric strings, so Integer.parseInt accepts them, which the String constructor of
	 * InputFilterMinMax needs; a non-numeric value passed there would throw NumberFormatException
	 * at construction.
	 */
	public static final String KEY_REQUEST_MONEY_MIN= "0";
	public static final String KEY_REQUEST_MONEY_MAX= "20000";

	//SMS Origin
	public static final String SMS_ORIGIN= "-RIDELY";

    public static final String KEY_DRIVER_AADHAR_NUMBER = "default_aadhar_number";
    public static final String KEY_DRIVER_PAN_NUMBER = "default_pan_number";

	//RC image
	public static final String KEY_RC_IMAGE_URL = "default_rc_image";

	public static final String KEY_RC_OWNER_NAME = "default_rc_name";
	public static final String KEY_RC_OWNER_LAST_NAME = "default_rc_lastname";
	public static final String KEY_RC_OWNER_MOBILE = "default_rc_mobile";


	//vehicle
	public static final String KEY_VEH_SEQ_ID = "default_vehicle_seq_id";
	public static final String KEY_VEH_ID = "default_vehicle_id";
	public static final String KEY_VEH_MODEL = "default_vehicle_model";
	public static final String KEY_ABLR_ID = "ablr";
	/**
	 * Differs from KEY_COMM_PARTNER_ID, whose string is comm_partner_id, so the two constants
	 * address separate entries despite their similar names.
	 */
	public static final String KEY_COMMISSION_PARTNER_ID = "commissionpartner";
	public static final String KEY_WALLET_AMOUNT= "wallet_balance";
	public static final String KEY_HOME_ADDRESS= "address";
	public static final String KEY_HOME_lAT= "address_LAT";
	public static final String KEY_HOME_lNG = "address_LNG";


}
