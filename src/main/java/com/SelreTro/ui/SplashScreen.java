/*
 * Launch screen that decides which screen a partner lands on, using stored preferences, an
 * optional "bubble" extra and any deep-link URI on the launching intent. onCreate parses those
 * inputs into fields, then does one of three things: it routes straight to Provider_rideally when
 * no partner_seq_id is stored, calls Redirection at once when bubble is "1", or otherwise asks the
 * server for the partner profile. The profile callback copies the returned fields into
 * RAPreferenceManager and then calls Redirection, which reads the fields set in onCreate. Because
 * of that, onCreate's parsing must finish before any path reaches Redirection.
 */
package com.SelreTro.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retroModel.DataArryResponseModel;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends AppCompatActivity {
    private String mDriverSeqId,mProvider_name,mDriver_Password_Status;
    private String mLinkType;
    /**
     * All of these stay null unless a deep-link URI is present; Redirection reads mUrl_Key,
     * mBookingRcrId and mBookingId to choose the target screen and its extras.
     */
    private String mImeiNumber,mUrl,mUrl_Key,mDeepLink_ID,mBookingRcrId,mBookingId=null,mProfilepicUrl;
    private String mVersionName;
    /**
     * DeepLink_Key becomes "1" for a "cabdetail" link and "20" for an "sos" link, and stays null
     * otherwise; only the cabdetail branch of Redirection puts it on the intent.
     */
    private String IMEI_Number_Holder, DeepLink_Key;
    /**
     * Static handle to the live splash instance; onDestroy clears it only while it still points at
     * that same instance.
     */
    public static Activity SplashScreen_2;
    /**
     * Built in onCreate and passed to getDriverProfile, where it is only logged; the request's
     * base URL comes from the "officeurl" preference instead.
     */
    public String urlDriverProfile="";
    private final int PHONESTATS=1;

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Starts empty so the check in onCreate is defined when the intent has no extras; getString
     * can still set it to null when the extras lack the key, which the null check before the
     * comparison covers.
     */
    private String bubble="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);


        // Profile URL is the stored "purl" base plus a fixed path, and "isAccepting" is reset to
        // false on every launch before any routing happens.
        try {
            urlDriverProfile=RAPreferenceManager.getString("purl",SplashScreen.this)+"/partner/getpartnerprofile";
            RAPreferenceManager.putBoolean("isAccepting",false,SplashScreen.this);
        }catch (Exception e){
            e.printStackTrace();
        }

        SplashScreen_2 = SplashScreen.this;
        SplashScreen.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mDriverSeqId=RAPreferenceManager.getString("partner_seq_id",SplashScreen.this);
        mProvider_name=RAPreferenceManager.getString("pname",SplashScreen.this);
        // mDriver_Password_Status is only logged later in Redirection.
        mDriver_Password_Status=RAPreferenceManager.getString("11",SplashScreen.this);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // A value of "1" makes onCreate skip the profile request and redirect using whatever
            // is already stored.
            bubble = bundle.getString("bubble");
        }

        try {
            // getQueryParameter can throw on a non-hierarchical URI; the outer catch then skips
            // the rest of this block, including reading the version name.
            Uri uri = getIntent().getData();
            System.out.println("1111"+uri);
            if (uri != null) {
                mBookingRcrId = uri.getQueryParameter("rId");
                mBookingId=uri.getQueryParameter("id");
                mUrl_Key = uri.getLastPathSegment();
                // Holds the raw query text, for example "rId=5&id=9", alongside the individually
                // parsed rId and id values.
                mDeepLink_ID = uri.getQuery();
                mUrl = String.valueOf(uri);
                try {
                    // Example: path "/a/b/cabdetail" splits into ["", "a", "b", "cabdetail"], so
                    // mLinkType is "b" and mUrl_Key is "cabdetail". A path of "/" splits into an
                    // empty array, so index -1 throws, and the inner catch keeps the remaining
                    // parsing going.
                    String []segments=(uri.getPath().split("/"));
                    mLinkType=segments[segments.length-2];
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(mUrl_Key!=null && mUrl_Key.equalsIgnoreCase("cabdetail")) {
                DeepLink_Key = "1";
            }else if(mUrl_Key!=null && mUrl_Key.equalsIgnoreCase("sos")) {
                DeepLink_Key = "20";
            }
            // mVersionName is sent with the profile request; if an earlier line in this try
            // throws, it stays null for that call.
            mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // An empty partner_seq_id means no stored partner, so Provider_rideally opens without
            // contacting the server. A null value makes equals throw, and the catch below takes
            // the same route.
            if (mDriverSeqId.equals("")){
                Intent rl = new Intent(SplashScreen.this, Provider_rideally.class);
                rl.setAction(Intent.ACTION_MAIN);
                startActivity(rl);
                finish();
            }else {
                // With bubble "1", routing relies only on cached preferences, so no network round
                // trip happens.
                if (bubble!=null && bubble.equalsIgnoreCase("1")) {
                    Redirection();
                }else {
                    getDriverProfile(urlDriverProfile);
                }
            }
        }catch (Exception e){
            // Any failure while routing ends on Provider_rideally, so the splash never stays open;
            // the inner try guards against the fallback itself throwing.
            try {
                Intent rl = new Intent(SplashScreen.this, Provider_rideally.class);
                rl.setAction(Intent.ACTION_MAIN);
                startActivity(rl);
                finish();
                e.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }

        }
    }

    @Override
    protected void onStart() {
        Log.d("onCheck","Splash Screen : onStart");
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Prevents an older instance being destroyed from clearing the reference that a newer
        // splash instance has already set.
        if (SplashScreen_2 == this) {
            SplashScreen_2 = null;
        }
        super.onDestroy();
    }

    public void  getDriverProfile(String URL){
        Log.d("JSON", URL);
        // The Retrofit client is built on the "officeurl" preference. The call sends the stored
        // partner_id and mVersionName, and enqueue delivers the result asynchronously to the
        // callback below.
        APIInterface apiService =
                APIClient.getClient(RAPreferenceManager.getString("officeurl",SplashScreen.this)).create(APIInterface.class);
        Log.d("apiInterface","apiInterface"+RAPreferenceManager.getString("partner_id",getApplicationContext()));
        Call<DataArryResponseModel> driverProfileCall = apiService.getUpdateDriverDetail(RAPreferenceManager.getString("partner_id",getApplicationContext()),mVersionName);
        driverProfileCall.enqueue(new Callback<DataArryResponseModel>() {
            @Override
            public void onResponse(Call<DataArryResponseModel> call, Response<DataArryResponseModel> response) {
                // Records whether a profile row was fully stored, so the fallbacks after the loop
                // and in the catch do not redirect a second time.
                boolean isDriverIdAvailable = false;
                try {
                    // A response with no body leaves this null, and reading .data then throws; the
                    // outer catch redirects because the flag is still false.
                    DataArryResponseModel mDriverResponceInstance = response.body();
                    Log.d("mRegister", "getprofileres : " + response.body());
                    List<DataArryResponseModel.Datum> mDriverDataArray = mDriverResponceInstance.data;
                    // For code "20000" a logout dialog is shown; the flag stays false, so the
                    // check after this block still calls Redirection.
                    if(mDriverResponceInstance.code !=null && mDriverResponceInstance.code.equals("20000")){
                        Log.d("mRegister","resposnseCode : "+mDriverResponceInstance.code);
                        Utils.showLogoutDialog(SplashScreen.this,mDriverResponceInstance.message);
                    } else if ((mDriverDataArray!=null) && (mDriverDataArray.size() > 0)) {
                        // Every row writes the same preference keys, so later rows overwrite
                        // earlier ones. The first row that is stored without throwing redirects
                        // and ends the loop, while a row that throws partway moves on to the next.
                        for(int i=0;i<mDriverDataArray.size();i++){
                            try {
                                // The IMEI value is kept only in this field and not written to
                                // preferences.
                                mImeiNumber = mDriverDataArray.get(i).deviceImeiNumber;
                                RAPreferenceManager.putString("biz_city_id",mDriverDataArray.get(i).bizCityId,getApplicationContext());
                                RAPreferenceManager.putString("partner_id",mDriverDataArray.get(i).driverId,getApplicationContext());
                                RAPreferenceManager.putString("partner_seq_id",mDriverDataArray.get(i).driverSeqId,getApplicationContext());
                                RAPreferenceManager.putString("device_id",mDriverDataArray.get(i).deviceId,getApplicationContext());
                                RAPreferenceManager.putString("f_name",mDriverDataArray.get(i).driverFname,getApplicationContext());
                                RAPreferenceManager.putString("l_name",mDriverDataArray.get(i).driverLname,getApplicationContext());
                                RAPreferenceManager.putString("partnercatgory",mDriverDataArray.get(i).partnerCategory,getApplicationContext());
                                RAPreferenceManager.putString("partner_current_status",mDriverDataArray.get(i).driverCurrentStatus,getApplicationContext());
                                RAPreferenceManager.putString("partner_key",mDriverDataArray.get(i).partner_key,getApplicationContext());
                                RAPreferenceManager.putString("wallet_balance",mDriverDataArray.get(i).current_amount,getApplicationContext());
                                Log.d("driverCurrentStatus","173"+mDriverDataArray.get(i).partner_key);
                                try {
                                    // Surrounding double quotes are stripped, so a value like
                                    // "\"pic.jpg\"" is stored as pic.jpg; a null URL leaves the
                                    // previously stored "url" untouched.
                                    mProfilepicUrl = mDriverDataArray.get(i).profileImageUrl;
                                    if (mProfilepicUrl != null) {
                                        mProfilepicUrl = mProfilepicUrl.replace("\"", "");
                                        RAPreferenceManager.putString("url", mProfilepicUrl, getApplicationContext());
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                RAPreferenceManager.putString("rate",mDriverDataArray.get(i).driverRating,getApplicationContext());
                                RAPreferenceManager.putString("mobile",mDriverDataArray.get(i).driverMobile,getApplicationContext());
                                RAPreferenceManager.putString("ablr",mDriverDataArray.get(i).attachmentSeqId,getApplicationContext());
                                RAPreferenceManager.putString("ongoing", mDriverDataArray.get(i).ongoingBookngId,getApplicationContext());
                                RAPreferenceManager.putString("time",mDriverDataArray.get(i).notifTimeCountdown,getApplicationContext());
                                RAPreferenceManager.putString("arrive",mDriverDataArray.get(i).arrivedTimeCountdown,getApplicationContext());
                                RAPreferenceManager.putString("address",mDriverDataArray.get(i).driverAddress,getApplicationContext());
                                RAPreferenceManager.putString("dlnumber",mDriverDataArray.get(i).dlNo,getApplicationContext());
                                RAPreferenceManager.putString("validtill",mDriverDataArray.get(i).dlExpiryDate,getApplicationContext());
                                RAPreferenceManager.putString("default_vehicle_id",mDriverDataArray.get(i).vehicleId,getApplicationContext());
                                RAPreferenceManager.putString("default_vehicle_seq_id",mDriverDataArray.get(i).vehicle_seq_id,getApplicationContext());
                                RAPreferenceManager.putString("default_vehregno",mDriverDataArray.get(i).vehicleRegNo,getApplicationContext());

                                RAPreferenceManager.putString("comm_partner_id",mDriverDataArray.get(i).comm_partner_id,getApplicationContext());
                                RAPreferenceManager.putString("default_vehicle_type",mDriverDataArray.get(i).vehicelType,getApplicationContext());
                                RAPreferenceManager.putString("default_vehicle_model",mDriverDataArray.get(i).vehicelModel,getApplicationContext());
                                RAPreferenceManager.putString("rcvalid",mDriverDataArray.get(i).rcExpiryDate,getApplicationContext());
                                RAPreferenceManager.putString("insvalid",mDriverDataArray.get(i).insuranceExpiryDate,getApplicationContext());
                                RAPreferenceManager.putString("insno",mDriverDataArray.get(i).insuranceNo,getApplicationContext());
                                RAPreferenceManager.putString("puccvalid",mDriverDataArray.get(i).road_tax_period_to,getApplicationContext());
                                RAPreferenceManager.putString("puccno",mDriverDataArray.get(i).emmissionNo,getApplicationContext());
                                RAPreferenceManager.putString("permitvalid",mDriverDataArray.get(i).permitExpiryDate,getApplicationContext());
                                RAPreferenceManager.putString("permitno",mDriverDataArray.get(i).permitNo,getApplicationContext());
                                RAPreferenceManager.putString("lngcode",mDriverDataArray.get(i).languageCode,getApplicationContext());
                                RAPreferenceManager.putString("lngname",mDriverDataArray.get(i).languageName,getApplicationContext());
                                RAPreferenceManager.putString("fronturl",mDriverDataArray.get(i).dlImageUrl,getApplicationContext());
                                RAPreferenceManager.putString("backurl",mDriverDataArray.get(i).dlBackUrl,getApplicationContext());
                                // String concatenation turns each coordinate into text, and a null
                                // value is stored as the text "null".
                                RAPreferenceManager.putString("address_LAT",mDriverDataArray.get(i).driverLocLat+"",getApplicationContext());
                                RAPreferenceManager.putString("address_LNG",mDriverDataArray.get(i).driverLocLon+"",getApplicationContext());
                                RAPreferenceManager.putString("rcurl",mDriverDataArray.get(i).rcImageUrl,getApplicationContext());
                                RAPreferenceManager.putString("insurl",mDriverDataArray.get(i).insuranceImageUrl,getApplicationContext());
                                RAPreferenceManager.putString("puccurl",mDriverDataArray.get(i).emmissionImageUrl,getApplicationContext());
                                RAPreferenceManager.putString("permiturl",mDriverDataArray.get(i).permitImageUrl,getApplicationContext());
                                RAPreferenceManager.putString("requested_status",mDriverDataArray.get(i).requestedStatus,getApplicationContext());
                                RAPreferenceManager.putString("20000",mDriverDataArray.get(i).requestMoneyMax,getApplicationContext());

                                RAPreferenceManager.putString("partner_current_status", mDriverDataArray.get(i).driverCurrentStatus, getApplicationContext());
                                RAPreferenceManager.putString("default_rc_image", mDriverDataArray.get(i).rcImageUrl, getApplicationContext());
                                RAPreferenceManager.putString("default_rc_name", mDriverDataArray.get(i).owner_fname, getApplicationContext());
                                RAPreferenceManager.putString("default_rc_mobile", mDriverDataArray.get(i).owner_mobile, getApplicationContext());
                                RAPreferenceManager.putString("default_city_mobile", mDriverDataArray.get(i).city_cab_contact, getApplicationContext());
                                RAPreferenceManager.putString("default_rc_lastname", mDriverDataArray.get(i).owner_lname, getApplicationContext());

                                RAPreferenceManager.putString("default_aadhar_number", mDriverDataArray.get(i).aadharId, getApplicationContext());
                                RAPreferenceManager.putString("default_pan_number", mDriverDataArray.get(i).panId, getApplicationContext());
                                RAPreferenceManager.putString("default_aadhar_url_front", mDriverDataArray.get(i).partner_aadhar_url, getApplicationContext());
                                RAPreferenceManager.putString("default_pan_url_front", mDriverDataArray.get(i).partner_pan_url, getApplicationContext());
                                RAPreferenceManager.putString("default_aadhar_url_back", mDriverDataArray.get(i).partner_aadharback_url, getApplicationContext());
                                Log.d("driverCurrentStatus",mDriverDataArray.get(i).driverCurrentStatus);
                                Log.d("requestMoneyMax", "requestMoneyMax here: "+mDriverDataArray.get(i).requestMoneyMax);

                                // If accessKeys is null, reading keys.access throws; the inner
                                // catch then skips this row before the flag is set.
                                DataArryResponseModel.Datum.keyDatum keys = mDriverDataArray.get(i).accessKeys;
                                Log.d("requestMoneyMax","key : "+(keys.access != null ? "received" : "null"));
                                RAPreferenceManager.putString("access_a",keys.access,getApplicationContext());
                                RAPreferenceManager.putString("secret_a",keys.secret,getApplicationContext());

                                // The flag is set before Redirection; if Redirection throws, the
                                // break is skipped and the loop tries the next row.
                                isDriverIdAvailable = true;
                                try {
                                    Redirection();
                                    // stop after the first profile that redirected
                                    break;
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                    // Covers an empty or null data list, the "20000" case and rows that all
                    // failed, so the partner still leaves the splash.
                    if(!isDriverIdAvailable){
                        Redirection();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    // Redirects only if no row completed, so a partial failure after a successful
                    // redirect does not start a second activity.
                    if(!isDriverIdAvailable){
                        Redirection();
                    }
                }

            }

            @Override
            public void onFailure(Call<DataArryResponseModel> call, Throwable t) {
                // On a network failure, routing proceeds on the previously cached preferences.
                Redirection();
            }
        });




    }

    /**
     * Chooses the next screen from the deep-link key and the stored seq id read in onCreate, and
     * finishes the splash in every branch, so back navigation never returns to it.
     */
    private void Redirection(){
        try {
            Log.d("JSON","mUrl_Key in splash scrren : "+mUrl_Key);
            // This branch handles a deep link opened by a stored partner; a link opened with no
            // partner stored falls through to Provider_rideally in the else branch.
            if (mUrl_Key!=null && !mDriverSeqId.equals("")){
                // Only "cabdetail" opens MainActivity with the booking ids and DeepLink_Key; any
                // other key, including "sos", goes to Provider_rideally.
                if(mUrl_Key!=null && mUrl_Key.equalsIgnoreCase("cabdetail")) {
                    Intent cd = new Intent(SplashScreen.this, MainActivity.class);
                    cd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    cd.putExtra("booking_rcr_id", mBookingRcrId);
                    cd.putExtra("booking_id",mBookingId);
                    cd.putExtra("DeepLink_Key", DeepLink_Key);
                    Log.d("ridirect","DeepLink in splash scrren : "+DeepLink_Key);
                    // MainActivity receives "Version_Code" set to "Update" on both MainActivity
                    // paths.
                    cd.putExtra("Version_Code","Update");
                    startActivity(cd);
                    finish();
                }else {
                    Log.d("JSON","253 : "+mUrl_Key);
                    Intent rl = new Intent(SplashScreen.this, Provider_rideally.class);
                    rl.setAction(Intent.ACTION_MAIN);
                    startActivity(rl);
                    finish();
                }
            }else {
                Log.d("JSON","mDriver_Password_Status : "+mDriver_Password_Status);
                if (!mDriverSeqId.equals("")){
                    Log.d("JSON","263 : "+mUrl_Key);
                    // When "purl" is empty, the default service and office base URLs from
                    // CHTTPAddress are stored before MainActivity opens, so later requests have a
                    // base to build on.
                    if(RAPreferenceManager.getString("purl",getApplicationContext()).equals("")) {
                        RAPreferenceManager.putString("purl", CHTTPAddress.SERVICES_URL, getApplicationContext());
                        RAPreferenceManager.putString("officeurl", CHTTPAddress.OFFICE_SURL, getApplicationContext());
                    }
                    Intent main = new Intent(SplashScreen.this, MainActivity.class);
                    main.putExtra("Version_Code","Update");
                    Log.d("ridirect","DeepLink in splash scrren : DeepLink_Key");
                    main.setAction(Intent.ACTION_MAIN);
                    startActivity(main);
                    finish();
                }else {
                    Log.d("JSON","276 : "+mUrl_Key);
                    Intent rl = new Intent(SplashScreen.this, Provider_rideally.class);
                    rl.setAction(Intent.ACTION_MAIN);
                    startActivity(rl);
                    finish();
                }
            }
        }catch (Exception e){
            // Any exception in the routing above, such as a null mDriverSeqId, ends on
            // Provider_rideally.
            Log.d("JSON","286 : "+mUrl_Key);
            Intent rl = new Intent(SplashScreen.this, Provider_rideally.class);
            rl.setAction(Intent.ACTION_MAIN);
            startActivity(rl);
            finish();
            e.printStackTrace();
        }

    }
}
