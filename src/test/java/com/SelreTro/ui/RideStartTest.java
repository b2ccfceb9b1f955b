/*
 * Takes ride RA201 of partner 1001 through its status buttons: starting to the pickup, arriving,
 * then starting the trip with the customer's OTP and a start kilometre reading. deviceAt feeds a
 * location to the shadow LocationManager before home is built, toast reads either kind of toast,
 * and enterOtpAndKm fills the start dialog. Each action that reloads the ride list runs inside
 * MyRidesTest.reloaded, and the row's buttons are checked after each step.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.SelreTro.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: from assignment to the trip: started to the pickup, arrived there, started with the customer's OTP. */
@RunWith(RobolectricTestRunner.class)
public class RideStartTest extends BackendTest {

    /** The device's location providers report the given place. */
    static void deviceAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamps the fix with the current time; a Location's time is otherwise 0.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow sets this as the last known location and passes it to listeners registered
        // with the manager.
        shadowOf(manager).simulateLocation(location);
    }

    /** The text of the latest toast, the app's own or a plain one. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A plain toast has no custom view; String.valueOf turns missing text into "null" instead
        // of throwing.
        if (toast == null || toast.getView() == null) return String.valueOf(ShadowToast.getTextOfLatestToast());
        // The app's own toast keeps its message in toast_text_1.
        return ((TextView) toast.getView().findViewById(R.id.toast_text_1)).getText().toString();
    }

    static void enterOtpAndKm(String otp, String km) {
        // The dialog is read once, so both fields and the submit act on the same start dialog.
        Dialog start = ShadowDialog.getLatestDialog();
        ((EditText) start.findViewById(R.id.otp)).setText(otp);
        ((EditText) start.findViewById(R.id.start_km)).setText(km);
        start.findViewById(R.id.dialogBtnSubmit).performClick();
    }

    @Test
    public void startedArrivedWithTheLocationAndStartedWithTheCustomersOtp() {
        // The location is set before home is built, so the status updates that follow run with it
        // in place.
        deviceAt(12.9757, 77.6052);
        MainActivity home = MyRidesTest.home("DRV1001", "1001");
        MyRidesTest.reloaded(home, () -> {
            MyRidesTest.row(home, "RA201").findViewById(R.id.start_dest).performClick();
            // Idles the main looper two seconds of clock time so work delayed after the tap runs
            // inside the reload.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        });
        assertEquals("Status updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("CANCEL", "ARRIVED", "NAVIGATE"), MyRidesTest.buttons(MyRidesTest.row(home, "RA201")));

        MyRidesTest.reloaded(home, () -> MyRidesTest.row(home, "RA201").findViewById(R.id.arrived_dest).performClick());
        assertEquals("Great! You are now near to customer pick-up location.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text2)).getText().toString());
        assertEquals(Arrays.asList("CANCEL", "START"), MyRidesTest.buttons(MyRidesTest.row(home, "RA201")));

        MyRidesTest.row(home, "RA201").findViewById(R.id.start_ride).performClick();
        enterOtpAndKm("1111", "25000");
        // The wrong OTP 1111 gets a toast starting "Invalid OTP"; the correct 4821 is then sent
        // inside a reload.
        until(() -> toast().startsWith("Invalid OTP"));
        MyRidesTest.reloaded(home, () -> {
            MyRidesTest.row(home, "RA201").findViewById(R.id.start_ride).performClick();
            enterOtpAndKm("4821", "25000");
        });
        assertEquals("Your ride has started", toast());
        // After the start only STOP and NAVIGATE remain.
        assertEquals(Arrays.asList("STOP", "NAVIGATE"), MyRidesTest.buttons(MyRidesTest.row(home, "RA201")));
    }
}
