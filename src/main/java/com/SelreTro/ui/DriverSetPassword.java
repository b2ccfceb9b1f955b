/*
 * Lets a driver set a new password. It checks two password fields, then posts the new password
 * with the partner mobile number to the partner change-password service through Volley. On code
 * 10001 it opens SignInOTP. onCreate reads preference values and intent extras and wires up the
 * views and listeners. The Continue click runs the checks and, when they pass,
 * DriverChangePasswords sends the request, whose reply either moves on or goes to
 * showRedirectDialog. Requests are tagged with the activity so onDestroy can cancel them and stop
 * the queue.
 */
package com.SelreTro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.Model.DriverPasswordBean;
import com.SelreTro.R;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity built on MethodUtility, which supplies ChangePasswordUrl, cd, isInternetPresent,
 * showToastMessage, alertInternet and checkParams used below.
 */
public class DriverSetPassword extends MethodUtility {
    private Button mContinue;
    private RequestQueue mQueue;
    private ProgressBar mProgress;
    /**
     * Static handle to the running instance, set in onCreate and cleared in onDestroy only when it
     * still points at that same instance.
     */
    public static Activity DriverSetPassword_Activity = null;
    private String mDiffCurNew;
    private String mPassword_Status;
    private EditText mEditConfirmPwd;
    private EditText mEditNewPwd;
    private String mProvider_name;
    private String mDriverSeqId;
    private String mDriverId;
    /**
     * Set just before each request is queued; the error listener subtracts it from the current
     * time to get elapsed milliseconds.
     */
    private long mRequestStartTime;
    private String mErrChangePass;
    private String mChangePass;
    private String mSameNewCon;
    private ImageView mBackButtom;
    private RelativeLayout layout;
    private TextView mProviderName;
    private String mNoField;
    private String IMEI_Number_Holder;
    private String mPassStatus;
    private String mConfirmpwd;
    private String mNewpwd;
    private String mNoCurrPass;
    private String mCurrPassLimit;
    private String mNewPassLimit;
    private String mPartnerMobile;
    private EditText mUserId;
    private EditText mUserPWD;
    private EditText mUserCnfPWD;
    private String mProviderId;
    private DriverPasswordBean mChangePasswordBean;
    private String mNoNewPass;
    private String mNoConfPass;
    private String mConfPassLimit;
    private String mWrongOldPass;
    private Button mSubmitBtn;
    private Toolbar mToolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpassword);

        //Assign url
        try{
            // The endpoint is built from the shared services base URL; the Continue click handler
            // passes it to DriverChangePasswords.
            ChangePasswordUrl = CHTTPAddress.SERVICES_URL + "/partner/changepartnerpassword";
        }catch(Exception e){
            e.printStackTrace();
        }
        //RequestQuee
        mQueue = Volley.newRequestQueue(this);
        //Activity Instance
        DriverSetPassword_Activity = this;
        //Assign Reference to strings
        mNoCurrPass = getString(R.string.noCurrentPass);
        mNoNewPass = getString(R.string.noNewPass);
        mNoConfPass = getString(R.string.noConfirmPass);
        mCurrPassLimit = getString(R.string.currrentPassLimit);
        mNewPassLimit = getString(R.string.newPassLimit);
        mConfPassLimit = getString(R.string.conPassLimit);
        mDiffCurNew = getString(R.string.diffCurNew);
        mSameNewCon = getString(R.string.sameNewCon);
        mWrongOldPass = getString(R.string.wrongCurPass);
        mChangePass = getString(R.string.changePass);
        mErrChangePass = getString(R.string.errChangePass);
        mNoField = getString(R.string.noField);

        //Preferences data
        mProvider_name = RAPreferenceManager.getString("pname", this);
        // Preference values are loaded first as defaults; when a bundle is present, the intent
        // extras below overwrite the provider id and driver sequence id.
        mDriverSeqId = RAPreferenceManager.getString("partner_seq_id", this);
        mDriverId = RAPreferenceManager.getString("partner_id", this);
        mProviderId = (RAPreferenceManager.getString("oragnisationid", getApplicationContext()));

        //Extracting Intent bundle
        Bundle passIntent = getIntent().getExtras();
        // When launched without extras, mPartnerMobile and mPassword_Status stay null, so the
        // partner_mobile request parameter and the OTP intent extra are then null as well.
        if(passIntent != null){
            mProviderId = passIntent.getString("provider_id");
            mPassword_Status = passIntent.getString("password_status");
            mDriverSeqId = passIntent.getString("Driver_SeqId");
            mPartnerMobile = passIntent.getString("partner_mobile");
        }
        //Assign References
        mBackButtom = (ImageView) findViewById(R.id.mBackButtom);
        mEditNewPwd = (EditText) findViewById(R.id.edt_newpwd);
        mEditConfirmPwd = (EditText) findViewById(R.id.edt_confirmpwd);
        mContinue = (Button) findViewById(R.id.mcontinue);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        layout = (RelativeLayout) findViewById(R.id.pwd_layout);
        // Progress stays hidden until a request starts; the response and error listeners hide it
        // again.
        mProgress.setVisibility(View.GONE);

        //Back bottom click listener
        mBackButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //New password focus listener
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks run only when the field loses focus. Empty text gets the "no new
                // password" error, and a length outside 6 to 16 gets the limit error: "abcde" (5)
                // fails and "abcdef" (6) passes.
                if (!hasFocus) {
                    String mPassStatus = mEditNewPwd.getText().toString();
                    int positionVal = 0;
                    if (mPassStatus.length() == positionVal) {
                        mEditNewPwd.setFocusable(true);
                        mEditNewPwd.setError(mNoNewPass);
                    } else if (mPassStatus.length() < 6 || mEditNewPwd.getText().length() > 16) {
                        mEditNewPwd.setError(mNewPassLimit);
                        mEditNewPwd.setFocusable(true);
                    }
                }
            }
        };

        //Confirm password focus listener
        View.OnFocusChangeListener confocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same checks as the new-password field, using the confirm-field messages.
                if (!hasFocus) {
                    String mPassStatus = mEditConfirmPwd.getText().toString();
                    int positionVal = 0;
                    if (mPassStatus.length() == positionVal) {
                        mEditConfirmPwd.setFocusable(true);
                        mEditConfirmPwd.setError(mNoConfPass);
                    } else if (mPassStatus.length() < 6 || mEditConfirmPwd.getText().length() > 16) {
                        mEditConfirmPwd.setError(mConfPassLimit);
                        mEditConfirmPwd.setFocusable(true);
                    }
                }
            }
        };

        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the background clears both field errors; returning false leaves the
                // event unconsumed so normal touch handling still runs.
                mEditNewPwd.setError(null);
                mEditConfirmPwd.setError(null);
                return false;
            }
        });

        //Check internet connection and perform Password checking
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: connectivity, both
                // empty, each empty, each length, then equality. For example, new "secret1" and
                // confirm "secret2" are both 7 characters, pass every length check and reach the
                // mismatch toast.
                mNewpwd = mEditNewPwd.getText().toString();
                mConfirmpwd = mEditConfirmPwd.getText().toString();
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet();
                } else if (mNewpwd.length() == 0 && mConfirmpwd.length() == 0) {
                    showToastMessage(mNoField, 0);
                } else if (mNewpwd.length() == 0) {
                    mEditNewPwd.requestFocus();
                    mEditNewPwd.setError(mNoNewPass);
                } else if (mConfirmpwd.length() == 0) {
                    mEditConfirmPwd.requestFocus();
                    mEditConfirmPwd.setError(mNoConfPass);
                } else if (mNewpwd.length() < 6 || mNewpwd.length() > 16) {
                    mEditNewPwd.requestFocus();
                    mEditNewPwd.setError("Please provide 'New Password' between 6 and 16 characters.");
                } else if (mEditConfirmPwd.length() < 6 || mConfirmpwd.length() > 16) {
                    mEditConfirmPwd.requestFocus();
                    mEditConfirmPwd.setError(mConfPassLimit);
                } else if (!mNewpwd.equals(mConfirmpwd)){
                    showToastMessage("New Password' and 'Confirm Password' must match.",0);
                } else {
                    // The progress bar stays visible until the response or error listener hides
                    // it.
                    mProgress.setVisibility(View.VISIBLE); // Showing ProgressBar
                    DriverChangePasswords(ChangePasswordUrl);
                }
            }
        });

        //New password focus listener
        mEditNewPwd.setOnFocusChangeListener(focusChangeListener);

        //Confirm password focus listener
        mEditConfirmPwd.setOnFocusChangeListener(confocusChangeListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The static handle is cleared only if it still refers to this instance, so a newer
        // instance that already replaced it is left in place.
        if (DriverSetPassword_Activity == this) {
            DriverSetPassword_Activity = null;
        }
        if (mQueue != null) {
            // Cancels every pending request tagged with this activity (see setTag in
            // DriverChangePasswords) so no listener runs after destruction, then stops the queue's
            // dispatchers.
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Posts a form-encoded request and routes the reply: the success code leads to the OTP screen,
     * other codes to a dialog, and network failures to a toast.
     */
    private void DriverChangePasswords(String url) {
        Log.d("JSONResonse", url);
        mRequestStartTime = System.currentTimeMillis();
        StringRequest jsonObjReq = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("JSONResonse", response);
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            // Both "message" and "code" must exist. If either is missing or the
                            // body is not JSON, the JSONException is logged and no navigation or
                            // dialog follows.
                            String mMessage = jsonObject.getString("message");
                            Object mCode = jsonObject.get("code");
                            // The code is compared with the string "10001". On a match, the mobile
                            // number is handed to SignInOTP and this screen finishes so Back does
                            // not return to it.
                            if(mCode.equals("10001")){
                                Intent signInOtpIntent = new Intent(DriverSetPassword.this, SignInOTP.class);
                                signInOtpIntent.putExtra("partner_mobile", mPartnerMobile);
                                startActivity(signInOtpIntent);
                                finish();
                            }else{
                                showRedirectDialog(mMessage, 1);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the progress bar is hidden whether parsing
                        // succeeded or failed.
                        mProgress.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long responseTime = System.currentTimeMillis();
                        long executeTime;
                        executeTime = responseTime - mRequestStartTime;
                        // A network or server error hides the progress bar and shows the generic
                        // change-password error text; the error's response body is not read.
                        mProgress.setVisibility(View.GONE);
                        showToastMessage(mErrChangePass, 0);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("partner_mobile", mPartnerMobile);
                // Sends the new-password field's text, read at send time, with surrounding
                // whitespace removed. The map passes through checkParams before Volley encodes it.
                params.put("password", mEditNewPwd.getText().toString().trim());
                Log.d("JSONResonse", String.valueOf(params.keySet()));
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Declares the body as URL-encoded form fields, which is how Volley serializes the
                // map from getParams.
                headers.put("Content-Type",
                        "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // add it to the RequestQueue
        int socketTimeout = CHTTPAddress.RETRY_POLICY;
        // The first argument is the initial timeout in milliseconds taken from CHTTPAddress. With
        // a retry count of -1, Volley's DefaultRetryPolicy has no attempts left after the first
        // failure, so the request is sent once.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // The tag is what lets onDestroy cancel this request with cancelAll(this).
        jsonObjReq.setTag(this);
        mQueue.add(jsonObjReq);
    }

    private void showRedirectDialog(String mMgs, final int status) {
        try {
            final AlertDialog alertDialog1 = new AlertDialog.Builder
                    (DriverSetPassword.this).create();
            alertDialog1.setMessage(mMgs);
            // The button colour is set in an OnShowListener because AlertDialog creates its
            // buttons only when shown; before that, getButton returns null.
            alertDialog1.setOnShowListener( new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            });
            alertDialog1.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Pressing OK dismisses the dialog and re-checks connectivity, showing
                            // the internet alert only when the device is offline.
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if(!isInternetPresent) {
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
