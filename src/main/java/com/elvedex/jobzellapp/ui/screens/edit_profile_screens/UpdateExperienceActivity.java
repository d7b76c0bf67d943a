/*
 * Provides a screen for adding a new work experience entry or editing one passed in by the caller.
 * initComponents restores or creates a single Experience object, wires the fields, loads the
 * industry and job role lists from shared preferences or the server, and fills the form when
 * editing. The popups and date pickers write straight into that Experience. save copies the text
 * fields into it, validates them and posts either the add or the edit request. onResponse
 * dispatches on the reply's type: list replies are cached, and a successful save returns the
 * experience to the caller with RESULT_OK.
 */
package com.elvedex.jobzellapp.ui.screens.edit_profile_screens;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.IndustriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.Industry;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list.JobRolesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list.Role;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Experience;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.update_profile_entity_response.UpdateProfileEntityResponse;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.app_helper.ui_helper.DatePickerFragment;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * Relies on members inherited from ParentActivity that are not declared here, namely
 * connectionHandler, popup, loaderProgressDialog, showPopup, initCustomToolBar and the base
 * onClick. Network replies come back through the onResponse and onErrorResponse overrides below.
 */
public class UpdateExperienceActivity extends ParentActivity {

    //region CONSTANTS
    private static final String INDUSTRIES_LIST = "industries_list";
    private static final String JOB_ROLES_LIST = "job_roles_list";
    //endregion

