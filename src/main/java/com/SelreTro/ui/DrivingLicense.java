/*
 * Collects a driving licence number, an expiry date and photos of both sides of the licence, then
 * posts them as a form to a partner endpoint. onCreate binds the views and builds the endpoint
 * from the stored "purl" base. In update mode (extra "key" equal to "u", in any case) it also
 * pre-fills the fields and image URLs from preferences. Tapping a side sets
 * hasFrontImage/hasBackImage before uploadImage, and onActivityResult reads that flag to pick the
 * file name, calls uploadImageToS3 and stores the URL in frontUri_dl or backUri_dl. Submit
 * validates the inputs, then calls uploadToService, whose Volley request is tagged so onDestroy
 * can cancel it.
 */
package com.SelreTro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.controller.ImageUploadController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.view.GetProfileImg;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DrivingLicense extends MethodUtility {
    private EditText drive_lic_num;
    private TextView validity_edittext;
    private ImageView validity_calendarImg, frontSideImg, backSideImg;
    private TextView upload_front, upload_back;
    private Button submit;
    /**
     * Full endpoint URL, built in onCreate as the stored "purl" base plus "/partner/setdriverdl";
     * it stays null if reading that preference throws.
     */
    private String  setDriverDl;
    /**
     * Value 1, which onRequestPermissionsResult matches as case 1 and answers by restarting this
     * activity once the permission is granted.
     */
    private final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;
    private final String CLASS_NAME = this.getClass().getSimpleName();
    /**
     * Request codes compared in onActivityResult, together with RESULT_OK, to choose the gallery,
     * camera or document path.
     */
    private static final int SELECT_FILE = 1889;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Prefix joined with the storage file name to form the submitted side URL, giving url +
     * "driver_documents/" + partner_id + "/driving_liscence_f.jpg" for the front.
     */
    private String url = CHTTPAddress.S3BUCKET_URL;
    private String key;
    /**
     * Sent as dl_front_url and dl_back_url. An empty value means that side has not been supplied
     * and blocks submit. They are filled from preferences in update mode or after a successful
     * pick in onActivityResult.
     */
    private String frontUri_dl="", backUri_dl="";
    private static final int REQUEST_CODE_DOC = 1990;
    /**
     * Says which side the next camera or gallery result belongs to. Each side's click handlers set
     * one flag true and the other false. onActivityResult tests only hasFrontImage, so any result
     * with it false is handled as the back side.
     */
    private Boolean hasFrontImage = false,hasBackImage = false;

    @Override
    protected void onDestroy() {
        // mQueue is inherited and stays null when creating it in onCreate failed. cancelAll(this)
        // drops requests tagged with this activity in uploadToService, so Volley delivers no
        // callbacks for them after destruction.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_license);
        try {
            // Any Error or Exception here is swallowed and mQueue keeps its earlier value;
            // onDestroy checks it for null.
            mQueue = Volley.newRequestQueue(this);
        } catch (Error | Exception er) {}
        // Views must be bound first, because the update-mode block and the listeners below
        // dereference them.
        intilizeIds();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Upload Driving License ");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        try {
            String purl = null;
            purl = RAPreferenceManager.getString("purl", DrivingLicense.this);
            // A stored base "B" gives "B/partner/setdriverdl".
            setDriverDl=purl+"/partner/setdriverdl";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Extras are optional; without them key stays null and the screen opens in submit mode.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
            key = bundle.getString("key");
        try {

            // Update mode pre-fills the screen from stored preferences; any other or missing key
            // only labels the button for a fresh submit. An exception anywhere in this block, such
            // as a date parse failure, is swallowed and leaves the later fields unfilled.
            if (key!= null && key.equalsIgnoreCase("u")) {
                submit.setText(getString(R.string.btn_update));
                String drivingLicNum = RAPreferenceManager.getString("dlnumber", DrivingLicense.this);
                drive_lic_num.setText(drivingLicNum);
                String validUpTo = RAPreferenceManager.getString("validtill", DrivingLicense.this);

                // Stored yyyy-MM-dd values are reformatted as dd-MMM-yyyy. The second formatter
                // has no Locale, so the month abbreviation follows the device's default locale.
                if(validUpTo != null && !validUpTo.equals("") && !validUpTo.equals("null")&& !validUpTo.equals("0000-00-00")) {
                    SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    java.util.Date newDate = spf.parse(validUpTo);
                    spf = new SimpleDateFormat("dd-MMM-yyyy");
                    validUpTo = spf.format(new Date(newDate.getTime()));
                }
                // An empty, "null" or zero-date value skips the reformatting and is shown exactly
                // as stored.
                validity_edittext.setText(validUpTo);
                validity_edittext.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));

                String frontImageUrl = RAPreferenceManager.getString("fronturl", this);
                if(frontImageUrl!=null && !frontImageUrl.equals("")) {
                    // The content description holds the image URL; submit reads it back into
                    // front_side_url, where it is only logged.
                    frontSideImg.setContentDescription(frontImageUrl);
                    frontUri_dl = frontImageUrl;
                }
                String backImageUrl = RAPreferenceManager.getString("backurl", DrivingLicense.this);
                if(backImageUrl!=null && !backImageUrl.equals("")) {
                    backSideImg.setContentDescription(backImageUrl);
                    backUri_dl = backImageUrl;
                }
                // Both loads use the thread pool executor so they can run side by side instead of
                // queueing on AsyncTask's default serial executor.
                new GetProfileImg(DrivingLicense.this, frontSideImg, frontImageUrl, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                new GetProfileImg(DrivingLicense.this, backSideImg, backImageUrl, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                submit.setText(getString(R.string.btn_submit));
            }
        } catch (Exception e) {}

        if (validity_edittext != null)
            validity_edittext.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus() can be null when no view has focus; the exception that
                        // follows is swallowed so the calendar still opens.
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ex) {}
                    showCalendarDialog(DrivingLicense.this, validity_edittext);
                    validity_edittext.setTextColor(ContextCompat.getColor(DrivingLicense.this, R.color.dark_grey));
                }
            });

        if(validity_calendarImg != null)
            validity_calendarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCalendarDialog(DrivingLicense.this, validity_edittext);
                }
            });

        if(frontSideImg != null)
            frontSideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Front-side pick. The flags must be set before uploadImage, because
                    // onActivityResult, which runs later, reads them to name the file
                    // driving_liscence_f.jpg.
                    hasFrontImage=true;
                    hasBackImage=false;
                    uploadImage(frontSideImg, "dlf", null);
                }
            });

        if(upload_front != null)
            upload_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFrontImage=true;
                    hasBackImage=false;
                    uploadImage(frontSideImg, "dlf", null);
                }
            });


        if(backSideImg!= null)
            backSideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Back-side pick. hasFrontImage is false here, so onActivityResult will use
                    // the driving_liscence_b.jpg file name.
                    hasFrontImage=false;
                    hasBackImage=true;
                    uploadImage(backSideImg, "dlb", null);
                }
            });
        if(upload_back!= null)
            upload_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFrontImage=false;
                    hasBackImage=true;
                    uploadImage(backSideImg, "dlb", null);
                }
            });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in a fixed order (number, date, front, back) and shows only the
                // first failing toast. Only when all four pass is the progress bar shown and the
                // request sent.
                String  inputDrivingLicNum = drive_lic_num.getText().toString().trim();
                String  inputValidityDate = validity_edittext.getText().toString();

                String  front_side_url = (frontSideImg.getContentDescription() != null)? frontSideImg.getContentDescription().toString() : null;
                String back_side_url = (backSideImg.getContentDescription() != null)? backSideImg.getContentDescription().toString() : null;

                if (inputDrivingLicNum != null && inputDrivingLicNum.equals("")) {
                    showToastErrorMessage("Please provide driving license number", 0);
                } else if (inputValidityDate != null && (inputValidityDate.equals("") || inputValidityDate.equals("0000-00-00") || inputValidityDate.equals(getString(R.string.select_validity_date)))) {
                    showToastErrorMessage("Please provide validity date", 0);
                }
                else if (frontUri_dl.isEmpty()) {
                    showToastErrorMessage("Please upload front side copy ", 0);
                }
                else if (backUri_dl.isEmpty()) {
                    showToastErrorMessage("Please upload back side copy ", 0);
                }
                else {
                    mProgress.setVisibility(View.VISIBLE);
                    Log.d("uploadToService","back_side_url: "+back_side_url);
                    Log.d("uploadToService","front_side_url: "+front_side_url);
                    Log.d("uploadToService","backUrl: "+RAPreferenceManager.getString("backurl", DrivingLicense.this));
                    // Sends to the endpoint built in onCreate; mProgress stays visible until a
                    // response or error handler hides it.
                    uploadToService(setDriverDl);
                }
            }
        });
    }

    /**
     * Posts the form once and keeps submit hidden while the request is in flight. Code 10001 shows
     * the message and closes the screen with onBackPressed. Code 10000 restores submit and hides
     * the progress bar. Code 20000 opens the logout dialog. For 20000 or any other code, submit
     * stays hidden and the progress bar stays visible.
     */
    private void uploadToService(String setDriverDl) {
        submit.setVisibility(View.INVISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, setDriverDl, new Response.Listener < String > () {

            @Override
            public void onResponse(String response) {
                Log.d("uploadToService",response);
                String responseCode, responseMessage;
                try {
                    // getString throws JSONException when "code" or "message" is absent; that
                    // lands in the catch, which restores the button and shows a generic toast.
                    JSONObject jobj = new JSONObject(String.valueOf(response));
                    responseCode = jobj.getString("code");
                    responseMessage = jobj.getString("message");
                    if (responseCode != null && responseCode.equals("10001")) {
                        showToastMessage(responseMessage, Toast.LENGTH_SHORT);
                        onBackPressed();
                    } else if (responseCode != null && responseCode.equals("10000")) {
                        showToastErrorMessage(responseMessage, Toast.LENGTH_SHORT);
                        submit.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.GONE);
                    } else if (responseCode != null && responseCode.equals("20000")) {
                        Utils.showLogoutDialog(DrivingLicense.this, responseMessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    submit.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    showToastErrorMessage("Something went wrong, please try again", Toast.LENGTH_SHORT);
                }

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        submit.setVisibility(View.VISIBLE);
                        mProgress.setVisibility(View.GONE);
                        try {
                            // getMessage() can be null, so a generic toast is shown in that case.
                            if (error.getMessage() != null) {
                                Log.d("Error: ", error.getMessage());
                                Toast.makeText(DrivingLicense.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(DrivingLicense.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("driver_id", RAPreferenceManager.getString("partner_id", getApplicationContext()));
                params.put("dl_no", drive_lic_num.getText().toString());
                params.put("dl_view_f", "f");
                params.put("dl_front_url", frontUri_dl);
                params.put("dl_view_b", "b");
                params.put("dl_back_url", backUri_dl);
                params.put("dl_expiry_date", validity_edittext.getText().toString());

                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // Matches the form encoding Volley uses for bodies built from getParams.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // The timeout is CHTTPAddress.RETRY_POLICY milliseconds with at most one retry. With a
        // multiplier of 1.0, Volley's DefaultRetryPolicy doubles the timeout for that retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                CHTTPAddress.RETRY_POLICY,
                1,
                1.0f));
        // The tag lets onDestroy cancel this request through cancelAll(this).
        postRequest.setTag(this);
        mQueue.add(postRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 1 matches MY_PERMISSIONS_EXTERNAL_STORAGE. On grant the activity restarts
            // itself with the same intent, and overridePendingTransition(0, 0) after both finish
            // and start suppresses the animations.
            case 1: {
                try {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Resumes the action chosen before the permission prompt. userChoosenTask and
            // PERMISSION_REQUEST are inherited, and only "Camera" or "Gallery" start anything.
            case PERMISSION_REQUEST:
                try {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        switch (userChoosenTask) {
                            case "Camera":
                                cameraIntent();
                                break;
                            case "Gallery":
                                galleryIntent();
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("driving licence", "on activity result...need a ride..."+requestCode+";;;"+resultCode+";;;"+data);
        Bitmap bitmap = null;
        try {
            // Camera path: the image is decoded from the path stored in the "File_Uri" preference,
            // not from data. BitmapFactory.decodeFile returns null when that path cannot be
            // decoded.
            if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
                // Convert file path into bitmap image using below line.
                String fileUri = RAPreferenceManager.getString("File_Uri",getApplicationContext());
                Uri u=Uri.parse(fileUri);
                bitmap = BitmapFactory.decodeFile(u.toString());

                if(hasFrontImage){
                    // The file name is fixed per partner and side, so every new front picture for
                    // the same partner targets the same storage key.
                    String fileName = "driver_documents/" + RAPreferenceManager.getString("partner_id", getApplicationContext()) + "/driving_liscence_f.jpg";
                    int fileSize=getSizeOfImage(data,DrivingLicense.this,"bitmap",bitmap);

                    Log.d("filesize","camera: "+String.valueOf(fileSize));
                    if (fileSize > 1024 * 1024 * 4) {
                        showToastErrorMessage("Document file size should not be more than 20MB in size", 2);
                        return;
                    } else {
                        uploadImageToS3(fileSize, bitmap, fileUri, data, "image", fileName, DrivingLicense.this);
                        frontSideImg.setImageBitmap(bitmap);
                        // Set right after uploadImageToS3 returns, from the fixed file name rather
                        // than from anything that call reports.
                        frontUri_dl = url + fileName;
                    }
                }else{
                    String fileName = "driver_documents/" + RAPreferenceManager.getString("partner_id", getApplicationContext()) + "/driving_liscence_b.jpg";
                    int fileSize=getSizeOfImage(data,DrivingLicense.this,"bitmap",bitmap);

                    Log.d("filesize",String.valueOf(fileSize));
                    // 20 * 1024 * 1024 = 20,971,520 bytes. A larger image shows the toast and
                    // returns before backUri_dl or the preview change.
                    if (fileSize > 1024 * 1024 * 20) {
                        showToastErrorMessage("Document file size should not be more than 20MB in size", 2);
                        return;
                    } else {
                        uploadImageToS3(fileSize, bitmap, fileUri, data, "image", fileName, DrivingLicense.this);
                    }
                    backSideImg.setImageBitmap(bitmap);
                    backUri_dl=url+fileName;
                }

            } else if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    int fileResize = 0;
                    InputStream in = null;
                    // An IOException while opening or reading the stream returns without changing
                    // either side; the finally block closes the stream on every path.
                    try {

                        in = getContentResolver().openInputStream(data.getData());

                        // Decode image size
                        fileResize = getContentSize(data.getData(), in);
                        bitmap = BitmapFactory.decodeStream(in);
                        Log.d("filesize", "fileResize: " + fileResize);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if(hasFrontImage) {
                        String fileName = "driver_documents/" + RAPreferenceManager.getString("partner_id", getApplicationContext()) + "/driving_liscence_f.jpg";

                        int fileSize=getSizeOfImage(data,DrivingLicense.this,"intent",bitmap);

                        Log.d("filesize","425: "+String.valueOf(fileSize));
                        // The gallery limit is checked against fileResize, the picked
                        // content's reported size, not against fileSize from getSizeOfImage.
                        if (fileResize > 1024 * 1024 * 20) {
                            showToastErrorMessage("Document file size should not be more than 20MB in size", 2);
                        } else {
                            // Passes an empty path and the "gallery" mode, so the picked content
                            // in data is the image source.
                            uploadImageToS3(fileSize, bitmap, "", data, "gallery", fileName, DrivingLicense.this);
                            frontUri_dl = url + fileName;
                            frontSideImg.setImageBitmap(bitmap);
                        }
                    }else {
                        String fileName = "driver_documents/" + RAPreferenceManager.getString("partner_id", getApplicationContext()) + "/driving_liscence_b.jpg";

                        int fileSize=getSizeOfImage(data,DrivingLicense.this,"intent",bitmap);

                        if (fileResize > 1024 * 1024 * 20) {
                            showToastErrorMessage("Document file size should not be more than 20MB in size", 2);

                        } else {
                            uploadImageToS3(fileSize, bitmap, "", data, "gallery", fileName, DrivingLicense.this);
                            backUri_dl = url + fileName;
                            backSideImg.setImageBitmap(bitmap);
                        }

                    }

                }
            } else if (requestCode == REQUEST_CODE_DOC && resultCode == Activity.RESULT_OK) {
                // Document picks skip the size checks and side flags. The path from
                // ImageUploadController.getPath and the raw Uri both go to beginUpload.
                beginUpload(ImageUploadController.getPath(data.getData(), this), data.getData());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Binds every view this screen uses, including the inherited mProgress that submit and
     * uploadToService show and hide.
     */
    private void intilizeIds() {

        drive_lic_num = (EditText) findViewById(R.id.drive_lic_num);
        validity_edittext = (TextView) findViewById(R.id.validity_edittext);
        validity_calendarImg = (ImageView) findViewById(R.id.validity_calendar);
        frontSideImg = (ImageView) findViewById(R.id.frontSideImg);
        backSideImg = (ImageView) findViewById(R.id.backSideImg);
        upload_front = (TextView) findViewById(R.id.upload_front);
        upload_back = (TextView) findViewById(R.id.upload_back);
        submit = (Button) findViewById(R.id.submit);
        mProgress = (ProgressBar) findViewById(R.id.progress);
    }
}
