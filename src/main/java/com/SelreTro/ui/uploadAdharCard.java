/*
 * Runs the Aadhaar step of a signup flow: a 12-digit number first, then front and back card photos
 * from the camera or gallery, then a call to the service with the number and both image links.
 * onCreate wires every listener. onActivityResult turns each picked image into an S3 key under
 * driver_documents/<partner_id>/ and starts its upload. sendImageToServer moves from front to back
 * to the API call. frontUri, backUri, uploadFront and uploadBack hold that progress, so the number
 * must be confirmed first, since that resets all four. A success code routes to the next screen
 * according to the Redirect_to extra.
 */
package com.SelreTro.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.CValidation;
import com.SelreTro.R;
import com.SelreTro.controller.ImageUploadController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for uploading Adhar Card Image
 */

public class uploadAdharCard extends MethodUtility {

    private static final String TAG = "tk_photolyt";
    private RelativeLayout mtakephoto;
    private RelativeLayout mBack_btn;
    private RelativeLayout mBtn_next;
    private RelativeLayout mAdhar_number;
    private RelativeLayout mGalleryImage;
    private ImageView mSetImage;
    private TextView mUpload_txt;
    private TextView mBtnTxt;
    private TextView mTxtNum;
    private ProgressBar mProgress_page;
    private TextView mProgress_txt;
    private TextView mDigit_txt;
    private ProgressBar mOnDataChanged;
    private RelativeLayout mRemoveimg;
    private LinearLayout mRemoveImg_lyt;
    private LinearLayout mUploadImg_lyt;
    private RelativeLayout mAdharNum_lyt;
    private ScrollView mAdhar_upld;
    private EditText mEdt_aadhar;
    /**
     * Base URL for the Retrofit client used by both API calls; the trailing slash is appended to
     * the services address.
     */
    String url = CHTTPAddress.SERVICES_URL + "/";
    /**
     * Prefix joined with frontUri or backUri in callServerApi to form the full image links sent to
     * the service.
     */
    private String serverUrl = CHTTPAddress.S3BUCKET_URL;
    private String partner_id;
    /**
     * True once the user has pressed Next for that side; sendImageToServer reads them to decide
     * whether to ask for the back photo or call the API.
     */
    private Boolean uploadFront = false, uploadBack = false;
    /**
     * S3 object keys for the two sides; empty or null means that side has no image yet, and
     * onActivityResult fills whichever is empty first.
     */
    private String frontUri, backUri;
    private String mEdt_aadhareData;
    public CValidation validate = new CValidation();
    /**
     * Redirect_to starts as "" but is overwritten by the intent extra when extras exist, so it may
     * become null; the routing checks allow for null, "" and the text "null".
     */
    private String val_ad, Redirect_to = "";
    private TextView mSkip_btn;
    /**
     * Accumulates step progress for the top bar; only onCreate changes it.
     */
    private int pageProgress = 0;
    private static final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;
    /**
     * Request code that lets onActivityResult tell gallery results apart from camera results.
     */
    private int PICK_IMAGE_REQUEST_CODE = 1982;

