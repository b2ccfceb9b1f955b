/*
 * Shows the payment state of a finished ride and lets the driver confirm that money was received.
 * onCreate reads the booking from intent extras, builds endpoint URLs from the stored "purl"
 * preference and calls CabMoneyReceivedBreakUp, which posts the booking id through the shared
 * Volley queue. Each successful response is parsed off the main thread by getTaxiCostBreakUp. Its
 * onPostExecute copies the cost, due, paid and payment-mode values into the activity fields, hands
 * cash and credit bookings to CabRideComplete, and otherwise draws a pending, partial or received
 * status. Confirming receipt goes through MarkMoneyReceived, whose success codes send the driver
 * back to MainActivity.
 */
package com.SelreTro.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Members such as mProgress, dialog, cd, isInternetPresent, the Url fields and the alert helpers
 * are inherited from MethodUtility; this activity assigns and calls them without declaring them.
 */
public class CabRideCompleteNew extends MethodUtility {
    /**
     * These start as intent extras in onCreate. A parsed price response overwrites the cost, due
     * amount and payment mode, and those values then decide which screen or status branch is shown
     * and what the QR and money-received requests send.
     */
    private String mFinalCostWithText, mDue_amount, mPaymentMode, mBookingRcrId, mDriverSeqId;
    /**
     * Written on the AsyncTask worker thread and read in onPostExecute on the main thread. A
     * failed parse leaves the previous value in place, which is null before the first successful
     * parse.
     */
    private TripCostBreakUpInfoBean mTripFinalCostInfoBean;
    private Toolbar mToolbar;
    /**
     * One queue per activity. Every request added to it is tagged with the activity, so onDestroy
     * can cancel them all before stopping the queue.
     */
    private RequestQueue mQueue;
    private TextView mCollectCash, mAmountCash, mRefreshTxt, mRideCompleteText1, mRideCompleteText2,
            mPayModeTxt, mPaymentTxt, mClickCollected,
            status_txt, mDueTxt, mDueAmountTxt, mCollectCashTxt;
    /**
     * IsInvoiceNeeded defaults to "1", but it is overwritten by the extra whenever any extras
     * exist. If that extra is absent it becomes null, and checkParams then sends an empty string
     * for it. CallAfterRide is only read, in onResume.
     */
    private String mBookingId, mBookingType, mClosingKm, IsInvoiceNeeded = "1", CallAfterRide,
            mStopProgressbar, mshow_edit, mPaid_amount;
    /**
     * The text on mMoneyReceived doubles as state. "CONFIRM" or "OK" posts money-received at once,
     * while any other text, such as the "MONEY RECEIVED" set for cash, opens PaymentReceivedDialog
     * first.
     */
    private Button mMoneyReceived, mGenerateQRCode, mRefreshBtn;
    private SwipeRefreshLayout mTripRefresh;
    private RelativeLayout mGenerateQRCodelyt, partialAmtLayout;
    private LinearLayout mMethodStatusLyt, mDueLyt, mCashCollectedLayout;

