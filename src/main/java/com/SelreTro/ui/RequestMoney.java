/*
 * Shows the balance passed in the intent and lets a partner send a money request by form POST to
 * the preference-stored base URL plus "/partner/requestmoney". The hint and the over-limit dialog
 * use a minimum wallet balance, which is the rounded balance minus the cap nMaxReqBal. During
 * onCreate an AsyncTask posts the partner id to the notification-count endpoint. A session_id of
 * "0" in that reply triggers logout; otherwise the count is stored and the options menu is
 * invalidated so onCreateOptionsMenu redraws the badge. Requests go through a per-activity Volley
 * queue, tagged with the activity so onDestroy can cancel them before stopping the queue.
 */
package com.SelreTro.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.CHttpHandler;
import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RequestMoney extends MethodUtility {
    /**
     * Notification menu item, looked up again each time the menu is built; its icon is cast to a
     * LayerDrawable so the badge can be drawn on it.
     */
    MenuItem item_noti;
    /**
     * Balance text from the intent extra "main_balance"; it stays null when the intent has no
     * extras.
     */
    String main_balance;
    private EditText requestAmt;
    private TextView mini_balance_txt;
    private String UrlReqMoney;
    /**
     * Rounded balance minus nMaxReqBal; for example "25000.4" rounds to 25000, and with a cap of
     * 20000 this gives 5000. It stays 0 if the balance cannot be parsed.
     */
    private int minimum_balances;
    /**
     * Highest amount the request button will send, parsed from the preference stored under the key
     * "20000".
     */
    private int nMaxReqBal;
    /**
     * Static reference to the menu, set in onCreateOptionsMenu and cleared in onDestroy.
     */
    static Menu myMenu;

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior and does not finish this activity. It opens
        // MainActivity with "dash_post" set to "4", the same extra used after a successful
        // request.
        Intent history = new Intent(RequestMoney.this, MainActivity.class);
        history.putExtra("dash_post", "4");
        startActivity(history);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden both on pause and on stop so it does not stay open once this
        // screen leaves the foreground.
        UIUtil.hideKeyboard(RequestMoney.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UIUtil.hideKeyboard(RequestMoney.this);
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity before the queue stops, so no response
        // listener touches views after destruction.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
        UIUtil.hideKeyboard(RequestMoney.this);
        myMenu = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_money);

        try {
            // If the "purl" lookup throws, UrlReqMoney stays null and later requests go to a null
            // URL.
            String url = RAPreferenceManager.getString("purl",RequestMoney.this);
            UrlReqMoney = url + "/partner/requestmoney";
        }catch (Exception e){
            e.printStackTrace();
        }

        mQueue = Volley.newRequestQueue(this);

        try {
            Toolbar toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            setSupportActionBar(toolbar_actionbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Request Money");
            toolbar_actionbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed(); //back button
                }
            });
            toolbar_actionbar.setTitleTextAppearance(RequestMoney.this, R.style.centerText);

            // Endpoint for the badge count, stored in the inherited field that the background task
            // receives as its first argument.
            UrlNotiCount = RAPreferenceManager.getString("purl",RequestMoney.this) + "/partner/getdrivernoticount";

            // A non-numeric preference value throws here. The catch below then leaves nMaxReqBal
            // at 0, and the notification task on the following lines never starts.
            nMaxReqBal = Integer.parseInt(RAPreferenceManager.getString("20000", RequestMoney.this));
            Log.d("nMaxReqBal","requestMoneyMax123 : "+ nMaxReqBal);
            // Only the first argument is read by doInBackground; the two empty strings are
            // ignored.
            new getNotificationInfo().execute(UrlNotiCount,"","");
        }catch (Exception e){
            // Any failure in the toolbar or preference setup blanks the title instead of leaving
            // the default.
            getSupportActionBar().setTitle("");
            e.printStackTrace();
        }

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            main_balance = extra.getString("main_balance");
        }

        TextView main_balance_txt = (TextView)findViewById(R.id.main_balance_txt);
        mini_balance_txt = (TextView)findViewById(R.id.min_wal_bal);
        final ImageView illustrationImg = (ImageView)findViewById(R.id.illustrationImg);
        requestAmt =(EditText)findViewById(R.id.requestAmt);
        Button sendRequestMoney = (Button)findViewById(R.id.sendRequestMoney);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mProgress.setVisibility(View.GONE);

        main_balance_txt.setText(main_balance);

        // Whole-number balance used for the minimum wallet balance calculation
        String balance;
        // Decimal balances are rounded so Integer.parseInt accepts them: "1500.5" becomes 1501
        // through Math.round and then "1501". Whole numbers pass through unchanged. A null balance
        // reaches parseInt and throws NumberFormatException, which the empty catch below absorbs,
        // leaving the hint text as laid out.
        if(main_balance != null && main_balance.contains(".")){
            Double dd = Double.parseDouble(main_balance);
            int nn = (int) Math.round(dd);
            balance = ""+nn;
        }
        else{
            balance = main_balance;
        }

        try{
            // Example: balance "25000" with a cap of 20000 gives 5000, shown as "Min. wallet
            // balance should be ₹5000". Exactly zero hides the hint, while negative results are
            // still shown.
            minimum_balances = Integer.parseInt(balance) - nMaxReqBal;
            Log.d("requestMoneyMax","get_balance : "+ minimum_balances);
                mini_balance_txt.setText("Min. wallet balance should be ₹" + minimum_balances);

            if (minimum_balances == 0)
                mini_balance_txt.setVisibility(View.GONE);
            else
                mini_balance_txt.setVisibility(View.VISIBLE);
        }catch (NumberFormatException nfe){

        }

        // Shrinks the illustration to a fixed 300 px height while the soft keyboard is open and
        // restores wrap_content when it closes, leaving room for the amount field.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    try {
                        Log.e("isOpen", "" + isOpen);
                        ViewGroup.LayoutParams params = illustrationImg.getLayoutParams();
                        params.height = 300;
                        illustrationImg.setLayoutParams(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Log.e("isOpen", "" + isOpen);
                        ViewGroup.LayoutParams params = illustrationImg.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        illustrationImg.setLayoutParams(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        Log.d("requestMoneyMax","nMaxReqBal : "+ nMaxReqBal);
        Log.d("requestMoneyMax","requestAmt.getText().toString() : "+ requestAmt.getText().toString());

        sendRequestMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Connectivity is checked first; when offline, only the alert is shown and
                    // nothing is sent.
                    cd = new ConnectionDetector(RequestMoney.this);
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        alertInternet();
                    } else {
                        // Only the empty string and the strings "0" through "00000" are treated as
                        // no amount and answered with a toast.
                        if (requestAmt != null && requestAmt.getText() != null && (requestAmt.getText().toString().equals("") || requestAmt.getText().toString().equals("0") || requestAmt.getText().toString().equals("00") || requestAmt.getText().toString().equals("000")|| requestAmt.getText().toString().equals("0000")|| requestAmt.getText().toString().equals("00000"))) {
                                showToastErrorMessage("Enter some value to request money", 0);
                        } else {
                                String msg = "";

                            // Amounts up to and including nMaxReqBal start the request; larger
                            // ones open the limit dialog. Input that Integer.parseInt rejects
                            // throws into the outer catch, so the tap has no visible effect.
                            if( Integer.parseInt(requestAmt.getText().toString()) <= nMaxReqBal && !requestAmt.getText().toString().equals(nMaxReqBal)){
                                // The progress bar shown here is hidden by both the response and
                                // the error listener in callSendRequest.
                                mProgress.setVisibility(View.VISIBLE);
                                callSendRequest(UrlReqMoney);
                            }
                            else {
                                msg = "Your wallet balance should be minimum ₹" + minimum_balances + ". You can request max ₹" + nMaxReqBal +".";
                                AlertDialog.Builder builder = new AlertDialog.Builder(RequestMoney.this);
                                builder.setCancelable(true);
                                builder.setTitle("Message");
                                builder.setIcon(R.mipmap.info1);
                                builder.setMessage(msg);
                                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }});
                                AlertDialog alert = builder.create();
                                alert.show();
                                // The positive button only exists once the dialog is shown, so its
                                // color is set after show().
                                Button positive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                                positive.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_test_2));
                            }

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept in a static field until this instance is destroyed.
        myMenu = menu;
        getMenuInflater().inflate(R.menu.main, menu);
        item_noti = menu.findItem(R.id.noti);

        try {
            // Draws the inherited notificationcount onto the icon; a failed cast or missing item
            // is caught so the menu still appears.
            Utils.setBadgeCount(RequestMoney.this, (LayerDrawable) item_noti.getIcon(), notificationcount, "orange");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.noti) {
            // Offline taps only raise the alert. Otherwise the notification screen opens and this
            // activity finishes.
            boolean isInternetPresent =new ConnectionDetector(getApplicationContext()).isConnectingToInternet();
            if(!isInternetPresent) {
                alertInternet();
            }
            else {
                Intent profile = new Intent(getApplicationContext(), Notification.class);
                startActivity(profile);
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateNotificationsBadge(int count) {
        // Runs from onPostExecute on the UI thread, so the stored count is in place before the
        // menu rebuild reads it.
        notificationcount = count;

        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }

    /**
     * Posts driver_id to the URL given as its first argument and reads the whole reply as text in
     * the background. On the UI thread it then decides between logout and a badge update.
     */
    public class getNotificationInfo extends AsyncTask<String, String, String> {

        private String line;
        private String mData1;
        private String mJsonData;
        private String Session_id;

        @Override
        protected String doInBackground(String... uri) {

            // Only uri[0] is used as the endpoint.
            String url_list = (String) uri[0];
            Log.d("Get Noti List Main", "" + url_list);
            BufferedReader reader = null;

            try {
                CHttpHandler res = new CHttpHandler();
                List<NameValuePair> nameValuePairs = new ArrayList<>(1);
                nameValuePairs.add(new BasicNameValuePair("driver_id", RAPreferenceManager.getString("partner_id",RequestMoney.this)));

                HttpResponse response = res.POST(url_list, nameValuePairs);
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer sb = new StringBuffer("");

                String NL = System.getProperty("line.separator");
                // Each line is rejoined with the platform line separator; the JSON parsing
                // afterwards is unaffected by the extra whitespace.
                while ((line = reader.readLine()) != null) {
                    sb.append(line + NL);
                }
                reader.close();
                mJsonData = sb.toString();
            } catch (Exception | Error e) {

            } finally {

                // Closing again here covers the path where an exception skipped the earlier close.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception | OutOfMemoryError e) {
                    }

                }

            }

            return mJsonData;
        }

        @Override
        protected void onPostExecute(String mCartArr) {
            try {


                // Extracts the count first; a null or unparsable reply yields "0".
                mData1 = JsonDataStringDecode(mCartArr);

                if (mCartArr != null) {
                    try {
                        JSONObject jsonResponse = new JSONObject(mCartArr);
                        JSONArray data = jsonResponse.getJSONArray("data");
                        // Session_id keeps the session_id of the last array element; an element
                        // without that key throws and ends the loop.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject nid = data.getJSONObject(i);
                            Session_id = nid.getString("session_id");

                        }
                    } catch (Exception | OutOfMemoryError e) {
                        e.printStackTrace();
                    }

                }


                // A session_id of "0" logs out through "/partner/partnerlogout". Any other value,
                // including null, goes on to the badge, where a non-numeric count throws into the
                // ignored catch and leaves the badge unchanged.
                if(Session_id != null && Session_id.equals("0")) {
                    String BikeTaxiLogout = RAPreferenceManager.getString("purl", RequestMoney.this) + "/partner/partnerlogout";
                    Utils.Logout(BikeTaxiLogout, RequestMoney.this);
                }else{

                int NotiCount = Integer.parseInt(mData1);
                updateNotificationsBadge(NotiCount);
                }

            } catch (Exception ignored) {
            }

        }

        /**
         * Reads the "data" field of each object in the "data" array and keeps the last one. Blank
         * or "null" values become "0", so {"data":[{"data":"3"}]} gives "3" and
         * {"data":[{"data":"null"}]} gives "0".
         */
        private String JsonDataStringDecode(String result) {
            int i1;
            String driver = "0";
            if (result != null) {
                try {
                    JSONObject jArray1 = new JSONObject(result);
                    JSONArray data = jArray1.getJSONArray("data");
                    for (i1 = 0; i1 < data.length(); i1++) {
                        JSONObject mData = data.getJSONObject(i1);
                        driver = mData.getString("data");
                        if (driver.trim().equals("") || driver.trim().equals("null")) {
                            driver = "0";
                        }
                    }
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }

            }
            return driver;
        }
    }

    /**
     * Volley form POST carrying driver_id, biz_city_id and the typed amount. Volley calls
     * getParams when it builds the body, so the amount is read from the field at that moment
     * rather than at the tap.
     */
    private void callSendRequest(String URLs) {

        StringRequest sr = new StringRequest(Request.Method.POST, URLs,
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The progress bar is hidden before anything else so it clears even if
                        // parsing fails.
                        mProgress.setVisibility(View.GONE);
                        System.out.println("response::::::" + response);
                        Log.d("response", "response" + response);
                        String errorCode = "";
                        String message = "";

                        try {
                            // Connectivity is rechecked before the reply is parsed, and an offline
                            // result shows the alert instead.
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet();
                            } else {
                                JSONObject jsonObject = new JSONObject(response);
                                errorCode = jsonObject.getString("code");
                                message = jsonObject.getString("message");
                                // A code of "10001" opens a non-cancelable dialog whose button
                                // returns to MainActivity and finishes this screen. Any other code
                                // shows the server's message as a toast. A reply missing "code" or
                                // "message" throws JSONException into the catch.
                                if (errorCode != null && errorCode.equals("10001")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RequestMoney.this);
                                    builder.setCancelable(false);
                                    builder.setTitle("Message");
                                    builder.setIcon(R.mipmap.info1);
                                    builder.setMessage(message);
                                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent history = new Intent(RequestMoney.this, MainActivity.class);
                                            history.putExtra("dash_post", "4");
                                            startActivity(history);
                                            finish();

                                        }});
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                    Button positive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                                    positive.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_test_2));

                                } else{
                                    showToastErrorMessage(message,0);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            mProgress.setVisibility(View.GONE);
                            // Errors are matched on their string form: timeout and server errors
                            // raise the server alert, and no-connection errors raise the internet
                            // alert. Any other error only hides the progress bar.
                            if (error != null
                                    && (error.toString()
                                    .equals("com.android.volley.TimeoutError") || error
                                    .toString()
                                    .equals("com.android.volley.ServerError"))) {
                                alertServer();
                            } else {
                                if (error.toString().contains(
                                        "com.android.volley.NoConnectionError")) {
                                    alertInternet();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                System.out.println(RAPreferenceManager.getString("biz_city_id", RequestMoney.this));
                Map<String, String> params = new HashMap<String, String>();
                params.put("driver_id", RAPreferenceManager.getString("partner_id",RequestMoney.this));
                params.put("biz_city_id", RAPreferenceManager.getString("biz_city_id",RequestMoney.this));
                params.put("requested_money", requestAmt.getText().toString());

                Log.d("request", "Money" + params);
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/x-www-form-urlencoded");
                return headers;
            }

        };

        // DefaultRetryPolicy takes the initial timeout, the retry count and the backoff
        // multiplier. This allows one retry, and the multiplier of 1.0 keeps the same timeout for
        // it.
        sr.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, 1, 1.0f));
        // The activity tag is what cancelAll(this) in onDestroy matches.
        sr.setTag(this);
        // Adding request to request queue
        mQueue.add(sr);
    }
}
