/*
 * Runs the OTP step of partner sign-in. On creation it reads stored partner details and intent
 * extras, asks the server to send an OTP, registers an SMS Retriever receiver and gathers device
 * details for later requests. The Verify button posts the typed code either to the new-signup
 * path, which opens SignUpActivity, or to the existing-driver path, which saves the profile to
 * preferences and then routes to a password-status check, a vehicle screen or a licence screen. A
 * successful password-status check triggers a driver-status request, and its success opens
 * MainActivity. Every Volley request uses one queue, is tagged with the activity, and reads its
 * body from fields when it is sent.
 */
package com.SelreTro.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.controller.FcmTokenSQLController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mukesh.OtpView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Acts as the Google API client's connection callbacks and as the OTP listener for the SMS
 * receiver. Most state lives in fields that are filled in onCreate and by the network callbacks
 * and read later by request bodies, so the order in which they are assigned matters.
 */
public class OtpLoginActivity extends MethodUtility implements GoogleApiClient.ConnectionCallbacks, MySMSBroadcastReceiver.OTPReceiveListener, GoogleApiClient.OnConnectionFailedListener {
    private OtpView mUserOTP;
    private TextView mMobile;
    private Button mVerify, mResendOTP;
    private RelativeLayout mResendBtm;
    private RequestQueue mQueue;
    /**
     * mMobileNumber comes from the "mobile" preference, or from the intent when that preference is
     * missing. receivedSms holds the "res_mess" extra, and onCreate only checks whether it is
     * null.
     */
    private String mMobileNumber, receivedSms;

    /**
     * Registered on the application context in onCreate. It is set to null after being
     * unregistered, so the null checks in onOTPReceived and onDestroy stop a second unregister.
     */
    MySMSBroadcastReceiver smsBroadcast = new MySMSBroadcastReceiver();
    /**
     * mPartnerId is the driver_id that the OTP-send, resend and login requests send. partner_id
     * keeps the stored value, and the server's value after a login or lookup response.
     */
    private String mPartnerId, mPartner_signup, mDriverSeqId, mProviderId, partner_id, mProvider_url, mOffice_url, PartnerGetPasswordStatusUrl;
    GoogleApiClient mCredentialsApiClient;
    private static final int READ_SMS_CODE = 1;
    /**
     * Request code for READ_PHONE_STATE. onRequestPermissionsResult matches it to choose how
     * IMEI_Number_Holder is filled.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    static final Integer PHONESTATS = 1;
    /**
     * Request code for the phone-number hint picker, matched in onActivityResult.
     */
    private int RC_HINT = 2;
    /**
     * IMEI_Number_Holder is filled on this device once the phone-state permission is known.
     * PassedIMEI_Number_Holder comes from the launching intent, is forwarded to the next screens,
     * and is the fallback device_imei_number in GetPasswordStatus.
     */
    private String DriverSignIns, MobileVerifyUrl, DriverLoginIn, DriverGPS, IMEI_Number_Holder, PassedIMEI_Number_Holder, mOtpCode, driver_seq_id,mProvider_name,biz_unqename,f_name,last_name;
    /**
     * Starts empty so GetPasswordStatus sends an empty biz_city_id rather than null when no
     * response has set it yet.
     */
    private String biz_city_id = "";

