/*
 * Walks the older onboarding screens in order: licence details, driving card photos, current and
 * permanent address, Aadhaar, then police verification. Each screen is opened from the intent the
 * previous one starts. Photos go through OnboardingTest's picker helpers and are checked in the
 * document store by key. The saved fields are read back from the backend's profile reply. A second
 * test covers the sign-up licence screen, which needs a validity date from a date picker before it
 * moves on to the address step.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: the older onboarding chain, licence details to police verification, and its licence step on sign-up. */
@RunWith(RobolectricTestRunner.class)
public class OlderOnboardingTest extends BackendTest {

    /**
     * Permissions and the FileProvider cache are reset before each test, since several screens
     * here take photos.
     */
    @Before
    public void grantPhotoPermissions() {
        OnboardingTest.photoPermissions();
    }

    /**
     * Serves as the test's own entry into a step, in place of an intent that an earlier screen
     * would start.
     */
    static Intent start(Class<?> screen, String partnerId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("partner_id", partnerId);
    }

    /** Takes the front by camera and the back from the gallery, with Next after each. */
    static File[] photos(MethodUtility screen) {
        // Each picker is opened by the screen and answered before Next is pressed, so Next finds
        // the picture already received.
        screen.findViewById(R.id.tk_photolyt).performClick();
        File front = OnboardingTest.answerPicker(screen, nextStarted(screen), true);
        screen.findViewById(R.id.btn_next).performClick();
        screen.findViewById(R.id.tk_gallery).performClick();
        File back = OnboardingTest.answerPicker(screen, nextStarted(screen), false);
        screen.findViewById(R.id.btn_next).performClick();
        return new File[]{front, back};
    }

    @Test
    public void eachStepIsSavedFromLicenceDetailsToPoliceVerification() {
        DriverLicence licence = OnboardingTest.open(DriverLicence.class, start(DriverLicence.class, "1011"));
        EditText number = licence.findViewById(R.id.info_licence_num);
        number.setText("KA01234");
        licence.findViewById(R.id.btn_next).performClick();
        // A seven-character number is refused with a field error and no screen change; the
        // fifteen-character one below passes.
        assertEquals("Please Enter Valid Licence", number.getError().toString());
        number.setText("KA0120210012345");
        VehicleTest.type(licence, R.id.driver_addr, "4 Park Street, Bengaluru");
        licence.findViewById(R.id.btn_next).performClick();

        DrivingCard card = OnboardingTest.open(DrivingCard.class, nextStarted(licence));
        card.findViewById(R.id.btn_next).performClick();
        assertEquals("Upload Image of Driving Card", ShadowToast.getTextOfLatestToast());
        File[] licencePhotos = photos(card);
        // The store keys use the partner id from the starting intent, 1011.
        OnboardingTest.assertStored("driver_documents/1011/driving_liscence_f.jpg", licencePhotos[0]);
        OnboardingTest.assertStored("driver_documents/1011/driving_liscence_b.jpg", licencePhotos[1]);

        DriverAddress address = OnboardingTest.open(DriverAddress.class, nextStarted(card));
        // A two-letter city is refused. After the other fields are filled, the full city name
        // passes.
        VehicleTest.type(address, R.id.city_txt, "BL");
        address.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Enter Valid City", ((EditText) address.findViewById(R.id.city_txt)).getError().toString());
        VehicleTest.type(address, R.id.address_txt, "4 Park Street");
        VehicleTest.type(address, R.id.pincode_txt, "560001");
        VehicleTest.type(address, R.id.city_txt, "Bengaluru");
        VehicleTest.type(address, R.id.state_txt, "Karnataka");
        address.findViewById(R.id.btn_next).performClick();

        PermanentAddress permanent = OnboardingTest.open(PermanentAddress.class, nextStarted(address));
        // Checking the same-address box copies the current address into the permanent form, as the
        // pincode shows. Only the city is changed afterwards.
        permanent.findViewById(R.id.check_addr).performClick();
        assertEquals("560001", ((EditText) permanent.findViewById(R.id.pincode_txt)).getText().toString());
        VehicleTest.type(permanent, R.id.city_txt, "Mysuru");
        permanent.findViewById(R.id.btn_next).performClick();

        Intent toAadhaar = nextStarted(permanent);
        assertEquals("", toAadhaar.getStringExtra("Redirect_to"));
        uploadAdharCard aadhaar = OnboardingTest.open(uploadAdharCard.class, toAadhaar);
        // Eleven digits are refused with a toast, and twelve are accepted before the photos are
        // taken.
        VehicleTest.type(aadhaar, R.id.edt_aadhar, "12345678901");
        aadhaar.findViewById(R.id.adhar_number).performClick();
        assertEquals("Please Enter 12 Digit Aadhaar", SignUpTest.lastToast());
        VehicleTest.type(aadhaar, R.id.edt_aadhar, "123456789012");
        aadhaar.findViewById(R.id.adhar_number).performClick();
        File[] aadhaarPhotos = photos(aadhaar);
        Intent toPolice = nextStarted(aadhaar);
        assertEquals(PoliceVerification.class.getName(), toPolice.getComponent().getClassName());
        assertEquals("1011", toPolice.getStringExtra("partner_id"));
        OnboardingTest.assertStored("driver_documents/1011/aadhar_b.jpg", aadhaarPhotos[1]);

        // Every value is read back from the backend, not from the screens. The permanent city
        // differs from the current one because it was changed after copying.
        JsonObject partner = OnboardingTest.profile("1011");
        assertEquals("KA0120210012345", partner.get("dl_no").getAsString());
        assertEquals("4 Park Street, Bengaluru", partner.get("dl_address").getAsString());
        assertEquals(CHTTPAddress.S3BUCKET_URL + "driver_documents/1011/driving_liscence_b.jpg", partner.get("dl_back_url").getAsString());
        assertEquals("Bengaluru", partner.get("partner_city").getAsString());
        assertEquals("4 Park Street", partner.get("partner_permanent_address").getAsString());
        assertEquals("Mysuru", partner.get("partner_permanent_city").getAsString());
        assertEquals("123456789012", partner.get("aadhar_id").getAsString());
        // The accepted Aadhaar number is also kept in local preferences.
        assertEquals("123456789012", OnboardingTest.pref("default_aadhar_number"));
    }