    /**
     * When CallAfterRide holds "calling" in any letter case, coming back to this screen goes
     * straight to the dashboard instead of staying here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CallAfterRide != null && CallAfterRide.equalsIgnoreCase("calling")) {
            RedirectToMain();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_cc, menu);
        MenuItem item = menu.findItem(R.id.call_cc);
        MenuItem itemE = menu.findItem(R.id.edit);
        item.setVisible(true);
        if (mshow_edit != null && mshow_edit.equalsIgnoreCase("edit")) {
            itemE.setVisible(false);
        } else {
            itemE.setVisible(false);
        }
        // Returning true makes the inflated menu visible; the call item is shown unconditionally.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // ACTION_DIAL only fills the dialer with the number and needs no call permission; failures
        // such as no dialer app are printed and the click falls through.
        if (id == R.id.call_cc) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:0000000000"));
                startActivity(callIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every selection, call_cc included, still reaches the superclass, so its return value is
        // the result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // On API 24 and later the superclass is not called, so the framework saves no view or
        // fragment state for this activity there.
        if (Build.VERSION.SDK_INT < 24)
            super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cab_ride_complete_new);
        try {
            // Each URL is the stored "purl" base plus a fixed path. If reading the preference
            // throws, the URLs keep whatever value MethodUtility gave them.
            UrlTaxiFinalCost = RAPreferenceManager.getString("purl", this) + "/partner/getfinalprice";
            UrlMarkMoneyReceived = RAPreferenceManager.getString("purl", this) + "/partner/markbookingmmoneyreceived";
            UrlUserClick = RAPreferenceManager.getString("purl", this) + "/user/logactivity";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The queue must exist before CabMoneyReceivedBreakUp runs below, because every request is
        // added to it.
        mQueue = Volley.newRequestQueue(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Home-as-up is enabled here and then disabled two lines down, so the toolbar ends without
        // an up arrow, and the navigation listener below does nothing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "Receive Money" + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // getString returns null for any key that is absent, so every field set here may be null;
        // later checks such as mDue_amount != null rely on that.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            mBookingId = extra.getString("booking_id");
            mBookingRcrId = extra.getString("booking_rcr_id");
            mPaymentMode = extra.getString("payment_mode");
            mBookingType = extra.getString("booking_type");
            mFinalCostWithText = extra.getString("booking_cost");
            mDue_amount = extra.getString("due_amount");
            IsInvoiceNeeded = extra.getString("is_invoice_needed");
            mshow_edit = extra.getString("show");
            mDriverSeqId = extra.getString("Driver_Id");
            mClosingKm = extra.getString("closingKm");
            mStopProgressbar = extra.getString("stopprogress");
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
        // The button starts visible but disabled, and the progress bar visible, until the first
        // price response decides the real state in onPostExecute.
        mMoneyReceived.setVisibility(View.VISIBLE);
        mMoneyReceived.setEnabled(false);
        mRefreshBtn = findViewById(R.id.refresh_btn);
        mRefreshBtn.setVisibility(View.GONE);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mProgress.setVisibility(View.VISIBLE);

        status_txt = (TextView) findViewById(R.id.status_txt);
        partialAmtLayout = (RelativeLayout) findViewById(R.id.partialAmtLayout);
        mPaymentTxt = (TextView) findViewById(R.id.payment_txt);
        mMethodStatusLyt = (LinearLayout) findViewById(R.id.method_status_lyt);

        mDueTxt = (TextView) findViewById(R.id.due_txt);
        mClickCollected = (TextView) findViewById(R.id.click_to_collected);
        mDueLyt = (LinearLayout) findViewById(R.id.due_lyt);
        mDueAmountTxt = (TextView) findViewById(R.id.due_amount_txt);
        mCashCollectedLayout = (LinearLayout) findViewById(R.id.cash_collected_layout);
        // OR-ing in the underline flag keeps the paint flags the view already had.
        mClickCollected.setPaintFlags(mClickCollected.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mGenerateQRCode = (Button) findViewById(R.id.generate_qr_code);
        // The QR screen is given the due amount when one is present, and only then the booking id.
        // Otherwise it gets the final cost. For example, a due of "120" sends TXN_AMOUNT "120" and
        // also rewrites mCollectCash to "₹120".
        mGenerateQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgress.setVisibility(View.VISIBLE);
                Intent Show_QR = new Intent(CabRideCompleteNew.this, ShowQRCode.class);
                // "null" is compared as text because the server value can arrive as the literal
                // string rather than a Java null.
                if (mDue_amount != null && !mDue_amount.equalsIgnoreCase("") && !mDue_amount.equalsIgnoreCase("null")) {
                    mCollectCash.setText("₹" + mDue_amount);
                    Show_QR.putExtra("TXN_AMOUNT", mDue_amount);
                    Show_QR.putExtra("ORDER_ID", mBookingRcrId);
                    Show_QR.putExtra("mBookingId", mBookingId);
                } else {
                    Show_QR.putExtra("TXN_AMOUNT", mFinalCostWithText);
                    Show_QR.putExtra("ORDER_ID", mBookingRcrId);
                }
                startActivity(Show_QR);
            }
        });

        // The first fetch starts right away; every later fetch comes from a swipe, the refresh
        // button or a retry dialog.
        CabMoneyReceivedBreakUp(UrlTaxiFinalCost);
        // When offline, the spinner is stopped at once so it does not hang, and the retry dialog
        // is opened with "refresh" so its Try again re-fetches the price.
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

        // Same connectivity gate as the swipe, but it shows the plain progress bar instead of the
        // swipe spinner.
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        alertInternet2("refresh");
                    } else {
                        mProgress.setVisibility(View.VISIBLE);
                        CabMoneyReceivedBreakUp(UrlTaxiFinalCost);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Any other button text reaches PaymentReceivedDialog, so cash collection always gets a
        // confirmation step before the request.
        mMoneyReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet();
                } else if (mMoneyReceived.getText().toString().trim().equalsIgnoreCase("CONFIRM") ||
                        mMoneyReceived.getText().toString().trim().equalsIgnoreCase("OK")) {
                    mProgress.setVisibility(View.VISIBLE);
                    Log.d("mcode1", "mcode1");
                    // The button is disabled before posting so it cannot send a second request;
                    // both the success and error listeners of MarkMoneyReceived enable it again.
                    mMoneyReceived.setEnabled(false);
                    MarkMoneyReceived(UrlMarkMoneyReceived);
                    // The click is logged on a separate thread so the network call stays off the
                    // main thread; any exception there is ignored.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                setUserClick(UrlUserClick, "Money Received Button Clicked in case of online payment", mDriverSeqId);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                } else {
                    PaymentReceivedDialog();
                }
            }
        });

        // Opens a one-button confirmation for cash collection. The no button, view0 and the
        // mLayout_popup section are hidden, leaving only the message and "Money received".
        mClickCollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new Dialog(CabRideCompleteNew.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.payment_action_popup);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                View view0 = (View) dialog.findViewById(R.id.view0);
                RelativeLayout mLayout = (RelativeLayout) dialog.findViewById(R.id.mLayout_popup);
                TextView text = dialog.findViewById(R.id.text);
                TextView textyes = dialog.findViewById(R.id.dialogButtonYes);
                TextView textno = dialog.findViewById(R.id.dialogButtonNo);
                // mDue_amount is concatenated as is, so a null due amount shows as the text
                // "null".
                text.setText("I have collected ₹" + mDue_amount + " cash from the customer");
                textyes.setText("Money received");
                textno.setVisibility(View.GONE);
                view0.setVisibility(View.GONE);
                mLayout.setVisibility(View.GONE);

                textyes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog stays open when offline, so the driver can confirm again
                        // after the alert.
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
                                public void run() {
                                    try {
                                        setUserClick(UrlUserClick, "Money Received Button Clicked in case of online payment", mDriverSeqId);
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();
                        }
                    }
                });
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards the booking extras to PriceInfoPostRide with stop_ride set to "stop", then finishes
     * so this screen is not left on the back stack.
     */
    private void RedirectToTripInformation() {
        Intent trip_info = new Intent(CabRideCompleteNew.this, PriceInfoPostRide.class);
        trip_info.putExtra("booking_rcr_id", mBookingRcrId);
        trip_info.putExtra("booking_id", mBookingId);
        trip_info.putExtra("Driver_Id", mDriverSeqId);
        trip_info.putExtra("payment_mode", mPaymentMode);
        trip_info.putExtra("booking_type", mBookingType);
        trip_info.putExtra("booking_cost", mFinalCostWithText);
        trip_info.putExtra("closingKm", mClosingKm);
        trip_info.putExtra("stop_ride", "stop");
        startActivity(trip_info);
        finish();
    }

