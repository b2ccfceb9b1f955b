/*
 * Drives DriverSetPassword for partner 1010, with the service URL and partner ids written to
 * preferences by hand, then signs in with the new password. enter fills both fields and taps
 * continue. The test walks each rejection in turn before a matching pair starts SignInOTP with the
 * mobile number.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: set a password (DriverSetPassword), then sign in with it. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest extends BackendTest {

    static void enter(DriverSetPassword screen, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.edt_newpwd)).setText(password);
        ((EditText) screen.findViewById(R.id.edt_confirmpwd)).setText(confirm);
        screen.findViewById(R.id.mcontinue).performClick();
    }

    @Test
    public void matchingPasswordOfSixToSixteenIsSetAndSignsIn() {
        Context app = RuntimeEnvironment.getApplication();
        // The screen sends its request to backend.url() plus /services, read from purl.
        RAPreferenceManager.putString("purl", backend.url() + "/services", app);
        RAPreferenceManager.putString("partner_seq_id", "DRV1010", app);
        RAPreferenceManager.putString("partner_id", "1010", app);
        DriverSetPassword screen = Robolectric.buildActivity(DriverSetPassword.class,
                new Intent(app, DriverSetPassword.class).putExtra("partner_mobile", "9876543219")).setup().get();
        EditText password = screen.findViewById(R.id.edt_newpwd), confirm = screen.findViewById(R.id.edt_confirmpwd);
        enter(screen, "", "");
        // Checks come in order: empty fields, then the new password's length of 6 to 16 (abc12 has
        // 5), then the confirmation's length (abc12345678901234 has 17), then whether both match.
        assertEquals(screen.getString(R.string.noField), SignUpTest.lastToast());
        enter(screen, "abc12", "abc12");
        assertEquals("Please provide 'New Password' between 6 and 16 characters.", password.getError().toString());
        enter(screen, "abc123", "abc12345678901234");
        assertEquals(screen.getString(R.string.conPassLimit), confirm.getError().toString());
        enter(screen, "abc123", "abc124");
        assertEquals("New Password' and 'Confirm Password' must match.", SignUpTest.lastToast());
        // None of the rejected attempts may start an activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        enter(screen, "abc123", "abc123");
        Intent next = nextStarted(screen);
        assertEquals(SignInOTP.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543219", next.getStringExtra("partner_mobile"));
        SignInOTP signIn = Robolectric.buildActivity(SignInOTP.class, next).setup().get();
        // Signing in with abc123 reaches MainActivity, so the backend holds the new password.
        PasswordSignInTest.signIn(signIn, "abc123");
        assertEquals(MainActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
    }
}
