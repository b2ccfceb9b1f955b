/*
 * Runs the second signup step, where a partner enters a vehicle and links it to their account.
 * onCreate merges stored preferences with intent extras, fills the body-type and fuel spinners
 * from two lookup calls, and checks the form when Next is tapped before mAddVehicleCall posts the
 * vehicle. A new vehicle (code 10001) goes straight to addAttachment, while an existing one
 * (10002) is first confirmed through MessageTextBox. A successful attachment, sometimes after
 * mUpdatePartnerCategory, reaches redirectActivity, which picks the next screen from the stored
 * registration step or, at the last step, shows a dialog whose OK runs GetPasswordStatus and opens
 * MainActivity. Around these calls the Next button's clickable state and the shared mProgress
 * spinner are switched off and back on.
 */
package com.SelreTro.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.Model.VehicleRegBeans;
import com.SelreTro.R;
import com.SelreTro.VehicleTypes;
import com.SelreTro.controller.FcmTokenSQLController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retroModel.DataArryResponseModel;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen activity built on MethodUtility; mQueue, mProgress, mDeviceId, mVersionName,
 * Device_Details, OS_Details, OS_Version, dialog, cd and helpers such as checkParams and
 * alertInternet are used here without being declared, so they are inherited.
 */
public class activity_add_vehicle_on_signup  extends MethodUtility {
    private EditText mRegNo;
    private EditText mCompanyName;
    private EditText mVechModel;
    private RelativeLayout mNext_btn;
    private TextView mBtnTxt;
    private ProgressBar mProgress_page;
    private TextView mProgress_txt;
    private TextView mDigit_txt;
    private RelativeLayout mBack_btn;
    /**
     * Trimmed form values, captured again on each Next tap; tRegNumber is also saved as the
     * default registration number when the user confirms an existing vehicle in MessageTextBox.
     */
    private String tRegNumber;
    private String tCompanyName;
    private String tVechModel;
    /**
     * partner_id comes from preferences and falls back to the intent extra; partner_mobile,
     * PassedIMEI_Number_Holder and mFullName come only from extras and are passed on to the next
     * screen by redirectActivity. IMEI_Number_Holder is filled by the phone-state permission flow.
     */
    private String partner_id, IMEI_Number_Holder, PassedIMEI_Number_Holder,partner_mobile,mUserOtp,f_name, last_name, biz_unqename, mOffice_url;
    /**
     * Together with vehicle_seq_id, holds the ids from the latest add-vehicle reply; these are the
     * ids addAttachment links, and they stay null until a reply supplies them.
     */
    private String vehicle_id;

    static final Integer PHONESTATS = 0x1;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the phone-state permission
     * answer.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    /**
     * The value "0" or the text "null" means no city is known; the Next handler then submits city
     * "1" in its place.
     */
    private String biz_city_id = "0";
    /**
     * Starts at 0 and onCreate adds 20, which against the max of 50 fills 40% of the bar, matching
     * the "2/5" step label.
     */
    private int pageProgress = 0;
    private TextView mOpenVehicleTypes;

    private Spinner mVechTypeSpinner,mfuelTypeSpinner;
    /**
     * Label of the selected body-type row; the placeholder label makes validation fail, and the
     * label is lower-cased, or replaced by "tt", before being sent.
     */
    private String vehicle_body_type = "";

    private String vehicle_fuel_type = "";
    /**
     * Zero while the placeholder row is selected; the spinner listener raises it on any other
     * selection, so validation only needs to test for values below 1. fuelType below works the
     * same way for the fuel spinner.
     */
    private int vechType = 0;

