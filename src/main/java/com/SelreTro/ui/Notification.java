/*
 * Shows a driver's notification list from the server and lets the driver act on each entry: mark
 * it read, delete it, send or withdraw interest in a booking, or cancel an assigned booking with a
 * reason. Each load goes through getNotifications, which posts with Volley and hands the raw reply
 * to the getDriverNotification task. That task parses it with Jackson off the main thread, then
 * binds a new CustomAdapter in onPostExecute. Click handlers write shared activity fields such as
 * mBookingId, Interest_status and mCancelRsnID before they start a request, because each request's
 * getParams reads those fields only when Volley builds the body. A successful action, a pull to
 * refresh, a spinner change or a matching broadcast all lead to a fresh fetch of the list.
 */
package com.SelreTro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.CHttpHandler;
import com.SelreTro.R;
import com.SelreTro.Model.DriverCancelReasonBean;
import com.SelreTro.Model.NotificationBeans;
import com.SelreTro.Model.NotificationDatum;
import com.SelreTro.Services.NotificationService;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity screen for the notification list; helpers such as alertInternet, showToastMessage,
 * checkParams, setUserClick and the endpoint URL fields are used here without being declared in
 * this class.
 */
public class Notification extends MethodUtility {
    private Toolbar mToolbar;
    private String noti_load;
    private ProgressDialog pDialog;
    /**
     * Scratch copies of one notification's fields; getView overwrites them for every row it draws,
     * so between clicks they hold the row drawn last, not the row the driver picked.
     */
    private String mNotiMsg, mNotiSubject, mNotiType, mNotiStatus, mNotiTimeOut, mWaitList;
    /**
     * Assigned driver id of the row being bound or clicked; compared case-insensitively with the
     * "ablr" preference to tell "assigned to me" from "assigned to someone else".
     */
    public String mAssignedId;
    private String mCost, mPaymentMode, mVehicleType, mBookingId, mBookingDate, mBookingTime, mCreatedTime, mUserSrcLat, mUserSrcLon, mUserSrcLoc, mUserDestLat, mUserDestLon, mUserDestLoc;
    private SwipeRefreshLayout mNotification_Refresh;
    private NotificationBeans mDriverNotifications;
    public int content;
    private RequestQueue mQueue;
    private String mDriverSeqID;
    private String mMsg;
    private ActionBar actionBar;
    /**
     * Written by the second created-time block in getView (milliseconds since the notification was
     * created) and read straight after against timeOutValue.
     */
    private long diff;
    /**
     * Action window length; getView sets it to the "time" preference in minutes times 60 * 1000,
     * so "5" gives 300000 ms.
     */
    private long timeOutValue;
    private ListView listView;
    private RelativeLayout mNoNotiMsg_lyt;
    private ProgressBar mProgress;
    private String notfcreatedtime;
    private Spinner SpnrNoti_category;
    /**
     * Show_Noti is sent as get_inactive: "1" when the spinner reads "latest", otherwise "0".
     * Interest_status is "1" for Interested and "0" for Not interested or a withdrawn interest.
     */
    private String Show_Noti, Cancel_click, Interest_status;
    /**
     * Points at the live instance from onCreate until onStop or back press clear it, so it is
     * non-null only while this screen has not stopped.
     */
    public static Activity Notification_Activity;
    private String mCancel_id; // Cancel ID
    /**
     * Filled from the checked radio button's id, which getCancelReason's onPostExecute sets to the
     * server's numeric reason id.
     */
    private int mCancelRsnID; // Cancel rsn id
    private String mCancel_reason;
    private ProgressBar Pop_progress;
    private DriverCancelReasonBean mDriverCancelReasonBean;
    private RadioGroup cancel_rsn_list;
    private RadioButton radioButton;
    private TextView Reason_Yes, Reason_No;
    /**
     * Replaced by a new adapter on every successful load rather than refreshed in place.
     */
    private CustomAdapter Noti_List;
    private String notitype = "";

    /**
     * Read from the launch intent's extras; a code of "10002" makes onCreate open the refresh
     * dialog with fcm_msg before the list loads.
     */
    private String fcm_code, fcm_bookingId, fcm_msg;

    @Override
    protected void onStop() {
        // Leaving the screen resets the unread counter and drops the static handle, so a stale
        // activity is not reached through Notification_Activity.
        super.onStop();
        notificationcount = 0;
        Notification_Activity = null;
    }

