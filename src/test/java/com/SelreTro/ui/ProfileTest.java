/*
 * Drives the Personal Details screen of a signed-in partner under Robolectric against the test
 * backend. personalDetails launches home for a partner id, taps the drawer header, builds the
 * screen from the intent it started, and waits for the progress dialog to close so the profile has
 * loaded. row and rowText read list rows through the adapter, and open taps a row and builds the
 * activity it starts. The tests check the shown fields, a photo upload through the picker, a
 * language change returned as an activity result, and account deletion that clears the stored
 * partner id.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs: Personal Details as the drawer's header opens it, the profile photo, the language and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends BackendTest {

    /**
     * Runs before every test so the upload test can reach the picker; the onboarding tests use the
     * same permission setup.
     */
    @Before
    public void grantPhotoPermissions() {
        OnboardingTest.photoPermissions();
    }

    /** A launch with the partner stored, then Personal Details from the drawer's header, once the profile is in. */
    static DriverInfoSetting personalDetails(String partnerId) {
        // The sequence id is "DRV" plus the partner id, so 1013 gives DRV1013, the pair
        // MyRidesTest.home takes.
        MainActivity home = MyRidesTest.home("DRV" + partnerId, partnerId);
        // The header tap starts Personal Details by intent, so that intent is taken from home and
        // replayed into a freshly built activity.
        home.findViewById(R.id.profileLayout).performClick();
        Intent intent = nextStarted(home);
        DriverInfoSetting screen = Robolectric.buildActivity(DriverInfoSetting.class, intent).setup().get();
        // The profile loads while pDialog shows, so fields read before it closes would still be
        // empty.
        until(() -> !screen.pDialog.isShowing());
        return screen;
    }

    /** The row at position of the Personal Details list, as the list shows it. */
    static View row(DriverInfoSetting screen, int position) {
        ListView list = screen.findViewById(R.id.listview);
        // A null convertView makes the adapter inflate a new row on each call, so the view
        // reflects the adapter's data but is not the one attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(DriverInfoSetting screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.text_row)).getText().toString();
    }

    /** Taps the row and opens the screen that it starts, with that intent. */
    static <T extends Activity> T open(DriverInfoSetting screen, int position, Class<T> type) {
        row(screen, position).performClick();
        // nextStarted takes the intent the tap started from screen, and OnboardingTest.open builds
        // the activity of the given type from it.
        return OnboardingTest.open(type, nextStarted(screen));
    }

    @Test
    public void personalDetailsShowTheProfile() {
        DriverInfoSetting screen = personalDetails("1013");
        assertEquals("Lakshmi Menon", ((TextView) screen.findViewById(R.id.username)).getText().toString());
        assertEquals("9876543222", ((TextView) screen.findViewById(R.id.usermobile)).getText().toString());
        assertEquals("4.2", ((TextView) screen.findViewById(R.id.driver_rating)).getText().toString());
        // Values sit at fixed positions (1, 3, 5, 7, 9 to 14, and 16), so any reordering of the
        // list breaks these indexes.
        assertEquals("12 MG Road, Bengaluru", rowText(screen, 1));
        assertEquals("Driving license no : KA0320150077777\nvalid till : 30-Jun-2030", rowText(screen, 3));
        assertEquals("Aadhaar No: 234523452345", rowText(screen, 5));
        assertEquals("Pan No: BCDEF2345G", rowText(screen, 7));
        assertEquals("Hatchback : Swift\nKA03CD5678", rowText(screen, 9));
        assertEquals("ATT3002", rowText(screen, 10));
        assertEquals("Owner Mobile : 9876543222", rowText(screen, 11));
        assertEquals("Insurance no : INS-200202\nvalid till : 31-Mar-2027", rowText(screen, 12));
        assertEquals("Emission no : PUC-200202\nvalid till : 31-Dec-2026", rowText(screen, 13));
        assertEquals("Permit no : PMT-200202\nvalid till : 15-Jan-2028", rowText(screen, 14));
        assertEquals("Language : Kannada", rowText(screen, 16));
    }

    @Test
    public void newProfilePhotoIsStoredSavedAndShown() {
        DriverInfoSetting screen = personalDetails("1014");
        screen.findViewById(R.id.upload_profile).performClick();
        // Index 1 of the upload choice dialog is the item whose start is answered on the next
        // line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File photo = OnboardingTest.answerPicker(screen, nextStarted(screen), false);
        // The storage key is built from the partner id; the saved profile URL must be the bucket
        // URL followed by this key.
        String key = "driver_documents/1014/driver_profile.jpg";
        OnboardingTest.assertStored(key, photo);
        // The profile update finishes asynchronously, so the backend profile is polled until
        // profile_image_url holds the new URL.
        until(() -> (CHTTPAddress.S3BUCKET_URL + key).equals(OnboardingTest.profile("1014").get("profile_image_url").getAsString()));
        assertTrue(((ImageView) screen.findViewById(R.id.header_image)).getDrawable() instanceof BitmapDrawable);

        // A second launch for the same partner checks that the URL persisted under "url" and that
        // the header reloads the image from it.
        DriverInfoSetting again = personalDetails("1014");
        assertEquals(CHTTPAddress.S3BUCKET_URL + key, OnboardingTest.pref("url"));
        ImageView header = again.findViewById(R.id.header_image);
        // Waiting on the width skips any other drawable set first; 140 is the width this test
        // expects once the bitmap arrives.
        until(() -> header.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 140);
    }

    @Test
    public void chosenLanguageIsSavedAndShown() {
        DriverInfoSetting screen = personalDetails("1014");
        // Row 16 is the language row, and its intent is kept so the result can later be delivered
        // against it.
        row(screen, 16).performClick();
        Intent toLanguages = nextStarted(screen);
        DriverLanguage languages = OnboardingTest.open(DriverLanguage.class, toLanguages);
        RadioGroup list = languages.findViewById(R.id.lang_list);
        // The group fills asynchronously with four buttons; for partner 1014 the checked one
        // starts as English.
        until(() -> list.getChildCount() == 4);
        assertEquals("English", ((RadioButton) list.findViewById(list.getCheckedRadioButtonId())).getText().toString());
        // Looks the button up by its view id 2, which the following assertions show to be Hindi.
        list.findViewById(2).performClick();
        languages.findViewById(R.id.save).performClick();
        until(languages::isFinishing);
        // Separately built activities do not pass results to each other, so the result
        // DriverLanguage set is handed to Personal Details by hand.
        shadowOf(screen).receiveResult(toLanguages, Activity.RESULT_OK, shadowOf(languages).getResultIntent());
        assertEquals("Language : Hindi", rowText(screen, 16));
        assertEquals("hi", OnboardingTest.profile("1014").get("language_code").getAsString());
    }

    @Test
    public void deletedAccountIsSignedOutAndItsNumberSignsUpAnew() {
        DriverInfoSetting screen = personalDetails("1016");
        // Row 18 opens the delete-account dialog.
        row(screen, 18).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_account).performClick();
        // Each tap reads the latest dialog anew, so the second tap lands on the dialog the first
        // one opened, which also has a delete_account button.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_account).performClick();
        // The ok button appears only after the backend deletion; by then partner_id is already the
        // empty string.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        assertEquals("", OnboardingTest.pref("partner_id"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent next = nextStarted(screen);
        assertEquals(Provider_rideally.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the task, so Back cannot return to the deleted partner's
        // screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The same mobile number now gets the sign-up path and a partner id other than 1016, so
        // the deleted record is not reused.
        Intent again = nextStarted(MobileCheckTest.enter("9876543225"));
        assertEquals("partner_signup", again.getStringExtra("partner_signup"));
        assertNotEquals("1016", again.getStringExtra("mPartnerId"));
    }
}
