/*
 * Checks the referral screen that looks a mobile number up on the backend. screen signs partner
 * 1001 in, confirms the package manager resolves the explicit START intent, and builds the
 * activity from it; check types a number and taps submit. One test walks the validation and lookup
 * messages; the other points the stored service URL at a port where nothing is expected to answer
 * and checks that no progress dialog is left showing once the error dialog appears.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: checking whether a mobile number to refer is already a registered user. Android starts the screen. */
@RunWith(RobolectricTestRunner.class)
public class RefferalTest extends BackendTest {

    /**
     * Built from package and class name only; screen asserts it resolves, so a missing manifest
     * entry fails there.
     */
    static final Intent START = new Intent().setClassName("com.SelreTro", "com.SelreTro.ui.Refferal");

    /** The screen as Android starts it from its manifest entry, for the partner stored by the last sign-in. */
    static Refferal screen() {
        // Launching signs the partner in and stores the backend URL; the started intent is
        // discarded.
        nextStarted(LaunchTest.launchAs("DRV1001", "1001", backend.url()));
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(START, 0));
        return Robolectric.buildActivity(Refferal.class, START).setup().get();
    }

    static void check(Refferal screen, String mobile) {
        ((EditText) screen.findViewById(R.id.refer_mob)).setText(mobile);
        screen.findViewById(R.id.submit).performClick();
    }

    @Test
    public void aNumberIsCheckedThenFoundWithItsBookingsOrNot() {
        Refferal screen = screen();
        check(screen, "+919000000101");
        // Validation runs on the device: a +91 prefix is rejected first, then anything that is not
        // ten digits, here a leading space and nine digits.
        assertEquals("please remove +91 from mobile no ", SignUpTest.lastToast());
        check(screen, " 900000010");
        assertEquals("please enter 10 digit valid mobile no ", SignUpTest.lastToast());
        check(screen, "9000000101");
        // A known number gives a plain text toast with the user's name and booking count.
        until(() -> "Asha Menon is already a registered user with 1 booking.".equals(ShadowToast.getTextOfLatestToast()));
        check(screen, "9000000999");
        // An unknown number gives the app's custom toast, so the wait also requires a toast view
        // before lastToast reads it.
        until(() -> ShadowToast.getLatestToast().getView() != null && "9000000999 is not a registered user yet.".equals(SignUpTest.lastToast()));
    }

    @Test
    public void aNetworkErrorEndsTheCheckingDialog() {
        Refferal screen = screen();
        // Nothing is expected to answer on port 9 of localhost; the screen is rebuilt after the
        // change.
        RAPreferenceManager.putString("purl", "http://127.0.0.1:9/services", screen);
        screen = Robolectric.buildActivity(Refferal.class, START).setup().get();
        check(screen, "9000000101");
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.try_again) != null);
        // No ProgressDialog may still be showing once the try_again dialog is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
    }
}
