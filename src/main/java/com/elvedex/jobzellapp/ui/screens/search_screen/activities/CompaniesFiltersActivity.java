/*
 * Lets the user edit a company search filter (exact keyword phrase, country, city, industries,
 * size and type) and hands the edited filter back to the calling screen. onCreate reads the filter
 * from the intent, loads four lookup lists from SharedPreference or, when they are missing and the
 * device is online, from the server, then copies the filter into the fields. Tapping a field opens
 * a popup over the matching list, where a "remove" entry at index 0 clears that criterion; every
 * pick writes straight into the one shared filter object. Server answers arrive in onResponse,
 * which caches each list and swaps it in, and the action-bar progress bar hides only once
 * hideActionBarProgress finds every list present and no cities request pending. Cities are fetched
 * per country, so the city popup stays empty until a country is set.
 */
package com.elvedex.jobzellapp.ui.screens.search_screen.activities;

import android.content.Intent;
import android.os.Bundle;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CompaniesSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.CitiesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.City;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_sizes_list.CompanySize;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_sizes_list.CompanySizesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_types_list.CompanyType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_types_list.CompanyTypesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.CountriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.IndustriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.Industry;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.ui.adapters.MultipleSelectionPopupAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.ListsUtil;

import java.util.List;

/**
 * The class itself is the checkbox listener; the field click handler it overrides comes from
 * ParentActivity, together with the toolbar, popup helpers, popup and connectionHandler used
 * below.
 */
public class CompaniesFiltersActivity extends ParentActivity implements CompoundButton.OnCheckedChangeListener {

    private ProgressBar pbActionBar;

    private CheckBox cbExactPhrase;
    private EditText etCountry, etCity, etIndustry, etSize, etType;

    /**
     * Each list is null until it comes from the cache or the server, and the popups use a null or
     * empty list as "not ready". Once a popup has opened, the list can carry a "remove" entry at
     * index 0.
     */
    private CountriesList countriesList;
    private IndustriesList industriesList;
    private CitiesList citiesList;
    private CompanySizesList sizesList;
    private CompanyTypesList typesList;

    private boolean citiesIsLoading;

