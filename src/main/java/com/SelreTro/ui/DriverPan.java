/*
 * Lets a driver enter a 10-character PAN number and attach a photo of the PAN card, then submits
 * both to the partner server. onCreate reads the server base URL and any saved PAN number and
 * image URL from preferences, pre-fills the screen and wires the click handlers. Tapping an image
 * slot sets the front/back flags and calls the inherited uploadImage, whose result comes back
 * through onActivityResult; there the image is size-checked, sent with uploadImageToS3 under a
 * per-partner key, and its bucket URL is kept in frontUri_dl or backUri_dl. The submit button
 * validates the input and posts a form through the Volley queue mQueue, which onDestroy cancels
 * and stops.
 */
package com.SelreTro.ui;

import android.content.Context;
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

import androidx.annotation.NonNull;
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

public class DriverPan extends MethodUtility {
    /**
     * Bucket base URL; an object key such as "driver_documents/<partner_id>/pan_card.jpg" is
     * appended to it to form the stored image URL.
     */
    private String url= CHTTPAddress.S3BUCKET_URL;
    private final String CLASS_NAME = getClass().getSimpleName();
    private final int MY_PERMISSIONS_EXTERNAL_STORAGE=1;
    /**
     * Request codes that onActivityResult matches to pick a branch: CAMERA_REQUEST for a captured
     * photo, SELECT_FILE for a gallery pick.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int SELECT_FILE = 1889;
    private String setDriverDl;
    private EditText drive_lic_num;
    private TextView validity_edittext, upload_front, upload_back;
    private ImageView validity_calendarImg,frontSideImg,backSideImg;
    public CValidation validate = new CValidation();
    private String key;
    private Button submit;
    private int PICK_IMAGE_REQUEST_CODE = 1982;
    /**
     * Request code for a picked document, which onActivityResult hands to beginUpload.
     */
    private static final int REQUEST_CODE_DOC = 1990;
    /**
     * URLs of the uploaded front and back images; submit requires frontUri_dl, and only
     * frontUri_dl is sent in the form.
     */
    private String frontUri_dl = "", backUri_dl = "";
    /**
     * Which slot the next picked image fills; set by the click handlers before the picker opens
     * and read later in onActivityResult.
     */
    private Boolean hasFrontImage = false, hasBackImage = false;
    /**
     * Values pre-filled from preferences in onCreate; aadhaarUrlBack is never read from
     * preferences here, so the back-slot pre-fill only runs if it is set elsewhere.
     */
    private String aadhaarNumber = "", aadhaarUrlFront = "", aadhaarUrlBack = "";

