/*
 * Tests the onboarding steps that follow sign-up, and provides static helpers that
 * OlderOnboardingTest and other tests reuse. Screens are built with open from the intent the
 * previous step starts. Photos are supplied by answering the camera or gallery intent with a
 * freshly written JPEG. Results are checked two ways: the uploaded bytes are fetched from the
 * document store under their key, and saved fields come from the backend's profile reply. Chained
 * helpers such as toPhotoStep and signInAndAddVehicle replay the earlier steps, so each test
 * starts at its own step. The partner_nregister value read back after a step is compared with the
 * number that step should leave.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.VehicleTypes;
import com.SelreTro.provider.RAPreferenceManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs: the onboarding steps after sign-up, licence to police verification, with their skips. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends BackendTest {

    /**
     * Counter shared by every answerPicker call in the run. It gives gallery files distinct names
     * and makes the first pixel differ between pictures.
     */
    private static int shade;

    @Before
    public void grantPhotoPermissions() {
        // Runs before each test, because the FileProvider cache cleared below is static and
        // outlives a test.
        photoPermissions();
    }

    /** Camera and storage, granted as the user would when first asked; FileProvider's folders of earlier tests forgotten. */
    static void photoPermissions() {
        // Only camera and read-storage are granted, so a test can still deny one to reach a
        // screen's own permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the folders it resolved in a static cache, while each test gets new app folders. */
    static void forgetFileProviderRoots() {
        try {
            // sCache is a static field of FileProvider, reached by reflection. Clearing it makes
            // the next lookup resolve paths against this test's folders, not folders left by an
            // earlier test.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Any reflection failure stops the test rather than letting it continue with folders
            // from an earlier test.
            throw new IllegalStateException(e);
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Asserts that the intent targets the expected screen before building it, so a wrong step
        // fails here rather than as an odd error inside the screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String pref(String key) {
        return RAPreferenceManager.getString(key, RuntimeEnvironment.getApplication());
    }

    /** Answers the camera or gallery that the screen opened with a new JPEG: where File_Uri says, or as the picked Uri. */
    static File answerPicker(Activity screen, Intent picker, boolean camera) {
        // For the camera, the file is the one whose path the screen stored under File_Uri, so the
        // result intent carries no data. For the gallery, a cache file is named from the counter,
        // for example gallery3.jpg on the fourth call overall, and its Uri is returned.
        File file = camera ? new File(pref("File_Uri")) : new File(screen.getCacheDir(), "gallery" + shade + ".jpg");
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        // The pre-increment runs after the file name above was built, so the name and the pixel
        // use successive counter values.
        image.setRGB(0, 0, 0x10203 * ++shade);
        try {
            ImageIO.write(image, "jpg", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The result is delivered to the screen as if the picker activity had returned RESULT_OK.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /** Taps the view and picks Camera or Gallery in the chooser that it shows. */
    static File choose(Activity screen, int viewId, boolean camera) {
        // The chooser is an AppCompat AlertDialog whose list has Camera at position 0 and Gallery
        // at position 1.
        screen.findViewById(viewId).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, camera ? 0 : 1, 0);
        return answerPicker(screen, nextStarted(screen), camera);
    }

    /** The user grants the permissions that the screen's prompt asks for. */
    static void grantWhenAsked(Activity screen) {
        // Robolectric records the permission prompt as a started activity with this action, so
        // that intent is consumed first. The grant is then applied to the app and delivered back
        // through onRequestPermissionsResult with the same request code.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(screen).getAction());
        PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /** The bytes served at url, or null while there are none. */
    static byte[] fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 counts as not there yet. An IOException is rethrown
            // unchecked, which lets the lambda passed to until call this method.
            return c.getResponseCode() == 200 ? c.getInputStream().readAllBytes() : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Waits until the document store serves the file under key. */
    static void assertStored(String key, File file) {
        // Polls first so an upload that finishes after the picker result is waited for. Then the
        // stored bytes must equal the local file byte for byte.
        until(() -> fetch(CHTTPAddress.S3BUCKET_URL + key) != null);
        try {
            assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(CHTTPAddress.S3BUCKET_URL + key));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The partner as the backend's profile reply gives it. */
    static JsonObject profile(String partnerId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/services/partner/getpartnerprofile").openConnection();
            c.setDoOutput(true);
            // Sends driver_id as the request body; setDoOutput makes HttpURLConnection send a
            // POST.
            c.getOutputStream().write(("driver_id=" + partnerId).getBytes(StandardCharsets.UTF_8));
            String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // The partner is taken as the first element of the reply's data array; a reply of any
            // other shape throws here.
            return JsonParser.parseString(reply).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Presses OK on the alert that shows text, once it is shown. */
    static void pressOk(String text) {
        // Waits for the latest alert to be showing and to contain text in its message, so an older
        // alert, or one still opening, is never pressed.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(text));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Licence step: number, front by camera, back from the gallery, Next; the intent it starts. */
    static Intent licence(Intent intent) {
        DrivingLicenceOnSingingup screen = open(DrivingLicenceOnSingingup.class, intent);
        ((EditText) screen.findViewById(R.id.drive_lic_num)).setText("KA0120230045678");
        // Front by camera and back from the gallery, so both kinds of answerPicker reply are used.
        choose(screen, R.id.frontSideImg, true);
        choose(screen, R.id.backSideImg, false);
        screen.findViewById(R.id.btn_next).performClick();
        return nextStarted(screen);
    }

    /** Vehicle step, filled with regNo, the second type and first fuel, and a model, then submitted. */
    static activity_add_vehicle_on_signup vehicle(Intent intent, String regNo) {
        return submitVehicle(open(activity_add_vehicle_on_signup.class, intent), regNo);
    }

    static activity_add_vehicle_on_signup submitVehicle(activity_add_vehicle_on_signup screen, String regNo) {
        Spinner type = screen.findViewById(R.id.vechType_spinner);
        Spinner fuel = screen.findViewById(R.id.fuelType_spinner);
        // Selection waits until both spinners hold more than their first entry, since their
        // entries arrive after setup.
        until(() -> type.getCount() > 1 && fuel.getCount() > 1);
        type.setSelection(2);
        fuel.setSelection(1);
        ((EditText) screen.findViewById(R.id.regNumber)).setText(regNo);
        ((EditText) screen.findViewById(R.id.vechModel)).setText("Dzire");
        until(() -> true);
        screen.findViewById(R.id.btn_next).performClick();
        return screen;
    }

    /** A new partner from sign-up to the profile photo step; the intent of that step. */
    static Intent toPhotoStep(String mobile, String regNo) {
        // Chains register, licence and vehicle, each fed the intent the previous step started. It
        // returns the intent the vehicle step starts next.
        return nextStarted(vehicle(licence(SignUpTest.register(mobile)), regNo));
    }

    /** A seeded partner signs in with OTP and adds a new vehicle on the step it is sent to. */
    static activity_add_vehicle_on_signup signInAndAddVehicle(String mobile, String regNo) {
        // lastOtp is read after open, so it is the code sent for this mobile.
        return vehicle(OtpLoginTest.verify(OtpLoginTest.open(mobile), backend.lastOtp()), regNo);
    }

    @Test
    public void licenceStepSavesTheNumberAndOpensTheVehicleStep() {
        Intent intent = SignUpTest.register("9000000101");
        DrivingLicenceOnSingingup screen = open(DrivingLicenceOnSingingup.class, intent);
        screen.findViewById(R.id.btn_next).performClick();
        // Next is pressed with one more item filled each time. Each toast names the first item
        // still missing: the number, then the front side, then the back side.
        assertEquals("Please provide driving license number", SignUpTest.lastToast());
        ((EditText) screen.findViewById(R.id.drive_lic_num)).setText("KA0120230045678");
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Please upload front side copy ", SignUpTest.lastToast());
        choose(screen, R.id.frontSideImg, true);
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Please upload back side copy ", SignUpTest.lastToast());

        // licence opens its own screen from the same intent and completes it.
        Intent next = licence(intent);
        assertEquals(activity_add_vehicle_on_signup.class.getName(), next.getComponent().getClassName());
        JsonObject partner = profile(pref("partner_id"));
        assertEquals("KA0120230045678", partner.get("dl_no").getAsString());
        assertEquals("2", partner.get("partner_nregister").getAsString());
    }

    @Test
    public void vehicleStepListsTypesAndAttachesAnExistingVehicle() {
        activity_add_vehicle_on_signup screen = open(activity_add_vehicle_on_signup.class, licence(SignUpTest.register("9000000102")));
        Spinner fuel = screen.findViewById(R.id.fuelType_spinner);
        until(() -> fuel.getCount() == 5);
        assertEquals("Electric", fuel.getItemAtPosition(4));
        screen.findViewById(R.id.open_vehicle_type).performClick();
        VehicleTypes types = open(VehicleTypes.class, nextStarted(screen));
        ExpandableListView list = types.findViewById(R.id.expandableListView);
        until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 4);
        assertEquals("Van with 12 or more seats.", list.getExpandableListAdapter().getChild(3, 0));

        // After the form is submitted, the dialog with mYes is accepted. The partner's vehicle_id
        // then reads 2001, and an attachment id starting with ATT is stored.
        submitVehicle(screen, "KA01AB1234");
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mYes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.mYes).performClick();
        assertEquals(UploadProfileActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        JsonObject partner = profile(pref("partner_id"));
        assertEquals("2001", partner.get("vehicle_id").getAsString());
        assertTrue(partner.get("attachment_seq_id").getAsString().startsWith("ATT"));
    }

    @Test
    public void vehicleFormRefusesIncompleteEntries() {
        activity_add_vehicle_on_signup screen = open(activity_add_vehicle_on_signup.class,
                OtpLoginTest.verify(OtpLoginTest.open("9876543216"), backend.lastOtp()));
        Spinner type = screen.findViewById(R.id.vechType_spinner);
        Spinner fuel = screen.findViewById(R.id.fuelType_spinner);
        until(() -> type.getCount() > 1 && fuel.getCount() > 1);
        EditText regNo = screen.findViewById(R.id.regNumber);
        // Each press fixes the previous complaint and meets the next one: a three-character
        // number, a leading digit, no type, no model, then no fuel.
        regNo.setText("KA1");
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Fill Registration Number.", SignUpTest.lastToast());
        regNo.setText("1KA05MN1007");
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("first 2 letters should be characters", regNo.getError().toString());
        regNo.setText("KA05MN1007");
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Please select Vehicle Type.", SignUpTest.lastToast());
        type.setSelection(1);
        until(() -> true);
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Please select Vehcle Model.", SignUpTest.lastToast());
        ((EditText) screen.findViewById(R.id.vechModel)).setText("Swift");
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Please select Fuel Type.", SignUpTest.lastToast());
        // No step was opened, and partner 1007 still has an empty vehicle_reg_no, so refused
        // entries are never saved.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", profile("1007").get("vehicle_reg_no").getAsString());
    }

    @Test
    public void vehicleStepSendsEachPartnerToTheStepLeft() {
        // Three seeded partners sign in and add a vehicle, and each lands on a different step. The
        // first goes to Aadhaar, the second to police verification, and the third to a Thank you
        // alert followed by home.
        activity_add_vehicle_on_signup screen = signInAndAddVehicle("9876543213", "KA05MN1004");
        assertEquals(AddAadhaarOnSignup.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("11", profile("1004").get("partner_category").getAsString());
        screen = signInAndAddVehicle("9876543214", "TN01MN1005");
        assertEquals(PoliceVerification.class.getName(), nextStarted(screen).getComponent().getClassName());
        screen = signInAndAddVehicle("9876543215", "KA09MN1006");
        // For this partner, OK on the alert is pressed before the home intent is read.
        pressOk("Thank you");
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // Reaching home leaves the partner's seq id stored.
        assertEquals("DRV1006", pref("partner_seq_id"));
    }

    @Test
    public void profilePhotoIsUploadedAndSavedThenTheAadhaarStepOpens() {
        UploadProfileActivity screen = open(UploadProfileActivity.class, toPhotoStep("9000000104", "KA51MN0104"));
        assertEquals("Hi Asha!", PaymentTest.text(screen, R.id.user_name));
        // Next with no photo only shows the Upload Image toast.
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Upload Image", SignUpTest.lastToast());
        screen.findViewById(R.id.tk_gallery).performClick();
        File photo = answerPicker(screen, nextStarted(screen), false);
        String key = "driver_documents/" + pref("partner_id") + "/driver_profile.jpg";
        // Only the gallery is used here, and the upload key is built from the partner id in
        // preferences.
        assertStored(key, photo);
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(AddAadhaarOnSignup.class.getName(), nextStarted(screen).getComponent().getClassName());
        JsonObject partner = profile(pref("partner_id"));
        assertEquals(CHTTPAddress.S3BUCKET_URL + key, partner.get("profile_image_url").getAsString());
        assertEquals("3", partner.get("partner_nregister").getAsString());
    }

    @Test
    public void aadhaarStepSavesTwelveDigitsAndBothSidesThenOpensPoliceVerification() {
        UploadProfileActivity photo = open(UploadProfileActivity.class, toPhotoStep("9000000105", "KA51MN0105"));
        // Skipping the photo step still opens the Aadhaar step.
        photo.findViewById(R.id.btn_skip).performClick();
        AddAadhaarOnSignup screen = open(AddAadhaarOnSignup.class, nextStarted(photo));
        EditText number = screen.findViewById(R.id.aadhaar_no);
        // An eleven-digit number is entered first, so Next below can be refused after both photos
        // are in.
        number.setText("12345678901");
        choose(screen, R.id.frontSideImg, true);
        // Read-storage is revoked before the back photo. The gallery choice then leads to the
        // screen's own prompt, which grantWhenAsked answers before the picker result is given.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.backSideImg).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        grantWhenAsked(screen);
        answerPicker(screen, nextStarted(screen), false);
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Enter 12 Digit Aadhaar", SignUpTest.lastToast());
        number.setText("123456789012");
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(PoliceVerification.class.getName(), nextStarted(screen).getComponent().getClassName());
        JsonObject partner = profile(pref("partner_id"));
        assertEquals("123456789012", partner.get("aadhar_id").getAsString());
        assertEquals(CHTTPAddress.S3BUCKET_URL + "driver_documents/" + pref("partner_id") + "/aadhar_b.jpg",
                partner.get("partner_aadharback_url").getAsString());
        assertEquals("8", partner.get("partner_nregister").getAsString());
    }

    @Test
    public void newPartnerWalksEveryStepToHome() {
        UploadProfileActivity photo = open(UploadProfileActivity.class, toPhotoStep("9000000106", "KA51MN0106"));
        photo.findViewById(R.id.tk_gallery).performClick();
        answerPicker(photo, nextStarted(photo), false);
        photo.findViewById(R.id.btn_next).performClick();
        AddAadhaarOnSignup aadhaar = open(AddAadhaarOnSignup.class, nextStarted(photo));
        ((EditText) aadhaar.findViewById(R.id.aadhaar_no)).setText("123456789012");
        choose(aadhaar, R.id.frontSideImg, true);
        choose(aadhaar, R.id.backSideImg, false);
        aadhaar.findViewById(R.id.btn_next).performClick();
        PoliceVerification police = open(PoliceVerification.class, nextStarted(aadhaar));

        police.findViewById(R.id.tk_photolyt).performClick();
        // A cancelled camera leaves no picture, so Next only shows the Upload Image toast.
        shadowOf(police).receiveResult(nextStarted(police), Activity.RESULT_CANCELED, null);
        police.findViewById(R.id.btn_next).performClick();
        assertEquals("Upload Image", SignUpTest.lastToast());
        police.findViewById(R.id.tk_photolyt).performClick();
        File file = answerPicker(police, nextStarted(police), true);
        String key = "driver_documents/" + pref("partner_id") + "/police_verify.jpg";
        assertStored(key, file);
        police.findViewById(R.id.btn_next).performClick();
        pressOk("Thank you");
        Intent home = nextStarted(police);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home is built before the checks. The last assertion compares the temporary and final seq
        // ids held in preferences.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        JsonObject partner = profile(pref("partner_id"));
        assertEquals(CHTTPAddress.S3BUCKET_URL + key, partner.get("police_verification_img_url").getAsString());
        assertEquals("9", partner.get("partner_nregister").getAsString());
        assertEquals(pref("temp_partner_seq_id"), pref("partner_seq_id"));
    }

    @Test
    public void skipsLeadThroughTheStepsToHome() {
        UploadProfileActivity photo = open(UploadProfileActivity.class, toPhotoStep("9000000107", "KA51MN0107"));
        photo.findViewById(R.id.btn_skip).performClick();
        Intent toAadhaar = nextStarted(photo);
        // Each skip passes the temporary seq id forward as the partner_seq_id extra.
        assertEquals(pref("temp_partner_seq_id"), toAadhaar.getStringExtra("partner_seq_id"));
        AddAadhaarOnSignup aadhaar = open(AddAadhaarOnSignup.class, toAadhaar);
        aadhaar.findViewById(R.id.btn_skip).performClick();
        Intent toPolice = nextStarted(aadhaar);
        assertEquals(pref("temp_partner_seq_id"), toPolice.getStringExtra("partner_seq_id"));
        PoliceVerification police = open(PoliceVerification.class, toPolice);
        police.findViewById(R.id.skip_btn).performClick();
        pressOk("Thank you");
        assertEquals(MainActivity.class.getName(), nextStarted(police).getComponent().getClassName());
        // With every optional step skipped, partner_nregister stays at 2, the value seen after the
        // licence step in the first test.
        assertEquals("2", profile(pref("partner_id")).get("partner_nregister").getAsString());
    }

    @Test
    public void skipAllOnThePhotoOrAadhaarStepOpensHome() {
        // Skip all on either step goes straight to home and stores that partner's seq id. A
        // different seeded partner is used for each step, so each starts fresh.
        UploadProfileActivity photo = open(UploadProfileActivity.class, nextStarted(signInAndAddVehicle("9876543217", "MH12MN1008")));
        assertEquals("Hi Vijay!", PaymentTest.text(photo, R.id.user_name));
        photo.findViewById(R.id.btn_skipall).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(photo).getComponent().getClassName());
        assertEquals("DRV1008", pref("partner_seq_id"));
        AddAadhaarOnSignup aadhaar = open(AddAadhaarOnSignup.class, nextStarted(signInAndAddVehicle("9876543218", "TS08MN1009")));
        aadhaar.findViewById(R.id.btn_skipall).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(aadhaar).getComponent().getClassName());
        assertEquals("DRV1009", pref("partner_seq_id"));
    }
}
