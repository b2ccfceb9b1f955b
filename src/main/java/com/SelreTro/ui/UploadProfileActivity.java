/*
 * Runs the profile-picture step of partner sign-up, shown as step 3 of 5. The user takes a photo
 * or picks one from the gallery. onActivityResult size-checks the image, builds
 * uploadToServerPath, starts ProgressAsyncTask to animate progress and hands the image to
 * uploadImageToS3. The next button sends the resulting image URL to a partner-preference API
 * through Retrofit and then opens AddAadhaarOnSignup. onCreate loads partner ids from
 * RAPreferenceManager, with intent extras as fallback, and gathers device details that
 * GetPasswordStatus posts through Volley when the user skips all remaining steps; those Volley
 * requests are tagged with the activity and cancelled in onDestroy.
 */
package com.SelreTro.ui;

import static android.Manifest.permission.READ_MEDIA_IMAGES;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.controller.FcmTokenSQLController;
import com.SelreTro.controller.ImageUploadController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

@SuppressWarnings("ALL")
public class UploadProfileActivity extends MethodUtility {

    static final Integer PHONESTATS = 0x1;
    private static final String TAG = "tk_photolyt";
    /**
     * Request code shared by the gallery and camera permission requests; the two storage helpers
     * use the same value 1. onRequestPermissionsResult does not match it, so those results reach
     * only the superclass.
     */
    private static final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;
    /**
     * Request code for READ_PHONE_STATE. onRequestPermissionsResult matches it to fill
     * IMEI_Number_Holder once the user grants the permission.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    private TextView mBtnTxt, mProgress_txt, mDigit_txt, mUserName;
    private RelativeLayout mGalleryImage, mBtn_next, mRemoveimg, mUpload_activity;
    private RelativeLayout mtakephoto, mBtn_Skip, mWelcomeScreen, mBtn_Skipall;
    private ProgressBar mProgress_page, progressBar;
    private ImageView mSetImage;
    private LinearLayout mUploadImg_lyt, mProgress_lyt, mRemoveImg_lyt;
    /**
     * Storage key of the profile image, of the form
     * driver_documents/<partner_id>/driver_profile.jpg. It is set on every onActivityResult call
     * and read when the next button is pressed.
     */
    public String uploadToServerPath;
    private RequestQueue mQueue;
    /**
     * driver_seq_id, biz_city_id, partner_id and PassedIMEI_Number_Holder come from preferences,
     * with intent extras as fallback. IMEI_Number_Holder is read on this device by
     * askForPermission or onRequestPermissionsResult.
     */
    private String driver_seq_id, biz_city_id, PassedIMEI_Number_Holder, partner_id, IMEI_Number_Holder;
    /**
     * Base services URL with a trailing slash. It serves as the Retrofit base URL, and
     * GetPasswordStatus uses it with the password-status path appended.
     */
    String url = CHTTPAddress.SERVICES_URL + "/";
    private Button mContinue;
    private RadioButton mCumDriver, mDriver;
    public String partnerPreference, mFullName;
    /**
     * serverUrl is prefixed to uploadToServerPath to form the image URL sent to the preference
     * API; category is sent with that URL unchanged.
     */
    private String serverUrl = CHTTPAddress.S3BUCKET_URL, category = "11";

