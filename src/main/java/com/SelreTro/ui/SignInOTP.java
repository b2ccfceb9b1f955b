/*
 * Runs the partner login screen, where a mobile number and password are checked against the server
 * before the main screen opens. onCreate gathers device details (ANDROID_ID, the stored FCM token,
 * app version, maker and model, OS code name), reads service URLs from preferences, registers an
 * SMS retriever receiver and fills the mobile field from the launch extras. A sign-in tap checks
 * connectivity, then checkPasswordEdit validates the password and calls GetPasswordStatus. On code
 * "10001" that call chains into DriverLogin, which stores the profile in RAPreferenceManager and
 * starts MainActivity on a cleared task. Requests are tagged with the activity and cancelled in
 * onDestroy.
 */
package com.SelreTro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.Model.DriverPasswordBean;
import com.SelreTro.Model.MobileDatum;
import com.SelreTro.controller.FcmTokenSQLController;
import com.SelreTro.provider.RAPreferenceManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields used here but not declared in this class, such as mDeviceId, mVersionName, OS_Details,
 * OS_Version, cd and isInternetPresent, come from MethodUtility. The class is also the OTP
 * listener for its own SMS receiver and the callback target of its GoogleApiClient.
 */
public class SignInOTP extends MethodUtility implements GoogleApiClient.ConnectionCallbacks,
        MySMSBroadcastReceiver.OTPReceiveListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Holds whichever instance ran onCreate most recently, until it is destroyed, so other
     * screens can reach this activity.
     */
    public static Activity SignInOTP_Activity;
    /**
     * This is the only request code that onRequestPermissionsResult reacts to. askForPermission
     * and the yes button in showDialogBox both use it.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    /**
     * READ_SMS_CODE and PHONESTATS are both 1. onRequestPermissionsResult ignores that value, so
     * the RECEIVE_SMS result is not handled there.
     */
    private static final int READ_SMS_CODE = 1;
    static final Integer PHONESTATS = 0x1;

    /**
     * biz_city_id and driver_seq_id are read from preferences in onCreate and sent by
     * GetPasswordStatus. IMEI_Number_Holder is filled by askForPermission or by a granted
     * permission result. PassedIMEI_Number_Holder comes from the launch extras and is the fallback
     * when IMEI_Number_Holder is null.
     */
    private String driver_seq_id, biz_city_id, IMEI_Number_Holder, PassedIMEI_Number_Holder, mProvider_name;
    /**
     * Set in onCreate and shown by checkPasswordEdit as field errors.
     */
    private String mNoCurPass;
    private String mValidMobilePass;
    private String receivedSms;
    /**
     * Registered on the application context in onCreate. onOTPReceived and onDestroy both
     * unregister it and null it, and each checks for null first, so it is unregistered at most
     * once.
     */
    MySMSBroadcastReceiver smsBroadcast = new MySMSBroadcastReceiver();
    /**
     * Filled from the launch extras. checkPasswordEdit later overwrites mPartnerMobile with the
     * text in the mobile field.
     */
    private String mPartnerMobile, mPartnerfname, mPartnerProviderId, mPartnerId;
    /**
     * mProgress2 is the modal "Logging..." dialog shown while DriverLogin runs.
     */
    private ProgressDialog mProgress2, mProgress3;
    /**
     * Captured by checkPasswordEdit. DriverLogin's getParams reads it when Volley builds the
     * request body.
     */
    private String mPwd;
    /**
     * Built from CHTTPAddress.SERVICES_URL, unlike the other URLs, which start from the "purl"
     * preference.
     */
    private String DriverLoginIn;
    private JSONObject driverLoginBean;
    private String mPassStatus;
    private String mPasswordStatus;
    private Toolbar mToolbar;
    private EditText mMobile_Number, mPassword;
    private Button mSignInBtn;
    private ProgressBar mProgress;
    private RelativeLayout mSignPage;
    private TextView mForgotPasswordBtn;
    private EditText mUserOTP;
    private TextView mResendOTP;
    private RelativeLayout mOtpLyt;
    private DriverPasswordBean mLoginPasswordBeans;
    /**
     * Created per instance in onCreate. Every request here is tagged with this activity so that
     * onDestroy can cancel it before stopping the queue.
     */
    private RequestQueue mQueue;
    private MobileDatum loginBeans;
    private RelativeLayout mForgotPasswordPage;

    /**
     * enableAutoManage ties connection and disconnection of this client to the activity's
     * lifecycle.
     */
    GoogleApiClient mCredentialsApiClient;
    /**
     * Request code for the phone-number hint picker, matched in onActivityResult.
     */
    private int RC_HINT = 2;

    /**
     * Runs after onCreate and again each time the screen returns. It re-enables the sign-in button
     * that checkPasswordEdit disabled, fetches the store version and checks READ_PHONE_STATE
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSignInBtn.setEnabled(true);
        mSignInBtn.setClickable(true);

        try {
            // Posts the version request; its outcome does not gate the login flow.
            getVersionCode();
            try {
                // Either requests the permission or, if it is already held, fills
                // IMEI_Number_Holder straight away.
                askForPermission(Manifest.permission.READ_PHONE_STATE, PERMISSIONS_REQUEST_READ_PHONE_STATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_otp);

        try {
            // ANDROID_ID is read into the inherited mAndroidId.
            mAndroidId = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Reads the push token from the local SQL store. It is later sent as device_id in both
            // password-status requests.
            mDeviceId = new FcmTokenSQLController(this).getTokenData();
            Log.d("GetPasswordStatus", "mDeviceId: " + mDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty token triggers one more read. If that read also fails, mDeviceId stays
        // as it is.
        if (mDeviceId == null || mDeviceId.equals("")) {
            mDeviceId = new FcmTokenSQLController(this).getTokenData();
        }
        try {
            // Sent as app_version by GetPasswordStatus and GetPasswordStatusExternal.
            mVersionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This first call runs before OS_Version is computed below. Its branch choice
            // therefore rests on OS_Version's earlier value and on the SDK_INT check inside
            // askForPermission.
            askForPermission(Manifest.permission.READ_PHONE_STATE, PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Device_Details always contains a space, so it is never empty and the substring calls
            // below cannot fail. For example, maker "xyz" and model "A1" give "xyz A1", which
            // becomes "Xyz A1".
            Device_Details = Build.MANUFACTURER + " " + Build.MODEL;

            Device_Details = Device_Details.substring(0, 1).toUpperCase() + Device_Details.substring(1);
            OS_Details = new StringBuilder();
            // Scans Build.VERSION_CODES by reflection for the constant equal to the running API
            // level. For example, SDK_INT 30 with RELEASE "11" appends "R(11)" and sets OS_Version
            // to 11. If more than one constant matched, each would be appended.
            for (Field field : Build.VERSION_CODES.class.getFields()) {
                String codeName = field.getName();
                int fieldValue = -1;
                try {
                    // The fields are static, so the object argument is ignored. If a read fails,
                    // fieldValue stays -1 and that field cannot match.
                    fieldValue = field.getInt(new Object());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (fieldValue == Build.VERSION.SDK_INT) {
                    OS_Details.append(codeName).append("(");
                    OS_Details.append(Build.VERSION.RELEASE).append(")");
                    // If RELEASE is not a plain integer, parseInt throws. The outer catch then
                    // ends the loop, OS_Details keeps the text already appended, and OS_Version
                    // keeps its earlier value.
                    OS_Version = Integer.parseInt(Build.VERSION.RELEASE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            biz_city_id = RAPreferenceManager.getString("biz_city_id", this);
            driver_seq_id = RAPreferenceManager.getString("partner_seq_id", this);
            // PartnerGetPasswordStatusUrl is what the sign-in button ultimately posts to. If
            // "purl" is missing, the URL is built from whatever RAPreferenceManager returns.
            PartnerGetPasswordStatusUrl = RAPreferenceManager.getString("purl", this) + "/partner/getpasswordstatus";
            DriverLoginIn = CHTTPAddress.SERVICES_URL + "/partner/partnerlogin";
            MobileVerifyUrl = RAPreferenceManager.getString("purl", this) + "/partner/senddriverotp";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Not cancelable, so the partner cannot dismiss it while a login is running. Only
        // DriverLogin's callbacks and GetPasswordStatus's failure branch cancel it.
        mProgress2 = new ProgressDialog(this);
        mProgress2.setMessage("Logging...");
        mProgress2.setIndeterminate(false);
        mProgress2.setCancelable(false);

        mNoCurPass = "Please Provide Password";
        mValidMobilePass = "Sorry, either 'Mobile Number' or 'Password' is incorrect.";
        // The activity registers itself for both connection callbacks and connection failures.
        // Those three callbacks below are empty.
        mCredentialsApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        /**registering otp sms for listening sms*/
        smsBroadcast.initOTPListener(this);

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // The receiver is registered on the application context, so it outlives this activity
        // unless onOTPReceived or onDestroy unregisters it from that same context.
        getApplicationContext().registerReceiver(smsBroadcast, intentFilter);

        mQueue = Volley.newRequestQueue(this);
        // Set after the queue exists, so anything reaching the activity through this reference
        // finds mQueue ready.
        SignInOTP_Activity = this;

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        // Get the ActionBar here to configure the way it behaves.
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true); // show or hide the default home button
        ab.setDisplayHomeAsUpEnabled(true);

        // The title is rendered white through an HTML font tag.
        ab.setTitle(Html.fromHtml("<font color=\"#ffffff\">LOGIN</font>"));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Every extra may be absent. The matching fields then stay null, and the mobile field is
        // cleared below.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            receivedSms = bundle.getString("res_mess");
            mPartnerMobile = bundle.getString("partner_mobile");
            mPartnerfname = bundle.getString("partner_fname");
            mPartnerProviderId = bundle.getString("provider_id");
            mPartnerId = bundle.getString("partner_id");
            PassedIMEI_Number_Holder = bundle.getString("IMEI_Number_Holder");
        }

        mMobile_Number = (EditText) findViewById(R.id.Mobile_Number);
        mPassword = (EditText) findViewById(R.id.password_id);
        mSignInBtn = (Button) findViewById(R.id.btn_signin);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mSignPage = (RelativeLayout) findViewById(R.id.sign_in_page);
        mForgotPasswordBtn = (TextView) findViewById(R.id.forgot_password);
        // Hidden until checkPasswordEdit starts a sign-in.
        mProgress.setVisibility(View.GONE);
        try {
            // Asks for RECEIVE_SMS only when it is not already granted.
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.RECEIVE_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECEIVE_SMS},
                        READ_SMS_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Pre-fills the number passed by the previous screen. The partner can still edit it
            // before signing in.
            if (mPartnerMobile != null && !mPartnerMobile.equals("")) {
                mMobile_Number.setText(mPartnerMobile);
            } else {
                mMobile_Number.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on every tap. Without a connection only alertInternet
                // runs and no request is sent.
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet();
                } else {
                    checkPasswordEdit();
                }
            }
        });
        mForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("mForgotPasswordBtn", "String.valueOf(view)");
                // Opens the OTP login screen with the partner's mobile and id. The
                // "partner_signup" value "partner_login" marks it as reached from login.
                Intent otpLoginIntent = new Intent(SignInOTP.this, OtpLoginActivity.class);
                otpLoginIntent.putExtra("partner_mobile", mPartnerMobile);
                otpLoginIntent.putExtra("mPartnerId", mPartnerId);
                otpLoginIntent.putExtra("partner_signup", "partner_login");
                startActivity(otpLoginIntent);
            }
        });
    }

    /**
     * Reacts only to the READ_PHONE_STATE request code. A denial leaves IMEI_Number_Holder
     * unchanged, so GetPasswordStatus falls back to PassedIMEI_Number_Holder when it is null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Unlike askForPermission, this branch tests only OS_Version and not SDK_INT.
                    if (OS_Version > 9) {
                        IMEI_Number_Holder = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    } else {
                        IMEI_Number_Holder = getDeviceImei();
                    }
                }
            }
        }
    }

    /**
     * Both rationale branches request the same way. When the permission is already held,
     * IMEI_Number_Holder is filled immediately: ANDROID_ID when OS_Version is above 9 or the API
     * level is 29 or higher, otherwise the telephony ID.
     */
    private void askForPermission(String permission, Integer requestCode) {
        // Both rationale branches make the same request. The result arrives later in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else {
            if (OS_Version > 9 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                IMEI_Number_Holder = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else {
                IMEI_Number_Holder = getDeviceImei();
            }
        }
    }

    /**
     * On API 26 and up, without READ_PHONE_STATE, it returns the literal "imei" and does not query
     * the device. Below API 26 it uses getDeviceId.
     */
    private String getDeviceImei() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "imei";
            }
            deviceId = telephonyManager.getImei();
        } else {
            deviceId = telephonyManager.getDeviceId();
        }
        return deviceId;
    }

    /**
     * Returns true only when there is an active network that is both available and connected. With
     * no active network the first test is false and the rest are skipped.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Validates in order: an empty password shows mNoCurPass; a length outside 6 to 16 shows
     * mValidMobilePass. For example, "abc12" (5 characters) is rejected, while lengths 6 and 16
     * pass. The mobile number itself is not checked here.
     */
    private void checkPasswordEdit() {
        mPwd = mPassword.getText().toString();
        // The number sent is the one in the mobile field: the extra fills it, or the partner types it.
        mPartnerMobile = mMobile_Number.getText().toString().trim();
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (mPwd.length() == 0) {
            mPassword.setError(mNoCurPass, null);
            mPassword.startAnimation(shake);
            mPassword.requestFocus();
        } else if ((mPwd.length() < 6) || (mPwd.length() > 16)) {
            mPassword.setError(mValidMobilePass, null);
            mPassword.startAnimation(shake);
            mPassword.requestFocus();
        } else {
            mProgress.setVisibility(View.VISIBLE);
            // The button is disabled to block repeat taps while requests run. Every failure path
            // in GetPasswordStatus and DriverLogin re-enables it, and a successful login finishes
            // the activity instead.
            mSignInBtn.setEnabled(false);
            mSignInBtn.setClickable(false);
            /**Here calling password status api */
            GetPasswordStatus(PartnerGetPasswordStatusUrl, mPartnerMobile);
        }
    }

    private void requestHint() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();
        // Builds the picker intent from the hint request so the user can choose a phone number.
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(mCredentialsApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    RC_HINT, null, 0, 0, 0);
        } catch (Exception e) {
            // A failed launch is only logged.
            Log.e("Error In getting Message", e.getMessage());
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the hint picker's result with RESULT_OK reaches the credential read.
        if (requestCode == RC_HINT) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            }
        }
    }

    /**
     * The receiver is unregistered after the first OTP, so later SMS messages do not reach this
     * method. Nulling the field stops onDestroy from unregistering it a second time.
     */
    @Override
    public void onOTPReceived(String message) {
        if (smsBroadcast != null) {
            getApplicationContext().unregisterReceiver(smsBroadcast);
            smsBroadcast = null;
        }
        // The received message is shown as a toast and logged. If the device is offline, the
        // internet alert is shown as well.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            alertInternet();
        }


        Log.e("OTP Received", message);
    }

    @Override
    public void onOTPTimeOut() {
    }

    /**
     * Posts the mobile number and password as a form. On code "10001", compared ignoring case, it
     * copies profile fields into preferences and opens MainActivity. On any other code it sets
     * "11" to "0" and shows the server message.
     */
    private void DriverLogin(final String mLoginurl) {
        Log.d("DriverLogin", "JSON" + mLoginurl);

        mProgress2.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, mLoginurl,
                new Response.Listener<String>() {
                    /**
                     * If the request was successful  the response will contain a JSON string
                     **/
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("DriverLogin", "383" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String result_code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            Log.d("DriverLogin", "392: " + result_code);
                            if (result_code.equalsIgnoreCase("10001")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                Log.d("DriverLogin", "397" + jsonArray);
                                // Each element of data writes the same keys, so with several
                                // elements the last one's values remain.
                                for (int ii = 0; ii < jsonArray.length(); ii++) {
                                    JSONObject profileObj = jsonArray.getJSONObject(ii);
                                    // A missing key throws inside this try. The keys after it in
                                    // that element are not stored, but the loop and the navigation
                                    // below still run.
                                    try {
                                        String biz_city_id = profileObj.getString("biz_city_id");
                                        RAPreferenceManager.putString("biz_city_id", biz_city_id, getApplicationContext());
                                        String get_biz_city_id = RAPreferenceManager.getString("biz_city_id", getApplicationContext());
                                        RAPreferenceManager.putString("partner_id", profileObj.getString("partner_id"), getApplicationContext());
                                        RAPreferenceManager.putString("partner_seq_id", profileObj.getString("partner_seq_id"), getApplicationContext());
                                        RAPreferenceManager.putString("device_id", profileObj.getString("device_id"), getApplicationContext());
                                        RAPreferenceManager.putString("f_name", profileObj.getString("partner_fname"), getApplicationContext());
                                        RAPreferenceManager.putString("l_name", profileObj.getString("partner_lname"), getApplicationContext());
                                        RAPreferenceManager.putString("partnercatgory", profileObj.getString("partner_category"), getApplicationContext());
                                        RAPreferenceManager.putString("mobile", profileObj.getString("partner_mobile"), getApplicationContext());
                                        RAPreferenceManager.putString("ablr", profileObj.getString("attachment_seq_id"), getApplicationContext());
                                        // "11" is set to "1" here on success and to "0" in the
                                        // failure branch.
                                        RAPreferenceManager.putString("11", "1", SignInOTP.this);
                                        mProgress2.cancel();
                                    } catch (Exception e) {
                                    }
                                }
                                Intent mainIntent = new Intent(SignInOTP.this, MainActivity.class);
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // pressing back from MainActivity does not return to this login
                                // screen.
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mainIntent.putExtra("provider_id", mPartnerProviderId);
                                // mPasswordStatus is passed as it stands, because nothing in this
                                // class assigns it.
                                mainIntent.putExtra("password_status", mPasswordStatus);
                                mainIntent.putExtra("Version_Code", "Update");
                                mainIntent.putExtra("login", "done");
                                startActivity(mainIntent);
                                finish();
                            } else {
                                RAPreferenceManager.putString("11", "0", SignInOTP.this);
                                Log.d("DriverLogin", "message at 428: " + message);
                                mProgress2.cancel();
                                showToastErrorMessage(message, Toast.LENGTH_LONG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after either branch and after a JSON error. On success the
                        // activity is already finishing, so this matters only when the server
                        // reports a failure or the body does not parse.
                        mProgress.setVisibility(View.GONE);
                        mSignInBtn.setEnabled(true);
                        mSignInBtn.setClickable(true);

                    }
                },
                new Response.ErrorListener() {
                    // On a network error this cancels mProgress2 and hides mProgress.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mProgress2.cancel();
                        mProgress.setVisibility(View.GONE);
                        mSignInBtn.setEnabled(true);
                        mSignInBtn.setClickable(true);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> jsonMap = new HashMap<String, String>();
                jsonMap.put("partner_mobile", mPartnerMobile);
                Log.d("DriverLogin", String.valueOf(jsonMap));
                jsonMap.put("password", mPwd);
                return checkParams(jsonMap);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The timeout comes from CHTTPAddress.RETRY_POLICY. With a retry count of -1, Volley's
        // retry check fails after the first attempt, so a failed request is not retried and goes
        // straight to the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // The tag lets onDestroy's cancelAll(this) drop this request, so its callbacks do not run
        // on a destroyed screen.
        postRequest.setTag(this);
        mQueue.add(postRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Unregisters only if onOTPReceived has not already done so, because unregistering the
        // same receiver twice throws.
        if (smsBroadcast != null) {
            getApplicationContext().unregisterReceiver(smsBroadcast);
            smsBroadcast = null;
        }
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        // Clears the static reference only if it still points to this instance, so a newer
        // instance that ran onCreate later keeps its reference.
        if (SignInOTP_Activity == this) {
            SignInOTP_Activity = null;
        }
        super.onDestroy();
    }

    /**
     * Posts device_type "3" to the "purl" base plus /support/playstoreversion. versionResult
     * starts at {"0", "0.0", "0", ""} and is overwritten by each data element in turn, so the last
     * element wins. Network errors are ignored.
     */
    private void getVersionCode() {
        final String[] versionResult = {"0", "0.0", "0", ""};
        StringRequest postRequest = new StringRequest(Request.Method.POST, RAPreferenceManager.getString("purl",
                SignInOTP.this) + "/support/playstoreversion",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int ii = 0; ii < jsonArray.length(); ii++) {
                                    JSONObject versionObject = jsonArray.getJSONObject(ii);
                                    String versionCode = versionObject.getString("version_code");
                                    String versionName = versionObject.getString("version_name");
                                    String updateMandatory = versionObject.getString("is_update_mandatory");
                                    String versionMessage = versionObject.getString("version_message");
                                    versionResult[0] = versionCode;
                                    versionResult[1] = versionName;
                                    versionResult[2] = updateMandatory;
                                    versionResult[3] = versionMessage;
                                    try {
                                        int numberModel = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // A version_code that does not parse as an integer throws
                                        // here and is caught, and the loop continues with the next
                                        // element.
                                        if (Integer.parseInt(versionCode) != 0) {
                                            Integer.parseInt(versionCode);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> jsonMap = new HashMap<String, String>();
                jsonMap.put("device_type", "3");
                return checkParams(jsonMap);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        RetryPolicy policy = new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(this);
        mQueue.add(postRequest);
    }

    /**
     * Inflates the custom error layout into a toast. The duration is always LENGTH_LONG, and the
     * toast sits at the top, filling the width.
     */
    @Override
    public void showToastErrorMessage(String s, int smsLength) {
        // Get the custom toast view
        View toastView = getLayoutInflater().inflate(R.layout.custom_error_toast, (ViewGroup) findViewById(R.id.toast_layout));
        TextView textView = (TextView) toastView.findViewById(R.id.toast_text_1);
        textView.setText(s);
        Toast toast = new Toast(getBaseContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
    }

    /**
     * Posts device and app details for the stored city and sequence ids. On code "10001" it stores
     * the first data element's partner_id and then calls DriverLogin. On any other code it shows
     * the server message in a dialog and resets the progress bar, the dialog and the button.
     */
    private void GetPasswordStatus(final String mPasswordStatusurl, final String mPartnerMobile) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, mPasswordStatusurl,
                new Response.Listener<String>() {
                    /**
                     * If the request was successful  the response will contain a JSON string
                     **/
                    @Override
                    public void onResponse(String response) {
                        Log.d("GetPasswordStatus", "GetPasswordStatus" + response);

                        try {
                            JSONObject versionObject = new JSONObject(response);
                            // The code value is cast to String, so the check below matches only
                            // when the server sends "10001" as a string.
                            String code = (String) versionObject.get("code");
                            String message = versionObject.getString("message");

                            if (code.equals("10001")) {
                                JSONArray jsonArray = versionObject.getJSONArray("data");
                                // An empty data array throws JSONException here. The catch below
                                // then re-enables the button without calling DriverLogin.
                                JSONObject mPasswordStatusDetails = jsonArray.getJSONObject(0);
                                String partner_id = mPasswordStatusDetails.getString("partner_id");
                                RAPreferenceManager.putString("partner_id", partner_id, SignInOTP.this);
                                // DriverLogin reads mPartnerMobile and mPwd from the fields, not
                                // from this method's mPartnerMobile parameter.
                                DriverLogin(DriverLoginIn);
                            } else {
                                showRedirectDialog(message, 0);
                                mProgress.setVisibility(View.GONE);
                                mProgress2.cancel();
                                mSignInBtn.setEnabled(true);
                                mSignInBtn.setClickable(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mSignInBtn.setEnabled(true);
                            mSignInBtn.setClickable(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("GetPasswordStatus", "JSON" + error);
                        Toast.makeText(SignInOTP.this, "something went wrong", Toast.LENGTH_SHORT).show();
                        mProgress.setVisibility(View.GONE);
                        mSignInBtn.setEnabled(true);
                        mSignInBtn.setClickable(true);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> jsonMap = new HashMap<String, String>();
                jsonMap.put("biz_city_id", biz_city_id);
                jsonMap.put("driver_seq_id", driver_seq_id);
                jsonMap.put("device_id", mDeviceId);
                jsonMap.put("device_type", "1");
                // If IMEI_Number_Holder is null, for example because READ_PHONE_STATE was denied,
                // the IMEI passed in the launch extras is sent instead.
                if (IMEI_Number_Holder == "" || IMEI_Number_Holder == null) {
                    jsonMap.put("device_imei_number", PassedIMEI_Number_Holder);
                } else {
                    Log.d("GetPasswordStatus", "744: " + jsonMap);
                    jsonMap.put("device_imei_number", IMEI_Number_Holder);
                }
                // OS_Details holds the code name and release built in onCreate, for example
                // "R(11)".
                jsonMap.put("device_os_version", OS_Details.toString());
                jsonMap.put("app_version", mVersionName);
                jsonMap.put("device_model", Device_Details);
                jsonMap.put("store_device_id", "1");
                Log.d("GetPasswordStatus", "params: " + jsonMap);
                return checkParams(jsonMap);

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(this);
        mQueue.add(postRequest);
    }

    /**
     * Runs the same password-status request for ids supplied by the caller. It uses this
     * instance's mQueue, mDeviceId, OS_Details and version fields, so it needs an instance that
     * has already run onCreate. It does not touch the progress bar or the sign-in button.
     */
    public void GetPasswordStatusExternal(final String mPasswordStatusurl, final String partner_id, final String biz_cityId, final String driverSeqId, final Context context) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, mPasswordStatusurl,
                new Response.Listener<String>() {
                    /**
                     * If the request was successful  the response will contain a JSON string
                     **/
                    @Override
                    public void onResponse(String response) {
                        Log.d("GetPasswordStatus", "GetPasswordStatus" + response);

                        try {
                            JSONObject versionObject = new JSONObject(response);
                            String code = (String) versionObject.get("code");
                            String message = versionObject.getString("message");

                            if (code.equals("10001")) {
                                JSONArray jsonArray = versionObject.getJSONArray("data");
                                JSONObject mPasswordStatusDetails = jsonArray.getJSONObject(0);
                                String responsePartnerId = mPasswordStatusDetails.getString("partner_id");
                                try {
                                    // password_status is stored under "11", together with the
                                    // caller's sequence id and the partner_id from the response. A
                                    // missing password_status skips all three writes but still
                                    // leads to MainActivity.
                                    String password_status = mPasswordStatusDetails.getString("password_status");
                                    RAPreferenceManager.putString("11", password_status, context);
                                    RAPreferenceManager.putString("partner_seq_id", driverSeqId, context);
                                    RAPreferenceManager.putString("partner_id", responsePartnerId, context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The intent is built with the caller's context but started and
                                // finished through this activity. MainActivity receives the
                                // caller's partner_id and a fixed password_status of "1".
                                Intent mainIntent = new Intent(context, MainActivity.class);
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mainIntent.putExtra("partner_id", partner_id);
                                mainIntent.putExtra("password_status", "1");
                                mainIntent.putExtra("Version_Code", "Update");
                                mainIntent.putExtra("login", "done");
                                startActivity(mainIntent);
                                finish();
                            } else {
                                // On a non-success code only the dialog is shown, and no screen
                                // changes.
                                showRedirectDialog(message, 0);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("GetPasswordStatus", "JSON" + error);
                        Toast.makeText(SignInOTP.this, "something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> jsonMap = new HashMap<String, String>();
                jsonMap.put("biz_city_id", biz_cityId);
                jsonMap.put("driver_seq_id", driverSeqId);
                jsonMap.put("device_id", mDeviceId);
                jsonMap.put("device_type", "1");
                if (IMEI_Number_Holder == "" || IMEI_Number_Holder == null) {
                    jsonMap.put("device_imei_number", PassedIMEI_Number_Holder);
                } else {
                    Log.d("GetPasswordStatus", "744: " + jsonMap);
                    jsonMap.put("device_imei_number", IMEI_Number_Holder);
                }
                jsonMap.put("device_os_version", OS_Details.toString());
                jsonMap.put("app_version", mVersionName);
                jsonMap.put("device_model", Device_Details);
                jsonMap.put("store_device_id", "1");
                Log.d("GetPasswordStatus", "params: " + jsonMap);
                return checkParams(jsonMap);

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(this);
        mQueue.add(postRequest);
    }

    /**
     * Shows the confirmation popup with its header hidden. Yes asks for READ_PHONE_STATE on API 23
     * and up when it is not granted and leaves the popup open. No only dismisses it.
     */
    @Override
    public void showDialogBox(String content, int smslen) {

        try {
            final Dialog
                    dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.confirmation_popup);
            dialog.setCanceledOnTouchOutside(false);
            View headerlayoutView = (View) dialog.findViewById(R.id.view);
            headerlayoutView.setVisibility(View.GONE);

            TextView headerTitle = (TextView) dialog.findViewById(R.id.tvmessagedialogtitle);
            headerTitle.setVisibility(View.GONE);
            TextView text = (TextView) dialog.findViewById(R.id.text);
            TextView yesbutton = (TextView) dialog.findViewById(R.id.dialogButtonYes);
            TextView nobutton = (TextView) dialog.findViewById(R.id.dialogButtonNo);
            text.setText(content);
            yesbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            nobutton.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Shows the server message with an OK button. The button colour is set in onShow because the
     * AlertDialog's buttons exist only once it is shown. Tapping OK runs a connectivity check and
     * shows the internet alert when offline.
     */
    private void showRedirectDialog(String content, int toastLength) {
        try {
            AlertDialog alertDialog1 = new AlertDialog.Builder(
                    SignInOTP.this).create();

            alertDialog1.setMessage(content);

            alertDialog1.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            });
            alertDialog1.setButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet();
                            }
                        }
                    });

            alertDialog1.show();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }
}
