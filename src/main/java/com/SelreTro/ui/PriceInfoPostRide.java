/*
 * Drives the post-trip screen where a driver enters odometer readings and extra charges for one
 * booking and sends them. On creation it reads the booking from intent extras and shows or hides
 * charge rows by booking type. The stop_ride extra then picks the startup path: jump straight to
 * MainActivity, fetch only the cost break-up, or mark the booking completed and also fetch the
 * break-up. The cost and completion replies are parsed with Jackson in AsyncTasks whose
 * onPostExecute copies the first data item into shared m*Info fields and pre-fills the form.
 * Submit validates the form per booking type and asks for confirmation in MessageTextBox;
 * StopWithClosingKm then posts the values and opens the completion screen chosen by the server's
 * payment mode. A separate next-ride request updates the polling intervals kept in MyApplication.
 */
package com.SelreTro.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.Model.CabCostPerticularsBean;
import com.SelreTro.Model.NextRideBean;
import com.SelreTro.Model.TripCompleteInfoBean;
import com.SelreTro.googleanalytics.MyApplication;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UrlTaxiCostBreakUp, UrlStopWithClosingKm, UrlStopCabRide, mProgress, cd, isInternetPresent and
 * dialog are not declared in this class, so they come from MethodUtility; this class assigns the
 * URLs and mProgress in onCreate before any request uses them.
 */
public class PriceInfoPostRide extends MethodUtility{
    /**
     * One Volley queue per activity instance. Every request here is added to it and tagged with
     * this activity.
     */
    private RequestQueue mQueue;
    private Toolbar mToolbar;
    private SwipeRefreshLayout mTripRefresh;
    private EditText mOpeningKm, mClosingKm, mTollPrice, mDayDrivingBata, mNightDrivingBata, mCheckpostPrice, mParkingPrice;
    private Button mSubmit;

    /**
     * mStopRide selects the startup path in onCreate and makes StopWithClosingKm skip the network
     * when it equals money_recieved. mBookingType first comes from the intent and is later
     * replaced by the cost break-up reply, which changes the submit validation path.
     */
    private String mBookingId, mPaymentMode, mBookingType, mCost, mStopRide;
    /**
     * Values copied from the first data item of the server replies. They pre-fill the form. The
     * toll, parking and others values are also matched by the focus listeners that clear a
     * pre-filled charge, and mOpeningKmInfo takes part in the outstation km checks.
     * mClosingKmValue and mBookingRcrId come from intent extras, and mBookingRcrId is the text the
     * booking id box shows.
     */
    private String mOpeningKmInfo, mClosingKmValue, mTollInfo, mNoOfBataDayInfo, mNoOfBataNightInfo, mParkingInfo, mPermitInfo, mOthersInfo, mAdvanceInfo, mBookingRcrId;

    /**
     * Loading dialog shown in onCreate and dismissed by whichever parse task finishes, or right
     * away on the money_recieved path.
     */
    private ProgressDialog pDialog;

    /**
     * Written by the AsyncTasks on a background thread and read in their onPostExecute. A failed
     * parse leaves the previous value in place, which is null before the first success.
     */
    private CabCostPerticularsBean mCabCostPerticularsInfo;
    private TripCompleteInfoBean mTripPostRideBean;
    /**
     * Row containers whose visibility is set from the booking type in onCreate and, for a few
     * rows, again when a reply arrives.
     */
    private RelativeLayout mSummary_Pkg_Lyt,mOthers_Lyt,mAdvance_lyt, mBookingId_lyt,mDayDrivingBataLyt,mNightDrivingBataLyt, mOpeningClosingLayout, mToll_lyt, mParking_lyt, mCheckpostLyt, mParkingCheckpostLyt, mBataLyt,mAirportTollLyt;
    private EditText mExtraTimePkg,mOthersPrice,mAdvance_Price,mBookingId_txt,mAirportTollPrice;

    /**
     * mEditData equal to "edit" makes getTripPostInfo unlock the pre-filled fields instead of
     * showing them read-only.
     */
    private String mEditData,mNotiType,mMoney_recieved ,mOneWayOutstation;
    private View mToll_Park_View,mPark_Permit_View,view_bata;
    private String mExtraTimeInfo,mAirportToll,mBata;
    private TextView mTollTxt,mdriver_day_bata_txt;
    /**
     * Latest next-ride reply; its data carries the long and short polling intervals and the
     * upcoming ride's status.
     */
    private NextRideBean mNextRideBean;