    /**
     * Set back to 0 whenever the image is removed or rejected.
     */
    private int currentProgress = 0;
    /**
     * Value shown on the step progress bar; onCreate raises it from 0 to 30.
     */
    private int pageProgress = 0;
    /**
     * Request code that marks onActivityResult calls coming from the gallery picker.
     */
    private int PICK_IMAGE_REQUEST_CODE = 1982;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_profile);

        //**********************//Get password status URL
        PartnerGetPasswordStatusUrl
                = url + "" + "/partner/getpasswordstatus";

        // All views are looked up before any listener is set, because the listeners, reSetValue
        // and ProgressAsyncTask all use these fields.
        mProgress_txt = findViewById(R.id.progress_txt);
        mDigit_txt = findViewById(R.id.digit_txt);
        progressBar = findViewById(R.id.progress_bar);
        mtakephoto = findViewById(R.id.tk_photolyt);
        mSetImage = findViewById(R.id.setImage);
        mGalleryImage = findViewById(R.id.tk_gallery);
        mBtn_next = findViewById(R.id.btn_next);
        mRemoveimg = findViewById(R.id.tk_removeimg);
        mRemoveImg_lyt = findViewById(R.id.removeImg_lyt);
        mUploadImg_lyt = findViewById(R.id.uploadImg_lyt);
        mProgress_lyt = findViewById(R.id.progress_lyt);
        mBtnTxt = findViewById(R.id.txt1);
        mProgress_page = findViewById(R.id.progress_page);
        mContinue = findViewById(R.id.btn_radiaCon);
        mUserName = findViewById(R.id.user_name);
        mBtn_Skip = findViewById(R.id.btn_skip);
        mBtn_Skipall = findViewById(R.id.btn_skipall);
        mWelcomeScreen = findViewById(R.id.welcomeScreen);
        mUpload_activity = findViewById(R.id.upload_activity);

        mProgress_txt.setText("Profile picture");
        mDigit_txt.setText("3/5");
        // 30 is set while the bar still has its default maximum of 100, then the maximum becomes
        // 50, so the bar ends at 30 of 50. That is 60 percent, matching step 3 of 5.
        pageProgress = pageProgress + 30;
        mProgress_page.setProgress(pageProgress);
        mProgress_page.setMax(50);

        //*************//To get the stored partner details
        mQueue = Volley.newRequestQueue(UploadProfileActivity.this);
        // Preference values are read first. If the reads throw, the fields stay null and the
        // extras block below supplies them.
        try {
            driver_seq_id = RAPreferenceManager.getString("temp_partner_seq_id", UploadProfileActivity.this);
            partner_id = RAPreferenceManager.getString("partner_id", UploadProfileActivity.this);
            biz_city_id = RAPreferenceManager.getString("biz_city_id", UploadProfileActivity.this);
            PassedIMEI_Number_Holder = RAPreferenceManager.getString("IMEI_Number_Holder", UploadProfileActivity.this);
        } catch (Exception e) {
        }

        //******** GET Extra values ******// ;
        Bundle mBun = getIntent().getExtras();
        // When extras exist, an extra replaces a field only if the stored value is null, empty or
        // the text null, so preferences take precedence. mFullName always comes from the extras.
        if (mBun != null) {
            if (partner_id == null || partner_id.equals("") || partner_id.equals("null")) {
                partner_id = mBun.getString("partner_id");
            }
            if (driver_seq_id == null || driver_seq_id.equals("") || driver_seq_id.equals("null")) {
                driver_seq_id = mBun.getString("partner_seq_id");
            }
            mFullName = mBun.getString("mFullName");
            if (biz_city_id == null || biz_city_id.equals("") || biz_city_id.equals("null")) {
                biz_city_id = mBun.getString("biz_city_id");
            }
            if (PassedIMEI_Number_Holder == null || PassedIMEI_Number_Holder.equals("") || PassedIMEI_Number_Holder.equals("null")) {
                PassedIMEI_Number_Holder = mBun.getString("IMEI_Number_Holder");
            }
        }

        // If no mFullName extra was passed, string concatenation shows Hi null! as the greeting.
        String myFullName = "Hi " + mFullName + "!";
        mUserName.setText(myFullName);

        // My phone details **************.
        try {
            mAndroidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reads the token that GetPasswordStatus sends as device_id; a failure here is only
            // logged.
            mDeviceId = new FcmTokenSQLController(UploadProfileActivity.this).getTokenData();
            Log.d("GetPasswordStatus", "mDeviceId: " + mDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checking whether device Id data is empty in DB
        if (mDeviceId == null || mDeviceId.equals("")) {
            // A second read when the first gave null or empty. This one sits outside a try block,
            // so an exception here ends onCreate before the listeners are set.
            mDeviceId = new FcmTokenSQLController(UploadProfileActivity.this).getTokenData();
        }

        //To get current version
        try {
            // versionName is sent as app_version by GetPasswordStatus.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersionName = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //To ask for permission
        try {
            // When the permission is already held, IMEI_Number_Holder is filled at once; otherwise
            // it is filled later by onRequestPermissionsResult. This runs before OS_Version is set
            // below, so askForPermission also checks SDK_INT for Android 10 and later.
            askForPermission(Manifest.permission.READ_PHONE_STATE, PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Version
        try {
            // Manufacturer and model are joined by a space and the first letter is upper-cased, so
            // maker model becomes Maker model. The result is sent as device_model.
            this.Device_Details = Build.MANUFACTURER + " " + Build.MODEL;
            Device_Details = Device_Details.substring(0, 1).toUpperCase() + Device_Details.substring(1);
            this.OS_Details = new StringBuilder();
            // Scans every public field of Build.VERSION_CODES by reflection to find the code name
            // whose value equals the running SDK level.
            Field[] fields = Build.VERSION_CODES.class.getFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                int fieldValue = -1;

                try {
                    // The fields are static, so the Object argument is ignored. A field that
                    // cannot be read keeps -1 and matches no SDK level.
                    fieldValue = field.getInt(new Object());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On SDK 29 with release 10 this appends Q(10) and sets OS_Version to 10.
                // OS_Version later decides between ANDROID_ID and the telephony identifier.
                if (fieldValue == Build.VERSION.SDK_INT) {
                    OS_Details.append(fieldName).append("(");
                    OS_Details.append(Build.VERSION.RELEASE).append(")");
                    OS_Version = Integer.parseInt(Build.VERSION.RELEASE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Remove photo
        mRemoveimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the image leaves getDrawable null, so the next button shows the Upload
                // Image error until a new image is set.
                mSetImage.setImageResource(0);
                mRemoveImg_lyt.setVisibility(View.GONE);
                mUploadImg_lyt.setVisibility(View.VISIBLE);
                currentProgress = 0;
            }
        });

        //choose from gallery
        mGalleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // READ_MEDIA_IMAGES is requested under MY_PERMISSIONS_EXTERNAL_STORAGE only inside
                // this version check. When the check does not hold, the picker opens directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
                    if (ContextCompat.checkSelfPermission(UploadProfileActivity.this, READ_MEDIA_IMAGES)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(UploadProfileActivity.this,
                                READ_MEDIA_IMAGES)) {
                            ActivityCompat.requestPermissions(UploadProfileActivity.this, new String[]{READ_MEDIA_IMAGES}, MY_PERMISSIONS_EXTERNAL_STORAGE);
                        } else {
                            ActivityCompat.requestPermissions(UploadProfileActivity.this, new String[]{READ_MEDIA_IMAGES}, MY_PERMISSIONS_EXTERNAL_STORAGE);
                        }
                    } else {
                        GalleryIntent();
                    }
                } else {
                    GalleryIntent();
                }
            }
        });

        //Upload photo
        mBtn_next.setOnClickListener(view -> {
            // A null drawable means no image is shown: nothing has been picked yet, or the image
            // was removed or failed a size check.
            if (mSetImage.getDrawable() == null) {
                showToastErrorMessage("Upload Image", 0);
            } else {
                // The path sent is the one built in onActivityResult; getpartnerpreferenceApi
                // turns it into the full image URL.
                if (uploadToServerPath != "") {
                    getpartnerpreferenceApi(uploadToServerPath);
                } else {
                    Toast.makeText(this, "Image Not Uploaded", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Skipping for now
        mBtn_Skip.setOnClickListener(view -> {
            // Moves to the next step without uploading anything. This activity is not finished, so
            // it stays on the back stack and onRestart decides later whether to close it.
            Intent i = new Intent(UploadProfileActivity.this, AddAadhaarOnSignup.class);
            i.putExtra("partner_id", partner_id);
            i.putExtra("biz_city_id", biz_city_id);
            i.putExtra("partner_seq_id", driver_seq_id);
            i.putExtra("IMEI_Number_Holder", PassedIMEI_Number_Holder);
            startActivity(i);
        });

        mBtn_Skipall.setOnClickListener(view -> {
            // Skips the remaining steps by asking the server for the password status.
            // GetPasswordStatus does not read the empty second argument.
            GetPasswordStatus(PartnerGetPasswordStatusUrl,"");
        });

        //Take photo
        mtakephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same version check and request code as the gallery button, but for
                // WRITE_EXTERNAL_STORAGE before cameraIntent.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
                    if (ContextCompat.checkSelfPermission(UploadProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(UploadProfileActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(UploadProfileActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_EXTERNAL_STORAGE);
                        } else {
                            ActivityCompat.requestPermissions(UploadProfileActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_EXTERNAL_STORAGE);
                        }
                    } else {
                        cameraIntent();
                    }
                } else {
                    cameraIntent();
                }
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // GetPasswordStatus stores partner_seq_id on success. Once a non-empty value is stored,
        // returning to this screen closes it instead of showing the upload step again.
        try {
            String partner_id_status = RAPreferenceManager.getString("partner_seq_id", UploadProfileActivity.this);
            if (partner_id_status != null && !partner_id_status.equals("") && !partner_id_status.equals("null")) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function will check if all required permissions are granted
     *
     * @param requestCode  provides identifier to check which permission is requested. Here it is checked for reading the phone state
     * @param permissions  requested permissions
     * @param grantResults grant results for the requested permissions
     * @return Does not return anything
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the phone-state request is handled. grantResults is empty when the request was
        // interrupted, and the length check covers that case.
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Here only OS_Version decides. Above 9, the ANDROID_ID setting is used instead of
                // the telephony identifier.
                if (OS_Version > 9) {
                    IMEI_Number_Holder = Settings.Secure.getString(
                            getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    IMEI_Number_Holder = getDeviceImei();
                }
            }
        }
    }

    /**
     * This function will call all required functions to get requested permission
     *
     * @param permission requested permission
     * @param requestCode provides identifier to check which permission is requested.
     * @return Does not return Anything
     */
    private void askForPermission(String permission, Integer requestCode) {
        // Both rationale branches send the same request, so the system prompt appears whenever the
        // permission is missing. The answer then arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(UploadProfileActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(UploadProfileActivity.this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(UploadProfileActivity.this, new String[]{permission}, requestCode);
            }
        } else {
            // When the permission is already held, the identifier is filled at once. ANDROID_ID is
            // used for OS_Version above 9 or SDK Q and later; otherwise getDeviceImei is called.
            if (OS_Version > 9 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                IMEI_Number_Holder = Settings.Secure.getString(
                        getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } else {
                IMEI_Number_Holder = getDeviceImei();
            }
        }
    }

    /**
     * This function will get the unique number of devices
     *
     * @return unique number for devices
     */
    @SuppressLint("MissingPermission")
    private String getDeviceImei() {
        // From Android O, getImei needs READ_PHONE_STATE, so without that permission the fixed
        // text imei is returned. Older versions use getDeviceId.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "imei";
            }
            return tm.getImei();
        }
        return tm.getDeviceId();
    }

    /***
     * This function will get password status from driver app
     *
     * @param  PartnerGetPasswordStatusUrl used to call a API witch send password status from driver App
     * @param  password not used
     * @return nothing
     */

    private void GetPasswordStatus(String PartnerGetPasswordStatusUrl, String password) {
        // Posts form fields with the partner and device details to the password-status endpoint.
        // Volley delivers both listeners on the main thread, so they touch views and start
        // activities directly.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, PartnerGetPasswordStatusUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("GetPasswordStatus", "GetPasswordStatus" + s);
                try {
                    JSONObject response = new JSONObject(s);
                    // Only code 10001 continues; any other code shows the server message through
                    // showRedirectDialog.
                    String code = (String) response.get("code");
                    String msg = response.getString("message");
                    // If the code matches will proceed ahead
                    if (code.equals("10001")) {
                        JSONArray mJsonArray = response.getJSONArray("data");
                        // Only the first element of data is read. An empty array or a missing key
                        // throws JSONException, and the user sees the generic toast.
                        JSONObject miJsonObject = mJsonArray.getJSONObject(0);
                        String password_status = miJsonObject.getString("password_status");
                        String new_partner_id = miJsonObject.getString("partner_id");
                        // The password status, the sequence id and the partner id returned by the
                        // server are stored before MainActivity starts, so onRestart finds
                        // partner_seq_id set.
                        RAPreferenceManager.putString("11", password_status, UploadProfileActivity.this);
                        RAPreferenceManager.putString("partner_seq_id", driver_seq_id, UploadProfileActivity.this);
                        RAPreferenceManager.putString("partner_id", new_partner_id, UploadProfileActivity.this);
                        // The flags clear the whole task, so no sign-up screen stays beneath
                        // MainActivity. The partner_id extra is the value held here, not
                        // new_partner_id.
                        Intent intent = new Intent(UploadProfileActivity.this, MainActivity.class);
                        // set the new task and clear flags
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("partner_id", partner_id);
                        intent.putExtra("password_status", "1");
                        intent.putExtra("Version_Code", "Update");
                        intent.putExtra("login", "done");
                        startActivity(intent);
                        finish();
                    } else {
                        showRedirectDialog(msg,0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UploadProfileActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("GetPasswordStatus", "JSON" + volleyError);
                // Network errors and timeouts end here with a toast, and the user stays on this
                // screen.
                Toast.makeText(UploadProfileActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Added deviceId and DeviceImeiNumber to be send along with request parameters
            // for processing and identifying the request
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("biz_city_id", biz_city_id);
                params.put("driver_seq_id", driver_seq_id);
                params.put("device_id", mDeviceId);
                params.put("device_type", "1");
                // device_imei_number prefers the identifier read on this device and falls back to
                // the one taken from preferences or extras.
                if (IMEI_Number_Holder != ""
                        && IMEI_Number_Holder != null) {
                    Log.d("GetPasswordStatus", "744: " + params);
                    params.put("device_imei_number", IMEI_Number_Holder);
                } else {
                    params.put("device_imei_number", PassedIMEI_Number_Holder);
                }
                // OS_Details, mVersionName and Device_Details were filled in onCreate. checkParams
                // receives the complete map before it is sent.
                params.put("device_os_version", OS_Details.toString());
                params.put("app_version", mVersionName);
                params.put("device_model", Device_Details);
                params.put("store_device_id", "1");
                Log.d("GetPasswordStatus", "params: " + params);
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The form content type matches how StringRequest encodes getParams as a
                // URL-encoded body.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // A maximum retry count of -1 means Volley gives up at the first timeout without retrying.
        // The timeout value comes from CHTTPAddress.RETRY_POLICY, with a backoff multiplier of
        // 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));
        // The tag lets onDestroy cancel this request with cancelAll(this), so a cancelled request
        // delivers no response to the listeners.
        jsonObjectRequest.setTag(this);
        // Adding request to request queue
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Animates the upload progress bar for about ten seconds. It holds the activity only through a
     * WeakReference, and each UI callback returns early once the activity is gone or finishing.
     */
    private static class ProgressAsyncTask extends AsyncTask<Integer, Integer, String> {

        private WeakReference<UploadProfileActivity> weakReference;

        ProgressAsyncTask(UploadProfileActivity context) {
            weakReference = new WeakReference<>(context);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UploadProfileActivity activity = weakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Integer... integers) {
            int progress;
            for (int i = 0; i < integers[0]; i++) {
                progress = (i * 100) / integers[0];
                publishProgress(progress);
                SystemClock.sleep(1000);
            }
            return "Progress Finished";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            UploadProfileActivity activity = weakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            UploadProfileActivity activity = weakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // When the bar finishes, the next button is recolored and the remove-image controls
            // replace the progress layout.
            activity.mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
            activity.mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
            activity.mProgress_lyt.setVisibility(View.GONE);
            activity.mRemoveImg_lyt.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Same reset as the remove-image button, used when a picked or captured image fails a size
     * check.
     */
    private void reSetValue() {

        mSetImage.setImageResource(0);
        mRemoveImg_lyt.setVisibility(View.GONE);
        mUploadImg_lyt.setVisibility(View.VISIBLE);
        currentProgress = 0;
    }

    public void ReturnThreadResult() {
    }

    /**
     * Back presses are consumed without calling super, so the user cannot leave this step with the
     * back key.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // Cancels the requests tagged in GetPasswordStatus and stops the queue's threads before
        // the activity is destroyed.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
    }



    /**
     * Opens the system image picker; the result returns to onActivityResult under
     * PICK_IMAGE_REQUEST_CODE.
     */
    private void GalleryIntent() {
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, PICK_IMAGE_REQUEST_CODE);
    }

    @Override
    public void selectImage() {

        //Method for user to take picture and return the selected image
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture result comes back to onActivityResult with request code 100.
        startActivityForResult(cameraIntent, 100);

    }

    /**
     * This function is to take the image from camera and gallery
     *
     * @param requestCode tells whether the result comes from the camera or the gallery
     * @param resultCode  result returned by the started activity
     * @param data        intent holding the picked image
     * @return nothing
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // retrieve latest path from preferences
        String you_path = RAPreferenceManager.getString("File_Uri", getApplicationContext());
        // The path is built for every result, including cancelled ones. A null partner_id becomes
        // the text null inside the path.
        uploadToServerPath = "driver_documents/" + partner_id + "/" + "driver_profile.jpg";
        String android_version = getAndroidVersion();

        // The camera branch reads the captured image from the path stored under File_Uri, not from
        // data.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                long file_size = new File(you_path).length();
                // 4194304 is 4 × 1024 × 1024 bytes and 20971520 is 20 × 1024 × 1024 bytes. Both
                // limits are checked against the size of the file on disk.
                if (Integer.parseInt(android_version) < 9 && file_size > 4194304) {
                    showToastErrorMessage("Image file size should not be more than 5MB in size", 2);
                    reSetValue();

                } else if (file_size > 20971520) {
                    // show a toast that image size should be less than 20MB
                    showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                    reSetValue();

                } else {
                    Bitmap bitmap_upload = null;
                    // decodeFile returns null when the file cannot be decoded, and the view then
                    // shows no image.
                    bitmap_upload = BitmapFactory.decodeFile(Uri.parse(you_path).toString());
                    mSetImage.setImageBitmap(bitmap_upload);
                    try {
                        int Popout_Menu = getSizeOfImage(data,
                                UploadProfileActivity.this, "bitmap", bitmap_upload);
                        // A second limit applies to the value getSizeOfImage returns. Above 20000,
                        // the image is rejected in the same way as an oversized file.
                        if (Popout_Menu > 20000) {
                            showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                            reSetValue();
                        } else {
                            // The progress layout and task start before the upload call, so the
                            // user sees progress at once.
                            runUitasks();
                            uploadImageToS3(Popout_Menu, bitmap_upload, you_path, data,
                                    "image", uploadToServerPath, UploadProfileActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // The gallery branch needs data because the picked image's content URI comes from it.
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            try {
                String realPath = ImageUploadController.getPath(data.getData(), UploadProfileActivity.this);
                InputStream is = getContentResolver().openInputStream(data.getData());
                // The size the provider reports is compared with the 20 × 1024 × 1024 limit; the
                // bitmap is then decoded from the same stream.
                int mImageSize = getContentSize(data.getData(), is);
                if (mImageSize > 20971520) {  // compare the image size result
                    showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                    reSetValue();
                    is.close();
                } else {
                    // Decoding reads the same stream that getContentSize received, and the stream
                    // is closed on both paths.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);   // decoding bit-stream to bitmap
                    is.close();
                    try {
                        mSetImage.setImageBitmap(bitmap);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }

                    // Passes realPath instead of the stored camera path, with gallery as the
                    // source type.
                    int Popout_Menu = getSizeOfImage(data, UploadProfileActivity.this, "intent", bitmap);
                    runUitasks();
                    uploadImageToS3(Popout_Menu, bitmap, realPath, data, "gallery", uploadToServerPath, UploadProfileActivity.this);
                }
            } catch (IOException e) {
                // A failure to resolve, open or read the URI is only logged, and no upload starts.
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    private void runUitasks() {
        // Hides the choose-image controls and shows progress. ProgressAsyncTask later swaps in the
        // remove-image controls.
        mUploadImg_lyt.setVisibility(View.GONE);
        mProgress_lyt.setVisibility(View.VISIBLE);
        UploadProfileActivity.ProgressAsyncTask asyncTask = new UploadProfileActivity.ProgressAsyncTask(UploadProfileActivity.this);
        // 10 becomes integers[0] in doInBackground, giving ten steps one second apart.
        asyncTask.execute(10);
    }

    public void getpartnerpreferenceApi(String uploadToServerPath) {
        // This local url shadows the field, which is why the Retrofit base URL below is read as
        // this.url.
        String url = serverUrl + uploadToServerPath;
        try {
            // The full image URL is stored under the key url before the call. A failed store is
            // logged and the call still goes out.
            RAPreferenceManager.putString("url", url, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        APIInterface apiInterface = APIClient.getClient(this.url).create(APIInterface.class);
        Call<JsonObject> call = apiInterface.getpartnerpreference(partner_id, category, url);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                // JsonElement.toString keeps the JSON quotes, so a code of 10001 prints as "10001"
                // and replace strips the quotes before the comparison.
                if (response.body() != null && response.body().get("code").toString().replace("\"", "").equals("10001")) {
                    // On success the next step opens with the same four extras as the skip button;
                    // this activity is not finished.
                    Intent i = new Intent(UploadProfileActivity.this, AddAadhaarOnSignup.class);
                    i.putExtra("biz_city_id", biz_city_id);
                    i.putExtra("partner_seq_id", driver_seq_id);
                    i.putExtra("partner_id", partner_id);
                    i.putExtra("IMEI_Number_Holder", PassedIMEI_Number_Holder);
                    startActivity(i);

                } else {
                    Toast.makeText(UploadProfileActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(UploadProfileActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a message with a single OK button; the status argument is not read.
     */
    private void showRedirectDialog(String msg, int status) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(UploadProfileActivity.this).create();
            alertDialog.setMessage(msg);

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    // The button exists only once the dialog is shown, so its color is set in the
                    // show listener.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            });

            // setButton with a text and a listener fills the positive button, which is the one
            // colored in onShow.
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // OK checks connectivity first. With a connection it restarts at
                    // Provider_rideally on a cleared task and finishes this screen; without one it
                    // shows alertInternet and this screen stays.
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        Intent i = new Intent(UploadProfileActivity.this, Provider_rideally.class);
                        i.setAction(Intent.ACTION_MAIN);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        alertInternet();
                    }

                }
            });
            alertDialog.show();
        } catch (Error | Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Explains that camera permission is needed and sends the user to this app's settings page.
     * The msg argument is not read; action supplies the message.
     */
    private void showRationaleDialog(String msg, String action) {
        String buttonText = "GRANT";
        final AlertDialog alertDialog = new AlertDialog.Builder(UploadProfileActivity.this).create();
        alertDialog.setTitle(Html.fromHtml("<font color='#000000' size='26' weight='300' > <b> Camera permission needed</b></font>"));
        alertDialog.setMessage(action);
        // Not cancelable, so the dialog closes only through the grant button, and only when a
        // connection is present.
        alertDialog.setCancelable(false);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        alertDialog.setButton(buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    alertInternet();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * When the system would show a rationale, a dialog points the user to the app settings page.
     * Otherwise WRITE_EXTERNAL_STORAGE is requested with code 1, the value of
     * MY_PERMISSIONS_EXTERNAL_STORAGE.
     */
    private void requestStoragePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(UploadProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Allow RideAlly Partner to access photos, videos.");
            builder.setMessage("This permission is needed to access photos, videos and audio on the device.");
            builder.setInverseBackgroundForced(true);
            // This later call overrides setCancelable(true) above, so only the grant button closes
            // the dialog.
            builder.setCancelable(false);
            builder.setPositiveButton(" GRANT Permission ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });

            final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // getButton is called after show because the dialog creates its buttons only when
            // shown.
            alertDialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#03c9a9"));
        } else {

            ActivityCompat.requestPermissions(UploadProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }
    }

    /**
     * Same flow as requestStoragePermission; only the spacing of the button text differs.
     */
    private void requestStoragePermissionCamera() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(UploadProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Allow RideAlly Partner to access photos, videos.");
            builder.setMessage("This permission is needed to access photos, videos and audio on the device.");
            builder.setInverseBackgroundForced(true);
            builder.setCancelable(false);
            builder.setPositiveButton("GRANT Permission", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });

            final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#03c9a9"));
        } else {
            ActivityCompat.requestPermissions(UploadProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }
    }


}
