/*
 * Drives the home screen's navigation drawer through tapRow, which scrolls the RecyclerView to a
 * position and idles the main looper so that row's view holder is bound before it is clicked. The
 * tests check the header's partner details, that rows 0 and 1 both list rides, that rows 4 and 5
 * start the vehicle and commission partner screens, and that row 7 logs out. The last test then
 * launches a fresh home screen for the same partner and confirms that its ok dialog also clears
 * the stored ids and opens the mobile number screen.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs: the home screen's drawer, and logging out from it or when the server ends the session. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends BackendTest {

    static void tapRow(MainActivity home, int position) {
        RecyclerView rows = home.findViewById(R.id.drawerList);
        // Without the idle after scrolling, findViewHolderForAdapterPosition can return null for a
        // row that was off screen, and the click would throw NullPointerException.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String text(View parent, int id) {
        // Casts to TextView, so the id must name a TextView or a subclass.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsThePartnerAndRowsZeroAndOneShowTheRides() {
        MainActivity home = MyRidesTest.home("DRV1001", "1001");
        View drawer = home.findViewById(R.id.fragment_drawer);
        assertEquals("Ravi ( ATT3001 )", text(drawer, R.id.text_user_name));
        assertEquals("9876543210", text(drawer, R.id.text_user_mob));
        assertEquals("4.5", text(drawer, R.id.driver_rating));
        assertEquals("3.3.4.119", text(drawer, R.id.version_no));
        assertTrue(drawer.findViewById(R.id.profileimage).isShown());
        RecyclerView rows = home.findViewById(R.id.drawerList);
        // Position 4 is read directly, without tapRow, so its view holder must already be bound.
        assertEquals("My Vehicle", text(rows.findViewHolderForAdapterPosition(4).itemView, R.id.item_name));
        // Each tap goes through MyRidesTest.reloaded, and RA101's customer must be listed after
        // both taps.
        for (int position : new int[]{1, 0}) {
            MyRidesTest.reloaded(home, () -> tapRow(home, position));
            assertEquals("Asha Menon", text(MyRidesTest.row(home, "RA101"), R.id.user_name));
        }
    }

    @Test
    public void rowsFourAndFiveOpenTheVehicleAndTheCommissionPartnerScreens() {
        MainActivity home = MyRidesTest.home("DRV1001", "1001");
        tapRow(home, 4);
        Intent vehicle = nextStarted(home);
        assertEquals(AddVehicle.class.getName(), vehicle.getComponent().getClassName());
        // The vehicle screen is opened with Redirection set to Vehicles.
        assertEquals("Vehicles", vehicle.getStringExtra("Redirection"));
        tapRow(home, 5);
        assertEquals(AddCommPartner.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void logoutRowAndAnEndedSessionClearThePartnerAndOpenTheMobileNumberScreen() {
        MainActivity home = MyRidesTest.home("DRV1002", "1002");
        tapRow(home, 7);
        Intent next = nextStarted(home);
        assertEquals(Provider_rideally.class.getName(), next.getComponent().getClassName());
        // After logout, partner_id in preferences reads back as an empty string.
        assertEquals("", RAPreferenceManager.getString("partner_id", home));

        // A home screen opened with the partner still stored is told that the session has ended.
        MainActivity stale = Robolectric.buildActivity(MainActivity.class, nextStarted(LaunchTest.launchAs("DRV1002", "1002", backend.url()))).setup().get();
        // Waits for both a dialog and an ok button in it, since the latest dialog may not yet be
        // the session one.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(Provider_rideally.class.getName(), nextStarted(stale).getComponent().getClassName());
        // This path checks partner_seq_id while the logout path checked partner_id, so the two
        // keys are each shown cleared.
        assertEquals("", RAPreferenceManager.getString("partner_seq_id", stale));
    }
}
