package com.SelreTro.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.SelreTro.ConnectionDetector;
import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.spacesS3.UploadToSpaces;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the app's screens: device details, connectivity, dialogs and toasts, and the photo and
 * document helpers of the onboarding screens. The Fragment twin is MethodUtility_AppFragment.
 */
public class MethodUtility extends AppCompatActivity {

    static final int CAMERA_REQUEST = 1888;
    static final int SELECT_FILE = 1889;
    static final int REQUEST_CODE_DOC = 1990;
    static final int PERMISSION_REQUEST = 123;

    public String mAndroidId;
    public String mDeviceId;
    public String mVersionName;
    public String Device_Details;
    public StringBuilder OS_Details;
    public int OS_Version;
    public String PartnerGetPasswordStatusUrl = "";
    public String MobileVerifyUrl = "";
    public String urlDriverProfile = "";
    public String ChangePasswordUrl = "";
    /** The profile screens' partner id, progress dialog, picked home point and its endpoint. */
    public String mDriverId;
    public ProgressDialog pDialog;
    public double mFromLat, mFromLon;
    public String setDriverHomeAddr;
    /** The photo view and kind ("profile") that the next camera or gallery result is for. */
    public ImageView currentImgView;
    public String currentView;
    /** The last reply of AddressMap's home address post. */
    public static String mPage;
    /** English month abbreviations by 0-based month, as the document dates are written and parsed. */
    public static final String[] MONTH = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    public ConnectionDetector cd;
    public boolean isInternetPresent = false;
    public Dialog dialog = null;
    public ProgressBar mProgress;
    public RequestQueue mQueue;
    /** One queue for the fire-and-forget posts, shared by all screens. */
    private static RequestQueue sPostQueue;
    /** "Camera", "Gallery" or "Document": the source picked in uploadImage's chooser. */
    public String userChoosenTask;
    /** Endpoints of the ride screens, built on the "purl" base in their onCreate. */
    public String UrlTaxiFinalCost, UrlMarkMoneyReceived, UrlUserClick, UrlTaxiCostBreakUp, UrlStopWithClosingKm, UrlStopCabRide;
    /** Endpoints of the money and referral screens, built on the "purl" base in their onCreate. */
    public String UrlGetMyTransaction, UrlNotiCount, urlCheckUser;
    /** The unread notifications that the bell's badge counts. */
    public int notificationcount;
    /** Endpoints of the notification list, built on the "purl" base in its onCreate. */
    public String mUrlInterestInfo, UpdateNotification, getNotificationsURL, urlNotiCancelAssigned, urlUpdateNotiCount, urlRideCancelReason, UpdateNotificationActionStatus;
    /** The notification, and its booking, that the list last bound or opened. */
    public String mNotiId, mNotiBookingRcrId, mNotiBookingId;

