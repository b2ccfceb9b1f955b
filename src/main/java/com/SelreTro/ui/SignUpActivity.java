/*
 * Runs the partner sign-up screen: it collects a name, gender, birth date and city, validates them
 * and submits them through a Retrofit sign-up call. onCreate first gathers device details into
 * inherited fields, reads the partner id and mobile from preferences or intent extras, and fills
 * the city spinner from the launching intent. Listeners store the chosen gender, city id and
 * formatted birth date in fields that the sign-up click handler checks and mSignupApiCall sends. A
 * successful response is saved to preferences and opens the driving-licence screen with the
 * partner details as extras.
 */
package com.SelreTro.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.Adapters.SpinAdapter;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.CValidation;
import com.SelreTro.R;
import com.SelreTro.controller.FcmTokenSQLController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retroModel.PartnerDatum;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends MethodUtility, which supplies the fields used here but not declared here (mAndroidId,
 * mDeviceId, mVersionName, Device_Details, OS_Details, OS_Version, cd, isInternetPresent), the
 * helpers alertInternet and checkParams, and the showToastErrorMessage method overridden below.
 */
public class SignUpActivity extends MethodUtility {
    /**
     * Request code passed to askForPermission and matched again in onRequestPermissionsResult;
     * results arriving with any other code are ignored there.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    public TextView mTxtDob;
    private EditText mFullName, mRegister_email, mPassword;
    private TextView mRegister_phone, maleTextView, femaleTextView, mSpinnertext;
    private ImageView femaleImg, maleImg;
    private LinearLayout mMaleLinearLayt, mFemalelinearlyt;
    private RelativeLayout mLayout6;
    /**
     * Birth date picked in the dialog, with mMonth kept 1-based so January is 1; mCurrentYear is
     * read when a date is confirmed.
     */
    private int mYear, mMonth, mDay, mCurrentYear;
    private Button mSignup;
    /**
     * On submit mFName ends up holding only the first word of the full name, with the remaining
     * words in mLName; databaseDob holds the yyyy-MM-dd form sent to the server and is set
     * together with the displayed date.
     */
    private String mFName, mPasswordData, mEmailData, mDob, databaseDob, mUserOtp,
            mPartner_signup;
    /**
     * Sent as the category argument of both partner API calls and saved under "partnercatgory"
     * after a successful sign-up.
     */
    private String category = "11";
    /**
     * Filled from preferences first, with intent extras as the fallback; partner_id is an argument
     * of both partner API calls.
     */
    String partner_id, partner_mobile;
    private ProgressDialog mProgress2;
    private SpinAdapter spinnerAdapter;
    Spinner mSignup_spinner;
    /**
     * Base address for the Retrofit client in getpartnerpreferenceApi; mSignupApiCall builds the
     * same value in a local variable.
     */
    String url = CHTTPAddress.SERVICES_URL + "/";
    /**
     * Prefix joined to the relative biz_app_url in getpartnerpreferenceApi to form the full
     * address stored under "url".
     */
    private String serverUrl = CHTTPAddress.S3BUCKET_URL;
    String mInternet, mNoPassword, mNoCurPass, mNoMobNo, mValidMobNo, mNoFName, mValidFName,
            mFNameLimit, mNoEmailID1, mEmailIdLimit, mCurPassLimit;
    Matcher matcher;

