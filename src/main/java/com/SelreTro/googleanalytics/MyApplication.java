package com.SelreTro.googleanalytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's Application: a process singleton holding the live-location intervals.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    /** Seconds between two live-location reports. */
    public long durationInSeconds = 30;
    /** Report intervals the server gives for a ride in progress and for the way to the pickup. */
    public int apiSecondsLong = 30 * 60;
    public int apiSecondsShort = 30;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        durationInSeconds = store().getLong("seconds", durationInSeconds);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    private SharedPreferences store() {
        return getSharedPreferences("StoreMinutes", Context.MODE_PRIVATE);
    }

    public void saveSecondsInDB(long seconds) {
        durationInSeconds = seconds;
        store().edit().putLong("seconds", seconds).commit();
    }

    public String getRideAssignStatus() {
        return store().getString("ride_assign_status", "");
    }

    public void saveRideAssignStatus(String status) {
        store().edit().putString("ride_assign_status", status).commit();
    }
}
