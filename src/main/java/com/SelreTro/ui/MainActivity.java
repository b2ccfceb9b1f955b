package com.SelreTro.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.SelreTro.R;

/**
 * The home screen of a signed-in partner: the toolbar is its action bar.
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawerCallbacks {

    public static MainActivity MainActivity_2;

    /**
     * What the opening screen sent: a deep-linked booking (DeepLink_Key "1" with booking_id and
     * booking_rcr_id), the version check flag, and after a sign-in login "done" with the partner's
     * password status.
     */
    String mBookingId, mBookingRcrId, mDeepLinkKey, mVersionCode, mLogin, mPasswordStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity_2 = this;
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mBookingId = extras.getString("booking_id");
            mBookingRcrId = extras.getString("booking_rcr_id");
            mDeepLinkKey = extras.getString("DeepLink_Key");
            mVersionCode = extras.getString("Version_Code");
            mLogin = extras.getString("login");
            mPasswordStatus = extras.getString("password_status");
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
    }
}