    @Test
    public void licenceOnSignUpNeedsItsValidityDateThenOpensTheAddressStep() {
        Context app = RuntimeEnvironment.getApplication();
        // The service URL and partner id are stored in preferences before the screen opens,
        // alongside the partner_id extra.
        RAPreferenceManager.putString("purl", backend.url() + "/services", app);
        RAPreferenceManager.putString("partner_id", "1012", app);
        DriverLicenceOnSignup screen = OnboardingTest.open(DriverLicenceOnSignup.class, start(DriverLicenceOnSignup.class, "1012"));
        VehicleTest.type(screen, R.id.drive_lic_num, "KA0220190054321");
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Please provide validity date", SignUpTest.lastToast());
        screen.findViewById(R.id.validity_edittext).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May. The field then shows 31-May-2031, and
        // the backend stores 2031-05-31.
        picker.updateDate(2031, 4, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close so its listener has filled the field before it is read.
        until(() -> !picker.isShowing());
        assertEquals("31-May-2031", ((TextView) screen.findViewById(R.id.validity_edittext)).getText().toString());
        OnboardingTest.choose(screen, R.id.frontSideImg, true);
        OnboardingTest.choose(screen, R.id.backSideImg, false);
        screen.findViewById(R.id.btn_next).performClick();

        Intent next = nextStarted(screen);
        assertEquals(DriverAddress.class.getName(), next.getComponent().getClassName());
        assertEquals("1012", next.getStringExtra("partner_id"));
        JsonObject partner = OnboardingTest.profile("1012");
        assertEquals("2031-05-31", partner.get("dl_expiry_date").getAsString());
        // Only the ending of the image URL is compared, not its full prefix.
        assertTrue(partner.get("dl_image_url").getAsString().endsWith("/1012/driving_liscence_f.jpg"));
    }
}
