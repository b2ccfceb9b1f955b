/*
 * Uploads one local file to an S3 bucket in the background and shows the result on screen.
 * onPreExecute runs first on the main thread: it shows a spinner, reads credentials from
 * preferences (using string resources if that read throws), picks the stage or live bucket, builds
 * the S3 client and reads the driver and vehicle ids. doInBackground uses that state to build an
 * object path from the key, uploads the file with public read access, and returns the bucket URL
 * plus that path, or null on any failure. onPostExecute then updates the preview and, for the
 * profile key only, sends the URL to the server and stores it.
 */
package com.SelreTro.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retroModel.DataArryResponseModel;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the local file path and then its extension as parameters, and returns the public URL or
 * null; no progress is published. Fields filled in onPreExecute are read in doInBackground, so the
 * task has to be started with execute rather than by calling the methods directly.
 */
class UploadS3 extends AsyncTask<String, String, String> {
    ProgressDialog pDialog;
    private ImageView imageView;
    private Context context;
    private AmazonS3Client s3Client;
    private String mDriverId, mDefaultVehSeqId;
    private String returnValue = null;
    /**
     * Bucket name and URL are set in onPreExecute; S3_key, pathToPicture and fileExt are set in
     * doInBackground and read again in onPostExecute.
     */
    private String S3BUCKET_NAME, S3BUCKET_URL, S3_key, pathToPicture, key, fileExt;
    private TextView successTextView;
    private Uri uri;

    /**
     * Only key gets a value here, the empty string, which matches no case in the path switch;
     * context and the views stay null.
     */
    UploadS3() {
        key = "";
    }

