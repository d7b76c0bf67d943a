/*
 * Runs one step of a registration flow that collects account type, gender, birth date, country,
 * city, nationality, job industry and a mobile number, and writes each choice into the
 * RegistrationForm held by the host RegistrationActivity. The countries and industries lists live
 * in fields on that activity, so other steps can see them; they are fetched over the network,
 * checked, and saved to shared preferences. The cities list is fetched each time a country is
 * chosen and is kept only in this fragment. onAttach must run before onCreate, because onCreate
 * and every loader read the cast activity. Validation happens in onNextClick, which then asks the
 * activity for the next step.
 */
package com.elvedex.jobzellapp.ui.screens.register_screen.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.AccountType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.Gender;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.RegistrationForm;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.CitiesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.City;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.CountriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.IndustriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.Industry;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.app_helper.ui_helper.DatePickerFragment;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.register_screen.activity.RegistrationActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.Calendar;

public class RegistrationAccountInfoFragment extends ParentFragment {

    /**
     * Set in onAttach and read by nearly every method here; it holds countriesList, industriesList
     * and the RegistrationForm that this step fills in.
     */
    private RegistrationActivity registrationActivity ;
    private EditText mobileEditText;
    /**
     * Each button is both a picker trigger and the place the chosen value is displayed;
     * onNextClick reads the account type, gender, birth date, country and nationality back from
     * the button texts.
     */
    private Button accountTypeBtn, birthDateBtn, genderBtn, cityBtn, countryBtn, nationalityBtn, jobIndustryBtn;
    private ProgressBar progressBarCity;
    /**
     * A new picker is built on every tap of the birth date button, so no earlier listener or
     * bounds carry over.
     */
    private DatePickerFragment datePickerFragment;
    /**
     * Reassigned from getInstance before each request; the access token is put into its shared
     * params map every time.
     */
    private ConnectionHandler connectionHandler;
    /**
     * Cities for the country currently chosen. It is cleared on every country change and set only
     * by a reply that matches that country; while it is null, the city button does nothing.
     */
    private CitiesList citiesList;
    /**
     * Popup positions in these arrays are compared with enum ordinals, so the resource order must
     * match the declaration order of AccountType and Gender.
     */
    private String[] accountTypesArr, gendersArr;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public RegistrationAccountInfoFragment() {

    }

