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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity_2 = this;
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
    }
}
