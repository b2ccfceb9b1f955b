/*
 * Shows the payment step after a cab ride ends and lets the driver confirm that the fare was
 * collected. onCreate reads the booking extras and forwards any booking whose mode contains
 * "online" to CabRideCompleteNew. Otherwise it binds the views and posts the booking id to the
 * final-price endpoint. That reply is parsed on a background thread into mTripFinalCostInfoBean,
 * whose first data entry overwrites the cost, due amount and payment mode before the screen is
 * drawn for credit or cash, or forwarded again for any other mode. Confirming payment posts to the
 * mark-received endpoint, clears the stored ongoing booking and returns to MainActivity for the
 * codes it accepts. Every request goes through one Volley queue, is tagged with this activity and
 * is cancelled in onDestroy.
 */
package com.SelreTro.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.Model.TripCostBreakUpInfoBean;
import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * The fields mProgress, cd, isInternetPresent, dialog and the Url* strings are not declared here,
 * so they come from MethodUtility. The listeners below reassign and read them as state shared
 * across the whole screen.
 */
public class CabRideComplete extends MethodUtility {

    /**
     * Booking values start from the intent extras, and the cost, due amount and payment mode can
     * later be overwritten by the final-price reply. IsInvoiceNeeded starts as "1" but becomes
     * null when extras exist without that key, because Bundle.getString returns null for a missing
     * key; checkParams then sends it as an empty string.
     */
    private String mBookingId, mBookingRcrId, mPaymentMode, mBookingType, mFinalCostWithText, IsInvoiceNeeded = "1",mshow_edit;
    private TextView mRideCompleteText1, mRideCompleteText2, mPayModeTxt, mAmountCash, mCollectCash, mRefreshTxt,mCollectCashTxt;
    private Button mMoneyReceived, mRefreshBtn;
    private TextView status_txt, mPaymentTxt, mDueTxt;
    /**
     * Set only from the final-price reply; it is not read anywhere in this class.
     */
    private String mPaid_amount;
    /**
     * Wherever it is non-null, non-empty and not the text "null", the due amount is preferred over
     * the final cost, both for what is shown and for what is sent.
     */
    private String mDue_amount;
    private RelativeLayout partialAmtLayout;
    private RelativeLayout mGenerateQRCodelyt;
    private Button mGenerateQRCode;
    private String CallAfterRide;
    private String mClosingKm,mStopProgressbar,mDriverSeqId;
    private Toolbar mToolbar;
    private SwipeRefreshLayout mTripRefresh;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask orders those two calls. If a
     * later parse fails, the bean from the last successful parse stays in place.
     */
    private TripCostBreakUpInfoBean mTripFinalCostInfoBean;
    /**
     * Every request made here is added to this queue and tagged with the activity, so onDestroy
     * can cancel them all at once.
     */
    private RequestQueue mQueue;
    @Override
    protected void onResume() {
        super.onResume();
        if (CallAfterRide != null && CallAfterRide.equalsIgnoreCase("calling")) {
            {
                RedirectToMain();
            }

        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_cc, menu);
        MenuItem action_call_cc = menu.findItem(R.id.call_cc);
        MenuItem edit = menu.findItem(R.id.edit);
        action_call_cc.setVisible(true);
        if(mshow_edit!=null && mshow_edit.equalsIgnoreCase("edit")) {
            edit.setVisible(false);
        }else{
            edit.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
        // call permission is needed. The catch covers a device with no dialer app.
        if (item.getItemId() == R.id.call_cc) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:08000000000"));
                startActivity(callIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    // Instance state is only saved below API 24.
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.onSaveInstanceState(outState);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_cab_ride_complete);
        try {
            // Each endpoint is the stored "purl" base with a fixed path appended. If reading the
            // preference throws, the exception is only logged and the URL fields keep whatever
            // values they had before.
            UrlTaxiFinalCost = RAPreferenceManager.getString("purl", this)+ "/partner/getfinalprice";
            UrlMarkMoneyReceived = RAPreferenceManager.getString("purl", this) + "/partner/markbookingmmoneyreceived";
            UrlUserClick = RAPreferenceManager.getString("purl", this) + "/user/logactivity";

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The queue is created before the online early return because onDestroy calls cancelAll
        // and stop on it, and onDestroy also runs for an activity that finished inside onCreate.
        mQueue = Volley.newRequestQueue(this);
        //////////////////////////////////////////////////////////INITIALIZE VIEWS/////////////////////////////////////////////////////////////////////////
        mToolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is drawn white through an HTML font tag. The setDisplayHomeAsUpEnabled(false)
        // call after it overrides the earlier true, so no up arrow is left showing.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Receive Money</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //////////////////////////////////////////////////////////INITIALIZE VARIABLES/////////////////////////////////////////////////////////////////////////
            Bundle bookingExtra = getIntent().getExtras();

        // Without extras every booking field stays null, IsInvoiceNeeded keeps "1", and the price
        // request below posts an empty booking_id.
        if (bookingExtra != null) {
            mBookingId = bookingExtra.getString("booking_id");
            mBookingRcrId = bookingExtra.getString("booking_rcr_id");
            mPaymentMode = bookingExtra.getString("payment_mode");
            mBookingType = bookingExtra.getString("booking_type");
            mFinalCostWithText = bookingExtra.getString("booking_cost");
            mDue_amount = bookingExtra.getString("due_amount");
            IsInvoiceNeeded = bookingExtra.getString("is_invoice_needed");
            mshow_edit = bookingExtra.getString("show");
            mDriverSeqId = bookingExtra.getString("Driver_Id");
            mClosingKm = bookingExtra.getString("closingKm");
            mStopProgressbar = bookingExtra.getString("stopprogress");
            // Matches any mode containing "online" in any case. onCreate returns right after
            // finish(), so the price request is not made.
            if (mPaymentMode!=null && mPaymentMode.toLowerCase().contains("online")) {

                Intent options_intent = new Intent(CabRideComplete.this, CabRideCompleteNew.class);
                options_intent.putExtra("booking_rcr_id", mBookingRcrId);
                options_intent.putExtra("booking_id", mBookingId);
                options_intent.putExtra("payment_mode", mPaymentMode);
                options_intent.putExtra("booking_type", mBookingType);
                options_intent.putExtra("booking_cost", mFinalCostWithText);
                options_intent.putExtra("is_invoice_needed", IsInvoiceNeeded);
                options_intent.putExtra("closingKm", mClosingKm);
                options_intent.putExtra("due_amount", mDue_amount);
                startActivity(options_intent);
                finish();
                return;

            }
        }

        mGenerateQRCodelyt = (RelativeLayout) findViewById(R.id.generate_qr_lyt);
        mTripRefresh = (SwipeRefreshLayout) findViewById(R.id.trip_refresh);
        mRideCompleteText1 = (TextView) findViewById(R.id.ridecompetetext1);
        mRideCompleteText2 = (TextView) findViewById(R.id.ridecompetetext2);
        mPayModeTxt = (TextView) findViewById(R.id.pay_mode_txt);
        mAmountCash = (TextView) findViewById(R.id.amount_cash);
        mCollectCash = (TextView) findViewById(R.id.collect_cash);
        mCollectCashTxt = (TextView) findViewById(R.id.collect_cash_txt);
        mRefreshTxt = (TextView) findViewById(R.id.refresh_text_msg);
        mMoneyReceived = (Button) findViewById(R.id.money_received);
        // Until the price reply arrives, the confirm button is shown but disabled and the progress
        // bar spins. onPostExecute re-enables the button for credit or cash.
        mMoneyReceived.setVisibility(View.VISIBLE);
        mMoneyReceived.setEnabled(false);
        mRefreshBtn = (Button) findViewById(R.id.refresh_btn);
        mRefreshBtn.setVisibility(View.GONE);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mProgress.setVisibility(View.VISIBLE);
        status_txt = (TextView) findViewById(R.id.status_txt);
        partialAmtLayout = (RelativeLayout) findViewById(R.id.partialAmtLayout);
        mPaymentTxt = (TextView) findViewById(R.id.payment_txt);
        mDueTxt = (TextView) findViewById(R.id.due_txt);

        mGenerateQRCode = (Button) findViewById(R.id.generate_qr_code);

        mGenerateQRCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The QR screen gets the due amount when there is one. With due "250", the collect
                // label becomes ₹250 and TXN_AMOUNT is "250", plus the booking id. With due "" or
                // "null", TXN_AMOUNT is the final cost and no mBookingId extra is added.
                mProgress.setVisibility(View.VISIBLE);
                Intent activity = new Intent(CabRideComplete.this, ShowQRCode.class);
                if(mDue_amount!=null && !mDue_amount.equalsIgnoreCase("") && !mDue_amount.equalsIgnoreCase("null")){
                    mCollectCash.setText("₹" + mDue_amount);
                    activity.putExtra("TXN_AMOUNT", mDue_amount);
                    activity.putExtra("ORDER_ID", mBookingRcrId);
                    activity.putExtra("mBookingId", mBookingId);
                }
                else{
                    activity.putExtra("TXN_AMOUNT", mFinalCostWithText);
                    activity.putExtra("ORDER_ID", mBookingRcrId);

                }
                startActivity(activity);
            }
        });

