/*
 * Lets the user add a new target job or edit an existing one by entering a title and salary and
 * picking a country, city and currency from popup lists, then posting the result to the server and
 * returning it to the calling screen. initComponents decides the mode from the saved state or the
 * "target_job_item" intent extra, wires the toolbar's Done and Cancel to save and cancel, and
 * starts loading the lists. Countries and currencies come from the shared preference cache or a
 * server request answered in onResponse. Cities are fetched per country with their own inline
 * listeners. Popup selections and save all write into the shared job object, which onResponse
 * hands back as the result extra on success.
 */
package com.elvedex.jobzellapp.ui.screens.edit_profile_screens;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.CitiesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.City;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.CountriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.currencies_list.CurrenciesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.currencies_list.Currency;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Target;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.update_profile_entity_response.UpdateProfileEntityResponse;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

/**
 * Screen used to add or edit a target job (title, country, city, salary, currency)
 */

public class UpdateTargetJobsActivity extends ParentActivity {

    /**
     * Fixed once in initComponents (or restored after recreation); it selects the toolbar title,
     * progress text, endpoint, toast texts, whether the id parameter is sent and whether the
     * server id is copied into job.
     */
    private boolean isEdit; // True = edit, False = new
    private EditText etTitle;
    private EditText etCountry;
    private EditText etCity;
    private EditText etSalary;
    private EditText etCurrency;
    /**
     * The three lists stay null until loaded; each popup method returns without showing anything
     * while its list is null or empty.
     */
    private CountriesList countriesList;
    private CitiesList citiesList;
    private CurrenciesList currenciesList;
    private ProgressBar progressCity;
    /**
     * The Target being built or edited; initComponents makes it non-null in every path, popup
     * selections store codes and names in it, and save fills title and salary before sending it.
     */
    private Target job;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_update_target_job);
        initComponents(savedInstanceState);
    }

    /**
     * Initializes all the components of the screen then loads needed data
     *
     * @param savedInstanceState To check if the screen was reloaded because of a rotation
     */
    private void initComponents(Bundle savedInstanceState) {

        // After recreation the saved job keeps the user's picks so far, including a chosen country
        // code, so cities can be fetched again below.
        if (savedInstanceState != null) {
            job = (Target) savedInstanceState.getSerializable("job");
            isEdit = savedInstanceState.getBoolean("isEdit");
        } else {
            // A missing extra means add mode, so an empty Target is created to collect the new
            // values.
            job = (Target) getIntent().getSerializableExtra("target_job_item");
            isEdit = (job != null);
            if (!isEdit) {
                job = new Target();
            }
        }

        initCustomToolBar(isEdit ? R.string.edit_job : R.string.add_job,
                false,
                R.string.title_done,
                R.string.title_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });

        etTitle = (EditText) findViewById(R.id.et_title);
        etCountry = (EditText) findViewById(R.id.et_country);
        etCity = (EditText) findViewById(R.id.et_city);
        etSalary = (EditText) findViewById(R.id.et_expected_salary);
        etCurrency = (EditText) findViewById(R.id.et_currency);
        progressCity = (ProgressBar) findViewById(R.id.progress_city);

        // The activity itself is the listener; onClick tells the three fields apart by view id and
        // passes any other view to the parent.
        etCountry.setOnClickListener(this);
        etCity.setOnClickListener(this);
        etCurrency.setOnClickListener(this);

        // Both requests run through the connectionHandler field, and their replies reach
        // onResponse, which tells them apart by response type.
        loadCountries();
        loadCurrencies();

        // Cities are fetched here only when a country is already known (edit mode or restored
        // state); passing true keeps the existing city text and city code instead of clearing
        // them.
        if (!StringsUtil.isNullOrEmpty(job.getCountryCode())) {
            loadCities(job.getCountryCode(), true);
        }

        if (isEdit) {
            updateUI();
        }
    }


    /**
     * Loads a list with all the countries from the shared preference or the server response
     */
    private void loadCountries() {
        // Reads the cached copy under "countries_list"; onResponse writes that key only when the
        // server returns a non-empty list.
        countriesList = (CountriesList) SharedPreference.loadData(this, "countries_list", CountriesList.class);
        if (countriesList == null || countriesList.getCountries() == null) {
            // No saved data yet OR the data is not complete so let's load it
            if (!ConnectionHandler.checkInternetConnection(this)) {
                return;
            }
            connectionHandler = ConnectionHandler.getInstance(this);
            connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());

            // The activity is passed as the listener, so the reply arrives in onResponse as a
            // CountriesList.
            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCountriesListURL(), connectionHandler.getHeaders(), connectionHandler.getParams(), CountriesList.class, this, null, null);
        }
    }


    /**
     * Loads a list with all the currencies from the shared preference or the server response
     */
    private void loadCurrencies() {
        // Same pattern as loadCountries, using the "currencies_list" cache key and a
        // CurrenciesList reply.
        currenciesList = (CurrenciesList) SharedPreference.loadData(this, "currencies_list", CurrenciesList.class);
        if (currenciesList == null || currenciesList.getCurrencies() == null) {
            // No saved data yet OR the data is not complete so let's load it
            if (!ConnectionHandler.checkInternetConnection(this)) {
                return;
            }
            connectionHandler = ConnectionHandler.getInstance(this);
            connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());

            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCurrenciesListURL(), connectionHandler.getHeaders(), connectionHandler.getParams(), CurrenciesList.class, this, null, null);
        }
    }


    /**
     * Prepares the UI with the edited target job attributes (title, country, city, salary, currency)
     */
    private void updateUI() {
        etTitle.setText(job.getTitle());
        // The numeric salary is turned into text by string concatenation, so a salary of 0 would
        // show as "0".
        etSalary.setText(job.getSalary() + "");
        etCountry.setText(job.getCountryName());
        etCity.setText(job.getCityName());
        etCurrency.setText(job.getCurrancyName());
    }


    /**
     * Shows the available options when the city, country or currency field is clicked; other clicks go to the parent
     */

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.et_country:
                showCountriesPopup();
                break;

            case R.id.et_city:
                showCitiesPopup();
                break;

            case R.id.et_currency:
                showCurrencyPopup();
                break;

            default:
                super.onClick(v);
        }
    }


    /**
     * Shows the list of all the available countries and waits for selecting a country
     */
    private void showCountriesPopup() {
        if (countriesList == null || ListsUtil.isNullOrEmpty(countriesList.getCountries())) {
            return;
        }
        showPopup(etCountry, countriesList.getCountries(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the same list that was handed to showPopup, so the lookup
                // relies on the popup keeping that list's order.
                Country country = (Country) countriesList.getCountries().get(position);
                etCountry.setError(null);
                etCountry.setText(country.getName());
                job.setCountryCode(country.getId());
                job.setCountryName(country.getName());
                // Clearing the field after dismissal leaves no reference to a closed popup.
                popup.dismiss();
                popup = null;
                // Load the cities of the selected country
                loadCities(country.getId(), false);
            }
        });
    }

    /**
     * Load a list containing all the cities related to the selected country
     */
    private void loadCities(final String countryId, boolean isSavedData) {

        // False means the user just picked a country: the old city list, text, error and the job's
        // city code and name are cleared, so a city from the previous country cannot be saved.
        // save then marks the city as required until a new one is picked.
        if (!isSavedData) {
            citiesList = null;
            etCity.setText("");
            etCity.setError(null);
            job.setCityCode(null);
            job.setCityName(null);

            // Returning here after the clearing leaves citiesList null, so the city popup stays
            // closed until another country is chosen with a connection.
            if (!ConnectionHandler.checkInternetConnection(this)) {
                return;
            }

            // The arrow drawable is swapped for a spinner while loading; both callbacks below put
            // the arrow back and hide the spinner. For saved data no spinner is shown, but the
            // callbacks still run the same restore code.
            etCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            progressCity.setVisibility(View.VISIBLE);
        }
        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());

        // Inline listeners are used instead of the activity, so a cities reply never reaches
        // onResponse and never touches loaderProgressDialog.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCitiesListURL(countryId), connectionHandler.getHeaders(), connectionHandler.getParams(), CitiesList.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // A reply for a country that is no longer selected is ignored.
                if (!TextUtils.equals(countryId, job.getCountryCode())) {
                    return;
                }
                try {
                    CitiesList citiesList = (CitiesList) response;
                    // An empty or missing list leaves citiesList as it was (null after a country
                    // change), so the popup keeps refusing to open.
                    if (citiesList != null && citiesList.getCities() != null && citiesList.getCities().size() > 0) {
                        // The list retrieved from server contains data so let's keep it
                        UpdateTargetJobsActivity.this.citiesList = citiesList;
                    }
                    // The arrow goes on the right for English and on the left otherwise, matching
                    // the text direction.
                    if (getElvedexApplicationClass().getCurrentUserInfo().getLanguageType() == LanguageType.ENGLISH) {
                        etCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
                    } else {
                        etCity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow, 0, 0, 0);
                    }
                    progressCity.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the arrow and spinner are restored; citiesList stays unchanged
                // and no message is shown.
                if (getElvedexApplicationClass().getCurrentUserInfo().getLanguageType() == LanguageType.ENGLISH) {
                    etCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
                } else {
                    etCity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow, 0, 0, 0);
                }
                progressCity.setVisibility(View.GONE);
            }
        }, null);
    }


    /**
     * Shows the list of all the available cities and waits for selecting a city
     */
    private void showCitiesPopup() {
        if (citiesList == null || ListsUtil.isNullOrEmpty(citiesList.getCities())) {
            return;
        }
        showPopup(etCity, citiesList.getCities(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The picked city's id becomes the city code that save checks and sends.
                City city = (City) citiesList.getCities().get(position);
                etCity.setError(null);
                etCity.setText(city.getName());
                job.setCityCode(city.getId());
                job.setCityName(city.getName());
                popup.dismiss();
                popup = null;
            }
        });
    }


    /**
     * Shows the list of all the available currencies and waits for selecting a currency
     */
    private void showCurrencyPopup() {
        if (currenciesList == null || ListsUtil.isNullOrEmpty(currenciesList.getCurrencies())) {
            return;
        }
        showPopup(etCurrency, currenciesList.getCurrencies(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The currency id is stored as the code sent with the apis_currancy parameter.
                Currency currency = (Currency) currenciesList.getCurrencies().get(position);
                etCurrency.setError(null);
                etCurrency.setText(currency.getName());
                job.setCurrancyCode(currency.getId());
                job.setCurrancyName(currency.getName());
                popup.dismiss();
                popup = null;
            }
        });
    }


    /**
     * Verifies if the needed fields are set and sends the request to save the target job in the server
     */
    private void save() {
        // Title and salary are read from the fields only at save time, while country, city and
        // currency are already in job from the popups.
        job.setTitle(etTitle.getText().toString().trim());
        // Whatever converts to 0 (for example an empty field) fails the salary check below.
        job.setSalary(StringsUtil.convertToLong(etSalary.getText().toString().trim()));

        // Fields are checked in the order title, country, city, salary, currency, and the first
        // missing one gets an error and stops the save. For example, with both city and currency
        // missing, only the city field shows an error.
        if (StringsUtil.isNullOrEmpty(job.getTitle())) {
            etTitle.setError(getString(R.string.required));
            return;
        }

        if (StringsUtil.isNullOrEmpty(job.getCountryCode())) {
            etCountry.setError(getString(R.string.required));
            return;
        }

        if (StringsUtil.isNullOrEmpty(job.getCityCode())) {
            etCity.setError(getString(R.string.required));
            return;
        }

        if (job.getSalary() == 0) {
            etSalary.setError(getString(R.string.required));
            return;
        }

        if (StringsUtil.isNullOrEmpty(job.getCurrancyCode())) {
            etCurrency.setError(getString(R.string.required));
            return;
        }

        // The keyboard is hidden before a toast or the progress dialog appears.
        KeyboardUtil.hide(etSalary);

        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog stays up until onResponse or onErrorResponse dismisses it.
        loaderProgressDialog = Dialogs.getProgressDialog(this, getString(isEdit ? R.string.updating_job_please_wait : R.string.adding_job_please_wait), false);
        loaderProgressDialog.show();

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_title), job.getTitle());
        connectionHandler.getParams().put(getString(R.string.apis_country), job.getCountryCode());
        connectionHandler.getParams().put(getString(R.string.apis_city), job.getCityCode());
        connectionHandler.getParams().put(getString(R.string.apis_salary), job.getSalary() + "");
        // The currency code was checked as non-empty above and is sent as text.
        connectionHandler.getParams().put(getString(R.string.apis_currancy), job.getCurrancyCode() + "");

        if (isEdit) {
            // Only edits send the job id; a new job gets its id from the server reply instead.
            connectionHandler.getParams().put(getString(R.string.apis_id), job.getId() + "");
        }

        // The activity is both listener and error listener here, so the outcome arrives in
        // onResponse or onErrorResponse.
        connectionHandler.connectWithServer(Request.Method.POST, isEdit ? UrlProvider.getEditTargetJobUrl() : UrlProvider.getAddTargetJobUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), UpdateProfileEntityResponse.class, this, this, null);
    }


    /**
     * Send empty result back indicating that the screen is closed without saving
     */
    private void cancel() {
        // An empty intent with RESULT_CANCELED tells the caller nothing changed.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }


    /**
     * Handles the lists received from the server and parses the update results to see if the process is done successfully
     *
     * @param response Holds the response received from the server
     */
    @Override
    public void onResponse(Object response) {

        // The dialog is dismissed for every reply type, including the list replies that share this
        // listener.
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();
        }

        // Non-empty lists are cached for later openings of the screen and kept for the popups;
        // empty ones are neither cached nor kept.
        if (response instanceof CountriesList) {
            CountriesList countriesList = (CountriesList) response;
            if (countriesList != null && !ListsUtil.isNullOrEmpty(countriesList.getCountries())) {
                // The list retrieved from server contains data so let's save it for later use
                SharedPreference.saveData(this, "countries_list", countriesList);
                this.countriesList = countriesList;
            }

        } else if (response instanceof CurrenciesList) {
            CurrenciesList currenciesList = (CurrenciesList) response;
            if (currenciesList != null && !ListsUtil.isNullOrEmpty(currenciesList.getCurrencies())) {
                // The list retrieved from server contains data so let's save it for later use
                SharedPreference.saveData(this, "currencies_list", currenciesList);
                this.currenciesList = currenciesList;
            }

        } else if (response instanceof UpdateProfileEntityResponse) {
            UpdateProfileEntityResponse updateProfileEntityResponse = (UpdateProfileEntityResponse) response;
            // Only code 200 counts as success; a new job first takes the server-assigned id from
            // the reply data, so the caller receives a job it can edit later.
            if (updateProfileEntityResponse.getCode() == 200) {
                Toast.makeText(this, isEdit ? R.string.job_updated_successfully : R.string.job_added_successfully, Toast.LENGTH_LONG).show();
                if (!isEdit) {
                    job.setId(updateProfileEntityResponse.getData().getId());
                }
                Intent intent = new Intent();
                // The result uses the same extra key the screen reads on entry, so a returned job
                // can be passed straight back in for editing.
                intent.putExtra("target_job_item", job);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // On failure the screen stays open with the entered values, so the user can tap
                // Done again.
                Toast.makeText(this, isEdit ? R.string.failed_to_update_the_job : R.string.failed_to_add_the_job, Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // save registers the activity as its error listener, so a failed save ends here with the
        // dialog closed and a toast, leaving the form unchanged.
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();
        }
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the values that initComponents reads back when the activity is recreated.
        outState.putSerializable("job", job);
        outState.putBoolean("isEdit", isEdit);
    }


    @Override
    public ScreenInfo getScreenInfo() {
        // Reads the intent extra again and reassigns job and isEdit from it before choosing the
        // screen name, so a job given on entry names the edit screen and none names the add
        // screen.
        job = (Target) getIntent().getSerializableExtra("target_job_item");
        isEdit = (job != null);
        if (isEdit) {
            return new ScreenInfo("Edit Profile Target Jobs Screen");
        }
        return new ScreenInfo("Add Profile Target Jobs Screen");
    }
}
