/*
 * Checks the home screen's rides list against the backend's seeded rides. home follows the launch
 * flow into MainActivity and returns once the list is ready. row finds a ride by request id and
 * scrolls it into view, and buttons reads which action labels show. One test compares those labels
 * per ride status in the ongoing tab, then switches to the completed tab through reloaded. Another
 * points the stored service URL at a local port so the load fails, and checks that no progress
 * dialog is left showing.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.SelreTro.Model.MyRidesDatum;
import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job: the rides list, ongoing and completed, with the buttons that each ride status gives. */
@RunWith(RobolectricTestRunner.class)
public class MyRidesTest extends BackendTest {

    /** The home screen as the sign-in screens open it for a stored partner, once its rides are listed. */
    static MainActivity home(String seqId, String partnerId) {
        Intent intent = nextStarted(LaunchTest.launchAs(seqId, partnerId, backend.url()));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Either condition ends the wait, so a partner with no rides is returned too, with a null
        // adapter.
        until(() -> rides(home).getAdapter() != null || home.findViewById(R.id.norides).getVisibility() == View.VISIBLE);
        return home;
    }

    static ListView rides(MainActivity home) {
        return home.findViewById(android.R.id.list);
    }

    /** The ride's row, scrolled into view as the driver would, or null when it is not listed. */
    static View row(MainActivity home, String requestId) {
        ListView list = rides(home);
        // The adapter is read again on each pass, and a null adapter simply ends the loop, giving
        // null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (((MyRidesDatum) list.getAdapter().getItem(i)).getTxBkRequestId().equals(requestId)) {
                // A ListView only has child views for rows on screen. So the row is selected, then
                // the looper is idled in 20 ms steps until the child at its visible offset shows
                // this booking id. For example, with i = 7 and first visible position 5, that is
                // child 2.
                list.setSelection(i);
                int position = i;
                until(() -> {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    View row = list.getChildAt(position - list.getFirstVisiblePosition());
                    return row != null && ((TextView) row.findViewById(R.id.bookingid)).getText().toString().equals(requestId);
                });
                // The offset is worked out again because selecting may have moved the first
                // visible position while waiting.
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        return null;
    }

    /** The labels of the row's buttons that show. */
    static List<String> buttons(View row) {
        List<String> shown = new ArrayList<>();
        ViewGroup bar = row.findViewById(R.id.buttons);
        // A hidden bar gives an empty list even when its own children are marked visible.
        for (int i = 0; bar.getVisibility() == View.VISIBLE && i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getVisibility() == View.VISIBLE) shown.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return shown;
    }

    static void reloaded(MainActivity home, Runnable action) {
        // The adapter before the action is kept, so the wait ends only when a different, non-null
        // adapter is set, meaning the list was rebuilt.
        Object before = rides(home).getAdapter();
        action.run();
        until(() -> rides(home).getAdapter() != null && rides(home).getAdapter() != before);
    }

    @Test
    public void ongoingAndCompletedTabsShowEachRideWithItsButtons() {
        MainActivity home = home("DRV1001", "1001");
        assertEquals(Arrays.asList("CANCEL", "START TO LOCATION"), buttons(row(home, "RA101")));
        assertEquals(Arrays.asList("CANCEL", "ARRIVED", "NAVIGATE"), buttons(row(home, "RA102")));
        assertEquals(Arrays.asList("CANCEL", "START"), buttons(row(home, "RA103")));
        assertEquals(Arrays.asList("STOP", "NAVIGATE"), buttons(row(home, "RA104")));
        assertEquals(Arrays.asList(), buttons(row(home, "RA105")));
        assertEquals(View.VISIBLE, row(home, "RA105").findViewById(R.id.call).getVisibility());
        assertEquals("Kiran Rao", ((TextView) row(home, "RA102").findViewById(R.id.user_name)).getText().toString());

        reloaded(home, () -> home.findViewById(R.id.completed).performClick());
        assertEquals(View.VISIBLE, row(home, "RA106").findViewById(R.id.complet_status_img).getVisibility());
        assertEquals(View.VISIBLE, row(home, "RA107").findViewById(R.id.cancel_status_img).getVisibility());
        assertEquals(View.VISIBLE, row(home, "RA108").findViewById(R.id.cancel_status_img).getVisibility());
        assertFalse(row(home, "RA106").findViewById(R.id.buttons).isShown());
        // Rides from the ongoing tab are no longer in the list after switching to completed.
        assertEquals(null, row(home, "RA101"));
    }

    @Test
    public void aFailedLoadEndsTheLoadingDialog() {
        Intent intent = nextStarted(LaunchTest.launchAs("DRV1001", "1001", backend.url()));
        // The stored purl is overwritten after the launch flow, so MainActivity's load goes to an
        // address where it fails.
        RAPreferenceManager.putString("purl", "http://127.0.0.1:9/services", RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.try_again) != null);
        // Dialogs may remain, such as the one with try_again, but none may be a ProgressDialog
        // that is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
    }
}