    /**
     * Replaces null values with "" in place, so no field is sent as null.
     */
    public Map<String, String> checkParams(Map<String, String> map) {
        for (Map.Entry<String, String> pairs : map.entrySet()) {
            if (pairs.getValue() == null) {
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }

    public void showDialogBox(String message, final int noti) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_message);
            dialog.setCanceledOnTouchOutside(false);
            TextView text2 = (TextView) dialog.findViewById(R.id.text2);
            FrameLayout tableLayout2 = (FrameLayout) dialog.findViewById(R.id.tableLayout2);
            text2.setText(message);
            tableLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialogBoxText(String message, int noti) {
        showDialogBox(message, noti);
    }

    /**
     * Logs a user action with the server, fire and forget; screens call it from a worker thread.
     */
    public void setUserClick(String url, final String userAction, final String receiverUserId) {
        try {
            StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            }, error -> {
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", RAPreferenceManager.getString("partner_seq_id", MethodUtility.this));
                    params.put("receiver_user_id", receiverUserId);
                    params.put("device_type", "3");
                    params.put("action", userAction);
                    return checkParams(params);
                }
            };
            postQueue(this).add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(int layoutId, String msg) {
        final View layout = getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.toast_layout));
        TextView text = (TextView) layout.findViewById(R.id.toast_text_1);
        text.setText(msg);
        Toast toast = new Toast(getBaseContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    public void showToastMessage(String msg, int sts) {
        showToast(R.layout.custom_toast, msg);
    }

    public void showToastErrorMessage(String msg, int sts) {
        showToast(R.layout.custom_error_toast, msg);
    }

    /**
     * The no-internet dialog: Try again checks the connection once more.
     */
    public void alertInternet() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_internet);
            dialog.setCanceledOnTouchOutside(false);
            TextView tryAgain = (TextView) dialog.findViewById(R.id.try_again);
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    cd = new ConnectionDetector(MethodUtility.this);
                    isInternetPresent = cd.isConnectingToInternet();
                    if (!isInternetPresent) {
                        alertInternet();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-internet dialog asked for by the named screen; a screen that reloads on Try again
     * overrides it.
     */
    public void alertInternet(String from) {
        alertInternet();
    }

    /**
     * Tells the server that the partner has seen the notifications the bell counted
     * (urlUpdateNotiCount), fire and forget.
     */
    public void UpdateNotiCount() {
        postPartner(urlUpdateNotiCount);
    }

    /**
     * Tells the server that the partner has acted on a notification (UpdateNotificationActionStatus),
     * fire and forget.
     */
    public void UpdateNotiStatus() {
        postPartner(UpdateNotificationActionStatus);
    }

    private void postPartner(String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("driver_id", RAPreferenceManager.getString("partner_id", MethodUtility.this));
                return checkParams(params);
            }
        };
        postQueue(this).add(request);
    }

    static synchronized RequestQueue postQueue(Context context) {
        if (sPostQueue == null) {
            sPostQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sPostQueue;
    }

    /**
     * The server-unreachable dialog: OK closes it.
     */
    public void alertServer() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_server);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.ok).setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Play services callbacks of the screens that build a GoogleApiClient land here. */
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getBitmapByteCount(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    /**
     * Size in bytes of the picked content as its provider reports it, or in.available() where the
     * provider reports none.
     */
    int getContentSize(Uri uri, InputStream in) throws IOException {
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    return (int) Math.min(cursor.getLong(0), Integer.MAX_VALUE);
                }
            } finally {
                cursor.close();
            }
        }
        return in.available();
    }

    /**
     * Size in kilobytes of the picked image: of the bitmap as a JPEG ("bitmap"), or of the file
     * behind the intent's Uri ("intent").
     */
    public int getSizeOfImage(Intent data, Context context, String source, Bitmap bitmap) {
        try {
            if ("intent".equals(source) && data != null && data.getData() != null) {
                try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                    long total = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        total += n;
                    }
                    return (int) (total / 1024);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return out.size() / 1024;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Offers camera, gallery or document for a document photo; the screen's onActivityResult
     * takes the result (1888, 1889, 1990). Without the permissions, they are asked for with 123
     * and the screen repeats userChoosenTask.
     */
    public void uploadImage(ImageView imageView, String key, String extra) {
        final CharSequence[] items = {"Camera", "Gallery", "Document", "Cancel"};
        new AlertDialog.Builder(this).setTitle("Choose from").setItems(items, (d, item) -> {
            if (items[item].equals("Cancel")) {
                d.dismiss();
                return;
            }
            userChoosenTask = items[item].toString();
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
                    return;
                }
            }
            if (userChoosenTask.equals("Camera")) {
                cameraIntent();
            } else if (userChoosenTask.equals("Gallery")) {
                galleryIntent();
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf");
                startActivityForResult(intent, REQUEST_CODE_DOC);
            }
        }).show();
    }

    public void selectImage() {
        uploadImage(null, null, null);
    }

    /**
     * Refreshes the stored profile from url: the screens that show profile data override it with
     * their own request and what they store; a screen that shows none has nothing to refresh.
     */
    public void getDriverProfile(String url) {
    }

    /**
     * Opens the camera writing to a file in the app's pictures folder; the file's path is kept in
     * the "File_Uri" preference, where the screens read it back.
     */
    public void cameraIntent() {
        try {
            File dir = getExternalFilesDir("Pictures");
            if (dir == null) {
                dir = getFilesDir();
            }
            dir.mkdirs();
            File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
            RAPreferenceManager.putString("File_Uri", photo.getAbsolutePath(), this);
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, CAMERA_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Uploads a photo to the document store under key: the file at path for "image", the
     * intent's Uri otherwise.
     */
    public void uploadImageToS3(int size, Bitmap bitmap, String path, Intent data, String source, String key, Activity context) {
        Uri uri = "image".equals(source) ? Uri.fromFile(new File(path)) : data.getData();
        new UploadToSpaces(context, data, uri, source, key).execute();
    }

    /**
     * Uploads a picked document under the partner's documents folder.
     */
    public void beginUpload(String filePath, Uri uri) {
        if (uri == null) {
            showToastErrorMessage("Could not read the document", 0);
            return;
        }
        String name = filePath != null ? new File(filePath).getName() : uri.getLastPathSegment();
        String key = "driver_documents/" + RAPreferenceManager.getString("partner_id", this) + "/" + name;
        new UploadToSpaces(this, new Intent().setData(uri), uri, "document", key).execute();
        showToastMessage("Uploading " + name, 0);
    }

    /**
     * A date picker that writes the picked date into target as dd-MMM-yyyy (e.g. 31-May-2031), the
     * form in which the screens show stored dates and parse the fields.
     */
    public void showCalendarDialog(Context context, final TextView target) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, (view, year, month, day) ->
                target.setText(String.format(Locale.ENGLISH, "%02d-%s-%04d", day, MONTH[month], year)),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
