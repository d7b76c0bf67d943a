/*
 * Lets a job seeker edit the personal details of a SeekerProfile (gender, birth date, nationality,
 * country, city, visa status, dependants and marital status) and post them to the server. The
 * profile comes from saved instance state or from the launching intent, and every picker writes
 * its choice straight into that one profileBean. Countries come from a SharedPreference cache or
 * the server, and cities are fetched per selected country. Each tap on a field opens a popup from
 * ParentActivity, and the chosen position becomes the code sent to the server. save() checks the
 * fields in a fixed order and posts them; onResponse then either returns the updated profile to
 * the caller or shows an error.
 */
package com.elvedex.jobzellapp.ui.screens.edit_profile_screens;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.GeneralResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.CitiesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.City;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.CountriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.app_helper.ui_helper.DatePickerFragment;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.Calendar;
import java.util.Locale;

public class EditPersonalInfoActivity extends ParentActivity {
    /**
     * Request id for the countries fetch. onResponse below tells results apart by their class
     * rather than by this id.
     */
    private static final int REQ_COUNTRIES = 1;
    private static final int REQ_UPDATE = 2;

    /**
     * Each field is read-only in practice: a tap opens a picker, and the text shows the display
     * name while profileBean holds the code.
     */
    private EditText etGender, etBirthDate, etNationality, etCountry, etCity,
            etVisa, etDependants, etMaritalStatus;
    private ProgressBar progressCity;
    /**
     * Option lists from resources. The picked index becomes the code: index + 1 for gender, visa
     * and marital status, and the index itself for dependants. Reordering an array therefore
     * changes the codes that are sent.
     */
    private String[] genders, visaStatues, dependencies, maritalStatues;
    private DatePickerFragment df;
    /**
     * Stays null until the cache or the server supplies it. Both the nationality and the country
     * pickers read it.
     */
    private CountriesList countriesList;
    /**
     * Holds only the cities of the profile's current country. It is reset to null whenever the
     * user picks another country.
     */
    private CitiesList citiesList;

