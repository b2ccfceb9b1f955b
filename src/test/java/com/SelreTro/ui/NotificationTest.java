/*
 * Exercises the notification screen opened from the home drawer, against the backend's seeded
 * partners. list taps drawer row 2 and builds the Notification activity from the intent it starts.
 * ids, row and shown read the list's data and laid-out rows. reloaded runs an action and waits
 * until the adapter is replaced or the empty view shows. The tests cover the filter spinner, pull
 * to refresh, read marks, and taps that lead to a booking or the wallet. They also cover deleting,
 * which updates the list before NotificationService runs, interest replies, and cancelling an
 * assignment with a reason, including from a stale second screen. The tall h2000dp qualifier lets
 * more rows be laid out as child views.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.SelreTro.Model.NotificationDatum;
import com.SelreTro.R;
import com.SelreTro.Services.NotificationService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs: the notification list from the drawer: filter, refresh, read marks and taps, deleting, interest, cancelling an assignment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NotificationTest extends BackendTest {

    /** The notifications opened from the home screen's drawer, once loaded. */
    static Notification list(MainActivity home) {
        DrawerTest.tapRow(home, 2);
        Notification screen = Robolectric.buildActivity(Notification.class, nextStarted(home)).setup().get();
        // Ends on either an adapter or a shown empty layout, so a partner with no notifications
        // does not stall here.
        until(() -> listView(screen).getAdapter() != null || screen.findViewById(R.id.nonoti_lyt).isShown());
        return screen;
    }

    static ListView listView(Notification screen) {
        return screen.findViewById(android.R.id.list);
    }

    static List<String> ids(Notification screen) {
        List<String> ids = new ArrayList<>();
        ListView list = listView(screen);
        // Ids come from the adapter's data, not from views, so rows that are off screen are
        // included.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) ids.add(((NotificationDatum) list.getAdapter().getItem(i)).getNotiId());
        return ids;
    }

    /** Runs the action and waits for the list that it reloads (or the empty view). */
    static void reloaded(Notification screen, Runnable action) {
        Object before = listView(screen).getAdapter();
        action.run();
        // Unlike the rides helper, a null adapter also counts as a change, as long as it differs
        // from the one held before.
        until(() -> listView(screen).getAdapter() != before || screen.findViewById(R.id.nonoti_lyt).isShown());
    }

    /** The row of the notification with the given id, as laid out on the screen. */
    static View row(Notification screen, String id) {
        // The looper is idled for 50 ms first, so a relayout after a reload or removal has
        // produced the rows. An id at index 3, with first visible position 1, maps to child 2. A
        // row that is listed but not laid out gives null, because getChildAt returns null outside
        // its range.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int i = ids(screen).indexOf(id);
        return i < 0 ? null : listView(screen).getChildAt(i - listView(screen).getFirstVisiblePosition());
    }

    /** Opens the row's cancel popup and waits until it can be answered. */
    static Dialog cancelPopup(View row) {
        row.findViewById(R.id.cancel).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Returns only once Yes is enabled, so callers can press it straight away.
        until(() -> popup.findViewById(R.id.dialogButtonYes).isEnabled());
        return popup;
    }

    static boolean shown(Notification screen, String id, int view) {
        // Throws if the id is not listed, since row then returns null.
        return row(screen, id).findViewById(view).isShown();
    }

    @Test
    public void theFilterAndRefreshListTheRowsAndATapMarksReadAndOpensTheBookingOrTheWallet() {
        Notification screen = list(MyRidesTest.home("DRV1091", "1091"));
        assertEquals(Arrays.asList("9191", "9197"), ids(screen));
        reloaded(screen, () -> ((Spinner) screen.findViewById(R.id.spnr_noti)).setSelection(1));
        assertEquals(Arrays.asList("9191", "9197", "9199"), ids(screen));
        // The third row appears only after the filter change, and it is drawn faded at 40% alpha.
        assertEquals(0.4f, row(screen, "9199").getAlpha(), 0.01);
        reloaded(screen, () -> WalletTest.pull(screen, R.id.mNotification_Refresh));
        assertEquals(3, ids(screen).size());

        assertEquals("Local ride RA911 from MG Road, Bengaluru is assigned to you.", DrawerTest.text(row(screen, "9197"), R.id.pick_up));
        assertTrue(shown(screen, "9197", R.id.redDot));
        row(screen, "9197").performClick();
        Intent booking = nextStarted(screen);
        assertEquals("B911", booking.getStringExtra("booking_id"));
        assertEquals("2", booking.getStringExtra("dash_post"));
        // The tap runs work on AsyncTask's pool. The test waits for that pool to go idle before
        // going on, so the read mark is in place when the list is opened again below.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Building home from the booking intent must list the assigned ride RA911.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, booking).setup().get();
        until(() -> MyRidesTest.rides(home).getAdapter() != null);
        assertEquals("Sneha Kulkarni", DrawerTest.text(MyRidesTest.row(home, "RA911"), R.id.user_name));

        Notification again = list(home);
        // Reopened from this home, the tapped row no longer shows its unread dot.
        assertFalse(shown(again, "9197", R.id.redDot));
        row(again, "9191").performClick();
        MainActivity wallet = Robolectric.buildActivity(MainActivity.class, nextStarted(again)).setup().get();
        WalletTest.balanceShown(wallet);
    }

    @Test
    public void aDeletedNotificationLeavesTheListAtOnceAndTheServiceDeletesIt() {
        Notification screen = list(MyRidesTest.home("DRV1092", "1092"));
        assertEquals(Arrays.asList("9192", "9193"), ids(screen));
        row(screen, "9192").findViewById(R.id.cross).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Would you really like to delete this request?", DrawerTest.text(confirm.getWindow().getDecorView(), R.id.text));
        confirm.findViewById(R.id.dialogButtonYes).performClick();
        // Right after Yes, the first row already shows the other notification, before any service
        // has run, so the list is updated on the device first.
        assertEquals("Payment", DrawerTest.text(row(screen, "9193"), R.id.title_text));
        assertEquals(1, listView(screen).getChildCount());

        // The deletion itself goes through a started service. Running its start command by hand
        // makes the list reload from the backend without the deleted id.
        Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), delete.getComponent().getClassName());
        reloaded(screen, () -> Robolectric.buildService(NotificationService.class, delete).create().startCommand(0, 1));
        assertEquals(Arrays.asList("9193"), ids(screen));
    }

    @Test
    public void interestIsShownWithdrawnAndDeclinedWithTheServersAnswer() {
        Notification screen = list(MyRidesTest.home("DRV1093", "1093"));
        String id = ids(screen).get(0);
        assertTrue(shown(screen, id, R.id.not_interested));
        // Interested triggers a reload, after which the row shows the position taken from the
        // server's reply.
        reloaded(screen, () -> row(screen, id).findViewById(R.id.interested).performClick());
        assertEquals("Thank you for your interest. Your position is 1.", RideStartTest.toast());
        assertEquals("Your interested position : 1", DrawerTest.text(row(screen, id), R.id.interest_count));

        row(screen, id).findViewById(R.id.cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Would you really like to cancel this request?", DrawerTest.text(confirm.getWindow().getDecorView(), R.id.text));
        reloaded(screen, () -> confirm.findViewById(R.id.dialogButtonYes).performClick());
        assertEquals("Your interest is withdrawn.", RideStartTest.toast());
        assertTrue(shown(screen, id, R.id.interested));

        reloaded(screen, () -> row(screen, id).findViewById(R.id.not_interested).performClick());
        assertEquals("This booking will not be offered to you again.", RideStartTest.toast());
        // Declining removes the last notification, so the empty layout shows.
        assertTrue(screen.findViewById(R.id.nonoti_lyt).isShown());
    }

    @Test
    public void anAssignmentIsCancelledWithAReasonAndAStaleRowAsksForOne() {
        Notification stale = list(MyRidesTest.home("DRV1094", "1094"));
        // Two screens are opened for the same partner. The first is left as it was loaded and
        // later serves as the stale copy.
        Notification screen = list(MyRidesTest.home("DRV1094", "1094"));
        String id = ids(screen).get(0);
        Dialog popup = cancelPopup(row(screen, id));
        assertEquals(Arrays.asList("Customer not reachable", "Vehicle breakdown", "Customer asked to cancel"), CancelRideTest.reasons(popup));
        // Yes with no reason chosen only shows a toast and leaves the popup open.
        popup.findViewById(R.id.dialogButtonYes).performClick();
        assertEquals("Please select atlest one reason to cancel the ride", RideStartTest.toast());
        assertTrue(popup.isShowing());
        ((RadioGroup) popup.findViewById(R.id.reason_list)).getChildAt(1).performClick();
        // Once the second reason's radio button is clicked, Yes cancels the assignment and reloads
        // the list.
        reloaded(screen, () -> popup.findViewById(R.id.dialogButtonYes).performClick());
        assertEquals("Your ride has been cancelled", RideStartTest.toast());
        assertTrue(screen.findViewById(R.id.nonoti_lyt).isShown());

        // The other screen still offers Cancel: the server gives no reason now, and Yes asks for one.
        Dialog none = cancelPopup(row(stale, id));
        assertEquals(Arrays.asList(), CancelRideTest.reasons(none));
        none.findViewById(R.id.dialogButtonYes).performClick();
        assertEquals("Please select atlest one reason to cancel the ride", RideStartTest.toast());
        assertTrue(none.isShowing());
    }
}
