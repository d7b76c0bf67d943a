/*
 * Collects company name, job title and start month for the third registration step and writes them
 * into the shared RegistrationForm of the host RegistrationActivity. The fragment is retained
 * across configuration changes and normally reuses its inflated view, except when onDestroyView
 * clears it during such a change. The start date is picked through a DatePickerFragment and
 * written to the form at once as "month-year", while the two text fields are copied into the form
 * only after onNextClick's checks pass, after which the activity moves to the next step.
 */
package com.elvedex.jobzellapp.ui.screens.register_screen.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.RegistrationForm;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.ui_helper.DatePickerFragment;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.register_screen.activity.RegistrationActivity;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;

import java.util.Calendar;

/**
 * Main Registration Flow, Step 3: Professional Life
 */
public class RegistrationProfessionalFragment extends ParentFragment {

    private EditText companyNameEditText, jobTitleEditText;
    private Button workFromBtn;
    private RegistrationActivity registrationActivity;
    private View rootView;
    /**
     * Holds the most recently created picker; a new one is created on every button click.
     */
    DatePickerFragment datePickerFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach, so a retained instance points at the new activity after
        // recreation.
        registrationActivity = (RegistrationActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as rootView across activity recreation, which
        // is what lets onCreateView reuse the view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates, wires and prefills the views; later calls return the same view
        // after removing it from the container, so it is not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_register_professional, container, false);

            companyNameEditText = rootView.findViewById(R.id.fragmen_register_job_info_company_name);
            jobTitleEditText = rootView.findViewById(R.id.fragmen_register_job_info_job_titile);
            workFromBtn = rootView.findViewById(R.id.fragmen_register_job_industry_work_from_btn);
            workFromBtn.setOnClickListener(this);
            RegistrationForm registrationForm = registrationActivity.getRegistrationForm();
            companyNameEditText.setText(registrationForm.getProfessionalCompanyName());
            jobTitleEditText.setText(registrationForm.getProfessionalJobTitle());
            // The button label is the stored "M-yyyy" text, or empty while no date has been
            // picked.
            workFromBtn.setText(registrationForm.getProfessionalStartDate());
        } else
            container.removeView(rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(null);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fragmen_register_job_industry_work_from_btn:
                datePickerFragment = new DatePickerFragment();

                RegistrationForm registrationForm = registrationActivity.getRegistrationForm();
                if (registrationForm.getProfessionalStartDate() != null) {
                    // An existing date is parsed with "M-yyyy" to preselect the picker, matching
                    // the format written in onDateSet.
                    Calendar cal = DateUtil.convertToCalendar(registrationForm.getProfessionalStartDate(), "M-yyyy");
                    datePickerFragment.setCalendar(cal);
                }

                datePickerFragment.setDatePickerListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // The picker's month is zero-based, so March 2015 arrives as 2 and is
                        // stored as "3-2015"; the day is discarded.
                        registrationActivity.getRegistrationForm().setProfessionalStartDate((monthOfYear + 1) + "-" + year);
                        workFromBtn.setText(registrationActivity.getRegistrationForm().getProfessionalStartDate());
                    }
                });
                // Selectable dates run from 1 January 1975 to the current moment.
                datePickerFragment.setMinDate("01-01-1975", "dd-MM-yyyy");
                datePickerFragment.setMaxDate(System.currentTimeMillis());
                datePickerFragment.show(registrationActivity.getSupportFragmentManager(), "datePicker");

                break;
        }
    }

    @Override
    public void onNextClick() {
        // Each text field must be non-empty and at most 120 characters after trimming; errors are
        // set on the field without moving focus.
        if (companyNameEditText.getText().toString().trim().equals("")) {
            companyNameEditText.setError(getString(R.string.message_filed_empty));
            return;
        } else if (companyNameEditText.getText().toString().trim().length() > 120) {
            companyNameEditText.setError(getString(R.string.text_is_too_long));
            return;
        } else if (jobTitleEditText.getText().toString().trim().equals("")) {
            jobTitleEditText.setError(getString(R.string.message_filed_empty));
            return;
        } else if (jobTitleEditText.getText().toString().trim().length() > 120) {
            jobTitleEditText.setError(getString(R.string.text_is_too_long));
            return;
        } else if (registrationActivity.getRegistrationForm().getProfessionalStartDate() == null) {
            Dialogs.alertDialog(registrationActivity, getString(R.string.message_add_work_from_date), null);
            return;
        }

        // The stored values are the untrimmed text, although the checks above used trimmed
        // lengths.
        registrationActivity.getRegistrationForm().setProfessionalCompanyName(companyNameEditText.getText().toString());
        registrationActivity.getRegistrationForm().setProfessionalJobTitle(jobTitleEditText.getText().toString());
        registrationActivity.nextFragment();
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard tied to the job title field as the view is torn down.
        KeyboardUtil.hide(jobTitleEditText);
        // A view kept across a configuration change would hold the old activity.
        if (getActivity() != null && getActivity().isChangingConfigurations())
            rootView = null;
        super.onDestroyView();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Supplies the screen name reported for this step.
        return new ScreenInfo("Registration Step 3 Screen");
    }
}
