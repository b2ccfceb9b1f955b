/*
 * Shows a driver's rides in two tabs, ongoing and completed, and drives each ride through its
 * on-trip actions from the row buttons. A form POST fetches the list, a background AsyncTask
 * parses it with Jackson into MyRidesBean, and CustomAdapter binds each MyRidesDatum to a card
 * whose visible buttons depend on the ride status. The row buttons queue requests for arrived,
 * started, OTP start, closing-OTP stop and cancel with a server-supplied reason, and most
 * successful replies reload the ongoing list. Click handlers pass values to those requests through
 * shared fields such as mBookingId, mDriverID, RideCategory, latitude and longitude. Volley reads
 * those fields in getParams when it builds the body, not when the request is queued. A
 * GoogleApiClient supplies the last known fix, which onLocationChanged turns into coordinates and
 * a geocoded address for the OTP and arrived requests.
 */
package com.SelreTro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.Model.CancelReasonDatum;
import com.SelreTro.Model.DriverCancelReasonBean;
import com.SelreTro.Model.MyRidesBean;
import com.SelreTro.Model.MyRidesDatum;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.mukesh.OtpView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the GoogleApiClient callbacks so that buildGoogleApiClient can register this fragment
 * for connection events. Several members used below, such as the URL fields, cd,
 * isInternetPresent, dialog and the alert helpers, are not declared in this class and come from
 * MethodUtility_AppFragment.
 */
public class MyRides extends MethodUtility_AppFragment implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {
    /**
     * Replaced with a new adapter on every successful list load, so it always wraps the list from
     * the latest parsed response.
     */
    private CustomAdapter Ride_List;
    private TextView mOngoingText, mCompletedText, mStartBtn, mArrivedBtn;
    private TextView Reason_Yes, Reason_No;
    private LinearLayout mOngoingRides, mCompletedRides;
    /**
     * getView overwrites these per-row fields for every row it binds, so between binds they hold
     * the values of the last row drawn, not of the row the driver tapped. Click handlers therefore
     * re-read data.get(position) before they set the fields a request needs.
     */
    private String mUName, mUserMobNumber, mPickupLoc = "", mBookingDateTime, mReturnDateTime, mBookingType, mBookingName, mUserDestLat, mUserDestLon, mUserPaymentMode;
    /**
     * Set by the start dialog. For p2p and airport rides OTP and Start_km are nulled and OnlyOTP
     * is used instead, so code that reads them must check for null first. VerifyCustomerOTP reads
     * Start_km in getParams to decide whether to send opening_km.
     */
    private EditText Start_km, End_km, OTP;
    /**
     * The digit-box OTP input used by the OTP-only start dialog and by the closing-OTP stop
     * dialog. A click handler nulls it when the EditText variant is in use.
     */
    private OtpView OnlyOTP;
    /**
     * mOngoingBookingID mirrors the "ongoing" preference. It is written after a successful OTP
     * verification, and while it is non-empty the start button refuses to open another start
     * dialog.
     */
    private String mOngoingBookingID, mDriverSeqID, mDriverStatus, mUserSrcLoc, mUserDestLoc, mTaxiModel;
    private TableLayout mListDetail;
    /**
     * mBookingId is the booking every request body refers to. Each click handler sets it just
     * before queueing its request, and each getParams reads it at send time.
     */
    private String mAblrNumber, mBookingId, mBookingRcrId, mUserSrcLat, mUserSrcLon;
    /**
     * Current_Location holds the geocoded address from the most recent onLocationChanged call
     * whose result was stored. It starts as "" and is sent as current_location by
     * VerifyCustomerOTP.
     */
    private String mBookingCancelReason, mBookingCost, Current_Location = "";
    private String mPaymentMode, MgetYou_will_get, mUserAltNumber;
    /**
     * The RadioGroup of the cancel dialog that is currently open. getCancelReason adds one
     * RadioButton per reason, using the reason id as the view id, and the Yes handler reads the
     * checked id back from it.
     */
    private RadioGroup cancel_rsn_list;
    private ListView listView, listView2;
    private View mOngoingIndicator, mCompletedIndicator;
    private DriverCancelReasonBean mDriverCancelReasonBean;

    /**
     * mCancel_id and mCancel_reason are loop temporaries of the cancel-reason AsyncTask. The
     * status fields hold the last bound row's ride status, action status and canceller.
     */
    private String mCancel_id, mCancel_reason, mCanceled_by, mTaxicancelStatus, mTaxiRideStatus, mCorporateName;
    private View rootView;
    /**
     * Passed to requestPermissions in CheckPermission. Because the request is made through the
     * activity, the result goes to the activity's permission callback.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private GoogleApiClient googleApiClient;
    private static final int REQUEST_CODE = 1;
    private String mCost;
    private float Arrived_distance_range;
    /**
     * mIsClosingOtp picks the stop flow: "1" opens the closing-OTP dialog and any other value
     * opens a plain confirmation.
     */
    private String mDriverRange, mArrivedTimeOut, mIsClosingOtp;
    private ProgressBar Pop_progress;
    private RadioButton radioButton;
    /**
     * Created only on the first load in onCreateView and dismissed when that load finishes or
     * fails. Swipe and tab reloads use the swipe spinner and mProgress instead.
     */
    private ProgressDialog pDialog;
    /**
     * RideCategory is set to "1" by the ongoing tab and to "0" by the completed tab. It is sent as
     * future_or_past_ride and read again in getView to choose which button set a row shows, so its
     * value at bind time matters as well as at send time.
     */
    private String RideCategory, bookingcreatedtime,mDriverCommission , mDriverTax, mDriverPayRdly ,mDriverID;

    public String Address1, Address2, city1, country;
    /**
     * latitude and longitude stay 0.0 until onLocationChanged receives a fix. Before that,
     * requests that append them to "" send the string "0.0".
     */
    private double latitude, longitude;
    private Location mLocation, mLastLocation;
    private String Cancel_Reason;
    /**
     * mCancelRsnID holds the id of the checked RadioButton. That id was set from the parsed reason
     * id, so the value sent as cancel_reason is the server's own id.
     */
    private int mCancelRsnID;
    private SwipeRefreshLayout offered_refresh;
    /**
     * Cancelled in onDestroy. A cancelled java.util.Timer cannot take new tasks, so a timer task
     * would need a new Timer after that.
     */
    Timer DriverLocation = new Timer();
    /**
     * mDriverRides is written on a background thread by doInBackground and read in onPostExecute.
     * AsyncTask makes the write visible to the main thread before onPostExecute runs.
     */
    private MyRidesBean mDriverRides;
    private LocationRequest locationRequest;
    private ProgressBar mProgress;
    /**
     * mQueue is created per view in onCreateView. onDestroyView cancels every request tagged with
     * this fragment and stops the queue's threads.
     */
    private RequestQueue mQueue;
    private RelativeLayout NoRidesLyt;
    ArrayList<HashMap<String, String>> mMyList;

    /**
     * Caches the driver status from preferences as soon as the fragment attaches. onCreateView
     * reads the same key again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mDriverStatus = RAPreferenceManager.getString("1", getActivity());
    }

    /**
     * cancelAll(this) matches every request because each one is tagged with setTag(this). Volley
     * delivers no callbacks for cancelled requests, so pending listeners do not touch views that
     * are being torn down.
     */
    @Override
    public void onDestroyView() {
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Stops the timer and drops the location client connection. buildGoogleApiClient only builds a
     * new client while the field is null, so this instance is not reused after disconnect.
     */
    @Override
    public void onDestroy() {
        DriverLocation.cancel();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Order matters here. The URL fields must be set before any request is built, and the queue
     * must exist before the first GetMyOngoingRides call. The tab listeners registered at the end
     * rely on views found in the middle of this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_rides, container, false);

        try {
            // Each endpoint is the stored base URL "purl" plus a fixed path. Every request method
            // must therefore run after onCreateView has filled these fields.
            UrlGetMyRides = RAPreferenceManager.getString("purl", getActivity()) + "/partner/getmyrides";
            UrlVerifyCustomerOTP = RAPreferenceManager.getString("purl", getActivity()) + "/partner/verifycustomerotp";
            UrlUserClick = RAPreferenceManager.getString("purl", getActivity()) + "/user/logactivity";
            UrlCheckDriverArrived = RAPreferenceManager.getString("purl", getActivity()) + "/partner/driverreachedlocation";
            UrlCheckDriverStarted = RAPreferenceManager.getString("purl", getActivity()) + "/partner/driverstartedtolocation";
            UrlStopCabRide = RAPreferenceManager.getString("purl", getActivity()) + "/partner/markbookingcompleted";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The catch also takes Errors. If creating the queue fails, mQueue stays null and
            // later add calls throw into their callers' catch blocks.
            mQueue = Volley.newRequestQueue(getActivity());
        } catch (Exception | Error e) {

        }


        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("My Rides");
        } catch (Error | Exception e) {
            e.printStackTrace();
        }

        try {
            // The toolbar comes from a static field on MainActivity. Setting an empty listener
            // replaces any earlier click listener, so toolbar taps do nothing while this screen
            // has set it.
            Toolbar mToolbar = (Toolbar) MainActivity.MainActivity_2.findViewById(R.id.toolbar_actionbar);
            mToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } catch (Error | Exception e) {
            e.printStackTrace();
        }

