/*
 * Collects a partner's mobile number, checks it against the service, and then routes the user to
 * an OTP screen or shows the server's message. A text watcher keeps mMobileData and val_ph in step
 * with the field and gates the continue button. The click handler runs local checks in order and,
 * when all pass, opens a progress dialog and calls GetMobileNumberDetails. That Retrofit lookup
 * stores partner data in RAPreferenceManager and either starts OtpLoginActivity or passes the
 * number on to verifypartnerMobile, which also ends at OtpLoginActivity or a message. Alongside,
 * the activity asks for READ_PHONE_STATE, fills IMEI_Number_Holder with the Android ID or the
 * IMEI, and builds the device and OS strings that GetPasswordStatus posts through the Volley queue
 * that onDestroy cancels.
 */
package com.SelreTro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.CValidation;
import com.SelreTro.Model.PasswordstatusBean;
import com.SelreTro.Model.ProviderDetailBean;
import com.SelreTro.R;
import com.SelreTro.controller.FcmTokenSQLController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retroModel.PartnerDatum;
import com.SelreTro.retroModel.VerifyPartnerMobileModel;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;

import java.io.Serializable;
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

public class Provider_rideally extends MethodUtility {
    /**
     * Filled from the purl and officeurl preferences right after a code 10001 lookup saves them;
     * being static, they outlive this instance.
     */
    public static String mProvider_url, mOffice_url;
    /**
     * Static reference to the most recently created instance until it is destroyed; every
     * onCreate overwrites it.
     */
    public static Activity Provider_ACTIVITY;
    public String GetProviderUrl = CHTTPAddress.URL_GETPROVIDER_URL;
    public String GetMobileNumberUrl = CHTTPAddress.URL_CHECK_MOBILE;
    /**
     * Base URL for the Retrofit client in verifypartnerMobile; it ends in a slash because Retrofit
     * rejects a base URL without one.
     */
    public String verifypartnerId = CHTTPAddress.SERVICES_URL + "/";
    public CValidation validate = new CValidation();
    private EditText mMobileNumber;
    private EditText mProviderName;
    private ProgressBar mProgress;
    private Button mcontinue, Next_btn;
    /**
     * mMobileData and val_ph are rewritten by the text watcher on every edit. The partner fields
     * are filled from the first data entry of a code 10001 lookup and later posted by
     * GetPasswordStatus.
     */
    private String mNoMobNo, mValidMobNo, mMobileData, f_name, driver_seq_id, partner_id, biz_unqename, mBizCityId, biz_city_id;
    /**
     * IMEI_Number_Holder stays null until askForPermission or onRequestPermissionsResult sees the
     * phone permission granted. PartnerGetPasswordStatusUrl is built from the purl preference
     * after a code 10001 lookup.
     */
    private String mVersionName, mCorporateUrl, PartnerGetPasswordStatusUrl, IMEI_Number_Holder, val_ph;
    /**
     * Replaced by verifypartnerMobile with the response's data list.
     */
    private List<PartnerDatum> mPartnerMobileModel = new ArrayList<>();
    /**
     * Sent to OtpLoginActivity as a Serializable, so it stays an empty ArrayList until a verify
     * call replaces it.
     */
    private List<PartnerDatum.CitiesDatum> citiesData = new ArrayList<>();
    /**
     * Created on each passing continue click; the lookup callbacks cancel it, and their null
     * checks cover callbacks that arrive before one exists.
     */
    private ProgressDialog mProgress2;
    private PasswordstatusBean mPasswordBeans;
    /**
     * Volley queue for getVersionCode and GetPasswordStatus; requests are tagged with this
     * activity so that onDestroy can cancel them.
     */
    private RequestQueue mQueue;
    /**
     * Request code matched in onRequestPermissionsResult; askForPermission, showDialogBox and
     * requestStoragePermission all request with it.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    /**
     * last_name starts as an empty string rather than null, and the lookup overwrites it from
     * partner_lname.
     */
    private String mCountryCode, last_name = "";
    private ProviderDetailBean ProviderBeans;
    CountryCodePicker ccp;


