/*
 * Runs the driving-licence step of partner signup: it collects a licence number, an expiry date
 * and front and back images, then posts them to the server. Tapping a front or back control sets
 * hasFrontImage and hasBackImage and calls the inherited uploadImage. The picked image comes back
 * through onActivityResult, which sends it to the bucket under a per-partner path and stores the
 * resulting URL in frontUri_dl or backUri_dl. Next checks those fields and the number, then calls
 * uploadToService. On code "10001" it forwards the signup extras to the add-vehicle activity.
 */
package com.SelreTro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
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
 * mQueue, mProgress, userChoosenTask and PERMISSION_REQUEST are not declared in this class; they
 * come from MethodUtility, as do the dialog, toast, upload and size helpers called below.
 */
public class DrivingLicenceOnSingingup extends MethodUtility {

    /**
     * onActivityResult uses these request codes, together with REQUEST_CODE_DOC, to pick the
     * branch that handles a returned image or document.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int SELECT_FILE = 1889;

    private EditText drive_lic_num;
    private TextView validity_edittext;
    private ImageView validity_calendarImg, frontSideImg, backSideImg;
    private TextView upload_front, upload_back, mProgress_txt, mDigit_txt, mBtnTxt;
    /**
     * Base prefix for the stored image URLs; frontUri_dl and backUri_dl become this value plus the
     * object path built in onActivityResult.
     */
    private String url = CHTTPAddress.S3BUCKET_URL;
    private ProgressBar mProgress_page;

    /**
     * When this permission is granted, onRequestPermissionsResult restarts the activity with its
     * original intent.
     */
    private final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_CODE_DOC = 1990;

    /**
     * frontUri_dl and backUri_dl start as "" and are set only when an image passes the size check
     * in onActivityResult; Next refuses to submit while either is still "".
     */
    private String frontUri_dl = "", backUri_dl = "", setDriverDl, partner_id;
    private String key, IMEI_Number_Holder;
    private String biz_city_id;

    private String mUserOtp;
    private String partner_mobile;
    private String mFullName;
    private String mPartner_signup;
    private String partner_seq_id;

    private RelativeLayout mBtn_next, mBack_btn;
    /**
     * Each tap on a front or back control leaves exactly one flag true; onActivityResult reads
     * only hasFrontImage, so a false value routes the result to the back side.
     */
    private Boolean hasFrontImage = false, hasBackImage = false;
    /**
     * Step progress out of a maximum of 50; this screen adds 10, which is one fifth and matches
     * the "1/5" label.
     */
    private int pageProgress =0;

    @Override
    protected void onDestroy() {
        // cancelAll(this) matches the tag set in uploadToService, so a pending POST's callbacks do
        // not run against views of a destroyed activity.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driving_licence_on_singingup);
        // Runs after setContentView and before any listener is attached, because every handler
        // below dereferences the fields it assigns.
        intilizeIds();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            partner_id = bundle.getString("partner_id");
            IMEI_Number_Holder = bundle.getString("IMEI_Number_Holder");
            biz_city_id = bundle.getString("biz_city_id");
            mUserOtp = bundle.getString("mUserOtp");
            partner_mobile = bundle.getString("partner_mobile");
            partner_seq_id = bundle.getString("partner_seq_id");
            mFullName = bundle.getString("mFullName");
            mPartner_signup = bundle.getString("mPartner_signup");
        }

        mProgress_txt.setText("Driving License");
        mDigit_txt.setText("1/5");

        // The progress is set while the max is still the ProgressBar default of 100, so 10 is not
        // clamped; after setMax(50) the bar shows 10/50.
        pageProgress += 10;
        mProgress_page.setProgress(pageProgress);
        mProgress_page.setMax(50);

        // A failure here is swallowed and leaves mQueue as it was; onDestroy checks for null
        // before using it.
        try {
            mQueue = Volley.newRequestQueue(this);
        } catch (Exception | Error exception) {

        }

