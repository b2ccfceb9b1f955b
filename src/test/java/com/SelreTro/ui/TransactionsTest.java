package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.SelreTro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the transactions that the drawer's row 3 shows to the partners whose category has no wallet. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest extends BackendTest {

    @Test
    public void creditsAndDebitsShowWithTheRunningBalanceOrTheWalletBalance() {
        MainActivity home = MyRidesTest.home("DRV1083", "1083");
        DrawerTest.tapRow(home, 3);
        until(() -> home.findViewById(R.id.wallet_list) != null && ((ListView) home.findViewById(R.id.wallet_list)).getAdapter() != null);
        ListView rows = home.findViewById(R.id.wallet_list);
        View reward = rows.getAdapter().getView(0, null, rows);
        assertEquals("+   ₹150.0", DrawerTest.text(reward, R.id.tbooking_amount));
        assertEquals("Reward", DrawerTest.text(reward, R.id.tpayment_mode));
        // No running balance on this row: the wallet balance stands in for it.
        assertEquals("₹ 310.00", DrawerTest.text(reward, R.id.ttotal_amount));
        View penalty = rows.getAdapter().getView(1, null, rows);
        assertEquals("-   ₹40.0", DrawerTest.text(penalty, R.id.tbooking_amount));
        assertEquals("Late at the pick-up", DrawerTest.text(penalty, R.id.payment_reason));
        assertEquals("Transactions", home.getSupportActionBar().getTitle().toString());
    }
}