    private String UrlNextDriverRide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_info_post_ride);

        Log.d("onCheck","onCreatein PriceInfo");

        try {
            // Every endpoint is the base URL stored under "purl" plus a fixed path. If reading it
            // throws, the assignments stop there and the exception is only logged.
            UrlTaxiCostBreakUp = RAPreferenceManager.getString("purl", this) + "/partner/getcabcost";
            UrlStopWithClosingKm = RAPreferenceManager.getString("purl", this) + "/partner/stopwithclosingkm";
            UrlStopCabRide = RAPreferenceManager.getString("purl", this) + "/partner/markbookingcompleted";
            UrlNextDriverRide = RAPreferenceManager.getString("purl", this) + "/partner/getupcomingdriverride";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created before any request below, because ShowNextRide, CabRideStop and CabCostBreakUp
        // all add to it.
        mQueue = Volley.newRequestQueue(this);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon is a transparent colour and its click only calls the empty
        // onBackPressed, so the up arrow is invisible and has no effect.
        mToolbar.setNavigationIcon(R.color.transparent);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Trip Information</font>"));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Every extra is optional. Without a bundle all these fields stay null, which hides the
        // booking id row and skips the booking-type layout below.
        Bundle INTENT_EXTRA = getIntent().getExtras();
        if (INTENT_EXTRA != null) {
            mBookingId = INTENT_EXTRA.getString("booking_id");
            mBookingRcrId = INTENT_EXTRA.getString("booking_rcr_id");
            mPaymentMode = INTENT_EXTRA.getString("payment_mode");
            mBookingType = INTENT_EXTRA.getString("booking_type");
            Log.d("stopRide","mBookingType in intent: "+mBookingType);
            mCost = INTENT_EXTRA.getString("booking_cost");
            mStopRide = INTENT_EXTRA.getString("stop_ride");
            Log.d("onCheck", "get Extra: " + mStopRide);
            mEditData = INTENT_EXTRA.getString("edit");
            mClosingKmValue = INTENT_EXTRA.getString("closingKm");
            mNotiType = INTENT_EXTRA.getString("noti_type");
        }

        // Sent before the views are bound. Its result only touches MyApplication and a broadcast,
        // never this screen's views.
        ShowNextRide(UrlNextDriverRide);

        mTripRefresh = (SwipeRefreshLayout) findViewById(R.id.trip_refresh);
        mOpeningKm = (EditText) findViewById(R.id.opening_km_edit);
        mClosingKm = (EditText) findViewById(R.id.closing_km_edit);
        mSummary_Pkg_Lyt = (RelativeLayout) findViewById(R.id.summary_pkg);
        mExtraTimePkg = (EditText) findViewById(R.id.extra_time_edit);
        mToll_Park_View = (View)findViewById(R.id.view_toll_park);
        mAirportTollLyt = (RelativeLayout) findViewById(R.id.airport_toll_lyt);
        mAirportTollPrice = (EditText) findViewById(R.id.airport_toll_edit);
        mPark_Permit_View = (View)findViewById(R.id.view_park_permit);
        view_bata = (View)findViewById(R.id.view_bata);
        mToll_lyt = (RelativeLayout) findViewById(R.id.toll_lyt);
        mTollPrice = (EditText) findViewById(R.id.toll_edit);
        mTollTxt = (TextView) findViewById(R.id.toll_txt);
        mdriver_day_bata_txt = (TextView) findViewById(R.id.driver_day_bata_txt);
        mParking_lyt = (RelativeLayout) findViewById(R.id.parking_lyt);
        mParkingPrice = (EditText) findViewById(R.id.parking_edit);
        mCheckpostLyt = (RelativeLayout) findViewById(R.id.checkpost_lyt);
        mParkingCheckpostLyt = (RelativeLayout) findViewById(R.id.summary3);
        mCheckpostPrice = (EditText) findViewById(R.id.checkpost_edit);
        mBataLyt = (RelativeLayout) findViewById(R.id.summary4);
        mOpeningClosingLayout = (RelativeLayout) findViewById(R.id.summary1);
        mDayDrivingBataLyt = (RelativeLayout) findViewById(R.id.driver_day_bata_lyt);
        mDayDrivingBata = (EditText) findViewById(R.id.driver_day_bata_edit);
        mNightDrivingBataLyt = (RelativeLayout) findViewById(R.id.driver_night_bata_lyt);
        mNightDrivingBata = (EditText) findViewById(R.id.driver_night_bata_edit);
        mOthers_Lyt = (RelativeLayout) findViewById(R.id.others_lyt);
        mOthersPrice = (EditText) findViewById(R.id.others_edit);
        mBookingId_lyt = (RelativeLayout) findViewById(R.id.summary0);
        mBookingId_txt = (EditText) findViewById(R.id.bookingid_edit);
        mAdvance_lyt = (RelativeLayout) findViewById(R.id.advance_lyt);
        mAdvance_Price = (EditText) findViewById(R.id.advance_edit);
        mSubmit = (Button) findViewById(R.id.submit);

        mProgress = (ProgressBar) findViewById(R.id.progress);
        mProgress.setVisibility(View.GONE);

        // The " km" suffix is removed while editing and added back on blur. Submit strips it, in
        // either case, before parsing.
        mOpeningKm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                {
                    // The text is lowercased before the suffix is removed, so a locked pre-fill
                    // like "1200 Km" would also come back as "1200".
                    String k = mOpeningKm.getText().toString().toLowerCase();
                    if (k.toLowerCase().endsWith(" km")) {
                        mOpeningKm.setText(k.replace(" km", ""));
                    }
                    mOpeningKm.setSelection(mOpeningKm.getText().length());
                }
                else
                {
                    String k = mOpeningKm.getText().toString();
                    if (!k.isEmpty()) {
                        // Text that already ends in "km" is left alone; other non-empty text gets
                        // " km", so "1200" becomes "1200 km". Empty text stays empty.
                        if (!k.endsWith("km"))
                        {
                            mOpeningKm.setText(k+" km");

                        }
                    }
                    mOpeningKm.setSelection(mOpeningKm.getText().length());

                }
            }
        });

        // The row is shown only when a booking_id extra is present, and it displays the
        // booking_rcr_id value locked against editing.
        if (mBookingId != null && !mBookingId.equalsIgnoreCase("") ) {
            mBookingId_txt.setText(mBookingRcrId);
            mBookingId_txt.setClickable(false);
            mBookingId_txt.setEnabled(false);
            mBookingId_txt.setFocusable(false);
        } else {
            mBookingId_lyt.setVisibility(View.GONE);
        }

        // Only a non-empty closingKm extra pre-fills the closing reading. The null test runs
        // before length(), so a missing extra never reaches that call.
        if(mClosingKmValue != "" && mClosingKmValue != null && mClosingKmValue.length()>0) {
            mClosingKm.setText(mClosingKmValue);
        }

        // Rows are chosen once by substring match on the intent's type. Order matters:
        // "cab_airport" also contains "airport", so the last branch only handles other airport
        // types. A type such as "cab_onewayoutstation" contains none of the first four tokens,
        // because "cab_outstation" is not a substring of it, and keeps the layout defaults.
        // Nothing here runs again when a reply later replaces mBookingType.
        if (mBookingType != null) {
            Log.d("stopRide","194: "+mBookingType);
            if (mBookingType.toLowerCase().contains("cab_airport")) {
                mAdvance_lyt.setVisibility(View.GONE);
                mParkingCheckpostLyt.setVisibility(View.GONE);
                mBataLyt.setVisibility(View.GONE);
                mSummary_Pkg_Lyt.setVisibility(View.GONE);
                //for airport, the toll label reads "Other Toll Charges"
                mTollTxt.setText("Other Toll Charges");
                mOthers_Lyt.setVisibility(View.GONE);
                mOpeningClosingLayout.setVisibility(View.GONE);

                //disable these for airport
            } else if (mBookingType.toLowerCase().contains("cab_p2p")) {
                mAdvance_lyt.setVisibility(View.GONE);
                mParkingCheckpostLyt.setVisibility(View.GONE);
                mBataLyt.setVisibility(View.GONE);
                mToll_Park_View.setVisibility(View.GONE);
                mAirportTollLyt.setVisibility(View.GONE);
                mSummary_Pkg_Lyt.setVisibility(View.GONE);
                mOthers_Lyt.setVisibility(View.GONE);
                mOpeningClosingLayout.setVisibility(View.GONE);
                //disable these for p2p

            } else if (mBookingType.toLowerCase().contains("cab_pkg")) {
                mToll_Park_View.setVisibility(View.GONE);
                mAirportTollLyt.setVisibility(View.GONE);
                mAdvance_lyt.setVisibility(View.GONE);
                mParkingCheckpostLyt.setVisibility(View.VISIBLE);
                mCheckpostLyt.setVisibility(View.GONE);
                mPark_Permit_View.setVisibility(View.GONE);
                mBataLyt.setVisibility(View.GONE);
                mOthers_Lyt.setVisibility(View.VISIBLE);
                // Parking and other charges are limited to four characters for packages. The limit
                // also applies to text set in code, and the "₹" prefix added by the pre-fill
                // counts toward it.
                mParkingPrice.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
                mOthersPrice.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
            } else if (mBookingType.toLowerCase().contains("cab_outstation")) {
                mToll_Park_View.setVisibility(View.GONE);
                mAirportTollLyt.setVisibility(View.GONE);
                mAdvance_lyt.setVisibility(View.VISIBLE);
                mParkingCheckpostLyt.setVisibility(View.VISIBLE);
                mBataLyt.setVisibility(View.VISIBLE);
                mSummary_Pkg_Lyt.setVisibility(View.GONE);
                mOthers_Lyt.setVisibility(View.VISIBLE);
            } else if (mBookingType.toLowerCase().contains("airport")) {
                mOpeningClosingLayout.setVisibility(View.GONE);
            }
        }

        try {
            // Hints only; submit never reads them, so an empty box is sent as absent, not as zero.
            mAirportTollPrice.setHint("₹000");
            mTollPrice.setHint("₹000");
            mParkingPrice.setHint("₹000");
            mCheckpostPrice.setHint("₹000");
            mOthersPrice.setHint("₹000");
            mAdvance_Price.setHint("₹000");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //loading dialog
        try {
            // The user can cancel it; otherwise the parse tasks close it. A failure to show it is
            // ignored.
            pDialog = new ProgressDialog(PriceInfoPostRide.this);
            pDialog.setMessage("Loading trip info...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        } catch (Exception e) {
        }

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Offline, nothing is loaded and the loading dialog stays until the user cancels it.
        if (!isInternetPresent) {
            alertInternet();
        } else {
            // Three startup paths. With "money_recieved", StopWithClosingKm opens MainActivity
            // without loading anything. With "stop", only the cost break-up is fetched. Any other
            // value, including null, marks the booking completed and also fetches the break-up.
            // Both replies then fill the same fields, and the task that finishes last decides the
            // pre-filled values.
            if (mStopRide != null && mStopRide.equalsIgnoreCase("money_recieved")) {
                mStopRide = "money_recieved";
                // The dialog is closed first because this path leaves the screen without a reply
                // to dismiss it.
                if (pDialog != null) pDialog.dismiss();
                StopWithClosingKm(UrlStopWithClosingKm);

            } else if (mStopRide != null && mStopRide.equalsIgnoreCase("stop")) {
                mProgress.setVisibility(View.VISIBLE);
                CabCostBreakUp(UrlTaxiCostBreakUp);

            } else {
                mProgress.setVisibility(View.VISIBLE);
                CabRideStop(UrlStopCabRide);
                CabCostBreakUp(UrlTaxiCostBreakUp);
            }
        }

        // Runs on both gaining and losing focus. It clears the box when it holds "0" or the server
        // pre-fill, so the driver types the amount fresh. Example: with mTollInfo "150" the box
        // shows "₹150" and is emptied; a value the driver typed is kept.
        mTollPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (mTollPrice.getText().toString().equalsIgnoreCase("0") || mTollPrice.getText().toString().equalsIgnoreCase("₹"+mTollInfo)) {
                    mTollPrice.setText("");
                }
            }
        });

        //on refresh
        mTripRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Connectivity is checked again on each pull. Offline, the spinner stops and the
                // no-internet dialog opens; its retry reloads only the cost break-up.
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    mTripRefresh.setRefreshing(false);
                    alertInternet2("refresh_cost");
                } else {
                    mTripRefresh.setRefreshing(true);
                    Log.d("onCheck", "CabCostBreakUp285");
                    CabCostBreakUp(UrlTaxiCostBreakUp);
                }
            }
        });

        mParkingPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Same clearing rule as toll, but it matches "₹0" or "₹"+mParkingInfo. While
                // mParkingInfo is null the second test compares against the text "₹null".
                if (mParkingPrice.getText().toString().equalsIgnoreCase("₹0") || mParkingPrice.getText().toString().equalsIgnoreCase("₹"+mParkingInfo)) {
                    mParkingPrice.setText("");
                }
            }
        });

        mOthersPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Same clearing rule for other charges, matched against "₹0" or "₹"+mOthersInfo.
                if (mOthersPrice.getText().toString().equalsIgnoreCase("₹0") || mOthersPrice.getText().toString().equalsIgnoreCase("₹"+mOthersInfo)) {
                    mOthersPrice.setText("");
                }
            }
        });

        //post trip info
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet();
                } else {
                    // Checks run in order and stop at the first failing field, which gets focus
                    // and a toast; only a fully valid form reaches MessageTextBox. Any exception
                    // inside is only logged, so the tap then has no visible effect. That includes
                    // a non-numeric km value in parseDouble or a null mBookingType.
                    try {
                        // Outstation rules: opening km is required; closing km must be non-empty
                        // and not "0" through "000000"; it must differ from and not be below the
                        // opening km; toll, parking and the night bata count are also required.
                        if (mBookingType.toLowerCase().contains("cab_outstation")) {
                            if (mOpeningKm.getText().length() == 0) {
                                mOpeningKm.setFocusable(true);
                                mOpeningKm.requestFocus();
                                showToastErrorMessage("Please enter valid opening Km for this ride.", Toast.LENGTH_SHORT);
                            } else if (mClosingKm.getText().length() == 0 ||
                                    mClosingKm.getText().toString().equals("0") ||
                                    mClosingKm.getText().toString().equals("00") ||
                                    mClosingKm.getText().toString().equals("000") ||
                                    mClosingKm.getText().toString().equals("0000") ||
                                    mClosingKm.getText().toString().equals("00000") ||
                                    mClosingKm.getText().toString().equals("000000")) {
                                mClosingKm.setFocusable(true);
                                mClosingKm.requestFocus();
                                showToastErrorMessage("Please enter valid closing Km for this ride.", Toast.LENGTH_SHORT);
                            } else if (mOpeningKmInfo != null && mOpeningKmInfo.equalsIgnoreCase(mClosingKm.getText().toString().trim())) {
                                mClosingKm.setFocusable(true);
                                mClosingKm.requestFocus();
                                showToastErrorMessage("Opening Km and closing Km can not be same for this ride.", Toast.LENGTH_SHORT);
                            } else if (Double.parseDouble(mClosingKm.getText().toString().trim()) < Double.parseDouble(mOpeningKmInfo != null && !mOpeningKmInfo.isEmpty() ? mOpeningKmInfo : mOpeningKm.getText().toString().toLowerCase().replace("km","").trim())) {
                                mClosingKm.setFocusable(true);
                                mClosingKm.requestFocus();
                                showToastErrorMessage("Closing Km should be greater than opening Km for this ride.", Toast.LENGTH_SHORT);
                            } else if (mTollPrice.getText().length() == 0) {
                                mTollPrice.setFocusable(true);
                                mTollPrice.requestFocus();
                                showToastErrorMessage("Please enter toll charges for this ride.", Toast.LENGTH_SHORT);
                            } else if (mParkingPrice.getText().length() == 0) {
                                mParkingPrice.setFocusable(true);
                                mParkingPrice.requestFocus();
                                showToastErrorMessage("Please enter parking charges for this ride.", Toast.LENGTH_SHORT);
                            } else if (mNightDrivingBata.getText().length() == 0) {
                                mNightDrivingBata.setFocusable(true);
                                mNightDrivingBata.requestFocus();
                                showToastErrorMessage("Please enter number of night travelled.", Toast.LENGTH_SHORT);
                            } else {
                                MessageTextBox();
                            }
                        } else if (mBookingType.toLowerCase().contains("airport") || mBookingType.toLowerCase().contains("cab_p2p")) {
                            MessageTextBox();
                        } else {
                            if (mOpeningKm.getText().length() == 0) {
                                mOpeningKm.setFocusable(true);
                                mOpeningKm.requestFocus();
                                showToastErrorMessage("Please enter valid opening Km for this ride.", Toast.LENGTH_SHORT);
                            } else if (mClosingKm.getText().length() == 0||
                                    mClosingKm.getText().toString().equals("0") ||
                                    mClosingKm.getText().toString().equals("00") ||
                                    mClosingKm.getText().toString().equals("000") ||
                                    mClosingKm.getText().toString().equals("0000") ||
                                    mClosingKm.getText().toString().equals("00000") ||
                                    mClosingKm.getText().toString().equals("000000")) {
                                mClosingKm.setFocusable(true);
                                mClosingKm.requestFocus();
                                showToastErrorMessage("Please enter valid closing Km for this ride.", Toast.LENGTH_SHORT);
                            } else if (mOpeningKm != null && mOpeningKm.getText().toString().toLowerCase().replace("km","").trim().equalsIgnoreCase(mClosingKm.getText().toString().trim())) {
                                // In this branch the opening km comes from the field text after
                                // removing its "km" or "Km" suffix.
                                mClosingKm.setFocusable(true);
                                mClosingKm.requestFocus();
                                showToastErrorMessage("Opening Km and closing Km can not be same for this ride.", Toast.LENGTH_SHORT);
                            } else if (Double.parseDouble(mClosingKm.getText().toString().trim()) < Double.parseDouble(mOpeningKm.getText().toString().toLowerCase().replace("km","").trim())) {
                                mClosingKm.setFocusable(true);
                                mClosingKm.requestFocus();
                                showToastErrorMessage("Closing Km should be greater than opening Km for this ride.", Toast.LENGTH_SHORT);
                            } else if ((Double.parseDouble(mClosingKm.getText().toString().trim())
                                    - Double.parseDouble(mOpeningKm.getText().toString().toLowerCase().replace("km","").trim())) > 200) {
                                mClosingKm.requestFocus();
                                showToastErrorMessage("The difference between closing & opening Kmts is more than expected. Please provide correct opening and closing kmts", Toast.LENGTH_SHORT);
                            } else if (mTollPrice.getText().length() == 0) {
                                mTollPrice.setFocusable(true);
                                mTollPrice.requestFocus();
                                showToastErrorMessage("Please enter toll charges for this ride.", Toast.LENGTH_SHORT);
                            } else if (mParkingPrice.getText().length() == 0) {
                                mParkingPrice.setFocusable(true);
                                mParkingPrice.requestFocus();
                                showToastErrorMessage("Please enter parking charges for this ride.", Toast.LENGTH_SHORT);
                            } else {
                                MessageTextBox();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Lifecycle overrides that only log and call the superclass.
     */
    @Override
    protected void onStart() {
        Log.d("onCheck","onStartin PriceInfo");
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onCheck","onPausein PriceInfo");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onCheck","onDestroyin PriceInfo");
    }

    //replace null param values with empty strings
    @Override
    public Map<String, String> checkParams(Map<String, String> map) {
        // Replacing the value of an existing key is not a structural change to a HashMap, so put
        // during this entrySet iteration does not throw ConcurrentModificationException. The same
        // map is returned with nulls turned into empty strings, e.g. {booking_id=null} becomes
        // {booking_id=""}, so no null value reaches the request body.
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pairs = (Map.Entry<String, String>) it.next();
            if (pairs.getValue() == null) {
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }

    /**
     * Posts the driver id from the "partner_id" preference and hands the reply to getNextRide on
     * the thread pool. Network errors are ignored, so the stored polling intervals simply stay as
     * they were.
     */
    public void ShowNextRide(String url) {

        Log.d("","ShowNextRide : "+url);

        StringRequest req = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("","ShowNextRide : "+response);

                try {
                    new PriceInfoPostRide.getNextRide().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {}
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("driver_id",
                        RAPreferenceManager.getString("partner_id", PriceInfoPostRide.this));
                return checkParams(map);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("Content-Type", "application/x-www-form-urlencoded");
                return params1;
            }
        };

        // Volley retries only while the retry count is at or below the maximum. With -1 no attempt
        // remains after the first failure, so the request is sent once and waits up to the
        // CHTTPAddress.RETRY_POLICY timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setTag(this);
        mQueue.add(req);
    }

    /**
     * Calls the completion endpoint for this booking and parses the reply into mTripPostRideBean
     * through getTripPostInfo, which also pre-fills the form. Used on the default startup path and
     * by the retry dialogs.
     */
    public void CabRideStop(String url) {
        Log.d("JSON",url);
        StringRequest req = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("CabRideStop", "response 502 :  " + response);
                    new PriceInfoPostRide.getTripPostInfo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The server-error dialog's OK repeats this request when online. Otherwise it
                    // opens the no-internet dialog tagged "refresh", whose try-again also calls
                    // CabRideStop.
                    final Dialog dialog2 = new Dialog(PriceInfoPostRide.this);
                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog2.setContentView(R.layout.alert_server);
                    dialog2.setCanceledOnTouchOutside(false);

                    TextView ok = (TextView) dialog2.findViewById(R.id.ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet2("refresh");
                            } else {
                                mProgress.setVisibility(View.VISIBLE);
                                CabRideStop(UrlStopCabRide);
                            }
                            dialog2.dismiss();
                        }
                    });

                    dialog2.show();
                    Toast.makeText(getApplicationContext(), "Slow Connection, Please try again.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // booking_id is the intent value; a null id is sent as an empty string by
                // checkParams. requested_from is a fixed value.
                map.put("booking_id", mBookingId);
                map.put("requested_from", "3");
                Log.d("getCabCostPerticulas", "546" + map);
                return checkParams(map);
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("Content-Type", "application/x-www-form-urlencoded");
                return params1;

            }
        };

        req.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setTag(this);
        mQueue.add(req);
    }

    /**
     * Two modes, chosen by mStopRide. With "money_recieved" no request is made: it opens
     * MainActivity with both booking ids, dash_post set to 1 and the noti_type extra, then closes
     * this screen, removing the whole task on API 21 and above. Otherwise it posts the entered
     * readings and charges and, on success, opens the completion screen.
     */
    public void StopWithClosingKm(String url) {
        Log.d("onCheck", "StopWithClosingKm: " + url);
        Log.d("onCheck", "url: " + url);

        if (mStopRide != null && mStopRide.equalsIgnoreCase("money_recieved")) {
            Intent dashPost = new Intent(PriceInfoPostRide.this, MainActivity.class);
            dashPost.putExtra("booking_id", mBookingId);
            dashPost.putExtra("booking_rcr_id", mBookingRcrId);
            dashPost.putExtra("dash_post", 1);
            dashPost.putExtra("noti_type", mNotiType);
            startActivity(dashPost);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                finishAndRemoveTask();
            }
            else
            {
                finish();
            }
        } else {

            StringRequest req = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("onCheck", "830 : " + response);

                        // Parsed with org.json on the main thread rather than in a task. The
                        // progress bar hides as soon as the code is read, before either outcome is
                        // handled.
                        JSONObject json_data = new JSONObject(response);
                        String code = json_data.getString("code");
                        mProgress.setVisibility(View.GONE);

                        // A "10000" code carries a message instead of data. The driver's entries
                        // stay in the form so they can be corrected and sent again.
                        if (code.equals("10000")) {
                            String msg = json_data.getString("message");
                            showDialogBoxText(msg, 0);
                            // Submit again once the driver has corrected the readings.
                            mSubmit.setClickable(true);
                            mSubmit.setEnabled(true);
                        } else {
                            JSONArray data = json_data.getJSONArray("data");
                            // Each entry in data starts its own completion screen and finishes
                            // this one. A payment_mode containing "online" in any case opens
                            // CabRideCompleteNew; any other opens CabRideComplete. booking_cost is
                            // the server's final_cost_with_tax, not the intent's cost, and
                            // closingKm is the trimmed closing text.
                            for (int i = 0; i < data.length(); i++) {

                                json_data = data.getJSONObject(i);
                                String final_cost = json_data.getString("final_cost_with_tax");
                                String payment_mode = json_data.getString("payment_mode");
                                String due = json_data.getString("due");
                                String is_invoice_needed = json_data.getString("is_invoice_needed");

                                Intent prePayment;
                                if(payment_mode != null && payment_mode.toLowerCase().contains("online")){
                                    prePayment = new Intent(PriceInfoPostRide.this, CabRideCompleteNew.class);
                                } else {
                                    prePayment = new Intent(PriceInfoPostRide.this, CabRideComplete.class);
                                }
                                prePayment.putExtra("booking_rcr_id", mBookingRcrId);
                                prePayment.putExtra("booking_id", mBookingId);
                                prePayment.putExtra("payment_mode", payment_mode);
                                prePayment.putExtra("booking_type", mBookingType);
                                prePayment.putExtra("booking_cost", final_cost);
                                prePayment.putExtra("is_invoice_needed", is_invoice_needed);
                                prePayment.putExtra("closingKm",mClosingKm.getText().toString().trim());
                                Log.d("onCheck","json_data: "+json_data);
                                Log.d("onCheck","StopWithClosingKm: "+due);
                                // org.json's getString turns a JSON null into the text "null", so
                                // that text is skipped along with an empty due. Only a real amount
                                // is passed as due_amount.
                                if(due != null && !due.equalsIgnoreCase("") && !due.equalsIgnoreCase("null")){
                                    prePayment.putExtra("due_amount",due);
                                }
                                startActivity(prePayment);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // On failure the progress bar hides and submit is enabled again so the
                        // driver can retry. The dialog's OK only closes it.
                        final Dialog dialog2 = new Dialog(PriceInfoPostRide.this);
                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog2.setContentView(R.layout.alert_server);
                        dialog2.setCanceledOnTouchOutside(false);

                        TextView ok = (TextView) dialog2.findViewById(R.id.ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog2.dismiss();
                            }
                        });
                        mProgress.setVisibility(View.GONE);
                        mSubmit.setClickable(true);
                        mSubmit.setEnabled(true);
                        dialog2.show();
                        Toast.makeText(getApplicationContext(), "Slow Connection, Please try again.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    // Volley calls getParams when it builds the body, so the fields are read at
                    // send time. Suffixes and "₹" are stripped: "₹150 " becomes "150", and a night
                    // bata of "2 day" becomes "2". Optional charges are added only when their box
                    // is non-empty after trimming, so empty hidden rows are left out. Toll is
                    // always sent, as an empty string when blank.
                    Map<String, String> map = new HashMap<String, String>();

                    map.put("booking_id", mBookingId);
                    // The pre-fill's " Km" suffix is not part of the reading.
                    map.put("opening_km", mOpeningKm.getText().toString().toLowerCase().replace("km", "").trim());
                    map.put("closing_km", mClosingKm.getText().toString().trim());
                    map.put("toll", mTollPrice.getText().toString().trim().replaceAll("₹", ""));
                    Log.d("onCheck", "params" + map);

                    if (mParkingPrice != null && mParkingPrice.getText().toString().trim().length() != 0) {
                        map.put("parking", mParkingPrice.getText().toString().trim().replaceAll("₹", ""));
                    }

                    if (mCheckpostPrice != null && mCheckpostPrice.getText().toString().trim().length() != 0) {
                        map.put("permit", mCheckpostPrice.getText().toString().trim().replaceAll("₹", ""));
                    }

                    // The night bata count is sent without the pre-fill's " day" suffix.
                    if (mNightDrivingBata != null && mNightDrivingBata.getText().toString().trim().length() != 0) {
                        map.put("night_driving_bata", mNightDrivingBata.getText().toString().replace("day", "").trim());
                    }

                    if (mAdvance_Price != null && mAdvance_Price.getText().toString().trim().length() != 0) {
                        map.put("advance_taken", mAdvance_Price.getText().toString().trim().replaceAll("₹", ""));
                    }

                    if (mOthersPrice != null && mOthersPrice.getText().toString().trim().length() != 0) {
                        map.put("others", mOthersPrice.getText().toString().trim().replaceAll("₹", ""));
                    }
                    Log.d("onCheck", "920" + map);

                    return checkParams(map);
                }

                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> params1 = new HashMap<>();
                    params1.put("Content-Type", "application/x-www-form-urlencoded");
                    return params1;
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            req.setTag(this);
            mQueue.add(req);
        }
    }

    /**
     * Stores the dialog in the inherited dialog field. No closes it; Yes sends the values.
     */
    public void MessageTextBox() {
        //confirmation dialog before submitting the trip info
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.yes_no_alert);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView yes_textview = (TextView) dialog.findViewById(R.id.mYes);
        TextView no_textview = (TextView) dialog.findViewById(R.id.mNo);

        TextView msg_textbox = (TextView) dialog.findViewById(R.id.textMessage);
        msg_textbox.setText(R.string.detail_info_text);

        dialog.show();

        no_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit stays disabled until StopWithClosingKm enables it again on a network
                // error or a "10000" reply, so a second tap cannot send twice while the first
                // request is pending. On success the screen finishes instead.
                mProgress.setVisibility(View.VISIBLE);
                mSubmit.setClickable(false);
                mSubmit.setEnabled(false);
                StopWithClosingKm(UrlStopWithClosingKm);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the no-internet dialog and uses from to pick what to retry. "refresh" repeats
     * CabRideStop and "refresh_cost" repeats CabCostBreakUp; any other value only closes the
     * dialog once online. Still offline, try-again opens a new copy with the same tag.
     */
    public void alertInternet2(final String from) {

        try {
            final Dialog alert = new Dialog(PriceInfoPostRide.this);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.alert_internet);
            alert.setCanceledOnTouchOutside(false);

            ImageView mRetryInternet = (ImageView) alert.findViewById(R.id.retry_internet);
            TextView mNoInternetMsg = (TextView) alert.findViewById(R.id.nointernetmsg);
            TextView mNoInternetMsg2 = (TextView) alert.findViewById(R.id.nointernetmsg2);
            TextView mTryAgain = (TextView) alert.findViewById(R.id.try_again);
            RelativeLayout mMInternetIssue = (RelativeLayout) alert.findViewById(R.id.internetissue);

            mTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        cd = new ConnectionDetector(PriceInfoPostRide.this);
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            alertInternet2(from);
                        } else {
                            if (from != null && from.equalsIgnoreCase("refresh")) {
                                mProgress.setVisibility(View.VISIBLE);
                                CabRideStop(UrlStopCabRide);
                            } else if (from != null && from.equalsIgnoreCase("refresh_cost")) {
                                mProgress.setVisibility(View.VISIBLE);
                                CabCostBreakUp(UrlTaxiCostBreakUp);
                            }
                            alert.dismiss();
                        }
                    } catch (Exception s) {
                        s.printStackTrace();
                    }
                    // Runs in every case, so the dialog being retried from is closed even when a
                    // new copy has just been opened.
                    alert.dismiss();
                }
            });
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //fetch the cab cost break-up
    public void CabCostBreakUp(String url) {

        Log.d("onCheck","CabCostBreakUpresponse");
        Log.d("JSON",url);
        StringRequest req = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    getCabCostPerticulas mGetTripPostRide = new getCabCostPerticulas();
                    Log.d("CabRideStop", "1027: " + response);
                    mGetTripPostRide.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The error dialog's OK repeats the break-up request when online, else opens
                    // the no-internet dialog tagged "refresh_cost".
                    final Dialog dialog2 = new Dialog(PriceInfoPostRide.this);
                    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog2.setContentView(R.layout.alert_server);
                    dialog2.setCanceledOnTouchOutside(false);

                    TextView ok = (TextView) dialog2.findViewById(R.id.ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet2("refresh_cost");
                            } else {
                                mProgress.setVisibility(View.VISIBLE);
                                CabCostBreakUp(UrlTaxiCostBreakUp);
                            }
                            dialog2.dismiss();
                        }
                    });

                    dialog2.show();
                    Toast.makeText(getApplicationContext(), "Slow Connection, Please try again.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("booking_id", mBookingId);
                return checkParams(map);
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("Content-Type", "application/x-www-form-urlencoded");
                return params1;

            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        req.setTag(this);
        mQueue.add(req);
    }

    /**
     * Parses the cost break-up off the main thread, then on the main thread copies its first data
     * item into the shared fields and pre-fills the form.
     */
    private class getCabCostPerticulas extends
            AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            Log.d("onCheck","doInBackgroundresponse");

            String data = args[0];

            ObjectMapper mapper = new ObjectMapper();
            JsonFactory f = new JsonFactory();
            JsonParser jp = null;
            try {
                // Jackson 1.x settings. Untyped JSON arrays bind to Java arrays, and unknown
                // properties are ignored so extra server fields do not fail the parse. Any other
                // error is logged and leaves mCabCostPerticularsInfo as it was.
                mapper.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                jp = f.createJsonParser(data);
                mapper.configure(
                        DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                        false);
                mCabCostPerticularsInfo = mapper.readValue(jp,
                        CabCostPerticularsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The parser is closed in finally whether or not the read succeeded.
                if (jp != null) {
                    try {
                        jp.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d("responsee is", data);
            // The raw text is returned only for the superclass call in onPostExecute; the form is
            // built from the parsed field.
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("onCheck","onPostExecuteresponse");

            try {
                // Every loading indicator is cleared first, parsed or not, so a failed parse does
                // not leave the screen spinning.
                pDialog.dismiss();
                mTripRefresh.setRefreshing(false);
                mProgress.setVisibility(View.GONE);
                pDialog.dismiss();
            } catch (Exception e) {
            }

            try {
                if (mCabCostPerticularsInfo != null) {
                    // Only the first data item is used; an empty list throws, which is logged, and
                    // every field keeps its earlier value. mBookingType is replaced here, which
                    // changes the submit validation path but not the rows hidden in onCreate.
                    mBookingType = mCabCostPerticularsInfo.getData().get(0).getBookingType();
                    mBookingId = mCabCostPerticularsInfo.getData().get(0).getBookingId();
                    mExtraTimeInfo = mCabCostPerticularsInfo.getData().get(0).getExtraTimeHrMin();
                    mOpeningKmInfo = mCabCostPerticularsInfo.getData().get(0).getOpeningKm();
                    mTollInfo = mCabCostPerticularsInfo.getData().get(0).getTollParking();
                    mParkingInfo = mCabCostPerticularsInfo.getData().get(0).getParking();
                    mPermitInfo = mCabCostPerticularsInfo.getData().get(0).getPermit();
                    mNoOfBataDayInfo = mCabCostPerticularsInfo.getData().get(0).getNoOfBataDay();
                    mNoOfBataNightInfo = mCabCostPerticularsInfo.getData().get(0).getNoOfBataNight();
                    mAdvanceInfo = mCabCostPerticularsInfo.getData().get(0).getAdvanceTaken();
                    mOthersInfo = mCabCostPerticularsInfo.getData().get(0).getOthers();
                    mAirportToll = mCabCostPerticularsInfo.getData().get(0).getAirportToll();
                    mBata = mCabCostPerticularsInfo.getData().get(0).getBata();
                    Log.d("getTollParking","1138 : "+mTollInfo);
                    Log.d("getTollParking","1139 : "+mAirportToll);
                }
            } catch (Exception t) {
                t.printStackTrace();
            }

            try {
                // The test uses mBookingId, but the box shows mBookingRcrId from the intent.
                if (mBookingId != null && !mBookingId.equalsIgnoreCase("")) {
                    mBookingId_txt.setText(mBookingRcrId);
                    mBookingId_txt.setClickable(false);
                    mBookingId_txt.setEnabled(false);
                    mBookingId_txt.setFocusable(false);
                } else {
                    mBookingId_lyt.setVisibility(View.GONE);
                }

                if (mOpeningKmInfo != null && !mOpeningKmInfo.equalsIgnoreCase("")) {
                    // Packages keep the opening km editable with a lowercase " km"; other types
                    // lock it with " Km". Submit lowercases the text and removes "km" in both
                    // cases, so "1200 Km" is read as 1200.
                    if (mBookingType != null && mBookingType.toLowerCase().contains("cab_pkg")) {
                        mOpeningKm.setText(mOpeningKmInfo+" km");
                        mOpeningKm.setClickable(true);
                        mOpeningKm.setEnabled(true);
                        mOpeningKm.setFocusable(true);
                    } else {
                        mOpeningKm.setText(mOpeningKmInfo+" Km");
                        mOpeningKm.setClickable(false);
                        mOpeningKm.setEnabled(false);
                        mOpeningKm.setFocusable(false);
                    }
                }

                // The extra-time row appears only when the server sent a value, and the box is
                // read-only in this task.
                if (mExtraTimeInfo != null && !mExtraTimeInfo.equalsIgnoreCase("")) {
                    mExtraTimePkg.setText(mExtraTimeInfo);
                    mExtraTimePkg.setClickable(false);
                    mExtraTimePkg.setEnabled(false);
                    mExtraTimePkg.setFocusable(false);
                    mSummary_Pkg_Lyt.setVisibility(View.VISIBLE);
                } else {
                    mSummary_Pkg_Lyt.setVisibility(View.GONE);
                }

                // Charges are shown with a "₹" prefix. The focus listeners compare against this
                // form, and submit strips it.
                if (mTollInfo != null && !mTollInfo.equalsIgnoreCase("")) {
                    mTollPrice.setText("₹" + mTollInfo);
                }

                if (mAirportToll != null && !mAirportToll.equalsIgnoreCase("")) {
                    mAirportTollPrice.setText("₹" + mAirportToll);
                }

                if (mParkingInfo != null && !mParkingInfo.equalsIgnoreCase("")) {
                    mParkingPrice.setText("₹" + mParkingInfo);
                }

                if (mPermitInfo != null && !mPermitInfo.equalsIgnoreCase("")) {
                    mCheckpostPrice.setText("₹" + mPermitInfo);
                }

                if (mNoOfBataNightInfo != null && !mNoOfBataNightInfo.equalsIgnoreCase("")) {
                    mNightDrivingBata.setText(mNoOfBataNightInfo + " day");
                }

                // The day bata count is shown read-only. For one-way outstation, and only when a
                // day count was sent, the box shows mBata instead, is relabelled, and the night
                // row is hidden. A null mBookingType throws here, so advance and other charges are
                // not filled.
                if (mNoOfBataDayInfo != null && !mNoOfBataDayInfo.equalsIgnoreCase("")) {
                    mDayDrivingBata.setText(mNoOfBataDayInfo + " day");
                    mDayDrivingBata.setClickable(false);
                    mDayDrivingBata.setEnabled(false);
                    mDayDrivingBata.setFocusable(false);
                    if(mBookingType.toLowerCase().contains("cab_onewayoutstation")){
                        mDayDrivingBata.setText(mBata);
                        mdriver_day_bata_txt.setText("Driver Allowance");
                        mDayDrivingBata.setClickable(false);
                        mDayDrivingBata.setEnabled(false);
                        mDayDrivingBata.setFocusable(false);
                        mNightDrivingBataLyt.setVisibility(View.GONE);
                        view_bata.setVisibility(View.GONE);
                    }
                }

                if (mAdvanceInfo != null && !mAdvanceInfo.equalsIgnoreCase("")) {
                    mAdvance_Price.setText("₹" + mAdvanceInfo);
                }

                if (mOthersInfo != null && !mOthersInfo.equalsIgnoreCase("")) {
                    mOthersPrice.setText("₹" + mOthersInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }

    //get Trip Post Information
    private class getTripPostInfo extends
            AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Same Jackson setup as the cost task, parsing the completion reply into
         * mTripPostRideBean. A failed parse keeps the previous bean.
         */
        @Override
        protected String doInBackground(String... args) {
            Log.d("onCheck","getTripPostInfo: doInBackground");
            String data = args[0];
            ObjectMapper mapper = new ObjectMapper();
            JsonFactory f = new JsonFactory();
            JsonParser jp = null;
            try {
                mapper.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                jp = f.createJsonParser(data);
                mapper.configure(
                        DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                        false);
                mTripPostRideBean = mapper.readValue(jp, TripCompleteInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (jp != null) {
                    try {
                        jp.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d("responsee is", data);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("onCheck","getTripPostInfo: onPostExecute");

            try {
                pDialog.dismiss();
                mTripRefresh.setRefreshing(false);
                mProgress.setVisibility(View.GONE);
                pDialog.dismiss();
            } catch (Exception e) {
            }

            try {
                // A missing bean or an empty data list throws on the first access. That is logged
                // and every field keeps its earlier value. Unlike the cost task, this reply does
                // not set mBookingType.
                mBookingId = mTripPostRideBean.getData().get(0).getBookingId();
                mExtraTimeInfo = mTripPostRideBean.getData().get(0).getExtraTimeHrMin();
                mOpeningKmInfo = mTripPostRideBean.getData().get(0).getOpeningKm();
                mTollInfo = mTripPostRideBean.getData().get(0).getTollParking();
                mParkingInfo = mTripPostRideBean.getData().get(0).getParking();
                mPermitInfo = mTripPostRideBean.getData().get(0).getPermit();
                mNoOfBataDayInfo = mTripPostRideBean.getData().get(0).getNoOfBataDay();
                mBata = mTripPostRideBean.getData().get(0).getBata();
                mNoOfBataNightInfo = mTripPostRideBean.getData().get(0).getNoOfBataNight();
                mAdvanceInfo = mTripPostRideBean.getData().get(0).getAdvanceTaken();
                mOthersInfo = mTripPostRideBean.getData().get(0).getOthers();
                mAirportToll = mTripPostRideBean.getData().get(0).getAirportToll();
            } catch (Exception t) {
                t.printStackTrace();
            }

            try {
                if (mBookingId != null && !mBookingId.equalsIgnoreCase("")) {
                    mBookingId_txt.setText(mBookingRcrId);
                    mBookingId_txt.setClickable(false);
                    mBookingId_txt.setEnabled(false);
                    mBookingId_txt.setFocusable(false);
                } else {
                    mBookingId_lyt.setVisibility(View.GONE);
                }

                // In edit mode the opening km is shown bare and unlocked; otherwise it gets " Km"
                // and is locked. An empty server value leaves the box untouched in both modes.
                if (mEditData != null && mEditData.equalsIgnoreCase("edit")) {
                    if (mOpeningKmInfo != null && !mOpeningKmInfo.equalsIgnoreCase("")) {
                        mOpeningKm.setText(mOpeningKmInfo);
                        mOpeningKm.setClickable(true);
                        mOpeningKm.setEnabled(true);
                        mOpeningKm.setFocusable(true);
                    }
                } else {
                    if (mOpeningKmInfo != null && !mOpeningKmInfo.equalsIgnoreCase("")) {
                        mOpeningKm.setText(mOpeningKmInfo+" Km");
                        mOpeningKm.setClickable(false);
                        mOpeningKm.setEnabled(false);
                        mOpeningKm.setFocusable(false);
                    }
                }

                // The extra-time row is shown only when the server sent a value; edit mode decides
                // whether it can be changed.
                if (mEditData != null && mEditData.equalsIgnoreCase("edit")) {
                    if (mExtraTimeInfo != null && !mExtraTimeInfo.equalsIgnoreCase("")) {
                        mExtraTimePkg.setText(mExtraTimeInfo);
                        mExtraTimePkg.setClickable(true);
                        mExtraTimePkg.setEnabled(true);
                        mExtraTimePkg.setFocusable(true);
                        mSummary_Pkg_Lyt.setVisibility(View.VISIBLE);
                    } else {
                        mSummary_Pkg_Lyt.setVisibility(View.GONE);
                    }
                } else {
                    if (mExtraTimeInfo != null && !mExtraTimeInfo.equalsIgnoreCase("")) {
                        mExtraTimePkg.setText(mExtraTimeInfo);
                        mExtraTimePkg.setClickable(false);
                        mExtraTimePkg.setEnabled(false);
                        mExtraTimePkg.setFocusable(false);
                        mSummary_Pkg_Lyt.setVisibility(View.VISIBLE);
                    } else {
                        mSummary_Pkg_Lyt.setVisibility(View.GONE);
                    }
                }
                Log.d("mBataEdit","mBataEdit"+mEditData);
                // Edit mode unlocks the day bata only for types containing "cab_outstation".
                // Outside edit mode, one-way outstation shows mBata under "Driver Allowance" and
                // hides the night row, even when no day count was sent. A null mBookingType throws
                // here, and the catch skips every later field.
                if (mEditData != null && mEditData.equalsIgnoreCase("edit")) {
                    if (mNoOfBataDayInfo != null && !mNoOfBataDayInfo.equalsIgnoreCase("")
                            && mBookingType.toLowerCase().contains("cab_outstation")) {
                        mDayDrivingBata.setText(mNoOfBataDayInfo + " day");
                        mDayDrivingBata.setClickable(true);
                        mDayDrivingBata.setEnabled(true);
                        mDayDrivingBata.setFocusable(true);
                    }
                } else {
                    if(mBookingType.toLowerCase().contains("cab_onewayoutstation")){
                        mDayDrivingBata.setText(mBata);
                        mdriver_day_bata_txt.setText("Driver Allowance");
                        mDayDrivingBata.setClickable(false);
                        mDayDrivingBata.setEnabled(false);
                        mDayDrivingBata.setFocusable(false);
                        mNightDrivingBataLyt.setVisibility(View.GONE);
                        view_bata.setVisibility(View.GONE);
                    }else if (mNoOfBataDayInfo != null && !mNoOfBataDayInfo.equalsIgnoreCase("")) {
                        mDayDrivingBata.setText(mNoOfBataDayInfo + " day");
                        mDayDrivingBata.setClickable(false);
                        mDayDrivingBata.setEnabled(false);
                        mDayDrivingBata.setFocusable(false);
                    }
                }
                Log.d("mBataEdit","mBataEdit"+mEditData);
                // This task never writes toll text. In edit mode it only unlocks the toll box,
                // whose value comes from the cost break-up.
                if (mEditData != null && mEditData.equalsIgnoreCase("edit")) {
                    if (mTollInfo != null && !mTollInfo.equalsIgnoreCase("")) {
                        mTollPrice.setClickable(true);
                        mTollPrice.setEnabled(true);
                        mTollPrice.setFocusable(true);
                    }

                    if (mAirportToll != null&& !mAirportToll.equalsIgnoreCase("")) {
                        Log.d("airport_toll_edit",mAirportToll);
                        mAirportTollPrice.setText("₹" + mAirportToll);
                    }
                } else {
                    if (mAirportToll != null&& !mAirportToll.equalsIgnoreCase("")) {
                        mAirportTollPrice.setText("₹" + mAirportToll);
                    }
                }

                // Parking, permit, advance and others follow one pattern: the "₹" pre-fill is
                // written in both modes, and edit mode also unlocks the box.
                if (mEditData != null && mEditData.equalsIgnoreCase("edit")) {
                    if (mParkingInfo != null && !mParkingInfo.equalsIgnoreCase("")) {
                        mParkingPrice.setText("₹" + mParkingInfo);
                        mParkingPrice.setClickable(true);
                        mParkingPrice.setEnabled(true);
                        mParkingPrice.setFocusable(true);
                    }
                } else {
                    if (mParkingInfo != null && !mParkingInfo.equalsIgnoreCase("")) {
                        mParkingPrice.setText("₹" + mParkingInfo);
                    }
                }

                if (mEditData != null && mEditData.equalsIgnoreCase("edit")) {
                    if (mPermitInfo != null && !mPermitInfo.equalsIgnoreCase("")) {
                        mCheckpostPrice.setText("₹" + mPermitInfo);
                        mCheckpostPrice.setClickable(true);
                        mCheckpostPrice.setEnabled(true);
                        mCheckpostPrice.setFocusable(true);
                    }
                } else {
                    if (mPermitInfo != null && !mPermitInfo.equalsIgnoreCase("")) {
                        mCheckpostPrice.setText("₹" + mPermitInfo);
                    }
                }
                // The night bata count is written only in edit mode for outstation types;
                // otherwise the cost break-up supplies it.
                if (mEditData != null && mEditData.equalsIgnoreCase("edit")) {
                    if (mNoOfBataNightInfo != null && !mNoOfBataNightInfo.equalsIgnoreCase("")
                            && mBookingType.toLowerCase().contains("cab_outstation")) {
                        mNightDrivingBata.setText(mNoOfBataNightInfo + " day");
                        mNightDrivingBata.setClickable(true);
                        mNightDrivingBata.setEnabled(true);
                        mNightDrivingBata.setFocusable(true);
                    }
                }
                if (mEditData != null && mEditData.equalsIgnoreCase("edit")) {
                    if (mAdvanceInfo != null && !mAdvanceInfo.equalsIgnoreCase("")) {
                        mAdvance_Price.setText("₹" + mAdvanceInfo);
                        mAdvance_Price.setClickable(true);
                        mAdvance_Price.setEnabled(true);
                        mAdvance_Price.setFocusable(true);
                    }
                } else {
                    if (mAdvanceInfo != null && !mAdvanceInfo.equalsIgnoreCase("")) {
                        mAdvance_Price.setText("₹" + mAdvanceInfo);
                    }
                }

                if (mEditData != null && mEditData.equalsIgnoreCase("edit")) {
                    if (mOthersInfo != null && !mOthersInfo.equalsIgnoreCase("")) {
                        mOthersPrice.setText("₹" + mOthersInfo);
                        mOthersPrice.setClickable(true);
                        mOthersPrice.setEnabled(true);
                        mOthersPrice.setFocusable(true);
                    }
                } else {
                    if (mOthersInfo != null && !mOthersInfo.equalsIgnoreCase("")) {
                        mOthersPrice.setText("₹" + mOthersInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }

    //get the driver's upcoming ride and update the polling timer
    private class getNextRide extends
            AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Parses the next-ride reply into mNextRideBean with the same Jackson settings; a
            // failure leaves the previous bean.
            String data = args[0];
            ObjectMapper mapper = new ObjectMapper();
            JsonFactory f = new JsonFactory();
            JsonParser jp = null;
            try {
                mapper.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                jp = f.createJsonParser(data);
                mapper.configure(
                        DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                        false);
                mNextRideBean = mapper.readValue(jp, NextRideBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (jp != null) {
                    try {
                        jp.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d("next ride responsee is", data);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Both intervals are stored on the MyApplication singleton before any status
                // check, so they update even when there is no upcoming ride.
                if(mNextRideBean!=null && mNextRideBean.getData()!=null){

                    MyApplication.getInstance().apiSecondsLong  = mNextRideBean.getData().getLongs();
                    MyApplication.getInstance().apiSecondsShort = mNextRideBean.getData().getShorts();

                    // Only an upcoming ride with a non-empty request id can reset the timer.
                    // Status "16" or "17" saves and broadcasts the short interval, status "2"
                    // saves and broadcasts 300, and any other status changes nothing more. A null
                    // upcoming object throws and is only logged.
                    if(mNextRideBean.getData().getUpcoming().getTxBkRequestId()!=null && !mNextRideBean.getData().getUpcoming().getTxBkRequestId().equals("")){
                        String txBkStatus = mNextRideBean.getData().getUpcoming().getTxBkStatus();
                        if(txBkStatus!=null){
                            if(txBkStatus.equals("16") || txBkStatus.equals("17")){
                                long apiSecond = MyApplication.getInstance().apiSecondsShort;
                                MyApplication.getInstance().saveSecondsInDB(apiSecond);
                                //send broadcast
                                Intent timerUpdate = new Intent("UPDATE_TIMER");
                                // Receivers of the "UPDATE_TIMER" action read the value under
                                // apiSeconds; saveSecondsInDB has already stored it.
                                timerUpdate.putExtra("apiSeconds", apiSecond);
                                sendBroadcast(timerUpdate);
                            }else if(txBkStatus.equals("2")){
                                long apiSecond = 300L;
                                MyApplication.getInstance().saveSecondsInDB(apiSecond);
                                //send broadcast
                                Intent timerUpdate = new Intent("UPDATE_TIMER");
                                // Same broadcast as the branch above, carrying the fixed 300 in
                                // place of the short interval.
                                timerUpdate.putExtra("apiSeconds", apiSecond);
                                sendBroadcast(timerUpdate);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }

    //back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

}
