/*
 * Collects a partner's permanent address as onboarding step "5/7", with the page progress bar at
 * 60 of 100. The checkbox copies the address passed in from the previous screen's extras into the
 * four fields, or clears them when unchecked. Next requires a trimmed city longer than two
 * characters, then getPartnerPermanentAddress sends partner_id and the fields to the server. On
 * code "10001" it opens uploadAdharCard with the same partner_id and an empty "Redirect_to", then
 * finishes. Every other outcome shows "Some Error".
 */
package com.SelreTro.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.CValidation;
import com.SelreTro.R;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermanentAddress extends AppCompatActivity {
    private EditText mAddress_txt;
    private EditText mPincode_txt;
    private EditText mCity_txt;
    private EditText mState_txt;
    private RelativeLayout mBtn_next;
    private RelativeLayout mBack_btn;

    /**
     * Base URL for the address request; Retrofit base URLs need the trailing slash added here.
     */
    String url = CHTTPAddress.SERVICES_URL+"/";

    private ProgressBar mProgress_page;
    private TextView mProgress_txt;
    private TextView mDigit_txt;
    private String mAddress;
    /**
     * Starts at 0 and gains 60 once in onCreate, so the bar shows 60.
     */
    private int pageProgress=0;
    private String mPincode;
    private String mCity;
    private String mState;
    private TextView mBtnTxt;
    private String partner_id;
    private CheckBox mcheckbox;
    private String mStreet;
    private String val_pincode;

    public CValidation validate = new CValidation();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permanent_address);
        mAddress_txt=(EditText)findViewById(R.id.address_txt);
        mPincode_txt=(EditText)findViewById(R.id.pincode_txt);
        mCity_txt=(EditText)findViewById(R.id.city_txt);
        mState_txt=(EditText)findViewById(R.id.state_txt);
        mBtn_next=(RelativeLayout)findViewById(R.id.btn_next);
        mcheckbox=(CheckBox)findViewById(R.id.check_addr);
        mBack_btn=(RelativeLayout)findViewById(R.id.back_btn);
        mBtnTxt=(TextView) findViewById(R.id.txt1);
        mProgress_page = (ProgressBar) findViewById(R.id.progress_page);
        mProgress_txt=(TextView)findViewById(R.id.progress_txt);
        mDigit_txt=(TextView)findViewById(R.id.digit_txt);
        mProgress_txt.setText("Permanent Address");
        mDigit_txt.setText("5/7");
        pageProgress = pageProgress + 60;
        mProgress_page.setProgress(pageProgress);
        mProgress_page.setMax(100);
        Bundle bundle = getIntent().getExtras(); // bundle passed from previous activity
        if (bundle != null) {
             // These values are the earlier address used by the checkbox. If there are no extras
             // they stay null, and checking the box leaves the fields empty.
             partner_id = bundle.getString("partner_id");

            mAddress = bundle.getString("mAddress");
            mPincode = bundle.getString("mPincode");
            mCity = bundle.getString("mCity");
            mState = bundle.getString("mState");

        }

        mBack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The button is recolored only when focus is gained; losing focus does not change it back.
        mCity_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Highlights the next button when the city field gains focus.
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                    mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

        mcheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mcheckbox.isChecked()){
                    mAddress_txt.setText(mAddress);
                    mPincode_txt.setText(mPincode);
                    mCity_txt.setText(mCity);
                    mState_txt.setText(mState);
                }
                else{
                    mAddress_txt.setText(null);
                    mPincode_txt.setText(null);
                    mCity_txt.setText(null);
                    mState_txt.setText(null);
                }
            }
        });

        mBtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is highlighted on every press, before and whether or not validation
                // passes.
                mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));

                // These locals shadow the fields, so the copied address from the extras is not
                // overwritten by what the user typed.
                String mAddress = mAddress_txt.getText().toString().trim();

                String mPincode = mPincode_txt.getText().toString().trim();
                String mCity = mCity_txt.getText().toString().trim();
                String mState = mState_txt.getText().toString().trim();

                 val_pincode = validate.pinLength(mPincode);

                    // Only a city of three or more characters proceeds: "Goa" is sent, "NY" sets
                    // the error. Address, pincode and state are sent with no further check here.
                    if (mCity.length() < 1 && mCity.length() < 2) {
                        mCity_txt.setFocusable(true);
                        mCity_txt.setError("Please Enter Valid City");
                        mCity_txt.requestFocus();
                    }
                    else if (mCity.length() > 2) {
                        getPartnerPermanentAddress(mAddress, mPincode, mCity, mState);
                    } else {
                        mCity_txt.setFocusable(true);
                        mCity_txt.setError("Please Enter Valid City");
                        mCity_txt.requestFocus();
                    }

            }
        });
    }

    private void getPartnerPermanentAddress(String mAddress, String mPincode,String mCity,String mState) {

        Log.d("DrivingLicence", partner_id);

        APIInterface apiService = APIClient.getClient(url).create(APIInterface.class);
        Call<JsonObject> call2 = apiService.getpermanentaddress(partner_id, mAddress, mCity, mState, mPincode);
        call2.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit gives a null body for non-2xx responses; that case is reported before
                // reading "code".
                Log.d("partner_id", "response" + response.body());
                if (response.body() == null) {
                    Toast.makeText(PermanentAddress.this, "Some Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The quotes are stripped from the JSON string; "10001" is the only code treated
                // as success.
                String message = response.body().get("code").toString().replace("\"", "");
                if (message.equals("10001")) {
                    Intent myIntent = new Intent(PermanentAddress.this, uploadAdharCard.class);
                    myIntent.putExtra("partner_id",partner_id);
                    myIntent.putExtra("Redirect_to","");
                    startActivity(myIntent);
                    // finish() removes this screen, so back from the next step does not return
                    // here.
                    finish();
                } else {
                    Toast.makeText(PermanentAddress.this, "Some Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PermanentAddress.this, "Some Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inflates custom_error_toast, puts the message in toast_text_1 and shows the toast pinned to
     * the top, stretched across the width.
     */
    public void showToastErrorMessage(String mMessage, int duration) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast, (ViewGroup) findViewById(R.id.toast_layout));
        TextView text = (TextView) layout.findViewById(R.id.toast_text_1);
        text.setText(mMessage);
        Toast toast = new Toast(getBaseContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }
}
