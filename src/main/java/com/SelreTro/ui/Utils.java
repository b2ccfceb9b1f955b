/*
 * Provides static helpers for the UI: stream copying, badge counts, the storage permission check,
 * logout, PDF thumbnails, image cache clearing, message and no-internet dialogs, and reverse
 * geocoding. The static fields are shared across calls: the connection fields are rewritten on
 * each retry or logout click, and pDialog holds the logout spinner so the Volley callbacks can
 * dismiss it. Logout runs from showLogoutDialog's button. The app first checks the connection. If
 * offline, it shows alertInternet; if online, it posts driver_id to the logout URL, and a success
 * code clears preferences and the local database and restarts the task at Provider_rideally.
 */
package com.SelreTro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.pdf.PdfRenderer;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.controller.LoginSQLController;
import com.SelreTro.provider.RAPreferenceManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Utils {

    private static boolean isInternetPresent;
    private static ConnectionDetector cd;
    /**
     * There is one spinner for all logouts. A second Logout before the first response replaces it,
     * and the first response then dismisses the newer dialog.
     */
    private static ProgressDialog pDialog;
    /**
     * This request code is passed to requestPermissions; the activity's permission result callback
     * receives the same value.
     */
    static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /***************************************************************************
     * Method for InputStream to Outputstream Conversion
     **************************************************************************/
    public static void CopyStream(InputStream is, OutputStream os) {
        // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte stream is
        // written as 1024, 1024 and 452 bytes. Neither stream is closed here, and any exception is
        // rethrown wrapped in a RuntimeException.
        try {
            final int buffer_size = 1024;
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }



    // Method to set/update the Badge count
    static void setBadgeCount(Context context, LayerDrawable icon, int count, String key) {
        BadgeDrawable badge;

        // An existing BadgeDrawable in the ic_badge layer is reused, so repeated calls update one
        // badge instead of creating a new one each time.
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context, key);
        }

        badge.setCount(count);
        // mutate gives this icon its own drawable state, so the badge change does not show up in
        // other users of the same drawable.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);

    }
     // Permission check for external read
    static boolean checkPermission(final Activity context) {
        // Below API 23, runtime permissions do not apply, so the result is true. Otherwise it
        // returns true only when already granted. If not granted, it starts a request, through a
        // rationale dialog when the system asks for one, and returns false, so the caller must
        // wait for the permission callback.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("External storage permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    });

                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    return false;
                }
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }

     // Shows the logout confirmation dialog
    static void showLogoutDialog(final Context cnxt, String msg) {
        // Any failure while building or showing the dialog is only logged. When msg is non-empty,
        // it is set on the description view, which is hidden.
        try {
            final Dialog dialog = new Dialog(cnxt);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_logout);
            dialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled, so the button is the only way to close it, and it
            // does so only when online.
            dialog.setCancelable(false);

            ImageView retryImage = (ImageView) dialog.findViewById(R.id.retry_server);

            TextView noServermsg = (TextView) dialog.findViewById(R.id.noservermsg);
            TextView nonServermsgdescription = (TextView) dialog.findViewById(R.id.noservermsg2);
            nonServermsgdescription.setVisibility(View.GONE);
            if (msg != null && !msg.equals(""))
                nonServermsgdescription.setText(msg);
            TextView tryagain = (TextView) dialog.findViewById(R.id.ok);
            tryagain.setText("Log Out");
            RelativeLayout layer = (RelativeLayout) dialog.findViewById(R.id.serverissue);

            tryagain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // When offline, the no-internet dialog opens over this one and this one stays
                    // open for another try.
                    cd = new ConnectionDetector(cnxt);

                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        alertInternet(cnxt);
                    } else {
                        String purl = RAPreferenceManager.getString("purl", cnxt);
                        // Example: a "purl" preference of P gives P/partner/partnerlogout.
                        String server_url = purl+"/partner/partnerlogout";
                        Logout(server_url, cnxt);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


     // Sends the logout request

    static void Logout(final String url, final Context cnxt) {
        // Sends a form-encoded POST with driver_id. The response must be JSON with code and
        // message. Code 10001 ends the session, and 10000 only shows the message. Any other code,
        // or JSON that fails to parse, leaves everything as it is apart from dismissing the
        // spinner.
        Log.d("Logout", url);
        try{
            pDialog = new ProgressDialog(cnxt);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("Logging out...");
            pDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        StringRequest strRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            pDialog.dismiss();
                            JSONObject jobLogout = new JSONObject(response);
                            String code = jobLogout.getString("code");
                            String message = jobLogout.getString("message");
                            if (code != null) {
                                if (code.equals("10001")) {
                                    Toast.makeText(cnxt, message, Toast.LENGTH_SHORT).show();
                                    // Preferences and the local login database are cleared before
                                    // the restart, so the new screen finds no session.
                                    RAPreferenceManager.Logout(cnxt);
                                    LoginSQLController controller = new LoginSQLController(cnxt);

                                    controller.deleteAllData();

                                    Intent i = new Intent(cnxt, Provider_rideally.class);
                                    // NEW_TASK is needed when cnxt is not an activity, and
                                    // CLEAR_TASK removes the existing back stack so the user
                                    // cannot navigate back into the logged-in screens.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    cnxt.startActivity(i);
                                }else if (code.equals("10000")){
                                    Toast.makeText(cnxt, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try{
                            pDialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String partner_seq_id = RAPreferenceManager.getString("partner_seq_id",cnxt);
                String partner_id = RAPreferenceManager.getString("partner_id",cnxt);
                params.put("driver_id",partner_id);

                // Null values are replaced with empty strings, so a missing partner_id is sent as
                // an empty driver_id.
                return checkParams(params);

            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // The timeout is CHTTPAddress.RETRY_POLICY milliseconds, with one retry and a backoff
        // multiplier of 1.0, so the retry uses the same timeout. The context tag lets requests be
        // cancelled per screen.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(CHTTPAddress.RETRY_POLICY, 1, 1.0f));
        strRequest.setTag(cnxt);
        MethodUtility.postQueue(cnxt).add(strRequest);
    }


    private static Map<String, String> checkParams(Map<String, String> params) {

        // Putting a value for a key that already exists only replaces that value and does not
        // change the map's structure, so doing it while iterating over entrySet is allowed.
        for (Map.Entry<String, String> pairs : params.entrySet()) {
            if (pairs.getValue() == null) {
                params.put(pairs.getKey(), "");
            }
        }

        return params;
    }

    /*
               generating Thumbnail image from pdf
     */

    public static Bitmap generateImageFromPdf(Uri pdfUri, Context context) {
        // Returns null when context is null or any step throws. Otherwise it returns a bitmap
        // sized by two dimension resources. A PDF with no pages gives a blank bitmap of that size.
        Bitmap bmp = null;
        if(context != null){
            ParcelFileDescriptor fileDescriptor = null;
            PdfRenderer pdfRenderer = null;
            try {
                fileDescriptor = context.getContentResolver().openFileDescriptor(pdfUri, "r");
                pdfRenderer = new PdfRenderer(fileDescriptor);
                int height = context.getResources().getDimensionPixelSize(R.dimen.seventy_nine);
                int width = context.getResources().getDimensionPixelSize(R.dimen.min_height_header_materiallike);

                int pageCount = pdfRenderer.getPageCount();

                bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (pageCount > 0) {
                    PdfRenderer.Page page = pdfRenderer.openPage(0);
                    try {
                        // With no clip and no transform, the whole first page is scaled to fill
                        // the bitmap.
                        page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    } finally {
                        page.close();
                    }
                }
            } catch (Exception e) {
                bmp = null;
            } finally {
                // The renderer owns the descriptor it was given and closes it. The descriptor is
                // closed directly only when the renderer was never created.
                if (pdfRenderer != null) {
                    pdfRenderer.close();
                } else if (fileDescriptor != null) {
                    try {
                        fileDescriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return bmp;

    }

    /*
                clearing image from cache
     */
    public static void clearCacheImg(String url) throws Exception{
        // Looks for the URL in the memory cache first and then in the disk cache. Only if either
        // has it does it remove the URL from both; otherwise nothing changes.
        boolean isMemory = !MemoryCacheUtils.findCacheKeysForImageUri(url, ImageLoader
                .getInstance().getMemoryCache()).isEmpty();
        if(!isMemory){
            File file = DiskCacheUtils.findInCache(url, ImageLoader
                    .getInstance().getDiskCache());
            if(file != null){
                isMemory = file.exists();
            }
        }
        if(isMemory){
            MemoryCacheUtils.removeFromCache(url, ImageLoader
                    .getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(url, ImageLoader
                    .getInstance().getDiskCache());
        }
    }

    /*---------show no-internet alert with retry-------*/

    static void alertInternet(final Context cnxt) {
        // Any failure while building or showing the dialog is only logged. The dialog can still be
        // dismissed with the back key, because only outside touches are disabled.
        try{
            final Dialog dialog = new Dialog(cnxt);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_internet);
            dialog.setCanceledOnTouchOutside(false);
            ImageView retryImage = (ImageView) dialog.findViewById(R.id.retry_internet);

            TextView noInternetmsg = (TextView) dialog.findViewById(R.id.nointernetmsg);
            TextView noInternet_msg_desc = (TextView) dialog.findViewById(R.id.nointernetmsg2);
            TextView tryagain = (TextView) dialog.findViewById(R.id.try_again);

            RelativeLayout layer = (RelativeLayout) dialog.findViewById(R.id.internetissue);

            tryagain.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        cd = new ConnectionDetector(cnxt);

                        // If still offline, a fresh dialog opens, and this one is dismissed anyway
                        // at the end of the click, so exactly one dialog stays on screen.
                        isInternetPresent = cd.isConnectingToInternet();
                        if (!isInternetPresent) {
                            alertInternet(cnxt);
                        } else {
                            dialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


     // Method to show alertbox----------


    public static void showDialogBox(Context context, String message) {

        // With a null context, nothing is shown.
        if(context != null){
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Message");
            alertDialog.setIcon(R.mipmap.info1);
            alertDialog.setMessage(message);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }


    }


    /**
     * Joins up to the first four address lines of the first geocoder result with ", ". Lines that
     * are null or the text "null" are skipped. Example: lines "12 Main St" and "Springfield" give
     * "12 Main St, Springfield". No result or any exception gives an empty string. The geocoder
     * call blocks while it looks up the address.
     */
    public static String getLocFromLatLong(Context context, double laditude, double longitude) {
        String mLoction = "";
        Log.d("getLocFrom", "get address");
        try {
            Geocoder geocoder = new Geocoder(context);
            List<android.location.Address> list = geocoder.getFromLocation(laditude, longitude, 1);
            list.toString();
            if (list.size() > 0) {
                android.location.Address add = list.get(0);
                String mFirstLine = add.getAddressLine(0);
                String mSeconLine = add.getAddressLine(1);
                String mThirdLine = add.getAddressLine(2);
                String mForthLine = add.getAddressLine(3);
                if (mFirstLine != null && !mFirstLine.equals("null")) mLoction = mLoction + mFirstLine;
                if (mSeconLine != null && !mSeconLine.equals("null")) mLoction = mLoction + ", " + mSeconLine;
                if (mThirdLine != null && !mThirdLine.equals("null")) mLoction = mLoction + ", " + mThirdLine;
                if (mForthLine != null && !mForthLine.equals("null")) mLoction = mLoction + ", " + mForthLine;
                return mLoction;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLoction;
    }

    /**
     * Returns its argument unchanged and stores nothing.
     */
    public static String saveResult(String result) {

        return result;
    }

    /**
     * Performs the same address lookup as getLocFromLatLong on a background thread. The result is
     * only logged and passed to saveResult, so no caller receives it.
     */
    public static class LocationUpdate extends AsyncTask<Void, Void, String>
    {
        private Context context;
        private Location location;

        public LocationUpdate(Context context, Location location){
            this.context = context;
            this.location = location;
        }
        @Override
        protected String doInBackground(Void... params) {
            // Starts as an empty string, so the result is never null, even when the lookup fails.
            String mLoction = "";
            try {
                double laditude =location.getLatitude();
                double longitude = location.getLongitude();

                LatLng Driver = new LatLng(laditude, longitude);
                Geocoder geocoder = new Geocoder(context);
                List<android.location.Address> list = geocoder.getFromLocation(laditude, longitude, 1);
                list.toString();
                if (list.size() > 0) {
                    android.location.Address add = list.get(0);
                    String mFirstLine = add.getAddressLine(0);
                    String mSeconLine = add.getAddressLine(1);
                    String mThirdLine = add.getAddressLine(2);
                    String mForthLine = add.getAddressLine(3);
                    if (mFirstLine != null && !mFirstLine.equals("null")) mLoction = mLoction + mFirstLine;
                    if (mSeconLine != null && !mSeconLine.equals("null")) mLoction = mLoction + ", " + mSeconLine;
                    if (mThirdLine != null && !mThirdLine.equals("null")) mLoction = mLoction + ", " + mThirdLine;
                    if (mForthLine != null && !mForthLine.equals("null")) mLoction = mLoction + ", " + mForthLine;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return mLoction;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("cur_loc",result);
            Utils.saveResult(result);

        }




    }


}
