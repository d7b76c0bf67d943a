/*
 * Adds a new award to the seeker's profile or edits an existing one, then posts it to the server.
 * Edit mode depends on whether the launching intent carries an award_item. In edit mode the stored
 * yyyy-MM-dd date is split into month and year ints, which are what the server receives. Tapping
 * the date field opens a picker that rewrites both the date string and those ints. save checks the
 * required fields and posts to the add or edit endpoint, and onResponse returns the award, with
 * any new server id, to the caller.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Award;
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

public class UpdateAwardsActivity extends ParentActivity
{
    private EditText etTitle, etIssuer, etDate, etDesc;
    /**
     * Award being added or edited; saved under award and returned to the caller under award_item.
     */
    private Award award;
    /**
     * True when the intent supplied an existing award; it picks the titles, messages and endpoint,
     * and decides whether the id is sent.
     */
    private boolean isEdit;
    private DatePickerFragment datePickerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_update_award);
        initComponents(savedInstanceState);
    }

    private void initComponents(Bundle savedInstanceState)
    {
        // Saved state already holds the month and year computed below, so the intent is read and
        // parsed only on first creation.
        if (savedInstanceState != null)
        {
            award = (Award) savedInstanceState.getSerializable("award");
            isEdit = savedInstanceState.getBoolean("isEdit");
        } else
        {
            award = (Award) getIntent().getSerializableExtra("award_item");
            isEdit = award != null;

            if (isEdit)
            {
                // Splits the stored date into its parts: a date whose month part is 07 gives the
                // text 07 and, after convertToInt, the month 7. These ints are what save checks
                // and sends.
                String month = DateUtil.formatDate(award.getDateAwards(), "yyyy-MM-dd", "MM");
                String year = DateUtil.formatDate(award.getDateAwards(), "yyyy-MM-dd", "yyyy");

                award.setDateAwardedMonth(StringsUtil.convertToInt(month));
                award.setDateAwardedYear(StringsUtil.convertToInt(year));
            } else
                award = new Award();
        }

        initCustomToolBar(isEdit ? R.string.edit_award : R.string.add_award, false, R.string.title_done, R.string.title_cancel, new View.OnClickListener()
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

        etTitle = (EditText) findViewById(R.id.et_title);
        etIssuer = (EditText) findViewById(R.id.et_issuer);
        etDate = (EditText) findViewById(R.id.et_date_awarded);
        etDesc = (EditText) findViewById(R.id.et_desc);

        // The activity itself handles the date field's click, in onClick below.
        etDate.setOnClickListener(this);

        // if edit mode, then update ui with data
        if (isEdit)
            updateUI();
    }

    private void updateUI()
    {
        etTitle.setText(award.getTitleAwards());
        etIssuer.setText(award.getIssuer());
        // Shows the date as short month name and year, dropping the day.
        etDate.setText(DateUtil.formatDate(award.getDateAwards(), "yyyy-MM-dd", "MMM yyyy"));
        etDesc.setText(award.getDescriptionAwards());
    }

    @Override
    public void onClick(View v)
    {
        // Only the date field is handled here; other ids fall through to ParentActivity's handler.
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

        // Opens the picker on the award's current date, or on today in the default locale when
        // DateUtil yields no Calendar for it.
        Calendar calendar = DateUtil.convertToCalendar(award.getDateAwards(), "yyyy-MM-dd");

        if (calendar == null)
            calendar = Calendar.getInstance(Locale.getDefault());

        datePickerFragment.setCalendar(calendar);
        datePickerFragment.setDatePickerListener(new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                etDate.setError(null);
                // DatePickerDialog months are zero-based, hence the +1: the third month arrives as
                // 2 and is written as 3, giving text like year-3-5 that the unpadded yyyy-M-d
                // pattern parses.
                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                // Set the text
                etDate.setText(DateUtil.formatDate(date, "yyyy-M-d", "MMM yyyy"));
                // The pick is kept as a padded yyyy-MM-dd string, read back by showDatePicker and
                // updateUI, and as the separate month and year ints that save checks and sends.
                award.setDateAwards(DateUtil.formatDate(date, "yyyy-M-d", "yyyy-MM-dd"));
                award.setDateAwardedMonth(monthOfYear + 1);
                award.setDateAwardedYear(year);
            }
        });

        // Limits choices to between a fixed earliest day and the current moment, so future dates
        // can't be picked.
        datePickerFragment.setMinDate("01-01-1975", "dd-MM-yyyy");
        datePickerFragment.setMaxDate(System.currentTimeMillis());
        datePickerFragment.setMaxDate(System.currentTimeMillis());
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private void save()
    {
        // Trimmed field values are copied into the award before the checks, so they are also what
        // onSaveInstanceState keeps.
        award.setTitleAwards(etTitle.getText().toString().trim());
        award.setIssuer(etIssuer.getText().toString().trim());
        award.setDescriptionAwards(etDesc.getText().toString().trim());

        // Checks run in field order and stop at the first failure, marking only that field with
        // the required error.
        if (StringsUtil.isNullOrEmpty(award.getTitleAwards()))
        {
            etTitle.setError(getString(R.string.required));
            return;
        }
        if (StringsUtil.isNullOrEmpty(award.getIssuer()))
        {
            etIssuer.setError(getString(R.string.required));
            return;
        }
        // A month or year of 0 counts as no date chosen.
        if (award.getDateAwardedMonth() == 0 || award.getDateAwardedYear() == 0)
        {
            etDate.setError(getString(R.string.required));
            return;
        }

        KeyboardUtil.hide(etDesc);

        if (!ConnectionHandler.checkInternetConnection(this))
        {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        loaderProgressDialog = Dialogs.getProgressDialog(this, isEdit ? getString(R.string.updating_award_please_wait) : getString(R.string.adding_award_please_wait), false);

        loaderProgressDialog.show();

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_title_awards), award.getTitleAwards());
        connectionHandler.getParams().put(getString(R.string.apis_issuer), award.getIssuer());
        // Month and year are sent as separate decimal strings, not as the date string.
        connectionHandler.getParams().put(getString(R.string.apis_date_awards_month), "" + award.getDateAwardedMonth());
        connectionHandler.getParams().put(getString(R.string.apis_date_awards_year), "" + award.getDateAwardedYear());

        // The description key is always sent, with an empty string when the text is null or empty.
        if (!StringsUtil.isNullOrEmpty(award.getDescriptionAwards()))
            connectionHandler.getParams().put(getString(R.string.apis_description_awards), award.getDescriptionAwards());
        else
            connectionHandler.getParams().put(getString(R.string.apis_description_awards), "");

        // Only an edit names the record by id; an add leaves the id to the server.
        if (isEdit)
            connectionHandler.getParams().put(getString(R.string.apis_award_id), "" + award.getId());

        // The activity listens for both outcomes, and the reply is parsed as
        // UpdateProfileEntityResponse.
        connectionHandler.connectWithServer(Request.Method.POST, isEdit ? UrlProvider.getEditAwardUrl() : UrlProvider.getAddAwardUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), UpdateProfileEntityResponse.class, this, this, null);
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
        UpdateProfileEntityResponse awardsResponse = (UpdateProfileEntityResponse) response;

        // Code 200 is success; any other code keeps the form open with an add-failure or
        // update-failure toast.
        if (awardsResponse.getCode() == 200)
        {
            Toast.makeText(this, isEdit ? R.string.award_updated_successfully : R.string.award_added_successfully, Toast.LENGTH_LONG).show();

            Intent intent = new Intent();

            // A new award takes its id from the response data, so the award returned to the caller
            // matches the server record.
            if (!isEdit)
                award.setId(awardsResponse.getData().getId());

            intent.putExtra("award_item", award);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else
            Toast.makeText(this, isEdit ? R.string.failed_to_update_the_award : R.string.failed_to_add_the_award, Toast.LENGTH_LONG).show();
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
        outState.putSerializable("award", award);
        outState.putBoolean("isEdit", isEdit);
    }

    @Override
    public ScreenInfo getScreenInfo()
    {
        // Labels the screen by whether the launching intent carries an award_item, and assigns
        // award and isEdit from that extra while doing so.
        award = (Award) getIntent().getSerializableExtra("award_item");
        isEdit = award != null;
        return isEdit ? new ScreenInfo("Edit Profile Awards Screen") : new ScreenInfo("Add Profile Awards Screen");
    }
}
