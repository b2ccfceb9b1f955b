/*
 * Covers the wallet a partner opens from drawer row 3 on MainActivity. One test requests a payout
 * on RequestMoney, which must leave a minimum balance. It then checks that a new home screen, the
 * pulled-down original and the pulled-down transactions list all show the lowered balance. Another
 * test checks that a negative balance hides the request button and that a partner with no
 * transactions gets the empty view. The third waits for the badge on RequestMoney's bell to count
 * two unread notifications.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SelreTro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs: the wallet, a payout request, the wallet's transactions and the bell's count on the request screen. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends BackendTest {

    /** The partner's home screen with the wallet opened from the drawer, once it shows the balance. */
    static MainActivity wallet(String seqId, String partnerId) {
        // Row 3 of the drawer opens the wallet on the home screen itself; the wait keeps callers
        // from reading a balance that has not loaded.
        MainActivity home = MyRidesTest.home(seqId, partnerId);
        DrawerTest.tapRow(home, 3);
        balanceShown(home);
        return home;
    }

    /** Waits until the home screen's wallet shows the balance. */
    static void balanceShown(MainActivity home) {
        // The view may not exist yet, so it is checked for null before its text is read.
        until(() -> home.findViewById(R.id.main_balance_txt) != null && !PaymentTest.text(home, R.id.main_balance_txt).isEmpty());
    }

    /** Pulls the screen down, as the driver's swipe would. */
    static void pull(android.app.Activity screen, int id) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(screen.findViewById(id), "mListener")).onRefresh();
    }

    /**
     * The transactions screen is built from the intent that the wallet's button started.
     */
    static TransactionDetail transactions(MainActivity home) {
        home.findViewById(R.id.transaction_detail).performClick();
        TransactionDetail screen = Robolectric.buildActivity(TransactionDetail.class, nextStarted(home)).setup().get();
        // Either outcome ends the wait: an adapter set on the list, or the empty layout shown when
        // there are no transactions.
        until(() -> ((ListView) screen.findViewById(R.id.wallet_list)).getAdapter() != null || screen.findViewById(R.id.mwallet_empty_lyt).isShown());
        return screen;
    }

    /**
     * Types the amount and submits, leaving the screen to answer with a toast or an alert.
     */
    static void send(RequestMoney screen, String amount) {
        ((EditText) screen.findViewById(R.id.requestAmt)).setText(amount);
        screen.findViewById(R.id.sendRequestMoney).performClick();
    }

    @Test
    public void aPayoutRequestLowersTheBalanceThatTheWalletAndItsTransactionsShow() {
        MainActivity home = wallet("DRV1081", "1081");
        // Partner 1081 starts with a balance of 6570.00 and two bookings.
        assertEquals("6570.00", PaymentTest.text(home, R.id.main_balance_txt));
        assertEquals("2", PaymentTest.text(home, R.id.bookings_no));
        assertEquals("₹864", PaymentTest.text(home, R.id.earnings));
        assertEquals("₹216", PaymentTest.text(home, R.id.commision));
        assertEquals("₹54", PaymentTest.text(home, R.id.gst));
        TransactionDetail history = transactions(home);
        assertEquals("₹ 6570.00", PaymentTest.text(history, R.id.wallet_amout));
        assertEquals(2, ((ListView) history.findViewById(R.id.wallet_list)).getAdapter().getCount());

        home.findViewById(R.id.requestMoney).performClick();
        RequestMoney request = Robolectric.buildActivity(RequestMoney.class, nextStarted(home)).setup().get();
        // The screen keeps ₹1570 in the wallet, so at most 6570 - 1570 = 5000 can be requested.
        assertEquals("Min. wallet balance should be ₹1570", PaymentTest.text(request, R.id.min_wal_bal));
        // An empty field and "00" are both refused with the same toast, so a zero amount counts as
        // no value.
        for (String refused : new String[]{"", "00"}) {
            send(request, refused);
            assertEquals("Enter some value to request money", SignUpTest.lastToast());
        }
        // 5001 is one over the 5000 allowed, so an alert states both limits.
        send(request, "5001");
        assertEquals("Your wallet balance should be minimum ₹1570. You can request max ₹5000.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Exactly 5000 is accepted; confirming the alert starts MainActivity.
        send(request, "5000");
        until(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Your request of ₹5000"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent back = nextStarted(request);
        assertEquals("4", back.getStringExtra("dash_post"));
        MainActivity walletAgain = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // A home screen built from that intent shows 6570 - 5000 = 1570.00.
        until(() -> walletAgain.findViewById(R.id.main_balance_txt) != null && PaymentTest.text(walletAgain, R.id.main_balance_txt).equals("1570.00"));

        // The original home screen keeps its old balance until a pull refreshes it.
        pull(home, R.id.balance_refresh);
        until(() -> PaymentTest.text(home, R.id.main_balance_txt).equals("1570.00"));
        // After a pull the history grows from two rows to three, and the request is the row at
        // index 2.
        pull(history, R.id.mRefresh_wallet);
        ListView rows = history.findViewById(R.id.wallet_list);
        until(() -> rows.getAdapter().getCount() == 3);
        View row = rows.getAdapter().getView(2, null, rows);
        // The debit of 5000, with the running balance left after it, 1570.
        assertEquals("-  ₹5000.0", DrawerTest.text(row, R.id.tbooking_amount));
        assertEquals("₹ 1570.00", DrawerTest.text(row, R.id.ttotal_amount));
        assertEquals("Money requested", DrawerTest.text(row, R.id.payment_reason));
    }

    @Test
    public void aNegativeBalanceHidesRequestMoneyAndNoTransactionsShowTheEmptyView() {
        MainActivity home = wallet("DRV1084", "1084");
        assertEquals("-80.00", PaymentTest.text(home, R.id.main_balance_txt));
        // With a balance below zero, only the add-money button shows.
        assertFalse(home.findViewById(R.id.requestMoney).isShown());
        assertTrue(home.findViewById(R.id.addMoney).isShown());
        // With no transactions, the transactions screen shows its empty layout.
        assertTrue(transactions(home).findViewById(R.id.mwallet_empty_lyt).isShown());
    }

    @Test
    public void theBellOfRequestMoneyCountsTheUnreadNotifications() {
        MainActivity home = wallet("DRV1082", "1082");
        home.findViewById(R.id.requestMoney).performClick();
        RequestMoney request = Robolectric.buildActivity(RequestMoney.class, nextStarted(home)).setup().get();
        // The bell is in the toolbar menu, which may not be built yet, so the wait checks for the
        // item before its icon.
        until(() -> {
            MenuItem bell = ((Toolbar) request.findViewById(R.id.toolbar_actionbar)).getMenu().findItem(R.id.noti);
            Object badge = bell == null ? null : ((LayerDrawable) bell.getIcon()).findDrawableByLayerId(R.id.ic_badge);
            // The icon's badge layer must be a BadgeDrawable whose mCount field is the string "2".
            return badge instanceof BadgeDrawable && "2".equals(ReflectionHelpers.getField(badge, "mCount"));
        });
        // Tapping the bell must open Notification.
        shadowOf(request).clickMenuItem(R.id.noti);
        assertEquals(Notification.class.getName(), nextStarted(request).getComponent().getClassName());
    }
}
