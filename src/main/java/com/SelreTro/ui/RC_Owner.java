/*
 * Collects the RC owner's phone number, name and RC image for the default vehicle, then registers
 * that owner with the server. onCreate prefills and locks fields from stored preferences, and
 * moving focus to the name field looks the number up with sendDataToApi. Submit validates the
 * input and calls sendDataToApiPush, which on success calls sendRcImage, which refreshes the
 * stored profile and opens VehicleDocumentInfo. Picking a camera or gallery image in
 * onActivityResult sets mRcUri_dl, and Submit requires that link to be non-empty.
 * partner_id_from_server and owner_id are shared between these asynchronous steps, so each
 * callback depends on the one before it having set them.
 */
package com.SelreTro.ui;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.controller.ImageUploadController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retroModel.DataArryResponseModel;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.SelreTro.spacesS3.UploadToSpaces;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RC_Owner extends MethodUtility {

    /**
     * Base URL for the Retrofit client used by the owner lookup, the owner save and the image link
     * call.
     */
    private String url = CHTTPAddress.SERVICES_URL + "/";
    private String partner_id, owner_id, mDefaultVehSeqId, vehicle_id, mRcUri_dl_partner;
    /**
     * mRcUri_dl starts empty, and empty means no RC image yet; the stored default link or a newly
     * picked image replaces it, and Submit refuses to continue while it is still "".
     */
    private String mRcUri_dl = "", tOwberNumber, tFullName, urlApi = CHTTPAddress.S3BUCKET_URL;
    private EditText mFullName, mOwberNumber;
    private String mobile_number, partner_fname, rc_mobile, rc_name, rcLast_name;
    private Button mSubmit;
    private RelativeLayout mMins_photo;
    private ImageView mImage;
    private String biz_city_id;
    /**
     * Set only when a stored RC mobile number exists in onCreate.
     */
    private Boolean isDataPresent = false;
    private String mLName = "";

    private String mNoFName, mFNameLimit, mValidFName;
    /**
     * Stays "" until a lookup returns a matching partner, is reset to "" on a city mismatch, and
     * is sent as the first argument of the owner save request.
     */
    private String partner_id_from_server = "";
    /**
     * Inside a character class "\\s." means whitespace or '.', so find() is true for any
     * character other than a letter, whitespace or '.', including digits and '+'.
     */
    String pattern = "[^a-zA-Z\\s.]";
    /**
     * Rebuilt on every Submit click from the whole name text before the checks read it.
     */
    Matcher matcher;
    private static final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rc_owner);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("RC Owner Details");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            onBackPressed();
            }
        }
        );


        try {

            // If any preference read throws, the fields after it stay null; the null checks below
            // then treat them as absent.
            urlDriverProfile = RAPreferenceManager.getString("purl", this) + "/partner/getpartnerprofile";
            partner_id = RAPreferenceManager.getString("partner_id", RC_Owner.this);
            mDefaultVehSeqId = RAPreferenceManager.getString("default_vehicle_seq_id", getApplicationContext());
            vehicle_id = RAPreferenceManager.getString("default_vehicle_id", this);
            biz_city_id = RAPreferenceManager.getString("biz_city_id", this);
            mRcUri_dl_partner = RAPreferenceManager.getString("default_rc_image", getApplicationContext());
            rc_mobile = RAPreferenceManager.getString("default_rc_mobile", getApplicationContext());
            rc_name = RAPreferenceManager.getString("default_rc_name", getApplicationContext());
            rcLast_name = RAPreferenceManager.getString("default_rc_lastname", getApplicationContext());

        } catch (Exception mE) {
            mE.printStackTrace();
        }

        mNoFName = "Please provide Full Name.";
        mFNameLimit = "Please provide 'Full Name between 2 and 48 characters.";
        mValidFName = "Please provide valid Full Name.";
        mOwberNumber = (EditText) findViewById(R.id.ownerNumber);
        mFullName = (EditText) findViewById(R.id.fullName);
        mSubmit = (Button) findViewById(R.id.mBtm_Submit1);
        mMins_photo = (RelativeLayout) findViewById(R.id.card_view5);
        mImage = (ImageView) findViewById(R.id.rc_photo);

        // A stored link counts only when it is not null, not the text "null" and not empty. It
        // becomes mRcUri_dl, so Submit does not ask for a new image. Caching is off because the
        // upload key is the same path for each upload of a vehicle, so a cached copy could show a
        // replaced image.
        if (mRcUri_dl_partner != null) {
            if (!mRcUri_dl_partner.equals("null") && !mRcUri_dl_partner.equals("")) {
                mRcUri_dl = mRcUri_dl_partner;
                try {
                    Glide.with(this)
                            .load(mRcUri_dl_partner)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(mImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A stored number locks the number field and marks the data as present.
        if (rc_mobile != null) {
            if (!rc_mobile.equals("null") && !rc_mobile.equals("")) {
                isDataPresent = true;
                mOwberNumber.setText(rc_mobile);
                mOwberNumber.setFocusable(false);
                mOwberNumber.setFocusableInTouchMode(false);
                mOwberNumber.setClickable(false);
            }
        }

        if (rc_name != null) {
            if (!rc_name.equals("null") && !rc_name.equals("")) {
                mFullName.setText(rc_name);
                mFullName.setFocusable(false);
                mFullName.setFocusableInTouchMode(false);
                mFullName.setClickable(false);
            }
        }

        // The stored last name is appended to the first name with one space, e.g. "Ann" and "Lee"
        // show as "Ann Lee", and the name field stays locked.
        if (rcLast_name != null) {
            if (!rcLast_name.equals("null") && !rcLast_name.equals("")) {
                rc_name = rc_name+" "+rcLast_name;
                mFullName.setText(rc_name);
                mFullName.setFocusable(false);
                mFullName.setFocusableInTouchMode(false);
                mFullName.setClickable(false);
            }
        }

        //fetch the RC owner details from server by Phone Number
        mFullName.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                tOwberNumber = mOwberNumber.getText().toString().trim();

                // Check Mobile Number Entered are empty or not
                if (tOwberNumber.equals("")) {
                    mOwberNumber.setFocusable(true);
                    mOwberNumber.requestFocus();
                    try {
                        showToastErrorMessage("Please select Phone Number.", 0);
                    } catch (Exception mE) {
                        mE.printStackTrace();
                    }
                } else {
                    sendDataToApi(tOwberNumber);
                }
            }
        });

        //submit button action
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tOwberNumber = mOwberNumber.getText().toString().trim();
                tFullName = mFullName.getText().toString().trim();

                try {
                    // Reset on each click so a previous split does not leak into this one. Only
                    // runs of spaces are collapsed: "  Ann  Marie   Lee " gives tFullName "Ann"
                    // and mLName "Marie Lee", while "Ann" alone leaves mLName "".
                    mLName = "";
                    if (tFullName.contains(" ")) {
                        tFullName = tFullName.trim().replaceAll(" +", " ");
                        String[] tSplitFNmae = tFullName.split(" ");
                        tFullName = tSplitFNmae[0];
                        for (int i = 1; i <= (tSplitFNmae.length) - 1; i++) {
                            mLName = mLName + " " + tSplitFNmae[i];
                        }
                        mLName = mLName.trim();
                    }
                } catch (Exception mE) {
                    mE.printStackTrace();
                }

                try {
                    // The pattern is applied to the full trimmed text, not only the first word, so
                    // a bad character anywhere in the name is caught.
                    Pattern mPattern = Pattern.compile(pattern);
                    matcher = mPattern.matcher(mFullName.getText().toString().trim());
                } catch (Exception mE) {
                    mE.printStackTrace();
                }

                // Check Mobile Number Entered are empty or not
                if (tOwberNumber.equals("")) {
                    mOwberNumber.setFocusable(true);
                    mOwberNumber.setFocusableInTouchMode(true);
                    mOwberNumber.requestFocus();
                    try {
                        showToastErrorMessage("Please Fill Mobile Number.", 0);
                    } catch (Exception mE) {
                        mE.printStackTrace();
                    }
                } else if (tFullName.length() == 0) {
                    mFullName.setError(mNoFName);
                    mFullName.requestFocus();
                    try {
                        showToastErrorMessage("Choose Full Name.", 0);
                    } catch (Exception mE) {
                        mE.printStackTrace();
                    }

                } else if (matcher.find()) {
                    try {
                        showToastErrorMessage("Choose Correct Name.", 0);
                    } catch (Exception mE) {
                        mE.printStackTrace();
                    }

                } else if (mFullName.getText().toString().trim().length() >= 2 && mFullName.getText().toString().trim().length() <= 48) {
                    // Only the first word is tested: a first word of one to nine dots, e.g. ".
                    // Lee", or one containing a digit is rejected.
                    if ((tFullName.equals("."))
                            || (tFullName.equals(".."))
                            || (tFullName.equals("..."))
                            || (tFullName.equals("...."))
                            || (tFullName.equals("....."))
                            || (tFullName.equals("......"))
                            || (tFullName.equals("......."))
                            || (tFullName.equals("........"))
                            || (tFullName.equals("........."))

                            || (tFullName.contains("0"))
                            || (tFullName.contains("1"))
                            || (tFullName.contains("2"))
                            || (tFullName.contains("3"))
                            || (tFullName.contains("4"))
                            || (tFullName.contains("5"))
                            || (tFullName.contains("6"))
                            || (tFullName.contains("7"))
                            || (tFullName.contains("8"))
                            || (tFullName.contains("9"))
                    ) {
                        mFullName.requestFocus();
                        mFullName.setError(mValidFName);
                        try {
                            showToastErrorMessage("Choose Full Name.", 0);
                        } catch (Exception mE) {
                            mE.printStackTrace();
                        }

                    } else if (mRcUri_dl.equals("")) {
                        mMins_photo.setFocusable(true);
                        mMins_photo.setFocusableInTouchMode(true);
                        mMins_photo.requestFocus();
                        try {
                            showToastErrorMessage("Please Upload RC Image.", 0);
                        } catch (Exception mE) {
                            mE.printStackTrace();
                        }
                    } else {
                        Log.d("mLName",mLName);
                        //send details to push partner profile
                        sendDataToApiPush(partner_id_from_server, tOwberNumber, tFullName, mLName);
                    }

                } else {
                    mFullName.setError(mFNameLimit);
                    mFullName.requestFocus();
                    try {
                        showToastErrorMessage("Choose Full Name.", 0);
                    } catch (Exception mE) {
                        mE.printStackTrace();
                    }
                }
            }
        });

        //Upload the image
        mMins_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage(mImage, "ins", null);
            }
        });
    }

    /**
     * Starts DriverInfoSetting without calling super or finish(), so Back does not close this
     * activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, DriverInfoSetting.class);
        startActivity(intent);
    }

    /**
     * The owner is created or matched with the entered name parts and this user's city. On
     * "Created Successfully", data[0] is the id itself; otherwise data[0] is an object whose
     * partner_id is used. Either way the RC image link is sent next. A null body or missing key
     * reaches the catch, which shows an error message.
     */
    private void sendDataToApiPush(String partnerIdFromServer, String tOwberNumber, String tFullName, String mLName) {
        // Uses the same endpoint as the lookup, but with the partner id, both name parts and the
        // city filled in.
        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        Call<JsonObject> call4 = apiInterface.getRcOwnerObject(partnerIdFromServer, tOwberNumber, tFullName, mLName, biz_city_id);
        call4.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

                String message, id;
                JsonArray dataJsonArray;
                try {
                    JsonObject jsonObject = response.body();
                    dataJsonArray = jsonObject.get("data").getAsJsonArray();
                    // toString() of a JSON string keeps its quotes, e.g. "\"Created
                    // Successfully\"", so the quotes are removed before comparing.
                    message = response.body().get("message").toString();
                    message = message.replace("\"", "");

                    if (message.equals("Created Successfully")) {
                        // String.valueOf of the first element also keeps quotes, e.g. "\"123\""
                        // becomes owner_id "123".
                        id = String.valueOf(dataJsonArray.get(0));
                        owner_id = id.replace("\"", "");
                        sendRcImage();
                    } else {
                        JsonObject objData = (JsonObject) dataJsonArray.get(0);
                        id = objData.get("partner_id").toString();
                        owner_id = id.replace("\"", "");
                        sendRcImage();
                    }
                } catch (Exception e) {
                    Log.d("", "" + e.getMessage());
                    try {
                        showToastErrorMessage("Unable to save RC Owner details. Please try again.", 0);
                    } catch (Exception mE) {
                        mE.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                try {
                    showToastErrorMessage("Unable to save RC Owner details. Please try again.", 0);
                } catch (Exception mE) {
                    mE.printStackTrace();
                }
            }
        });
    }



    //send details to fetch details
    private void sendDataToApi(String tOwberNumber) {
        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        // Only the phone number is sent; the id, both names and the city are empty strings, so
        // this call acts as a lookup.
        Call<JsonObject> call3 = apiInterface.getRcOwnerObject("", tOwberNumber, "", "", "");
        call3.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                JsonArray dataJsonArray;
                JsonObject codeJsonArray;

                // A null body, as on an error status, is ignored without a message; onFailure
                // below also does nothing.
                if (response.body() == null) {
                    return;
                }
                codeJsonArray = response.body();
                String mMessage = response.body().get("message").toString();

                mMessage = mMessage.replace("\"", "");

                // This message carries no usable record, so the fields are left as typed; any
                // other message is read as having a record in data[0].
                if (mMessage.equals("Please Provide the City Id.")) {
                    //if City Id is not present
                } else {
                    //if City Id is  present
                    dataJsonArray = codeJsonArray.get("data").getAsJsonArray();
                    JsonObject objData = (JsonObject) dataJsonArray.get(0);

                    String mNumber = objData.get("partner_mobile").toString();
                    mNumber = mNumber.replace("\"", "");


                    String mFirstName = objData.get("partner_fname").toString();
                    mFirstName = mFirstName.replace("\"", "");

                    String mLastName = objData.get("partner_lname").toString();
                    mLastName = mLastName.replace("\"", "");

                    // For example, fname "Ann" and lname "Lee" give "Ann Lee".
                    String mOwnerName = mFirstName + " "+mLastName;

                    // A JSON null last name prints as "null", so the name then uses only the first
                    // name, e.g. "Ann" instead of "Ann null".
                    if(mLastName == null || mLastName.equalsIgnoreCase("null")){
                        mOwnerName = objData.get("partner_fname").toString();
                        mOwnerName = mOwnerName.replace("\"", "");
                    }

                    // Kept for Submit, so the save request refers to this existing partner.
                    partner_id_from_server = objData.get("partner_id").toString();
                    partner_id_from_server = partner_id_from_server.replace("\"", "");


                    // Without a biz_city_id in the record, the fields are not filled, but
                    // partner_id_from_server keeps the id read above.
                    if (objData.has("biz_city_id")) {
                        String mBizCityId = objData.get("biz_city_id").toString();
                        mBizCityId = mBizCityId.replace("\"", "");

                        // The city match ignores case. On a mismatch both fields are cleared and
                        // the id is reset, so Submit cannot reuse this partner.
                        if (!biz_city_id.equalsIgnoreCase(mBizCityId)) {
                            showDialogBox("This partner is associated with different city.\n\nPlease provide a new number or existing RC Owner number of the same city.", 0);
                            mOwberNumber.getText().clear();
                            mFullName.getText().clear();
                            partner_id_from_server = "";
                        } else {

                            // Either way the server's number and name fill both fields and lock
                            // them, so Submit sends the values the server returned.
                            if (isDataPresent) {
                                // if data is present
                                mOwberNumber.setText(mNumber);
                                mOwberNumber.setFocusable(false);
                                mOwberNumber.setFocusableInTouchMode(false);
                                mOwberNumber.setClickable(false);

                                mFullName.setText(mOwnerName);
                                mFullName.setFocusable(false);
                                mFullName.setFocusableInTouchMode(false);
                                mFullName.setClickable(false);

                            } else {
                                // if Data is not present
                                mOwberNumber.setText(mNumber);
                                mOwberNumber.setFocusable(false);
                                mOwberNumber.setFocusableInTouchMode(false);
                                mOwberNumber.setClickable(false);

                                mFullName.setText(mOwnerName);
                                mFullName.setFocusable(false);
                                mFullName.setFocusableInTouchMode(false);
                                mFullName.setClickable(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * This links mRcUri_dl to the vehicle and owner_id. A successful response, whatever its body,
     * refreshes the stored profile and moves on to VehicleDocumentInfo; an error status shows a
     * message and stays on this screen. The refresh is asynchronous and can
     * finish after this activity has ended.
     */
    private void sendRcImage() {
        Log.d("sendDataToApi", "360: " + mRcUri_dl);

        APIInterface apiInterface =
                APIClient.getClient(url).create(APIInterface.class);
        // partner_id comes from preferences, and owner_id is the value sendDataToApiPush set just
        // before calling this method.
        Call<JsonObject> call6 = apiInterface.setRcImageObject(partner_id, vehicle_id, mRcUri_dl, owner_id);
        call6.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                Log.d("sendDataToApi", "277: " + response.body());
                // A non-2xx status shows a message and stays on this screen without refreshing the
                // profile.
                if (!response.isSuccessful()) {
                    try {
                        showToastErrorMessage("Unable to save RC Image. Please try again.", 0);
                    } catch (Exception mE) {
                        mE.printStackTrace();
                    }
                    return;
                }
                // The argument is not read by the getDriverProfile below, which builds its client
                // from the stored office URL.
                getDriverProfile(urlDriverProfile);

                Intent intent = new Intent(RC_Owner.this, VehicleDocumentInfo.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                try {
                    showToastErrorMessage("Unable to save RC Image. Please try again.", 0);
                } catch (Exception mE) {
                    mE.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Vehicle", "on activity result...need a ride..." + requestCode + ";;;" + resultCode + ";;;" + data);

        try {
            // The camera image is read back from the path saved under "File_Uri", not from the
            // returned Intent.
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                Bitmap yourSelectedImage = null;
                String filename = RAPreferenceManager.getString("File_Uri", this.getApplicationContext());
                try {
                    Uri fileUri = Uri.parse(filename);
                    String filepath = fileUri.toString();
                    //create bitmap from directory/folder.
                    yourSelectedImage = BitmapFactory.decodeFile(filepath);
                    // A size above 20000 from getSizeOfImage ends handling here; the preview and
                    // mRcUri_dl keep their previous values.
                    int imageSize = getSizeOfImage(data, this, "bitmap", yourSelectedImage);

                    if (imageSize > 20000) {
                        showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                        return;
                    } else {
                        mImage.setImageBitmap(yourSelectedImage);
                        // The key is fixed per vehicle, so each upload replaces the previous RC
                        // image. mRcUri_dl is set before uploadImageToS3 is called, so Submit sees
                        // a link whatever that call's outcome.
                        String mSs3Key = "vehicle_documents/" + vehicle_id + "/vehicle_rc.jpg";
                        mRcUri_dl = urlApi + mSs3Key;
                        uploadImageToS3(imageSize, yourSelectedImage, filename, data, "image", mSs3Key, this);
                    }
                } catch (NullPointerException mE) {
                    return;
                }
            } else if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
                // A gallery result without data is ignored.
                if (data == null) {

                    return;
                }
                try {
                    String selectedImageUri = ImageUploadController.getPath(data.getData(), this);
                    // UNKNOWN_LENGTH (-1) stays when there is no descriptor or its length is
                    // unknown; try-with-resources closes the descriptor before the stream is
                    // opened.
                    long fileSize = AssetFileDescriptor.UNKNOWN_LENGTH;
                    try (AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(data.getData(), "r")) {
                        if (afd != null) {
                            fileSize = afd.getLength();
                        }
                    }
                    InputStream stream = getContentResolver().openInputStream(data.getData());
                    // The file size comes from the provider's descriptor; available() is used only
                    // when that length is unknown. The same stream is decoded below, so it must
                    // not be read before this point.
                    if (fileSize == AssetFileDescriptor.UNKNOWN_LENGTH) {
                        fileSize = stream.available();
                    }

                    // 20971520 is 20 × 1024 × 1024 bytes. Larger files close the stream and stop
                    // before decoding, so the preview and link stay unchanged.
                    if (fileSize > 20971520) {
                        stream.close();
                        showToastErrorMessage("Image file size should not be more than 20MB in size", 2);
                        return;
                    }
                    Bitmap yourSelectedImage = BitmapFactory.decodeStream(stream);
                    stream.close();
                    // Measured after decoding, with the "intent" mode, and passed on to the upload
                    // along with the resolved path.
                    int imageSize = getSizeOfImage(data, this, "intent", yourSelectedImage);
                    mImage.setImageBitmap(yourSelectedImage);
                    // Same fixed key as the camera branch, so either source replaces the one
                    // stored image for this vehicle.
                    String mSs3Key = "vehicle_documents/" + vehicle_id + "/vehicle_rc.jpg";
                    mRcUri_dl = urlApi + mSs3Key;
                    uploadImageToS3(imageSize, yourSelectedImage, selectedImageUri, data, "gallery", mSs3Key, this);
                }catch (IOException | URISyntaxException mE) {
                    mE.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_DOC && resultCode == RESULT_OK) {
                // A null data Intent here throws NullPointerException, which the outer catch ends
                // silently.
                String realPath = ImageUploadController.getPath(data.getData(), this);
                beginUpload(realPath, data.getData());
            }
        } catch (NullPointerException mE) {
            return;
        } catch (URISyntaxException mE) {
            mE.printStackTrace();
        }

    }

    /**
     * "image" means data is a file path and is wrapped with Uri.fromFile; any other value is
     * parsed as a URI string, e.g. a gallery content URI. Both upload to the given key.
     */
    private void beginUploadS3(String data, Intent Data, String mSs3Key, String mImage) {
        if (mImage.equalsIgnoreCase("image")) {


            new UploadToSpaces(this, Data, Uri.fromFile(new File(data)), "image", mSs3Key).execute();
        } else {
            new UploadToSpaces(this, Data, Uri.parse(data), "gallery", mSs3Key).execute();

        }
    }

    /**
     * The url parameter is not used; the client uses the stored "officeurl" base and the stored
     * partner_id.
     */
    @Override
    public void getDriverProfile(String url) {

        String office_url = RAPreferenceManager.getString("officeurl", RC_Owner.this);
        APIInterface apiInterface = APIClient.getClient(office_url).create(APIInterface.class);
        Call<DataArryResponseModel> call4 = apiInterface.getDriverDetail(RAPreferenceManager.getString("partner_id", getApplicationContext()));
        call4.enqueue(new Callback<DataArryResponseModel>() {
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    DataArryResponseModel profile = (DataArryResponseModel) response.body();
                    List<DataArryResponseModel.Datum> driverProfileDetails = profile.data;

                    // A code of "20000" shows the logout dialog with the server's message and
                    // saves nothing.
                    if(profile.code != null && profile.code.equals("20000")){

                        //maintenance mode
                        Utils.showLogoutDialog(RC_Owner.this,profile.message);

                    } else {
                        //active mode

                        if (driverProfileDetails != null && driverProfileDetails.size() > 0) {

                            // Each record writes the same four keys, so with two records the
                            // second one's values remain. These are the keys onCreate reads the
                            // next time this screen opens.
                            for (int i = 0; i < driverProfileDetails.size(); i++) {

                                try {


                                    // A null body makes profile null, and the outer catch then
                                    // skips all saving; an error inside one record skips only that
                                    // record.
                                    RAPreferenceManager.putString("default_rc_mobile", driverProfileDetails.get(i).owner_mobile, getApplicationContext());
                                    RAPreferenceManager.putString("default_rc_name", driverProfileDetails.get(i).owner_fname, getApplicationContext());
                                    RAPreferenceManager.putString("default_rc_lastname", driverProfileDetails.get(i).owner_lname, getApplicationContext());
                                    RAPreferenceManager.putString("default_rc_image", driverProfileDetails.get(i).rcImageUrl, getApplicationContext());

                                }catch (Exception mE){
                                    mE.printStackTrace();
                                }

                            }

                        }

                    }

                }catch (Exception mE){
                    mE.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });


    }


}
