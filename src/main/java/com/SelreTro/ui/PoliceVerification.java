/*
 * Runs the final onboarding step, where a partner supplies a police verification image, either
 * from the camera or from the gallery. onActivityResult sets the fixed storage key in
 * uploadToServerPath, shows a preview and passes the image to the inherited uploadImageToS3.
 * SUBMIT then sends the matching URL to the service through Retrofit. A success code, or the skip
 * button, opens a dialog whose OK runs GetPasswordStatus over Volley; that call stores the partner
 * identity in preferences and opens MainActivity. Partner identifiers come from preferences first,
 * with intent extras filling only values that are missing.
 */
package com.SelreTro.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Uses members inherited from MethodUtility, such as mQueue, mDeviceId, OS_Details, CAMERA_REQUEST
 * and the upload helpers; the fields below hold the partner identity and the state of the single
 * chosen image.
 */
public class PoliceVerification extends MethodUtility {
    private static final String TAG = "tk_photolyt";
    /**
     * Request code used only when asking for storage permission from the gallery button.
     */
    private static final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;
    private String partner_id;
    DisplayMetrics displayMetrics;
    private ProgressBar mProgress_page;
    private TextView mProgress_txt,mDigit_txt, mUpload_txt, mBtnTxt;
    private LinearLayout mRemoveImg_lyt, mUploadImg_lyt, mChange_params;
    /**
     * Lets onActivityResult tell a gallery pick apart from a camera result, which arrives with the
     * inherited CAMERA_REQUEST.
     */
    private int PICK_IMAGE_REQUEST_CODE = 1982;
    private RelativeLayout mtakephoto, mGalleryImage, mRemoveimg, mBtn_next, mBack_btn, mSkip;
    private ImageView mSetImage, mSetImage_bg;

    /**
     * Filled on this device by the phone-state permission flow; GetPasswordStatus sends it when
     * set and otherwise falls back to PassedIMEI_Number_Holder, which comes from preferences or
     * extras.
     */
    private String IMEI_Number_Holder;
    private String PassedIMEI_Number_Holder;

    private String biz_city_id, driver_seq_id;
    static final Integer PHONESTATS = 1;
    private final static int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    /**
     * Base URL for the Retrofit client in callServerApi; serverUrl is prefixed to
     * uploadToServerPath to build the image URL that the server receives.
     */
    private String url = CHTTPAddress.SERVICES_URL +"/";
    private String serverUrl = CHTTPAddress.S3BUCKET_URL;
    private String imageLink;

    private Boolean uploadFront = false;
    private Boolean uploadBack = false;

    /**
     * Only the value "1" blocks back navigation; onCreate replaces this default with the
     * "block_back" extra whenever extras exist.
     */
    private String isBlockBack = "0";

    private int pageProgress = 0;
    /**
     * An empty value means no image is selected; the submit button refuses to call the server
     * until onActivityResult sets it, and the remove button and clearData empty it again.
     */
    private String uploadToServerPath ="";
    /**
     * City support number shown in the thank-you dialog; callers fall back to a fixed number when
     * it is empty or "null".
     */
    private String city_cab_contact = "";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before any dialog can appear, because the dialog's OK button passes this URL to
        // GetPasswordStatus; onResume sets it again.
        PartnerGetPasswordStatusUrl = CHTTPAddress.SERVICES_URL +"/partner/getpasswordstatus";
        this.setContentView(R.layout.activity_police_verification);
        mtakephoto= findViewById(R.id.tk_photolyt);
        mSetImage= findViewById(R.id.setImage);
        mGalleryImage= findViewById(R.id.tk_gallery);
        mBtn_next= findViewById(R.id.btn_next);
        mUpload_txt= findViewById(R.id.upload_txt);
        mBtnTxt= findViewById(R.id.txt1);
        mProgress_page= findViewById(R.id.progress_page);
        mProgress_txt= findViewById(R.id.progress_txt);
        mDigit_txt= findViewById(R.id.digit_txt);
        mRemoveimg= findViewById(R.id.tk_removeimg);
        mRemoveImg_lyt= findViewById(R.id.removeImg_lyt);
        mUploadImg_lyt= findViewById(R.id.uploadImg_lyt);
        mChange_params= findViewById(R.id.change_params);
        mSetImage_bg= findViewById(R.id.setImage_bg);
        mBack_btn = findViewById(R.id.back_btn);
        mSkip = findViewById(R.id.skip_btn);


