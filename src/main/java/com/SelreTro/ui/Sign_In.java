/*
 * Shows a login screen that collects device details and the typed user id, then posts them to a
 * password-status endpoint built from the stored "purl" base URL. Volley delivers the reply, and
 * the getPassword AsyncTask parses it with Jackson into mPasswordBeans. onPostExecute then reads
 * "code": on 10001 it stores partner ids and opens SignInOTP, and on 10000 or 10002 it re-enables
 * Next and shows a dialog whose OK restarts this screen. Each resume also posts to a version
 * endpoint and shows an update dialog when the server's version_code is above the installed one.
 * Next is disabled while a password request is pending, and a static reference to the live
 * instance is kept until destroy.
 */
package com.SelreTro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.Model.GetPasswordStatus;
import com.SelreTro.Model.PasswordstatusBean;
import com.SelreTro.controller.FcmTokenSQLController;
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
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes fields and helpers it does not declare itself (mDeviceId, OS_Details,
 * OS_Version, checkParams, alertInternet, dialog and others), taken from the MethodUtility
 * hierarchy; onCreate fills the device fields that the password request body later reads.
 */
public class Sign_In extends MethodUtility {
	/**
	 * Sent as device_imei_number; it is filled either at once in askForPermission when the
	 * permission is already held, or in onRequestPermissionsResult, so before the prompt is
	 * answered it holds null.
	 */
	private String IMEI_Number_Holder;
	private RelativeLayout layout;
	private EditText mUserId, mOrganisationId;
	/**
	 * Public static copy of the stored "purl" base URL, rewritten every time onCreate runs.
	 */
	public static String mProvider_url;

	/**
	 * Password status from the first data entry of the last parsed response; while it is null the
	 * 10001 branch returns without navigating.
	 */
	private String mProviderId, mBizCityId, mPassStatus;
	private RequestQueue mQueue;
	private static final int READ_SMS_CODE = 1;
	/**
	 * Written in doInBackground on a worker thread and read in onPostExecute on the main thread,
	 * an order AsyncTask guarantees; when parsing throws, the previous response's bean stays in
	 * place.
	 */
	private PasswordstatusBean mPasswordBeans;

