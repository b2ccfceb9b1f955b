package com.SelreTro.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;

import java.util.Arrays;

/**
 * The home screen of a signed-in partner: the toolbar is its action bar, and the navigation
 * drawer's rows choose what the screen shows.
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawerCallbacks {

    public static MainActivity MainActivity_2;

    /**
     * What the opening screen sent: a deep-linked booking (DeepLink_Key "1" with booking_id and
     * booking_rcr_id), the version check flag, and after a sign-in login "done" with the partner's
     * password status.
     */
    String mBookingId, mBookingRcrId, mDeepLinkKey, mVersionCode, mLogin, mPasswordStatus;

    /**
     * The part of the home screen that the sender asks for. Most senders put it as a String, while
     * PriceInfoPostRide puts the int 1. "1", "2", "3" and "6" ask for home, the drawer's row 0,
     * which the drawer reports while it inflates; "4" asks for the wallet or transactions, row 3.
     */
    String mDashPost;

    private NavigationDrawerFragment mNavigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity_2 = this;
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), toolbar);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mBookingId = extras.getString("booking_id");
            mBookingRcrId = extras.getString("booking_rcr_id");
            mDeepLinkKey = extras.getString("DeepLink_Key");
            mVersionCode = extras.getString("Version_Code");
            mLogin = extras.getString("login");
            mPasswordStatus = extras.getString("password_status");
            mDashPost = extras.get("dash_post") == null ? null : String.valueOf(extras.get("dash_post"));
        }
        // A tray notification that opened this screen is removed.
        if (getIntent().hasExtra("NOTIFICATION_ID")) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(getIntent().getIntExtra("NOTIFICATION_ID", 0));
        }
        if ("4".equals(mDashPost)) {
            mNavigationDrawerFragment.selectItem(3);
        }
    }

    /**
     * Rows 0 (home) and 1 (my rides) show the rides list on its ongoing tab; row 2 opens the
     * notifications; row 3 the wallet for the categories that the drawer gives a wallet row, the
     * transactions otherwise; rows 4 and 5 open the vehicle and the commission partner screens with
     * the extras that Personal Details sends them; row 6 the rewards and penalty page; row 7 logs out.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        switch (position) {
            case 0:
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new MyRides()).commit();
                break;
            case 2:
                startActivity(new Intent(this, Notification.class));
                break;
            case 3:
                boolean wallet = Arrays.asList("3", "6", "8", "10", "11", "13", "14", "15").contains(RAPreferenceManager.getString("partnercatgory", this));
                getSupportFragmentManager().beginTransaction().replace(R.id.container, wallet ? new Wallet() : new TransactionDetailFragment()).commit();
                break;
            case 4:
            case 5:
                Intent intent = new Intent(this, position == 4 ? AddVehicle.class : AddCommPartner.class);
                intent.putExtra("Redirect_to", "Redirect_to");
                intent.putExtra("Redirection", "Vehicles");
                startActivity(intent);
                break;
            case 6:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new RewardsPenalty()).commit();
                break;
            case 7:
                Utils.Logout(RAPreferenceManager.getString("purl", this) + "/partner/partnerlogout", this);
                break;
        }
    }
}
