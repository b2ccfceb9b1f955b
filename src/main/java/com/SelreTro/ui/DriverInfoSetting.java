/*
 * Shows a driver's profile screen: a header with name, mobile and rating, and a 19-row list of
 * address, licence, Aadhaar, PAN, vehicle, partner, RC owner, certificate, language and
 * delete-account entries. Profile values are cached in RAPreferenceManager; GetWidgetFindviewById
 * copies them into fields, and RowAdapter renders each row from those fields by position. When
 * online, getDriverProfile refreshes the cache over Retrofit on create and on each resume, then
 * rereads the fields and notifies the adapter. Row taps open other screens, and map and language
 * picks return through onActivityResult. Home-address saves and account deletion go through a
 * shared Volley queue, and photo picks are size-checked, shown and uploaded.
 */
package com.SelreTro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.controller.ImageUploadController;
import com.SelreTro.controller.LoginSQLController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retroModel.DataArryResponseModel;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.SelreTro.spacesS3.UploadToSpaces;
import com.SelreTro.view.GetProfileImg;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Members that are assigned or called here without a local declaration, such as mProgress,
 * urlDriverProfile, mFromLat, mFromLon and the camera and gallery helpers, are inherited through
 * MethodUtility.
 */
public class DriverInfoSetting extends MethodUtility {
    /**
     * Static handle to the live instance. It is set in onCreate and cleared in onDestroy only
     * while it still points to that instance, and it is package-visible so other code in
     * com.SelreTro.ui can reach the screen.
     */
    static Activity DRIVER_INFO_SETTING_ACTIVITY;
    private RelativeLayout mUser_Info;
    private TextView mUserName;
    private TextView mUserMobile;
    private TextView mUserAblr;
    private TextView mDriverRating;
    /**
     * Badge holding the cached rating; onCreate hides it when the rating is '0.0' or empty.
     */
    private FrameLayout mRatingLayout;
    private ListView mListView;
    /**
     * Snapshots of preference values taken by GetWidgetFindviewById. They go stale until the next
     * call, which getDriverProfile makes after every stored entry. mProfileUri_dl is set to the
     * bucket URL of the last picked photo.
     */
    private String mDriverId, mDriverFName, mDriverLName, mProfilepicUrl, mDriverMob, mDriverAblr, mProfileUri_dl;
    /**
     * Row model for RowAdapter. Only its size (19, positions 0 to 18) and its entry at index 1 are
     * read. Every other row's content comes from fields, so inserting or removing an entry shifts
     * every position in getView and in the click switch.
     */
    private ArrayList<String> mMyList;
    /**
     * Raw licence number and expiry from preferences; getView rewrites validTill in place into
     * dd-MMM-yyyy form for display.
     */
    private String drivinglicnumber, validTill;
    private ImageView profileimage;
    private String LanguageName, LanguageCode;

    /**
     * Request code for the storage permission; a grant under this code restarts the screen in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;
    private String setDriverHomeAddr;
    /**
     * Bucket base that is put in front of each upload's remote path to form the profile picture
     * URL handed to UploadS3.
     */
    private String url = CHTTPAddress.S3BUCKET_URL;
    /**
     * HomeAddress is the address cached under 'address'. mHomeLoc is the text last picked on the
     * map, and when it is set it wins over HomeAddress in row 1.
     */
    private String HomeAddress, mHomeLoc;
    /**
     * Endpoint for the account deletion POST sent by deleteAccountRequest.
     */
    public String deleteAccount = CHTTPAddress.DELETE_ACCOUNT;
    /**
     * Progress dialog for the profile fetch and for logout. It stays null until one of them
     * creates it, so it is dismissed inside try blocks.
     */
    public ProgressDialog pDialog;
    /**
     * Default vehicle values. A null or empty mDefaultVehSeqId blocks the RC owner, insurance,
     * emission and permit rows with a customer-care dialog.
     */
    private String mDefaultVehType, mDefaultVehModel, mDefaultVehRegNo, mDefaultVehSeqId;
    /**
     * One Volley queue shared by saveHome, deleteAccountRequest and Logout; saveHome and Logout
     * create it themselves when onCreate left it null.
     */
    private RequestQueue mQueue;
    private RowAdapter adapter;
    /**
     * Certificate numbers and expiry dates. getView reformats the expiry strings in place, the
     * same way it does validTill.
     */
    private String RCvalidTill, INSno, INSvalidTill;
    private String PUCCno, PUCCvalidTill;
    private String PERMITno, PERMITvalidTill;
    /**
     * KEY_RC_OWNER_MOBILE decides the label and value of row 11. KEY_CITY_HEAD_MOBILE is quoted in
     * the 'attachment not done' dialog and falls back to a fixed number when unset.
     */
    private String KEY_RC_OWNER_MOBILE = "", KEY_CITY_HEAD_MOBILE;

    private ImageView mUpload_Profile;
    private boolean ONACTIVITY_FLAG;
    /**
     * Aadhaar and PAN numbers from preferences. A null, empty or 'null' value shows the prompt to
     * add the card in rows 5 and 7.
     */
    private String driverAadharNumber = "", driverPanNumber = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // From API 24 (N) on, super is skipped, so the framework writes no view or fragment state
        // into outState. Everything shown is rebuilt from preferences in onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_info_setting);
        ONACTIVITY_FLAG = false;
        try {
            // Creating the queue also starts its dispatcher threads. Any throwable is swallowed
            // here, which leaves mQueue null for the lazy creation in saveHome and Logout.
            mQueue = Volley.newRequestQueue(this);
        } catch (Exception | Error ex) {
        }
        // onDestroy clears this handle only if no newer instance has replaced it.
        DRIVER_INFO_SETTING_ACTIVITY = this;
        // Must run before any widget is touched below: it reads the cached profile into fields and
        // binds every view field this method uses.
        GetWidgetFindviewById();

        try {
            // Both endpoints are built from the stored 'purl' base; for example, base B gives
            // B/partner/setdriverhomeaddress. setDriverHomeAddr feeds saveHome after a map pick.
            setDriverHomeAddr = RAPreferenceManager.getString("purl", DriverInfoSetting.this) + "/partner/setdriverhomeaddress";
            urlDriverProfile = RAPreferenceManager.getString("purl", DriverInfoSetting.this) + "/partner/getpartnerprofile";
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// show back button
        // The title is set as HTML so the font tag colours it white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Personal Details</font>"));
        // The toolbar arrow goes through onBackPressed, so it also ends on MainActivity.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {

            // The progress dialog appears only when online, and the profile callbacks dismiss it.
            // Touching outside also cancels it, so a hung fetch does not lock the list.
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                pDialog = new ProgressDialog(DriverInfoSetting.this);
                pDialog.setCanceledOnTouchOutside(true);
                pDialog.setMessage("Fetching Personal data...");
                pDialog.show();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The labels here do not match what getView shows at the same index; index 2, for example,
        // holds 'Vehicle seperator' but renders the Driving Licence heading. getView's switch
        // alone decides each row.
        mMyList = new ArrayList<>();
        mMyList.add("Address seperator");
        mMyList.add("Home Address");
        mMyList.add("Vehicle seperator");
        mMyList.add("");
        mMyList.add("dl");
        mMyList.add("");
        mMyList.add("");
        mMyList.add("Personal information seperator");
        mMyList.add("");
        mMyList.add("");
        mMyList.add("");
        mMyList.add("");
        mMyList.add("");
        mMyList.add("");
        mMyList.add("");
        mMyList.add("");
        mMyList.add("");
        mMyList.add("");
        mMyList.add("");

        // Connectivity is checked again before the fetch. When offline, only the alert is shown
        // and the screen keeps the cached values.
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            alertInternet();
        } else {
            // The fetch is asynchronous, so the header and list below first show the cached
            // snapshot. onResume runs right after onCreate and calls getDriverProfile again, so a
            // fresh start while online sends two profile requests.
            getDriverProfile(urlDriverProfile);
        }