	/**
	 * Request code passed to requestPermissions for READ_PHONE_STATE and matched again in
	 * onRequestPermissionsResult.
	 */
	static final Integer PHONESTATS = 1;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this instance, so a new
	 * Sign_In started from showRedirectDialog before this one is destroyed keeps its own
	 * reference.
	 */
	public static Activity SignIn_Activity;
	private ProgressBar mProgress;
	private TextView mProviderName;
	private Button Next_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in);

		try {
			// Both endpoint URLs are the stored base URL with a fixed path appended; a failure
			// here is logged and the screen still loads.
			mBizCityId = RAPreferenceManager.getString("biz_city_id", Sign_In.this);
			PartnerGetPasswordStatusUrl = RAPreferenceManager.getString("purl", Sign_In.this)
					+ "/partner/getpasswordstatus";
			urlDriverProfile = RAPreferenceManager.getString("purl", Sign_In.this) + "/partner/getpartnerprofile";
		} catch (Exception e) {
			e.printStackTrace();
		}

		// One queue per activity; every request added is tagged with this activity so onDestroy
		// can cancel them together.
		mQueue = Volley.newRequestQueue(this);

		SignIn_Activity = Sign_In.this;
		Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Login</font>"));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		Bundle mData = getIntent().getExtras();
		if (mData != null) {
			mProviderId = mData.getString("provider_id");
		}

		mProviderName = findViewById(R.id.provider_name);
		mOrganisationId = findViewById(R.id.provider_id);

		mUserId = findViewById(R.id.user_id);
		layout = findViewById(R.id.layout);

		Next_btn= findViewById(R.id.btn_next);
		mProgress = findViewById(R.id.progress);
		mProgress.setVisibility(View.GONE);

		// Change Orientation
		Sign_In.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mProvider_url = RAPreferenceManager.getString("purl", Sign_In.this);
		String mProviderN = RAPreferenceManager.getString("pname", Sign_In.this);
		// Replaces any provider_id extra read above; this stored value is what showRedirectDialog
		// later passes to the restarted screen.
		mProviderId = RAPreferenceManager.getString("oragnisationid", getApplicationContext());

		try {
			// If the stored name were null, equals would throw, and the catch would leave the view
			// as it is.
			if (!mProviderN.equals("")) {
				mProviderName.setText(mProviderN);
			} else {
				mProviderName.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (!mProviderId.equals("")) {
				// Shown upper-cased, e.g. a stored "ab12" displays as "AB12".
				mOrganisationId.setText(mProviderId.toUpperCase());
			} else {
				mOrganisationId.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			mAndroidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The push token is read from local SQL storage; a second read follows when the first
			// leaves it null or empty, and unlike the first it is not inside a try.
			FcmTokenSQLController mFCMToken = new FcmTokenSQLController(this);
			mDeviceId = mFCMToken.getTokenData();

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mDeviceId == null || mDeviceId.equals("")) {
			FcmTokenSQLController mFCMToken = new FcmTokenSQLController(this);
			mDeviceId = mFCMToken.getTokenData();
		}

		try {
			// Capitalises only the first character, e.g. "samsung SM-G960F" becomes "Samsung
			// SM-G960F".
			Device_Details = Build.MANUFACTURER + " " + Build.MODEL;
			Device_Details = Device_Details.substring(0, 1).toUpperCase() + Device_Details.substring(1);
			OS_Details = new StringBuilder();
			// Scans the VERSION_CODES constants by reflection for the one equal to the running SDK
			// level and records its name with the release string, e.g. SDK 29 matches Q and gives
			// "Q(10)".
			for (Field field : Build.VERSION_CODES.class.getFields()) {
				String keyName = field.getName();
				int value = -1;
				try {
					// The constants are static, so the object argument is ignored; if the read
					// fails, value stays -1, which matches no SDK level, and that field is
					// skipped.
					value = field.getInt(new Object());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (value == Build.VERSION.SDK_INT) {
					OS_Details.append(keyName).append("(");
					OS_Details.append(Build.VERSION.RELEASE).append(")");
					// The name and release are appended before this parse, so OS_Details is filled
					// even when a release such as "8.1.0" throws NumberFormatException; that
					// exception ends the loop via the outer catch and leaves OS_Version at its
					// earlier value.
					OS_Version = Integer.parseInt(Build.VERSION.RELEASE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Sent later as the app_version request parameter.
			mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		/**
		 * Determine IMEI.
		 */
		try {
			// Runs after OS_Version is computed, because askForPermission uses it to choose
			// between ANDROID_ID and the telephony identifier.
			askForPermission(Manifest.permission.READ_PHONE_STATE, PHONESTATS);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Cancelled requests do not reach their listeners, so no pending reply touches this
			// activity's views after destruction; stop then halts the queue's dispatch threads.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
		if (SignIn_Activity == this) {
			SignIn_Activity = null;
		}
		super.onDestroy();
	}

	/**
	 * Takes the tapped View; offline it shows the internet alert, otherwise it disables Next
	 * against repeat submissions until an error, a 10000 or 10002 reply, or onResume re-enables
	 * it.
	 */
	public void clicked(View v) {

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();

		if (!isInternetPresent) {
			alertInternet();
		} else {
			Next_btn.setEnabled(false);
			Next_btn.setClickable(false);
				GetPasswordStatus(PartnerGetPasswordStatusUrl);
			mProgress.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Both rationale branches simply request the permission, and the identifier is then set in
	 * onRequestPermissionsResult; when the permission is already held it is set here at once.
	 */
	private void askForPermission(String permission, Integer requestCode) {

		if (ContextCompat.checkSelfPermission(Sign_In.this, permission) != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(Sign_In.this, permission)) {
				ActivityCompat.requestPermissions(Sign_In.this, new String[]{permission}, requestCode);
			} else {
				ActivityCompat.requestPermissions(Sign_In.this, new String[]{permission}, requestCode);
			}
		} else {

			// A parsed release above 9, e.g. "10", takes ANDROID_ID; a lower value uses
			// getImeiNumber.
			if (OS_Version > 9) {
				IMEI_Number_Holder = Settings.Secure.getString(getApplicationContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} else {
				IMEI_Number_Holder = getImeiNumber();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Makes the same choice whatever grantResults hold; if the permission was refused on API
		// 26 or later, getImeiNumber returns "imei", and the try catches any failure from the
		// telephony call.
		if (requestCode == PHONESTATS) {
			try {
				if (OS_Version > 9) {
					IMEI_Number_Holder = Settings.Secure.getString(getApplicationContext().getContentResolver(),
							Settings.Secure.ANDROID_ID);
				} else {
					IMEI_Number_Holder = getImeiNumber();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the device IMEI, or "imei" when the phone state permission is missing.
	 *
	 * @return ID
	 */
	private String getImeiNumber() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String getImeiNumber = null;
		// getImei exists only from API 26, so older levels use getDeviceId instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
					PackageManager.PERMISSION_GRANTED) {
				return "imei";
			}
			getImeiNumber = TelephonyMgr.getImei();
		} else {
			getImeiNumber = TelephonyMgr.getDeviceId();
		}
		return getImeiNumber;
	}

	/**
	 * Parses the reply off the main thread and returns the raw string unchanged, so onPostExecute
	 * can read "code" and "message" from it with org.json independently of the bean.
	 */
	private class getPassword extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			String Data = params[0];

			ObjectMapper mapper = new ObjectMapper();
			JsonFactory jfactory = new JsonFactory();


			try {
				// Unknown properties are ignored and JSON arrays become Java arrays, so the bean
				// maps only the fields it declares; both settings take effect because they precede
				// readValue.
				mapper.configure(DeserializationConfig.Feature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
				JsonParser jfactory2 = jfactory.createJsonParser(Data);
				mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				mPasswordBeans = mapper.readValue(jfactory2, PasswordstatusBean.class);
				System.out.println(mPasswordBeans);

			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return Data;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				mProgress.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (result != null) {
					// A null bean or an empty data list throws at getData or get(0), and the catch
					// leaves mPassStatus and the saved ids unchanged.
					if (mPasswordBeans.getData() != null) {
						mPassStatus = ((GetPasswordStatus) mPasswordBeans.getData().get(0)).getPasswordStatus();
						if (mPassStatus != null && !mPassStatus.equals("")) {
							// Stores the typed id trimmed and upper-cased, e.g. " ab12 " becomes
							// "AB12", and the driver id from the server upper-cased.
							RAPreferenceManager.putString("partner_seq_id",
									mUserId.getText().toString().trim().toUpperCase(), Sign_In.this);
							Log.d("", "");
							RAPreferenceManager.putString("partner_id",
									((GetPasswordStatus) mPasswordBeans.getData().get(0)).getDriverId().toUpperCase(),
									Sign_In.this);
						}
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			try {
				String abc = String.valueOf(result);

				// A reply lacking a "code" or "message" key throws here and is caught, and a code
				// other than the three handled matches no branch; in both cases Next stays
				// disabled until onResume.
				JSONObject object = new JSONObject(abc);
				String code = object.getString("code");
				String message = object.getString("message");

				if (code == null)
					return;

				// Needs mPassStatus from the bean parse; it rewrites both ids, this time storing
				// the driver id without upper-casing, and for either status value opens SignInOTP
				// with the organisation id and finishes this screen.
				if (code.equals("10001")) {

					if (mPassStatus == null)
						return;
					try {
						RAPreferenceManager.putString("partner_seq_id",
								mUserId.getText().toString().trim().toUpperCase(), Sign_In.this);
						RAPreferenceManager.putString("partner_id",
								((GetPasswordStatus) mPasswordBeans.getData().get(0)).getDriverId(), Sign_In.this);
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						mUserId.getText().toString().trim().toUpperCase();
						if (mPassStatus.equals("1")) {
							Intent goToAuto = new Intent(Sign_In.this, SignInOTP.class);
							goToAuto.putExtra("provider_id", mOrganisationId.getText().toString().trim());
							startActivity(goToAuto);
							Sign_In.this.finish();
						} else {
							Intent goToAuto = new Intent(Sign_In.this, SignInOTP.class);
							goToAuto.putExtra("provider_id", mOrganisationId.getText().toString().trim());
							startActivity(goToAuto);
							Sign_In.this.finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (code.equals("10000")) {
					// 10000 shows the server's message and 10002 a fixed retry text; both
					// re-enable Next, and the dialog's OK restarts this screen.
					Next_btn.setEnabled(true);
					Next_btn.setClickable(true);
					showRedirectDialog(message, 0);
				} else if (code.equals("10002")) {
					Next_btn.setEnabled(true);
					Next_btn.setClickable(true);
					String BookingErrorMsg = "It's taking longer than usual. Please retry.";
					showRedirectDialog(BookingErrorMsg, 0);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Re-enables Next and repeats the store-version query each time the screen returns, so the
	 * update dialog can appear again on any resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Next_btn.setEnabled(true);
		Next_btn.setClickable(true);
		try {
			getVersionCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a dialog only when none is showing, so several qualifying version entries do not
	 * stack dialogs.
	 */
	private void showDialogBox2(final String isRequired, String msg) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = new Dialog(Sign_In.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.update_popup);
			TextView tvtitle = dialog.findViewById(R.id.tvmessagedialogtitle);
			tvtitle.setText("Update");
			TextView Msg = dialog.findViewById(R.id.text);
			try {

				if (msg == null || msg.equals("")) {
					Msg.setText("Updated version is available at playstore");
				} else {
					// Turns literal backslash-n sequences in the server text into real line
					// breaks.
					Msg.setText(msg.replace("\\n", "\n"));
				}
			} catch (Exception e) {
				Msg.setText("Updated version is available at playstore");
				e.printStackTrace();

			}

			TextView updateButton = dialog.findViewById(R.id.dialogButtonYes);
			updateButton.setText("Update");
			TextView laterButton = dialog.findViewById(R.id.dialogButtonNo);

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

					try {
						// Touches outside do not cancel this dialog, so this runs on Back; with
						// isRequired "1" it closes the activity, and any other value, including
						// null or the text "null", just dismisses.
						if (isRequired != null && !isRequired.equals("null") && isRequired.equals("1")) {
							Sign_In.this.finish();
						} else {
							dialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			try {
				// A mandatory update hides and disables Later, leaving Update or Back as the only
				// ways out.
				if (isRequired != null && !isRequired.equals("null") && isRequired.equals("1")) {
					laterButton.setVisibility(View.GONE);
					laterButton.setClickable(false);
					laterButton.setEnabled(false);
				} else {
					laterButton.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			updateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final String appPackageName = getPackageName();
					try {
						// Tries the Play Store app's market scheme first and falls back to the web
						// page when no activity handles it.
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					}

					dialog.dismiss();
				}
			});
			laterButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			dialog.show();

		}
	}

	/**
	 * Posts device_type 3 to the playstoreversion endpoint; the error listener is empty, so a
	 * failed check shows nothing.
	 */
	private void getVersionCode() {
		// Holds version code, name, mandatory flag and message; each data entry overwrites it, so
		// after the loop it holds the last entry.
		final String[] result = {"0", "0.0", "0", ""};
		StringRequest mCurrentVersionVolleyRequest = new StringRequest(Request.Method.POST, RAPreferenceManager.getString("purl", Sign_In.this) + "/support/playstoreversion", new Response.Listener<String>() {

			@Override
			public void onResponse(String jsonString) {

				// A malformed entry stops the scan of the remaining entries
				try {
					JSONObject responseObject = new JSONObject(jsonString);
					JSONArray dataArray = responseObject.getJSONArray("data");
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject dataObject = dataArray.getJSONObject(i);
						String app_version = dataObject.getString("version_code");
						String app_version_name = dataObject.getString("version_name");
						String isRequired = dataObject.getString("is_update_mandatory");
						String message = dataObject.getString("version_message");


						result[0] = app_version;
						result[1] = app_version_name;
						result[2] = isRequired;
						result[3] = message;

						int code = 0;
						try {
							// If the package lookup fails, code stays 0, so any non-zero server
							// version opens the dialog.
							code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						try {
							// Example: server "42" with installed 41 shows the dialog, while "41"
							// or "0" does not; a non-numeric value throws and skips only this
							// entry.
							if (Integer.parseInt(app_version) != 0) {
								if (Integer.parseInt(app_version) > code) {
									showDialogBox2(result[2], result[3]);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("device_type", "3");

				return checkParams(params);
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> params = new HashMap<>();
				params.put("Content-Type", "application/x-www-form-urlencoded");

				return params;
			}
		};
		// Passing -1 as the maximum retry count to DefaultRetryPolicy means a timed-out request is
		// sent once and not retried; the timeout comes from CHTTPAddress.RETRY_POLICY.
		mCurrentVersionVolleyRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));
		mCurrentVersionVolleyRequest.setTag(this);
		mQueue.add(mCurrentVersionVolleyRequest);


	}

	/**
	 * Success hands the raw reply to getPassword on the thread pool; failure shows a toast and
	 * restores the button and progress bar.
	 */
	private void GetPasswordStatus(String url) {

		Log.d("JSON",url);

		StringRequest mRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String Data) {
				Log.d("JSON","JSON"+Data);
				new getPassword().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Data);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("JSON","JSON"+error);
				Toast.makeText(Sign_In.this, "something went wrong", Toast.LENGTH_SHORT).show();
				Next_btn.setEnabled(true);
				Next_btn.setClickable(true);
				mProgress.setVisibility(View.GONE);
			}
		}) {

			// Volley calls this when it builds the request body, so the user id text is read at
			// send time, not when GetPasswordStatus runs.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("biz_city_id", mBizCityId);
				params.put("driver_seq_id", mUserId.getText().toString().trim().toUpperCase());
				params.put("device_id", mDeviceId);
				params.put("device_type", "1");
				params.put("device_imei_number", IMEI_Number_Holder);
				params.put("device_os_version", OS_Details.toString());
				params.put("app_version", mVersionName);
				params.put("device_model", Device_Details);
				return checkParams(params);
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> params = new HashMap<>();
				params.put("Content-Type", "application/x-www-form-urlencoded");

				return params;
			}
		};
		mRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));
		mRequest.setTag(this);
		mQueue.add(mRequest);
	}

	/**
	 * The size argument is not read; only the message text is shown.
	 */
	private void showRedirectDialog(String BookingErrorMsg, int size) {

		try {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(BookingErrorMsg);
			final AlertDialog alertDialog1 = alertDialog;
			DialogInterface.OnShowListener mShowListener = new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface dialogInterface) {
					((AlertDialog) alertDialog1).getButton(AlertDialog.BUTTON_POSITIVE)
							.setTextColor(getResources().getColor(R.color.colorPrimary));

				}
			};
			// Dialog buttons exist only once the dialog is shown, so the positive button's colour
			// is set from the show listener.
			alertDialog.setOnShowListener(mShowListener);
			alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
				// Checks connectivity again; online it starts a fresh Sign_In with mProviderId and
				// finishes this one, which clears the form, and offline it shows the internet
				// alert.
				public void onClick(DialogInterface dialog, int which) {
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();

					if (!isInternetPresent) {
						alertInternet();
					} else {
						Intent goToSetLocation = new Intent(Sign_In.this, Sign_In.class);
						goToSetLocation.putExtra("provider_id", mProviderId);
						startActivity(goToSetLocation);
						Sign_In.this.finish();
					}

				}
			});
			alertDialog.show();
		} catch (Error | Exception e) {
			e.printStackTrace();
		}
	}
}