    @Override
    public void onResume() {
        super.onResume();
        // The button is enabled here whatever the current text length; the watcher re-gates it
        // only on the next edit.
        mcontinue.setEnabled(true);
        mcontinue.setClickable(true);

        try {
            // Asked again on every resume, so a permission turned on in the settings page fills
            // IMEI_Number_Holder when the user comes back.
            askForPermission(Manifest.permission.READ_PHONE_STATE, PERMISSIONS_REQUEST_READ_PHONE_STATE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1.
     */
    static final Integer PHONESTATS = 0x1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Device data is gathered first (Android ID, FCM token, version name, permission, model
        // and OS strings) and the form is wired after. Each device step sits in its own try, so a
        // failure there cannot stop the form setup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provider_rideally);
        Log.d("Thread", "Providers:  " + Thread.currentThread().getId());
        // Created before any request can be queued; onDestroy stops it.
        mQueue = Volley.newRequestQueue(this);
        // Overwrites any earlier instance's reference.
        Provider_ACTIVITY = this;
        try {
            mAndroidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FcmTokenSQLController controller = new FcmTokenSQLController(Provider_rideally.this);
            // GetPasswordStatus later sends this token as device_id.
            mDeviceId = controller.getTokenData();
            Log.d("GetPasswordStatus","mDeviceId: "+mDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Second read for when the first threw or returned nothing; it is outside a try, so an
        // exception here is not caught.
        if (mDeviceId == null || mDeviceId.equals("")) {
            FcmTokenSQLController controller = new FcmTokenSQLController(Provider_rideally.this);
            mDeviceId = controller.getTokenData();
        }

        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            // Installed version name; getVersionCode later overwrites it with the server's
            // version_name.
            mVersionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If the permission is already granted, this sets IMEI_Number_Holder at once;
            // otherwise the result arrives in onRequestPermissionsResult.
            askForPermission(Manifest.permission.READ_PHONE_STATE, PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Device_Details = Build.MANUFACTURER + " " + Build.MODEL;
            // Capitalises only the first character, e.g. "xyz Model1" becomes "Xyz Model1"; an
            // empty string would throw here and be caught below.
            Device_Details = Device_Details.substring(0, 1).toUpperCase() + Device_Details.substring(1);
            OS_Details = new StringBuilder();
            // Finds the code name of the running API level by reflection over the
            // Build.VERSION_CODES constants.
            for (Field field : Build.VERSION_CODES.class.getFields()) {
                String codeName = field.getName();
                int codeNumber = -1;
                try {
                    // The constants are static, so the object argument is ignored. A field that is
                    // not an int throws, leaving codeNumber at -1, which never equals SDK_INT.
                    codeNumber = field.getInt(new Object());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (codeNumber == android.os.Build.VERSION.SDK_INT) {
                    // For SDK_INT 29 with release "10" this appends "Q(10)".
                    OS_Details.append(codeName) .append("(") ;
                    OS_Details.append(Build.VERSION.RELEASE).append(")");
                    // parseInt takes only a whole-number release such as "10". A release like
                    // "8.1.0" throws, and the outer catch ends the loop with OS_Version unchanged.
                    OS_Version=Integer.parseInt(Build.VERSION.RELEASE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mNoMobNo = getString(R.string.noMobileNo);
        mValidMobNo = getString(R.string.validMobileNo);
        mcontinue = (Button) findViewById(R.id.mcontinue);
        mMobileNumber = (EditText) findViewById(R.id.perinfo_mob);
        mProgress = (ProgressBar) findViewById(R.id.progress);

        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        setRequestedOrientation(1);
        // All three callbacks re-read the whole field, so mMobileData and val_ph always match the
        // text when the click handler reads them.
        mMobileNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                mMobileData = mMobileNumber.getText().toString();
                val_ph = validate.mobileLengthwithoutCode(mMobileData);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                mMobileData = mMobileNumber.getText().toString();
                val_ph = validate.mobileLengthwithoutCode(mMobileData);
            }

            @Override
            public void afterTextChanged(Editable s) {
                mMobileData = mMobileNumber.getText().toString();
                val_ph = validate.mobileLengthwithoutCode(mMobileData);
                try {
                    // Ten characters is the threshold: with 9 digits the button stays disabled at
                    // half opacity, and the 10th digit enables it.
                    if (s.length() >= 10) {
                        mcontinue.setBackgroundResource(R.drawable.customgreenbutton);
                        mcontinue.setAlpha(1.0f);
                        mcontinue.setEnabled(true);
                        mcontinue.setClickable(true);
                        mcontinue.setText("Continue");
                    } else {
                        mcontinue.setBackgroundResource(R.drawable.customgreenbutton);
                        mcontinue.setAlpha(0.5f);
                        mcontinue.setEnabled(false);
                        mcontinue.setClickable(false);
                        mcontinue.setText("Enter Mobile Number");
                    }
                } catch (Exception e) {
                    // On any failure the button is left usable, so input is never blocked.
                    mcontinue.setBackgroundResource(R.drawable.customgreenbutton);
                    mcontinue.setEnabled(true);
                    mcontinue.setClickable(true);
                    e.printStackTrace();
                }

            }
        });
        mcontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before any error or dialog appears.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mcontinue.getWindowToken(), 0);
                Log.d("contact", "working" + imm);
                // The checks run top to bottom and the first match wins; only input that passes
                // all of them reaches the network.
                if (!checkInternetConnection()) {
                    alertInternet();
                } else if (!new ConnectionDetector(
                        getApplicationContext())
                        .isConnectingToInternet()) {
                    alertInternet();
                } else if (mMobileNumber.getText().length() == 0) {
                    mMobileNumber.setFocusable(true);
                    mMobileNumber.setError(mNoMobNo);
                    mMobileNumber.requestFocus();
                    try {

                        mProgress.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (mMobileData.length() > 0 && mMobileData.equals("0000000000")) {

                    mMobileNumber.setError(mValidMobNo);
                    mMobileNumber.setFocusable(true);
                    mMobileNumber.requestFocus();
                    try {

                        mProgress.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mMobileNumber.getText().length() > 0 && mMobileData.startsWith("000")) {
                    // Any number starting with three zeros is rejected.
                    mMobileNumber.setError(mValidMobNo);
                    mMobileNumber.setFocusable(true);
                    mMobileNumber.requestFocus();
                    try {

                        mProgress.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (mMobileData.length() > 0 && val_ph.equals("correct") == false) {
                    mMobileNumber.setError(val_ph);
                    mMobileNumber.requestFocus();
                    mMobileNumber.setFocusable(true);
                    try {

                        mProgress.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mMobileData.length() > 0 && (mMobileData.contains("+91") || mMobileData.contains("+"))) {
                    mMobileNumber.setError(mValidMobNo);
                    mMobileNumber.requestFocus();
                    mMobileNumber.setFocusable(true);
                    try {

                        mProgress.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Showing progress dialog before making http request
                    try {
                        // Not cancelable, so the user cannot resubmit while the lookup runs; the
                        // lookup callbacks close it.
                        mProgress2 = new ProgressDialog(Provider_rideally.this);
                        mProgress2.setMessage("Checking Mobile Number...");
                        mProgress2.setIndeterminate(false);
                        mProgress2.setCancelable(false);
                        mProgress2.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The number comes from mMobileData, which the watcher keeps equal to the
                    // field text.
                    GetMobileNumberDetails(GetMobileNumberUrl, mMobileData);
                }
            }
        });


    }

    @Override
    public void onRestart() {
        // When the user returns to this screen, a stored partner_seq_id together with "1" under
        // key "11" sends the user straight to MainActivity and closes this activity.
        String mPartnerId = "";
        String login = "";
        //Checking for partner_seq_id from session
        try {
            mPartnerId = RAPreferenceManager.getString("partner_seq_id", Provider_rideally.this);
            login = RAPreferenceManager.getString("11", Provider_rideally.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both defaults are empty strings, so a failed preference read keeps the user on this
        // screen.
        if (!mPartnerId.equals("") && login.equals("1")) {
            super.onRestart();
            Intent intent = new Intent(Provider_rideally.this, MainActivity.class);
            // Clearing the task leaves MainActivity as the only activity, so back does not return
            // here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // partner_id is the field set by a lookup in this instance; it is null if no lookup
            // ran.
            intent.putExtra("partner_id", partner_id);
            intent.putExtra("password_status", "1");
            intent.putExtra("Version_Code", "Update");
            intent.putExtra("login", "done");
            startActivity(intent);
            finish();
        } else {
            super.onRestart();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the phone-state request is handled; a denial or an empty result leaves
        // IMEI_Number_Holder as it was.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Above 9 the Android ID replaces the IMEI; OS_Version comes from the release
                    // parse in onCreate.
                    if (OS_Version > 9) {
                        IMEI_Number_Holder = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                    } else {
                        IMEI_Number_Holder = getDeviceImei();
                    }


                }
                break;

            }
        }
    }

    private void askForPermission(String permission, Integer requestCode) {
        // Three outcomes: if a rationale is due, requestStoragePermission shows its dialog; if not
        // granted and no rationale is due, the system request is made with requestCode; if already
        // granted, IMEI_Number_Holder is filled now.
        if (ContextCompat.checkSelfPermission(Provider_rideally.this, permission) != PackageManager.PERMISSION_GRANTED) {
            Log.d("askForPermission", "permisson check");
            if (ActivityCompat.shouldShowRequestPermissionRationale(Provider_rideally.this, permission)) {
                Log.d("askForPermission", "permisson if");
                requestStoragePermission();
            } else {
                Log.d("askForPermission", "permisson else");
                ActivityCompat.requestPermissions(Provider_rideally.this, new String[]{permission}, requestCode);
            }
        } else {
            // Uses the Android ID from API 29 (Q) on, or whenever OS_Version reports release 10 or
            // later, and the IMEI only below that.
            if (OS_Version > 9 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                IMEI_Number_Holder = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                IMEI_Number_Holder = getDeviceImei();
            }
        }
    }

    private String getDeviceImei() {
        // From API 26 it uses getImei and returns the literal "imei" when the permission is
        // missing; below 26 it uses getDeviceId.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "imei";
            }
            return tm.getImei();
        }

        return tm.getDeviceId();
    }

    public boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports both available and connected; no
        // active network gives false.
        return connectivityManager.getActiveNetworkInfo()!=null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();

    }

    private void GetMobileNumberDetails(String url, final String mobileNumber) {
        // Retrofit lookup on the number; the body carries code, message and data, and the code
        // decides the route.
        APIInterface api = APIClient.getClient(CHTTPAddress.SERVICES_URL + "/").create(APIInterface.class);
        Call<JsonObject> call5 = api.checkpartnermobile(mobileNumber);
        call5.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call5, Response<JsonObject> response) {
                try {
                    if (response != null) {
                        Log.d("GetMobileNumberDetails", "at 400: " + response.body());
                        // Gson's toString keeps the JSON quotes on string values, so each value is
                        // stripped of them, e.g. the quoted text abc becomes abc. A JSON null
                        // becomes the text null.
                        String message = response.body().get("message").toString();
                        message = message.replace("\"", "");
                        String code = response.body().get("code").toString();
                        code = code.replace("\"", "");
                        Log.d("GetMobileNumberDetails", "code: " + code.equals("10001"));
                        // Code 10001 reads its fields from the first entry of the data array.
                        if (code.equals("10001")) {
                            mProgress2.cancel();
                            Log.d("GetMobileNumberDetails", "406: ");
                            JsonArray parts = response.body().getAsJsonArray("data");
                            JsonObject object = (JsonObject) parts.get(0);
                            f_name = object.get("partner_fname").toString();
                            f_name = f_name.replace("\"", "");
                            last_name = object.get("partner_lname").toString();
                            last_name = last_name.replace("\"","");
                            driver_seq_id = object.get("partner_seq_id").toString();
                            driver_seq_id = driver_seq_id.replace("\"", "");
                            biz_unqename = object.get("biz_unqename").toString();
                            biz_unqename = biz_unqename.replace("\"", "");
                            String biz_logo_url = object.get("biz_logo_url").toString();
                            biz_logo_url = biz_logo_url.replace("\"", "");
                            String biz_app_url = object.get("biz_app_url").toString();
                            biz_app_url = biz_app_url.replace("\"", "") + "";
                            Log.d("GetPasswordStatus","biz_app_url: "+biz_app_url);
                            String biz_office_url = object.get("biz_office_url").toString();
                            biz_office_url = biz_office_url.replace("\"", "");
                            String partner_nregister = object.get("partner_nregister").toString();
                            partner_nregister = partner_nregister.replace("\"", "");
                            partner_id = object.get("partner_id").toString();
                            partner_id = partner_id.replace("\"", "");
                            biz_city_id = object.get("biz_city_id").toString();
                            biz_city_id = biz_city_id.replace("\"", "");

                            Log.d("GetMobileNumberDetails", "partner_nregister: " + partner_nregister);
                            // Saved before routing so that later screens can read them from
                            // RAPreferenceManager.
                            RAPreferenceManager.putString("partner_id", partner_id, Provider_rideally.this);
                            RAPreferenceManager.putString("partner_id", partner_id, Provider_rideally.this);
                            RAPreferenceManager.putString("biz_city_id", biz_city_id, Provider_rideally.this);
                            RAPreferenceManager.putString("temp_partner_seq_id", driver_seq_id, Provider_rideally.this);
                            RAPreferenceManager.putString("pname", biz_unqename, Provider_rideally.this);
                            RAPreferenceManager.putString("purl", biz_app_url, Provider_rideally.this);
                            RAPreferenceManager.putString("officeurl", biz_office_url, Provider_rideally.this);
                            RAPreferenceManager.putString("mobile", mobileNumber, Provider_rideally.this);
                            RAPreferenceManager.putString("IMEI_Number_Holder", IMEI_Number_Holder, Provider_rideally.this);
                            RAPreferenceManager.putString("partner_nregister", partner_nregister, Provider_rideally.this);
                            // Read back from the preferences just written, so the static URLs and
                            // the password-status URL match what was stored.
                            mProvider_url = RAPreferenceManager.getString("purl", Provider_rideally.this);
                            mOffice_url = RAPreferenceManager.getString("officeurl", Provider_rideally.this);
                            // getVersionCode passes this URL to GetPasswordStatus.
                            PartnerGetPasswordStatusUrl = RAPreferenceManager.getString("purl", Provider_rideally.this) + "/partner/getpasswordstatus";
                            RAPreferenceManager.putString("oragnisationid", biz_unqename, Provider_rideally.this);
                            // A usable sequence id must be non-empty and not the text null or 0;
                            // e.g. "0" sends the number to verifypartnerMobile instead.
                            if (driver_seq_id != null && !driver_seq_id.equals("") && !driver_seq_id.equals("null") && !driver_seq_id.equals("0")) {

                                Intent intent = new Intent(Provider_rideally.this, OtpLoginActivity.class);

                                Bundle args = new Bundle();
                                // citiesData here is whatever the field holds, an empty list
                                // unless a verify call has filled it.
                                args.putSerializable("cities", (Serializable) citiesData);
                                Log.d("BUNDLE", args.toString());
                                intent.putExtra("BUNDLE", args);
                                intent.putExtra("partner_mobile", mobileNumber);
                                intent.putExtra("mPartnerId", partner_id);
                                intent.putExtra("IMEI_Number_Holder", IMEI_Number_Holder);
                                intent.putExtra("partner_signup", "partner_login");
                                startActivity(intent);
                                // Finishing removes this screen, so back from the OTP screen does
                                // not return to it.
                                finish();

                            } else {
                                verifypartnerMobile(verifypartnerId, mobileNumber);
                            }

                        } else if (code.equals("10000")) {
                            mProgress2.cancel();
                            showRedirectDialog(message, 0);
                        } else if (code.equals("10002")) {


                            verifypartnerMobile(verifypartnerId, mobileNumber);

                        } else {
                            mProgress2.cancel();
                            Log.d("GetMobileNumberDetails", "431: " + response);
                            showRedirectDialog(message, 0);

                        }
                    } else {
                        // Reached only with a null Response; a null body instead throws inside the
                        // try.
                        mProgress2.cancel();
                        showRedirectDialog("Some Error Occured", 0);
                        Log.d("GetMobileNumberDetails", "some error in GetMobileNumberDetails: " + response);
                    }
                } catch (Exception e) {
                    // A missing field or an empty data array lands here, and the dialog closes
                    // with no message shown.
                    if (mProgress2 != null) {
                        mProgress2.cancel();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only closes the dialog; the user sees no message.
                if (mProgress2 != null) {
                    mProgress2.cancel();
                }
            }
        });
    }

    private void verifypartnerMobile(String verifypartnerId, final String mobileNumber) {


        // Second lookup on the same number, against the verify endpoint. On 10001 it stores the
        // partner id, the cities and any access keys, then opens OtpLoginActivity in signup mode.
        APIInterface api = APIClient.getClient(verifypartnerId).create(APIInterface.class);
        Call<VerifyPartnerMobileModel> call3 = api.verifypartnermobile(mobileNumber);
        call3.enqueue(new Callback<VerifyPartnerMobileModel>() {
            @Override
            public void onResponse(Call<VerifyPartnerMobileModel> call3, Response<VerifyPartnerMobileModel> response) {
                // The dialog is closed before the body is inspected, so every response ends it,
                // including an empty one that returns silently.
                if (mProgress2 != null) {
                    mProgress2.cancel();
                }
                if (response.body() == null) {
                    return;
                }
                mPartnerMobileModel = response.body().getData();
                if (response.body().getCode().equals("10001")) {
                    // Expects at least one data entry when the code is 10001.
                    citiesData = mPartnerMobileModel.get(0).getCity_details();
                    RAPreferenceManager.putString("mobile", mobileNumber, Provider_rideally.this);
                    RAPreferenceManager.putString("partner_id", mPartnerMobileModel.get(0).getPartner_id(), Provider_rideally.this);
                    RAPreferenceManager.putString("IMEI_Number_Holder", IMEI_Number_Holder, Provider_rideally.this);
                    PartnerDatum.keyDatum keyDatum = mPartnerMobileModel.get(0).accessKeys;
                    // The keys are optional; without them, any stored access_a and secret_a values
                    // are left as they were.
                    if (null != keyDatum) {
                        RAPreferenceManager.putString("access_a", keyDatum.access, getApplicationContext());
                        RAPreferenceManager.putString("secret_a", keyDatum.secret, getApplicationContext());
                    }
                    Intent intent = new Intent(Provider_rideally.this, OtpLoginActivity.class);

                    Bundle args = new Bundle();
                    args.putSerializable("cities", (Serializable) citiesData);
                    Log.d("BUNDLE", args.toString());
                    intent.putExtra("BUNDLE", args);
                    intent.putExtra("partner_mobile", mobileNumber);
                    intent.putExtra("mPartnerId", mPartnerMobileModel.get(0).getPartner_id());
                    intent.putExtra("IMEI_Number_Holder", IMEI_Number_Holder);
                    intent.putExtra("partner_signup", "partner_signup");
                    startActivity(intent);
                    finish();

                } else {
                    // Any other code shows the server's message.
                    showRedirectDialog(response.body().getMesage(), 0);
                }


            }

            @Override
            public void onFailure(Call<VerifyPartnerMobileModel> call, Throwable t) {
                if (mProgress2 != null) {
                    mProgress2.cancel();
                }
            }
        });


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels both Volley requests by their tag before stopping the queue, so their listeners
        // are not delivered after destruction.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        // Cleared only if it still points here, so a newer instance's reference survives.
        if (Provider_ACTIVITY == this) {
            Provider_ACTIVITY = null;
        }
        super.onDestroy();
    }

    @Override
    public void showDialogBox(String mDesign, final int BUG) {
        // Confirmation popup with its title views hidden. Yes asks for READ_PHONE_STATE on API 23+
        // when it is missing and leaves the popup open; No closes it.
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.confirmation_popup);
            dialog.setCanceledOnTouchOutside(false);
            View mTitleLayout = (View) dialog.findViewById(R.id.view);
            mTitleLayout.setVisibility(View.GONE);
            TextView tittle = (TextView) dialog
                    .findViewById(R.id.tvmessagedialogtitle);
            tittle.setVisibility(View.GONE);
            TextView text = (TextView) dialog.findViewById(R.id.text);
            TextView dialogButtonYes = (TextView) dialog
                    .findViewById(R.id.dialogButtonYes);
            TextView dialogButtonNo = (TextView) dialog
                    .findViewById(R.id.dialogButtonNo);
            text.setText(mDesign);

            dialogButtonYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                // The result arrives in onRequestPermissionsResult under the same
                                // request code.
                                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                                        PERMISSIONS_REQUEST_READ_PHONE_STATE);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            dialogButtonNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRedirectDialog(String msg, int FLAG) {
        // Shows msg with one OK button. OK only re-checks connectivity and shows the internet
        // alert when offline; the dialog closes either way.
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .create();
            alertDialog.setMessage(msg);
            // The buttons exist only once the dialog is shown, so the colour is set in the show
            // listener.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            });


           // This overload sets the positive button, the one coloured above.
           alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        alertInternet();
                    }


                }
            });



            alertDialog.show();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void getVersionCode() {
        // Defaults in the order version_code, version_name, is_update_mandatory, version_message;
        // each data entry overwrites all four.
        final String[] VersionCode = {"0", "0.0", "0", ""};
        // POSTs device_type 3 to the purl service's playstoreversion path.
        StringRequest request = new StringRequest(Request.Method.POST,
                RAPreferenceManager.getString("purl", Provider_rideally.this) + "/support/playstoreversion",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseJsonObject = new JSONObject(response);
                            JSONArray dataArray = responseJsonObject.getJSONArray("data");
                            Log.d("getVersionCode", String.valueOf(dataArray));
                            for (int j = 0; j < dataArray.length(); j++) {
                                JSONObject jsonObject = dataArray.getJSONObject(j);
                                VersionCode[0] = jsonObject.getString("version_code");
                                VersionCode[1] = jsonObject.getString("version_name");
                                VersionCode[2] = jsonObject.getString("is_update_mandatory");
                                VersionCode[3] = jsonObject.getString("version_message");
                                // Each entry also sets mVersionName and triggers
                                // GetPasswordStatus, so a data array of two entries makes two
                                // status calls.
                                mVersionName= VersionCode[1];
                                // Relies on PartnerGetPasswordStatusUrl, which is set only after a
                                // code 10001 lookup; mVersionName from the line above is what it
                                // posts as app_version.
                                GetPasswordStatus(PartnerGetPasswordStatusUrl, mMobileData);
                                int version;
                                try {
                                    PackageManager manager = Provider_rideally.this.getPackageManager();
                                    PackageInfo info = manager.getPackageInfo(
                                            Provider_rideally.this.getPackageName(), 0);
                                    version = info.versionCode;
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                                try {
                                    if (Integer.parseInt(VersionCode[0]) != 0) {
                                        Integer.parseInt(VersionCode[0]);
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            // Errors are ignored.
            @Override
            public void onErrorResponse(
                    VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("device_type", "3");

                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type",
                        "application/x-www-form-urlencoded");
                return headers;

            }

        };
        // With a retry count of -1, Volley treats the first failure as final; the timeout is
        // CHTTPAddress.RETRY_POLICY milliseconds.
        request.setRetryPolicy(new DefaultRetryPolicy(
                CHTTPAddress.RETRY_POLICY, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagged so that onDestroy's cancelAll(this) finds it.
        request.setTag(Provider_rideally.this);
        mQueue.add(request);
    }

    private void GetPasswordStatus(String GetPasswordStatusUrl, final String mMobileData) {
        // Posts the stored partner and device details. Code 10001 opens SignInOTP without
        // finishing this screen; any other code shows the message and clears both progress
        // indicators.
        StringRequest request = new StringRequest(Request.Method.POST,
                GetPasswordStatusUrl,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseJsonObject = new JSONObject(response);
                            Log.d("GetPasswordStatus", "GetPasswordStatus" + responseJsonObject);
                            String code = (String) responseJsonObject.get("code");
                            String message = responseJsonObject.getString("message");
                            if (code.equals("10001")) {
                                Intent intent = new Intent(Provider_rideally.this, SignInOTP.class);
                                // The parameter named mMobileData shadows the field, so the field
                                // is read through Provider_rideally.this.
                                intent.putExtra("partner_mobile", Provider_rideally.this.mMobileData);
                                intent.putExtra("partner_fname", f_name);
                                intent.putExtra("provider_id", biz_unqename);
                                intent.putExtra("partner_id", partner_id);
                                intent.putExtra("IMEI_Number_Holder", IMEI_Number_Holder);
                                startActivity(intent);
                            } else {
                                showRedirectDialog(message, 0);
                                mProgress.setVisibility(View.GONE);
                                mProgress2.cancel();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(
                    VolleyError error) {
                Log.d("GetPasswordStatus", "JSON" + error);
                // Network errors only show a toast; the progress indicators are not touched here.
                Toast.makeText(Provider_rideally.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // Every value comes from state filled earlier: the lookup fields, the device
                // strings from onCreate and IMEI_Number_Holder.
                params.put("biz_city_id", biz_city_id);
                params.put("driver_seq_id", driver_seq_id);
                params.put("device_id", mDeviceId);
                params.put("device_type", "1");
                params.put("device_imei_number", IMEI_Number_Holder);
                // Set in onCreate, e.g. Q(10).
                params.put("device_os_version", OS_Details.toString());
                params.put("app_version", mVersionName);
                params.put("device_model", Device_Details);
                params.put("store_device_id", "0");
                Log.d("GetPasswordStatus", "params: " + params);
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type",
                        "application/x-www-form-urlencoded");
                return headers;

            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                CHTTPAddress.RETRY_POLICY, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(Provider_rideally.this);
        mQueue.add(request);
    }

    private void showRationaleDialog(final String title, String message) {
        // Non-cancelable dialog whose GRANT button opens this app's settings page when online and
        // shows the internet alert when offline.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .create();

        // The title is fixed HTML rendered through Html.fromHtml.
        alertDialog.setTitle(Html.fromHtml("<font color='#000000' size='26' weight='300' > <b> Phone permission needed</b></font>"));
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        alertDialog.setButton("GRANT", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet();
                } else {
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    startActivity(i);
                    dialog.dismiss();
                }

            }
        });
        alertDialog.show();

    }

    /**
     * Handles READ_PHONE_STATE. When a rationale is due, it explains the need and sends the user
     * to this app's settings page. Otherwise it asks again with request code 999.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_PHONE_STATE)) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Allow RideAlly Partner to make and manage phone calls.");
            builder.setMessage("This permission is needed to receive SMS and check Mobile Number.");
            builder.setInverseBackgroundForced(true);
            builder.setCancelable(false);
            builder.setPositiveButton(" GRANT Permission ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens this package's settings page, where the user can turn the permission
                    // on; onResume's check picks up the change on return.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();
            // getButton is called after show because the buttons are created only when the dialog
            // is shown.
            alert.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#03c9a9"));
        } else {
            Log.d("askForPermission", "855");
            // Same request code as askForPermission, so the result is handled in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(Provider_rideally.this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }


}
