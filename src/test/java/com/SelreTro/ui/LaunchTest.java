package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void storedPartnerIsRefreshedFromTheProfileThenHome() {
        Context app = RuntimeEnvironment.getApplication();
        RAPreferenceManager.putString("partner_seq_id", "DRV1001", app);
        RAPreferenceManager.putString("partner_id", "1001", app);
        RAPreferenceManager.putString("officeurl", backend.url(), app);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Update", next.getStringExtra("Version_Code"));
        assertEquals("Ravi", RAPreferenceManager.getString("f_name", app));
        assertEquals("KA01AB1234", RAPreferenceManager.getString("default_vehregno", app));
        assertEquals("local-access-key", RAPreferenceManager.getString("access_a", app));
    }

    @Test
    public void partnerUnknownToTheBackendIsAskedToLogOut() {
        Context app = RuntimeEnvironment.getApplication();
        RAPreferenceManager.putString("partner_seq_id", "DRV9999", app);
        RAPreferenceManager.putString("partner_id", "9999", app);
        RAPreferenceManager.putString("officeurl", backend.url(), app);
        Robolectric.buildActivity(SplashScreen.class).setup();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView button = ShadowDialog.getLatestDialog().findViewById(R.id.ok);
        assertEquals("Log Out", button.getText().toString());
    }

    @Test
    public void unreachableBackendStillLeavesTheSplash() {
        Context app = RuntimeEnvironment.getApplication();
        RAPreferenceManager.putString("partner_seq_id", "DRV1001", app);
        RAPreferenceManager.putString("officeurl", "http://127.0.0.1:9", app);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
