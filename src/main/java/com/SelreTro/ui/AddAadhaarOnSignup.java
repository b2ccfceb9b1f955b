/*
 * Collects a partner's Aadhaar number and photos of the card's front and back during signup, then
 * posts them to the server and moves on to PoliceVerification. Tapping a side sets the
 * hasFrontImage/hasBackImage pair and starts a picker through uploadImage. onActivityResult then
 * uploads the chosen bitmap and records its bucket URL in frontUri_dl or backUri_dl. The next
 * button only calls uploadToService once both URLs and a 12-character number are present. A skip
 * button forwards the IDs without uploading, and a skip-all button asks the server for the
 * password status and jumps straight to MainActivity, clearing the task.
 */
package com.SelreTro.ui;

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
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.CValidation;
import com.SelreTro.R;
import com.SelreTro.controller.FcmTokenSQLController;
import com.SelreTro.controller.ImageUploadController;
import com.SelreTro.provider.RAPreferenceManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on MethodUtility for the shared request queue (mQueue), device fields such as mDeviceId,
 * OS_Details and Device_Details, the picker and upload helpers, and checkParams.
 */
public class AddAadhaarOnSignup extends MethodUtility {

    /**
     * Request code for a document pick, whose result goes to beginUpload with the resolved file
     * path instead of the image branches.
     */
    private static final int REQUEST_CODE_DOC = 1990;
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    /**
     * Request code 1 passed when READ_PHONE_STATE is requested in onCreate, so its result lands in
     * case 1 of onRequestPermissionsResult, not in the 999 branch.
     */
    static final Integer PHONESTATS = 0x1;
    /**
     * Camera and gallery result codes; each picks a separate branch in onActivityResult with its
     * own way of loading the bitmap and checking size.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int SELECT_FILE = 1889;

    private EditText mAadhaarNo;
    private RelativeLayout mBtn_next, mBtn_Skip, mBtn_Skipall, mClickFrontImg, mClickBackImg, mRemoveimg;

    private TextView mProgress_txt, mDigit_txt;
    private ImageView frontSideImg,backSideImg;

    /**
     * pageProgress only feeds the page progress bar; currentProgress is not read in this class.
     */
    private int currentProgress = 0, pageProgress=0;
    private String setAaDhaarUrl;
    private String partner_id, driver_seq_id, biz_city_id;
    private String IMEI_Number_Holder, PassedIMEI_Number_Holder;
    private ProgressBar mProgress_page, progressBar;
    private TextView upload_front,upload_back;
    /**
     * frontUri_dl and backUri_dl start empty and are set to the bucket URL only after a successful
     * pick; the next button checks both before posting. isBlockBack is "1" when the launching
     * intent forbids going back.
     */
    private String frontUri_dl = "", backUri_dl = "", isBlockBack="0";
    /**
     * Exactly one of the two flags is set true by each side's click listener, and onActivityResult
     * reads hasFrontImage to choose the side. Since both start false, a result arriving before any
     * side was tapped goes to the back-side branch.
     */
    private Boolean hasFrontImage = false,hasBackImage=false;
    /**
     * Used by GalleryIntent, which starts an ACTION_PICK on the external image store under this
     * code.
     */
    private int PICK_IMAGE_REQUEST_CODE = 1982;
    private final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;
    /**
     * Base for the password-status endpoint built in onCreate; the Aadhaar endpoint is built
     * separately from SERVICES_URL.
     */
    private String url = CHTTPAddress.SERVICES_URL + "/";
    private TextView mBtnTxt;
    public CValidation validate = new CValidation();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_aadhaar_on_signup);

        PartnerGetPasswordStatusUrl = url+"/partner/getpasswordstatus";
        mAadhaarNo = findViewById(R.id.aadhaar_no);
        mBtn_next = findViewById(R.id.btn_next);
        mBtn_Skip = findViewById(R.id.btn_skip);
        mBtn_Skipall = findViewById(R.id.btn_skipall);
        mProgress_txt = findViewById(R.id.progress_txt);
        mDigit_txt = findViewById(R.id.digit_txt);
        frontSideImg = findViewById(R.id.frontSideImg);
        backSideImg = findViewById(R.id.backSideImg);
        upload_front = findViewById(R.id.upload_front);
        upload_back = findViewById(R.id.upload_back);
        mProgress_page=findViewById(R.id.progress_page);
        mBtnTxt = findViewById(R.id.txtNum);

        mProgress_txt.setText("Aadhaar Details");
        mDigit_txt.setText("4/5");
        // The bar ends at 40 of a maximum of 50, i.e. four fifths full, matching the "4/5" step
        // label. setMax after setProgress keeps 40 because 40 is within both the default maximum
        // of 100 and the new 50.
        pageProgress = pageProgress+ 40;
        mProgress_page.setProgress(pageProgress);
        mProgress_page.setMax(50);

        setAaDhaarUrl = CHTTPAddress.SERVICES_URL + "/partner/getaadharimage";

        try {
            // Preferences win over intent extras: each value below is taken from the extras only
            // when the stored one is null, empty or the literal text "null". A failing preference
            // read leaves the remaining fields null, and they are then filled from the extras.
            driver_seq_id = RAPreferenceManager.getString("temp_partner_seq_id", this);
            partner_id = RAPreferenceManager.getString("partner_id", this);
            PassedIMEI_Number_Holder = RAPreferenceManager.getString("IMEI_Number_Holder", this);
            biz_city_id = RAPreferenceManager.getString("biz_city_id", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle extras = getIntent().getExtras();
        Log.d("extras", "extras +"+extras);

        if (extras != null) {

            if (partner_id == null || partner_id.equals("") || partner_id.equals("null")) {
                partner_id = extras.getString("partner_id");
            }

            if (driver_seq_id == null || driver_seq_id.equals("") || driver_seq_id.equals("null")) {
                driver_seq_id = extras.getString("partner_seq_id");
            }

            if (biz_city_id == null || biz_city_id.equals("") || biz_city_id.equals("null")) {
                biz_city_id = extras.getString("biz_city_id");
            }


            if (PassedIMEI_Number_Holder == null || PassedIMEI_Number_Holder.equals("") || PassedIMEI_Number_Holder.equals("null")) {
                PassedIMEI_Number_Holder = extras.getString("IMEI_Number_Holder");
            }

            // Overwritten unconditionally, so a missing extra makes it null; onBackPressed treats
            // null the same as "not blocked".
            isBlockBack = extras.getString("block_back");
        }

        try { mQueue = Volley.newRequestQueue(this); }
        catch (Exception | Error ex) { }

        try {
            // The Android ID is kept in mAndroidId; the value sent as the device IMEI comes from
            // askForPermission or the permission result instead.
            mAndroidId = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reads the stored push token used as device_id in the password-status request. If the
            // first read throws or yields null or empty, a second read is made outside any try, so
            // an exception there escapes onCreate.
            FcmTokenSQLController db = new FcmTokenSQLController(this);
            mDeviceId = db.getTokenData();
            Log.d("GetPasswordStatus", "mDeviceId: "+mDeviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDeviceId == null || mDeviceId.equals("")) {
            FcmTokenSQLController db = new FcmTokenSQLController(this);
            mDeviceId = db.getTokenData();
        }

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersionName = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //To get IMEI details
        try {
            // If the permission is already held this fills IMEI_Number_Holder at once. Otherwise
            // the system dialog opens, and the answer arrives in onRequestPermissionsResult under
            // code 1.
            askForPermission(android.Manifest.permission.READ_PHONE_STATE, PHONESTATS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Get device detail and OS Details
        try {
            // Only the first character is upper-cased, e.g. "abc XYZ1" becomes "Abc XYZ1". An
            // empty manufacturer and model would still give " ", so substring(0, 1) has a
            // character to work on.
            Device_Details = Build.MANUFACTURER + " " + Build.MODEL;
            Device_Details = Device_Details.substring(0, 1).toUpperCase() + Device_Details.substring(1);

            OS_Details = new StringBuilder();
            // Finds the codename of the running API level by scanning the public constants of
            // Build.VERSION_CODES for one whose value equals SDK_INT. The result is stored as
            // "NAME(release)", e.g. "R(11)" on API 30 with release "11".
            Field[] fields = Build.VERSION_CODES.class.getFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                int fieldValue = -1;

                try {
                    // The fields are static, so the object argument is ignored. A field that can't
                    // be read as an int keeps -1 and never matches SDK_INT.
                    fieldValue = field.getInt(new Object());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (fieldValue == Build.VERSION.SDK_INT) {
                    OS_Details.append(fieldName).append("(");
                    OS_Details.append(Build.VERSION.RELEASE).append(")");
                    // Only a plain integer release such as "11" parses. A release like "8.1"
                    // throws NumberFormatException, which the outer catch swallows, so OS_Version
                    // keeps its previous value and the loop stops at that point.
                    OS_Version = Integer.parseInt(Build.VERSION.RELEASE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The image and the "upload" text for each side start the same picker. "dlf" and "dlb"
            // tag front and back for uploadImage, and the flags are set first because the result
            // handler reads them later.
            frontSideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFrontImage = true;
                    hasBackImage =false;
                    uploadImage(frontSideImg, "dlf",null);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (upload_front != null) {
            upload_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("imageUpload","233");
                    hasFrontImage = true;
                    hasBackImage =false;
                    uploadImage(frontSideImg, "dlf",null);
                }
            });
        }

        try {
            backSideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFrontImage = false;
                    hasBackImage = true;
                    uploadImage(backSideImg, "dlb",null);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (upload_back != null) {
            upload_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFrontImage = false;
                    hasBackImage =true;
                    uploadImage(backSideImg, "dlb",null);
                }
            });
        }

        // Highlights the next button once the number field gains focus; the colour is not reverted
        // when focus leaves.
        mAadhaarNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                    mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
        // Checks run in order, and only the first failing one after the length check shows its
        // message. An empty entry shows both the "provide" and the "12 Digit" toast, because the
        // empty check is a separate if. The length test counts trimmed characters only, so any
        // 12-character entry passes it.
        mBtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                String mAadhaarNumber = mAadhaarNo.getText().toString().trim();

                // The content-description URLs are read only for logging; the request sends
                // frontUri_dl and backUri_dl instead.
                String front_side_url = null,back_side_url = null;
                if(frontSideImg.getContentDescription() != null) {
                    front_side_url = frontSideImg.getContentDescription().toString();
                }
                if(backSideImg.getContentDescription() != null) {
                    back_side_url = backSideImg.getContentDescription().toString();
                }

                if(mAadhaarNumber != null && mAadhaarNumber.equals("")) {
                    showToastErrorMessage("Please provide Aadhaar number",0);
                }
                if (!(mAadhaarNumber.length()==12)) {
                    showToastErrorMessage("Please Enter 12 Digit Aadhaar", 0);
                }
                else if (frontUri_dl == "" || frontUri_dl == null) {
                    showToastErrorMessage("Please upload front side copy ", 0);
                }
                else if (backUri_dl == "" || backUri_dl == null) {
                    showToastErrorMessage("Please upload back side copy ", 0);
                }else {
                    Log.d("uploadToService","back_side_url: "+back_side_url);
                    Log.d("uploadToService","front_side_url: "+front_side_url);
                    Log.d("uploadToService","backUrl: "+ RAPreferenceManager.getString("backurl",AddAadhaarOnSignup.this));
                    // Reached only when the number has 12 characters and both sides have been
                    // picked and uploaded in onActivityResult.
                    uploadToService(setAaDhaarUrl);
                }
            }
        });

        // Skips the upload and passes the IDs on; the seq id is sent under the key
        // "partner_seq_id", where PoliceVerification reads it.
        mBtn_Skip.setOnClickListener((view) -> {
            Intent intent = new Intent(AddAadhaarOnSignup.this,PoliceVerification.class);
            intent.putExtra("partner_id",partner_id);
            intent.putExtra("biz_city_id",biz_city_id);
            intent.putExtra("partner_seq_id",driver_seq_id);
            intent.putExtra("IMEI_Number_Holder",PassedIMEI_Number_Holder);
            startActivity(intent);

        });

        // Skipping everything goes through GetPasswordStatus, whose success path stores the seq id
        // and opens MainActivity with a cleared task.
        mBtn_Skipall.setOnClickListener((view) -> {
            GetPasswordStatus(PartnerGetPasswordStatusUrl);
        });

    }

    @Override
    public void onRestart() {

        super.onRestart();

        try {
            // GetPasswordStatus writes partner_seq_id on success. Returning to this screen after
            // that point finishes it instead of showing the form again.
            String partner_seq_id = RAPreferenceManager.getString("partner_seq_id", AddAadhaarOnSignup.this);

            if ((partner_seq_id != null) && !(partner_seq_id.equals("")) && !(partner_seq_id.equals("null")))
            {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed only when the launching intent passed block_back as "1"; any other
        // value, or none, allows the normal back action.
        if((isBlockBack == null ) || (!(isBlockBack.equals("1")))) {
            super.onBackPressed();
        }
    }


    /**
     * Posts the Aadhaar number and the two bucket URLs as a form and acts on the server's "code"
     * field. Nothing is shown for an unparsable body, a missing key or an unknown code, because
     * those fall through or land in the catch.
     */
    private void uploadToService(String setAaDhaarUrl) {
        Log.d("uploadToService","423423");
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, setAaDhaarUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("uploadToService",response);
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");

                            // Code 10001 is success. Unlike the skip button, this intent carries
                            // only partner_id and the passed IMEI, not biz_city_id or the seq id.
                            if (code != null && code.equals("10001")) {
                                showToastMessage(message, Toast.LENGTH_SHORT);
                                Intent intent = new Intent(AddAadhaarOnSignup.this, PoliceVerification.class);
                                intent.putExtra("partner_id", partner_id);
                                intent.putExtra("IMEI_Number_Holder", PassedIMEI_Number_Holder);
                                startActivity(intent);

                            } else if (code != null && code.equals("10000")) {
                                showToastErrorMessage(message, Toast.LENGTH_SHORT);
                            } else if (code != null && code.equals("20000")) {
                                Utils.showLogoutDialog(AddAadhaarOnSignup.this,message);
                            }

                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (error.getMessage() != null) {
                        Log.d("Error: ", error.getMessage());
                        Toast.makeText(AddAadhaarOnSignup.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(AddAadhaarOnSignup.this, "something went wrong", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // checkParams from MethodUtility is applied last, so any entries it changes
                // override the values put here.
                Map<String, String> params = new HashMap<>();

                // partner_id is the field loaded in onCreate, which falls back to the intent extra.
                params.put("partner_id", partner_id);
                params.put("aadhar_id", mAadhaarNo.getText().toString().trim());
                params.put("partner_aadhar_url", frontUri_dl);
                params.put("partner_aadharback_url", backUri_dl);


                params = checkParams(params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // DefaultRetryPolicy with one retry and backoff 1.0, so a timed-out post is sent at most
        // twice with the same timeout each time.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, 1, 1.0f));
        jsonObjectRequest.setTag(this);

        mQueue.add(jsonObjectRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Runs only for request code 999. The READ_PHONE_STATE request made in onCreate uses code
        // 1, which reaches case 1 of the switch below instead.
        if(requestCode==PERMISSIONS_REQUEST_READ_PHONE_STATE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // From release 10 on, the Android ID stands in for the IMEI. Earlier releases read
                // the hardware identifier through getDeviceImei.
                if (OS_Version > 9) {
                    IMEI_Number_Holder = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
                } else {
                    IMEI_Number_Holder = getDeviceImei();
                }
            }
        }

        try {
            switch (requestCode) {

                // A grant under code 1 finishes this activity and restarts it with the same
                // intent, with both transitions disabled. On the new start askForPermission finds
                // the permission held and reads the identifier directly.
                case 1:
                    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        finish();

                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);

                    }
                    break;
                // After the picker permission is granted, the choice stored in userChoosenTask
                // ("Camera" or "Gallery") is resumed; any other value does nothing.
                case PERMISSION_REQUEST:
                    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        switch (userChoosenTask) {
                            case "Camera":
                                cameraIntent();
                                break;

                            case "Gallery":
                                Log.d("uploadToService","onRequestPermissionsResult");
                                galleryIntent();
                                break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void GalleryIntent() {
        Log.d("uploadToService","GalleryIntent");
        startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                PICK_IMAGE_REQUEST_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("driving licence","on activity result...need a ride..."+requestCode+";;;"+resultCode+";;;"+data);
        try {
            // Camera result: the capture path is read back from the "File_Uri" preference rather
            // than from the returned intent, and decoded straight from that string as a file path.
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                String Path = RAPreferenceManager.getString("File_Uri", getApplicationContext());
                Uri imageUri = Uri.parse(Path);
                Bitmap bmp = BitmapFactory.decodeFile(imageUri.toString());

                if (hasFrontImage) {
                    String fileName = "driver_documents/" + partner_id + "/aadhar_f.jpg";

                    int maxSize = getSizeOfImage(data, AddAadhaarOnSignup.this, "bitmap", bmp);
                    // The camera branch compares the value from getSizeOfImage against 20000. The
                    // gallery branch below checks a byte count against 20971520 instead.
                    if (maxSize > 20000) {
                        showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                    } else {
                        // The preview and the stored URL are set right after uploadImageToS3 is
                        // called, without waiting for any result from it. The URL is therefore the
                        // bucket prefix plus the fixed object name, e.g.
                        // driver_documents/<partner_id>/aadhar_f.jpg.
                        uploadImageToS3(maxSize, bmp, Path, data, "image", fileName, AddAadhaarOnSignup.this);
                        frontSideImg.setImageBitmap(bmp);
                        frontUri_dl = CHTTPAddress.S3BUCKET_URL + fileName;
                    }
                }
                else {
                    Log.d("uploadToService","change folder");
                    // The back side always uses aadhar_b.jpg under the same partner folder, so a
                    // second pick for a side reuses that name.
                    String fileName = "driver_documents/" + partner_id + "/aadhar_b.jpg";

                    int maxSize = getSizeOfImage(data, AddAadhaarOnSignup.this, "bitmap", bmp);
                    if (maxSize > 20000) {
                        showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                    } else {
                        uploadImageToS3(maxSize, bmp, Path, data, "image", fileName, AddAadhaarOnSignup.this);
                        backSideImg.setImageBitmap(bmp);
                        backUri_dl = CHTTPAddress.S3BUCKET_URL + fileName;
                    }
                }
            } else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
                if (data != null) {
                    Bitmap imgUri = null;
                    String Path = "";
                    int MaxSize = 0;
                    try {
                        Path = ImageUploadController.getPath(data.getData(), this);
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        // The size the provider reports is read, or available() where it reports
                        // none, before decodeStream consumes the stream. The limit is
                        // 20 × 1024 × 1024 = 20971520 bytes.
                        MaxSize = getContentSize(data.getData(), inputStream);

                        imgUri = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    } catch (IOException | URISyntaxException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (hasFrontImage) {

                        String fileName = "driver_documents/" + partner_id + "/aadhar_f.jpg";

                        // This size is only logged and passed on to uploadImageToS3; the limit
                        // check that follows uses MaxSize read from the stream.
                        int maxSize = getSizeOfImage(data, AddAadhaarOnSignup.this, "intent", imgUri);
                        Log.d("MAX_FILE_SIZE_UPLOAD", String.valueOf(maxSize));
                        // 20 MB limit in bytes
                        if (MaxSize > 20971520) {
                            showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                        } else {
                            uploadImageToS3(maxSize, imgUri, Path, data, "gallery", fileName, AddAadhaarOnSignup.this);

                            frontUri_dl = CHTTPAddress.S3BUCKET_URL + fileName;

                            frontSideImg.setImageBitmap(imgUri);
                        }
                    }else {
                        String fileName = "driver_documents/" + partner_id + "/aadhar_b.jpg";

                        int maxSize = getSizeOfImage(data, AddAadhaarOnSignup.this, "intent", imgUri);
                        Log.d("MAX_FILE_SIZE_UPLOAD", String.valueOf(maxSize));
                        if (MaxSize > 20971520) {
                            showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                        } else {
                            uploadImageToS3(maxSize, imgUri, Path, data, "gallery", fileName, AddAadhaarOnSignup.this);

                            backUri_dl = CHTTPAddress.S3BUCKET_URL + fileName;

                            backSideImg.setImageBitmap(imgUri);
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_DOC && resultCode == RESULT_OK) {
                String fullPath = ImageUploadController.getPath(data.getData(), this);
                beginUpload(fullPath, data.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both branches of the rationale check make the same request. When the permission is already
     * held, the identifier is read immediately using the same release rule as the permission
     * result, plus an explicit API 29 (Q) check.
     */
    private void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(AddAadhaarOnSignup.this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(AddAadhaarOnSignup.this, permission)) {
                ActivityCompat.requestPermissions(AddAadhaarOnSignup.this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(AddAadhaarOnSignup.this, new String[]{permission}, requestCode);
            }
        } else {
            if (OS_Version > 9 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                IMEI_Number_Holder = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
            } else {
                IMEI_Number_Holder = getDeviceImei();
            }
        }
    }

    /**
     * Before API 26 it returns getDeviceId. From API 26 it returns getImei, or the literal "imei"
     * when READ_PHONE_STATE is not granted, so callers never get an exception for a missing
     * permission here.
     */
    private String getDeviceImei() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
               return "imei";
            }
            return telephonyManager.getImei();
        }else{
            return telephonyManager.getDeviceId();
        }
    }

    /**
     * Skip-all path: sends the device details and identifiers and, on code 10001, saves the
     * returned partner data and resets the task to MainActivity. Any other code opens
     * showRedirectDialog with the server message.
     */
    private void GetPasswordStatus(String url) {
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("GetPasswordStatus", "GetPasswordStatus" + response);
                        try {
                            JSONObject data = new JSONObject(response);
                            String code = (String) data.get("code");
                            String message = data.getString("message");
                            // "code" is read with get and a String cast, so it must arrive as a
                            // JSON string; only the first element of the "data" array is used.
                            if (code.equals("10001")) {
                                JSONObject jObjectdata = data.getJSONArray("data").getJSONObject(0);
                                String newPartnerId = jObjectdata.getString("partner_id");
                                String password_sts = jObjectdata.getString("password_status");
                                // Stores the password status under the key "11" and saves the seq
                                // id. Writing partner_seq_id here is what makes onRestart finish
                                // this screen later.
                                RAPreferenceManager.putString("11", password_sts, AddAadhaarOnSignup.this);
                                RAPreferenceManager.putString("partner_seq_id", driver_seq_id, AddAadhaarOnSignup.this);
                                RAPreferenceManager.putString("partner_id", newPartnerId, AddAadhaarOnSignup.this);
                                Intent intent = new Intent(AddAadhaarOnSignup.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // The extra carries the current partner_id field, while
                                // newPartnerId from the response goes only to preferences.
                                intent.putExtra("partner_id", partner_id);
                                intent.putExtra("password_status", "1");
                                intent.putExtra("Version_Code", "Update");
                                intent.putExtra("login", "done");
                                startActivity(intent);
                                finish();


                            } else {
                                showRedirectDialog(message,0);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("GetPasswordStatus", "JSON" + error);
                Toast.makeText(AddAadhaarOnSignup.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("biz_city_id", biz_city_id);
                params.put("driver_seq_id", driver_seq_id);
                params.put("device_id", mDeviceId);
                params.put("device_type", "1");

                // When IMEI_Number_Holder is null, because the permission was denied or not yet
                // answered, the IMEI passed from the earlier screen is sent instead.
                if ((IMEI_Number_Holder != "") && (IMEI_Number_Holder != null)) {
                    Log.d("GetPasswordStatus", "744: "+params);
                    params.put("device_imei_number", IMEI_Number_Holder);
                } else {
                    params.put("device_imei_number", PassedIMEI_Number_Holder);
                }
                params.put("device_os_version", OS_Details.toString());
                params.put("app_version", mVersionName);
                params.put("device_model", Device_Details);
                Log.d("GetPasswordStatus", "params: "+params);

                params = checkParams(params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // A retry count of -1 means Volley makes no retry at all: after the first failure its
        // count of 1 already exceeds the maximum.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, -1, 1.0f));
        jsonObjectRequest.setTag(this);

        mQueue.add(jsonObjectRequest);
    }

    /**
     * The int argument is not read. The dialog has one OK button, and its colour is set in onShow
     * because the button only exists after the dialog is shown.
     */
    private void showRedirectDialog(String message, int i) {
         try {
            final android.app.AlertDialog alertDialog1 = new android.app.AlertDialog.Builder(this).create();
            alertDialog1.setMessage(message);
            alertDialog1.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button posBtn1 = alertDialog1.getButton(DialogInterface.BUTTON_POSITIVE);
                    posBtn1.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            });

            alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Connectivity is checked when OK is pressed. Offline, it shows alertInternet
                    // and stays on this screen; online, it restarts at Provider_rideally with the
                    // task cleared and finishes this activity.
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        alertInternet();
                    } else {
                        Intent i = new Intent(AddAadhaarOnSignup.this, Provider_rideally.class);
                        i.setAction(Intent.ACTION_MAIN);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                }
            });
            alertDialog1.show();

        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message in the custom error toast layout. The time argument is ignored, so the
     * toast is always LENGTH_LONG.
     */
    @Override
    public void showToastErrorMessage(String message, int time){

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast,(ViewGroup) findViewById(R.id.toast_layout));

        TextView text = (TextView) layout.findViewById(R.id.toast_text_1);
        text.setText(message);

        Toast toast = new Toast(getBaseContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);

    }
}
