/*
 * Handles taps on app notifications by routing on the "toastMessage" extra. A "new_booking"
 * message dismisses its notification, checks connectivity and posts an interest status of 1 to the
 * partner URL stored under "purl"; the server's response code then decides whether the
 * Notification screen opens. A "partnercollection" message opens MainActivity with dash_post "4",
 * and any other message opens the Notification screen directly with the booking ids. onReceive
 * keeps the intent and booking values in fields because the Volley callbacks in InterestOrNot read
 * them after onReceive has returned.
 */
package com.SelreTro.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.provider.RAPreferenceManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Broadcast receiver invoked when user clicks on notification
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Filled by onReceive for each broadcast and read later by the request callbacks;
     * Interest_status is set just before the request is queued.
     */
    private String message, mDriverSeqID, mDriverId,mBookingId,mBookingRcrId, Interest_status,mUrlInterestInfo ,mNotiType;
    private RequestQueue mQueue;
    private boolean isInternetPresent;
    private ProgressBar mProgress;
    private ConnectionDetector cd;
    private Intent mIntent;

    /**
     * Reads the message and booking details from the broadcast intent. For a new booking the
     * interest status is sent to the server, otherwise the matching screen is started.
     *
     * @param context
     * @param intent
     * @see BroadcastReceiver
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        mDriverSeqID = RAPreferenceManager.getString("partner_seq_id", context);
        mDriverId = RAPreferenceManager.getString("partner_id", context);
        // Queue used by InterestOrNot; it must be set before that method adds its request.
        mQueue = MethodUtility.postQueue(context);
        // The base URL is read from preferences on every broadcast, so a changed server address
        // applies on the next tap.
        mUrlInterestInfo = RAPreferenceManager.getString("purl", context)+"/partner/sendinterest";
        mIntent = intent;
        try {
            // A missing extra gives null; a null message falls through to the final branch.
            message = intent.getStringExtra("toastMessage");
            mBookingId = intent.getStringExtra("booking_id");
            mBookingRcrId=intent.getStringExtra("booking_rcr_id");
            mNotiType = intent.getStringExtra("noti_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (message != null && message.equalsIgnoreCase("new_booking")) {
            // The id is read only when present, so no notification is cancelled under the default
            // id 0.
            if (intent.hasExtra("NOTIFICATION_ID")) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                final int id = intent.getIntExtra("NOTIFICATION_ID", 0);
                manager.cancel(id);
                // Collapses the notification shade so that the next screen is visible.
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
            cd = new ConnectionDetector(context);
            isInternetPresent = cd.isConnectingToInternet();
            // Without a connection only a toast is shown, and no request is made.
            if (!isInternetPresent) {

                Toast.makeText(context, "You have no active internet connection.", Toast.LENGTH_LONG).show();
            } else {
                Interest_status = "1";
                InterestOrNot(context, mUrlInterestInfo);

            }
        } else if (message != null && message.equalsIgnoreCase("partnercollection")) {
            final Intent mainIntent = new Intent(context.getApplicationContext(), MainActivity.class);
            // NEW_TASK is required because a receiver's context is not an activity.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra("dash_post", "4");
            context.startActivity(mainIntent);
        } else {
            final Intent notificationIntent = new Intent(context.getApplicationContext(), Notification.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("booking_id", mBookingId);
            notificationIntent.putExtra("booking_rcr_id", mBookingRcrId);
           
            // The notification id is passed along only when the broadcast carried one.
            if (intent.hasExtra("NOTIFICATION_ID")) {
                notificationIntent.putExtra("NOTIFICATION_ID", intent.getIntExtra("NOTIFICATION_ID", 0));
            }

            context.startActivity(notificationIntent);
        }
    }


    /**
     * Posts the interest status for the booking to the server and starts the
     * {@link Notification} screen depending on the response code.
     * @param context
     */
    public void InterestOrNot(final Context context, String driver_info) {
        // The request runs asynchronously; this method returns as soon as the request is queued.
        StringRequest getinfo = new StringRequest(Request.Method.POST, driver_info, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String code_s;
                Log.d("Getting data List", response);

                try {
                    JSONObject jobj = new JSONObject(String.valueOf(response));

                    // Both "code" and "message" keys are required; a missing key throws
                    // JSONException and no screen is started.
                    code_s = jobj.getString("code");
                    String msg1 = jobj.getString("message");
                    // Codes 10001 and 20000 open Notification with dash_post "0"; 10002 instead
                    // passes the code and the server message; 10000 and any other code start
                    // nothing.
                    if (code_s != null && code_s.equals("10001")) {

                        final Intent notificationIntent = new Intent(context, Notification.class);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notificationIntent.putExtra("booking_id", mBookingId);
                        notificationIntent.putExtra("booking_rcr_id",mBookingRcrId );
                        notificationIntent.putExtra("dash_post", "0");
                        notificationIntent.putExtra("noti_type", mNotiType);

                        // mIntent is the broadcast stored by onReceive, read here after onReceive
                        // has returned.
                        if (mIntent != null && mIntent.hasExtra("NOTIFICATION_ID")) {
                            notificationIntent.putExtra("NOTIFICATION_ID", mIntent.getIntExtra("NOTIFICATION_ID", 0));
                        }

                        // Started from the application context with NEW_TASK, because no activity
                        // is available here.
                        context.getApplicationContext().startActivity(notificationIntent);
                    } else if (code_s != null && code_s.equals("10000")) {

                    } else if (code_s != null && code_s.equals("10002")) {

                        final Intent notificationIntent = new Intent(context, Notification.class);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notificationIntent.putExtra("booking_id", mBookingId);
                        notificationIntent.putExtra("booking_rcr_id", mBookingRcrId);
                        notificationIntent.putExtra("code", code_s);
                        notificationIntent.putExtra("msg", msg1);
                        notificationIntent.putExtra("noti_type", mNotiType);


                        if (mIntent != null && mIntent.hasExtra("NOTIFICATION_ID")) {
                            notificationIntent.putExtra("NOTIFICATION_ID", mIntent.getIntExtra("NOTIFICATION_ID", 0));
                        }


                        context.getApplicationContext().startActivity(notificationIntent);
                    } else if (code_s != null && code_s.equals("20000")) {
                        final Intent notificationIntent = new Intent(context, Notification.class);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notificationIntent.putExtra("booking_rcr_id", mBookingRcrId);
                        notificationIntent.putExtra("booking_id", mBookingId);
                        notificationIntent.putExtra("dash_post", "0");
                        notificationIntent.putExtra("noti_type", mNotiType);


                        if (mIntent != null && mIntent.hasExtra("NOTIFICATION_ID")) {
                            notificationIntent.putExtra("NOTIFICATION_ID", mIntent.getIntExtra("NOTIFICATION_ID", 0));
                        }

                        context.getApplicationContext().startActivity(notificationIntent);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, and no screen is opened.
                try {
                    if (error.getMessage() != null) {
                        Log.d("Error: ", error.getMessage());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the interest url.
                Map<String, String> params = new HashMap<String, String>();
                // Form fields sent with the POST; vehicle_type is always sent empty.
                params.put("driver_id", mDriverId);
                params.put("booking_id", mBookingId);
                params.put("status", Interest_status);
                params.put("vehicle_type", "");
                // Null values become empty strings, e.g. a broadcast without booking_id posts
                // booking_id with an empty value.
                return checkParams(params);

            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // The form content type matches the parameters returned by getParams.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // The timeout is CHTTPAddress.RETRY_POLICY in milliseconds with one retry; the backoff
        // multiplier of 1.0 gives the retry twice the first timeout.
        getinfo.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, 1, 1.0f));
        // Tagging with this receiver lets the queue cancel the request by tag.
        getinfo.setTag(this);
        // Adding request to request queue
        mQueue.add(getinfo);
    }
    /**
     * Replaces null values in place and returns the same map; replacing the value of an existing
     * key while iterating does not change the map's structure.
     */
    private Map<String, String> checkParams(Map<String, String> map) {
        Iterator pairs = map.entrySet().iterator();
        while (pairs.hasNext()) {
            Map.Entry pair = (Map.Entry) pairs.next();
            if (pair.getValue() == null) {
                map.put(pair.getKey().toString(), "");
            }
        }
        return map;
    }
}
