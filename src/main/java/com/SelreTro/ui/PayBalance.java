/*
 * Lets a partner top up a wallet by paying through a UPI app. onCreate reads the current balance
 * from the launching intent and a minimum balance from preferences, and prefills the amount needed
 * to reach that minimum. The button validates the amount, shows the progress bar and calls getQR,
 * which asks the payment service for a reference id and hands it to UPIAppHelper.openUPIApp. Each
 * getQR callback path hides the progress bar again. Back navigation returns to MainActivity with
 * the "dash_post" extra set to "4".
 */
package com.SelreTro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.CValidation;
import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.quickview.UPIAppHelper;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayBalance extends MethodUtility {
    private String url = CHTTPAddress.OFFICE_SURL;
    private ProgressBar mProgressBar;
    private TextView mWalletBalance;
    private EditText mAmount;
    private Button mAddMoney;
    /**
     * Static, so the value is shared by all instances; if reading it fails, it keeps whatever an
     * earlier instance set, or 0.
     */
    private static int nMinReqBal;

    private String mDriverSeqID;
    private String mWalletMainBalance;
    private final String CLASS_NAME = this.getClass().getSimpleName();
    private static final int CAMERA_REQUEST = 1888;
    private final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_CODE_DOC = 1990;
    public CValidation validate = new CValidation();

    public static final int UPI_PAYMENT_REQUEST_CODE = 101;

    private int PICK_IMAGE_REQUEST_CODE = 1982;
    private Boolean hasFrontImage = false;
    private Boolean hasBackImage = false;
    private static final int SELECT_FILE = 1889;
    /**
     * Whole-number form of the balance extra; the int cast drops the fraction toward zero, so
     * "-50.75" becomes -50.
     */
    private int WalletMainBalance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recharge_wallet);

        try {
            Toolbar myToolbar = findViewById(R.id.toolbar_actionbar);
            setSupportActionBar(myToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pay Balance");
            myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            myToolbar.setTitleTextAppearance(this, R.style.centerText);
            // Both URLs are built from the stored "purl" base; UrlUserClick is used by the click
            // logger below.
            UrlNotiCount = RAPreferenceManager.getString("purl", this) + "/partner/getdrivernoticount";
            UrlUserClick = RAPreferenceManager.getString("purl", this) + "/user/logactivity";
            mDriverSeqID = RAPreferenceManager.getString("partner_seq_id", this);
            // Any exception in this block skips the rest of it and clears the toolbar title, so
            // nMinReqBal then keeps its earlier value.
            nMinReqBal = Integer.parseInt(RAPreferenceManager.getString("0", this));
        } catch (Exception e) {
            getSupportActionBar().setTitle("");
            e.printStackTrace();
        }

        try {
            Bundle my_intent = getIntent().getExtras();
            if (my_intent != null) {
                mWalletMainBalance = my_intent.getString("main_balance");
            }
            // With no extras, mWalletMainBalance is null and parseDouble throws; the catch leaves
            // WalletMainBalance at 0, and the prefill is computed against 0.
            WalletMainBalance = (int) Double.parseDouble(mWalletMainBalance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAddMoney = (Button) findViewById(R.id.add_amount);
        mAmount = (EditText) findViewById(R.id.top_up_amount);
        mWalletBalance = (TextView) findViewById(R.id.wallet_balance);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        // Shows the raw extra text, not the truncated int used for the minimum check.
        mWalletBalance.setText(mWalletMainBalance);
        int finalMinBalance = 0;
        if (WalletMainBalance < nMinReqBal) {
            // The prefill tops the balance up to the minimum: with a minimum of 200, a balance of
            // -50 gives 250 and a balance of 50 gives 150.
            int nAmount = nMinReqBal - WalletMainBalance;
            String defAmout = String.valueOf(nAmount);
            finalMinBalance = nAmount;
            Log.d("merchantTranId", "defAmout: " + defAmout);
            mAmount.setText(defAmout);
        }

        int finalMinBalance1 = finalMinBalance; //This is used inside the anonymous listener.
        mAddMoney.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String nAmount = mAmount.getText().toString();
                // The amount must parse as a number above zero. Empty text or "0" goes to the
                // else branch.
                double nValue = 0;
                try {
                    nValue = Double.parseDouble(nAmount);
                } catch (Exception e) {
                }
                if (nAmount != null && !nAmount.isEmpty() && nValue > 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    // Whole numbers get two decimals, so "150" is sent as "150.00"; text that
                    // already has a point, such as "150.5", is sent unchanged.
                    if (!nAmount.contains(".")) {
                        nAmount = nAmount + ".00";
                    }
                    getQR(nAmount);

                    // The click log runs off the UI thread, and any exception it throws is dropped
                    // so it cannot affect the payment flow.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setUserClick(UrlUserClick, "Pay Balance Button Clicked.", mDriverSeqID);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                } else {
                    // The hint appears only when a prefill was computed; otherwise invalid input
                    // just triggers performClick on the field.
                    if (finalMinBalance1 > 0) {
                        Toast.makeText(PayBalance.this, "Top-up amount should be greater than " + finalMinBalance1, Toast.LENGTH_SHORT).show();
                    }
                    mAmount.performClick();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity instead of stacking a
        // new one on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("dash_post", "4");
        startActivity(i);
        finish();
    }

    private void getQR(final String amount) {
        APIInterface apiService = APIClient.getClient(url).create(APIInterface.class);
        // The transaction id is the partner id, "RA" and the current time in milliseconds, for
        // example "P7RA1234"; if the preference read throws, only the timestamp is used.
        String merchantTranId = String.valueOf(System.currentTimeMillis());
        Log.d("merchantTranId", "getQR: " + merchantTranId);
        try {
            merchantTranId = RAPreferenceManager.getString("partner_id", this) + "RA" + merchantTranId;
        } catch (Exception e) {
        }
        Log.d("merchantTranId", "getQR: " + merchantTranId);
        String merchantId = getString(R.string.merchantId);
        // An app environment of "live" (any case) selects merchantIdLive; any other value uses
        // merchantId.
        Call<JsonObject> call2 = apiService.getICICIQR(amount, CHTTPAddress.mAppEnv.equalsIgnoreCase("live") ? getString(R.string.merchantIdLive) : merchantId,
                getString(R.string.terminalId), merchantTranId, getString(R.string.billNumber));
        call2.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JsonElement jsonArray = response.body().get("data");
                    // toString on a JSON string keeps its quotes, so they are stripped before
                    // comparing; only "1001" leads to the payment app.
                    String code = response.body().get("code").toString().replace("\"", "");
                    String message = response.body().get("message").toString().replace("\"", "");

                    if (code.equals("1001")) {
                        // "data" must be an array whose first element is a string holding JSON;
                        // that string is parsed again to read refId. Any other shape throws and
                        // reaches the catch.
                        JsonArray jsonArray1 = jsonArray.getAsJsonArray();
                        JsonPrimitive gson_obj = (JsonPrimitive) jsonArray1.get(0);
                        JsonObject res = JsonParser.parseString(gson_obj.getAsString()).getAsJsonObject();
                        String refId = res.get("refId").getAsString();
                        Log.d("merchantTranId", "onResponse: refId" + refId);

                        String _vpa = getString(R.string.payeeVpa);
                        // The payee VPA follows the same "live" switch as the merchant id.
                        String vpa = CHTTPAddress.mAppEnv.equalsIgnoreCase("live") ? getString(R.string.payeeVpaLive) : _vpa;
                        if (refId != null && !refId.isEmpty()) {
                            UPIAppHelper.openUPIApp(PayBalance.this, vpa, "Rideally", "Wallet top-up", amount, refId, UPI_PAYMENT_REQUEST_CODE);
                        } else {
                            Toast.makeText(PayBalance.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(PayBalance.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                    mProgressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PayBalance.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PayBalance.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

}
