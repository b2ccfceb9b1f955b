/*
 * Loads a driver's transaction list from a server endpoint and shows it in a list with
 * swipe-to-refresh. The endpoint comes from a stored base URL. onCreateView builds the Volley
 * queue, URL and views, then calls GetMyTransaction when a connection is present; onResume, the
 * refresh gesture and the retry dialog call it too. Each response is parsed by Jackson on a
 * background task into mDriverTransaction, and onPostExecute reads the "code" field to show the
 * list, the empty layout or a logout dialog. Volley errors map to server or connection dialogs.
 * The row adapter writes row values into fragment fields that every row shares.
 */
package com.SelreTro.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.Model.MyTransactionBean;
import com.SelreTro.Model.TransactionDatum;
import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class TransactionDetailFragment extends Fragment {
    /**
     * Written by the adapter for each row as it is drawn, so it holds only the last drawn row's
     * value.
     */
    private String Current_amount_new;
    /**
     * Parsed amount of the row being drawn; shared by all rows, like pay1 below.
     */
    private double pay;
    /**
     * Negated pay, whose string form decides the sign and colour shown for the row.
     */
    private double pay1;

    private Toolbar mToolbar;
    /**
     * Stays empty until onCreateView joins the stored base URL with the endpoint path; it also
     * stays empty if that step throws.
     */
    private String UrlGetMyTransaction = "";
    private ListView mWallet_list;
    private RelativeLayout mWallet_empty;
    private TransactionDetailAdapter Transaction_List;
    private SwipeRefreshLayout mRefresh_wallet;
    /**
     * Latest parsed response; a failed parse leaves the previous value in place.
     */
    private MyTransactionBean mDriverTransaction;
    /**
     * Scratch copies of the current row's fields, overwritten by each getView call.
     */
    private String mPaymentType;
    private String mBookingReqId;
    private String mPaymentMode;
    private String mDriverPayToRdly;
    private String final_pay;
    private String mBookingDateTime;
    /**
     * Created in onCreateView and stopped in onDestroyView, so each view lifetime gets its own
     * queue.
     */
    private RequestQueue mQueue;
    /**
     * Only created when a connection was present during onCreateView; otherwise it stays null, and
     * the dismiss calls hit exceptions that their try blocks swallow.
     */
    private ProgressDialog pDialog;
    private ProgressBar mProgressBar;
    private String mPaymentReason;

    /**
     * Sends a fresh request each time the fragment resumes. On first display this follows
     * onCreateView, so two requests go out.
     */
    @Override
    public void onResume() {

        try {
            mProgressBar.setVisibility(View.VISIBLE);
            GetMyTransaction(UrlGetMyTransaction);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Cancels every request tagged with this fragment (see setTag below), so no response arrives
     * after the views are gone.
     */
    @Override
    public void onDestroyView() {
        mQueue.cancelAll(this);
        mQueue.stop();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQueue = Volley.newRequestQueue(getActivity());
        View informationalView = inflater.inflate(
                R.layout.fragment_transactions, container, false);
        // Changes the host activity's keyboard mode and locks it to portrait; these settings
        // persist for the activity after this fragment leaves.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {
            // Base URL read from the "purl" preference, with the endpoint path appended.
            UrlGetMyTransaction = RAPreferenceManager
                    .getString("purl", getActivity())
                    + "/partner/getattachmenttransactions";
        } catch (Exception e) {
            e.printStackTrace();
        }

        mToolbar = informationalView.findViewById(R.id.toolbar_actionbar);
        mRefresh_wallet = informationalView.findViewById(R.id.mRefresh_wallet);
        mWallet_list = informationalView.findViewById(R.id.wallet_list);
        mWallet_empty = informationalView.findViewById(R.id.mwallet_empty_lyt);
        mProgressBar = informationalView.findViewById(R.id.progress);
        mProgressBar.setVisibility(View.VISIBLE);

        try {
            // Reads the host toolbar through a static field of MainActivity. It replaces that
            // toolbar's click listener with one that does nothing, then sets the title; both Error
            // and Exception are caught.
            Toolbar toolbar = (Toolbar) MainActivity.MainActivity_2.findViewById(R.id.toolbar_actionbar);
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            ((AppCompatActivity) getActivity()).

                    getSupportActionBar().

                    setTitle(getString(R.string.transaction_detail));
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // When offline, only the retry dialog is shown and no request is sent until the user
            // retries.
            boolean isInternetPresent = new ConnectionDetector(getActivity()).isConnectingToInternet();
            if (!isInternetPresent) {
                //Internet connection is not present
                alertInternet();

            } else {
                try {
                    pDialog = new ProgressDialog(getActivity());
                    pDialog.setMessage("Loading transaction detail...");
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(false);
                    pDialog.show();
                } catch (Exception e) {
                }

                try {
                    // The progress dialog serves as the indicator for the first load, so the
                    // inline bar is hidden here.
                    mProgressBar.setVisibility(View.GONE);
                    //first time loading using service call
                    GetMyTransaction(UrlGetMyTransaction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A pull-to-refresh gesture sends a new request. Both the success and error paths clear
        // the refreshing state.
        mRefresh_wallet.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                boolean isInternetPresent = new ConnectionDetector(getActivity()).isConnectingToInternet();
                if (!isInternetPresent) {
                    //Internet connection is not present
                    alertInternet();

                } else {

                    try {
                        mProgressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                    // The empty layout is hidden while loading, so a stale "no transactions" view
                    // does not show under the spinner.
                    mRefresh_wallet.setRefreshing(true);
                    mWallet_empty.setVisibility(View.GONE);
                    GetMyTransaction(UrlGetMyTransaction);
                }

            }
        });

        return informationalView;
    }

    /*get mytransaction service call*/

    private void GetMyTransaction(String url) {

        // onResponse runs on the main thread and only hands the raw text to a new parse task,
        // because an AsyncTask instance can run once. The thread-pool executor lets parses from
        // overlapping requests run in parallel.
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("wokkingnew", "Get transaction details data" + response);

                        try {
                            UrlGetMyTransactionData mGetMyTranscationData = new UrlGetMyTransactionData();
                            mGetMyTranscationData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Hides every loading indicator first, so a failed request never leaves a
                        // spinner running.
                        try {
                            mProgressBar.setVisibility(View.GONE);
                            pDialog.dismiss();
                        } catch (Exception e) {
                        }
                        try {
                            mRefresh_wallet.setRefreshing(false);
                        } catch (Exception e) {
                        }

                        try {
                            // A timeout or server error whose string form equals the class name
                            // exactly opens the server dialog; a string containing
                            // NoConnectionError opens the connection dialog. Any other error only
                            // clears the indicators. A null error throws on toString in the second
                            // test, and the outer catch swallows that.
                            if ((error != null && (error.toString().equals("com.android.volley.TimeoutError") || error.toString().equals(
                                    "com.android.volley.ServerError")))) {

                                //server not connected
                                alertServer();
                            } else if (error.toString().contains("com.android.volley.NoConnectionError")) {

                                //server  connected, but no internet
                                alertInternet();
                            }
                        } catch (Exception e) {
                        } catch (Error e) {
                        }
                    }
                }) {

            /**
             * Form parameters sent with the request
             */
            @Override
            protected Map<String, String> getParams() {

                // Form fields are the stored partner id, sent as driver_id, the city id and a
                // fixed new_code of "1".
                Map<String, String> params = new HashMap<String, String>();
                params.put("driver_id", RAPreferenceManager.getString("partner_seq_id", getActivity()));
                params.put("biz_city_id", RAPreferenceManager.getString("biz_city_id", getActivity()));
                params.put("new_code", "1");
                Log.d("params", "params" + params);
                // Missing preferences would put nulls in the map; checkParams turns them into
                // empty strings before the body is encoded.
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        int socketTimeout = CHTTPAddress.RETRY_POLICY;
        // The timeout comes from CHTTPAddress.RETRY_POLICY. A negative retry count leaves no retry
        // once the first attempt fails, so each call makes one attempt.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // The tag lets onDestroyView cancel this request.
        strReq.setTag(this);
        // Adding request to request queue
        mQueue.add(strReq);
    }

    /**
     * Replaces each null value with an empty string. Putting a value for a key already in a
     * HashMap is not a structural change, so the loop over entrySet can continue. An empty map is
     * returned unchanged.
     */
    private Map<String, String> checkParams(Map<String, String> map) {
        for (Map.Entry<String, String> pairs : map.entrySet()) {
            if (pairs.getValue() == null) {
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }

    /*parses the transaction list response*/
    private class UrlGetMyTransactionData extends
            AsyncTask<String, String, String> {
        /**
         * Set on the worker thread and read in onPostExecute on the main thread; it stays null
         * when parsing fails.
         */
        private MyTransactionBean mParsed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String mResponse_data = params[0];
            ObjectMapper mapper = new ObjectMapper();
            JsonFactory f = new JsonFactory();
            JsonParser jp = null;
            try {
                try {
                    // JSON arrays with no declared type become Java arrays instead of lists.
                    // Unknown properties are ignored, so extra server fields do not fail the
                    // parse.
                    mapper.configure(
                            DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY,
                            true);
                    jp = f.createJsonParser(mResponse_data);
                    mapper.configure(
                            DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
                            false);

                    mParsed = mapper.readValue(jp,
                            MyTransactionBean.class);
                } catch (Exception e) {

                    // A malformed body leaves mParsed null, and onPostExecute keeps the previous
                    // data.
                    e.printStackTrace();
                }

            } finally {
                if (jp != null) {
                    try {
                        jp.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // The raw text is returned, not the bean, so that onPostExecute can read "code" and
            // "message" itself with org.json.
            return mResponse_data;
        }

        @Override
        protected void onPostExecute(String result) {

            // A null result keeps the earlier mDriverTransaction, so a bad body does not clear a
            // list that was already loaded.
            if (mParsed != null) {
                mDriverTransaction = mParsed;
            }

            try {
                mProgressBar.setVisibility(View.GONE);
                pDialog.dismiss();
            } catch (Exception e) {
            }

            try {
                mRefresh_wallet.setRefreshing(false);
            } catch (Exception e) {
            }

            try {
                // If the body is not JSON, or lacks "code" or "message", getString throws and the
                // list is left as it was. Only the indicators cleared above change.
                JSONObject object = new JSONObject(result);

                String code = object.getString("code");
                String message = object.getString("message");
                if (code != null) {
                    // 10001 carries data, 10000 means no transactions, and 20000 opens the logout
                    // dialog with the server's message. Any other code leaves the list untouched.
                    if (code.equals("10001")) {
                        try {
                            // If no response has ever parsed, mDriverTransaction is null here. The
                            // resulting exception is caught below, and the empty layout is shown.
                            if (mDriverTransaction.getData() != null && mDriverTransaction.getData().size() != 0) {
                                // A new adapter is built for every successful response instead of
                                // refreshing the old one.
                                Transaction_List = new TransactionDetailAdapter(getActivity(), mDriverTransaction.getData(), R.layout.transaction_list_item);

                                mWallet_list.setAdapter(Transaction_List);

                                // Keeps the list scrolled to its last rows whenever its data
                                // changes.
                                mWallet_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                                mWallet_list.setVisibility(View.VISIBLE);
                                mWallet_empty.setVisibility(View.GONE);
                            } else {
                                mWallet_list.setVisibility(View.GONE);
                                mWallet_empty.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            mWallet_list.setVisibility(View.GONE);
                            mWallet_empty.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    } else if (code.equals("10000")) {

                        mWallet_list.setVisibility(View.GONE);
                        mWallet_empty.setVisibility(View.VISIBLE);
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
     * On "try again" the connection is checked again. If still offline, another dialog opens
     * before this one is dismissed; otherwise the inline bar is shown and a request is sent.
     */
    public void alertInternet() {

        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_internet);
            dialog.setCanceledOnTouchOutside(false);
            TextView mTry_Again = dialog.findViewById(R.id.try_again);

            mTry_Again.

                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                boolean isInternetPresent = new ConnectionDetector(getActivity()).isConnectingToInternet();
                                if (!isInternetPresent) {
                                    //Internet connection is not present
                                    alertInternet();

                                } else {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    GetMyTransaction(UrlGetMyTransaction);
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
     * Only the OK button is wired: it slides the message panel out and closes the dialog. No
     * request is retried from here.
     */
    public void alertServer() {

        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_server);
            dialog.setCanceledOnTouchOutside(false);
            ImageView mRetry_Server = dialog.findViewById(R.id.retry_server);
            TextView mNoServer = dialog.findViewById(R.id.noservermsg);
            TextView mNoServer1 = dialog.findViewById(R.id.noservermsg2);
            TextView mOk = dialog.findViewById(R.id.ok);
            final RelativeLayout mServerIssue = dialog.findViewById(R.id.serverissue);
            mOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Animation animation = AnimationUtils.loadAnimation(
                                getActivity(), R.anim.trans_right_out);
                        mServerIssue.startAnimation(animation);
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
     * Row adapter over the parsed transaction entries. It is only built after the list was checked
     * to be non-null and non-empty, so getCount can call size directly.
     */
    public class TransactionDetailAdapter extends BaseAdapter {

        Activity activity;
        List<TransactionDatum> data;
        int resId;
        private TransactionDatum mOfferedList;


        TransactionDetailAdapter(Activity a, List<TransactionDatum> d, int layId) {

            activity = a;
            data = d;
            resId = layId;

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

            // Row ids are positions, so they change whenever the list is rebuilt.
            return position;

        }

        @SuppressWarnings("deprecation")
        @SuppressLint({"ViewHolder", "SetTextI18n"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            // Inflates and looks up the row views once per new row; recycled rows get their holder
            // back from the view tag.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                try {
                    vi = inflater.inflate(resId, null);
                } catch (Exception e) {

                }
                holder = new ViewHolder();
                holder.Parent_lyt = vi.findViewById(R.id.parent);
                holder.TbookingId = vi.findViewById(R.id.tbooking_id);
                holder.TpaymentMode = vi.findViewById(R.id.tpayment_mode);
                holder.TbookingAmount = vi.findViewById(R.id.tbooking_amount);
                holder.Tdate_time = vi.findViewById(R.id.tdate_time);
                holder.Ttotal_amount = vi.findViewById(R.id.ttotal_amount);
                holder.TtblrId = vi.findViewById(R.id.tblr_id);
                holder.Tpayment_reason = vi.findViewById(R.id.payment_reason);
                holder.TwalletImage = vi.findViewById(R.id.wallet_img);

                vi.setTag(holder);


            } else {
                holder = (ViewHolder) vi.getTag();

            }

            // Row values go into fragment fields, not locals. Each is read back within this call
            // on the main thread before the next row overwrites it.
            mOfferedList = data.get(position);
            mBookingReqId = mOfferedList.getTxBkRequestId();
            mPaymentMode = mOfferedList.getPaymentMode();
            mDriverPayToRdly = mOfferedList.getDriverToPayToRdly();
            mBookingDateTime = mOfferedList.getBookingDatetime();
            mPaymentType = mOfferedList.getPaymentType();
            mPaymentReason = mOfferedList.getPaymentReason();

            try {
                // pay, pay1 and final_pay are fragment fields shared by every row, not locals.
                // final_pay is reset for each row, so a row whose amount is null or fails to parse
                // shows no amount below.
                final_pay = null;
                if (mDriverPayToRdly != null) {
                    // Example: "-150.5" gives pay -150.5, pay1 150.5 and final_pay "150.5"; "200"
                    // gives pay1 -200.0, and stripping the '-' from "-200.0" leaves "200.0".
                    // Double.toString formatting applies, so 10000000 shows as "1.0E7".
                    pay = Double.parseDouble(mDriverPayToRdly);
                    pay1 = pay * (-1);
                    String afterReplaceString;
                    afterReplaceString = String.valueOf(pay1).replaceAll("-", "");
                    final_pay = afterReplaceString;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Besides Java null, the server can send the literal text "null". Both are treated
                // as absent, and the view is cleared.
                if (mOfferedList.getPaymentType() != null && !mOfferedList.getPaymentType().equals("null")) {
                    holder.TbookingId.setText(mPaymentType);

                } else {
                    holder.TbookingId.setText("");
                }
                if (mOfferedList.getTxBkRequestId() != null && !mOfferedList.getTxBkRequestId().equals("null")) {
                    holder.TtblrId.setText(mBookingReqId + " ");

                } else {
                    holder.TtblrId.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                // Unlike the other fields, this text check ignores case. A null final_pay means
                // the amount was missing or did not parse.
                if (final_pay != null && mOfferedList.getDriverToPayToRdly() != null && !mOfferedList.getDriverToPayToRdly().equalsIgnoreCase("null")) {

                    // Uses the fragment's latest response, indexed by this row's position, instead
                    // of the adapter's list.
                    Current_amount_new = mDriverTransaction.getData().get(position).getCurrent_amount_new();
                    Log.d("final_pay", "426: " + final_pay);
                    // When the row has no running balance, the wallet balance (the first entry's
                    // current amount) is shown in its place.
                    if (Current_amount_new == null || Current_amount_new.isEmpty()) {
                        holder.Ttotal_amount.setText("₹ " + mDriverTransaction.getData().get(0).getCurrentAmount());
                    } else {
                        holder.Ttotal_amount.setText("₹ " + mDriverTransaction.getData().get(position).getCurrent_amount_new());

                    }

                    // A '-' in pay1 means the original amount was positive, which shows as a green
                    // credit; a negative amount shows red. Zero gives pay1 -0.0, whose string
                    // "-0.0" counts as a credit, so "0" shows "+ ₹0.0", while "-0" shows red.
                    if (String.valueOf(pay1).contains("-")) {
                        holder.TbookingAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.Green31));
                        holder.TbookingAmount.setText("+" + "   " + '\u20B9' + final_pay);
                        holder.TwalletImage.setImageResource(R.drawable.wallet_pic);
                        Log.d("final_pay", "437: " + final_pay);
                    } else {
                        holder.TbookingAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.Red31));
                        holder.TbookingAmount.setText("-" + "   " + '\u20B9' + final_pay);
                        holder.TwalletImage.setImageResource(R.drawable.wallet_pic_img);
                        Log.d("final_pay", "442: " + final_pay);


                    }


                } else {
                    // Both amount views are cleared so a recycled row does not keep the previous
                    // row's figures.
                    holder.Ttotal_amount.setText("");
                    holder.TbookingAmount.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Plain equals is used here, so a value such as "NULL" is shown as text.
                if (mOfferedList.getPaymentMode() != null && !mOfferedList.getPaymentMode().equals("null")) {
                    holder.TpaymentMode.setText(mPaymentMode);

                } else {
                    holder.TpaymentMode.setText("");
                }
                if (mOfferedList.getPaymentReason() != null && !mOfferedList.getPaymentReason().equals("null")) {
                    holder.Tpayment_reason.setText(mPaymentReason);


                } else {
                    holder.Tpayment_reason.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            try {
                if (mOfferedList.getBookingDatetime() != null && !mOfferedList.getBookingDatetime().equals("null")) {
                    holder.Tdate_time.setText(mBookingDateTime);

                } else {
                    holder.Tdate_time.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return vi;

        }

        /**
         * Holds the row's looked-up views, so recycled rows skip repeated findViewById calls.
         */
        public class ViewHolder {
            public RelativeLayout Parent_lyt;
            public TextView TbookingId;
            public TextView TpaymentMode;
            public TextView TbookingAmount;
            public TextView Tdate_time;
            public TextView Ttotal_amount;
            public TextView TtblrId;
            public TextView Tpayment_reason;
            public ImageView TwalletImage;

        }


    }

}
