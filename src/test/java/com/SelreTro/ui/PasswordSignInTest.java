/*
 * Tests the mobile and password screen, started with the preferences and extras that the
 * organisation sign-in leaves. open writes the backend URL, partner ids and city, then builds
 * SignInOTP with the mobile, partner id and provider extras. signIn types a password and taps
 * sign-in; OrganisationSignInTest reuses it on a screen reached through Sign_In.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

/** Job: mobile + password sign-in (SignInOTP), started as the organisation sign-in starts it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSignInTest extends BackendTest {

    static SignInOTP open() {
        Context app = RuntimeEnvironment.getApplication();
        RAPreferenceManager.putString("purl", backend.url() + "/services", app);
        RAPreferenceManager.putString("partner_seq_id", "DRV1001", app);
        RAPreferenceManager.putString("partner_id", "1001", app);
        // biz_city_id is seeded along with the partner ids, completing the state of a partner who
        // has chosen an organisation.
        RAPreferenceManager.putString("biz_city_id", "1", app);
        Intent intent = new Intent(app, SignInOTP.class)
                .putExtra("partner_mobile", "9876543210").putExtra("partner_id", "1001").putExtra("provider_id", "DEMO");
        return Robolectric.buildActivity(SignInOTP.class, intent).setup().get();
    }

    static void signIn(SignInOTP screen, String password) {
        ((EditText) screen.findViewById(R.id.password_id)).setText(password);
        screen.findViewById(R.id.btn_signin).performClick();
    }

    @Test
    public void rightPasswordSignsInToHome() {
        SignInOTP screen = open();
        signIn(screen, "secret1");
        Intent next = nextStarted(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", RAPreferenceManager.getString("11", screen));
    }

    @Test
    public void wrongOrMalformedPasswordIsRefused() {
        SignInOTP screen = open();
        // An empty password gets the field error "Please Provide Password" at once, with no wait
        // for the server.
        signIn(screen, "");
        assertEquals("Please Provide Password", ((EditText) screen.findViewById(R.id.password_id)).getError().toString());
        // "12345" also gets its refusal as a field error read straight after the click, whereas
        // the wrong password below is refused through a toast that needs until.
        signIn(screen, "12345");
        assertEquals("Sorry, either 'Mobile Number' or 'Password' is incorrect.", ((EditText) screen.findViewById(R.id.password_id)).getError().toString());
        signIn(screen, "secret2");
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sorry, either 'Mobile Number' or 'Password' is incorrect.", SignUpTest.lastToast());
        // After the refusals the signed-in flag "11" is still "0".
        assertEquals("0", RAPreferenceManager.getString("11", screen));
    }

    @Test
    public void forgotPasswordOpensTheOtpScreenInLoginMode() {
        SignInOTP screen = open();
        screen.findViewById(R.id.forgot_password).performClick();
        Intent next = nextStarted(screen);
        assertEquals(OtpLoginActivity.class.getName(), next.getComponent().getClassName());
        // Forgot password hands the OTP screen login mode through partner_signup and passes on the
        // mobile from this screen's extras.
        assertEquals("partner_login", next.getStringExtra("partner_signup"));
        assertEquals("9876543210", next.getStringExtra("partner_mobile"));
    }
}