    /**
     * The single filter object the popups edit in place, and the object onOk returns.
     */
    private CompaniesSearchFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companies_filters);

        // Done returns the filter through onOk. Cancel goes through onBackPressed, and this class
        // sets no result there, so the edits are dropped.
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
        etIndustry = (EditText) findViewById(R.id.et_industry);
        etType = (EditText) findViewById(R.id.et_type);
        etSize = (EditText) findViewById(R.id.et_size);

        // A missing "filter" extra gives an empty filter, so later code never has to check filter
        // itself for null.
        filter = (CompaniesSearchFilter) getIntent().getSerializableExtra("filter");
        if (filter == null)
            filter = new CompaniesSearchFilter();

        // Each load may start its own request. The answers can arrive in any order, and onResponse
        // tells them apart by their type.
        loadCountries();
        loadIndustries();
        loadSizes();
        loadTypes();

        updateUI();

        // Listeners are attached only after updateUI, so checking the box to restore the saved
        // state does not go through onCheckedChanged.
        cbExactPhrase.setOnCheckedChangeListener(this);
        etCountry.setOnClickListener(this);
        etCity.setOnClickListener(this);
        etIndustry.setOnClickListener(this);
        etSize.setOnClickListener(this);
        etType.setOnClickListener(this);
    }

    /**
     * Only the parts of the filter that are set reach the fields. A saved country starts
     * loadCities with clearCity false, so the restored city stays in both the field and the filter
     * while that country's cities load. The checkbox is only ever turned on here, so any keyword
     * type other than "exact" leaves it as the layout sets it.
     */
    private void updateUI() {
        if ("exact".equals(filter.getKeywordType()))
            cbExactPhrase.setChecked(true);
        if (filter.getCountry() != null) {
            etCountry.setText(filter.getCountry().getName());
            loadCities(filter.getCountry().getId(), false);
        }
        if (filter.getCity() != null)
            etCity.setText(filter.getCity().getName());
        if (filter.getIndustries() != null)
            etIndustry.setText(filter.getIndustriesNames());
        if (filter.getSize() != null)
            etSize.setText(filter.getSize().getName());
        if (filter.getType() != null)
            etType.setText(filter.getType().getName());
    }

    /**
     * The result goes under "filter", the same key onCreate reads, so the caller can pass it
     * straight back in next time.
     */
    private void onOk() {
        Intent intent = new Intent();
        intent.putExtra("filter", filter);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unchecking stores "any" instead of clearing the value, so once the box has been toggled
        // the keyword type is always "exact" or "any".
        if (compoundButton.getId() == R.id.cb_exact_phrase) {
            if (checked)
                filter.setKeywordType("exact");
            else
                filter.setKeywordType("any");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_country:
                showCountriesPopup();
                break;
            case R.id.et_city:
                showCitiesPopup();
                break;
            case R.id.et_industry:
                showIndustriesPopup();
                break;
            case R.id.et_type:
                showTypesPopup();
                break;
            case R.id.et_size:
                showSizesPopup();
                break;
            // Ids not listed here fall through to ParentActivity's own click handling.
            default:
                super.onClick(view);
                break;
        }
    }

    private void showCountriesPopup() {
        // Nothing opens while the countries have not loaded or the list is empty.
        if (countriesList == null || ListsUtil.isNullOrEmpty(countriesList.getCountries()))
            return;

        // The "remove" entry is added only when index 0 is not one already, so it is added once.
        // For example, [A, B] becomes [remove, A, B] on the first open and stays that way after.
        // The popup shows this same list, so the clicked position i indexes it directly.
        if (!"remove".equals(countriesList.getCountries().get(0).getId())) {
            Country country = new Country();
            country.setName(getString(R.string.remove_filter_dotted));
            country.setId("remove");
            countriesList.getCountries().add(0, country);
        }

        showPopup(etCountry, countriesList.getCountries(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                Country country = countriesList.getCountries().get(i);
                // Removing the country also clears the city and drops citiesList, so the city
                // popup returns early until a new country is chosen.
                if (country.getId().equals("remove")) {
                    etCountry.setText("");
                    filter.setCountry(null);
                    etCity.setText("");
                    filter.setCity(null);
                    citiesList = null;
                } else {
                    etCountry.setText(country.getName());
                    filter.setCountry(country);
                    // clearCity is true because the old city belonged to the previous country.
                    loadCities(country.getId(), true);
                }
                // The popup field is nulled after dismiss, as every single-choice handler here
                // does.
                popup.dismiss();
                popup = null;
            }
        });
    }

    private void loadCountries() {
        // A cached list whose countries are set ends the load here, so the server is not asked
        // again while that cache holds.
        countriesList = (CountriesList) SharedPreference.loadData(this, "countries_list", CountriesList.class);
        if(countriesList != null && countriesList.getCountries() != null)
            return;
        if (!ConnectionHandler.checkInternetConnection(this))
            return;
        // The progress bar shows only when nothing was cached.
        if (countriesList == null)
            pbActionBar.setVisibility(View.VISIBLE);
        connectionHandler = ConnectionHandler.getInstance(this);
        // The access token goes into the shared params of the ConnectionHandler instance. Each
        // load puts it there before sending its request.
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCountriesListURL(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), CountriesList.class, this, null, null);
    }

    /**
     * citiesList is reset whatever happens next, so the city popup shows nothing until this
     * country's cities arrive. Offline, the method stops after that and the city field has no
     * options.
     */
    private void loadCities(String countryID, boolean clearCity) {
        if (clearCity) {
            etCity.setText("");
            filter.setCity(null);
        }
        citiesList = null;

        if (!ConnectionHandler.checkInternetConnection(this))
            return;
        pbActionBar.setVisibility(View.VISIBLE);
        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());
        // A cities request still pending for an earlier country is cancelled, so its late answer
        // is never delivered.
        connectionHandler.cancel("filters_cities");
        // This flag keeps the progress bar visible until the cities response or error clears it.
        citiesIsLoading = true;
        // Unlike the other lists, cities are not written to SharedPreference, so each country
        // choice asks the server again.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCitiesListURL(countryID),
                connectionHandler.getHeaders(), connectionHandler.getParams(), CitiesList.class, this, this, null, "filters_cities");
    }

    private void showCitiesPopup() {
        if (citiesList == null || ListsUtil.isNullOrEmpty(citiesList.getCities()))
            return;

        // The same one-time "remove" entry as for countries. Choosing it clears only the city.
        if (!"remove".equals(citiesList.getCities().get(0).getId())) {
            City city = new City();
            city.setName(getString(R.string.remove_filter_dotted));
            city.setId("remove");
            citiesList.getCities().add(0, city);
        }

        showPopup(etCity, citiesList.getCities(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                City city = citiesList.getCities().get(i);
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

    private void loadIndustries() {
        // checkSelectedIndustries runs straight after the cache read, before the online check, so
        // cached items show the filter's selections even when no request follows.
        industriesList = (IndustriesList) SharedPreference.loadData(this, "industries_list", IndustriesList.class);

        checkSelectedIndustries();

        if(industriesList != null && industriesList.getIndustries() != null)
            return;
        if (!ConnectionHandler.checkInternetConnection(this))
            return;
        if (industriesList == null)
            pbActionBar.setVisibility(View.VISIBLE);
        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getIndustriesListURL(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), IndustriesList.class, this, null, null);
    }

    private void showIndustriesPopup() {
        if (industriesList == null || ListsUtil.isNullOrEmpty(industriesList.getIndustries()))
            return;
        // The "remove" entry is added once, as for countries, and here it clears every selected
        // industry.
        if (!"remove".equals(industriesList.getIndustries().get(0).getId())) {
            Industry industry = new Industry();
            industry.setName(getString(R.string.remove_filter_dotted));
            industry.setId("remove");
            industriesList.getIndustries().add(0, industry);
        }
        // This popup allows several picks and stays open while items are ticked; only "remove"
        // dismisses it.
        showMultiSelectionPopup(etIndustry, industriesList.getIndustries(), new MultipleSelectionPopupAdapter.OnItemClickListener() {
            @Override
            public void OnItemClicked(MultipleSelectionPopupAdapter adapter, int position, Checkable itemAtPosition) {
                if (industriesList.getIndustries().get(position).getId().equals("remove")) {
                    etIndustry.setText("");
                    filter.setIndustries(null);
                    popup.dismiss();
                    popup = null;
                } else {
                    // Every tick replaces the field text and the filter's industries with the
                    // adapter's whole checked set, not just the item that was clicked.
                    etIndustry.setText(adapter.getCheckedItemsNames());
                    filter.setIndustries((List) adapter.getCheckedItems());
                }
            }
        });
    }

    private void loadSizes() {
        // Sizes follow the same cache-first steps as countries, under the key
        // "company_sizes_list".
        sizesList = (CompanySizesList) SharedPreference.loadData(this, "company_sizes_list", CompanySizesList.class);
        if(sizesList != null && sizesList.getCompanySize() != null)
            return;
        if (!ConnectionHandler.checkInternetConnection(this))
            return;
        if (sizesList == null)
            pbActionBar.setVisibility(View.VISIBLE);
        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCompanySizesListURL(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), CompanySizesList.class, this, null, null);
    }

    private void showSizesPopup() {
        if (sizesList == null || ListsUtil.isNullOrEmpty(sizesList.getCompanySize()))
            return;

        // The "remove" entry is added once, as in the other single-choice popups.
        if (!"remove".equals(sizesList.getCompanySize().get(0).getId())) {
            CompanySize size = new CompanySize();
            size.setName(getString(R.string.remove_filter_dotted));
            size.setId("remove");
            sizesList.getCompanySize().add(0, size);
        }

        showPopup(etSize, sizesList.getCompanySize(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                CompanySize size = sizesList.getCompanySize().get(i);
                if (size.getId().equals("remove")) {
                    etSize.setText("");
                    filter.setSize(null);
                } else {
                    etSize.setText(size.getName());
                    filter.setSize(size);
                }
                popup.dismiss();
                popup = null;
            }
        });
    }

    private void loadTypes() {
        // Types follow the same cache-first steps, under the key "company_types_list".
        typesList = (CompanyTypesList) SharedPreference.loadData(this, "company_types_list", CompanyTypesList.class);
        if(typesList != null && typesList.getCompanyType() != null)
            return;
        if (!ConnectionHandler.checkInternetConnection(this))
            return;
        if (typesList == null)
            pbActionBar.setVisibility(View.VISIBLE);
        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCompanyTypesListURL(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), CompanyTypesList.class, this, null, null);
    }

    private void showTypesPopup() {
        if (typesList == null || ListsUtil.isNullOrEmpty(typesList.getCompanyType()))
            return;

        // The "remove" entry is added once, as in the other single-choice popups.
        if (!"remove".equals(typesList.getCompanyType().get(0).getId())) {
            CompanyType type = new CompanyType();
            type.setName(getString(R.string.remove_filter_dotted));
            type.setId("remove");
            typesList.getCompanyType().add(0, type);
        }

        showPopup(etType, typesList.getCompanyType(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                CompanyType type = typesList.getCompanyType().get(i);
                if (type.getId().equals("remove")) {
                    etType.setText("");
                    filter.setType(null);
                } else {
                    etType.setText(type.getName());
                    filter.setType(type);
                }
                popup.dismiss();
                popup = null;
            }
        });
    }

    @Override
    public void onResponse(Object response) {
        // An answer with a null or empty list changes nothing and is not cached, and the older
        // list stays in use.
        if (response instanceof CountriesList) {
            CountriesList list = (CountriesList) response;
            if (list != null && !ListsUtil.isNullOrEmpty(list.getCountries())) {
                // The list is saved before the "remove" entry is carried over to it.
                SharedPreference.saveData(this, "countries_list", list);
                // If the current list already starts with "remove", that entry moves to the front
                // of the new list, so the popup keeps it at index 0. When the current list is null
                // or empty, the lookup throws and the catch leaves the new list without it; the
                // next popup open adds it.
                try {
                    Country country = countriesList.getCountries().get(0);
                    if (country.getId().equals("remove")) {
                        list.getCountries().add(0, country);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                countriesList = list;
            }
        } else if (response instanceof CitiesList) {
            // A city answer is kept only while a country is still set. The flag is cleared
            // whatever the answer holds.
            CitiesList list = (CitiesList) response;
            // Dropped when the country was removed while the request was pending.
            if (filter.getCountry() != null && list != null && !ListsUtil.isNullOrEmpty(list.getCities()))
                citiesList = list;
            citiesIsLoading = false;
        } else if (response instanceof IndustriesList) {
            IndustriesList list = (IndustriesList) response;
            if (list != null && !ListsUtil.isNullOrEmpty(list.getIndustries())) {
                SharedPreference.saveData(this, "industries_list", list);

                try {
                    Industry industry = industriesList.getIndustries().get(0);
                    if (industry.getId().equals("remove")) {
                        list.getIndustries().add(0, industry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The replacement list goes through checkSelectedIndustries, so its items show the
                // filter's current selections.
                industriesList = list;
                checkSelectedIndustries();
            }
        } else if (response instanceof CompanySizesList) {
            CompanySizesList list = (CompanySizesList) response;
            if (list != null && !ListsUtil.isNullOrEmpty(list.getCompanySize())) {
                SharedPreference.saveData(this, "company_sizes_list", list);
                try {
                    CompanySize size = sizesList.getCompanySize().get(0);
                    if (size.getId().equals("remove")) {
                        list.getCompanySize().add(0, size);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sizesList = list;
            }
        } else if (response instanceof CompanyTypesList) {
            CompanyTypesList list = (CompanyTypesList) response;
            if (list != null && !ListsUtil.isNullOrEmpty(list.getCompanyType())) {
                SharedPreference.saveData(this, "company_types_list", list);
                try {
                    CompanyType type = typesList.getCompanyType().get(0);
                    if (type.getId().equals("remove")) {
                        list.getCompanyType().add(0, type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                typesList = list;
            }
        }

        // The check runs after every answer, so the bar hides on whichever response completes the
        // set.
        if (hideActionBarProgress())
            pbActionBar.setVisibility(View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // An error clears the cities flag before the check below, so a failed cities request
        // cannot keep the progress bar up forever.
        citiesIsLoading = false;
        if (hideActionBarProgress())
            pbActionBar.setVisibility(View.GONE);

        // The user gets a short toast, and the lists stay as they were, so a popup whose list is
        // still null keeps returning early.
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only when all four lists are non-null and no cities request is pending. For example,
     * with countries, industries and sizes cached but types still null, it returns false and the
     * bar stays. Once the types arrive with no cities request open, it returns true.
     */
    private boolean hideActionBarProgress() {
        return countriesList != null &&
                !citiesIsLoading &&
                industriesList != null &&
                sizesList != null &&
                typesList != null;
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // The label this screen reports through ParentActivity's getScreenInfo.
        return new ScreenInfo("Companies Filters Screen");
    }

    /**
     * Industries are matched by id, not by object, since the filter's Industry objects are
     * separate from the list's. Each selected id ticks at most the first list item with that id,
     * then moves on. Nothing is unchecked here, so a list item that was ticked before keeps its
     * tick even if the filter no longer holds it. For example, a filter holding id "3" against the
     * list [1, 3, 5] ticks only the second item.
     */
    private void checkSelectedIndustries() {
        if (filter.getIndustries() != null && industriesList != null && industriesList.getIndustries() != null) {
            for (Industry selected : filter.getIndustries()) {
                for (Industry industry : industriesList.getIndustries()) {
                    if (selected.getId().equals(industry.getId())) {
                        industry.setChecked(true);
                        break;
                    }
                }
            }
        }
    }
}
