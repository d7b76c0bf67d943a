/*
 * Lets the user edit a people-search filter passed in under the "filter" extra, then returns it
 * under the same key when Done is pressed. Countries, job roles and industries come from a
 * SharedPreference cache and are requested from the server only when the cache is empty; cities
 * are requested per chosen country. Each picker opens a popup with a "remove" entry at index 0
 * that clears that filter field. Server answers arrive in onResponse, which swaps in the new lists
 * and re-marks earlier selections, and the action bar spinner stays up until every list has
 * loaded.
 */
package com.elvedex.jobzellapp.ui.screens.search_screen.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.Checkable;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.PeopleSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.CitiesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.City;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.CountriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.IndustriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.Industry;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list.JobRolesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list.Role;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.ui.adapters.MultipleSelectionPopupAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.NumbersUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own checked-change listener and is registered as the click listener of every
 * picker field. Popups, the popup field and connectionHandler come from ParentActivity.
 */
public class PeopleFiltersActivity extends ParentActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * The filter being edited. Every popup and text watcher writes straight into it, and onOk
     * returns this same object.
     */
    private PeopleSearchFilter filter;

    /**
     * Range checks for experience and age. Both start true and are recomputed only by user edits,
     * so a loaded filter is not checked until one of its bounds changes. onOk refuses to finish
     * while either is false.
     */
    private boolean validExYears = true;
    private boolean validAgeYears = true;

    private ProgressBar pbActionBar;
    private CheckBox cbExactPhrase;
    private EditText etCountry;
    private EditText etCity;
    private EditText etNationality;
    private EditText etJobRole;
    private EditText etIndustry;
    private EditText etExFrom;
    private EditText etExTo;
    private EditText etAgeFrom;
    private EditText etAgeTo;
    private EditText etGender;

    private CountriesList countriesList;
    /**
     * True from the moment a cities request is sent until its response or any error arrives.
     * hideActionBarProgress reads it so the spinner stays up during a cities load.
     */
    private boolean citiesIsLoading;
    private CitiesList citiesList;
    private JobRolesList jobRolesList;
    private IndustriesList industriesList;
    private String[] genderArray;
    /**
     * Experience choices "1" to "40" as strings, shared by the from and to popups, so the remove
     * label is prepended to it only once.
     */
    private List<String> exYears;

    /**
     * Label of the remove entry. The string lists (exYears, genderArray) recognise that entry by
     * comparing with this text, while the object lists use the id "remove".
     */
    private String staticRemoveItem;

    /**
     * Builds the screen in a fixed order: views, then the filter, then the lists, then updateUI,
     * and only after that the listeners. Because listeners are attached last, the setText and
     * setChecked calls inside updateUI do not write back into the filter or run validation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_people_filters);

        initCustomToolBar(R.string.filters, false, R.string.title_done, R.string.title_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOk();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        pbActionBar = (ProgressBar) findViewById(R.id.pb_actionbar);
        cbExactPhrase = (CheckBox) findViewById(R.id.cb_exact_phrase);
        etCountry = (EditText) findViewById(R.id.et_country);
        etCity = (EditText) findViewById(R.id.et_city);
        etNationality = (EditText) findViewById(R.id.et_nationality);
        etJobRole = (EditText) findViewById(R.id.et_job_role);
        etIndustry = (EditText) findViewById(R.id.et_industry);
        etExFrom = (EditText) findViewById(R.id.et_ex_from);
        etExTo = (EditText) findViewById(R.id.et_ex_to);
        etAgeFrom = (EditText) findViewById(R.id.et_age_from);
        etAgeTo = (EditText) findViewById(R.id.et_age_to);
        etGender = (EditText) findViewById(R.id.et_gender);

        staticRemoveItem = getString(R.string.remove_filter_dotted);
        // The incoming filter is edited in place. When there is no extra, a fresh filter with no
        // fields set is used instead.
        filter = (PeopleSearchFilter) getIntent().getSerializableExtra("filter");
        if (filter == null) {
            filter = new PeopleSearchFilter();
        }

        // The filter must already be set here, because each loader marks the filter's earlier
        // choices as checked in the list it loads.
        loadCountries();
        loadJobRoles();
        loadIndustries();

        genderArray = getResources().getStringArray(R.array.gender_array);
        exYears = new ArrayList<>();
        // Produces 40 entries, "1" through "40". The remove entry is added later, when a popup
        // first opens.
        for (int i=1; i<=40 ; i++) {
            exYears.add(i + "");
        }

        updateUI();

        // Done and Cancel were wired in initCustomToolBar; Done goes through onOk, and Cancel
        // leaves through onBackPressed without setting a result.
        cbExactPhrase.setOnCheckedChangeListener(this);

        etCountry.setOnClickListener(this);
        etCity.setOnClickListener(this);
        etNationality.setOnClickListener(this);
        etJobRole.setOnClickListener(this);
        etIndustry.setOnClickListener(this);
        etExFrom.setOnClickListener(this);
        etExTo.setOnClickListener(this);
        etGender.setOnClickListener(this);

        etAgeFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Age is typed, not picked, so the filter follows every keystroke and the range is
                // checked each time.
                filter.setAgeFrom(s.toString());
                validateAgeYears();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        etAgeTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter.setAgeTo(s.toString());
                validateAgeYears();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

    }

    /**
     * Copies the filter into the fields, writing only the fields that are set. When a country is
     * set, its cities are requested with justLoad false, so the city already in the filter stays.
     */
    private void updateUI() {
        if ("exact".equals(filter.getKeywordType())) {
            cbExactPhrase.setChecked(true);
        }

        if (filter.getCountry() != null) {
            etCountry.setText(filter.getCountry().getName());
            loadCities(filter.getCountry().getId(), false);
        }

        if (filter.getCity() != null) {
            etCity.setText(filter.getCity().getName());
        }

        if (filter.getNationalities() != null) {
            etNationality.setText(filter.getNationalitiesNames());
        }

        if (filter.getJobRolesNames() != null) {
            etJobRole.setText(filter.getJobRolesNames());
        }

        if (filter.getIndustries() != null) {
            etIndustry.setText(filter.getIndustriesNames());
        }

        if (!StringsUtil.isNullOrEmpty(filter.getExFrom())) {
            etExFrom.setText(filter.getExFrom());
        }

        if (!StringsUtil.isNullOrEmpty(filter.getExTo())) {
            etExTo.setText(filter.getExTo());
        }

        if (!StringsUtil.isNullOrEmpty(filter.getAgeFrom())) {
            etAgeFrom.setText(filter.getAgeFrom());
        }

        if (!StringsUtil.isNullOrEmpty(filter.getAgeTo())) {
            etAgeTo.setText(filter.getAgeTo());
        }

        // Gender is stored as a position code: "1" shows as male and "2" as female, and any other
        // value leaves the field empty.
        if ("1".equals(filter.getGender())) {
            etGender.setText(R.string.male);
        } else if ("2".equals(filter.getGender())) {
            etGender.setText(R.string.female);
        }

    }

    /**
     * Returns the filter only when both ranges are valid. Otherwise it shows a toast, and the
     * screen stays open so the errors can be fixed.
     */
    private void onOk() {
        if (validExYears && validAgeYears) {
            Intent data = new Intent();
            data.putExtra("filter", filter);
            setResult(Activity.RESULT_OK, data);
            finish();

        } else {
            Toast.makeText(this, R.string.please_fix_errors, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.cb_exact_phrase:
                // The unchecked state is written as "any", so a filter that was never "exact"
                // becomes "any" once the box is toggled on and off.
                filter.setKeywordType(isChecked ? "exact" : "any");
                break;

        }
    }

    /**
     * Routes each picker field to its popup. Any other view, for example a toolbar button, goes on
     * to the parent's handler.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_country:
                showCountriesPopup();
                break;

            case R.id.et_city:
                showCitiesPopup();
                break;

            case R.id.et_nationality:
                showNationalitiesPopup();
                break;

            case R.id.et_job_role:
                showJobRolesPopup();
                break;

            case R.id.et_industry:
                showIndustriesPopup();
                break;

            case R.id.et_ex_from:
                showExFromPopup();
                break;

            case R.id.et_ex_to:
                showExToPopup();
                break;

            case R.id.et_gender:
                showGendersPopup();
                break;

            default:
                super.onClick(view);
        }
    }

    /**
     ======================================
     */

    // START COUNTRIES BLOCK [

    private void showCountriesPopup() {
        // Does nothing until countries have loaded. If the cache was empty and the request has not
        // answered yet, tapping the field has no effect.
        if (countriesList == null) return;
        if (ListsUtil.isNullOrEmpty(countriesList.getCountries())) return;

        // The sentinel is inserted only when index 0 is not already one. The list object stays in
        // the field between taps, and the nationality popup uses the same list, so both popups
        // share a single remove entry.
        if (!"remove".equals(countriesList.getCountries().get(0).getId()) ) {
            Country remove = new Country();
            remove.setName(getString(R.string.remove_filter_dotted));
            remove.setId("remove");
            countriesList.getCountries().add(0, remove);
        }

        showPopup(etCountry, countriesList.getCountries(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Country country = countriesList.getCountries().get(i);

                // Cities depend on the country, so removing the country also clears the city, the
                // city's text and the loaded cities. The city popup then stays closed until
                // another country is chosen.
                if (country.getId().equals("remove")) {
                    etCountry.setText("");
                    filter.setCountry(null);
                    etCity.setText("");
                    filter.setCity(null);
                    citiesList = null;

                } else {
                    etCountry.setText(country.getName());
                    filter.setCountry(country);
                    // justLoad true clears any city picked for the previous country before the new
                    // list arrives.
                    loadCities(country.getId(), true);
                }

                popup.dismiss();
                popup = null;
            }
        });
    }

    /**
     * The cached list is used as it is. The server is asked only when there is no cache or the
     * cache holds no countries, and only when a connection is available. The spinner is shown only
     * when there is no list object at all.
     */
    private void loadCountries() {
        countriesList = (CountriesList) SharedPreference.loadData(this, "countries_list", CountriesList.class);
        // Runs before any request so that nationalities already in the filter show as checked when
        // the cached list is used. onResponse repeats this for a freshly downloaded list.
        checkSelectedNationalities();
        if (countriesList == null || countriesList.getCountries() == null) {
            if (!ConnectionHandler.checkInternetConnection(this)) return;
            if (countriesList == null) pbActionBar.setVisibility(View.VISIBLE);
            // connection objects for country
            connectionHandler = ConnectionHandler.getInstance(this);
            connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCountriesListURL(),
                    connectionHandler.getHeaders(), connectionHandler.getParams(), CountriesList.class, this, null, null);
        }
    }

    /**
     * Clears citiesList before anything else, so the previous country's cities can never be
     * offered for the new one, even when offline. The labeled block is left early with break when
     * there is no connection.
     */
    private void loadCities(String countryId, boolean justLoad) {
        // Called with true after a new country is picked, and with false from updateUI so that the
        // saved city survives the reload.
        if (justLoad) {
            etCity.setText("");
            filter.setCity(null);
        }
        city: {
            citiesList = null;
            if (!ConnectionHandler.checkInternetConnection(this)) break city;
            pbActionBar.setVisibility(View.VISIBLE);
            // connection objects for cities
            connectionHandler = ConnectionHandler.getInstance(this);
            connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
            // A cities request still pending for an earlier country is cancelled, so its late
            // answer is never delivered.
            connectionHandler.cancel("filters_cities");
            // Set only when the request is actually sent. It keeps the action bar spinner up until
            // the cities response or error arrives.
            citiesIsLoading = true;
            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCitiesListURL(countryId),
                    connectionHandler.getHeaders(), connectionHandler.getParams(), CitiesList.class, this, this, null, "filters_cities");
        }
    }

    /**
     * Opens only when cities for the current country have arrived and are not empty. It stays
     * inert while the request is pending, after a removal, or after an error.
     */
    private void showCitiesPopup() {
        if (citiesList == null) return;
        if (ListsUtil.isNullOrEmpty(citiesList.getCities())) return;

        if (!"remove".equals(citiesList.getCities().get(0).getId()) ) {
            City remove = new City();
            remove.setName(getString(R.string.remove_filter_dotted));
            remove.setId("remove");
            citiesList.getCities().add(0, remove);
        }


        showPopup(etCity, citiesList.getCities(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                City city = citiesList.getCities().get(i);

                // Unlike the other single-choice popups, this tests the ordinary case first.
                // Picking a city stores the whole City object in the filter.
                if (!"remove".equals(city.getId())) {
                    etCity.setText(city.getName());
                    filter.setCity(city);

                } else {
                    etCity.setText("");
                    filter.setCity(null);
                }

                popup.dismiss();
                popup = null;
            }
        });
    }


    /**
     * Offers the same country list as the country picker, but with multiple selection. The checked
     * flags on the Country objects record which nationalities are chosen.
     */
    private void showNationalitiesPopup() {
        if (countriesList == null) return;
        if (ListsUtil.isNullOrEmpty(countriesList.getCountries())) return;

        if (!"remove".equals(countriesList.getCountries().get(0).getId()) ) {
            Country remove = new Country();
            remove.setName(getString(R.string.remove_filter_dotted));
            remove.setId("remove");
            countriesList.getCountries().add(0, remove);
        }

        showMultiSelectionPopup(etNationality, countriesList.getCountries(), new MultipleSelectionPopupAdapter.OnItemClickListener() {
            @Override
            public void OnItemClicked(MultipleSelectionPopupAdapter adapter, int position, Checkable checkable) {
                Country country = countriesList.getCountries().get(position);

                // Only the remove entry closes the popup. Ordinary taps keep it open so that more
                // items can be toggled.
                if (country.getId().equals("remove")) {
                    etNationality.setText("");
                    filter.setNationalities(null);
                    popup.dismiss();
                    popup = null;

                } else {
                    // After each toggle, the field text and the filter are rebuilt from all the
                    // items the adapter currently has checked, not just the tapped one.
                    etNationality.setText(adapter.getCheckedItemsNames());
                    filter.setNationalities((List) adapter.getCheckedItems());
                }
            }
        });
    }

    // END COUNTRIES BLOCK ]





    /**
     ======================================
     */

    // START JOB ROLES BLOCK [

    private void loadJobRoles() {
        // Follows the same cache-then-request pattern as loadCountries, using the "job_roles_list"
        // cache key and the roles URL.
        jobRolesList = (JobRolesList) SharedPreference.loadData(this, "job_roles_list", JobRolesList.class);
        checkSelectedJobRoles();
        if (jobRolesList == null || jobRolesList.getRoles() == null) {
            if (!ConnectionHandler.checkInternetConnection(this)) return;
            if (jobRolesList == null) pbActionBar.setVisibility(View.VISIBLE);
            // connection objects
            connectionHandler = ConnectionHandler.getInstance(this);
            connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getRolesListURL(),
                    connectionHandler.getHeaders(), connectionHandler.getParams(), JobRolesList.class, this, null, null);
        }
    }

    /**
     * Opens only after roles have loaded and are not empty. The remove entry is prepended once and
     * kept in the list for later taps.
     */
    private void showJobRolesPopup() {
        if (jobRolesList == null) return;
        if (ListsUtil.isNullOrEmpty(jobRolesList.getRoles())) return;

        if (!"remove".equals(jobRolesList.getRoles().get(0).getId()) ) {
            Role remove = new Role();
            remove.setName(getString(R.string.remove_filter_dotted));
            remove.setId("remove");
            jobRolesList.getRoles().add(0, remove);
        }


        showMultiSelectionPopup(etJobRole, jobRolesList.getRoles(), new MultipleSelectionPopupAdapter.OnItemClickListener() {
            @Override
            public void OnItemClicked(MultipleSelectionPopupAdapter adapter, int position, Checkable checkable) {
                Role role = jobRolesList.getRoles().get(position);

                // Removing clears the roles, the field text and the filter, and closes the popup.
                // Any other tap stores the adapter's full checked set and leaves the popup open.
                if (role.getId().equals("remove")) {
                    etJobRole.setText("");
                    filter.setJobRoles(null);
                    popup.dismiss();
                    popup = null;

                } else {
                    etJobRole.setText(adapter.getCheckedItemsNames());
                    filter.setJobRoles((List) adapter.getCheckedItems());
                }
            }
        });
    }

    // END JOB ROLES BLOCK ]

    /**
     ======================================
     */

    // START INDUSTRIES BLOCK [

    private void loadIndustries() {
        // Follows the same cache-then-request pattern as loadCountries, using the
        // "industries_list" cache key and the industries URL.
        industriesList = (IndustriesList) SharedPreference.loadData(this, "industries_list", IndustriesList.class);
        checkSelectedIndustries();
        if (industriesList == null || industriesList.getIndustries() == null) {
            if (!ConnectionHandler.checkInternetConnection(this)) return;
            if (industriesList == null) pbActionBar.setVisibility(View.VISIBLE);
            // connection objects
            connectionHandler = ConnectionHandler.getInstance(this);
            connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getIndustriesListURL(),
                    connectionHandler.getHeaders(), connectionHandler.getParams(), IndustriesList.class, this, null, null);
        }
    }

    /**
     * Works like the job roles popup: a single remove entry first, and multiple selection that
     * keeps the popup open until remove is tapped or it is dismissed.
     */
    private void showIndustriesPopup() {
        if (industriesList == null) return;
        if (ListsUtil.isNullOrEmpty(industriesList.getIndustries())) return;

        if (!"remove".equals(industriesList.getIndustries().get(0).getId()) ) {
            Industry remove = new Industry();
            remove.setName(getString(R.string.remove_filter_dotted));
            remove.setId("remove");
            industriesList.getIndustries().add(0, remove);
        }

        showMultiSelectionPopup(etIndustry, industriesList.getIndustries(), new MultipleSelectionPopupAdapter.OnItemClickListener() {
            @Override
            public void OnItemClicked(MultipleSelectionPopupAdapter adapter, int position, Checkable checkable) {
                Industry industry = industriesList.getIndustries().get(position);

                if (industry.getId().equals("remove")) {
                    etIndustry.setText("");
                    filter.setIndustries(null);
                    popup.dismiss();
                    popup = null;

                } else {
                    etIndustry.setText(adapter.getCheckedItemsNames());
                    filter.setIndustries((List) adapter.getCheckedItems());
                }
            }
        });
    }

    // END INDUSTRIES BLOCK ]


    /**
     ======================================
     */

    // START EX YEARS BLOCK [

    private void showExFromPopup() {
        // Both the from and to popups check index 0, so whichever opens first inserts the remove
        // label and the other reuses it. Popup positions then match exYears indexes, for example
        // position 3 is "3".
        if (!staticRemoveItem.equals(exYears.get(0))) {
            exYears.add(0, staticRemoveItem);
        }
        showPopup(etExFrom, exYears, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String year = exYears.get(i);

                if (staticRemoveItem.equals(year)) {
                    etExFrom.setText("");
                    filter.setExFrom(null);

                } else {
                    etExFrom.setText(year);
                    filter.setExFrom(year);
                }

                // Revalidates on every pick, including removal, so clearing a bound also clears an
                // earlier error.
                validateExYears();
                popup.dismiss();
                popup = null;
            }
        });
    }

    /**
     * Mirrors showExFromPopup for the upper bound and writes to exTo.
     */
    private void showExToPopup() {
        if (!staticRemoveItem.equals(exYears.get(0))) {
            exYears.add(0, staticRemoveItem);
        }
        showPopup(etExTo, exYears, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String year = exYears.get(i);

                if (staticRemoveItem.equals(year)) {
                    etExTo.setText("");
                    filter.setExTo(null);

                } else {
                    etExTo.setText(year);
                    filter.setExTo(year);
                }

                validateExYears();
                popup.dismiss();
                popup = null;
            }
        });
    }

    /**
     * Compares the two bounds as integers, and a zero result on either side counts as no bound.
     * For example, from "10" and to "5" puts an error on the to field and blocks onOk, while from
     * "10" with no upper bound is accepted. Equal bounds pass.
     */
    private void validateExYears() {
        int yearFrom = NumbersUtil.parseInt(filter.getExFrom());
        int yearTo = NumbersUtil.parseInt(filter.getExTo());

        // The error is always shown on the to field, never on the from field, whichever side
        // changed.
        if (yearFrom == 0 || yearTo == 0) {
            etExTo.setError(null);
            validExYears = true;

        } else if (yearFrom > yearTo) {
            etExTo.setError(getString(R.string.invalid_value));
            validExYears = false;

        } else {
            etExTo.setError(null);
            validExYears = true;
        }
    }

    /**
     * Uses the same rule as validateExYears for the typed ages. For example, from "30" and to "25"
     * is rejected, and a from of "0" counts as no lower bound.
     */
    private void validateAgeYears() {
        int ageFrom = NumbersUtil.parseInt(filter.getAgeFrom());
        int ageTo = NumbersUtil.parseInt(filter.getAgeTo());

        if (ageFrom == 0 || ageTo == 0) {
            etAgeTo.setError(null);
            validAgeYears = true;

        } else if (ageFrom > ageTo) {
            etAgeTo.setError(getString(R.string.invalid_value));
            validAgeYears = false;

        } else {
            etAgeTo.setError(null);
            validAgeYears = true;
        }
    }

    // END EX YEARS BLOCK ]


    /**
     ======================================
     */

    // START GENDER BLOCK [

    private void showGendersPopup() {
        // Replaces genderArray with a copy one entry longer that has the remove label at index 0,
        // followed by the resource entries. The check on index 0 makes sure this happens only
        // once.
        if (!staticRemoveItem.equals(genderArray[0])) {
            String[] arr = new String[genderArray.length + 1];
            arr[0] = staticRemoveItem;
            for (int i = 1; i < arr.length; i++) {
                arr[i] = genderArray[i - 1];
            }
            genderArray = arr;
        }

        showPopup(etGender, genderArray, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String gender = genderArray[i];
                if (staticRemoveItem.equals(gender)) {
                    etGender.setText("");
                    filter.setGender(null);

                } else {
                    etGender.setText(gender);
                    // The stored code is the popup position. With remove at 0, the first resource
                    // entry becomes "1" and the second "2", which are the codes updateUI maps back
                    // to male and female.
                    filter.setGender(i + "");
                }

                popup.dismiss();
                popup = null;
            }
        });
    }

    // END GENDER BLOCK ]


    @Override
    public void onResponse(Object response) {
        // Identifies each answer by its type. Empty list answers are ignored, so the previous list
        // and the cache stay as they were.
        if (response instanceof CountriesList) {
            CountriesList countriesList = (CountriesList) response;
            if (countriesList != null && !ListsUtil.isNullOrEmpty(countriesList.getCountries())) {
                SharedPreference.saveData(this, "countries_list", countriesList);
                try {
                    // Carries an already inserted remove sentinel over into the fresh list, so
                    // that index 0 stays consistent for the popups. When there was no earlier
                    // list, or it was empty, the lookup throws and is caught, and the new list is
                    // used without the sentinel.
                    Country removeCountry = this.countriesList.getCountries().get(0);
                    if (removeCountry.getId().equals("remove")) {
                        countriesList.getCountries().add(0, removeCountry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Swapping in a new list drops the old checked flags, so the filter's
                // nationalities are marked again on the new objects.
                this.countriesList = countriesList;
                checkSelectedNationalities();
            }

        } else if (response instanceof CitiesList) {
            CitiesList citiesList = (CitiesList) response;
            // Dropped when the country was removed while the request was pending.
            if (filter.getCountry() != null && citiesList != null && !ListsUtil.isNullOrEmpty(citiesList.getCities())) {
                this.citiesList = citiesList;
            }
            // Cleared even when the answer is dropped, otherwise the spinner would never hide.
            citiesIsLoading = false;

        } else if (response instanceof JobRolesList) {
            JobRolesList jobRoleList = (JobRolesList) response;
            if (jobRoleList != null && !ListsUtil.isNullOrEmpty(jobRoleList.getRoles())) {
                SharedPreference.saveData(this, "job_roles_list", jobRoleList);
                try {
                    Role removeRole = jobRolesList.getRoles().get(0);
                    if (removeRole.getId().equals("remove")) {
                        jobRoleList.getRoles().add(0, removeRole);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jobRolesList = jobRoleList;
                checkSelectedJobRoles();
            }

        } else if (response instanceof IndustriesList) {
            IndustriesList industriesList = (IndustriesList) response;
            if (industriesList != null && !ListsUtil.isNullOrEmpty(industriesList.getIndustries())) {
                SharedPreference.saveData(this, "industries_list", industriesList);
                try {
                    Industry removeIndustry = this.industriesList.getIndustries().get(0);
                    if (removeIndustry.getId().equals("remove")) {
                        industriesList.getIndustries().add(0, removeIndustry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.industriesList = industriesList;
                checkSelectedIndustries();
            }
        }

        // The spinner is hidden only once every list is present and no cities load is pending. It
        // is checked after each answer, whatever its type.
        if (hideActionBarProgress()) pbActionBar.setVisibility(View.GONE);
    }

    /**
     * Clears the cities flag on any error, shows a generic connection toast, and hides the spinner
     * only if every list is already present.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        citiesIsLoading = false;
        if (hideActionBarProgress()) pbActionBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only when all three cached lists exist and no cities request is running. A list that
     * stays null, for example because there was no connection, keeps this false.
     */
    private boolean hideActionBarProgress() {
        return countriesList != null && !citiesIsLoading && jobRolesList != null && industriesList != null;
    }




    /**
     * Names this screen with a fixed label for the parent activity.
     */
    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("People Filters Screen");
    }

    /**
     * Marks each nationality from the filter as checked on the Country in the list that has the
     * same id. Ids with no match are skipped, and does nothing if the filter or the list is
     * missing.
     */
    private void checkSelectedNationalities() {
        List<Country> natList = filter.getNationalities();
        if (natList != null && countriesList != null && countriesList.getCountries() != null) {
            for (Country cFilter : natList) {
                for (Country cList : countriesList.getCountries()) {
                    // Stops at the first match, so if an id appears more than once in the list,
                    // only its first copy is checked.
                    if (cFilter.getId().equals(cList.getId())) {
                        cList.setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Marks the filter's job roles on the loaded roles by id, following the same rules as
     * checkSelectedNationalities.
     */
    private void checkSelectedJobRoles() {
        List<Role> roleList = filter.getJobRoles();
        if (roleList != null && jobRolesList != null && jobRolesList.getRoles() != null) {
            for (Role rFilter : roleList) {
                for (Role rList : jobRolesList.getRoles()) {
                    if (rFilter.getId().equals(rList.getId())) {
                        rList.setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Marks the filter's industries on the loaded industries by id, following the same rules as
     * checkSelectedNationalities.
     */
    private void checkSelectedIndustries() {
        List<Industry> indList = filter.getIndustries();
        if (indList != null && industriesList != null && industriesList.getIndustries() != null) {
            for (Industry iFilter : indList) {
                for (Industry iList : industriesList.getIndustries()) {
                    if (iFilter.getId().equals(iList.getId())) {
                        iList.setChecked(true);
                        break;
                    }
                }
            }
        }
    }


}