    @Override
    protected void onDestroy() {
        // mQueue can still be null if creating it in onCreate threw, hence the check.
        // cancelAll(this) drops every request tagged with this activity by uploadToService, so no
        // response callback touches views after the screen is gone.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_pan);
        Log.d("uploadToService","onCreate1");

        // A failure to create the queue is swallowed, leaving mQueue null; a later submit would
        // then fail inside uploadToService.
        try{
            mQueue= Volley.newRequestQueue(this);
        }
        catch (Exception | Error e){

        }
        // Must run after setContentView so findViewById can see the inflated layout, and before
        // any listener below, since the view fields are null until it runs.
        intilizeIds();

        Toolbar appbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(appbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Upload PAN Details");

        appbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {
            // The submit endpoint is built from the "purl" preference; if reading preferences
            // throws, setDriverDl stays null and the saved values keep their empty defaults.
            setDriverDl = RAPreferenceManager.getString("purl", this) + "/partner/setdriverpan";

            aadhaarNumber = RAPreferenceManager.getString("default_pan_number", getApplicationContext());
            aadhaarUrlFront = RAPreferenceManager.getString("default_pan_url_front", getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Preference values are rejected when null, the text "null" or empty. A valid saved URL
        // counts as an already uploaded image, so submit accepts it without a new pick.
        if(aadhaarUrlFront!=null && !aadhaarUrlFront.equals("null") && !aadhaarUrlFront.equals("")){
            frontUri_dl = aadhaarUrlFront;

            try {
                Glide.with(DriverPan.this).load(aadhaarUrlFront)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).into(frontSideImg);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Same pre-fill as the front slot, for the back image.
        if(aadhaarUrlBack!=null && !aadhaarUrlBack.equals("null") && !aadhaarUrlBack.equals("")){
            backUri_dl = aadhaarUrlBack;

            try {
                Glide.with(DriverPan.this).load(aadhaarUrlBack).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).into(backSideImg);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(aadhaarNumber!=null && !aadhaarNumber.equals("null") && !aadhaarNumber.equals("")){
            drive_lic_num.setText(aadhaarNumber);
        }

        // An extras value of "u" (any case) keeps the button text from the layout; a missing or
        // different key replaces it with the btn_submit string.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            key = extras.getString("key");
        }
        try{

            if(key == null || !key.equalsIgnoreCase("u")) {
                submit.setText(getString(R.string.btn_submit));
            }
        }catch(Exception e){
        }
        if(validity_edittext != null){
            validity_edittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Hides the keyboard before the date dialog opens; getCurrentFocus() can
                        // be null, and the resulting exception is swallowed so the dialog still
                        // opens.
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }catch (Exception e){

                    }

                    showCalendarDialog(DriverPan.this,validity_edittext);
                    // The colour change happens as soon as the dialog is shown, not after a date
                    // is chosen.
                    validity_edittext.setTextColor(ContextCompat.getColor(DriverPan.this, R.color.dark_grey));
                }
            });
        }
        if(validity_calendarImg != null) {
            validity_calendarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCalendarDialog(DriverPan.this, validity_edittext);
                }
            });
        }
        if(frontSideImg != null) {
            frontSideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("imageUpload","211");
                    // Both front handlers set the flags before uploadImage starts the picker,
                    // because the picked image only arrives later in onActivityResult, which uses
                    // hasFrontImage to choose the slot and object key.
                    hasFrontImage = true;
                    hasBackImage = false;
                    uploadImage(frontSideImg,"dlf",null);
                }
            });
        }
        if(upload_front != null) {
            upload_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("imageUpload","233");
                    hasFrontImage = true;
                    hasBackImage = false;
                    uploadImage(frontSideImg, "dlf",null);
                }
            });
        }
        if(backSideImg != null) {
            backSideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back handlers clear hasFrontImage, so onActivityResult stores the result
                    // under "pan_card_b.jpg" and in backUri_dl.
                    hasFrontImage = false;
                    hasBackImage = true;
                    uploadImage(backSideImg,"dlb",null);
                }
            });
        }
        if(upload_back != null) {
            upload_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFrontImage = false;
                    hasBackImage = true;
                    uploadImage(backSideImg,"dlb",null);
                }
            });
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed text is what gets validated; getParams trims again when the request
                // is built, so both see the same value.
                String driv_lic_num = drive_lic_num.getText().toString().trim();

                // The content description is only logged; it plays no part in validation.
                String front_side = frontSideImg.getContentDescription() != null ? frontSideImg.getContentDescription().toString() : null;

                // Checks run in order and only the first failure is shown: empty input gives the
                // first message, any other length than 10 the second (for example "ABCDE1234", 9
                // characters), and a missing uploaded image the third.
                if (driv_lic_num != null && driv_lic_num.equals("")) {
                    showToastErrorMessage("Please provide PAN number", Toast.LENGTH_SHORT);
                }
                else if (driv_lic_num.length() != 10) {
                    showToastErrorMessage("Please Enter 10 Digit PAN Number", Toast.LENGTH_SHORT);
                } else if (frontUri_dl == "" || frontUri_dl == null) {
                    showToastErrorMessage("Please upload PAN copy ", Toast.LENGTH_SHORT);
                }
                else {
                    Log.d("uploadToService","front_side_url: "+ front_side);

                    Log.d("uploadToService","backUrl: "+RAPreferenceManager.getString("backurl", DriverPan.this));

                    // Disabled before sending so repeated taps cannot queue duplicate posts; the
                    // response and error listeners re-enable it, and a success closes the screen
                    // instead.
                    submit.setEnabled(false);
                    uploadToService(setDriverDl);
                }
            }
        });
    }


    /**
     * Builds a form-encoded POST to the given endpoint, tagged with this activity and added to
     * mQueue; Volley delivers the listeners' callbacks on the main thread, so they can touch views
     * directly.
     */
    private void uploadToService(final String url){
        Log.d("uploadToService","423423");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {
                        try {
                            // The body must be a JSON object with "code" and "message"; if either
                            // is missing, getString throws JSONException, which re-enables submit.
                            JSONObject jsonObject = new JSONObject(String.valueOf(Response));
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");

                            // A code of "10001" shows the message and leaves the screen; "10000"
                            // shows it as an error and allows another try.
                            if (code != null && code.equals("10001")) {
                                showToastMessage(message, Toast.LENGTH_SHORT);
                                onBackPressed();
                            }
                            else if (code != null && code.equals("10000")) {
                                showToastErrorMessage(message, Toast.LENGTH_SHORT);
                                submit.setEnabled(true);
                            }
                            else if(code != null && code.equals("20000")) {
                                Utils.showLogoutDialog(DriverPan.this, message);
                                submit.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            submit.setEnabled(true);
                            e.printStackTrace();
                        }catch (NullPointerException n){
                            submit.setEnabled(true);
                            n.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Both branches show the same toast; the error message is only logged when Volley
                // supplies one.
                try {
                    if (error.getMessage() != null) {
                        Log.d("Error: ", error.getMessage());
                        Toast.makeText(DriverPan.this, "Something went wrong! Please try again", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(DriverPan.this, "Something went wrong! Please try again",
                                Toast.LENGTH_SHORT).show();
                    }
                    submit.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("driver_id",RAPreferenceManager.getString("partner_id",getApplicationContext()));
                params.put("pan_id",drive_lic_num.getText().toString().trim());
                params.put("pan_front_url", frontUri_dl);
                return DriverPan.this.checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // The timeout comes from CHTTPAddress.RETRY_POLICY, with one retry; the default backoff
        // multiplier scales the timeout for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onDestroy cancel this request with cancelAll(this).
        stringRequest.setTag(this);
        mQueue.add(stringRequest);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try{
            switch (requestCode) {
                case MY_PERMISSIONS_EXTERNAL_STORAGE:

                    // When storage access is granted, the activity restarts itself with the same
                    // intent and no transition animation, so the screen is rebuilt with the
                    // permission in place.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    }
                    break;
                case PERMISSION_REQUEST:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // After the permission is granted, the source the user picked earlier is
                        // opened; any other value of userChoosenTask does nothing.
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the system image picker over external media; its result would return with
     * PICK_IMAGE_REQUEST_CODE.
     */
    private void GalleryIntent() {
        Log.d("uploadToService","GalleryIntent");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("driving licence", "on activity result...need a ride..."+requestCode + ";;;" + resultCode + ";;;" + data);

        try{
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) { // Camera
                // The camera writes to a file whose path must already be saved under the
                // "File_Uri" preference; the image is decoded from that path, not from the result
                // intent.
                String filePath = RAPreferenceManager.getString("File_Uri", getApplicationContext());
                Bitmap myBitmap = BitmapFactory.decodeFile(Uri.parse(filePath).toString());
                // hasFrontImage is set by the click listeners before the picker opens. When it is
                // false, the image goes to the back slot and its "pan_card_b.jpg" key.
                if (hasFrontImage) {
                    // Object keys are per partner, so each new front image reuses and overwrites
                    // the same key, e.g. partner id 42 gives "driver_documents/42/pan_card.jpg".
                    String tempPath = "driver_documents/" + RAPreferenceManager.getString("partner_id",getApplicationContext()) + "/pan_card.jpg";
                    int file_size = getSizeOfImage(data,this,"bitmap",myBitmap);
                    if(file_size > 20000){
                        showToastErrorMessage("Image file size should not be more than 20MB in size",2);
                    }else {
                        uploadImageToS3(file_size, myBitmap, filePath, data, "image", tempPath, DriverPan.this);
                        frontSideImg.setImageBitmap(myBitmap);
                        // The URL is recorded right after uploadImageToS3 is called, so submit can
                        // proceed before that upload has finished.
                        frontUri_dl = url + tempPath;
                    }
                }else {
                    Log.d("uploadToService","change folder");
                    String tempPath = "driver_documents/" + RAPreferenceManager.getString("partner_id",getApplicationContext()) + "/pan_card_b.jpg";
                    int file_size = getSizeOfImage(data,this,"bitmap",myBitmap);
                    if(file_size > 20000){
                        showToastErrorMessage("Image file size should not be more than 20MB in size",2);
                    }else {
                        uploadImageToS3(file_size, myBitmap, filePath, data, "image", tempPath, DriverPan.this);
                        backSideImg.setImageBitmap(myBitmap);
                        backUri_dl = url + tempPath;
                    }
                }

            }else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) { // Photo from gallery
                // A gallery result with no intent data is ignored.
                if (data != null) {
                    String filePath = "";
                    int file_size = 0;
                    Bitmap bitmap = null;
                    try {
                        // The file path is resolved before the bytes are counted; a
                        // URISyntaxException or IOException in this block returns without changing
                        // either slot.
                        filePath = ImageUploadController.getPath(data.getData(),this);
                        // The byte size is counted by reading the content once before it is
                        // decoded.
                        file_size = (int) Math.min(countBytes(data.getData()), Integer.MAX_VALUE);
                        // A second stream is opened because countBytes has read its own stream to
                        // the end and closed it.
                        InputStream imageStream = getContentResolver().openInputStream(data.getData());
                        bitmap = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                    }catch (IOException e){
                        e.printStackTrace();
                        return;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        return;
                    }
                    if(hasFrontImage) {
                        String tempPath = "driver_documents/" + RAPreferenceManager.getString("partner_id",getApplicationContext()) + "/pan_card.jpg";
                        // The size from getSizeOfImage is only logged and passed to the upload;
                        // the limit check below uses the counted byte size file_size.
                        int size = getSizeOfImage(data,this,"intent",bitmap);

                        Log.d("MAX_FILE_SIZE_UPLOAD",String.valueOf(size));

                        // 20971520 is 20 × 1024 × 1024 bytes, the 20 MB named in the message; a
                        // file of exactly that size is still accepted.
                        if (file_size > 20971520) {
                            showToastErrorMessage("Image file size should not be more than 20MB in size",2);
                        } else {
                            uploadImageToS3(size, bitmap, filePath, data, "gallery", tempPath, DriverPan.this);
                            frontUri_dl = url + tempPath;
                            frontSideImg.setImageBitmap(bitmap);
                        }
                    } else {
                        // Back-slot gallery images use the "pan_card_b.jpg" key and fill
                        // backUri_dl, which the submitted form does not include.
                        String tempPath = "driver_documents/" + RAPreferenceManager.getString("partner_id",getApplicationContext()) + "/pan_card_b.jpg";
                        int size = getSizeOfImage(data,this,"intent",bitmap);

                        Log.d("MAX_FILE_SIZE_UPLOAD",String.valueOf(size));

                        if (file_size > 20971520) {
                            showToastErrorMessage("Image file size should not be more than 20MB in size",2);
                        } else {
                            uploadImageToS3(size, bitmap, filePath, data, "gallery", tempPath, DriverPan.this);
                            backUri_dl = url + tempPath;
                            backSideImg.setImageBitmap(bitmap);
                        }
                    }

                }
            } else if (requestCode == REQUEST_CODE_DOC && resultCode == RESULT_OK) {
                // A null intent here throws, and the outer catch logs it; otherwise the resolved
                // path and the original URI both go to beginUpload.
                String filePath = ImageUploadController.getPath(data.getData(),this);
                beginUpload(filePath, data.getData());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Counts a content URI's bytes by reading it through in 8192-byte chunks; a 20,000-byte file
     * reads 8192, 8192 and 3616 bytes before read returns -1, for a total of 20000.
     */
    private long countBytes(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            byte[] buf = new byte[8192];
            long total = 0;
            int n;
            // read may return fewer bytes than the buffer holds, so the count adds n, not the
            // buffer length.
            while ((n = in.read(buf)) != -1) {
                total += n;
            }
            return total;
        } finally {
            in.close();
        }
    }

    /**
     * Binds every view field used by the listeners and by the result handling; the upload
     * TextViews and the calendar views may be absent from the layout, which onCreate allows for
     * with null checks.
     */
    private void intilizeIds() {
        drive_lic_num = (EditText) findViewById(R.id.drive_lic_num);
        validity_edittext = (TextView) findViewById(R.id.validity_edittext);
        validity_calendarImg = (ImageView) findViewById(R.id.validity_calendar);
        frontSideImg = (ImageView) findViewById(R.id.frontSideImg);
        backSideImg = (ImageView) findViewById(R.id.backSideImg);
        upload_front = (TextView)findViewById(R.id.upload_front);
        upload_back = (TextView)findViewById(R.id.upload_back);
        submit = (Button) findViewById(R.id.submit);
    }
}