    /**
     * key picks the remote path (dlf, dlb, pucc, rc, ins, permit or profile, in any letter case).
     * uri is used only to render a PDF thumbnail. Either view may be null, and every use checks
     * for that.
     */
    UploadS3(Context context, ImageView imageView, String key, Uri uri, TextView successTextView){
        this.context = context;
        this.imageView = imageView;
        this.key = key;
        this.uri = uri;
        this.successTextView = successTextView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here because onPreExecute runs on the main thread before the background work
        // starts; onPostExecute dismisses it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Uploading...");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.show();

        String access_key, secret_key;

        // Only an exception switches to the resource keys; a preference that is simply missing is
        // passed on as returned.
        try
        {
            access_key = RAPreferenceManager.getString("access_a", context);
            secret_key = RAPreferenceManager.getString("secret_a", context);
        }
        catch (Exception e)
        {
            access_key = context.getString(R.string.S3BUCKET_ACCESS_KEY_live);
            secret_key = context.getString(R.string.S3BUCKET_SECRET_KEY_live);
        }



        // Only the exact value "STAGE" selects the stage bucket; any other environment value uses
        // live.
        if (CHTTPAddress.mAppEnv.equals("STAGE"))
        {
            S3BUCKET_NAME = context.getString(R.string.S3BUCKET_NAME_stage);
            S3BUCKET_URL = context.getString(R.string.S3BUCKET_URL_stage);
        }
        else
        {
            S3BUCKET_NAME = context.getString(R.string.S3BUCKET_NAME_live);
            S3BUCKET_URL = context.getString(R.string.S3BUCKET_URL_live);
        }

        // If construction throws, s3Client stays null, and the upload call later throws inside the
        // caught block, so the task returns null.
        try
        {
            s3Client = new AmazonS3Client(new BasicAWSCredentials(access_key, secret_key));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // These ids become the folder in the object path: driver documents use partner_id and
        // vehicle documents use the default vehicle sequence id.
        mDriverId=RAPreferenceManager.getString("partner_id",context);
        mDefaultVehSeqId=RAPreferenceManager.getString("default_vehicle_seq_id",context);

        // The placeholder description is replaced with the uploaded URL only when the upload
        // succeeds.
        if(imageView != null){
            imageView.setContentDescription("nothing");
        }
    }


    @Override
    protected String doInBackground(String... params) {
        // When offline, the task returns null at once, so onPostExecute shows the "failed" toast.
        if (!new com.SelreTro.ConnectionDetector(context).isConnectingToInternet()) {
            Utils.showDialogBox(context, context.getString(R.string.internet));
            return null;
        } else {
            // Example: extension "JPEG" is lowercased to "jpeg", which is not jpg, png or pdf, so
            // it becomes "jpg".
            fileExt = params[1].toLowerCase();
            pathToPicture = params[0];
            if (!fileExt.equalsIgnoreCase("jpg") && !fileExt.equalsIgnoreCase("png") && !fileExt.equalsIgnoreCase("pdf")) {
                fileExt = "jpg";
            }
            try {

                Log.d("uploadS3", "key: " + key.toLowerCase());
                // Example: key "RC" with default vehicle sequence id 42 and extension pdf gives
                // vehicle_documents/42/vehicle_rc.pdf. A key that matches no case leaves S3_key
                // unassigned.
                switch (key.toLowerCase()) {
                    case "dlf":
                        S3_key = "driver_documents/" + mDriverId + "/driving_liscence_f." + fileExt;
                        break;
                    case "dlb":
                        S3_key = "driver_documents/" + mDriverId + "/driving_liscence_b." + fileExt;
                        break;
                    case "pucc":
                        S3_key = "vehicle_documents/" + mDefaultVehSeqId + "/vehicle_emmission." + fileExt;
                        break;
                    case "rc":
                        S3_key = "vehicle_documents/" + mDefaultVehSeqId + "/vehicle_rc." + fileExt;
                        break;
                    case "ins":
                        S3_key = "vehicle_documents/" + mDefaultVehSeqId + "/vehicle_insurance." + fileExt;
                        break;
                    case "permit":
                        S3_key = "vehicle_documents/" + mDefaultVehSeqId + "/vehicle_permit." + fileExt;
                        break;
                    case "profile":
                        S3_key = "driver_documents/" + mDriverId + "/driver_profile." + fileExt;
                        break;
                }

                Log.d("uploadS3", "uri: " + uri);
                // The bytes come from the path in params[0]; uri is only logged here.
                PutObjectRequest por = new PutObjectRequest(S3BUCKET_NAME, S3_key, new File(params[0]));
                // The public-read ACL lets the returned URL be fetched without credentials.
                por.setCannedAcl(CannedAccessControlList.PublicRead);
                // putObject blocks until the upload finishes, which is why it runs in
                // doInBackground; any exception makes the task return null.
                s3Client.putObject(por);

                TransferManager tm = new TransferManager(s3Client);

            } catch (AmazonClientException ex) {
                ex.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        try {
            // The URL is the bucket URL with the object path appended and no separator added, so
            // S3BUCKET_URL must already end with one.
            if (key.toLowerCase().equals("dlf") || key.toLowerCase().equals("dlb")) {
                returnValue = S3BUCKET_URL + S3_key;
            } else {
                returnValue = S3BUCKET_URL + S3_key;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("uploadS3", returnValue);
        return returnValue;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The same object path is reused on every re-upload, so an old image cached under this URL
        // is evicted before the view is refreshed.
        if (s != null) {
            MemoryCacheUtils.removeFromCache(s, ImageLoader.getInstance().getMemoryCache());
        }
        try {
            // Dismissal is guarded because the dialog's window may already be gone if the screen
            // was closed during the upload.
            pDialog.dismiss();
        }catch (Exception e){
            e.getMessage();
        }
        if (s == null) {
            Toast.makeText(context, "failed ", Toast.LENGTH_LONG).show();
        }

        if(imageView != null && s != null){
            // For images, the preview is decoded from the local file rather than downloaded. For a
            // PDF, the first page is rendered from uri instead.
            if(fileExt != null && !fileExt.equalsIgnoreCase("pdf")){
                imageView.setImageBitmap(BitmapFactory.decodeFile(pathToPicture));
                imageView.setContentDescription(s);

                // Only the profile key notifies the server, saves the URL under the "url"
                // preference and clears the disk and memory caches for it.
                if(key != null && key.equalsIgnoreCase("profile")){
                    try{
                        // send the uploaded image URL to the server
                        if(s  != null && !s.equals("")){
                            uploadpic(s);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        RAPreferenceManager.putString("url", s, context);
                        Toast.makeText(context, "Image successfully uploaded ", Toast.LENGTH_LONG).show();
                        Log.d("uploadS3", "s: " + s);
                        pDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try{
                        // Unlike the eviction at the start of this method, this also removes the
                        // disk-cached copy.
                        Utils.clearCacheImg(s);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            } else {
                try {
                    // Reads through the content resolver from uri. A null bitmap, such as from a
                    // failed render, leaves the current image in place.
                    Bitmap bitmap = Utils.generateImageFromPdf(uri, context);
                    if(imageView != null && bitmap != null){
                        imageView.setImageBitmap(bitmap);
                        imageView.setContentDescription(s);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(successTextView != null){
                successTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Logs each transfer callback under the Upload_Image tag and changes no state.
     */
    private class UploadListener implements TransferListener {
        private static final String TAG = "Upload_Image";

        @Override
        public void onError(int id, Exception e) {
            Log.e(TAG, "Error during upload: " + id, e);
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d",
                    id, total, current));
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            Log.d(TAG, "onStateChanged: " + id + ", " + state);
        }
    }

    /**
     * Sends the partner id and the uploaded URL to the office server through Retrofit. enqueue
     * returns at once, and both callbacks are empty, so the response and any failure are ignored.
     */
    public void uploadpic(String profile_url){
        Log.d("mProfilepicUrl", "uploadpic: " + profile_url);
        APIInterface apiService = APIClient.getClient(CHTTPAddress.OFFICE_SURL).create(APIInterface.class);
        Call<DataArryResponseModel> imagepic = apiService.Upload_Profile_Pic(RAPreferenceManager.getString("partner_id",context),profile_url);
        imagepic.enqueue(new Callback<DataArryResponseModel>() {
            @Override
            public void onResponse(Call<DataArryResponseModel> call, Response<DataArryResponseModel> response) {

            }

            @Override
            public void onFailure(Call<DataArryResponseModel> call, Throwable t) {

            }
        });

    }

}
