/*
 * Picks the backend base URLs once, when the class is initialized, and builds endpoint strings
 * from them. The static block runs after the field initializers above it, chooses a set of base
 * URLs by mAppEnv, and then lets the partner.backend system property replace all of them. The
 * SERVICES_URL-based constants below are initialized only after that block, so they hold whichever
 * base it chose. Most endpoint constants are bare paths starting with '/', which this class never
 * joins to a base, so a caller must prepend one.
 */
package com.SelreTro;

public class CHTTPAddress {
	public static String OFFICE_SURL = "";
	public static  String STATIC_URL = "";
	public static int RETRY_POLICY = 20000;
	public static int VOLLEY_TIME_OUT = 1000;
	/**
	 * Within this class it is read only by the static block, so assigning it after class
	 * initialization changes no URL here.
	 */
	public static String mAppEnv = "LIVE";
	public static String SERVICES_URL="";
	public static String S3BUCKET_URL = "";
	/** Google's geocoding web service, and its place service when set (else the place_base_url string). */
	public static String GEOCODE_URL = "http://maps.google.com/maps/api/geocode/json";
	public static String PLACE_URL = null;

	/**
	 * 2 * 60 * 1000 evaluates to 120000 and 5 * 60 * 1000 to 300000; the products are computed in
	 * int and fit before widening to long.
	 */
	public final static long BACKGROUND_SECONDS = 2 * 60 * 1000;
	public final static long FOREGROUND_SECONDS = 5 * 60 * 1000;

	static {
		// LIVE, STAGE, e2e and FORTUNE match ignoring case, while DEV and CODE use equals, so
		// "stage" selects STAGE but "dev" matches nothing. DEV sets only SERVICES_URL and
		// STATIC_URL, CODE only SERVICES_URL, and an unmatched value sets none; fields a branch
		// skips keep their initial values.
		if (mAppEnv.equalsIgnoreCase("LIVE")) {
			SERVICES_URL ="https://partner-app.example/services";
			STATIC_URL = "https://partner-app.example/static";
			OFFICE_SURL = "https://partner-app.example";
			S3BUCKET_URL = "https://storage-live.example/";
		} else if (mAppEnv.equalsIgnoreCase("STAGE")) {
			SERVICES_URL = "https://stage.partner-app.example/services";
			STATIC_URL = "https://stage.partner-app.example/static";
			OFFICE_SURL = "https://stage.partner-app.example";
			S3BUCKET_URL = "https://storage-stage.example/";
		} else if (mAppEnv.equalsIgnoreCase("e2e")) {
			SERVICES_URL = "http://e2e.partner-app.example/services";
			STATIC_URL = "http://e2e.partner-app.example/static";
			OFFICE_SURL = "http://e2e.partner-app.example";
			S3BUCKET_URL = "http://storage-e2e.example/";
		}
		else if (mAppEnv.equalsIgnoreCase("FORTUNE")) {
			SERVICES_URL ="http://tenant.partner-app.example/services";
			STATIC_URL = "http://tenant.partner-app.example/static";
			OFFICE_SURL = "http://tenant.partner-app.example";
			S3BUCKET_URL = "http://storage-live-web.example/";
		}
		else if (mAppEnv.equals("DEV")) {
			SERVICES_URL = "http://dev.partner-app.example/services";
			STATIC_URL = "http://dev.partner-app.example/static";
		} else if (mAppEnv.equals("CODE")) {
			SERVICES_URL = "http://code.partner-app.example/app/services";
		}
		// Setting: -Dpartner.backend=http://host:port points every base URL at that backend.
		String backend = System.getProperty("partner.backend");
		// Runs after the environment branch, so a non-empty property wins over any mAppEnv, and it
		// is the only path here that changes GEOCODE_URL and PLACE_URL. For a backend value B,
		// SERVICES_URL becomes B + "/services" and S3BUCKET_URL becomes B + "/storage/", with its
		// trailing slash.
		if (backend != null && !backend.isEmpty()) {
			OFFICE_SURL = backend;
			SERVICES_URL = backend + "/services";
			STATIC_URL = backend + "/static";
			S3BUCKET_URL = backend + "/storage/";
			GEOCODE_URL = backend + "/maps/api/geocode/json";
			PLACE_URL = backend + "/maps/api/place";
		}
	}

	/**
	 * Concatenated at class initialization because SERVICES_URL is not final, so these are not
	 * compile-time constants; assigning SERVICES_URL later does not change them, as they have
	 * already been built.
	 */
	public static final String SURL_STATICPAGES = SERVICES_URL
			+ "/support/getstaticpage";
	public static final String URL_GETPROVIDER_URL = SERVICES_URL + "/partner/getserviceurl";

