/*
 * Collects address, pincode, city and state, but checks only the city before posting them to
 * getPartnerLocalAddress with the partner_id received from the launching intent. On reply code
 * "10001" it opens PermanentAddress with partner_id and the four values as extras, then finishes.
 * Any other reply, or a network failure, shows a toast and leaves the form as it was filled.
 * APIClient runs Retrofit callbacks on the main thread, so both callbacks touch views and start
 * activities directly.
 */
package com.SelreTro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Step 4 of 7 of partner onboarding, between the licence photos and PermanentAddress: the current
 * address. It is sent with the partner's stored Aadhaar number, and handed on to PermanentAddress,
 * whose checkbox copies it.
 */
public class DriverAddress extends AppCompatActivity {
    private EditText mAddress_txt, mPincode_txt, mCity_txt, mState_txt;
    /**
     * Stays null when the screen starts without extras or without a partner_id extra.
     */
    private String partner_id;

    /**
     * The trailing slash is needed because Retrofit rejects base URLs that do not end in "/".
     * APIClient also caches one client per exact URL string.
     */
    String url = CHTTPAddress.SERVICES_URL + "/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_address);
        mAddress_txt = findViewById(R.id.address_txt);
        mPincode_txt = findViewById(R.id.pincode_txt);
        mCity_txt = findViewById(R.id.city_txt);
        mState_txt = findViewById(R.id.state_txt);
        ((TextView) findViewById(R.id.progress_txt)).setText("Current Address");
        ((TextView) findViewById(R.id.digit_txt)).setText("4/7");
        ((ProgressBar) findViewById(R.id.progress_page)).setProgress(45);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            partner_id = bundle.getString("partner_id");
        }

        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            String mCity = mCity_txt.getText().toString().trim();
            // Only the trimmed city is validated: "Goa" passes with 3 characters, while "Ab" is
            // rejected. Address, pincode and state may be empty.
            if (mCity.length() < 3) {
                mCity_txt.setError("Please Enter Valid City");
                mCity_txt.requestFocus();
            } else {
                getPartnerLocalAddress(mAddress_txt.getText().toString().trim(), mPincode_txt.getText().toString().trim(),
                        mCity, mState_txt.getText().toString().trim());
            }
        });
    }

    private void getPartnerLocalAddress(String mAddress, String mPincode, String mCity, String mState) {
        APIInterface apiService = APIClient.getClient(url).create(APIInterface.class);
        // The Aadhaar number comes from preferences and reads "" if it was never saved. The
        // argument order here must match the parameter order of
        // APIInterface.getPartnerLocalAddress.
        Call<JsonObject> call = apiService.getPartnerLocalAddress(partner_id, mAddress, mCity,
                RAPreferenceManager.getString("default_aadhar_number", this), mState, mPincode);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only code "10001" counts as success; a null body, which Retrofit gives for
                // non-2xx replies, takes the error branch.
                if (response.body() != null && response.body().get("code").getAsString().equals("10001")) {
                    Intent intent = new Intent(DriverAddress.this, PermanentAddress.class);
                    intent.putExtra("partner_id", partner_id);
                    intent.putExtra("mAddress", mAddress);
                    intent.putExtra("mPincode", mPincode);
                    intent.putExtra("mCity", mCity);
                    intent.putExtra("mState", mState);
                    startActivity(intent);
                    // Finishing removes this step from the back stack, so pressing back from
                    // PermanentAddress does not return here.
                    finish();
                } else {
                    Toast.makeText(DriverAddress.this, "Some Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(DriverAddress.this, "Some Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
