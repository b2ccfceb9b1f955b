/*
 * Opens row 6 of partner 1001's home drawer and checks that the web view loads the rewards page,
 * matching only the start of its HTML.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.SelreTro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the rewards and penalty page from the drawer's row 6. */
@RunWith(RobolectricTestRunner.class)
public class RewardsPenaltyTest extends BackendTest {

    @Test
    public void rowSixShowsThePage() {
        MainActivity home = MyRidesTest.home("DRV1001", "1001");
        DrawerTest.tapRow(home, 6);
        // The web view exists only once the row's content shows, and its HTML is loaded later, so
        // the wait covers both.
        until(() -> home.findViewById(R.id.webView) != null && shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.startsWith("<h2>Rewards</h2><p>Complete 25 rides in a week"));
    }
}