    private int fuelType = 0;
    /**
     * Base URL handed to every Retrofit client built in this activity.
     */
    private String url = CHTTPAddress.SERVICES_URL + "/";
    /**
     * Backing lists for the two spinners; each successful lookup appends to them, with the
     * placeholder label kept at index 0.
     */
    private List<String> categories = new ArrayList<String>();
    private List<String> categoriesFuel = new ArrayList<String>();
    /**
     * partner_seq_id and driver_seq_id start equal, taken from the same preference or the same
     * extra; GetMobileNumberDetails can later change driver_seq_id on its own.
     */
    private  String partner_seq_id,vehicle_seq_id ;
    /**
     * mPartner_signup equal to "partner_signup" skips the category update after attachment;
     * isDlExists equal to "1" hides the back arrow and makes onBackPressed ignore back.
     */
    private String driver_seq_id, mPartner_signup = "", mFullName, isDlExists;
    private Boolean vehcBody = false;
    /**
     * Defaults to the shared services base; GetMobileNumberDetails may repoint it at a provider
     * URL, and showRedirectDialog passes the current value to GetPasswordStatus.
     */
    private String PartnerGetPasswordStatusUrl;
    private String DriverLoginIn, mProvider_url;
    /**
     * KEY_CITY_HEAD_MOBILE and city_cab_contact are both read from the "default_city_mobile"
     * preference; city_cab_contact fills the phone number in the closing message.
     */
    private String KEY_CITY_HEAD_MOBILE = "";
    /**
     * Stored partner category; any value other than "11" makes a successful attachment first call
     * mUpdatePartnerCategory("11") before redirecting.
     */
    private String DriverCategory="";
    /**
     * Stored registration step as text; redirectActivity parses it to choose which screen comes
     * next.
     */
    private String PartnerNregister ="";
    private  String city_cab_contact ="";
    /**
     * Builds a new Volley queue on every resume for GetPasswordStatus and installs both spinner
     * listeners, after onCreate has bound the spinners. A failure in any step is only logged, and
     * the remaining steps in the try are skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resets the status URL to the default base on each resume, discarding any provider URL
        // set earlier by GetMobileNumberDetails.
        PartnerGetPasswordStatusUrl = CHTTPAddress.SERVICES_URL + "/partner/getpasswordstatus";
        try {
            mQueue = Volley.newRequestQueue(this);
            mVechTypeSpinner.setOnItemSelectedListener(new VehicleType());
            mfuelTypeSpinner.setOnItemSelectedListener(new FuelType());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Binds views, merges saved state with intent extras, gathers device details, starts both
     * lookup calls and wires the Next button's validation and submit chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle_on_signup);
        PartnerGetPasswordStatusUrl = CHTTPAddress.SERVICES_URL + "/partner/getpasswordstatus";
        mRegNo = (EditText) findViewById(R.id.regNumber);
        mProgress = (ProgressBar) findViewById(R.id.progress);

        mCompanyName = (EditText) findViewById(R.id.companyName);
        mVechModel = (EditText) findViewById(R.id.vechModel);

        mBtnTxt = (TextView) findViewById(R.id.txt1);
        mProgress_page = (ProgressBar) findViewById(R.id.progress_page);
        mProgress_txt = (TextView) findViewById(R.id.progress_txt);
        mDigit_txt = (TextView) findViewById(R.id.digit_txt);
        mBack_btn    = (RelativeLayout) findViewById(R.id.back_btn);
        mNext_btn    = (RelativeLayout) findViewById(R.id.btn_next);

        mVechTypeSpinner  = (Spinner) findViewById(R.id.vechType_spinner);
        mfuelTypeSpinner  = (Spinner) findViewById(R.id.fuelType_spinner);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.trip_refresh);
        mOpenVehicleTypes = (TextView) findViewById(R.id.open_vehicle_type);
        // Swipe gestures are turned off, so this layout never triggers a refresh.
        swipeRefreshLayout.setEnabled(false);
        Bundle bundle = getIntent().getExtras();

        try {
            // Preferences are read first and any key may be absent; the bundle block below
            // replaces partner_id, biz_city_id and partner_seq_id only when the stored value is
            // null, empty or the text "null".
            driver_seq_id = RAPreferenceManager.getString("temp_partner_seq_id", activity_add_vehicle_on_signup.this);
            partner_seq_id= driver_seq_id;
            partner_id = RAPreferenceManager.getString("partner_id", activity_add_vehicle_on_signup.this);
            biz_city_id = RAPreferenceManager.getString("biz_city_id", activity_add_vehicle_on_signup.this);
            KEY_CITY_HEAD_MOBILE = RAPreferenceManager.getString("default_city_mobile", activity_add_vehicle_on_signup.this);
            DriverCategory =  RAPreferenceManager.getString("partnercatgory", activity_add_vehicle_on_signup.this);
            PartnerNregister =  RAPreferenceManager.getString("partner_nregister", activity_add_vehicle_on_signup.this);
            city_cab_contact = RAPreferenceManager.getString("default_city_mobile", activity_add_vehicle_on_signup.this);
       } catch (Exception e) {
            e.printStackTrace();
        }
        if (bundle != null) {
            if(partner_id ==null || partner_id.equals("") || partner_id.equals("null")){
                partner_id = bundle.getString("partner_id");
            }
            Log.e("partner_id", partner_id);
            // These extras are read only from the bundle, so without extras they stay null.
            partner_mobile = bundle.getString("partner_mobile");
            mUserOtp = bundle.getString("mUserOtp");
            PassedIMEI_Number_Holder = bundle.getString("IMEI_Number_Holder");
            if(biz_city_id ==null || biz_city_id.equals("") || biz_city_id.equals("null")){
                biz_city_id = bundle.getString("biz_city_id");
            }
            // A bundle partner_seq_id replaces both seq ids together, keeping the driver and
            // partner ids equal.
            if(partner_seq_id ==null || partner_seq_id.equals("") || partner_seq_id.equals("null")) {
                partner_seq_id = bundle.getString("partner_seq_id");
                driver_seq_id = partner_seq_id;
            }
            mPartner_signup = bundle.getString("mPartner_signup");
            mFullName = bundle.getString("mFullName");
            isDlExists = bundle.getString("isDlExists");
        }
        mProgress_txt.setText("Add Vehicle");

        mDigit_txt.setText("2/5");
        // Increment progress
        pageProgress = pageProgress + 20;
        // setProgress(20) runs before setMax(50); 20 fits under both the default max and 50, so
        // the bar ends at 20 of 50.
        mProgress_page.setProgress(pageProgress);
        // Set max value
        mProgress_page.setMax(50);
        DriverLoginIn = CHTTPAddress.SERVICES_URL + "/partner/partnerlogin";
        mBack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens the VehicleTypes screen on top of this one; this activity stays in the back stack
        // and its form keeps its input.
        mOpenVehicleTypes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity_add_vehicle_on_signup.this, VehicleTypes.class);
                startActivity(intent);
            }

        });
        //get phone details
        try {
            // The device's ANDROID_ID, read once per creation.
            mAndroidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The token read through FcmTokenSQLController becomes mDeviceId, which
            // GetPasswordStatus sends as device_id.
            mDeviceId = (new FcmTokenSQLController(this)).getTokenData();
            Log.d("GetPasswordStatus", "mDeviceId: " + mDeviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A second read is tried when the first returned null or an empty string.
        if(mDeviceId == null || mDeviceId.equals("")){
            mDeviceId =   (new FcmTokenSQLController(this)).getTokenData();
        }
        try {
            // The installed version name, sent as app_version by GetPasswordStatus.
            mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        //IMEI_Number_Holder
        try {
            // Either asks for READ_PHONE_STATE or, when it is already granted, fills
            // IMEI_Number_Holder at once; an answer to the request arrives later in
            // onRequestPermissionsResult.
            askForPermission(Manifest.permission.READ_PHONE_STATE, PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Device_Details = Build.MANUFACTURER + " " + Build.MODEL;
            // Upper-cases only the first character, so "xyz Model1" becomes "Xyz Model1"; the rest
            // keeps its case.
            Device_Details = Device_Details.substring(0, 1).toUpperCase() + Device_Details.substring(1);
            OS_Details = new StringBuilder();

            // Scans the Build.VERSION_CODES constants by reflection for the one equal to the
            // running SDK level and appends its name and release, for example "Q(10)" on API 29.
            // getInt ignores its object argument for static fields, and a field that cannot be
            // read keeps -1, which never matches.
            for (Field fld : Build.VERSION_CODES.class.getFields()) {
                String codeName = fld.getName();
                int sdkVersion = -1;
                try {
                    sdkVersion = fld.getInt(new Object());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sdkVersion == Build.VERSION.SDK_INT) {
                    OS_Details.append(codeName).append("(");
                    OS_Details.append(Build.VERSION.RELEASE).append(")");
                    OS_Version = Integer.parseInt(Build.VERSION.RELEASE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When isDlExists is "1", the back arrow is hidden and onBackPressed ignores back, so the
        // user cannot leave this step.
        if(isDlExists !=null && isDlExists.equals("1")){
            mBack_btn.setVisibility(View.GONE);
        }

        // Focusing the registration field recolours the Next button; leaving the field does not
        // change it back.
        mRegNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mNext_btn.setBackgroundColor(Color.parseColor("#03C9A9"));
                    mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));

                }
            }
        });

        // Both lookups run asynchronously, so the spinners stay empty until their replies arrive,
        // and validation blocks submission until a real row is chosen in each.
        getvehicledata("6");
        getvehicleFueldata("5");
        vehcBody = true;
        mNext_btn.setClickable(true);
        mNext_btn.setEnabled(true);
        // Checks the form in a fixed order (registration number, body type, model, fuel) and stops
        // at the first failure with a message and focus on that field; only a fully valid form
        // reaches a network call.
        mNext_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNext_btn.setBackgroundColor(Color.parseColor("#03C9A9"));
                mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                tRegNumber = mRegNo.getText().toString().trim();
                tCompanyName = mCompanyName.getText().toString().trim();
                tVechModel = mVechModel.getText().toString().trim();
                // Rejects empty input and anything of three characters or fewer, such as "AB1";
                // past this check the string has at least four characters, so charAt(1) below is
                // in range.
                if (tRegNumber.equals("") || tRegNumber.length() <= 3) {
                    mRegNo.setFocusable(true);
                    mRegNo.requestFocus();
                    try {
                        showToastErrorMessage("Please Fill Registration Number.", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!Character.isAlphabetic(tRegNumber.charAt(0)) || !Character.isAlphabetic(tRegNumber.charAt(1))) {
                    mRegNo.setFocusable(true);
                    mRegNo.setError("first 2 letters should be characters",null);
                    mRegNo.requestFocus();
                } else if (vechType < 1 || vehicle_body_type.equals("Select a Vehicle Type")) {
                    mVechTypeSpinner.requestFocusFromTouch();

                    try {
                        showToastErrorMessage("Please select Vehicle Type.", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (tVechModel.equals("")) {
                    mVechModel.setFocusable(true);
                    mVechModel.requestFocus();
                    try {
                        showToastErrorMessage("Please select Vehcle Model.", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (fuelType < 1 || vehicle_fuel_type.equalsIgnoreCase("Select a Fuel Type")) {
                    mfuelTypeSpinner.requestFocusFromTouch();

                    try {
                        showToastErrorMessage("Please select Fuel Type.", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // This branch is the same as the else branch below except that it submits city
                    // "1" in place of biz_city_id.
                    if (biz_city_id.equals("0") || biz_city_id.equals("null")) {
                        // After redirectActivity has reached its final step, another tap reopens
                        // the closing dialog instead of adding the vehicle again.
                        if (isLoginSubmitSuccess) {
                            // Fallback number used when the stored city contact is missing, empty
                            // or the text "null".
                            String city_cab_number = "01100000000";
                            if (city_cab_contact != null && !city_cab_contact.equals("") && !city_cab_contact.equals("null")) {
                                city_cab_number = city_cab_contact;
                            }
                            String redirectMessage = "Dear Partner, \n\nThank you for attaching your vehicle with CabConnect. " +
                                    "You will be receiving the bookings shortly. " +
                                    "\n\nPlease feel free to call on " + city_cab_number + " for any issues.";
                            showRedirectDialog(redirectMessage, 0, true);
                        } else {
                            // Clickable is dropped while the request runs so repeated taps don't
                            // send duplicate submissions; the response handlers turn it back on.
                            mNext_btn.setClickable(false);
                            mProgress.setVisibility(View.VISIBLE);
                            // Fuel is sent in lower case, for example "Diesel" becomes "diesel";
                            // this local variable shadows the fuelType counter inside the block.
                            String fuelType = "";
                            if (vehicle_fuel_type != null) {
                                fuelType = vehicle_fuel_type.toLowerCase();
                            }
                            // Both spellings of tempo traveller are sent as body "tt"; any other
                            // label is sent lower-cased, for example "Sedan" as "sedan".
                            if (vehicle_body_type != null && (vehicle_body_type.equals("tempo traveller") || vehicle_body_type.equals("Tempo Traveller"))) {
                                mAddVehicleCall("1", tRegNumber, "", "", "", "", fuelType, tVechModel, "tt");
                            } else {
                                mAddVehicleCall("1", tRegNumber, "", "", "", "", fuelType, tVechModel, vehicle_body_type.toLowerCase());
                            }
                        }
                    } else {
                        if (isLoginSubmitSuccess) {
                            String city_cab_number = "01100000000";
                            if (city_cab_contact != null && !city_cab_contact.equals("") && !city_cab_contact.equals("null")) {
                                city_cab_number = city_cab_contact;
                            }
                            String redirectMessage = "Dear Partner, \n\nThank you for attaching your vehicle with CabConnect. " +
                                    "You will be receiving the bookings shortly. " +
                                    "\n\nPlease feel free to call on " + city_cab_number + " for any issues.";
                            showRedirectDialog(redirectMessage, 0, true);
                        } else {
                            mNext_btn.setClickable(false);
                            mProgress.setVisibility(View.VISIBLE);
                            String fuelType = "";
                            if (vehicle_fuel_type != null) {
                                fuelType = vehicle_fuel_type.toLowerCase();
                            }
                            if (vehicle_body_type != null && (vehicle_body_type.equals("tempo traveller") || vehicle_body_type.equals("Tempo Traveller"))) {
                                mAddVehicleCall(biz_city_id, tRegNumber, "", "", "", "", fuelType, tVechModel, "tt");
                            } else {
                                mAddVehicleCall(biz_city_id, tRegNumber, "", "", "", "", fuelType, tVechModel, vehicle_body_type.toLowerCase());
                            }
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        if(isDlExists ==null || !isDlExists.equals("1")) {
            super.onBackPressed();
        }
    }
    //addVehicleCall
    private void mAddVehicleCall(String Cityid,String mRegNo,String Company,String Modaltype,String Variant,String seating,String Fueltype,String Model,String body) {
        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        apiInterface.addVehicleWithOwnerCall(partner_id, Cityid, mRegNo,body, "",Model,Fueltype,"", "", "", partner_id,"").enqueue(new Callback<VehicleRegBeans>() {
            @Override
            public void onResponse(Call<VehicleRegBeans> call, Response<VehicleRegBeans> response) {
                // Retrofit gives a null body for replies it could not turn into VehicleRegBeans,
                // such as non-2xx statuses; the button and spinner are restored before returning.
                if (response.body() == null) {
                    Toast.makeText(activity_add_vehicle_on_signup.this, "Some Error Occurred.", Toast.LENGTH_SHORT).show();
                    mNext_btn.setClickable(true);
                    mProgress.setVisibility(View.GONE);
                    return;
                }
                Log.e("add_vech_resp", response.body().getCode());
                if (response.body().getCode().equals("10001")) {
                    try {
                        // Only the first data row is read; its ids are also stored as the default
                        // vehicle for later screens before the attachment call.
                        vehicle_id = response.body().getData().get(0).getVehicle_id();
                        vehicle_seq_id = response.body().getData().get(0).getVehicle_seq_id();
                        RAPreferenceManager.putString("default_vehicle_seq_id", response.body().getData().get(0).getVehicle_seq_id(), getApplicationContext());
                        RAPreferenceManager.putString("default_vehicle_id", response.body().getData().get(0).getVehicle_id(), getApplicationContext());
                        RAPreferenceManager.putString("default_vehregno", response.body().getData().get(0).getVehicle_reg_no(), getApplicationContext());
                        addAttachment(vehicle_id,vehicle_seq_id,partner_seq_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if( response.body().getCode().equals("10002")){
                    mNext_btn.setClickable(true);
                    mProgress.setVisibility(View.GONE);
                    try {
                        vehicle_id = response.body().getData().get(0).getVehicle_id();
                        vehicle_seq_id = response.body().getData().get(0).getVehicle_seq_id();
                    } catch (Exception e) {
                    }
                    MessageTextBox();
                } else {
                    Toast.makeText(activity_add_vehicle_on_signup.this, "Some Error Occurred.", Toast.LENGTH_SHORT).show();
                    mNext_btn.setClickable(true);
                    mProgress.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<VehicleRegBeans> call, Throwable t) {
                mNext_btn.setClickable(true);
                mProgress.setVisibility(View.GONE);
                Toast.makeText(activity_add_vehicle_on_signup.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //addVehicleCall
    private void updateVehicleData(String seating) {
        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        apiInterface.addVehicleCall(partner_id,biz_city_id,seating,"","","","","","","","").enqueue(new Callback<VehicleRegBeans>() {
            @Override
            public void onResponse(Call<VehicleRegBeans> call, Response<VehicleRegBeans> response) {
                Log.e("updateVehicleData", response.body().getCode());
                Log.e("partner_mobile", partner_mobile);
                if (response.body().getCode().equals("10001")) {
                    try {
                        vehicle_id = response.body().getData().get(0).getVehicle_id();
                        vehicle_seq_id = response.body().getData().get(0).getVehicle_seq_id();
                        RAPreferenceManager.putString("default_vehicle_seq_id", response.body().getData().get(0).getVehicle_seq_id(),getApplicationContext());
                        RAPreferenceManager.putString("default_vehicle_id", response.body().getData().get(0).getVehicle_id(), getApplicationContext());
                        RAPreferenceManager.putString("default_vehregno", response.body().getData().get(0).getVehicle_reg_no(), getApplicationContext());
                        addAttachment(vehicle_id,vehicle_seq_id,partner_seq_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(response.body().getCode().equals("10000")) {
                    mNext_btn.setClickable(true);
                    mProgress.setVisibility(View.GONE);
                } else if(response.body().getCode().equals("10002")){
                    try {
                        vehicle_id = response.body().getData().get(0).getVehicle_id();
                        vehicle_seq_id = response.body().getData().get(0).getVehicle_seq_id();
                        RAPreferenceManager.putString("default_vehicle_seq_id", response.body().getData().get(0).getVehicle_seq_id(),getApplicationContext());
                        RAPreferenceManager.putString("default_vehicle_id", response.body().getData().get(0).getVehicle_id(), getApplicationContext());
                        RAPreferenceManager.putString("default_vehregno", response.body().getData().get(0).getVehicle_reg_no(), getApplicationContext());
                        addAttachment(vehicle_id,vehicle_seq_id,partner_seq_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<VehicleRegBeans> call, Throwable t) {
                mNext_btn.setClickable(true);
                mProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Links the vehicle to partner_id, which fills both partner slots, with driverSeqId in both
     * seq slots and a literal "1". Code 10001 stores comm_partner_id and moves on, 10000 shows an
     * already-exists dialog, and any other code shows the server message.
     */
    private void addAttachment(String vehicle_id,String vehicle_seq_id,String driverSeqId) {
        APIInterface apiInterface = com.SelreTro.retrofit.APIClient.getClient(url).create(APIInterface.class);
        Log.d("Add attachment", partner_id + " " + vehicle_id+vehicle_seq_id +"biz_city_id"+ biz_city_id +" driver_seq_id: "+driverSeqId);
        apiInterface.addAttachment(partner_id, vehicle_id, partner_id, "1",vehicle_seq_id,driverSeqId,driverSeqId,biz_city_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject>  response) {
                if (response.body() == null) {
                    mNext_btn.setClickable(true);
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(activity_add_vehicle_on_signup.this, "Some error occurred.", Toast.LENGTH_SHORT).show();
                    return;
                }
                response.body().get("data");
                // Gson's toString keeps the JSON quotes on a string element, for example
                // "\"10001\"", so the quotes are stripped before comparing; a JSON null becomes
                // the text "null".
                String code = response.body().get("code").toString().replace("\"", "");
                String message = response.body().get("message").toString().replace("\"", "");
                if (code.equals("10001")) {
                    mNext_btn.setClickable(true);
                    mProgress.setVisibility(View.GONE);
                    try {
                        RAPreferenceManager.putString("comm_partner_id", partner_id, activity_add_vehicle_on_signup.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The partner signup flow goes straight to the next screen; other flows first
                    // make sure the category is "11", and mUpdatePartnerCategory redirects on its
                    // own success.
                    if(mPartner_signup !=null && mPartner_signup.equals("partner_signup")) {
                        redirectActivity();
                    }else{
                        if (DriverCategory !=null && !DriverCategory.equals("11")){
                            mUpdatePartnerCategory("11");
                        }else{
                            redirectActivity();
                        }
                    }
                } else if(code.equals("10000")) {
                    mNext_btn.setClickable(true);
                    mProgress.setVisibility(View.GONE);
                    // Already attached: the dialog is shown with isLogin false, so its OK leaves
                    // for Provider_rideally.
                    showRedirectDialog("Attachment already exists.", 0,false);
                } else {
                    mNext_btn.setClickable(true);
                    mProgress.setVisibility(View.GONE);
                    showToastErrorMessage(message, 0);
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mProgress.setVisibility(View.GONE);
                mNext_btn.setClickable(true);
                mProgress.setVisibility(View.GONE);
                Toast.makeText(activity_add_vehicle_on_signup.this, "Some error occurred.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the partner's category on the server; only code 10001 continues to redirectActivity. A
     * null body or other code only shows a message, and a network failure restores the button.
     */
    private void mUpdatePartnerCategory(String category) {
        APIInterface apiInterface = com.SelreTro.retrofit.APIClient.getClient(url).create(APIInterface.class);
        apiInterface.Update_partner_category(partner_id, category).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject>  response) {
                if (response.body() == null) {
                    showToastMessage("Some error occurred.", 0);
                    return;
                }
                String code = response.body().get("code").toString().replace("\"", "");
                String message = response.body().get("message").toString().replace("\"", "");
                if (code.equals("10001")) {
                    mNext_btn.setClickable(true);
                    mProgress.setVisibility(View.GONE);
                    redirectActivity();
                }else {
                    showToastMessage("Some error occurred.", 0);
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mProgress.setVisibility(View.GONE);
                mNext_btn.setClickable(true);
                mProgress.setVisibility(View.GONE);
                Toast.makeText(activity_add_vehicle_on_signup.this, "Some error occurred.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chooses the next signup screen from PartnerNregister: missing, empty, "null" or values below
     * 3 go to UploadProfileActivity, 3 to 7 go to AddAadhaarOnSignup, 8 goes to
     * PoliceVerification, and 9 or more end with the closing dialog. For example "5" opens
     * AddAadhaarOnSignup and "12" shows the dialog.
     */
    private void redirectActivity() {
        Log.d("Nregister", "nRegister : " + PartnerNregister);
        if (PartnerNregister == null || PartnerNregister.equals("") || PartnerNregister.equals("null")) {
            Intent intent = new Intent(this, UploadProfileActivity.class);
            intent.putExtra("partner_id", partner_id);
            intent.putExtra("partner_mobile", partner_mobile);
            intent.putExtra("partner_seq_id", partner_seq_id);
            intent.putExtra("biz_city_id", biz_city_id);
            intent.putExtra("mFullName", mFullName);
            intent.putExtra("IMEI_Number_Holder", PassedIMEI_Number_Holder);
            // These flags start the next screen as the root of a fresh task and clear the old one,
            // and finish() ends this activity as well, so back cannot return to the vehicle step.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("password_status", "1");
            intent.putExtra("Version_Code", "Update");
            intent.putExtra("login", "done");
            startActivity(intent);
            finish();
        }else{
            // The default of 1 means text that does not parse, such as "abc", is treated like an
            // early step and goes to UploadProfileActivity.
            int nRegisteration = 1;
            try{
                nRegisteration = Integer.parseInt(PartnerNregister);
            }catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Nregister", "nRegister : " + nRegisteration);
            if (nRegisteration<3){
                Intent intent = new Intent(this, UploadProfileActivity.class);
                intent.putExtra("partner_id", partner_id);
                intent.putExtra("partner_mobile", partner_mobile);
                intent.putExtra("partner_seq_id", partner_seq_id);
                intent.putExtra("biz_city_id", biz_city_id);
                intent.putExtra("mFullName", mFullName);
                intent.putExtra("IMEI_Number_Holder", PassedIMEI_Number_Holder);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("password_status", "1");
                intent.putExtra("Version_Code", "Update");
                intent.putExtra("login", "done");
                startActivity(intent);
                finish();
            }else if (nRegisteration<8){
                Intent intent = new Intent(this, AddAadhaarOnSignup.class);
                intent.putExtra("partner_id", partner_id);
                intent.putExtra("partner_mobile", partner_mobile);
                intent.putExtra("partner_seq_id", partner_seq_id);
                intent.putExtra("biz_city_id", biz_city_id);
                intent.putExtra("mFullName", mFullName);
                // Only the AddAadhaarOnSignup and PoliceVerification routes pass block_back as
                // "1".
                intent.putExtra("block_back", "1");
                intent.putExtra("IMEI_Number_Holder", PassedIMEI_Number_Holder);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("password_status", "1");
                intent.putExtra("Version_Code", "Update");
                intent.putExtra("login", "done");
                startActivity(intent);
                finish();
            }else if (nRegisteration < 9 ){
                Intent intent = new Intent(this, PoliceVerification.class);
                intent.putExtra("partner_id", partner_id);
                intent.putExtra("partner_mobile", partner_mobile);
                intent.putExtra("partner_seq_id", partner_seq_id);
                intent.putExtra("biz_city_id", biz_city_id);
                intent.putExtra("mFullName", mFullName);
                intent.putExtra("block_back", "1");
                intent.putExtra("IMEI_Number_Holder", PassedIMEI_Number_Holder);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("password_status", "1");
                intent.putExtra("Version_Code", "Update");
                intent.putExtra("login", "done");
                startActivity(intent);
                finish();
            } else {
                // Marks signup as complete so later Next taps reopen this dialog instead of
                // submitting again.
                isLoginSubmitSuccess = true;
                String city_cab_number = "01100000000";
                if (city_cab_contact != null && !city_cab_contact.equals("") && !city_cab_contact.equals("null")) {
                    city_cab_number = city_cab_contact;
                }
                String redirectMessage = "Dear Partner, \n\nThank you for attaching your vehicle with CabConnect. " +
                        "You will be receiving the bookings shortly. " +
                        "\n\nPlease feel free to call on " + city_cab_number + " for any issues.";
                // With isLogin true, the dialog's OK runs GetPasswordStatus, which on success
                // opens MainActivity.
                showRedirectDialog(redirectMessage, 0,true);
            }
        }

    }

    /**
     * Fetches driver details by seq id. Code 20000 shows a logout dialog with the server message;
     * otherwise each data row writes its attachment seq id and comm_partner_id to preferences, so
     * with several rows the last row's values remain. A null body throws inside the try and is
     * only logged.
     */
    public void getDriverProfileAtAttachment(String driver_seq_id) {
        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        apiInterface.getDriverDetail(
                driver_seq_id).enqueue(new Callback<DataArryResponseModel>() {
            @Override
            public void onResponse(Call call, Response response) {
                try{
                    DataArryResponseModel dataArryResponseModel = (DataArryResponseModel) response.body();
                    List<DataArryResponseModel.Datum> subData = dataArryResponseModel.data;

                    if (dataArryResponseModel.code != null && dataArryResponseModel.code.equals("20000")) {
                        Utils.showLogoutDialog(activity_add_vehicle_on_signup.this, dataArryResponseModel.message);
                    } else {
                        if (subData != null && subData.size() > 0 ){
                            for (int i = 0; i < subData.size();i++){
                                try{
                                    Log.e("attachmentSeqId" + "", subData.get(i).attachmentSeqId);
                                    RAPreferenceManager.putString("ablr", subData.get(i).attachmentSeqId,
                                            getApplicationContext());
                                    RAPreferenceManager.putString("comm_partner_id", subData.get(i).comm_partner_id,
                                            getApplicationContext());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("failure", t.toString());
            }
        });
    }

    //user login check
    private  void GetMobileNumberDetails(String DriverLoginURL,String mobile){
        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        apiInterface.checkpartnermobile(mobile).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response != null) {
                        Log.e("GetMobileNumberDetails", "at 400: " + response.body());
                        String message = response.body().get("message").toString().replace("\"", "");
                        String code = response.body().get("code").toString().replace("\"", "");
                        Log.e("GetMobileNumberDetails", "code: " + (code.equals("10001")));

                        if (code.equals("10001")) {
                            try {
                                Log.d("GetMobileNumberDetails", "406: ");
                                // Each field is taken with toString and stripped of quotes, so a
                                // JSON null is stored as the text "null".
                                JsonObject json_data = (JsonObject) response.body().getAsJsonArray("data").get(0);
                                f_name = json_data.get("partner_fname").toString().replace("\"", "");
                                last_name = json_data.get("partner_lname").toString().replace("\"", "");
                                driver_seq_id = json_data.get("partner_seq_id").toString().replace("\"", "");
                                biz_unqename = json_data.get("biz_unqename").toString().replace("\"", "");
                                String biz_logo_url_b = json_data.get("biz_logo_url").toString().replace("\"", "");
                                String biz_app_url = json_data.get("biz_app_url").toString().replace("\"", "");
                                Log.d("GetPasswordStatus", "biz_app_url: " + biz_app_url);
                                String biz_office_url = json_data.get("biz_office_url").toString().replace("\"", "");
                                String partner_nregister = json_data.get("partner_nregister").toString().replace("\"", "");
                                partner_id = json_data.get("partner_id").toString().replace("\"", "");
                                biz_city_id = json_data.get("biz_city_id").toString().replace("\"", "");
                                Log.d("GetMobileNumberDetails", "partner_nregister: " + partner_nregister);
                                RAPreferenceManager.putString("partner_id", partner_id, activity_add_vehicle_on_signup.this);
                                RAPreferenceManager.putString("biz_city_id", biz_city_id, activity_add_vehicle_on_signup.this);
                                RAPreferenceManager.putString("temp_partner_seq_id", driver_seq_id, activity_add_vehicle_on_signup.this);
                                RAPreferenceManager.putString("pname", biz_unqename, activity_add_vehicle_on_signup.this);
                                RAPreferenceManager.putString("purl", biz_app_url, activity_add_vehicle_on_signup.this);
                                RAPreferenceManager.putString("officeurl", biz_office_url, activity_add_vehicle_on_signup.this);
                                // The provider URL is read back from preferences; any value other
                                // than null, empty or "null" becomes the base, giving base +
                                // "/partner/getpasswordstatus".
                                mProvider_url = RAPreferenceManager.getString("purl", activity_add_vehicle_on_signup.this);
                                mOffice_url = RAPreferenceManager.getString("officeurl", activity_add_vehicle_on_signup.this);

                                if (mProvider_url != null && (!mProvider_url.equals("null") && !mProvider_url.equals("")))
                                {
                                    PartnerGetPasswordStatusUrl = mProvider_url + "/partner/getpasswordstatus";
                                }
                                Log.d("GetPasswordStatus", "PartnerGetPasswordStatusUrl: " + PartnerGetPasswordStatusUrl);
                                RAPreferenceManager.putString("oragnisationid", biz_unqename, activity_add_vehicle_on_signup.this);
                                // Attaches using whatever vehicle_id and vehicle_seq_id this
                                // activity currently holds.
                                addAttachment(vehicle_id, vehicle_seq_id, partner_seq_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else  if (code.equals("10000")) {
                            mNext_btn.setClickable(true);
                            mProgress.setVisibility(View.VISIBLE);
                            showToastErrorMessage(message, 0);

                        } else if(code.equals("10002")){
                            mNext_btn.setClickable(true);
                            mProgress.setVisibility(View.GONE);
                            showToastErrorMessage(message, 0);
                        } else {
                            mNext_btn.setClickable(true);
                            mProgress.setVisibility(View.VISIBLE);
                            Log.d("GetMobileNumberDetails", "431: " + response);
                            showToastErrorMessage(message, 0);
                        }

                    } else {
                        mNext_btn.setClickable(true);
                        mProgress.setVisibility(View.VISIBLE);
                        showToastErrorMessage("Some Error Occured",0);
                        Log.d("GetMobileNumberDetails", "some error in GetMobileNumberDetails: " + response);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mNext_btn.setClickable(true);
                mProgress.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if(OS_Version > 9){
                        IMEI_Number_Holder = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    }else {
                        IMEI_Number_Holder = getDeviceImei();
                    }
                }
            }
        }
    }

    /**
     * Both rationale branches make the same request. When the permission is already granted,
     * IMEI_Number_Holder is filled at once. onCreate runs the Build scan that sets OS_Version
     * after this call, so on first creation the SDK_INT test is the reliable one: API 29 and later
     * use ANDROID_ID, because the platform blocks ordinary apps from hardware ids there, and older
     * levels use getDeviceImei.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            //This is called if user has denied the permission before
            //In this case I am just asking the permission again
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else {
            if (OS_Version > 9 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                IMEI_Number_Holder = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);

            } else {
                IMEI_Number_Holder = getDeviceImei();

            }
        }
    }

    /**
     * API 26 and later read getImei and return the literal "imei" when the permission is missing;
     * lower levels use getDeviceId.
     */
    private String getDeviceImei() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "imei";
            }
            return telephonyManager.getImei();
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * Posts device and partner details as form fields to the given URL through mQueue, so onResume
     * must already have created the queue. On code 10001 it saves the reply's password_status and
     * partner_id and the current driver_seq_id, then opens MainActivity in a fresh task. Any other
     * code, or a network error, shows a dialog with isLogin false that leads to Provider_rideally.
     */
    private void GetPasswordStatus(final String PartnerGetPasswordStatusUrl, final String mobile) {
        StringRequest headerrequest = new StringRequest(Request.Method.POST, PartnerGetPasswordStatusUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("GetPasswordStatus", "GetPasswordStatus" + response);
                // The button and spinner are restored before parsing, so they recover even if the
                // JSON turns out to be malformed.
                mNext_btn.setClickable(true);
                mProgress.setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response);
                    String code = (String) jObj.get("code");
                    String message = jObj.getString("message");
                    if (code.equals("10001")) {
                        JSONArray jsonArray = jObj.getJSONArray("data");
                        // Only the first data row is used.
                        JSONObject json_data = jsonArray.getJSONObject(0);
                        String partnerId = json_data.getString("partner_id");
                        // password_status is stored under the key "11".
                        RAPreferenceManager.putString("11", json_data.getString("password_status"), activity_add_vehicle_on_signup.this);
                        RAPreferenceManager.putString("partner_id", partnerId, activity_add_vehicle_on_signup.this);
                        RAPreferenceManager.putString("partner_seq_id", driver_seq_id, activity_add_vehicle_on_signup.this);
                        Intent intent = new Intent(activity_add_vehicle_on_signup.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The intent carries the partner_id field, while the preference above
                        // holds partnerId from the reply; the two can differ.
                        intent.putExtra("partner_id", partner_id);
                        intent.putExtra("password_status", "1");
                        intent.putExtra("Version_Code", "Update");
                        intent.putExtra("login", "done");
                        startActivity(intent);
                        finish();
                    } else {
                        showRedirectDialog(message, 0,false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("GetPasswordStatus", "JSON" + error);
                mNext_btn.setClickable(true);
                mProgress.setVisibility(View.GONE);
                showRedirectDialog("Something went wrong. Please login again.", 0,false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put("biz_city_id", biz_city_id);
                map.put("driver_seq_id", driver_seq_id);
                map.put("device_id", mDeviceId);
                map.put("device_type", "1");
                // Sends the id read on this device when there is one, otherwise the id passed in
                // from the previous screen.
                if (IMEI_Number_Holder != "" && IMEI_Number_Holder != null) {
                    Log.d("GetPasswordStatus", "744: " + map);
                    map.put("device_imei_number", IMEI_Number_Holder);
                } else {
                    map.put("device_imei_number", PassedIMEI_Number_Holder);
                }
                map.put("device_os_version", OS_Details.toString());
                map.put("app_version", mVersionName);
                map.put("device_model", Device_Details);
                map.put("store_device_id", "1");
                Log.d("GetPasswordStatus", "params: " + map);
                // The assembled map goes through checkParams before Volley encodes it as the form
                // body.
                return checkParams(map);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<String, String>();
                header.put("Content-Type", "application/x-www-form-urlencoded");
                return header;
            }
        };
        // The timeout comes from CHTTPAddress.RETRY_POLICY. With a max retry count of -1, Volley
        // makes no retry, so the first timeout goes straight to onErrorResponse; the multiplier of
        // 1 would leave the timeout unchanged between tries.
        int socketTimeout = CHTTPAddress.RETRY_POLICY;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, -1, 1f);
        headerrequest.setRetryPolicy(retryPolicy);
        // The request is tagged with this activity, so it can be cancelled as a group by that tag.
        headerrequest.setTag(this);
        mQueue.add(headerrequest);

    }

    //API call to get vehicle type data
    private void getvehicledata(String type) {
        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        apiInterface.getVehicleData(type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    String code = response.body().get("code").toString().replace("\"", "");
                    if(code.equals("10001")) {
                        JsonArray jsonArray = (JsonArray) response.body().getAsJsonArray("data").get(0);
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // String.valueOf on a JsonElement gives its JSON text, so "\"sedan\""
                            // becomes "sedan" once the quotes are removed.
                            String result = String.valueOf(jsonArray.get(i)).replace("\"", "");
                            categories.add(result);
                        }
                        // The placeholder is inserted after the loop at index 0, so it always
                        // heads the list and matches the position-0 reset in VehicleType.
                        categories.add(0,"Select a Vehicle Type");
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity_add_vehicle_on_signup.this, android.R.layout.simple_spinner_item, categories);

                        // Drop down layout style - list view with radio button
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to spinner
                        mVechTypeSpinner.setAdapter(dataAdapter);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

       //API call to get vehicle fuel Type
    private void getvehicleFueldata(String fueltype) {
        try {
            APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
            apiInterface.getVehicleFuelData(fueltype).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        String code = response.body().get("code").toString().replace("\"", "");
                        if(code.equals("10001")) {
                            JsonArray jsonArray = (JsonArray) response.body().getAsJsonArray("data").get(0);
                            // The placeholder is added first, so the server rows follow it in
                            // their original order.
                            categoriesFuel.add(0, "Select a Fuel Type");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String result1 = String.valueOf(jsonArray.get(i)).replace("\"", "");

                                if(result1 !=null) {
                                    Log.d("result1"+"","result1: " + result1);
                                    boolean bool = result1 == "ev";
                                    Log.d("result1"+"","result1: " + bool);
                                    // "ev" is shown as "Electric" and "cng" as "CNG", and any
                                    // other value gets its first letter upper-cased, for example
                                    // "petrol" becomes "Petrol". An empty string makes substring
                                    // throw; the outer catch then runs and no adapter is set.
                                    if(result1.equals("ev")){
                                        result1 = "Electric";
                                    }else if(result1.equals("cng")){
                                        result1 = "CNG";
                                    }
                                    else {
                                        result1 = result1.substring(0, 1).toUpperCase() + result1.substring(1);

                                    }

                                }

                                categoriesFuel.add(result1);

                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity_add_vehicle_on_signup.this, android.R.layout.simple_spinner_item, categoriesFuel);

                            // Drop down layout style - list view with radio button
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            // attaching data adapter to spinner
                            mfuelTypeSpinner.setAdapter(dataAdapter);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the chosen label into vehicle_body_type. Position 0 resets vechType to 0; any other
     * position increments it, so after a real row is chosen the counter is at least 1 and the
     * body-type check passes.
     */
    class VehicleType implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // On selecting a spinner item
            vehicle_body_type = parent.getItemAtPosition(position).toString();
            if(position == 0){
                vechType = 0;
            }else {
                vechType = vechType +1;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Same rule for fuel: the label goes to vehicle_fuel_type, position 0 zeroes fuelType, and any
     * other row increments it above 0.
     */
    class FuelType implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // On selecting a spinner item
            vehicle_fuel_type = parent.getItemAtPosition(position).toString();
            if(position == 0){
                fuelType = 0;
            }else {
                fuelType = fuelType +1;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Set only in redirectActivity's last branch; once it is true, the Next button shows the
     * closing dialog instead of submitting.
     */
    private boolean isLoginSubmitSuccess = false;
    /**
     * Shows a message that cannot be dismissed with back or an outside tap, with a single OK
     * button. OK checks connectivity at click time: offline calls alertInternet; online, isLogin
     * true runs GetPasswordStatus and false opens Provider_rideally in a fresh task and finishes
     * this activity. Any error while building or showing the dialog is only logged.
     */
    private void showRedirectDialog(String message, int color,boolean isLogin) {
        try {
            final AlertDialog alertDialog1 = new AlertDialog.Builder(this).create();
            alertDialog1.setMessage(message);
            alertDialog1.setCancelable(false);
            alertDialog1.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    // Dialog buttons exist only once the dialog is shown, so the OK colour is set
                    // in the show listener.
                    alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            });
            // The two-argument setButton assigns the positive button, the one recoloured above; an
            // AlertDialog closes itself after a button click, so when offline only the
            // connectivity alert remains.
            alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        alertInternet();
                    } else {
                        if (isLogin){
                            GetPasswordStatus( PartnerGetPasswordStatusUrl,partner_mobile);
                            alertDialog1.dismiss();
                        }else {
                            Intent intent = new Intent(activity_add_vehicle_on_signup.this, Provider_rideally.class);
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                    }
                }
            }); alertDialog1.show();
        } catch (Error| Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToastErrorMessage(String message, int color) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast,
                (ViewGroup) findViewById(R.id.toast_layout));

        TextView text = (TextView) layout.findViewById(R.id.toast_text_1);
        text.setText(message);
        Toast toast = new Toast(getBaseContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * Asks whether to attach a vehicle whose registration number already exists. No clears the
     * form and resets both spinners and counters for a new entry; Yes stores the ids from the
     * 10002 reply and the typed registration number as the defaults, then calls addAttachment.
     * Touching outside does not close the dialog.
     */
    public void MessageTextBox() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.yes_no_alert);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView mYes = (TextView) dialog.findViewById(R.id.mYes);
        TextView mNo = (TextView) dialog.findViewById(R.id.mNo);
        TextView textMessage = (TextView) dialog.findViewById(R.id.textMessage);
        mYes.setText("Yes, Continue");
        mNo.setText("Add New Vehicle");
        textMessage.setText("The provided vehicle registration number already exists. Would you like to create an attachment with the same vehicle?");
        dialog.show();


        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mProgress.setVisibility(View.GONE);
                mNext_btn.setClickable(true);

                mRegNo.getText().clear();
                mRegNo.requestFocus();
                mVechModel.getText().clear();

                mVechModel.getText().clear();
                vehicle_body_type = "";
                vehicle_fuel_type = "";
                // setSelection(0) shows the placeholders again, and the counters are also zeroed
                // directly, so validation fails until new rows are chosen.
                mVechTypeSpinner.setSelection(0);
                mfuelTypeSpinner.setSelection(0);
                vechType =0;
                fuelType=0;

            }
        });
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner shows while addAttachment runs; that call's handlers hide it again.
                mProgress.setVisibility(View.VISIBLE);
                mNext_btn.setClickable(true);
                try{
                    RAPreferenceManager.putString("default_vehicle_seq_id", vehicle_seq_id, getApplicationContext());
                    RAPreferenceManager.putString("default_vehicle_id",  vehicle_id, getApplicationContext());
                    RAPreferenceManager.putString("default_vehregno",  tRegNumber, getApplicationContext());
                }catch (Exception e){
                }
                addAttachment(vehicle_id,vehicle_seq_id,partner_seq_id);
                dialog.dismiss();
            }
        });
    }
}