    private String imageLink;
    DisplayMetrics displayMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_adhar_card);
        mtakephoto = findViewById(R.id.tk_photolyt);
        mSetImage = findViewById(R.id.setImage);
        mGalleryImage = findViewById(R.id.tk_gallery);
        mBtn_next = findViewById(R.id.btn_next);
        mUpload_txt = findViewById(R.id.upload_txt);
        mBtnTxt = findViewById(R.id.txt1);
        mTxtNum = findViewById(R.id.txtNum);
        mProgress_page = findViewById(R.id.progress_page);
        mProgress_txt = findViewById(R.id.progress_txt);
        mDigit_txt = findViewById(R.id.digit_txt);
        mOnDataChanged = findViewById(R.id.progress_data);
        mRemoveimg = findViewById(R.id.tk_removeimg);
        mRemoveImg_lyt = findViewById(R.id.removeImg_lyt);
        mUploadImg_lyt = findViewById(R.id.uploadImg_lyt);
        mAdharNum_lyt = findViewById(R.id.adharNum_lyt);
        mAdhar_upld = findViewById(R.id.adhar_upld);
        mAdhar_number = findViewById(R.id.adhar_number);
        mEdt_aadhar = findViewById(R.id.edt_aadhar);
        mDigit_txt = findViewById(R.id.digit_txt);
        mBack_btn = findViewById(R.id.back_btn);
        // The header and step counter are fixed for this screen: step 4 of 5.
        mProgress_txt.setText("Aadhaar Card");
        mDigit_txt.setText("4/5");
        // 0 + 40 = 40. With setMax(50) applied after it, the bar shows 40 of 50, which is 80%.
        // Calling setProgress first works because 40 fits under the default maximum of 100.
        pageProgress = pageProgress + 40;
        mProgress_page.setProgress(pageProgress);
        mProgress_page.setMax(50);
        // Starts on the number entry layout; the upload layout stays hidden until a valid number
        // is confirmed.
        mAdharNum_lyt.setVisibility(View.VISIBLE);
        mAdhar_upld.setVisibility(View.GONE);


        // partner_id is used both in the S3 keys and in the API calls, so it must arrive in the
        // extras for the keys to be meaningful.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            partner_id = extras.getString("partner_id");
            Redirect_to = extras.getString("Redirect_to");
        }

        // Returns to the number layout without clearing the picked images; the image state is only
        // reset when the number is confirmed again.
        mBack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdharNum_lyt.setVisibility(View.VISIBLE);
                mAdhar_upld.setVisibility(View.GONE);
            }
        });

        // Recomputes the validation result on every edit callback and toggles the confirm button's
        // enabled state from the text length.
        mEdt_aadhar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mEdt_aadhareData = mEdt_aadhar.getText().toString();
                val_ad = validate.aadhaarNumberLength(mEdt_aadhareData);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEdt_aadhareData = mEdt_aadhar.getText().toString();
                val_ad = validate.aadhaarNumberLength(mEdt_aadhareData);

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mEdt_aadhareData = mEdt_aadhar.getText().toString();
                val_ad = validate.aadhaarNumberLength(mEdt_aadhareData);
                try {
                    // The button enables at 10 characters, but its click handler demands exactly
                    // 12 after trimming. For example, 11 digits enable the button, yet the click
                    // shows the "12 Digit" toast.
                    if (editable.length() >= 10) {
                        mAdhar_number.setBackgroundResource(R.drawable.customgreenbutton);
                        mTxtNum.setTextColor(Color.parseColor("#FFFFFF"));
                        mAdhar_number.setAlpha((float) 1);
                        mAdhar_number.setEnabled(true);
                        mAdhar_number.setClickable(true);

                    } else {
                        mAdhar_number.setBackgroundResource(R.drawable.customgreenbutton);
                        mTxtNum.setTextColor(Color.parseColor("#FFFFFF"));
                        mAdhar_number.setAlpha((float) 0.5);
                        mAdhar_number.setEnabled(false);
                        mAdhar_number.setClickable(false);

                    }
                } catch (Exception e) {
                    mAdhar_number.setBackgroundResource(R.drawable.customgreenbutton);
                    mTxtNum.setTextColor(Color.parseColor("#FFFFFF"));
                    mAdhar_number.setEnabled(true);
                    mAdhar_number.setClickable(true);
                    e.printStackTrace();
                }
            }
        });


        mAdhar_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed length must be exactly 12; for example, "1234 5678 9012" is 14
                // characters and is rejected.
                if (mEdt_aadhar.getText().toString().trim().length() != 12) {

                    showToastErrorMessage("Please Enter 12 Digit Aadhaar", Toast.LENGTH_SHORT);
                } else {
                    // Confirming the number always starts the photo step from scratch: both keys
                    // and both flags are cleared, so a number edited via the back button never
                    // reuses old images.
                    frontUri = "";
                    backUri = "";
                    uploadFront = false;
                    uploadBack = false;
                    mSetImage.setImageResource(0);
                    mUpload_txt.setText("Upload Front photo of your Aadhaar Card");
                    mRemoveImg_lyt.setVisibility(View.GONE);
                    mUploadImg_lyt.setVisibility(View.VISIBLE);
                    mAdharNum_lyt.setVisibility(View.GONE);
                    mAdhar_upld.setVisibility(View.VISIBLE);

                }
            }
        });


        mGalleryImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {

                    if (ContextCompat.checkSelfPermission(uploadAdharCard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(uploadAdharCard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(uploadAdharCard.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_EXTERNAL_STORAGE);
                        } else {
                            ActivityCompat.requestPermissions(uploadAdharCard.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_EXTERNAL_STORAGE);
                        }
                    } else {
                        GalleryIntent();
                    }
                } else {
                    GalleryIntent();
                }
            }
        });
        // Clears the side currently being edited. After the front is confirmed (uploadFront true)
        // and a back image exists, the back key is cleared; otherwise the front key is cleared.
        // Clearing makes the next picked image fill that side again.
        mRemoveimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backUri != "" && uploadFront) {
                    backUri = "";
                } else if (frontUri != "") {
                    frontUri = "";
                }
                mSetImage.setImageResource(0);
                mRemoveImg_lyt.setVisibility(View.GONE);
                mUploadImg_lyt.setVisibility(View.VISIBLE);
                // Greys the Next button again, matching the "no image" look that sendImageToServer
                // also uses.
                mBtn_next.setBackgroundColor(Color.parseColor("#F5F5F5"));
                mBtnTxt.setTextColor(Color.parseColor("#000000"));
            }
        });
        // Each press advances the front, back and API-call sequence by one step; see
        // sendImageToServer.
        mBtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendImageToServer();
            }
        });


        // Takes a photo through cameraIntent, whose result returns to onActivityResult with
        // CAMERA_REQUEST and a file path stored in preferences.
        mtakephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
                    if (ContextCompat.checkSelfPermission(uploadAdharCard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(uploadAdharCard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(uploadAdharCard.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_EXTERNAL_STORAGE);
                        } else {
                            ActivityCompat.requestPermissions(uploadAdharCard.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_EXTERNAL_STORAGE);
                        }
                    } else {
                        cameraIntent();
                    }

                } else
                    cameraIntent();
            }
        });
    }

    /**
     * Asks the content provider for the item's byte size. It returns 0 when the cursor is null,
     * has no row, or the size column is null, so an item of unknown size passes the 20MB check in
     * onActivityResult. The finally block closes the cursor on every path that opened one.
     */
    private long getContentSize(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens the system picker over external image media; the chosen item comes back in
     * onActivityResult under PICK_IMAGE_REQUEST_CODE.
     */
    private void GalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
    }

    /**
     * Handles both image sources. Each accepted image is compressed or decoded, assigned to the
     * first empty side (front, then back) and uploaded with the inherited helpers. The preview and
     * the Remove layout are then shown. If both sides already have keys, the layouts still switch
     * but no key is assigned and no upload starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = "";
        // The camera result carries no file; the captured image's path is read from the File_Uri
        // preference, so the camera flow must have stored it there before this runs.
        String filePath = RAPreferenceManager.getString("File_Uri", getApplicationContext());


        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                // 20971520 is 20 × 1024 × 1024, the 20MB in the message. Here it is checked
                // against the size of the file on disk.
                if (new File(filePath).length() > 20971520) {
                    showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                } else {
                    // The size check uses the file on disk. The preview and upload use a
                    // decode made after compressImage has run on the same path.
                    ImageUploadController.compressImage(filePath, null, this);
                    Uri uri = Uri.parse(filePath);
                    Bitmap bitmap = BitmapFactory.decodeFile(uri.toString());
                    mSetImage.setImageBitmap(bitmap);
                    // Front takes priority: the first image after the number is confirmed, or
                    // after the front is removed, becomes aadhar_f.jpg; the next becomes
                    // aadhar_b.jpg.
                    if (frontUri == "" || frontUri == null) {
                        frontUri = "driver_documents/" + partner_id + "/aadhar_f.jpg";
                        int sizeOfImage = getSizeOfImage(data, this, "bitmap", bitmap);
                        uploadImageToS3(sizeOfImage, bitmap, filePath, data, "image", frontUri, this);
                    } else if (backUri == "" || backUri == null) {
                        backUri = "driver_documents/" + partner_id + "/aadhar_b.jpg";
                        int sizeOfImage = getSizeOfImage(data, this, "bitmap", bitmap);
                        uploadImageToS3(sizeOfImage, bitmap, filePath, data, "image", backUri, this);
                    }

                    // These lines run even when neither side was empty, so the preview shows the
                    // new bitmap while the stored keys stay unchanged.
                    mRemoveImg_lyt.setVisibility(View.VISIBLE);
                    mUploadImg_lyt.setVisibility(View.GONE);
                    mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                    mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));

                }

            } catch (Exception e) {
                e.printStackTrace();
                showToastErrorMessage("Unable to process the image", Toast.LENGTH_SHORT);
            }

        } else if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // try-with-resources closes the picked stream even when the size check rejects the
            // image.
            try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
                // Here the limit is checked against the size the provider reports for the
                // content. The stream is then decoded into the bitmap.
                if (getContentSize(data.getData()) > 20971520) {
                    showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    try {
                        // path stays "" if the content URI cannot be resolved to a file path; the
                        // upload then receives the empty path along with the bitmap and intent.
                        path = ImageUploadController.getPath(data.getData(), this);
                        try (InputStream unused = getContentResolver().openInputStream(data.getData())) {
                        }
                    } catch (IOException | URISyntaxException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Same front-then-back assignment as the camera branch, tagged "gallery"
                        // with the "intent" size mode instead of "image" and "bitmap".
                        if (frontUri == "" || frontUri == null) {
                            frontUri = "driver_documents/" + partner_id + "/aadhar_f.jpg";
                            int sizeOfImage = getSizeOfImage(data, this, "intent", bitmap);
                            uploadImageToS3(sizeOfImage, bitmap, path, data, "gallery", frontUri, this);
                        } else if (backUri == "" || backUri == null) {
                            backUri = "driver_documents/" + partner_id + "/aadhar_b.jpg";
                            int sizeOfImage = getSizeOfImage(data, this, "intent", bitmap);
                            uploadImageToS3(sizeOfImage, bitmap, path, data, "gallery", backUri, this);
                        }
                        // A bitmap too large for the view, or null from an undecodable stream, is
                        // ignored here, so the layouts still switch to the Remove state.
                        try {
                            mSetImage.setImageBitmap(bitmap);
                        } catch (OutOfMemoryError | RuntimeException e) {
                        }

                        mRemoveImg_lyt.setVisibility(View.VISIBLE);
                        mUploadImg_lyt.setVisibility(View.GONE);
                        mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                        mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Steps through confirmation. Press 1 with a front key and uploadFront false marks the front
     * done and asks for the back. Press 2 with a back key and uploadBack false marks the back done
     * and calls the API. Later presses with both flags set call the API again. Anything else shows
     * "Upload Image".
     */
    private void sendImageToServer() {
        mBtn_next.setBackgroundColor(Color.parseColor("#F5F5F5"));
        mBtnTxt.setTextColor(Color.parseColor("#000000"));
        // The front branch does not call the API; it only flips uploadFront and resets the preview
        // so the next image goes to backUri.
        if (uploadFront == false && frontUri != "" && frontUri != null) {
            mUpload_txt.setText("Upload back photo of your Aadhaar Card");
            mSetImage.setImageDrawable(null);
            mSetImage.setImageResource(0);
            uploadFront = true;
            mRemoveImg_lyt.setVisibility(View.GONE);
            mUploadImg_lyt.setVisibility(View.VISIBLE);
            mBtnTxt.setTextColor(Color.parseColor("#000000"));
        } else {
            if (uploadBack == false && backUri != "" && backUri != null) {
                uploadBack = true;
                mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                callServerApi();
            } else {
                // Reached after both sides are confirmed, for example when a previous API call
                // failed and the user presses Next again.
                if (uploadFront == true && uploadBack == true) {
                    mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                    mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                    callServerApi();
                } else {
                    mBtn_next.setBackgroundColor(Color.parseColor("#F5F5F5"));
                    mBtnTxt.setTextColor(Color.parseColor("#000000"));
                    Toast.makeText(this, "Upload Image of Aadhaar Card", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    /**
     * Sends the number with empty front and back links, then applies the same success routing as
     * callServerApi.
     */
    private void skipCallServerApi() {
        APIInterface apiService = APIClient.getClient(url).create(APIInterface.class);
        Call<JsonObject> call = apiService.getaadharimage(partner_id, mEdt_aadhar.getText().toString().trim(), "", "");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                {
                    // The code field is read as JSON text and stripped of quotes, so a JSON string
                    // "10001" and a number 10001 both compare equal to "10001".
                    String replace = response.body().get("code").toString().replace("\"", "");
                    if (replace.equals("10001")) {


                        // Routing rule: the literal "Redirect_to" (any case) opens
                        // DriverInfoSetting. Any other non-empty value opens Provider_rideally as
                        // a fresh task and finishes this screen. Null, "" or "null" continues to
                        // PoliceVerification with partner_id.
                        if (Redirect_to != null && !Redirect_to.equals("null") && !Redirect_to.equals("")) {
                            if (Redirect_to.equalsIgnoreCase("Redirect_to")) {
                                Intent intent = new Intent(uploadAdharCard.this, DriverInfoSetting.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(uploadAdharCard.this, Provider_rideally.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                uploadAdharCard.this.finish();
                            }
                        } else {
                            Intent intent = new Intent(uploadAdharCard.this, PoliceVerification.class);
                            intent.putExtra("partner_id", partner_id);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(uploadAdharCard.this, "Some Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Network failures are ignored on this path, with no message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Guards against calling the service before both sides have S3 keys. Sets the spinner visible
     * before enqueuing; every callback branch hides it again.
     */
    private void callServerApi() {
        if (frontUri == "" || frontUri == null || backUri == "" || backUri == null) {
            mBtn_next.setBackgroundColor(Color.parseColor("#F5F5F5"));
            mBtnTxt.setTextColor(Color.parseColor("#000000"));
            Toast.makeText(this, "Upload Both Images", Toast.LENGTH_LONG).show();
        } else {

            // Full links are the bucket prefix plus the key, for example prefix +
            // "driver_documents/42/aadhar_f.jpg" when partner_id is "42".
            String f_link = serverUrl + frontUri;
            String b_link = serverUrl + backUri;
            mOnDataChanged.setVisibility(View.VISIBLE);
            APIInterface apiService = APIClient.getClient(url).create(APIInterface.class);
            Call<JsonObject> call = apiService.getaadharimage(partner_id, mEdt_aadhar.getText().toString().trim(), f_link, b_link);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    {
                        // A missing body, such as an HTTP error status, is treated like a
                        // non-success code.
                        if (response.body() == null) {
                            mOnDataChanged.setVisibility(View.GONE);
                            Toast.makeText(uploadAdharCard.this, "Some Error", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String replace = response.body().get("code").toString().replace("\"", "");
                        if (replace.equals("10001")) {

                            // On success the trimmed number is saved under default_aadhar_number
                            // before navigating, so later screens can read it.
                            RAPreferenceManager.putString("default_aadhar_number", mEdt_aadhar.getText().toString().trim(), uploadAdharCard.this);
                            if (Redirect_to != null && !Redirect_to.equals("null") && !Redirect_to.equals("")) {
                                if (Redirect_to.equalsIgnoreCase("Redirect_to")) {
                                    // The spinner is hidden on every branch.
                                    mOnDataChanged.setVisibility(View.GONE);
                                    Intent intent = new Intent(uploadAdharCard.this, DriverInfoSetting.class);
                                    startActivity(intent);
                                } else {
                                    mOnDataChanged.setVisibility(View.GONE);
                                    Intent intent = new Intent(uploadAdharCard.this, Provider_rideally.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    uploadAdharCard.this.finish();
                                }
                            } else {
                                mOnDataChanged.setVisibility(View.GONE);
                                Intent intent = new Intent(uploadAdharCard.this, PoliceVerification.class);
                                intent.putExtra("partner_id", partner_id);
                                startActivity(intent);
                            }
                        } else {
                            // Any code other than "10001" keeps the user here with both flags
                            // still set, so pressing Next retries through the uploadFront and
                            // uploadBack branch.
                            mOnDataChanged.setVisibility(View.GONE);
                            Toast.makeText(uploadAdharCard.this, "Some Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport failures hide the spinner and show the same generic message; the
                    // state is kept, so Next retries the call.
                    mOnDataChanged.setVisibility(View.GONE);
                    Toast.makeText(uploadAdharCard.this, "Some Error", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
