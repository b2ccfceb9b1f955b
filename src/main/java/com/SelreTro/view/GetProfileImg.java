/*
 * Loads an image into an ImageView in one of three ways. With a URL, doInBackground downloads the
 * image and scales it to 140 by 140, and onPostExecute shows it. If the URL names a PDF, the file
 * is instead saved locally and rendered to a bitmap. Without a URL, onPostExecute looks up the
 * partner's profile image path from the server, downloads it in a nested task and caches it in the
 * static lastProfileBitmap, which later URL-less calls reuse. The profile string picks the
 * fallback drawable and whether the cache may be used.
 */
package com.SelreTro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.controller.ImageUploadController;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retroModel.DataArryResponseModel;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.SelreTro.ui.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetProfileImg extends AsyncTask<String, String, Bitmap> {
    private ImageView profileimage;
    private Context context;
    /**
     * May be null, which switches onPostExecute to the server lookup. Otherwise it is the image or
     * PDF address, used with backslashes stripped for images but as given for PDFs.
     */
    private String Url;
    /**
     * Mode string: "nav" bypasses the cached bitmap, "profile" selects the man drawable as
     * fallback, and any other value, including null, falls back to the background image.
     */
    private String profile;
    public GetProfileImg(Context context, ImageView profileimage,String Url,String profileUpload ) {
        this.context = context;
        this.profileimage = profileimage;
        this.Url = Url;
        this.profile=profileUpload;
    }
    @Override
    protected void onPreExecute() {
        // The view is made visible before loading starts, so it stays shown even when nothing
        // loads.
        profileimage.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bitmap = null;
        if(Url != null) {
            // Removes backslashes, so a path written as a\/b.jpg becomes a/b.jpg before it is
            // parsed as a URL.
            String Urll = Url.replace("\\", "");
            try {
                URL url = new URL(Urll);
                try (InputStream in = url.openConnection().getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // If decodeStream returns null, as it does for a PDF or a non-image body,
                // createScaledBitmap throws and the catch leaves bitmap null. Errors such as
                // OutOfMemoryError are caught as well.
                bitmap = Bitmap.createScaledBitmap(bitmap,140,140,true);
            } catch (Exception | Error e) {
            }
        }
        return bitmap;
    }
    /**
     * Static, so every instance shares it. It holds the last full-size profile bitmap downloaded
     * by the server lookup and is reset to null whenever that lookup ends on a placeholder.
     */
    public static Bitmap lastProfileBitmap;
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // bitmap is only non-null when Url is set, so this branch is in effect the no-URL case,
        // and the else branch always has a non-null Url.
        if(bitmap == null && Url == null){
            String partnerID = RAPreferenceManager.getString(Config.KEY_PARTNER_ID,context);
            // Any mode other than "nav" reuses the cached bitmap without a network call. "nav"
            // always asks the server again, and a successful download then replaces the cache.
            if(lastProfileBitmap != null && (profile == null || !profile.equals("nav"))){
                profileimage.setVisibility(View.VISIBLE);
                profileimage.setImageBitmap(lastProfileBitmap);
                return;
            }
            APIInterface apiInterface = APIClient.getClient(CHTTPAddress.OFFICE_SURL).create(APIInterface.class);
            // Requests the driver details for the partner id stored under KEY_PARTNER_ID; the
            // result arrives on the callback below.
            Call<DataArryResponseModel> call = apiInterface.getDriverDetail(partnerID);
            call.enqueue(new Callback<DataArryResponseModel>() {
                @Override
                public void onResponse(Call<DataArryResponseModel> call, Response<DataArryResponseModel> response) {
                    try {
                        DataArryResponseModel body = response.body();
                        // A null body throws here and lands in the outer catch, which shows the
                        // fallback drawable.
                        List<DataArryResponseModel.Datum> mData = body.data;
                        // An empty list returns without touching the view, which keeps whatever it
                        // showed before.
                        if(mData == null || mData.size() <= 0){
                            return;
                        }
                        // Each record with a path starts its own download, so when there are
                        // several records the image finally shown is whichever download finishes
                        // last.
                        for(int i=0;i<mData.size();i++){
                            String profileImageUrl = mData.get(i).profileImageUrl;
                            try {
                                String profileUrl = "";
                                // The literal string "null" is treated like a missing path, so no
                                // URL is built and the placeholder is shown.
                                if (profileImageUrl != null && !profileImageUrl.equals("null") && !profileImageUrl.equals("")) {
                                    // The stored path is relative: prefixing S3BUCKET_URL gives
                                    // the download address, while the preference keeps the
                                    // unprefixed form.
                                    profileUrl = CHTTPAddress.S3BUCKET_URL + profileImageUrl.replace("\\", "");
                                    RAPreferenceManager.putString(Config.PROFILE_URL,profileImageUrl.replace("\\", ""),context);
                                }
                                if (!profileUrl.equals("")) {
                                    final String img = profileUrl;
                                    new AsyncTask<Object, String, Bitmap>() {
                                        @Override
                                        protected Bitmap doInBackground(Object[] objects) {
                                            Bitmap bitmap = null;
                                            try {
                                                URL url = new URL(img);
                                                try (InputStream in = url.openConnection().getInputStream()) {
                                                    bitmap = BitmapFactory.decodeStream(in);
                                                }
                                            } catch (Exception | Error e) {
                                                e.printStackTrace();
                                            }
                                            return bitmap;
                                        }
                                        @Override
                                        protected void onPostExecute(Bitmap bitmap) {
                                            super.onPostExecute(bitmap);
                                            if(bitmap != null){
                                                lastProfileBitmap = bitmap;
                                                profileimage.setVisibility(View.VISIBLE);
                                                profileimage.setImageBitmap(bitmap);
                                            }else{
                                                lastProfileBitmap = null;
                                                profileimage.setVisibility(View.VISIBLE);
                                                if (profile != null && profile.equals("profile")) {
                                                    profileimage.setImageResource(R.drawable.man);
                                                } else {
                                                    profileimage.setImageResource(R.drawable.backgroundimage);
                                                }
                                            }
                                        }
                                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    // Runs as soon as the download is queued, not after it
                                    // completes, because executeOnExecutor returns immediately.
                                    Utils.clearCacheImg(profileUrl);
                                } else {
                                    lastProfileBitmap = null;
                                    if (profile != null && profile.equals("profile")) {
                                        profileimage.setImageResource(R.drawable.man);
                                    } else {
                                        profileimage.setImageResource(R.drawable.backgroundimage);
                                    }
                                }
                            }catch (Exception e){
                                // An exception while handling one record shows the fallback
                                // drawable, and the loop then moves on to the next record.
                                e.printStackTrace();
                                lastProfileBitmap = null;
                                if (profile != null && profile.equals("profile")) {
                                    profileimage.setImageResource(R.drawable.man);
                                } else {
                                    profileimage.setImageResource(R.drawable.backgroundimage);
                                }
                            }
                        }
                    }catch (Exception e){
                        lastProfileBitmap = null;
                        if (profile != null && profile.equals("profile")) {
                            profileimage.setImageResource(R.drawable.man);
                        } else {
                            profileimage.setImageResource(R.drawable.backgroundimage);
                        }
                    }catch (Error error){
                        lastProfileBitmap = null;
                        if (profile != null && profile.equals("profile")) {
                            profileimage.setImageResource(R.drawable.man);
                        } else {
                            profileimage.setImageResource(R.drawable.backgroundimage);
                        }
                    }
                }
                @Override
                public void onFailure(Call<DataArryResponseModel> call, Throwable t) {
                }
            });
        }else {
            String type = "";
            // The extension is the text after the last dot, so .../ab_rc.pdf gives pdf. A URL with
            // no dot after index 0 leaves type empty and takes the image path.
            int j = Url.lastIndexOf('.');
            if (j > 0) {
                type = Url.substring(j + 1);
            }
            if (type.equalsIgnoreCase("pdf")) {
                try {
                    String keyValue = "dlf";
                    // The first matching filename marker, checked in this order, picks the local
                    // file key; a PDF URL with none of these markers is saved under dlf.
                    if (Url.contains("_B_Img_DL.")) {
                        keyValue = "dlb";
                    } else if (Url.contains("_Pucc.")) {
                        keyValue = "pucc";
                    } else if (Url.contains("_rc.")) {
                        keyValue = "rc";
                    } else if (Url.contains("_insurance.")) {
                        keyValue = "ins";
                    }
                    final String finalKeyValue = keyValue;
                    new AsyncTask<String, Void, String>() {
                        @Override
                        protected String doInBackground(String... strings) {
                            // The local path comes from ImageUploadController for the chosen key
                            // and index 0, and copyURLToFile overwrites any file already there.
                            String paths = ImageUploadController.getpdfFileName(finalKeyValue, 0);
                            File fileNames = new File(paths);
                            try {
                                URL url = new URL(Url);
                                FileUtils.copyURLToFile(url, fileNames);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The path is returned even when the copy failed, so onPostExecute
                            // checks that the file exists before rendering it.
                            return paths;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            String pathss = s;
                            File fileNames = new File(pathss);
                            if (fileNames.exists()) {
                                File file = new File(pathss);
                                Uri uri = Uri.fromFile(file);
                                Bitmap bitmap1 = null;
                                // PDF rendering is only attempted on API 21 and above; older
                                // devices keep bitmap1 null and show the PDF icon.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    bitmap1 = Utils.generateImageFromPdf(uri, context);
                                }

                                if (profileimage != null && bitmap1 != null) {
                                    profileimage.setImageBitmap(bitmap1);
                                } else {
                                    if (profileimage != null) {
                                        profileimage.setImageResource(R.drawable.pdficon);
                                    }
                                }
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (profileimage != null) {
                    // Shows the scaled bitmap from doInBackground, which is null if the download
                    // or decode failed.
                    profileimage.setImageBitmap(bitmap);
                }
            }
        }
    }
}
