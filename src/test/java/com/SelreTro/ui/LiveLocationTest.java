package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.SelreTro.R;
import com.SelreTro.googleanalytics.MyApplication;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Job: the driver's live location, posted by the home screen's timer and then by TimerService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveLocationTest.DeviceGeocoder.class)
public class LiveLocationTest extends BackendTest {

    /** The device's geocoder, which knows the address of the place the test puts the device at. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Test
    public void homeScreenAndThenTimerServicePostTheDeviceLocationAtTheIntervalsHeld() {
        RideStartTest.deviceAt(12.9352, 77.6245);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                nextStarted(LaunchTest.launchAs("DRV1001", "1001", backend.url()))).setup();
        MainActivity home = controller.get();
        until(() -> MyRidesTest.rides(home).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(MyApplication.getInstance().durationInSeconds));
        until(() -> backend.partnerField("1001", "driver_loc_lat").equals("12.9352"));

        // Stopping a ride opens the fare screen, which asks getupcomingdriverride for the intervals: the next ride is
        // on its way to the pickup, so the short one is held.
        MyRidesTest.row(home, "RA701").findViewById(R.id.stop_ride).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonYes).performClick();
        Robolectric.buildActivity(PriceInfoPostRide.class, nextStarted(home)).setup();
        until(() -> MyApplication.getInstance().durationInSeconds == 3);
        assertEquals(300, MyApplication.getInstance().apiSecondsLong);

        // The finished home screen hands the reports over to TimerService.
        controller.pause().stop().destroy();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimerService.class.getName(), service.getComponent().getClassName());
        RideStartTest.deviceAt(12.9401, 77.6302);
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "Koramangala, Bengaluru");
        DeviceGeocoder.addresses = Collections.singletonList(address);
        ServiceController<TimerService> timer = Robolectric.buildService(TimerService.class, service).create().startCommand(0, 1);
        until(() -> backend.partnerField("1001", "driver_loc_lat").equals("12.9401"));
        assertEquals("Koramangala, Bengaluru", backend.partnerField("1001", "driver_loc"));
        timer.destroy();
    }
}
