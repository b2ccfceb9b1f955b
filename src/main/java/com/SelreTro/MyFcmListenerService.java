/*
 * Handles Firebase Cloud Messaging events for the partner app. A refreshed registration token is
 * stored through FcmTokenSQLController. Each data message is unpacked into the instance fields,
 * then passed to saveSecondsInDB and then to generateNotification. saveSecondsInDB picks a
 * countdown length from the message type, saves it with the type through MyApplication and
 * broadcasts UPDATE_TIMER. generateNotification reads the same fields to build a launch intent,
 * may start that activity at once, chooses and sometimes plays a sound, then posts a notification
 * on the CHANNEL_ID channel. The two helpers take no message parameters of their own, so
 * onMessageReceived must fill the fields before calling them.
 */
package com.SelreTro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.SelreTro.controller.FcmTokenSQLController;
import com.SelreTro.googleanalytics.MyApplication;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.ui.MainActivity;
import com.SelreTro.ui.NotificationReceiver;
import com.SelreTro.ui.PriceInfoPostRide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {

    private final String CLASS_NAME = getClass().getSimpleName();
    /**
     * Written from the latest data message and overwritten on each one; saveSecondsInDB and
     * generateNotification read these fields instead of taking parameters, so they only make sense
     * after onMessageReceived has parsed a message.
     */
    private String mSubject, mMessage;
    private String mNotiType, mNotiCategory, mNotiBookingId, mNotiBookingRcrId;
    /**
     * Every branch of the sound selection in generateNotification assigns this before a builder
     * uses it, so a value left from an earlier message is never reused.
     */
    private Uri soundUri;
    /**
     * Overwritten from the preference stored under key "1" before each use, so the initial "1"
     * only matters until the first notification is built.
     */
    private String GPS_saved = "1";
    private Notification notification;
    /**
     * Static, so shared by every instance of the service in the process. generateNotification
     * raises count only when it is exactly 1 (to 2) and raises otherCount in every other case, so
     * starting from the default 0 only otherCount grows.
     */
    static int count;
    static int otherCount;

    /**
     * Used as the notify id and as the PendingIntent request code. generateNotification resets it
     * per type: 17 for booking_assigned, driver_started, driver_arrived, mmt_driver_unassigned and
     * ride_started; 16 for new_booking; 18 for collection, payment and ride_completed; 0
     * otherwise. A later notification with the same id replaces the one on screen, so
     * driver_arrived replaces driver_started.
     */
    private int NOTIFICATION_ID = 16;
    /**
     * Must stay the same in createNotificationChannel and in every builder, or posts go to a
     * channel that was never created.
     */
    public static final String CHANNEL_ID = "com.SelreTro";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        try {
            // The token is persisted in the local SQL store. Any exception is swallowed so a
            // storage failure cannot crash the service; in that case the new token is simply not
            // saved.
            FcmTokenSQLController  controller = new FcmTokenSQLController(getApplicationContext());
            controller.insertData(s);
            Log.e("NEW_TOKEN", "Token refreshed");

        } catch (Exception  e){
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();
        Map data = remoteMessage.getData();
        Log.d("notificationData", data.toString());

        if (data != null) {
            // Empty payloads are ignored: no timer value is saved and no notification is posted.
            if (data.size() > 0) {

                mSubject = (String) data.get("subject");
                mMessage = (String) data.get("message");
                // noti_type is read through toString rather than a cast, so any value type works,
                // but the key must be present. A missing key throws here, before anything is saved
                // or shown.
                Object o = data.get("noti_type");
                mNotiType = o.toString().trim();
                // The remaining keys are cast straight to String and stay null when absent. The
                // category key is spelled noti_catagory, and senders must use that exact key.
                mNotiCategory = (String) data.get("noti_catagory");
                mNotiBookingId = (String) data.get("id");
                mNotiBookingRcrId = (String) data.get("rId");

                // The timer is saved and UPDATE_TIMER is broadcast before the notification is
                // built or any activity is launched.
                saveSecondsInDB();

                generateNotification(getApplicationContext(), mMessage, mSubject);
            }
        }
    }

    /**
     * Derives a countdown in seconds from mNotiType. The default is 1800 (30 * 60). driver_started
     * and driver_arrived use apiSecondsShort, and ride_started uses apiSecondsLong; for example, a
     * payment message stores 1800. The type itself is saved as the ride-assign status, then the
     * seconds are saved and UPDATE_TIMER is broadcast to receivers registered for that action.
     */
    private void saveSecondsInDB() {
        MyApplication.getInstance().getRideAssignStatus();
        int status;
        long startCountDown = 30 * 60;
        if(mNotiType.equalsIgnoreCase("driver_started")){
            status = MyApplication.getInstance().apiSecondsShort; // driver started
            startCountDown = status;
        }else if(mNotiType.equalsIgnoreCase("driver_arrived")){
            status = MyApplication.getInstance().apiSecondsShort; // driver arrived
            startCountDown = status;
        }else if(mNotiType.equalsIgnoreCase("ride_started")){
            status = MyApplication.getInstance().apiSecondsLong; // ride started
            startCountDown = status;
        }

        MyApplication.getInstance().saveRideAssignStatus(mNotiType);
        Log.d("", "saveSecondsInDB: " + startCountDown);
        // If saving the seconds throws, the broadcast is skipped, but the status saved just above
        // is kept.
        try {
            MyApplication.getInstance().saveSecondsInDB(startCountDown);
            sendBroadcast(new Intent("UPDATE_TIMER"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the activity intent for mNotiType, may start it, selects a sound and posts one
     * notification. The message argument becomes the ticker and title the content title, while the
     * expanded and collapsed text come from the mMessage field. Any exception ends the method
     * after a stack trace, so a malformed payload produces no notification.
     */
    public void generateNotification(Context context, String message, String title) {
        try {
            NotificationManager notificationManager = null;

            // Stays true when the preference read throws, which keeps new_booking from launching
            // MainActivity immediately.
            Boolean isAccepting = true;
            try {
                isAccepting = RAPreferenceManager.getBoolean("isAccepting", this);
            }catch (Exception e){}

            Intent intent = null;

            // With a null type no intent is built or started; the later mNotiType calls then
            // throw, and the outer catch returns without posting.
            if (mNotiType != null) {
                Log.d("mNotiType","777: "+mNotiType);
                // Each known type opens MainActivity with a dash_post code: 2 for
                // booking_assigned, ride_started and new_booking, 3 for driver updates, 4 for
                // collection and payment, 6 for ride_completed. CLEAR_TASK together with NEW_TASK
                // clears the app's existing task before the activity starts.
                if (mNotiType.equalsIgnoreCase("booking_assigned")) {
                    NOTIFICATION_ID = 17;
                    intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("booking_id", mNotiBookingId);
                    intent.putExtra("booking_rcr_id", mNotiBookingRcrId);
                    intent.putExtra("dash_post", "2");
                    intent.putExtra("noti_type", mNotiType);
                    intent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }else if (mNotiType.equalsIgnoreCase("driver_started") ||
                        mNotiType.equalsIgnoreCase("driver_arrived") ||
                        mNotiType.equalsIgnoreCase("mmt_driver_unassigned")) {
                    NOTIFICATION_ID = 17;
                    intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("booking_id", mNotiBookingId);
                    intent.putExtra("booking_rcr_id", mNotiBookingRcrId);
                    intent.putExtra("dash_post", "3");
                    intent.putExtra("noti_type", mNotiType);
                    intent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else if (mNotiType.equalsIgnoreCase("ride_started")) {
                    NOTIFICATION_ID = 17;
                    intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("booking_id", mNotiBookingId);
                    intent.putExtra("booking_rcr_id", mNotiBookingRcrId);
                    intent.putExtra("dash_post", "2");
                    intent.putExtra("noti_type", mNotiType);
                    intent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }else if (mNotiType.equalsIgnoreCase("new_booking")) {
                    NOTIFICATION_ID = 16;
                    intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("booking_id", mNotiBookingId);
                    intent.putExtra("booking_rcr_id", mNotiBookingRcrId);
                    intent.putExtra("dash_post", "2");
                    intent.putExtra("noti_type", mNotiType);
                    // Only new_booking carries the btn_action extra INTERESTED.
                    intent.putExtra("btn_action", "INTERESTED");
                    intent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }else if (mNotiType.equalsIgnoreCase("collection") || mNotiType.equalsIgnoreCase("payment")) {
                    NOTIFICATION_ID = 18;
                    intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("booking_id", mNotiBookingId);
                    intent.putExtra("booking_rcr_id", mNotiBookingRcrId);
                    intent.putExtra("dash_post", "4");
                    intent.putExtra("noti_type", mNotiType);
                    Log.d("mNotiType", "117" + mNotiType);
                    intent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }else if (mNotiType.equalsIgnoreCase("ride_completed")) {
                    NOTIFICATION_ID = 18;
                    intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("booking_id", mNotiBookingId);
                    intent.putExtra("booking_rcr_id", mNotiBookingRcrId);
                    intent.putExtra("dash_post", "6");
                    intent.putExtra("noti_type", mNotiType);
                    intent.putExtra("Version_Code", "Update");
                    Log.d("mNotiType", "117" + mNotiType);
                    intent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    // Any unrecognised type opens PriceInfoPostRide with cash payment extras and
                    // id 0. NO_HISTORY drops that screen from the back stack once the user leaves
                    // it.
                    NOTIFICATION_ID = 0;
                    intent = new Intent(context, PriceInfoPostRide.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("booking_id", mNotiBookingId);
                    intent.putExtra("booking_rcr_id", mNotiBookingRcrId);
                    intent.putExtra("payment_mode", "cash");
                    intent.putExtra("noti_type", mNotiType);
                    intent.putExtra("stop_ride", "money_recieved");
                    intent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
                }

                // A new booking opens the app right away only when the partner is not accepting rides
                if(mNotiType.equalsIgnoreCase("new_booking") && isAccepting ){

                }else
                    startActivity(intent);
            }

            try {
                if (count == 1) {
                    count = count + 1;
                } else {
                    otherCount = otherCount + 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The large icon is decoded from the app resource each time a message arrives.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_noti_icon);
            notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

            // On Android 8.0 and later the channel, not the builder, governs importance and sound.
            // Creating a channel that already exists leaves its current user-visible settings
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = getString(R.string.channel_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            // Read here because it picks the sound for types that the first two branches below do
            // not match; a null value makes the comparisons throw into the outer catch.
            GPS_saved = RAPreferenceManager.getString("1", getApplicationContext());

            // booking_assigned and new_booking play the bundled broadcast_bookingassigned sound at
            // once through a Ringtone, separately from the notification, and also set it as the
            // notification sound.
            if (mNotiType.trim().equalsIgnoreCase("booking_assigned") ||
                    mNotiType.equalsIgnoreCase("new_booking")) {
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.broadcast_bookingassigned);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), soundUri);
                r.play();
            } else if (mNotiType.trim().equalsIgnoreCase("driver_started") ||
                    mNotiType.trim().equalsIgnoreCase("driver_arrived") ||
                    mNotiType.trim().equalsIgnoreCase("ride_started") ||
                    mNotiType.trim().equalsIgnoreCase("ride_completed")) {
                // Ride progress types use the system default notification sound.
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }else if (GPS_saved.equalsIgnoreCase("1")) {
                if (mNotiType.trim().equalsIgnoreCase("booking_assigned") ||
                        mNotiType.equalsIgnoreCase("new_booking")) {
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.broadcast_bookingassigned);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), soundUri);
                    r.play();
                } else if (mNotiType.equalsIgnoreCase("collection") || mNotiType.equalsIgnoreCase("payment")) {
                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                } else {
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.broadcast_bookingassigned);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), soundUri);
                    r.play();
                }
            } else if (GPS_saved.equalsIgnoreCase("0")) {

                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            } else {
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Log.d("working", "collection");
            }

            // A new booking gets a time-based id, so each booking stays as its own entry instead
            // of replacing the previous one. The local variable shadows the field, so the
            // NOTIFICATION_ID extra already put on intent still holds 16.
            if (mNotiType.equalsIgnoreCase("new_booking")) {

                // The millisecond clock is narrowed to int, which keeps its low 32 bits, so the
                // value can be negative.
                int NOTIFICATION_ID = (int) System.currentTimeMillis();
                // ONE_SHOT lets the tap fire once. UPDATE_CURRENT replaces the extras of an
                // existing PendingIntent with the same request code. IMMUTABLE is required from
                // Android 12 on.
                PendingIntent pIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE | Intent.FILL_IN_DATA);

                // The receiver intent carries the booking ids and the same time-based id that is
                // used for notify.
                Intent intent1 = new Intent(context, NotificationReceiver.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("toastMessage", "new_booking");
                intent1.putExtra("booking_id", mNotiBookingId);
                intent1.putExtra("booking_rcr_id", mNotiBookingRcrId);
                intent1.putExtra("noti_type", mNotiType);
                Log.d("mNotiType", "195" + mNotiType);
                intent1.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
                PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                // New-booking style: green accent, red light on for 1000 ms and off for 300 ms,
                // default vibration, and setOnlyAlertOnce, so reposting the same id does not alert
                // again.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
                Notification notification  = builder.setContentIntent(pIntent)
                        .setSmallIcon(R.drawable.logo_small)
                        .setLargeIcon(bitmap)
                        .setTicker(message)
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setOnlyAlertOnce(true)
                        .setSound(soundUri)
                        .setColor(this.getResources().getColor(R.color.green_test_2))
                        .setLights(Color.RED, 1000, 300)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(mMessage))
                        .setContentText(mMessage)
                    .setOngoing(false)
                    .setChannelId(CHANNEL_ID)
                    .setPriority(NotificationCompat.PRIORITY_MAX).build();
                builder.build().flags |= Notification.FLAG_AUTO_CANCEL;
                if (notificationManager != null)
                    notificationManager.notify(NOTIFICATION_ID, notification);


            } else if ((mNotiType.trim().equalsIgnoreCase("collection") || mNotiType.equalsIgnoreCase("payment"))
                    && (mNotiCategory.trim().equalsIgnoreCase("partnercollection") || mNotiCategory.trim().equalsIgnoreCase("partnerpayment"))) {
                // Uses the field id 18 set above, so a newer payment or collection notification
                // replaces the previous one.
                PendingIntent pIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE | Intent.FILL_IN_DATA);
                Intent intent1 = new Intent(this, NotificationReceiver.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("toastMessage", "partnercollection");
                intent1.putExtra("noti_type", mNotiType);
                Log.d("mNotiType", "233" + mNotiType);
                intent1.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
                PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
                Notification notification = builder.setContentIntent(pIntent)
                        .setSmallIcon(R.drawable.logo_small)
                        .setLargeIcon(bitmap)
                        .setTicker(message)
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setOnlyAlertOnce(true)
                        .setSound(soundUri)
                        .setColor(this.getResources().getColor(R.color.green_test_2))
                        .setLights(Color.RED, 1000, 300)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(mMessage))
                        .setContentText(mMessage)
                        .setOngoing(false)
                        .setChannelId(CHANNEL_ID)
                        .setPriority(NotificationCompat.PRIORITY_MAX).build();

                builder.build().flags |= Notification.FLAG_AUTO_CANCEL;

                if(notificationManager != null)
                    notificationManager.notify(NOTIFICATION_ID, notification);

            } else if (mNotiType.equalsIgnoreCase("booking_assigned")) {
                PendingIntent pIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE | Intent.FILL_IN_DATA);
                Intent intent1 = new Intent(this, NotificationReceiver.class);
                intent1.putExtra("toastMessage", "booking_assigned");
                intent1.putExtra("booking_id", mNotiBookingId);
                intent1.putExtra("booking_rcr_id", mNotiBookingRcrId);
                intent1.putExtra("noti_type", mNotiType);
                Log.d("mNotiType", "269" + mNotiType);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
                Notification notification = builder.setContentIntent(pIntent)
                        .setSmallIcon(R.drawable.logo_small)
                        .setLargeIcon(bitmap)
                        .setTicker(message)
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setSound(soundUri)
                        .addAction(0, "Cancel", pendingIntent)
                        .setColor(this.getResources().getColor(R.color.red))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(mMessage))
                        .setContentText(mMessage)
                        .setOngoing(false)
                        .setChannelId(CHANNEL_ID)
                        .setPriority(NotificationCompat.PRIORITY_MAX).build();
                builder.build().flags |= Notification.FLAG_AUTO_CANCEL;
                if (notificationManager != null)
                    notificationManager.notify(NOTIFICATION_ID, notification);
            } else {

                PendingIntent pIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE | Intent.FILL_IN_DATA);
                Intent intent1 = new Intent(this, NotificationReceiver.class);
                PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
                Notification notification = builder.setContentIntent(pIntent)
                        .setSmallIcon(R.drawable.logo_small)
                        .setLargeIcon(bitmap)
                        .setTicker(message)
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setSound(soundUri)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(mMessage))
                        .setContentText(mMessage)
                        .setOngoing(false)
                        .setChannelId(CHANNEL_ID)
                        .setPriority(NotificationCompat.PRIORITY_MAX).build();

                builder.build().flags |= Notification.FLAG_AUTO_CANCEL;

                if (notificationManager != null)
                    notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