        // These values are read once per view creation. mOngoingBookingID is refreshed again only
        // after a successful OTP verification.
        mDriverSeqID = RAPreferenceManager.getString("partner_seq_id", getActivity());
        mOngoingBookingID = RAPreferenceManager.getString("ongoing", getActivity());
        mDriverStatus = RAPreferenceManager.getString("1", getActivity());
        mArrivedTimeOut = RAPreferenceManager.getString("arrive", getActivity());
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress);
        mProgress.setVisibility(View.GONE);
        offered_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.offered_refresh);
        mOngoingRides = (LinearLayout) rootView.findViewById(R.id.ongoing);
        mOngoingText = (TextView) rootView.findViewById(R.id.ongoing_txt);
        mOngoingIndicator = (View) rootView.findViewById(R.id.ongoing_indicator);
        mCompletedRides = (LinearLayout) rootView.findViewById(R.id.completed);
        mCompletedText = (TextView) rootView.findViewById(R.id.completed_txt);
        mCompletedIndicator = (View) rootView.findViewById(R.id.completed_indicator);
        mListDetail = (TableLayout) rootView.findViewById(R.id.listDetails);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        listView2 = (ListView) rootView.findViewById(R.id.list2);
        NoRidesLyt = (RelativeLayout) rootView.findViewById(R.id.norides);
        NoRidesLyt.setVisibility(View.GONE);

        mMyList = new ArrayList<HashMap<String, String>>();

        getArguments();
        try {
            // The first load runs only when a connection is present. Otherwise the retry in
            // alertInternet("offered_refresh") loads the ongoing tab.
            cd = new ConnectionDetector(getActivity());
            isInternetPresent = cd.isConnectingToInternet();
            if (!isInternetPresent) {
                alertInternet("offered_refresh");
            } else {
                try {
                    if (getActivity() != null) {
                        // The dialog is cancelable, so the back key can dismiss it while the load
                        // continues in the background.
                        pDialog = new ProgressDialog(getActivity());
                        pDialog.setMessage("Loading your ride(s)...");
                        pDialog.setIndeterminate(false);
                        pDialog.setCancelable(true);
                        pDialog.show();
                    }
                } catch (Exception e) {

                }

                try {
                    mProgress.setVisibility(View.GONE);
                    // The tab is chosen from the ongoing indicator's visibility. On first creation
                    // that visibility comes from the layout, so the layout decides which tab loads
                    // first.
                    if (mOngoingIndicator.getVisibility() == View.VISIBLE) {
                        RideCategory = "1";
                        GetMyOngoingRides(UrlGetMyRides);
                    } else {
                        RideCategory = "0";
                        GetMyOngoingRides(UrlGetMyRides);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored category must parse as an integer, because Integer.parseInt throws on a
        // missing or non-numeric value and nothing here catches it.
        int category = Integer.parseInt(RAPreferenceManager.getString("partnercatgory", getActivity()));
        // Drivers in the listed categories skip all location setup, so for them latitude and
        // longitude stay 0.0 and Current_Location stays "". Every other category builds the
        // location client.
        if (category == 2 || category == 3 || category == 4 || category == 8 || category == 9 || category == 10 || category == 14) {

        } else {
            // GPS Enable condition
            buildGoogleApiClient();

            try {
                // This checks fine location first and only then queries coarse location, and the
                // result of the second check is not used. The code goes on to read the last
                // location either way.
                if (googleApiClient != null && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                // connect() was called just before this, so the client may not be connected yet.
                // If the read throws, the empty catch absorbs it, and the settings callback later
                // reaches CheckPermission, which reads the location again.
                mLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (mLocation != null) {
                    // The returned address is ignored here. The call still updates latitude and
                    // longitude for later requests.
                    onLocationChanged(mLocation);
                }
            } catch (Exception e) {
            }
            // The method has an empty body, so this call schedules nothing on the timer.
            schedulegsaveLocation();
        }

        // Does the same work as the first load, but shows progress through the swipe spinner. It
        // also hides the empty-state layout first so an old "no rides" panel does not cover the
        // list while the new one loads.
        offered_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet("offered_refresh");
                } else {
                    try {
                        mProgress.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                    // onPostExecute and the error listener both stop this spinner. Any other exit
                    // leaves it spinning.
                    offered_refresh.setRefreshing(true);
                    NoRidesLyt.setVisibility(View.GONE);
                    if (mOngoingIndicator.getVisibility() == View.VISIBLE) {
                        RideCategory = "1";
                        GetMyOngoingRides(UrlGetMyRides);
                    } else {
                        RideCategory = "0";
                        GetMyOngoingRides(UrlGetMyRides);
                    }
                }
            }
        });

        // Switches the visual state to the ongoing tab, then loads it. Both tab containers stay
        // visible; only the text colours and underline indicators show which tab is active.
        mOngoingRides.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOngoingText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                mCompletedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.activate_text_color));
                mOngoingIndicator.setVisibility(View.VISIBLE);
                mCompletedIndicator.setVisibility(View.GONE);
                mOngoingRides.setVisibility(View.VISIBLE);
                mCompletedRides.setVisibility(View.VISIBLE);
                // Stays visible until onPostExecute or the error listener hides it.
                mProgress.setVisibility(View.VISIBLE);
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    // "offered_refresh" makes the retry in alertInternet reload the ongoing tab,
                    // matching the tab the driver tapped.
                    alertInternet("offered_refresh");
                } else {
                    RideCategory = "1";
                    GetMyOngoingRides(UrlGetMyRides);
                    // Logging runs on a plain thread so the click does not wait for it. Any
                    // exception it throws is swallowed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setUserClick(UrlUserClick, "Ongoing tab Clicked in MyRide screen", mDriverSeqID);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
            }
        });
        // Mirror of the ongoing tab listener for completed rides. Its offline retry key "complete"
        // makes alertInternet reload with category "0".
        mCompletedRides.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCompletedText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                mOngoingText.setTextColor(ContextCompat.getColor(getActivity(), R.color.activate_text_color));
                mCompletedIndicator.setVisibility(View.VISIBLE);
                mOngoingIndicator.setVisibility(View.GONE);
                mCompletedRides.setVisibility(View.VISIBLE);
                mOngoingRides.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet("complete");
                } else {
                    RideCategory = "0";
                    GetMyOngoingRides(UrlGetMyRides);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setUserClick(UrlUserClick, "Completed tab Clicked in MyRide screen", mDriverSeqID);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
            }
        });
        return rootView;
    }

    /**
     * Queues the ride-list POST. On a response, parsing is handed to urlGetMyRidesData on the
     * thread pool. Overlapping loads (tab taps, swipes, reloads after actions) can therefore
     * finish in any order, and whichever onPostExecute runs last sets the adapter.
     */
    private void GetMyOngoingRides(String url) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("getCabs", "" + response);
                try {
                    urlGetMyRidesData urlGetMyRidesData = new urlGetMyRidesData();
                    // THREAD_POOL_EXECUTOR lets parses run in parallel rather than queuing behind
                    // other AsyncTasks on the serial executor.
                    urlGetMyRidesData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // A failed load ends the loading indicators too.
                    offered_refresh.setRefreshing(false);
                    // Each indicator is cleared on failure so the screen does not keep spinning.
                    // The null check covers loads started after the first, where pDialog may never
                    // have been created.
                    mProgress.setVisibility(View.GONE);
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                    // Matching uses toString(). Throwable.toString() returns only the class name
                    // when the message is null, so equals matches only message-less timeout or
                    // server errors. The contains check for NoConnectionError also matches when a
                    // message follows the class name.
                    if (error != null && error.toString().equals("com.android.volley.TimeoutError") || error != null && error.toString().equals("com.android.volley.ServerError")) {
                        alertServer();
                    } else if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                        alertInternet();
                    }
                } catch (Exception e) {

                } catch (Error e) {
                }
            }
        }
        ) {

            // Volley calls getParams when it builds the body, so RideCategory and the preference
            // values are read at send time, not when the request was queued.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("driver_id", RAPreferenceManager.getString("partner_id", getActivity()));
                params.put("biz_city_id", (RAPreferenceManager.getString("biz_city_id", getActivity())));
                params.put("future_or_past_ride", RideCategory);
                Log.d("biz_city_id", RAPreferenceManager.getString("biz_city_id", getActivity()));
                Log.d("future_or_past_ride", RideCategory);
                Log.d("drive_id", RAPreferenceManager.getString("partner_id", getActivity()));
                // The preference reads may yield null, and checkParams turns any null into ""
                // before encoding.
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // With maxNumRetries -1, DefaultRetryPolicy allows no retry. The first failure raises the
        // retry count to 1, and 1 <= -1 is false, so the error goes straight to the listener after
        // one timeout of RETRY_POLICY ms.
        strReq.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY,
                -1,
                1.0f));
        // Adding request to request queue
        strReq.setTag(this);
        mQueue.add(strReq);
    }

    //check parms method
    private Map<String, String> checkParams(Map<String, String> map) {
        for (Map.Entry<String, String> pairs : map.entrySet()) {
            if (pairs.getValue() == null) {
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }

    /**
     * Parses the ride list off the main thread into mDriverRides. It passes the raw string through
     * unchanged, so onPostExecute can read code and message with org.json.
     */
    private class urlGetMyRidesData extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The single argument is the raw response body handed over by the Volley listener.
            String jsonStr_getProfile = arg0[0];
            ObjectMapper mapper = new ObjectMapper();
            JsonFactory factory = new JsonFactory();
            JsonParser jp = null;
            try {
                // USE_JAVA_ARRAY_FOR_JSON_ARRAY maps untyped JSON arrays to Object[] instead of
                // List. Disabling FAIL_ON_UNKNOWN_PROPERTIES lets fields the bean does not declare
                // be skipped instead of aborting the parse. Both settings must be made before
                // readValue.
                mapper.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                jp = factory.createJsonParser(jsonStr_getProfile);
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // If parsing throws, mDriverRides keeps whatever the previous load left, which may
                // be null or the previous list.
                mDriverRides = mapper.readValue(jp, MyRidesBean.class);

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
            // The raw string is returned even when parsing failed, so onPostExecute still reacts
            // to the response code.
            return jsonStr_getProfile;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The progress bar is hidden before pDialog is touched. pDialog can be null on
                // later loads, and the NullPointerException that causes is caught here without
                // leaving the bar visible.
                mProgress.setVisibility(View.GONE);
                if(pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (Exception e){}
            try {
                offered_refresh.setRefreshing(false);
            } catch (Exception e) {
            }
            try {
                // getString throws if "code" or "message" is missing. The outer catch then skips
                // every view update, so the list keeps its previous state.
                JSONObject mJsonObject = new JSONObject(result);
                final String code = mJsonObject.getString("code");
                final String message = mJsonObject.getString("message");
                if (code != null) {
                    // "10001" shows the parsed rows, or the empty-state layout when the data list
                    // is null or has no entries.
                    if (code.equals("10001")) {
                        try {
                            // If the bean itself is null, this condition throws. The catch below
                            // then shows the empty-state layout, the same as for an empty list.
                            if ((mDriverRides.getData() != null) && ((mDriverRides.getData().size() != 0))) {
                                // A new adapter is built over the bean's own list rather than
                                // notifying the old one, so the rows always show the latest
                                // response.
                                Ride_List = new CustomAdapter(getActivity(), mDriverRides.getData(), R.layout.my_ride_list);
                                listView.setAdapter(Ride_List);
                                // TRANSCRIPT_MODE_ALWAYS_SCROLL makes the ListView scroll to its
                                // last row whenever the adapter's data changes.
                                listView.setTranscriptMode(android.widget.ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                                listView.setVisibility(View.VISIBLE);
                                NoRidesLyt.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.GONE);
                                NoRidesLyt.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            listView.setVisibility(View.GONE);
                            NoRidesLyt.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }

                    } else if (code.equals("10000")) {
                        listView.setVisibility(View.GONE);
                        NoRidesLyt.setVisibility(View.VISIBLE);
                    } else if (code.equals("20000")) {
                        Utils.showLogoutDialog(getActivity(), message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Binds MyRidesDatum rows to ride cards. Each bind copies the row's values into fragment
     * fields and sets visibility by status. Each row button gets a listener that captures the row
     * position and re-reads data.get(position) when clicked.
     */
    public class CustomAdapter extends BaseAdapter {
        Activity activity;
        ArrayList<MyRidesDatum> data;
        int resId;
        private MyRidesDatum mOfferedList;

        /**
         * Keeps a reference to the caller's list, so getCount and getItem reflect that list as it
         * is at call time.
         */
        CustomAdapter(Activity activity, ArrayList<MyRidesDatum> data, int resId) {
            this.activity = activity;
            this.data = data;
            this.resId = resId;
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int i) {
            return data.get(i);
        }

        /**
         * Uses the position as the id, so ids are not stable across reloads.
         */
        public long getItemId(int i) {
            return i;
        }

        /**
         * Recycles rows through the ViewHolder stored in the view tag. Every visibility a status
         * branch changes must be reset by some branch, or a recycled row keeps the previous row's
         * state.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View rowView;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                try {
                    // Inflating with a null parent drops the root element's layout_* attributes.
                    // The ListView then supplies default layout params.
                    rowView = inflater.inflate(resId, null);
                } catch (Exception e) {
                    rowView = null;
                }
                holder = new ViewHolder();

                holder.CardView = (CardView) rowView.findViewById(R.id.card_view);

                holder.Parent_lyt = (RelativeLayout) rowView.findViewById(R.id.parent);
                holder.mUserName = (TextView) rowView.findViewById(R.id.user_name);
                holder.mAblr_id = (TextView) rowView.findViewById(R.id.ablr_id);
                holder.mUserMobile = (TextView) rowView.findViewById(R.id.user_mob);
                holder.mOwnerSrcLocation = (TextView) rowView.findViewById((R.id.owner_sourceloc));
                holder.mOwnerDestLocation = (TextView) rowView.findViewById((R.id.owner_destloc));
                holder.mOwnerDestLocLyt = (RelativeLayout) rowView.findViewById((R.id.dest_loc));
                holder.mGoing_date_time = (TextView) rowView.findViewById(R.id.going_date_time);
                holder.mRideCost = (TextView) rowView.findViewById((R.id.ride_cost));
                holder.mVehType = (TextView) rowView.findViewById((R.id.veh_type));
                holder.mCall = (ImageView) rowView.findViewById(R.id.call);
                holder.mCanceled_img = (ImageView) rowView.findViewById(R.id.cancel_status_img);
                holder.mCompleted_img = (ImageView) rowView.findViewById(R.id.complet_status_img);
                holder.mProfileImg = (ImageView) rowView.findViewById(R.id.profileimage);
                holder.mBookingId = (TextView) rowView.findViewById(R.id.bookingid);
                holder.mBookingType = (TextView) rowView.findViewById((R.id.booking_type));
                holder.mCancelBtn = (TextView) rowView.findViewById(R.id.cancel_ride);
                holder.mStartBtn = (TextView) rowView.findViewById(R.id.start_ride);
                holder.mStopBtn = (TextView) rowView.findViewById(R.id.stop_ride);
                holder.mArrivedBtn = (TextView) rowView.findViewById(R.id.arrived_dest);
                holder.mStartDestBtn = (TextView) rowView.findViewById(R.id.start_dest);
                holder.mNavigateBtn = (TextView) rowView.findViewById(R.id.navigate_ride);
                holder.mButtons_lyt = (LinearLayout) rowView.findViewById(R.id.buttons);
                holder.going_time_img = (ImageView) rowView.findViewById(R.id.going_time_img);
                holder.return_time_view = (View) rowView.findViewById(R.id.return_time_view);
                holder.return_time_img = (ImageView) rowView.findViewById(R.id.return_time_img);
                holder.return_date_time = (TextView) rowView.findViewById(R.id.return_date_time);
                holder.fare_view = (View) rowView.findViewById(R.id.fare_view);
                holder.taxi_fare = (ImageView) rowView.findViewById(R.id.taxi_fare);
                holder.mfare2 = (RelativeLayout) rowView.findViewById(R.id.mfare2);
                holder.ride_cost2 = (TextView) rowView.findViewById(R.id.ride_cost2);
                holder.final_pay_blue_lyt = (RelativeLayout) rowView.findViewById(R.id.final_pay_blue_lyt);
                holder.driver_tax = (TextView) rowView.findViewById(R.id.tax);
                holder.driver_commission = (TextView) rowView.findViewById(R.id.commission);
                holder.driver_total_pay = (TextView) rowView.findViewById(R.id.driver_pay);
                holder.mYouWillGetLayout = (RelativeLayout) rowView.findViewById(R.id.mYou_will_get);
                holder.mYouWillGetVal = (TextView) rowView.findViewById(R.id.youwillgetvalue);

                holder.mAddressText = (TextView) rowView.findViewById(R.id.address_txt);
                holder.mAddressCopy = (Button) rowView.findViewById(R.id.copy_address);
                holder.mAddressView = (LinearLayout) rowView.findViewById(R.id.address_view);

                // Storing the holder lets later binds of this view skip all the findViewById
                // lookups above.
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                rowView = convertView;
            }

            // Every per-row value goes into fragment-wide fields. The listeners below are created
            // now but run later, so each one re-reads its row by position instead of trusting
            // these fields.
            mOfferedList = data.get(position);
            mBookingId = mOfferedList.getBookingId();
            mBookingRcrId = mOfferedList.getTxBkRequestId();
            mBookingType = mOfferedList.getBookingType();
            mBookingName = mOfferedList.getBooking_name();
            mBookingDateTime = mOfferedList.getBookingDatetime();
            mReturnDateTime = mOfferedList.getRetuenDatetime();
            mBookingCost = mOfferedList.getCost();
            mUserAltNumber = mOfferedList.getAltNumber();
            mBookingCancelReason = mOfferedList.getCancelReason();
            mUName = mOfferedList.getUserName();
            mUserMobNumber = mOfferedList.getMobileNumber();
            mAblrNumber = mOfferedList.getTxb_vehicle_id();
            MgetYou_will_get = mOfferedList.getYou_will_get();
            Log.d("MgetYou_will_get", "MgetYou_will_get" + MgetYou_will_get);
            mTaxiModel = mOfferedList.getTxModel();
            mTaxiRideStatus = mOfferedList.getTxBkStatus();
            mTaxicancelStatus = mOfferedList.getActionStatus();
            mCanceled_by = mOfferedList.getActionFrom();
            mCorporateName = mOfferedList.getCorporateName();
            mUserSrcLoc = mOfferedList.getSrcLoc();
            mUserSrcLat = mOfferedList.getSrcLat();
            mUserSrcLon = mOfferedList.getSrcLon();
            mUserDestLoc = mOfferedList.getDestLoc();
            mUserDestLon = mOfferedList.getDestLat();
            mUserDestLat = mOfferedList.getDestLon();
            mPickupLoc = mOfferedList.getPickupLoc();
            mUserPaymentMode = mOfferedList.getPaymentMode();
            mDriverCommission = mOfferedList.getDriverCommission();
            mDriverTax =  mOfferedList.getTax();
            mDriverPayRdly = mOfferedList.getDriverToPayToRdly();
            mIsClosingOtp = mOfferedList.getIsClosingOtp();

            holder.mArrivedBtn.setTag(position);
            // A recycled view may still hold a start-destination button disabled by an earlier
            // click, so every bind re-enables it.
            holder.mStartDestBtn.setEnabled(true);

            // Captured by the arrived and start-destination listeners. holder is also effectively
            // final, so the later listeners capture it directly, and both names refer to the same
            // object.
            final ViewHolder finalHolder = holder;
            holder.mArrivedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Disabling the button first stops double taps from queuing a second arrived
                    // request. Later paths re-enable it on a delay or after an exception.
                    finalHolder.mArrivedBtn.setEnabled(false);
                    mOfferedList = data.get(position);
                    try {
                        cd = new ConnectionDetector(getActivity());
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            finalHolder.mArrivedBtn.setVisibility(View.VISIBLE);
                            finalHolder.mStartDestBtn.setVisibility(View.VISIBLE);
                            finalHolder.mStartBtn.setVisibility(View.GONE);
                            mBookingId = mOfferedList.getBookingId();
                            alertInternet("arrived");
                        } else {
                            // The field values set on the next lines are read by
                            // CheckDriverReached's getParams at send time, together with the
                            // current latitude and longitude.
                            SendDriverLiveLocation();
                            mBookingId = mOfferedList.getBookingId();
                            mDriverID = RAPreferenceManager.getString("partner_id", getActivity());
                            mProgress.setVisibility(View.VISIBLE);
                            CheckDriverReached(UrlCheckDriverArrived);
                            final Handler handler1 = new Handler(Looper.getMainLooper());
                            // After 4000 ms the click is logged and the button re-enabled, whether
                            // or not the server has answered by then.
                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("arrivedBtn", "arrivedBtn");
                                    setUserClick(UrlUserClick, "Arrived Button Clicked in MyRide screen", mDriverSeqID);
                                    finalHolder.mArrivedBtn.setEnabled(true);
                                }
                            }, 4000);
                        }
                    } catch (Exception e) {
                        finalHolder.mArrivedBtn.setEnabled(true);
                        e.printStackTrace();
                    }
                }
            });

            // Waits 2000 ms before doing anything. On the online path it then keeps the button
            // disabled for another 4000 ms, so a tap locks the button for about six seconds in
            // total.
            holder.mStartDestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalHolder.mStartDestBtn.setEnabled(false);
                    final Handler handler1 = new Handler(Looper.getMainLooper());
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mOfferedList = data.get(position);
                            try {
                                cd = new ConnectionDetector(getActivity());
                                isInternetPresent = cd.isConnectingToInternet();
                                if (!isInternetPresent) {
                                    finalHolder.mStartDestBtn.setVisibility(View.VISIBLE);
                                    finalHolder.mStartBtn.setVisibility(View.GONE);
                                    mBookingId = mOfferedList.getBookingId();
                                    // The offline path re-enables the button at once and hands
                                    // retry to alertInternet("started"), which calls
                                    // CheckDriverStarted with the current mBookingId.
                                    finalHolder.mStartDestBtn.setEnabled(true);
                                    alertInternet("started");
                                } else {
                                    SendDriverLiveLocation();
                                    mBookingId = mOfferedList.getBookingId();
                                    mDriverID = RAPreferenceManager.getString("partner_id", getActivity());
                                    finalHolder.mStartDestBtn.setEnabled(false);
                                    mProgress.setVisibility(View.VISIBLE);
                                    CheckDriverStarted(UrlCheckDriverStarted);
                                    final Handler handler1 = new Handler(Looper.getMainLooper());
                                    handler1.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("startedBtn", "startedBtn");
                                            setUserClick(UrlUserClick, "Started Button Clicked in MyRide screen", mDriverSeqID);
                                            finalHolder.mStartDestBtn.setEnabled(true);
                                        }
                                    }, 4000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                finalHolder.mStartDestBtn.setEnabled(true);
                            }
                        }
                    }, 2000);
                }
            });

            // Copies only a non-empty pickup address, and shows the toast only after a copy.
            holder.mAddressCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if((mPickupLoc != null) && (!mPickupLoc.equals(""))){
                        copyToClipboard(mPickupLoc,"Address copied to clipboard");
                    }
                }
            });

            try {
                // The literal text "null" is treated like a missing value here and in the checks
                // that follow.
                if ((mOfferedList.getUserName() != null) && (!(mOfferedList.getUserName().equals("null")))) {
                    holder.mUserName.setText(mUName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // An address that is only whitespace counts as empty, and the whole address block
                // is hidden.
                if ((mPickupLoc != null) && !mPickupLoc.trim().isEmpty()) {
                    holder.mAddressView.setVisibility(View.VISIBLE);

                    // The label "Exact Pickup Address: " is 22 characters including the trailing
                    // space. The spans below cover indexes 0 to 22, so only the label is coloured,
                    // bold and enlarged. Changing the label text requires changing that end index.
                    String fullText = "Exact Pickup Address: " + mPickupLoc;
                    SpannableString spannable = new SpannableString(fullText);

                    int blueColor = Color.parseColor("#03c9a9");

                    spannable.setSpan(
                            new ForegroundColorSpan(blueColor),
                            0,
                            22,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    spannable.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            0,
                            22,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    // 1.05f makes the label 5 percent larger than the address text that follows
                    // it.
                    spannable.setSpan(
                            new RelativeSizeSpan(1.05f),
                            0, 22,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                    holder.mAddressText.setText(spannable);
                } else {
                    holder.mAddressView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if ((mOfferedList.getTxb_vehicle_id() != null) && (!(mOfferedList.getTxb_vehicle_id().equals("null")))) {
                    // The vehicle id is shown in parentheses, for example "(X)" for an id of X.
                    holder.mAblr_id.setText("(" + mAblrNumber + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if ((mOfferedList.getMobileNumber() != null) && (!(mOfferedList.getMobileNumber().equals("null")))) {
                    holder.mUserMobile.setText(mUserMobNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if ((mOfferedList.getSrcLoc() != null) && !mOfferedList.getSrcLoc().equals("null")) {
                    holder.mOwnerSrcLocation.setText(mUserSrcLoc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Package rides ("cab_pkg", matched without regard to case) hide the navigate
                // button. Both branches show the destination block, so recycled rows always get it
                // back.
                if ((mOfferedList.getBookingType()) != null && (mOfferedList.getBookingType().toLowerCase().contains("cab_pkg"))) {
                    holder.mOwnerDestLocLyt.setVisibility(View.VISIBLE);
                    holder.mNavigateBtn.setVisibility(View.GONE);

                } else {

                    holder.mOwnerDestLocLyt.setVisibility(View.VISIBLE);
                    holder.mNavigateBtn.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if ((mOfferedList.getDestLoc() != null) && (!(mOfferedList.getDestLoc().equals("null")))) {
                    holder.mOwnerDestLocation.setText(mUserDestLoc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if ((mOfferedList.getTax() != null) && (!(mOfferedList.getTax().equals("null")))) {
                    // Each amount is shown as the server string after a rupee sign, with no
                    // parsing, so "120" becomes "₹120".
                    holder.driver_tax.setText("₹" + mDriverTax);
                }

                if ((mOfferedList.getDriverCommission() != null) && (!(mOfferedList.getDriverCommission().equals("null")))) {
                    holder.driver_commission.setText("₹" + mDriverCommission);
                }
                if ((mOfferedList.getDriverToPayToRdly() != null) && (!(mOfferedList.getDriverToPayToRdly().equals("null")))) {
                    holder.driver_total_pay.setText("₹" + mDriverPayRdly);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Builds the fare section. Any parse or null failure inside this try jumps to the
            // empty catch at its end, silently skipping the rest of the fare and date bindings for
            // this row.
            try {

                int mTollParking = 0, mAirportToll, mParking;
                int mDriverCost;
                int mDriverExtraKm;
                int mDriverExtraTime;
                int mDriverBata;
                int mDriverCommission;
                String mToll = "";

                System.out.println("11111" + mOfferedList.getAirportToll());
                System.out.println("11111" + mOfferedList.getDriverCost());
                System.out.println("11111" + mOfferedList.getDriverExtraKm());
                System.out.println("11111" + mOfferedList.getDriverExtraTime());
                System.out.println("11111" + mOfferedList.getDriverCommission());
                System.out.println("11111" + mOfferedList.getTollParking());

                // This local shadows the mBookingType field for the rest of this try block only.
                String mBookingType = mOfferedList.getBookingType();
                Log.d("mBookingType", "mBookingType" + mBookingType);

                // Any type containing "outstation" (case-sensitive) takes this branch. Only the
                // "Cab_onewayoutstation" variant keeps the single fare line; the others switch to
                // the round-trip layout with return time and mfare2.
                if ((mBookingType != null) && (mBookingType.contains("outstation"))) {

                    if ((mBookingType != null) && (mBookingType.contains("Cab_onewayoutstation"))) {
                        holder.return_date_time.setVisibility(View.GONE);
                        holder.return_time_img.setVisibility(View.GONE);
                        holder.return_time_view.setVisibility(View.GONE);
                    } else {
                        holder.fare_view.setVisibility(View.GONE);
                        holder.taxi_fare.setVisibility(View.GONE);
                        holder.mRideCost.setVisibility(View.GONE);
                        holder.return_date_time.setVisibility(View.VISIBLE);
                        holder.return_time_img.setVisibility(View.VISIBLE);
                        holder.return_time_view.setVisibility(View.VISIBLE);
                        holder.going_time_img.setImageResource(R.drawable.leave_time_svg);
                        holder.return_time_img.setImageResource(R.drawable.return_time_svg);
                        holder.mfare2.setVisibility(View.VISIBLE);
                    }

                    if ((mOfferedList.getCost() != null) && (!(mOfferedList.getCost().equals("null")))) {
                        // ride_cost2 shows the payment mode in capitals, not an amount. A null
                        // payment mode throws here and ends the fare block.
                        holder.ride_cost2.setText(mUserPaymentMode.toUpperCase());

                        // Adds permit, parking and toll, skipping values that are "0", "" or
                        // "null". For example permit "200", parking "0" and toll "50" give 200 +
                        // 50 = 250.
                        int total = 0;
                        if ((mOfferedList.getPermit() != null) && (!mOfferedList.getPermit().equals("0")) && (!mOfferedList.getPermit().equals(""))&& (!mOfferedList.getPermit().equals("null"))) {
                            total += Integer.parseInt(mOfferedList.getPermit());
                        }

                        if ((mOfferedList.getParking() != null) && (!mOfferedList.getParking().equals("0")) && (!mOfferedList.getParking().equals("")) && (!mOfferedList.getParking().equals("null"))) {
                            total += Integer.parseInt(mOfferedList.getParking());
                        }

                        if ((mOfferedList.getTollParking() != null) && (!mOfferedList.getTollParking().equals("0")) && (!mOfferedList.getTollParking().equals("")) && (!mOfferedList.getTollParking().equals("null"))) {
                            total += Integer.parseInt(mOfferedList.getTollParking());
                        }


                        // For cash rides the five driver components are summed, each missing or
                        // "0" value counting as 0. For example cost 1000, extra km 120, extra time
                        // 0, bata 300 and commission 80 give 1500.0.
                        if (mUserPaymentMode.equalsIgnoreCase("cash")) {

                            if ((mOfferedList.getDriverCost() != null) && (!mOfferedList.getDriverCost().equals("0")) && (!mOfferedList.getDriverCost().equals(""))&& (!mOfferedList.getDriverCost().equals("null"))) {
                                mDriverCost = Integer.parseInt(mOfferedList.getDriverCost());
                            } else {
                                mDriverCost = 0;
                            }

                            if ((mOfferedList.getDriverExtraKm() != null) && (!mOfferedList.getDriverExtraKm().equals("0")) && (!mOfferedList.getDriverExtraKm().equals(""))&& (!mOfferedList.getDriverExtraKm().equals("null"))) {
                                mDriverExtraKm = Integer.parseInt(mOfferedList.getDriverExtraKm());
                            } else {
                                mDriverExtraKm = 0;
                            }


                            if ((mOfferedList.getDriverExtraTime() != null) && (!mOfferedList.getDriverExtraTime().equals("0")) && (!mOfferedList.getDriverExtraTime().equals(""))&& (!mOfferedList.getDriverExtraTime().equals("null"))) {
                                mDriverExtraTime = Integer.parseInt(mOfferedList.getDriverExtraTime());
                            } else {
                                mDriverExtraTime = 0;
                            }

                            if ((mOfferedList.getDriverBata() != null) && (!mOfferedList.getDriverBata().equals("0")) && (!mOfferedList.getDriverBata().equals(""))&& (!mOfferedList.getDriverBata().equals("null"))) {
                                mDriverBata = Integer.parseInt(mOfferedList.getDriverBata());
                            } else {
                                mDriverBata = 0;
                            }
                            if ((mOfferedList.getDriverCommission() != null) && (!mOfferedList.getDriverCommission().equals("0")) && (!mOfferedList.getDriverCommission().equals(""))&& (!mOfferedList.getDriverCommission().equals("null"))) {
                                mDriverCommission = Integer.parseInt(mOfferedList.getDriverCommission());
                            } else {
                                mDriverCommission = 0;
                            }

                            float totalPayable = mDriverCost + mDriverExtraKm + mDriverExtraTime + mDriverBata + mDriverCommission;

                        } else {
                            // For other payment modes the amount owed is parsed as a float, made
                            // positive and rounded. For example "-245.6" becomes 245.6 and then
                            // 246.0.
                            float willget = Math.abs(Float.parseFloat(mOfferedList.getDriverToPayToRdly()));
                            float totalPayable = Math.round(willget);
                        }
                        // The "you will get" line shows the server's you_will_get string exactly
                        // as received.
                        holder.mYouWillGetVal.setText(MgetYou_will_get);
                    }

                    if ((mOfferedList.getBookingDatetime() != null) && (!(mOfferedList.getBookingDatetime().equals("null")))) {
                        holder.mGoing_date_time.setText(mBookingDateTime);
                    }

                    // The return time is read fresh from the row, although the mReturnDateTime
                    // field holds the same value.
                    String return_date_time = mOfferedList.getRetuenDatetime();
                    if ((mOfferedList.getRetuenDatetime() != null) && (!(mOfferedList.getRetuenDatetime().equals("null")))) {
                        holder.return_date_time.setText(return_date_time);
                    }
                } else {
                    // Non-outstation rows restore the single-fare layout, because a recycled view
                    // may come from an outstation row that hid these parts.
                    holder.fare_view.setVisibility(View.VISIBLE);
                    holder.taxi_fare.setVisibility(View.VISIBLE);
                    holder.mRideCost.setVisibility(View.VISIBLE);
                    holder.return_date_time.setVisibility(View.GONE);
                    holder.return_time_img.setVisibility(View.GONE);
                    holder.return_time_view.setVisibility(View.GONE);
                    // Decodes the bitmap again on every bind of a non-outstation row.
                    holder.going_time_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.time));
                    holder.mfare2.setVisibility(View.GONE);

                    if ((mOfferedList.getBookingDatetime() != null)) {
                        if (!(mOfferedList.getBookingDatetime().equals("null"))) {
                            holder.mGoing_date_time.setText(mBookingDateTime);
                        }
                    }

                    if ((mOfferedList.getCost() != null) && (!(mOfferedList.getCost().equals("null")))) {
                        // As in the outstation branch, this shows the payment mode in capitals,
                        // not an amount.
                        holder.mRideCost.setText(mUserPaymentMode.toUpperCase());

                        if (mUserPaymentMode.equalsIgnoreCase("cash")) {

                            if ((mOfferedList.getDriverCost() != null) && (!mOfferedList.getDriverCost().equals("0")) && (!mOfferedList.getDriverCost().equals(""))&& (!mOfferedList.getDriverCost().equals("null"))) {
                                mDriverCost = Integer.parseInt(mOfferedList.getDriverCost());
                            } else {
                                mDriverCost = 0;
                            }

                            if ((mOfferedList.getDriverExtraKm() != null) && (!mOfferedList.getDriverExtraKm().equals("0")) && (!mOfferedList.getDriverExtraKm().equals(""))&& (!mOfferedList.getDriverExtraKm().equals("null"))) {
                                mDriverExtraKm = Integer.parseInt(mOfferedList.getDriverExtraKm());
                            } else {
                                mDriverExtraKm = 0;
                            }


                            if ((mOfferedList.getDriverExtraTime() != null) && (!mOfferedList.getDriverExtraTime().equals("0")) && (!mOfferedList.getDriverExtraTime().equals(""))&& (!mOfferedList.getDriverExtraTime().equals("null"))) {
                                mDriverExtraTime = Integer.parseInt(mOfferedList.getDriverExtraTime());
                            } else {
                                mDriverExtraTime = 0;
                            }

                            if ((mOfferedList.getDriverBata() != null) && (!mOfferedList.getDriverBata().equals("0")) && (!mOfferedList.getDriverBata().equals(""))&& (!mOfferedList.getDriverBata().equals("null"))) {
                                mDriverBata = Integer.parseInt(mOfferedList.getDriverBata());
                            } else {
                                mDriverBata = 0;
                            }

                            if ((mOfferedList.getDriverCommission() != null) && (!mOfferedList.getDriverCommission().equals("0")) && (!mOfferedList.getDriverCommission().equals(""))&& (!mOfferedList.getDriverCommission().equals("null"))) {
                                mDriverCommission = Integer.parseInt(mOfferedList.getDriverCommission());
                            } else {
                                mDriverCommission = 0;
                            }

                            int mTypeParking = 0;
                            float mExtraFare;

                            // Toll handling for cash rides. For example airport toll "100",
                            // toll-parking "40" and parking "30" give mTypeParking 100, then 140,
                            // then 170. mToll becomes "Toll" and is reset to "" because parking is
                            // present.
                            if (((mOfferedList.getAirportToll() != null) && (!mOfferedList.getAirportToll().equals("0")) && (!mOfferedList.getAirportToll().equals(""))&& (!mOfferedList.getAirportToll().equals("null"))) ||
                                    ((mOfferedList.getTollParking() != null) && (!mOfferedList.getTollParking().equals("0")) && (!mOfferedList.getTollParking().equals(""))&& (!mOfferedList.getTollParking().equals("null")))) {

                                if ((mOfferedList.getAirportToll() != null) && (!mOfferedList.getAirportToll().equals("0")) && (!mOfferedList.getAirportToll().equals(""))&& (!mOfferedList.getAirportToll().equals("null"))) {
                                    mAirportToll = Integer.parseInt(mOfferedList.getAirportToll());
                                    mTypeParking = mAirportToll;
                                } else {
                                    mAirportToll = 0;
                                }

                                if ((mOfferedList.getTollParking() != null) && (!mOfferedList.getTollParking().equals("0")) && (!mOfferedList.getTollParking().equals(""))&& (!mOfferedList.getTollParking().equals("null"))) {

                                    mTollParking = Integer.parseInt(mOfferedList.getTollParking());
                                    mTypeParking = mTollParking + mAirportToll;

                                }

                                mToll = "Toll";
                            } else {
                                mAirportToll = 0;
                                mTollParking = 0;
                                mToll = "";

                            }

                            if ((mOfferedList.getParking() != null) && (!mOfferedList.getParking().equals("0")) && (!mOfferedList.getParking().equals(""))&& (!mOfferedList.getParking().equals("null"))) {
                                mParking = Integer.parseInt(mOfferedList.getParking());
                                mTypeParking = mTypeParking + mParking;
                                mToll = "";
                            } else {
                                mParking = 0;
                            }

                            mExtraFare = mDriverCost + mDriverExtraKm + mDriverExtraTime + mDriverBata + mDriverCommission;

                            // Casting truncates toward zero. With 170 in tolls and parking and a
                            // fare of 1500.0, totalPayable becomes 1670.
                            int totalPayable = (int) (mTypeParking + mExtraFare);

                        } else {
                            // Integer.parseInt accepts only whole numbers. A value with a decimal
                            // point throws, and the empty catch below then skips the rest of this
                            // block, including the you-will-get text.
                            int willget = Math.abs(Integer.parseInt(mOfferedList.getDriverToPayToRdly()));
                            int totalPayable = willget;

                            int mToll1 = 0, mParking1 = 0, mTypeParking = 0;

                            if (((mOfferedList.getAirportToll() != null) && (!mOfferedList.getAirportToll().equals("0")) && (!mOfferedList.getAirportToll().equals(""))&& (!mOfferedList.getAirportToll().equals("null"))) ||
                                    ((mOfferedList.getTollParking() != null) && (!mOfferedList.getTollParking().equals("0")) && (!mOfferedList.getTollParking().equals(""))&& (!mOfferedList.getTollParking().equals("null")))) {


                                if ((mOfferedList.getAirportToll() != null) && (!mOfferedList.getAirportToll().equals("0")) && (!mOfferedList.getAirportToll().equals(""))&& (!mOfferedList.getAirportToll().equals("null"))) {
                                    mToll1 = Integer.parseInt(mOfferedList.getAirportToll());
                                    mTypeParking = mToll1;
                                } else {
                                    mToll1 = 0;
                                }

                                if ((mOfferedList.getTollParking() != null) && (!mOfferedList.getTollParking().equals("0")) && (!mOfferedList.getTollParking().equals(""))&& (!mOfferedList.getTollParking().equals("null"))) {
                                    mToll1 = Integer.parseInt(mOfferedList.getTollParking());
                                    mTypeParking = mToll1 + mToll1;
                                }

                                mToll = "Toll";
                            } else {
                                mToll = "";
                            }

                            if ((mOfferedList.getParking() != null) && (!mOfferedList.getParking().equals("0")) && (!mOfferedList.getParking().equals(""))&& (!mOfferedList.getParking().equals("null"))) {
                                mParking1 = Integer.parseInt(mOfferedList.getParking());
                                mToll = "";
                                mTypeParking = mToll1 + mParking1;
                            }
                        }
                        // The text set here is the same server value used in the outstation
                        // branch.
                        holder.mYouWillGetVal.setText(MgetYou_will_get);
                    }
                }
            } catch (Exception e) {
            }

            try {
                if ((mOfferedList.getTxModel() != null) && (!(mOfferedList.getTxModel().equals("null")))) {
                    holder.mVehType.setText(mTaxiModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.d("mBookingName", "mOfferedList: " + mOfferedList.getBookingId());
                Log.d("mBookingName", "mBookingName: " + mBookingName);
                Log.d("mBookingName", "mBookingType: " + mBookingType);
                // The card shows the request id rather than the booking id, and the booking name
                // rather than the raw type. Both are shown only when the row has a booking id and
                // a booking type.
                if (((mOfferedList.getBookingId() != null) && (!(mOfferedList.getBookingId().equals("null")))) && ((mOfferedList.getBookingType() != null) && (!(mOfferedList.getBookingType().equals("null"))))) {
                    holder.mBookingId.setText(mBookingRcrId);
                    holder.mBookingType.setText(mBookingName);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // The icon depends on the booking type field set earlier in this bind. Airport and
                // p2p match the whole string ignoring case, while outstation and package match a
                // substring. Any other type keeps the drawable the recycled view already had.
                mOfferedList = data.get(position);
                if (mOfferedList != null) {
                    if ((mBookingType != null) && mBookingType.equalsIgnoreCase("Cab_airport")) {
                        holder.mProfileImg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.airport));
                    } else if ((mBookingType != null) && mBookingType.equalsIgnoreCase("cab_p2p")) {
                        holder.mProfileImg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.point_point));
                    } else if ((mBookingType != null) && mBookingType.toLowerCase().contains("cab_outstation")) {
                        holder.mProfileImg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.outstation));
                    } else if ((mBookingType != null) && mBookingType.toLowerCase().contains("cab_pkg")) {
                        holder.mProfileImg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.packages));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Ongoing tab. Cancel and the button bar are shown and the arrived and
            // start-destination buttons hidden by default, then the status branches adjust them. A
            // status with no branch keeps these defaults plus whatever start, stop, navigate and
            // call visibility the recycled view carried.
            if ((RideCategory != null) && (RideCategory.equals("1"))) {

                holder.mCancelBtn.setVisibility(View.VISIBLE);
                holder.mButtons_lyt.setVisibility(View.VISIBLE);
                holder.mCanceled_img.setVisibility(View.GONE);
                holder.mArrivedBtn.setVisibility(View.GONE);
                holder.mStartDestBtn.setVisibility(View.GONE);


                // Status "11" shows only stop, call and, except for package rides, navigate.
                if (mTaxiRideStatus != null && mTaxiRideStatus.equals("11")) {
                    holder.mCancelBtn.setVisibility(View.GONE);
                    holder.mStartBtn.setVisibility(View.GONE);
                    holder.mCall.setVisibility(View.VISIBLE);
                    holder.mArrivedBtn.setVisibility(View.GONE);
                    holder.mStartDestBtn.setVisibility(View.GONE);
                    holder.mStopBtn.setVisibility(View.VISIBLE);
                    holder.final_pay_blue_lyt.setVisibility(View.GONE);
                    if(mOfferedList.getBookingType() != null && mOfferedList.getBookingType().toLowerCase().contains("cab_pkg")){
                        holder.mNavigateBtn.setVisibility(View.GONE);
                    }else {
                        holder.mNavigateBtn.setVisibility(View.VISIBLE);
                    }

                } else if (mTaxiRideStatus != null && mTaxiRideStatus.equals("2")) {
                    holder.mCancelBtn.setVisibility(View.VISIBLE);
                    holder.mArrivedBtn.setVisibility(View.GONE);
                    holder.mStartDestBtn.setVisibility(View.VISIBLE);
                    holder.mCall.setVisibility(View.GONE);
                    holder.mStartBtn.setVisibility(View.GONE);
                    holder.mStopBtn.setVisibility(View.GONE);
                    holder.mNavigateBtn.setVisibility(View.GONE);
                    holder.final_pay_blue_lyt.setVisibility(View.GONE);


                } else if (mTaxiRideStatus != null && mTaxiRideStatus.equals("15")) {
                    holder.mCancelBtn.setVisibility(View.GONE);
                    holder.mArrivedBtn.setVisibility(View.GONE);
                    holder.mStartDestBtn.setVisibility(View.GONE);
                    holder.mStartBtn.setVisibility(View.GONE);
                    holder.mStopBtn.setVisibility(View.GONE);
                    holder.mNavigateBtn.setVisibility(View.GONE);
                    holder.mButtons_lyt.setVisibility(View.GONE);
                    holder.mCall.setVisibility(View.VISIBLE);
                    holder.final_pay_blue_lyt.setVisibility(View.GONE);
                } else if (mTaxiRideStatus != null && mTaxiRideStatus.equals("16")) {
                    holder.mCancelBtn.setVisibility(View.VISIBLE);
                    holder.mArrivedBtn.setVisibility(View.VISIBLE);
                    holder.mStartDestBtn.setVisibility(View.GONE);
                    holder.mStartBtn.setVisibility(View.GONE);
                    holder.mStopBtn.setVisibility(View.GONE);
                    holder.mNavigateBtn.setVisibility(View.VISIBLE);
                    holder.mButtons_lyt.setVisibility(View.VISIBLE);
                    holder.mCall.setVisibility(View.VISIBLE);
                    holder.final_pay_blue_lyt.setVisibility(View.GONE);

                } else if (mTaxiRideStatus != null && mTaxiRideStatus.equals("17")) {
                    holder.mCancelBtn.setVisibility(View.VISIBLE);
                    holder.mArrivedBtn.setVisibility(View.GONE);
                    holder.mStartDestBtn.setVisibility(View.GONE);
                    holder.mStartBtn.setVisibility(View.VISIBLE);
                    holder.mStopBtn.setVisibility(View.GONE);
                    holder.mCall.setVisibility(View.VISIBLE);
                    holder.mNavigateBtn.setVisibility(View.GONE);
                    holder.final_pay_blue_lyt.setVisibility(View.GONE);

                }
            } else {

                holder.final_pay_blue_lyt.setVisibility(View.GONE);
                if (mTaxicancelStatus != null && mTaxicancelStatus.equals("3")) {

                    // "A" and "D" pick the canceller image. Any other non-empty value keeps the
                    // image the recycled view already had.
                    if ((mCanceled_by != null) && !(mCanceled_by.equals(""))) {
                        if (mCanceled_by.equalsIgnoreCase("A")) {
                            holder.mCanceled_img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cancel_rideally));
                        } else if (mCanceled_by.equalsIgnoreCase("D")) {
                            holder.mCanceled_img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cancel_driver));
                        }
                    }
                    holder.mCancelBtn.setVisibility(View.GONE);
                    holder.mButtons_lyt.setVisibility(View.GONE);
                    holder.mUserMobile.setVisibility(View.GONE);
                    holder.mCall.setVisibility(View.GONE);
                    holder.mCompleted_img.setVisibility(View.GONE);
                    holder.mAblr_id.setVisibility(View.VISIBLE);
                    holder.mCanceled_img.setVisibility(View.VISIBLE);
                } else if(mTaxiRideStatus != null && ((mTaxiRideStatus.equals("7")) || (mTaxiRideStatus.equals("8")) || (mTaxiRideStatus.equals("15"))))  {

                    holder.mCancelBtn.setVisibility(View.GONE);
                    holder.mButtons_lyt.setVisibility(View.GONE);
                    holder.mCall.setVisibility(View.GONE);
                    holder.mUserMobile.setVisibility(View.GONE);
                    holder.mCanceled_img.setVisibility(View.GONE);
                    holder.mAblr_id.setVisibility(View.VISIBLE);
                    holder.mCompleted_img.setVisibility(View.VISIBLE);

                }else if (mTaxiRideStatus != null && mTaxiRideStatus.equals("4")) {
                    holder.mCanceled_img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cancel_rider));
                    holder.mCancelBtn.setVisibility(View.GONE);
                    holder.mButtons_lyt.setVisibility(View.GONE);
                    holder.mCall.setVisibility(View.GONE);
                    holder.mUserMobile.setVisibility(View.GONE);
                    holder.mCanceled_img.setVisibility(View.VISIBLE);
                    holder.mAblr_id.setVisibility(View.VISIBLE);
                    holder.mCompleted_img.setVisibility(View.GONE);

                } else if (mTaxiRideStatus != null && mTaxiRideStatus.equals("5")) {
                    holder.mCanceled_img.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cancel_rideally));
                    holder.mCancelBtn.setVisibility(View.GONE);
                    holder.mButtons_lyt.setVisibility(View.GONE);
                    holder.mCall.setVisibility(View.GONE);
                    holder.mUserMobile.setVisibility(View.GONE);
                    holder.mCanceled_img.setVisibility(View.VISIBLE);
                    holder.mAblr_id.setVisibility(View.VISIBLE);
                    holder.mCompleted_img.setVisibility(View.GONE);

                }else {
                    holder.mCancelBtn.setVisibility(View.GONE);
                    holder.mButtons_lyt.setVisibility(View.GONE);
                    holder.mCall.setVisibility(View.GONE);
                    holder.mUserMobile.setVisibility(View.GONE);
                    holder.mCompleted_img.setVisibility(View.GONE);
                    holder.mAblr_id.setVisibility(View.GONE);
                    holder.mCanceled_img.setVisibility(View.GONE);
                }

            }

            // The card background follows the ride status: "11", "16"/"17" and "2" each get a
            // tint, and every other status resets to white so recycled cards lose their old tint.
            try {
                if ((mOfferedList.getTxBkStatus() != null) && mOfferedList.getTxBkStatus().equals("11")) {
                    holder.Parent_lyt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.semi_green));
                } else if ((mOfferedList.getTxBkStatus() != null) && ((mOfferedList.getTxBkStatus().equals("17")) || (mOfferedList.getTxBkStatus().equals("16")))) {
                    holder.Parent_lyt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.semi_orange));
                } else if ((mOfferedList.getTxBkStatus() != null) && (mOfferedList.getTxBkStatus().equals("2"))) {
                    holder.Parent_lyt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.semi_blue));
                } else {
                    holder.Parent_lyt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only in the ongoing tab does a row tap open MainActivity with the booking's ids and
            // coordinates. finishAffinity then closes this activity and those below it with the
            // same affinity. In the completed tab the tap only flashes the progress bar.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOfferedList = data.get(position);
                    mDriverSeqID = RAPreferenceManager.getString("partner_seq_id", getActivity());
                    try {
                        cd = new ConnectionDetector(getActivity());
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            alertInternet();
                        } else {
                            mProgress.setVisibility(View.VISIBLE);
                            mBookingId = mOfferedList.getBookingId();
                            mBookingRcrId = mOfferedList.getTxBkRequestId();
                            mBookingType = mOfferedList.getBookingType();
                            mUserSrcLoc = mOfferedList.getSrcLoc();
                            mUserSrcLat = mOfferedList.getSrcLat();
                            mUserSrcLon = mOfferedList.getSrcLon();
                            mUserDestLoc = mOfferedList.getDestLoc();
                            mUserDestLat = mOfferedList.getDestLat();
                            mUserDestLon = mOfferedList.getDestLon();
                            mIsClosingOtp = mOfferedList.getIsClosingOtp();
                            if ((RideCategory != null) && (RideCategory.equals("1"))) {
                                Intent in = new Intent(getActivity(), MainActivity.class);
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                in.putExtra("booking_type", mBookingType);
                                in.putExtra("booking_rcr_id", mBookingRcrId);
                                in.putExtra("booking_id", mBookingId);
                                in.putExtra("driver_seq_id", mDriverSeqID);
                                in.putExtra("source_location", mUserSrcLoc);
                                in.putExtra("source_lat", mUserSrcLat);
                                in.putExtra("source_lon", mUserSrcLon);
                                in.putExtra("dest_location", mUserDestLoc);
                                in.putExtra("dest_lat", mUserDestLat);
                                in.putExtra("dest_lon", mUserDestLon);
                                in.putExtra("is_closing_otp", mIsClosingOtp);
                                in.putExtra("dash_post", "2");
                                in.putExtra("noti_type", "");
                                in.putExtra("click", "click");
                                // setFlags replaces the flags set by addFlags above, so the intent
                                // carries only CLEAR_TOP and CLEAR_TASK.
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(in);
                                getActivity().finishAffinity();
                            } else {
                                mProgress.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A present alternate number that differs from the primary opens CustomerContact with
            // both numbers. Otherwise the primary number goes to the dialer. ACTION_DIAL only
            // pre-fills the number, so no call permission is needed.
            holder.mCall.setTag(position);
            holder.mCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOfferedList = data.get(position);

                    try {
                        if ((mOfferedList.getAltNumber() != null) &&
                                !mOfferedList.getAltNumber().equals("null") &&
                                !mOfferedList.getAltNumber().equals("") &&
                                !mOfferedList.getAltNumber().equals(mOfferedList.getMobileNumber())
                        ) {
                            Intent  intent = new Intent(getActivity(), CustomerContact.class);
                            intent.putExtra("primary_no",(mOfferedList.getMobileNumber()));
                            intent.putExtra("alt_no", (mOfferedList.getAltNumber()));
                            getActivity().startActivity(intent);
                        }else {

                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + mOfferedList.getMobileNumber()));
                            // Only the direct dial path logs the click; the two-number path does
                            // not.
                            startActivity(callIntent);
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        setUserClick(UrlUserClick, "Call Button Clicked in MyRide screen", mDriverSeqID);
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();
                        }
                    }catch (Exception e) {
                    }
                }
            });

            holder.mCancelBtn.setTag(position);
            holder.mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Disabled until the dialog's dismiss listener or an offline check re-enables
                    // it, so one tap opens one dialog.
                    holder.mCancelBtn.setEnabled(false);
                    mOfferedList = data.get(position);
                    try {
                        cd = new ConnectionDetector(getActivity());
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            alertInternet();
                            holder.mCancelBtn.setEnabled(true);
                        } else {
                            // The dialog goes into the shared dialog field. The reason AsyncTask
                            // later looks up its RadioGroup through that field, so the field must
                            // still hold this dialog when the reasons arrive.
                            dialog = new Dialog(getActivity());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.cancel_with_reason_popup);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    holder.mCancelBtn.setEnabled(true);
                                }
                            });
                            // The reasons are asked for the tapped ride, and Yes reads this
                            // dialog's list even when no reason came back.
                            mBookingId = mOfferedList.getBookingId();
                            cancel_rsn_list = (RadioGroup) dialog.findViewById(R.id.reason_list);
                            try {
                                // The reply fills the RadioGroup asynchronously. If the request
                                // fails, Yes stays disabled and the popup progress keeps spinning
                                // until the driver dismisses the dialog.
                                getCancelReason(urlRideCancelReason);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Pop_progress = (ProgressBar) dialog.findViewById(R.id.pop_progress);
                            Reason_Yes = (TextView) dialog.findViewById(R.id.dialogButtonYes);
                            Reason_No = (TextView) dialog.findViewById(R.id.dialogButtonNo);
                            // Yes stays disabled until the reason AsyncTask's onPostExecute
                            // enables it.
                            Reason_Yes.setClickable(false);
                            Reason_Yes.setEnabled(false);
                            Reason_Yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    holder.mCancelBtn.setEnabled(true);
                                    cd = new ConnectionDetector(getActivity());
                                    isInternetPresent = cd.isConnectingToInternet();
                                    // check for Internet status
                                    if (!isInternetPresent) {
                                        alertInternet();
                                    } else {
                                        try {
                                            mProgress.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                        }
                                        // RadioGroup returns -1 when no button is checked.
                                        if (cancel_rsn_list.getCheckedRadioButtonId() == -1) {
                                            showToastErrorMessage("Please select atlest one reason to cancel the ride", Toast.LENGTH_SHORT, getActivity());
                                            mProgress.setVisibility(View.GONE);
                                        } else {
                                            int selectedId = cancel_rsn_list.getCheckedRadioButtonId();
                                            mCancelRsnID = selectedId;
                                            mBookingId = mOfferedList.getBookingId();
                                            mDriverID = RAPreferenceManager.getString("partner_id", getActivity());
                                            // CancelAssignedRide reads mDriverID, mBookingId and
                                            // mCancelRsnID at send time, so these three must be
                                            // set before this call and not changed before the
                                            // request goes out.
                                            CancelAssignedRide(urlNotiCancelAssigned);
                                            dialog.dismiss();
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        setUserClick(UrlUserClick, "Cancel Button Clicked in MyRide screen", mDriverSeqID);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }).start();
                                        }

                                    }
                                }
                            });

                            // When offline this only shows the alert and leaves the cancel dialog
                            // open.
                            Reason_No.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    holder.mCancelBtn.setEnabled(true);
                                    cd = new ConnectionDetector(getActivity());
                                    isInternetPresent = cd.isConnectingToInternet();
                                    // check for Internet status
                                    if (!isInternetPresent) {
                                        alertInternet();
                                    } else {
                                        mProgress.setVisibility(View.GONE);
                                        dialog.dismiss();
                                    }
                                }
                            });

                            dialog.show();
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // Opens the start dialog for this row. If another booking is already stored as
            // ongoing, only a toast appears. p2p and airport rides get the OTP-only dialog, and
            // the other types get the OTP-plus-opening-km dialog.
            holder.mStartBtn.setTag(position);
            holder.mStartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    holder.mStartBtn.setEnabled(false);
                    mOfferedList = data.get(position);
                    try {
                        cd = new ConnectionDetector(getActivity());
                        isInternetPresent = cd.isConnectingToInternet();
                        // check for Internet status
                        if (!isInternetPresent) {
                            alertInternet();
                            holder.mStartBtn.setEnabled(true);
                        } else {
                            mBookingType = mOfferedList.getBookingType();
                            if ((mOngoingBookingID != null) && (!(mOngoingBookingID.equals("")))) {
                                holder.mStartBtn.setEnabled(true);
                                showToastErrorMessage("You already have a ride in ongoing state", Toast.LENGTH_SHORT, getActivity());
                            } else {

                                TextView Submit;

                                if ((mBookingType != null) && ((mBookingType.toLowerCase().contains("cab_p2p")) ||  mBookingType.toLowerCase().contains("airport"))) {
                                    dialog = new Dialog(getActivity());
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.start_stop_ride_otp_popup);
                                    OnlyOTP = (OtpView) dialog.findViewById(R.id.otp);
                                    // Nulling the EditText fields means VerifyCustomerOTP cannot
                                    // send an opening_km left over from an earlier km dialog.
                                    OTP = null;
                                    Start_km = null;
                                    Submit = (TextView) dialog.findViewById(R.id.dialogBtnSubmit);
                                    Submit.setText("START RIDE");
                                }else {
                                    dialog = new Dialog(getActivity());
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.start_stop_ride_popup);
                                    OTP = (EditText) dialog.findViewById(R.id.otp);
                                    OnlyOTP = null;
                                    Start_km = (EditText) dialog.findViewById(R.id.start_km);
                                    End_km = (EditText) dialog.findViewById(R.id.end_km);
                                    Submit = (TextView) dialog.findViewById(R.id.dialogBtnSubmit);
                                    Submit.setText("START RIDE");
                                    // The same layout serves start and stop, so the end-km field
                                    // is hidden for start.
                                    End_km.setVisibility(View.GONE);
                                }

                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        holder.mStartBtn.setEnabled(true);
                                    }
                                });

                                // Without either location permission the dialog never opens and
                                // the button is re-enabled. Otherwise Current_Location and the
                                // coordinates are refreshed from the last known fix before the OTP
                                // is sent.
                                if (googleApiClient != null) {
                                    if (
                                            ActivityCompat.checkSelfPermission(getActivity(),
                                                    Manifest.permission.ACCESS_FINE_LOCATION)
                                                    != PackageManager.PERMISSION_GRANTED
                                                    &&
                                                    ActivityCompat.checkSelfPermission(getActivity(),
                                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                                            != PackageManager.PERMISSION_GRANTED
                                    ) {
                                        holder.mStartBtn.setEnabled(true);
                                        return;
                                    }
                                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                    if (mLastLocation != null) {
                                        Current_Location = onLocationChanged(mLastLocation);
                                    }
                                }

                                Submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mOfferedList = data.get(position);
                                        cd = new ConnectionDetector(getActivity());
                                        isInternetPresent = cd.isConnectingToInternet();
                                        if (!isInternetPresent) {
                                            alertInternet();
                                            holder.mStartBtn.setEnabled(true);
                                        } else {
                                            try {
                                                mProgress.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                            }
                                            // Whichever OTP input exists must be non-empty. Only
                                            // its length is checked here, and the server validates
                                            // the digits.
                                            if (((OTP != null) && OTP.getText().length() != 0) || ((OnlyOTP != null) && OnlyOTP.getText().length() != 0) ) {

                                                // Every type other than p2p and airport must also
                                                // have an opening km before the OTP is sent.
                                                if ((mBookingType != null) &&  !mBookingType.toLowerCase().contains("airport") && !mBookingType.toLowerCase().contains("cab_p2p")) {
                                                    if (Start_km.getText().length() == 0) {
                                                        Log.d("Start_km", "MyRides");
                                                        Start_km.setFocusable(true);
                                                        Start_km.requestFocus();
                                                        showToastErrorMessage("Please enter valid opening Km for this ride.", Toast.LENGTH_SHORT, getActivity());
                                                        mProgress.setVisibility(View.GONE);
                                                    } else if (Start_km.getText().length() > 0) {
                                                        int start_km = Integer.parseInt(Start_km.getText().toString());
                                                        Submit.setEnabled(false);
                                                        // The start button is re-enabled and the dialog
                                                        // closed before the server answers.
                                                        // VerifyCustomerOTP then reloads the list or shows
                                                        // the error.
                                                        holder.mStartBtn.setEnabled(true);
                                                        mBookingId = mOfferedList.getBookingId();
                                                        String sOtp = OTP.getText().toString().trim();
                                                        VerifyCustomerOTP(UrlVerifyCustomerOTP, sOtp);
                                                        dialog.dismiss();
                                                        new Thread(new Runnable() {
                                                            public void run() {
                                                                try {
                                                                    setUserClick(UrlUserClick, "Start Button Clicked in MyRide screen", mDriverSeqID);
                                                                } catch (Exception e) {
                                                                }
                                                            }
                                                        }).start();
                                                    } else {
                                                        showToastErrorMessage("Error! Please relaunch app.", Toast.LENGTH_SHORT, getActivity());
                                                    }
                                                }else {

                                                    // For p2p and airport rides the OTP comes from the
                                                    // digit-box view, and no opening km is sent.
                                                    Submit.setEnabled(false);
                                                    holder.mStartBtn.setEnabled(true);
                                                    mBookingId = mOfferedList.getBookingId();
                                                    String sOtp = OnlyOTP.getText().toString().trim();
                                                    VerifyCustomerOTP(UrlVerifyCustomerOTP, sOtp);
                                                    dialog.dismiss();
                                                    new Thread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                setUserClick(UrlUserClick, "Start Button Clicked in MyRide screen", mDriverSeqID);
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                    }).start();
                                                }
                                            } else {
                                                if (OTP != null) {
                                                    OTP.setFocusable(true);
                                                    OTP.requestFocus();
                                                }
                                                if (OnlyOTP != null) {
                                                    OnlyOTP.setFocusable(true);
                                                    OnlyOTP.requestFocus();
                                                }

                                                showToastErrorMessage("Please enter valid otp to start the ride.", Toast.LENGTH_SHORT, getActivity());
                                                mProgress.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }
                    } catch (Exception e) {
                        holder.mStartBtn.setEnabled(true);
                        e.printStackTrace();
                    }
                }
            });

            // Rides flagged with a closing OTP get an OTP dialog that calls CabRideStop. Others
            // get a confirmation dialog that, once confirmed, opens PriceInfoPostRide directly
            // without calling CabRideStop.
            holder.mStopBtn.setTag(position);
            holder.mStopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.mStopBtn.setEnabled(false);
                    mOfferedList = data.get(position);
                    try {
                        cd = new ConnectionDetector(getActivity());
                        isInternetPresent = cd.isConnectingToInternet();
                        // check for Internet status
                        if (!isInternetPresent) {
                            alertInternet();
                            holder.mStopBtn.setEnabled(true);
                        } else {
                            mOfferedList = data.get(position);
                            mBookingId = mOfferedList.getBookingId();
                            mBookingType = mOfferedList.getBookingType();
                            mIsClosingOtp = mOfferedList.getIsClosingOtp();
                            if ((mIsClosingOtp != null) && (mIsClosingOtp.equals("1"))) {
                                dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.start_stop_ride_otp_popup);
                                OnlyOTP = (OtpView) dialog.findViewById(R.id.otp);
                                TextView Otp_txt = (TextView) dialog.findViewById(R.id.otp_txt);
                                TextView Submit = (TextView) dialog.findViewById(R.id.dialogBtnSubmit);
                                // Red background and "STOP RIDE" text set this shared OTP layout
                                // apart from its start-ride use.
                                Submit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
                                Submit.setText("STOP RIDE");
                                Otp_txt.setText("Please enter closing OTP");
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        Log.d("Dismiss", "onDismiss: ");
                                        holder.mStopBtn.setEnabled(true);
                                    }
                                });
                                Submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mOfferedList = data.get(position);
                                        cd = new ConnectionDetector(getActivity());
                                        isInternetPresent = cd.isConnectingToInternet();
                                        if (!isInternetPresent) {
                                            alertInternet();
                                        } else {
                                            try {
                                                mProgress.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {
                                            }
                                            // These fields are captured for CabRideStop's success
                                            // path, which builds the next screen's intent from
                                            // them rather than from the row.
                                            if ((OnlyOTP != null) && OnlyOTP.getText().length() != 0) {
                                                mPaymentMode = mOfferedList.getPaymentMode();
                                                mBookingType = mOfferedList.getBookingType();
                                                mCost = mOfferedList.getCost();
                                                mBookingRcrId = mOfferedList.getTxBkRequestId();
                                                // Disabled so a second tap cannot queue another stop
                                                // while the first is in flight. CabRideStop
                                                // dismisses the dialog when the reply comes.
                                                Submit.setEnabled(false);
                                                String sOtp = OnlyOTP.getText().toString().trim();
                                                CabRideStop(UrlStopCabRide, sOtp);
                                            } else {
                                                if (OnlyOTP != null) {
                                                    OnlyOTP.setFocusable(true);
                                                    OnlyOTP.requestFocus();
                                                }
                                                showToastErrorMessage("Please enter valid otp to stop the ride.", Toast.LENGTH_SHORT, getActivity());
                                                mProgress.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });
                                dialog.show();
                            } else {
                                dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.custom_action_popup);
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        holder.mStopBtn.setEnabled(true);
                                    }
                                });
                                TextView text = (TextView) dialog.findViewById(R.id.text);
                                TextView Pop_Ok = (TextView) dialog.findViewById(R.id.dialogButtonYes);
                                TextView Pop_Cancel = (TextView) dialog.findViewById(R.id.dialogButtonNo);
                                text.setText(" Would you really like to stop ride?    ");
                                Pop_Ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        holder.mStopBtn.setEnabled(true);
                                        cd = new ConnectionDetector(getActivity());
                                        isInternetPresent = cd.isConnectingToInternet();
                                        if (!isInternetPresent) {
                                            alertInternet();
                                        } else {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            SendDriverLiveLocation();
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        setUserClick(UrlUserClick, "Stop Button Clicked in My Ride screen", mDriverSeqId);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }).start();

                                            // 1800L is the same value passed on the cancel and
                                            // closing-OTP success paths.
                                            saveSecondsInDB(1800L);

                                            // The extras are read from the row itself, so they are
                                            // correct even if the shared fields were changed by
                                            // another bind.
                                            Intent in = new Intent(getActivity(), PriceInfoPostRide.class);
                                            Log.d("stopRide", "MyRides: ");
                                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            in.putExtra("booking_rcr_id", mOfferedList.getTxBkRequestId());
                                            in.putExtra("booking_id", mOfferedList.getBookingId());
                                            in.putExtra("Driver_Id", RAPreferenceManager.getString("partner_seq_id", getActivity()));
                                            in.putExtra("payment_mode", mOfferedList.getPaymentMode());
                                            in.putExtra("booking_type", mOfferedList.getBookingType());
                                            in.putExtra("booking_cost", mOfferedList.getCost());
                                            startActivity(in);
                                            getActivity().finish();
                                        }
                                    }
                                });
                                Pop_Cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        holder.mStopBtn.setEnabled(true);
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
                        }
                    } catch (Exception e) {
                        holder.mStopBtn.setEnabled(true);
                        e.printStackTrace();
                    }
                }
            });

            holder.mNavigateBtn.setTag(position);
            holder.mNavigateBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOfferedList = data.get(position);
                    mUserDestLat = mOfferedList.getDestLat();
                    mUserDestLon = mOfferedList.getDestLon();
                    Navigate();
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                setUserClick(UrlUserClick, "Navigate Button Clicked in MyRide screen", mDriverSeqID);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
            });

            return rowView;
        }

        /**
         * Holds the views found once per inflated row, so recycled rows are rebound without
         * repeating findViewById.
         */
        public class ViewHolder {
            public TextView
                    call1, call2, mOwnerSrcLocation, mOwnerDestLocation,
                    mUserMobile, mAblr_id, mUserName, mGoing_date_time, mRideCost,
                    mVehType, mBookingId, mBookingType, mCancelBtn, mStopBtn, mArrivedBtn,
                    mStartDestBtn, mStartBtn, mNavigateBtn, return_date_time, ride_cost2,
                    driver_tax, driver_commission, driver_total_pay,mYouWillGetVal;
            private TextView mAddressText;

            public ImageView mCall, mCanceled_img, mCompleted_img, mProfileImg, aCall, going_time_img, return_time_img,taxi_fare;
            private Button mAddressCopy;


            public LinearLayout mButtons_lyt;
            public CardView CardView;
            public RelativeLayout mOwnerDestLocLyt,mYouWillGetLayout;
            public RelativeLayout Parent_lyt, mfare2, final_pay_blue_lyt;
            private LinearLayout mAddressView;
            public View return_time_view,fare_view;

        }
    }

    /**
     * Posts the cancel with the driver id, booking id and reason id. A "10001" reply toasts and
     * reloads the ongoing tab, "10000" shows the error, and "20000" opens the logout dialog.
     */
    private void CancelAssignedRide(String urlNotiCancelAssigned) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                urlNotiCancelAssigned, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                // Runs for every response, before the body is parsed.
                saveSecondsInDB(1800L);

                Log.d("Get cancel data List", "" + response);
                try {
                    JSONObject mResultObject = new JSONObject(String.valueOf(response));
                    String code = mResultObject.getString("code");
                    final String message = mResultObject.getString("message");

                    if (code != null && code.equals("10001")) {
                        showToastMessage(message, Toast.LENGTH_SHORT, getActivity());
                        RideCategory = "1";
                        GetMyOngoingRides(UrlGetMyRides);
                    } else if (code != null && code.equals("10000")) {
                        showToastErrorMessage(message, Toast.LENGTH_SHORT, getActivity());
                    } else if (code != null && code.equals("20000")) {
                        Utils.showLogoutDialog(getActivity(), message);
                    }

                } catch (JSONException e) {
                    // A body that is not JSON, or lacks code or message, still produces this
                    // success-worded toast.
                    Toast.makeText(getContext(), "Successful, Please Refresh.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // A Volley error with no message is only logged, so the driver sees nothing.
                    if (error.getMessage() == null) {
                        Log.d("Error: ", String.valueOf(error));
                    } else {
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("driver_id", mDriverID);
                params.put("booking_id", mBookingId);
                params.put("cancel_reason", mCancelRsnID+"");
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // One retry is allowed here, so a timed-out cancel can reach the server twice.
        strReq.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY,
                1,
                1.0f));
        // Adding request to request queue
        strReq.setTag(this);
        mQueue.add(strReq);
    }

    /**
     * Posts the booking id and hands the reply to the getCancelReason AsyncTask. The class shares
     * the method's name, which Java allows because types and methods have separate namespaces.
     */
    private void getCancelReason(String urlRideCancelReason) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                urlRideCancelReason, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // parsing json object response
                // response will be a json object

                Log.d("Getting data List", "" + response);
                new getCancelReason().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (error.getMessage() == null) {
                        Log.d("Error: ", String.valueOf(error));
                    } else {
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("booking_id", mBookingId);
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY,
                1,
                1.0f));
        // Adding request to request queue
        strReq.setTag(this);
        mQueue.add(strReq);
    }

    /**
     * Sends the start OTP with booking, driver, optional opening km and location. On "10001" the
     * booking is stored as ongoing, which blocks further start taps, and the ongoing tab reloads.
     */
    public void VerifyCustomerOTP(String urlVerifyCustomerOTP, String otp) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                urlVerifyCustomerOTP, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Uses the long interval held by MyApplication. The null check keeps a missing
                    // application instance from stopping the rest of the response handling.
                    if (MyApplication.getInstance() != null) {
                        saveSecondsInDB(MyApplication.getInstance().apiSecondsLong);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String code = null;
                String message = null;
                try {

                        JSONObject mResultObject = new JSONObject(String.valueOf(response));
                        code = mResultObject.getString("code");
                        message = mResultObject.getString("message");

                } catch (JSONException e) {
                    // A non-JSON body leaves code null, so after this toast none of the branches
                    // below run.
                    Toast.makeText(getContext(), "Successful, Please Refresh.", Toast.LENGTH_SHORT).show();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    if (code != null && code.equals("10001")) {
                        showToastMessage(message, Toast.LENGTH_SHORT, getActivity());
                        RideCategory = "1";
                        try {
                            RAPreferenceManager.putString("ongoing", mBookingId, getActivity());
                            mOngoingBookingID = RAPreferenceManager.getString("ongoing", getActivity());
                        } catch (Exception e) {
                        }
                        GetMyOngoingRides(UrlGetMyRides);
                    } else if (code != null && code.equals("10000")) {
                        showToastErrorMessage(message, Toast.LENGTH_SHORT, getActivity());
                    } else if (code != null && code.equals("10002")) {
                        // "10002" shows a non-dismissible popup whose tap reloads the ongoing
                        // list.
                        showDialogBoxRefresh("This ride does not assigned to you. Please call to Customer Care.", Toast.LENGTH_SHORT);
                    } else if (code != null && (code.equals("20000"))) {
                        Utils.showLogoutDialog(getActivity(), message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Hidden after every response, whatever its code.
                    mProgress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    mProgress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Timeout and no-connection errors show the server alert first. The retry
                    // dialog below is then built for every error type, so those two cases show
                    // both.
                    if ((error != null && error.toString().equals("com.android.volley.TimeoutError")) ||
                            error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                        alertServer();
                    }
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_server);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView text = (TextView) dialog.findViewById(R.id.ok);
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry reuses the captured otp but reads mBookingId and the location
                            // fields as they are at that moment.
                            VerifyCustomerOTP(UrlVerifyCustomerOTP, otp);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    // If building the dialog fails, a toast replaces it, but only while the
                    // fragment is still attached.
                    if(getActivity() != null) {

                        Toast.makeText(getActivity(), "Slow Connection, Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(getActivity() != null) {
                        Toast.makeText(getActivity(), "Slow Connection, Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("booking_id", mBookingId);
                params.put("driver_id", RAPreferenceManager.getString("partner_id", getActivity()));
                params.put("otp", otp);
                // opening_km is sent only when the km field exists and is not blank, so it is
                // never sent for OTP-only starts.
                if ((Start_km != null) && (!(Start_km.getText().toString().trim().length() == 0))) {
                    params.put("opening_km", Start_km.getText().toString().trim());
                }
                params.put("current_location", Current_Location);
                // Appending to "" turns the double into text, so a fragment with no fix yet sends
                // "0.0".
                params.put("latitude", latitude + "");
                params.put("longitude", longitude + "");

                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // With -1 retries the request is tried once only.
        strReq.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));
        strReq.setTag(this);
        mQueue.add(strReq);
    }

    /**
     * Reports arrival at pickup with the current coordinates. "10001" and "10002" reload the
     * ongoing tab, "10003" and "10004" show the server message, and "20000" opens the logout
     * dialog.
     */
    public void CheckDriverReached(final String UrlCheckDriverArrived) {
        StringRequest strReq = new StringRequest(Request.Method.POST, UrlCheckDriverArrived, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Runs before parsing, for every reply, with the short interval held by
                // MyApplication.
                saveSecondsInDB(MyApplication.getInstance().apiSecondsShort);

                Log.d("working321", "working" + response);
                String code = null;
                String message = null;
                try {
                    JSONObject mResultObject = new JSONObject(String.valueOf(response));
                    code = mResultObject.getString("code");
                    message = mResultObject.getString("message");

                } catch (JSONException e) {
                    Toast.makeText(getContext(), "Successful, Please Refresh.", Toast.LENGTH_SHORT).show();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (code != null && code.equals("10001")) {
                        showDialogBox("Great! You are now near to customer pick-up location.", Toast.LENGTH_SHORT);
                        RideCategory = "1";
                        GetMyOngoingRides(UrlGetMyRides);
                    } else if (code != null && code.equals("10002")) {
                        showToastErrorMessage(message, Toast.LENGTH_SHORT, getActivity());
                        RideCategory = "1";
                        GetMyOngoingRides(UrlGetMyRides);
                    } else if (code != null && code.equals("10003")) {
                        showDialogBox(message, Toast.LENGTH_SHORT);
                        mProgress.setVisibility(View.GONE);
                    } else if (code != null && (code.equals("10004"))) {
                        showDialogBox(message, Toast.LENGTH_SHORT);
                        // These are the fragment-level button fields, not any row's views, and any
                        // exception they raise is caught below.
                        mArrivedBtn.setVisibility(View.VISIBLE);
                        mStartBtn.setVisibility(View.GONE);
                        mProgress.setVisibility(View.GONE);
                        showDialogBox(message, Toast.LENGTH_SHORT);
                    } else if (code != null && (code.equals("20000"))) {
                        Utils.showLogoutDialog(getActivity(), message);
                    } else {
                        // Any other code, including a null code from an unparsable body, toggles
                        // the same fragment-level fields.
                        mArrivedBtn.setVisibility(View.GONE);
                        mStartBtn.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    mProgress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    mProgress.setVisibility(View.GONE);
                    if ((error != null && error.toString().equals("com.android.volley.TimeoutError")) ||
                            error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                        alertServer();
                    }
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_server);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView text = (TextView) dialog.findViewById(R.id.ok);
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry re-queues the same URL. mBookingId, latitude and longitude
                            // are read again when the new request is sent.
                            CheckDriverReached(UrlCheckDriverArrived);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    Toast.makeText(getActivity(), "Slow Connection, Please try again.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("booking_id", mBookingId);
                params.put("driver_id", RAPreferenceManager.getString("partner_id", getActivity()));
                params.put("latitude", latitude + "");
                params.put("longitude", longitude + "");
                // The constant "3" is sent as requested_from, as in the started and stop requests.
                params.put("requested_from", "3");
                Log.d("working","new working" +params);

                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));
        strReq.setTag(this);
        mQueue.add(strReq);
    }

    /**
     * Reports that the driver has set off for pickup. "10003" shows the server message in a
     * non-dismissible popup. Every other code, including error codes, is toasted as a successful
     * update. The ongoing list reloads in both cases.
     */
    public void CheckDriverStarted(final String UrlCheckDriverStarted) {
        StringRequest strReq = new StringRequest(Request.Method.POST, UrlCheckDriverStarted, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mResultObject = new JSONObject(response);
                    String code = mResultObject.getString("code");
                    final String message = mResultObject.getString("message");

                    // A reply without "code" throws JSONException here, which skips the reload and
                    // shows the toast in the catch.
                    if (code.equals("10003")) {
                        showDialog(message);
                    } else {

                        saveSecondsInDB(MyApplication.getInstance().apiSecondsShort);
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Status updated successfully.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    GetMyOngoingRides(UrlGetMyRides);
                } catch (JSONException e) {
                    Toast.makeText(getContext(), "Successful, Please Refresh.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    mProgress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if ((error != null && error.toString().equals("com.android.volley.TimeoutError")) ||
                            error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                        alertServer();
                    }
                    // The retry dialog is built from the activity.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_server);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView text = (TextView) dialog.findViewById(R.id.ok);
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckDriverStarted(UrlCheckDriverStarted);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    if(getContext() != null) {
                        // getContext guards requireContext, which would otherwise throw once the
                        // fragment is detached.
                        Toast.makeText(requireContext().getApplicationContext(), "Slow Connection, Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("booking_id", mBookingId);
                params.put("driver_id", RAPreferenceManager.getString("partner_id", getActivity()));
                params.put("requested_from", "3");
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));
        strReq.setTag(this);
        mQueue.add(strReq);
    }

    /**
     * Sends the closing OTP. On "10001" it opens PriceInfoPostRide with the fields captured by the
     * stop dialog and finishes the activity. Any other code hides progress and shows the server
     * message, or a generic one when the message is empty.
     */
    public void CabRideStop(final String urlStopCabRide, final String otp) {
        StringRequest strReq = new StringRequest(Request.Method.POST, urlStopCabRide, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("CabRideStop", "response 502 :  " + response);

                    String code = null;
                    String message = null;
                    try {
                        JSONObject mResultObject = new JSONObject(String.valueOf(response));
                        code = mResultObject.getString("code");
                        message = mResultObject.getString("message");
                        Log.d(message, "onResponse: " + message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The stop dialog is dismissed for every parsed or unparsed reply, before
                        // the code is examined.
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (code != null && code.equals("10001")) {
                            SendDriverLiveLocation();
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        setUserClick(UrlUserClick, "Stop Clicked in My Rides screen", mDriverSeqId);
                                    } catch (Exception e) {
                                    }
                                }
                            }).start();

                            saveSecondsInDB(1800L);

                            // The extras come from the fields set in the stop-dialog submit
                            // handler, so that handler must run before this request.
                            Intent in = new Intent(getActivity(), PriceInfoPostRide.class);
                            Log.d("stopRide", "PartnerRideDetails");
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            in.putExtra("booking_id", mBookingId);
                            in.putExtra("booking_rcr_id", mBookingRcrId);
                            in.putExtra("payment_mode", mPaymentMode);
                            in.putExtra("booking_type", mBookingType);
                            in.putExtra("booking_cost", mCost);
                            in.putExtra("stop_ride", "stop");
                            startActivity(in);
                            getActivity().finish();
                        } else {
                            try {
                                mProgress.setVisibility(View.GONE);
                            } catch (Exception e) {
                            }
                            if (message != null && !message.isEmpty()) {
                                showToastErrorMessage(message, Toast.LENGTH_SHORT, getActivity());
                            } else {
                                if(getContext() != null) {
                                    Toast.makeText(getContext(), "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The error dialog's OK does not resend. It only checks connectivity, toasts,
                    // hides progress and closes, so the driver has to submit the OTP again.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_server);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView text = (TextView) dialog.findViewById(R.id.ok);
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cd = new ConnectionDetector(getActivity());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet("refresh");
                            } else {
                                if(getContext() != null) {
                                    Toast.makeText(getContext(), "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                            try {
                                mProgress.setVisibility(View.GONE);
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });
                    dialog.show();
                    Toast.makeText(getActivity(), "Slow Connection, Please try again.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("booking_id", mBookingId);
                params.put("requested_from", "3");
                // The otp is the value captured when the request was built, not re-read from the
                // view.
                params.put("otp", otp);
                Log.d("getCabCostPerticulas", "546" + params);
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));
        strReq.setTag(this);
        mQueue.add(strReq);
        dialog.show();
    }

    /**
     * Shows a message that only the OK button can close, because both touch-outside and back are
     * disabled.
     */
    private void showDialog(String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_minutes);
        Button Ok = (Button) dialog.findViewById(R.id.ok);
        TextView Message = (TextView) dialog.findViewById(R.id.text);
        Message.setText(message);
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Loads the cancel reasons into the open cancel dialog. The background step parses into
     * mDriverCancelReasonBean, and the main-thread step adds one RadioButton per reason.
     */
    private class getCancelReason extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so touching the view here is allowed.
            mProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String jsonStr_getProfile = arg0[0];
            ObjectMapper mapper = new ObjectMapper();
            JsonFactory factory = new JsonFactory();
            JsonParser jp;
            try {
                mapper.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                jp = factory.createJsonParser(jsonStr_getProfile);
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // A parse failure is swallowed and leaves the bean from any earlier load, possibly
                // for another booking.
                mDriverCancelReasonBean = mapper.readValue(jp, DriverCancelReasonBean.class);

            } catch (Exception e) {
            }

            return jsonStr_getProfile;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The popup progress and the Yes and No buttons are found from the dialog at
                // creation time, so these calls act on the dialog that asked for the reasons.
                mProgress.setVisibility(View.GONE);
                Pop_progress.setVisibility(View.GONE);
                Reason_Yes.setClickable(true);
                Reason_Yes.setEnabled(true);
                Reason_No.setClickable(true);
                Reason_No.setEnabled(true);

                // Yes and No are enabled above, before this loop runs, so they are usable even
                // when the bean is null or the loop stops early. cancel_rsn_list is the open
                // dialog's list, assigned when the dialog was made.
                for (int i = 0; i < mDriverCancelReasonBean.getData().size(); i++) {
                    mCancel_id = ((CancelReasonDatum) mDriverCancelReasonBean.getData().get(i)).getId();
                    mCancel_reason = ((CancelReasonDatum) mDriverCancelReasonBean.getData().get(i)).getReason();
                    // Looked up again on each pass through the shared dialog field, so the buttons
                    // go into whatever dialog that field holds now.
                    cancel_rsn_list = (RadioGroup) dialog.findViewById(R.id.reason_list);
                    radioButton = new RadioButton(getActivity());
                    radioButton.setText(mCancel_reason);
                    // Each reason id must be an integer string, because it becomes the button's
                    // view id and later the cancel_reason sent to the server. For example id "4"
                    // gives button id 4 and the body field cancel_reason=4. An id of -1 would read
                    // as no selection.
                    radioButton.setId(Integer.parseInt(mCancel_id));
                    // Each button wraps its text in both directions, so long reasons keep their
                    // own width.
                    RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    cancel_rsn_list.addView(radioButton, rprms);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Shows a popup whose only tap target is the frame layout. Tapping it dismisses the popup and
     * reloads the ongoing tab. The back key still dismisses it, because only touch-outside is
     * disabled, and then nothing reloads.
     */
    private void showDialogBoxRefresh(String message, int toastDelay) {
        try {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_message);
            dialog.setCanceledOnTouchOutside(false);
            TextView text1 = (TextView) dialog.findViewById(R.id.text);
            TextView text2 = (TextView) dialog.findViewById(R.id.text2);
            TextView yes = (TextView) dialog.findViewById(R.id.mYes);
            FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.tableLayout2);
            text2.setText(message);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RideCategory = "1";
                    GetMyOngoingRides(UrlGetMyRides);
                }
            });
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requireActivity and requireContext throw if the fragment is detached. The clip is saved as
     * plain text under the label "Copied Text".
     */
    private void copyToClipboard(String address, String message) {
        ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("Copied Text", address);

        clipboard.setPrimaryClip(clip);

        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the offline alert. On retry it checks the connection again and either reopens itself
     * or replays the action named by methodName. The dialog is dismissed after the switch either
     * way.
     */
    public void alertInternet(final String methodName) {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_internet);
            dialog.setCanceledOnTouchOutside(false);
            ImageView retry = (ImageView) dialog.findViewById(R.id.retry_internet);
            TextView noInternetText = (TextView) dialog.findViewById(R.id.nointernetmsg);
            TextView noInternetText1 = (TextView) dialog.findViewById(R.id.nointernetmsg2);
            TextView tryAgain = (TextView) dialog.findViewById(R.id.try_again);
            RelativeLayout internetIssue = (RelativeLayout) dialog.findViewById(R.id.internetissue);

            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        cd = new ConnectionDetector(getActivity());
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            // Still offline: a fresh alert opens before this one is dismissed
                            // below, so the driver always sees one alert.
                            alertInternet(methodName);
                        } else {
                            switch (methodName) {
                                case "offered_refresh":
                                    mProgress.setVisibility(View.VISIBLE);
                                    RideCategory = "1";
                                    GetMyOngoingRides(UrlGetMyRides);
                                    break;
                                case "complete":
                                    mProgress.setVisibility(View.VISIBLE);
                                    RideCategory = "0";
                                    GetMyOngoingRides(UrlGetMyRides);
                                    break;
                                // The arrived and started retries reuse mBookingId as it stood,
                                // which the failed click had already set.
                                case "arrived":
                                    mProgress.setVisibility(View.VISIBLE);
                                    mDriverID = RAPreferenceManager.getString("partner_id", getActivity());
                                    CheckDriverReached(UrlCheckDriverArrived);
                                    break;
                                case "started":
                                    mProgress.setVisibility(View.VISIBLE);
                                    mDriverID = RAPreferenceManager.getString("partner_id", getActivity());
                                    CheckDriverStarted(UrlCheckDriverStarted);
                                    break;
                                // Any other key, such as "refresh" from CabRideStop, reloads
                                // whichever tab the indicators show as active.
                                default:
                                    mProgress.setVisibility(View.VISIBLE);
                                    RideCategory = (mOngoingIndicator.getVisibility() == View.VISIBLE) ? "1" : "0";
                                    GetMyOngoingRides(UrlGetMyRides);
                                    break;
                            }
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
     * Opens turn-by-turn driving directions in the Google Maps app, from the last known fix to the
     * row's destination. Without a location permission or a last fix it returns silently.
     */
    public void Navigate() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLastLocation = (googleApiClient != null) ? LocationServices.FusedLocationApi.getLastLocation(googleApiClient) : null;
        if (mLastLocation != null) {
            // Also refreshes latitude, longitude and Current_Location as a side effect.
            Current_Location = onLocationChanged(mLastLocation);

            try {
                // Builds a URL such as maps?saddr=12.9,77.6&daddr=13.0,77.7&dirflg=d, where
                // dirflg=d asks for driving directions. setPackage limits the intent to the Maps
                // app, and if that app is missing startActivity throws and the catch absorbs it.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + mUserDestLat + "," + mUserDestLon + "&dirflg=d"));
                intent.addFlags(0);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called once connect() completes. It returns early when neither location permission is
     * granted.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            LocationRequest request = new LocationRequest();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            request.setSmallestDisplacement(0.1F);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Builds and connects the client only once per fragment instance, then checks the device
     * location settings. setAlwaysShow(true) shows the settings prompt without a "never" option.
     */
    protected synchronized void buildGoogleApiClient() {
        try {
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
                googleApiClient.connect();
            }

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            // The callback arrives after the client connects, which makes it the dependable point
            // for the first location read.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final com.google.android.gms.common.api.Status status = result.getStatus();
                    final LocationSettingsStates state = result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        // Settings are already satisfied, so the code moves on to permissions and
                        // the first fix.
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can initialize location
                            // requests here.
                            CheckPermission();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                status.startResolutionForResult(getActivity(), 1000);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        // The settings cannot be changed by a prompt, but the code still tries
                        // permissions and the last fix. Status codes not handled here are ignored.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            CheckPermission();
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks only for fine location when neither permission is held, and returns. Otherwise it reads
     * the last fix. A null fix makes onLocationChanged throw inside its own catch, so it returns
     * "" and leaves the coordinates unchanged.
     */
    public void CheckPermission() {
        try {
            try {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            LOCATION_PERMISSION_REQUEST_CODE);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            onLocationChanged(mLastLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty body; callers get no scheduling from it.
     */
    public void schedulegsaveLocation() {
    }

    /**
     * Called directly, not as a listener. It stores the coordinates before geocoding, so latitude
     * and longitude update even when the Geocoder fails. It returns "" when the location is null,
     * geocoding throws or no address is found.
     */
    public String onLocationChanged(Location location) {
        String current_location = "";
        try {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            Geocoder geocoder = new Geocoder(getActivity());
            // Asks for at most one address. Geocoder does blocking I/O, and this runs on whichever
            // thread calls it.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            String str = addresses.toString();
            if (addresses.size() > 0) {
                // getAddressLine returns null for an index beyond the address's last line, and
                // such lines become "".
                Address1 = addresses.get(0).getAddressLine(0);
                Address2 = addresses.get(0).getAddressLine(1);
                city1 = addresses.get(0).getAddressLine(2);
                country = addresses.get(0).getAddressLine(3);
                if ((Address1 != null) && (!(Address1.equals("null")))) {
                    Address1 = "" + Address1;
                } else {
                    Address1 = "";
                }

                if ((Address2 != null) && (!(Address2.equals("null")))) {
                    Address2 = ", " + Address2;
                } else {
                    Address2 = "";
                }

                if ((city1 != null) && (!(city1.equals("null")))) {
                    city1 = ", " + city1;
                } else {
                    city1 = "";
                }
                if ((country != null) && (!(country.equals("null")))) {
                    country = ", " + country;
                } else {
                    country = "";
                }

                // Joins the non-empty parts with ", ". For example lines "12 Main Rd" and "Area"
                // with no city or country give "12 Main Rd, Area".
                current_location = Address1 + Address2 + city1 + country;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is "" in every failure case, and callers store it as the current location
        // unchanged.
        return current_location;
    }

}
