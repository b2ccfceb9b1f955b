/*
 * Exercises the document edit screens reached from Personal Details, each opened by
 * ProfileTest.open with a row position and the expected screen class. Each test walks the
 * validation toasts in order up to a successful save, then reads the partner's profile and the
 * stored photo files through OnboardingTest. submit is shared by all three screens: it types into
 * drive_lic_num and presses submit expecting a given toast, so the Aadhaar and PAN screens reuse
 * the licence field id. JUnit runs BackendTest's permission grant before the photo grant here.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: the Aadhaar, PAN and licence edits that Personal Details opens, with their photos. */
@RunWith(RobolectricTestRunner.class)
public class DocumentEditTest extends BackendTest {

    @Before
    public void grantPhotoPermissions() {
        // Every test here picks images with OnboardingTest.choose, so the photo permissions are
        // granted before each one.
        OnboardingTest.photoPermissions();
    }

    /**
     * The number is retyped on every call, replacing whatever an earlier call left in the field.
     */
    static void submit(MethodUtility screen, String number, String toast) {
        VehicleTest.type(screen, R.id.drive_lic_num, number);
        VehicleTest.next(screen, R.id.submit, toast);
    }

    @Test
    public void aadhaarNeedsTwelveDigitsAndBothSides() {
        // Row 5 of partner 1017's Personal Details opens the Aadhaar screen, prefilled with the
        // stored number.
        AadhaarProfile screen = ProfileTest.open(ProfileTest.personalDetails("1017"), 5, AadhaarProfile.class);
        assertEquals("345634563456", ((EditText) screen.findViewById(R.id.drive_lic_num)).getText().toString());
        submit(screen, "", "Please provide Aadhaar number");
        // Eleven digits fail the length check; the twelve-digit try on the next line gets past it
        // and stops at the missing front photo.
        submit(screen, "45674567456", "Please Enter 12 Digit Aadhaar");
        submit(screen, "456745674567", "Please upload front side copy ");
        File front = OnboardingTest.choose(screen, R.id.frontSideImg, true);
        File back = OnboardingTest.choose(screen, R.id.backSideImg, false);
        // Twelve characters ending in a letter pass the length check but fail the format check,
        // and the submit button is still visible afterwards, so a rejected save leaves the screen
        // usable.
        submit(screen, "45674567456A", "Please provide a valid Aadhaar number");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.submit).getVisibility());
        submit(screen, "456745674567", "Aadhaar details saved");
        // A successful save finishes the screen.
        assertTrue(screen.isFinishing());

        JsonObject partner = OnboardingTest.profile("1017");
        assertEquals("456745674567", partner.get("aadhar_id").getAsString());
        // Only the front photo's URL is read from the profile; the back photo is checked directly
        // in the store under aadhar_b.jpg.
        assertEquals(CHTTPAddress.S3BUCKET_URL + "driver_documents/1017/aadhar_f.jpg", partner.get("partner_aadhar_url").getAsString());
        OnboardingTest.assertStored("driver_documents/1017/aadhar_f.jpg", front);
        OnboardingTest.assertStored("driver_documents/1017/aadhar_b.jpg", back);
    }

    @Test
    public void panIsSavedWithItsOwnPhotos() {
        DriverPan screen = ProfileTest.open(ProfileTest.personalDetails("1014"), 7, DriverPan.class);
        // Nine characters trigger the ten-character PAN message.
        submit(screen, "CDEFG3456", "Please Enter 10 Digit PAN Number");
        submit(screen, "CDEFG3456H", "Please upload PAN copy ");
        File front = OnboardingTest.choose(screen, R.id.frontSideImg, false);
        File back = OnboardingTest.choose(screen, R.id.backSideImg, true);
        submit(screen, "CDEFG3456H", "PAN details saved");

        JsonObject partner = OnboardingTest.profile("1014");
        assertEquals("CDEFG3456H", partner.get("pan_id").getAsString());
        assertEquals(CHTTPAddress.S3BUCKET_URL + "driver_documents/1014/pan_card.jpg", partner.get("pan_front_url").getAsString());
        OnboardingTest.assertStored("driver_documents/1014/pan_card.jpg", front);
        OnboardingTest.assertStored("driver_documents/1014/pan_card_b.jpg", back);
        // Fetching the Aadhaar back path for partner 1014 returns null, so the PAN save wrote
        // nothing there.
        assertNull(OnboardingTest.fetch(CHTTPAddress.S3BUCKET_URL + "driver_documents/1014/aadhar_b.jpg"));
    }

    @Test
    public void licenceUpdateKeepsTheNumberAndSavesTheNewValidity() {
        // Row 3 opens the licence screen, prefilled with 1017's number and expiry, and its button
        // reads Update rather than a first-time label.
        DrivingLicense screen = ProfileTest.open(ProfileTest.personalDetails("1017"), 3, DrivingLicense.class);
        TextView validity = screen.findViewById(R.id.validity_edittext);
        assertEquals("TN0920190099999", ((EditText) screen.findViewById(R.id.drive_lic_num)).getText().toString());
        assertEquals("31-May-2031", validity.getText().toString());
        assertEquals("Update", ((TextView) screen.findViewById(R.id.submit)).getText().toString());
        validity.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 7 is August: 2033, 7, 15 shows as
        // 15-Aug-2033.
        picker.updateDate(2033, 7, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the picker to close gives the main looper a chance to run the date callback
        // before the field is read.
        until(() -> !picker.isShowing());
        assertEquals("15-Aug-2033", validity.getText().toString());
        // The update still needs both photos; the unchanged number only reaches the front-photo
        // check.
        submit(screen, "TN0920190099999", "Please upload front side copy ");
        OnboardingTest.choose(screen, R.id.frontSideImg, true);
        OnboardingTest.choose(screen, R.id.backSideImg, false);
        submit(screen, "TN0920190099999", "Driving license saved");

        // The backend holds the expiry as yyyy-MM-dd while the screen shows dd-MMM-yyyy; reopening
        // Personal Details reads row 3 back in the display form.
        assertEquals("2033-08-15", OnboardingTest.profile("1017").get("dl_expiry_date").getAsString());
        assertEquals("Driving license no : TN0920190099999\nvalid till : 15-Aug-2033", ProfileTest.rowText(ProfileTest.personalDetails("1017"), 3));
    }
}
