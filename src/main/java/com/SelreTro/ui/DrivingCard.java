/*
 * Collects front and back photos of a driving licence for the partner named in the launching
 * intent's "partner_id" extra, then registers their URLs with the server. Each photo comes from
 * the camera or the gallery through onActivityResult. That method checks the size, assigns the
 * photo to the first free slot key (front, then back) and passes it to uploadImageToS3. The next
 * button drives sendImageToServer: the first press confirms the front and resets the screen for
 * the back, and a later press confirms the back and calls callServerApi. The shared state is
 * frontUri, backUri, uploadFront and uploadBack; the remove button and reLaunch clear a slot key
 * so a new pick can refill it.
 */
package com.SelreTro.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.controller.ImageUploadController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrivingCard extends MethodUtility {

    ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Base URL handed to APIClient.getClient; the trailing slash matters because Retrofit resolves
     * relative endpoint paths against a base URL that must end in "/".
     */
    String url = CHTTPAddress.SERVICES_URL+"/";
    private String partner_id, imageLink;
    private RelativeLayout mtakephoto, mRemoveimg, mBtn_next, mBack_btn;
    private LinearLayout mToolbar_lyt, mRemoveImg_lyt, mUploadImg_lyt;
    private ImageView mSetImage;
    private RelativeLayout mGalleryImage;
    private ScrollView scroll_lyt;
    private TextView mUpload_txt;
    private TextView mBtnTxt, mProgress_txt, mDigit_txt;
    private ProgressBar mProgress_page, mOnDataChanged;
    DisplayMetrics displayMetrics;
    private static final String TAG = "tk_photolyt";
    private int pageProgress = 0;
    /**
     * Prefix joined to a slot key in callServerApi to form the full photo URL sent to the server.
     */
    private String serverUrl = CHTTPAddress.S3BUCKET_URL;

    /**
     * Storage keys for the two photos; "" means the slot is free, and onActivityResult fills
     * whichever free slot comes first, front before back.
     */
    private String frontUri, backUri;
    /**
     * Set only by sendImageToServer when the user confirms a side with the next button; they
     * decide whether the next press advances, submits or shows a toast.
     */
    private Boolean uploadFront = false, uploadBack = false;

    private static final int MY_PERMISSIONS_EXTERNAL_STORAGE=1;
    /**
     * Distinguishes gallery results from camera results (CAMERA_REQUEST) in onActivityResult.
     */
    private int PICK_IMAGE_REQUEST_CODE = 1982;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_card);

        mtakephoto = findViewById(R.id.tk_photolyt);
        mSetImage = findViewById(R.id.setImage);
        mGalleryImage = findViewById(R.id.tk_gallery);
        mBtn_next = findViewById(R.id.btn_next);
        mUpload_txt = findViewById(R.id.upload_txt);
        mBtnTxt = findViewById(R.id.txt1);
        mProgress_page = findViewById(R.id.progress_page);
        mOnDataChanged = findViewById(R.id.progress_data);
        mProgress_txt = findViewById(R.id.progress_txt);
        mDigit_txt = findViewById(R.id.digit_txt);
        mRemoveimg = findViewById(R.id.tk_removeimg);
        mRemoveImg_lyt = findViewById(R.id.removeImg_lyt);
        mUploadImg_lyt = findViewById(R.id.uploadImg_lyt);
        mBack_btn = findViewById(R.id.back_btn);
        scroll_lyt = findViewById(R.id.scroll_lyt);
        mToolbar_lyt = findViewById(R.id.toolbar_lyt);

        // This screen is step 3 of 7; adding 30 to the starting 0 shows the bar at 30 of 100.
        mProgress_txt.setText("Driving License");
        mDigit_txt.setText("3/7");
        pageProgress = pageProgress + 30;
        mProgress_page.setProgress(pageProgress);
        mProgress_page.setMax(100);
        // Every creation starts with both slots free and neither side confirmed, so a recreated
        // activity asks for the front again.
        frontUri= "";
        backUri= "";
        uploadBack=false;
        uploadFront = false;

        mSetImage.setImageResource(0);
        mUpload_txt.setText("Upload Front photo of your Driving Licence");
        mRemoveImg_lyt.setVisibility(View.GONE);
        mUploadImg_lyt.setVisibility(View.VISIBLE);

        // Without extras partner_id stays null, and string concatenation would then put the text
        // "null" into both keys.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            partner_id = bundle.getString("partner_id");
        }

        mBack_btn.setOnClickListener(v ->{
            onBackPressed();
        });

        // Clears the back key only when the front is already confirmed and a back key is set;
        // otherwise clears the front key. The UI then returns to the empty upload state with a
        // grey next button.
        mRemoveimg.setOnClickListener(v -> {
            Log.d("mRemoveimg","frontUri: "+frontUri);
            if (backUri != "" && uploadFront ){
                backUri = "";
                Log.d("mRemoveimg","backUri: "+backUri);
            }
            else if(frontUri != "" ) {
                frontUri = "";
                Log.d("mRemoveimg: ", "frontUri 2nd : " + frontUri);
            }
            mSetImage.setImageResource(0);
            mRemoveImg_lyt.setVisibility(View.GONE);
            mUploadImg_lyt.setVisibility(View.VISIBLE);
            mBtn_next.setBackgroundColor(Color.parseColor("#F5F5F5"));
            mBtnTxt.setTextColor(Color.parseColor("#000000"));

        });

        // Opens the picker through GalleryIntent, whose result arrives in onActivityResult under
        // PICK_IMAGE_REQUEST_CODE.
        mGalleryImage.setOnClickListener(view -> {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1){
                if (ContextCompat.checkSelfPermission(DrivingCard.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        ActivityCompat.requestPermissions(DrivingCard.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_EXTERNAL_STORAGE);
                    }
                    else {
                        ActivityCompat.requestPermissions(DrivingCard.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_EXTERNAL_STORAGE);
                    }
                }
                else {
                    GalleryIntent();
                }
            }

            else {
                GalleryIntent();
            }
        });

        // Each press advances the front/back flow one step; see sendImageToServer.
        mBtn_next.setOnClickListener(view -> {
            sendImageToServer();
        });



        // The camera result arrives in onActivityResult under CAMERA_REQUEST, with the image read
        // from the path stored under "File_Uri".
        mtakephoto.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1){
                if (ContextCompat.checkSelfPermission(DrivingCard.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        ActivityCompat.requestPermissions(DrivingCard.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_EXTERNAL_STORAGE);
                    }
                    else {
                        ActivityCompat.requestPermissions(DrivingCard.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_EXTERNAL_STORAGE);
                    }
                }
                else {
                    cameraIntent();
                }
            }

            else {
                cameraIntent();
            }

        });
    }

    private void CameraIntent(ImageView mSetImage) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activityResultLauncher.launch(i);

        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Bitmap photo = (Bitmap) result.getData().getExtras().get("data");
                displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                Bitmap bitmap = Bitmap.createScaledBitmap(photo, displayMetrics.widthPixels, 230, true);
                mSetImage.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * It runs the same UI reset as the remove button and clears a slot the same way, except that a
     * confirmed front is kept.
     */
    private void reLaunch() {
        if (backUri != "" && uploadFront ){
            backUri = "";
            Log.d("mRemoveimg","backUri: "+backUri);
        }
        else if(frontUri != "" && !uploadFront) {
            frontUri = "";
            Log.d("mRemoveimg: ", "frontUri 2nd : " + frontUri);
        }

        mSetImage.setImageResource(0);
        mRemoveImg_lyt.setVisibility(View.GONE);
        mUploadImg_lyt.setVisibility(View.VISIBLE);
        mBtn_next.setBackgroundColor(Color.parseColor("#F5F5F5"));
        mBtnTxt.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * ACTION_PICK on the external images collection lets the user choose one stored image; the
     * chosen content Uri comes back in the result intent's data.
     */
    private void GalleryIntent(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,PICK_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "on activity result...need a ride..."+requestCode+";;;"+resultCode+";;;"+data+";;;"+ Activity.RESULT_OK);
        // Read for every result; the camera branch decodes and measures this path, and the gallery
        // branch only passes it on to uploadImageToS3.
        String fileUrl = RAPreferenceManager.getString("File_Uri", getApplicationContext());
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeFile(Uri.parse(fileUrl).toString());
                // File.length returns 0 for a missing file, so a missing capture passes the size
                // check and the failure surfaces in the later steps or the catch.
                long sizeOfImage = new File(fileUrl).length();

                // Limit is 20 * 1024 * 1024 = 20,971,520 bytes; a 21,000,000-byte capture shows
                // the error toast and leaves slots and UI unchanged.
                if(sizeOfImage>20*1024*1024){
                    showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                }else {
                    ImageUploadController.compressImage(fileUrl, null, this);
                    // Decoded again after compressImage has run, so the preview is read from the
                    // file as it stands after that call.
                    bitmap = BitmapFactory.decodeFile(Uri.parse(fileUrl).toString());
                    mSetImage.setImageBitmap(bitmap);

                    // Fills the front slot first; with partner_id "42" the key is
                    // "driver_documents/42/driving_liscence_f.jpg". A second photo, picked while
                    // the front key is set, gets the "_b" key instead.
                    if (frontUri == "" || frontUri == null) {
                        frontUri = "driver_documents/" + partner_id + "/driving_liscence_f.jpg";
                        uploadImageToS3(getSizeOfImage(data, this, "bitmap", bitmap), bitmap, fileUrl, data, "image", frontUri, this);
                    }

                    else if (backUri == "" || backUri == null) {
                        backUri = "driver_documents/" + partner_id + "/driving_liscence_b.jpg";
                        uploadImageToS3(getSizeOfImage(data, this, "bitmap", bitmap), bitmap, fileUrl, data, "image", backUri, this);
                    }

                    // Shows the remove option and turns the next button green so the user can
                    // confirm this side.
                    mRemoveImg_lyt.setVisibility(View.VISIBLE);
                    mUploadImg_lyt.setVisibility(View.GONE);
                    mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                    mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Some Error", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            if (data != null) {
                Bitmap bitmap;
                // The stream is closed automatically when the block exits, including on the
                // oversize path.
                try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {

                    // Takes the larger of the descriptor length and available(), so an unknown
                    // length (-1) falls back to the stream's estimate. Example: -1 and 5,000,000
                    // give 5,000,000, under the 20,971,520-byte limit. On overflow reLaunch resets
                    // the screen instead of assigning a slot.
                    if(Math.max(getContentSize(data.getData()), inputStream.available())>20*1024*1024){
                        showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                        reLaunch();
                    }else {

                        // Decoding reads the same stream that available() only measured.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        if (frontUri == "" || frontUri == null) {
                            frontUri = "driver_documents/" + partner_id + "/driving_liscence_f.jpg";
                            uploadImageToS3(getSizeOfImage(data, this, "intent", bitmap), bitmap, fileUrl, data, "gallery", frontUri, this);
                        }

                        else if (backUri == "" || backUri == null) {
                            backUri = "driver_documents/" + partner_id + "/driving_liscence_b.jpg";
                            uploadImageToS3(getSizeOfImage(data, this, "intent", bitmap), bitmap, fileUrl, data, "gallery", backUri, this);
                        }

                        // The slot is already assigned and the upload already requested before
                        // this, so a preview failure from a large bitmap only loses the preview.
                        try {
                            mSetImage.setImageBitmap(bitmap);
                        } catch (OutOfMemoryError | RuntimeException e) {
                            e.printStackTrace();
                        }
                        mRemoveImg_lyt.setVisibility(View.VISIBLE);
                        mUploadImg_lyt.setVisibility(View.GONE);
                        mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                        mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Some Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the byte length reported by the content provider, or -1 when no descriptor is
     * returned or opening it throws.
     */
    private long getContentSize(Uri uri) {
        try (AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return afd == null ? -1 : afd.getLength();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Each call first greys the next button, then picks one step: confirm the front, confirm the
     * back and submit, resubmit when both are confirmed, or ask for an image. Example: front
     * picked, next pressed, back picked, next pressed gives a front confirm then a submit.
     */
    private void sendImageToServer() {
        mBtn_next.setBackgroundColor(Color.parseColor("#F5F5F5"));
        mBtnTxt.setTextColor(Color.parseColor("#000000"));

        // Confirming the front clears the preview and switches the prompt to the back side;
        // nothing is sent to the server yet.
        if( !uploadFront && ( frontUri != "" && frontUri != null )  ){
            Log.d("callServerApi","322"+frontUri);
            mUpload_txt.setText("Upload back photo of your Driving Licence");

            mSetImage.setImageDrawable(null);
            mSetImage.setImageResource(0);

            uploadFront=true;
            mRemoveImg_lyt.setVisibility(View.GONE);
            mUploadImg_lyt.setVisibility(View.VISIBLE);

        }
        else if( !uploadBack && ( backUri != "" && backUri != null )  ){
            uploadBack=true;

            mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
            mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
            callServerApi();
        }
        else if( uploadFront && uploadBack  ){
            mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
            mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));
            callServerApi();
        }
        else{
            mBtn_next.setBackgroundColor(Color.parseColor("#F5F5F5"));
            mBtnTxt.setTextColor(Color.parseColor("#000000"));
            Toast.makeText(this, "Upload Image of Driving Card", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Submits only when both slot keys are set; otherwise greys the button and asks for both
     * images.
     */
    private void callServerApi(){
        if( frontUri != "" && frontUri != null && backUri != "" && backUri != null ) {
            String frontUrl = serverUrl + frontUri;
            String backUrl = serverUrl + backUri;

            try {
                mOnDataChanged.setVisibility(View.VISIBLE);
                // Both full URLs are saved under "fronturl" and "backurl" before the request; a
                // failure here is logged and the request still goes out.
                RAPreferenceManager.putString("fronturl", frontUrl, getApplicationContext());
                RAPreferenceManager.putString("backurl", backUrl, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            APIInterface apiInterface;
            apiInterface = APIClient.getClient(url).create(APIInterface.class);
            // Sends partner_id and the two full URLs; the callback runs on the main thread, so it
            // can update views directly.
            Call<JsonObject> call = apiInterface.getdlimage(partner_id, frontUrl, backUrl);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Quotes are stripped so a JSON string "10001" and a JSON number 10001 both
                    // compare equal to "10001"; a null body becomes "" and takes the error branch.
                    String code = response.body() == null ? "" : response.body().get("code").toString().replace("\"", "");
                    // Success moves on to the address step, passing partner_id along; this
                    // activity stays on the back stack.
                    if (code.equals("10001")) {
                        mOnDataChanged.setVisibility(View.GONE);

                        Intent i = new Intent(DrivingCard.this, DriverAddress.class);
                        i.putExtra("partner_id", partner_id);
                        startActivity(i);
                    }
                    else  {
                        mOnDataChanged.setVisibility(View.GONE);
                        mBtnTxt.setTextColor(Color.parseColor("#000000"));
                        Toast.makeText(DrivingCard.this, "Some Error", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    mOnDataChanged.setVisibility(View.GONE);
                    Toast.makeText(DrivingCard.this, "Some Error", Toast.LENGTH_LONG).show();
                }
            });
        }
        else {
            mBtn_next.setBackgroundColor(Color.parseColor("#F5F5F5"));
            mBtnTxt.setTextColor(Color.parseColor("#000000"));
            Toast.makeText(this, "Upload Both Images", Toast.LENGTH_LONG).show();
        }

    }
}
