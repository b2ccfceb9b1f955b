/*
 * Tests OTP sign-in from the point where a mobile number is entered. open submits the number on
 * the mobile check screen, builds OtpLoginActivity from the intent that screen starts, and waits
 * until the backend has recorded a new OTP. verify types a code and taps verify. Tests read the
 * right code from backend.lastOtp, so they depend on open having waited for the fresh one.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import android.app.AlertDialog;

import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.mukesh.OtpView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: OTP sign-in, from the mobile number screen on. */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest extends BackendTest {

    /** The OTP screen as the mobile number screen opens it, once its OTP has been sent. */
    static OtpLoginActivity open(String mobile) {
        // Keeping the previous OTP lets the wait below tell a fresh code from one left by an
        // earlier open, such as the second open in the onboarding test.
        String before = backend.lastOtp();
        Intent intent = nextStarted(MobileCheckTest.enter(mobile));
        OtpLoginActivity screen = Robolectric.buildActivity(OtpLoginActivity.class, intent).setup().get();
        until(() -> backend.lastOtp() != null && !backend.lastOtp().equals(before));
        return screen;
    }

    static Intent verify(OtpLoginActivity screen, String otp) {
        ((OtpView) screen.findViewById(R.id.otp_view)).setText(otp);
        screen.findViewById(R.id.verify).performClick();
        return nextStarted(screen);
    }

    @Test
    public void partnerWithVehicleSignsInToHome() {
        OtpLoginActivity screen = open("9876543210");
        Intent next = verify(screen, backend.lastOtp());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("done", next.getStringExtra("login"));
        assertEquals("DRV1001", RAPreferenceManager.getString("partner_seq_id", screen));
        assertEquals("1", RAPreferenceManager.getString("11", screen));
    }

    @Test
    public void partnersWithoutVehicleGoToTheirOnboardingStep() {
        // The numbers ending 211 and 212 belong to partners without a vehicle; they route to the
        // add-vehicle step and the driving-licence step respectively.
        OtpLoginActivity screen = open("9876543211");
        assertEquals(activity_add_vehicle_on_signup.class.getName(), verify(screen, backend.lastOtp()).getComponent().getClassName());
        screen = open("9876543212");
        assertEquals(DrivingLicenceOnSingingup.class.getName(), verify(screen, backend.lastOtp()).getComponent().getClassName());
    }

    @Test
    public void wrongOtpIsRefusedWithTheServerMessage() {
        OtpLoginActivity screen = open("9876543210");
        String otp = backend.lastOtp();
        ((OtpView) screen.findViewById(R.id.otp_view)).setText(otp.equals("0000") ? "1111" : "0000");
        screen.findViewById(R.id.verify).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid OTP", SignUpTest.lastToast());
        // A refused OTP leaves the signed-in flag "11" at "0".
        assertEquals("0", RAPreferenceManager.getString("11", screen));
    }

    @Test
    public void resendMakesANewOtpAndLocksTheButton() {
        OtpLoginActivity screen = open("9876543210");
        String first = backend.lastOtp();
        TextView resend = screen.findViewById(R.id.resend);
        resend.performClick();
        // Resending is detected by lastOtp changing away from the first code.
        until(() -> !first.equals(backend.lastOtp()));
        assertFalse(resend.isEnabled());
        // The alert shown after a resend must be up before the clock is advanced.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Advancing the main looper's clock by 31 seconds runs the delayed callbacks that
        // re-enable resend; the button text is used as the assertion message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(resend.getText().toString(), resend.isEnabled());
    }
}
