/*
 * Shows the partner's transaction history and current balance in a pull-to-refresh list. Each
 * fetch POSTs the city id, a fixed new_code and the partner id through a Volley queue. The JSON
 * reply is mapped to MyTransactionBean on a pool thread, and the reply's code then chooses between
 * the list, the empty view or a logout dialog. A fetch starts in onCreate when the network is up,
 * again on every resume, on each swipe, and from the retry dialog. The last parsed result and the
 * balance stay in activity fields, and every row of the adapter reads them when it is drawn.
 */
package com.SelreTro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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

public class TransactionDetail extends MethodUtility {

    private Toolbar mToolbar;
    private SwipeRefreshLayout mRefresh_wallet;
    /**
     * Holds the last successfully parsed reply; onPostExecute replaces it only when a new parse
     * succeeds, and the adapter reads per-row amounts from it by position.
     */
    private ListView mWallet_list;    private MyTransactionBean mDriverTransaction;
    private TextView mWalletAmout,mPartnerId;
    private RelativeLayout mWallet_empty;
    private String wallet_amout, mWalletMainBalance, final_pay ,WalletMainBalance;
    private ProgressBar mProgressBar;
    /**
     * Rebuilt on every successful fetch rather than updated, so the list is always backed by the
     * latest parsed data list.
     */
    private TransactionDetailAdapter Transaction_List;
    private ProgressDialog pDialog;
    private RequestQueue mQueue;
    private double pay,pay1;
    /**
     * Scratch fields the adapter overwrites for each row in getView; they only hold meaning while
     * one row is being drawn.
     */
    private String mBookingDateTime,mDriverPayToRdly, mPaymentMode, mPaymentReason, mPaymentType, mBookingReqId, Current_amount_new;