    /**
     * Working copy that is edited in place. It is stored across recreation and handed back to the
     * caller after a successful save.
     */
    private SeekerProfile profileBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_edit_personal_info);

        // A saved copy takes precedence over the intent extra, so choices made before a
        // configuration change survive. initComponents reads the intent only while profileBean is
        // still null.
        if (savedInstanceState != null) {
            profileBean = (SeekerProfile) savedInstanceState.getSerializable("profileBean");
        }

        initComponents();
    }

    private void initComponents() {
        // Precondition: the launching intent carries a SeekerProfile under "profile_bean". If
        // neither source gives one, the getCountryCode() call below throws a NullPointerException.
        if (profileBean == null) {
            profileBean = (SeekerProfile) getIntent().getSerializableExtra("profile_bean");
        }

        // The first listener is paired with the done title and runs save(). The second is paired
        // with the cancel title and runs cancel().
        initCustomToolBar(R.string.personal_info, false, R.string.title_done, R.string.title_cancel, new View.OnClickListener() {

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

        etGender = (EditText) findViewById(R.id.et_gender);
        etBirthDate = (EditText) findViewById(R.id.et_birth_date);
        etNationality = (EditText) findViewById(R.id.et_nationality);
        etCountry = (EditText) findViewById(R.id.et_country);
        etCity = (EditText) findViewById(R.id.et_city);
        progressCity = (ProgressBar) findViewById(R.id.progress_city);
        etVisa = (EditText) findViewById(R.id.et_visa_status);
        etDependants = (EditText) findViewById(R.id.et_number_of_dependants);
        etMaritalStatus = (EditText) findViewById(R.id.et_marital_status);

        genders = getResources().getStringArray(R.array.gender_array);
        visaStatues = getResources().getStringArray(R.array.visa_status_array);
        dependencies = getResources().getStringArray(R.array.no_dependences_array);
        maritalStatues = getResources().getStringArray(R.array.marital_status);

        // Both fetches below are asynchronous, so updateUI runs before either result arrives. The
        // pickers become usable only once their lists are filled.
        loadCountries();

        // init=true keeps the stored city text and code and shows no spinner; it only prefetches
        // the city list for the existing country.
        if (!StringsUtil.isNullOrEmpty(profileBean.getCountryCode()))
            loadCities(profileBean.getCountryCode(), true);

        updateUI();

        // The activity is the single click listener, and onClick dispatches on the view id.
        etGender.setOnClickListener(this);
        etBirthDate.setOnClickListener(this);
        etNationality.setOnClickListener(this);
        etCountry.setOnClickListener(this);
        etCity.setOnClickListener(this);
        etVisa.setOnClickListener(this);
        etDependants.setOnClickListener(this);
        etMaritalStatus.setOnClickListener(this);
    }

    /**
     * Reads the cache key "countries_list" first and uses the network only when there is no cached
     * list. When offline it returns quietly, countriesList stays null, and taps on nationality or
     * country do nothing.
     */
    private void loadCountries() {
        countriesList = (CountriesList) SharedPreference.loadData(this, "countries_list", CountriesList.class);

        if (countriesList == null || countriesList.getCountries() == null) {
            if (!ConnectionHandler.checkInternetConnection(this))
                return;

            // The success result comes back to this activity's onResponse. No error listener is
            // passed, so a failed countries fetch shows nothing.
            connectionHandler = ConnectionHandler.getInstance(this);

            // The access token is added to the handler's params map before the request is sent.
            connectionHandler.getParams().put(getString(R.string.apis_access_token),
                    getCurrentUserInfo().getLoginResponse().getAccessToken());

            connectionHandler.connectWithServer(REQ_COUNTRIES, UrlProvider.getCountriesListURL(),
                    connectionHandler.getHeaders(),
                    connectionHandler.getParams(), CountriesList.class,
                    EditPersonalInfoActivity.this, null, null);
        }
    }

    /**
     * Copies the display names from profileBean into the fields.
     */
    private void updateUI() {
        etGender.setText(profileBean.getGenderName());
        etNationality.setText(profileBean.getNationality());
        etCountry.setText(profileBean.getCountry());
        etCity.setText(profileBean.getCityName());
        etVisa.setText(profileBean.getVisaStatusName());
        etDependants.setText(profileBean.getNumberOfDependantsText(this));
        etMaritalStatus.setText(profileBean.getMaritalStatusName());

        // The birth date is reformatted from "yyyy-MM-dd" to "d/M/yyyy"; for example, "1990-05-07"
        // is shown as "7/5/1990".
        String birthDate = DateUtil.formatDate(profileBean.getBirthDate(), "yyyy-MM-dd", "d/M/yyyy");
        etBirthDate.setText(birthDate);
    }

    @Override
    public void onClick(View v) {
        // Ids not handled here fall through to ParentActivity.onClick.
        switch (v.getId()) {
            case R.id.et_gender:
                showGenderPopup();
                break;

            case R.id.et_birth_date:
                showBirthDateDialog();
                break;

            case R.id.et_nationality:
                showNationalityPopup();
                break;

            case R.id.et_country:
                showCountriesPopup();
                break;

            case R.id.et_city:
                showCitiesPopup();
                break;

            case R.id.et_visa_status:
                showVisaStatusPopup();
                break;

            case R.id.et_number_of_dependants:
                showDependenciesPopup();
                break;

            case R.id.et_marital_status:
                showMaritalStatusPopup();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    private void showBirthDateDialog() {
        df = new DatePickerFragment();

        // The picker opens on the stored birth date, or on today when there is none or it can't be
        // parsed (convertToCalendar returned null).
        Calendar calendar = DateUtil.convertToCalendar(profileBean.getBirthDate(), "yyyy-MM-dd");
        if (calendar == null)
            calendar = Calendar.getInstance(Locale.getDefault());

        df.setCalendar(calendar);

        df.setDatePickerListener(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so May arrives as 4 and becomes 5 before it is
                // shown or stored.
                monthOfYear++;
                etBirthDate.setError(null);
                // The field shows day-month-year with dashes, for example "7-5-1990".
                etBirthDate.setText(dayOfMonth + "-" + monthOfYear + "-" + year);

                // The stored string is year-month-day without zero padding, for example
                // "1990-5-7". save() only checks that this string is non-empty; the separate day,
                // month and year fields are what get sent.
                profileBean.setBirthDate(year + "-" + monthOfYear + "-" + dayOfMonth);
                profileBean.setBirthDay(dayOfMonth);
                profileBean.setBirthMonth(monthOfYear);
                profileBean.setBirthYear(year);
            }
        });

        // The latest selectable day is now, so a birth date can't be in the future.
        df.setMaxDate(System.currentTimeMillis());
        df.show(getSupportFragmentManager(), "datePicker");
    }

    private void showGenderPopup() {
        showPopup(etGender, genders, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String gender = genders[position];

                etGender.setError(null);
                etGender.setText(gender);
                // Codes start at 1, so the first entry maps to 1. save() treats 0 as "no gender
                // chosen".
                profileBean.setGenderCode(position + 1);
                profileBean.setGenderName(gender);
                // popup is the ParentActivity field holding the open popup. It is dismissed and
                // cleared so that the next showPopup starts fresh.
                popup.dismiss();
                popup = null;
            }
        });
    }

    private void showNationalityPopup() {
        // Opens only once countries are loaded; before that, a tap is silently ignored.
        if (countriesList != null && !ListsUtil.isNullOrEmpty(countriesList.getCountries())) {
            showPopup(etNationality, countriesList.getCountries(), new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Country country = countriesList.getCountries().get(position);

                    etNationality.setError(null);
                    etNationality.setText(country.getName());
                    // The nationality code is the selected country's id.
                    profileBean.setNationalityCode(country.getId());
                    profileBean.setNationality(country.getName());
                    popup.dismiss();
                    popup = null;
                }
            });
        }
    }

    private void showCountriesPopup() {
        if (countriesList != null && !ListsUtil.isNullOrEmpty(countriesList.getCountries())) {
            showPopup(etCountry, countriesList.getCountries(), new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Country country = countriesList.getCountries().get(position);

                    etCountry.setError(null);
                    etCountry.setText(country.getName());
                    profileBean.setCountryCode(country.getId());
                    profileBean.setCountry(country.getName());
                    popup.dismiss();
                    popup = null;

                    // A new country invalidates the city. loadCities with init=false clears it and
                    // fetches that country's cities.
                    loadCities(country.getId(), false);
                }
            });
        }
    }

    /**
     * For init=false (the user changed the country), the old city list, text and codes are cleared
     * first, so a city from the previous country can't be saved. If the device is offline, the
     * method returns right after clearing; the city stays empty and save() will flag it.
     */
    private void loadCities(final String countryCode, boolean init) {
        if (!init) {
            citiesList = null;
            etCity.setText("");
            profileBean.setCityCode(null);
            profileBean.setCityName(null);

            if (!ConnectionHandler.checkInternetConnection(this))
                return;

            // While the request runs, the arrow icon is removed and the spinner is shown in its
            // place.
            etCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            progressCity.setVisibility(View.VISIBLE);
        }

        connectionHandler = ConnectionHandler.getInstance(this);

        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());

        connectionHandler.connectWithServer(REQ_COUNTRIES, UrlProvider.getCitiesListURL(countryCode),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(), CitiesList.class, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            CitiesList citiesList = (CitiesList) response;

                            // The list is accepted only if it is non-empty and the request's
                            // country is still the profile's country. Example: the user picks A,
                            // then B; A's reply arrives late, "A" is not equal to "B", and the
                            // reply is ignored.
                            if (countryCode.equals(profileBean.getCountryCode())
                                    && citiesList != null && citiesList.getCities() != null && citiesList.getCities().size() > 0)
                                EditPersonalInfoActivity.this.citiesList = citiesList;

                            // The arrow goes on the right for English and on the left otherwise,
                            // matching the text direction.
                            if (getElvedexApplicationClass().getCurrentUserInfo().getLanguageType() == LanguageType.ENGLISH)
                                etCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
                            else
                                etCity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow, 0, 0, 0);

                            progressCity.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getElvedexApplicationClass().getCurrentUserInfo().getLanguageType() == LanguageType.ENGLISH)
                            etCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
                        else
                            etCity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow, 0, 0, 0);

                        // On failure the arrow comes back and the spinner is hidden, but
                        // citiesList stays null, so the city picker won't open until a new country
                        // is chosen.
                        progressCity.setVisibility(View.GONE);
                    }
                },
                null);
    }

    private void showCitiesPopup() {
        // Opens only when the cities for the current country have arrived.
        if (citiesList != null && !ListsUtil.isNullOrEmpty(citiesList.getCities())) {
            showPopup(etCity, citiesList.getCities(), new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    City city = citiesList.getCities().get(position);

                    etCity.setError(null);
                    etCity.setText(city.getName());
                    profileBean.setCityCode(city.getId());
                    profileBean.setCityName(city.getName());
                    popup.dismiss();
                    popup = null;
                }
            });
        }
    }

    private void showVisaStatusPopup() {
        showPopup(etVisa, visaStatues, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String visaStatus = visaStatues[position];

                etVisa.setError(null);
                etVisa.setText(visaStatus);
                // The visa code is stored as a string, for example index 0 becomes "1".
                profileBean.setVisaStatusCode("" + (position + 1));
                profileBean.setVisaStatusName(visaStatus);
                popup.dismiss();
                popup = null;
            }
        });
    }

    private void showDependenciesPopup() {
        showPopup(etDependants, dependencies, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String noDependencies = dependencies[position];

                etDependants.setError(null);
                etDependants.setText(noDependencies);
                // Unlike the other pickers, the index is not shifted, so the first entry sends
                // "0".
                profileBean.setNumberOfDependants("" + position);
                popup.dismiss();
                popup = null;
            }
        });
    }

    private void showMaritalStatusPopup() {
        showPopup(etMaritalStatus, maritalStatues, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String maritalStatus = maritalStatues[position];

                etMaritalStatus.setError(null);
                etMaritalStatus.setText(maritalStatus);
                profileBean.setMaritalStatusCode("" + (position + 1));
                profileBean.setMaritalStatusName(maritalStatus);
                popup.dismiss();
                popup = null;
            }
        });
    }

    private void save() {
        // Validation stops at the first missing field, marks only that field with the "required"
        // error, and returns. The user fixes fields one at a time in this order.
        if (profileBean.getGenderCode() == 0) {
            etGender.setError(getString(R.string.required));
            return;
        }

        if (StringsUtil.isNullOrEmpty(profileBean.getBirthDate())) {
            etBirthDate.setError(getString(R.string.required));
            return;
        }

        if (StringsUtil.isNullOrEmpty(profileBean.getNationalityCode())) {
            etNationality.setError(getString(R.string.required));
            return;
        }

        if (StringsUtil.isNullOrEmpty(profileBean.getCountryCode())) {
            etCountry.setError(getString(R.string.required));
            return;
        }

        if (StringsUtil.isNullOrEmpty(profileBean.getCityCode())) {
            etCity.setError(getString(R.string.required));
            return;
        }

        if (StringsUtil.isNullOrEmpty(profileBean.getVisaStatusCode())) {
            etVisa.setError(getString(R.string.required));
            return;
        }

        // This check tests the display text derived from the profile, not the stored code.
        if (StringsUtil.isNullOrEmpty(profileBean.getNumberOfDependantsText(this))) {
            etDependants.setError(getString(R.string.required));
            return;
        }

        if (StringsUtil.isNullOrEmpty(profileBean.getMaritalStatusCode())) {
            etMaritalStatus.setError(getString(R.string.required));
            return;
        }

        // When offline, only a toast is shown; no dialog is opened and nothing is sent.
        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog stays up until onResponse or onErrorResponse dismisses it.
        loaderProgressDialog = Dialogs.getProgressDialog(this, getString(R.string.updating_profile_please_wait), false);
        loaderProgressDialog.show();

        connectionHandler = ConnectionHandler.getInstance(this);

        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());

        // Each value is turned into a string with "" + concatenation before it goes into the
        // params map.
        connectionHandler.getParams().put(getString(R.string.apis_gender),
                "" + profileBean.getGenderCode());

        connectionHandler.getParams().put(getString(R.string.apis_birth_day),
                "" + profileBean.getBirthDay());

        connectionHandler.getParams().put(getString(R.string.apis_birth_month),
                "" + profileBean.getBirthMonth());

        connectionHandler.getParams().put(getString(R.string.apis_birth_year),
                "" + profileBean.getBirthYear());

        connectionHandler.getParams().put(getString(R.string.apis_nationality),
                "" + profileBean.getNationalityCode());

        connectionHandler.getParams().put(getString(R.string.apis_country),
                "" + profileBean.getCountryCode());

        connectionHandler.getParams().put(getString(R.string.apis_city),
                "" + profileBean.getCityCode());

        connectionHandler.getParams().put(getString(R.string.apis_visa_status),
                "" + profileBean.getVisaStatusCode());

        connectionHandler.getParams().put(getString(R.string.apis_number_of_dependants),
                "" + profileBean.getNumberOfDependants());

        connectionHandler.getParams().put(getString(R.string.apis_marital_status),
                "" + profileBean.getMaritalStatusCode());

        // Both listeners are this activity, so the reply reaches onResponse as a GeneralResponse,
        // or reaches onErrorResponse.
        connectionHandler.connectWithServer(1, UrlProvider.getEditPersonalUrl(),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(), GeneralResponse.class,
                EditPersonalInfoActivity.this, EditPersonalInfoActivity.this,
                null);
    }

    /**
     * Any edits made to profileBean are discarded, because nothing is returned with the cancel
     * result.
     */
    private void cancel() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onResponse(Object object) {
        // The countries fetch opens no dialog, so the null check covers that path.
        if (loaderProgressDialog != null)
            loaderProgressDialog.dismiss();

        if (object instanceof CountriesList) {
            CountriesList countriesList = (CountriesList) object;

            // Only a non-empty list is cached and kept, so an empty reply leaves the cache
            // untouched and the next visit asks the server again.
            if (countriesList != null && !ListsUtil.isNullOrEmpty(countriesList.getCountries())) {
                SharedPreference.saveData(this, "countries_list", countriesList);
                this.countriesList = countriesList;
            }
        } else if (object instanceof GeneralResponse) {
            GeneralResponse generalResponse = (GeneralResponse) object;

            // Only code 200 counts as success. The edited profile goes back under "profile_bean",
            // the same key the caller used to pass it in.
            if (generalResponse.getCode() == 200) {
                Toast.makeText(this, R.string.profile_updated_successfully, Toast.LENGTH_LONG).show();

                Intent data = new Intent();
                data.putExtra("profile_bean", profileBean);

                setResult(Activity.RESULT_OK, data);
                finish();
            } else
                Toast.makeText(this, R.string.error_updating_your_profile_try_again,
                        Toast.LENGTH_LONG).show();
        }
    }

    /**
     * In the code shown, only save() registers this activity as the error listener, so this
     * handles failures of the update request.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (loaderProgressDialog != null)
            loaderProgressDialog.dismiss();

        Toast.makeText(this, R.string.connection_error,
                Toast.LENGTH_LONG).show();

        error.printStackTrace();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "profileBean", the key onCreate reads back.
        outState.putSerializable("profileBean", profileBean);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Returns a fixed label describing this screen.
        return new ScreenInfo("Edit Profile Personal Info Screen");
    }
}