    private boolean isEdit;
    /**
     * This is the one working copy of the entry. The checkbox listener, both popups, both date
     * pickers and save all write into it, and it is what goes back to the caller and into the
     * saved instance state.
     */
    private Experience experience;
    private EditText etTitle, etCompanyName, etCompanyIndustry, etLocation, etJobRole, etFrom, etTo, etDescription;
    private CheckBox cbCurrentJob;
    private IndustriesList industriesList;
    private JobRolesList jobRolesList;
    /**
     * A new fragment is created each time either date field is tapped, so this only ever holds the
     * most recently opened picker.
     */
    private DatePickerFragment datePickerFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_update_experience);
        // Receives the bundle so a recreated activity resumes from its saved entry instead of the
        // intent extra.
        initComponents(savedInstanceState);
    }


    private void initComponents(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState, or a rotated screen
            // would fall back to null and false.
            experience = (Experience) savedInstanceState.getSerializable("experience");
            isEdit = savedInstanceState.getBoolean("isEdit");

        } else {
            // getting the experience from intent
            experience = (Experience) getIntent().getSerializableExtra("experience_item");
            // Edit mode is decided only by whether the caller supplied an experience extra.
            isEdit = experience != null;
            if (isEdit) {
                // Records the present flag as it was before any change, because the checkbox
                // listener overwrites isPresent as soon as the user toggles it.
                experience.setWasPresent(experience.isPresent());

            } else {
                // create new experience
                experience = new Experience();
            }
        }

        // initializing the customized toolbar
        initCustomToolBar(
                isEdit ? R.string.edit_experience : R.string.add_experience,
                false,
                R.string.title_done,
                R.string.title_cancel,
                v -> save(),
                v -> cancel());

        // initializing the views
        etTitle = (EditText) findViewById(R.id.et_title);
        etCompanyName = (EditText) findViewById(R.id.et_company_name);
        etCompanyIndustry = (EditText) findViewById(R.id.et_company_industry);
        etLocation = (EditText) findViewById(R.id.et_location);
        etJobRole = (EditText) findViewById(R.id.et_job_role);
        etFrom = (EditText) findViewById(R.id.et_from);
        etTo = (EditText) findViewById(R.id.et_to);
        cbCurrentJob = (CheckBox) findViewById(R.id.cb_current_job);
        etDescription = (EditText) findViewById(R.id.et_desc);

        // A current job has no end date, so checking the box disables the To field and marks the
        // entry present. Stale date errors are cleared in either direction.
        cbCurrentJob.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                etTo.setEnabled(!isChecked);
                experience.setPresent(isChecked);

                etFrom.setError(null);
                etTo.setError(null);
            }
        });

        // All four fields open a popup or a picker instead of free typing, and the clicks are
        // routed through onClick below.
        etCompanyIndustry.setOnClickListener(this);
        etJobRole.setOnClickListener(this);
        etFrom.setOnClickListener(this);
        etTo.setOnClickListener(this);

        // loading the lists
        loadIndustries();
        loadJobRoles();

        // This must run after the checkbox listener is registered, so that setChecked(true) in
        // edit mode also disables the To field.
        updateUI();
    }

    // region load lists

    private void loadIndustries() {
        // loading from shared preferences
        industriesList = (IndustriesList) SharedPreference.loadData(this, INDUSTRIES_LIST, IndustriesList.class);
        // A cached list with a non-null item list is used as is, and no request is sent.
        if (industriesList != null && industriesList.getIndustries() != null) {
            return;

        }

        // When offline the list stays unset, and showIndustriesPopup then silently does nothing.
        if (!ConnectionHandler.checkInternetConnection(this)) {
            return;

        }

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());
        // The reply is handled by the IndustriesList branch of onResponse, which caches it and
        // assigns the field.
        connectionHandler.connectWithServer(
                Request.Method.POST,
                UrlProvider.getIndustriesListURL(),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                IndustriesList.class,
                this,
                null,
                null);
    }

    private void loadJobRoles() {
        // loading from shared preferences
        jobRolesList = (JobRolesList) SharedPreference.loadData(this, JOB_ROLES_LIST, JobRolesList.class);
        if (jobRolesList != null && jobRolesList.getRoles() != null) {
            return;

        }

        if (!ConnectionHandler.checkInternetConnection(this)) {
            return;

        }

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());
        // The reply is handled by the JobRolesList branch of onResponse.
        connectionHandler.connectWithServer(
                Request.Method.POST,
                UrlProvider.getRolesListURL(),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                JobRolesList.class,
                this,
                null,
                null);
    }

    // endregion

    private void updateUI() {
        // In add mode the form is left blank.
        if (isEdit) {
            etTitle.setText(experience.getTitle());
            etCompanyName.setText(experience.getCompanyName());
            etCompanyIndustry.setText(experience.getCompanyIndustryName());
            etLocation.setText(experience.getLocation());
            etJobRole.setText(experience.getJobRoleName());

            // Dates are stored as yyyy-MM-dd but shown as month and year. For example, 2019-03-15
            // is shown as Mar 2019.
            etFrom.setText(DateUtil.formatDate(experience.getPeriodFrom(), "yyyy-MM-dd", "MMM yyyy"));

            // Checking the box fires the listener, which disables etTo, so no end date is shown
            // for a current job.
            if (experience.isPresent()) {
                cbCurrentJob.setChecked(true);

            } else {
                etTo.setText(DateUtil.formatDate(experience.getPeriodTo(), "yyyy-MM-dd", "MMM yyyy"));

            }

            etDescription.setText(experience.getDescription());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four picker fields are handled here. Every other click, including
        // toolbar-related ones, goes to the parent.
        switch (v.getId()) {
            case R.id.et_company_industry:
                showIndustriesPopup();
                break;

            case R.id.et_job_role:
                showJobRolesPopup();
                break;

            case R.id.et_from:
                showFromDatePicker();
                break;

            case R.id.et_to:
                showToDatePicker();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    private void showIndustriesPopup() {
        // If the list is not loaded or is empty, tapping the field does nothing.
        if (industriesList == null || ListsUtil.isNullOrEmpty(industriesList.getIndustries())) {
            return;
        }

        showPopup(etCompanyIndustry, industriesList.getIndustries(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used as an index into the same list that was given to
                // showPopup, so the row order must match the list order.
                Industry industry = industriesList.getIndustries().get(position);
                etCompanyIndustry.setError(null);
                etCompanyIndustry.setText(industry.getName());

                // updating the experience info
                experience.setCompanyIndustryCode(industry.getId());
                experience.setCompanyIndustryName(industry.getName());

                popup.dismiss();
                // Clearing the inherited popup reference after dismissing means a later tap builds
                // a fresh popup.
                popup = null;
            }
        });
    }

    private void showJobRolesPopup() {
        if (jobRolesList == null || ListsUtil.isNullOrEmpty(jobRolesList.getRoles())) {
            return;

        }

        showPopup(etJobRole, jobRolesList.getRoles(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Role role = jobRolesList.getRoles().get(position);
                etJobRole.setError(null);
                etJobRole.setText(role.getName());

                // updating the experience info
                experience.setJobRoleCode("" + role.getId());
                experience.setJobRoleName(role.getName());

                popup.dismiss();
                popup = null;
            }
        });
    }

    private void showFromDatePicker() {
        datePickerFragment = new DatePickerFragment();

        // The picker opens on the stored start date. If none is stored or it cannot be parsed, it
        // opens on today.
        Calendar calendar = DateUtil.convertToCalendar(experience.getPeriodFrom(), "yyyy-MM-dd");
        if (calendar == null) {
            calendar = Calendar.getInstance(Locale.getDefault());

        }

        datePickerFragment.setCalendar(calendar);
        datePickerFragment.setDatePickerListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // updating UI
                monthOfYear = monthOfYear + 1;

                // The string is unpadded, for example 2019-3-5, so it is parsed with yyyy-M-d and
                // stored normalised as 2019-03-05.
                String date = (year + "-" + monthOfYear + "-" + dayOfMonth);
                etFrom.setText(DateUtil.formatDate(date, "yyyy-M-d", "MMM yyyy"));

                // updating the experience
                experience.setPeriodFrom(DateUtil.formatDate(date, "yyyy-M-d", "yyyy-MM-dd"));

                // Month and year are kept separately because only these two numbers are posted in
                // save; the day survives only in periodFrom.
                experience.setPeriodFromMonth(monthOfYear);
                experience.setPeriodFromYear(year);

                etFrom.setError(null);
                etTo.setError(null);

                // The start date is compared with the end date only when the job is not current
                // and an end date exists. Even then, the error is placed on the To field.
                if (!experience.isPresent()) {
                    if (!StringsUtil.isNullOrEmpty(experience.getPeriodTo())) {
                        if (DateUtil.greaterThan(experience.getPeriodFrom(), "yyyy-MM-dd",
                                experience.getPeriodTo(), "yyyy-MM-dd")) {
                            etTo.setError(getString(R.string.invalid_to_date));

                            Toast.makeText(UpdateExperienceActivity.this, R.string.invalid_to_date, Toast.LENGTH_SHORT).show();

                        } else {
                            etTo.setError(null);

                        }

                    } else {
                        etTo.setError(null);

                    }
                } else {
                    etTo.setError(null);

                }
            }
        });

        // Dates after the moment the picker opens cannot be chosen.
        datePickerFragment.setMaxDate(System.currentTimeMillis());
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private void showToDatePicker() {
        datePickerFragment = new DatePickerFragment();

        // The end date picker opens on the stored end date, or on today when there is none.
        Calendar calendar = DateUtil.convertToCalendar(experience.getPeriodTo(), "yyyy-MM-dd");
        if (calendar == null) {
            calendar = Calendar.getInstance(Locale.getDefault());

        }

        datePickerFragment.setCalendar(calendar);
        datePickerFragment.setDatePickerListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // updating UI
                monthOfYear = monthOfYear + 1;

                String date = (year + "-" + monthOfYear + "-" + dayOfMonth);
                etTo.setText(DateUtil.formatDate(date, "yyyy-M-d", "MMM yyyy"));

                // updating the experience
                experience.setPeriodTo(DateUtil.formatDate(date, "yyyy-M-d", "yyyy-MM-dd"));

                experience.setPeriodToMonth(monthOfYear);
                experience.setPeriodToYear(year);

                etFrom.setError(null);
                etTo.setError(null);

                // Unlike the start picker, this check ignores the present flag, since the To field
                // is disabled while the job is current.
                if (!StringsUtil.isNullOrEmpty(experience.getPeriodFrom())) {
                    if (DateUtil.greaterThan(experience.getPeriodFrom(), "yyyy-MM-dd",
                            experience.getPeriodTo(), "yyyy-MM-dd")) {
                        etTo.setError(getString(R.string.invalid_to_date));

                        Toast.makeText(UpdateExperienceActivity.this, R.string.invalid_to_date, Toast.LENGTH_SHORT).show();

                    } else {
                        etTo.setError(null);

                    }
                } else {
                    etTo.setError(null);

                }
            }
        });

        datePickerFragment.setMaxDate(System.currentTimeMillis());
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * The text fields are trimmed and copied into the experience before validation, so a field
     * holding only spaces counts as empty.
     */
    private void save() {
        // copying the entered data into the experience
        experience.setTitle(etTitle.getText().toString().trim());
        experience.setCompanyName(etCompanyName.getText().toString().trim());
        experience.setLocation(etLocation.getText().toString().trim());
        experience.setDescription(etDescription.getText().toString().trim());

        // Fields are checked in form order. The first failing field gets an error and save stops,
        // so only one error is shown per attempt.
        if (StringsUtil.isNullOrEmpty(experience.getTitle())) {
            etTitle.setError(getString(R.string.required));
            return;

        } else if (StringsUtil.isNullOrEmpty(experience.getCompanyName())) {
            etCompanyName.setError(getString(R.string.required));
            return;

        } else if (StringsUtil.isNullOrEmpty(experience.getLocation())) {
            etLocation.setError(getString(R.string.required));
            return;

        } else if (StringsUtil.isNullOrEmpty(experience.getPeriodFrom())) {
            etFrom.setError(getString(R.string.required));
            return;

        } else if (!experience.isPresent()) {
            if (StringsUtil.isNullOrEmpty(experience.getPeriodTo())) {
                etTo.setError(getString(R.string.required));
                return;

            } else if (DateUtil.greaterThan(experience.getPeriodFrom(), "yyyy-MM-dd",
                    experience.getPeriodTo(), "yyyy-MM-dd")) {
                etTo.setError(getString(R.string.invalid_to_date));

                Toast.makeText(this, R.string.invalid_to_date, Toast.LENGTH_SHORT).show();
                return;

            }
        }

        // The keyboard is hidden before any toast or progress dialog appears.
        KeyboardUtil.hide(etDescription);

        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;

        }

        // The dialog cannot be cancelled, and it is dismissed in onResponse or onErrorResponse.
        loaderProgressDialog = Dialogs.getProgressDialog(
                this,
                getString(isEdit ? R.string.updating_experience_please_wait : R.string.adding_experience_please_wait),
                false);
        loaderProgressDialog.show();

        // initializing the WebServer params
        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_title), experience.getTitle());
        connectionHandler.getParams().put(getString(R.string.apis_company_name), experience.getCompanyName());
        connectionHandler.getParams().put(getString(R.string.apis_location), experience.getLocation());
        // Months and years are sent as decimal strings. For example, month 3 is sent as 3, not 03.
        connectionHandler.getParams().put(getString(R.string.apis_period_from_month), "" + experience.getPeriodFromMonth());
        connectionHandler.getParams().put(getString(R.string.apis_period_from_year), "" + experience.getPeriodFromYear());

        // Optional fields are sent as empty strings rather than left out, so the request always
        // carries these keys.
        if (!StringsUtil.isNullOrEmpty(experience.getCompanyIndustryCode())) {
            connectionHandler.getParams().put(getString(R.string.apis_company_industry), "" + experience.getCompanyIndustryCode());

        } else {
            connectionHandler.getParams().put(getString(R.string.apis_company_industry), "");

        }

        if (!StringsUtil.isNullOrEmpty(experience.getJobRoleCode())) {
            connectionHandler.getParams().put(getString(R.string.apis_job_role), experience.getJobRoleCode());

        } else {
            connectionHandler.getParams().put(getString(R.string.apis_job_role), "");

        }

        if (!StringsUtil.isNullOrEmpty(experience.getDescription())) {
            connectionHandler.getParams().put(getString(R.string.apis_description), experience.getDescription());

        } else {
            connectionHandler.getParams().put(getString(R.string.apis_description), "");

        }

        // The checkbox state decides between sending the present flag and sending the end month
        // and year. The end values are never both sent with the flag.
        if (cbCurrentJob.isChecked()) {
            connectionHandler.getParams().put(getString(R.string.apis_to_present), "1");

        } else {
            connectionHandler.getParams().put(getString(R.string.apis_period_to_month), "" + experience.getPeriodToMonth());
            connectionHandler.getParams().put(getString(R.string.apis_period_to_year), "" + experience.getPeriodToYear());

        }

        // The entry id is added only when editing; the add request lets the server assign one.
        if (isEdit) {
            connectionHandler.getParams().put(getString(R.string.apis_experience_id), "" + experience.getId());

        }

        // The reply is handled by the UpdateProfileEntityResponse branch of onResponse.
        connectionHandler.connectWithServer(
                Request.Method.POST,
                isEdit ? UrlProvider.getEditExperienceUrl() : UrlProvider.getAddExperienceUrl(),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                UpdateProfileEntityResponse.class,
                this,
                this,
                null);
    }

    /**
     * Any changes made to the experience are not returned. The caller receives RESULT_CANCELED
     * with an empty intent.
     */
    private void cancel() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onResponse(Object response) {
        // The dialog is dismissed for every reply type, including list replies that arrive while
        // no dialog exists.
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();

        }

        if (response instanceof IndustriesList) {
            IndustriesList list = (IndustriesList) response;
            // Only non-empty lists are cached, so an empty reply leaves the field unset and the
            // next opening of the screen fetches the list again.
            if (list != null && !ListsUtil.isNullOrEmpty(list.getIndustries())) {
                SharedPreference.saveData(this, INDUSTRIES_LIST, list);
                industriesList = list;
            }

        } else if (response instanceof JobRolesList) {
            JobRolesList list = (JobRolesList) response;
            if (list != null && !ListsUtil.isNullOrEmpty(list.getRoles())) {
                SharedPreference.saveData(this, JOB_ROLES_LIST, list);
                jobRolesList = list;
            }

        } else if (response instanceof UpdateProfileEntityResponse) {
            UpdateProfileEntityResponse resp = (UpdateProfileEntityResponse) response;
            // Only code 200 counts as success; any other code keeps the screen open so the user
            // can retry.
            if (resp.getCode() == 200) {
                Toast.makeText(this, isEdit ? R.string.experience_updated_successfully : R.string.experience_added_successfully, Toast.LENGTH_LONG).show();

                if (!isEdit) {
                    // A new entry takes the id the server assigned, so the caller can later edit
                    // it.
                    experience.setId(resp.getData().getId());

                }

                Intent intent = new Intent();
                // The result uses the same extra key this screen reads its input from.
                intent.putExtra("experience_item", experience);
                setResult(RESULT_OK, intent);
                finish();

            }  else {
                Toast.makeText(this, isEdit ? R.string.failed_to_update_the_experience : R.string.failed_to_add_the_experience, Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();

        }

        // The same message is shown for any Volley error.
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The working entry and the mode are kept across recreation, and initComponents reads them
        // back with the same keys.
        super.onSaveInstanceState(outState);
        outState.putSerializable("experience", experience);
        outState.putBoolean("isEdit", isEdit);

    }

    /**
     * The screen label follows the same test initComponents uses: whether the caller passed an
     * experience extra.
     */
    @Override
    public ScreenInfo getScreenInfo() {
        // getting the experience from intent
        experience = (Experience) getIntent().getSerializableExtra("experience_item");
        isEdit = experience != null;
        if (isEdit) {
            return new ScreenInfo("Edit Profile Experiences Screen");

        } else {
            return new ScreenInfo("Add Profile Experiences Screen");

        }
    }
}