        // Giving the licence-number field focus switches Next to its active green and white
        // colours; losing focus does not change them back.
        drive_lic_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9")); //Green color
                    mBtnTxt.setTextColor(Color.parseColor("#FFFFFF")); //white color
                }
            }
        });

        try {
            setDriverDl = CHTTPAddress.SERVICES_URL + "/partner/setdriverdl";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // key comes from a second read of the same extras and is not forwarded to the next screen.
        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null) {
            key = bundle1.getString("key");
        }


        if (validity_edittext != null) {
            // Tapping the date hides the keyboard and then opens the inherited calendar dialog,
            // which writes into validity_edittext; the text colour is set to dark grey.
            validity_edittext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getCurrentFocus() can return null when no view has focus; the resulting
                    // exception is caught, so the calendar still opens.
                    try {
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    showCalendarDialog(DrivingLicenceOnSingingup.this, validity_edittext);
                    validity_edittext.setTextColor(ContextCompat.getColor(DrivingLicenceOnSingingup.this, R.color.dark_grey));
                }
            });
        }

        if (validity_calendarImg != null) {
            // Opens the same calendar as the text field but does not hide the keyboard or change
            // the text colour.
            validity_calendarImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCalendarDialog(DrivingLicenceOnSingingup.this, validity_edittext);
                }
            });
        }

        if (frontSideImg != null) {
            // The flags must be set before uploadImage, because the result arrives later in
            // onActivityResult and the flags are the only record of which side was requested.
            frontSideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFrontImage = true;
                    hasBackImage = false;
                    uploadImage(frontSideImg, "dlf", null);

                }
            });
        }

        if (upload_front != null) {
            // Same action as tapping the front image itself; a caption tap and an image tap have
            // identical effects.
            upload_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFrontImage = true;
                    hasBackImage = false;
                    uploadImage(frontSideImg, "dlf", null);
                }
            });
        }

        if (backSideImg != null) {
            // Back-side counterpart: it clears hasFrontImage so onActivityResult takes the back
            // branch and writes backUri_dl.
            backSideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFrontImage = false;
                    hasBackImage = true;
                    uploadImage(backSideImg, "dlb", null);
                }
            });
        }

        if (upload_back != null) {
            upload_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasFrontImage = false;
                    hasBackImage = true;
                    uploadImage(backSideImg, "dlb", null);
                }
            });
        }

        // Validates the form and sends the licence data. The checks run in order and stop at the
        // first failure; for example, a filled number with no front upload shows only the
        // front-side toast.
        mBtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9")); //Green color
                mBtnTxt.setTextColor(Color.parseColor("#FFFFFF")); //white color
                String backUrl;
                String frontUrl;

                // The trimmed value is used only for this emptiness check, so a number made of
                // spaces is rejected; getParams sends the untrimmed text.
                String driverLcNum = drive_lic_num.getText().toString().trim();
                // The expiry date is not validated; whatever text is in the field at send time is
                // posted.
                String expiryDate = validity_edittext.getText().toString();

                // frontUrl and backUrl come from the images' content descriptions and are used
                // only in the log lines below; the request uses frontUri_dl and backUri_dl.
                if (frontSideImg.getContentDescription() != null) {
                    frontUrl = frontSideImg.getContentDescription().toString();
                } else {
                    frontUrl = null;
                }
                if (backSideImg.getContentDescription() != null) {
                    backUrl = backSideImg.getContentDescription().toString();
                } else {
                    backUrl = null;
                }

                if (driverLcNum != null && driverLcNum.equals("")) {

                    showToastErrorMessage("Please provide driving license number", Toast.LENGTH_SHORT);

                } else if (frontUri_dl.equals("") || frontUri_dl == null) {

                    showToastErrorMessage("Please upload front side copy ", Toast.LENGTH_SHORT);

                } else if (backUri_dl.equals("") || backUri_dl == null) {

                    showToastErrorMessage("Please upload back side copy ", Toast.LENGTH_SHORT);

                } else {

                    // Next is disabled before sending so repeated taps cannot queue duplicate
                    // POSTs; both response callbacks enable it again and hide the spinner.
                    mProgress.setVisibility(View.VISIBLE);
                    Log.d("uploadToService", "back_side_url: " + backUrl);
                    Log.d("uploadToService", "front_side_url: " + frontUrl);

                    // This preference value is only logged and does not affect the request.
                    String backurl = RAPreferenceManager.getString("backurl", DrivingLicenceOnSingingup.this);
                    Log.d("uploadToService", "backUrl: " + backurl);

                    mBtn_next.setClickable(false);

                    uploadToService(setDriverDl);
                }
            }
        });

    }


    /**
     * POSTs the form fields to the given endpoint through mQueue and handles the JSON reply by its
     * "code" field.
     */
    private void uploadToService(String url) {

        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("uploadToService", response);
                        mBtn_next.setClickable(true);

                        JSONObject responseJSON = null;
                        try {
                            // "code" and "message" are required; if either is missing or the body
                            // is not JSON, the JSONException is caught and the screen stays put.
                            // The spinner is still hidden because that call follows the try.
                            responseJSON = new JSONObject(String.valueOf(response));
                            String code = responseJSON.getString("code");
                            String message = responseJSON.getString("message");

                            // Codes are compared as strings: "10001" moves on, "10000" shows the
                            // server message as an error, "20000" opens the logout dialog, and any
                            // other code only hides the spinner.
                            if (code != null && code.equals("10001")) {

                                showToastMessage(message, Toast.LENGTH_SHORT);
                                // Passes on the eight signup extras received in onCreate. This
                                // activity is not finished here; onRestart closes it later once
                                // partner_seq_id is saved in preferences.
                                Intent intent = new Intent(DrivingLicenceOnSingingup.this,
                                        activity_add_vehicle_on_signup.class);
                                intent.putExtra("partner_id", partner_id);
                                intent.putExtra("biz_city_id", biz_city_id);
                                intent.putExtra("mUserOtp", mUserOtp);
                                intent.putExtra("mPartner_signup", mPartner_signup);
                                intent.putExtra("IMEI_Number_Holder", IMEI_Number_Holder);
                                intent.putExtra("partner_mobile", partner_mobile);
                                intent.putExtra("mFullName", mFullName);
                                intent.putExtra("partner_seq_id", partner_seq_id);

                                startActivity(intent);


                            } else if (code != null && code.equals("10000")) {

                                showToastErrorMessage(message, Toast.LENGTH_SHORT);

                            } else if (code != null && code.equals("20000")) {
                                Utils.showLogoutDialog(DrivingLicenceOnSingingup.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        mProgress.setVisibility(View.GONE);
                    }
                },              new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network or HTTP failure: the spinner is hidden and Next is enabled
                        // again, then Volley's message is shown, or a generic text if it has none.
                        mProgress.setVisibility(View.GONE);
                        mBtn_next.setClickable(true);

                        try {
                            if (error.getMessage() != null) {
                                Log.d("Error: ", error.getMessage());
                                Toast.makeText(DrivingLicenceOnSingingup.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DrivingLicenceOnSingingup.this, "something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {

                // The field values are read when Volley builds the body, not when Next is tapped.
                // "f" and "b" are fixed view markers, and the map is passed through the inherited
                // checkParams before sending.
                Map<String, String> param = new HashMap<String, String>();
                param.put("driver_id", partner_id);
                param.put("dl_no", drive_lic_num.getText().toString());
                param.put("dl_view_f", "f");
                param.put("dl_front_url", frontUri_dl);
                param.put("dl_view_b", "b");
                param.put("dl_back_url", backUri_dl);
                param.put("dl_expiry_date", validity_edittext.getText().toString());

                Log.e("@@@@", param.toString());
                return checkParams(param);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // The body is sent as form-urlencoded, which fits the key/value map returned by
                // getParams.
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }
        };

        // The timeout comes from CHTTPAddress.RETRY_POLICY, with one retry and Volley's default
        // backoff multiplier, so a slow request can be sent twice.
        stringPostRequest.setRetryPolicy(new DefaultRetryPolicy(
                CHTTPAddress.RETRY_POLICY,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The tag links this request to cancelAll(this) in onDestroy.
        stringPostRequest.setTag(this);
        mQueue.add(stringPostRequest);
    }

    /**
     * Handles the two permission request codes; any exception raised here is caught and printed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            switch (requestCode) {
                case MY_PERMISSIONS_EXTERNAL_STORAGE: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // Restarts the screen in place, with both transitions disabled so no
                        // animation shows; startActivity(getIntent()) reuses the original extras,
                        // so partner data is kept.
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);

                    }
                    return;
                }

                case PERMISSION_REQUEST:

                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Reopens whichever source the user chose before the permission prompt.
                        // Values other than "Camera" and "Gallery" do nothing, and a null choice
                        // throws inside the switch and is caught below.
                        switch (userChoosenTask) {
                            case "Camera":
                                cameraIntent();
                                break;
                            case "Gallery":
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

    /**
     * The override does not call super, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRestart() {
        super.onRestart();
        try {
            // When the user comes back to this screen, a real partner_seq_id in preferences closes
            // it. Empty and the literal text "null" both count as absent.
            String parterid = RAPreferenceManager.getString("partner_seq_id", DrivingLicenceOnSingingup.this);
            if (parterid != null && !parterid.equals("") && !parterid.equals("null")) {
                DrivingLicenceOnSingingup.this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            Log.d("driving licence", "on activity result...need a ride..." + requestCode + ";;;" + resultCode + ";;;" + data);

            // The flow is: source by request code, then side by hasFrontImage, then size check,
            // then upload, preview and URL field.
            if (requestCode == CAMERA_REQUEST) {

                if (resultCode == RESULT_OK) {

                    // The camera result is read from the path saved under "File_Uri", not from
                    // data. Uri.parse followed by toString returns the same string, so the value
                    // must be a plain file path that decodeFile can open.
                    String image = RAPreferenceManager.getString("File_Uri", getApplicationContext());
                    Uri myuri = Uri.parse(image);

                    final Bitmap bitmap = BitmapFactory.decodeFile(myuri.toString());

                    if (hasFrontImage) {
                        // The object key uses partner_id from preferences, not the intent extra.
                        // For example, partner "42" gives frontUri_dl = url +
                        // "driver_documents/42/driving_liscence_f.jpg", so a new upload for the
                        // same side reuses that key.
                        String path = "driver_documents/" + RAPreferenceManager.getString("partner_id",
                                getApplicationContext()) + "/driving_liscence_f.jpg";

                        int filesize = getSizeOfImage(data, this, "bitmap", bitmap);
                        Log.d("filesize", "camera: " + String.valueOf(filesize));

                        // Camera front images are rejected above 4194304 bytes, as measured by
                        // getSizeOfImage; camera back images are rejected only above 20971520
                        // bytes.
                        if (filesize > 4194304) {
                            showToastErrorMessage("Document file size should not be more than 20MB in size",
                                    2);
                        } else {
                            // The preview and frontUri_dl are set right after the upload call,
                            // from the path alone, so Next's front-side check passes once this
                            // branch runs.
                            uploadImageToS3(filesize, bitmap, image, data, "image", path, this);
                            frontSideImg.setImageBitmap(bitmap);
                            frontUri_dl = url + path;
                        }
                    } else {
                        String path = "driver_documents/" + RAPreferenceManager.getString("partner_id",
                                getApplicationContext()) + "/driving_liscence_b.jpg";

                        int filesize = getSizeOfImage(data, this, "bitmap", bitmap);

                        Log.d("filesize", String.valueOf(filesize));
                        if (filesize > 20971520) {

                            showToastErrorMessage("Document file size should not be more than 20MB in size",
                                    2);
                        } else {
                            // Back-side counterpart: it stores the preview and backUri_dl under
                            // driving_liscence_b.jpg.
                            uploadImageToS3(filesize, bitmap, image, data, "image", path, this);
                            backSideImg.setImageBitmap(bitmap);
                            backUri_dl = url + path;
                        }
                    }

                }

            } else if (requestCode == SELECT_FILE) {

                if (resultCode == RESULT_OK) {

                    // Gallery picks are read through the content resolver from data.getData(), so
                    // a null intent skips the whole branch without any message.
                    if (data != null) {
                        Bitmap bm = null;
                        long fileResize = 0;
                        try {
                            // The 20 MiB checks below use fileResize, which is the length the
                            // provider reports for the file. The filesize from getSizeOfImage is only passed to
                            // the upload. If an IOException occurs, nothing is uploaded.
                            AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(data.getData(), "r");
                            fileResize = afd.getLength();
                            afd.close();
                            InputStream in = getContentResolver().openInputStream(data.getData());
                            // decodeStream returns null for content that is not an image; bm is
                            // then passed on unchanged to the size helper, the upload and the
                            // preview.
                            bm = BitmapFactory.decodeStream(in);
                            in.close();
                            Log.d("filesize", "fileResize: " + fileResize);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }

                        if (hasFrontImage) {
                            String path = "driver_documents/" +
                                    RAPreferenceManager.getString("partner_id", getApplicationContext()) +
                                    "/driving_liscence_f.jpg";

                            int filesize = getSizeOfImage(data, this, "intent", bm);
                            Log.d("filesize", "425: " + String.valueOf(filesize));

                            // For both sides the gallery limit is 20971520 bytes, tested against
                            // the provider-reported fileResize. For example, a 25,000,000-byte
                            // file shows the error toast and leaves frontUri_dl unchanged.
                            if (fileResize > 20971520) {
                                showToastErrorMessage("Document file size should not be more than 20MB in size",
                                        2);
                            } else {

                                // An empty image path and the "gallery" source tell the inherited
                                // uploader to work from the intent data and bitmap rather than a
                                // camera file.
                                uploadImageToS3(filesize, bm, "", data, "gallery", path, this);
                                frontUri_dl = url + path;
                                frontSideImg.setImageBitmap(bm);
                            }

                        } else {

                            String path = "driver_documents/" +
                                    RAPreferenceManager.getString("partner_id", getApplicationContext()) +
                                    "/driving_liscence_b.jpg";

                            int filesize = getSizeOfImage(data, this, "intent", bm);

                            if (fileResize > 20971520) {
                                showToastErrorMessage("Document file size should not be more than 20MB in size",
                                        2);
                            } else {

                                // Same as the front branch but for the back side; it writes
                                // backUri_dl and the back preview.
                                uploadImageToS3(filesize, bm, "", data, "gallery", path, this);
                                backUri_dl = url + path;
                                backSideImg.setImageBitmap(bm);
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_DOC) {
                // The document-picker result goes through ImageUploadController.getPath and
                // beginUpload; this branch does not touch the side flags, previews or URL fields.
                if (resultCode == RESULT_OK) {
                    String filePath = ImageUploadController.getPath(data.getData(), this);
                    beginUpload(filePath, data.getData());
                }
            }
        } catch (Exception e) {
            // Any failure while handling a result, including a null data on the document branch,
            // is printed and leaves the form as it was.
            e.printStackTrace();
        }
    }


    /**
     * Binds every view field, including the inherited mProgress. It must run after setContentView,
     * or findViewById returns null and the listeners in onCreate would fail.
     */
    private void intilizeIds() {
        drive_lic_num = (EditText) findViewById(R.id.drive_lic_num);
        validity_edittext = (TextView) findViewById(R.id.validity_edittext);
        validity_calendarImg = (ImageView) findViewById(R.id.validity_calendar);
        frontSideImg = (ImageView) findViewById(R.id.frontSideImg);
        backSideImg = (ImageView) findViewById(R.id.backSideImg);
        upload_front = (TextView) findViewById(R.id.upload_front);
        upload_back = (TextView) findViewById(R.id.upload_back);
        mBtn_next = (RelativeLayout) findViewById(R.id.btn_next);
        mBack_btn = (RelativeLayout) findViewById(R.id.back_btn);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mProgress_txt = (TextView) findViewById(R.id.progress_txt);
        mProgress_page = (ProgressBar) findViewById(R.id.progress_page);
        mDigit_txt = (TextView) findViewById(R.id.digit_txt);

        mBtnTxt = (TextView) findViewById(R.id.txt1);
    }
}