    /**
     * finishAndRemoveTask on Lollipop and later also drops the task from recents; older versions
     * can only finish the activity.
     */
    private void RedirectToMain() {
        Intent dashboard = new Intent(CabRideCompleteNew.this, MainActivity.class);
        dashboard.putExtra("dash_post", "1");
        startActivity(dashboard);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * Builds the confirmation dialog for the current payment mode. Cash gets OK and CANCEL, credit
     * gets OK alone, and any other mode gets OK and a CALL button tinted orange on API 21 and
     * later. Touching outside does not close it.
     */
    private void PaymentReceivedDialog() {
        dialog = new Dialog(CabRideCompleteNew.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_action_popup);
        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView text = (TextView) dialog.findViewById(R.id.text);
        TextView textyes = (TextView) dialog.findViewById(R.id.dialogButtonYes);
        final TextView textno = (TextView) dialog.findViewById(R.id.dialogButtonNo);

        if (mPaymentMode != null && mPaymentMode.equalsIgnoreCase("cash")) {
            text.setText("for collecting CASH.");
            textyes.setText("OK");
            textno.setText("CANCEL");
        } else if (mPaymentMode != null && mPaymentMode.equalsIgnoreCase("credit")) {
            text.setText("Your commission for this ride will be assured after confirm payment.");
            textyes.setText("OK");
            textno.setVisibility(View.GONE);
        } else {/*If the Payment mode is Online or something else*/
            text.setText("Your commission for this ride will be assured after confirm payment.");
            textyes.setText("OK");
            textno.setText("CALL");
            if (Build.VERSION.SDK_INT >= 21) {
                textno.setBackgroundTintList(getResources().getColorStateList(R.color.Orange3));
            }
        }
        // OK dismisses the dialog and posts money-received; while offline the dialog stays and the
        // internet alert appears instead.
        textyes.setOnClickListener(new View.OnClickListener() {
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
                        public void run() {
                            try {
                                setUserClick(UrlUserClick, "Money Received Button Clicked in case of cash payment", mDriverSeqId);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
            }
        });
        // CALL opens the dialer, while CANCEL only closes the dialog. The dialog is dismissed
        // again after either branch, so both paths end with it closed.
        textno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textno.getText().equals("CALL")) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:0000000000"));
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts booking_id, is_invoice_needed and, when it is not null, due_amount. Codes 10001 and
     * 10003 return the driver to the dashboard, 20000 shows the logout dialog, and any other code
     * shows the server message as a toast.
     */
    public void MarkMoneyReceived(String url) {
        Log.d("mPaymentMode", "mcode5");
        Log.d("mPaymentMode", url);
        // The timeout comes from CHTTPAddress.RETRY_POLICY and is used as milliseconds in the
        // DefaultRetryPolicy below.
        final int MY_SOCKET_TIMEOUT_MS = CHTTPAddress.RETRY_POLICY;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                // The button is re-enabled before parsing, so it works again even when the body
                // fails to parse.
                mMoneyReceived.setEnabled(true);
                Log.d("mCoderes", "mCode" + response);
                try {
                    Context applicationContext = getApplicationContext();
                    cd = new ConnectionDetector(applicationContext);
                    isInternetPresent = cd.isConnectingToInternet();
                    // Connectivity is checked again after the response has arrived; when it
                    // reports offline, the body is not read and only the alert is shown.
                    if (!isInternetPresent) {
                        alertInternet();
                    } else {
                        JSONObject jObj = new JSONObject(response);
                        String message, code;
                        // getString throws if "code" or "message" is missing. The outer catch then
                        // skips the rest, and the progress bar stays visible.
                        code = jObj.getString("code");
                        message = jObj.getString("message");
                        mProgress.setVisibility(View.GONE);
                        try {
                            // The "ongoing" preference is cleared for any response that parsed,
                            // before the code is checked, so a failure code also clears it.
                            RAPreferenceManager.putString("ongoing", "", getApplicationContext());
                        } catch (Exception e) {
                        }
                        Log.d("mCode", "mCode" + code);
                        // code is compared as a string, so a numeric 10001 in the JSON still
                        // matches because getString converts it to "10001".
                        if (code != null && (code.equals("10001") || code.equals("10003"))) {
                            Intent mainp = new Intent(CabRideCompleteNew.this, MainActivity.class);
                            mainp.putExtra("dash_post", "1");
                            startActivity(mainp);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finishAndRemoveTask();
                            } else {
                                finish();
                            }
                        } else if (code != null && code.equals("20000")) {
                            Utils.showLogoutDialog(CabRideCompleteNew.this, message);
                        } else {
                            showToastErrorMessage(message, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network or server error, a retry dialog is shown. Its OK button re-posts when
            // online, or opens alertInternet3 with "reload" so that dialog's Try again re-posts
            // later.
            @Override
            public void onErrorResponse(VolleyError error) {
                mMoneyReceived.setEnabled(true);
                final Dialog dialog = new Dialog(CabRideCompleteNew.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.alert_server);
                dialog.setCanceledOnTouchOutside(false);
                TextView ok = (TextView) dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet3("reload");
                            } else {
                                mProgress.setVisibility(View.VISIBLE);
                                Log.d("mcode3", "mcode3");
                                MarkMoneyReceived(UrlMarkMoneyReceived);
                            }
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The dialog is shown only on API 17 and later and while the activity is neither
                // finishing nor destroyed. Showing a dialog on a dead activity would throw, and
                // below API 17 isDestroyed does not exist, so there only the toast appears.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!isFinishing() && !isDestroyed()) {
                        dialog.show();
                    }
                }
                Toast.makeText(getApplicationContext(), "Slow Connection, Please try again.", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the body, so the fields are read at send
                // time. A retry after the due amount changes therefore sends the newer value.
                params.put("booking_id", mBookingId);
                params.put("is_invoice_needed", IsInvoiceNeeded);
                if (mDue_amount != null)
                    params.put("due_amount", mDue_amount);
                System.out.println(params);
                Log.d("mCodeparams", "mCode" + params);
                // Null values become empty strings here, because a null value in a form parameter
                // map cannot be URL-encoded.
                return checkParams(params);
            }

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, -1, 1.0f));
        postRequest.setTag(this);
        mQueue.add(postRequest);
    }

    @Override
    public Map<String, String> checkParams(Map<String, String> map) {
        // Replacing the value of a key that already exists is not a structural change to a
        // HashMap, so the iterator stays valid while nulls are overwritten. For example,
        // {booking_id=null} becomes {booking_id=""}.
        Iterator pairs = map.entrySet().iterator();
        while (pairs.hasNext()) {
            Map.Entry pair = (Map.Entry) pairs.next();
            if (pair.getValue() == null) {
                map.put(pair.getKey().toString(), "");
            }
        }
        return map;
    }

    /**
     * Offline retry dialog for money-received. Try again either reopens the same dialog with
     * "reload" or re-posts the request when from is "reload".
     */
    public void alertInternet3(final String from) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_internet);
            dialog.setCanceledOnTouchOutside(false);
            ImageView retry_internet = (ImageView) dialog.findViewById(R.id.retry_internet);
            TextView nointernetmsg = (TextView) dialog.findViewById(R.id.nointernetmsg);
            TextView nointernetmsg2 = (TextView) dialog.findViewById(R.id.nointernetmsg2);
            TextView try_again = (TextView) dialog.findViewById(R.id.try_again);
            RelativeLayout internetissue = (RelativeLayout) dialog.findViewById(R.id.internetissue);

