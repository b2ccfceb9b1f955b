package com.SelreTro.Services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import com.SelreTro.CHttpHandler;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes a notification off the main thread: posts the partner (the "driver_seq_id" extra, which
 * holds the partner id) and the "notificationid" to the "url" extra, then broadcasts
 * "com.SelreTro.Services" with "result" and the server's reply as "output" to the list screen.
 */
public class NotificationService extends IntentService {

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("driver_id", intent.getStringExtra("driver_seq_id")));
        params.add(new BasicNameValuePair("notification_id", intent.getStringExtra("notificationid")));
        int result = Activity.RESULT_CANCELED;
        String output = "";
        try {
            HttpResponse response = new CHttpHandler().POST(intent.getStringExtra("url"), params);
            output = EntityUtils.toString(response.getEntity());
            result = Activity.RESULT_OK;
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent("com.SelreTro.Services").setPackage(getPackageName()).putExtra("result", result).putExtra("output", output));
    }
}