    ArrayList<String> strCities = new ArrayList<>();
    private RequestQueue mQueue ;
    /**
     * mGender holds the literal "null" until selectMale or selectFemale stores "M" or "F"; the
     * submit handler compares it by reference with that same literal, which matches because
     * identical string literals share one instance. getIMEI_Number_Holder comes from the intent
     * extras and is the identifier forwarded to later screens and to GetPasswordStatus.
     */
    private String mGender = "null", getIMEI_Number_Holder, driver_seq_id;
    /**
     * Filled by askForPermission or onRequestPermissionsResult with either the Android ID or the
     * phone's IMEI, depending on the OS version.
     */
    private String IMEI_Number_Holder;
    /**
     * Stays 0 until the spinner reports a selection; the "Select a City" row also maps to 0, so
     * the submit check biz_city_id < 1 rejects both cases.
     */
    private int biz_city_id = 0;
    public CValidation validate = new CValidation();
    private String mLName = "";
    private int emailValid = 0;
    /**
     * Set to true once the sign-up call returns the success code "10001".
     */
    private Boolean signUpDone = false;
    /**
     * partner_seq_id comes from the sign-up response and is read by getpartnerpreferenceApi and
     * GetPasswordStatus; partnerGetPasswordStatusUrl is built in onCreate.
     */
    private String partner_seq_id,partnerGetPasswordStatusUrl;
    /**
     * Character class matching anything other than letters, whitespace and '.', so '+' is
     * matched too.
     */
    String pattern = "[^a-zA-Z\\s.]";
    private PartnerDatum.CitiesDatum citieslist;
    /**
     * isDateDailogOpen is toggled by taps on the date row and cleared whenever the date dialog is
     * dismissed or a date is confirmed.
     */
    boolean isSpinnerOpen = false, isDateDailogOpen = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels every Volley request tagged with this activity, which includes the
        // GetPasswordStatus request, then stops the queue's dispatchers so cancelled requests
        // deliver no callbacks to the destroyed screen.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        try {
            // Each device lookup below sits in its own try block, so a failure is only logged and
            // the screen still opens with that field left as it was.
            mAndroidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Push token read from the local SQL store; GetPasswordStatus sends it as device_id.
            mDeviceId = new FcmTokenSQLController(SignUpActivity.this).getTokenData();
            Log.d("GetPasswordStatus", "mDeviceId: " + mDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A second read is made when the first returned null or an empty string, or threw before
        // assigning.
        if (mDeviceId == null || mDeviceId.equals(""))
            mDeviceId = new FcmTokenSQLController(SignUpActivity.this).getTokenData();

        try {
            // Version name reported as app_version by GetPasswordStatus.
            mVersionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Requests phone-state access with PERMISSIONS_REQUEST_READ_PHONE_STATE as the request
            // code; when access is already granted, askForPermission fills IMEI_Number_Holder at once.
            askForPermission(Manifest.permission.READ_PHONE_STATE, PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Getting os version
        try {
            // Builds a readable device name from maker and model with only the first letter
            // capitalised, e.g. "maker M1" becomes "Maker M1".
            Device_Details = Build.MANUFACTURER + " " + Build.MODEL;
            Device_Details = Device_Details.substring(0, 1).toUpperCase() + Device_Details.substring(1);
            OS_Details = new StringBuilder();
            int myInt;
            // first field is name of the code, and its int value given when using getInt()
            for (Field field : Build.VERSION_CODES.class.getFields()) {
                String nameVar = field.getName();
                try {
                    // getInt ignores its argument for static fields, so any object works; a field
                    // that cannot be read gets -1 and never matches the SDK level.
                    myInt = field.getInt(new Object());
                } catch (Exception e) {
                    myInt = -1;
                    e.printStackTrace();
                }
                // Records the name of the VERSION_CODES constant equal to the running SDK level
                // followed by the release string, e.g. SDK 29 matches Q and gives "Q(10)".
                if (myInt == Build.VERSION.SDK_INT) {
                    OS_Details.append(nameVar);
                    OS_Details.append("(" + Build.VERSION.RELEASE + ")");

                    // Parses the release string as a whole number, e.g. "10" gives 10; a release
                    // such as "8.1.0" throws, the outer catch ends the scan, OS_Version keeps its
                    // earlier value and OS_Details keeps what was already appended.
                    OS_Version = Integer.parseInt(Build.VERSION.RELEASE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One Volley queue per activity, used by GetPasswordStatus and stopped in onDestroy.
        mQueue = Volley.newRequestQueue(this);

        Bundle extras = getIntent().getExtras();
        // Read partner details from preferences first; intent extras are the fallback
        try {
            partner_id = RAPreferenceManager.getString("partner_id", getApplicationContext());
            partner_mobile = RAPreferenceManager.getString("mobile", getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }

        // Without extras only preferences supply partner_id and partner_mobile, and mUserOtp,
        // mPartner_signup and getIMEI_Number_Holder stay null.
        if (extras != null) {
            // An extra replaces a stored value only when that value is null, empty or the text
            // "null".
            if((partner_mobile == null  || partner_mobile.equals("")    ||  partner_mobile.equals("null") )) {
                partner_mobile = extras.getString("partner_mobile");
            }
            if((partner_id == null  || partner_id.equals("")    ||  partner_id.equals("null") )) {
                partner_id = extras.getString("mPartnerId");
            }
            mUserOtp = extras.getString("mUserOtp");
            mPartner_signup = extras.getString("mPartner_signup");
            getIMEI_Number_Holder = extras.getString("IMEI_Number_Holder");
        }

        try {
            // Endpoint for GetPasswordStatus, built from the services base address.
            partnerGetPasswordStatusUrl = CHTTPAddress.SERVICES_URL+"/partner/getpasswordstatus";

        }catch (Exception e){
            e.printStackTrace();
        }


        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("BUNDLE");
        // The launching intent must carry a "BUNDLE" bundle holding a serializable "cities" list;
        // without it this line throws and the screen fails to open.
        ArrayList<PartnerDatum.CitiesDatum> cities = (ArrayList<PartnerDatum.CitiesDatum>) bundle.getSerializable("cities");

        try {
            // Sorting by city name and inserting the "Select a City" row with id "0" happen only
            // on API 24 and above, where Comparator.comparing exists. Example: cities Beta(5),
            // Alpha(3) become Select a City(0), Alpha(3), Beta(5). On older versions no
            // placeholder is added, so the first real city is preselected and the city check
            // passes without a choice.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(cities, Comparator.comparing(PartnerDatum.CitiesDatum::getCity_name));
                cities.add(0, new PartnerDatum.CitiesDatum("0", "Select a City"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("datacprns", String.valueOf(cities));

        // Resource to string
        mInternet = getString(R.string.internet);
        mNoPassword = getString(R.string.noPassword);
        mEmailIdLimit = "Please Enter Valid Email Address";
        mNoCurPass = getString(R.string.noCurPass);
        mCurPassLimit = getString(R.string.curPassLimit);
        mNoMobNo = getString(R.string.noMobileNo);
        mValidMobNo = getString(R.string.validMobileNo);
        getString(R.string.noGender);
        mNoFName = "Please provide Full Name.";
        mFNameLimit = "Please provide 'Full Name between 2 and 48 characters.";
        mValidFName = "Please provide valid Full Name.";
        mNoEmailID1 = getString(R.string.mNoeml);

        mSignup_spinner = (Spinner) findViewById(R.id.signup_spinner);
        mFullName = (EditText) findViewById(R.id.perinfo_fullname);
        mRegister_phone = (TextView) findViewById(R.id.register_phone);
        mRegister_email =  findViewById(R.id.register_email);
        mPassword = findViewById(R.id.register_pw);
        mSignup = (Button) findViewById(R.id.signup_btn);
        mMaleLinearLayt = (LinearLayout) findViewById(R.id.maleLinearlyt);
        mFemalelinearlyt = (LinearLayout) findViewById(R.id.femalelinearlyt);
        femaleImg = (ImageView) findViewById(R.id.femaleImg);
        maleImg = (ImageView) findViewById(R.id.maleImg);
        femaleTextView = (TextView) findViewById(R.id.femaleTextView);
        maleTextView = (TextView) findViewById(R.id.maleTextView);
        mLayout6 = (RelativeLayout) findViewById(R.id.mLayout6);
        mTxtDob = (TextView) findViewById(R.id.perinfo_dob);

        // The +91 prefix is added for display only; the bare number is what gets forwarded to the
        // next screen.
        if (partner_mobile != null && !partner_mobile.equals("")) {
            String Mobile = "+91" + partner_mobile;
            mRegister_phone.setText(Mobile);
        }

        spinnerAdapter = new SpinAdapter(this, cities);
        mSignup_spinner.setAdapter(spinnerAdapter);
        mSignup_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch release the spinner is clicked programmatically only when isSpinnerOpen
                // is true; returning false lets the spinner handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isSpinnerOpen == true) {
                        mSignup_spinner.performClick();
                    }
                }
                return false;
            }
        });
        mSignup_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {

                 // Also fires for the initial selection, so the placeholder row sets 0; city ids
                 // must be numeric strings or parseInt throws here.
                 biz_city_id = Integer.parseInt(cities.get(position).getCity_id());
                Log.d("mSignupApiCall", "biz_city_id"+biz_city_id );
                }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }});

        mLayout6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A tap while the flag is set only clears it and opens nothing; a normal close
                // already resets the flag through CustomDialog.dismiss, so the next tap opens the
                // dialog.
                if(isDateDailogOpen){
                    isDateDailogOpen = false;
                }else {
                    isDateDailogOpen = true;
                    ShowDateDailog();
                }
            }

        });

