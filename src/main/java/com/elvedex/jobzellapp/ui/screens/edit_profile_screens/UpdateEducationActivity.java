/*
 * Lets the user add a new education entry to their profile, or edit an existing one, and sends it
 * to the server. If the launching intent carries an "education_item", the screen opens in edit
 * mode with its fields filled in; otherwise it starts from an empty record. The shared `education`
 * object gathers the form values and the picked year, and it is saved across recreation. save()
 * checks the form and posts it, then onResponse() or onErrorResponse() handles the reply. On
 * success the activity finishes and returns the updated record as its result.
 */
package com.elvedex.jobzellapp.ui.screens.edit_profile_screens;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Education;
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

public class UpdateEducationActivity extends ParentActivity {

    /**
     * Of these fields, only etYear is not typed into: it opens a date picker on click, and only
     * the year is shown.
     */
    private EditText etSchool, etDegree, etGrade, etField, etYear;
    private DatePickerFragment datePickerFragment;

    /**
     * Holds the picked date and year alongside the typed text, so it is what gets saved in
     * onSaveInstanceState and sent back on success.
     */
    private Education education;
    /**
     * Chooses the toolbar title, the progress and toast texts, the add or edit URL, and whether an
     * education id is sent.
     */
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_update_education);
        initComponents(savedInstanceState);
    }

    private void initComponents(Bundle savedInstanceState) {
        // After recreation the saved record is used as is, so anything picked before a rotation is
        // kept instead of being re-read from the intent.
        if (savedInstanceState != null) {
            education = (Education) savedInstanceState.getSerializable("education");
            isEdit = savedInstanceState.getBoolean("isEdit");
        } else {
            education = (Education) getIntent().getSerializableExtra("education_item");
            isEdit = education != null;
            if (isEdit) {
                // The server date is in "yyyy-MM-dd" and only its year is kept as an int; for
                // example "2015-06-01" becomes "2015", then 2015. save() requires this value to be
                // non-zero.
                String dateAttendedYear = DateUtil.formatDate(education.getDatesAttended(), "yyyy-MM-dd", "yyyy");
                education.setDateAttendedYear(StringsUtil.convertToInt(dateAttendedYear));
            } else
                education = new Education();
        }

        // The done button runs save() and the cancel button runs cancel().
        initCustomToolBar(isEdit ? R.string.edit_education : R.string.add_education, false, R.string.title_done, R.string.title_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        etSchool = (EditText) findViewById(R.id.et_school);
        etDegree = (EditText) findViewById(R.id.et_degree);
        etGrade = (EditText) findViewById(R.id.et_grade);
        etField = (EditText) findViewById(R.id.et_field_of_study);
        etYear = (EditText) findViewById(R.id.et_year_of_degree);
        // The activity is the listener, so taps reach onClick below.
        etYear.setOnClickListener(this);

        if (isEdit) {
            updateUI();
        }
    }

    private void updateUI() {
        etSchool.setText(education.getSchool());
        etDegree.setText(education.getDegree());
        etGrade.setText(education.getGrade());
        etField.setText(education.getFieldStudy());
        // Shows just the year part of the stored date, to match what the picker callback writes.
        etYear.setText(DateUtil.formatDate(education.getDatesAttended(), "yyyy-MM-dd", "yyyy"));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.et_year_of_degree:
                showDatePicker();
                break;
            default:
                // Other view ids go to the parent activity's handling.
                super.onClick(view);
                break;
        }
    }

    /**
     * A new fragment is created on each tap, so a picked date is only stored through the listener
     * below.
     */
    private void showDatePicker() {
        datePickerFragment = new DatePickerFragment();

        // Opens on the stored date. If it is absent or cannot be parsed, the picker falls back to
        // the current date.
        Calendar calendar = DateUtil.convertToCalendar(education.getDatesAttended(), "yyyy-MM-dd");
        if (calendar == null)
            calendar = Calendar.getInstance(Locale.getDefault());

        datePickerFragment.setCalendar(calendar);

        datePickerFragment.setDatePickerListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                etYear.setError(null);
                // The picker's month is zero-based, so 1 is added. For example, year 2015, month
                // 5, day 3 gives "2015-6-3", which is stored as "2015-06-03".
                String date = year + "-" + (month + 1) + "-" + dayOfMonth;
                etYear.setText("" + year);
                education.setDatesAttended(DateUtil.formatDate(date, "yyyy-M-d", "yyyy-MM-dd"));
                education.setDateAttendedYear(year);
            }
        });

        // Dates after the current moment cannot be picked.
        datePickerFragment.setMaxDate(System.currentTimeMillis());

        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Text is trimmed before checking, so input made only of spaces counts as empty. The checks
     * run in the order school, degree, grade, year, and only the first missing one is flagged.
     * Field of study is optional.
     */
    private void save() {
        education.setSchool(etSchool.getText().toString().trim());
        education.setDegree(etDegree.getText().toString().trim());
        education.setGrade(etGrade.getText().toString().trim());
        education.setFieldStudy(etField.getText().toString().trim());

        if (StringsUtil.isNullOrEmpty(education.getSchool())) {
            etSchool.setError(getString(R.string.required));
            return;
        }

        if (StringsUtil.isNullOrEmpty(education.getDegree())) {
            etDegree.setError(getString(R.string.required));
            return;
        }

        if (StringsUtil.isNullOrEmpty(education.getGrade())) {
            etGrade.setError(getString(R.string.required));
            return;
        }

        // A year of 0 counts as not picked.
        if (education.getDateAttendedYear() == 0) {
            etYear.setError(getString(R.string.required));
            return;
        }

        KeyboardUtil.hide(etField);

        // Stops before any dialog or request is made when there is no connection.
        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog cannot be cancelled. Both response callbacks dismiss it.
        loaderProgressDialog = Dialogs.getProgressDialog(this, getString(isEdit ? R.string.updating_education_please_wait : R.string.adding_education_please_wait), false);
        loaderProgressDialog.show();

        connectionHandler = ConnectionHandler.getInstance(this);
        // The access token comes from the logged-in user's stored login response and is sent with
        // every add or edit.
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_school), education.getSchool());
        connectionHandler.getParams().put(getString(R.string.apis_degree), education.getDegree());
        connectionHandler.getParams().put(getString(R.string.apis_grade), education.getGrade());
        connectionHandler.getParams().put(getString(R.string.apis_dates_attended_year), education.getDateAttendedYear() + "");
        // Field of study is always sent, as an empty string when left blank.
        if (!StringsUtil.isNullOrEmpty(education.getFieldStudy())) {
            connectionHandler.getParams().put(getString(R.string.apis_field_study), education.getFieldStudy());
        } else {
            connectionHandler.getParams().put(getString(R.string.apis_field_study), "");
        }

        if (isEdit) {
            // Only edits send the record id, so the server knows which entry to change.
            connectionHandler.getParams().put(getString(R.string.apis_education_id), education.getId() + "");
        }

        // This activity receives both the success and the error callbacks.
        connectionHandler.connectWithServer(1, isEdit ? UrlProvider.getEditEducationUrl() : UrlProvider.getAddEducationUrl(), connectionHandler.getHeaders(),
                connectionHandler.getParams(), UpdateProfileEntityResponse.class, this, this, null);
    }

    private void cancel() {
        // An empty intent is returned with RESULT_CANCELED, so the caller gets no record.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onResponse(Object response) {
        // The dialog is dismissed before the code is checked, so it closes on failure as well as
        // on success.
        loaderProgressDialog.dismiss();
        UpdateProfileEntityResponse updateProfileEntityResponse = (UpdateProfileEntityResponse) response;
        // Any code other than 200 is treated as failure, and the screen stays open so the user can
        // retry.
        if (updateProfileEntityResponse.getCode() != 200) {
            Toast.makeText(this, isEdit ? R.string.failed_to_update_the_education : R.string.failed_to_add_the_education, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this, isEdit ? R.string.education_updated_successfully : R.string.education_added_successfully, Toast.LENGTH_LONG).show();
        // A new entry takes the id the server assigned, so the returned record can be edited
        // later.
        if (!isEdit)
            education.setId(updateProfileEntityResponse.getData().getId());

        Intent intent = new Intent();
        intent.putExtra("education_item", education);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Network or server errors keep the screen open with the user's input in place.
        loaderProgressDialog.dismiss();
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the record with its picked date and year, plus the mode, for initComponents to
        // restore.
        outState.putSerializable("education", education);
        outState.putBoolean("isEdit", isEdit);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // The screen label depends only on whether the launching intent carried an education item.
        education = (Education) getIntent().getSerializableExtra("education_item");
        isEdit = education != null;
        if (isEdit) {
            return new ScreenInfo("Edit Profile Educations Screen");
        } else {
            return new ScreenInfo("Add Profile Educations Screen");
        }
    }
}
