/*
 * Robolectric tests drive AddressMap the way a user would, opening it from row 1 of Personal
 * Details (DriverInfoSetting). Each picked address is checked end to end: the result intent, the
 * stored "address" preference, the partner record on the backend, and the row's text. The helpers
 * open, search, moved and save are shared across tests and wait with until polling, because
 * geocoding and saving finish asynchronously. Their order matters. open waits for googleMap before
 * anything reads the camera, and search waits for a single matching suggestion before tapping it.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SelreTro.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the home address, picked on the address picker (search, map, home card, recent addresses) and saved. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest extends BackendTest {

    /** The picker as Personal Details' home address row opens it. */
    static AddressMap open(DriverInfoSetting details) {
        // Row 1 is the home address row; nextStarted yields the intent that this tap started.
        ProfileTest.row(details, 1).performClick();
        AddressMap picker = OnboardingTest.open(AddressMap.class, nextStarted(details));
        // target reads googleMap, so the map must be ready before any helper or assertion uses it.
        until(() -> picker.googleMap != null);
        return picker;
    }

    /** Waits for the forward geocoding of a chosen address to move the map. */
    static void moved(AddressMap picker) {
        // The progress view going GONE is taken as the sign that the geocoding finished.
        until(() -> picker.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    /** Types into the search and taps the suggestion that reads place. */
    static void search(AddressMap picker, String typed, String place) {
        picker.findViewById(R.id.HomeLocation).performClick();
        ((EditText) picker.findViewById(R.id.mAddressSearch)).setText(typed);
        ListView suggestions = picker.findViewById(R.id.address_list);
        // Keeps polling until the list holds exactly one item equal to place. A partial query like
        // "kora blo" must therefore resolve to that single match.
        until(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 1 && place.equals(suggestions.getAdapter().getItem(0)));
        // A null view and id 0 still fire the list's item listener for position 0.
        suggestions.performItemClick(null, 0, 0);
        moved(picker);
    }

    /** Saves the picked location and hands the result to Personal Details, as returning to it does. */
    static Intent save(AddressMap picker, DriverInfoSetting details) {
        picker.findViewById(R.id.mSignUp).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // Robolectric does not pass results between activities by itself, so the result is
        // delivered to details by hand, with the picker's intent as the request.
        shadowOf(details).receiveResult(picker.getIntent(), Activity.RESULT_OK, result);
        return result;
    }

    static LatLng target(AddressMap picker) {
        return picker.googleMap.getCameraPosition().target;
    }

    @Test
    public void searchedPointMovedOnTheMapIsSavedAsHome() {
        DriverInfoSetting details = ProfileTest.personalDetails("1015");
        AddressMap picker = open(details);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.search_Overlay).getVisibility());
        assertEquals("12 MG Road, Bengaluru", ((TextView) picker.findViewById(R.id.home_text)).getText().toString());
        String place = "Koramangala 5th Block, Bengaluru, Karnataka, India";
        search(picker, "kora blo", place);
        // After the search, the camera sits on the geocoded latitude 12.9352.
        assertEquals(12.9352, target(picker).latitude, 1e-9);

        View map = picker.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        long now = SystemClock.uptimeMillis();
        // A drag from (200,200) through (180,230) to (150,260) pans the map, so the target moves
        // more than 1e-6 away from the searched point.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 180, 230, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 150, 260, 0));
        LatLng moved = target(picker);
        assertNotEquals(12.9352, moved.latitude, 1e-6);
        // Waits for the task held in picker.add to finish before saving.
        until(() -> ((AsyncTask<?, ?, ?>) picker.add).getStatus() == AsyncTask.Status.FINISHED);

        // The saved coordinates are the dragged ones, while the location text stays the searched
        // place.
        Intent result = save(picker, details);
        assertEquals(place, result.getStringExtra("location"));
        assertEquals(moved.latitude, result.getDoubleExtra("mLoc_Lat", 0), 1e-9);
        // The preference is written asynchronously, hence the polling.
        until(() -> OnboardingTest.pref("address").equals(place));
        JsonObject partner = OnboardingTest.profile("1015");
        assertEquals(place, partner.get("partner_address").getAsString());
        assertEquals(moved.latitude, partner.get("driver_loc_lat").getAsDouble(), 1e-9);
        assertEquals(moved.longitude, partner.get("driver_loc_lon").getAsDouble(), 1e-9);
        assertEquals(place, ProfileTest.rowText(details, 1));
    }

    @Test
    public void homeCardAndRecentAddressesMoveTheMapToThem() {
        DriverInfoSetting details = ProfileTest.personalDetails("1019");
        String koramangala = "Koramangala 5th Block, Bengaluru, Karnataka, India", mysuru = "Mysuru Palace, Mysuru, Karnataka, India";
        AddressMap first = open(details);
        search(first, "koramangala", koramangala);
        save(first, details);
        until(() -> OnboardingTest.pref("address").equals(koramangala));

        AddressMap second = open(details);
        // card2home moves the map to the stored home, Koramangala, at longitude 77.6245.
        second.findViewById(R.id.card2home).performClick();
        moved(second);
        assertEquals(koramangala, ((TextView) second.findViewById(R.id.HomeLocation)).getText().toString());
        assertEquals(77.6245, target(second).longitude, 1e-9);
        search(second, "mysuru", mysuru);
        save(second, details);
        until(() -> OnboardingTest.pref("address").equals(mysuru));

        AddressMap third = open(details);
        ListView recent = third.findViewById(R.id.address_list);
        // After Mysuru is saved as home, the third opening lists exactly one recent entry:
        // Koramangala, not the current home.
        assertEquals(1, recent.getAdapter().getCount());
        assertEquals(koramangala, recent.getAdapter().getItem(0));
        // Tapping a recent entry moves the map the same way a search suggestion does.
        recent.performItemClick(null, 0, 0);
        moved(third);
        assertEquals(77.6245, target(third).longitude, 1e-9);
    }
}
