/*
 * Collects the education details of a student or fresh graduate as one step of the registration
 * flow, using the hosting RegistrationActivity's shared RegistrationForm as the store for every
 * value. The view is inflated once and kept, because the instance is retained, and each time the
 * view is created its fields are refilled from the form and the grade field is shown or hidden by
 * account type. The graduation button opens a date picker whose chosen year is written straight
 * into the form. The text fields reach the form only in onNextClick, after every check passes, and
 * then the activity is asked to move to the next step.
 */
package com.elvedex.jobzellapp.ui.screens.register_screen.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.AccountType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.RegistrationForm;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.ui_helper.DatePickerFragment;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.register_screen.activity.RegistrationActivity;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;

import java.util.Calendar;
import java.util.Locale;

public class RegistrationStudentFragment extends ParentFragment {

    /**
     * Set by casting the context in onAttach, so a host that is not a RegistrationActivity fails
     * there with a ClassCastException.
     */
    private RegistrationActivity registrationActivity;
    private EditText schoolEditText, studentDegreeEditText, studentGradeText, studentFieldText;
    private DatePickerFragment datePickerFragment;
    private Button graduationDateBtn;

    public RegistrationStudentFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registrationActivity = (RegistrationActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it rootView and the field references, across configuration
        // changes, which lets onCreateView reuse the already inflated view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated and wired only on the first call; later calls detach the kept view
        // from container before returning it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_registeration_student, container, false);

            schoolEditText = (EditText) rootView.findViewById(R.id.fragment_register_student_school);
            studentDegreeEditText = (EditText) rootView.findViewById(R.id.fragment_register_student_degree);
            studentGradeText = (EditText) rootView.findViewById(R.id.fragment_register_student_grade);
            studentFieldText = (EditText) rootView.findViewById(R.id.fragment_register_student_field);
            // Pressing Done on the keyboard in the last field runs the same validation and advance
            // as the next action.
            studentFieldText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        onNextClick();
                        return true;
                    }
                    return false;
                }
            });
            graduationDateBtn = (Button) rootView.findViewById(R.id.fragment_register_student_info_graduation_date_btn);
            graduationDateBtn.setOnClickListener(this);

            RegistrationForm registrationForm = registrationActivity.getRegistrationForm();
            schoolEditText.setText(registrationForm.getSchoolOrUniversity());
            graduationDateBtn.setText(registrationForm.getGraduationDate());
            studentFieldText.setText(registrationForm.getStudentFieldStudy());
        } else {
            ((ViewGroup) container).removeView(rootView);
        }

        // The lines below run on every view creation, not just the first, so grade, visibility,
        // focus order and date always follow the current form.
        studentGradeText.setText(registrationActivity.getRegistrationForm().getStudentGrade());

        // Students never see the grade field, so focus jumps from degree to field; any other
        // account type shows the field and routes focus through it.
        if (registrationActivity.getRegistrationForm().getAccountType() == AccountType.STUDENT) {
            studentGradeText.setVisibility(View.GONE);
            studentDegreeEditText.setNextFocusDownId(R.id.fragment_register_student_field);
        } else {
            studentGradeText.setVisibility(View.VISIBLE);
            studentDegreeEditText.setNextFocusDownId(R.id.fragment_register_student_grade);
        }

        graduationDateBtn.setText(registrationActivity.getRegistrationForm().getGraduationDate());

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fragment_register_student_info_graduation_date_btn:
                // A fresh picker is built on each click, so its limits and listener always match
                // the current account type and form.
                datePickerFragment = new DatePickerFragment();

                RegistrationForm registrationForm = registrationActivity.getRegistrationForm();

                // The stored graduation date holds only a year, so it is parsed with the "yyyy"
                // pattern to preselect that year; with no date yet the picker opens without one.
                if (registrationForm.getGraduationDate() != null) {
                    Calendar calendar = DateUtil.convertToCalendar(registrationForm.getGraduationDate(), "yyyy");

                    datePickerFragment.setCalendar(calendar);
                }

                datePickerFragment.setDatePickerListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Only the year is kept, and month and day are dropped; picking 15 June of
                        // some year stores just that year as text.
                        registrationActivity.getRegistrationForm()
                                .setGraduationDate(String.valueOf(year));

                        graduationDateBtn.setText(registrationActivity.getRegistrationForm()
                                .getGraduationDate());
                    }
                });

                // The earliest selectable date is 1 January 1975.
                datePickerFragment.setMinDate("01-01-1975", "dd-MM-yyyy");

                // Fresh graduates cannot pick a future date, while students may pick up to ten
                // years after the current moment.
                if (registrationForm.getAccountType() == AccountType.FRESH_GRADUATE)
                    datePickerFragment.setMaxDate(System.currentTimeMillis());
                else {
                    Calendar max = Calendar.getInstance(Locale.getDefault());

                    max.add(Calendar.YEAR, 10);
                    datePickerFragment.setMaxDate(max.getTimeInMillis());
                }

                datePickerFragment.show(registrationActivity.getSupportFragmentManager(), "datePicker");
                break;
        }
    }

    @Override
    public void onNextClick() {
        // Checks run in a fixed order and stop at the first failure, so only one error is shown
        // per attempt; text is trimmed for the checks and 120 characters is the limit.
        if (schoolEditText.getText().toString().trim().equals("")) {
            schoolEditText.setError(getString(R.string.message_filed_empty));
        } else if (schoolEditText.getText().toString().trim().length() > 120) {
            schoolEditText.setError(getString(R.string.text_is_too_long));
        } else if (registrationActivity.getRegistrationForm().getGraduationDate() == null) {
            // A missing graduation year has no text field to mark, so an alert dialog is shown
            // instead.
            Dialogs.alertDialog(registrationActivity, getString(R.string.message_add_graduationDate), null);
        } else if (studentDegreeEditText.getText().toString().trim().equals("")) {
            studentDegreeEditText.setError(getString(R.string.message_filed_empty));
        } else if (studentDegreeEditText.getText().toString().trim().length() > 120) {
            studentDegreeEditText.setError(getString(R.string.text_is_too_long));
        } else if (registrationActivity.getRegistrationForm().getAccountType() == AccountType.FRESH_GRADUATE
                && studentGradeText.getText().toString().trim().equals("")) {
            // Grade is required only for fresh graduates; for students it is hidden and this check
            // is skipped.
            studentGradeText.setError(getString(R.string.message_filed_empty));
        } else if (studentFieldText.getText().toString().trim().equals("")) {
            studentFieldText.setError(getString(R.string.message_filed_empty));
        } else if (studentFieldText.getText().toString().trim().length() > 120) {
            studentFieldText.setError(getString(R.string.text_is_too_long));
        } else {
            KeyboardUtil.hide(studentFieldText);

            // Values are saved untrimmed, as typed, and the grade is saved only for fresh
            // graduates.
            if (registrationActivity.getRegistrationForm().getAccountType() == AccountType.FRESH_GRADUATE)
                registrationActivity.getRegistrationForm().setStudentGrade(studentGradeText.getText().toString());
            registrationActivity.getRegistrationForm().setSchoolOrUniversity(schoolEditText.getText().toString());
            registrationActivity.getRegistrationForm().setStudentDegree(studentDegreeEditText.getText().toString());
            registrationActivity.getRegistrationForm().setStudentFieldStudy(studentFieldText.getText().toString());

            registrationActivity.nextFragment();
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard when the view is torn down, so it does not stay open over the
        // next step.
        KeyboardUtil.hide(graduationDateBtn);

        super.onDestroyView();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Names this screen as the third registration step.
        return new ScreenInfo("Registration Step 3 Screen");
    }
}
