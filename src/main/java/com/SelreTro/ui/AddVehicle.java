/*
 * Runs the screen where a partner enters or views a vehicle and attaches a registration
 * certificate (RC) photo. onCreate reads the stored city, partner and default vehicle values
 * through RAPreferenceManager. With a stored registration number, it queries the server with that
 * number and keeps the submit button disabled; otherwise it loads the vehicle-type and fuel-type
 * spinner lists. The server's response code then picks one of three outcomes: the existing-vehicle
 * dialog, a read-only form (saveAllData), or storing the vehicle ids and opening AddCommPartner.
 * The callbacks steer that choice through shared fields: isSubmitted, vehcBody, the spinner
 * counters and text, manFactdate and mRcUri_dl.
 */
package com.SelreTro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import com.SelreTro.Adapters.SpinAdapter;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.Model.VehicleDataBeans;
import com.SelreTro.Model.VehicleDatum;
import com.SelreTro.Model.VehicleRegBeans;
import com.SelreTro.Model.VehicleRegDatum;
import com.SelreTro.R;
import com.SelreTro.controller.ImageUploadController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddVehicle extends MethodUtility implements  AdapterView.OnItemSelectedListener {
    /**
     * Starts false and is set true only by saveAllData. Once true, a later response that matches
     * none of the earlier branches in the add callbacks stores the returned vehicle ids and opens
     * AddCommPartner.
     */
    private Boolean isSubmitted =false;
    private TextView mBtn_rc;
    private ImageView mrc_photo,mVechRegDate;
    private int mMonth;
    private int mYear;
    private String partner_id;
    /**
     * Base address handed to APIClient.getClient; every request in this class builds its
     * APIInterface from it.
     */
    private String url = CHTTPAddress.SERVICES_URL+"/";
    private ProgressBar mProgressBar;
    private EditText mRegNumber,mCompanyName,mVechCapacity,mVechColor,mVechModel;
    private  TextView mBelowTextVechRegd;
    /**
     * The t-prefixed strings hold the trimmed field text read when submit is pressed; tVechRegDate
     * is the month-year text that updateDateDisplay shows below the date row.
     */
    private String mDriverSeqId,tRegNumber,tCompanyName,tVechRegDate,tVechCapacity,tVechColor,tVechModel,biz_city_id;
    private  RelativeLayout mVehicleDate;
    private int mCurrentYear;
    private Button mSubmitVech;
    private static final int MY_PERMISSIONS_EXTERNAL_STORAGE = 1;
    private SpinAdapter spinnerAdapter;
    private VehicleRegBeans mVehicleRegBeans;
    /**
     * Prefix joined with the upload key in onActivityResult to form mRcUri_dl, the photo address
     * sent with add requests.
     */
    private String urlApi = CHTTPAddress.S3BUCKET_URL;
    /**
     * manFactdate stays empty until the date dialog confirms a date or saveAllData copies the
     * stored one, and submit refuses an empty value. mRcUri_dl stays empty until a photo is
     * picked.
     */
    private String manFactdate = "",mRcUri_dl="";
    private int mDay;
    /**
     * A non-empty KEY_VEH_REG_NO switches onCreate to the read-only "My Vehicle" path.
     * KEY_CITY_HEAD_MOBILE is inserted into the existing-vehicle dialog text when it holds a
     * usable value.
     */
    private String KEY_VEH_REG_NO,KEY_CITY_HEAD_MOBILE ="";
    private VehicleDatum mVehicleDatum;
    private VehicleDatum vehicleDatum;
    private  VehicleDataBeans vehicleDataBeans;
    /**
     * Spinner items filled from the server responses; index 0 always holds the "Select a ..."
     * placeholder that the submit check looks for.
     */
    private List<String> categories = new ArrayList<String>();
    private List<String> categoriesFuel = new ArrayList<String>();
    /**
     * Text of the current spinner choices, written by the VehicleType and FuelType listeners and
     * sent as the body and fuel type in add requests.
     */
    private  String vehicle_fuel_type="",vehicle_body_type="";

    private Spinner mVechTypeSpinner,mfuelTypeSpinner;
    /**
     * Selection counters: a listener resets one to 0 when position 0 is chosen and adds 1 for any
     * other position, and saveAllData sets 2. Submit accepts a spinner only when its counter is at
     * least 1.
     */
    private int vechType =0,fuelType=0;
    /**
     * True only on the add path (no stored registration number). It makes a "10002" response open
     * the existing-vehicle dialog instead of filling the form read-only.
     */
    private Boolean vehcBody =false;

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // The listeners are attached on every resume, so each call replaces the previous
            // listener instance. The try block keeps a missing view from crashing the resume.
            mVechTypeSpinner.setOnItemSelectedListener(new AddVehicle.VehicleType());
            mfuelTypeSpinner.setOnItemSelectedListener(new AddVehicle.FuelType());
            // Hides the progress bar on return to this screen; some response branches open
            // AddCommPartner without hiding it first.
            mProgressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        mRegNumber=findViewById(R.id.regNumber);
        // The registration number gets focus first because leaving it for the company field
        // triggers the server lookup below.
        mRegNumber.requestFocus();
        mCompanyName=findViewById(R.id.companyName);
        mVechCapacity=findViewById(R.id.vechCapacity);
        mVechColor=findViewById(R.id.vechColor);
        mVechModel=findViewById(R.id.vechModel);
        mVechTypeSpinner=findViewById(R.id.vechType_spinner);
        mfuelTypeSpinner = findViewById(R.id.fuelType_spinner);
        mSubmitVech=findViewById(R.id.submitVech);
        mBelowTextVechRegd=findViewById(R.id.belowTextVechRegd);
        mVehicleDate=findViewById(R.id.vech_lyt);
        mrc_photo=findViewById(R.id.rc_photo);
        mProgressBar=findViewById( R.id.progress);
        final Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add your Vehicle");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try{
            // These values are written by earlier screens or by updateVehicleData; absent keys
            // lead to the else branch only when the stored registration number is null or empty.
            biz_city_id = RAPreferenceManager.getString("biz_city_id",
                    AddVehicle.this);
            mDriverSeqId= RAPreferenceManager.getString(
                    "partner_seq_id",AddVehicle.this);
            partner_id = RAPreferenceManager.getString("partner_id",AddVehicle.this);
            KEY_VEH_REG_NO = RAPreferenceManager.getString(
                    "default_vehregno", AddVehicle.this);
            KEY_CITY_HEAD_MOBILE = RAPreferenceManager.getString(
                    "default_city_mobile",AddVehicle.this);
            if(KEY_VEH_REG_NO != null && !KEY_VEH_REG_NO.equals("")){

                getSupportActionBar().setTitle("My Vehicle");
                // Sends only the city and the stored registration number, with the other details
                // empty. The response then goes through the same code branching as a normal add
                // request.
                mDataAlreadySaved(biz_city_id,KEY_VEH_REG_NO,"","","","","");
                // The read-only path never enables submit, so the form can only be viewed here.
                mSubmitVech.setClickable(false);
                mSubmitVech.setEnabled(false);
                mSubmitVech.setBackgroundResource(R.drawable.buttondisable);
                mSubmitVech.setAlpha(.5f);
            }else {

                // Requests the spinner contents; these calls run asynchronously and fill the
                // adapters in their callbacks.
                getvehicledata("6");
                getvehicleFueldata("5");
                // Marks the add path so that a "10002" response to a lookup shows the
                // existing-vehicle dialog.
                vehcBody = true;
                mSubmitVech.setClickable(true);
                mSubmitVech.setEnabled(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs when the company field gains focus (b is true). An empty registration number sends
        // focus back with a toast; otherwise the typed number alone is sent to the server as a
        // duplicate check, with city and details empty.
        mCompanyName.setOnFocusChangeListener((view, b) -> {
            if (b){
                tRegNumber = mRegNumber.getText().toString().trim();
                if (tRegNumber.equals("")){
                    mRegNumber.setFocusable(true);
                    mRegNumber.requestFocus();
                    try{
                        showToastErrorMessage("Please select Reg Number.",0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    mAddVehicleCall("",mRegNumber.getText().toString().trim(),"","","","","");
                }
            }
        });
        mVehicleDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDateDailog();
            }
        });

        // Checks the fields in a fixed order and stops at the first failure: number length, first
        // two letters, company, body-type text, manufacturing date, vehicle-type spinner,
        // fuel-type spinner. Only when all pass is the full add request sent.
        mSubmitVech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tRegNumber = mRegNumber.getText().toString().trim();
                tCompanyName = mCompanyName.getText().toString().trim();
                tVechCapacity = mVechCapacity.getText().toString().trim();
                tVechColor = mVechColor.getText().toString().trim();
                tVechModel = mVechModel.getText().toString().trim();
                // A length above 3 guarantees that charAt(0) and charAt(1) below exist. For
                // example, "AB12" passes both checks, "A123" fails the letter check, and "ABC"
                // falls to the "Please Fill Registration Number." branch.
                if (!tRegNumber.equals("") && tRegNumber.length() > 3){
                    // The input is refused when either of the first two characters is not a letter.
                    if (!(Character.isAlphabetic(tRegNumber.charAt(0))) || !(Character.isAlphabetic(tRegNumber.charAt(1)))) {
                        mRegNumber.setFocusable(true);
                        mRegNumber.setError("first 2 letters should be characters", null);
                        mRegNumber.requestFocus();
                    }else if(tCompanyName.equals("")){
                        mCompanyName.setFocusable(true);
                        mCompanyName.requestFocus();
                        try{
                            showToastErrorMessage("Please select Company Name.",0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else if(tVechModel.equals("")){
                        mVechModel.setFocusable(true);
                        mVechModel.requestFocus();
                        try{
                            showToastErrorMessage("Please select Body Type.",0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else if (!(manFactdate.equals("")) && manFactdate != null ) {
                        // A spinner counts as unset when its counter is below 1 or its text is
                        // still the placeholder inserted at position 0.
                        if(vechType<1 || vehicle_body_type.equalsIgnoreCase("Select a Vehicle Type")){
                            mVechTypeSpinner.requestFocusFromTouch();
                            try{
                                showToastErrorMessage("Please select Vehicle Type.",0);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        else if(fuelType<1 || vehicle_fuel_type.equalsIgnoreCase("Select a Fuel Type")){
                            mfuelTypeSpinner.requestFocusFromTouch();
                            try{
                                showToastErrorMessage("Please select Fuel Type.",0);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        else{
                            // The spinner text values are read inside mAddVehicleCall from the
                            // fields, not passed here.
                            mAddVehicleCall(biz_city_id,tRegNumber,tCompanyName,manFactdate,tVechCapacity,tVechColor,tVechModel);
                        }
                    }
                    else {
                        // The date row itself is a layout with no error field, so focus moves to
                        // its text and a toast explains the missing date.
                        mBelowTextVechRegd.setFocusable(true);
                        mBelowTextVechRegd.requestFocusFromTouch();
                        mBelowTextVechRegd.requestFocus();
                        try{
                            showToastErrorMessage("Please select Vech Manufacturing Year.",0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    mRegNumber.setFocusable(true);
                    mRegNumber.requestFocus();
                    try{
                        showToastErrorMessage("Please Fill Registration Number.",0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Shows the progress bar and enqueues addVehicleCall with partner_id, the given values, the
     * spinner text and the RC photo address. Retrofit runs the callback on the main thread, where
     * the response code picks the next step.
     */
    private void mAddVehicleCall(String biz_city_id, String tRegNumber, String tCompanyName, String manFactdate, String tVechCapacity, String tVechColor, String tVechModel) {
        mProgressBar.setVisibility(View.VISIBLE);
        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        Call<VehicleRegBeans> call = apiInterface.addVehicleCall(partner_id,biz_city_id,tRegNumber,vehicle_body_type,tCompanyName,tVechModel,vehicle_fuel_type,manFactdate,tVechCapacity,tVechColor,mRcUri_dl);
        call.enqueue(new Callback<VehicleRegBeans>() {
            @Override
            public void onResponse(Call<VehicleRegBeans> call, final Response<VehicleRegBeans> response) {
                // A null body (for example, an unsuccessful HTTP status) only hides the progress
                // bar and returns, so nothing else changes.
                if (response.body() == null) {
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }
                // "10001" triggers a second request via updateVehicleData, which stores the
                // vehicle ids and opens AddCommPartner.
                if(response.body().getCode().equals("10001")) {
                    mProgressBar.setVisibility(View.GONE);
                    updateVehicleData(tRegNumber);
                }
                else if(response.body().getCode().equals("10000")){
                    mProgressBar.setVisibility(View.GONE);
                }
                else if(response.body().getCode().equals("10002") && vehcBody) {
                    mProgressBar.setVisibility(View.GONE);
                    MessageTextBox();
                }
                else if(response.body().getCode().equals("10002") && !(isSubmitted)){
                    mProgressBar.setVisibility(View.GONE);
                    mVehicleRegBeans = response.body();
                    saveAllData();
                }
                else{
                    // Reached for any code not handled above, or for "10002" after isSubmitted is
                    // set with vehcBody false. The first data item's ids are saved under the same
                    // default_* keys onCreate reads, and the progress bar is left for onResume to
                    // hide.
                    if(isSubmitted){
                        RAPreferenceManager.putString("default_vehicle_seq_id",response.body().getData().get(0).getVehicle_seq_id(),getApplicationContext());
                        RAPreferenceManager.putString("default_vehicle_id",response.body().getData().get(0).getVehicle_id(),getApplicationContext());
                        RAPreferenceManager.putString("default_vehregno",response.body().getData().get(0).getVehicle_reg_no(),getApplicationContext());
                        Intent mAddPrtnr_intent = new Intent(AddVehicle.this, AddCommPartner.class);
                        startActivity(mAddPrtnr_intent);
                    }
                }
            }
            // A network failure hides the progress bar and reports the error.
            @Override
            public void onFailure(Call<VehicleRegBeans> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                showToastErrorMessage("Network error. Please try again.",0);
            }
        });
    }
    /**
     * Used only by onCreate's read-only path, with the stored registration number. Its response
     * handling matches mAddVehicleCall branch for branch, so with vehcBody false a "10002" reply
     * fills and locks the form through saveAllData.
     */
    private void mDataAlreadySaved(String biz_city_id, String tRegNumber, String tCompanyName, String manFactdate, String tVechCapacity, String tVechColor, String tVechModel) {
        mProgressBar.setVisibility(View.VISIBLE);
        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        Call<VehicleRegBeans> call = apiInterface.addVehicleCall(partner_id,biz_city_id,tRegNumber,tVechModel,tCompanyName,vehicle_body_type,vehicle_fuel_type,manFactdate,tVechCapacity,tVechColor,mRcUri_dl);
        call.enqueue(new Callback<VehicleRegBeans>() {
            @Override
            public void onResponse(Call<VehicleRegBeans> call, final Response<VehicleRegBeans> response) {
                if (response.body() == null) {
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }
                // Logs the returned code under the "vehc" tag, so the chosen branch can be traced
                // in logcat.
                Log.d("vehc","check: "+response.body().getCode());
                if(response.body().getCode().equals("10001")) {
                    mProgressBar.setVisibility(View.GONE);
                    updateVehicleData(tRegNumber);
                }
                else if(response.body().getCode().equals("10000")){
                    mProgressBar.setVisibility(View.GONE);
                }else
                    if(response.body().getCode().equals("10002") && vehcBody) {
                    mProgressBar.setVisibility(View.GONE);
                    MessageTextBox();
                }
                else if(response.body().getCode().equals("10002") && !(isSubmitted)){
                    mProgressBar.setVisibility(View.GONE);
                    mVehicleRegBeans = response.body();
                    saveAllData();
                }
                else{
                    if(isSubmitted) {
                        RAPreferenceManager.putString("default_vehicle_seq_id",response.body().getData().get(0).getVehicle_seq_id(),getApplicationContext());
                        RAPreferenceManager.putString("default_vehicle_id",response.body().getData().get(0).getVehicle_id(),getApplicationContext());
                        RAPreferenceManager.putString("default_vehregno",response.body().getData().get(0).getVehicle_reg_no(),getApplicationContext());
                        Intent mAddPrtnr_intent = new Intent(AddVehicle.this, AddCommPartner.class);
                        startActivity(mAddPrtnr_intent);
                    }
                }
            }
            @Override
            public void onFailure(Call<VehicleRegBeans> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                showToastErrorMessage("Network error. Please try again.",0);
            }
        });
    }
    /**
     * Fetches the vehicle-type list. On code "10001", each element of the first array inside
     * "data" is converted to text with its quotes stripped and appended to categories; then the
     * placeholder is put at index 0 and the spinner receives a new adapter.
     */
    private void getvehicledata(String s) {
        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        Call<JsonObject> call = apiInterface.getVehicleData(s);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                try{
                    // The code is read as a JSON string, so toString keeps its quotes and replace
                    // removes them before comparing with "10001".
                    if(response.body().get("code").toString().replace("\"","").equals("10001")){
                        JsonArray dataArray = response.body().getAsJsonArray("data");
                        JsonArray categoryArray = (JsonArray) dataArray.get(0);
                        for(int i=0;i<categoryArray.size();i++){
                            String categoryName = String.valueOf(categoryArray.get(i)).replace("\"","");
                            categories.add(categoryName);
                        }
                        // Inserting after the loop still puts the placeholder first: an array of
                        // two names "A" and "B" yields "Select a Vehicle Type", "A", "B".
                        categories.add(0,"Select a Vehicle Type");
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddVehicle.this, android.R.layout.simple_spinner_item, categories);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mVechTypeSpinner.setAdapter(dataAdapter);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
    /**
     * Same flow as getvehicledata for the fuel spinner. Here the placeholder goes in before the
     * loop, which also leaves it at index 0.
     */
    private void getvehicleFueldata(String s) {
        try {
            APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
            Call<JsonObject> call = apiInterface.getVehicleFuelData(s);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                    try {
                        if (response.body().get("code").toString().replace("\"", "").equals("10001")) {
                            JsonArray dataArray = response.body().getAsJsonArray("data");
                            JsonArray categoryArray = (JsonArray) dataArray.get(0);
                            categoriesFuel.add(0,"Select a Fuel Type");
                            for (int i = 0; i < categoryArray.size(); i++) {
                                String categoryName = String.valueOf(categoryArray.get(i)).replace("\"", "");
                                categoriesFuel.add(categoryName);
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddVehicle.this, android.R.layout.simple_spinner_item, categoriesFuel);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mfuelTypeSpinner.setAdapter(dataAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Handles the three picker results whose request codes come from MethodUtility: camera,
     * gallery and document. Both image paths show the bitmap, then set mRcUri_dl and start the
     * upload under the key "vehicle_documents/<partner seq id>/vehicle_rc.jpg".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri uri;
        int IMAGE_SIZE = 0;
        String FileUrl = "";
        String mFileUri = null;
        try {
            if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
                // The camera branch does not read the image from the intent: it reads the path
                // that was stored under "File_Uri" before the camera was launched. A missing value
                // ends in the NullPointerException handler below.
                mFileUri = RAPreferenceManager.getString("File_Uri", getApplicationContext());
                uri = Uri.parse(mFileUri);
                Bitmap bitmap = BitmapFactory.decodeFile(uri.toString());
                IMAGE_SIZE = getSizeOfImage(intent, this, "bitmap", bitmap);
                mrc_photo.setImageBitmap(bitmap);
                String fileName = "vehicle_rc.jpg";
                String keyValue = "vehicle_documents" + "/" + mDriverSeqId + "/" + fileName;
                // mRcUri_dl is set when the upload starts, not when it finishes, so a submit made
                // during the upload already carries the address. Every photo for the same partner
                // reuses the same key.
                mRcUri_dl = urlApi + keyValue;
                uploadImageToS3(IMAGE_SIZE, bitmap, mFileUri, intent, "image", keyValue, this);

            } else if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    Bitmap bitmap = null;
                    try {
                        uri = intent.getData();
                        FileUrl = ImageUploadController.getPath(uri, this);
                        // The stream is closed in finally, so a decode that throws does not leave
                        // it open.
                        InputStream rcStream = getContentResolver().openInputStream(uri);
                        try {
                            bitmap = BitmapFactory.decodeStream(rcStream);
                        } finally {
                            if (rcStream != null) {
                                rcStream.close();
                            }
                        }
                        IMAGE_SIZE = getSizeOfImage(intent, this, "intent", bitmap);

                    } catch (IOException | URISyntaxException e) {
                        e.printStackTrace();
                        // On a read or path failure the method returns before the preview changes
                        // or mRcUri_dl is set, so the earlier photo address stays.
                        return;
                    }
                    mrc_photo.setImageBitmap(bitmap);
                    String fileName = "vehicle_rc.jpg";
                    String keyValue = "vehicle_documents" + "/" + mDriverSeqId + "/" + fileName;
                    mRcUri_dl = urlApi + keyValue;
                    uploadImageToS3(IMAGE_SIZE, bitmap, FileUrl, intent, "gallery", keyValue, this);
                }
            } else if (requestCode == REQUEST_CODE_DOC && resultCode == Activity.RESULT_OK) {
                // Document picks go straight to beginUpload with the resolved path and the
                // original URI; there is no preview and mRcUri_dl is not changed.
                String realPath = ImageUploadController.getPath(intent.getData(), this);
                beginUpload(realPath, intent.getData());
            }

        } catch (NullPointerException e) {
            // Any null along these paths (missing stored path, null intent data, missing view) is
            // turned into a toast instead of a crash.
            e.printStackTrace();
            showToastErrorMessage("Unable to upload the RC photo.",0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the existing-vehicle dialog in the dialog field that this class uses but does not
     * declare. Touches outside the dialog do not close it, so the user must pick one of the two
     * buttons.
     */
    public void MessageTextBox() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.yes_no_alert);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView mYes = (TextView) dialog.findViewById(R.id.mYes);
        TextView mNo = (TextView) dialog.findViewById(R.id.mNo);
        TextView mTextMessage = (TextView) dialog.findViewById(R.id.textMessage);
        // mYes is labelled "Cancel" and leaves the screen; mNo is labelled "Add New Vehicle" and
        // clears the form.
        mYes.setText("Cancel");
        mNo.setText("Add New Vehicle");
        // The stored number is shown only when it is non-null, non-empty and not the literal text
        // "null"; otherwise a fixed message is used.
        if ((KEY_CITY_HEAD_MOBILE != null && !KEY_CITY_HEAD_MOBILE.equals("null") && !KEY_CITY_HEAD_MOBILE.equals("")) && (!KEY_CITY_HEAD_MOBILE.isEmpty())) {
            mTextMessage.setText("This vehicle already exists. Please call customer care " + KEY_CITY_HEAD_MOBILE + " to attach same vehicle or click on Add New Vehicle to add another." );
        } else {
            mTextMessage.setText("This vehicle already exists. Please call customer care 08000000000 to attach same vehicle or click on Add New Vehicle to add another.");
        }
        dialog.show();
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mProgressBar.setVisibility(View.GONE);
                // Clears every text field and resets both spinners and their counters to 0, so the
                // next submit must pass the full validation again.
                mRegNumber.getText().clear();
                mRegNumber.requestFocus();
                mCompanyName.getText().clear();
                mVechModel.getText().clear();
                mVechCapacity.getText().clear();
                mVechColor.getText().clear();
                mVechModel.getText().clear();
                vehicle_body_type="";
                vehicle_fuel_type="";
                vechType = 0;
                fuelType= 0;
                mVechTypeSpinner.setSelection(0);
                mfuelTypeSpinner.setSelection(0);

            }
        });
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar.setVisibility(View.GONE);
                // onBackPressed finishes this activity; the dialog is dismissed right after, so it
                // does not outlive the screen.
                onBackPressed();
                dialog.dismiss();
            }
        });
    }
    /**
     * Sends a second request with the registration number and empty values for everything else;
     * the locals shadow the fields of the same names. On "10001" or "10002", it saves the first
     * returned item's ids and opens AddCommPartner.
     */
    private void updateVehicleData(String tRegNumber) {
        mProgressBar.setVisibility(View.VISIBLE);
        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        String tCompanyName="",manFactdate="",tVechCapacity="",tVechModel="",tVechColor="",mRcUri_dl="";
        Call<VehicleRegBeans> call = apiInterface.addVehicleCall(partner_id,biz_city_id,tRegNumber,manFactdate,tCompanyName,tVechCapacity,tVechColor,tVechModel,manFactdate,manFactdate,mRcUri_dl);
        call.enqueue(new Callback<VehicleRegBeans>() {
            @Override
            public void onResponse(Call<VehicleRegBeans> call, final Response<VehicleRegBeans> response) {
                if (response.body() == null) {
                    mProgressBar.setVisibility(View.GONE);
                    return;
                }
                if(response.body().getCode().equals("10001")) {
                    mProgressBar.setVisibility(View.GONE);
                    // Writing default_vehregno means the next onCreate finds a stored number and
                    // opens this screen read-only.
                    RAPreferenceManager.putString("default_vehicle_seq_id",response.body().getData().get(0).getVehicle_seq_id(),getApplicationContext());
                    RAPreferenceManager.putString("default_vehicle_id",response.body().getData().get(0).getVehicle_id(),getApplicationContext());
                    RAPreferenceManager.putString("default_vehregno",response.body().getData().get(0).getVehicle_reg_no(),getApplicationContext());
                    Intent mAddPrtnr_intent = new Intent(AddVehicle.this, AddCommPartner.class);
                    startActivity(mAddPrtnr_intent);

                }
                else if(response.body().getCode().equals("10000")){
                    // "10000" only hides the progress bar; any other code leaves it showing until
                    // onResume.
                    mProgressBar.setVisibility(View.GONE);
                }
                else if(response.body().getCode().equals("10002")){
                    // Unlike the "10001" branch, the progress bar is not hidden here before
                    // AddCommPartner opens.
                    RAPreferenceManager.putString("default_vehicle_seq_id",response.body().getData().get(0).getVehicle_seq_id(),getApplicationContext());
                    RAPreferenceManager.putString("default_vehicle_id",response.body().getData().get(0).getVehicle_id(),getApplicationContext());
                    RAPreferenceManager.putString("default_vehregno",response.body().getData().get(0).getVehicle_reg_no(),getApplicationContext());

                    Intent mAddPrtnr_intent = new Intent(AddVehicle.this, AddCommPartner.class);
                    startActivity(mAddPrtnr_intent);

                }
            }
            @Override
            public void onFailure(Call<VehicleRegBeans> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                showToastErrorMessage("Network error. Please try again.",0);
            }
        });

    }

    // Fills the form with the already registered vehicle and makes it read-only
    private void saveAllData(){

        try{
            // Set first so that later responses routed through the add callbacks reach the final
            // else branch, where the ids are saved.
            isSubmitted = true;
            // Only the first returned item is used for every field below.
            List<VehicleRegDatum> data = mVehicleRegBeans.getData();
            mRegNumber.setText(data.get(0).getVehicle_reg_no());
            mRegNumber.setFocusable(false);
            mRegNumber.setClickable(false);

            mCompanyName.setText(data.get(0).getVehicle_company_name());
            mCompanyName.setFocusable(false);
            mCompanyName.setClickable(false);

            // The server's body type fills the mVechModel text field, while the server's model
            // fills the vehicle-type spinner further down.
            mVechModel.setText(data.get(0).getVehicle_body_type());
            mVechModel.setFocusable(false);
            mVechModel.setClickable(false);

            mBelowTextVechRegd.setText(data.get(0).getVehicle_reg_date());
            mBelowTextVechRegd.setFocusable(false);
            mBelowTextVechRegd.setClickable(false);

            mVechCapacity.setText(data.get(0).getVehicle_capacity());
            mVechCapacity.setFocusable(false);
            mVechCapacity.setClickable(false);

            mVechColor.setText(data.get(0).getVehicle_color());
            mVechColor.setFocusable(false);
            mVechColor.setClickable(false);

            // Copying the stored date into manFactdate makes the date check in submit pass without
            // the date dialog.
            manFactdate= data.get(0).getVehicle_reg_date();
            mBelowTextVechRegd.setText(data.get(0).getVehicle_reg_date());
            mBelowTextVechRegd.setTextColor(Color.BLACK);
            // The date row is locked as well, so the date dialog cannot open after this.
            mVehicleDate.setFocusable(false);
            mVehicleDate.setClickable(false);
            mVehicleDate.setFocusableInTouchMode(false);

            vehicle_body_type= data.get(0).getVehicle_model();
            // A usable model must be non-null, non-empty and not the text "null". It replaces the
            // spinner's list with a single item and disables the spinner; vechType 2 meets
            // submit's "at least 1" rule.
            if(!(vehicle_body_type==null) && !vehicle_body_type.equals("") && !(vehicle_body_type.equals("null"))){
                if(vehicle_body_type != "" || !(vehicle_body_type==null) || !(vehicle_body_type.equals("null"))){
                    List<String> list = new ArrayList<>();
                    list.add(vehicle_body_type = data.get(0).getVehicle_model());
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mVechTypeSpinner.setAdapter(dataAdapter);
                    mVechTypeSpinner.setFocusable(false);
                    mVechTypeSpinner.setEnabled(false);
                    mVechTypeSpinner.setFocusableInTouchMode(false);
                    vechType = 2;
                }

            }
            else {
                // Without a usable model, the counter and text are cleared so that submit reports
                // a missing vehicle type.
                vechType = 0;
                vehicle_body_type = "";

            }

            // Same handling for the fuel type: a single-item locked spinner with fuelType 2, or a
            // cleared value and counter 0.
            vehicle_fuel_type= data.get(0).getVehicle_fuel_type();
            if(vehicle_fuel_type!="" && !(vehicle_fuel_type==null) && !(vehicle_fuel_type.equals("null"))){
                if(vehicle_fuel_type != "" || !(vehicle_fuel_type==null) || !(vehicle_fuel_type.equals("null"))){
                    List<String> listFuel = new ArrayList<>();
                    listFuel.add(vehicle_fuel_type);
                    ArrayAdapter<String> dataAdapterSpin = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listFuel);
                    dataAdapterSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mfuelTypeSpinner.setAdapter(dataAdapterSpin);
                    mfuelTypeSpinner.setFocusable(false);
                    mfuelTypeSpinner.setEnabled(false);
                    mfuelTypeSpinner.setFocusableInTouchMode(false);
                    fuelType = 2;
                }
            }
            else {
                fuelType = 0;
                vehicle_fuel_type = "";

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }
    /**
     * Shows a date picker with its time picker hidden. The picker starts at its own initial date
     * with no change listener, so only the confirm button reads the choice.
     */
    private void ShowDateDailog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customtimedate_dialog);
        final DatePicker mDatePicker = (DatePicker) dialog.findViewById(R.id.datePicker1);
        int year = mDatePicker.getYear();
        int month = mDatePicker.getMonth();
        int day = mDatePicker.getDayOfMonth();
        mDatePicker.init(year, month, day, null);
        TimePicker mTimePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        mTimePicker.setVisibility(View.GONE);
        TextView dialogButtonYes = (TextView) dialog.findViewById(R.id.dialogButtonYes);
        TextView dialogButtonNo = (TextView) dialog.findViewById(R.id.dialogButtonNo);
        dialogButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDay = mDatePicker.getDayOfMonth();
                // DatePicker months are 0-based, so 1 is added before the value is passed to
                // getAge and used for display.
                mMonth = mDatePicker.getMonth() + 1;
                mYear = mDatePicker.getYear();
                final Calendar calendar = Calendar.getInstance();
                mCurrentYear = calendar.get(Calendar.YEAR);
                // A rejected date shows a toast and keeps the dialog open for another choice.
                boolean isDateCurrent = getAge(mYear, mMonth, mDay);
                if (isDateCurrent) {
                    updateDateDisplay();
                    dialog.dismiss();
                } else {
                    showToastErrorMessage("Date Should be less than Current Date", 0);
                }
            }
        });
        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Formats the confirmed date twice: manFactdate as year-month-day with month and day padded to
     * two digits, and the display text as month-year. For example, day 5 and month 3 give
     * "<year>-03-05" and "03-<year>".
     */
    private void updateDateDisplay() {
        int month = mMonth;
        int date = mDay;
        String showMonth;
        if (date <= 9) {
            if (month <= 9) {
                showMonth = "0" + month;
                manFactdate = (new StringBuilder().append(mYear).append("-").append(showMonth).append("-").append("0" + mDay).append("")).toString();
                tVechRegDate = (new StringBuilder().append("0" + month).append("-").append(mYear).append("")).toString();

            } else {
                showMonth = String.valueOf(month);
                manFactdate = (new StringBuilder().append(mYear).append("-").append(showMonth).append("-").append("0" + mDay).append("")).toString();
                // For months 10 to 12 the display text gets a trailing space, e.g. "12-<year> ";
                // manFactdate has none.
                tVechRegDate = (new StringBuilder().append(month).append("-").append(mYear).append(" ")).toString();
            }
        } else {
            if (month <= 9) {
                showMonth = "0" + month;
                manFactdate = (new StringBuilder().append(mYear).append("-").append(showMonth).append("-").append(mDay).append("")).toString();
                tVechRegDate = (new StringBuilder().append("0" + month).append("-").append(mYear).append("")).toString();
            } else {
                showMonth = String.valueOf(month);
                manFactdate = (new StringBuilder().append(mYear).append("-").append(showMonth).append("-").append(mDay).append("")).toString();
                tVechRegDate = (new StringBuilder().append(month).append("-").append(mYear).append(" ")).toString();
            }
        }
        mBelowTextVechRegd.setText(tVechRegDate);
        mBelowTextVechRegd.setTextColor(Color.BLACK);
    }
    /**
     * Returns true when the date lies 1 to 18 calendar years before the current year, or earlier
     * in the current year up to today. For example, a date three years back returns true, one
     * twenty years back returns false, and a later month this year returns false.
     */
    private boolean getAge(int year, int month, int day) {
        boolean result = false;
        try {
            Calendar dob = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            // Calendar.set takes a 0-based month, so the 1-based month goes in less 1 and comes
            // back plus 1, and dobMonth equals the month that was passed.
            dob.set(year, month - 1, day);
            int currentMonth = today.get(Calendar.MONTH) + 1;
            int dobMonth = dob.get(Calendar.MONTH) + 1;
            int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            int currenYear = today.get(Calendar.YEAR);
            int dobYear = dob.get(Calendar.YEAR);

            int currenDate = today.get(Calendar.DATE);
            int dobDate = dob.get(Calendar.DATE);

            // Only the year numbers are compared here, so any day within that year range passes
            // regardless of month.
            if (age > 0 && age <= 18) {
                result = true;
            } else if (age == 0) {
                if (dobMonth < currentMonth) {
                    result = true;
                } else if (dobMonth == currentMonth) {
                    if (dobDate <= currenDate) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The activity's own listener methods do nothing; the spinners use the VehicleType and
     * FuelType instances attached in onResume.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Downloads one bitmap on a background thread and shows it in the given ImageView on the main
     * thread.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private ImageView imageView;
        private String url;

        public ImageLoadTask(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                URL urlConnection = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlConnection
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                Bitmap myBitmap;
                try {
                    InputStream input = connection.getInputStream();
                    try {
                        myBitmap = BitmapFactory.decodeStream(input);
                    } finally {
                        input.close();
                    }
                } finally {
                    connection.disconnect();
                }
                return myBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            imageView.setImageBitmap(result);
        }
    }
    /**
     * Records the chosen fuel text and updates fuelType. Position 0 resets the counter to 0, and
     * every other choice adds 1; for example, choosing position 2 and then 1 gives 2, and
     * returning to 0 gives 0.
     */
    class FuelType implements  AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            vehicle_fuel_type= adapterView.getItemAtPosition(i).toString();
            if(i == 0){
                fuelType= 0;
            }else {
                fuelType = fuelType + 1;
            }

        }
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
    /**
     * Same counting as FuelType, for the vehicle-type spinner: it sets vehicle_body_type and
     * vechType, which submit checks against the placeholder and the "at least 1" rule.
     */
    class VehicleType implements  AdapterView.OnItemSelectedListener {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                vehicle_body_type = adapterView.getItemAtPosition(i).toString();
                if(i == 0){
                    vechType= 0;
                }else {
                    vechType = vechType +1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
}
