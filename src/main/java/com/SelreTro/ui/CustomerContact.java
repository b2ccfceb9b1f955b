/*
 * Reads the primary_no and alt_no extras into two text views. A shared helper sets each view's
 * text and a click listener that passes that view's own number to the dialer.
 */
package com.SelreTro.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.SelreTro.R;

/**
 * The customer's two numbers, primary and alternate; a tap on either opens the dialer with it.
 */
public class CustomerContact extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_contact);
        show(R.id.primary_no, getIntent().getStringExtra("primary_no"));
        show(R.id.alt_no, getIntent().getStringExtra("alt_no"));
    }

    private void show(int id, final String number) {
        TextView view = (TextView) findViewById(id);
        view.setText(number);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and needs no call permission; a missing
                // extra is joined into the URI as the text "null".
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            }
        });
    }
}
