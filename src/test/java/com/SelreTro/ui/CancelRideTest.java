/*
 * Drives the ride-cancel flow on home screens backed by the shared backend. cancelPopup clicks a
 * ride row's cancel control, then polls the main looper until the popup's Yes button is enabled,
 * and reasons reads back the radio labels the popup then holds. The test opens two home screens
 * for the same partner before cancelling, so one of them still lists the ride afterwards and shows
 * how the popup behaves when the server has no reasons to offer.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.SelreTro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job: cancelling an assigned ride with a reason, on a screen tall enough to draw every ride. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class CancelRideTest extends BackendTest {

    /** Opens the ride's cancel popup and waits for its reasons. */
    static Dialog cancelPopup(MainActivity home, String requestId) {
        MyRidesTest.row(home, requestId).findViewById(R.id.cancel_ride).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Polls Yes's enabled state as the sign that the reasons reply has been handled; until
        // fails the test after 15 seconds if it never turns on.
        until(() -> popup.findViewById(R.id.dialogButtonYes).isEnabled());
        return popup;
    }

    static List<String> reasons(Dialog popup) {
        List<String> shown = new ArrayList<>();
        RadioGroup group = popup.findViewById(R.id.reason_list);
        // Reads children in layout order and casts each to RadioButton, so any other kind of child
        // in reason_list would throw ClassCastException.
        for (int i = 0; i < group.getChildCount(); i++) shown.add(((RadioButton) group.getChildAt(i)).getText().toString());
        return shown;
    }

    @Test
    public void aChosenReasonCancelsTheRideAndAStaleRowOffersNone() {
        // Both screens are built before the cancel, so stale keeps the RA601 row it loaded even
        // after the ride is gone from the server.
        MainActivity stale = MyRidesTest.home("DRV1001", "1001");
        MainActivity home = MyRidesTest.home("DRV1001", "1001");
        Dialog popup = cancelPopup(home, "RA601");
        assertEquals(Arrays.asList("Customer not reachable", "Vehicle breakdown", "Customer asked to cancel"), reasons(popup));
        ((RadioGroup) popup.findViewById(R.id.reason_list)).getChildAt(2).performClick();
        // The Yes click runs inside MyRidesTest.reloaded for home, after which a toast confirms
        // the cancel and the RA601 row must be gone.
        MyRidesTest.reloaded(home, () -> popup.findViewById(R.id.dialogButtonYes).performClick());
        assertEquals("Your ride has been cancelled", RideStartTest.toast());
        assertNull(MyRidesTest.row(home, "RA601"));

        // The other screen still lists the ride: the server offers no reason, and Yes asks for one.
        Dialog none = cancelPopup(stale, "RA601");
        // Arrays.asList() with no arguments is an empty list, so this asserts the popup shows zero
        // reasons.
        assertEquals(Arrays.asList(), reasons(none));
        none.findViewById(R.id.dialogButtonYes).performClick();
        // The toast text, spelling included, must match the app's message exactly.
        assertEquals("Please select atlest one reason to cancel the ride", RideStartTest.toast());
    }
}
