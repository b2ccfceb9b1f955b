/*
 * Follows one document photo taken through the camera path and one picked through the gallery path
 * on the sign-up licence screen, then checks that the URLs posted to the partner profile serve
 * exactly the bytes of the files handed back. The camera leg runs through the real intent: it
 * picks the first item of the source dialog, grants the permission when asked, catches the
 * ACTION_IMAGE_CAPTURE intent and answers it with OnboardingTest.answerPicker.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.SelreTro.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: document photos from the camera or the gallery go to the document store and are served at the URLs posted. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPhotoTest extends BackendTest {

    @Before
    public void forgetFileProviderRoots() {
        // Resets FileProvider roots before each test, since the camera leg checks a fileprovider
        // URI.
        OnboardingTest.forgetFileProviderRoots();
    }

    @Test
    public void cameraAndGalleryPhotosAreServedAtThePostedUrls() throws IOException {
        DrivingLicenceOnSingingup screen = OnboardingTest.open(DrivingLicenceOnSingingup.class, SignUpTest.register("9000000108"));
        ((EditText) screen.findViewById(R.id.drive_lic_num)).setText("KA0220220012345");
        screen.findViewById(R.id.frontSideImg).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        OnboardingTest.grantWhenAsked(screen);

        Intent camera = nextStarted(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.SelreTro.fileprovider", output.getAuthority());
        // The stored File_Uri preference must end with the output URI's last path segment, tying
        // the saved preference to the file the camera writes.
        assertTrue(OnboardingTest.pref("File_Uri").endsWith(output.getLastPathSegment()));
        File front = OnboardingTest.answerPicker(screen, camera, true);
        File back = OnboardingTest.choose(screen, R.id.backSideImg, false);
        screen.findViewById(R.id.btn_next).performClick();
        // Pressing next with a number and both photos set opens the vehicle sign-up screen.
        assertEquals(activity_add_vehicle_on_signup.class.getName(), nextStarted(screen).getComponent().getClassName());

        JsonObject partner = OnboardingTest.profile(OnboardingTest.pref("partner_id"));
        String frontUrl = partner.get("dl_image_url").getAsString(), backUrl = partner.get("dl_back_url").getAsString();
        assertTrue(frontUrl, frontUrl.endsWith("/driving_liscence_f.jpg"));
        // The files may be served later than the profile is saved, so both URLs are polled until
        // each returns content.
        until(() -> OnboardingTest.fetch(frontUrl) != null && OnboardingTest.fetch(backUrl) != null);
        // Compares byte for byte, not just presence.
        assertArrayEquals(Files.readAllBytes(front.toPath()), OnboardingTest.fetch(frontUrl));
        assertArrayEquals(Files.readAllBytes(back.toPath()), OnboardingTest.fetch(backUrl));
    }
}