        mSignup.setBackgroundResource(R.drawable.customgreenbutton);
        mSignup.setAlpha(1);

        mSignup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                mFName = mFullName.getText().toString().trim();
                mEmailData = mRegister_email.getText().toString().trim();
                mPasswordData = mPassword.getText().toString().trim();

                mDob = mTxtDob.getText().toString().trim();

                Log.d("mFName","mFName"+mFName);

                int luhuhim = mEmailData.indexOf("@");
                Log.d("email-data","297" + emailValid);
                try {
                    // mLName is reset on each tap so a repeated submit does not append to the
                    // previous last name. Runs of spaces collapse to one and the name splits on
                    // spaces, e.g. "Ann  Marie Lee" gives mFName "Ann" and mLName "Marie Lee"; a
                    // single word leaves mLName empty.
                    mLName = "";
                    if (mFName.contains(" ")) {
                        mFName=mFName.trim().replaceAll(" +", " ");
                        String[] namesplit = mFName.split(" ");
                        mFName = namesplit[0];
                        for (int i = 1; i <= namesplit.length - 1; i++) {
                            mLName = mLName + " " + namesplit[i];
                        }
                        mLName = mLName.trim();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // The pattern runs on the whole trimmed field text, not on the split first
                    // name, so a disallowed character anywhere in the name fails the second check.
                    Pattern p = Pattern.compile(pattern);
                    matcher = p.matcher(mFullName.getText().toString().trim());
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Checks run in order and only the first failing one shows its message: empty
                // name, disallowed character, length outside 2 to 48 counted on the trimmed text
                // with its inner spaces, a first name of one to nine dots or containing a digit,
                // no gender, no birth date, no city. Only when all pass is the sign-up call made.
                if (mFName.length() == 0) {
                    mFullName.setError(mNoFName);
                    mFullName.requestFocus();
                    try {
                        showToastErrorMessage("Choose Full Name.",0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if(matcher.find()){
                    Log.d("mFName","358: " +mFName.length());
                    try {
                        showToastErrorMessage("Choose Correct Name.",0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (mFullName.getText().toString().trim().length() < 2) {
                    mFullName.setError(mFNameLimit);
                    mFullName.requestFocus();
                    try {
                        showToastErrorMessage("Choose Full Name.",0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (mFullName.getText().toString().trim().length() > 48) {
                    mFullName.setError(mFNameLimit);
                    mFullName.requestFocus();
                    try {
                        showToastErrorMessage("Choose Full Name.",0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if (mFName.equals(".") || mFName.equals("..") || mFName.equals("...") || mFName.equals("....") || mFName.equals(".....") || mFName.equals("......") || mFName.equals(".......") || mFName.equals("........") || mFName.equals(".........")
                        || mFName.contains("0") || mFName.contains("1") || mFName.contains("2") || mFName.contains("3") || mFName.contains("4") || mFName.contains("5") || mFName.contains("6") || mFName.contains("7") || mFName.contains("8") || mFName.contains("9")) {
                    mFullName.requestFocus();
                    mFullName.setError(mValidFName);
                    try {
                        showToastErrorMessage("Choose Full Name.",0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                 else if (mGender == "null"){
                    try {
                        showToastErrorMessage("Please select Gender.",0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else if(mDob.length()<1){
                   showToastErrorMessage("Please Enter DOB.",0);
                }
                else if (biz_city_id < 1){
                    try {
                        showToastErrorMessage("Choose City.",0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // mSignupApiCall reads mFName, mLName, mGender, databaseDob and biz_city_id
                    // exactly as the steps above left them.
                    mSignupApiCall();
                }

            }

        });

        // Tapping a gender box selects it; repeated taps just reapply the same style and value.
        mMaleLinearLayt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectMale();

            }

        });

        mFemalelinearlyt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectFemale();

            }

        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only OS_Version decides here: above 9 the Android ID is used, otherwise the
                    // IMEI.
                    if (OS_Version > 9) {
                        IMEI_Number_Holder = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        IMEI_Number_Holder = getDeviceImei();
                    }
                }
            }
        }
    }

    private void askForPermission(String permission, Integer requestCode) {

        // Both branches make the same request; the answer arrives in onRequestPermissionsResult
        // with the given request code.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                //This is called if user has denied the permission before
                //In this case I am just asking the permission again
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                //And finally ask for the permission
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else {
            // Either the parsed release above 9 or an SDK level of 29 or later selects the Android
            // ID; the SDK check matters because onCreate calls this before it computes OS_Version.
            if (OS_Version > 9 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                IMEI_Number_Holder = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                Log.d("getDeviceImei", IMEI_Number_Holder);
            } else {
                IMEI_Number_Holder = getDeviceImei();
            }
        }
    }

    private String getDeviceImei() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // From API 26 the IMEI comes from getImei, and the literal "imei" is returned when
        // phone-state access is missing; older versions use getDeviceId.
        if (Build.VERSION.SDK_INT >= 26) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return "imei";
            }
            return tm.getImei();
        }
        return tm.getDeviceId();
    }

    static final Integer PHONESTATS = 1;

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // ARE WE CONNECTED TO THE NET
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }


    private void ShowDateDailog() {


        // CustomDialog is used so that every way of closing the dialog clears isDateDailogOpen.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customtimedate_dialog);


        final DatePicker mDatePicker;

        mDatePicker = (DatePicker) dialog.findViewById(R.id.datePicker1);
        // Moves the picker 20 years back from the date it starts on, so it opens near an adult's
        // birth year; no change listener is attached.
        mDatePicker.init(mDatePicker.getYear()-20,mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), null);


        TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        // The shared dialog layout also holds a time picker, hidden because only a date is needed.
        timePicker.setVisibility(View.GONE);

        TextView yesButton = (TextView) dialog.findViewById(R.id.dialogButtonYes);
        TextView noButton = (TextView) dialog.findViewById(R.id.dialogButtonNo);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                mDay = mDatePicker.getDayOfMonth();
                // DatePicker months are 0-based, so 1 is added to store them 1-based.
                mMonth = mDatePicker.getMonth()+1;
                mYear = mDatePicker.getYear();
                final Calendar c = Calendar.getInstance();
                mCurrentYear = c.get(Calendar.YEAR);
                // The flag is cleared here even when the age check fails and the dialog stays
                // open.
                isDateDailogOpen = false;

                Log.d("mSignup", "mYear" + mYear);
                Log.d("mSignup", "mCurrentYear" + mCurrentYear);
                // Under 18 the dialog stays open with a message so another date can be picked;
                // otherwise both date strings are rebuilt and the dialog closes.
                if(getAge(mYear, mMonth, mDay)){
                    Log.d("mYear", "463" + mYear);
                    updateDateDisplay();

                    dialog.dismiss();}
                else{
                    showToastErrorMessage("Age Should not be less than 18",0);
                }

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isDateDailogOpen = false;
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    /**
     * Returns true when the date is at least 18 years before today, a birthday falling today
     * included, and false otherwise or when anything throws. For an exact 18-year difference the
     * month decides, then the day. Example: born on day 15 of month 6, checked on day 15 of month
     * 6 eighteen years later gives true; checked on day 14 it gives false.
     */
    private boolean getAge(int year, int month, int day){
        try {
            Calendar dob = Calendar.getInstance();
            Calendar today = Calendar.getInstance();

            // Calendar months are 0-based, so month - 1 converts the 1-based value back.
            dob.set(year, month - 1, day);

            int todayMonth = today.get(Calendar.MONTH) + 1;
            int dobMonth = dob.get(Calendar.MONTH) + 1;
            int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

            if (age > 18) {
                return true;
            } else if (age == 18) {
                if (dobMonth < todayMonth) {
                    return true;
                } else if (dobMonth == todayMonth) {
                    int todayDay = today.get(Calendar.DAY_OF_MONTH);
                    int dobDay = dob.get(Calendar.DAY_OF_MONTH);
                    return dobDay <= todayDay;

                } else {
                    return false;
                }
            } else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

        /**
         * Writes the picked date as dd-MM-yyyy on screen and as yyyy-MM-dd in databaseDob, padding
         * day and month values up to 9 with a leading zero. Example: day 5, month 11 and year Y
         * give "05-11-Y" shown and "Y-11-05" stored. When the month is 10 or more the shown text
         * ends in a space, which the submit handler trims away.
         */
        private void updateDateDisplay () {
            StringBuilder date;
            if (mDay <= 9) {
                if(mMonth <=9){
                    date = new StringBuilder().append("0" + mDay).append("-").append("0"+mMonth).append("-").append(mYear).append("");
                    databaseDob = new StringBuilder().append(mYear).append("-").append("0"+mMonth).append("-").append("0" + mDay).append("")
                            .toString();
                }
                else {
                    date = new StringBuilder().append("0" + mDay).append("-").append(mMonth).append("-").append(mYear).append(" ");
                    databaseDob = new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append("0" + mDay).append("")
                            .toString();
                }
            }
            else {
                if(mMonth <=9){
                    date = new StringBuilder().append(mDay).append("-").append("0"+mMonth).append("-").append(mYear).append("");
                    databaseDob = new StringBuilder().append(mYear).append("-").append("0"+mMonth).append("-").append(mDay).append("")
                            .toString();
                }
                else {
                    date = new StringBuilder().append(mDay).append("-").append(mMonth).append("-").append(mYear).append(" ");
                    databaseDob = new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay).append("")
                            .toString();
                }
            }

            mTxtDob.setText(date.toString());
            mTxtDob.setTextColor(Color.BLACK);
        }

        /**
         * Stores "F" and highlights the female option while returning the male one to its plain
         * style; selectMale mirrors this, so the two options swap looks.
         */
        private void selectFemale() {
            mGender = "F";

            mFemalelinearlyt.setBackground(ContextCompat.getDrawable(SignUpActivity.this, R.drawable.border_button_onselect));
            mMaleLinearLayt.setBackground(ContextCompat.getDrawable(SignUpActivity.this, R.drawable.border_button));

            femaleImg.setColorFilter(ContextCompat.getColor(SignUpActivity.this, R.color.white));
            maleImg.setColorFilter(ContextCompat.getColor(SignUpActivity.this, R.color.list_divider));

            femaleTextView.setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.white));
            maleTextView.setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.light_grey));
        }

        private void selectMale() {
            mGender = "M";

            mFemalelinearlyt.setBackground(ContextCompat.getDrawable(SignUpActivity.this, R.drawable.border_button));
            mMaleLinearLayt.setBackground(ContextCompat.getDrawable(SignUpActivity.this, R.drawable.border_button_onselect));


            femaleImg.setColorFilter(ContextCompat.getColor(SignUpActivity.this, R.color.list_divider));
            maleImg.setColorFilter(ContextCompat.getColor(SignUpActivity.this, R.color.white));

            femaleTextView.setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.light_grey));
            maleTextView.setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.white));
        }

