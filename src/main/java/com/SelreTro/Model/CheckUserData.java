/*
 * Plain holder whose public fields keep the reply's snake_case names, with camelCase getters that
 * return them unchanged. The getters add no checks, so any field that nothing sets reads as null.
 */
package com.SelreTro.Model;

import java.util.List;

/** A registered user that a mobile number belongs to, with the user's bookings. */
public class CheckUserData {

    public String email;
    public String user_id;
    public String mobile_number;
    public String first_name;
    public String last_name;
    public String gender;
    /**
     * user_type is a boxed Integer and may be null; unboxing a null into an int throws
     * NullPointerException.
     */
    public Integer user_type;
    public String referral_id;
    public List<UserBooking> bookings;

    public String getEmail() {
        return email;
    }

    public String getUserId() {
        return user_id;
    }

    public String getMobileNumber() {
        return mobile_number;
    }

    public String getFirstName() {
        return first_name;
    }

    public String getLastName() {
        return last_name;
    }

    public String getGender() {
        return gender;
    }

    public Integer getUserType() {
        return user_type;
    }

    public String getReferralId() {
        return referral_id;
    }

    public List<UserBooking> getBookings() {
        return bookings;
    }
}
