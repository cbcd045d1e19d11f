/*
 * Lets the user pick a "from" and a "to" date and hands both back to the calling screen.
 * initWidgets seeds the "from" date with yesterday and the "to" date with today, and the two
 * dialog fragments overwrite the same static fields whenever a date is chosen. The Set button
 * compares the two dates as numbers. On success it returns them as yyyy-MM-dd strings in the
 * "fromDate" and "toDate" extras with RESULT_OK; Cancel, Back and the toolbar home button return
 * RESULT_CANCELED.
 */
package com.fenvador.android;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.fenvador.android.sqlite.PreferenceConnector;

import java.util.Calendar;

/**
 * Select from and to dates activity
 */
public class DatePickerPickupsActivity extends AppCompatActivity {

    ImageButton btnCancel;
    TextView txtUserName;
    String user_name;
    DialogFragment popUpDateFrom;
    DialogFragment popUpDateTo;
    /**
     * Static so the static fragment classes below can rewrite this label from onDateSet without a
     * reference to the activity.
     */
    public static TextView datePickerFrom;
    public static TextView datePickerTo;
    /**
     * Static although only onCreate and initWidgets use it.
     */
    static ImageButton btnSetDates;

    /**
     * Eight digits in year, month, day order, each part zero-padded, so integer order matches
     * calendar order; stays "" until initWidgets or a picker fills it.
     */
    static String dateFrom = "";
    static String dateTo = "";
    /**
     * The f* and t* fields hold the picker's raw values and are what each dialog opens on, so
     * reopening a picker shows the last chosen date.
     */
    static int fYear;
    static int tYear;
    static int fMonth; /* January start with 0 */
    static int tMonth;
    static int fDay;
    static int tDay;
    /**
     * Hyphenated yyyy-MM-dd form of the same date; this, not the digit string, is what the caller
     * receives.
     */
    static String selectedFromDatetoDisplay = "";
    static String selectedToDatetoDisplay = "";
    /**
     * Zero-padded pieces kept separately so the digit string and the display string can both be
     * assembled from them.
     */
    static String yearFrom, monthFrom, dayFrom;
    static String yearTo, monthTo, dayTo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker);

        // Must run before the listeners below are attached, since it assigns every view and
        // fragment they use; the listeners would otherwise hit null fields.
        initWidgets(); // initWidgets the widgets


        getSupportActionBar().setTitle(R.string.titleDatePicker); // Setting title bar
        getSupportActionBar().setHomeButtonEnabled(true);// Setting Home button enabled
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Setting Home Back button enabled

        // Missing names fall back to "", so the toolbar text still reads "Logged in as" followed
        // by whatever names exist.
        user_name = PreferenceConnector.readString(getApplicationContext(), "USER_FIRST_NAME", ""); // Getting first name of logedin user
        String last_name = PreferenceConnector.readString(getApplicationContext(), "USER_LAST_NAME", ""); // Getting last name of login user

        txtUserName.setText("Logged in as " + user_name + " " + last_name); // Setting the user firstname and last name in toolbar


        // When datePickerFrom is Clicked
        datePickerFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDateFrom.show(getSupportFragmentManager(), "Select from date:"); // Showing date picker fragment
            }
        });

        // When datePickerTo is Clicked
        datePickerTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpDateTo.show(getSupportFragmentManager(), "Select to date:"); // Showing date picker fragment
            }
        });

        // On button Set Date button click
        btnSetDates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works because both strings have fixed width: a later month or day always
                // produces a larger eight-digit number within the same year, and a later year
                // always wins.
                int intFrom = Integer.parseInt(dateFrom);
                int intTo = Integer.parseInt(dateTo);
                // The test is strict, so choosing the same day for both ends is accepted and goes
                // on to the success branch.
                if (intTo < intFrom) // if Date to is less than Date from then Show Error Dialog
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DatePickerPickupsActivity.this);
                    builder.setTitle(getString(R.string.dialog_titlename));
                    builder.setMessage("'Date To' must be greater than the 'Date From'."); // Showing error dialog
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (!dateFrom.equals("") && !dateTo.equals("")) { // Dates have been selected properly


                    // Only the display strings travel back; the raw year, month and day fields
                    // stay in this class.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("fromDate", selectedFromDatetoDisplay);
                    returnIntent.putExtra("toDate", selectedToDatetoDisplay);
                    setResult(RESULT_OK, returnIntent);
                    finish();

                } else  // Dates have not been selected properly
                {
                    // The two checks are independent, so both toasts appear in turn when neither
                    // date is set.
                    if (dateFrom.equals("")) // from date is empty
                    {
                        Toast.makeText(getApplicationContext(), "Please select From date", Toast.LENGTH_SHORT).show();
                    }
                    if (dateTo.equals("")) // To date is empty
                    {
                        Toast.makeText(getApplicationContext(), "Please select To date", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // On cancel button click
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();  // Move back to the previous activity
            }
        });
    }


    // When home button is pressed on toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // android.R.id.home is the up arrow enabled in onCreate; it takes the same cancel path as
        // the Back key.
        switch (item.getItemId()) {

            // home button pressed
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Initializing the widgets
    private void initWidgets()
    {
        txtUserName = (TextView) findViewById(R.id.txtUserName);

        popUpDateFrom = new FromDatePickerFragment();
        popUpDateTo = new ToDatePickerFragment();

        datePickerFrom = (TextView) findViewById(R.id.datePickerFrom);
        datePickerTo = (TextView) findViewById(R.id.datePickerTo);

        btnSetDates = (ImageButton) findViewById(R.id.btnSet);

        btnCancel = (ImageButton) findViewById(R.id.btnCancel);

        // Initializing date values
        Calendar c = Calendar.getInstance();
        // Cloned so that today stays in c for the "to" date while only the copy moves back a day;
        // Calendar.add carries across month and year boundaries.
        Calendar yesterday = (Calendar) c.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1); // from date defaults to the previous day
        fYear = yesterday.get(Calendar.YEAR);
        tYear = c.get(Calendar.YEAR);
        fMonth = yesterday.get(Calendar.MONTH);
        tMonth = c.get(Calendar.MONTH);
        fDay = yesterday.get(Calendar.DAY_OF_MONTH);
        tDay = c.get(Calendar.DAY_OF_MONTH);

        // Setting default date to from
        yearFrom = String.valueOf(fYear);
        // Calendar months count from 0, so 1 is added first; for example, index 2 becomes 3 and is
        // padded to "03".
        int intMonth = fMonth + 1;
        if (intMonth <= 9) {
            monthFrom = "0" + intMonth;
        } else {
            monthFrom = String.valueOf(intMonth);
        }
        if (fDay <= 9) {
            dayFrom = "0" + fDay;
        } else {
            dayFrom = String.valueOf(fDay);
        }

        // Gives an eight-digit value such as year, "03", "07" joined without separators, ready for
        // Integer.parseInt in the Set handler.
        dateFrom = yearFrom + monthFrom + dayFrom;
        selectedFromDatetoDisplay = yearFrom + "-" + monthFrom + "-" + dayFrom;


        // setting date as day-Mon-year on textview
        datePickerFrom.setText(fDay + "-" + getMonth(fMonth + 1) + "-" + fYear);


        // Setting default date to to
        yearTo = String.valueOf(tYear);
        int intMonthTo = tMonth + 1;
        if (intMonthTo <= 9) {
            monthTo = "0" + intMonthTo;
        } else {
            monthTo = String.valueOf(intMonthTo);
        }

        if (tDay <= 9) {
            dayTo = "0" + tDay;
        } else {
            dayTo = String.valueOf(tDay);
        }
        // Built in the same way as dateFrom, so the two values compare correctly as integers.
        dateTo = yearTo + monthTo + dayTo;
        selectedToDatetoDisplay = yearTo + "-" + monthTo + "-" + dayTo;

        // setting date as day-Mon-year on textview
        datePickerTo.setText(tDay + "-" + getMonth(tMonth + 1) + "-" + tYear);


    }

    // When back button is pressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the result as cancelled so the caller can tell this exit apart from a successful
        // Set.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }



    // Method to show custom success dialog
    private void successDialog(String message) {
        // Builds a one-button dialog with the given message, laid out like the error dialog in the
        // Set handler.
        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
        builder.setTitle(getString(R.string.dialog_titlename));
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // static class for From Date Picker dialog
    public static class FromDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Opens on the shared fields, which hold yesterday at first and afterwards the last
            // date chosen.
            return new DatePickerDialog(getActivity(), this, fYear, fMonth, fDay);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Stores the raw picker values first so the next onCreateDialog reopens on this
            // choice.
            fYear = year;
            fMonth = month;
            fDay = day;
            // The picker reports a zero-based month, so it is shifted by one before padding and
            // before the name lookup.
            int intMonth = month + 1;
            yearFrom = String.valueOf(year);
            if (intMonth <= 9) {
                monthFrom = "0" + intMonth;
            } else {
                monthFrom = String.valueOf(intMonth);
            }

            if (day <= 9) {
                dayFrom = "0" + day;
            } else {
                dayFrom = String.valueOf(day);
            }
            dateFrom = yearFrom + monthFrom + dayFrom;
            selectedFromDatetoDisplay = yearFrom + "-" + monthFrom + "-" + dayFrom;
            // Updates the shared label directly; the activity reads dateFrom and
            // selectedFromDatetoDisplay only when Set is pressed.
            datePickerFrom.setText(day + "-" + getMonth(intMonth) + "-" + year);
        }
    }

    // convert month from integer to string
    public static String getMonth(int index) {
        // Expects a one-based month from 1 to 12; any other value yields an empty string, so the
        // label shows nothing between the hyphens.
        switch (index) {

            case 1:
                return "Jan";
            case 2:
                return "Feb";
            case 3:
                return "Mar";
            case 4:
                return "Apr";
            case 5:
                return "May";
            case 6:
                return "Jun";
            case 7:
                return "Jul";
            case 8:
                return "Aug";
            case 9:
                return "Sep";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";
            default:
                return "";
        }
    }

    // static class for To Date Picker dialog
    public static class ToDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Mirrors the "from" dialog but reads the t* fields, which start at today.
            return new DatePickerDialog(getActivity(), this, tYear, tMonth, tDay);


        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Same steps as the "from" handler: raw values first, then the padded pieces, then the
            // digit and display strings.
            tYear = year;
            tMonth = month;
            tDay = day;
            int intMonth = month + 1;
            yearTo = String.valueOf(year);
            if (intMonth <= 9) {
                monthTo = "0" + intMonth;
            } else {
                monthTo = String.valueOf(intMonth);
            }

            if (day <= 9) {
                dayTo = "0" + day;
            } else {
                dayTo = String.valueOf(day);
            }
            // Overwrites the value that the Set handler parses and compares against dateFrom.
            dateTo = yearTo + monthTo + dayTo;
            selectedToDatetoDisplay = yearTo + "-" + monthTo + "-" + dayTo;

            // Shifted month index, unpadded day, four-digit year, matching the format that
            // initWidgets writes.
            datePickerTo.setText(day + "-" + getMonth(intMonth) + "-" + year);


        }
    }
}
