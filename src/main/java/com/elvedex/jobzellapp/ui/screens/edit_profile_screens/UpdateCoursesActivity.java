/*
 * Adds a course to the seeker's profile or edits an existing one, then posts it to the server. An
 * incoming course_item selects edit mode. Its stored yyyy-MM-dd attended date is then split into
 * month and year ints, which the date picker later overwrites and which save sends instead of the
 * date string. save checks the name, provider and date, shows a progress dialog and posts to the
 * add or edit endpoint. onResponse hands the course, with a server id when newly added, back to
 * the caller.
 */
package com.elvedex.jobzellapp.ui.screens.edit_profile_screens;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Course;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.update_profile_entity_response.UpdateProfileEntityResponse;
import com.elvedex.jobzellapp.app_helper.ui_helper.DatePickerFragment;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.Calendar;
import java.util.Locale;

public class UpdateCoursesActivity extends ParentActivity
{
    private EditText etName, etProvider, etDate;
    /**
     * Course being added or edited; saved under course and returned to the caller under
     * course_item.
     */
    private Course course;
    /**
     * True when the intent supplied a course; it picks the titles, messages and endpoint, and
     * decides whether the course id is sent.
     */
    private boolean isEdit;
    private DatePickerFragment datePickerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_update_course);
        initComponents(savedInstanceState);
    }

    private void initComponents(Bundle savedInstanceState)
    {
        // On recreation both fields come back from the bundle, so the intent date is split only on
        // first creation.
        if (savedInstanceState != null)
        {
            course = (Course) savedInstanceState.getSerializable("course");
            isEdit = savedInstanceState.getBoolean("isEdit");
        } else
        {
            course = (Course) getIntent().getSerializableExtra("course_item");
            isEdit = course != null;

            if (isEdit)
            {
                // Parses the stored date twice, once for MM and once for yyyy; a month part of 07
                // gives the int 7 after convertToInt.
                String month = DateUtil.formatDate(course.getCourseAttended(), "yyyy-MM-dd", "MM");
                String year = DateUtil.formatDate(course.getCourseAttended(), "yyyy-MM-dd", "yyyy");

                course.setDateAttendedMonth(StringsUtil.convertToInt(month));
                course.setDateAttendedYear(StringsUtil.convertToInt(year));
            } else
                course = new Course();
        }

        initCustomToolBar(isEdit ? R.string.edit_course : R.string.add_course, false, R.string.title_done, R.string.title_cancel, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                save();
            }
        }, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancel();
            }
        });

        etName = (EditText) findViewById(R.id.et_course_name);
        etProvider = (EditText) findViewById(R.id.et_provider);
        // The date field uses the et_date_awarded id, which onClick below matches to open the
        // picker.
        etDate = (EditText) findViewById(R.id.et_date_awarded);

        etDate.setOnClickListener(this);

        // if edit mode, then update ui
        if (isEdit)
            updateUI();
    }

    private void updateUI()
    {
        etName.setText(course.getCourseName());
        etProvider.setText(course.getProvider());
        // Displays month name and year only; the day is not shown.
        etDate.setText(DateUtil.formatDate(course.getCourseAttended(), "yyyy-MM-dd", "MMM yyyy"));
    }

    @Override
    public void onClick(View v)
    {
        // Any id other than the date field is handed to ParentActivity.
        switch (v.getId())
        {
            case R.id.et_date_awarded:
                showDatePicker();
                break;
            default:
                super.onClick(v);
        }
    }

    private void showDatePicker()
    {
        datePickerFragment = new DatePickerFragment();

        // Opens the picker on the course's date, or on today in the default locale when DateUtil
        // yields no Calendar.
        Calendar calendar = DateUtil.convertToCalendar(course.getCourseAttended(), "yyyy-MM-dd");

        if (calendar == null)
            calendar = Calendar.getInstance(Locale.getDefault());

        datePickerFragment.setCalendar(calendar);
        datePickerFragment.setDatePickerListener(new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                etDate.setError(null);
                // The picker's month is zero-based, so it is raised by one: picking the first
                // month passes 0 and stores 1, and the unpadded text year-1-d matches the yyyy-M-d
                // pattern below.
                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                // Set the text
                etDate.setText(DateUtil.formatDate(date, "yyyy-M-d", "MMM yyyy"));
                // Keeps the padded yyyy-MM-dd string for redisplay and the month and year ints for
                // save.
                course.setCourseAttended(DateUtil.formatDate(date, "yyyy-M-d", "yyyy-MM-dd"));
                course.setDateAttendedMonth(monthOfYear + 1);
                course.setDateAttendedYear(year);
            }
        });

        // Restricts picks to between a fixed earliest day and now.
        datePickerFragment.setMinDate("01-01-1975", "dd-MM-yyyy");
        datePickerFragment.setMaxDate(System.currentTimeMillis());
        datePickerFragment.setMaxDate(System.currentTimeMillis());
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private void save()
    {
        // Trimmed text is written into the course before validation, so it survives recreation
        // even if a check fails.
        course.setCourseName(etName.getText().toString().trim());
        course.setProvider(etProvider.getText().toString().trim());

        // Stops at the first empty required field and flags only that one.
        if (StringsUtil.isNullOrEmpty(course.getCourseName()))
        {
            etName.setError(getString(R.string.required));
            return;
        }
        if (StringsUtil.isNullOrEmpty(course.getProvider()))
        {
            etProvider.setError(getString(R.string.required));
            return;
        }
        // A zero month or year means no attended date has been set.
        if (course.getDateAttendedMonth() == 0 || course.getDateAttendedYear() == 0)
        {
            etDate.setError(getString(R.string.required));
            return;
        }

        // Hides the keyboard before the connectivity check, so it is dismissed even when the
        // request is not sent.
        KeyboardUtil.hide(etProvider);

        if (!ConnectionHandler.checkInternetConnection(this))
        {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        loaderProgressDialog = Dialogs.getProgressDialog(this, isEdit ? getString(R.string.updating_course_please_wait) : getString(R.string.adding_course_please_wait), false);

        loaderProgressDialog.show();

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_course_name), course.getCourseName());
        connectionHandler.getParams().put(getString(R.string.apis_provider), course.getProvider());
        // The attended date goes out as separate month and year strings.
        connectionHandler.getParams().put(getString(R.string.apis_course_attended_month), "" + course.getDateAttendedMonth());
        connectionHandler.getParams().put(getString(R.string.apis_course_attended_year), "" + course.getDateAttendedYear());

        // Editing adds the course id; adding leaves the id to the server.
        if (isEdit)
            connectionHandler.getParams().put(getString(R.string.apis_course_id), "" + course.getId());

        // The activity receives both the parsed UpdateProfileEntityResponse and any Volley error.
        connectionHandler.connectWithServer(Request.Method.POST, isEdit ? UrlProvider.getEditCourseUrl() : UrlProvider.getAddCourseUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), UpdateProfileEntityResponse.class, this, this, null);
    }

    private void cancel()
    {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onResponse(Object response)
    {
        loaderProgressDialog.dismiss();
        UpdateProfileEntityResponse courseResponse = (UpdateProfileEntityResponse) response;

        // Only code 200 finishes the screen; other codes show a failure toast and leave the form
        // as it is.
        if (courseResponse.getCode() == 200)
        {
            Toast.makeText(this, isEdit ? R.string.course_updated_successfully : R.string.course_added_successfully, Toast.LENGTH_LONG).show();

            Intent intent = new Intent();

            // A newly added course gets the id from the response data before it is returned.
            if (!isEdit)
                course.setId(courseResponse.getData().getId());

            intent.putExtra("course_item", course);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else
            Toast.makeText(this, isEdit ? R.string.failed_to_update_the_course : R.string.failed_to_add_the_course, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        loaderProgressDialog.dismiss();
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the edit flag with the course, since the intent alone does not hold the date parts
        // computed on first creation.
        outState.putSerializable("course", course);
        outState.putBoolean("isEdit", isEdit);
    }

    @Override
    public ScreenInfo getScreenInfo()
    {
        // Chooses the edit or add screen label by whether the launching intent carries a
        // course_item, and assigns course and isEdit from that extra while doing so.
        course = (Course) getIntent().getSerializableExtra("course_item");
        isEdit = course != null;
        return isEdit ? new ScreenInfo("Edit Profile Courses Screen") : new ScreenInfo("Add Profile Courses Screen");
    }
}
