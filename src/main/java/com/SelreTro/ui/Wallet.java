/*
 * Shows a partner's wallet. On view creation it posts driver_id and biz_city_id to an endpoint
 * built from a stored base URL. It maps the JSON reply into WalletBeans on a worker thread. It
 * then checks the response code on the main thread and fills in the balance, booking count,
 * earnings, commission and GST. Swipe-to-refresh sends the same request again. Values from the
 * first data entry are cached in fields that the transaction-detail, request-money and add-money
 * clicks pass to other activities, and the request-money maximum and minimum due are written to
 * preferences. Requests are tagged with the fragment and cancelled when its view is destroyed.
 */
package com.SelreTro.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.Model.WalletBeans;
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
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * Depends on its host: it reaches the toolbar through MainActivity.MainActivity_2 and casts
 * getActivity() to AppCompatActivity to set the title.
 */
public class Wallet extends Fragment {

    private ProgressBar mProgressBar;
    /**
     * A new queue is created in each onCreateView and stopped in onDestroyView; every wallet
     * request is tagged with this fragment so that cancelAll(this) can drop it.
     */
    private RequestQueue mQueue;
    private String mDriverId;

    private Button addMoneyButton,requestMoneyBtn;
    private LinearLayout request_money_layout,add_money_layout;
    private String CommissionPartnerId;
    private TextView mBookingsNo , mEarnings , mCommission , mGst;

    private String UrlGetWalletInfo;

    private SwipeRefreshLayout mBalanceRefresh;
    /**
     * These are copied from the first data entry only after a reply with code 10001 and stay null
     * until then. The click listeners read them when clicked, not when they are set up. nMaxReqWal
     * is read back from preferences right after it is stored there.
     */
    private String WalletMainBalance,WalletBookingCount,WalletTotalEarning,WalletCommission,WalletGst,nMaxReqWal;
    private String WalletCashBalance,WalletCreditBalance;
    /**
     * When the status is "1" and the message is not empty, both money buttons show this message
     * instead of opening their screens.
     */
    private String WalletMoneyReqStatus,WalletMoneyReqMessage;

    private TextView PBLR_textView,mTransactionDetail,mMainBalanceTxt;
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the main thread.
     * If mapping fails, it keeps its earlier value, which is null before the first successful
     * parse.
     */
    private WalletBeans mWalletBeans;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mQueue = Volley.newRequestQueue(getActivity());

        try {
            // The endpoint is the base stored under "purl" plus a fixed path. If reading it
            // throws, the exception is only printed.
            UrlGetWalletInfo = RAPreferenceManager.getString("purl",
                    getActivity()) + "/partner/getattachmentbalancewithdata";
        }catch (Exception e){
            e.printStackTrace();
        }

