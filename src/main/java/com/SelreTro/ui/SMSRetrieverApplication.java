/*
 * Application subclass whose startup only runs the base initialization.
 */
package com.SelreTro.ui;

import android.app.Application;

public class SMSRetrieverApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