            try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        cd = new ConnectionDetector(CabRideCompleteNew.this);
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            alertInternet3("reload");
                        } else {
                            // Only a dialog opened with "reload" re-posts money-received. When
                            // still offline it opens another such dialog with "reload".
                            if (from != null && from.equalsIgnoreCase("reload")) {
                                mProgress.setVisibility(View.VISIBLE);
                                Log.d("mcode3", "mcode3");
                                MarkMoneyReceived(UrlMarkMoneyReceived);
                            }
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This dismiss runs on every path, including after the exception catch and
                    // after a nested dialog is opened, so the old dialog always closes.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of alertInternet3 for the price fetch. When online, a dialog opened with
     * "refresh" calls CabMoneyReceivedBreakUp again; while still offline it opens another
     * "refresh" dialog and closes this one.
     */
    public void alertInternet2(final String from) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_internet);
            dialog.setCanceledOnTouchOutside(false);
            ImageView retry_internet = (ImageView) dialog.findViewById(R.id.retry_internet);
            TextView nointernetmsg = (TextView) dialog.findViewById(R.id.nointernetmsg);
            TextView nointernetmsg2 = (TextView) dialog.findViewById(R.id.nointernetmsg2);
            TextView try_again = (TextView) dialog.findViewById(R.id.try_again);
            RelativeLayout internetissue = (RelativeLayout) dialog.findViewById(R.id.internetissue);

            try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        cd = new ConnectionDetector(CabRideCompleteNew.this);
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            alertInternet2("refresh");
                        } else {
                            if (from != null && from.equalsIgnoreCase("refresh")) {
                                mProgress.setVisibility(View.VISIBLE);
                                CabMoneyReceivedBreakUp(UrlTaxiFinalCost);
                            }
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows progress, posts the booking id to the final-price URL, and passes the raw body to
     * getTaxiCostBreakUp. The screen is updated only when that task's onPostExecute runs.
     */
    public void CabMoneyReceivedBreakUp(String url) {
        mProgress.setVisibility(View.VISIBLE);
        final int MY_SOCKET_TIMEOUT_MS = CHTTPAddress.RETRY_POLICY;
        Log.d("JSON", url);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("CabMoneyReceivedBreakUp", "on response" + response);
                    // THREAD_POOL_EXECUTOR runs the parse in parallel with other AsyncTasks rather
                    // than queueing it behind them on the default serial executor.
                    getTaxiCostBreakUp task = new getTaxiCostBreakUp();
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error dialog's OK re-fetches when online, or opens the "refresh" internet
                // dialog when offline. The dialog is dismissed either way.
                try {
                    final Dialog dialog = new Dialog(CabRideCompleteNew.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_server);
                    dialog.setCanceledOnTouchOutside(false);

                    TextView ok = (TextView) dialog.findViewById(R.id.ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet2("refresh");
                            } else {
                                mProgress.setVisibility(View.VISIBLE);
                                CabMoneyReceivedBreakUp(UrlTaxiFinalCost);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    Toast.makeText(getApplicationContext(), "Slow Connection, Please try again.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // The booking id is the only parameter; when it is null, checkParams turns it into an
            // empty string.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("booking_id", mBookingId);

                return checkParams(postParams);
            }

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, -1, 1.0f));
        postRequest.setTag(this);
        mQueue.add(postRequest);
    }

    /**
     * Back is swallowed, so the screen is left only through the redirects started from here.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            // Cancelling by the activity tag stops the listeners of in-flight requests from
            // running after destroy. stop then halts the queue's dispatcher threads.
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Turns the price response into TripCostBreakUpInfoBean on a worker thread. On the main thread
     * it then picks the next screen or the payment status view.
     */
    private class getTaxiCostBreakUp extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = params[0];
            ObjectMapper mapper = new ObjectMapper();
            JsonFactory f = new JsonFactory();
            JsonParser jp = null;
            try {
                // With this feature set, JSON arrays bound to untyped targets become Java arrays
                // instead of Lists.
                mapper.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                jp = f.createJsonParser(response);
                // Turning this feature off ignores response fields the bean does not declare,
                // instead of failing the whole parse.
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // Any parse error is only printed. The field then keeps its earlier value, so
                // onPostExecute may work from a previous response or from the intent extras.
                mTripFinalCostInfoBean = mapper.readValue(jp, TripCostBreakUpInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (jp != null) {
                        jp.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Log.d throws on a null message, so a null response would throw here after the parse
            // attempt.
            Log.d("responsee is", response);
            return response;
        }

        /**
         * Runs on the main thread. Every section sits in its own try, so a failure in the status
         * views still lets the payment-mode and title section below run.
         */
        @Override
        protected void onPostExecute(String s) {
            try {
                mTripRefresh.setRefreshing(false);
            } catch (Exception e) {
            }
            try {
                if (mTripFinalCostInfoBean != null) {
                    // Only the first element of data is used. An empty list throws inside this
                    // try, and all four fields then keep their previous values.
                    mFinalCostWithText = mTripFinalCostInfoBean.getData().get(0).getFinalCostWithTax();
                    mDue_amount = mTripFinalCostInfoBean.getData().get(0).getDue();
                    mPaymentMode = mTripFinalCostInfoBean.getData().get(0).getPaymentMode();
                    mPaid_amount = mTripFinalCostInfoBean.getData().get(0).getPaid_amount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The money button is hidden and progress shown first; each branch below then
                // turns on exactly the views that branch needs.
                mMoneyReceived.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                mRideCompleteText2.setText(mBookingRcrId);
                mRefreshTxt.setVisibility(View.VISIBLE);
                Log.d("mPaymentMode", String.valueOf(mPaymentMode));
                // Cash and credit bookings are handed to CabRideComplete along with the refreshed
                // cost, due amount and mode, and this activity finishes. Everything below handles
                // the remaining modes.
                if (mPaymentMode != null && (mPaymentMode.equalsIgnoreCase("credit") || mPaymentMode.equalsIgnoreCase("cash"))) {
                    Intent post = new Intent(CabRideCompleteNew.this, CabRideComplete.class);
                    post.putExtra("booking_rcr_id", mBookingRcrId);
                    post.putExtra("booking_id", mBookingId);
                    post.putExtra("payment_mode", mPaymentMode);
                    post.putExtra("booking_type", mBookingType);
                    post.putExtra("booking_cost", mFinalCostWithText);
                    post.putExtra("is_invoice_needed", IsInvoiceNeeded);
                    post.putExtra("closingKm", mClosingKm);
                    post.putExtra("due_amount", mDue_amount);
                    startActivity(post);
                    finish();
                } else {/*If the Payment mode is Online or something else*/
                    // Collect text uses the due amount when it is present and falls back to the
                    // final cost. For example, a due of "80" with cost "200" asks for ₹80.
                    if (mPaymentMode != null && mPaymentMode.equalsIgnoreCase("cash")) {
                        String toCollect = mFinalCostWithText;
                        if (mDue_amount != null && !mDue_amount.equalsIgnoreCase("") && !mDue_amount.equalsIgnoreCase("null")) {
                            mCollectCash.setText("₹" + mDue_amount);
                            toCollect = mDue_amount;
                        } else {
                            mCollectCash.setText("₹" + mFinalCostWithText);
                        }
                        status_txt.setText("Collect");
                        status_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.partial_text_color));

                        status_txt.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.partial_text_bg_color));
                        String text = "Please collect <b><font color='#d58629'><span style='size:20sp;'><b> ₹ </b>" + toCollect + "</span></font></b> cash from the customer";
                        mRefreshTxt.setText(Html.fromHtml(text));

                        mMoneyReceived.setText("MONEY RECEIVED");
                        mRefreshBtn.setVisibility(View.GONE);
                        mMoneyReceived.setVisibility(View.VISIBLE);
                        mMoneyReceived.setEnabled(true);
                        mProgress.setVisibility(View.GONE);
                        mPaymentTxt.setVisibility(View.VISIBLE);
                        mMethodStatusLyt.setVisibility(View.VISIBLE);
                        mDueLyt.setVisibility(View.GONE);
                    } else {

                        // An empty, "null" or missing due amount skips the status branches and
                        // shows ₹0 with the refresh button.
                        if (mDue_amount != null && !mDue_amount.equalsIgnoreCase("") && !mDue_amount.equalsIgnoreCase("null")) {
                            int _due, _paid;
                            partialAmtLayout.setVisibility(View.GONE);
                            // These two texts are written before the status branches, and the
                            // Received branch replaces the pending text with the zero due amount.
                            mAmountCash.setText("Amount ");
                            mCollectCash.setText("Pending");

                            try {
                                // Amounts containing a dot are rounded to whole rupees, so "149.5"
                                // becomes 150 and "149.4" becomes 149. Whole numbers are parsed
                                // directly.
                                if (mDue_amount.contains(".")) {
                                    double dueamt = Double.parseDouble(mDue_amount);
                                    _due = (int) Math.round(dueamt);
                                } else {
                                    _due = Integer.parseInt(mDue_amount);
                                }

                                // A null mPaid_amount throws here, and the catch below only hides
                                // the progress bar, leaving the status views as they were before
                                // this block.
                                if (mPaid_amount.contains(".")) {
                                    double paidamt = Double.parseDouble(mPaid_amount);
                                    _paid = (int) Math.round(paidamt);
                                } else {
                                    _paid = Integer.parseInt(mPaid_amount);
                                }


                                // Nothing paid with something still due means Pending. For
                                // example, due "250", paid "0" shows Pending with ₹250 and the
                                // refresh button.
                                if (_paid == 0 && _due > 0) {
                                    status_txt.setText("Pending");
                                    status_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.pending_text_color));

                                    status_txt.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.pending_text_bg_color));

                                    mPaymentTxt.setVisibility(View.GONE);
                                    mDueLyt.setVisibility(View.VISIBLE);
                                    mDueAmountTxt.setText("₹" + _due);
                                    mRefreshBtn.setVisibility(View.VISIBLE);
                                    Log.d("mMoneyReceived", "917");
                                    mMoneyReceived.setVisibility(View.GONE);
                                    mMoneyReceived.setEnabled(true);
                                    mProgress.setVisibility(View.GONE);
                                    mMethodStatusLyt.setVisibility(View.GONE);
                                } else if (_paid > 0 && _due > 0) {
                                    Log.d("mMoneyReceived", "919");
                                    status_txt.setText("Partially Received");
                                    status_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.partial_text_color));

                                    status_txt.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.partial_text_bg_color));


                                    partialAmtLayout.setVisibility(View.VISIBLE);
                                    mRefreshBtn.setVisibility(View.VISIBLE);
                                    mMoneyReceived.setVisibility(View.GONE);
                                    mPaymentTxt.setVisibility(View.GONE);
                                    mDueLyt.setVisibility(View.VISIBLE);
                                    mDueAmountTxt.setText("₹" + _due);
                                    mMoneyReceived.setEnabled(true);
                                    mProgress.setVisibility(View.GONE);
                                    mMethodStatusLyt.setVisibility(View.GONE);
                                } else if (_paid > 0 && _due == 0) {

                                    status_txt.setText("Received");
                                    status_txt.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.received_text_color));
                                    status_txt.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.received_text_bg_color));
                                    mRefreshBtn.setVisibility(View.GONE);
                                    mMoneyReceived.setText("OK");
                                    mCollectCash.setText("₹" + _due);
                                    mMoneyReceived.setVisibility(View.VISIBLE);
                                    mMoneyReceived.setEnabled(true);
                                    mPaymentTxt.setVisibility(View.VISIBLE);
                                    mDueLyt.setVisibility(View.GONE);
                                    mRefreshTxt.setVisibility(View.INVISIBLE);
                                    mProgress.setVisibility(View.GONE);
                                    mMethodStatusLyt.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                // A number that cannot be parsed ends here; only the progress bar
                                // is hidden.
                                mProgress.setVisibility(View.GONE);
                            }
                        } else {
                            mCollectCash.setText("₹0");
                            mRefreshBtn.setVisibility(View.VISIBLE);
                            mProgress.setVisibility(View.GONE);
                        }

                        try {
                            // This runs after every status branch, including Received, where the
                            // text view has just been made invisible.
                            mRefreshTxt.setText("Please refresh to know current status or call customer care");
                        } catch (Exception e) {
                            mProgress.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                mProgress.setVisibility(View.GONE);
                e.printStackTrace();
            }
            try {
                // pmt stays a single space for cash and credit, and becomes " (Online)" for other
                // modes. It is appended to the booking code shown in the title text.
                String pmt = " ";
                if (mPaymentMode != null && mPaymentMode.equalsIgnoreCase("cash")) {
                    mCollectCashTxt.setVisibility(View.GONE);
                    mGenerateQRCodelyt.setVisibility(View.GONE);
                    mCashCollectedLayout.setVisibility(View.GONE);
                    // For cash, the QR layout, the collect-cash hint and the cash-collected link
                    // are all hidden.
                    mPayModeTxt.setText(Html.fromHtml("Cash"));

                } else if (mPaymentMode != null && mPaymentMode.equalsIgnoreCase("credit")) {
                    mCollectCashTxt.setVisibility(View.GONE);
                    mCashCollectedLayout.setVisibility(View.GONE);
                    mPayModeTxt.setText(Html.fromHtml("Credit"));

                } else {
                    // For online and unknown modes, the QR layout and hint are hidden, but the
                    // cash-collected link stays visible so the driver can still confirm cash via
                    // mClickCollected.
                    pmt = "Online";
                    mGenerateQRCodelyt.setVisibility(View.GONE);
                    mCollectCashTxt.setText("Kindly wait for the confirmation message or check the payment confirmation message on customer mobile");
                    mCollectCashTxt.setVisibility(View.GONE);
                    mCashCollectedLayout.setVisibility(View.VISIBLE);
                    mPayModeTxt.setText(Html.fromHtml(pmt));

                    pmt = " (" + pmt + ")";
                }
                String fullyText = mBookingRcrId + pmt;
                SpannableString spannable =
                        new SpannableString(fullyText);
                // The span covers the first occurrence of pmt in the text. For example, "R12" + "
                // (Online)" gives start 3 and end 12, and that suffix is drawn at 75% size. A null
                // booking code is rendered as "null".
                int start_index = fullyText.indexOf(pmt);
                int end_index = start_index + pmt.length();
                spannable.setSpan(new RelativeSizeSpan(0.75f),
                        start_index,
                        end_index,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mRideCompleteText2.setText(spannable);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result string s is not used here beyond passing it to the superclass.
            super.onPostExecute(s);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }
}
