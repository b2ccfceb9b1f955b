/*
 * Serves as a base fragment that keeps sending a driver's live location to a server while it runs,
 * and hands that job to TimerService when it is destroyed. onCreate calls runService, which stops
 * the service, records a timestamp, clears the "serviceCall" flag, and then either schedules or
 * cancels the repeating send depending on the stored "partnercatgory" value. The repeating
 * runnable rereads the flag on every tick, posts the coordinates through one shared Volley queue,
 * and reschedules itself. onDestroy sets the flag and starts TimerService if it is not already
 * running. onResume builds the endpoint strings from the "purl" preference and checks the device
 * location settings, and the remaining helpers show dialogs and toasts and log clicks.
 */
package com.SelreTro.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.LocationTrack;
import com.SelreTro.R;
import com.SelreTro.googleanalytics.MyApplication;
import com.SelreTro.provider.RAPreferenceManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MethodUtility_AppFragment extends Fragment {


    /**
     * Both cd and isInternetPresent are overwritten each time the try-again button in
     * alertInternet is tapped.
     */
    public ConnectionDetector cd;
    public boolean isInternetPresent = false;
    public String country;
    public String city1;
    public Dialog dialog = null;
    public ProgressBar mProgress;
    public String mDriverSeqId;
    public String Address1;
    public String Address2;
    /**
     * These endpoint strings stay empty until onResume fills each one by appending a fixed path to
     * the "purl" preference.
     */
    public String DriverCurrentLocation = "";
    public String DriverGPS = "";
    public String UrlGetMyRides = "";
    public String urlNotiCancelAssigned = "";
    public String urlRideCancelReason = "";
    public String UrlVerifyCustomerOTP = "";
    public String UrlCheckDriverArrived = "";
    public String UrlStopCabRide = "";
    public String UrlCheckDriverStarted = "";
    public String UrlCabRideDetail = "";
    public String UrlUserClick = "";
    public String UrlNextDriverRide = "";
    public String mUrlInterestInfo = "";
    /**
     * Replaced on every fetchLocation call. When it is non-null, SendDriverLiveLocation takes its
     * coordinates in preference to the stored latitude and longitude.
     */
    public LocationTrack locationTrack;
    public String currentAddress = "";
    /**
     * A value of 0.0 in either coordinate means there is no fix yet, and SendDriverLiveLocation
     * sends nothing until both are non-zero.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;
    private static final int ALL_PERMISSIONS_RESULT = 101;
    private GoogleApiClient googleApiClient;
    /**
     * Request code passed with the system dialog that is launched when the location settings need
     * a resolution.
     */
    private static final int GPS_ENABLE_DIALOG = 1111;
    /**
     * The send loop that is currently scheduled. addLocationHandler replaces it, and
     * removeLocationHandler cancels it by this reference, so only the latest runnable can be
     * removed.
     */
    private Runnable apiRunnable;
    /**
     * A Handler built with no arguments is bound to the Looper of the thread that constructs the
     * fragment, and both the send loop and its delays run on that thread.
     */
    private final Handler apiHandler = new Handler();
    /**
     * Created lazily by getRequestQueue and shared by every request from this fragment. onDestroy
     * stops it and sets it to null.
     */
    private RequestQueue requestQueue;


    /**
     * Registered for "UPDATE_TIMER" only between onResume and onPause. Each broadcast restarts the
     * send loop through addLocationHandler, which rereads the interval from "StoreMinutes".
     */
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            addLocationHandler();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("", "onCall : onCreate");
        runService();

    }

    /**
     * Stops the timer service and starts or stops the location updates
     * depending on the partner category
     */
    protected void runService() {
        // The order matters. The service is stopped and "serviceCall" is reset to false before the
        // loop is scheduled. Otherwise the runnable would find the true value left by onDestroy
        // and cancel itself on its first tick.
        Intent serviceCall = new Intent(getActivity(), TimerService.class);
        getContext().stopService(serviceCall);
        saveServiceSecondsInDB();
        saveServiceInDB(false);
        // The stored category must parse as an integer, or parseInt throws NumberFormatException
        // out of onCreate.
        int mCategoryID = Integer.parseInt(RAPreferenceManager.getString("partnercatgory", getActivity()));
        // For categories 2, 3, 4, 8, 9, 10 and 14 no send is scheduled, and SendDriverLiveLocation
        // skips the same set. For example, category 5 goes to addLocationHandler and category 8
        // goes to removeLocationHandler.
        if (mCategoryID == 2 || mCategoryID == 3 || mCategoryID == 4 || mCategoryID == 8 || mCategoryID == 9 || mCategoryID == 10 || mCategoryID == 14) {
            removeLocationHandler();
        }
        else{
            addLocationHandler();
        }
    }

    /**
     * save fetch time in shareprefrence
     */
    private void saveTimer() {
        try {
            // Uses the activity's own preferences file from getPreferences. This is separate from
            // the named files used elsewhere in this class.
            SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
            editor.putLong("refetimer", new Date().getTime());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the service call flag
     *
     * @param flag
     */
    private void saveServiceInDB(Boolean flag) {
        try {
            // The flag is false while this fragment drives the sends and true once onDestroy hands
            // over to TimerService. The send loop reads it on every tick. commit writes it
            // synchronously, so the next tick sees the new value.
            SharedPreferences sharedpreferences = requireContext().getApplicationContext()
                    .getSharedPreferences("StoreService", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("serviceCall", flag);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current time for the timer service
     */
    private void saveServiceSecondsInDB() {
        try {
            SharedPreferences sharedpreferences = requireContext().getApplicationContext()
                    .getSharedPreferences("StoreServiceDB", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            // Date.getTime returns epoch milliseconds, so that is what is stored under this key.
            editor.putLong("serviceSeconds", new Date().getTime());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.d("", "onCall : onStop");
        // After this, sends resume within this class only through an UPDATE_TIMER broadcast
        // received while resumed, or through a call to saveSecondsInDB. onResume itself does not
        // restart the loop.
        removeLocationHandler();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("", "onCall : onDestroy");

        if (locationTrack != null) {
            locationTrack.stopListener();
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        // Clearing the field makes getRequestQueue build a fresh queue if a request is made after
        // this point.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        try {
            // With the flag set to true, any runnable still posted cancels itself on its next tick
            // instead of sending.
            saveServiceInDB(true);

            String LocationServiceClass = TimerService.class.getName();
            ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            boolean found = false;
            // Scans for TimerService by class name so that startService is not called again for a
            // service that is already running.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationServiceClass.equals(service.service.getClassName())) {
                    found = true;
                    break;
                }
            }
            if (found) {
                Log.d("startTimer", "TimerService... running");
            } else {
                Log.d("startTimer", "TimerService... started");
                Intent comeBackLaterService = new Intent(getActivity(), TimerService.class);
                comeBackLaterService.putExtra("first", true);
                getContext().startService(comeBackLaterService);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onResume() {
        super.onResume();

        Log.d("", "onCall : onResume");

        // On API level 26 and above, the overload that takes flags is used, with
        // RECEIVER_NOT_EXPORTED. Older versions use the two-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            getActivity().registerReceiver(myReceiver,new IntentFilter("UPDATE_TIMER"),Context.RECEIVER_NOT_EXPORTED);
        }else{
            getActivity().registerReceiver(myReceiver,new IntentFilter("UPDATE_TIMER"));
        }




        // Every endpoint is the "purl" base followed by a fixed path, and all of them are rebuilt
        // on each resume so a changed base takes effect. For a base of "B", this one becomes
        // "B/partner/sendinterest".
        mUrlInterestInfo = RAPreferenceManager.getString("purl", getActivity()) + "/partner/sendinterest";
        DriverCurrentLocation = RAPreferenceManager.getString("purl", getActivity()) + "/partner/setdrivercurrentlocation";

        DriverGPS = RAPreferenceManager.getString("purl", getActivity()) + "/partner/setdrivercurrentstatus";

        UrlGetMyRides = RAPreferenceManager.getString("purl", getActivity()) + "/partner/getmyrides";

        urlNotiCancelAssigned = RAPreferenceManager.getString("purl", getActivity()) + "/partner/cancelassignedbooking";

        urlRideCancelReason = RAPreferenceManager.getString("purl", getActivity()) + "/partner/getcancelassignedreasons";
        UrlVerifyCustomerOTP = RAPreferenceManager.getString("purl", getActivity()) + "/partner/verifycustomerotp";

        UrlCheckDriverArrived = RAPreferenceManager.getString("purl", getActivity()) + "/partner/driverreachedlocation";
        UrlCheckDriverStarted = RAPreferenceManager.getString("purl", getActivity()) + "/partner/driverstartedtolocation";

        UrlCabRideDetail = RAPreferenceManager.getString("purl", getActivity()) + "/partner/driverridedetails";

        UrlUserClick = RAPreferenceManager.getString("purl", getActivity()) + "/user/logactivity";

        UrlNextDriverRide = RAPreferenceManager.getString("purl", getActivity()) + "/partner/getupcomingdriverride";

        UrlStopCabRide = RAPreferenceManager.getString("purl", getActivity()) + "/partner/markbookingcompleted";

        // Runs on every resume, so the location settings check repeats each time the fragment
        // comes back.
        initGoogleApiClient();
    }


    @Override
    public void onPause() {
        super.onPause();
         // Pairs with the registration in onResume, so broadcasts reach the fragment only while it
         // is resumed.
         getActivity().unregisterReceiver(myReceiver);
    }


    /**
     * Schedules the periodic sending of the driver's live location
     */
    protected void addLocationHandler() {
        // The pending loop is cancelled first, so repeated calls never leave two loops running.
        removeLocationHandler();
        // The default interval is 30 seconds. It stays 30000 ms if reading the preferences throws.
        long postDelayed = 30 * 1000;

        try {
            SharedPreferences sharedpreferences = requireContext().getApplicationContext()
                    .getSharedPreferences("StoreMinutes", Context.MODE_PRIVATE);
            // Reads the interval in seconds written by saveSecondsInDB, falling back to 30 when
            // the key is absent. For example, a stored 45 gives a delay of 45000 ms.
            long sec = sharedpreferences.getLong("seconds", 30);
            postDelayed = (sec * 1000);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Publishes the interval in seconds to the application-wide field.
        MyApplication.getInstance().durationInSeconds = postDelayed / 1000;

        Log.d("", "LOCAL_SECONDS : " + postDelayed);
        final long finalDelayed = postDelayed;

        apiRunnable = new Runnable() {
            @Override
            public void run() {

                // Defaults to false. If requireContext throws because the fragment is detached,
                // the send still goes ahead on this tick.
                boolean serviceCall = false;
                try {

                    SharedPreferences sharedpreferences = requireContext().getApplicationContext()
                            .getSharedPreferences("StoreService", Context.MODE_PRIVATE);

                    Log.d("Context", "Crash : " + requireContext().getApplicationContext());
                    serviceCall = sharedpreferences.getBoolean("serviceCall", false);

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                if (!serviceCall) {
                    SendDriverLiveLocation();
                    // Reschedules with the same captured interval. A new interval takes effect
                    // only when addLocationHandler runs again.
                    apiHandler.postDelayed(this, finalDelayed);
                } else {
                    removeLocationHandler();
                }
            }
        };
        // The first send happens after one full interval, not immediately.
        apiHandler.postDelayed(apiRunnable, postDelayed);
    }

    /**
     * Stops the scheduled live location updates
     */
    protected void removeLocationHandler() {
        if (apiHandler != null) {
            apiHandler.removeCallbacks(apiRunnable);
        }
    }

    private void fetchLocation() {

        // The previous listener is stopped before it is replaced, so only one LocationTrack is
        // listening at a time.
        if (locationTrack != null) {
            locationTrack.stopListener();
        }
        locationTrack = new LocationTrack(getContext());

        // If a location can be read, the coordinates are copied into the fields 100 ms later on
        // this thread. Otherwise the LocationTrack settings alert is shown and the fields keep
        // their old values.
        if (locationTrack.canGetLocation()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    longitude = locationTrack.getLongitude();
                    latitude = locationTrack.getLatitude();
                }
            }, 100);
        } else {
            locationTrack.showSettingsAlert();
        }
    }

    private void initGoogleApiClient() {
        Log.d("", "initGoogleApiClient called");
        // The client is built once and then reused, but connect is called on every resume.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {

                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                        }
                    }).build();
        }
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();

                // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE both go to fetchLocation.
                // RESOLUTION_REQUIRED launches the system dialog with the GPS_ENABLE_DIALOG
                // request code. Any other code does nothing, and exceptions in either branch are
                // swallowed.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        try {
                            fetchLocation();
                        } catch (Exception e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            startIntentSenderForResult(status.getResolution().getIntentSender(),
                                    MethodUtility_AppFragment.GPS_ENABLE_DIALOG, null,
                                    0, 0, 0, null);

                        } catch (Exception e) {
                        }
                        break;
                }
            }
        });
    }

    /**
     * Logs a user click action
     *
     * @param url
     * @param User_Action
     * @param Receiver_User_Id
     */
    public void setUserClick(String url, final String User_Action, final String Receiver_User_Id) {
        try {
            // Sends a form-encoded POST with user_id, receiver_user_id, device_type "3" and
            // action. Responses and errors are ignored, and any exception or OutOfMemoryError
            // while building or queueing the request is swallowed.
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                    url, new com.android.volley.Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Volley calls getParams when it builds the request body, so the id is read at
                    // that point and also overwrites the mDriverSeqId field.
                    mDriverSeqId = RAPreferenceManager.getString("partner_seq_id", getActivity());
                    Log.d("mDriverSeqId", mDriverSeqId);
                    params.put("user_id", mDriverSeqId);
                    params.put("receiver_user_id", Receiver_User_Id);
                    params.put("device_type", "3");
                    params.put("action", User_Action);
                    // Null values, such as a null Receiver_User_Id, are replaced with "" so that
                    // form encoding never meets a null.
                    return checkParams(params);
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };
            // Uses the timeout from CHTTPAddress.RETRY_POLICY with Volley's default retry count
            // and backoff multiplier.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonObjReq.setTag(this);

            // Adding request to request queue
            RequestQueue queue = getRequestQueue(getActivity());
            queue.add(jsonObjReq);

        } catch (Exception ignored) {

        } catch (OutOfMemoryError ignored) {

        }
    }

    /**
     * Synchronized so that concurrent first calls create only one queue. The queue is built on the
     * application context, so it does not hold the activity.
     */
    private synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    private Map<String, String> checkParams(Map<String, String> map) {
        // Calling put on a key that already exists only replaces its value and does not change the
        // HashMap's structure, so iterating the entry set while doing this does not throw
        // ConcurrentModificationException. The map is changed in place and returned; for example,
        // {action=null} becomes {action=""}.
        for (Map.Entry<String, String> pairs : map.entrySet()) {
            if (pairs.getValue() == null) {
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }

    /**
     * This method is used to show Alert with message
     *
     * @param message
     * @param noti
     */
    public void showDialogBox(String message, final int noti) {
        try {
            // The message goes into text2. Only a tap on tableLayout2 dismisses the dialog,
            // because taps outside it are ignored.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_message);

            dialog.setCanceledOnTouchOutside(false);

            TextView text = (TextView) dialog.findViewById(R.id.text);
            TextView text2 = (TextView) dialog.findViewById(R.id.text2);


            TextView yes = (TextView) dialog.findViewById(R.id.mYes);

            FrameLayout tableLayout2 = (FrameLayout) dialog.findViewById(R.id.tableLayout2);

            text2.setText(message);


            tableLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to show Custom Toast Message with a
     * TextView attach on it and provide information to User
     *
     * @param msg
     * @param sts
     * @param context
     */
    public void showToastMessage(String msg, int sts, Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        // The layout is inflated with the activity's toast_layout view as its parent, then shown
        // as a long toast anchored across the top of the screen.
        final View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) context.findViewById(R.id.toast_layout));
        TextView text = (TextView) layout.findViewById(R.id.toast_text_1);

        text.setText(msg);

        Toast toast = new Toast(context.getBaseContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
    }

    /**
     * This method is used to show Custom Error Toast Message with a
     * TextView attach on it and provide information to User
     *
     * @param msg
     * @param sts
     * @param context
     */
    public void showToastErrorMessage(String msg, int sts, Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Works the same way as showToastMessage but uses the custom_error_toast layout.
        final View layout = inflater.inflate(R.layout.custom_error_toast, (ViewGroup) context.findViewById(R.id.toast_layout));
        TextView text = (TextView) layout.findViewById(R.id.toast_text_1);
        text.setText(msg);

        Toast toast = new Toast(context.getBaseContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
    }

    /**
     * This method is called if internet is disable
     */
    public void alertInternet() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_internet);
            dialog.setCanceledOnTouchOutside(false);

            ImageView retryImage = (ImageView) dialog.findViewById(R.id.retry_internet);
            TextView noInternetMsg = (TextView) dialog.findViewById(R.id.nointernetmsg);
            TextView noInternetMsg2 = (TextView) dialog.findViewById(R.id.nointernetmsg2);
            TextView tryAgain = (TextView) dialog.findViewById(R.id.try_again);
            RelativeLayout mInternetIssue = (RelativeLayout) dialog.findViewById(R.id.internetissue);

            // A fresh ConnectionDetector rechecks connectivity. If the device is still offline, a
            // new dialog is opened. The current dialog is dismissed in every case, so each failed
            // retry replaces the dialog with a new one rather than stacking them.
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        cd = new ConnectionDetector(getActivity());
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {

                            alertInternet();
                        } else {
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
     * This method is called if server is off
     */
    public void alertServer() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_server);
            dialog.setCanceledOnTouchOutside(false);

            ImageView retryImage = (ImageView) dialog.findViewById(R.id.retry_server);
            TextView noServerMsg = (TextView) dialog.findViewById(R.id.noservermsg);
            TextView noServerMsg2 = (TextView) dialog.findViewById(R.id.noservermsg2);
            TextView ok = (TextView) dialog.findViewById(R.id.ok);
            final RelativeLayout mServerIssue = (RelativeLayout) dialog.findViewById(R.id.serverissue);

            // Plays the slide-out animation on the server issue panel, hides it, and then
            // dismisses the dialog.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Animation animTrans = AnimationUtils.loadAnimation(getActivity(), R.anim.trans_right_out);
                        mServerIssue.startAnimation(animTrans);
                        mServerIssue.setVisibility(View.GONE);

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
     * This function is called to send live locattion of Driver
     */
    protected void SendDriverLiveLocation() {
        Log.d("location", "Sending Location : MethodUtility_Fragment");

        int mCategoryID = Integer.parseInt(RAPreferenceManager.getString("partnercatgory", getActivity()));

        // The same category set as in runService is skipped here, so those partners never send a
        // location even if this method is called directly.
        if (mCategoryID == 2 || mCategoryID == 3 || mCategoryID == 4 || mCategoryID == 8 || mCategoryID == 9 || mCategoryID == 10 || mCategoryID == 14) {

        } else {
            if (locationTrack != null) {
                latitude = locationTrack.getLatitude();
                longitude = locationTrack.getLongitude();
            }
            // For example, a latitude of 12.9 with a longitude of 0.0 sends nothing.
            if (latitude != 0.0 && longitude != 0.0) {
                Log.d("", "DriverCurrentPosition " + DriverCurrentLocation);

                StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                        DriverCurrentLocation, new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                    }
                }, new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("driver_id", RAPreferenceManager.getString("partner_id", getActivity()));
                        // The address is looked up when Volley builds the body and is also stored
                        // in currentAddress. If the lookup returns null, it is sent as "" through
                        // checkParams.
                        currentAddress = Utils.getLocFromLatLong(getActivity(), latitude, longitude);
                        params.put("driver_loc", currentAddress);
                        params.put("driver_lat", String.valueOf(latitude));
                        params.put("driver_long", String.valueOf(longitude));
                        Log.d("startTimer", "params" + params);

                        return checkParams(params);
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        return headers;
                    }
                };
                // Set the retry policy.........
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                jsonObjReq.setTag(this);

                // Adding request to request queue
                if (getContext() != null) {
                    RequestQueue queue = getRequestQueue(requireContext());
                    queue.add(jsonObjReq);
                }
            }
        }
    }


    /**
     * Set timer service second
     *
     * @param number
     */
    protected void saveSecondsInDB(long number) {
        try {
            // Stores the new interval and then calls runService to restart the loop with it. For
            // example, 60 makes the next send happen 60000 ms later, unless the category is in the
            // skipped set.
            MyApplication.getInstance().durationInSeconds = number;
            SharedPreferences sharedpreferences = requireContext().getApplicationContext()
                    .getSharedPreferences("StoreMinutes", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putLong("seconds", number);
            editor.commit();
            runService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set ride assign status
     *
     * @param status
     */
    protected void saveRideAssignStatus(String status) {
        // Not wrapped in try, so calling this while the fragment is detached throws
        // IllegalStateException from requireContext. commit writes the value synchronously.
        SharedPreferences prefs = requireContext().getSharedPreferences("TxBkStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("txBkStatus", status);
        editor.commit();
    }
}
