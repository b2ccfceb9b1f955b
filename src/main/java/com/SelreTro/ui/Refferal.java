/*
 * Runs a referral screen where a partner types a mobile number and, on Submit, has it checked
 * against the server. The click handler checks connectivity and the input, shows a progress
 * dialog, then calls CheckRegisterUser, which POSTs the number and the partner's stored mobile to
 * the check-user URL built in onCreate. The response text goes to a background task that parses it
 * with Jackson into a bean, then back on the UI thread copies the first user and first booking
 * into fields and shows the server's message by its code. Volley failures are shown as server or
 * internet alerts.
 */
package com.SelreTro.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.Model.CheckUserBean;
import com.SelreTro.Model.CheckUserData;
import com.SelreTro.Model.UserBooking;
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
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class Refferal extends MethodUtility {
	private RequestQueue mQueue;
	private Button mSubmit;
	private EditText mReferMobNo;
	/**
	 * Both are read from preferences in onCreate; mDriverMobNo is sent as partner_mobile with
	 * every check request.
	 */
	private String mDriverMobNo, mDriverSeqID;
	private ProgressBar mProgress;
	private ProgressDialog pDialog;
	private Toolbar mToolbar;
	/**
	 * Written on a background thread in doInBackground and read in onPostExecute; if parsing fails
	 * it keeps its earlier value, or stays null on the first request.
	 */
	private CheckUserBean mCheckUser;
	
	
	/**
	 * Filled from the first entry of the response's data list in onPostExecute.
	 */
	private String mUserEmailId;
	private String mUserId;
	private String mUserMobNo;
	private String mUserFname;
	private String mUserLname;
	private String mUserGender;
	private Integer mUserType;
	private String mReferralId;
	
	/**
	 * Filled from the first booking of that first user; if any step throws, assignment stops
	 * there, so fields set before the failure take new values and the rest keep old ones.
	 */
	private String mBookReqId;
	private String mBookUserType;
	private String mBookType;
	private String mBookCost;
	private String mBookStartTime;
	private String mBookCreateTime;
	private String mBookBy;
	private String mBookComment;
	private String mBookSrcLoc;
	private String mBookDestLoc;
	private String mBookCabModel;
	private String mBookuserName;
	private String mBookUserMobNo;
	
	
	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// cancelAll(this) matches the tag set on each request in CheckRegisterUser, so pending
		// checks get no callbacks after the screen is gone.
		if (mQueue != null) {
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			setContentView(R.layout.refferal_activity);
			// If the preference read throws, urlCheckUser keeps whatever value it held before.
			try {
				urlCheckUser = RAPreferenceManager.getString("purl", Refferal.this)
						+ "/partner/checkuser";
			} catch (Exception e) {
				e.printStackTrace();
			}
			mQueue = Volley.newRequestQueue(Refferal.this);
			mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
			setSupportActionBar(mToolbar);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(
					Html.fromHtml("<font color=\"#ffffff\">Referral</font>"));
			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			mDriverSeqID = RAPreferenceManager.getString("partner_seq_id", Refferal.this);
			mDriverMobNo = RAPreferenceManager.getString("mobile", Refferal.this);
			mProgress=(ProgressBar)findViewById(R.id.progress);
			mReferMobNo = (EditText) findViewById(R.id.refer_mob);
			mSubmit = (Button) findViewById(R.id.submit);
			mSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Connectivity is checked again on each tap, not once at startup.
					cd = new ConnectionDetector(Refferal.this);
					isInternetPresent = cd.isConnectingToInternet();
					if (!isInternetPresent) {
						alertInternet();
					} else {
						// Checks run in this order, and the first match picks the toast. Input of
						// 10 or more characters after trimming, with no leading 0 and no "+91", is sent.
						if (mReferMobNo.getText().toString().equals("")) {
							showToastErrorMessage(
									"please e mobile no to refer", 0);
						} 
						else if(mReferMobNo.getText().toString().contains("+91")){
							showToastErrorMessage(
									"please remove +91 from mobile no ", 0);
						}
						else if (mReferMobNo.getText().toString().trim()
								.startsWith("0")) {
							showToastErrorMessage(
									"Mobile no should not start with 0 ", 0);
						} else if (mReferMobNo.getText().toString().trim().length() < 10) {
							showToastErrorMessage(
									"please enter 10 digit valid mobile no ", 0);
						} else {
							// The dialog is dismissed later by the error listener or by
							// onPostExecute; if creating it fails, the request is still sent.
							try {
								pDialog = new ProgressDialog(Refferal.this);
								pDialog.setCanceledOnTouchOutside(false);
								pDialog.setMessage("Checking user...");
								pDialog.show();
								} catch (Exception e) {
								e.printStackTrace();
							}	
							CheckRegisterUser(urlCheckUser);
						}
					}
				}
			});
	}
	
	/**
	 * Builds a single form POST and queues it; the listener passes success text to checkUserData
	 * and handles failure on the spot.
	 */
	public void CheckRegisterUser(String url) {
		StringRequest mMobileRegisterRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String checkUser) {
						Log.d("check user data  ", checkUser);
						try {
							// Parsing runs off the UI thread; the thread-pool executor lets it run
							// alongside other AsyncTasks instead of waiting in the serial queue.
							new checkUserData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, checkUser);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The empty catch covers a null pDialog, which happens when the dialog
						// could not be created.
						try {
							mProgress.setVisibility(View.GONE);
							pDialog.dismiss();
						} catch (Exception e) {
						}

						

						try {
							if (error != null) {
								// Matching uses the error's string form, which per
								// Throwable.toString is the class name alone only when there is no
								// message; timeout and server errors must match exactly, while a
								// no-connection error may carry text. Any other error type shows
								// no alert.
								if (error.toString().equals(
										"com.android.volley.TimeoutError")
										|| error.toString()
												.equals("com.android.volley.ServerError")) {
									alertServer();
								}
								else if (error.toString().contains(
										"com.android.volley.NoConnectionError")) {
											alertInternet();
								}
							}
						} catch (Exception e) {
						} catch (Error e) {
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The number is trimmed here, as it was for the validation above.
				params.put("mobile_number", mReferMobNo
						.getText().toString().trim());
				params.put("partner_mobile", mDriverMobNo);
				// The finished map comes from checkParams, not from the raw map built here.
				return checkParams(params);
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		// Volley's arguments are timeout, retry count and backoff: CHTTPAddress.RETRY_POLICY
		// milliseconds, 0 retries, multiplier 1, so each tap makes exactly one attempt.
		mMobileRegisterRequest.setRetryPolicy(new DefaultRetryPolicy(
				CHTTPAddress.RETRY_POLICY, 0, 1f));
		mMobileRegisterRequest.setTag(this);
		mQueue.add(mMobileRegisterRequest);
	}
	
	
	private class checkUserData extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Only the first argument is used; the listener always passes exactly one string.
			final String checkUser = params[0];

			ObjectMapper mapper = new ObjectMapper();
			JsonFactory f = new JsonFactory();
			JsonParser jp = null;
			try {
				mapper.configure(
						DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY,
						true);
				jp = f.createJsonParser(checkUser);
				// With unknown properties allowed, extra server fields are skipped instead of
				// failing the whole parse.
				mapper.configure(
						DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
				mCheckUser = mapper.readValue(jp, CheckUserBean.class);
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
			// The raw text is returned whether or not parsing worked, because onPostExecute parses
			// it again as plain JSON to read code and message.
			return checkUser;
		}

		@Override
		protected void onPostExecute(String checkUser) {
		     try {
			mProgress.setVisibility(View.GONE);
			pDialog.dismiss();
		     } catch (Exception e) {
		    }
		     // With an empty data list or a null mCheckUser, the first get throws and is caught,
		     // so no user or booking field changes.
		     if(checkUser!=null){
			try {
				mUserEmailId=mCheckUser.getData().get(0).getEmail();
				mUserId=mCheckUser.getData().get(0).getUserId();
				mUserMobNo=mCheckUser.getData().get(0).getMobileNumber();
				mUserFname=mCheckUser.getData().get(0).getFirstName();
				mUserLname=mCheckUser.getData().get(0).getLastName();
				mUserGender=mCheckUser.getData().get(0).getGender();
				mUserType=mCheckUser.getData().get(0).getUserType();
				mReferralId=mCheckUser.getData().get(0).getReferralId();
				
				mBookReqId=mCheckUser.getData().get(0).getBookings().get(0).getTxBkRequestId();
				mBookUserType=mCheckUser.getData().get(0).getBookings().get(0).getUserType();
				mBookType=mCheckUser.getData().get(0).getBookings().get(0).getBookingType();
				mBookCost=mCheckUser.getData().get(0).getBookings().get(0).getCost();
				mBookStartTime=mCheckUser.getData().get(0).getBookings().get(0).getPoolStartTime();
				mBookCreateTime=mCheckUser.getData().get(0).getBookings().get(0).getCreatedTime();
				mBookBy=mCheckUser.getData().get(0).getBookings().get(0).getBookedBy();
				mBookComment=mCheckUser.getData().get(0).getBookings().get(0).getComments();
				mBookSrcLoc=mCheckUser.getData().get(0).getBookings().get(0).getSrcLocation();
				mBookDestLoc=mCheckUser.getData().get(0).getBookings().get(0).getDestLocation();
				mBookCabModel=mCheckUser.getData().get(0).getBookings().get(0).getCuModel();
				mBookuserName=mCheckUser.getData().get(0).getBookings().get(0).getUserName();
				mBookUserMobNo=mCheckUser.getData().get(0).getBookings().get(0).getMobileNumber();
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }	

			
			try{
				// getString throws when code or message is missing, skipping both toasts and the
				// second dismiss. Code "10001" shows a plain short toast, "10000" goes through
				// showToastErrorMessage with 1000, and any other code shows nothing.
				JSONObject mJsonObject = new JSONObject(checkUser);
				String messageCode = mJsonObject.getString("code");
				String message = mJsonObject.getString("message");
				if (messageCode != null) {
					if (messageCode.equals("10001")) {
						Toast.makeText(getApplicationContext(),
								message, Toast.LENGTH_SHORT).show();
					} else if (messageCode.equals("10000")) {
						showToastErrorMessage(message, 1000);
					} 
				}
					// The dialog was already dismissed at the top of onPostExecute; this call runs
					// only when the JSON parse succeeded.
					pDialog.dismiss();	
			}		
				catch(Exception e)
				{
				e.printStackTrace();	
				}
		 super.onPostExecute(checkUser);
		}
	}
}
