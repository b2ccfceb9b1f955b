/*
 * Stops two rides of partner 1001: RA301 needs a closing OTP entered in an OtpView, and RA302 only
 * a yes in a confirmation dialog. Both start PriceInfoPostRide with the booking id. After that
 * screen is built for RA302, a reloaded list shows no buttons on either row and a visible call
 * button on RA302.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.SelreTro.R;
import com.mukesh.OtpView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: stopping a ride, with the closing OTP when the ride asks for one, else after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class RideStopTest extends BackendTest {

    static void stopWithOtp(MainActivity home, String requestId, String otp) {
        MyRidesTest.row(home, requestId).findViewById(R.id.stop_ride).performClick();
        ((OtpView) ShadowDialog.getLatestDialog().findViewById(R.id.otp)).setText(otp);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnSubmit).performClick();
    }

    @Test
    public void stopWithTheClosingOtpOrAfterTheConfirmationOpensTheFareScreen() {
        MainActivity home = MyRidesTest.home("DRV1001", "1001");
        stopWithOtp(home, "RA301", "1111");
        // 1111 is rejected with "Invalid closing OTP." before the correct 7788 is tried.
        until(() -> RideStartTest.toast().equals("Invalid closing OTP."));
        stopWithOtp(home, "RA301", "7788");
        Intent fare = nextStarted(home);
        assertEquals(PriceInfoPostRide.class.getName(), fare.getComponent().getClassName());
        assertEquals("B301", fare.getStringExtra("booking_id"));
        // Only the OTP path marks the fare intent with stop_ride "stop"; the confirmation path
        // leaves it unset.
        assertEquals("stop", fare.getStringExtra("stop_ride"));

        // A fresh home is built so the list shows the rides as they stand now.
        home = MyRidesTest.home("DRV1001", "1001");
        MyRidesTest.row(home, "RA302").findViewById(R.id.stop_ride).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonYes).performClick();
        fare = nextStarted(home);
        assertNull(fare.getStringExtra("stop_ride"));
        Robolectric.buildActivity(PriceInfoPostRide.class, fare).setup();
        MainActivity after = MyRidesTest.home("DRV1001", "1001");
        // The row's buttons go only after the fare screen has run, so the list is polled until
        // they are gone.
        until(() -> MyRidesTest.buttons(MyRidesTest.row(after, "RA302")).isEmpty());
        assertEquals(View.VISIBLE, MyRidesTest.row(after, "RA302").findViewById(R.id.call).getVisibility());
        assertEquals(Arrays.asList(), MyRidesTest.buttons(MyRidesTest.row(after, "RA301")));
    }
}