        /**
         * An inner class so it can reach the activity's flag; dismiss is overridden because the
         * yes and no buttons and cancelling all close the dialog through it.
         */
        public class CustomDialog extends Dialog {

            public CustomDialog(Context context) {
                super(context);
            }

            @Override
            public void dismiss() {
                isDateDailogOpen = false;
                super.dismiss();
            }
        }

        @Override
        public void showToastErrorMessage (String displayMessage,int color){

            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_error_toast, (ViewGroup) findViewById(R.id.toast_layout));
            TextView txtnointernet = (TextView) layout.findViewById(R.id.toast_text_1);
            txtnointernet.setText(displayMessage);

            Toast toast = new Toast(getBaseContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            toast.show();

        }

    /**
     * Sends first and last name, two empty strings, the city id as text, gender, databaseDob,
     * partner_id and category through the Retrofit client; on Android the callbacks run on the
     * main thread, so they can touch views directly.
     */
    private void mSignupApiCall() {

        Log.d("mSignupApiCall", partner_id);
        String url = CHTTPAddress.SERVICES_URL + "/";
        String biz_city_id1 = Integer.toString(biz_city_id);

        Log.d("mSignupApiCall", "biz_city_id: "+biz_city_id);

        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        Call<JsonObject> call = apiInterface.partnerSignUp(mFName,mLName,"","",biz_city_id1,mGender,
                databaseDob,partner_id,category);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A missing body, as with an error status, gets a retry message and nothing is
                // saved.
                if (response.body() == null) {
                    showToastErrorMessage("Please try again.",0);
                    return;
                }
                JsonElement responseData = response.body().get("data");
                // Quotes are stripped from the JSON text, so a code sent as the string "10001" or
                // as the number 10001 both compare equal to "10001".
                String strStatus = response.body().get("code").toString().replace("\"", "");
                String mMessage = response.body().get("message").toString().replace("\"", "");

                Log.d("getDeviceImei", "mSignup Response: " + response.body());
                if (strStatus.equals("10001")) {

                    Log.d("getDeviceImei", "json object" + responseData);
                    signUpDone = true;
                    // Success expects "data" to be an array whose first item is an object holding
                    // the fields read below.
                    JsonObject jsonObject = responseData.getAsJsonArray().get(0).getAsJsonObject();
                    String biz_unqename = "";
                    String biz_app_url = "";
                    String biz_office_url = "";
                    String city_cab_contact = "";
                    try {

                        // A key missing from that object makes toString fail, and the catch then
                        // opens Provider_rideally instead and closes this screen.
                        partner_seq_id = jsonObject.get("partner_seq_id").toString().replace("\"", "");
                        biz_unqename = jsonObject.get("biz_unqename").toString().replace("\"", "");
                        biz_app_url = jsonObject.get("biz_app_url").toString().replace("\"", "");
                        biz_office_url = jsonObject.get("biz_office_url").toString().replace("\"", "");
                        city_cab_contact = jsonObject.get("city_cab_contact").toString().replace("\"", "");


                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent i = new Intent(SignUpActivity.this, Provider_rideally.class);
                        startActivity(i);
                        finish();
                        return;
                    }
                    String biz_contact = mFName;
                    String biz_unqename1 = mLName;

                    // These preference values are written before partner_seq_id is checked, so
                    // they stay stored even when that check fails.
                    RAPreferenceManager.putString("f_name", mFName, SignUpActivity.this);
                    RAPreferenceManager.putString("l_name", mLName, SignUpActivity.this);
                    RAPreferenceManager.putString("partnercatgory", category, SignUpActivity.this);
                    RAPreferenceManager.putString("biz_city_id", String.valueOf(biz_city_id), SignUpActivity.this);
                    RAPreferenceManager.putString("temp_partner_seq_id", partner_seq_id, SignUpActivity.this);
                    RAPreferenceManager.putString("pname", biz_unqename, SignUpActivity.this);
                    RAPreferenceManager.putString("purl", biz_app_url, SignUpActivity.this);
                    RAPreferenceManager.putString("officeurl", biz_office_url, SignUpActivity.this);
                    RAPreferenceManager.putString("default_city_mobile", city_cab_contact, SignUpActivity.this);

                    // A JSON null becomes the text "null" after toString, hence that comparison;
                    // "0" is also treated as no id, and the user stays on the form with a retry
                    // message.
                    if (partner_seq_id == null || partner_seq_id.equals("") || partner_seq_id.equals("null") || partner_seq_id.equals("0")) {
                        showToastErrorMessage("Please try again.",0);
                    } else {
                        // Moves on to the driving-licence screen and finishes this one so going
                        // back does not return to the form.
                        Intent intent = new Intent(SignUpActivity.this, DrivingLicenceOnSingingup.class);
                        intent.putExtra("partner_id", partner_id);
                        intent.putExtra("mPartner_signup", mPartner_signup);
                        intent.putExtra("biz_city_id", String.valueOf(biz_city_id));
                        intent.putExtra("mFullName", mFName);
                        intent.putExtra("partner_mobile",partner_mobile);
                        intent.putExtra("IMEI_Number_Holder", getIMEI_Number_Holder);

                        startActivity(intent);
                        finish();
                    }

                } else {
                    // Any other code shows the server's own message text.
                    showToastErrorMessage(mMessage,0);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called on network failure or when the body cannot be read as JSON.
                showToastErrorMessage("Please try again.",0);
            }
        });

    }

   

        /**
         * Stores serverUrl + biz_app_url under "url", sends it with partner_id and category to the
         * preference endpoint, and on code "10001" opens the driving-licence screen; any other
         * code or a failure shows a short "Error" toast.
         */
        public void getpartnerpreferenceApi (String biz_app_url){
            String strurl = serverUrl + biz_app_url;
            try {
                RAPreferenceManager.putString("url", strurl, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
            Call<JsonObject> call = apiInterface.getpartnerpreference(partner_id, category, strurl);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    String strStatus = response.body().get("code").toString().replace("\"", "");
                    // Unlike the sign-up path, this one also passes the OTP and sequence id to the
                    // next screen.
                    if (strStatus.equals("10001")) {
                        // Only the city id and the temporary sequence id are written to
                        // preferences here, fewer values than the sign-up path stores.
                        RAPreferenceManager.putString("biz_city_id", String.valueOf(biz_city_id), getApplicationContext());
                        RAPreferenceManager.putString("temp_partner_seq_id", partner_seq_id, getApplicationContext());
                        Intent intent = new Intent(SignUpActivity.this, DrivingLicenceOnSingingup.class);
                        intent.putExtra("partner_id", partner_id);
                        intent.putExtra("mUserOtp", mUserOtp);
                        intent.putExtra("mPartner_signup", mPartner_signup);
                        intent.putExtra("biz_city_id", String.valueOf(biz_city_id));
                        intent.putExtra("partner_seq_id", partner_seq_id);
                        intent.putExtra("mFullName", mFName);
                        intent.putExtra("partner_mobile",partner_mobile);
                        intent.putExtra("IMEI_Number_Holder", getIMEI_Number_Holder);
                        startActivity(intent);
                        finish();
                    } else {

                        Toast.makeText(SignUpActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(SignUpActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });


        }

        /**
         * Shows a non-cancelable message dialog whose OK button checks connectivity; offline it
         * calls the inherited alertInternet, online it does nothing more, and the dialog closes
         * either way.
         */
        private void showRedirectDialog(String message,int color){

            try {
                final AlertDialog alertDialog1 = new AlertDialog.Builder(SignUpActivity.this).create();

                // Setting Dialog Message
                alertDialog1.setMessage(message);
                alertDialog1.setCancelable(false);
                alertDialog1.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Buttons exist only once the dialog is showing, so the OK button is
                        // coloured in the show listener; setButton below creates it as the
                        // positive button.
                        alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

                    }
                });

                // On pressing OK button
                alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Check connectivity and warn when offline
                        cd = new ConnectionDetector(getApplicationContext());
                        // A new ConnectionDetector is made on each OK tap and its answer stored in
                        // the inherited flag.
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {

                        } else {
                            alertInternet();
                            return;
                        }
                    }
                });

                // Showing Alert Message
                alertDialog1.show();

            } catch (Error | Exception e) {
                // Errors as well as exceptions are caught and only logged, so failing to build or
                // show the dialog does not end the screen.
                e.printStackTrace();
            }
        }

    /**
     * Posts device details as form fields to the given URL; a reply whose "code" is not "10001"
     * opens showRedirectDialog with the server message, while a network error shows a short toast.
     */
    private void GetPasswordStatus(String url, String otpnumber) {
        StringRequest jsObjVolleyRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonRootObject = new JSONObject(response);

                            Log.d("getDeviceImei", "GetPasswordStatus"+jsonRootObject);
                            // The code must arrive as a JSON string; a number here would fail the
                            // cast, which the JSONException catch does not cover.
                            String Status = (String) jsonRootObject.get("code");
                            String Message = jsonRootObject.getString("message");

                                if(!Status.equals("10001")) {
                                    showRedirectDialog(Message,0);
                                }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("GetPasswordStatus", "JSON" + error);
                Toast.makeText(SignUpActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley calls this while building the body, so the fields are read at send time
                // rather than when the request is created; the map then goes through the inherited
                // checkParams.
                Map<String, String> params = new HashMap<>();
                // The city id is sent as text and partner_seq_id as received from sign-up;
                // device_type and store_device_id are fixed at "1".
                params.put("biz_city_id", String.valueOf(biz_city_id));
                params.put("driver_seq_id", partner_seq_id);
                params.put("device_id", mDeviceId);
                params.put("device_type", "1");
                params.put("device_imei_number", getIMEI_Number_Holder);
                params.put("device_os_version", OS_Details.toString());
                params.put("app_version", mVersionName);
                params.put("device_model", Device_Details);
                params.put("store_device_id", "1");
                Log.d("getDeviceImei", "params: " + (params));
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<>();
                // Form content type, matching the encoded body built from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The timeout comes from CHTTPAddress.RETRY_POLICY; with -1 as the retry limit
        // DefaultRetryPolicy allows no retries, because its attempt check needs the retry count so
        // far, 0, to be at most that limit.
        jsObjVolleyRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy cancel this request through cancelAll(this).
        jsObjVolleyRequest.setTag(this);
        mQueue.add(jsObjVolleyRequest);

    }

}
