package com.SelreTro.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retroModel.DataArryResponseModel;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCommPartner extends MethodUtility {

    /**
     * Retrofit base URL for the add, lookup and attachment calls; it keeps the trailing "/"
     * because Retrofit requires a base URL to end with one.
     */
    private String url = CHTTPAddress.SERVICES_URL + "/";
    /**
     * Rebuilt on every submit from the whole trimmed name text, not only the first word, and read
     * later in the same click by matcher.find().
     */
    Matcher matcher;
    /**
     * Reset to true at the start of each submit and cleared by any failed bank or UPI length
     * check; it gates only the final request, not the name and mobile checks, which stop
     * submission through their own else-chain.
     */
    private Boolean checkValidation = true;
    /**
     * The class matches any character other than ASCII letters, whitespace and '.', since '.' is
     * literal inside brackets. One match anywhere makes the name invalid. For example, "Ab-Cd",
     * "Ab+Cd" and "Ab1" are caught but "Ab. Cd" is not.
     */
    String pattern = "[^a-zA-Z\\s.]";
    /**
     * Error texts assigned in onCreate and shown with setError on the name field.
     */
    private String mFNameLimit, mNoFName, mValidFName;
    private ProgressBar mProgressBar;
    private EditText mFullName, mCommMobile, mBankName, mAccountNumber, mCommIfscCode, mBranchAddress, mCommUpiId;
    private String tFullName, tCommMobile, tBankName, tAccountNumber, tCommIfscCode, tBranchAddress, tCommUpiId;
    private Button mSubmit;
    private RadioButton mRadioBtn1, mRadioBtn2;
    /**
     * Set by the radio touch listeners or by the locked-view branch in onCreate, never by check
     * changes; submit refuses to proceed while both are false, and mAddCommissionPartner and
     * setAllData branch on onRadio1.
     */
    private Boolean onRadio1 = false, onRadio2 = false;
    /**
     * Filled from each server record that is read and sent unchanged with the submit; it stays
     * empty if no record was ever loaded.
     */
    private String partner_category = "";
    private static final int MY_REQUEST_CODE = 1;
    /**
     * partner_id starts as the stored "partner_id" but is overwritten by commissionPartnerWillPay
     * and by the radio-1 success path with the record's id; addAttachment always sends this field
     * as its first argument.
     */
    private String partner_id, partner_seq_id, mobile_number, partner_fname;
    private String vehicle_seq_id, vehicle_id, driver_seq_id, biz_city_id;
    /**
     * Id of the partner found by the mobile lookup, sent with a radio-2 submit while isNoCondition
     * is false.
     */
    private String returned_partner = "";
    /**
     * Becomes true when the mobile lookup answers code 10000 and false when it answers 10001, so a
     * radio-2 submit sends either an empty id or returned_partner.
     */
    private Boolean isNoCondition = false;
    /**
     * mLName holds every word after the first word of the typed name; partner_lname holds the
     * server's last name, which reads "null" when the JSON value is null.
     */
    private String mLName = "", partner_lname = "";
    /**
     * True once an "ablr" preference exists; setAllData then fills and locks every field
     * regardless of the radio state.
     */
    private Boolean isABLR = false;
    private String KEY_ABLR_ID, KEY_VEH_REG_NO, KEY_COMM_PARTNER_ID;

    @Override
    protected void onResume() {
        super.onResume();
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comm_partner);
        mCommMobile = (EditText) findViewById(R.id.comm_mobile);
        mFullName = (EditText) findViewById(R.id.fullName);
        mBankName = (EditText) findViewById(R.id.bankName);
        mAccountNumber = (EditText) findViewById(R.id.accountNumber);
        mCommIfscCode = (EditText) findViewById(R.id.commIfscCode);
        mBranchAddress = (EditText) findViewById(R.id.branchAddress);
        mCommUpiId = (EditText) findViewById(R.id.commUpiId);
        mSubmit = (Button) findViewById(R.id.submitCommPartner);
        mRadioBtn1 = (RadioButton) findViewById(R.id.radia_id1);
        mRadioBtn2 = (RadioButton) findViewById(R.id.radia_id2);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        // All preference reads share one try, so if one throws, the fields after it stay null; a
        // null vehicle_id then takes the AddVehicle path below.
        try {
            // urlDriverProfile is inherited, and the getDriverProfile override in this class
            // builds its own URL from "officeurl" without reading this argument.
            urlDriverProfile = RAPreferenceManager.getString("purl", AddCommPartner.this)
                    + "/partner/getpartnerprofile";
            KEY_ABLR_ID = RAPreferenceManager.getString("ablr",getApplicationContext());
            KEY_COMM_PARTNER_ID = RAPreferenceManager.getString("comm_partner_id",getApplicationContext());
            biz_city_id = RAPreferenceManager.getString("biz_city_id", AddCommPartner.this);
            partner_id = RAPreferenceManager.getString("partner_id", AddCommPartner.this);
            driver_seq_id = RAPreferenceManager.getString("partner_seq_id",getApplicationContext());
            vehicle_seq_id = RAPreferenceManager.getString("default_vehicle_seq_id", AddCommPartner.this);
            vehicle_id = RAPreferenceManager.getString("default_vehicle_id", AddCommPartner.this);
            // The seq id starts as the logged-in partner's own, so addAttachment falls back to it
            // when a server record carries no partner_seq_id.
            partner_seq_id = driver_seq_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null value, the literal text "null" and an empty string all count as no vehicle.
        // finish() does not return from onCreate, so the toolbar and listener setup below still
        // runs on the finishing activity.
        if (vehicle_id == null || vehicle_id.equals("null") || vehicle_id.equals("")) {
            try {
                showToastErrorMessage("Vehicle Not Created." , Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(new Intent(AddCommPartner.this, AddVehicle.class));
            this.finish();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Commission Partner");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddCommPartner.this.onBackPressed();
            }
        });
        // "ablr" holds an attachment sequence id stored by getDriverProfile, so a non-empty value
        // means the attachment already exists; the form is then loaded for display and locked.
        if(KEY_ABLR_ID != null && !KEY_ABLR_ID.equals("") && !KEY_ABLR_ID.equals("null")){
            getSupportActionBar().setTitle("My Commission Partner");
            isABLR = true;
            // If the stored commission partner is the logged-in partner, radio 1 is shown and that
            // partner's own record is loaded; otherwise radio 2 is shown and the other partner's
            // record is loaded by its id.
            if (partner_id.equals(KEY_COMM_PARTNER_ID)){
                onRadio1 = true;
                onRadio2 = false;
                mRadioBtn1.setChecked(true);
                mRadioBtn2.setChecked(false);
                commissionPartnerWillPay(partner_id);

            }else{
                onRadio1 = false;
                onRadio2 = true;
                mRadioBtn1.setChecked(false);
                mRadioBtn2.setChecked(true);
                commissionPartnerWillPay(KEY_COMM_PARTNER_ID);
            }
            // Disabled views do not pass touches to their OnTouchListener, so the radio handlers
            // registered below never fire in this read-only state; the submit button is also
            // dimmed.
            mRadioBtn1.setEnabled(false);
            mRadioBtn1.setClickable(false);
            mRadioBtn2.setEnabled(false);
            mRadioBtn2.setClickable(false);
            mSubmit.setEnabled(false);
            mSubmit.setClickable(false);
            mSubmit.setBackgroundResource(R.drawable.buttondisable);
            mSubmit.setAlpha(0.5f);
        }
        mNoFName = "Please provide Full Name.";
        mFNameLimit = "Please provide 'Full Name between 2 and 48 characters.";
        mValidFName = "Please provide valid Full Name.";

        // An OnTouchListener is called for every MotionEvent of a touch (down, any moves, up), so
        // one tap clears the fields and starts a commissionPartnerWillPay request more than once.
        // Returning false lets the RadioButton still process the touch and become checked.
        mRadioBtn1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onRadio1 = true;
                onRadio2 = false;
                mCommMobile.getText().clear();
                mFullName.getText().clear();
                mBankName.getText().clear();
                mAccountNumber.getText().clear();
                mCommIfscCode.getText().clear();
                mBranchAddress.getText().clear();
                mCommUpiId.getText().clear();
                commissionPartnerWillPay(partner_id);
                mBankName.requestFocus();
                return false;
            }
        });
        // Choosing the other-partner option clears and unlocks every field and moves focus to the
        // mobile field, with no network call; the lookup starts later, when the name field gains
        // focus.
        mRadioBtn2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onRadio1 = false;
                onRadio2 = true;
                mCommMobile.setFocusable(true);
                mCommMobile.setFocusableInTouchMode(true);
                mCommMobile.setClickable(true);
                mFullName.setFocusable(true);
                mFullName.setFocusableInTouchMode(true);
                mFullName.setClickable(true);
                mCommMobile.getText().clear();
                mFullName.getText().clear();
                mBankName.getText().clear();
                mBankName.setFocusable(true);
                mBankName.setEnabled(true);
                mBankName.setClickable(true);
                mAccountNumber.getText().clear();
                mAccountNumber.setFocusable(true);
                mAccountNumber.setClickable(true);
                mCommIfscCode.getText().clear();
                mCommIfscCode.setFocusable(true);
                mCommIfscCode.setClickable(true);
                mBranchAddress.getText().clear();
                mBranchAddress.setFocusable(true);
                mBranchAddress.setClickable(true);
                mCommUpiId.getText().clear();
                mCommUpiId.setFocusable(true);
                mCommUpiId.setClickable(true);
                mCommMobile.requestFocus();
                return false;
            }
        });
        // Moving into the name field triggers the mobile lookup; an empty mobile number sends
        // focus back to the mobile field with a toast, so the name field cannot keep focus until a
        // number is typed.
        mFullName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mProgressBar.setVisibility(View.GONE);
                tCommMobile = mCommMobile.getText().toString().trim();
                if (tCommMobile.equals("")) {
                    mCommMobile.setFocusable(true);
                    mCommMobile.requestFocus();
                    try {
                        showToastErrorMessage("Please select Phone Number.", Toast.LENGTH_SHORT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    somePartnerWillPay(tCommMobile);
                }

            }
        });


        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation = true;
                tCommMobile = mCommMobile.getText().toString().trim();
                tFullName = mFullName.getText().toString().trim();
                tBankName = mBankName.getText().toString().trim();
                tAccountNumber = mAccountNumber.getText().toString().trim();
                tCommIfscCode = mCommIfscCode.getText().toString().trim();
                tBranchAddress = mBranchAddress.getText().toString().trim();
                tCommUpiId = mCommUpiId.getText().toString().trim();

                // Splits the typed name into a first word and the rest. Example: "Ab  Cd Ef" has
                // its runs of spaces collapsed and is split into ["Ab","Cd","Ef"], giving
                // tFullName "Ab" and mLName "Cd Ef". Only spaces are split on; a name with no
                // space keeps mLName empty.
                try {
                    mLName = "";
                    if (tFullName.contains(" ")) {
                        tFullName = tFullName.trim().replaceAll(" +", " ");
                        String temp[] = tFullName.split(" ");
                        tFullName = temp[0];
                        for (int i = 1; i <= temp.length - 1; i++) {
                            mLName = mLName + " " + temp[i];
                        }
                        mLName = mLName.trim();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The pattern runs on the full trimmed text, so a bad character in any word of
                    // the name fails the check.
                    Pattern pattern1 = Pattern.compile(pattern);
                    matcher = pattern1.matcher(mFullName.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each of the five bank and UPI fields may be blank or longer than three
                // characters; one to three characters is rejected. Example: "abc" (3) fails and
                // "abcd" (4) passes. All five checks run, so several toasts can queue, and each
                // check only clears checkValidation.
                if (tBankName.isEmpty() || tBankName.length() > 3) {
                } else {
                    try {
                        checkValidation = false;
                        showToastErrorMessage("Choose Correct Bank Name.", Toast.LENGTH_SHORT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (tCommIfscCode.isEmpty() || tCommIfscCode.length() > 3) {
                } else {
                    try {
                        checkValidation = false;
                        showToastErrorMessage("Choose Correct IFSC Code.", Toast.LENGTH_SHORT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (tAccountNumber.isEmpty() || tAccountNumber.length() > 3) {
                } else {
                    try {
                        checkValidation = false;
                        showToastErrorMessage("Choose Correct Account Number.", Toast.LENGTH_SHORT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (tBranchAddress.isEmpty() || tBranchAddress.length() > 3) {
                } else {
                    try {
                        checkValidation = false;
                        showToastErrorMessage("Choose Correct Branch  Address.", Toast.LENGTH_SHORT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (tCommUpiId.isEmpty() || tCommUpiId.length() > 3) {
                } else {
                    try {
                        checkValidation = false;
                        showToastErrorMessage("Choose Correct UPI ID.", Toast.LENGTH_SHORT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The name and mobile checks run in order and only the first failure is reported;
                // neither a failure here nor checkValidation stops the other.
                if (onRadio1 || onRadio2) {
                    if (tFullName.length() == 0) {
                        mFullName.setError(mNoFName);
                        mFullName.requestFocus();
                        try {
                            showToastErrorMessage("Choose Full Name.", Toast.LENGTH_SHORT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (matcher.find()) {
                        try {
                            showToastErrorMessage("Choose Correct Name.", Toast.LENGTH_SHORT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mFullName.getText().toString().trim().length() < 2 || mFullName.getText().toString().trim().length() > 48) {
                        mFullName.setError(mFNameLimit);
                        mFullName.requestFocus();
                        try {
                            showToastErrorMessage("Choose Full Name.", Toast.LENGTH_SHORT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (tFullName.equals(".") || tFullName.equals("..")
                            || tFullName.equals("...") || tFullName.equals("....")
                            || tFullName.equals(".....") || tFullName.equals("......")
                            || tFullName.equals(".......") || tFullName.equals("........")
                            || tFullName.equals(".........") || tFullName.contains("0")
                            || tFullName.contains("1") || tFullName.contains("2")
                            || tFullName.contains("3") || tFullName.contains("4")
                            || tFullName.contains("5") || tFullName.contains("6")
                            || tFullName.contains("7") || tFullName.contains("8")
                            || tFullName.contains("9")) {
                        mFullName.requestFocus();
                        mFullName.setError(mValidFName);
                        try {
                            showToastErrorMessage("Choose Full Name.", Toast.LENGTH_SHORT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (tCommMobile.equals("")) {
                        mCommMobile.setFocusable(true);
                        mCommMobile.requestFocus();
                        try {
                            showToastErrorMessage("Please Fill Mobile Number.", Toast.LENGTH_SHORT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The partner id sent depends on the mode: radio 2 with an unknown number
                        // sends an empty id, radio 2 with a found number sends returned_partner,
                        // and radio 1 sends partner_id, which a loaded record may have replaced.
                        if (checkValidation) {
                            if(onRadio2){
                                if(isNoCondition){
                                    mAddCommissionPartner("",tCommMobile,
                                            tFullName,tBankName,tAccountNumber,tCommIfscCode,tBranchAddress,tCommUpiId
                                            ,partner_category,mLName);
                                }else{
                                    mAddCommissionPartner(returned_partner,tCommMobile,
                                            tFullName,tBankName,tAccountNumber,tCommIfscCode,tBranchAddress,tCommUpiId
                                            ,partner_category,mLName);
                                }
                            }else{
                                mAddCommissionPartner(partner_id,tCommMobile,
                                        tFullName,tBankName,tAccountNumber,tCommIfscCode
                                        ,tBranchAddress,tCommUpiId,partner_category,mLName);
                            }
                        }
                    }
                } else {

                    try {
                        showToastErrorMessage("Tap Yes or No.", Toast.LENGTH_SHORT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(AddCommPartner.this, DriverInfoSetting.class));
    }

    /**
     * Returns the form to a blank, editable state with focus on the mobile field and submit
     * enabled; it runs after a city mismatch. It leaves the radio flags, returned_partner and
     * isNoCondition unchanged.
     */
    private void initilizeIds() {
        mCommMobile.setFocusable(true);
        mCommMobile.setFocusableInTouchMode(true);
        mCommMobile.setClickable(true);
        mFullName.setFocusable(true);
        mFullName.setFocusableInTouchMode(true);
        mFullName.setClickable(true);
        mCommMobile.getText().clear();
        mFullName.getText().clear();
        mBankName.getText().clear();
        mBankName.setFocusable(true);
        mBankName.setEnabled(true);
        mBankName.setClickable(true);
        mAccountNumber.getText().clear();
        mAccountNumber.setFocusable(true);
        mAccountNumber.setClickable(true);
        mCommIfscCode.getText().clear();
        mCommIfscCode.setFocusable(true);
        mCommIfscCode.setClickable(true);
        mBranchAddress.getText().clear();
        mBranchAddress.setFocusable(true);
        mBranchAddress.setClickable(true);
        mCommUpiId.getText().clear();
        mCommUpiId.setFocusable(true);
        mCommUpiId.setClickable(true);
        mCommMobile.requestFocus();
        mSubmit.setEnabled(true);
        mSubmit.setClickable(true);
    }

    /**
     * Submits the partner and, on code 10001, attaches the returned partner to the vehicle, then
     * opens RC_Owner with the returned mobile and display name.
     */
    private void mAddCommissionPartner(String commPartnerId, String commMobile, String fullName, String bankName,
                                       String accountNumber, String ifscCode,
                                       String branchAddress, String upiId, String category, String lastName) {
        mProgressBar.setVisibility(View.VISIBLE);
        APIInterface mApiService = APIClient.getClient(url).create(APIInterface.class);
        // The mobile goes into two argument positions and the first name into two; the arguments
        // are positional, so their order must match APIInterface.addCommissionPartner.
        Call<JsonObject> mCall = mApiService.addCommissionPartner(commPartnerId, commMobile, commMobile, fullName,
                lastName, bankName, accountNumber, fullName, ifscCode, branchAddress, upiId, category, biz_city_id);
        mCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(AddCommPartner.this, "Some Issue", Toast.LENGTH_SHORT).show();
                    return;
                }
                // JsonElement.toString() returns JSON text, so a string value "\"abc\"" becomes
                // abc once the quotes are removed, and a JSON null becomes the text "null"; that
                // is why later code compares values against "null".
                JsonElement mData = response.body().get("data");
                String mCode = response.body().get("code").toString().replace("\"", "");
                String mMessage = response.body().get("message").toString().replace("\"", "");
                // Only code 10001 reads data, and only its first array element is used; any other
                // code just hides the spinner and shows a toast.
                if (mCode.equals("10001")) {
                    JsonArray array = mData.getAsJsonArray();
                    JsonObject object = (JsonObject) array.get(0);
                    // Radio 1 writes the record's ids into the activity fields. Radio 2 keeps them
                    // in locals, so this.partner_id still holds the earlier value that
                    // addAttachment sends as its first argument.
                    if(onRadio1){
                        mobile_number = object.get("partner_mobile").toString().replace("\"", "");
                        partner_fname = object.get("partner_fname").toString().replace("\"", "");
                        partner_lname = object.get("partner_lname").toString().replace("\"", "");
                        // Builds a display name. Example: fname "Ab" with lname "Cd" gives "Ab
                        // Cd"; with a JSON null lname the join gives "Ab null", and the name is
                        // then reset to "Ab".
                        partner_fname = partner_fname + " " + partner_lname;
                        if(partner_lname == null || partner_lname.equalsIgnoreCase("null")){
                            partner_fname = object.get("partner_fname").toString().replace("\"", "");
                        }
                        partner_category = object.get("partner_category").toString().replace("\"", "");
                        partner_id = object.get("partner_id").toString().replace("\"", "");
                        if (object.has("partner_seq_id")) {
                            partner_seq_id = object.get("partner_seq_id").toString().replace("\"", "");
                            driver_seq_id = object.get("partner_seq_id").toString().replace("\"", "");
                            // addAttachment only enqueues its request; RC_Owner is started and
                            // this activity is finished without waiting for its answer or for the
                            // getDriverProfile call that follows it.
                            addAttachment(partner_id, partner_seq_id);
                            mProgressBar.setVisibility(View.GONE);
                            Intent mIntent = new Intent(AddCommPartner.this, RC_Owner.class);
                            mIntent.putExtra("mobile_number", mobile_number);
                            mIntent.putExtra("partner_fname", partner_fname);
                            startActivity(mIntent);
                            finish();
                        }else {
                            // With no seq id in the response, the attachment uses partner_seq_id
                            // as it stands: the preference value or one stored by an earlier
                            // lookup.
                            addAttachment(partner_id, partner_seq_id);
                            mProgressBar.setVisibility(View.GONE);
                            Intent mIntent = new Intent(AddCommPartner.this, RC_Owner.class);
                            mIntent.putExtra("mobile_number", mobile_number);
                            mIntent.putExtra("partner_fname", partner_fname);
                            startActivity(mIntent);
                            finish();
                        }
                    }else {
                        mobile_number = object.get("partner_mobile").toString().replace("\"", "");
                        partner_fname = object.get("partner_fname").toString().replace("\"", "");
                        partner_lname = object.get("partner_lname").toString().replace("\"", "");
                        partner_fname = partner_fname + " " + partner_lname;
                        if(partner_lname == null || partner_lname.equalsIgnoreCase("null")){
                            partner_fname = object.get("partner_fname").toString().replace("\"", "");
                        }
                        partner_category = object.get("partner_category").toString().replace("\"", "");
                        String commPartnerIdResult = object.get("partner_id").toString().replace("\"", "");
                        if (object.has("partner_seq_id")) {
                            String commPartnerSeqId = object.get("partner_seq_id").toString().replace("\"", "");
                            addAttachment(commPartnerIdResult, commPartnerSeqId);
                            mProgressBar.setVisibility(View.GONE);
                            Intent mIntent = new Intent(AddCommPartner.this, RC_Owner.class);
                            mIntent.putExtra("mobile_number", mobile_number);
                            mIntent.putExtra("partner_fname", partner_fname);
                            startActivity(mIntent);
                            finish();
                        }else {
                            // The other partner's id is paired with the activity's partner_seq_id
                            // when the response has no seq id of its own.
                            addAttachment(commPartnerIdResult, partner_seq_id);
                            mProgressBar.setVisibility(View.GONE);
                            Intent mIntent = new Intent(AddCommPartner.this, RC_Owner.class);
                            mIntent.putExtra("mobile_number", mobile_number);
                            mIntent.putExtra("partner_fname", partner_fname);
                            startActivity(mIntent);
                            finish();
                        }
                    }
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(AddCommPartner.this, "Some Issue", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure hides the spinner and shows the same toast as a server-side
                // failure.
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(AddCommPartner.this, "Some Issue", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads an existing partner record by id, with every other field sent empty, and fills the
     * form from it. Unlike the submit, this call hides the spinner rather than showing it.
     */
    private void commissionPartnerWillPay(String commPartnerId) {
        mProgressBar.setVisibility(View.GONE);
        APIInterface mApiService = APIClient.getClient(url).create(APIInterface.class);
        Call<JsonObject> mCall = mApiService.addCommissionPartner(commPartnerId, "",
                "", "",
                "", "", "", "", "", "", "", "", biz_city_id);
        mCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null body, like a network failure below, is ignored without any message.
                if (response.body() == null) {
                    return;
                }
                JsonElement mData = response.body().get("data");
                String mCode = response.body().get("code").toString().replace("\"", "");
                String mMessage = response.body().get("message").toString().replace("\"", "");
                if (mCode.equals("10001")) {
                    JsonArray array = mData.getAsJsonArray();
                    JsonObject object = (JsonObject) array.get(0);
                    mobile_number = object.get("partner_mobile").toString().replace("\"", "");
                    partner_fname = object.get("partner_fname").toString().replace("\"", "");
                    partner_lname = object.get("partner_lname").toString().replace("\"", "");
                    partner_fname = partner_fname + " " + partner_lname;
                    if(partner_lname == null || partner_lname.equalsIgnoreCase("null")){
                        partner_fname = object.get("partner_fname").toString().replace("\"", "");
                    }
                    Log.d("partner_fname",partner_fname);
                    partner_category = object.get("partner_category").toString().replace("\"", "");
                    // A record from another city, compared case-insensitively, shows a dialog and
                    // resets the form; the return comes before partner_id is reassigned, so
                    // partner_id keeps its previous value.
                    if (object.has("biz_city_id")) {
                        String biz_city_id1 = object.get("biz_city_id").toString().
                                replace("\"", "");
                        if (!biz_city_id.equalsIgnoreCase(biz_city_id1)) {
                            showDialogBox("This partner is associated with different city." +
                                    "\n\nPlease provide a new number or existing commission partner of the same city.", 0);
                            initilizeIds();
                            return;
                        }
                    }
                    // partner_id now holds the loaded record's id, so in the locked view with
                    // another commission partner it no longer holds the logged-in partner's id.
                    partner_id = object.get("partner_id").toString().replace("\"", "");
                    if (object.has("partner_seq_id")) {
                        partner_seq_id = object.get("partner_seq_id").toString().replace("\"", "");
                        driver_seq_id = object.get("partner_seq_id").toString().replace("\"", "");
                    }
                    // Any of these that is JSON null arrives as the text "null", which setAllData
                    // treats as having no value.
                    String bhim_upi_id = object.get("bhim_upi_id").toString().replace("\"", "");
                    String bank_name = object.get("bank_name").toString().replace("\"", "");
                    String bank_account_no = object.get("bank_account_no").toString().replace("\"", "");
                    String bank_ifsc_code = object.get("bank_ifsc_code").toString().replace("\"", "");
                    String branch_address = object.get("branch_address").toString().replace("\"", "");
                    setAllData(mobile_number,partner_fname,bhim_upi_id,bank_name,
                            bank_account_no,bank_ifsc_code,branch_address);
                } else {
                    // For any code other than 10001, the server's own message is shown.
                    showToastErrorMessage(mMessage,Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });

    }

    /**
     * Looks up a partner by the typed mobile number, sent in two argument positions, and either
     * fills the form from the found record or, for code 10000, unlocks the fields for manual
     * entry. Other codes change nothing.
     */
    private void somePartnerWillPay(String tCommMobile) {
        APIInterface mApiService = APIClient.getClient(url).create(APIInterface.class);
        Call<JsonObject> mCall = mApiService.addCommissionPartner("", tCommMobile,
                tCommMobile, "",
                "", "", "", "", "", "", "", "", biz_city_id);
        mCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    return;
                }
                JsonElement mData = response.body().get("data");
                String mCode = response.body().get("code").toString().replace("\"", "");
                String mMessage = response.body().get("message").toString().replace("\"", "");
                if (mCode.equals("10001")) {
                    JsonArray array = mData.getAsJsonArray();
                    JsonObject object = (JsonObject) array.get(0);
                    // returned_partner and isNoCondition are set before the city check below, so
                    // after a mismatch reset they still hold the mismatched partner's values.
                    returned_partner = object.get("partner_id").toString().replace("\"", "");
                    isNoCondition = false;
                    mobile_number = object.get("partner_mobile").toString().replace("\"", "");
                    partner_fname = object.get("partner_fname").toString().replace("\"", "");
                    partner_lname = object.get("partner_lname").toString().replace("\"", "");
                    partner_fname = partner_fname + " " + partner_lname;
                    if(partner_lname == null || partner_lname.equalsIgnoreCase("null")){
                        partner_fname = object.get("partner_fname").toString().replace("\"", "");
                    }
                    partner_category = object.get("partner_category").toString().replace("\"", "");
                    String bhim_upi_id = object.get("bhim_upi_id").toString().replace("\"", "");
                    String bank_name = object.get("bank_name").toString().replace("\"", "");
                    String bank_account_no = object.get("bank_account_no").toString().replace("\"", "");
                    String bank_ifsc_code = object.get("bank_ifsc_code").toString().replace("\"", "");
                    String branch_address = object.get("branch_address").toString().replace("\"", "");
                    // On a city mismatch the form is reset, but the method does not return early;
                    // with a matching city, or no city in the record, the form is filled and
                    // locked.
                    if (object.has("biz_city_id")) {
                        String biz_city_id1 = object.get("biz_city_id").toString().
                                replace("\"", "");
                        if (!biz_city_id.equalsIgnoreCase(biz_city_id1)) {
                           showDialogBox("This partner is associated with different city." +
                                   "\n\nPlease provide a new number or existing commission partner of the same city.", 0);
                            initilizeIds();
                        }else {
                            partner_category = object.get("partner_category").toString().replace("\"", "");
                            setAllData(mobile_number,partner_fname,bhim_upi_id,bank_name,
                                    bank_account_no,bank_ifsc_code,branch_address);
                        }
                    }else {
                        partner_category = object.get("partner_category").toString().replace("\"", "");
                        setAllData(mobile_number,partner_fname,bhim_upi_id,bank_name,
                                bank_account_no,bank_ifsc_code,branch_address);
                    }
                } else if (mCode.equals("10000")) {
                    // Unknown number: let the user enter the partner details
                    isNoCondition = true;
                    // The mobile field keeps the typed number, while the name and bank fields are
                    // cleared and made editable, including in touch mode.
                    mFullName.setFocusable(true);
                    mFullName.setFocusableInTouchMode(true);
                    mFullName.setClickable(true);
                    mFullName.getText().clear();
                    mBankName.getText().clear();
                    mBankName.setFocusable(true);
                    mBankName.setFocusableInTouchMode(true);
                    mBankName.setClickable(true);
                    mAccountNumber.getText().clear();
                    mAccountNumber.setFocusable(true);
                    mAccountNumber.setFocusableInTouchMode(true);
                    mAccountNumber.setClickable(true);
                    mCommIfscCode.getText().clear();
                    mCommIfscCode.setFocusable(true);
                    mCommIfscCode.setFocusableInTouchMode(true);
                    mCommIfscCode.setClickable(true);
                    mBranchAddress.getText().clear();
                    mBranchAddress.setFocusable(true);
                    mBranchAddress.setFocusableInTouchMode(true);
                    mBranchAddress.setClickable(true);
                    mCommUpiId.getText().clear();
                    mCommUpiId.setFocusable(true);
                    mCommUpiId.setFocusableInTouchMode(true);
                    mCommUpiId.setClickable(true);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });

    }


    /**
     * The parameters shadow the fields: this.partner_id and the vehicle and driver seq ids come
     * from activity state, while the partner_id and partner_seq_id parameters describe the
     * commission partner. Code 10001 then refreshes the stored profile through getDriverProfile,
     * and other answers are ignored.
     */
    private void addAttachment(String partner_id, String partner_seq_id) {
        APIInterface mApiService = APIClient.getClient(url).create(APIInterface.class);
        Call<JsonObject> mCall = mApiService.addAttachment(this.partner_id, vehicle_id, partner_id, "1",
                vehicle_seq_id, driver_seq_id, partner_seq_id, biz_city_id);
        mCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    return;
                }
                JsonElement mData = response.body().get("data");
                String mCode = response.body().get("code").toString().replace("\"", "");
                String mMessage = response.body().get("message").toString().replace("\"", "");
                if (mCode.equals("10001")) {
                    getDriverProfile(urlDriverProfile);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the popup_message layout with the given text in R.id.text2. The dialog cannot be
     * dismissed by touching outside it, and tapping its frame opens AddVehicle and finishes this
     * screen.
     */
    public void showDialogBoxComm(String text, final int value) {
        try {
            final Dialog dialog = new Dialog(AddCommPartner.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_message);
            dialog.setCanceledOnTouchOutside(false);
            TextView text2 = (TextView) dialog.findViewById(R.id.text);
            TextView text5 = (TextView) dialog.findViewById(R.id.text2);
            TextView textYes = (TextView) dialog.findViewById(R.id.mYes);
            FrameLayout tableLayout = (FrameLayout) dialog.findViewById(R.id.tableLayout2);
            text5.setText(text);
            tableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AddCommPartner.this.startActivity(new Intent(AddCommPartner.this, AddVehicle.class));
                        AddCommPartner.this.finish();
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                // The isShowing check keeps the same Dialog instance from being shown twice.
                if (!dialog.isShowing())
                    dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form in one of two modes. In own-partner mode, which needs radio 1 and no existing
     * attachment, only the mobile and name are filled and locked, and the bank and UPI fields stay
     * editable for the user. Otherwise every field is filled where its value is not "null" and
     * locked either way.
     */
    private void setAllData(String mobile_number, String partner_fname, String bhim_upi_id,
                            String bank_name, String bank_account_no, String bank_ifsc_code,
                            String branch_address) {
        if(!isABLR && onRadio1){
            mCommMobile.setText(mobile_number);
            mCommMobile.setFocusable(false);
            mCommMobile.setFocusableInTouchMode(false);
            mCommMobile.setClickable(false);
            mFullName.setText(partner_fname);
            mFullName.setFocusable(false);
            mFullName.setFocusableInTouchMode(false);
            mFullName.setClickable(false);
            mBankName.setFocusable(true);
            mBankName.setClickable(true);
            mAccountNumber.setFocusable(true);
            mAccountNumber.setClickable(true);
            mCommIfscCode.setFocusable(true);
            mCommIfscCode.setClickable(true);
            mBranchAddress.setFocusable(true);
            mBranchAddress.setClickable(true);
            mCommUpiId.setFocusable(true);
            mCommUpiId.setClickable(true);
        }else {
            // Every field in this branch ends up non-focusable, so fields whose value was "null"
            // stay blank and cannot be edited.
            mCommMobile.setText(mobile_number);
            mCommMobile.setFocusable(false);
            mCommMobile.setFocusableInTouchMode(false);
            mCommMobile.setClickable(false);
            if(partner_fname != null && !partner_fname.equalsIgnoreCase("null")){
                mFullName.setText(partner_fname);
                mFullName.setFocusable(false);
                mFullName.setFocusableInTouchMode(false);
                mFullName.setClickable(false);
            }else{
                mFullName.setFocusable(false);
                mFullName.setFocusableInTouchMode(false);
                mFullName.setClickable(false);
            }
            if (bhim_upi_id != null && !bhim_upi_id.equalsIgnoreCase("null")) {
                mCommUpiId.setText(bhim_upi_id);
                mCommUpiId.setFocusable(false);
                mCommUpiId.setClickable(false);
            }else {
                mCommUpiId.setFocusable(false);
                mCommUpiId.setClickable(false);
            }
            if (bank_name != null && !bank_name.equalsIgnoreCase("null")) {
                mBankName.setText(bank_name);
                mBankName.setFocusable(false);
                mBankName.setClickable(false);
            }else {
                mBankName.setFocusable(false);
                mBankName.setClickable(false);
            }
            if (bank_account_no != null && !bank_account_no.equalsIgnoreCase("null")) {
                mAccountNumber.setText(bank_account_no);
                mAccountNumber.setFocusable(false);
                mAccountNumber.setClickable(false);
            }else {
                mAccountNumber.setFocusable(false);
                mAccountNumber.setClickable(false);
            }
            if (bank_ifsc_code != null && !bank_ifsc_code.equalsIgnoreCase("null")) {
                mCommIfscCode.setText(bank_ifsc_code);
                mCommIfscCode.setFocusable(false);
                mCommIfscCode.setClickable(false);
            }else {
                mCommIfscCode.setFocusable(false);
                mCommIfscCode.setClickable(false);
            }
            if (branch_address != null && !branch_address.equalsIgnoreCase("null")) {
                mBranchAddress.setText(branch_address);
                mBranchAddress.setFocusable(false);
                mBranchAddress.setClickable(false);
            }else {
                mBranchAddress.setFocusable(false);
                mBranchAddress.setClickable(false);
            }
        }
    }

    @Override
    public void getDriverProfile(String driverProfileUrl) {
        String partnerUrl1 = RAPreferenceManager.getString("officeurl", AddCommPartner.this);
        APIClient.getClient(partnerUrl1).create(APIInterface.class).
                getDriverDetail(RAPreferenceManager.getString("partner_id",
                        getApplicationContext())).enqueue(new Callback<DataArryResponseModel>() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    DataArryResponseModel obj = (DataArryResponseModel) response.body();
                    List<DataArryResponseModel.Datum> dataresult = obj.data;
                    if(obj.code != null && obj.code.equals("20000")){
                        Utils.showLogoutDialog(AddCommPartner.this,obj.message);
                    }else {
                        if (dataresult != null && dataresult.size() > 0) {
                            // Each element writes the same two keys, so only the last element's
                            // values remain; for example, with two elements the second one's ids
                            // are kept.
                            for (int i = 0; i < dataresult.size(); i++) {
                                try {
                                    RAPreferenceManager.putString("ablr",
                                            dataresult.get(i).attachmentSeqId,getApplicationContext());
                                    RAPreferenceManager.putString("comm_partner_id",
                                            dataresult.get(i).comm_partner_id, getApplicationContext());
                                } catch (Exception e) {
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
            }
        });
    }
}
