/*
 * Robolectric tests drive the organisation sign-in screen against the stub partner backend held by
 * BackendTest. open writes the backend URL and organisation into preferences and starts Sign_In
 * with the provider extra. signIn types a user id and taps next. The tests then read the activity
 * Sign_In started through nextStarted. publish edits the backend's seeded store version in place
 * by reflection, and that seed lives on the static backend, so the update test puts the baseline
 * back in a finally block.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PartnerBackend;

/** Jobs: organisation sign-in (Sign_In) with its update prompt, and the password screen that it opens. */
@RunWith(RobolectricTestRunner.class)
public class OrganisationSignInTest extends BackendTest {

    /** Sign_In as the manifest opens it, on a phone that knows its organisation and has no partner signed in. */
    static Sign_In open() {
        Context app = RuntimeEnvironment.getApplication();
        // purl must point at the stub's /services path before the activity is built, because
        // setup() runs create, start and resume, so any request made there goes out at once.
        RAPreferenceManager.putString("purl", backend.url() + "/services", app);
        RAPreferenceManager.putString("pname", "DEMO", app);
        RAPreferenceManager.putString("oragnisationid", "demo", app);
        // The provider_id extra is what fills the provider field, which the first test checks
        // reads "DEMO".
        return Robolectric.buildActivity(Sign_In.class, new Intent(app, Sign_In.class).putExtra("provider_id", "DEMO")).setup().get();
    }

    static Sign_In signIn(String userId) {
        Sign_In screen = open();
        ((EditText) screen.findViewById(R.id.user_id)).setText(userId);
        // The reply to next arrives asynchronously, so callers wait with nextStarted or until
        // instead of reading state straight after the click.
        screen.findViewById(R.id.btn_next).performClick();
        return screen;
    }

    /** The store version that the backend answers, as a new release would set it. */
    static void publish(String versionCode, String mandatory) throws ReflectiveOperationException {
        // seed is private in PartnerBackend, so it is reached by reflection; the playstore_version
        // object inside it is changed in place rather than replaced.
        Field seed = PartnerBackend.class.getDeclaredField("seed");
        seed.setAccessible(true);
        JsonObject version = ((JsonObject) seed.get(backend)).getAsJsonObject("playstore_version");
        version.addProperty("version_code", versionCode);
        version.addProperty("is_update_mandatory", mandatory);
    }

    static Dialog prompt() {
        // Requiring isShowing as well as non-null keeps a dismissed dialog from satisfying the
        // wait.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void userIdOpensThePasswordScreenAndAnUnknownOneGetsTheServerMessage() {
        // The id is typed in lower case, yet partner_seq_id is stored as "DRV1001", so the screen
        // upper-cases it; partner_id keeps only the digits, "1001".
        Sign_In screen = signIn("drv1001");
        assertEquals("DEMO", ((EditText) screen.findViewById(R.id.provider_id)).getText().toString());
        Intent next = nextStarted(screen);
        assertEquals(SignInOTP.class.getName(), next.getComponent().getClassName());
        assertEquals("DEMO", next.getStringExtra("provider_id"));
        assertEquals("DRV1001", OnboardingTest.pref("partner_seq_id"));
        assertEquals("1001", OnboardingTest.pref("partner_id"));
        assertTrue(screen.isFinishing());
        // An id typed already in upper case, DRV1003, reaches the password screen the same way.
        assertEquals(SignInOTP.class.getName(), nextStarted(signIn("DRV1003")).getComponent().getClassName());

        // An id the backend does not know shows the server's message in an alert, and its positive
        // button starts Sign_In again.
        screen = signIn("DRV9999");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Invalid User Id", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Sign_In.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void aNewerVersionPromptsForTheUpdateAndAMandatoryOneClosesTheScreen() throws ReflectiveOperationException {
        try {
            // version_code "120" is the release this test treats as newer, with
            // is_update_mandatory "0" making it optional; "119" is restored at the end.
            publish("120", "0");
            Sign_In screen = open();
            Dialog dialog = prompt();
            // An optional update keeps the No button visible, and Yes opens the store link for the
            // app's package while the screen stays open.
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialogButtonNo).getVisibility());
            dialog.findViewById(R.id.dialogButtonYes).performClick();
            assertEquals("market://details?id=com.SelreTro", nextStarted(screen).getDataString());
            assertFalse(screen.isFinishing());

            publish("120", "1");
            screen = open();
            dialog = prompt();
            // A mandatory update hides No, and cancelling the dialog finishes the screen.
            assertEquals(View.GONE, dialog.findViewById(R.id.dialogButtonNo).getVisibility());
            dialog.cancel();
            until(screen::isFinishing);
        } finally {
            // Restoring 119 in finally keeps other tests from meeting the prompt even when an
            // assertion above fails.
            publish("119", "0");
        }
    }

    @Test
    public void passwordScreenFromSignInChecksThePartnersPassword() {
        // The password screen is built from the intent that Sign_In really started, so it gets the
        // extras Sign_In sets rather than hand-made ones.
        SignInOTP screen = Robolectric.buildActivity(SignInOTP.class, nextStarted(signIn("DRV1001"))).setup().get();
        ((EditText) screen.findViewById(R.id.Mobile_Number)).setText("9876543210");
        PasswordSignInTest.signIn(screen, "secret2");
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sorry, either 'Mobile Number' or 'Password' is incorrect.", SignUpTest.lastToast());
        PasswordSignInTest.signIn(screen, "secret1");
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // Preference "11" becomes "1" after a successful sign-in; failed attempts elsewhere leave
        // it at "0".
        assertEquals("1", OnboardingTest.pref("11"));
    }
}
