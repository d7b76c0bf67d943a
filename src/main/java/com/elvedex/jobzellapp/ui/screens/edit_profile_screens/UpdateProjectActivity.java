/*
 * Adds a project entry to the user's profile or edits an existing one, choosing the mode by
 * whether the launching intent carries a Project under "project_item". The Project object is the
 * shared state: initComponents loads or creates it, the date picker writes its attended date,
 * month and year, save copies the text fields into it, validates and posts it, and onResponse
 * hands it back to the caller. Cancel ends with RESULT_CANCELED without asking.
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
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Project;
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

@SuppressWarnings("ConstantConditions")
public class UpdateProjectActivity extends ParentActivity {

    //region Variables....
    private EditText etName, etUrl, etTimePeriodFrom, etDesc;
    /**
     * The entry being edited; it is serialized into the saved state so a picked date and typed
     * values survive recreation.
     */
    private Project project;
    private DatePickerFragment datePickerFragment;
    /**
     * True when an existing project was passed in; it picks the title, progress text, endpoint,
     * toasts and whether the id is sent.
     */
    private boolean isEdit;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_update_project);
        initComponents(savedInstanceState);
    }

    //region Helper Methods....
    private void initComponents(Bundle savedInstanceState) {
        // A restored project already has month and year set, so no parsing is repeated.
        if (savedInstanceState != null) {
            project = (Project) savedInstanceState.getSerializable("project");
            isEdit = savedInstanceState.getBoolean("isEdit");
        } else {
            project = (Project) getIntent().getSerializableExtra("project_item");
            isEdit = project != null;
            if (isEdit) {
                // The stored "yyyy-MM-dd" date is split into month and year numbers because
                // validation and the request use those, not the full date.
                String month = DateUtil.formatDate(project.getAttendedProject(), "yyyy-MM-dd", "MM");
                String year = DateUtil.formatDate(project.getAttendedProject(), "yyyy-MM-dd", "yyyy");
                project.setAttendedMonth(StringsUtil.convertToInt(month));
                project.setAttendedYear(StringsUtil.convertToInt(year));
            } else {
                project = new Project();
            }
        }
        initCustomToolBar(isEdit ? R.string.edit_project : R.string.add_project, false, R.string.title_done, R.string.title_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });


        etName = (EditText) findViewById(R.id.et_project_name);
        etUrl = (EditText) findViewById(R.id.et_project_url);
        etTimePeriodFrom = (EditText) findViewById(R.id.et_time_period_from);
        etDesc = (EditText) findViewById(R.id.et_desc);

        // The date field opens a picker through this activity's onClick.
        etTimePeriodFrom.setOnClickListener(this);

        // Fields are filled from the project only in edit mode.
        if (isEdit) {
            updateUI();
        }
    }

    private void updateUI() {
        etName.setText(project.getNameProject());
        etUrl.setText(project.getProjectUrl());
        // The date shows as month name and year, so the day is not visible.
        etTimePeriodFrom.setText(DateUtil.formatDate(project.getAttendedProject(), "yyyy-MM-dd", "MMM yyyy"));
        etDesc.setText(project.getDescriptionProject());
    }

    //region Sub Helper Methods....
    @Override
    public void onClick(View view) {
        // Clicks on the date field open the picker; any other view goes to the parent class.
        switch (view.getId()) {
            case R.id.et_time_period_from:
                showDatePicker();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void showDatePicker() {
        datePickerFragment = new DatePickerFragment();
        // The picker opens on the project's stored date, or on the current date when
        // convertToCalendar gives null.
        Calendar calendar = DateUtil.convertToCalendar(project.getAttendedProject(), "yyyy-MM-dd");
        if (calendar == null) {
            calendar = Calendar.getInstance(Locale.getDefault());
        }
        datePickerFragment.setCalendar(calendar);
        datePickerFragment.setDatePickerListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                etTimePeriodFrom.setError(null);
                // DatePicker months count from 0, so one is added: index 0 becomes 1, and the
                // "yyyy-M-d" pattern below accepts the unpadded month and day.
                month+=1;
                String date = year + "-" + month + "-" + day;
                String pub = DateUtil.formatDate(date, "yyyy-M-d", "MMM yyyy");
                etTimePeriodFrom.setText(pub);
                // The date is kept in three forms: padded "yyyy-MM-dd" for display and reopening
                // the picker, plus the month and year that save checks and sends.
                project.setAttendedProject(DateUtil.formatDate(date, "yyyy-M-d", "yyyy-MM-dd"));
                project.setAttendedMonth(month);
                project.setAttendedYear(year);
            }
        });
        datePickerFragment.setMinDate("01-01-1975", "dd-MM-yyyy");
        // With the current time as upper bound, future dates cannot be picked.
        datePickerFragment.setMaxDate(System.currentTimeMillis());
        datePickerFragment.setMaxDate(System.currentTimeMillis());
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }
    //endregion

    private void save() {
        // Inputs are written into the project before validation, so they stay in it even when a
        // check fails.
        project.setNameProject(etName.getText().toString().trim());
        project.setProjectUrl(etUrl.getText().toString().trim());
        project.setDescriptionProject(etDesc.getText().toString().trim());

        //region Validation....
        if (StringsUtil.isNullOrEmpty(project.getNameProject())) {
            // Checks run name, URL, date and stop at the first failure, so one tap marks at most
            // one field.
            etName.setError(getString(R.string.required));
            return;
        } else if (!StringsUtil.isNullOrEmpty(project.getProjectUrl()) && !RegexHelper.matchRegex(project.getProjectUrl(), RegexHelper.WEBSITE_REGEX)) {
            // The URL is optional and is refused only when non-empty and not matching
            // WEBSITE_REGEX.
            etUrl.setError(getString(R.string.url_regex_message));
            return;
        } else if (project.getAttendedYear() == 0 || project.getAttendedMonth() == 0) {
            // A month or year of 0 counts as no date chosen.
            etTimePeriodFrom.setError(getString(R.string.required));
            return;
        }
        //endregion

        KeyboardUtil.hide(etDesc);
        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        } else {
            String msg = getString(isEdit ? R.string.updating_project_please_wait : R.string.adding_project_please_wait);
            loaderProgressDialog = Dialogs.getProgressDialog(this, msg, false);
            loaderProgressDialog.show();
            connectionHandler = ConnectionHandler.getInstance(this);
            connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
            connectionHandler.getParams().put(getString(R.string.apis_name_project), project.getNameProject());
            // Month and year go as strings, so month 3 is sent as "3"; the full date is not sent.
            connectionHandler.getParams().put(getString(R.string.apis_attended_project_month), "" + project.getAttendedMonth());
            connectionHandler.getParams().put(getString(R.string.apis_attended_project_year), "" + project.getAttendedYear());
            // URL and description are always sent, as "" when blank, so both keys are present in
            // either mode.
            if (!StringsUtil.isNullOrEmpty(project.getProjectUrl())) {
                connectionHandler.getParams().put(getString(R.string.apis_project_url), project.getProjectUrl());
            } else {
                connectionHandler.getParams().put(getString(R.string.apis_project_url), "");
            }
            if (!StringsUtil.isNullOrEmpty(project.getDescriptionProject())) {
                connectionHandler.getParams().put(getString(R.string.apis_description_project), project.getDescriptionProject());
            } else {
                connectionHandler.getParams().put(getString(R.string.apis_description_project), "");
            }
            if (isEdit) {
                // Only edits send the project id, and they post to the edit endpoint instead of
                // the add one.
                connectionHandler.getParams().put(getString(R.string.apis_project_id), "" + project.getId());
            }
            // The reply comes back to this activity's onResponse or onErrorResponse, parsed as
            // UpdateProfileEntityResponse.
            connectionHandler.connectWithServer(Request.Method.POST, isEdit ? UrlProvider.getEditProjectUrl() : UrlProvider.getAddProjectUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), UpdateProfileEntityResponse.class, this, this, null);
        }
    }

    private void cancel() {
        // Finishes at once with an empty intent; no confirmation is asked even after edits.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
    //endregion

    //region Listeners Implementation....
    @Override
    public void onResponse(Object response) {
        loaderProgressDialog.dismiss();
        UpdateProfileEntityResponse updateProfileEntityResponse = (UpdateProfileEntityResponse) response;
        // On code 200 a new entry takes its id from the response data, so the returned project
        // carries it; other codes keep the form open for another try.
        if (updateProfileEntityResponse.getCode() == 200) {
            Toast.makeText(this, isEdit ? R.string.project_updated_successfully : R.string.project_added_successfully, Toast.LENGTH_LONG).show();
            if (!isEdit) {
                project.setId(updateProfileEntityResponse.getData().getId());
            }
            Intent returnIntent = new Intent();
            // The project goes back under "project_item", the key it arrived with.
            returnIntent.putExtra("project_item", project);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else {
            Toast.makeText(this, isEdit ? R.string.failed_to_update_the_project : R.string.failed_to_add_the_project, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network error only shows a toast; the form stays filled.
        loaderProgressDialog.dismiss();
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    }
    //endregion

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the project with its month, year and typed values, plus the mode.
        outState.putSerializable("project", project);
        outState.putBoolean("isEdit", isEdit);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Chooses the screen name from whether the launching intent carries "project_item", and in
        // doing so sets project and isEdit from that intent again.
        project = (Project) getIntent().getSerializableExtra("project_item");
        isEdit = project != null;
        if (isEdit) {
            return new ScreenInfo("Edit Profile Projects Screen");
        }
        return new ScreenInfo("Add Profile Projects Screen");
    }
}
