/*
 * Collects a driver's licence number, expiry date and front and back document images during
 * signup, then posts them to a server endpoint. onCreate wires the views: each front or back image
 * tap sets the hasFrontImage/hasBackImage pair before calling uploadImage, and onActivityResult
 * later reads that pair to decide which side a camera or gallery result belongs to. For each
 * accepted image it calls uploadImageToS3 with a per-partner storage path and stores the bucket
 * URL in frontUri_dl or backUri_dl. The Next button checks the number, the date and both URLs in
 * turn, and only then calls uploadToService, whose response code decides whether the flow moves on
 * to DriverAddress.
 */
package com.SelreTro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.SelreTro.CHTTPAddress;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits the request queue, progress view, toast helpers, image helpers and permission fields it
 * uses from MethodUtility.
 */
public class DriverLicenceOnSignup extends MethodUtility {
    private EditText drive_lic_num;
    private TextView validity_edittext;
    private ImageView frontSideImg, backSideImg;
    private TextView upload_front, upload_back;
    private RelativeLayout mBtn_next, mBack_btn;
    private String key, partner_id;
    /**
     * Base bucket URL; prefixing it to a storage path such as
     * "driver_documents/<partner_id>/driving_liscence_f.jpg" gives the URL sent as dl_front_url or
     * dl_back_url.
     */
    private String url = CHTTPAddress.S3BUCKET_URL;
    /**
     * Request code for the storage permission; a grant restarts this screen in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;
    /**
     * An empty string means no front image has been accepted yet, and the Next button refuses to
     * submit until it holds a URL; backUri_dl below follows the same rule for the back side.
     */
    private String frontUri_dl = "";
    private String backUri_dl = "";
    /**
     * Which side the next image result fills; the click handlers set these before uploadImage, and
     * onActivityResult treats anything other than hasFrontImage == true as the back side.
     */
    private Boolean hasFrontImage = false, hasBackImage = false;
    private ImageView validity_calendarImg;
    private TextView mProgress_txt, mDigit_txt;
    private ProgressBar mProgress_page;
    /**
     * Percentage shown on the signup progress bar; onCreate adds 20 to it once.
     */
    private int pageProgress = 0;
    private static final int CAMERA_REQUEST = 1888;
    private static final int SELECT_FILE = 1889;
    private static final int REQUEST_CODE_DOC = 1990;
    /**
     * Endpoint for the licence POST, built in onCreate from the stored "purl" preference; it stays
     * null if building it throws.
     */
    private String setDriverDl;
    private TextView mBtnTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_licence_on_signup);
        intilizeIds();
        // Recolors the Next button as soon as the licence number field gains focus; nothing here
        // restores the colors when focus is lost.
        drive_lic_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                    if (mBtnTxt != null)
                        mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }


        });
        mProgress_txt.setText("Driving License");
        mDigit_txt.setText("1/7");
        // From 0 to 20, and with the maximum set to 100 the bar shows this step as 20 percent
        // done.
        pageProgress = (pageProgress + 20);
        mProgress_page.setProgress(pageProgress);
        mProgress_page.setMax(100);

        // The partner_id extra is only forwarded to DriverAddress on success; the POST itself
        // reads partner_id from preferences instead.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null)
            partner_id = mBundle.getString("partner_id");

        // If the queue cannot be created the failure is swallowed, and uploadToService will then
        // add to whatever mQueue holds.
        try {
            mQueue = Volley.newRequestQueue(this);
        } catch (Exception | Error e) {
        }

        Toolbar mToolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Upload Driving License ");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        try {
            // If the "purl" preference is missing the result starts with "null", e.g.
            // "null/partner/setdriverdl", because string concatenation does not fail on null.
            setDriverDl = RAPreferenceManager.getString("purl", this) + "/partner/setdriverdl";
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle mSocialBundle = getIntent().getExtras();

        if (mSocialBundle != null) {
            key = mSocialBundle.getString("key");
        }

        //calendar date picker settings
        if (validity_edittext != null) {
            validity_edittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // getCurrentFocus() can return null when no view has focus; the empty catch
                    // absorbs that case so the calendar still opens.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService
                                (Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }

                    showCalendarDialog(DriverLicenceOnSignup.this, validity_edittext);
                    // Darkens the date text, which otherwise may still show the placeholder in its
                    // hint color.
                    int colorId = ContextCompat.getColor(DriverLicenceOnSignup.this,
                            R.color.dark_grey);
                    validity_edittext.setTextColor(colorId);
                }
            });
        }
        if (validity_calendarImg != null) {
            validity_calendarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showCalendarDialog(DriverLicenceOnSignup.this, validity_edittext);
                }
            });
        }

        //picks the front and back licence document images
        if (frontSideImg != null) {
            // The front image view and the upload_front label do the same thing: mark the front
            // side and pass frontSideImg with the "dlf" tag to uploadImage.
            frontSideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    hasFrontImage = true;
                    hasBackImage = false;
                    uploadImage(frontSideImg, "dlf", null);

                }
            });
        }
        if (upload_front != null) {
            upload_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    hasFrontImage = true;
                    hasBackImage = false;
                    uploadImage(frontSideImg, "dlf", null);

                }
            });
        }
        // The back image view and upload_back label mark the back side and pass backSideImg with
        // the "dlb" tag.
        if (backSideImg != null) {
            backSideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    hasFrontImage = false;
                    hasBackImage = true;
                    uploadImage(backSideImg, "dlb", null);
                }
            });
        }
        if (upload_back != null) {
            upload_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    hasFrontImage = false;
                    hasBackImage = true;
                    uploadImage(backSideImg, "dlb", null);

                }
            });
        }


        mBtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                if (mBtnTxt != null)
                    mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                // The number is trimmed for this check only, so an all-space entry is treated as
                // empty.
                String driveLicenceNumStr = drive_lic_num.getText().toString().trim();
                String validityEdittextStr = validity_edittext.getText().toString();
                String front_dlfurl = null, back_dlburl = null;
                // The image views' content descriptions are read here only for logging; the
                // submitted URLs come from frontUri_dl and backUri_dl.
                if (frontSideImg.getContentDescription() != null)
                    front_dlfurl = frontSideImg.getContentDescription().toString();
                if (backSideImg.getContentDescription() != null)
                    back_dlburl = backSideImg.getContentDescription().toString();

                // Checks run in a fixed order and only the first failure is shown; e.g. a number
                // "AB123" with the date still at the placeholder text shows only the validity date
                // message.
                if (driveLicenceNumStr != null && driveLicenceNumStr.equals(""))
                    showToastErrorMessage("Please provide driving license number", Toast.LENGTH_SHORT);
                else if (validityEdittextStr == null || validityEdittextStr.equals("") ||
                        validityEdittextStr.equals("0000-00-00") ||
                        validityEdittextStr.equals(getString(R.string.select_validity_date)))
                    showToastErrorMessage("Please provide validity date", Toast.LENGTH_SHORT);
                else if (frontUri_dl.isEmpty())
                    showToastErrorMessage("Please upload front side copy ", Toast.LENGTH_SHORT);
                else if (backUri_dl.isEmpty())
                    showToastErrorMessage("Please upload back side copy ", Toast.LENGTH_SHORT);
                else {
                    // The progress view is shown before the request; the response handlers here do
                    // not hide it again.
                    mProgress.setVisibility(View.VISIBLE);
                    Log.d("uploadToService", "back_side_url: " + back_dlburl);
                    Log.d("uploadToService", "front_side_url: " + front_dlfurl);
                    Log.d("uploadToService", "backUrl: " + RAPreferenceManager.getString("backurl", DriverLicenceOnSignup.this));
                    uploadToService(setDriverDl);

                }

            }
        });
    }

    //posts the licence number, expiry date and document urls to the server
    private void uploadToService(String setDriverDl) {

        // The response body must be JSON with "code" and "message"; a missing key or a non-JSON
        // body throws JSONException, which is only printed, so no toast or navigation happens.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, setDriverDl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("uploadToService", "" + response);
                try {
                    JSONObject responseObj = new JSONObject(String.valueOf(response));
                    String code = responseObj.getString("code");
                    String msg = responseObj.getString("message");
                    // "10001" shows the message and opens DriverAddress with the partner id,
                    // "10000" shows it as an error, "20000" shows the logout dialog, and any other
                    // code is ignored.
                    if (code != null && code.equals("10001")) {
                        showToastMessage(msg,
                                Toast.LENGTH_SHORT);
                        Intent mDlIntent = new Intent(DriverLicenceOnSignup.this, DriverAddress.class);
                        mDlIntent.putExtra("partner_id", partner_id);
                        // This screen is not finished here, so it stays on the back stack under
                        // DriverAddress.
                        startActivity(mDlIntent);

                    } else if (code != null && code.equals("10000")) {
                        showToastErrorMessage(msg, Toast.LENGTH_SHORT);
                    } else if (code != null && code.equals("20000")) {
                        Utils.showLogoutDialog(DriverLicenceOnSignup.this, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // Volley errors such as timeouts often carry no message, so a generic text is
                    // shown in that case.
                    if (error.getMessage() != null) {
                        Log.d("Error: ", error.getMessage());
                        Toast.makeText(DriverLicenceOnSignup.this, error.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(DriverLicenceOnSignup.this, "something went wrong",
                                Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting licence details
                Map<String, String> params = new HashMap<String, String>();
                // All values come from the views and fields at the moment Volley builds the body,
                // not from when Next was tapped; checkParams processes the map before it is
                // returned.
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
                Map<String, String> headers = new HashMap<String, String>();
                // The parameters are sent form-encoded, which matches this declared content type.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        // The first argument is the initial timeout in milliseconds; retries and backoff keep
        // Volley's defaults.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding String request to request queue
        mStringRequest.setTag(this);
        mQueue.add(mStringRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // When storage access is granted the screen restarts itself with the same intent, and
            // the zero transitions suppress the close and open animations.
            case MY_PERMISSIONS_EXTERNAL_STORAGE: {
                try {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
            // After a camera or storage grant, the choice recorded in userChoosenTask ("Camera" or
            // "Gallery") is resumed; any other value, or a denial, does nothing.
            case PERMISSION_REQUEST: {
                try {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // userChoosenTask is assumed to be set before this request; a null value
                        // throws here and is caught below.
                        if (userChoosenTask.equals("Camera"))
                            cameraIntent();
                        else if (userChoosenTask.equals("Gallery"))
                            galleryIntent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        Log.d("driving licence", "on activity result...need a ride..." + requestCode + ";;;" + resultCode + ";;;" + resultIntent);

        // Any exception while handling a result is printed and dropped, so a failed decode or
        // upload leaves the previous image and URL in place.
        try {
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                // The camera result is read from the file path stored under "File_Uri", not from
                // resultIntent; Uri.parse(...).toString() returns the same string, so decodeFile
                // gets that stored path.
                String img_uri_file = RAPreferenceManager.getString("File_Uri", getApplicationContext());
                Bitmap photo = BitmapFactory.decodeFile(Uri.parse(img_uri_file).toString());
                if (hasFrontImage) {
                    // Each partner has one fixed object name per side, so a second front image
                    // overwrites the first at the same storage path.
                    String fullPath = "driver_documents/" + RAPreferenceManager.getString("partner_id", getApplicationContext()) + "/" + "driving_liscence_f.jpg";
                    // The size is measured on the decoded bitmap ("bitmap" mode), and the front
                    // camera image is rejected above 4194304 bytes, that is 4 MiB.
                    int file_size = getSizeOfImage(resultIntent, this, "bitmap", photo);
                    Log.d("filesize", "camera: "+String.valueOf(file_size));
                    if (file_size > 4194304) {
                        showToastErrorMessage("Document file size should not be more than 20MB in size",
                                2);
                    } else {

                        // The URL below is recorded as soon as this call returns; nothing in this
                        // method checks the upload's outcome.
                        uploadImageToS3(file_size,photo,img_uri_file,resultIntent,"image",fullPath,this);

                        frontSideImg.setImageBitmap(photo);
                        frontUri_dl = url + fullPath;
                    }
                } else {
                    // Back camera images use the "_b" object name and are compared against
                    // 20971520 bytes, that is 20 MiB.
                    String fullPath = "driver_documents/" + RAPreferenceManager.getString("partner_id", getApplicationContext()) + "/" + "driving_liscence_b.jpg";
                    int file_size = getSizeOfImage(resultIntent, this, "bitmap", photo);
                    Log.d("filesize", String.valueOf(file_size));
                    if (file_size > 20971520) {
                        showToastErrorMessage("Document file size should not be more than 20MB in size",
                                2);
                    } else {
                        uploadImageToS3(file_size,photo,img_uri_file,resultIntent,"image",fullPath,this);
                    }

                    // These two statements sit outside the size check, so they run for any back
                    // camera image that reached this branch.
                    backSideImg.setImageBitmap(photo);
                    backUri_dl = url + fullPath;
                }

            } else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
                // A gallery result with no intent data is skipped entirely.
                if (resultIntent != null) {
                    Bitmap bitmap = null;
                    Uri selectedImage;

                    int file_size = 0;

                    try {
                        selectedImage = resultIntent.getData();
                        InputStream mInputStream = getContentResolver().openInputStream(selectedImage);
                        // The size the provider reports, or available() where it reports none,
                        // has to be read before decodeStream consumes the stream. If the URI
                        // cannot be opened, nothing is uploaded.
                        file_size = getContentSize(selectedImage, mInputStream);
                        bitmap = BitmapFactory.decodeStream(mInputStream);
                        mInputStream.close();
                        Log.d("filesize", "fileResize: "+file_size);

                    } catch (IOException mE) {
                        mE.printStackTrace();
                        return;
                    }

                    if (hasFrontImage) {
                        String fullPath = "driver_documents/" + RAPreferenceManager.getString("partner_id", getApplicationContext()) + "/" + "driving_liscence_f.jpg";
                        // getSizeOfImage is called in "intent" mode here and its result is only
                        // logged and passed to uploadImageToS3.
                        int file_size_limit = getSizeOfImage(resultIntent, this, "intent", bitmap);
                        Log.d("filesize", "425: "+String.valueOf(file_size_limit));
                        // The gallery check uses the content's reported size, while
                        // uploadImageToS3 receives the figure from getSizeOfImage.
                        if (file_size > 20971520) {
                            showToastErrorMessage("Document file size should not be more than 20MB in size",
                                    2);
                        } else {
                            uploadImageToS3(file_size_limit,bitmap,"",resultIntent,"gallery",fullPath,this);
                            frontUri_dl = url + fullPath;
                            frontSideImg.setImageBitmap(bitmap);
                        }
                    } else {
                        String fullPath = "driver_documents/" + RAPreferenceManager.getString("partner_id", getApplicationContext()) + "/" + "driving_liscence_b.jpg";
                        int file_size_limit = getSizeOfImage(resultIntent, this, "intent", bitmap);

                        // Same 20971520-byte limit as the front gallery branch, again measured on
                        // the reported content size.
                        if (file_size > 20971520) {
                            showToastErrorMessage("Document file size should not be more than 20MB in size",
                                    2);
                        } else {
                            uploadImageToS3(file_size_limit,bitmap,"",resultIntent,"gallery",fullPath,this);

                            backUri_dl = url + fullPath;
                            backSideImg.setImageBitmap(bitmap);
                        }
                    }
                }
            }else if(requestCode==REQUEST_CODE_DOC){
                if(resultCode==RESULT_OK) {
                    beginUpload(ImageUploadController.getPath(resultIntent.getData(), DriverLicenceOnSignup.this), resultIntent.getData());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Must run right after setContentView and before any listener is attached, since onCreate
     * dereferences these fields without checks.
     */
    private void intilizeIds() {
        drive_lic_num = findViewById(R.id.drive_lic_num);
        validity_edittext = findViewById(R.id.validity_edittext);
        validity_calendarImg = findViewById(R.id.validity_calendar);
        frontSideImg = findViewById(R.id.frontSideImg);
        backSideImg = findViewById(R.id.backSideImg);
        upload_front = findViewById(R.id.upload_front);
        upload_back = findViewById(R.id.upload_back);
        mBtn_next = findViewById(R.id.btn_next);
        mBack_btn = findViewById(R.id.back_btn);
        // mProgress is declared in MethodUtility; uploadToService relies on it being bound here.
        mProgress = findViewById(R.id.progress);
        mBtn_next = findViewById(R.id.btn_next);
        mProgress_txt = findViewById(R.id.progress_txt);
        mProgress_page = findViewById(R.id.progress_page);
        mDigit_txt = findViewById(R.id.digit_txt);
    }
}
