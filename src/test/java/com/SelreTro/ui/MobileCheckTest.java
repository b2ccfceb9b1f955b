/*
 * Drives the mobile-number screen Provider_rideally under Robolectric. enter builds the screen,
 * types a number and presses Continue. Each test then reads the intent that screen starts, or the
 * error on the number field. A number the backend knows leads to OTP login with the partner id. An
 * unknown number leads to sign-up, with the city list carried in a bundle. Malformed input stays
 * on the screen with a field error and starts nothing. One test instead stores sign-in preferences
 * and restarts the screen, checking that a signed-in partner is sent home.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.SelreTro.retroModel.PartnerDatum;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job: the mobile number check on Provider_rideally. */
@RunWith(RobolectricTestRunner.class)
public class MobileCheckTest extends BackendTest {

    /**
     * Each call builds a fresh activity, so no state from an earlier number carries over. The
     * returned screen is the one whose started intent or field error the caller inspects.
     */
    static Provider_rideally enter(String mobile) {
        Provider_rideally screen = Robolectric.buildActivity(Provider_rideally.class).setup().get();
        ((EditText) screen.findViewById(R.id.perinfo_mob)).setText(mobile);
        ((Button) screen.findViewById(R.id.mcontinue)).performClick();
        return screen;
    }

    @Test
    public void knownPartnerGoesToOtpLogin() {
        Intent next = nextStarted(enter("9876543210"));
        assertEquals(OtpLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("partner_login", next.getStringExtra("partner_signup"));
        assertEquals("1001", next.getStringExtra("mPartnerId"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unknownNumberIsVerifiedAndGoesToSignUpWithTheCities() {
        Intent next = nextStarted(enter("9000000001"));
        assertEquals("partner_signup", next.getStringExtra("partner_signup"));
        // The cast is unchecked because the list travels as a Serializable inside the BUNDLE
        // extra; the method's suppression covers it.
        List<PartnerDatum.CitiesDatum> cities = (List<PartnerDatum.CitiesDatum>) next.getBundleExtra("BUNDLE").getSerializable("cities");
        assertEquals("Bengaluru", cities.get(0).getCity_name());
    }

    @Test
    public void aSignedInPartnerWhoComesBackIsTakenHome() {
        ActivityController<Provider_rideally> controller = Robolectric.buildActivity(Provider_rideally.class).setup();
        // Both values are stored after the first start, so only the stop and restart below can act
        // on them.
        RAPreferenceManager.putString("partner_seq_id", "DRV1001", controller.get());
        RAPreferenceManager.putString("11", "1", controller.get());
        controller.stop().restart();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void emptyOrMalformedNumbersAreRefusedOnTheScreen() {
        Provider_rideally screen = enter("");
        EditText field = screen.findViewById(R.id.perinfo_mob);
        assertEquals(screen.getString(R.string.noMobileNo), field.getError().toString());
        screen = enter("0001234567");
        field = screen.findViewById(R.id.perinfo_mob);
        assertEquals(screen.getString(R.string.validMobileNo), field.getError().toString());
        screen = enter("00");
        field = screen.findViewById(R.id.perinfo_mob);
        assertEquals("Please provide valid 'Mobile No'.", field.getError().toString());
        screen = enter("+919876543");
        field = screen.findViewById(R.id.perinfo_mob);
        assertEquals(screen.getString(R.string.validMobileNo), field.getError().toString());
        // This checks the last screen only, since each enter call built its own screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