        //////////////////////////////////////////////////////////API CALL HERE/////////////////////////////////////////////////////////////////////////
        CabMoneyReceivedBreakUp(UrlTaxiFinalCost);

        // Pull-to-refresh reloads the price. When offline, it stops the spinner at once and opens
        // the no-internet dialog tagged "refresh", whose retry reloads the price.
        mTripRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    mTripRefresh.setRefreshing(false);
                    alertInternet2("refresh");
                } else {
                    mTripRefresh.setRefreshing(true);
                    CabMoneyReceivedBreakUp(UrlTaxiFinalCost);

                }
            }
        });

        //////////////////////////////////////////////////////////CLICK LISTENERS/////////////////////////////////////////////////////////////////////////
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    // The refresh button follows the same path as the swipe, but it uses the
                    // progress bar instead of the swipe spinner.
                    if (!isInternetPresent) {
                        alertInternet2("refresh");
                    } else {
                        mProgress.setVisibility(View.VISIBLE);
                        CabMoneyReceivedBreakUp(UrlTaxiFinalCost);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        mMoneyReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet();
                } else {
                    // The label decides the path, compared after trimming and ignoring case.
                    // Credit sets "Ok", which matches "OK", so it marks the money as received
                    // directly. Cash sets "MONEY RECEIVED", which matches neither label and opens
                    // the confirmation dialog first.
                    if(mMoneyReceived.getText().toString().trim().equalsIgnoreCase("CONFIRM") || mMoneyReceived.getText().toString().trim().equalsIgnoreCase("OK")) {
                        mProgress.setVisibility(View.VISIBLE);
                        Log.d("mcode1", "mcode1");
                        // Disabling stops a second tap from posting again while the request is
                        // pending. Both the success and error listeners in MarkMoneyReceived
                        // enable it again.
                        mMoneyReceived.setEnabled(false);
                        MarkMoneyReceived(UrlMarkMoneyReceived);
                        // The click log runs on its own thread so it does not hold up the UI
                        // thread. Any exception it throws is swallowed and cannot affect marking
                        // the payment.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    setUserClick(UrlUserClick, "Money Received Button Clicked in case of online payment", mDriverSeqId);
                                } catch (Exception e) {

                                }
                            }
                        }).start();

                    }
                    else {
                        PaymentReceivedDialog();
                    }
                }
            }
        });
    }


    private void RedirectToTripInformation() {
        Intent intent1 = new Intent(CabRideComplete.this, PriceInfoPostRide.class);
        intent1.putExtra("booking_rcr_id", mBookingRcrId);
        intent1.putExtra("booking_id", mBookingId);
        intent1.putExtra("Driver_Id", mDriverSeqId);
        intent1.putExtra("payment_mode", mPaymentMode);
        intent1.putExtra("booking_type", mBookingType);
        intent1.putExtra("booking_cost", mFinalCostWithText);
        intent1.putExtra("closingKm", mClosingKm);
        intent1.putExtra("stop_ride", "stop");
        startActivity(intent1);
        finish();
    }


    /**
     * Opens the dashboard with dash_post "1". On API 21 and up, finishAndRemoveTask also drops
     * this task from the recents list; older versions only finish the activity.
     */
    private void RedirectToMain() {
        Intent intent1 = new Intent(CabRideComplete.this, MainActivity.class);
        intent1.putExtra("dash_post", "1");
        startActivity(intent1);
        if (Build.VERSION.SDK_INT >= 21) {
            finishAndRemoveTask();
        }
        else {
            finish();
        }
    }


    /**
     * Builds a title-less dialog with a transparent window and opens it. Touching outside does not
     * cancel it, so the driver must press one of its buttons.
     */
    private void PaymentReceivedDialog() {
        dialog = new Dialog(CabRideComplete.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_action_popup);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mErrorText = (TextView) dialog.findViewById(R.id.text);
        TextView yes = (TextView) dialog.findViewById(R.id.dialogButtonYes);
        final TextView Cancel = (TextView) dialog.findViewById(R.id.dialogButtonNo);
        // The text and buttons depend on the mode. Cash gets OK and CANCEL, credit gets OK only
        // with the second button hidden, and any other mode turns the second button into CALL.
        if ((mPaymentMode != null) && mPaymentMode.equalsIgnoreCase("cash")) {
            mErrorText.setText("for collecting CASH.");
            yes.setText("OK");
            Cancel.setText("CANCEL");
        } else if ((mPaymentMode != null) && mPaymentMode.equalsIgnoreCase("credit")) {
            mErrorText.setText("Your commission for this ride will be assured after confirm payment.");
            yes.setText("OK");
            Cancel.setVisibility(View.GONE);
        } else {
            mErrorText.setText("Your commission for this ride will be assured after confirm payment.");
            yes.setText("OK");
            Cancel.setText("CALL");
            // setBackgroundTintList exists only from API 21, so older devices keep the default
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Cancel.setBackgroundTintList(getResources().getColorStateList(R.color.Orange3));
            }
        }

        // While offline, the dialog stays open and alertInternet is shown. When online, the dialog
        // closes, the progress bar shows and the receipt is posted.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet();
                } else {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mProgress.setVisibility(View.VISIBLE);
                    Log.d("mcode2", "mcode2");
                    MarkMoneyReceived(UrlMarkMoneyReceived);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setUserClick(UrlUserClick, "Money Received Button Clicked in case of cash payment",
                                        mDriverSeqId);
                            } catch (Exception e) {

                            }
                        }
                    }).start();
                }
            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button labelled CALL opens the dialer. Any other label just dismisses. The
                // dismiss that follows runs in both cases, so the dialog always closes after this
                // button.
                if (Cancel.getText().equals("CALL")) {
                    try {

                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:08000000000"));
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Posts booking_id and is_invoice_needed as form fields, plus due_amount when it is non-null.
     * The reply's "code" decides whether the screen leaves for the dashboard.
     */
    public void MarkMoneyReceived(final String urls) {
        Log.d("mPaymentMode", "mcode5");
        Log.d("mPaymentMode", urls);
        final StringRequest mStatusUpdate1 = new StringRequest(Request.Method.POST, urls,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        // The button is enabled again as soon as any reply arrives, before the
                        // reply is parsed.
                        mMoneyReceived.setEnabled(true);
                        String code = "", message = "";
                        Log.d("mCoderes", "mCode" + response);

                        try {
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet();
                            } else {

                                // getString throws when "code" or "message" is missing. The catch
                                // below then skips the rest of this block, so the progress bar
                                // stays visible and nothing else happens.
                                JSONObject mResponse = new JSONObject(response);
                                code = mResponse.getString("code");
                                message = mResponse.getString("message");

                                mProgress.setVisibility(View.GONE);

                                try {
                                    // The "ongoing" preference is cleared for any reply that
                                    // parsed, before its code is checked, so it is cleared
                                    // whatever the code is.
                                    RAPreferenceManager.putString("ongoing", "", getApplicationContext());

                                } catch (Exception e) {
                                }

                                Log.d("mCode", "mCode" + code);
                                // Codes 10001 and 10003 go to the dashboard, code 20000 opens
                                // Utils.showLogoutDialog with the server message, and any other
                                // code only shows that message as a toast.
                                if (code != null && (code.equals("10001") || code.equals("10003"))) {

                                    Intent intent = new Intent(CabRideComplete.this, MainActivity.class);
                                    intent.putExtra("dash_post", "1");
                                    startActivity(intent);
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        finishAndRemoveTask();
                                    }
                                    else {
                                        finish();
                                    }

                                }
                                else  if (code != null && code.equals("20000")) {
                                    Utils.showLogoutDialog(CabRideComplete.this, message);
                                }
                                else {

                                    showToastErrorMessage(message, 0);


                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error, the button is enabled again and a non-cancelable
                // server alert opens. Its OK retries the post, or opens the no-internet dialog
                // tagged "reload" when offline. A slow-connection toast is shown as well.
                mMoneyReceived.setEnabled(true);
                final Dialog dialog2 = new Dialog(CabRideComplete.this);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.alert_server);
                dialog2.setCanceledOnTouchOutside(false);

                TextView mErrorText = (TextView) dialog2.findViewById(R.id.ok);

                mErrorText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet3("reload");
                            }
                            else
                            {
                                mProgress.setVisibility(View.VISIBLE);
                                Log.d("mcode3", "mcode3");
                                MarkMoneyReceived(UrlMarkMoneyReceived);
                            }
                            dialog2.dismiss();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

                dialog2.show();

                Toast.makeText(getApplicationContext(), "Slow Connection, Please try again.", Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("booking_id", mBookingId);
                params.put("is_invoice_needed", IsInvoiceNeeded);
                // due_amount is left out only when it is null. An empty string or the text "null"
                // is posted as it is.
                if(mDue_amount!=null)
                {
                    params.put("due_amount", mDue_amount);
                }
                System.out.println(params);
                Log.d("mCodeparams", "mCode" + params);

                // Passing the map through checkParams turns any null value into an empty string,
                // so every posted field has a string value.
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The timeout comes from CHTTPAddress.RETRY_POLICY. With a retry count of -1, Volley's
        // DefaultRetryPolicy has no attempt left after the first one fails, so a timeout goes
        // straight to the error listener.
        mStatusUpdate1.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));

        // The tag lets cancelAll(this) in onDestroy drop this request if it is still pending.
        mStatusUpdate1.setTag(this);
        mQueue.add(mStatusUpdate1);

    }

    @Override
    public Map<String, String> checkParams(Map<String, String> map) {
        Iterator pairs = map.entrySet().iterator();
        while (pairs.hasNext()) {
            Map.Entry pair = (Map.Entry) pairs.next();
            if (pair.getValue() == null) {
                map.put((String) pair.getKey(), "");
            }
        }
        return map;
    }


    /**
     * A no-internet dialog whose Try Again re-posts the money-received call when it was opened
     * with "reload".
     */
    public void alertInternet3(final String from) {

        try {


            final Dialog dialog2 = new Dialog(CabRideComplete.this);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.alert_internet);
            dialog2.setCanceledOnTouchOutside(false);

            ImageView retry = (ImageView) dialog2.findViewById(R.id.retry_internet);
            TextView nointernet = (TextView) dialog2.findViewById(R.id.nointernetmsg);
            TextView nointernet2 = (TextView) dialog2.findViewById(R.id.nointernetmsg2);

            TextView tryagain = (TextView) dialog2.findViewById(R.id.try_again);

            RelativeLayout internetissue = (RelativeLayout) dialog2.findViewById(R.id.internetissue);


            tryagain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        cd = new ConnectionDetector(CabRideComplete.this);
                        isInternetPresent = cd.isConnectingToInternet();
                        // If the device is still offline, another copy of the same dialog opens
                        // with the same tag. The current one is dismissed after the catch either
                        // way.
                        if (!isInternetPresent) {
                            alertInternet3("reload");
                        } else {
                            if (from != null && from.equalsIgnoreCase("reload")) {
                                mProgress.setVisibility(View.VISIBLE);
                                Log.d("mcode3", "mcode3");
                                MarkMoneyReceived(UrlMarkMoneyReceived);
                            }


                            dialog2.dismiss();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();}
                    dialog2.dismiss();
                }
            });


            dialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The same dialog as alertInternet3, except that its Try Again reloads the final price when it
     * was opened with "refresh".
     */
    public void alertInternet2(final String from) {

        try {


            final Dialog dialog2 = new Dialog(CabRideComplete.this);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.alert_internet);
            dialog2.setCanceledOnTouchOutside(false);

            ImageView retry = (ImageView) dialog2.findViewById(R.id.retry_internet);
            TextView nointernet = (TextView) dialog2.findViewById(R.id.nointernetmsg);
            TextView nointernet2 = (TextView) dialog2.findViewById(R.id.nointernetmsg2);

            TextView tryagain = (TextView) dialog2.findViewById(R.id.try_again);

            RelativeLayout internetissue = (RelativeLayout) dialog2.findViewById(R.id.internetissue);


            tryagain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        cd = new ConnectionDetector(CabRideComplete.this);
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            alertInternet2("refresh");
                        } else {
                            if (from != null && from.equalsIgnoreCase("refresh")) {
                                mProgress.setVisibility(View.VISIBLE);
                                CabMoneyReceivedBreakUp(UrlTaxiFinalCost);
                            }


                            dialog2.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog2.dismiss();
                }
            });


            dialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the progress bar and posts only booking_id. The raw reply goes to getTaxiCostBreakUp
     * on THREAD_POOL_EXECUTOR rather than AsyncTask's serial default, so parsing does not wait
     * behind other queued tasks.
     */
    public void CabMoneyReceivedBreakUp(final String url) {
        mProgress.setVisibility(View.VISIBLE);
        Log.d("JSON", url);
        final StringRequest mTaxiInRide = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            Log.d("CabMoneyReceivedBreakUp", "on response" + response);

                            new getTaxiCostBreakUp().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {


                    // The error path mirrors MarkMoneyReceived. The alert's OK reloads the price
                    // when online, or opens the "refresh" no-internet dialog when offline, and a
                    // toast is shown too.
                    final Dialog dialog2 = new Dialog(CabRideComplete.this);
                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog2.setContentView(R.layout.alert_server);
                    dialog2.setCanceledOnTouchOutside(false);

                    TextView mErrorText = (TextView) dialog2.findViewById(R.id.ok);

                    mErrorText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet2("refresh");
                            }
                            else
                            {
                                mProgress.setVisibility(View.VISIBLE);
                                CabMoneyReceivedBreakUp(UrlTaxiFinalCost);
                            }
                            dialog2.dismiss();
                        }
                    });

                    dialog2.show();

                    Toast.makeText(getApplicationContext(), "Slow Connection, Please try again.", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("booking_id", mBookingId);
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        mTaxiInRide.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));
        mTaxiInRide.setTag(this);
        mQueue.add(mTaxiInRide);
    }


    /**
     * Parses the price reply off the UI thread, then redraws the screen on it. The parsed bean is
     * handed over through the mTripFinalCostInfoBean field, and the returned string is not used
     * for that.
     */
    private class getTaxiCostBreakUp extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first argument is read; CabMoneyReceivedBreakUp passes exactly one response
            // string.
            String result = strings[0];


            JsonParser parser = null;
            ObjectMapper mapper = new ObjectMapper();
            JsonFactory jFactory = new JsonFactory();
            try {

                // With these settings, untyped JSON arrays become Java arrays instead of Lists,
                // and reply fields the bean does not declare are ignored rather than failing the
                // whole read.
                mapper.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                parser = jFactory.createJsonParser(result);
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                //=====================calling POJO Class=======
                mTripFinalCostInfoBean = mapper.readValue(parser, TripCostBreakUpInfoBean.class);

            } catch (Exception ex) {
                ex.printStackTrace();


            } finally {
                // The parser is closed in finally so it is released whether or not readValue
                // threw.
                if (parser != null) {

                    try {
                        parser.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            Log.d("responsee is", result);


            // The reply text comes back unchanged and is not used by onPostExecute, which works
            // only from mTripFinalCostInfoBean.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {


            try {
                // Stops the swipe spinner whether the reload came from a swipe, a button or a
                // dialog.
                mTripRefresh.setRefreshing(false);
            } catch (Exception ex) {

            }
            try {
                // Only the first data entry is read. An empty data list throws, the catch below
                // logs it, and the four fields keep their earlier values, which may be the intent
                // extras.
                if (mTripFinalCostInfoBean != null) {


                    mFinalCostWithText = mTripFinalCostInfoBean.getData().get(0).getFinalCostWithTax();
                    mDue_amount = mTripFinalCostInfoBean.getData().get(0).getDue();
                    mPaymentMode = mTripFinalCostInfoBean.getData().get(0).getPaymentMode();
                    mPaid_amount = mTripFinalCostInfoBean.getData().get(0).getPaid_amount();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The confirm button is hidden and the progress bar shown first. Each branch below
                // then shows exactly what its mode needs.
                mMoneyReceived.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                mRideCompleteText2.setText(mBookingRcrId);
                mRefreshTxt.setVisibility(View.VISIBLE);
                Log.d("mPaymentMode", String.valueOf(mPaymentMode));
                // This check uses the mode from the reply, not the intent. For example, if the
                // intent said "cash" but the reply says "online", the booking is forwarded to
                // CabRideCompleteNew below. Credit shows ₹0 to collect, a Received status and an
                // "Ok" button that marks the payment directly.
                if ((mPaymentMode != null) && mPaymentMode.equalsIgnoreCase("credit")) {
                    mCollectCash.setText("₹" + 0);
                    mRefreshTxt.setText(Html.fromHtml("Amount to collect =" + "<b>" + "₹" + 0 + "</b>"));
                    status_txt.setText("Received");
                    status_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.received_text_color));
                    status_txt.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.received_text_bg_color));
                    mMoneyReceived.setText("Ok");
                    mRefreshBtn.setVisibility(View.GONE);
                    mMoneyReceived.setVisibility(View.VISIBLE);
                    mMoneyReceived.setEnabled(true);
                    mProgress.setVisibility(View.GONE);
                    mPaymentTxt.setVisibility(View.VISIBLE);
                    mDueTxt.setVisibility(View.GONE);

                } else {

                    // Cash asks the driver to collect the due amount when it is usable, and
                    // otherwise the final cost. With due "300" and cost "500", both the label and
                    // the message show ₹300. With due "null", both show ₹500.
                    if ((mPaymentMode != null) && mPaymentMode.equalsIgnoreCase("cash")) {
                        String mFinalCostWithTx = mFinalCostWithText;
                        if(mDue_amount!=null && !mDue_amount.equalsIgnoreCase("") && !mDue_amount.equalsIgnoreCase("null")){
                            mCollectCash.setText("₹" + mDue_amount);
                            mFinalCostWithTx = mDue_amount;
                        } else{
                            mCollectCash.setText("₹" + mFinalCostWithText);
                        }
                        status_txt.setText("Collect");
                        status_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.partial_text_color));
                        status_txt.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.partial_text_bg_color));
                        Spanned spannedValue = Html.fromHtml("Please collect <b><font color='#d58629'><span style='size:20sp;'><b> ₹ </b>" +mFinalCostWithTx+ "</span></font></b> cash from the customer");
                        mRefreshTxt.setText(spannedValue);
                        mMoneyReceived.setText("MONEY RECEIVED");
                        mRefreshBtn.setVisibility(View.GONE);
                        mMoneyReceived.setVisibility(View.VISIBLE);
                        mMoneyReceived.setEnabled(true);
                        mProgress.setVisibility(View.GONE);
                        mPaymentTxt.setVisibility(View.VISIBLE);
                        mDueTxt.setVisibility(View.GONE);

                    } else {
                        // Any other mode, including a null one, hands the booking and its updated
                        // amounts to CabRideCompleteNew and finishes this screen.
                        Intent options_intent = new Intent(CabRideComplete.this, CabRideCompleteNew.class);
                        options_intent.putExtra("booking_rcr_id", mBookingRcrId);
                        options_intent.putExtra("booking_id", mBookingId);
                        options_intent.putExtra("payment_mode", mPaymentMode);
                        options_intent.putExtra("booking_type", mBookingType);
                        options_intent.putExtra("booking_cost", mFinalCostWithText);
                        options_intent.putExtra("is_invoice_needed", IsInvoiceNeeded);
                        options_intent.putExtra("closingKm", mClosingKm);
                        options_intent.putExtra("due_amount", mDue_amount);
                        startActivity(options_intent);
                        finish();
                    }
                }
            } catch (Exception e) {
                // A failure while drawing the screen still hides the progress bar.
                mProgress.setVisibility(View.GONE);
                e.printStackTrace();
            }
            try {
                // Sets the payment-mode label. Only credit leaves the QR layout as the layout file
                // sets it; cash and every other mode hide it.
                if ((mPaymentMode != null) && mPaymentMode.equalsIgnoreCase("cash")) {

                    mCollectCashTxt.setVisibility(View.GONE);
                    mGenerateQRCodelyt.setVisibility(View.GONE);
                    mPayModeTxt.setText(Html.fromHtml("Cash Payment"));
                }
                else if((mPaymentMode != null) && mPaymentMode.equalsIgnoreCase("credit")){

                    mCollectCashTxt.setVisibility(View.GONE);
                    mPayModeTxt.setText(Html.fromHtml("Credit Payment"));
                }
                else{

                    mGenerateQRCodelyt.setVisibility(View.GONE);
                    mCollectCashTxt.setText("Kindly wait for the confirmation message or check the payment confirmation message on customer mobile");
                    mCollectCashTxt.setVisibility(View.GONE);
                    mPayModeTxt.setText(Html.fromHtml("Online Payment"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            super.onPostExecute(s);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }


    /**
     * Cancels every request tagged with this activity so their listeners do not run against a
     * destroyed screen, then stops the queue's dispatchers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mQueue.cancelAll(this);
        mQueue.stop();
    }


    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {

    }

}
