/*
 * Runs a repeating background timer that periodically reads the device location, turns it into a
 * street address and posts both to the partner backend. onStartCommand builds the endpoint URL
 * from a stored base URL and starts the timer. Each tick checks the partner category and a stored
 * on/off flag, restarts the timer when the app-wide interval has changed, and calls
 * getCurrentLocationLatLng when a partner id is stored. That method reads the location on the main
 * thread, then geocodes and calls SendDriverLiveLocation from a new thread, passing the address
 * and coordinates through the shared fields latLngs, mFromLat and mFromLon. onDestroy cancels the
 * timer and stops the request queue.
 */
package com.SelreTro.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.LocationTrack;
import com.SelreTro.Model.DriverPasswordBean;
import com.SelreTro.Model.NextRideBean;
import com.SelreTro.googleanalytics.MyApplication;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.quickview.MapWrapperLayout;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class TimerService extends Service {


    private static final long SECONDS2 = 60000L;
    private boolean isRunning;
    private Timer timer;
    /**
     * Endpoint URL built in onStartCommand and handed to SendDriverLiveLocation on every send.
     */
    private String DriverCurrentLocation;
    /**
     * Despite its name, holds the first geocoded address line; it is written on the geocoding
     * thread and sent as driver_loc.
     */
    private String latLngs;

    /**
     * Volatile because startTimer, which creates it, can run on the timer thread, while
     * SendDriverLiveLocation reads it from the geocoding thread.
     */
    private volatile RequestQueue mQueue;

    private String mDriverSeqId;
    private String mPassStatus;
    private String mNoti_Type;
    private String mPassword_Status;
    private String mDriverId;

    private DriverPasswordBean mChangePasswordBean;

    private long mRequestStartTime;
    Switch mSwitchShowSecure;
    private NextRideBean mNextRideBean;
    private Toolbar mToolbar;

    private RelativeLayout mNextRideLyt;
    private Button mRefreshHome;
    private LinearLayout mRefreshFooter;
    private String mDriverStatus = "1";
    private TextView mNextRideTitle;
    private TextView mNextRideInfo;

    private String mNextRideBookingId;
    private String mNextRideBookingSeqId;
    private String mNextRideBookingType;
    private String mNextRideDateTime;

    private String mRide_Clicked;


    private MenuItem Notification;
    private MenuItem GPS;

    private ImageView Navigate_btn;

    private String GPS_saved;
    private Animation animFadein;

    private RelativeLayout mpackage_loc_lyt;
    private TextView msrc_loc_pkg;


    /**
     * mFromLat and mFromLon are written on the main thread in getCurrentLocationLatLng and read
     * later by the geocoding thread and by the request's getParams.
     */
    private double mFromLat;
    private double mFromLon;
    private String mUserSrcLoc;
    private String mUserDestLoc;
    private String mUserSrcLat;
    private String mUserSrcLon;
    private String mUserDestLat;
    private String mUserDestLon;
    private String mCurrentLoc;

    private String mWayPoints;
    private String mBooking_Type;
    private String mVia;

    private TextView Distance;
    private RelativeLayout Double_loc;
    private RelativeLayout Single_loc;
    private TextView Src_loc;
    private TextView Dest_loc;
    private RelativeLayout Locations;
    private String AddressLocation;

    protected static final String TAG = "location-updates-sample";
    MapWrapperLayout mapWrapperLayout;


    private long SECONDS = (30 * 60 * 1000L);//30min
    public static Activity DriverCurrentPositionActivity;
    ArrayList<LatLng> latlng_points = new ArrayList<>();
    private LatLng position = null;
    boolean toggleSwitch = false;
    private Marker Marker_loc;
    private Marker StartMarker;
    private Marker FinishMarker;

    private List<String> providers;

    private String isLogin = "";

    private LocationManager mLocationManager;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private Location location; // location
    private double latitude; // latitude
    private double longitude; // longitude
    private GoogleApiClient googleApiClient;
    private LatLng startLatLng;
    private Geocoder gcd;
    private LatLng latLng;
    private LatLng endLatLng;
    private MapView mMapView;
    private GoogleMap googleMap;
    private Polyline polyline;
    private View rootView;
    private LocationTrack locationTrack;

    private LocationRequest locationRequest;
    private int seconds = 0;
    private boolean running;
    private boolean wasRunning;
    final Handler handlertimer = new Handler();

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The base comes from the "purl" preference; if reading it throws, the exception is
            // only printed, the field keeps its previous value (null on a first start) and the
            // timer still starts.
            DriverCurrentLocation = RAPreferenceManager.getString("purl", getApplicationContext()) + "/partner/setdrivercurrentlocation";
        } catch (Exception e) {
            e.printStackTrace();
        }
            // START_STICKY asks the system to recreate the service after it is killed, so this
            // method runs again and rebuilds the URL and the timer.
            startTimer(MyApplication.getInstance().durationInSeconds);
        return START_STICKY;

    }


    @Override
    public void onDestroy(){
        // Cancelling stops future ticks, but a tick already running still finishes.
        stopTimer();
        if (mQueue != null) {
            mQueue.stop();
        }
            super.onDestroy();
    }