    /**
     * The cast throws ClassCastException if the fragment is attached to any activity other than
     * RegistrationActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registrationActivity = (RegistrationActivity)activity;
    }

    /**
     * setRetainInstance(true) keeps this instance across configuration changes, so rootView,
     * citiesList and the buttons survive and onCreateView can reuse them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        accountTypesArr = getResources().getStringArray(R.array.account_type_array);
        gendersArr = getResources().getStringArray(R.array.gender_array);

        // Three cases. If both lists are present, each loader runs in background mode and returns
        // early when its list is valid. If only countries are present, industries load in
        // foreground mode and show a dialog and any error. If countries are missing, only
        // countries load in foreground mode, and the industries load is chained from their success
        // callback.
        if(registrationActivity.countriesList != null && registrationActivity.countriesList.getCountries() != null && registrationActivity.countriesList.getCountries().size() != 0) {
            if(registrationActivity.industriesList != null && registrationActivity.industriesList.getIndustries() != null && registrationActivity.industriesList.getIndustries().size() != 0) {
                loadIndustries(true);
            } else {
                loadIndustries(false);
            }
            loadCountries(true);
        } else {
            loadCountries(false);
        }
    }

    /**
     * In background mode, loadInBackground suppresses the loading dialog and every error dialog,
     * so failures are silent and the list field stays as the reply left it.
     */
    private void loadCountries(final boolean loadInBackground) {
        // Only a list with code 200 and a non-empty countries collection counts as loaded, and
        // then the request is skipped.
        if(registrationActivity.countriesList != null && registrationActivity.countriesList.getCode() == 200 && registrationActivity.countriesList.getCountries() != null && registrationActivity.countriesList.getCountries().size() != 0) {
            return;
        }
        // With no connection, foreground mode shows a retry dialog for countries and background
        // mode simply returns.
        if (!ConnectionHandler.checkInternetConnection(activity)) {

            if(!loadInBackground) {
                showLoadingListError(R.string.no_internet_connection_enable_and_try_again, true);
            }
            return;
        }
        // The dialog is reused if one already exists; hideLoadingDialogIfPossible or
        // showLoadingListError closes it later.
        if(!loadInBackground) {
            if (loadingDialog == null) {
                loadingDialog = Dialogs.getProgressDialog(activity, getString(R.string.message_loading), false);
            }
            loadingDialog.show();
            Dialogs.customizeTextView(activity, loadingDialog);
        }

        connectionHandler = ConnectionHandler.getInstance(activity);
        // The access token from the form is added to the handler's params under the configured key
        // before each list request.
        connectionHandler.getParams().put(getString(R.string.apis_access_token), registrationActivity.getRegistrationForm().getAccessToken());
        connectionHandler.connectWithServer(1, UrlProvider.getCountriesListURL(), connectionHandler.getHeaders(), connectionHandler.getParams(), CountriesList.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object arg0) {
                        try {
                            // The reply replaces the activity field before it is checked, so an
                            // invalid reply overwrites any earlier list; later popups then see
                            // null or an empty list.
                            registrationActivity.countriesList = (CountriesList) arg0;
                            if (registrationActivity.countriesList == null) {
                                if(!loadInBackground) {
                                    showLoadingListError(R.string.unexpected_error_try_again, true);
                                }
                                return;
                            }
                            if (registrationActivity.countriesList.getCode() != 200) {
                                if(!loadInBackground) {
                                    showLoadingListError(R.string.unexpected_error_try_again, true);
                                }
                                return;
                            }
                            if (registrationActivity.countriesList.getCountries() == null) {
                                if(!loadInBackground) {
                                    showLoadingListError(R.string.unexpected_error_try_again, true);
                                }
                                return;
                            }
                            if (registrationActivity.countriesList.getCountries().size() == 0) {
                                if(!loadInBackground) {
                                    showLoadingListError(R.string.unexpected_error_try_again, true);
                                }
                                return;
                            }
                            // Stored under the key countries_list only after every check has
                            // passed.
                            SharedPreference.saveData(activity, "countries_list", registrationActivity.countriesList);
                            // Only foreground mode chains on to industries.
                            // hideLoadingDialogIfPossible closes the dialog only if industries are
                            // already present; otherwise the industries load that follows must
                            // finish first.
                            if(!loadInBackground) {
                                hideLoadingDialogIfPossible();
                                // Foreground industries loading is chosen only when that list is
                                // missing or empty; otherwise background mode returns at once on a
                                // valid list.
                                if(registrationActivity.industriesList == null || registrationActivity.industriesList.getIndustries() == null || registrationActivity.industriesList.getIndustries().size() == 0) {
                                    loadIndustries(false);
                                } else {
                                    loadIndustries(true);
                                }
                            }
                        } catch (Exception e) {
                            if(!loadInBackground) {
                                showLoadingListError(R.string.unexpected_error_try_again, true);
                            }
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        if(!loadInBackground) {
                            showLoadingListError(R.string.connection_error, true);
                        }
                    }
                }, null);
    }

    /**
     * Mirrors loadCountries, but error dialogs retry industries, and on success it does not chain
     * to another load.
     */
    private void loadIndustries(final boolean loadInBackground) {
        // As in loadCountries, only a stored list with code 200 and a non-empty industries
        // collection skips the request.
        if(registrationActivity.industriesList != null && registrationActivity.industriesList.getCode() == 200 && registrationActivity.industriesList.getIndustries() != null && registrationActivity.industriesList.getIndustries().size() != 0) {
            return;
        }
        if (!ConnectionHandler.checkInternetConnection(activity)) {
            if(!loadInBackground) {
                showLoadingListError(R.string.no_internet_connection_enable_and_try_again, false);
            }
            return;
        }

        // A dialog that is still showing, such as the one opened for countries, is kept, so the
        // dismiss after industries load closes the dialog the user sees.
        if(loadingDialog == null) {
            loadingDialog = Dialogs.getProgressDialog(activity, getString(R.string.message_loading), false);
        } else if(!loadingDialog.isShowing()) {
            loadingDialog = Dialogs.getProgressDialog(activity, getString(R.string.message_loading), false);
        }

        connectionHandler = ConnectionHandler.getInstance(activity);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), registrationActivity.getRegistrationForm().getAccessToken());
        connectionHandler.connectWithServer(1, UrlProvider.getIndustriesListURL(), connectionHandler.getHeaders(), connectionHandler.getParams(), IndustriesList.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object arg0) {
                        try {
                            registrationActivity.industriesList = (IndustriesList) arg0;
                            if (registrationActivity.industriesList == null) {

                                if(!loadInBackground) {
                                    showLoadingListError(R.string.unexpected_error_try_again, false);
                                }
                                return;
                            }
                            if (registrationActivity.industriesList.getCode() != 200) {

                                if(!loadInBackground) {
                                    showLoadingListError(R.string.unexpected_error_try_again, false);
                                }
                                return;
                            }
                            if (registrationActivity.industriesList.getIndustries() == null) {

                                if(!loadInBackground) {
                                    showLoadingListError(R.string.unexpected_error_try_again, false);
                                }
                                return;
                            }
                            if (registrationActivity.industriesList.getIndustries().size() == 0) {
                                if(!loadInBackground) {
                                    showLoadingListError(R.string.unexpected_error_try_again, false);
                                }
                                return;
                            }
                            SharedPreference.saveData(activity, "industries_list", registrationActivity.industriesList);
                            // Called in both modes on success; it dismisses only when both lists
                            // are present and non-empty.
                            hideLoadingDialogIfPossible();
                        } catch (Exception e) {

                            if(!loadInBackground) {
                                showLoadingListError(R.string.unexpected_error_try_again, false);
                            }
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                        if(!loadInBackground) {
                            showLoadingListError(R.string.connection_error, false);
                        }
                    }
                }, null);
    }

    /**
     * isLoadingCountries picks which loader Try again reruns. That retry runs in background mode,
     * so it shows neither a loading dialog nor another error dialog.
     */
    private void showLoadingListError(int messageResId, final boolean isLoadingCountries) {

        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cancel, or cancelling the dialog with back, finishes the whole registration activity,
        // because this step cannot go on without the lists.
        Dialogs.alertOkCancelDialog(activity, getString(messageResId), getString(R.string.try_again), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isLoadingCountries) {
                    loadCountries(true);
                } else {
                    loadIndustries(true);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                registrationActivity.finish();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                registrationActivity.finish();
            }
        });
    }

    /**
     * Each early return leaves the dialog open until both lists are present and non-empty, so
     * whichever of the two loads completes last closes it. The response code is not checked here.
     */
    private void hideLoadingDialogIfPossible() {

        if(registrationActivity.countriesList == null) {
            return;
        }
        if (registrationActivity.countriesList.getCountries() == null) {
            return;
        }
        if (registrationActivity.countriesList.getCountries().size() == 0) {
            return;
        }
        if (registrationActivity.industriesList == null) {
            return;
        }
        if (registrationActivity.industriesList.getIndustries() == null) {
            return;
        }
        if (registrationActivity.industriesList.getIndustries().size() == 0) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        registrationActivity.setProgressBarIndeterminateVisibility(true);
        // A retained rootView is returned without re-inflating, so button texts chosen earlier
        // stay in place; it is first removed from container.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_register_account_info, container, false);
            jobIndustryBtn = (Button) rootView.findViewById(R.id.fragmen_register_job_industry_list_btn);
            // Clicks on all pickers route to onClick below, which switches on the view id.
            jobIndustryBtn.setOnClickListener(this);
            mobileEditText = (EditText) rootView.findViewById(R.id.fragment_register_employee_account_phone_number);
            // The watcher's three callbacks are all empty, so typing changes nothing until
            // onNextClick reads the field.
            mobileEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {}
            });

            // The keyboard's Done action runs the same validation as the next button; returning
            // true consumes the action, and other actions fall through to the default handling.
            mobileEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_DONE) {
                        onNextClick();
                        return true;
                    }
                    return false;
                }
            });
            accountTypeBtn = (Button) rootView.findViewById(R.id.fragment_register_employee_account_type_btn);
            birthDateBtn = (Button) rootView.findViewById(R.id.fragment_register_employee_birthdate_btn);
            genderBtn = (Button) rootView.findViewById(R.id.fragment_register_employee_account_gender_btn);
            countryBtn = (Button) rootView.findViewById(R.id.fragment_register_employee_country_btn);
            nationalityBtn = (Button) rootView.findViewById(R.id.fragment_register_employee_nationality_btn);
            cityBtn = (Button) rootView.findViewById(R.id.fragment_register_employee_city_btn);
            progressBarCity = (ProgressBar) rootView.findViewById(R.id.progress_bar_city);
            accountTypeBtn.setOnClickListener(this);
            birthDateBtn.setOnClickListener(this);
            genderBtn.setOnClickListener(this);
            countryBtn.setOnClickListener(this);
            cityBtn.setOnClickListener(this);
            nationalityBtn.setOnClickListener(this);
            // Restores the gender and birth date that are already in the form. Gender is matched
            // by its English value but displayed in the current language.
            RegistrationForm registrationForm = registrationActivity.getRegistrationForm();

            if(registrationForm.getGender() != null) {
                if (registrationForm.getGender().getValueEn().equalsIgnoreCase(Gender.MALE.getValueEn())) {
                    genderBtn.setText(Gender.MALE.getValue(activity));
                } else if(registrationForm.getGender().getValueEn().equalsIgnoreCase(Gender.FEMALE.getValueEn())){
                    genderBtn.setText(Gender.FEMALE.getValue(activity));
                }
            }
            birthDateBtn.setText(registrationForm.getBirthDate());

        } else {
            container.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(null);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fragment_register_employee_account_type_btn:
                // The tapped position is mapped to an AccountType through its ordinal; a position
                // matching none leaves the form unchanged but still changes the button text.
                showPopup(v, accountTypesArr, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String accountType = accountTypesArr[position];
                        accountTypeBtn.setText(accountType);
                        if(position == AccountType.PROFESSIONAL.ordinal()){
                            registrationActivity.getRegistrationForm().setAccountType(AccountType.PROFESSIONAL);
                        } else if(position == AccountType.STUDENT.ordinal()){
                            registrationActivity.getRegistrationForm().setAccountType(AccountType.STUDENT);
                        } else if(position == AccountType.FRESH_GRADUATE.ordinal()){
                            registrationActivity.getRegistrationForm().setAccountType(AccountType.FRESH_GRADUATE);
                        }
                        // popup is cleared after dismissing so the next showPopup starts fresh.
                        popup.dismiss();
                        popup = null;
                    }
                });
                break;
            case R.id.fragment_register_employee_birthdate_btn:
                datePickerFragment = new DatePickerFragment();
                RegistrationForm registrationForm = registrationActivity.getRegistrationForm();
                // An existing birth date is parsed with d/M/yyyy, the same pattern onDateSet
                // writes, so the picker reopens on the saved day.
                if(registrationForm.getBirthDate() != null) {
                    Calendar calendar = DateUtil.convertToCalendar(registrationForm.getBirthDate(), "d/M/yyyy");
                    datePickerFragment.setCalendar(calendar);
                }
                datePickerFragment.setDatePickerListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, so 0 is stored as 1. Day and month are not
                        // zero-padded, which matches the d/M/yyyy parse above.
                        registrationActivity.getRegistrationForm().setBirthDate(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        birthDateBtn.setText(registrationActivity.getRegistrationForm().getBirthDate());
                    }
                });
                // The bounds are given in dd-MM-yyyy, a different pattern from the stored birth
                // date.
                datePickerFragment.setMinDate("01-01-1920", "dd-MM-yyyy");
                datePickerFragment.setMaxDate("31-12-2006", "dd-MM-yyyy");
                datePickerFragment.show(registrationActivity.getSupportFragmentManager(), "datePicker");
                break;

            case R.id.fragment_register_employee_account_gender_btn:
                showPopup(v, gendersArr, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String gender = gendersArr[position];
                        genderBtn.setText(gender);
                        // As with account type, the position is mapped through Gender ordinals;
                        // unmatched positions only change the button text.
                        if(position == Gender.MALE.ordinal()){
                            registrationActivity.getRegistrationForm().setGender(Gender.MALE);
                        } else if(position == Gender.FEMALE.ordinal()){
                            registrationActivity.getRegistrationForm().setGender(Gender.FEMALE);
                        }
                        popup.dismiss();
                        popup = null;
                    }
                });
                break;

            case R.id.fragment_register_employee_country_btn:
                // If the countries list is missing, it is requested again instead of opening the
                // popup.
                if (registrationActivity.countriesList == null || registrationActivity.countriesList.getCountries() == null) {
                    loadCountries(false);
                    break;
                }
                showPopup(v, registrationActivity.countriesList.getCountries(), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Captured as final so the cities callback can compare its name with the
                        // country still chosen in the form.
                        final Country country = registrationActivity.countriesList.getCountries().get(position);
                        countryBtn.setText(country.getName());
                        registrationActivity.getRegistrationForm().setCountry(country.getName());
                        popup.dismiss();
                        popup = null;
                        // The city is cleared before any request, so a city from the previous
                        // country cannot be submitted. If offline, the method returns with
                        // citiesList null, and the city button stays inert until a country is
                        // chosen again.
                        citiesList = null;
                        cityBtn.setText("");
                        registrationActivity.getRegistrationForm().setCity(null);
                        if (!ConnectionHandler.checkInternetConnection(activity)) {
                            return;
                        }
                        // The arrow icon is removed while the progress bar spins; both reply paths
                        // restore it and hide the bar.
                        cityBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        progressBarCity.setVisibility(View.VISIBLE);
                        connectionHandler = ConnectionHandler.getInstance(activity);
                        connectionHandler.getParams().put(getString(R.string.apis_access_token), registrationActivity.getRegistrationForm().getAccessToken());
                        // The cities URL is built from the chosen country's id, while the form
                        // keeps the country name.
                        connectionHandler.connectWithServer(1, UrlProvider.getCitiesListURL(country.getId()), connectionHandler.getHeaders(), connectionHandler.getParams(), CitiesList.class,
                                new Response.Listener() {
                                    @Override
                                    public void onResponse(Object arg0) {
                                        try {
                                            CitiesList citiesList2 = (CitiesList) arg0;
                                            // Only a non-empty city list for the country still
                                            // chosen is kept, so a late reply for an earlier
                                            // choice cannot replace it.
                                            if (citiesList2 != null && citiesList2.getCities() != null && citiesList2.getCities().size() > 0
                                                    && country.getName() != null && country.getName().equals(registrationActivity.getRegistrationForm().getCountry())) {
                                                citiesList = citiesList2;
                                            }
                                            // The arrow goes on the right for English and on the
                                            // left otherwise.
                                            if(getElvedexApplicationClass().getCurrentUserInfo().getLanguageType() == LanguageType.ENGLISH) {
                                                cityBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
                                            } else {
                                                cityBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow, 0, 0, 0);
                                            }
                                            progressBarCity.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError arg0) {
                                        if(getElvedexApplicationClass().getCurrentUserInfo().getLanguageType() == LanguageType.ENGLISH) {
                                            cityBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
                                        } else {
                                            cityBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow, 0, 0, 0);
                                        }
                                        progressBarCity.setVisibility(View.GONE);
                                    }
                                }, null);
                    }
                });
                break;

            case R.id.fragment_register_employee_city_btn:
                // Until a matching cities reply arrives, tapping the city button does nothing.
                if (citiesList != null) {
                    showPopup(v, citiesList.getCities(), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final City city = citiesList.getCities().get(position);
                            cityBtn.setText(city.getName());
                            // The form stores the city id while the button shows its name, unlike
                            // country and nationality, which store names.
                            registrationActivity.getRegistrationForm().setCity(city.getId());
                            popup.dismiss();
                            popup = null;
                        }
                    });
                }
                break;

            case R.id.fragment_register_employee_nationality_btn:
                // Nationality uses the same countries list as the country picker and, as there,
                // reloads it in foreground mode when it is missing.
                if (registrationActivity.countriesList == null || registrationActivity.countriesList.getCountries() == null) {
                    loadCountries(false);
                    break;
                }
                showPopup(v, registrationActivity.countriesList.getCountries(), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selectedNationality = registrationActivity.countriesList.getCountries().get(position).getName();
                        nationalityBtn.setText(selectedNationality);
                        registrationActivity.getRegistrationForm().setNationality(registrationActivity.countriesList.getCountries().get(position).getName());
                        popup.dismiss();
                        popup = null;
                    }
                });
                break;

            case R.id.fragmen_register_job_industry_list_btn:
                // If the industries list is missing, it is requested again instead of opening the
                // popup. The form stores the industry id.
                if (registrationActivity.industriesList == null || registrationActivity.industriesList.getIndustries() == null) {
                    loadIndustries(false);
                    break;
                }
                showPopup(v, registrationActivity.industriesList.getIndustries(), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Industry industry = registrationActivity.industriesList.getIndustries().get(position);
                        jobIndustryBtn.setText(industry.getName());
                        registrationActivity.getRegistrationForm().setJob_industry_id(industry.getId());
                        popup.dismiss();
                        popup = null;
                    }
                });
                break;
        }
    }

    @Override
    public void onNextClick() {
        super.onNextClick();

        // Checks run in a fixed order, and only the first failure is reported. Earlier fields are
        // checked in the form, not in the button texts.
        if (registrationActivity.getRegistrationForm().getAccountType() == null) {
            Toast.makeText(registrationActivity, R.string.message_add_account_type, Toast.LENGTH_SHORT).show();
        } else if (registrationActivity.getRegistrationForm().getGender() == null) {
            Toast.makeText(registrationActivity, R.string.message_add_gender, Toast.LENGTH_SHORT).show();
        } else if (registrationActivity.getRegistrationForm().getBirthDate() == null) {
            Toast.makeText(registrationActivity, R.string.message_add_birthdate, Toast.LENGTH_SHORT).show();
        } else if (registrationActivity.getRegistrationForm().getCountry() == null) {
            Toast.makeText(registrationActivity, R.string.message_add_country, Toast.LENGTH_SHORT).show();
        } else if (registrationActivity.getRegistrationForm().getCity() == null) {
            Toast.makeText(registrationActivity, R.string.message_add_city, Toast.LENGTH_SHORT).show();
        } else if (registrationActivity.getRegistrationForm().getNationality() == null) {
            Toast.makeText(registrationActivity, R.string.message_add_nationality, Toast.LENGTH_SHORT).show();
        }  else if (StringsUtil.isNullOrEmpty(registrationActivity.getRegistrationForm().getJob_industry_id())) {
            Toast.makeText(registrationActivity, R.string.message_add_industry, Toast.LENGTH_SHORT).show();
        } else if (mobileEditText.getText().toString().trim().equals("")) {
            mobileEditText.setError(getString(R.string.message_filed_empty));
        }else if (mobileEditText.getText().toString().trim().length() < 10 || mobileEditText.getText().toString().trim().length() > 15) {
            mobileEditText.setError(getString(R.string.mobile_number_should_be_more_than_10_less_than_15));
        } else if (!RegexHelper.matchRegex(mobileEditText.getText().toString().trim(), "^(\\+\\d{1,3}[- ]?)?\\d{10,15}$")) {
            mobileEditText.setError(getString(R.string.message_phone_validation));
        }
        else {

            // Re-derives the account type from the localized button text; if none match, the value
            // set from the popup is kept.
            String accountType = accountTypeBtn.getText().toString();
            if(accountType.equalsIgnoreCase(AccountType.STUDENT.getValue(activity))){
                registrationActivity.getRegistrationForm().setAccountType(AccountType.STUDENT);
            } else if(accountType.equalsIgnoreCase(AccountType.FRESH_GRADUATE.getValue(activity))){
                registrationActivity.getRegistrationForm().setAccountType(AccountType.FRESH_GRADUATE);
            } else if(accountType.equalsIgnoreCase(AccountType.PROFESSIONAL.getValue(activity))) {
                registrationActivity.getRegistrationForm().setAccountType(AccountType.PROFESSIONAL);
            }

            String gender = genderBtn.getText().toString();
            if(gender.equalsIgnoreCase(Gender.MALE.getValue(activity))){
                registrationActivity.getRegistrationForm().setGender(Gender.MALE);
            } else if(gender.equalsIgnoreCase(Gender.FEMALE.getValue(activity))){
                registrationActivity.getRegistrationForm().setGender(Gender.FEMALE);
            }

            // Country and nationality are rewritten from the button texts, which hold the same
            // names the popups stored. The phone number is stored as typed, without trimming.
            registrationActivity.getRegistrationForm().setBirthDate(birthDateBtn.getText().toString());
            registrationActivity.getRegistrationForm().setCountry(countryBtn.getText().toString());
            registrationActivity.getRegistrationForm().setNationality(nationalityBtn.getText().toString());
            registrationActivity.getRegistrationForm().setPhoneNumber(mobileEditText.getText().toString());
            // Only reached when every check has passed; the activity decides which step follows.
            registrationActivity.nextFragment();
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while mobileEditText still belongs to the view hierarchy.
        KeyboardUtil.hide(mobileEditText);
        super.onDestroyView();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Registration Step 2 Screen");
    }
}
