/*
 * Checks where SplashScreen sends the user at launch. With no partner stored it opens the mobile
 * number screen; launchAs first writes partner_seq_id, partner_id and officeurl into preferences
 * as an earlier sign-in would, then builds the splash. The tests cover a known partner whose
 * profile refreshes the stored values before home opens, an unknown partner shown a Log Out
 * dialog, and an unreachable officeurl that still reaches home.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job: launch routing from the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends BackendTest {

    @Test
    public void noStoredPartnerOpensTheMobileNumberScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(Provider_rideally.class.getName(), next.getComponent().getClassName());
    }

    /** Launches with a partner stored as a previous sign-in left it. */
    static SplashScreen launchAs(String seqId, String partnerId, String officeUrl) {
        // Preferences are written to the application context before the splash is built, so they
        // are in place when it is created.
        Context app = RuntimeEnvironment.getApplication();
        RAPreferenceManager.putString("partner_seq_id", seqId, app);
        RAPreferenceManager.putString("partner_id", partnerId, app);
        RAPreferenceManager.putString("officeurl", officeUrl, app);
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    @Test
    public void storedPartnerIsRefreshedFromTheProfileThenHome() {
        SplashScreen splash = launchAs("DRV1001", "1001", backend.url());
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The home intent carries Version_Code set to "Update".
        assertEquals("Update", next.getStringExtra("Version_Code"));
        assertEquals("Ravi", RAPreferenceManager.getString("f_name", splash));
        assertEquals("KA01AB1234", RAPreferenceManager.getString("default_vehregno", splash));
        // These values come from the partner's profile reply and are already in preferences by the
        // time home is started.
        assertEquals("local-access-key", RAPreferenceManager.getString("access_a", splash));
        assertEquals("https://storage-live.example/vehicle_documents/DRV1001/permit.jpg", RAPreferenceManager.getString("permiturl", splash));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Building home from that same intent must give it an action bar.
        assertNotNull(home.getSupportActionBar());
    }

    @Test
    public void partnerUnknownToTheBackendIsAskedToLogOut() {
        launchAs("DRV9999", "9999", backend.url());
        // No next activity is awaited here; the test polls for a showing dialog, whose ok button
        // must read Log Out.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView button = ShadowDialog.getLatestDialog().findViewById(R.id.ok);
        assertEquals("Log Out", button.getText().toString());
    }

    @Test
    public void unreachableBackendStillLeavesTheSplash() {
        // Port 9 on loopback gives the splash an officeurl that the test expects no reply from,
        // yet it still routes to MainActivity.
        SplashScreen splash = launchAs("DRV1001", "1001", "http://127.0.0.1:9");
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