    /**
     * Work happens in a fixed order. Views and endpoints are set up first, then the receiver and
     * the queue. Stored preferences are read before intent extras, so the extras only fill gaps.
     * The OTP request is sent only after mPartnerId is resolved, and device details and
     * permissions come after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_login);

        RelativeLayout mainLayout = findViewById(R.id.otpver_lyt);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the soft keyboard so the OTP can be typed without tapping the field first.
        imm.showSoftInput(mainLayout, 0);

        try {
            // URL to sign in
            DriverSignIns = CHTTPAddress.SERVICES_URL + "/partner/partnersignin";
            // Each endpoint is SERVICES_URL plus a path. PartnerGetPasswordStatusUrl is only a
            // default: GetMobileNumberDetails replaces it with one built on the provider URL.
            MobileVerifyUrl = CHTTPAddress.SERVICES_URL + "/partner/senddriverotp";
            DriverLoginIn = CHTTPAddress.SERVICES_URL + "/partner/partnerlogin";
            DriverGPS = CHTTPAddress.SERVICES_URL + "/partner/setdrivercurrentstatus";
            RAPreferenceManager.getString("purl", OtpLoginActivity.this);
            PartnerGetPasswordStatusUrl = CHTTPAddress.SERVICES_URL + "/partner/getpasswordstatus";
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        mMobile = findViewById(R.id.mMobile);
        mResendOTP = findViewById(R.id.resend);
        mResendBtm = findViewById(R.id.mResendBtm);
        mVerify = findViewById(R.id.verify);
        mUserOTP = findViewById(R.id.otp_view);
        mUserOTP.requestFocus();

        // enableAutoManage ties the client's connection to this activity's lifecycle. requestHint
        // needs this client to build the hint picker intent.
        mCredentialsApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        // Makes this activity the target of the receiver's callbacks, so a retrieved code reaches
        // onOTPReceived.
        smsBroadcast.initOTPListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        try {
            // On API 26 and above the overload with flags is used to mark the receiver exported.
            // In both branches SmsRetriever.SEND_PERMISSION limits delivery to senders that hold
            // that permission.
            if (Build.VERSION.SDK_INT >= 26) {
                getApplicationContext().registerReceiver(smsBroadcast, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
            } else {
                getApplicationContext().registerReceiver(smsBroadcast, intentFilter, SmsRetriever.SEND_PERMISSION, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One queue per activity. Every request below is tagged with this activity so onDestroy
        // can cancel them together.
        mQueue = Volley.newRequestQueue(OtpLoginActivity.this);

        try {
            // The chained assignments give both fields the stored value. The extras below may then
            // replace mPartnerId but leave partner_id unchanged.
            mPartnerId = partner_id = RAPreferenceManager.getString("partner_id", OtpLoginActivity.this);
            mProvider_name = RAPreferenceManager.getString("pname", OtpLoginActivity.this);
            mDriverSeqId = driver_seq_id = RAPreferenceManager.getString("temp_partner_seq_id", OtpLoginActivity.this);
            mProviderId = RAPreferenceManager.getString("oragnisationid", getApplicationContext());
            mMobileNumber = RAPreferenceManager.getString("mobile", getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }/**
         * Deleting old data in the edit text automatically by using requestFocus and getText().clear()
         */
        mUserOTP.requestFocus();
        mUserOTP.getText().clear();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            receivedSms = extras.getString("res_mess");
            // The stored number takes priority. The "partner_mobile" extra is used only when the
            // stored value is null, empty or the literal text "null".
            if (mMobileNumber == null || mMobileNumber.equals("") || mMobileNumber.equals("null")) {
                mMobileNumber = extras.getString("partner_mobile");
            }
            // The partner id follows the same fallback rule: a stored value that is null, empty or
            // "null" gives way to the "mPartnerId" extra.
            if (partner_id == null || partner_id.equals("") || partner_id.equals("null")) {
                mPartnerId = extras.getString("mPartnerId");
            } else {
                mPartnerId = partner_id;
            }
            mPartner_signup = extras.getString("partner_signup");
            PassedIMEI_Number_Holder = extras.getString("IMEI_Number_Holder");
        }
        // Sent once mPartnerId is known: Volley reads getParams on its own thread.
        DriverOtpSent(MobileVerifyUrl);
        // Runs only when the launching intent carried "res_mess". It clears the OTP box again and
        // warns if there is no connection.
        if (receivedSms != null) {
            mUserOTP.getText().clear();
            cd = new ConnectionDetector(OtpLoginActivity.this);
            isInternetPresent = cd.isConnectingToInternet();
            if (!isInternetPresent) {
                alertInternet();
            }
        }

        try {
            mAndroidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // The token read from the local SQL store becomes device_id in the password-status
            // requests. Both reads below are tried once more if the first gives null or empty.
            FcmTokenSQLController fcmTokenSQLController = new FcmTokenSQLController(OtpLoginActivity.this);
            mDeviceId = fcmTokenSQLController.getTokenData();
            Log.d("GetPasswordStatus", "mDeviceId: " + mDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDeviceId == null || mDeviceId.equals("")) {
            FcmTokenSQLController fcmTokenSQLController = new FcmTokenSQLController(OtpLoginActivity.this);
            mDeviceId = fcmTokenSQLController.getTokenData();
        }
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // Saved so the password-status requests can send it as app_version.
            mVersionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // askForPermission either requests READ_PHONE_STATE, with the answer arriving in
            // onRequestPermissionsResult, or fills IMEI_Number_Holder at once. OS_Version is
            // assigned only further down in onCreate.
            askForPermission(Manifest.permission.READ_PHONE_STATE, PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * Getting Model Details
         */
        try {
            // Builds "manufacturer model" with the first character upper-cased. For example, "acme
            // X1" becomes "Acme X1".
            Device_Details = Build.MANUFACTURER + " " + Build.MODEL;
            Device_Details = Device_Details.substring(0, 1).toUpperCase() + Device_Details.substring(1);
            OS_Details = new StringBuilder();
            // Scans the public VERSION_CODES constants by reflection for one whose value equals
            // SDK_INT and appends its name plus the release. For example, SDK_INT 29 matches Q and
            // gives "Q(10)". getInt ignores its object argument for static fields, and every match
            // is appended.
            Field[] fields = Build.VERSION_CODES.class.getFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                int fieldValue = -1;
                try {
                    fieldValue = field.getInt(new Object());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (fieldValue == Build.VERSION.SDK_INT) {
                    OS_Details.append(fieldName).append("(");
                    OS_Details.append(Build.VERSION.RELEASE).append(")");
                    // A release string that is not a plain integer, such as "8.1", makes parseInt
                    // throw. The outer catch then ends the loop with OS_Details already appended
                    // for that match.
                    OS_Version = Integer.parseInt(Build.VERSION.RELEASE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Shows the resolved number, or an empty label when none was found in preferences or
            // extras.
            if (mMobileNumber != null && !mMobileNumber.equals("")) {
                mMobile.setText(mMobileNumber);
            } else {
                mMobile.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // RECEIVE_SMS is requested only if it has not already been granted. The result comes
            // back under READ_SMS_CODE.
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECEIVE_SMS},
                        READ_SMS_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resend checks connectivity first. ResendOTP then locks the button behind a 30-second
        // countdown before it posts the request.
        mResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet();
                } else {
                    ResendOTP(MobileVerifyUrl);
                }
            }
        });

        // Verify routes by the signup marker from the intent. Both routes post driver_id and the
        // trimmed OTP to DriverSignIns.
        mVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet();
                } else {
                    mOtpCode = mUserOTP.getText().toString();
                    // An empty code shows a toast and hides any progress view. The catch absorbs
                    // the case where mProgress is not available.
                    if (mOtpCode.length() == 0) {
                        showToastErrorMessage(" Please provide OTP", 1);
                        try {
                            mProgress.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    } else {
                        mVerify.setEnabled(true);
                        mVerify.setClickable(true);
                        // Routing: null or "partner_signup" goes to DriverLogin, and any other
                        // non-null value goes to ExistingDriverLogin.
                        if (mPartner_signup != null) {
                            if (mPartner_signup.equals("partner_signup")) {
                                DriverLogin(DriverSignIns);
                            } else {
                                ExistingDriverLogin(DriverSignIns);
                            }
                        } else {
                            DriverLogin(DriverSignIns);
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds a hint request that supports phone-number identifiers and launches the picker. The
     * result returns to onActivityResult under RC_HINT.
     */
    private void requestHint() {
        HintRequest hintRequest = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true)
                .build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(mCredentialsApiClient, hintRequest);

        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    RC_HINT, null, 0, 0, 0);
        } catch (Exception e) {
            Log.e("Error In getting Message", e.getMessage());
        }
    }

    /**
     * Starts the SMS Retriever. A matching message then reaches smsBroadcast. If it fails to
     * start, an error text is written into the OTP box and a toast is shown.
     */
    private void startSMSListener() {
        Task<Void> task = SmsRetriever.getClient(OtpLoginActivity.this).startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                mUserOTP.setText("Cannot Start SMS Retriever");
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only an RC_HINT result with RESULT_OK is unpacked, into a local Credential read from the
     * result intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_HINT) {
            if (resultCode == RESULT_OK) {
                Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
            }
        }
    }

    /**
     * Signup login: posts driver_id and otp. Code "10001" resets two preferences and opens
     * SignUpActivity with the mobile, the OTP, the signup marker, the original "BUNDLE" extra, the
     * partner id and the passed IMEI. Any other code shows the server message in a dialog.
     */
    private void DriverLogin(String urlLogin) {
        Log.d("JSON", urlLogin);
        StringRequest jsonStringRequest = new StringRequest(Request.Method.POST, urlLogin, new Response.Listener<String>() {

            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String message = object.getString("message");
                    String code = object.getString("code");
                    Log.d("otpResponse",String.valueOf(object));
                    Log.d("response","mPartner_signup"+mPartner_signup);
                    // dataObj itself is not used, but getJSONArray and getJSONObject(0) throw when
                    // data is missing or empty. In that case the catch below skips the navigation.
                    if (code.equals("10001")) {
                        JSONArray array = object.getJSONArray("data");
                        JSONObject dataObj = array.getJSONObject(0);
                        // Because AttachmentSeqId is empty here, "ablr" is always reset to ""
                        // before the signup screen opens.
                        String AttachmentSeqId = "";
                        try {
                            RAPreferenceManager.putString("ablr", AttachmentSeqId, OtpLoginActivity.this.getApplicationContext());
                            RAPreferenceManager.putString("partner_nregister", "", OtpLoginActivity.this.getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        /**
                         * Redirecting user to sign up
                         */
                        Bundle extras = getIntent().getBundleExtra("BUNDLE");
                        Intent i = new Intent(OtpLoginActivity.this, SignUpActivity.class);
                        i.putExtra("partner_mobile", mMobileNumber);
                        i.putExtra("mUserOtp", mOtpCode);
                        i.putExtra("mPartner_signup", mPartner_signup);
                        i.putExtra("BUNDLE", extras);
                        i.putExtra("mPartnerId", mPartnerId);
                        i.putExtra("IMEI_Number_Holder", PassedIMEI_Number_Holder);
                        startActivity(i);
                        finish();
                    } else if (code.equals("10000")) {
                        // Both non-success branches show the same dialog with req false, so OK
                        // only checks connectivity and closes it.
                        showRedirectDialog(message, 1, false);
                    } else {
                        showRedirectDialog(message, 1, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                showToastErrorMessage("Error while login in! Please try again.", 0);
            }

        }) {
            // Volley calls getParams when it builds the body, so mPartnerId and the view text are
            // read at send time, not when the request is created.
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("driver_id", mPartnerId);
                MyData.put("otp", mUserOTP.getText().toString().trim());
                Log.d("response","params"+MyData.keySet());
                return checkParams(MyData);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Uses the timeout from CHTTPAddress.RETRY_POLICY. A negative retry count in
        // DefaultRetryPolicy means the first timeout is final and the request is not resent.
        int socketTimeout = CHTTPAddress.RETRY_POLICY;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonStringRequest.setRetryPolicy(policy);
        jsonStringRequest.setTag(this);
        mQueue.add(jsonStringRequest);
    }

    /**
     * Asks the server to send the OTP. Success (code "10001") is silent, and any other code shows
     * the server message in a dialog.
     */
    private void DriverOtpSent(String urlLoginGps) {
        Log.d("JSON", urlLoginGps);
        StringRequest jsonStringRequest = new StringRequest(Request.Method.POST, urlLoginGps, new Response.Listener<String>() {

            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Log.d("otpResponse","DriverOtpSent"+object);
                    String message = object.getString("message");
                    String code = object.getString("code");
                    // Both inner branches behave the same, so every code other than "10001" opens
                    // the same dialog.
                    if (!code.equals("10001")) {
                        if (code.equals("10000")) {
                            showRedirectDialog(message, 1, false);
                        } else {
                            showRedirectDialog(message, 1, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            // Network failures only show a short toast. The user can try again with the Resend
            // button.
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(OtpLoginActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("driver_id", mPartnerId);
                MyData.put("otp", mUserOTP.getText().toString().trim());
                Log.d("response","params"+MyData.keySet());
                return checkParams(MyData);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        int socketTimeout = CHTTPAddress.RETRY_POLICY;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonStringRequest.setRetryPolicy(policy);
        jsonStringRequest.setTag(this);
        mQueue.add(jsonStringRequest);
    }

    /**
     * Looks up the partner by mobile through Retrofit. On "10001" it saves the profile, rebuilds
     * the password-status URL from the provider URL, and continues to SignUpActivity when the
     * signup marker is set.
     */
    private void GetMobileNumberDetails(String string_message, String string_partner_mobile) {
        APIInterface apiInterface = APIClient.getClient(CHTTPAddress.SERVICES_URL + "/").create(APIInterface.class);
        Call<JsonObject> call = apiInterface.checkpartnermobile(string_partner_mobile);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                try {
                    // A null body passes this check but makes body().get throw. The outer catch
                    // swallows that, so nothing is shown.
                    if (response != null) {
                        Log.d("GetMobileNumberDetails", "at 400: " + response.body());
                        // Gson's toString keeps the quotes of string values, and replace strips
                        // them. For example, "\"10001\"" becomes 10001. A JSON null becomes the
                        // text "null".
                        String message = response.body().get("message").toString().replace("\"", "");
                        String code = response.body().get("code").toString().replace("\"", "");
                        Log.d("GetMobileNumberDetails", "code: " + (code.equals("10001")));
                        if (code.equals("10001")) {
                            Log.d("GetMobileNumberDetails", "406: ");
                            JsonArray dataArray = response.body().getAsJsonArray("data");
                            JsonObject dataObj = (JsonObject) dataArray.get(0);
                            // Each field read throws if its key is missing, which abandons the
                            // whole success path, including the preference writes below.
                            f_name = dataObj.get("partner_fname").toString().replace("\"", "");
                            last_name = dataObj.get("partner_lname").toString().replace("\"", "");
                            driver_seq_id = dataObj.get("partner_seq_id").toString().replace("\"", "");
                            biz_unqename = dataObj.get("biz_unqename").toString().replace("\"", "");
                            String biz_logo_url = dataObj.get("biz_logo_url").toString().replace("\"", "");
                            String biz_app_url = dataObj.get("biz_app_url").toString().replace("\"", "");
                            Log.d("GetPasswordStatus", "biz_app_url: " + biz_app_url);
                            String biz_office_url = dataObj.get("biz_office_url").toString().replace("\"", "");
                            String partner_nregister = dataObj.get("partner_nregister").toString().replace("\"", "");
                            partner_id = dataObj.get("partner_id").toString().replace("\"", "");
                            biz_city_id = dataObj.get("biz_city_id").toString().replace("\"", "");
                            Log.d("GetMobileNumberDetails", "partner_nregister: " + partner_nregister);
                            RAPreferenceManager.putString("partner_id", partner_id, OtpLoginActivity.this);
                            RAPreferenceManager.putString("biz_city_id", biz_city_id, OtpLoginActivity.this);
                            RAPreferenceManager.putString("partner_seq_id", driver_seq_id, OtpLoginActivity.this);
                            RAPreferenceManager.putString("pname", biz_unqename, OtpLoginActivity.this);
                            RAPreferenceManager.putString("purl", biz_app_url, OtpLoginActivity.this);
                            RAPreferenceManager.putString("officeurl", biz_office_url, OtpLoginActivity.this);
                            // Reads back the values just stored. This lets the "null" text
                            // produced from a JSON null be filtered out below.
                            mProvider_url = RAPreferenceManager.getString("purl", OtpLoginActivity.this);
                            mOffice_url = RAPreferenceManager.getString("officeurl", OtpLoginActivity.this);
                            if (mProvider_url != null) {
                                if (!mProvider_url.equals("") && !mProvider_url.equals("null")) {
                                    // With purl set to B, the URL becomes
                                    // B/partner/getpasswordstatus. An empty value or "null" keeps
                                    // the SERVICES_URL default.
                                    PartnerGetPasswordStatusUrl = mProvider_url + "/partner/getpasswordstatus";
                                }
                            }
                            Log.d("GetPasswordStatus", "PartnerGetPasswordStatusUrl: " + PartnerGetPasswordStatusUrl);
                            // onCreate reads "oragnisationid" into mProviderId, which the redirect
                            // dialog passes as provider_id.
                            RAPreferenceManager.putString("oragnisationid", biz_unqename, OtpLoginActivity.this);
                            if (mPartner_signup != null) {
                                if (mPartner_signup.equals("partner_signup")) {
                                    /**
                                     * signup driver via mobile number
                                     */
                                    /**
                                     *redirecting to signup activity
                                     * */
                                    Bundle extras = getIntent().getBundleExtra("BUNDLE");
                                    Intent i = new Intent(OtpLoginActivity.this, SignUpActivity.class);
                                    i.putExtra("partner_mobile", mMobileNumber);
                                    i.putExtra("mUserOtp", mOtpCode);
                                    i.putExtra("BUNDLE", extras);
                                    i.putExtra("mPartner_signup", mPartner_signup);
                                    i.putExtra("mPartnerId", mPartnerId);
                                    i.putExtra("IMEI_Number_Holder", PassedIMEI_Number_Holder);
                                    startActivity(i);
                                    finish();
                                }
                            }
                        } else if (code.equals("10000")) {
                            showToastErrorMessage(message, 0);
                        } else if (!code.equals("10002")) {
                            Log.d("GetMobileNumberDetails", "431: " + response);
                            showToastErrorMessage(message, 0);
                        }
                    } else {
                        showToastErrorMessage("Some Error Occured", 0);
                        Log.d("GetMobileNumberDetails", "some error in GetMobileNumberDetails: " + response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Transport failures are dropped with no user feedback.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Only the phone-state request code is handled. When granted, OS_Version above 9 uses
     * ANDROID_ID and otherwise getDeviceImei. A denial leaves IMEI_Number_Holder unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (OS_Version > 9) {
                        IMEI_Number_Holder = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
                    } else {
                        IMEI_Number_Holder = getDeviceImei();
                    }
                }
        }
    }

    /**
     * Both rationale branches make the same request. When the permission is already granted,
     * IMEI_Number_Holder is filled immediately instead of waiting for a result.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(OtpLoginActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(OtpLoginActivity.this, permission)) {

                //This is called if user has denied the permission before
                //In this case I am just asking the permission again
                ActivityCompat.requestPermissions(OtpLoginActivity.this, new String[]{permission}, requestCode);

            } else {

                ActivityCompat.requestPermissions(OtpLoginActivity.this, new String[]{permission}, requestCode);
            }
        } else {
            // Unlike onRequestPermissionsResult, this check also accepts SDK_INT at Q or above, so
            // ANDROID_ID is used there whatever value OS_Version holds.
            if (OS_Version > 9 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                IMEI_Number_Holder = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                IMEI_Number_Holder = getDeviceImei();
            }
        }
    }

    /**
     * On API 26 and above without READ_PHONE_STATE it returns the literal text "imei". With the
     * permission it returns getImei, and below API 26 it returns getDeviceId.
     */
    private String getDeviceImei() {
        String deviceUniqueIdentifier = "";
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                deviceUniqueIdentifier = "imei";
            } else {
                deviceUniqueIdentifier = tm.getImei();
            }
        } else {
            deviceUniqueIdentifier = tm.getDeviceId();
        }
        return deviceUniqueIdentifier;
    }

    /**
     * Sends city, sequence id and device details. On "10001" it starts DriverGpsStatus and stores
     * password_status under key "11" and the sequence id. Otherwise it opens a dialog with req
     * true, whose OK leads to Provider_rideally.
     */
    private void GetPasswordStatus(String passwordStatusUrl, String imeiNumber) {
        StringRequest jsonStringRequest = new StringRequest(Request.Method.POST, passwordStatusUrl, new Response.Listener<String>() {

            public void onResponse(String response) {
                String jsonResponse = response;
                Log.d("GetPasswordStatus", "GetPasswordStatus" + jsonResponse);
                try {
                    JSONObject obj = new JSONObject(jsonResponse);
                    // The cast requires "code" to be a JSON string. A numeric code raises
                    // ClassCastException, which this JSONException catch does not cover.
                    String code = (String) obj.get("code");
                    String message = obj.getString("message");
                    if (code.equals("10001")) {
                        JSONArray data = obj.getJSONArray("data");
                        JSONObject jsonObject = data.getJSONObject(0);
                        // The value is discarded, but getString throws when partner_id is missing.
                        // That skips the status call and the preference writes.
                        jsonObject.getString("partner_id");
                        DriverGpsStatus(DriverGPS);
                        RAPreferenceManager.putString("11", jsonObject.getString("password_status"), OtpLoginActivity.this);
                        RAPreferenceManager.putString("partner_seq_id", driver_seq_id, getApplicationContext());
                    } else {
                        showRedirectDialog(message, 0, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                Log.d("GetPasswordStatus", "JSON" + error);
                showRedirectDialog("something went wrong", 0, true);
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("biz_city_id", biz_city_id);
                MyData.put("driver_seq_id", driver_seq_id);
                MyData.put("device_id", mDeviceId); //Add the data you'd like to send to the server.
                MyData.put("device_type", "1");
                // The IMEI found on this device is preferred. Otherwise the value passed in by the
                // launching screen is sent.
                if (IMEI_Number_Holder != "" && IMEI_Number_Holder != null) {
                    Log.d("GetPasswordStatus", "744: " + MyData);
                    MyData.put("device_imei_number", IMEI_Number_Holder);
                } else {
                    MyData.put("device_imei_number", PassedIMEI_Number_Holder);
                }
                MyData.put("device_os_version", OS_Details.toString());
                MyData.put("app_version", mVersionName);
                MyData.put("device_model", Device_Details);
                Log.e("GetPasswordStatus", "params: " + MyData);
                return checkParams(MyData);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        int socketTimeout = CHTTPAddress.RETRY_POLICY;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonStringRequest.setRetryPolicy(policy);
        jsonStringRequest.setTag(OtpLoginActivity.this);
        mQueue.add(jsonStringRequest);
    }

    /**
     * Unregisters the receiver once and shows the code in a toast. It does not put the code into
     * the OTP box or submit it, so the user still has to press Verify.
     */
    @Override
    public void onOTPReceived(String otp) {
        if (smsBroadcast != null) {
            try {
                getApplicationContext().unregisterReceiver(smsBroadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
            smsBroadcast = null;
        }
        Toast.makeText(getApplicationContext(), otp, Toast.LENGTH_SHORT).show();
        cd = new ConnectionDetector(OtpLoginActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            alertInternet();
        }
        Log.e("OTP Received", "OTP received");
    }

    /**
     * Timeouts from the receiver are ignored. The user can still type the code or use Resend.
     */
    @Override
    public void onOTPTimeOut() {
    }

    /**
     * Cleans up before super.onDestroy: unregisters the receiver if it is still registered, then
     * cancels and stops the queue.
     */
    @Override
    protected void onDestroy() {
        if (smsBroadcast != null) {
            try {
                getApplicationContext().unregisterReceiver(smsBroadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
            smsBroadcast = null;
        }
        if (mQueue != null) {
            // Matches the tag set on every request in this class. Cancelled requests deliver no
            // callbacks, so none arrive after the activity is gone.
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Hides progress, locks the resend button for 30 seconds, then posts driver_id alone to the
     * OTP-send endpoint.
     */
    private void ResendOTP(String url) {
        Log.d("JSON", url);

        try {
            mProgress.setVisibility(View.GONE);
        } catch (Exception e) {
        }
        try {
            // Ticks every second for 30 seconds. millisUntilFinished / 1000 truncates, so 29,999
            // ms shows as 29 sec. onFinish re-enables the button and changes its colour.
            new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    //if you want to see the time until the countdown is finished
                    mResendOTP.setText("Resend OTP in : " + millisUntilFinished / 1000 + " sec");
                    mResendOTP.setTextColor(getResources().getColor(R.color.black));
                    mResendOTP.setEnabled(false);
                    mResendOTP.setEnabled(false);
                    mResendOTP.setClickable(false);
                }

                public void onFinish() {
                    //once finished
                    mResendOTP.setText("Resend OTP");
                    mResendOTP.setTextColor(getResources().getColor(R.color.green_test_2));
                    mResendOTP.setEnabled(true);
                    mResendOTP.setEnabled(true);
                    mResendOTP.setClickable(true);
                }
            }.start();
        } catch (Exception e) {
            mResendOTP.setText("Resend OTP");
            mResendOTP.setTextColor(getResources().getColor(R.color.green_test_2));
            mResendOTP.setEnabled(true);
            mResendOTP.setEnabled(true);
            mResendOTP.setClickable(true);
            e.printStackTrace();
        }

        StringRequest jsonStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            public void onResponse(String response) {
                String jsonResponse = response;
                try {
                    JSONObject obj = new JSONObject(jsonResponse);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    // "10001" and "10000" both show the server message. "20000" opens the logout
                    // dialog from Utils. Other codes are ignored.
                    if (code != null) {
                        if (code.equals("10001")) {
                            showRedirectDialog(message, 1, false);
                        } else if (code.equals("10000")) {
                            showRedirectDialog(message, 1, false);
                        } else if (code.equals("20000")) {
                            Utils.showLogoutDialog(OtpLoginActivity.this, message);
                        }
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                try {
                    mProgress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A VolleyError may have no message, so a generic text is shown in that case.
                    if (error.getMessage() != null) {
                        Log.d("Error: ", error.getMessage());
                        Toast.makeText(OtpLoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OtpLoginActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("driver_id", mPartnerId);
                return checkParams(MyData);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        int socketTimeout = CHTTPAddress.RETRY_POLICY;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonStringRequest.setRetryPolicy(policy);
        //Adding request to the queue
        jsonStringRequest.setTag(this);
        mQueue.add(jsonStringRequest);
    }

    /**
     * Existing-driver login: posts driver_id and otp. On "10001" it saves each returned record to
     * preferences, then routes by attachment id and licence number. Any other code stores "0"
     * under "11" and shows the message.
     */
    private void ExistingDriverLogin(String url) {
        Log.d("DriverLogin", "JSON" + url);
        StringRequest jsonStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d("DriverLogin", "383" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    Log.d("DriverLogin", "392: " + code);
                    if (code.equalsIgnoreCase("10001")) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        String AttachmentSeqId = "", licence = "";
                        Log.d("DriverLogin", "397" + dataArray);

                        // Each element overwrites the same preference keys, so the last element
                        // that parses fully decides the stored values.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject arrayObject = dataArray.getJSONObject(i);
                            String city_id = "";
                            try {
                                city_id = arrayObject.getString("biz_city_id");
                                RAPreferenceManager.putString("biz_city_id", city_id, OtpLoginActivity.this.getApplicationContext());
                                RAPreferenceManager.putString("partner_id", arrayObject.getString("partner_id"), OtpLoginActivity.this.getApplicationContext());
                                RAPreferenceManager.putString("temp_partner_seq_id", arrayObject.getString("partner_seq_id"), OtpLoginActivity.this.getApplicationContext());
                                RAPreferenceManager.putString("device_id", arrayObject.getString("device_id"), OtpLoginActivity.this.getApplicationContext());
                                RAPreferenceManager.putString("f_name", arrayObject.getString("partner_fname"), OtpLoginActivity.this.getApplicationContext());
                                RAPreferenceManager.putString("l_name", arrayObject.getString("partner_lname"), OtpLoginActivity.this.getApplicationContext());
                                RAPreferenceManager.putString("partnercatgory", arrayObject.getString("partner_category"), OtpLoginActivity.this.getApplicationContext());
                                RAPreferenceManager.putString("mobile", mMobileNumber, OtpLoginActivity.this.getApplicationContext());
                                RAPreferenceManager.putString("wallet_balance", arrayObject.getString("wallet_amount"), OtpLoginActivity.this.getApplicationContext());
                                RAPreferenceManager.putString("partnercatgory", arrayObject.getString("partner_category"), OtpLoginActivity.this.getApplicationContext());
                                RAPreferenceManager.putString("11", "1", OtpLoginActivity.this);
                                AttachmentSeqId = arrayObject.getString("attachment_seq_id");
                            } catch (Exception e) {
                                // A missing key in this block skips the element. AttachmentSeqId
                                // then keeps its value from an earlier element.
                                continue;
                            }
                            try {
                                // An empty value or the text "null" counts as no attachment, and
                                // "ablr" is cleared.
                                if (AttachmentSeqId != null && !AttachmentSeqId.equals("") && !AttachmentSeqId.equals("null")) {
                                    RAPreferenceManager.putString("ablr", AttachmentSeqId, OtpLoginActivity.this.getApplicationContext());
                                } else {
                                    RAPreferenceManager.putString("ablr", "", OtpLoginActivity.this.getApplicationContext());
                                }
                                // A missing dl_no skips the rest of this element, and licence
                                // keeps its earlier value.
                                licence = arrayObject.getString("dl_no");
                            } catch (Exception e) {
                                continue;
                            }

                            try {
                                partner_id = arrayObject.getString("partner_id");
                                biz_city_id = arrayObject.getString("biz_city_id");
                                driver_seq_id = arrayObject.getString("partner_seq_id");
                                RAPreferenceManager.putString("wallet_balance", arrayObject.getString("wallet_amount"), OtpLoginActivity.this.getApplicationContext());
                            } catch (Exception e) {
                            }
                        }
                        // Routing: an attachment id goes to the password-status check. Otherwise a
                        // licence number opens the vehicle screen, and with neither the licence
                        // screen opens. Empty values and "null" count as absent.
                        if (AttachmentSeqId != null && (!AttachmentSeqId.equals("") && !AttachmentSeqId.equals("null"))) {
                            /**
                             * checking GetPasswordStatus api
                             */
                            GetPasswordStatus(PartnerGetPasswordStatusUrl, "");
                        } else if (licence != null && (!licence.equals("") && !licence.equals("null"))) {
                            /**
                             * it will get redirect on VehicleRegistration activity
                             */
                            Intent i = new Intent(OtpLoginActivity.this, activity_add_vehicle_on_signup.class);
                            // Clearing the task stops Back from returning to the OTP screen.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("partner_id", partner_id);
                            i.putExtra("biz_city_id", biz_city_id);
                            i.putExtra("partner_seq_id", driver_seq_id);
                            i.putExtra("partner_mobile", mMobileNumber);
                            i.putExtra("mFullName", RAPreferenceManager.getString("f_name", OtpLoginActivity.this));
                            i.putExtra("mPartner_signup", mPartner_signup);
                            i.putExtra("IMEI_Number_Holder", PassedIMEI_Number_Holder);
                            i.putExtra("isDlExists", "1");
                            i.putExtra("password_status", "1");
                            i.putExtra("Version_Code", "Update");
                            i.putExtra("login", "done");
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(OtpLoginActivity.this, DrivingLicenceOnSingingup.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("partner_id", partner_id);
                            i.putExtra("mPartner_signup", mPartner_signup);
                            i.putExtra("biz_city_id", biz_city_id);
                            i.putExtra("partner_seq_id", driver_seq_id);
                            i.putExtra("IMEI_Number_Holder", PassedIMEI_Number_Holder);
                            i.putExtra("partner_mobile", mMobileNumber);
                            i.putExtra("mFullName", RAPreferenceManager.getString("f_name", OtpLoginActivity.this));
                            i.putExtra("password_status", "1");
                            i.putExtra("Version_Code", "Update");
                            i.putExtra("login", "done");
                            startActivity(i);
                            finish();
                        }
                    } else {
                        // Records "0" under key "11" when login does not succeed.
                        RAPreferenceManager.putString("11", "0", OtpLoginActivity.this);
                        Log.d("DriverLogin", "message at 428: " + message);
                        showToastErrorMessage(message, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                showToastErrorMessage("Error while login in! Please try again.", 0);
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("driver_id", mPartnerId);
                MyData.put("otp", mUserOTP.getText().toString().trim());
                Log.d("DriverLogin", String.valueOf(MyData.keySet()));
                return checkParams(MyData);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        int socketTimeout = CHTTPAddress.RETRY_POLICY;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonStringRequest.setRetryPolicy(policy);
        jsonStringRequest.setTag(this);
        mQueue.add(jsonStringRequest);
    }

    /**
     * Public variant of the password-status call. The partner_id, biz_city_id and driver_seq_id
     * parameters shadow the fields inside its callbacks. It sends device_imei_number from
     * IMEI_Number_Holder in either branch and adds store_device_id.
     */
    public void GetPasswordStatusExternal(String urlLoginGps, String partner_id, String biz_city_id, String driver_seq_id) {
        StringRequest jsonStringRequest = new StringRequest(Request.Method.POST, urlLoginGps, new Response.Listener<String>() {
            public void onResponse(String response) {
                String jsonResponse = response;
                Log.d("GetPasswordStatus", "GetPasswordStatus" + jsonResponse);
                try {
                    JSONObject obj = new JSONObject(jsonResponse);
                    String code = (String) obj.get("code");
                    String message = obj.getString("message");
                    if (code.equals("10001")) {
                        JSONArray data = obj.getJSONArray("data");
                        JSONObject jsonObject = data.getJSONObject(0);
                        String Partnerid = jsonObject.getString("partner_id");
                        try {
                            RAPreferenceManager.putString("11", jsonObject.getString("password_status"), OtpLoginActivity.this);
                            RAPreferenceManager.putString("partner_seq_id", driver_seq_id, OtpLoginActivity.this);
                            RAPreferenceManager.putString("partner_id", Partnerid, OtpLoginActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On success this variant opens MainActivity directly, without the
                        // driver-status request.
                        Intent i = new Intent(OtpLoginActivity.this, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("partner_id", partner_id);
                        i.putExtra("password_status", "1");
                        i.putExtra("Version_Code", "Update");
                        i.putExtra("login", "done");
                        startActivity(i);
                        finish();
                    } else {
                        showRedirectDialog(message, 0, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                Log.d("GetPasswordStatus", "JSON" + error);
                Toast.makeText(OtpLoginActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("biz_city_id", biz_city_id);
                MyData.put("driver_seq_id", driver_seq_id);
                MyData.put("device_id", mDeviceId); //Add the data you'd like to send to the server.
                MyData.put("device_type", "1");
                if (IMEI_Number_Holder != "" && IMEI_Number_Holder != null) {
                    Log.d("GetPasswordStatus", "744: " + MyData);
                    MyData.put("device_imei_number", IMEI_Number_Holder);
                } else {
                    MyData.put("device_imei_number", IMEI_Number_Holder);
                }
                Log.d("GetPasswordStatusData", "744: " + MyData);
                MyData.put("device_os_version", OS_Details.toString());
                MyData.put("app_version", mVersionName);
                MyData.put("device_model", Device_Details);
                MyData.put("store_device_id", "1");
                Log.d("GetPasswordStatus", "params: " + MyData);
                return checkParams(MyData);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        int socketTimeout = CHTTPAddress.RETRY_POLICY;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonStringRequest.setRetryPolicy(policy);
        jsonStringRequest.setTag(this);
        mQueue.add(jsonStringRequest);
    }

    /**
     * Shows a non-cancelable message dialog with one OK button. OK checks connectivity, and only
     * when req is true does it open Provider_rideally with mProviderId and close this screen.
     */
    private void showRedirectDialog(String display_msg, int abc, boolean req) {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(OtpLoginActivity.this).create();
            alertDialog.setMessage(display_msg);
            alertDialog.setCancelable(false);
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Colours the button in onShow, because getButton returns null until the
                    // dialog has been shown.
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            });

            // This setButton overload sets the positive button, which is the one coloured in
            // onShow.
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        alertInternet();
                    } else {
                        if(req){
                            Intent intent = new Intent(OtpLoginActivity.this, Provider_rideally.class);
                            intent.putExtra("provider_id", mProviderId);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            });
            alertDialog.show();
        } catch (Error | Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * Posts the driver's status as "1". "10001" opens MainActivity and clears the task. Any other
     * code, a parse failure or a network error shows the same login error toast.
     */
    private void DriverGpsStatus(String urlLoginGps) {

        Log.d("JSONN ", urlLoginGps);
        StringRequest jsonStringRequest = new StringRequest(Request.Method.POST, urlLoginGps, new Response.Listener<String>() {

            public void onResponse(String response) {
                String jsonResponse = response;
                try {
                    JSONObject obj = new JSONObject(jsonResponse);
                    String code = (String) obj.get("code");
                    if (code.equals("10001")) {

                        Intent i = new Intent(OtpLoginActivity.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("partner_id", partner_id);
                        i.putExtra("password_status", "1");
                        i.putExtra("Version_Code", "Update");
                        i.putExtra("login", "done");
                        startActivity(i);
                        finish();

                    } else {
                        showToastErrorMessage("Error while login in! Please try again.", 0);
                    }
                } catch (Exception e) {
                    showToastErrorMessage("Error while login in! Please try again.", 0);
                }
            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                showToastErrorMessage("Error while login in! Please try again.", 0);
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                // Reads "partner_id" from preferences at send time. For the existing-driver path,
                // ExistingDriverLogin stored it before this request was queued.
                String login_id = RAPreferenceManager.getString("partner_id", OtpLoginActivity.this);
                MyData.put("driver_id", login_id);  //Add the data you'd like to send to the server.
                MyData.put("status", "1");
                return checkParams(MyData);
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        int socketTimeout = CHTTPAddress.RETRY_POLICY;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonStringRequest.setRetryPolicy(policy);
        jsonStringRequest.setTag(this);
        mQueue.add(jsonStringRequest);
    }

    /**
     * The connection callbacks are required by GoogleApiClient.ConnectionCallbacks, and no work is
     * done in them.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

}
