/*
 * Signs up new partners from the mobile-number OTP screen on. open verifies the backend's last OTP
 * and builds SignUpActivity from the intent that starts, pickBirthDate drives the date dialog, and
 * lastToast reads the app's custom toast. register fills name, gender, date of birth and city and
 * returns the next intent. The tests check that the full name is split into first and last name
 * and that the number is known afterwards, and that the form rejects each missing or wrong field
 * in turn, including an age under 18.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.SelreTro.R;
import com.SelreTro.provider.RAPreferenceManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: sign-up of a new partner, from the OTP screen on. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends BackendTest {

    static SignUpActivity open(String mobile) {
        OtpLoginActivity otp = OtpLoginTest.open(mobile);
        Intent next = OtpLoginTest.verify(otp, backend.lastOtp());
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
    }

    /** Picks a date in the sign-up date dialog; true when the dialog accepted it. */
    static boolean pickBirthDate(SignUpActivity screen, Calendar date) {
        // The tap on mLayout6 opens the date dialog; Calendar's zero-based month suits
        // DatePicker.updateDate, which counts months the same way.
        screen.findViewById(R.id.mLayout6).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker1))
                .updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.dialogButtonYes).performClick();
        // A refused date leaves the dialog open, so a closed dialog means accepted.
        return !dialog.isShowing();
    }

    static String lastToast() {
        // Reads the app's custom toast layout, so the latest toast must have a view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_1)).getText().toString();
    }

    /** Signs a new partner up, from the mobile number screen on; the intent that the sign-up screen starts. */
    static Intent register(String mobile) {
        SignUpActivity screen = open(mobile);
        ((EditText) screen.findViewById(R.id.perinfo_fullname)).setText("Asha  Devi Rao");
        screen.findViewById(R.id.femalelinearlyt).performClick();
        Calendar dob = Calendar.getInstance();
        // A date many years past 18, so the age check passes.
        dob.set(1990, Calendar.OCTOBER, 5);
        assertTrue(pickBirthDate(screen, dob));
        ((Spinner) screen.findViewById(R.id.signup_spinner)).setSelection(1);
        until(() -> true);
        screen.findViewById(R.id.signup_btn).performClick();
        return nextStarted(screen);
    }

    @Test
    public void newPartnerRegistersAndIsFoundAgain() {
        Intent next = register("9000000002");
        assertEquals(DrivingLicenceOnSingingup.class.getName(), next.getComponent().getClassName());
        // The name typed with a double space is stored as its first word and the rest as last
        // name, without the extra space.
        assertEquals("Asha", RAPreferenceManager.getString("f_name", RuntimeEnvironment.getApplication()));
        assertEquals("Devi Rao", RAPreferenceManager.getString("l_name", RuntimeEnvironment.getApplication()));

        Intent again = nextStarted(MobileCheckTest.enter("9000000002"));
        // After registering, the same number gets partner_login instead of partner_signup.
        assertEquals("partner_login", again.getStringExtra("partner_signup"));
    }

    @Test
    public void formChecksNameGenderBirthDateAndCity() {
        SignUpActivity screen = open("9000000003");
        EditText name = screen.findViewById(R.id.perinfo_fullname);
        screen.findViewById(R.id.signup_btn).performClick();
        assertEquals("Choose Full Name.", lastToast());
        // A name containing digits fails the correct-name check.
        name.setText("R2D2 Unit");
        screen.findViewById(R.id.signup_btn).performClick();
        assertEquals("Choose Correct Name.", lastToast());
        name.setText("Ravi Shankar");
        screen.findViewById(R.id.signup_btn).performClick();
        assertEquals("Please select Gender.", lastToast());
        screen.findViewById(R.id.maleLinearlyt).performClick();
        screen.findViewById(R.id.signup_btn).performClick();
        assertEquals("Please Enter DOB.", lastToast());

        Calendar tooYoung = Calendar.getInstance();
        tooYoung.add(Calendar.YEAR, -18);
        // One day short of 18 years is refused with a toast, and the dialog stays open, so it is
        // dismissed by hand.
        tooYoung.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(!pickBirthDate(screen, tooYoung));
        assertEquals("Age Should not be less than 18", lastToast());
        ShadowDialog.getLatestDialog().dismiss();
        Calendar eighteenToday = Calendar.getInstance();
        eighteenToday.add(Calendar.YEAR, -18);
        // Exactly 18 years ago today is accepted, so the limit includes the birthday itself.
        assertTrue(pickBirthDate(screen, eighteenToday));

        screen.findViewById(R.id.signup_btn).performClick();
        // With a valid date set, the city is the check that fails next.
        assertEquals("Choose City.", lastToast());
    }
}
