/*
 * Stops a ride from the home screen, builds the fare screen from the intent that stop starts, and
 * submits a closing km reading through a confirm dialog. The payment screen started next, and the
 * booking cost and due amount it carries, depend on the ride. submit sets the closing km, presses
 * submit and always confirms with mYes; the first test shows that a non-numeric toll is rejected
 * after that confirmation, with submit still enabled for a retry.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.SelreTro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: the fare after a stop: the charges so far, the closing km and extras, and the payment screen chosen. */
@RunWith(RobolectricTestRunner.class)
public class FareTest extends BackendTest {

    /**
     * The fare screen that stopping the ride from the home screen opens, once it has loaded the charges: the toll shows,
     * which only the charges' reply writes (the stop's reply, which may come first, writes the opening km alone).
     */
    static PriceInfoPostRide fareScreen(MainActivity home, String requestId) {
        MyRidesTest.row(home, requestId).findViewById(R.id.stop_ride).performClick();
        // Confirms the stop; Robolectric does not launch started activities itself, so the fare
        // screen is built here from the intent the home screen started.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonYes).performClick();
        PriceInfoPostRide fare = Robolectric.buildActivity(PriceInfoPostRide.class, nextStarted(home)).setup().get();
        until(() -> field(fare, R.id.toll_edit).length() > 0);
        return fare;
    }

    /**
     * The generic findViewById infers EditText, so ids passed here must name EditText views.
     */
    static EditText field(PriceInfoPostRide fare, int id) {
        return fare.findViewById(id);
    }

    static void submit(PriceInfoPostRide fare, String closingKm) {
        field(fare, R.id.closing_km_edit).setText(closingKm);
        fare.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mYes).performClick();
    }

    @Test
    public void cashRideIsChargedForItsKilometresAndExtrasAndCollectedInCash() {
        PriceInfoPostRide fare = fareScreen(MyRidesTest.home("DRV1001", "1001"), "RA401");
        assertEquals("20000 Km", field(fare, R.id.opening_km_edit).getText().toString());
        assertEquals("₹0", field(fare, R.id.toll_edit).getText().toString());
        // "50 rs" is not a number, so the submit that follows should fail with the toll message.
        field(fare, R.id.toll_edit).setText("50 rs");
        submit(fare, "20080");
        // The error dialog is recognised by waiting until the latest dialog has a text2 view.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text2) != null);
        assertEquals("Please provide toll as a number.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text2)).getText().toString());
        assertTrue(fare.findViewById(R.id.submit).isEnabled());
        field(fare, R.id.toll_edit).setText("50");
        submit(fare, "20080");
        Intent payment = nextStarted(fare);
        assertEquals(CabRideComplete.class.getName(), payment.getComponent().getClassName());
        // For this cash ride, booking_cost and due_amount are both 1058.
        assertEquals("1058", payment.getStringExtra("booking_cost"));
        assertEquals("1058", payment.getStringExtra("due_amount"));
    }

    @Test
    public void onlineOutstationRideWithANightGoesToTheOnlinePaymentScreen() {
        PriceInfoPostRide fare = fareScreen(MyRidesTest.home("DRV1001", "1001"), "RA402");
        // RA402's night allowance field shows "1 day".
        assertEquals("1 day", field(fare, R.id.driver_night_bata_edit).getText().toString());
        submit(fare, "30400");
        Intent payment = nextStarted(fare);
        // This online ride opens CabRideCompleteNew rather than CabRideComplete.
        assertEquals(CabRideCompleteNew.class.getName(), payment.getComponent().getClassName());
        assertEquals("5933", payment.getStringExtra("booking_cost"));
        // The due amount 3933 is 2000 less than the 5933 cost.
        assertEquals("3933", payment.getStringExtra("due_amount"));
    }
}