    /**
     * The toolbar's navigation icon also routes here, so both paths open MainActivity with
     * dash_post set to "4".
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("dash_post", "4");
        startActivity(intent);
    }

    /**
     * Cancels every request tagged with this activity so no response callback touches views after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);

        mQueue = Volley.newRequestQueue(this);
        // The endpoint is the stored base URL under the "purl" preference plus a fixed path; the
        // base is read once per creation.
        UrlGetMyTransaction = RAPreferenceManager.getString("purl", this) + "/partner/getattachmenttransactions";


        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mRefresh_wallet = (SwipeRefreshLayout) findViewById(R.id.mRefresh_wallet);
        mWallet_list = (ListView) findViewById(R.id.wallet_list);
        mWallet_empty = (RelativeLayout) findViewById(R.id.mwallet_empty_lyt);
        mWalletAmout = (TextView) findViewById(R.id.wallet_amout);
        mPartnerId = (TextView) findViewById(R.id.partner_id);
        mProgressBar = (ProgressBar)findViewById(R.id.progress);
        mProgressBar.setVisibility(View.VISIBLE);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + "Transaction Details" + "</font>"));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransactionDetail.this.onBackPressed();
            }
        });

        // Shows the stored partner sequence id, the same value sent as driver_id in each request.
        mPartnerId.setText(RAPreferenceManager.getString("partner_seq_id",this));

        try {
            cd = new ConnectionDetector(this);
            isInternetPresent = cd.isConnectingToInternet();
            // When offline, no ProgressDialog is created and the retry dialog starts the fetch
            // later.
            if (!isInternetPresent) {
                alertInternet("transaction");
            } else {
                try
                {
                    // pDialog exists only when this online branch ran; every later dismiss is
                    // wrapped in a try block for that reason.
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage("Loading transaction detail...");
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(true);
                    pDialog.setCanceledOnTouchOutside(false);
                    pDialog.show();
                }
                catch (Exception e)
                {}
                try {
                    // The inline progress bar is hidden here because the ProgressDialog now shows
                    // loading instead.
                    mProgressBar.setVisibility(View.GONE);
                    GetMyTransaction(UrlGetMyTransaction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A swipe rechecks connectivity, hides the empty view and fetches again; onPostExecute or
        // the error listener stops the refresh spinner.
        mRefresh_wallet.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cd = new ConnectionDetector(TransactionDetail.this);
                isInternetPresent = cd.isConnectingToInternet();
                if (!isInternetPresent) {
                    alertInternet("transaction");
                } else {
                    try {
                        mProgressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                    mRefresh_wallet.setRefreshing(true);
                    mWallet_empty.setVisibility(View.GONE);
                    GetMyTransaction(UrlGetMyTransaction);
                }
            }
        });

    }

    /**
     * Builds and queues one form-encoded POST; a success hands the raw body to a parsing task, and
     * a failure clears the loading indicators and may show an alert.
     */
    private void GetMyTransaction(String UrlGetMyTransaction) {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlGetMyTransaction,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("wokkingnew", "Get transaction details data" + response);
                        try {
                            // Parsing runs on the pool executor so the main thread stays free
                            // while Jackson reads the body.
                            new UrlGetMyTransactionData().
                                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both indicators are cleared first, so a failed request never leaves a spinner
                // running.
                try {
                    mProgressBar.setVisibility(View.GONE);
                    pDialog.dismiss();
                }catch (Exception e){}
                try {
                    mRefresh_wallet.setRefreshing(false);
                }catch (Exception e){}
                try {
                    if (error != null) {
                        // Throwable.toString appends ": message" when a message exists, so the
                        // exact equals checks match only timeout or server errors with no message,
                        // while contains also matches a connection error that carries one.
                        if (error.toString().equals("com.android.volley.TimeoutError") || error.toString().equals("com.android.volley.ServerError")) {
                            alertServer();
                        } else if (error.toString().contains("com.android.volley.NoConnectionError")) {
                            alertInternet();
                        }
                    }
                } catch (Exception | Error r) {
                }
            }
        }) {
            // Volley calls this when the body is built, so the preference values are read at send
            // time, not when the request is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("biz_city_id", RAPreferenceManager.getString("biz_city_id", TransactionDetail.this));
                params.put("new_code", "1");
                params.put("driver_id", RAPreferenceManager.getString("partner_seq_id", TransactionDetail.this));
                Log.d("params", "params" + params);
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // The first argument is the socket timeout in milliseconds; a retry count of -1 leaves no
        // retry attempt after the first failure.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1f));
        // The activity as tag lets onDestroy cancel this request with cancelAll(this).
        stringRequest.setTag(this);
        mQueue.add(stringRequest);

    }

    /**
     * Separates parsing from display: doInBackground fills mParsed off the main thread, and
     * onPostExecute publishes it and updates views on the main thread.
     */
    private class UrlGetMyTransactionData extends AsyncTask<String, String, String> {
        private MyTransactionBean mParsed;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... result) {
            final String json_response = result[0];
            ObjectMapper mapper = new ObjectMapper();
            JsonFactory factory = new JsonFactory();
            JsonParser jp = null;
            try {
                // JSON arrays map to Java arrays and unknown properties are ignored, so extra
                // fields in the reply do not make the parse fail.
                mapper.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
                jp = factory.createJsonParser(json_response);
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // The result is copied to mDriverTransaction in onPostExecute, on the main thread.
                // If parsing throws, that field keeps its earlier value. When that is null,
                // getData() throws below and the catch shows the empty view.
                mParsed = mapper.readValue(jp, MyTransactionBean.class);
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
            // The raw body is passed on unchanged so onPostExecute can read the code and message
            // with org.json, apart from the Jackson result.
            return json_response;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String json_response) {
            // A failed parse leaves mParsed null, and the earlier result stays in use rather than
            // being cleared.
            if (mParsed != null) {
                mDriverTransaction = mParsed;
            }
            try {
                mProgressBar.setVisibility(View.GONE);
                pDialog.dismiss();
            }catch (Exception e){}
            try {
                mRefresh_wallet.setRefreshing(false);
            }catch (Exception e){}

            JSONObject json = null;
            try {
                json = new JSONObject(json_response);
                // getString throws when a key is absent, so a reply lacking either message or code
                // changes no list views and ends in the outer catch.
                String message = json.getString("message");
                String code = json.getString("code");
                if (code != null) {
                    // 10001 shows the data, 10000 shows the empty view, 20000 shows the logout
                    // dialog with the server message; any other code leaves the views as they
                    // were.
                    if (code.equals("10001")) {

                        try {
                            if (mDriverTransaction.getData() != null && mDriverTransaction.getData().size() != 0) {
                                // The balance shown at the top is taken from the first
                                // transaction's current amount, so the order of the server list
                                // decides which value appears.
                                WalletMainBalance = mDriverTransaction.getData().get(0).getCurrentAmount();
                                mWalletAmout.setText("₹ " + WalletMainBalance);
                                List<TransactionDatum> TransactionData = mDriverTransaction.getData();
                                Transaction_List = new TransactionDetailAdapter(TransactionDetail.this, TransactionData, R.layout.transaction_list_item);
                                mWallet_list.setAdapter(Transaction_List);
                                // ALWAYS_SCROLL makes the list scroll to its last row when the
                                // adapter is set or its data changes.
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
                        Utils.showLogoutDialog(TransactionDetail.this, message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Binds TransactionDatum rows to the given layout using a ViewHolder kept in each row view's
     * tag.
     */
    public class TransactionDetailAdapter extends BaseAdapter {
        Activity activity;
        int resId;                                   // resource id of a layout file
        List<TransactionDatum> data;
        private TransactionDatum mOfferedList;

        /**
         * The list is stored as given, not copied, so later changes to it show up on the next
         * redraw.
         */
        TransactionDetailAdapter(Activity activity, List<TransactionDatum> vehicleList, int resId) {
            this.activity = activity;
            this.data = vehicleList;
            this.resId = resId;
        }


        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        /**
         * Ids are simply positions, so they are not stable across refreshes.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = convertView;

            ViewHolder holder;

            // Only new rows inflate and look up views; recycled rows reuse the holder from their
            // tag, which is why every branch below resets text it does not set.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                try {
                    v = inflater.inflate(resId, null);
                } catch (Exception e) {
                }
                holder = new ViewHolder();
                holder.Parent_lyt = (RelativeLayout) v.findViewById(R.id.parent);
                holder.TbookingId = (TextView) v.findViewById(R.id.tbooking_id);
                holder.TpaymentMode = (TextView) v.findViewById(R.id.tpayment_mode);
                holder.TbookingAmount = (TextView) v.findViewById(R.id.tbooking_amount);
                holder.Ttotal_amount = (TextView) v.findViewById(R.id.ttotal_amount);
                holder.Tdate_time = (TextView) v.findViewById(R.id.tdate_time);
                holder.TwalletImage = (ImageView) v.findViewById(R.id.wallet_img);
                holder.moneyHand = (ImageView) v.findViewById(R.id.moneyHand);
                holder.TtblrId = (TextView) v.findViewById(R.id.tblr_id);
                holder.Tpayment_reason = (TextView) v.findViewById(R.id.payment_reason);
                v.setTag(holder);

            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Row values are copied into the activity's shared fields and read by the blocks below
            // for this row only.
            mOfferedList = data.get(position);
            mBookingReqId = mOfferedList.getTxBkRequestId();
            mPaymentType = mOfferedList.getPaymentType();
            mPaymentMode = mOfferedList.getPaymentMode();
            mPaymentReason = mOfferedList.getPaymentReason();
            mDriverPayToRdly = mOfferedList.getDriverToPayToRdly();
            mBookingDateTime = mOfferedList.getBookingDatetime();
            Log.d("mOfferedList", "mOfferedList" + mBookingReqId);

            // pay, pay1 and final_pay are activity fields shared by all rows. final_pay is reset
            // for each row, so a row whose value is null or fails to parse shows no amount below.
            try {
                final_pay = null;
                if (mDriverPayToRdly != null) {
                    // Strips the sign from the amount: "-100" gives pay -100.0, pay1 100.0 and
                    // final_pay "100.0"; "250.5" gives pay1 -250.5 and final_pay "250.5".
                    pay = Double.parseDouble(mDriverPayToRdly);
                    pay1 = pay * -1;
                    final_pay = String.valueOf(pay1).replaceAll("-", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Both Java null and the text "null" clear the text, so a recycled view does not
                // keep the text it showed for its earlier row. The same rule applies to the other
                // fields below.
                if (mOfferedList.getPaymentType() != null && !mOfferedList.getPaymentType().equals("null")) {
                        holder.TbookingId.setText(mPaymentType);
                } else {
                    holder.TbookingId.setText("");
                }
                if (mOfferedList.getTxBkRequestId() != null && !mOfferedList.getTxBkRequestId().equals("null")) {
                        holder.TtblrId.setText(mBookingReqId);
                } else {
                    holder.TtblrId.setText("");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try {
                // An amount is shown only when a parsed amount exists and the raw value is neither
                // null nor the text "null"; otherwise both amount fields are cleared.
                if (final_pay != null && mOfferedList.getDriverToPayToRdly() != null && !mOfferedList.getDriverToPayToRdly().equalsIgnoreCase("null")) {
                    // The running total is read from the stored bean by position rather than from
                    // this adapter's list; both come from the same fetch.
                    Current_amount_new = mDriverTransaction.getData().get(position).getCurrent_amount_new();
                    Log.d("final_pay", "430: " + final_pay);
                    if ((Current_amount_new != null) && (!Current_amount_new.isEmpty())) {
                        holder.Ttotal_amount.setText("₹ " + mDriverTransaction.getData().get(position).getCurrent_amount_new());
                        Log.d("TransactionDetails", mDriverTransaction.getData().get(position).getCurrentAmount());
                    } else {
                        // With no per-row running total, the row falls back to the top balance
                        // taken from the first transaction.
                        holder.Ttotal_amount.setText("₹" + WalletMainBalance);
                    }
                    // A minus in pay1 means the raw amount was positive, shown green with "+"; so
                    // "250.5" shows "+  ₹250.5" and "-100" shows "-  ₹100.0" in red.
                    if (String.valueOf(pay1).contains("-")) {
                        holder.TbookingAmount.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Green31));
                        holder.TbookingAmount.setText("+  ₹" + final_pay);
                        // Cash, Bank and Wallet each pick a green or red icon to match the sign;
                        // any other mode leaves the icon unchanged here.
                        if (mPaymentMode.equalsIgnoreCase("Cash")) {
                            holder.TwalletImage.setImageResource(R.drawable.ic_cash_g);
                        } else if (mPaymentMode.equalsIgnoreCase("Bank")) {
                            holder.TwalletImage.setImageResource(R.drawable.ic_bank_green);
                        } else if (mPaymentMode.equalsIgnoreCase("Wallet")) {
                            holder.TwalletImage.setImageResource(R.drawable.wallet_pic);
                        }
                    } else {
                        holder.TbookingAmount.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.Red31));
                        holder.TbookingAmount.setText("-  ₹" + final_pay);
                        if (mPaymentMode.equalsIgnoreCase("Cash")) {
                            holder.TwalletImage.setImageResource(R.drawable.ic_cash_red);
                        } else if (mPaymentMode.equalsIgnoreCase("Bank")) {
                            holder.TwalletImage.setImageResource(R.drawable.ic_bank);
                        } else if (mPaymentMode.equalsIgnoreCase("Wallet")) {
                            holder.TwalletImage.setImageResource(R.drawable.wallet_pic_img);
                            }

                        }
                } else {
                    holder.Ttotal_amount.setText("");
                    holder.TbookingAmount.setText("");
                }
             } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Runs after the amount block, so its Reward and Penalty cases replace the
                    // wallet icon chosen there.
                    if (mOfferedList.getPaymentMode() != null && !mOfferedList.getPaymentMode().equals("null")) {
                            holder.TpaymentMode.setText(mPaymentMode);

                            if (mPaymentMode.equalsIgnoreCase("Cash")) {
                                holder.moneyHand.setVisibility(View.GONE);
                            } else if(mPaymentMode.equalsIgnoreCase("Reward") && "Credited".equalsIgnoreCase(mOfferedList.getPaymentType())) {
                                holder.moneyHand.setVisibility(View.VISIBLE);
                                holder.moneyHand.setImageResource(R.drawable.money_hand);
                                holder.TwalletImage.setImageResource(R.drawable.wallet_pic);
                            } else if (mPaymentMode.equalsIgnoreCase("Penalty") && "Debited".equalsIgnoreCase(mOfferedList.getPaymentType())) {
                                holder.moneyHand.setVisibility(View.VISIBLE);
                                holder.TwalletImage.setImageResource(R.drawable.wallet_pic_img);
                                holder.moneyHand.setImageResource(R.drawable.sanction);
                            }else{
                                holder.moneyHand.setVisibility(View.GONE);
                            }

                    } else {
                        // A missing mode also clears the wallet icon, so a recycled row does not
                        // keep an earlier row's image.
                        holder.TpaymentMode.setText("");
                        holder.moneyHand.setVisibility(View.GONE);
                        holder.TwalletImage.setImageDrawable(null);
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
                    // Date text is cleared when the date is null or the text "null".
                    if (mOfferedList.getBookingDatetime() != null && !mOfferedList.getBookingDatetime().equals("null")) {
                            // A non-empty booking request id adds one leading space before the
                            // date; otherwise the date is shown as is.
                            if ((mOfferedList.getTxBkRequestId() != null) && (!mOfferedList.getTxBkRequestId().equals("null")) && (!mOfferedList.getTxBkRequestId().equals(""))) {
                                holder.Tdate_time.setText( " "+ mBookingDateTime);
                        } else {
                                holder.Tdate_time.setText( ""+ mBookingDateTime);
                            }
                    } else {
                        holder.Tdate_time.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return v;
        }

        /**
         * Caches the row's view lookups so a recycled row skips findViewById.
         */
        public class ViewHolder {
            public RelativeLayout Parent_lyt;
            public TextView TpaymentMode, TbookingId, TbookingAmount, Ttotal_amount, Tdate_time;
            public ImageView TwalletImage;
            public TextView TtblrId, Tpayment_reason;
            public ImageView moneyHand;
        }
    }
    /**
     * Shows a no-title retry dialog; methodName chooses what to retry, and both switch cases start
     * the same transaction fetch.
     */
    public void alertInternet(String methodName) {
        try {
            final Dialog dialog = new Dialog(TransactionDetail.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_internet);
            dialog.setCanceledOnTouchOutside(false);
            TextView try_again = (TextView) dialog.findViewById(R.id.try_again);
            try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        cd = new ConnectionDetector(TransactionDetail.this);
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            // Still offline: a new dialog opens before this one closes below, so
                            // one dialog stays on screen per tap.
                            alertInternet(methodName);
                        } else {
                            switch (methodName) {
                                case "transaction": {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    GetMyTransaction(UrlGetMyTransaction);
                                }
                                break;
                                default: {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                    GetMyTransaction(UrlGetMyTransaction);
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissed in every case, after a fetch starts or after the replacement
                    // dialog opens.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onResume also runs right after onCreate, so opening the screen with the network up starts a
     * fetch here as well as the one from onCreate.
     */
    @Override
    public void onResume() {
        try {
            mProgressBar.setVisibility(View.VISIBLE);
            GetMyTransaction(UrlGetMyTransaction);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onResume();
    }
}
