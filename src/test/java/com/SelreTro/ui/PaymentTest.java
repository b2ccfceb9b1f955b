/*
 * Tests the screens that follow a ride, along with calling the customer and navigating from the
 * home rides list. paymentScreen opens the fare screen for a ride from partner DRV1001's home and
 * submits the closing km. It then builds CabRideComplete from the intent that screen started and
 * waits until money-received is enabled, the sign that the final cost has loaded. text reads any
 * TextView as a string.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelreTro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: the final cost and the money received, the payment QR, calling the customer and navigating. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends BackendTest {

    /** The payment screen that closing the ride with the given closing km opens, once it shows the final cost. */
    static CabRideComplete paymentScreen(String requestId, String closingKm) {
        PriceInfoPostRide fare = FareTest.fareScreen(MyRidesTest.home("DRV1001", "1001"), requestId);
        FareTest.submit(fare, closingKm);
        CabRideComplete payment = Robolectric.buildActivity(CabRideComplete.class, nextStarted(fare)).setup().get();
        // money_received stays disabled until the final cost is shown, so the assertions that
        // follow must not run before it is enabled.
        until(() -> payment.findViewById(R.id.money_received).isEnabled());
        return payment;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void cashCollectedIsMarkedReceivedInTheWalletAndHomeOpens() {
        CabRideComplete payment = paymentScreen("RA501", "40080");
        // With closing km 40080, ride RA501's cash to collect reads "₹1008".
        assertEquals("₹1008", text(payment, R.id.collect_cash));
        assertEquals("MONEY RECEIVED", text(payment, R.id.money_received));
        payment.findViewById(R.id.money_received).performClick();
        // Money received asks for confirmation, and the Yes button of the latest dialog confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonYes).performClick();
        Intent next = nextStarted(payment);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After confirmation the backend wallet for partner 1001 reads "1010.50".
        assertEquals("1010.50", backend.partnerField("1001", "wallet_amount"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        until(() -> MyRidesTest.rides(home).getAdapter() != null);
        // A ride marked paid no longer has a row in the home rides list once its adapter is set.
        assertNull(MyRidesTest.row(home, "RA501"));
    }

    @Test
    public void creditRideOffersAPaymentQrThatStaysUnpaid() {
        CabRideComplete payment = paymentScreen("RA502", "41080");
        assertEquals("Received", text(payment, R.id.status_txt));
        payment.findViewById(R.id.generate_qr_code).performClick();
        Intent qr = nextStarted(payment);
        // The QR intent carries the amount without the currency sign and uses the ride id as
        // ORDER_ID.
        assertEquals("1008", qr.getStringExtra("TXN_AMOUNT"));
        assertEquals("RA502", qr.getStringExtra("ORDER_ID"));
        ShowQRCode screen = Robolectric.buildActivity(ShowQRCode.class, qr).setup().get();
        // The QR image loads asynchronously, so the test waits for a drawable before checking
        // status.
        until(() -> ((ImageView) screen.findViewById(R.id.qr_image)).getDrawable() != null);
        screen.findViewById(R.id.qr_check_status).performClick();
        // Checking status reports "Payment pending" because nothing has paid the QR.
        until(() -> text(screen, R.id.qr_status).equals("Payment pending"));
    }

    @Test
    public void callTheCustomerOnEitherNumberAndNavigateToTheDrop() {
        // Fixing the device location makes the saddr in the maps link predictable.
        RideStartTest.deviceAt(12.9716, 77.5946);
        MainActivity home = MyRidesTest.home("DRV1001", "1001");
        // RA102 opens a contact chooser, and its alternate number dials 9000000202.
        MyRidesTest.row(home, "RA102").findViewById(R.id.call).performClick();
        Intent contact = nextStarted(home);
        assertEquals(CustomerContact.class.getName(), contact.getComponent().getClassName());
        CustomerContact numbers = Robolectric.buildActivity(CustomerContact.class, contact).setup().get();
        numbers.findViewById(R.id.alt_no).performClick();
        assertEquals("tel:9000000202", nextStarted(numbers).getDataString());

        // RA103 dials straight away with ACTION_DIAL instead of opening the chooser.
        MyRidesTest.row(home, "RA103").findViewById(R.id.call).performClick();
        Intent dial = nextStarted(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000103", dial.getDataString());

        MyRidesTest.row(home, "RA104").findViewById(R.id.navigate_ride).performClick();
        Intent maps = nextStarted(home);
        // The link goes from the device position to RA104's drop point with dirflg=d, and the
        // intent is pinned to the Google Maps package.
        assertEquals("http://maps.google.com/maps?saddr=12.9716,77.5946&daddr=13.1986,77.7066&dirflg=d", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
    }
}
