/*
 * Collects an Aadhaar number and photos of the card's front and back, then posts the number with
 * both image URLs to a partner endpoint. onCreate reads saved values from preferences, fills in
 * the number and shows any stored images, and wires the tap handlers. Tapping a side sets the
 * hasFrontImage/hasBackImage flags before calling uploadImage, so that onActivityResult, when the
 * camera or gallery result arrives later, knows which object key, image view and URL field to
 * update. Submit checks the fields in a fixed order and calls uploadToService, which sends a
 * Volley request on the shared mQueue. onDestroy cancels that request by its tag.
 */
package com.SelreTro.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.CValidation;
import com.SelreTro.R;
import com.SelreTro.controller.ImageUploadController;
import com.SelreTro.provider.RAPreferenceManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AadhaarProfile extends MethodUtility{

    /**
     * Request codes that onActivityResult compares against to choose the camera, gallery or
     * document branch; they must stay distinct from one another.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int SELECT_FILE = 1889;
    /**
     * Base address of the bucket; a stored side URL is this prefix plus the object key, for
     * example url + "driver_documents/42/aadhar_f.jpg" for partner 42.
     */
    private String url = CHTTPAddress.S3BUCKET_URL;
    private final String CLASS_NAME = getClass().getSimpleName();
    /**
     * When this permission is granted, onRequestPermissionsResult restarts the activity.
     */
    private final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_CODE_DOC= 1990;

    private EditText drive_lic_num;
    private TextView validity_edittext ,upload_front,upload_back;
    private ImageView validity_calendarImg ,frontSideImg, backSideImg;
    private Button submit;
    /**
     * frontUri_dl and backUri_dl start empty, and submit refuses to post until both hold a URL;
     * they are filled either from preferences in onCreate or after a new image is picked.
     * setDriverDl holds the endpoint built in onCreate, and key comes from the intent extras.
     */
    private String setDriverDl,frontUri_dl="",backUri_dl="",key;

    public CValidation validate = new CValidation();

    private int PICK_IMAGE_REQUEST_CODE = 1982;
    /**
     * Values loaded from preferences in onCreate; null, an empty string and the literal text
     * "null" are all treated as nothing stored.
     */
    private String aadhaarNumber="",aadhaarUrlFront="",aadhaarUrlBack="";
    /**
     * onActivityResult reads only hasFrontImage, so any image result that arrives while it is
     * false is stored as the back side.
     */
    private Boolean hasFrontImage=false,hasBackImage=false;

    @Override
    protected void onDestroy() {
        // uploadToService tags its request with this activity, so cancelAll(this) keeps a late
        // response from reaching the views of a destroyed screen; the queue is stopped only after
        // that.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhaar_profile);
        Log.d("uploadToService","onCreate1");
        // Creating the queue is wrapped so that a failure cannot stop the screen from opening;
        // uploadToService and onDestroy both rely on mQueue.
        try {
            mQueue = Volley.newRequestQueue(this);
        }catch (Exception e){} catch (Error error){}

        // Must run before any code below, since the listeners, the Glide targets and setText all
        // use the views bound here.
        intilizeIds();
        //adding Toolbar to the activity
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Upload Aadhaar Details");
        //To get the toolbar Back Navigation Button Click Event
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // The endpoint is the stored "purl" base plus a fixed path. A failure while reading any of
        // these four values is logged and leaves the remaining fields at their defaults.
        try{
            setDriverDl = RAPreferenceManager.getString("purl",this)+"/partner/getaadharimage";
            aadhaarNumber = RAPreferenceManager.getString("default_aadhar_number",getApplicationContext());
            aadhaarUrlFront = RAPreferenceManager.getString("default_aadhar_url_front",getApplicationContext());
            aadhaarUrlBack = RAPreferenceManager.getString("default_aadhar_url_back",getApplicationContext());
        }catch (Exception e){e.printStackTrace();}

        // A stored front URL counts as an upload that already exists: it is copied into
        // frontUri_dl so submit passes without picking a new photo. It is loaded with the disk and
        // memory caches both off because the object key is fixed per partner, so a cached copy
        // could show an older image.
        if (aadhaarUrlFront!=null && !aadhaarUrlFront.equals("null") && !aadhaarUrlFront.equals("")){
            frontUri_dl = aadhaarUrlFront;
            try {
                Glide.with(this)
                .load(aadhaarUrlFront)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(frontSideImg);
            }catch (Exception e){e.printStackTrace();}
        }

        // Same handling for the back side: the stored URL satisfies the back-image check on submit
        // and is loaded without caching.
        if (aadhaarUrlBack!=null && !aadhaarUrlBack.equals("null") && !aadhaarUrlBack.equals("")){
            backUri_dl = aadhaarUrlBack;
            try {
                Glide.with(this)
                .load(aadhaarUrlBack)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(backSideImg);
            } catch (Exception e){e.printStackTrace();}

        }
        // Prefills the number so that a returning user can submit again without retyping it.
        if (aadhaarNumber!=null && !aadhaarNumber.equals("null") && !aadhaarNumber.equals("")){
            drive_lic_num.setText(aadhaarNumber);
        }

        //getting the extras from intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            key = extras.getString("key");
        }

        try{
            // When the key extra is "u" (any case), the button keeps the label set in the layout;
            // in every other case, including a missing extra, it is relabelled with the submit
            // string.
            if(key != null && key.equalsIgnoreCase("u")){

            }else{
                submit.setText(getString(R.string.btn_submit));
            }
        }
        catch (Exception ex){

        }



        // Hides the soft keyboard first so it does not cover the date dialog, then opens the
        // dialog and switches the field to dark grey text.
        if (validity_edittext != null) {
            validity_edittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        InputMethodManager inputManager = (InputMethodManager)

                                getSystemService(INPUT_METHOD_SERVICE);
                        // getCurrentFocus() may return null when no view has focus; the resulting
                        // exception is swallowed so that the dialog still opens.
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception e) {
                    }
                    showCalendarDialog(AadhaarProfile.this, validity_edittext);
                    validity_edittext.setTextColor(ContextCompat.getColor(AadhaarProfile.this, R.color.dark_grey));
                }
            });
        }
        // The calendar icon opens the same dialog, but it neither hides the keyboard nor changes
        // the text colour.
        if (validity_calendarImg != null) {
            validity_calendarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCalendarDialog(AadhaarProfile.this, validity_edittext);
                }
            });
        }

        // The image and its "upload" label do the same thing for each side. Both set the flags and
        // call uploadImage with the target view and the side code "dlf" for the front or "dlb" for
        // the back.
        if (frontSideImg!=null){
            frontSideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("imageUpload","211");
                    // The flags must be set before uploadImage is called, because the picked image
                    // comes back later through onActivityResult, which uses them to choose the
                    // side.
                    hasFrontImage = true;
                    hasBackImage = false;
                    uploadImage( frontSideImg,"dlf",null);
                }
            });
        }

        if (upload_front!=null){
            upload_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("imageUpload","233");
                    hasFrontImage = true;
                    hasBackImage = false;
                    uploadImage( frontSideImg,"dlf",null);
                }
            });
        }
        if (backSideImg!=null){
            backSideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFrontImage=false;
                    hasBackImage = true;
                    uploadImage( backSideImg,"dlb",null);
                }
            });
        }
        if (upload_back!=null){
            upload_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFrontImage=false;
                    hasBackImage = true;
                    uploadImage( backSideImg,"dlb",null);
                }
            });
        }
        // The checks run in this order: empty number, length other than 12, no front URL, no back
        // URL. The first failing check shows a toast and stops, and the request is posted only
        // when all four pass. The content-description values are read only for logging.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String drive_lic = drive_lic_num.getText().toString().trim();
                String front_side_url = frontSideImg.getContentDescription()!=null?frontSideImg.getContentDescription().toString():null;
                String back_side_url = backSideImg.getContentDescription()!=null?backSideImg.getContentDescription().toString():null;

                if(drive_lic != null && drive_lic.equals("")) {
                    showToastErrorMessage("Please provide Aadhaar number",0);
                }
                // Only the length is tested, so any twelve characters pass.
                else if (drive_lic.length() != 12 ){
                    showToastErrorMessage("Please Enter 12 Digit Aadhaar", 0);
                }
                else if (frontUri_dl =="" || frontUri_dl==null){
                    showToastErrorMessage("Please upload front side copy ", 0);
                }
                else if (backUri_dl =="" || backUri_dl==null){
                    showToastErrorMessage("Please upload back side copy ", 0);
                }else{
                    Log.d("uploadToService","back_side_url: "+back_side_url);
                    Log.d("uploadToService","front_side_url: "+front_side_url);
                    Log.d("uploadToService","backUrl: "+RAPreferenceManager.getString("backurl",AadhaarProfile.this));
                    uploadToService(setDriverDl);
                }


            }
        });




    }






    /**
     * Hides submit so that a second tap cannot post a duplicate while the request is in flight.
     * Every failure path below shows the button again, while the success code leaves the screen.
     */
    private void uploadToService(String drivingLicDetails) {
        Log.d("uploadToService","423423");

        submit.setVisibility(View.INVISIBLE);

        StringRequest postRequest = new StringRequest(Request.Method.POST, drivingLicDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("uploadToService", response);

                        try {

                            // If "code" or "message" is missing, a JSONException is thrown and
                            // handled like an unknown code, by showing the submit button again.
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            String code = obj.getString("code");
                            String message = obj.getString("message");
                            // 10001 means saved: toast, then leave the screen. 10000 shows the
                            // server's error text, and 20000 ends the session via the logout
                            // dialog. Any other code shows the submit button again.
                            if (code != null && code.equals("10001")) {
                                showToastMessage(message,0);
                                onBackPressed();

                            } else if (code != null && code.equals("10000")) {
                                showToastErrorMessage(message,0);
                                submit.setVisibility(View.VISIBLE);
                            }
                            else if (code!=null && code.equals("20000")){
                                Utils.showLogoutDialog(AadhaarProfile.this,message);
                            } else {
                                submit.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                            submit.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        submit.setVisibility(View.VISIBLE);
                        try {
                            if (error.getMessage() != null) {
                                Log.d("Error: ", error.getMessage());
                                Toast.makeText(AadhaarProfile.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AadhaarProfile.this, "something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("partner_id", RAPreferenceManager.getString("partner_id", getApplicationContext()));
                params.put("aadhar_id", drive_lic_num.getText().toString().trim());
                params.put("partner_aadhar_url", frontUri_dl);
                params.put("partner_aadharback_url", backUri_dl);

                return checkParams(params);
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The timeout comes from CHTTPAddress.RETRY_POLICY, with Volley's default retry count and
        // backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This tag is what lets cancelAll(this) in onDestroy find and cancel the request.
        postRequest.setTag(this);
        mQueue.add(postRequest);
    }





    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {

            if (requestCode == PERMISSION_REQUEST) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
            }
            else if (requestCode == MY_PERMISSIONS_EXTERNAL_STORAGE){

                // On a storage grant, the activity restarts with the same intent and no transition
                // animations, so that onCreate runs again with the permission in place.
                if (grantResults.length >0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Intent intent = getIntent();
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * creating new method with name GalleryIntent()
     */


    private void GalleryIntent() {
        Log.d("uploadToService","GalleryIntent");
        // Opens the system picker over external-storage images; the choice returns with
        // PICK_IMAGE_REQUEST_CODE.
        Intent selectFile = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(selectFile, PICK_IMAGE_REQUEST_CODE);

    }



    /**
     * Each branch runs only on RESULT_OK, so cancelled picks change nothing. Any exception from a
     * branch is caught and logged, which leaves the current side's view and URL as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("driving licence","on activity result...need a ride..."+requestCode+";;;"+resultCode+";;;"+data);
        try {
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                Bitmap thumbnail;
                // The camera photo's path is read back from the "File_Uri" preference rather than
                // from the result intent.
                String filePath = RAPreferenceManager.getString("File_Uri", getApplicationContext());
                // Uri.parse(...).toString() gives back the same string, so decodeFile receives the
                // stored path unchanged.
                thumbnail = BitmapFactory.decodeFile(Uri.parse(filePath).toString());

                if (hasFrontImage) {
                    // The object key depends only on the partner id and the side, so each new
                    // front photo reuses the same key, driver_documents/<partner_id>/aadhar_f.jpg.
                    String fileName = "driver_documents/" + RAPreferenceManager.getString("partner_id", getApplicationContext()) + "/aadhar_f.jpg";

                    int size = getSizeOfImage(data, this, "bitmap", thumbnail);
                    // When the size is over the limit, only a toast is shown; the image view and
                    // frontUri_dl keep their previous values.
                    if(size > 20000) {
                        showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                    }
                    else {
                        //This code uploads the file to AWS S3 Buckets
                        uploadImageToS3(size, thumbnail, filePath, data, "image", fileName, this);

                        frontSideImg.setImageBitmap(thumbnail);

                        frontUri_dl = url+fileName;
                    }
                } else {
                    Log.d("uploadToService","change folder");
                    String fileName = "driver_documents/" + RAPreferenceManager.getString("partner_id", getApplicationContext()) + "/aadhar_b.jpg";

                    int size = getSizeOfImage(data, this, "bitmap", thumbnail);
                    // The back side follows the same path with the key aadhar_b.jpg, and it
                    // updates backSideImg and backUri_dl.
                    if(size > 20000) {
                        showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                    }
                    else {
                        //This code uploads the file to AWS S3 Buckets
                        uploadImageToS3(size, thumbnail, filePath, data, "image", fileName, this);

                        backSideImg.setImageBitmap(thumbnail);

                        backUri_dl = url+fileName;
                    }

                }

            }
            else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {

                // A null result intent is ignored, so both sides stay as they were.
                if (data != null) {
                    int size = 0;
                    Bitmap galleryImageBitmap = null;
                    int fileSize = 0;
                    String filePath = "";

                    try {

                        // The content URI is resolved to a file path that is passed to the upload.
                        // An IOException or URISyntaxException returns before either side is
                        // touched.
                        filePath = ImageUploadController.getPath(data.getData(), this);
                        InputStream iStream = getContentResolver().openInputStream(data.getData());
                        // The size the provider reports is taken as the file size, or available()
                        // where it reports none, read before decodeStream consumes the same
                        // stream. If opening the stream fails, fileSize stays 0 and the bitmap
                        // stays null.
                        fileSize = getContentSize(data.getData(), iStream);

                        galleryImageBitmap = BitmapFactory.decodeStream(iStream);
                        iStream.close();

                    } catch (IOException | URISyntaxException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (hasFrontImage) {
                        String fileName = "driver_documents/" + RAPreferenceManager.getString("partner_id", getApplicationContext()) + "/aadhar_f.jpg";
                        size = getSizeOfImage(data, this, "intent", galleryImageBitmap);
                        Log.d("MAX_FILE_SIZE_UPLOAD", String.valueOf(size));
                        // 20971520 is 20 × 1024 × 1024 bytes, the 20MB named in the toast. The
                        // limit is checked against fileSize; size is only logged and passed to the
                        // upload.
                        if (fileSize > 20971520){
                            showToastErrorMessage("Image file size should not be more than 20MB in size",2 );
                        } else {
                            //This code uploads the file to AWS S3 Buckets
                            uploadImageToS3(size, galleryImageBitmap, filePath, data, "gallery", fileName, this);

                            // The URL is formed the same way as in the camera branch, and the
                            // picked bitmap is shown at once in the front view.
                            frontUri_dl = url+fileName;
                            frontSideImg.setImageBitmap(galleryImageBitmap);
                        }
                    } else {
                        // The back side uses the aadhar_b.jpg key and updates backUri_dl and
                        // backSideImg.
                        String fileName = "driver_documents/" + RAPreferenceManager.getString("partner_id", getApplicationContext()) + "/aadhar_b.jpg";

                        size = getSizeOfImage(data, this, "intent", galleryImageBitmap);
                        Log.d("MAX_FILE_SIZE_UPLOAD", String.valueOf(size));
                        if (fileSize > 20971520){
                            showToastErrorMessage("Image file size should not be more than 20MB in size",2 );
                        } else {
                            //This code uploads the file to AWS S3 Buckets
                            uploadImageToS3(size, galleryImageBitmap, filePath, data, "gallery", fileName, this);

                            backUri_dl = url+fileName;
                            backSideImg.setImageBitmap(galleryImageBitmap);
                        }
                    }





                }
            }

            else if (requestCode == REQUEST_CODE_DOC && resultCode == RESULT_OK) {

                // The document branch hands the resolved path and the URI to the inherited
                // beginUpload; it sets no side flag and no URL field.
                beginUpload(ImageUploadController.getPath(data.getData(), this), data.getData());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * findViewById returns null for an id missing from the layout, which is why onCreate
     * null-checks the optional views. drive_lic_num, submit and both image views are used without
     * such checks.
     */
    private void intilizeIds() {
        drive_lic_num = findViewById(R.id.drive_lic_num);
        validity_edittext = findViewById(R.id.validity_edittext);
        validity_calendarImg = findViewById(R.id.validity_calendar);
        frontSideImg = findViewById(R.id.frontSideImg);
        backSideImg = findViewById(R.id.backSideImg);
        upload_front = findViewById(R.id.upload_front);
        upload_back = findViewById(R.id.upload_back);
        submit = findViewById(R.id.submit);
    }











}