        //progress set
        mProgress_txt.setText("Police Verification");
        // Marks this screen as step five of five.
        mDigit_txt.setText("5/5");
        // Progress is set to 50 and the maximum then lowered to 50, so the bar is drawn completely
        // full.
        pageProgress += 50;
        mProgress_page.setProgress(pageProgress);
        mProgress_page.setMax(50);

        //Create request queue
        try {
            // Any exception or error is swallowed here; GetPasswordStatus later adds its request
            // to this queue.
            mQueue = Volley.newRequestQueue(PoliceVerification.this);
        } catch (Exception | Error e) {
        }
        //Retrieve values from preferences
        try {
            // Stored preferences are read first; the extras block below only fills values that are
            // still missing.
            driver_seq_id = RAPreferenceManager.getString("temp_partner_seq_id",PoliceVerification.this);
            partner_id = RAPreferenceManager.getString("partner_id",PoliceVerification.this);
            biz_city_id= RAPreferenceManager.getString("biz_city_id",PoliceVerification.this);
            PassedIMEI_Number_Holder = RAPreferenceManager.getString("IMEI_Number_Holder",PoliceVerification.this);
            city_cab_contact = RAPreferenceManager.getString("default_city_mobile",PoliceVerification.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A value counts as missing when it is null, empty or the literal text "null". For
            // example, a stored partner_id of "null" is replaced by the "partner_id" extra, while
            // a stored "42" is kept.
            if(partner_id==null||partner_id.equals("")||partner_id.equals("null")){
                partner_id = extras.getString("partner_id");
            }if(driver_seq_id==null||driver_seq_id.equals("")||driver_seq_id.equals("null")){
                driver_seq_id = extras.getString("partner_seq_id");
            }if(biz_city_id==null||biz_city_id.equals("")||biz_city_id.equals("null")){
                biz_city_id = extras.getString("biz_city_id");
            }if(PassedIMEI_Number_Holder==null||PassedIMEI_Number_Holder.equals("")||PassedIMEI_Number_Holder.equals("null")){
                PassedIMEI_Number_Holder = extras.getString("IMEI_Number_Holder");
            }
            //to block back btn
            isBlockBack = extras.getString("block_back");
        }

        try {
            // GetPasswordStatus writes "partner_seq_id" only after a successful registration, so a
            // stored value closes this screen at once. finish() only schedules closing, and the
            // rest of onCreate still runs.
            String checkRegisterOnServer = RAPreferenceManager.getString("partner_seq_id",PoliceVerification.this);
            if(checkRegisterOnServer != null && !checkRegisterOnServer.equals("") && !checkRegisterOnServer.equals("null")){
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //GET ANDROID ID
        try {
            mAndroidId = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Get Device ID from SQL
        try {
            // FCM token from the local database, sent as device_id; a null or empty result gets
            // one more attempt below, which sits outside the try.
            mDeviceId = new FcmTokenSQLController(PoliceVerification.this).getTokenData();
            Log.d("GetPasswordStatus","mDeviceId: "+mDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //If nul get Device ID again
        if(mDeviceId == null || mDeviceId.equals("")) {
            mDeviceId = new FcmTokenSQLController(PoliceVerification.this).getTokenData();
        }
        // GET APP VERSION
        try {
            mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //GET DEVICE IMEI
        try {
            // When the permission is already granted, IMEI_Number_Holder is set right away;
            // otherwise the system dialog is shown and onRequestPermissionsResult sets it.
            askForPermission(Manifest.permission.READ_PHONE_STATE, PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //GET DEVICE DETAILS
        try {
            Device_Details = Build.MANUFACTURER + " " + Build.MODEL;
            // Capitalises only the first character, for example "samsung SM-A505F" becomes
            // "Samsung SM-A505F".
            Device_Details = Device_Details.substring(0, 1).toUpperCase() + Device_Details.substring(1);
            OS_Details = new StringBuilder();
            // Each public constant of VERSION_CODES is compared with the running SDK level; the
            // match appends its name and the release string. On SDK 29 the field Q matches, giving
            // "Q(10)" and OS_Version 10.
            for (Field field : Build.VERSION_CODES.class.getFields()) {
                String codeName = field.getName();
                int sdkInt = -1;
                try {
                    // The fields are static, so the object passed to getInt is ignored.
                    sdkInt = field.getInt(new Object());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sdkInt == android.os.Build.VERSION.SDK_INT) {
                    OS_Details.append(codeName).append("(");
                    OS_Details.append(Build.VERSION.RELEASE).append(")");
                    OS_Version = Integer.parseInt(Build.VERSION.RELEASE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //back button
        mBack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the block_back rule applies to the on-screen
                // button as well.
                onBackPressed();
            }
        });

        //skip
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping shows the same thank-you dialog as a successful submit, with isError
                // false, so OK goes straight to GetPasswordStatus without uploading an image.
                String msg="";

                String contact = "08012345678";
                if(city_cab_contact!= null && !city_cab_contact.equals("") && !city_cab_contact.equals("null")){
                    contact = city_cab_contact;
                }

                msg = "Dear Partner, \n\n" +
                        "Thank you for attaching your vehicle with FleetCo. You will be receiving the bookings shortly. \n\n" +
                        "Please feel free to call on "+contact+" for any issues.";

                showRedirectDialog(msg, 0,false);
            }
        });
        //onclick gallery
        mGalleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the branch that asks for storage permission, the gallery is not opened on
                // this tap, and onRequestPermissionsResult handles only the phone-state code;
                // after granting, the user taps again to reach GalleryIntent.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 12) {
                    // Should we show an explanation?
                    if (ContextCompat.checkSelfPermission(PoliceVerification.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(PoliceVerification.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(PoliceVerification.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_EXTERNAL_STORAGE);
                        } else {
                            ActivityCompat.requestPermissions(PoliceVerification.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_EXTERNAL_STORAGE);
                        }
                    } else {
                        GalleryIntent();
                    }

                } else {
                    GalleryIntent();

                }

            }
        });

        //next button
        mBtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grey background gives feedback while the request runs; only onFailure turns
                // it green again.
                if (uploadToServerPath != "" && uploadToServerPath != null) {
                    mBtn_next.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    callServerApi();
                } else {
                    showToastErrorMessage("Upload Image", 0);

                }
            }
        });
//remove image
        mRemoveimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the screen to its no-image state, the same steps as clearData.
                mChange_params.setBackgroundColor(Color.parseColor("#ffffff"));
                uploadToServerPath = "";

                mSetImage.setVisibility(View.VISIBLE);
                mSetImage_bg.setVisibility(View.GONE);
                mSetImage.setImageResource(0);
                mRemoveImg_lyt.setVisibility(View.GONE);
                mUploadImg_lyt.setVisibility(View.VISIBLE);

            }
        });

        mtakephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inherited camera launcher; the photo comes back through onActivityResult with
                // CAMERA_REQUEST and is read from the "File_Uri" preference.
                cameraIntent();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // A null value, or any value other than "1", allows the normal back behaviour.
        if(isBlockBack == null || !isBlockBack.equals("1")){
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reassigned on every resume, so the status URL is set even if the activity returns from
        // another screen.
        PartnerGetPasswordStatusUrl = CHTTPAddress.SERVICES_URL +"/partner/getpasswordstatus";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case PERMISSIONS_REQUEST_READ_PHONE_STATE:
                // When the permission is granted, OS_Version above 9 uses ANDROID_ID and lower
                // versions read the IMEI; when it is denied, IMEI_Number_Holder stays unset and
                // the passed value is sent instead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Getting IMEI Number of Device
                    if(OS_Version > 9){
                        IMEI_Number_Holder = Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                    }else{
                        IMEI_Number_Holder = getDeviceImei();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Both branches of the rationale check make the same request; only the already-granted case
     * sets IMEI_Number_Holder here. This case also checks SDK_INT against Q, which
     * onRequestPermissionsResult does not do.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(PoliceVerification.this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(PoliceVerification.this, permission)) {
                ActivityCompat.requestPermissions(PoliceVerification.this, new String[]{permission}, requestCode);
            } else {
                // We can request the permission.
                ActivityCompat.requestPermissions(PoliceVerification.this, new String[]{permission}, requestCode);
            }
        } else {
            if(OS_Version > 9 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                IMEI_Number_Holder = Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }else{
                IMEI_Number_Holder = getDeviceImei();
            }
        }
    }
    /**
     * From API 26 it returns getImei when permission is held, and the literal text "imei"
     * otherwise; below API 26 it returns getDeviceId directly.
     */
    private String getDeviceImei() {
        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                deviceUniqueIdentifier = "imei";
            } else {
                deviceUniqueIdentifier = tm.getImei();
            }

        } else {
            return tm.getDeviceId();
        }
        return deviceUniqueIdentifier;
    }

    /*=============GET PASSWORD STATUS AND OPEN MAIN SCREEN=============*/
    private void GetPasswordStatus(String URL, final String fcm_token) {
        StringRequest jsonobj = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("GetPasswordStatus", "GetPasswordStatus" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = (String) object.get("code");
                    String message = object.getString("message");
                    if (code.equals("10001")) {

                        JSONArray data_jArray = object.getJSONArray("data");
                        JSONObject Object = data_jArray.getJSONObject(0);

                        String received_partner_id = Object.getString("partner_id");
                        String password_status = Object.getString("password_status");
                        // Stored under the key "11", next to the identifiers below.
                        RAPreferenceManager.putString("11", password_status, PoliceVerification.this);
                        RAPreferenceManager.putString("partner_id", received_partner_id,PoliceVerification.this);
                        // Storing the sequence id marks registration as finished; the check in
                        // onCreate then closes this screen if it is opened again.
                        RAPreferenceManager.putString("partner_seq_id", driver_seq_id,PoliceVerification.this);
                        Intent intent = new Intent(PoliceVerification.this,MainActivity.class);
                        intent.setFlags(335577088);
                        // The extra carries this screen's partner_id field, not
                        // received_partner_id, which went into preferences above.
                        intent.putExtra("partner_id",partner_id);
                        intent.putExtra("password_status","1");
                        intent.putExtra("Version_Code","Update");
                        intent.putExtra("login","done");
                        startActivity(intent);
                        finish();

                    } else {
                        showRedirectDialog(message, 0,true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("GetPasswordStatus", "JSON" + error);
                Toast.makeText(PoliceVerification.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("biz_city_id", biz_city_id);
                params.put("driver_seq_id", driver_seq_id);
                params.put("device_id", mDeviceId);
                params.put("device_type", "1");
                // The identifier read on this device takes precedence; the value from preferences
                // or extras is used only when it is missing.
                if(IMEI_Number_Holder != "" && IMEI_Number_Holder != null){
                    Log.d("GetPasswordStatus", "744: " +params);
                    params.put("device_imei_number", IMEI_Number_Holder);
                }else{
                    params.put("device_imei_number", PassedIMEI_Number_Holder);
                }
                params.put("device_os_version", OS_Details.toString());
                params.put("app_version", mVersionName);
                params.put("device_model", Device_Details);

                Log.d("GetPasswordStatus", "params: " + params);

                // The map goes through the inherited checkParams before Volley encodes it.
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
        // With the timeout from CHTTPAddress.RETRY_POLICY and a retry count of -1, Volley's
        // DefaultRetryPolicy makes no retry after the first timeout, so the error listener runs
        // then.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonobj.setRetryPolicy(policy);
        // Tags the request with this activity so queued requests can be identified by their owner.
        jsonobj.setTag(this);
        mQueue.add(jsonobj);
    }

    private void GalleryIntent() {
        //call gallery intent
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST_CODE);

    }

    /**
     * Called when an image exceeds the size limit, leaving the same state as the remove button,
     * with no path set, so submit stays refused.
     */
    private void clearData() {
        mChange_params.setBackgroundColor(Color.parseColor("#ffffff"));
        uploadToServerPath = "";

        mSetImage.setVisibility(View.VISIBLE);
        mSetImage_bg.setVisibility(View.GONE);
        mSetImage.setImageResource(0);
        mRemoveImg_lyt.setVisibility(View.GONE);
        mUploadImg_lyt.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the whole stream in 8192-byte chunks and counts the bytes; a 20,000-byte image reads
     * as 8192 + 8192 + 3616. The stream is closed in finally even when a read fails.
     */
    private long getStreamSize(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        long size = 0;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) size += n;
        } finally {
            in.close();
        }
        return size;
    }

    @Override
    //To handle when an image is taken with the camera or selected from the gallery
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Path of the camera output file, kept in preferences; it is used only in the camera
        // branch.
        String fileUri = RAPreferenceManager.getString("File_Uri", getApplicationContext());
        Bitmap bitmap = null;
        // The path is the same for every upload by one partner, e.g.
        // "driver_documents/42/police_verify.jpg", so a new image replaces the previous object at
        // that key. A cancelled pick leaves the path as it was.
        if (resultCode == RESULT_OK) uploadToServerPath = "driver_documents"+"/"+partner_id+"/"+"police_verify"+".jpg";

        if(requestCode == CAMERA_REQUEST && resultCode == RESULT_OK){
            try {
                // The file's size on disk is measured against the 20,971,520-byte limit, then it
                // is decoded for display and upload.
                long bitmapsize = new File(Uri.parse(fileUri).toString()).length();
                if (bitmapsize > 20*1024*1024){
                    String msg = "Image file size should not be more than 20MB in size";
                    showToastErrorMessage(msg, 2);
                    clearData();
                }else{
                // Decoded from the same path whose length was just checked.
                bitmap = BitmapFactory.decodeFile(Uri.parse(fileUri).toString());
                mSetImage.setImageBitmap(bitmap);

                // The "bitmap" mode of the inherited helper measures the decoded image; the
                // gallery branch uses "intent" mode instead.
                int imgsize = getSizeOfImage(data,PoliceVerification.this,"bitmap",bitmap);

                // Uploads under uploadToServerPath, the same key that callServerApi later turns
                // into the image URL.
                uploadImageToS3(imgsize, bitmap, fileUri,data,"image",uploadToServerPath,PoliceVerification.this);

                    // Switches to the preview state: the image fills the background view, the
                    // remove control appears and the button turns green with the text SUBMIT.
                    mChange_params.setBackgroundColor(Color.parseColor("#979797"));
                    mSetImage.setVisibility(View.GONE);
                    mSetImage_bg.setVisibility(View.VISIBLE);
                    mSetImage_bg.setImageBitmap(bitmap);
                    mRemoveImg_lyt.setVisibility(View.VISIBLE);
                    mUploadImg_lyt.setVisibility(View.GONE);
                    mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                    mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                    mBtnTxt.setText("SUBMIT");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }else if(requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == RESULT_OK){
            try {
                try {
                    // The size is counted on a separate stream because decoding consumes this one.
                    long file_size = getStreamSize(data.getData());
                    // The resolved file path, rather than the content URI, is what gets passed to
                    // the upload helper.
                    String filePath = ImageUploadController.getPath(data.getData(), PoliceVerification.this);
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    try {
                        // The image is decoded before the size check, so an oversized image is
                        // decoded and then discarded.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    if (file_size > 20*1024*1024){
                        String msg = "Image file size should not be more than 20MB in size";
                        showToastErrorMessage(msg, 2);
                        clearData();
                        // Returning skips the preview updates below, leaving the state clearData
                        // set.
                        return;
                    }else{
                        int imgsize = getSizeOfImage(data,PoliceVerification.this,"intent",bitmap);

                        uploadImageToS3(imgsize, bitmap, filePath,data,"gallery",uploadToServerPath,PoliceVerification.this);
                    }

                    // Same preview switch as the camera branch, shown after the upload has been
                    // started.
                    mChange_params.setBackgroundColor(Color.parseColor("#979797"));
                    mSetImage.setVisibility(View.GONE);
                    mSetImage_bg.setVisibility(View.VISIBLE);
                    mSetImage_bg.setImageBitmap(bitmap);
                    mRemoveImg_lyt.setVisibility(View.VISIBLE);
                    mUploadImg_lyt.setVisibility(View.GONE);
                    mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                    mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                    mBtnTxt.setText("SUBMIT");

                } catch (IOException | URISyntaxException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    private void callServerApi() {
        // For example serverUrl followed by "driver_documents/42/police_verify.jpg".
        String image_url=serverUrl+uploadToServerPath;

        APIInterface apiService =
                APIClient.getClient(url).create(APIInterface.class);

        Call<JsonObject> call = apiService.getpoliceVerification(partner_id,image_url);
        // The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so the UI can be touched directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                Log.d("upload_image","response: "+String.valueOf(response.body()));
                JsonObject resend_object = response.body();
                // A missing body, for example from an HTTP error status, or a body without "code"
                // only shows a toast.
                if (resend_object == null || resend_object.get("code") == null) {
                    Toast.makeText(PoliceVerification.this, "Some Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = resend_object.get("code").toString();
                // toString on a JSON string keeps its quotes, so "\"10001\"" becomes 10001 here; a
                // numeric 10001 gives the same text.
                String message = code.replace("\"", "");
                if (message.equals("10001")) {
                    String msg="";

                    String contact = "08012345678";
                    if(city_cab_contact!= null && !city_cab_contact.equals("") && !city_cab_contact.equals("null")){
                        contact = city_cab_contact;
                    }

                    msg = "Dear Partner, \n\n" +
                            "Thank you for attaching your vehicle with FleetCo. You will be receiving the bookings shortly. \n\n" +
                            "Please feel free to call on "+contact+" for any issues.";

                    // Same dialog as the skip path; its OK triggers GetPasswordStatus.
                    showRedirectDialog(msg, 0,false);
                } else {
                    // On this path the submit button stays grey; only onFailure restores its
                    // colour.
                    Toast.makeText(PoliceVerification.this, "Some Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Restores the ready colour so the user can submit again after a network failure.
                mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                Toast.makeText(PoliceVerification.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. With isError true, OK restarts at
     * Provider_rideally; with false, it fetches the password status. Both paths check connectivity
     * first.
     */
    private void showRedirectDialog(String message, int from_where,final boolean isError) {
        try{
            final android.app.AlertDialog alertDialog1 = new android.app.AlertDialog.Builder(PoliceVerification.this).create();
            alertDialog1.setMessage(message);
            alertDialog1.setCancelable(false);
            alertDialog1.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The positive button exists only once the dialog is shown, which is why its
                    // colour is set in the show listener.
                    alertDialog1.getButton(android.app.AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            });
            // Setting OK Button
            alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    cd = new ConnectionDetector(getApplicationContext());
                    // Without a connection, alertInternet is shown and neither navigation nor the
                    // status request happens.
                    isInternetPresent = cd.isConnectingToInternet();
                    if(!isInternetPresent){
                        alertInternet();
                    } else{
                        if (isError) {
                            Intent intent = new Intent(PoliceVerification.this, Provider_rideally.class);
                            intent.setAction(Intent.ACTION_MAIN);
                            // Starts Provider_rideally as a main entry with the same flags used
                            // for MainActivity, then closes this screen.
                            intent.setFlags(335577088);
                            startActivity(intent);
                            finish();
                        }else {
                            // The token argument is passed empty; the request reads the device id
                            // from mDeviceId instead.
                            GetPasswordStatus(PartnerGetPasswordStatusUrl,"");
                            alertDialog1.dismiss();
                        }
                    }
                }
            });
            // Showing Alert Message
            alertDialog1.show();
        }catch(Error | Exception e){
            e.printStackTrace();
        }
    }
}
