/*
 * Feeds data messages to MyFcmListenerService as Firebase delivers them and checks what lands in
 * the notification tray, which activity starts, and whether the booking bell plays. Before each
 * test the bell resource is registered with ShadowMediaPlayer so its player can start, each
 * created player's shadow is collected in bells, and the ring volume is raised. push builds the
 * message data, pushed empties the tray first and returns the single posted notification, and rang
 * reports and clears the bell state. Other tests send broadcasts to NotificationReceiver, fire a
 * notification action, and check that a new token reaches the backend at the next sign-in.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.SelreTro.MyFcmListenerService;
import com.SelreTro.R;
import com.SelreTro.googleanalytics.MyApplication;
import com.SelreTro.provider.RAPreferenceManager;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Jobs: push messages handed to the messaging service as Firebase would, their tray notifications, the receiver of their actions, the token. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends BackendTest {


    /** The device's players of the booking bell, as the ringtone starts them (the ringer is on). */
    final List<ShadowMediaPlayer> bells = new ArrayList<>();

    @Before
    public void bellSound() {
        // ShadowMediaPlayer prepares only sources it has media info for; registering the raw
        // resource URI with a 200 ms duration and no preparation delay lets the bell player start.
        DataSource bell = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("android.resource://com.SelreTro/" + R.raw.broadcast_bookingassigned));
        ShadowMediaPlayer.addMediaInfo(bell, new ShadowMediaPlayer.MediaInfo(200, 0));
        // Every player created afterwards appends its shadow here, so rang can inspect the latest
        // one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> bells.add(shadow));
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    boolean rang() {
        // Only the most recent player counts: no player, or one created but not started, gives
        // false.
        boolean rang = !bells.isEmpty() && bells.get(bells.size() - 1).getState() == ShadowMediaPlayer.State.STARTED;
        // Clearing makes each call judge only the players created since the previous call.
        bells.clear();
        return rang;
    }

    static void push(String type, String category) {
        Map<String, String> data = new HashMap<>();
        data.put("subject", "Subject of " + type);
        data.put("message", "Message of " + type);
        data.put("noti_type", type);
        // The key is spelled noti_catagory as written; a null category leaves the key out
        // entirely.
        if (category != null) data.put("noti_catagory", category);
        // Every message carries booking B101 and request RA101; the Cancel action test reads RA101
        // back as booking_rcr_id.
        data.put("id", "B101");
        data.put("rId", "RA101");
        // A fresh service is built and created for each message, and onMessageReceived is called
        // on it directly.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage.Builder("partner@push").setData(data).build());
    }

    static NotificationManager tray() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hands the message to the messaging service with the tray emptied first, and returns what it posts there. */
    static StatusBarNotification pushed(String type, String category) {
        // Cancelling first means the length check counts only what this message posted; the type
        // labels a failing assertion.
        tray().cancelAll();
        push(type, category);
        StatusBarNotification[] posted = tray().getActiveNotifications();
        assertEquals(type, 1, posted.length);
        return posted[0];
    }

    @Test
    public void eachTypeSavesItsIntervalPostsItsNotificationAndOpensTheScreenItSelects() {
        Application APP = RuntimeEnvironment.getApplication();
        MyRidesTest.home("DRV1095", "1095");
        // These values show up in the table below: 3 for driver_started and driver_arrived, 300
        // for ride_started, and 1800 for every other type.
        MyApplication.getInstance().apiSecondsShort = 3;
        MyApplication.getInstance().apiSecondsLong = 300;
        ShadowApplication shadow = shadowOf(APP);
        Object[][] types = {
                // type, category, interval, screen, dash_post, tray id, whether the booking bell rings
                {"booking_assigned", null, 1800L, MainActivity.class, "2", 17, true},
                {"new_booking", null, 1800L, MainActivity.class, "2", null, true},
                {"driver_started", null, 3L, MainActivity.class, "3", 17, false},
                {"driver_arrived", null, 3L, MainActivity.class, "3", 17, false},
                {"ride_started", null, 300L, MainActivity.class, "2", 17, false},
                {"collection", "partnercollection", 1800L, MainActivity.class, "4", 18, false},
                {"payment", "partnerpayment", 1800L, MainActivity.class, "4", 18, false},
                {"ride_completed", null, 1800L, MainActivity.class, "6", 18, false},
                {"bonus", null, 1800L, PriceInfoPostRide.class, null, 0, true},
        };
        RAPreferenceManager.putString("1", "1", APP);
        for (Object[] t : types) {
            StatusBarNotification posted = pushed((String) t[0], (String) t[1]);
            assertEquals((String) t[0], t[2], MyApplication.getInstance().durationInSeconds);
            // Each message must end with an UPDATE_TIMER broadcast, checked as the latest one
            // sent.
            assertEquals("UPDATE_TIMER", shadow.getBroadcastIntents().get(shadow.getBroadcastIntents().size() - 1).getAction());
            // With isAccepting unset, each message starts its screen at once; taking the intent
            // here consumes it, so the next iteration sees only its own.
            Intent opened = shadow.getNextStartedActivity();
            assertEquals(((Class<?>) t[3]).getName(), opened.getComponent().getClassName());
            assertEquals(t[4], opened.getStringExtra("dash_post"));
            // A null tray id skips the id check; bonus expects id 0.
            if (t[5] != null) assertEquals(t[5], posted.getId());
            android.app.Notification tray = posted.getNotification();
            assertEquals("Subject of " + t[0], tray.extras.getString(android.app.Notification.EXTRA_TITLE));
            assertEquals("com.SelreTro", tray.getChannelId());
            assertEquals(NotificationCompat.PRIORITY_MAX, tray.priority);
            // rang also clears the collected players, so the next type starts from none.
            assertEquals((String) t[0], t[6], rang());
            // Only booking_assigned posts an action; null actions count as zero.
            assertEquals((String) t[0], t[0].equals("booking_assigned") ? 1 : 0, tray.actions == null ? 0 : tray.actions.length);
            // The tap intent must open the same component with the same booking_id as the activity
            // started directly.
            Intent tap = shadowOf(tray.contentIntent).getSavedIntent();
            assertEquals(opened.getComponent(), tap.getComponent());
            assertEquals(opened.getStringExtra("booking_id"), tap.getStringExtra("booking_id"));
        }
        assertEquals(NotificationManager.IMPORTANCE_HIGH, tray().getNotificationChannel("com.SelreTro").getImportance());

        // While the partner is accepting, a new booking waits in the tray for a tap.
        RAPreferenceManager.putBoolean("isAccepting", true, APP);
        // With isAccepting true, new_booking posts without starting anything, and its tap intent
        // carries btn_action INTERESTED.
        StatusBarNotification waiting = pushed("new_booking", null);
        assertNull(shadow.getNextStartedActivity());
        assertEquals("INTERESTED", shadowOf(waiting.getNotification().contentIntent).getSavedIntent().getStringExtra("btn_action"));

        // The tap on a payment notification opens the wallet.
        StatusBarNotification payment = pushed("payment", "partnerpayment");
        // Discards the screen the payment message started, so only the tap intent is used below.
        shadow.getNextStartedActivity();
        // The wallet is opened by building MainActivity from the saved tap intent, whose dash_post
        // the table gives as 4.
        MainActivity wallet = Robolectric.buildActivity(MainActivity.class, shadowOf(payment.getNotification().contentIntent).getSavedIntent()).setup().get();
        WalletTest.balanceShown(wallet);
    }

    @Test
    public void theReceiverSendsInterestOpensTheWalletOrOpensTheList() throws Exception {
        Application APP = RuntimeEnvironment.getApplication();
        MyRidesTest.home("DRV1095", "1095");
        ShadowApplication shadow = shadowOf(APP);
        // A new_booking broadcast for B915/RA915 ends in the Notification list with dash_post 0,
        // where the first row shows interest position 1.
        APP.sendBroadcast(new Intent(APP, NotificationReceiver.class).putExtra("toastMessage", "new_booking")
                .putExtra("booking_id", "B915").putExtra("booking_rcr_id", "RA915").putExtra("noti_type", "new_booking").putExtra("NOTIFICATION_ID", 7));
        // A one-element array lets the lambda passed to until store the intent it polls for.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(Notification.class.getName(), next[0].getComponent().getClassName());
        assertEquals("0", next[0].getStringExtra("dash_post"));
        Notification list = Robolectric.buildActivity(Notification.class, next[0]).setup().get();
        until(() -> NotificationTest.listView(list).getAdapter() != null);
        assertEquals("Your interested position : 1", DrawerTest.text(NotificationTest.row(list, NotificationTest.ids(list).get(0)), R.id.interest_count));

        // A partnercollection toastMessage alone opens the screen with dash_post 4.
        APP.sendBroadcast(new Intent(APP, NotificationReceiver.class).putExtra("toastMessage", "partnercollection"));
        until(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals("4", next[0].getStringExtra("dash_post"));

        // The Cancel action of an assigned booking's notification opens the list.
        android.app.Notification.Action cancel = pushed("booking_assigned", null).getNotification().actions[0];
        // pushed also started a screen directly; consuming it leaves the next poll for the Cancel
        // action's start.
        shadow.getNextStartedActivity();
        assertEquals("Cancel", cancel.title);
        // send fires the action's PendingIntent as a tap on the button would.
        cancel.actionIntent.send();
        until(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(Notification.class.getName(), next[0].getComponent().getClassName());
        // The action carries RA101 from push and tray id 17, the id booking_assigned notifications
        // use.
        assertEquals("RA101", next[0].getStringExtra("booking_rcr_id"));
        assertEquals(17, next[0].getIntExtra("NOTIFICATION_ID", 0));
    }

    @Test
    public void aNewTokenIsStoredAndSentAtTheNextSignIn() {
        // The token is given to the service directly; the assertion below finds it on the backend
        // only after the sign-in.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("push-token-1095");
        // Signing in with the backend's last OTP for partner 1095's number sends the stored token
        // along.
        OtpLoginTest.verify(OtpLoginTest.open("9876543295"), backend.lastOtp());
        assertEquals("push-token-1095", backend.partnerField("1095", "device_id"));
    }
}