        View rootView = inflater.inflate(R.layout.fragment_wallet, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A null partner_id or biz_city_id from preferences becomes an empty form value in
        // checkParams.
        mDriverId = RAPreferenceManager.getString("partner_id", getActivity());
        CommissionPartnerId = RAPreferenceManager.getString("commissionpartner", getActivity());

        mBalanceRefresh = rootView.findViewById(R.id.balance_refresh);

        mMainBalanceTxt =  rootView.findViewById(R.id.main_balance_txt);

        mBookingsNo = rootView.findViewById(R.id.bookings_no);

        mEarnings =  rootView.findViewById(R.id.earnings);

        mCommission =  rootView.findViewById(R.id.commision);

        mGst = rootView.findViewById(R.id.gst);
        requestMoneyBtn = rootView.findViewById(R.id.requestMoney);
        addMoneyButton = rootView.findViewById(R.id.addMoney);
        request_money_layout = rootView.findViewById(R.id.request_money_layout);
        PBLR_textView = rootView.findViewById(R.id.PBLR_textView);
        add_money_layout = rootView.findViewById(R.id.add_money_layout);
        // The request-money row starts hidden. Only onPostExecute shows it, and only when both the
        // balance and the stored maximum allow it.
        request_money_layout.setVisibility(View.GONE);
        requestMoneyBtn.setVisibility(View.GONE);

        mTransactionDetail = rootView.findViewById(R.id.transaction_detail);
        // Stays disabled until the first onPostExecute, which enables it whatever code the server
        // returned.
        mTransactionDetail.setClickable(false);
        mTransactionDetail.setEnabled(false);

        mProgressBar = rootView.findViewById(R.id.progress);
        // Hidden again by onPostExecute, the error listener or the offline check below.
        mProgressBar.setVisibility(View.VISIBLE);

        try {
            // Gives the host toolbar a click listener that does nothing and sets the action bar
            // title. Any failure here, including an Error, is only printed, so the wallet still
            // loads.
            Toolbar mToolBar = MainActivity.MainActivity_2.findViewById(R.id.toolbar_actionbar);
            mToolBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.wallet));

        }catch (Error | Exception e){
            e.printStackTrace();
        }

        try {
            ConnectionDetector cd = new ConnectionDetector(getActivity());

            // When offline, no request is sent: the spinner is hidden and the internet alert is
            // shown. A later swipe-to-refresh sends the request without this check.
            if (!cd.isConnectingToInternet()) {
                mProgressBar.setVisibility(View.GONE);
                Utils.alertInternet(getContext());
            } else {

                GetMyWalletInfo(UrlGetWalletInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        PBLR_textView.setText(CommissionPartnerId);
        mBalanceRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared in onPostExecute or the error listener.
                mBalanceRefresh.setRefreshing(true);
                GetMyWalletInfo(UrlGetWalletInfo);

            }
        });

        mTransactionDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(getActivity(), TransactionDetail.class);
                // Passes the cached balance, which is still null if no 10001 reply has arrived
                // yet.
                mIntent.putExtra("WalletMainBalance",WalletMainBalance);
                startActivity(mIntent);


            }
        });

        requestMoneyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A pending request (status "1" with a non-empty message) shows the server's
                // message. Otherwise RequestMoney opens with the cached balance as main_balance.
                if (WalletMoneyReqStatus != null && WalletMoneyReqStatus.equals("1") && WalletMoneyReqMessage != null && !WalletMoneyReqMessage.equals("")){

                    showToastErrorMessage(WalletMoneyReqMessage, 0);
                }else {

                    Intent mIntent = new Intent(getActivity(), RequestMoney.class);
                    mIntent.putExtra("main_balance", WalletMainBalance);
                    startActivity(mIntent);
                }

            }
        });

        addMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same gate as the request-money button, here in front of PayBalance.
                if (WalletMoneyReqStatus != null && WalletMoneyReqStatus.equals("1") && WalletMoneyReqMessage != null && !WalletMoneyReqMessage.equals("")){

                    showToastErrorMessage(WalletMoneyReqMessage, 0);
                }else {

                    Intent mIntent = new Intent(getActivity(), PayBalance.class);
                    mIntent.putExtra("main_balance", WalletMainBalance);
                    startActivity(mIntent);

                }


            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any in-flight request tagged with this fragment and stops the queue, so Volley
        // delivers no further callbacks for them.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
    }

    /**
     * Sends a form POST. Volley calls both listeners on the main thread. On success the raw body
     * goes to getWalletDetails, which maps it on the thread pool and updates the views in
     * onPostExecute.
     */
    private void GetMyWalletInfo(String URL) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL,new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                Log.d("WalletMoneyReqStatus","WalletMoneyReqStatus "+jsonObject);

                try{

                    // Each response gets a new task, because an AsyncTask instance can run only
                    // once. THREAD_POOL_EXECUTOR lets it run alongside other tasks instead of
                    // waiting on the serial executor.
                    new getWalletDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,jsonObject);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try{

                            mProgressBar.setVisibility(View.GONE);
                            mBalanceRefresh.setRefreshing(false);

                            // Errors are matched on error.toString(), which equals the bare class
                            // name only when the error has no message. Timeout and server errors
                            // open the server dialog, no-connection errors open the internet
                            // alert, and any other error only stops the spinners cleared above.
                            if(error!= null && (error.toString().equals("com.android.volley.TimeoutError") || error.toString().equals("com.android.volley.ServerError"))){

                                alertServer();
                            }else if (error.toString().contains("com.android.volley.NoConnectionError")) {
                                Utils.alertInternet(getContext());
                            }


                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }){
            @Override
            protected Map<String, String> getParams() {

                System.out.println(RAPreferenceManager.getString("biz_city_id", getActivity()));
                Map<String, String> params=new HashMap<>();
                // Form fields are driver_id and biz_city_id. checkParams swaps null values for
                // empty strings before Volley encodes the body.
                params.put("driver_id", mDriverId);
                params.put("biz_city_id", RAPreferenceManager.getString("biz_city_id", getActivity()));
                return checkParams(params);

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap();
                // Declares a form-encoded body to match the map that getParams returns.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Sets a timeout of CHTTPAddress.RETRY_POLICY milliseconds with one retry. The backoff
        // multiplier of 1 keeps the retry's timeout the same.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                CHTTPAddress.RETRY_POLICY,1,1));
        // The tag pairs with cancelAll(this) in onDestroyView.
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }

    /**
     * Shows a dialog with no title, built from alert_server, that an outside touch cannot close.
     * OK starts trans_right_out on the serverissue layout, hides it and dismisses the dialog. If
     * building the dialog throws, the exception is printed and no dialog appears.
     */
    public void alertServer() {

        try{

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_server);
            dialog.setCanceledOnTouchOutside(false);

            final ImageView retryServer = dialog.findViewById(R.id.retry_server);
            TextView noServerMsg = dialog.findViewById(R.id.noservermsg);
            TextView noServerMsg2 = dialog.findViewById(R.id.noservermsg2);
            TextView mOk = dialog.findViewById(R.id.ok);
            final RelativeLayout mServerIssue = dialog.findViewById(R.id.serverissue);

            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{

                        Animation a;
                        a = AnimationUtils.loadAnimation(getActivity(), R.anim.trans_right_out);
                        mServerIssue.startAnimation(a);
                        mServerIssue.setVisibility(View.GONE);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                }
            });

            dialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only the mapping happens off the main thread. The body is returned unchanged so that
     * onPostExecute can read code and message itself with JSONObject.
     */
    public class getWalletDetails extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            String jsonstring = strings[0];


            ObjectMapper objectMapper = new ObjectMapper();
            JsonFactory jsonFactory = new JsonFactory();
            JsonParser jp;

            try {
                // JSON arrays map to Java arrays and unknown properties are ignored, so extra
                // server fields do not break the mapping. Mapping and I/O errors are only printed.
                objectMapper.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                jp = jsonFactory.createJsonParser(jsonstring);

                objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                mWalletBeans = objectMapper.readValue(jp, WalletBeans.class);

            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Returned even when mapping failed, so the code check in onPostExecute still runs.
            return jsonstring;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try{

                // Runs before the code check, so the spinners stop and details unlock on every
                // reply, including error codes and bodies that could not be parsed.
                mBalanceRefresh.setRefreshing(false);
                mTransactionDetail.setClickable(true);
                mTransactionDetail.setEnabled(true);
                mProgressBar.setVisibility(View.GONE);


            }catch (Exception e){
                e.printStackTrace();
            }

            try {

                // getString throws if code or message is missing. That exception lands in the
                // catch below, which returns before any wallet data is touched.
                final JSONObject obj = new JSONObject(s);
                String code = obj.getString("code");
                String msgg = obj.getString("message");

                if (code == null) {
                    return;
                }

                // only code 10001 goes on to show the wallet data
                switch (code){

                    // The server's message is shown and no cached value or view changes.
                    case "10000":

                        showToastErrorMessage(msgg, 0);
                        Log.d("working","toast10000"+msgg);

                        return;

                    case "10001":

                        Log.d("working","toast10001"+msgg);

                        break;

                    // Shows the logout dialog with the server's message.
                    case "20000":

                        Utils.showLogoutDialog(getActivity(), msgg);

                        return;

                    // Any other code is dropped without a message.
                    default:
                        return;
                }
            }catch (Exception e){
                e.printStackTrace();
                return;
            }

                try{
                    // Only the first entry of data is used. If the list is empty or mWalletBeans
                    // is null, the exception is dropped silently, and cached fields assigned
                    // before the failure keep their new values.
                    if (mWalletBeans.getData() != null){

                        WalletMainBalance = mWalletBeans.getData().get(0).getCurrentAmount();
                        WalletBookingCount = mWalletBeans.getData().get(0).getBookingCount();
                        WalletTotalEarning = mWalletBeans.getData().get(0).getTotalEarnings();
                        WalletCommission = mWalletBeans.getData().get(0).getCommission();
                        WalletGst = mWalletBeans.getData().get(0).getGst();
                        WalletMoneyReqStatus = mWalletBeans.getData().get(0).getRequested_status();
                        Log.d("WalletMoneyReqStatus","WalletMoneyReqStatus"+WalletMoneyReqStatus);
                        WalletMoneyReqMessage = mWalletBeans.getData().get(0).getRequested_money_msg();

                        // The request-money maximum is stored under "20000" and read back into
                        // nMaxReqWal for the visibility check below.
                        RAPreferenceManager.putString("20000", mWalletBeans.getData().get(0).getRequest_money_max(),getActivity() );

                        RAPreferenceManager.putString("20000", mWalletBeans.getData().get(0).getRequest_money_max(),getActivity() );




                        nMaxReqWal = RAPreferenceManager.getString("20000", getActivity());
                        // The minimum due goes under "0", where PayBalance reads the minimum top-up.
                        RAPreferenceManager.putString("0", mWalletBeans.getData().get(0).getPartner_min_due(), getActivity());


                    }

                }catch (Exception e){

                }

                try{

                    if (mWalletBeans.getData() != null){


                        // An empty or missing balance leaves both the text and the request-money
                        // row as they were.
                        if (WalletMainBalance != null && !WalletMainBalance.equalsIgnoreCase("")){

                            mMainBalanceTxt.setText(WalletMainBalance);

                            // These are text comparisons. A balance of "150" with a maximum of
                            // "500" shows the row. "-20", or any maximum that is null, "0" or
                            // empty, hides it. Only the exact balance string "0" counts as zero.
                            if (WalletMainBalance.contains("-") || WalletMainBalance.equals("0") || nMaxReqWal == null || nMaxReqWal.equals("0") || nMaxReqWal.equals("")){

                                requestMoneyBtn.setVisibility(View.GONE);
                                request_money_layout.setVisibility(View.GONE);
                            }else{

                                requestMoneyBtn.setVisibility(View.VISIBLE);
                                request_money_layout.setVisibility(View.VISIBLE);
                            }

                        }

                        if (WalletBookingCount != null && !WalletBookingCount.equalsIgnoreCase("")) {

                            mBookingsNo.setText(WalletBookingCount);

                        }

                        if (WalletTotalEarning != null && !WalletTotalEarning.equalsIgnoreCase("")) {

                            // Earnings, commission and GST get a ₹ prefix. An empty or missing
                            // value leaves the earlier text in place.
                            mEarnings.setText("₹"+WalletTotalEarning);
                        }

                        if (WalletCommission != null && !WalletCommission.equalsIgnoreCase("")) {

                            mCommission.setText("₹"+WalletCommission);
                        }

                        if (WalletGst != null && !WalletGst.equalsIgnoreCase("")) {

                            mGst.setText("₹"+WalletGst);
                        }


                    }

                }catch (Exception e){
                    e.printStackTrace();
                }


        }
    }



    /**
     * Inflates custom_error_toast with the message in toast_text_1 and shows it as a long toast
     * with top, full-width gravity. The type argument does not change anything in this method.
     */
    public void showToastErrorMessage(String message, int type) {
        View toastLayout = getLayoutInflater().inflate(R.layout.custom_error_toast, (ViewGroup) getActivity().findViewById(R.id.toast_layout));
        TextView textView = (TextView) toastLayout.findViewById(R.id.toast_text_1);
        textView.setText(message);
        Toast toast = new Toast(getContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastLayout);
        toast.show();
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
    }

    /**
     * put on an existing key only replaces its value, so it does not disturb the entrySet
     * iteration. A map with driver_id=null comes back with driver_id="", and the same map instance
     * is returned.
     */
    private Map<String, String> checkParams(Map<String, String> map) {


        for (Map.Entry<String, String> pairs : map.entrySet()) {
            if (pairs.getValue() == null) {
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }
}