    /**
     * Listens for the action registered in onResume. On a RESULT_OK extra it refetches the list
     * whether or not "output" parses as JSON; any other result code only hides the progress bar.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle b = intent.getExtras();
                if (b != null) {
                    String output = b.getString("output");
                    // Only RESULT_OK is handled; any other result falls through to the
                    // progress-hiding step below.
                    switch (b.getInt("result")) {
                        case Activity.RESULT_OK:

                            try {
                                JSONObject json_msg = new JSONObject(output);
                                // The code is read but not used; a missing "code" or "message" key
                                // throws and lands in the catch, which still refetches.
                                json_msg.getString("code");
                                mMsg = json_msg.getString("message");
                                getNotifications(getNotificationsURL);
                            } catch (Exception e) {
                                // Falling back to a refetch here means the list is reloaded after
                                // every OK broadcast, even when the payload is not the expected
                                // JSON.
                                getNotifications(getNotificationsURL);

                                e.printStackTrace();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here skips hiding the progress bar; only an exception thrown while
                // reading the extras or starting the fetch takes this path.
                return;
            }
            try {
                // Hidden right away, while the fetch started above is still in flight;
                // getDriverNotification hides it again when the reply arrives.
                mProgress.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Invoked when the Activity loses user focus.
     */
    @Override
    public void onPause() {
        // The receiver is unregistered here and registered again in onResume, so broadcasts are
        // only handled while the screen is in front.
        super.onPause();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            isInPictureInPictureMode();
        }
        // Paired with the registration in onResume; the two must stay balanced across pause and
        // resume.
        unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The overload that takes flags exists from API 26, and RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out; older devices use the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(receiver, new IntentFilter("com.SelreTro.Services"), RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, new IntentFilter("com.SelreTro.Services"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs on every resume, including the first, with any failure only logged.
            UpdateNotiCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back always lands on MainActivity: the counter and static handle are cleared first, then
     * MainActivity is started and this screen finished.
     */
    public void onBackPressed() {
        super.onBackPressed();
        notificationcount = 0;
        Notification_Activity = null;
        Intent newint = new Intent(Notification.this, MainActivity.class);
        startActivity(newint);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);

        // One Volley queue per activity instance; every request below is added to it and tagged
        // with this activity.
        mQueue = Volley.newRequestQueue(this);

        Notification_Activity = Notification.this;
        notificationcount = 0;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fcm_code = extras.getString("code");
            fcm_bookingId = extras.getString("booking_id");
            fcm_msg = extras.getString("msg");
        }

        try {
            // A launch carrying code "10002" shows the refresh dialog at once; tapping it reloads
            // the list and the count.
            if(fcm_code != null && fcm_code.equalsIgnoreCase("10002")){
                RefreshNotificationDialog(fcm_msg,0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // When opened from a system notification, that notification is removed from the tray and
        // the shade is closed by broadcasting ACTION_CLOSE_SYSTEM_DIALOGS.
        if (getIntent().hasExtra("NOTIFICATION_ID")) {
            int stringNotification = getIntent().getIntExtra("NOTIFICATION_ID", 0);
            NotificationManager manager = (NotificationManager)
                    this.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id read above is passed as the default, so the same notification id is cancelled
            // either way.
            manager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", stringNotification));
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        }


        try {
            // Every endpoint is the "purl" base plus a fixed path; if building any of them throws,
            // the exception is logged and the remaining URLs are not set by this block.
            mUrlInterestInfo = RAPreferenceManager.getString("purl", Notification.this) + "/partner/sendinterest";
            UpdateNotification = RAPreferenceManager.getString("purl", Notification.this) + "/partner/readnotiaction";
            getNotificationsURL = RAPreferenceManager.getString("purl", Notification.this) + "/partner/getdrivernotifications";
            urlNotiCancelAssigned = RAPreferenceManager.getString("purl", Notification.this) + "/partner/cancelassignedbooking";
            urlUpdateNotiCount = RAPreferenceManager.getString("purl", Notification.this) + "/partner/updatenotifstatus";
            urlRideCancelReason = RAPreferenceManager.getString("purl", Notification.this) + "/partner/getcancelassignedreasons"; // Ride Assigned Reason
            UrlUserClick = RAPreferenceManager.getString("purl", Notification.this) + "/user/logactivity";
            UpdateNotificationActionStatus = RAPreferenceManager.getString("purl", Notification.this) + "/partner/updatenotiactionstatus";
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        Log.d("update", "notification");

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        mNotification_Refresh = (SwipeRefreshLayout) findViewById(R.id.mNotification_Refresh);
        mNoNotiMsg_lyt = (RelativeLayout) findViewById(R.id.nonoti_lyt);
        listView = (ListView) findViewById(android.R.id.list);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is rendered through Html.fromHtml so the font tag makes it white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Notifications</font>"));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mDriverSeqID = RAPreferenceManager.getString("partner_seq_id", this);
        // Action window in minutes as a string; getView and the row click parse it with
        // Integer.parseInt, so a non-numeric value throws inside their try blocks.
        mNotiTimeOut = RAPreferenceManager.getString("time", this);

        mProgress = (ProgressBar) findViewById(R.id.progress);

        try {
            // Shown before any request; it is dismissed by getDriverNotification's onPostExecute
            // or by the error listener in getNotifications.
            pDialog = new ProgressDialog(this);
            // Showing progress dialog before making http request
            pDialog.setMessage("Loading notifications...");
            pDialog.show();
        } catch (Exception e) {
        }


        SpnrNoti_category = (Spinner) findViewById(R.id.spnr_noti);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.noti_spnr, R.layout.simple_spinner_dropdown);
        adapter.setDropDownViewResource(R.layout.spinner_text);
        SpnrNoti_category.setAdapter(adapter);
        // Tries to preselect the spinner entry matching notitype before the selection listener is
        // attached.
        setSpinnerValue(SpnrNoti_category, notitype);

        //Check Interned Connection
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        // With no connection only the alert is shown; no selection listener is attached and
        // nothing is fetched on this path.
        if (!isInternetPresent) {
            alertInternet("Notification");
        } else {
            mProgress.setVisibility(View.VISIBLE);
            try {
                // Each selection sets Show_Noti and refetches, so the filter is applied on the
                // server through get_inactive, not by filtering rows here.
                SpnrNoti_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        try {

                            noti_load = SpnrNoti_category.getSelectedItem().toString();

                            if (noti_load != null) {
                                // The match ignores case; both branches differ only in the flag,
                                // and a null item is treated like any non-"latest" choice.
                                if (noti_load.equalsIgnoreCase("latest"))

                                {
                                    Show_Noti = "1";
                                    mProgress.setVisibility(View.VISIBLE);
                                    getNotifications(getNotificationsURL);

                                } else {
                                    Show_Noti = "0";
                                    mProgress.setVisibility(View.VISIBLE);
                                    getNotifications(getNotificationsURL);

                                }
                            } else {
                                Show_Noti = "0";
                                mProgress.setVisibility(View.VISIBLE);
                                getNotifications(getNotificationsURL);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            } catch (Exception e) {
                // If the listener cannot be attached, one load still runs with get_inactive "0".
                Show_Noti = "0";
                mProgress.setVisibility(View.VISIBLE);
                getNotifications(getNotificationsURL);
                e.printStackTrace();
            }


        }

        // Pull to refresh keeps the current filter; the indicator is turned off by
        // getDriverNotification's onPostExecute or by the error listener.
        mNotification_Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Check Interned Connection
                cd = new ConnectionDetector(Notification.this);
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet();

                } else {
                    mNotification_Refresh.setRefreshing(true);
                    getNotifications(getNotificationsURL);
                }
            }
        });

    }

    /**
     * Selects the adapter position of valueToCompare via ArrayAdapter.getPosition, then on API 17
     * and above also sets the spinner's gravity.
     */
    public void setSpinnerValue(Spinner spinnerObj, String valueToCompare) {
        int selectionPosition = ((ArrayAdapter) spinnerObj.getAdapter()).getPosition(valueToCompare);
        spinnerObj.setSelection(selectionPosition);

        if (android.os.Build.VERSION.SDK_INT < 17)
            return;

        spinnerObj.setGravity(4);
    }

    /**
     * Runs MakeRideRead on the thread pool with the URL as params[0] and the notification id as
     * params[1], the order doInBackground expects.
     */
    private void makeRidesInfoRead(String updateNoti, String noti_id) {

        new MakeRideRead().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, updateNoti, noti_id);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated; the menu is left to the superclass.
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);

    }

    /**
     * Async task class that marks a notification as read by making HTTP call
     */
    private class MakeRideRead extends AsyncTask<String, String, String> {

        /**
         * Posts driver_id (the "partner_id" preference) and notification_id, then discards the
         * reply; the row's read state is changed locally by the click handler, not from this
         * result.
         */
        @Override
        protected String doInBackground(String... params) {
            // Creating service handler class instance
            CHttpHandler sh = new CHttpHandler();

            // Making a request to url
            List<NameValuePair> postParams = new ArrayList<NameValuePair>(5);
            postParams.add(new BasicNameValuePair("driver_id", RAPreferenceManager.getString("partner_id", Notification.this)));
            postParams.add(new BasicNameValuePair("notification_id", params[1]));

            sh.POST(params[0], postParams);

            return null;
        }
    }

    /**
     * Async task class to parse the cancel reasons json
     */

    private class getCancelReason extends AsyncTask<String, String, String> {

        /**
         * Shows the progress bar while the reasons are parsed; onPostExecute hides it.
         */
        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            mProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * Parses the reasons reply into mDriverCancelReasonBean; a parse failure is swallowed and
         * leaves the field holding whatever an earlier parse stored.
         */
        @Override
        protected String doInBackground(String... arg0) {
            String String_Response = arg0[0];
            ObjectMapper mapper_ride_status = new ObjectMapper();
            JsonFactory f_ride_status = new JsonFactory();
            JsonParser jp_ride_status;
            try {
                mapper_ride_status.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                jp_ride_status = f_ride_status.createJsonParser(String_Response);
                mapper_ride_status.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);


                mDriverCancelReasonBean = mapper_ride_status.readValue(jp_ride_status, DriverCancelReasonBean.class);

            } catch (Exception e) {
            }

            return String_Response;

        }

        /**
         * Enables the dialog's Yes and No buttons, which the Cancel click disabled, and adds one
         * radio button per reason to the dialog currently held in the dialog field.
         */
        @Override
        protected void onPostExecute(String result) {

            try {
                mProgress.setVisibility(View.GONE);
                Pop_progress.setVisibility(View.GONE);
                Reason_Yes.setClickable(true);
                Reason_Yes.setEnabled(true);
                Reason_No.setClickable(true);
                Reason_No.setEnabled(true);

                //Ride Cancel Reasons
                for (int i = 0; i < mDriverCancelReasonBean.getData().size(); i++) {
                    mCancel_id = mDriverCancelReasonBean.getData().get(i).getId();
                    mCancel_reason = mDriverCancelReasonBean.getData().get(i).getReason();


                    cancel_rsn_list = (RadioGroup) dialog.findViewById(R.id.reason_list);
                    radioButton = new RadioButton(Notification.this);
                    radioButton.setText(mCancel_reason);
                    // The reason id becomes the button id, so getCheckedRadioButtonId returns it
                    // directly; for example reason id "3" gives button id 3 and later
                    // cancel_reason "3 ". A non-numeric id throws and stops the loop, keeping any
                    // buttons already added.
                    radioButton.setId(Integer.parseInt(mCancel_id));
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    cancel_rsn_list.addView(radioButton, params);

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
     * Async task class to parse the driver notifications json
     */
    private class getDriverNotification extends AsyncTask<String, String, String> {
        /**
         * Held per task so the background parse never writes the shared mDriverNotifications;
         * onPostExecute copies it over on the main thread.
         */
        private NotificationBeans parsedNotifications;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String String_Response = arg0[0];

            ObjectMapper mapper_driver_signin = new ObjectMapper();
            JsonFactory f_driver_signin = new JsonFactory();
            JsonParser jp_driver_signin = null;
            try {
                mapper_driver_signin.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                jp_driver_signin = f_driver_signin.createJsonParser(String_Response);
                mapper_driver_signin.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                // Runs off the main thread. The result is kept in this task and handed to
                // mDriverNotifications in onPostExecute, and the raw response is returned so
                // onPostExecute can read code and message separately with org.json.
                parsedNotifications = mapper_driver_signin.readValue(jp_driver_signin, NotificationBeans.class);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The parser is closed whether or not parsing succeeded.
                if (jp_driver_signin != null) {
                    try {
                        jp_driver_signin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return String_Response;

        }

        /**
         * Clears all three loading indicators first, so they are hidden whatever the reply's code
         * turns out to be.
         */
        @Override
        protected void onPostExecute(String result) {
            //Dismiss ProgressBar Dialog
            try {
                mProgress.setVisibility(View.GONE);
                pDialog.dismiss();
            } catch (Exception e) {
            }
            try {
                mNotification_Refresh.setRefreshing(false);
            } catch (Exception e) {
            }
            try {
                // A missing "code" or "message" throws JSONException; the catch below leaves the
                // current list and layout unchanged.
                JSONObject json_msg = new JSONObject(result);
                String code = json_msg.getString("code");
                String msg = json_msg.getString("message");
                if (code != null) {
                    switch (code) {
                        // Success. If parsing failed, the list from the previous load is shown
                        // again; with no earlier load the null data throws and the catch shows the
                        // empty layout.
                        case "10001":
                            try {
                                if (parsedNotifications != null) mDriverNotifications = parsedNotifications;
                                if (mDriverNotifications.getData().size() != 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    mNoNotiMsg_lyt.setVisibility(View.GONE);
                                    ArrayList<NotificationDatum> data = mDriverNotifications.getData();
                                    // A new adapter over the parsed rows;
                                    // TRANSCRIPT_MODE_ALWAYS_SCROLL makes the list scroll to its
                                    // end whenever the data changes.
                                    Noti_List = new CustomAdapter(Notification.this, R.layout.notification_list, data);
                                    listView.setAdapter(Noti_List);
                                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                                } else {
                                    listView.setVisibility(View.GONE);
                                    mNoNotiMsg_lyt.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                listView.setVisibility(View.GONE);
                                mNoNotiMsg_lyt.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                            }
                            break;

                        // No Notification
                        case "10000":

                            listView.setVisibility(View.GONE);
                            mNoNotiMsg_lyt.setVisibility(View.VISIBLE);
                            break;
                        case "20000":
                            // Code "20000" hands the server message to the logout dialog; any
                            // other code changes nothing beyond the indicators already hidden.
                            Utils.showLogoutDialog(Notification.this, msg);
                            break;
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
     * Posts biz_city_id, driver_id and get_inactive as a form body and passes the reply to
     * getDriverNotification; Show_Noti is read when Volley builds the body, so it reflects the
     * spinner at send time.
     */
    public void getNotifications(String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Get Notification List", response);

                try {
                    // Parsing runs in an AsyncTask on the thread pool so the Jackson parse stays
                    // off the main thread that delivers this callback.
                    new getDriverNotification().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure clears the progress bar, the refresh indicator and the first-load dialog
                // before deciding which alert to show.
                try {
                    mProgress.setVisibility(View.GONE);
                    mNotification_Refresh.setRefreshing(false);
                    pDialog.dismiss();
                } catch (Exception e) {
                }
                    try {
                    // Throwable.toString gives just the class name when there is no message, so
                    // the exact matches catch message-less timeout and server errors. The contains
                    // check also matches a NoConnectionError with a message, such as
                    // "com.android.volley.NoConnectionError: java.net.UnknownHostException". Other
                    // errors show no alert.
                    if (error != null && (error.toString().equals("com.android.volley.TimeoutError") || error.toString().equals("com.android.volley.ServerError"))) {
                        alertServer();

                    } else if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                        alertInternet();

                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                /**
                 * Passing request parameters
                 */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("biz_city_id", RAPreferenceManager.getString("biz_city_id", Notification.this));
                    params.put("driver_id", RAPreferenceManager.getString("partner_id", Notification.this));
                    params.put("get_inactive", Show_Noti);
                    return checkParams(params);
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };
            // Retry Policy
            request.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding String request to request queue
            request.setTag(this);
            mQueue.add(request);

        }

        /**
         * Posts only booking_id, taken from mBookingId as it stands when Volley builds the body,
         * and passes the reply to the getCancelReason task for parsing and for filling the dialog.
         */
        private void getCancelReason(String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Getting data List", response);
                // new getCancelReason() names the nested AsyncTask class, while
                // getCancelReason(url) names this method; Java keeps type names and method names
                // apart.
                new getCancelReason().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only toast; the progress bar shown by the task is not involved because
                // the task never started.
                try {
                    if (error.getMessage() != null) {
                        Log.d("Error: ", error.getMessage());
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            /**
             * Passing request parameters
             */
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
        // Retry Policy
        request.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        request.setTag(this);
        mQueue.add(request);
    }


    /**
     * Sends the driver's interest choice for mBookingId with status Interest_status; callers set
     * both fields before calling, since getParams reads them only when the body is built.
     */
    public void InterestOrNot(String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Getting data List", response);

                try {
                    // A null reply becomes the text "null", which fails to parse and lands in the
                    // JSONException catch.
                    JSONObject json_msg = new JSONObject(String.valueOf(response));
                    String code = json_msg.getString("code");
                    String msg = json_msg.getString("message");

                    // Both "10001" and "10000" refresh the notification status and reload the
                    // list, differing only in the toast style; "10002" opens the refresh dialog,
                    // "20000" the logout dialog, and any other code only an error toast.
                    if (code != null && code.equals("10001")) {
                        showToastMessage(msg, 0);
                        mProgress.setVisibility(View.VISIBLE);
                        UpdateNotiStatus();
                        getNotifications(getNotificationsURL);
                    } else if (code != null && code.equals("10000")) {
                        showToastErrorMessage(msg, 0);
                        mProgress.setVisibility(View.VISIBLE);
                        UpdateNotiStatus();
                        getNotifications(getNotificationsURL);
                    }else if (code != null && code.equals("10002")) {
                        RefreshNotificationDialog(msg,0);
                    } else if (code != null && code.equals("20000")) {
                        Utils.showLogoutDialog(Notification.this, msg);
                    } else {
                        showToastErrorMessage(msg, 0);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after every branch, including a JSON failure, so the progress bar is always
                // hidden when this callback ends.
                try {
                    mProgress.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    mProgress.setVisibility(View.GONE);
                    if (error.getMessage() != null) {
                        Log.d("Error: ", error.getMessage());
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            /**
             * Passing request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("driver_id", RAPreferenceManager.getString("partner_id", Notification.this));
                params.put("booking_id", mBookingId);
                params.put("status", Interest_status);
                // vehicle_type is always sent, with an empty value.
                params.put("vehicle_type","");

                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Retry Policy
        request.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        request.setTag(this);
        mQueue.add(request);
    }


    /**
     * Shows msg in a popup that a touch outside cannot close; a tap on the frame layout closes it
     * and, when online, reloads both the list and the count. tst_len is not read.
     */
    private void RefreshNotificationDialog(String msg,int tst_len) {
        try {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_message);
            dialog.setCanceledOnTouchOutside(false);
            TextView receipt = (TextView) dialog.findViewById(R.id.text);
            TextView receipt1 = (TextView) dialog.findViewById(R.id.text2);
            TextView dialogButton = (TextView) dialog.findViewById(R.id.mYes);
            FrameLayout mfrl_layout = (FrameLayout) dialog.findViewById(R.id.tableLayout2);

            receipt1.setText(msg);

            mfrl_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();

                        //Check Interned Connection
                        cd = new ConnectionDetector(Notification.this);
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            alertInternet("Notification");
                        } else {
                            mProgress.setVisibility(View.VISIBLE);
                            getNotifications(getNotificationsURL);
                            UpdateNotiCount();
                        }
                    }catch (Exception e){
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
     * Cancels the assigned booking for mBookingId with the chosen reason; the Yes handler sets
     * mBookingId and mCancelRsnID just before calling.
     */
    private void CancelAssignedRide(String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Get cancel data List", response);

                try {
                    JSONObject json_msg = new JSONObject(String.valueOf(response));
                    String code = json_msg.getString("code");
                    String msg = json_msg.getString("message");

                    // On "10001" or "10000" the progress bar is left on, because the list reload
                    // started here hides it when its reply arrives.
                    if (code != null && code.equals("10001")) {
                        showToastMessage(msg, 0);
                        UpdateNotiStatus();
                        getNotifications(getNotificationsURL);
                    } else if (code != null && code.equals("10000")) {
                        showToastErrorMessage(msg,0);
                        UpdateNotiStatus();
                        getNotifications(getNotificationsURL);
                    } else if (code != null && code.equals("20000")) {
                        // For "20000" and any other code nothing is reloaded, so the progress bar
                        // is hidden here.
                        mProgress.setVisibility(View.GONE);
                        Utils.showLogoutDialog(Notification.this, msg);
                    } else {
                        mProgress.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    mProgress.setVisibility(View.GONE);
                    if (error.getMessage() != null) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // With no message, the error's own string form is logged and no toast is
                        // shown.
                        Log.d("Error: ", String.valueOf(error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            /**
             * Passing request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("driver_id", RAPreferenceManager.getString("partner_id", Notification.this));
                params.put("booking_id", mBookingId);
                // The reason id is sent with a trailing space, so id 4 goes out as "4 ".
                params.put("cancel_reason", mCancelRsnID + " ");
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Retry Policy
        request.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding String request to request queue
        request.setTag(this);
        mQueue.add(request);
    }


    /**
     * Adapter over the rows of one load; deleting a row removes it from this list and redraws,
     * without a new load.
     */
    class CustomAdapter extends BaseAdapter {

        Activity activity;
        private ArrayList<NotificationDatum> data;
        public NotificationDatum mCustomData;
        int resId;


        CustomAdapter(Activity act, int resId, ArrayList<NotificationDatum> data) {
            activity = act;
            this.resId = resId;
            this.data = data;
        }



        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, so they shift when a row is deleted.
            return position;
        }

        /**
         * Views are recycled, so every visibility, text and colour set below must be set for each
         * bind; anything left unset keeps the value from the row this view showed before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            final ViewHolder holder;

            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(resId, null);
                holder = new ViewHolder();

                holder.Card = (CardView) row.findViewById(R.id.card);
                holder.NotiImg = (ImageView) row.findViewById(R.id.noti_img);
                holder.RedDot = row.findViewById(R.id.redDot);
                holder.Title = (TextView) row.findViewById(R.id.title_text);
                holder.Ago = (TextView) row.findViewById(R.id.ago);
                holder.PickUp = (TextView) row.findViewById(R.id.pick_up);
                holder.NotiTime = (TextView) row.findViewById(R.id.time);
                holder.NotiDate = (TextView) row.findViewById(R.id.date);
                holder.NotiFare = (TextView) row.findViewById(R.id.fare_txt);
                holder.NotiPay = (TextView) row.findViewById(R.id.pay_txt);
                holder.Cross = (ImageView) row.findViewById(R.id.cross);
                holder.deleteNotf = (FrameLayout) row.findViewById(R.id.removeLayout);

                holder.Action_lyt = (RelativeLayout) row.findViewById(R.id.action_btn_lyt);
                // Action buttons start hidden only when a row is first inflated; after that the
                // action logic below decides them.
                holder.Action_lyt.setVisibility(View.GONE); // Invisible
                holder.Not_Interest = (TextView) row.findViewById(R.id.not_interested);
                holder.Interest = (TextView) row.findViewById(R.id.interested);
                holder.Assign_txt = (TextView) row.findViewById(R.id.assign);
                holder.Assign_img = (ImageView) row.findViewById(R.id.assign_img);

                holder.Cancel = (TextView) row.findViewById(R.id.cancel);
                holder.Expired = (TextView) row.findViewById(R.id.expired);

                holder.InterestCountLyt = (RelativeLayout) row.findViewById(R.id.interested_count_lyt);
                holder.InterestCount = (TextView) row.findViewById(R.id.interest_count);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            // The remove layout is hidden on every bind; deletion goes through the cross icon.
            holder.deleteNotf.setVisibility(View.GONE);

            // Copies the row into the activity's shared fields; the handlers further down re-read
            // data.get(position) rather than relying on these copies.
            mCustomData = data.get(position);

            mNotiId = mCustomData.getNotiId();
            mAssignedId = mCustomData.getAssignedId();
            mNotiMsg = mCustomData.getNotiMsg();
            mNotiSubject = mCustomData.getNotiSubject();
            mNotiType = mCustomData.getNotiType();
            mNotiStatus = mCustomData.getNotificationStatus();
            mBookingId = mCustomData.getBookingId();
            mBookingDate = mCustomData.getBookingDate();
            mBookingTime = mCustomData.getBookingTime();
            mCreatedTime = mCustomData.getCreatedTime();
            mCost = mCustomData.getCost();
            mPaymentMode = mCustomData.getPaymentMode();
            mVehicleType = mCustomData.getVehicleType();
            mUserSrcLoc = mCustomData.getSrcLoc();
            mUserSrcLat = mCustomData.getSrcLat();
            mUserSrcLon = mCustomData.getSrcLon();
            mWaitList = mCustomData.getWaitListCount();

            try {
                // Status "C" gets a white card and full opacity, "E" gets pm_color at 40% opacity,
                // anything else white and full opacity.
                if (mCustomData.getNotificationStatus() != null && mCustomData.getNotificationStatus().equalsIgnoreCase("C")) {
                    holder.Card.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.RedDot.setVisibility(View.VISIBLE);
                    holder.Card.setAlpha(1);
                } else if (mCustomData.getNotificationStatus() != null && mCustomData.getNotificationStatus().equalsIgnoreCase("E")) {
                    holder.Card.setBackgroundColor(getResources().getColor(R.color.pm_color));
                    holder.RedDot.setVisibility(View.GONE);
                    holder.Card.setAlpha((float) 0.4);
                } else {
                    holder.Card.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.RedDot.setVisibility(View.GONE);
                    holder.Card.setAlpha(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The literal text "null" is treated like a missing subject.
                if (mCustomData.getNotiSubject() != null && !mCustomData.getNotiSubject().equals("null"))
                    holder.Title.setText(mCustomData.getNotiSubject().toString());
                else
                    holder.Title.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Interested position in the wait list
            try {
                RAPreferenceManager.getString("ablr", Notification.this);
                // The wait-list position is shown only when the row's status is set and not "0"
                // and the count is a real value; the row click also reads this layout's
                // visibility.
                if (mCustomData.getStatus() != null && !mCustomData.getStatus().equals("0")) {
                    if (mCustomData.getWaitListCount() != null &&
                            !mCustomData.getWaitListCount().equals("null") &&
                            !mCustomData.getWaitListCount().equals("")) {
                        holder.InterestCountLyt.setVisibility(View.VISIBLE);
                        holder.InterestCount.setText("Your interested position : " + mCustomData.getWaitListCount());
                    } else holder.InterestCountLyt.setVisibility(View.GONE);
                } else holder.InterestCountLyt.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (mCustomData.getNotiMsg() != null && !mCustomData.getNotiMsg().equals("null"))
                    holder.PickUp.setText(mCustomData.getNotiMsg().toString());
                else
                    holder.PickUp.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Runs after the status block above and overrides its background and red dot, so
                // only status "U" ends up with the dot and every card is white; the 0.4 alpha set
                // for "E" stays.
                if (mCustomData.getNotificationStatus() != null && mCustomData.getNotificationStatus().equalsIgnoreCase("U")) {
                    holder.Card.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.RedDot.setVisibility(View.VISIBLE);
                } else {
                    holder.Card.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.RedDot.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Shown as "time , date", and only when both parts are present.
                if (mCustomData.getBookingDate() != null && mCustomData.getBookingTime() != null)
                    holder.NotiTime.setText(mCustomData.getBookingTime() + " , " + mCustomData.getBookingDate());

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The fare is shown with " Rs" appended.
                if (mCustomData.getCost() != null)
                    holder.NotiFare.setText(mCustomData.getCost() + " Rs");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (mCustomData.getPaymentMode() != null)
                    holder.NotiPay.setText(mCustomData.getPaymentMode());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                notfcreatedtime = mCustomData.getCreatedTime();
                // Created time comes as five space separated parts: dd MMM yyyy hh:mm a
                String[] checkDate = notfcreatedtime.split(" ");

                String hour24 = "";
                // With any part count other than five, hour24 stays empty, the parse throws, and
                // the catch hides the "ago" label.
                if (checkDate.length == 5) {
                    hour24 = checkDate[0] + "-" + checkDate[1] + "-" + checkDate[2] + " " + checkDate[3] + " " + checkDate[4];
                }
                SimpleDateFormat formatTwelve = new SimpleDateFormat("dd-MMM-yyyy hh:mm a",
                        Locale.ENGLISH);
                Date top = formatTwelve.parse(hour24);
                Date now = new Date();

                // toMillis on a millisecond value leaves it unchanged; diff is simply now minus
                // created time.
                long diff = TimeUnit.MILLISECONDS.toMillis(now.getTime() - top.getTime());
                holder.Ago.setVisibility(View.VISIBLE);

                // Worked cases: 150000 ms gives 150000 / 60000 = 2, "2 min ago"; 5400000 ms (90
                // min) gives "an hour ago"; 10800000 ms gives "3 hours ago"; 180000000 ms (50 h)
                // passes the 48 hour test and gives 180000000 / 86400000 = 2, "2 days ago".
                if (diff < (60 * 1000)) {
                    holder.Ago.setText("just now");
                } else if (diff < (2 * 60 * 1000)) {
                    holder.Ago.setText("a min ago");
                } else if (diff < (60 * 60 * 1000)) {
                    long val = diff / 60000;
                    holder.Ago.setText((val) + " min ago");
                } else if (diff < (2 * 60 * 60 * 1000)) {
                    holder.Ago.setText("an hour ago");
                } else if (diff < (24 * 60 * 60 * 1000)) {
                    long val = diff / 3600000;
                    holder.Ago.setText((val) + " hours ago");
                } else if (diff < (48 * 60 * 60 * 1000)) {
                    holder.Ago.setText((("yesterday")));
                } else {
                    long val = diff / 86400000;
                    holder.Ago.setText((val) + " days ago");
                }
            } catch (Exception e) {
                // created time
                e.printStackTrace();
                // An unparsable or missing created time hides the label rather than showing a
                // wrong age.
                holder.Ago.setVisibility(View.GONE);
            }

            try {
                if (mCustomData.getNotiType() != null && !mCustomData.getNotiType().equals("")) {
                    // "new_booking" gets the car icon and "booking_assigned" the person icon;
                    // other types set no image here.
                    if (mCustomData.getNotiType().equalsIgnoreCase("new_booking")) {
                        holder.NotiImg.setImageResource(R.mipmap.noti_car);
                    } else if (mCustomData.getNotiType().equalsIgnoreCase("booking_assigned")) {
                        holder.NotiImg.setImageResource(R.drawable.man);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Parses the created time again to decide whether the row is inside the action window;
            // for example a "time" preference of "5" gives 300000 ms, so a notification created
            // 240000 ms ago is inside it.
            try {
                notfcreatedtime = mCustomData.getCreatedTime();
                // Created time comes as five space separated parts: dd MMM yyyy hh:mm a
                String[] checkDate = notfcreatedtime.split(" ");

                String hour24 = "";
                if (checkDate.length == 5) {
                    hour24 = checkDate[0] + "-" + checkDate[1] + "-" + checkDate[2] + " " + checkDate[3] + " " + checkDate[4];
                }
                SimpleDateFormat formatTwelve = new SimpleDateFormat("dd-MMM-yyyy hh:mm a",
                        Locale.ENGLISH);
                Date top = formatTwelve.parse(hour24);
                Date now = new Date();

                diff = TimeUnit.MILLISECONDS.toMillis(now.getTime() - top.getTime());
                timeOutValue = Integer.parseInt(mNotiTimeOut) * 60 * 1000;

                // The driver's own assigned id, compared with the row's assigned id in both
                // branches below.
                String ablr1 = RAPreferenceManager.getString("ablr", Notification.this);
                if(diff <= timeOutValue) {
                    try {
                        // A row assigned to some other driver shows "Assigned to" with that id
                        // upper-cased and hides the action buttons.
                        if (mAssignedId != null && !mAssignedId.equals("") && !mAssignedId.equalsIgnoreCase(ablr1)) {
                            holder.Action_lyt.setVisibility(View.VISIBLE);
                            holder.Assign_txt.setVisibility(View.VISIBLE);
                            holder.Assign_img.setVisibility(View.VISIBLE);
                            holder.Cancel.setVisibility(View.GONE);
                            holder.Not_Interest.setVisibility(View.GONE);
                            holder.Interest.setVisibility(View.GONE);
                            holder.Expired.setVisibility(View.GONE);
                            holder.Assign_txt.setText("Assigned to " + mAssignedId.toUpperCase());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        if (mCustomData.getActions() != null && !mCustomData.getActions().equals("") && mCustomData.getActions().size() != 0) {
                            // Each action overwrites the same views, so the last entry decides;
                            // for example ["INTERESTED", "OTHER"] ends with everything hidden by
                            // the final else. Because this loop runs after the assigned check, it
                            // also overrides that check inside the window.
                            for (int i = 0; i < mCustomData.getActions().size(); i++) {
                                holder.Action_lyt.setVisibility(View.GONE);
                                holder.Expired.setVisibility(View.GONE);
                                if (mCustomData.getActions() != null && mCustomData.getActions().get(i).equalsIgnoreCase("INTERESTED")) {
                                    // Inside the window, INTERESTED offers Interested and Not
                                    // interested, CANCEL_INTEREST and CANCEL_ASSIGNMENT the Cancel
                                    // button.
                                    holder.Action_lyt.setVisibility(View.VISIBLE);
                                    holder.Not_Interest.setVisibility(View.VISIBLE);
                                    holder.Interest.setVisibility(View.VISIBLE);
                                    holder.Cancel.setVisibility(View.GONE);
                                    holder.Assign_txt.setVisibility(View.GONE);
                                    holder.Assign_img.setVisibility(View.GONE);
                                } else if (mCustomData.getActions() != null && mCustomData.getActions().get(i).equalsIgnoreCase("CANCEL_INTEREST")) {
                                    holder.Action_lyt.setVisibility(View.VISIBLE);
                                    holder.Cancel.setVisibility(View.VISIBLE);
                                    holder.Not_Interest.setVisibility(View.GONE);
                                    holder.Interest.setVisibility(View.GONE);
                                    holder.Assign_txt.setVisibility(View.GONE);
                                    holder.Assign_img.setVisibility(View.GONE);
                                } else if (mCustomData.getActions() != null && mCustomData.getActions().get(i).equalsIgnoreCase("CANCEL_ASSIGNMENT")) {
                                    holder.Cancel.setVisibility(View.VISIBLE);
                                    holder.Action_lyt.setVisibility(View.VISIBLE);
                                    holder.Not_Interest.setVisibility(View.GONE);
                                    holder.Interest.setVisibility(View.GONE);
                                    holder.Assign_txt.setVisibility(View.GONE);
                                    holder.Assign_img.setVisibility(View.GONE);
                                }
                                else {
                                    holder.Action_lyt.setVisibility(View.GONE);
                                    holder.Not_Interest.setVisibility(View.GONE);
                                    holder.Interest.setVisibility(View.GONE);
                                    holder.Cancel.setVisibility(View.GONE);
                                    holder.Assign_txt.setVisibility(View.GONE);
                                    holder.Assign_img.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            holder.Expired.setVisibility(View.GONE);
                            holder.Action_lyt.setVisibility(View.GONE);
                            holder.Not_Interest.setVisibility(View.GONE);
                            holder.Interest.setVisibility(View.GONE);
                            holder.Cancel.setVisibility(View.GONE);
                            holder.Assign_txt.setVisibility(View.GONE);
                            holder.Assign_txt.setVisibility(View.GONE);
                            holder.Assign_img.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Inside the window the Interested button is green and tappable.
                    holder.Interest.setTextColor(getResources().getColor(R.color.green_test_2));
                    holder.Interest.setClickable(true);
                    holder.Interest.setEnabled(true);
                }else{
                    //expired
                    try {
                        if (mCustomData.getActions() != null && !mCustomData.getActions().equals("") && mCustomData.getActions().size() != 0) {
                            for (int i = 0; i < mCustomData.getActions().size(); i++) {
                                // Past the window, INTERESTED becomes an "Expired" label,
                                // CANCEL_INTEREST hides every control, and CANCEL_ASSIGNMENT still
                                // shows Cancel.
                                if (mCustomData.getActions() != null && mCustomData.getActions().get(i).equalsIgnoreCase("INTERESTED")) {
                                    holder.Not_Interest.setVisibility(View.GONE);
                                    holder.Interest.setVisibility(View.GONE);
                                    holder.Cancel.setVisibility(View.GONE);
                                    holder.Assign_txt.setVisibility(View.GONE);
                                    holder.Assign_img.setVisibility(View.GONE);
                                    holder.Action_lyt.setVisibility(View.GONE);
                                    holder.Expired.setVisibility(View.VISIBLE);
                                } else if (mCustomData.getActions() != null && mCustomData.getActions().get(i).equalsIgnoreCase("CANCEL_INTEREST")) {
                                    holder.Cancel.setVisibility(View.GONE);
                                    holder.Not_Interest.setVisibility(View.GONE);
                                    holder.Interest.setVisibility(View.GONE);
                                    holder.Assign_txt.setVisibility(View.GONE);
                                    holder.Assign_img.setVisibility(View.GONE);
                                    holder.Action_lyt.setVisibility(View.GONE);
                                    holder.Expired.setVisibility(View.GONE);
                                } else if (mCustomData.getActions() != null && mCustomData.getActions().get(i).equalsIgnoreCase("CANCEL_ASSIGNMENT")) {  // Cancel Assignment
                                    holder.Cancel.setVisibility(View.VISIBLE);
                                    holder.Not_Interest.setVisibility(View.GONE);
                                    holder.Interest.setVisibility(View.GONE);
                                    holder.Assign_txt.setVisibility(View.GONE);
                                    holder.Assign_img.setVisibility(View.GONE);
                                    holder.Action_lyt.setVisibility(View.VISIBLE);
                                    holder.Expired.setVisibility(View.GONE);
                                } else {
                                    holder.Action_lyt.setVisibility(View.GONE);
                                    holder.Not_Interest.setVisibility(View.GONE);
                                    holder.Interest.setVisibility(View.GONE);
                                    holder.Cancel.setVisibility(View.GONE);
                                    holder.Assign_txt.setVisibility(View.GONE);
                                    holder.Assign_img.setVisibility(View.GONE);
                                    holder.Action_lyt.setVisibility(View.GONE);
                                    holder.Expired.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A row with no actions past the window shows "Expired".
                            holder.Expired.setVisibility(View.VISIBLE);
                            holder.Action_lyt.setVisibility(View.GONE);
                            holder.Not_Interest.setVisibility(View.GONE);
                            holder.Interest.setVisibility(View.GONE);
                            holder.Cancel.setVisibility(View.GONE);
                            holder.Assign_txt.setVisibility(View.GONE);
                            holder.Assign_img.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        // Here the assigned check runs after the action loop, so a row assigned to
                        // another driver shows "Assigned to" even when its actions would show
                        // Cancel or Expired.
                        if (mAssignedId != null && !mAssignedId.equals("") && !mAssignedId.equalsIgnoreCase(ablr1)) {
                            holder.Action_lyt.setVisibility(View.VISIBLE);
                            holder.Assign_txt.setVisibility(View.VISIBLE);
                            holder.Assign_img.setVisibility(View.VISIBLE);
                            holder.Cancel.setVisibility(View.GONE);
                            holder.Not_Interest.setVisibility(View.GONE);
                            holder.Interest.setVisibility(View.GONE);
                            holder.Expired.setVisibility(View.GONE);
                            holder.Assign_txt.setText("Assigned to " + mAssignedId.toUpperCase());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Past the window the Interested button is greyed out and ignores taps even if
                    // it is visible.
                    holder.Interest.setTextColor(getResources().getColor(R.color.light_grey));
                    holder.Interest.setClickable(false);
                    holder.Interest.setEnabled(false);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (mAssignedId != null && mAssignedId.equals("")) {

                    if (mCustomData.getActions() != null && mCustomData.getActions().equals("")) {
                        holder.Expired.setVisibility(View.GONE);
                        holder.Action_lyt.setVisibility(View.GONE);
                        holder.Not_Interest.setVisibility(View.GONE);
                        holder.Interest.setVisibility(View.GONE);
                        holder.Cancel.setVisibility(View.GONE);
                        holder.Assign_txt.setVisibility(View.GONE);
                        holder.Assign_img.setVisibility(View.GONE);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Delete flow: the cross asks for confirmation, then Yes hands the server deletion to
            // NotificationService and removes the row locally at once. The position is the one
            // captured at bind time.
            holder.Cross.setTag(position);
            holder.Cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        mCustomData = data.get(position);

                        //Check Interned Connection
                        cd = new ConnectionDetector(Notification.this);
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            alertInternet();
                        } else {

                            final Dialog dialog = new Dialog(Notification.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.confirmation_popup);
                            TextView tv_remove_msg = (TextView) dialog.findViewById(R.id.text);
                            tv_remove_msg.setText("Would you really like to delete this request?");
                            TextView tv_yes = (TextView) dialog.findViewById(R.id.dialogButtonYes);
                            TextView tv_no = (TextView) dialog.findViewById(R.id.dialogButtonNo);
                            tv_yes.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    //Check Interned Connection
                                    cd = new ConnectionDetector(getApplicationContext());
                                    isInternetPresent = cd.isConnectingToInternet();
                                    if (!isInternetPresent) {
                                        alertInternet();
                                    } else {
                                        try {
                                            mProgress.setVisibility(View.VISIBLE);
                                        }catch (Exception e){

                                        }

                                        mCustomData = data.get(position);
                                        // The service receives the notification id, the
                                        // "partner_id" preference and the delete endpoint URL; the
                                        // local removal below does not wait for it.
                                        Intent updateNtfcnStatus = new Intent(Notification.this, NotificationService.class);
                                        updateNtfcnStatus.putExtra("notificationid", mCustomData.getNotiId());
                                        updateNtfcnStatus.putExtra("driver_seq_id", RAPreferenceManager.getString("partner_id", Notification.this));
                                        updateNtfcnStatus.putExtra("url", RAPreferenceManager.getString("purl", Notification.this) + "/partner/deletenotiaction");
                                        startService(updateNtfcnStatus);
                                        data.remove(position);
                                        // Redrawing rebinds every row, so the positions captured
                                        // by click listeners match the shortened list again.
                                        notifyDataSetChanged();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            tv_no.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    //Check Interned Connection
                                    cd = new ConnectionDetector(getApplicationContext());

                                    isInternetPresent = cd.isConnectingToInternet();
                                    // Offline, No shows the alert and leaves the dialog open.
                                    if (!isInternetPresent) {
                                        alertInternet();
                                    } else {

                                        dialog.dismiss();
                                    }
                                }
                            });
                            dialog.show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                final ViewHolder finalHolder = holder;
                // Row tap: marks an unread row read, does nothing more for status "E", and
                // otherwise opens the booking or the payments screen when the rules below allow
                // it.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mCustomData = data.get(position);
                        mDriverSeqID = RAPreferenceManager.getString("partner_seq_id", Notification.this);

                        final String ablr = RAPreferenceManager.getString("ablr", Notification.this);
                        try {
                            cd = new ConnectionDetector(Notification.this);
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet();
                            } else {
                                //Show loading bar
                                mProgress.setVisibility(View.VISIBLE);

                                // The dot is visible after binding only for status "U", so the
                                // read call is sent once and the local status "Read" keeps later
                                // binds from showing the dot.
                                if (finalHolder.RedDot.getVisibility() == View.VISIBLE) {
                                    makeRidesInfoRead(UpdateNotification, mCustomData.getNotiId());
                                    mCustomData.setNotificationStatus("Read");
                                }
                                try {
                                    finalHolder.RedDot.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                mCustomData = data.get(position);
                                if (mCustomData.getNotificationStatus() != null && mCustomData.getNotificationStatus().equalsIgnoreCase("E")) {
                                    mProgress.setVisibility(View.GONE);
                                } else {

                                    //Ride Info
                                    mCustomData = data.get(position);
                                    mNotiBookingRcrId = mCustomData.getTxBkRequestId();
                                    mNotiBookingId = mCustomData.getBookingId();
                                    mNotiId = mCustomData.getNotiId();
                                    mNotiMsg = mCustomData.getNotiMsg();
                                    mNotiType = mCustomData.getNotiType();
                                    mNotiStatus = mCustomData.getNotificationStatus();
                                    mUserSrcLoc = mCustomData.getSrcLoc();
                                    mUserSrcLat = mCustomData.getSrcLat();
                                    mUserSrcLon = mCustomData.getSrcLon();
                                    mUserDestLoc = mCustomData.getDestLoc();
                                    mUserDestLat = mCustomData.getDestLat();
                                    mUserDestLon = mCustomData.getDestLon();
                                    mAssignedId = mCustomData.getAssignedId();
                                    timeOutValue = Integer.parseInt(mNotiTimeOut) * 60;

                                    // Opens the booking when it is "booking_assigned" to this
                                    // driver or "new_booking" with at least one action, and also
                                    // the seconds since creation are within the window or a
                                    // wait-list position is shown. For example "time" "5" allows
                                    // 300 seconds, so a getSecondsDiff of "120" opens it.
                                    if ((mNotiType != null &&
                                            ((mNotiType.trim().equalsIgnoreCase("booking_assigned")) && (mAssignedId != null && !mAssignedId.equals("") && mAssignedId.equalsIgnoreCase(ablr))) ||
                                            (mNotiType.trim().equalsIgnoreCase("new_booking") && mCustomData.getActions().size() != 0))
                                            && (Integer.parseInt(mCustomData.getSecondsDiff()) <= Integer.parseInt(mNotiTimeOut) * 60 || finalHolder.InterestCountLyt.getVisibility() == View.VISIBLE)) {

                                        // dash_post "2" marks a booking view for MainActivity;
                                        // this screen finishes, so back from there does not return
                                        // here.
                                        Intent intent = new Intent(Notification.this, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("booking_rcr_id", mNotiBookingRcrId);
                                        intent.putExtra("booking_id", mNotiBookingId);
                                        intent.putExtra("booking_type", mCustomData.getBookingType());
                                        intent.putExtra("driver_seq_id", mDriverSeqID);
                                        intent.putExtra("source_location", mUserSrcLoc);
                                        intent.putExtra("source_lat", mUserSrcLat);
                                        intent.putExtra("source_lon", mUserSrcLon);
                                        intent.putExtra("dash_post", "2");
                                        intent.putExtra("dest_location", mUserDestLoc);
                                        intent.putExtra("dest_lat", mUserDestLat);
                                        intent.putExtra("dest_lon", mUserDestLon);
                                        intent.putExtra("noti_type", mNotiType);
                                        if (mNotiType.trim().equalsIgnoreCase("new_booking")) {
                                            if (mCustomData.getActions().size() != 0) {
                                                // Only the first action is passed on as btn_action,
                                                // and only for "new_booking" rows.
                                                intent.putExtra("btn_action", mCustomData.getActions().get(0));
                                            }
                                            intent.putExtra("assigned_id", mAssignedId);
                                        }

                                        intent.putExtra("Version_Code", "Update");
                                        startActivity(intent);
                                        finish();
                                    } else if (mNotiType.trim().equalsIgnoreCase("partnercollection")|| mNotiType.trim().equalsIgnoreCase("partnerpayment")||mNotiType.trim().equalsIgnoreCase("Payment")) {
                                        Log.d("notitype", "notiType" + mNotiType.trim().equalsIgnoreCase("partnercollection"));
                                        Intent intent = new Intent(Notification.this, MainActivity.class);
                                        intent.putExtra("dash_post", "4");
                                        startActivity(intent);
                                    } else {
                                        mProgress.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Interest sets mBookingId and Interest_status "1" before InterestOrNot, because its
            // getParams reads them when the body is built. The click log runs on a plain thread,
            // with any exception ignored.
            holder.Interest.setTag(position);
            holder.Interest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mCustomData = data.get(position);

                    cd = new ConnectionDetector(Notification.this);
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        alertInternet();
                    } else {
                        mProgress.setVisibility(View.VISIBLE);
                        mBookingId = mCustomData.getBookingId();
                        Interest_status = "1";
                        InterestOrNot(mUrlInterestInfo);
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    setUserClick(UrlUserClick, "Interest button clicked in notification", mDriverSeqID);
                                } catch (Exception ignored) {

                                }
                            }
                        }).start();
                    }
                }
            });

            // Not interested sends status "0" for this row's booking and, unlike Interested,
            // neither shows the progress bar nor logs the click.
            holder.Not_Interest.setTag(position);
            holder.Not_Interest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomData = data.get(position);

                    cd = new ConnectionDetector(Notification.this);
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        alertInternet();
                    } else {
                        mBookingId = mCustomData.getBookingId();

                        Interest_status = "0";
                        InterestOrNot(mUrlInterestInfo);
                    }
                }
            });

            // Cancel builds the dialog into the shared dialog field, which the getCancelReason
            // task later searches for the reason list. The layout depends on the row's actions: a
            // plain confirmation for CANCEL_INTEREST, or a reason list for CANCEL_ASSIGNMENT.
            holder.Cancel.setTag(position);
            holder.Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomData = data.get(position);
                    cd = new ConnectionDetector(Notification.this);
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        alertInternet();
                    } else {
                        dialog = new Dialog(Notification.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        TextView Pop_head_text = null;
                        if (mCustomData.getActions() != null && !mCustomData.getActions().equals("")) {
                            for (int i = 0; i < mCustomData.getActions().size(); i++) {
                                if (mCustomData.getActions() != null && mCustomData.getActions().get(i).equalsIgnoreCase("CANCEL_INTEREST")) {
                                    dialog.setContentView(R.layout.confirmation_popup);
                                    Pop_progress = (ProgressBar) dialog.findViewById(R.id.pop_progress);
                                    Reason_Yes = (TextView) dialog.findViewById(R.id.dialogButtonYes);
                                    Reason_No = (TextView) dialog.findViewById(R.id.dialogButtonNo);
                                    Pop_head_text = (TextView) dialog.findViewById(R.id.text);
                                    Pop_head_text.setText("Would you really like to cancel this request?");
                                } else if (mCustomData.getActions() != null && mCustomData.getActions().get(i).equalsIgnoreCase("CANCEL_ASSIGNMENT")) {
                                    dialog.setContentView(R.layout.cancel_with_reason_popup);
                                    cancel_rsn_list = (RadioGroup) dialog.findViewById(R.id.reason_list);
                                    Pop_progress = (ProgressBar) dialog.findViewById(R.id.pop_progress);
                                    Reason_Yes = (TextView) dialog.findViewById(R.id.dialogButtonYes);
                                    Reason_No = (TextView) dialog.findViewById(R.id.dialogButtonNo);
                                    // Buttons stay disabled until the cancel reasons are loaded
                                    Reason_Yes.setClickable(false);
                                    Reason_Yes.setEnabled(false);
                                    Reason_No.setClickable(false);
                                    Reason_No.setEnabled(false);
                                    // Fetching the reasons fills the radio group asynchronously;
                                    // the buttons are enabled again only after that task's
                                    // onPostExecute runs.
                                    getCancelReason(urlRideCancelReason);
                                    //Send to User Log activity
                                    new Thread(new Runnable() {
                                        public void run() {
                                            try {
                                                setUserClick(UrlUserClick, "Cancel button clicked in notification", mDriverSeqID);
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }).start();
                                }
                            }
                        }

                        // Yes acts on the same action list: CANCEL_INTEREST withdraws interest
                        // with status "0", and CANCEL_ASSIGNMENT requires a checked reason before
                        // CancelAssignedRide is called.
                        Reason_Yes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                cd = new ConnectionDetector(getApplicationContext());
                                isInternetPresent = cd.isConnectingToInternet();
                                if (!isInternetPresent) {
                                    alertInternet();
                                } else {
                                    try {
                                        mProgress.setVisibility(View.VISIBLE);
                                    }catch (Exception e){

                                    }
                                    if (mCustomData.getActions() != null && !mCustomData.getActions().equals("")) {
                                        for (int j = 0; j < mCustomData.getActions().size(); j++) {

                                            if (mCustomData.getActions() != null && mCustomData.getActions().get(j).equalsIgnoreCase("CANCEL_INTEREST")) {
                                                mBookingId = mCustomData.getBookingId();
                                                Interest_status = "0";
                                                InterestOrNot(mUrlInterestInfo);
                                            } else if (mCustomData.getActions() != null && mCustomData.getActions().get(j).equalsIgnoreCase("CANCEL_ASSIGNMENT")) {
                                                /**Cancel Ride*/
                                                if (cancel_rsn_list.getCheckedRadioButtonId() == -1) {
                                                    mProgress.setVisibility(View.GONE);
                                                    // no radio buttons are checked
                                                    showToastErrorMessage("Please select atlest one reason to cancel the ride", 0);
                                                    // Returning here skips the dismiss below, so the
                                                    // dialog stays open for the driver to pick a reason.
                                                    return;
                                                } else {
                                                    // one radio is checked; its id is the cancel reason id
                                                    int selectedId = cancel_rsn_list.getCheckedRadioButtonId();
                                                    // The checked button's id is the server's reason id,
                                                    // as set when the reasons were added.
                                                    mCancelRsnID = selectedId;

                                                    mBookingId = mCustomData.getBookingId();

                                                    CancelAssignedRide(urlNotiCancelAssigned);
                                                    dialog.dismiss();
                                                    new Thread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                setUserClick(UrlUserClick, "Cancel button clicked in notification", mDriverSeqID);
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    }).start();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached after every path except the missing-reason return,
                                // including when offline.
                                dialog.dismiss();
                            }
                        });
                        Reason_No.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                //Check Interned Connection
                                cd = new ConnectionDetector(getApplicationContext());

                                isInternetPresent = cd.isConnectingToInternet();
                                if (!isInternetPresent) {
                                    alertInternet();
                                } else {

                                    // No closes the dialog only when online; offline it shows the
                                    // alert and stays open.
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            });

            return row;
        }


        /**
         * Per-row view cache stored with setTag at inflation, so recycled rows skip the
         * findViewById lookups.
         */
        public class ViewHolder {
            TextView Title, Ago, PickUp, NotiTime, NotiDate, NotiFare, NotiPay, Not_Interest, Interest, Assign_txt, Cancel, Expired, InterestCount;
            ImageView NotiImg, Cross, Assign_img;
            RelativeLayout Action_lyt, InterestCountLyt;
            CardView Card;
            FrameLayout deleteNotf;
            View RedDot;
        }
    }

}
