/*
 * Collects a driving licence number, an address and an expiry date for the partner id passed in
 * the intent, and shows progress 1/7 at 20 of 100. A calendar dialog writes both the expiry text
 * shown on screen and dbDate, a year-month-day string. getpartnerdldetalis sends dbDate, not the
 * on-screen text. Submission runs only when the trimmed licence number is longer than 7
 * characters. A Retrofit reply with code 10001 opens DrivingCard with the same partner id; any
 * other code shows a toast.
 */
package com.SelreTro.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverLicence extends AppCompatActivity {
    private EditText mInfoLicence, mDriver_Addr, mRegister_badg;
    private LinearLayout mCalender_lyt;
    private TextView mValid_till, mBtnTxt, mProgress_txt, mDigit_txt;
    private ImageView mPerinfobtn_setdate;
    private RelativeLayout mBtn_next, mBack_btn;
    private ProgressBar mProgress_page;
    /**
     * Starts at 0 and gains 20 in onCreate, so the bar shows 20 of 100.
     */
    private int pageProgress = 0;

    /**
     * Retrofit requires a base URL to end with "/", which is why one is appended.
     */
    String url = CHTTPAddress.SERVICES_URL + "/";
    private String partner_id;
    /**
     * Null until a date is picked in the dialog. getpartnerdldetalis then sends an empty string
     * instead.
     */
    private StringBuilder dbDate;

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is padding. A value of
     * 2 gives "Mon".
     */
    private String[] days_of_week = {"Sun", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Indexed like Calendar.MONTH and CalendarView, where January is 0.
     */
    private String[] months_of_year = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_licence);

        LinearLayout header = findViewById(R.id.header);

        mCalender_lyt = findViewById(R.id.calender_lyt);
        mPerinfobtn_setdate = findViewById(R.id.perinfobtn_setdate);
        mValid_till = findViewById(R.id.valid_till);
        mBtn_next = findViewById(R.id.btn_next);
        mInfoLicence = findViewById(R.id.info_licence_num);
        mDriver_Addr = findViewById(R.id.driver_addr);
        mRegister_badg = findViewById(R.id.register_badg);
        mBtnTxt = findViewById(R.id.txt1);
        mProgress_page = findViewById(R.id.progress_page);
        mProgress_txt = findViewById(R.id.progress_txt);
        mDigit_txt = findViewById(R.id.digit_txt);
        mBack_btn = findViewById(R.id.back_btn);

        mProgress_txt.setText("Driving License");
        mDigit_txt.setText("1/7");
        pageProgress = pageProgress + 20;
        mProgress_page.setProgress(pageProgress);
        mProgress_page.setMax(100);


        // When there are no extras, partner_id stays null and is sent as such.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            partner_id = b.getString("partner_id");
        }

        mBack_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Highlights the Next button when the licence field gains focus. Nothing restores the
        // colours when focus is lost.
        mInfoLicence.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean showHint) {

                if(showHint){
                    mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                    mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));

                }

            }
        });

        mBtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBtn_next.setBackgroundColor(Color.parseColor("#03C9A9"));
                mBtnTxt.setTextColor(Color.parseColor("#FFFFFF"));


                // The length test runs before trimming. Whitespace-only input therefore passes the
                // test and then becomes "" after trim.
                String Addr = mDriver_Addr.getText().toString().length() < 1 ? "" : mDriver_Addr.getText().toString().trim();
                String lic_no = mInfoLicence.getText().toString().length() < 1 ? "" : mInfoLicence.getText().toString().trim();

                String valid_date = mValid_till.getText().toString().length() < 1 ? "" : mValid_till.getText().toString().trim();
                // Only a trimmed licence number longer than 7 characters is submitted. For
                // example, "" takes the first branch, "1234567" (7 characters) falls to the else
                // branch with the same error, and "12345678" is sent.
                if (lic_no.length() < 1 && lic_no.length() < 7) {
                    mInfoLicence.setFocusable(true);
                    mInfoLicence.setError("Please Enter Valid Licence");
                    mInfoLicence.requestFocus();
                } else if (lic_no.length() > 7) {

                    // valid_date is passed along, but the method sends dbDate instead.
                    getpartnerdldetalis(lic_no, valid_date, Addr);

                } else {
                    mInfoLicence.setFocusable(true);
                    mInfoLicence.setError("Please Enter Valid Licence");
                    mInfoLicence.requestFocus();
                }


            }
        });


        mPerinfobtn_setdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageTextBox(mValid_till);
            }
        });


    }

    private void getpartnerdldetalis(String lic_no, String valid_date, String pdetails) {


        // Sends "" when no date was picked, so the field is still present in the request.
        String dbDatequery = dbDate == null ? "" : dbDate.toString();
        APIInterface apiInterface = APIClient.getClient(url).create(APIInterface.class);
        // Sends the partner id, licence number, year-month-day date and address, in that order.
        retrofit2.Call<JsonObject> call = apiInterface.getpartnerdldetalis(partner_id, lic_no, dbDatequery, pdetails);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject getinviteresponce = response.body();
                // JsonElement.toString keeps the quotes of a JSON string. The replace turns
                // "\"10001\"" into "10001", and a numeric 10001 also becomes "10001".
                String code = getinviteresponce.get("code").toString().replace("\"","");
                if (code.equals("10001")) {

                    // Moves on to the next step with the same partner id. This screen stays on the
                    // back stack.
                    Intent intent = new Intent(DriverLicence.this, DrivingCard.class);
                    intent.putExtra("partner_id", partner_id);
                    startActivity(intent);

                }else{
                    Toast.makeText(DriverLicence.this, "Some Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Shows a calendar dialog whose date changes write straight into valid_date and dbDate. Its
     * arrows change the year shown, and its header shows the selected day.
     */
    private void MessageTextBox(final TextView valid_date) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_calender);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        final ConstraintLayout mYearChangelayout = dialog.findViewById(R.id.year_chaneg);
        final CalendarView calendarView = (CalendarView) dialog.findViewById(R.id.calender_view);
        final TextView clYear = (TextView) dialog.findViewById(R.id.year_date);
        final TextView clDate = (TextView) dialog.findViewById(R.id.day_date);
        TextView mOk = (TextView) dialog.findViewById(R.id.mYes);
        TextView mSkip = (TextView) dialog.findViewById(R.id.mNo);
        final TextView mTxt_year = (TextView) dialog.findViewById(R.id.calender_year);
        final ImageView right_arr = (ImageView) dialog.findViewById(R.id.right_calenderArrow);
        final ImageView left_arr = (ImageView) dialog.findViewById(R.id.left_arrow);

        // c stays fixed at now as the lower limit. cal is the cursor that the year arrows move.
        Calendar c = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();

        mTxt_year.setText(String.valueOf(cal.get(Calendar.YEAR)));

        left_arr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The left arrow cannot go below the current year. If the cursor is one year ahead
                // it steps back to the current year, and at the current year it does nothing.
                if (cal.get(Calendar.YEAR) > c.get(Calendar.YEAR)) {
                    cal.add(Calendar.YEAR, -1);
                    // Moves the calendar with animation and centres it on the new date.
                    calendarView.setDate(cal.getTimeInMillis(), true, true);
                    mTxt_year.setText(String.valueOf(cal.get(Calendar.YEAR)));
                }
            }
        });

        right_arr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The right arrow has no upper limit.
                cal.add(Calendar.YEAR, +1);
                calendarView.setDate(cal.getTimeInMillis(), true, true);
                mTxt_year.setText(String.valueOf(cal.get(Calendar.YEAR)));
            }
        });

        // "1" is kept only if the array lookup throws.
        String day_of_week = "1";
        try {
            day_of_week = days_of_week[c.get(Calendar.DAY_OF_WEEK)];
        } catch (Exception e) {
            e.printStackTrace();
        }
        clYear.setText(String.valueOf(c.get(Calendar.YEAR)));
        // Shows today's header. For example, a Monday on the 4th of March gives "Mon, Mar 4".
        clDate.setText(new StringBuilder(day_of_week).append(",").append(" ").append(months_of_year[c.get(Calendar.MONTH)]).append(" ").append(c.get(Calendar.DAY_OF_MONTH)));
        // Disables days before today, so an expiry date cannot be in the past.
        calendarView.setMinDate(new Date().getTime());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {

                clYear.setText(String.valueOf(year));
                String cur_year = String.valueOf(year);
                String cur_month = String.valueOf(month);
                String cur_date = String.valueOf(dayOfMonth);
                mTxt_year.setText(String.valueOf(year));
                // CalendarView months start at 0, so the month is shifted by one for display and
                // dbDate. The unshifted month still indexes months_of_year below.
                String driver_b_date = updateDateDisplay(year, month + 1, dayOfMonth);
                valid_date.setText(driver_b_date);
                valid_date.setTextColor(Color.parseColor("#000000"));
                // DateFormat.parse(String) stops at the end of the pattern, so the trailing space
                // that updateDateDisplay adds for months 10 to 12 does not make parsing fail.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                if (driver_b_date.contains("-")) {
                    driver_b_date = driver_b_date.replace("-", "/");
                }

                Date d = null;
                try {
                    d = sdf.parse(driver_b_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // "EEEE" gives the full weekday name in the default locale, and substring(0, 3)
                // shortens it. For example, "Wednesday" becomes "Wed".
                SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE");
                String day_ofWeek = sdf2.format(d);

                clDate.setText(new StringBuilder(day_ofWeek.substring(0, 3)).append(",").append(" ").append(months_of_year[month]).append(" ").append(dayOfMonth));

            }
        });

        // Dismissing does not undo the date: valid_date and dbDate were already written when the
        // day was picked.
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();


            }
        });

        // OK also just dismisses; the last picked date is already stored.
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Pads day and month below 10 with a leading zero. It returns day/month/year and stores
     * year-month-day in dbDate: day 5, month 3 gives "05/03/" plus the year and the year plus
     * "-03-05". When the month is 10 or more, the shown date ends with a space.
     */
    private String updateDateDisplay(int year, int monthOfYear, int dayOfMonth) {

        StringBuilder dateString;

        // Chooses one of four branches depending on whether the day and month each need a leading
        // zero. For example, day 12 and month 4 give "12/04/" plus the year, and dbDate becomes
        // the year plus "-04-12".
        if (dayOfMonth <= 9) {
            if (monthOfYear <= 9) {
                dateString = new StringBuilder()
                        .append("0" + (dayOfMonth))
                        .append("/")
                        .append("0" + (monthOfYear))
                        .append("/")
                        .append(year)
                        .append("");
                dbDate = new StringBuilder()
                        .append(year)
                        .append("-")
                        .append("0" + (monthOfYear))
                        .append("-")
                        .append("0" + (dayOfMonth))
                        .append("");

            } else {
                dateString = new StringBuilder()
                        .append("0" + (dayOfMonth))
                        .append("/")
                        .append(monthOfYear)
                        .append("/")
                        .append(year)
                        .append(" ");
                dbDate = new StringBuilder()
                        .append(year)
                        .append("-")
                        .append(monthOfYear)
                        .append("-")
                        .append("0" + (dayOfMonth))
                        .append("");
            }
        } else if (monthOfYear <= 9) {
            dateString = new StringBuilder()
                    .append(dayOfMonth)
                    .append("/")
                    .append("0" + (monthOfYear))
                    .append("/")
                    .append(year)
                    .append("");
            dbDate = new StringBuilder()
                    .append(year)
                    .append("-")
                    .append("0" + (monthOfYear))
                    .append("-")
                    .append(dayOfMonth)
                    .append("");
        } else {
            dateString = new StringBuilder()
                    .append(dayOfMonth)
                    .append("/")
                    .append(monthOfYear)
                    .append("/")
                    .append(year)
                    .append(" ");
            dbDate = new StringBuilder()
                    .append(year)
                    .append("-")
                    .append(monthOfYear)
                    .append("-")
                    .append(dayOfMonth)
                    .append("");

        }
        return dateString.toString();
    }


    /**
     * Shows str in the custom error layout at the top of the screen, spanning its width, for the
     * long duration. The type argument is not read.
     */
    public void showToastErrorMessage(String str, int type) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_error_toast, (ViewGroup) findViewById(R.id.toast_layout));
        ((TextView) layout.findViewById(R.id.toast_text_1)).setText(str);
        Toast toast = new Toast(getBaseContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();

    }


}