        try {
            // Filled once here from the snapshot. Later profile refreshes update the fields but do
            // not write these header views again.
            mUserName.setText(mDriverFName + " " + mDriverLName);
            mUserMobile.setText(mDriverMob);
            mUserAblr.setText(mDriverAblr);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String rate = RAPreferenceManager.getString("rate", this.getApplicationContext());
            // A rating of '0.0' or empty hides the badge. If the stored value is null,
            // equalsIgnoreCase throws, the catch runs, and the layout's default visibility stays.
            if (rate.equalsIgnoreCase("0.0") || rate.equals("")) {
                mRatingLayout.setVisibility(View.GONE);
            } else {
                mRatingLayout.setVisibility(View.VISIBLE);
                mDriverRating.setText(RAPreferenceManager.getString("rate", getApplicationContext()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The adapter holds mMyList by reference and reads the row fields at bind time, so
        // notifyDataSetChanged after a refresh is enough to redraw with new values.
        adapter = new RowAdapter(this, R.layout.simple_list_arrow, mMyList);
        mListView.setAdapter(adapter);
        try {
            // Guarded because findViewById returns null when the layout lacks the id; when the
            // view is present, a tap opens the camera and gallery chooser for the header image.
            if (mUpload_Profile != null) {
                mUpload_Profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadImage(profileimage);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen and MainActivity is then started explicitly, so back always
        // ends on MainActivity whatever was below it in the stack.
        super.onBackPressed();
        startActivity(new Intent(DriverInfoSetting.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // A restarted instance (see onRequestPermissionsResult) can run onCreate before the old
        // instance's onDestroy. Clearing the handle unconditionally would drop the new instance's
        // handle.
        if (DRIVER_INFO_SETTING_ACTIVITY == this) {
            DRIVER_INFO_SETTING_ACTIVITY = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        try {
            // Every resume re-checks connectivity and refetches the profile. Changes made in the
            // launched screens (licence, vehicle, documents) therefore show up on return once the
            // fetch completes.
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            if (!isInternetPresent) {
                alertInternet();
            } else {


                try {
                    // Shows the progress bar bound in GetWidgetFindviewById; either profile
                    // callback hides it again.
                    mProgress.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getDriverProfile(urlDriverProfile);

            }
            // A new adapter is set on every resume, even when offline, so all rows are rebound
            // from the current fields.
            adapter = new RowAdapter(this, R.layout.simple_list_arrow, mMyList);
            mListView.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Reloads every cached profile value from RAPreferenceManager into fields, then binds the view
     * fields. It is called from onCreate and after each stored profile entry. The second call
     * overwrites in-place date reformatting and any map-picked LanguageName with the stored
     * values, while mHomeLoc is left untouched.
     */
    private void GetWidgetFindviewById() {
        mDriverId = RAPreferenceManager.getString("partner_id", DriverInfoSetting.this.getApplicationContext());
        mDriverMob = RAPreferenceManager.getString("mobile", DriverInfoSetting.this.getApplicationContext());
        mDriverFName = RAPreferenceManager.getString("f_name", this.getApplicationContext());
        mDriverLName = RAPreferenceManager.getString("l_name", this.getApplicationContext());
        mProfilepicUrl = RAPreferenceManager.getString("url", this.getApplicationContext());
        mDriverAblr = RAPreferenceManager.getString("ablr", this.getApplicationContext());
        drivinglicnumber = RAPreferenceManager.getString("dlnumber", this.getApplicationContext());
        validTill = RAPreferenceManager.getString("validtill", this.getApplicationContext());
        HomeAddress = RAPreferenceManager.getString("address", this.getApplicationContext());
        mDefaultVehType = RAPreferenceManager.getString("default_vehicle_type", this.getApplicationContext());
        mDefaultVehModel = RAPreferenceManager.getString("default_vehicle_model", this.getApplicationContext());
        mDefaultVehRegNo = RAPreferenceManager.getString("default_vehregno", this.getApplicationContext());
        mDefaultVehSeqId = RAPreferenceManager.getString("default_vehicle_seq_id", this.getApplicationContext());

        RCvalidTill = RAPreferenceManager.getString("rcvalid", this.getApplicationContext());
        INSno = RAPreferenceManager.getString("insno", this.getApplicationContext());
        INSvalidTill = RAPreferenceManager.getString("insvalid", this.getApplicationContext());
        PUCCno = RAPreferenceManager.getString("puccno", this.getApplicationContext());
        PUCCvalidTill = RAPreferenceManager.getString("puccvalid", this.getApplicationContext());
        PERMITno = RAPreferenceManager.getString("permitno", this.getApplicationContext());
        PERMITvalidTill = RAPreferenceManager.getString("permitvalid", this.getApplicationContext());
        // A null LanguageCode is what triggers the 'add your language' prompt in row 16.
        LanguageCode = RAPreferenceManager.getString("lngcode", getApplicationContext());
        LanguageName = RAPreferenceManager.getString("lngname", getApplicationContext());


        KEY_RC_OWNER_MOBILE = RAPreferenceManager.getString("default_rc_mobile", DriverInfoSetting.this.getApplicationContext());
        KEY_CITY_HEAD_MOBILE = RAPreferenceManager.getString("default_city_mobile", DriverInfoSetting.this.getApplicationContext());

        /*---------------Driver Aadhar & Pan Details--------------*/
        driverAadharNumber = RAPreferenceManager.getString("default_aadhar_number", DriverInfoSetting.this.getApplicationContext());
        driverPanNumber = RAPreferenceManager.getString("default_pan_number", DriverInfoSetting.this.getApplicationContext());


        Log.d("driverAadharNumber", driverAadharNumber);

        // Fall back to the default customer care number when no city head number is stored
        if (KEY_CITY_HEAD_MOBILE == null || KEY_CITY_HEAD_MOBILE.equals("null") || KEY_CITY_HEAD_MOBILE.equals("") || KEY_CITY_HEAD_MOBILE.isEmpty()) {
            KEY_CITY_HEAD_MOBILE = "08012345678";
        }
        // View lookups come after the preference reads; repeating them on a refresh returns the
        // same views.
        mUpload_Profile = (ImageView) findViewById(R.id.upload_profile);
        mUser_Info = (RelativeLayout) findViewById(R.id.user_info);
        mDriverRating = (TextView) findViewById(R.id.driver_rating);
        mRatingLayout = (FrameLayout) findViewById(R.id.rating_lyt);
        mListView = (ListView) findViewById(R.id.listview);
        mUserName = (TextView) findViewById(R.id.username);
        mUserMobile = (TextView) findViewById(R.id.usermobile);
        mUserAblr = (TextView) findViewById(R.id.ablrid);
        profileimage = (ImageView) findViewById(R.id.header_image);
        mProgress = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * Records the target view and a 'profile' marker in inherited fields, then offers Camera,
     * Gallery or Cancel. The pick is saved in userChoosenTask before its intent starts, so
     * onRequestPermissionsResult can replay it after a permission grant. Results arrive in
     * onActivityResult under CAMERA_REQUEST or SELECT_FILE.
     */
    private void uploadImage(ImageView profileimage) {
        currentImgView = profileimage;
        currentView = "profile";
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose from");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their label text, so renaming an entry in items also
                // changes which branch runs.
                if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                } else {
                    Utils.checkPermission(DriverInfoSetting.this);
                    if (items[item].equals("Camera")) {
                        userChoosenTask = "Camera";
                        cameraIntent();
                    } else if (items[item].equals("Gallery")) {
                        userChoosenTask = "Gallery";
                        galleryIntent();
                    }
                }
            }
        });
        builder.show();
    }

    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Two request codes are handled here, and anything else goes to super. Java forbids
        // duplicate case labels, so Utils.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE is not 1.
        switch (requestCode) {
            case MY_PERMISSIONS_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //  Refresh the activity when permissions are granted
                    finish();
                    // Finishes and then restarts with the same intent. The zero transitions after
                    // each step make the restart show no animation.
                    overridePendingTransition(0, 0);
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
                break;
            }
            case Utils.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Replays the chooser pick stored in uploadImage; a value matching neither
                    // case does nothing.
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
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Driverinfosetting", "on activity result...need a ride..." + requestCode + ";;;" + resultCode + ";;;" + data);

        // One instance per result, used by both photo branches to receive the bucket URL of the
        // uploaded picture.
        UploadS3 uploadS3 = new UploadS3(this, null, null, null, null);
        try {
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                // The camera branch reads the photo path saved under 'File_Uri' rather than the
                // intent data. Uri.parse followed by toString returns the same text, so decodeFile
                // gets the stored path unchanged.
                String imageUrl = RAPreferenceManager.getString("File_Uri", this.getApplicationContext());
                Bitmap photo = BitmapFactory.decodeFile(Uri.parse(imageUrl).toString());
                int fileSize = getSizeOfImage(data, this, "bitmap", photo);

                // Checked before the preview is set or the upload starts, so an oversized capture
                // changes nothing on screen. The limit applies to the value getSizeOfImage returns
                // for a bitmap.
                if (fileSize > 20000) {
                    showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                    return;
                }
                profileimage.setImageBitmap(photo);


                // Every profile upload for a partner uses the same key. With partner id P1, for
                // example, remote_path is driver_documents/P1/driver_profile.jpg, and
                // mProfileUri_dl becomes the bucket base followed by that path.
                String remote_path = "driver_documents/" +
                        (RAPreferenceManager.getString("partner_id", getApplicationContext())) +
                        "/driver_profile.jpg";
                uploadImageToS3(fileSize, photo, imageUrl, data, "image", remote_path, this);
                mProfileUri_dl = url + remote_path;
                uploadS3.uploadpic(mProfileUri_dl);
            } else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
                if (data != null) {

                    String imageUrl = ImageUploadController.getPath(data.getData(), DriverInfoSetting.this);

                    try {
                        imageUrl = ImageUploadController.getPath(data.getData(), DriverInfoSetting.this);
                        // OpenableColumns.SIZE is in bytes, and 20971520 = 20 × 1024 × 1024.
                        // getContentSize returns -1 when the size is unknown, and -1 passes this
                        // check.
                        if (getContentSize(data.getData()) > 20971520) {
                            showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                            return;
                        }
                        // Rejecting an oversized file first means it is never decoded into a
                        // bitmap.
                        InputStream imageStream = getContentResolver().openInputStream(data.getData());
                        // The size has already been checked against the limit at this
                        // point.
                        Bitmap photo;
                        // The stream is closed in finally, so it is released even if decodeStream
                        // throws.
                        try {
                            photo = BitmapFactory.decodeStream(imageStream);
                        } finally {
                            imageStream.close();
                        }
                        // The 'gallery' type marks this source for uploadImageToS3, as 'image'
                        // does for the camera branch. The preview is set after the upload call
                        // here, in the reverse of the camera order.
                        int fileSize = getSizeOfImage(data, this, "intent", photo);

                        String remote_path = "driver_documents/" +
                                (RAPreferenceManager.getString("partner_id", getApplicationContext())) +
                                "/driver_profile.jpg";
                        uploadImageToS3(fileSize, photo, imageUrl, data, "gallery", remote_path, this);
                        profileimage.setImageBitmap(photo);
                        mProfileUri_dl = url + remote_path;
                        uploadS3.uploadpic(mProfileUri_dl);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 17) {
                ONACTIVITY_FLAG = true;
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK with no intent makes data.getExtras() throw; the outer catch
                    // swallows it and nothing is saved.
                    Bundle mBundle = data.getExtras();
                    if (null != mBundle) {
                        // onResume follows this callback and rebinds the list, so row 1 shows
                        // mHomeLoc at once, before saveHome's reply arrives.
                        mHomeLoc = mBundle.getString("location");
                        try {
                            // AddressMap returns the picked point as doubles; without them the
                            // coordinates read 0, and saveHome then geocodes the address text.
                            mFromLat = mBundle.getDouble("mLoc_Lat");
                            mFromLon = mBundle.getDouble("mLoc_Lng");
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // saveHome caches the address only when the server accepts it, while
                        // mHomeLoc keeps showing the picked text either way.
                        saveHome(setDriverHomeAddr, mHomeLoc);
                    }
                }
            }
            else if (requestCode == 16) {
                ONACTIVITY_FLAG = true;
                if (resultCode == Activity.RESULT_OK) {
                    Bundle mBundle = data.getExtras();
                    // Only the field is updated here, not preferences. The profile fetch started
                    // by the following onResume replaces it with the stored language name once it
                    // completes.
                    LanguageName = mBundle.getString("lng_selected");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the provider-reported size in bytes. It returns -1 when the query gives no cursor,
     * no row, or a null SIZE; for example, a provider that omits the size yields -1.
     */
    private long getContentSize(Uri uri) {
        long size = -1;
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    size = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * POSTs the driver id, the address text and coordinates to urlLogin. The coordinates come from
     * mFromLat and mFromLon as set from the map result. When the latitude is exactly 0, getParams
     * geocodes them from the address text instead. On acceptance the address is cached under
     * 'address'.
     */
    public void saveHome(String urlLogin, final String location) {

        StringRequest strRequestVideo = new StringRequest(Request.Method.POST, urlLogin, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Success is a substring match on the raw body, not a parsed code. Any
                    // response containing "10001" anywhere stores the new address locally. On
                    // error responses the stored address stays as before and the user is told.
                    if (response.contains("10001")) {
                        RAPreferenceManager.putString("address", location, getApplicationContext());
                        showToastMessage("Home Location saved successfully", 1000);
                    } else {
                        showToastErrorMessage("Home Location could not be saved", 2);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, and timeouts once the retry policy gives up, end here; nothing
                // is cached.
                showToastErrorMessage("Home Location could not be saved", 2);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams while building the body on its network thread, so the
                // blocking Geocoder lookup stays off the UI thread. A retry calls getParams again,
                // and the lookup is skipped once an earlier call has set mFromLat.
                Map<String, String> params = new HashMap<String, String>();
                Geocoder mGeoCoder = new Geocoder(DriverInfoSetting.this);
                try {
                    // Only latitude is tested, so any point whose latitude is exactly 0 is treated
                    // as missing and geocoded.
                    if (mFromLat == 0) {


                        // Asks for up to 5 matches and takes the first. With no match or an
                        // IOException, the coordinates stay 0 and are sent as '0.0'.
                        List<Address> fromAddress = mGeoCoder.getFromLocationName(location, 5);
                        if (fromAddress.size() > 0) {
                            Address address = fromAddress.get(0);
                            mFromLat = address.getLatitude();
                            mFromLon = address.getLongitude();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                params.put("driver_id", mDriverId);
                params.put("driver_address", location);
                // Concatenating with "" gives Java's decimal text; for example, 12.5 becomes
                // '12.5' and 0 becomes '0.0'.
                params.put("latitude", "" + mFromLat);
                params.put("longitude", "" + mFromLon);

                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Volley encodes getParams as form data, so the header names that same type.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // The first argument is the initial timeout in milliseconds. Volley's default retry count
        // and backoff apply to timeouts.
        strRequestVideo.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }

        // Tagging with the activity groups this request with the screen's other requests for
        // RequestQueue.cancelAll(this).
        strRequestVideo.setTag(this);
        mQueue.add(strRequestVideo);
    }


    /**
     * Renders the 19 fixed rows. Headings (positions 0, 2, 4, 6, 8, 15, 17) show sub_main with a
     * title. The other rows show main with a label, a value and an icon built from the activity's
     * fields. Each bind attaches a click listener that routes by position to another screen, a
     * dialog or the delete flow.
     */
    private class RowAdapter extends BaseAdapter {

        private final Activity activity;
        private final int ResId;
        /**
         * Held by reference, so getCount follows mMyList; getView itself reads mMyList directly.
         */
        private final ArrayList<String> data;

        RowAdapter(Activity act, int textViewResourceId, ArrayList<String> array) {
            activity = act;
            ResId = textViewResourceId;
            data = array;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, which stay stable because the row set is fixed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder recycling: a fresh row inflates ResId and caches its children in a ViewHolder
            // tag, and a recycled row reuses them. Views move between positions, so each case has
            // to set every visibility and text it relies on.
            ViewHolder holder = null;
            View rowView = convertView;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent drops the root layout params from the XML, so the
                // ListView supplies its defaults.
                rowView = inflater.inflate(ResId, null);
                holder = new ViewHolder();

                holder.RowId = (TextView) rowView.findViewById(R.id.id_row_new);
                holder.Text = (TextView) rowView.findViewById(R.id.text_row);
                holder.Arrow = (ImageView) rowView.findViewById(R.id.row_arrow);
                holder.VehIcon = (ImageView) rowView.findViewById(R.id.row_add_img);
                holder.IconLayout = (RelativeLayout) rowView.findViewById(R.id.row_images);
                holder.main = (RelativeLayout) rowView.findViewById(R.id.main);
                holder.sub_main = (RelativeLayout) rowView.findViewById(R.id.sub_main);
                holder.heading = (TextView) rowView.findViewById(R.id.heading);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                rowView = convertView;
            }

            mMyList.get(position);
            // Always index 1, whatever the position; only row 1 uses it, as the last-resort
            // address text.
            final String address_data = mMyList.get(1);
            // Reset on every bind because row 18 hides Text, and a recycled view would otherwise
            // carry that into another row.
            holder.Text.setVisibility(View.VISIBLE);

            switch (position) {
                case 0: {
                    // Heading rows hide main and show sub_main with a section title. Headings have
                    // no click case, so taps on them do nothing.
                    holder.main.setVisibility(View.GONE);
                    holder.sub_main.setVisibility(View.VISIBLE);
                    holder.heading.setText("Address");

                }
                break;
                case 1: {
                    holder.main.setVisibility(View.VISIBLE);
                    holder.sub_main.setVisibility(View.GONE);
                    holder.Arrow.setVisibility(View.VISIBLE);
                    holder.VehIcon.setVisibility(View.VISIBLE);
                    holder.VehIcon.setImageResource(R.mipmap.home_loc_saved);
                    holder.IconLayout.setVisibility(View.VISIBLE);
                    try {

                        if (null == address_data || address_data.equalsIgnoreCase("")) {
                            holder.RowId.setText(getString(R.string.only_home));
                            holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                            holder.RowId.setTextSize(12);
                            holder.Text.setText(getString(R.string.select_home_loc));
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);

                        } else {
                            holder.RowId.setText(getString(R.string.only_home));
                            holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                            holder.RowId.setTextSize(12);
                            // Address shown in priority order: the map pick mHomeLoc, then the
                            // cached HomeAddress, then the list text. With no pick and a cached X,
                            // for example, the row shows X.
                            if (null == mHomeLoc || mHomeLoc.equals("")) {
                                if (null == HomeAddress || HomeAddress.equals("")) {
                                    holder.Text.setText(address_data);
                                } else {
                                    holder.Text.setText(HomeAddress);
                                }
                            } else {
                                holder.Text.setText(mHomeLoc);
                            }

                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 2: {
                    holder.main.setVisibility(View.GONE);
                    holder.sub_main.setVisibility(View.VISIBLE);
                    holder.heading.setText("Driving Licence");
                }
                break;
                case 3: {

                    try {
                        holder.main.setVisibility(View.VISIBLE);
                        holder.sub_main.setVisibility(View.GONE);
                        holder.Arrow.setVisibility(View.VISIBLE);
                        holder.VehIcon.setVisibility(View.VISIBLE);
                        holder.VehIcon.setImageResource(R.drawable.document_svg);
                        holder.IconLayout.setVisibility(View.VISIBLE);
                        holder.RowId.setText("Your driving license information");
                        holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                        holder.RowId.setTextSize(12);

                        // The text 'null' counts as no licence, matching the click handler, which
                        // then opens DrivingLicense with 'A' instead of 'U'.
                        if (drivinglicnumber == null || drivinglicnumber.equals("") || drivinglicnumber.equals("null")) {
                            holder.Text.setText("Register your driving license");
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        } else {

                            // Reformatting is skipped for null, empty, 'null' and '0000-00-00',
                            // and those values are shown raw after 'valid till : '.
                            if (validTill != null && !validTill.equals("") && !validTill.equals("null") && !validTill.equals("0000-00-00")) {
                                // Parses yyyy-MM-dd in English and formats as dd-MMM-yyyy. The
                                // output format has no locale, so the month abbreviation follows
                                // the device default.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                try {
                                    Date date = formatter.parse(validTill);
                                    SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
                                    String newDate = myFormat.format(new Date(date.getTime()));
                                    // Stored back into the field, so a later bind tries to parse
                                    // the reformatted text. That throws ParseException, which is
                                    // caught, and the text is shown as is until
                                    // GetWidgetFindviewById reloads the raw value.
                                    validTill = newDate;
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            // For licence number N with a parsed expiry, this shows two lines:
                            // 'Driving license no : N', then 'valid till : ' and the reformatted
                            // date.
                            String valid = "Driving license no : " + (drivinglicnumber) + "\n" + "valid till : " + (validTill);
                            holder.Text.setText(valid);
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 4: {
                    holder.main.setVisibility(View.GONE);
                    holder.sub_main.setVisibility(View.VISIBLE);
                    holder.heading.setText("Aadhaar Card");
                }
                break;
                case 5: {
                    try {
                        holder.main.setVisibility(View.VISIBLE);
                        holder.sub_main.setVisibility(View.GONE);
                        holder.Arrow.setVisibility(View.VISIBLE);
                        holder.VehIcon.setVisibility(View.VISIBLE);
                        holder.VehIcon.setImageResource(R.drawable.document_svg);
                        holder.IconLayout.setVisibility(View.VISIBLE);
                        holder.RowId.setText("Upload Aadhaar Details");
                        holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                        holder.RowId.setTextSize(12);
                        if (driverAadharNumber == null || driverAadharNumber.equals("") || driverAadharNumber.equals("null") || driverAadharNumber.isEmpty()) {
                            holder.Text.setText("Please add your Aadhaar Card");
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        } else {
                            // Once a number is cached, the label switches from the upload prompt
                            // to 'My Aadhaar Card'.
                            holder.RowId.setText("My Aadhaar Card");
                            holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                            holder.RowId.setTextSize(12);
                            String dmobile = "Aadhaar No: " + (driverAadharNumber);
                            holder.Text.setText(dmobile);
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 6: {
                    holder.main.setVisibility(View.GONE);
                    holder.sub_main.setVisibility(View.VISIBLE);
                    holder.heading.setText("PAN Card");
                }
                break;

                case 7: {
                    try {
                        holder.main.setVisibility(View.VISIBLE);
                        holder.sub_main.setVisibility(View.GONE);
                        holder.Arrow.setVisibility(View.VISIBLE);
                        holder.VehIcon.setVisibility(View.VISIBLE);
                        holder.VehIcon.setImageResource(R.drawable.document_svg);
                        holder.IconLayout.setVisibility(View.VISIBLE);
                        holder.RowId.setText("Upload Pan Details");
                        holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                        holder.RowId.setTextSize(12);
                        if (driverPanNumber == null || driverPanNumber.equals("") || driverPanNumber.equals("null") || driverPanNumber.isEmpty()) {
                            holder.Text.setText("Please add your Pan Card");
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        } else {
                            holder.RowId.setText("My Pan Card");
                            holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                            holder.RowId.setTextSize(12);
                            String dmobile = "Pan No: " + (driverPanNumber);
                            holder.Text.setText(dmobile);
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;


                case 8: {
                    holder.main.setVisibility(View.GONE);
                    holder.sub_main.setVisibility(View.VISIBLE);
                    holder.heading.setText("Vehicle");
                }
                break;

                case 9: {
                    try {
                        holder.main.setVisibility(View.VISIBLE);
                        holder.sub_main.setVisibility(View.GONE);
                        holder.Arrow.setVisibility(View.VISIBLE);
                        holder.VehIcon.setVisibility(View.VISIBLE);
                        holder.IconLayout.setVisibility(View.VISIBLE);
                        holder.RowId.setText("Add Vehicle");
                        holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                        holder.RowId.setTextSize(12);
                        holder.VehIcon.setImageResource(R.mipmap.car_grn);
                        // A null type shows the registration prompt. Otherwise the four vehicle
                        // values are reread from preferences before the finer empty and 'null'
                        // test below.
                        if (null == mDefaultVehType) {
                            holder.Text.setText("Add Vehicle");
                            holder.VehIcon.setImageResource(R.mipmap.car_grn);
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                            holder.Text.setText("Register Your Vehicle");
                        } else {
                            try {
                                // Rereading on each bind lets row 9 reflect preference writes made
                                // elsewhere before the profile fetch returns.
                                mDefaultVehRegNo = RAPreferenceManager.getString("default_vehregno", getApplicationContext());
                                mDefaultVehType = RAPreferenceManager.getString("default_vehicle_type", getApplicationContext());
                                mDefaultVehModel = RAPreferenceManager.getString("default_vehicle_model", getApplicationContext());
                                mDefaultVehSeqId = RAPreferenceManager.getString("default_vehicle_seq_id", getApplicationContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if ((null == mDefaultVehType) || mDefaultVehType.equals("null") || mDefaultVehType.equals("") || mDefaultVehType.isEmpty()) {
                                holder.Text.setText(getString(R.string.register_your_vehicle));
                                holder.Text.setText("Register Your Vehicle");
                                holder.VehIcon.setImageResource(R.mipmap.car_grn);
                            } else {
                                holder.RowId.setText("My Vehicle");
                                // The model is optional. Null or empty gives the type and the reg
                                // number on two lines; otherwise the first line is 'type : model'.
                                // For type T, model M and reg R, for example, it shows 'T : M'
                                // above 'R'.
                                if (null == mDefaultVehModel) {
                                    String dmobile = "" + (mDefaultVehType) + "\n" + (mDefaultVehRegNo);
                                    holder.Text.setText(dmobile);
                                } else if (mDefaultVehModel.equals("")) {
                                    String dmobile = "" + (mDefaultVehType) + "\n" + (mDefaultVehRegNo);
                                    holder.Text.setText(dmobile);
                                } else {
                                    String dmobile = "" + (mDefaultVehType) + " : " + (mDefaultVehModel) + "\n" + (mDefaultVehRegNo);
                                    holder.Text.setText(dmobile);
                                }
                            }
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 10: {
                    try {
                        holder.main.setVisibility(View.VISIBLE);
                        holder.sub_main.setVisibility(View.GONE);
                        holder.Arrow.setVisibility(View.VISIBLE);
                        holder.VehIcon.setVisibility(View.VISIBLE);
                        holder.IconLayout.setVisibility(View.VISIBLE);

                        // mDriverAblr holds the value cached under 'ablr', which getDriverProfile
                        // fills from attachmentSeqId. A null, empty or 'null' value shows the add
                        // prompt.
                        if (mDriverAblr == null || mDriverAblr.equals("null") || mDriverAblr.equals("") || mDriverAblr.isEmpty()) {
                            holder.RowId.setText("Add Commission Partner");
                            holder.Text.setText("Please Add Commission Partner");
                        } else {
                            holder.RowId.setText("My Commission Partner");
                            holder.Text.setText(mDriverAblr);
                        }
                        holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                        holder.RowId.setTextSize(12);
                        holder.VehIcon.setImageResource(R.mipmap.car_grn);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 11: {
                    try {
                        holder.main.setVisibility(View.VISIBLE);
                        holder.sub_main.setVisibility(View.GONE);
                        holder.Arrow.setVisibility(View.VISIBLE);
                        holder.VehIcon.setVisibility(View.VISIBLE);
                        holder.VehIcon.setImageResource(R.drawable.document_svg);
                        holder.IconLayout.setVisibility(View.VISIBLE);
                        holder.RowId.setText("Add RC Owner");
                        holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                        holder.RowId.setTextSize(12);
                        // Only the mobile stored under 'default_rc_mobile' decides this row. The
                        // profile fetch here does not write that key, so the value is whatever was
                        // last stored under it.
                        if (KEY_RC_OWNER_MOBILE == null || KEY_RC_OWNER_MOBILE.equals("") || KEY_RC_OWNER_MOBILE.equals("null") || KEY_RC_OWNER_MOBILE.isEmpty()) {
                            holder.Text.setText(("Please Add RC Owner"));
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        } else {
                            holder.RowId.setText("My RC Owner");
                            String dmobile = "Owner Mobile : " + (KEY_RC_OWNER_MOBILE);
                            holder.Text.setText(dmobile);
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 12: {
                    try {
                        holder.main.setVisibility(View.VISIBLE);
                        holder.sub_main.setVisibility(View.GONE);
                        holder.Arrow.setVisibility(View.VISIBLE);
                        holder.VehIcon.setVisibility(View.VISIBLE);
                        holder.VehIcon.setImageResource(R.drawable.document_svg);
                        holder.IconLayout.setVisibility(View.VISIBLE);
                        holder.RowId.setText("Insurance Certificate");
                        holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                        holder.RowId.setTextSize(12);

                        // Insurance keys off the number: without one, any expiry is ignored.
                        // Emission and permit below key off the expiry date instead.
                        if (INSno == null || INSno.equals("") || INSno.equals("null")) {
                            holder.Text.setText("Please add your insurance");
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        } else {
                            if (INSvalidTill != null && !INSvalidTill.equals("") && !INSvalidTill.equals("null") && !INSvalidTill.equals("0000-00-00")) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                try {
                                    Date date = formatter.parse(INSvalidTill);
                                    SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
                                    String newDate = myFormat.format(new Date(date.getTime()));
                                    INSvalidTill = newDate;
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            String valid = "Insurance no : " + (INSno) + "\n" + "valid till : " + (INSvalidTill);
                            holder.Text.setText(valid);
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 13: {
                    try {
                        holder.main.setVisibility(View.VISIBLE);
                        holder.sub_main.setVisibility(View.GONE);
                        holder.Arrow.setVisibility(View.VISIBLE);
                        holder.VehIcon.setVisibility(View.VISIBLE);
                        holder.VehIcon.setImageResource(R.drawable.document_svg);
                        holder.IconLayout.setVisibility(View.VISIBLE);
                        holder.RowId.setText("Emission Certificate");
                        holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                        holder.RowId.setTextSize(12);

                        // Unlike insurance, emission counts as present when an expiry exists, and
                        // the number line is added only when PUCCno is set. With an expiry and an
                        // empty number, for example, only 'valid till : ' and the date appear.
                        if (PUCCvalidTill == null || PUCCvalidTill.equals("") || PUCCvalidTill.equals("null") || PUCCvalidTill.equals("0000-00-00")) {

                            holder.Text.setText("Please add your emission");
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);

                        } else {
                            // The outer test has already excluded the placeholder values, so the
                            // parse sees only real date text or text already reformatted by an
                            // earlier bind.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            try {
                                Date date = formatter.parse(PUCCvalidTill);
                                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
                                String newDate = myFormat.format(new Date(date.getTime()));
                                PUCCvalidTill = newDate;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String valid;
                            if (PUCCno == null || PUCCno.equals("") || PUCCno.equals("null")) {
                                valid = "valid till : " + (PUCCvalidTill);
                            } else {
                                valid = "Emission no : " + (PUCCno) + "\n" + "valid till : " + (PUCCvalidTill);
                            }
                            holder.Text.setText(valid);
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 14: {
                    try {
                        holder.main.setVisibility(View.VISIBLE);
                        holder.sub_main.setVisibility(View.GONE);
                        holder.Arrow.setVisibility(View.VISIBLE);
                        holder.VehIcon.setVisibility(View.VISIBLE);
                        holder.VehIcon.setImageResource(R.drawable.document_svg);
                        holder.IconLayout.setVisibility(View.VISIBLE);
                        holder.RowId.setText("Permit Certificate");
                        holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                        holder.RowId.setTextSize(12);

                        // Same rule as emission: the expiry decides presence, and PERMITno only
                        // adds the number line.
                        if (PERMITvalidTill == null || PERMITvalidTill.equals("") || PERMITvalidTill.equals("null") || PERMITvalidTill.equals("0000-00-00")) {
                            holder.Text.setText("Please add your Permit");
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        } else {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            try {
                                Date date = formatter.parse(PERMITvalidTill);
                                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MMM-yyyy");
                                String newDate = myFormat.format(new Date(date.getTime()));
                                PERMITvalidTill = newDate;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String valid;
                            if (PERMITno == null || PERMITno.equals("") || PERMITno.equals("null")) {
                                valid = "valid till : " + (PERMITvalidTill);
                            } else {
                                valid = "Permit no : " + (PERMITno) + "\n" + "valid till : " + (PERMITvalidTill);
                            }
                            holder.Text.setText(valid);
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 15: {
                    holder.main.setVisibility(View.GONE);
                    holder.sub_main.setVisibility(View.VISIBLE);
                    holder.heading.setText("Language Preference");

                }
                break;
                case 16: {
                    try {
                        holder.main.setVisibility(View.VISIBLE);
                        holder.sub_main.setVisibility(View.GONE);
                        holder.Arrow.setVisibility(View.VISIBLE);
                        holder.VehIcon.setVisibility(View.VISIBLE);
                        holder.VehIcon.setImageResource(R.drawable.language_svg);
                        holder.IconLayout.setVisibility(View.VISIBLE);
                        holder.RowId.setText("My Language");
                        holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                        holder.RowId.setTextSize(12);

                        // A null LanguageCode shows the prompt whatever LanguageName holds. With a
                        // code present, a null or 'null' LanguageName also shows it.
                        if (LanguageCode == null) {
                            holder.Text.setText("Please add your language");
                            // In the prompt case the icon is swapped to car_grn, replacing the
                            // language_svg set above.
                            holder.VehIcon.setImageResource(R.mipmap.car_grn);
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        } else {
                            if (LanguageName == null || LanguageName.equals("null")) {
                                holder.Text.setText("Please add your language");
                                holder.VehIcon.setImageResource(R.mipmap.car_grn);
                            } else {
                                String valid = "Language : " + (LanguageName);
                                holder.Text.setText(valid);
                                holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                                holder.Text.setTextSize(12);
                            }
                            holder.Text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color));
                            holder.Text.setTextSize(12);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 17: {
                    holder.main.setVisibility(View.GONE);
                    holder.sub_main.setVisibility(View.VISIBLE);
                    holder.heading.setText("Delete Account");
                }
                break;
                case 18: {
                    try {
                        holder.main.setVisibility(View.VISIBLE);
                        holder.sub_main.setVisibility(View.GONE);
                        holder.Arrow.setVisibility(View.VISIBLE);
                        holder.VehIcon.setVisibility(View.VISIBLE);
                        holder.VehIcon.setImageResource(R.drawable.language_svg);
                        holder.IconLayout.setVisibility(View.VISIBLE);
                        holder.RowId.setText("Delete Account");
                        holder.RowId.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
                        holder.RowId.setTextSize(12);
                        // Hides the value line; the reset before the switch brings it back when
                        // this view is recycled for another row.
                        holder.Text.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            // A new listener is attached on every bind, so it captures the current position and a
            // recycled view never keeps an old route.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each target checks connectivity first and shows alertInternet when offline.
                    // Positions without a case, the headings, do nothing.
                    switch (position) {
                        case 1: {
                            //open map
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet();
                            } else {
                                // AddressMap receives these three marker extras; its result comes
                                // back under code 17 and feeds saveHome.
                                Intent intent = new Intent(DriverInfoSetting.this, AddressMap.class);
                                intent.putExtra("keyTo", "keyTo");
                                intent.putExtra("type", "from_address");
                                intent.putExtra("keyhome", "keyhome");
                                startActivityForResult(intent, 17);
                            }
                        }
                        break;

                        case 3: { //flow to driving licence
                            try {

                                cd = new ConnectionDetector(getApplicationContext());
                                isInternetPresent = cd.isConnectingToInternet();
                                if (!isInternetPresent) {
                                    alertInternet();
                                } else {
                                    ONACTIVITY_FLAG = true;
                                    Intent intent = new Intent(DriverInfoSetting.this, DrivingLicense.class);
                                    // The mode follows the same null, empty or 'null' test that
                                    // row 3 uses for its prompt.
                                    if (drivinglicnumber == null || drivinglicnumber.equals("") || (drivinglicnumber.equals("null"))) {
                                        intent.putExtra("key", "A"); //add
                                    } else {
                                        intent.putExtra("key", "U"); //update
                                    }
                                    // Started without a result code; changes made there show up
                                    // through the profile refetch in onResume on return.
                                    startActivity(intent);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                        case 5: {
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet();
                                // break inside the if leaves the switch early, so nothing is
                                // launched when offline.
                                break;
                            }
                            Intent intent = new Intent(DriverInfoSetting.this, AadhaarProfile.class);
                            intent.putExtra("Redirect_to", "Redirect_to");
                            intent.putExtra("partner_id", mDriverId);
                            startActivity(intent);

                        }

                        break;

                        case 7: {
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet();
                                break;
                            }
                            Intent intent = new Intent(DriverInfoSetting.this, DriverPan.class);
                            intent.putExtra("Redirect_to", "Redirect_to");
                            intent.putExtra("partner_id", mDriverId);
                            startActivity(intent);

                        }
                        break;


                        case 9: {
                            try {
                                cd = new ConnectionDetector(getApplicationContext());
                                isInternetPresent = cd.isConnectingToInternet();
                                if (!isInternetPresent) {
                                    alertInternet();
                                } else {
                                    ONACTIVITY_FLAG = true;
                                    Intent intent = new Intent(DriverInfoSetting.this, AddVehicle.class);
                                    intent.putExtra("Redirect_to", "Redirect_to");
                                    intent.putExtra("Redirection", "Vehicles");
                                    startActivity(intent);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                        case 11: {
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet();
                            } else if (null == mDefaultVehSeqId || (mDefaultVehSeqId.isEmpty())) {
                                String mErrorMsg = "Your attachment is not done yet. Please call customer care at  " + KEY_CITY_HEAD_MOBILE + ".";
                                showDialogBox(mErrorMsg, 1);
                            } else {
                                ONACTIVITY_FLAG = true;
                                Intent intent = new Intent(DriverInfoSetting.this, RC_Owner.class);
                                intent.putExtra("Redirect_to", "rc");
                                startActivity(intent);
                            }
                        }
                        break;

                        // Case labels are independent, so listing 11 before 10 changes nothing.
                        case 10: {
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet();
                            } else {
                                ONACTIVITY_FLAG = true;
                                Intent intent = new Intent(DriverInfoSetting.this, AddCommPartner.class);
                                intent.putExtra("Redirect_to", "Redirect_to");
                                intent.putExtra("Redirection", "Vehicles");
                                startActivity(intent);
                            }
                        }
                        break;

                        case 12: {
                            //flow to ins
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet();
                            } else if (null == mDefaultVehSeqId || (mDefaultVehSeqId.isEmpty())) {
                                String mErrorMsg = "Your attachment is not done yet. Please call customer care at  " + KEY_CITY_HEAD_MOBILE + ".";
                                showDialogBox(mErrorMsg, 1);
                            } else {
                                ONACTIVITY_FLAG = true;
                                Intent intent = new Intent(DriverInfoSetting.this, VehicleDocumentInfo.class);
                                // Rows 12 to 14 all open VehicleDocumentInfo and differ only in
                                // the Redirect_to value: 'ins', 'pucc' or 'permit'.
                                intent.putExtra("Redirect_to", "ins");
                                startActivity(intent);
                            }


                        }
                        break;
                        case 13: {
                            //flow to pucc
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet();
                            } else if (null == mDefaultVehSeqId || (mDefaultVehSeqId.isEmpty())) {
                                String mErrorMsg = "Your attachment is not done yet. Please call customer care at  " + KEY_CITY_HEAD_MOBILE + ".";
                                showDialogBox(mErrorMsg, 1);
                            } else {
                                ONACTIVITY_FLAG = true;
                                Intent intent = new Intent(DriverInfoSetting.this, VehicleDocumentInfo.class);
                                intent.putExtra("Redirect_to", "pucc");
                                startActivity(intent);
                            }


                        }
                        break;
                        case 14: {
                            //flow to permit
                            cd = new ConnectionDetector(getApplicationContext());
                            isInternetPresent = cd.isConnectingToInternet();
                            if (!isInternetPresent) {
                                alertInternet();
                            } else if (null == mDefaultVehSeqId || (mDefaultVehSeqId.isEmpty())) {
                                String mErrorMsg = "Your attachment is not done yet. Please call customer care at  " + KEY_CITY_HEAD_MOBILE + ".";
                                showDialogBox(mErrorMsg, 1);
                            } else {
                                ONACTIVITY_FLAG = true;
                                Intent intent = new Intent(DriverInfoSetting.this, VehicleDocumentInfo.class);
                                intent.putExtra("Redirect_to", "permit");
                                startActivity(intent);
                            }


                        }
                        break;
                        case 16: {
                            try {
                                cd = new ConnectionDetector(getApplicationContext());
                                isInternetPresent = cd.isConnectingToInternet();
                                if (!isInternetPresent) {
                                    alertInternet();
                                } else {
                                    ONACTIVITY_FLAG = true;
                                    Intent intent = new Intent(DriverInfoSetting.this, DriverLanguage.class);
                                    // The current code and name are passed along. The pick returns
                                    // under code 16, and only LanguageName is updated from it.
                                    intent.putExtra("lng_code", LanguageCode);
                                    intent.putExtra("lng_name", LanguageName);
                                    startActivityForResult(intent, 16);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                        break;

                        case 18: {
                            // Starts the two-step confirmation; no request is sent until the
                            // second dialog is confirmed.
                            showDeleteAccountDialog();
                        }
                        break;

                    }

                }

            });
            return rowView;
        }


        /**
         * Child views of one inflated row, cached in its tag so recycled rows skip findViewById.
         */
        class ViewHolder {

            TextView RowId;
            TextView Text, heading;
            RelativeLayout IconLayout, main, sub_main;
            public RelativeLayout mPoints;
            private ImageView VehIcon;
            private ImageView Arrow;

        }

    }

    //----------upload s3----------//

    private void beginUploadS3(String path, Intent data, String remote_path, String type, String urlupload) {
        if (type.equalsIgnoreCase("image")) {
            new UploadToSpaces(DriverInfoSetting.this, data, Uri.fromFile(new File(path)), "image", remote_path).execute();
            new UploadS3();
        } else {
            new UploadToSpaces(DriverInfoSetting.this, data, Uri.parse(path), "gallery", remote_path).execute();
            UploadS3 s3 = new UploadS3();
            s3.uploadpic(urlupload);
        }
    }

    /**
     * First of two confirmations: a bottom sheet that has to be answered with a button, since
     * outside taps are disabled. Delete closes it and opens the second dialog.
     */
    private void showDeleteAccountDialog() {


        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(DriverInfoSetting.this, R.style.BottomSheetDialogTheme);

        View bottomSheet = LayoutInflater.from(DriverInfoSetting.this).inflate(R.layout.dialog_delete_acount, (LinearLayout) findViewById(R.id.bottomSheetContainer));

        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setContentView(bottomSheet);
        // The buttons are looked up on the dialog after setContentView, because only then are they
        // in its window.
        final Button ignore = (Button) bottomSheetDialog.findViewById(R.id.ignore);
        final Button delete_accoint = (Button) bottomSheetDialog.findViewById(R.id.delete_account);

        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        delete_accoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the next dialog opens, so only one is on screen at
                // a time.
                bottomSheetDialog.dismiss();
                showConfirmDeleteAccountDialog();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Second confirmation; only its delete button sends deleteAccountRequest, and outside taps are
     * ignored.
     */
    private void showConfirmDeleteAccountDialog() {
        final Dialog dialog = new Dialog(DriverInfoSetting.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_account_confirm);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button delete_account = (Button) dialog.findViewById(R.id.delete_account);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs first, so this dialog is gone before the progress dialog appears.
                dialog.dismiss();
                deleteAccountRequest();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Posts partner_id to deleteAccount behind a progress dialog that cannot be cancelled. A reply
     * with code '491' clears preferences and local database data and shows the success dialog. Any
     * other code, an unparsable body or a network error only closes the progress dialog, with no
     * message.
     */
    public void deleteAccountRequest() {

        // This local dialog shadows the field mProgress that holds the screen's progress bar, so
        // within this method and its callbacks mProgress means the dialog.
        final ProgressDialog mProgress = new ProgressDialog(DriverInfoSetting.this);
        mProgress.setMessage("Deleting Account...");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(false);
        mProgress.show();
        StringRequest strRequest = new StringRequest(Request.Method.POST, deleteAccount, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    mProgress.dismiss();
                    // new JSONObject and getString throw on a non-JSON body or a missing 'code'.
                    // The catch runs after dismiss, so the dialog still closes.
                    JSONObject mJsonobject = new JSONObject(response);

                    // getString returns a JSON number as text too, so the comparison below works
                    // whether the code arrives as a string or a number.
                    String mCode = mJsonobject.getString("code");

                    if (mCode.equals("491")) {
                        // Preferences and database data are cleared before the success dialog
                        // appears, so they are gone even if OK is never pressed.
                        RAPreferenceManager.Logout(DriverInfoSetting.this);
                        LoginSQLController dbcon = new LoginSQLController(DriverInfoSetting.this);
                        dbcon.deleteAllData();
                        deleteAccountSuccessDialog();

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("partner_id", mDriverId);
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // With a retry count of -1, Volley's first timeout fails the request, so a deletion is
        // never resent. The timeout itself is CHTTPAddress.RETRY_POLICY milliseconds.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strRequest.setTag(this);
        // This uses the queue created in onCreate, which saveHome shares.
        mQueue.add(strRequest);

    }

    /**
     * Final dialog; it cannot be dismissed except by OK. OK starts Provider_rideally with
     * CLEAR_TASK and NEW_TASK, which removes every activity below it, so back cannot return to
     * this screen.
     */
    private void deleteAccountSuccessDialog() {
        final Dialog dialog = new Dialog(DriverInfoSetting.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_account_success);
        Button okay_btn = (Button) dialog.findViewById(R.id.ok);
        okay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent mIntent = new Intent(DriverInfoSetting.this, Provider_rideally.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
                finish();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Posts the cached partner id as driver_id to urlLogin behind a progress dialog. Code '10001'
     * toasts the server message, clears preferences and database data, and restarts at
     * Provider_rideally in a fresh task. Code '10000' only toasts the message. Other codes and
     * errors just close the dialog.
     */
    private void Logout(String urlLogin) {

        Log.d("Logout", urlLogin);
        try {
            pDialog = new ProgressDialog(this);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("Logging out...");
            pDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        StringRequest strRequest = new StringRequest(Request.Method.POST, urlLogin, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    pDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code != null) {
                        if (code.equals("10001")) {
                            Toast.makeText(DriverInfoSetting.this, message, Toast.LENGTH_SHORT).show();
                            RAPreferenceManager.Logout(DriverInfoSetting.this);
                            LoginSQLController dbcon = new LoginSQLController(DriverInfoSetting.this);
                            dbcon.deleteAllData();
                            Intent mIntent = new Intent(DriverInfoSetting.this, Provider_rideally.class);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mIntent);
                            finish();
                        } else if (code.equals("10000")) {
                            Toast.makeText(DriverInfoSetting.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    pDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RAPreferenceManager.getString("partner_seq_id", DriverInfoSetting.this);

                params.put("driver_id", RAPreferenceManager.getString("partner_id", DriverInfoSetting.this));
                return checkParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strRequest.setTag(this);
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(this);
        }
        mQueue.add(strRequest);
    }


    @Override
    public void getDriverProfile(final String url1) {
        Log.d("JSON", url1);
        // The client is built from the 'officeurl' base, separate from the 'purl' base used for
        // the Volley endpoints.
        APIInterface apiInterface = APIClient.getClient(RAPreferenceManager.getString("officeurl", this)).create(APIInterface.class);
        String partnerId = RAPreferenceManager.getString("partner_id", this.getApplicationContext());
        Call<DataArryResponseModel> call = apiInterface.getDriverDetail(partnerId);
        call.enqueue(new Callback<DataArryResponseModel>() {
            @Override
            public void onResponse(Call<DataArryResponseModel> call, retrofit2.Response<DataArryResponseModel> response) {
                try {
                    // An HTTP error status gives a null body. The resulting exception lands in the
                    // outer catch, which leaves both progress indicators showing.
                    DataArryResponseModel dataArryResponseModel = response.body();
                    List<DataArryResponseModel.Datum> itemsListorData = dataArryResponseModel.data;


                    String code = dataArryResponseModel.code;
                    // Checked before the data list, so this reply ends handling here whatever data
                    // it carries.
                    if (code != null && code.equals("20000")) {
                        String message = dataArryResponseModel.message;
                        Utils.showLogoutDialog(DriverInfoSetting.this, message);
                    } else if (itemsListorData != null && itemsListorData.size() > 0) {
                        // Each entry overwrites the same keys, so with several entries the values
                        // of the last one remain.
                        for (int i = 0; i < itemsListorData.size(); i++) {
                            try {

                                // The keys written here are the ones GetWidgetFindviewById reads.
                                // Renaming a key on only one side leaves that field stale.
                                RAPreferenceManager.putString("biz_city_id", itemsListorData.get(i).bizCityId, getApplicationContext());
                                RAPreferenceManager.putString("partner_id", itemsListorData.get(i).driverId, getApplicationContext());
                                RAPreferenceManager.putString("partner_seq_id", itemsListorData.get(i).driverSeqId, getApplicationContext());
                                RAPreferenceManager.putString("device_id", itemsListorData.get(i).deviceId, getApplicationContext());
                                RAPreferenceManager.putString("f_name", itemsListorData.get(i).driverFname, getApplicationContext());
                                RAPreferenceManager.putString("l_name", itemsListorData.get(i).driverLname, getApplicationContext());
                                RAPreferenceManager.putString("partnercatgory", itemsListorData.get(i).partnerCategory, getApplicationContext());
                                try {
                                    mProfilepicUrl = itemsListorData.get(i).profileImageUrl;

                                    if (mProfilepicUrl != null) {
                                        // Strips every double quote, so a value sent as "u" with
                                        // quotes is stored as u. A null URL leaves the previous
                                        // 'url' entry in place.
                                        mProfilepicUrl = mProfilepicUrl.replace("\"", "");
                                        RAPreferenceManager.putString("url", mProfilepicUrl, getApplicationContext());
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                RAPreferenceManager.putString("rate", itemsListorData.get(i).driverRating, getApplicationContext());
                                RAPreferenceManager.putString("mobile", itemsListorData.get(i).driverMobile, getApplicationContext());
                                RAPreferenceManager.putString("ablr", itemsListorData.get(i).attachmentSeqId, getApplicationContext());
                                RAPreferenceManager.putString("ongoing", itemsListorData.get(i).ongoingBookngId, getApplicationContext());
                                RAPreferenceManager.putString("time", itemsListorData.get(i).notifTimeCountdown, getApplicationContext());
                                // Overwrites the cached home address with the server's, but a map
                                // pick still wins in row 1 through mHomeLoc.
                                RAPreferenceManager.putString("address", itemsListorData.get(i).driverAddress, getApplicationContext());
                                //Driving License ---
                                RAPreferenceManager.putString("dlnumber", itemsListorData.get(i).dlNo, getApplicationContext());
                                RAPreferenceManager.putString("validtill", itemsListorData.get(i).dlExpiryDate, getApplicationContext());
                                RAPreferenceManager.putString("default_vehicle_id", itemsListorData.get(i).vehicleId, getApplicationContext());
                                RAPreferenceManager.putString("default_vehicle_seq_id", itemsListorData.get(i).vehicle_seq_id, getApplicationContext());
                                RAPreferenceManager.putString("default_vehregno", itemsListorData.get(i).vehicleRegNo, getApplicationContext());
                                /*default vehicle regn type--------------------------------------*/
                                RAPreferenceManager.putString("default_vehicle_type", itemsListorData.get(i).vehicelType, getApplicationContext());
                                RAPreferenceManager.putString("default_vehicle_model", itemsListorData.get(i).vehicelModel, getApplicationContext());
                                RAPreferenceManager.putString("rcvalid", itemsListorData.get(i).rcExpiryDate, getApplicationContext());

                                RAPreferenceManager.putString("insvalid", itemsListorData.get(i).insuranceExpiryDate, getApplicationContext());
                                RAPreferenceManager.putString("insno", itemsListorData.get(i).insuranceNo, getApplicationContext());

                                // The emission expiry is taken from road_tax_period_to in the
                                // response.
                                RAPreferenceManager.putString("puccvalid", itemsListorData.get(i).road_tax_period_to, getApplicationContext());
                                RAPreferenceManager.putString("puccno", itemsListorData.get(i).emmissionNo, getApplicationContext());

                                RAPreferenceManager.putString("permitvalid", itemsListorData.get(i).permitExpiryDate, getApplicationContext());
                                RAPreferenceManager.putString("permitno", itemsListorData.get(i).permitNo, getApplicationContext());

                                RAPreferenceManager.putString("lngcode", itemsListorData.get(i).languageCode, getApplicationContext());
                                RAPreferenceManager.putString("lngname", itemsListorData.get(i).languageName, getApplicationContext());

                                RAPreferenceManager.putString("fronturl", itemsListorData.get(i).dlImageUrl, getApplicationContext());
                                RAPreferenceManager.putString("backurl", itemsListorData.get(i).dlBackUrl, getApplicationContext());

                    /*---default aadhar & pan---*/
                                RAPreferenceManager.putString("default_aadhar_number", itemsListorData.get(i).aadharId, getApplicationContext());
                                RAPreferenceManager.putString("default_pan_number", itemsListorData.get(i).panId, getApplicationContext());
                                RAPreferenceManager.putString("default_aadhar_url_front", itemsListorData.get(i).partner_aadhar_url, getApplicationContext());
                                RAPreferenceManager.putString("default_aadhar_url_back", itemsListorData.get(i).partner_aadharback_url, getApplicationContext());
                                RAPreferenceManager.putString("default_pan_url_front", itemsListorData.get(i).partner_pan_url, getApplicationContext());

                                // mProfilepicUrl holds this entry's URL after quote stripping, or
                                // null if the entry had none.
                                if (mProfilepicUrl != null && !mProfilepicUrl.equals("")) {
                                    try {
                                        // The image is loaded only when
                                        // GetProfileImg.lastProfileBitmap is null.
                                        // THREAD_POOL_EXECUTOR runs the task in parallel instead
                                        // of queuing it behind other AsyncTasks on the serial
                                        // executor.
                                        if (GetProfileImg.lastProfileBitmap == null) {

                                            profileimage.setVisibility(View.VISIBLE);
                                            new GetProfileImg(DriverInfoSetting.this, profileimage, mProfilepicUrl, "profile").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    } catch (Exception | Error ex) {
                                        ex.printStackTrace();
                                        profileimage.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    profileimage.setVisibility(View.VISIBLE);
                                }
                                // Reloads the fields from the values just written, which also
                                // undoes in-place date reformatting, before the adapter redraws.
                                GetWidgetFindviewById();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                try {
                                    // Inside the loop, so the indicators clear after the first
                                    // stored entry. pDialog is null if onCreate started offline,
                                    // and the catch absorbs that.
                                    mProgress.setVisibility(View.GONE);
                                    pDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DataArryResponseModel> call, Throwable t) {
                try {
                    // pDialog may be null here as well. The toast sits outside the try, so it
                    // appears even if dismissing fails.
                    mProgress.setVisibility(View.GONE);
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToastErrorMessage("Unable to fetch Personal data", 2);
            }
        });

    }

}
