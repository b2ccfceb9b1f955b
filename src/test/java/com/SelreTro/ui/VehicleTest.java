/*
 * Drives a partner through adding a vehicle from Personal Details row 9: AddVehicle, then
 * AddCommPartner, RC_Owner and VehicleDocumentInfo, each built from the intent the previous screen
 * starts, ending back on DriverInfoSetting. Along the way it checks the refusals each screen
 * gives, then reads the partner's saved record from the backend and the rows a fresh Personal
 * Details shows. A second test opens a partner that already has a vehicle and commission partner
 * and expects both screens filled in and locked. The helpers type, tap, pickDate and next carry
 * the steps, and every date is picked relative to YEAR.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: a vehicle added from Personal Details, with its commission partner, RC owner and documents. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest extends BackendTest {

    /**
     * Read once when the class loads, from the current clock; every picked date is an offset from
     * it, so the past and future checks hold in any year.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Runs before each test, so both tests start with the photo permissions that
     * OnboardingTest.photoPermissions sets up.
     */
    @Before
    public void grantPhotoPermissions() {
        OnboardingTest.photoPermissions();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Sends a real down and up touch at (1, 1), 10 ms apart, so views that react to touch events,
     * and not only to click listeners, see the tap.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        until(() -> true);
    }

    /** Picks the date in the date dialog that the screen shows, with its OK button. */
    static void pickDate(int year, int month, int day) {
        // The dialog is captured first, so the wait at the end watches this dialog and not
        // whichever becomes latest afterwards.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The screen may show either the platform DatePickerDialog or a dialog with datePicker1
        // and dialogButtonYes; both get the same date and are confirmed. Months are zero-based, as
        // DatePicker takes them: pickDate(YEAR + 1, 2, 31) is stored as "-03-31".
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(year, month, day);
            ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((DatePicker) dialog.findViewById(R.id.datePicker1)).updateDate(year, month, day);
            dialog.findViewById(R.id.dialogButtonYes).performClick();
        }
        until(() -> !dialog.isShowing());
    }

    /**
     * Clicks the button and waits until the latest toast is exactly the given text, so a refusal
     * is checked by its message.
     */
    static void next(Activity screen, int button, String toast) {
        screen.findViewById(button).performClick();
        until(() -> toast.equals(SignUpTest.lastToast()));
    }

    @Test
    public void vehicleCommissionPartnerRcOwnerAndDocumentsAreSaved() {
        DriverInfoSetting details = ProfileTest.personalDetails("1018");
        // Row 9 offers registration while the partner has no vehicle.
        assertEquals("Register Your Vehicle", ProfileTest.rowText(details, 9));
        AddVehicle vehicle = ProfileTest.open(details, 9, AddVehicle.class);
        Spinner types = vehicle.findViewById(R.id.vechType_spinner);
        Spinner fuels = vehicle.findViewById(R.id.fuelType_spinner);
        // The spinners fill later; five entries in each means their options have loaded.
        until(() -> types.getCount() == 5 && fuels.getCount() == 5);
        type(vehicle, R.id.regNumber, "KA01AB1234");
        // Moving focus off the registration number brings up a dialog with an mNo button, and
        // choosing it must clear the number.
        vehicle.findViewById(R.id.companyName).requestFocus();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mNo) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.mNo).performClick();
        assertEquals("", ((EditText) vehicle.findViewById(R.id.regNumber)).getText().toString());
        // A number that starts with a digit is refused with an error set on the field, not a
        // toast.
        type(vehicle, R.id.regNumber, "1A05XY4321");
        vehicle.findViewById(R.id.submitVech).performClick();
        assertEquals("first 2 letters should be characters", ((EditText) vehicle.findViewById(R.id.regNumber)).getError().toString());
        type(vehicle, R.id.regNumber, "KA05XY4321");
        type(vehicle, R.id.companyName, "Maruti");
        type(vehicle, R.id.vechModel, "Swift");
        // Opens the date dialog and picks June 10 (month 5) three years back.
        vehicle.findViewById(R.id.vech_lyt).performClick();
        pickDate(YEAR - 3, 5, 10);
        // Submitting with no type selected gives this toast and stays on the screen.
        next(vehicle, R.id.submitVech, "Please select Vehicle Type.");
        // Index 1 of the type spinner is the type that later reads "Hatchback" in row 9.
        types.setSelection(1);
        fuels.setSelection(1);
        until(() -> true);
        // With every field valid, submitting starts the commission partner screen.
        vehicle.findViewById(R.id.submitVech).performClick();

        // nextStarted takes the intent the vehicle screen started, and OnboardingTest.open builds
        // AddCommPartner from it.
        AddCommPartner commission = OnboardingTest.open(AddCommPartner.class, nextStarted(vehicle));
        // The second radio button is chosen by a touch, not performClick.
        tap(commission.findViewById(R.id.radia_id2));
        type(commission, R.id.comm_mobile, "9000000701");
        // Focus moves off the mobile field before the name is typed.
        commission.findViewById(R.id.fullName).requestFocus();
        type(commission, R.id.fullName, "Kavya  Raman");
        type(commission, R.id.bankName, "State Bank");
        type(commission, R.id.accountNumber, "12345678901");
        type(commission, R.id.commIfscCode, "SBIN0001234");
        type(commission, R.id.branchAddress, "MG Road");
        commission.findViewById(R.id.submitCommPartner).performClick();

        RC_Owner owner = OnboardingTest.open(RC_Owner.class, nextStarted(commission));
        type(owner, R.id.fullName, "Anand Rao");
        OnboardingTest.choose(owner, R.id.card_view5, false);
        // Without the owner's mobile, submitting gives this toast and starts nothing, as the next
        // line checks.
        next(owner, R.id.mBtm_Submit1, "Please Fill Mobile Number.");
        assertNull(shadowOf(owner).getNextStartedActivity());
        type(owner, R.id.ownerNumber, "9000000702");
        owner.findViewById(R.id.mBtm_Submit1).performClick();

        VehicleDocumentInfo documents = OnboardingTest.open(VehicleDocumentInfo.class, nextStarted(owner));
        type(documents, R.id.ins_id, "INS-4321");
        // The insurance expiry field is opened by a touch; the other date fields are opened by a
        // click.
        tap(documents.findViewById(R.id.ins_exp_date));
        pickDate(YEAR + 1, 2, 31);
        OnboardingTest.choose(documents, R.id.ins_photo, true);
        // Saves the insurance section; the emission section follows on the same screen.
        documents.findViewById(R.id.mBtm_Submit2).performClick();
        type(documents, R.id.pucc_no, "PUC-4321");
        documents.findViewById(R.id.pucc_exp_date).performClick();
        // January 1 of last year is in the past, so the emission section is refused with the toast
        // below.
        pickDate(YEAR - 1, 0, 1);
        OnboardingTest.choose(documents, R.id.emission_photo, false);
        next(documents, R.id.mBtm_Submit3, "Emission date should greater than current date");
        documents.findViewById(R.id.pucc_exp_date).performClick();
        // September 30 of next year (month 8) passes, and it is the date that road_tax_period_to
        // stores.
        pickDate(YEAR + 1, 8, 30);
        documents.findViewById(R.id.mBtm_Submit3).performClick();
        // Saving the emission section shows the permit section.
        assertEquals(View.VISIBLE, documents.findViewById(R.id.mAddVehicles_permit).getVisibility());
        type(documents, R.id.permit_no, "PMT-4321");
        documents.findViewById(R.id.permit_exp_date).performClick();
        pickDate(YEAR + 2, 11, 31);
        OnboardingTest.choose(documents, R.id.permit_photo, false);
        next(documents, R.id.mBtm_Submit4, "Vehicle documents saved");
        // The last save returns to Personal Details.
        assertEquals(DriverInfoSetting.class.getName(), nextStarted(documents).getComponent().getClassName());

        // The partner's stored record, read back from the backend, links the new vehicle and
        // commission partner by their ids.
        JsonObject partner = OnboardingTest.profile("1018");
        String vehicleId = partner.get("vehicle_id").getAsString();
        assertEquals("KA05XY4321", partner.get("vehicle_reg_no").getAsString());
        JsonObject commissionPartner = OnboardingTest.profile(partner.get("comm_partner_id").getAsString());
        assertEquals("9000000701", commissionPartner.get("partner_mobile").getAsString());
        assertEquals("SBIN0001234", commissionPartner.get("bank_ifsc_code").getAsString());
        assertEquals("9000000702", partner.get("owner_mobile").getAsString());
        // Each uploaded image URL is the bucket root, then vehicle_documents/, the vehicle's id
        // and a fixed file name.
        assertEquals(CHTTPAddress.S3BUCKET_URL + "vehicle_documents/" + vehicleId + "/vehicle_rc.jpg", partner.get("rc_image_url").getAsString());
        assertEquals((YEAR + 1) + "-03-31", partner.get("insurance_expiry_date").getAsString());
        assertEquals((YEAR + 1) + "-09-30", partner.get("road_tax_period_to").getAsString());
        assertEquals(CHTTPAddress.S3BUCKET_URL + "vehicle_documents/" + vehicleId + "/vehicle_permit.jpg", partner.get("permit_image_url").getAsString());

        DriverInfoSetting after = ProfileTest.personalDetails("1018");
        // Row 9 shows type and model over the registration number, row 10 the attachment's
        // sequence id, row 11 the owner's mobile, and row 12 the insurance number with its date as
        // day-month name-year.
        assertEquals("Hatchback : Swift\nKA05XY4321", ProfileTest.rowText(after, 9));
        assertEquals(partner.get("attachment_seq_id").getAsString(), ProfileTest.rowText(after, 10));
        assertEquals("Owner Mobile : 9000000702", ProfileTest.rowText(after, 11));
        assertEquals("Insurance no : INS-4321\nvalid till : 31-Mar-" + (YEAR + 1), ProfileTest.rowText(after, 12));
    }

    @Test
    public void attachedVehicleAndCommissionPartnerOpenReadOnly() {
        // Partner 1013 already has a vehicle and a commission partner, so rows 9 and 10 open them
        // for viewing.
        DriverInfoSetting details = ProfileTest.personalDetails("1013");
        AddVehicle vehicle = ProfileTest.open(details, 9, AddVehicle.class);
        assertEquals("My Vehicle", vehicle.getSupportActionBar().getTitle().toString());
        EditText regNumber = vehicle.findViewById(R.id.regNumber);
        // The fields fill later, so the test waits for the stored number before checking that it
        // cannot be edited.
        until(() -> "KA03CD5678".equals(regNumber.getText().toString()));
        assertFalse(regNumber.isFocusable());
        assertFalse(vehicle.findViewById(R.id.submitVech).isEnabled());

        AddCommPartner commission = ProfileTest.open(details, 10, AddCommPartner.class);
        assertEquals("My Commission Partner", commission.getSupportActionBar().getTitle().toString());
        EditText name = commission.findViewById(R.id.fullName);
        // The commission partner's stored name, mobile and first radio choice must show, with the
        // submit button disabled.
        until(() -> "Lakshmi Menon".equals(name.getText().toString()));
        assertEquals("9876543222", ((EditText) commission.findViewById(R.id.comm_mobile)).getText().toString());
        assertTrue(((RadioButton) commission.findViewById(R.id.radia_id1)).isChecked());
        assertFalse(commission.findViewById(R.id.submitCommPartner).isEnabled());
    }
}
