package com.SelreTro.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import stubserver.PartnerBackend;

/** Starts the backend stand-in once and points the app at it (the partner.backend setting). */
public abstract class BackendTest {

    protected static PartnerBackend backend;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = PartnerBackend.start(0);
            System.setProperty("partner.backend", backend.url());
        }
    }

    /** The permissions that the sign-in and home screens ask for, granted as the user would. */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Runs the main looper until the condition holds: replies arrive on it. */
    protected static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the next activity that the given one starts. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
