/*
 * Runs as a JUnit test but works as a launch tool: it builds SplashScreen with a launcher intent,
 * follows the first activity it starts, prints that screen's visible texts to standard output and
 * writes a PNG of its window. It does not extend BackendTest, so it starts no backend and relies
 * on the partner.backend system property given on the command line. Native graphics mode lets
 * decor.draw render real pixels into the bitmap.
 */
package com.SelreTro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the manifest's launcher activity as the Android launcher would,
 * follows it to the screen it opens, prints that screen's texts and buttons and writes a PNG of
 * it. Run by start.sh with -Dpartner.backend pointing at the running backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRun {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        // Polls only while the splash is finishing, for at most 500 rounds of 20 ms plus a looper
        // idle, roughly 10 seconds; if the splash is not finishing, the loop never runs and the
        // splash itself is printed.
        for (int i = 0; i < 500 && screen.isFinishing(); i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // Builds the started activity by reflection from the intent's class name, passing
                // the intent on, then stops: only one hop is followed.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Idles once more so work posted to the new screen runs before it is printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws
        // IllegalArgumentException if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if target/
        // does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Button and EditText both extend TextView, so they are tested first to get the more
            // specific label; any other TextView prints as text.
            String kind = view instanceof Button ? "button" : view instanceof EditText ? "field" : "text";
            // Text wins over the hint; a view with neither yields an empty string and prints
            // nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(hint) " + text.getHint();
            if (!shown.isEmpty()) {
                System.out.println("  " + kind + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recurses depth-first in child order, so the output follows the layout tree.
                print(group.getChildAt(i));
            }
        }
    }
}
