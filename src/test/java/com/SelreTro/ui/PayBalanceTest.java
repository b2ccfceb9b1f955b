/*
 * Tests topping up the wallet balance by UPI. Partner 1082's wallet home opens PayBalance through
 * the add-money button. pay enters an amount and returns the data of the ACTION_VIEW intent that
 * would go to a payment app. Under Robolectric that intent is only recorded, so the test inspects
 * the link and then checks that the backend balance has not moved.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.SelreTro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job: paying the balance by UPI with a payment reference; the payment app is outside the program. */
@RunWith(RobolectricTestRunner.class)
public class PayBalanceTest extends BackendTest {

    /** The UPI payment link that paying the amount hands to the payment app. */
    static Uri pay(PayBalance screen, String amount) {
        ((EditText) screen.findViewById(R.id.top_up_amount)).setText(amount);
        screen.findViewById(R.id.add_amount).performClick();
        // The started intent is captured rather than launched, so no payment app runs and no
        // payment completes.
        Intent upi = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, upi.getAction());
        return upi.getData();
    }

    @Test
    public void theAmountGetsAReferenceAndOpensTheUpiAppWhileTheBalanceStays() {
        MainActivity home = WalletTest.wallet("DRV1082", "1082");
        home.findViewById(R.id.addMoney).performClick();
        PayBalance screen = Robolectric.buildActivity(PayBalance.class, nextStarted(home)).setup().get();
        assertEquals("150.00", PaymentTest.text(screen, R.id.wallet_balance));
        // The minimum due is 500: the prefill tops the balance up to it.
        assertEquals("350", PaymentTest.text(screen, R.id.top_up_amount));

        // Both "0" and "." are refused with a toast naming the 350 minimum, and no activity is
        // started.
        for (String amount : new String[]{"0", "."}) {
            ((EditText) screen.findViewById(R.id.top_up_amount)).setText(amount);
            screen.findViewById(R.id.add_amount).performClick();
            assertEquals("Top-up amount should be greater than 350", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }

        Uri upi = pay(screen, "350");
        assertEquals("upi://pay", upi.getScheme() + "://" + upi.getAuthority());
        assertEquals("partner.wallet@upi", upi.getQueryParameter("pa"));
        // The whole amount "350" is sent with two decimals as "350.00"; "99.50" is sent as typed.
        assertEquals("350.00", upi.getQueryParameter("am"));
        Uri decimal = pay(screen, "99.50");
        assertEquals("99.50", decimal.getQueryParameter("am"));
        // Each payment gets its own transaction reference tr, so two payments never share one.
        assertNotEquals(upi.getQueryParameter("tr"), decimal.getQueryParameter("tr"));
        // The backend balance stays at "150.00", because only a link was produced and nothing
        // confirmed payment.
        assertEquals("150.00", backend.partnerField("1082", "wallet_amount"));
    }
}