	/**
	 * Bare paths such as this are compile-time constants that Java copies into the classes using
	 * them, so editing one means rebuilding those callers too.
	 */
	public static final String URL_PARTNER_SIGNIN = "/partner/partnersignin";
	public static final String URL_CHECK_MOBILE = SERVICES_URL + "/partner/checkpartnermobile";
	public static final String URL_DRIVER_MOBILE_VERIFY = "/partner/senddriverotp";
	public static final String DELETE_ACCOUNT = SERVICES_URL + "/partner/deactivepartner";
	public static final String URL_PARTNER_LOGININ = "/partner/partnerlogin";

	public static final String URL_CHECK_USER = "/partner/checkuser";
    public static final String URL_PLAYSTORE_VERSION = "/support/playstoreversion";
	public static final String URL_DRIVER_CURRENT_LOCATION = "/partner/setdrivercurrentlocation";
    public static final String URL_DRIVER_LOGOUT = "/partner/partnerlogout";
    public static final String URL_DRIVER_INTEREST = "/partner/sendinterest";
    public static final String URL_PARTNER_PASSWORD_NEW = "/partner/changepartnerpassword";
    public static final String URL_PARTNER_GETPASWORD_STATUS = "/partner/getpasswordstatus";
    public static final String URL_GETCABRIDE_DETAILS  = "/partner/driverridedetails";
    public static final String URL_TAXI_COST_BREAKUP = "/partner/getcabcost";
    public static final String URL_TAXI_FINAL_COST = "/partner/getfinalprice";
    public static final String URL_CHECK_DRIVER_ARRIVED = "/partner/driverreachedlocation";
    public static final String URL_CHECK_DRIVER_STARTED = "/partner/driverstartedtolocation";
    public static final String URL_NOTI_STATUS_UPDATE = "/partner/readnotiaction";
    public static final String URL_DRIVER_GPS_STATUS = "/partner/setdrivercurrentstatus";
    public static final String URL_RIDE_CANCEL_REASON = "/partner/getcancelassignedreasons";
    public static final String URL_NOTI_CANCEL_ASSIGNED = "/partner/cancelassignedbooking";
    public static final String URL_REQUEST_MONEY = "/partner/requestmoney";
    public static final String URL_NOTI_DELETE = "/partner/deletenotiaction";
    public static final String URL_NOTI_COUNT = "/partner/getdrivernoticount";
	public static final String URL_NOTI_BELL_STATUS_UPDATE = "/partner/updatenotifstatus";
	public static final String URL_NOTI_ACTION_UPDATE = "/partner/updatenotiactionstatus";
    public static final String URL_GETDRIVER_PROFILE = "/partner/getpartnerprofile";
	public static final String URL_SET_DRIVER_PROFILE = "/partner/setdriverprofile";
	public static final String URL_SET_DRIVER_HOME_ADDR = "/partner/setdriverhomeaddress";
	public static final String URL_GETMY_NOTIFICATIONS = "/partner/getdrivernotifications";
    public static final String URL_GETMY_RIDES = "/partner/getmyrides";
    public static final String URL_GET_NEXT_RIDE = "/partner/getupcomingdriverride";
    public static final String URL_PARTNER_AADHAAR_PROFILE = "/partner/getaadharimage";
    public static final String URL_PARTNER_PAN_PROFILE = "/partner/setdriverpan";
    public static final String URL_SET_DRIVER_DL="/partner/setdriverdl";
	/**
	 * Unlike the neighboring partner paths, this one sits under /taxiride.
	 */
	public static final String URL_SET_DRIVER_VEH_DOCUMENTS="/taxiride/setvehicledocuments";

	public static final String URL_GET_WALLET_INFO = "/partner/getattachmentbalancewithdata";
    public static final String URL_GET_WALLET_TRANSACTIONS = "/partner/getattachmenttransactions";
    public static final String URL_MARK_MONEY_RECEIVED = "/partner/markbookingmmoneyreceived";
    public static final String URL_STOP_CAB_RIDE = "/partner/markbookingcompleted" ;
	public static final String URL_STOP_WITH_KM = "/partner/stopwithclosingkm";
	public static final String URL_VERIFY_CUSTOMER_OTP = "/partner/verifycustomerotp" ;
	public static final String URL_GET_DRIVER_ACTIVE_LANGUAGE = "/partner/getactivelanguages";
	public static final String URL_SET_MY_ACTIVE_LANGUAGE = "/partner/setdriverlanguage" ;

    /**
     * Sits under /user rather than /partner.
     */
    public static final String URL_SET_USER_CLICK = "/user/logactivity" ;

}
