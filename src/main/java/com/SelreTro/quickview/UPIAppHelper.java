package com.SelreTro.quickview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Hands a payment to the UPI app that the partner picks: the payee, the amount and the
 * reference go in a upi://pay link. The payment itself happens in that app.
 */
public class UPIAppHelper {

    public static void openUPIApp(Activity activity, String vpa, String payeeName, String note, String amount, String refId, int requestCode) {
        Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", vpa)
                .appendQueryParameter("pn", payeeName)
                .appendQueryParameter("tn", note)
                .appendQueryParameter("am", amount)
                .appendQueryParameter("tr", refId)
                .appendQueryParameter("cu", "INR")
                .build();
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No UPI app found. Please install one to pay.", Toast.LENGTH_SHORT).show();
        }
    }
}