/**
 * The request queue is built once and reused; each call replaces the Timer with a new one, and
 * the Timer runs its task on its own background thread.
 */
private synchronized void startTimer(final long apiSeconds) {
    // Stopping any previous Timer first keeps a single schedule alive; without it a restart would
    // leave the old Timer thread firing as well.
    stopTimer();
    isRunning = true;
    try {
        // An OutOfMemoryError while building the queue is only printed, leaving mQueue null.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getApplicationContext());
        }
    } catch (OutOfMemoryError oe) {
        oe.printStackTrace();
    }
    timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Extract and convert the partner category to an integer
            String driverIdStr = RAPreferenceManager.getString("partnercatgory", getApplicationContext());
            int driverId;
            try {
                driverId = Integer.parseInt(driverIdStr); // Safe conversion from String to int
            } catch (NumberFormatException e) {
                // Handle the exception if the string is not a valid integer
                Log.e("DriverIDError", "Invalid driver ID: " + driverIdStr, e);
                driverId = 0; // Fall back to a default value
            }

            // Set of IDs to check against
            Set<Integer> idsToStopTimer = new HashSet<>(Arrays.asList(2, 3, 4, 8, 9, 10, 14));

            // Check if driverId is in the set
            if (idsToStopTimer.contains(driverId)) {
                // Cancelling from inside the task is allowed: this run returns and no further
                // ticks happen until startTimer is called again, for example by the next
                // onStartCommand.
                stopTimer();
                return;
            }

            // The "serviceCall" flag defaults to true, so sending goes on when the flag was never
            // written; only an explicit false pauses sending, and the timer keeps ticking.
            boolean serviceActive = getApplicationContext()
                    .getSharedPreferences("StoreService", Context.MODE_PRIVATE)
                    .getBoolean("serviceCall", true);

            if (serviceActive) {
                // apiSeconds is the interval this Timer was scheduled with; if the app-wide value
                // changed, say from 30 to 60, the timer is replaced with one firing every 60000
                // ms, and this run still goes on to send a location.
                if (apiSeconds != MyApplication.getInstance().durationInSeconds) {
                    stopTimer();
                    Log.d("", "background Timer running " + MyApplication.getInstance().durationInSeconds);
                    startTimer(MyApplication.getInstance().durationInSeconds);
                }
                // With no stored partner id nothing is sent, but the timer keeps running.
                if (!RAPreferenceManager.getString("partner_id", getApplicationContext()).isEmpty()) {
                    getCurrentLocationLatLng();
                }
            }
        }
    };
    // Delay and period both use the current durationInSeconds converted to milliseconds, so with
    // 30 the first tick comes after 30000 ms and then every 30000 ms; a zero or negative value
    // makes Timer.schedule throw IllegalArgumentException.
    timer.schedule(timerTask, MyApplication.getInstance().durationInSeconds * 1000L, MyApplication.getInstance().durationInSeconds * 1000L);
}


    /**
     * Fetches a fresh location and triggers the send only when both a location and a geocoded
     * address are available; each failure along the way is only printed, and that tick produces no
     * request.
     */
    public void getCurrentLocationLatLng() {
        try {

            // Returns only when neither fine nor coarse location permission is granted; either one
            // is enough to continue.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
               return;
            }


            // A new LocationTrack is created on every tick rather than reused.
            locationTrack = new LocationTrack(TimerService.this);

                // The location read runs on the main thread; the geocoding and send run on a
                // separate background thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                         location = locationTrack.getLocation();

                        // A null location ends this tick with no update and no send.
                        if (location != null) {
                            Utils.LocationUpdate mLocationUpdate = new Utils.LocationUpdate(getApplicationContext(), location);
                            mLocationUpdate.execute();

                            if (location != null) {
                                mFromLat = location.getLatitude();
                                mFromLon = location.getLongitude();
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                            Utils.getLocFromLatLong(getApplicationContext(), mFromLat, mFromLon);
                            try {
                                latLng = new LatLng(mFromLat, mFromLon);
                                Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());

                                List<Address> addresses = null;
                                try {
                                    // Asks for at most one result; Geocoder lookups can block on
                                    // I/O, and an IOException only skips this send.
                                    addresses = gcd.getFromLocation(mFromLat, mFromLon, 1);
                                    // No address means no POST for this tick, even though the
                                    // coordinates are known.
                                    if (addresses != null && addresses.size() > 0) {
                                        Address address = addresses.get(0);

                                        latLngs = address.getAddressLine(0);
                                        Log.d("","address :"+latLngs);
                                        // SendDriverLiveLocation reads latLngs, mFromLat and
                                        // mFromLon from the fields, so they must be set before
                                        // this call; any exception it throws, such as a
                                        // NumberFormatException from parsing the partner category,
                                        // lands in the outer catch below.
                                        SendDriverLiveLocation(DriverCurrentLocation);

                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                                }
                            }).start();

                        }
                    }
                });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized with startTimer so the tick thread and the main thread cannot swap or clear the
     * field at the same time; purge drops cancelled tasks, and the null lets the next startTimer
     * create a fresh Timer, since a cancelled Timer cannot schedule again.
     */
    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;

        }
    }
    /**
     * Posts the driver id, address line and coordinates as form fields; the response and any error
     * are ignored, so a failed send is neither retried here nor reported.
     */
    private void SendDriverLiveLocation( String url) {

        Log.d("startTimer", "DriverCurrentPosition TimerService " + url);
        Log.d("location", "Sending Location : "+"TimerService");
        // Re-checks the same category list as the timer task, but parses with no fallback, so a
        // non-numeric value throws to the caller.
        int partnerId = Integer.parseInt(RAPreferenceManager.getString("partnercatgory", this));
        Set<Integer> idsToStopTimer = new HashSet<>(Arrays.asList(2, 3, 4, 8, 9, 10, 14));
        if (idsToStopTimer.contains(partnerId)) {
            return;
        }

        mRequestStartTime = System.currentTimeMillis();


        StringRequest postVolleyBookMe = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // getParams runs when Volley builds the body on its own thread, so the values are
                // the fields' contents at that moment, not at enqueue time; coordinates become
                // text by concatenation, for example 12.5 gives "12.5".
                params.put("driver_id", RAPreferenceManager.getString("partner_id", getApplicationContext()));
                params.put("driver_loc", latLngs);
                params.put("driver_lat", ""+mFromLat);
                params.put("driver_long", ""+mFromLon);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Timeout comes from CHTTPAddress.RETRY_POLICY; Volley retries only while its attempt
        // count is at most maxNumRetries, so with -1 a timed-out request fails without a retry.
        postVolleyBookMe.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));
        // Tagging with the service lets these requests be cancelled by tag on this queue.
        postVolleyBookMe.setTag(this);
        // Uses the queue created in startTimer, which onDestroy stops.
        mQueue.add(postVolleyBookMe);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }
}
