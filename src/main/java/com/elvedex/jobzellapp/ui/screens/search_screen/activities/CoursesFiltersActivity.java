/*
 * Lets the user edit a CoursesSearchFilter received in the "filter" extra, or a new empty one, and
 * hands it back with RESULT_OK when Done is tapped; Cancel calls onBackPressed and sets no result
 * here. Seven reference lists (countries, course types, fields, languages, certifications,
 * designed-for and prices) are read from SharedPreference first and downloaded only when the cache
 * has none. onResponse caches each download and swaps it in. Cities are fetched for each chosen
 * country and are never cached. Each picker puts a "remove" entry at index 0 that clears its part
 * of the filter, and the action bar progress bar stays up until hideActionBarProgress sees every
 * list present and no cities request pending.
 */
package com.elvedex.jobzellapp.ui.screens.search_screen.activities;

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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CoursesSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.CitiesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.City;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.CountriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_certifications_list.Certification;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_certifications_list.CourseCertificationsList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_designed_for_list.CourseDesignedForList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_designed_for_list.DesignedFor;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_fields_list.CourseField;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_fields_list.CourseFieldsList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_prices_list.CoursePrice;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_prices_list.CoursePricesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_types_list.CourseType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_types_list.CourseTypesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.languages_objects_list.LanguageObject;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.languages_objects_list.LanguagesList;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.ui.adapters.MultipleSelectionPopupAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for the picker fields, which register it with setOnClickListener, and
 * as the checked-change listener for the two check boxes. It also receives the network callbacks:
 * every connectWithServer call passes it as the response listener, and the cities request passes
 * it as the error listener too.
 */
public class CoursesFiltersActivity extends ParentActivity implements CompoundButton.OnCheckedChangeListener {

    private ProgressBar pbActionBar;
    private CheckBox cbExactPhrase;
    /**
     * Each of these EditTexts except etProvider behaves as a button that opens a picker popup and
     * then shows the chosen name or names. The filter holds the chosen objects themselves, not
     * this text.
     */
    private EditText etCountry;
    private EditText etCity;
    private EditText etFrom;
    private EditText etType;
    private EditText etField;
    private EditText etProvider;
    private EditText etLanguage;
    private EditText etCertified;
    private EditText etDesignedFor;
    private EditText etPrice;
    private CheckBox cbSpecialOffer;
    /**
     * The object being edited and finally returned by onOk. Every listener writes into it directly
     * as the user acts, so after onCreate it always matches what the screen shows.
     */
    private CoursesSearchFilter filter;
    /**
     * True from the moment a cities request is sent until its response or error arrives. While it
     * is set, hideActionBarProgress keeps the action bar progress bar visible.
     */
    private boolean citiesIsLoading;

    /**
     * Picker data. Null means not yet available, and hideActionBarProgress treats a null in any of
     * the seven lists other than citiesList as still loading. The show*Popup methods insert a
     * "remove" placeholder at index 0 of the inner list in place, so once a popup has been shown,
     * position 0 is never a real entry.
     */
    private CountriesList countriesList;
    private CitiesList citiesList;
    private CourseTypesList typesList;
    private CourseFieldsList fieldsList;
    private LanguagesList languagesList;
    private CourseCertificationsList certificationsList;
    private CourseDesignedForList designedForList;
    private CoursePricesList pricesList;

    /**
     * Labels from the search_data_from array. Until the first courses-from popup, updateUI reads
     * raw indexes 0, 1 and 2. After showCoursesFromPopup inserts staticRemoveItem at index 0,
     * every real label sits one position higher.
     */
    private List<String> coursesFromList;
    /**
     * Text of the remove entry for the courses-from picker. Its list holds plain strings with no
     * id, so the text itself identifies the entry, unlike the "remove" id used by the other
     * pickers.
     */
    private String staticRemoveItem;


    /**
     * Wires the views, takes the filter, loads the lists, fills the fields and only then attaches
     * the listeners. The order matters: updateUI calls setChecked and setText, and with listeners
     * already attached those calls would fire onCheckedChanged and the provider TextWatcher and
     * write back into the filter while it is being displayed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_courses_filters);

        // The two toolbar callbacks: Done returns the edited filter through onOk, and Cancel
        // defers to onBackPressed, so no RESULT_OK is set on that path.
        initCustomToolBar(R.string.filters, false, R.string.title_done, R.string.title_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pbActionBar = (ProgressBar) findViewById(R.id.pb_actionbar);

        cbExactPhrase = (CheckBox) findViewById(R.id.cb_exact_phrase);
        etCountry = (EditText) findViewById(R.id.et_country);
        etCity = (EditText) findViewById(R.id.et_city);
        etFrom = (EditText) findViewById(R.id.et_courses_from);
        etType = (EditText) findViewById(R.id.et_type);
        etField = (EditText) findViewById(R.id.et_field);
        etProvider = (EditText) findViewById(R.id.et_provider);
        etLanguage = (EditText) findViewById(R.id.et_language);
        etCertified = (EditText) findViewById(R.id.et_certified);
        etDesignedFor = (EditText) findViewById(R.id.et_designed_for);
        etPrice = (EditText) findViewById(R.id.et_price);
        cbSpecialOffer = (CheckBox) findViewById(R.id.cb_special_offer);


        // Read once so that showCoursesFromPopup and its click handler compare against the same
        // string instance's text.
        staticRemoveItem = getString(R.string.remove_filter_dotted);

        // The filter must exist before the load calls below. loadTypes and loadFields run
        // checkSelectedTypes and checkSelectedFields, which read the filter's chosen types and
        // fields, and updateUI dereferences the filter as well.
        filter = (CoursesSearchFilter) getIntent().getSerializableExtra("filter");

        // With no extra, the screen starts from an empty filter, so updateUI leaves every field
        // blank and unchecked.
        if (filter == null) {
            filter = new CoursesSearchFilter();
        }

        // ---------------------------------------- load data ----------------------------------------
        loadCountries();
        loadTypes();
        loadFields();
        loadLanguages();
        loadCertifications();
        loadDesignedFor();
        loadPrices();
        // --------------------------------------------------------------------------------------------

        coursesFromList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.search_data_from)));

        // Runs after coursesFromList is built, because it indexes that list for the courses-from
        // label. It also runs before any remove entry has been inserted, so indexes 1 and 2 are
        // still the raw array positions.
        updateUI();


        // ---------------------------------------- edit listeners ------------------------------------
        cbExactPhrase.setOnCheckedChangeListener(this);
        // Clicks on these fields reach onClick below, which picks the popup by view id. etProvider
        // gets no click listener and is typed into instead.
        etCountry.setOnClickListener(this);
        etCity.setOnClickListener(this);
        etFrom.setOnClickListener(this);
        etType.setOnClickListener(this);
        etField.setOnClickListener(this);
        etLanguage.setOnClickListener(this);
        etCertified.setOnClickListener(this);
        etDesignedFor.setOnClickListener(this);
        etPrice.setOnClickListener(this);
        cbSpecialOffer.setOnCheckedChangeListener(this);
        // Keeps the filter's provider in step with every keystroke rather than reading the field
        // once on Done.
        etProvider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text and whitespace-only text both store null; anything else stores the
                // trimmed text. For example, "  math  " stores "math", and three spaces trim to
                // empty and store null.
                if (s.toString().isEmpty()) {
                    filter.setProvider(null);
                } else {
                    String provider = s.toString().trim();
                    if (provider.isEmpty()) {
                        filter.setProvider(null);
                    } else {
                        filter.setProvider(provider);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // ---------------------------------------------------------------------------------

    }


    /**
     * Copies the filter into the views, setting only the fields whose filter value is present, so
     * it assumes the views start blank and cbExactPhrase unchecked. When a country is already
     * chosen, it also starts that country's cities download with clearCity false, so the restored
     * city survives while the list loads.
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
        // Maps the stored code to a label by raw array position: "portal" shows index 1, "web"
        // shows index 2, and any other non-null value, such as "any", shows index 0. These indexes
        // are one less than the popup positions in showCoursesFromPopup, where the remove entry
        // takes index 0. The array needs at least three entries.
        if (filter.getCoursesFrom() != null) {
            if ("portal".equals(filter.getCoursesFrom())) {
                etFrom.setText(coursesFromList.get(1));
            } else if ("web".equals(filter.getCoursesFrom())) {
                etFrom.setText(coursesFromList.get(2));
            } else {
                etFrom.setText(coursesFromList.get(0));
            }
        }
        if (filter.getTypes() != null) {
            // getTypesNames builds the label from the stored types. The tick marks shown in the
            // popup are set separately on typesList by checkSelectedTypes.
            etType.setText(filter.getTypesNames());
        }
        if (filter.getFields() != null) {
            etField.setText(filter.getFieldsNames());
        }
        if (!StringsUtil.isNullOrEmpty(filter.getProvider())) {
            etProvider.setText(filter.getProvider());
        }
        if (filter.getLanguage() != null) {
            etLanguage.setText(filter.getLanguage().getName());
        }
        if (filter.getCertification() != null) {
            etCertified.setText(filter.getCertification().getName());
        }
        if (filter.getDesignedFor() != null) {
            etDesignedFor.setText(filter.getDesignedFor().getName());
        }
        if (filter.getPrice() != null) {
            etPrice.setText(filter.getPrice().getName());
        }

        // Set unconditionally, unlike the other fields, because a boolean has no absent state.
        cbSpecialOffer.setChecked(filter.isSpecialOffer());

    }

    /**
     * Returns the same filter object that the listeners have been mutating, so every change made
     * on screen is included. Nothing is validated here.
     */
    private void onOk() {
        // return courses filters to caller and finish
        Intent data = new Intent();
        data.putExtra("filter", filter);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * Unchecking exact phrase stores "any" rather than null, so once the box is toggled the
     * keyword type is always one of those two strings. Compound buttons with other ids are
     * ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_exact_phrase) {
            filter.setKeywordType(isChecked ? "exact" : "any");
        } else if (buttonView.getId() == R.id.cb_special_offer) {
            filter.setSpecialOffer(isChecked);
        }
    }

    /**
     * Dispatches picker clicks by view id. Each show*Popup does nothing while its list is null or
     * empty, so a tap before the data has arrived opens no popup.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.et_country:
                showCountriesPopup();
                break;

            case R.id.et_city:
                showCitiesPopup();
                break;

            case R.id.et_courses_from:
                showCoursesFromPopup();
                break;

            case R.id.et_type:
                showTypesPopup();
                break;

            case R.id.et_field:
                showFieldsPopup();
                break;

            case R.id.et_language:
                showLanguagesPopup();
                break;

            case R.id.et_certified:
                showCertificationsPopup();
                break;

            case R.id.et_designed_for:
                showDesignedForPopup();
                break;

            case R.id.et_price:
                showPricesPopup();
                break;

            // Any other view id is passed to the parent's click handling.
            default:
                super.onClick(v);
        }

    }


    // ----------------------------------------- Countries ---------------------------------------------------------

    private void showCountriesPopup() {
        // Opens nothing until countries exist. The click handler reads countriesList by position
        // at click time, so the positions line up with the list as displayed, placeholder
        // included.
        if (countriesList != null && !ListsUtil.isNullOrEmpty(countriesList.getCountries())) {

            // Inserts the remove placeholder only once: on later opens its "remove" id at index 0
            // shows it is already there. onResponse also carries it over into a freshly downloaded
            // list.
            if (!"remove".equals(countriesList.getCountries().get(0).getId())) {
                Country country = new Country();
                country.setName(getString(R.string.remove_filter_dotted));
                country.setId("remove");
                countriesList.getCountries().add(0, country);
            }

            showPopup(etCountry, countriesList.getCountries(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Country selectedCountry = countriesList.getCountries().get(position);

                    // Removing the country also clears the city and drops citiesList, because a
                    // city only applies within its country. The city popup then stays closed until
                    // a country is chosen again.
                    if (selectedCountry.getId().equals("remove")) {
                        etCountry.setText("");
                        filter.setCountry(null);
                        etCity.setText("");
                        filter.setCity(null);
                        citiesList = null;
                    } else {
                        etCountry.setText(selectedCountry.getName());
                        filter.setCountry(selectedCountry);
                        // clearCity is true here because a new country invalidates any city chosen
                        // for the previous one.
                        loadCities(selectedCountry.getId(), true);
                    }
                    // Every single-choice popup closes after one pick, and the shared popup
                    // reference is reset to null afterwards.
                    popup.dismiss();
                    popup = null;
                }
            });
        }
    }

    /**
     * Uses the cache first: any stored CountriesList whose inner list is non-null is kept as is
     * and no request is sent, even if that list is empty. Otherwise, when online, it posts the
     * access token to the countries URL and the answer arrives in onResponse. Offline, nothing is
     * sent and countriesList keeps whatever the cache gave, possibly null, which holds
     * hideActionBarProgress at false.
     */
    private void loadCountries() {
        countriesList = (CountriesList) SharedPreference.loadData(this, "countries_list", CountriesList.class);

        if (countriesList != null && countriesList.getCountries() != null) {
            return;
        }

        if (!ConnectionHandler.checkInternetConnection(this))
            return;


        // The progress bar is shown while the country list is downloaded.
        if (countriesList == null) {
            // A cached object whose inner list is null still triggers the request, but this branch
            // leaves the bar as it is because the field is not null.
            pbActionBar.setVisibility(View.VISIBLE);
        }

        // connectionHandler is an inherited field that every load reassigns. Each request puts the
        // current user's access token under the apis_access_token key of the handler's params
        // before sending, so getCurrentUserInfo().getLoginResponse() must be non-null when any
        // load runs.
        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCountriesListURL(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), CountriesList.class, this, null, null);
    }

    /**
     * Fetches the cities of countryId. updateUI passes clearCity false to keep a restored city,
     * and the country picker passes true to drop a stale one.
     */
    private void loadCities(String countryId, boolean clearCity) {
        if (clearCity) {
            etCity.setText("");
            filter.setCity(null);
        }

        // Dropped before the request so the city popup cannot show the previous country's cities
        // while the new list loads. Offline, it stays null and nothing is sent, so the city picker
        // remains closed.
        citiesList = null;

        if (!ConnectionHandler.checkInternetConnection(this))
            return;

        // Shown every time a cities request is about to be sent, unlike the other loads.
        // onResponse or onErrorResponse hides it again once hideActionBarProgress allows.
        pbActionBar.setVisibility(View.VISIBLE);

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());

        // A cities request still pending for an earlier country is cancelled, so its late answer
        // is never delivered. Set just before the request; cleared by its response or error.
        connectionHandler.cancel("filters_cities");
        citiesIsLoading = true;

        // Passes this as the error listener as well, together with the "filters_cities" tag that
        // the cancel call above matches.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCitiesListURL(countryId),
                connectionHandler.getHeaders(), connectionHandler.getParams(), CitiesList.class, this, this, null, "filters_cities");
    }
    // -------------------------------------------------------------------------------------------------


    // ----------------------------------------- Cities ----------------------------------------------------
    private void showCitiesPopup() {
        // Stays closed while citiesList is null: before any country is chosen, while a download is
        // pending, when offline, after an error, or after an empty answer.
        if (citiesList != null && !ListsUtil.isNullOrEmpty(citiesList.getCities())) {

            if (!"remove".equals(citiesList.getCities().get(0).getId())) {
                City city = new City();
                city.setName(getString(R.string.remove_filter_dotted));
                city.setId("remove");
                citiesList.getCities().add(0, city);
            }

            showPopup(etCity, citiesList.getCities(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    City selectedCity = citiesList.getCities().get(position);

                    // Clearing the city leaves the selected country and its loaded cities in
                    // place.
                    if (!"remove".equals(selectedCity.getId())) {
                        etCity.setText(selectedCity.getName());
                        filter.setCity(selectedCity);
                    } else {
                        etCity.setText("");
                        filter.setCity(null);
                    }
                    popup.dismiss();
                    popup = null;

                }
            });
        }
    }
    // -------------------------------------------------------------------------------------------------

    private void showCoursesFromPopup() {
        // Inserts staticRemoveItem once per activity, so from then on each popup position is one
        // higher than the raw array index. Example with the array [A, B, C]: the list becomes
        // [remove, A, B, C], so tapping B at position 2 stores "portal", C at position 3 stores
        // "web", and A at position 1 stores "any".
        if (!staticRemoveItem.equals(coursesFromList.get(0))) {
            coursesFromList.add(0, staticRemoveItem);
        }

        showPopup(etFrom, coursesFromList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedCoursesFrom = coursesFromList.get(position);

                // The remove entry sets courses-from to null; any other pick always stores one of
                // the three codes.
                if (staticRemoveItem.equals(selectedCoursesFrom)) {
                    etFrom.setText("");
                    filter.setCoursesFrom(null);
                } else {
                    etFrom.setText(selectedCoursesFrom);

                    if (position == 2) {
                        filter.setCoursesFrom("portal");
                    } else if (position == 3) {
                        filter.setCoursesFrom("web");
                    } else {
                        filter.setCoursesFrom("any");
                    }
                }
                popup.dismiss();
                popup = null;
            }
        });
    }

    // ----------------------------------------- Courses types -------------------------------------
    private void loadTypes() {
        // Cached types are marked against the filter's chosen types at once, so the multi-select
        // popup opens with those items ticked even when no download follows.
        typesList = (CourseTypesList) SharedPreference.loadData(this, "course_types_list", CourseTypesList.class);
        checkSelectedTypes();
        // The same cache-first rule as loadCountries: a non-null inner list, even an empty one,
        // ends the method.
        if (typesList != null && typesList.getCourseType() != null) {
            return;
        }

        if (!ConnectionHandler.checkInternetConnection(this))
            return;


        if (typesList == null) {
            pbActionBar.setVisibility(View.VISIBLE);
        }

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCourseTypesListURL(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), CourseTypesList.class, this, null, null);
    }

    private void showTypesPopup() {
        if (typesList != null && !ListsUtil.isNullOrEmpty(typesList.getCourseType())) {

            if (!"remove".equals(typesList.getCourseType().get(0).getId())) {
                CourseType courseType = new CourseType();
                courseType.setName(getString(R.string.remove_filter_dotted));
                courseType.setId("remove");
                typesList.getCourseType().add(0, courseType);
            }

            // A multi-selection popup. Ordinary taps leave it open, and each tap replaces both the
            // filter's types and the field text with whatever the adapter reports as checked. Only
            // the remove entry closes the popup.
            showMultiSelectionPopup(etType, typesList.getCourseType(), new MultipleSelectionPopupAdapter.OnItemClickListener() {
                @Override
                public void OnItemClicked(MultipleSelectionPopupAdapter adapter, int position, Checkable model) {
                    CourseType selectedCourseType = typesList.getCourseType().get(position);

                    // Remove sets types to null and clears the text.
                    if (selectedCourseType.getId().equals("remove")) {
                        etType.setText("");
                        filter.setTypes(null);
                        popup.dismiss();
                        popup = null;
                    } else {
                        etType.setText(adapter.getCheckedItemsNames());
                        // getCheckedItems is cast without a check, so this depends on the adapter
                        // holding the CourseType items of typesList that were passed to it.
                        filter.setTypes((List<CourseType>) adapter.getCheckedItems());
                    }
                }
            });
        }
    }

    // -------------------------------------------------------------------------------------------------


    // ----------------------------------------- Course fields -------------------------------------
    private void loadFields() {
        fieldsList = (CourseFieldsList) SharedPreference.loadData(this, "course_fields_list", CourseFieldsList.class);
        // Marks the cached fields against the filter's chosen fields before any download, just as
        // loadTypes does for types.
        checkSelectedFields();
        if (fieldsList != null && fieldsList.getCourseField() != null) {
            return;
        }

        if (!ConnectionHandler.checkInternetConnection(this))
            return;


        if (fieldsList == null) {
            pbActionBar.setVisibility(View.VISIBLE);
        }

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCourseFieldsListURL(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), CourseFieldsList.class, this, null, null);
    }

    private void showFieldsPopup() {
        if (fieldsList != null && !ListsUtil.isNullOrEmpty(fieldsList.getCourseField())) {

            if (!"remove".equals(fieldsList.getCourseField().get(0).getId())) {
                CourseField courseField = new CourseField();
                courseField.setName(getString(R.string.remove_filter_dotted));
                courseField.setId("remove");
                fieldsList.getCourseField().add(0, courseField);
            }

            // Works like the types popup: it stays open across taps, mirrors the adapter's checked
            // items into the filter and the text, and closes only on the remove entry.
            showMultiSelectionPopup(etField, fieldsList.getCourseField(), new MultipleSelectionPopupAdapter.OnItemClickListener() {
                @Override
                public void OnItemClicked(MultipleSelectionPopupAdapter adapter, int position, Checkable model) {
                    CourseField selectedCourseField = fieldsList.getCourseField().get(position);

                    if (selectedCourseField.getId().equals("remove")) {
                        etField.setText("");
                        filter.setFields(null);
                        popup.dismiss();
                        popup = null;
                    } else {
                        etField.setText(adapter.getCheckedItemsNames());
                        filter.setFields((List<CourseField>) adapter.getCheckedItems());
                    }
                }
            });
        }
    }

    // -------------------------------------------------------------------------------------------------

    // ----------------------------------------- Course languages -------------------------------------
    private void loadLanguages() {
        // Cache-first like loadCountries. Languages are single-choice, so no tick marks are
        // applied after loading.
        languagesList = (LanguagesList) SharedPreference.loadData(this, "languages_list", LanguagesList.class);

        if (languagesList != null && languagesList.getLanguageObjects() != null) {
            return;
        }

        if (!ConnectionHandler.checkInternetConnection(this))
            return;


        if (languagesList == null) {
            pbActionBar.setVisibility(View.VISIBLE);
        }

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getLanguagesListUrl(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), LanguagesList.class, this, null, null);
    }

    private void showLanguagesPopup() {
        if (languagesList != null && !ListsUtil.isNullOrEmpty(languagesList.getLanguageObjects())) {

            if (!"remove".equals(languagesList.getLanguageObjects().get(0).getId())) {
                LanguageObject languageObject = new LanguageObject();
                languageObject.setName(getString(R.string.remove_filter_dotted));
                languageObject.setId("remove");
                languagesList.getLanguageObjects().add(0, languageObject);
            }

            // Single choice: one tap sets or clears the language and closes the popup.
            showPopup(etLanguage, languagesList.getLanguageObjects(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LanguageObject selectedLanguage = languagesList.getLanguageObjects().get(position);

                    if (selectedLanguage.getId().equals("remove")) {
                        etLanguage.setText("");
                        filter.setLanguage(null);
                    } else {
                        etLanguage.setText(selectedLanguage.getName());
                        filter.setLanguage(selectedLanguage);
                    }

                    popup.dismiss();
                    popup = null;
                }
            });
        }
    }

    // -------------------------------------------------------------------------------------------------

    // ----------------------------------------- Course certifications ----------------------------------
    private void loadCertifications() {
        // Cache-first like loadCountries; the answer comes back in onResponse under
        // CourseCertificationsList.
        certificationsList = (CourseCertificationsList) SharedPreference.loadData(this, "course_certifications_list", CourseCertificationsList.class);

        if (certificationsList != null && certificationsList.getCertification() != null) {
            return;
        }

        if (!ConnectionHandler.checkInternetConnection(this))
            return;


        if (certificationsList == null) {
            pbActionBar.setVisibility(View.VISIBLE);
        }

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCertifiedListURL(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), CourseCertificationsList.class, this, null, null);
    }

    private void showCertificationsPopup() {
        if (certificationsList != null && !ListsUtil.isNullOrEmpty(certificationsList.getCertification())) {

            if (!"remove".equals(certificationsList.getCertification().get(0).getId())) {
                Certification certification = new Certification();
                certification.setName(getString(R.string.remove_filter_dotted));
                certification.setId("remove");
                certificationsList.getCertification().add(0, certification);
            }

            // Single choice: one tap sets or clears the certification and closes the popup.
            showPopup(etCertified, certificationsList.getCertification(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Certification selectedCertification = certificationsList.getCertification().get(position);

                    if (selectedCertification.getId().equals("remove")) {
                        etCertified.setText("");
                        filter.setCertification(null);
                    } else {
                        etCertified.setText(selectedCertification.getName());
                        filter.setCertification(selectedCertification);
                    }

                    popup.dismiss();
                    popup = null;

                }
            });
        }
    }
    // -------------------------------------------------------------------------------------------------


    // ----------------------------------------- Designed For -------------------------------------
    private void loadDesignedFor() {
        // Cache-first like loadCountries, stored under the "designed_list" key that onResponse
        // also writes.
        designedForList = (CourseDesignedForList) SharedPreference.loadData(this, "designed_list", CourseDesignedForList.class);
        if (designedForList != null && designedForList.getDesignedFor() != null) {
            return;
        }

        if (!ConnectionHandler.checkInternetConnection(this))
            return;


        if (designedForList == null) {
            pbActionBar.setVisibility(View.VISIBLE);
        }

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getDesignedForListURL(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), CourseDesignedForList.class, this, null, null);
    }

    private void showDesignedForPopup() {
        if (designedForList != null && !ListsUtil.isNullOrEmpty(designedForList.getDesignedFor())) {

            if (!"remove".equals(designedForList.getDesignedFor().get(0).getId())) {
                DesignedFor designedFor = new DesignedFor();
                designedFor.setName(getString(R.string.remove_filter_dotted));
                designedFor.setId("remove");
                designedForList.getDesignedFor().add(0, designedFor);
            }

            // Single choice: one tap sets or clears the designed-for value and closes the popup.
            showPopup(etDesignedFor, designedForList.getDesignedFor(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DesignedFor selectedDesignedFor = designedForList.getDesignedFor().get(position);

                    if (selectedDesignedFor.getId().equals("remove")) {
                        etDesignedFor.setText("");
                        filter.setDesignedFor(null);
                    } else {
                        etDesignedFor.setText(selectedDesignedFor.getName());
                        filter.setDesignedFor(selectedDesignedFor);
                    }

                    popup.dismiss();
                    popup = null;
                }
            });
        }
    }
    // -------------------------------------------------------------------------------------------------


    // ----------------------------------------- Course price -------------------------------------
    private void loadPrices() {
        // Cache-first like loadCountries; the answer comes back in onResponse under
        // CoursePricesList.
        pricesList = (CoursePricesList) SharedPreference.loadData(this, "course_prices_list", CoursePricesList.class);

        if (pricesList != null && pricesList.getCoursePrice() != null) {
            return;
        }

        if (!ConnectionHandler.checkInternetConnection(this))
            return;


        if (pricesList == null) {
            pbActionBar.setVisibility(View.VISIBLE);
        }

        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCoursePriceListURL(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), CoursePricesList.class, this, null, null);
    }

    private void showPricesPopup() {
        if (pricesList != null && !ListsUtil.isNullOrEmpty(pricesList.getCoursePrice())) {

            if (!"remove".equals(pricesList.getCoursePrice().get(0).getId())) {
                CoursePrice coursePrice = new CoursePrice();
                coursePrice.setName(getString(R.string.remove_filter_dotted));
                coursePrice.setId("remove");
                pricesList.getCoursePrice().add(0, coursePrice);
            }

            // Single choice: one tap sets or clears the price and closes the popup.
            showPopup(etPrice, pricesList.getCoursePrice(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CoursePrice selectedCoursePrice = pricesList.getCoursePrice().get(position);

                    if (selectedCoursePrice.getId().equals("remove")) {
                        etPrice.setText("");
                        filter.setPrice(null);
                    } else {
                        etPrice.setText(selectedCoursePrice.getName());
                        filter.setPrice(selectedCoursePrice);
                    }

                    popup.dismiss();
                    popup = null;
                }
            });
        }
    }
    // -------------------------------------------------------------------------------------------------


    @Override
    public void onResponse(Object response) {
        // Branches on the response class, one branch per list type. Each branch ignores a null or
        // empty answer and keeps the previous value, which may be null. After any branch, the bar
        // is hidden only when hideActionBarProgress holds, so an answer that leaves a list null
        // keeps the bar visible.
        if (response instanceof CountriesList) {
            CountriesList list = (CountriesList) response;

            if (list != null && !ListsUtil.isNullOrEmpty(list.getCountries())) {
                // The download is written to the cache first; the old placeholder is carried into
                // it afterwards.
                SharedPreference.saveData(this, "countries_list", list);

                // Carries the "remove" placeholder from the old list into the new one. When the
                // old list is null or empty, get(0) throws and the catch skips the carry-over, and
                // the placeholder is then added on the next popup open.
                try {
                    Country country = countriesList.getCountries().get(0);
                    if (country.getId().equals("remove")) {
                        list.getCountries().add(0, country);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Replaced even while a countries popup is open, because its click handler reads
                // countriesList by position at click time.
                countriesList = list;
            }
        } else if (response instanceof CitiesList) {
            CitiesList list = (CitiesList) response;

            // Cities are not cached. An empty response leaves citiesList null, which keeps the
            // city popup closed.
            // Dropped when the country was removed while the request was pending.
            if (filter.getCountry() != null && list != null && !ListsUtil.isNullOrEmpty(list.getCities())) {
                citiesList = list;
            }

            // Cleared for every cities answer, whether it was kept or dropped, so the progress bar
            // can hide.
            citiesIsLoading = false;
        } else if (response instanceof CourseTypesList) {
            CourseTypesList list = (CourseTypesList) response;

            if (list != null && !ListsUtil.isNullOrEmpty(list.getCourseType())) {
                // Cached before the placeholder carry-over below, in the same order as the
                // countries branch.
                SharedPreference.saveData(this, "course_types_list", list);

                try {
                    CourseType courseType = typesList.getCourseType().get(0);
                    if (courseType.getId().equals("remove")) {
                        list.getCourseType().add(0, courseType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                typesList = list;
                // Re-applies the filter's chosen types to the downloaded objects. Tick marks set
                // earlier on the cached list's items do not carry over to these new items.
                checkSelectedTypes();

            }
        } else if (response instanceof CourseFieldsList) {
            CourseFieldsList list = (CourseFieldsList) response;

            if (list != null && !ListsUtil.isNullOrEmpty(list.getCourseField())) {
                SharedPreference.saveData(this, "course_fields_list", list);

                try {
                    CourseField courseField = fieldsList.getCourseField().get(0);
                    if (courseField.getId().equals("remove")) {
                        list.getCourseField().add(0, courseField);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fieldsList = list;
                // Re-applies the filter's chosen fields to the downloaded objects, for the same
                // reason as the types branch.
                checkSelectedFields();
            }
        } else if (response instanceof LanguagesList) {
            LanguagesList list = (LanguagesList) response;

            if (list != null && !ListsUtil.isNullOrEmpty(list.getLanguageObjects())) {
                SharedPreference.saveData(this, "languages_list", list);

                try {
                    LanguageObject languageObject = languagesList.getLanguageObjects().get(0);
                    if (languageObject.getId().equals("remove")) {
                        list.getLanguageObjects().add(0, languageObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                languagesList = list;
            }
        } else if (response instanceof CourseCertificationsList) {
            CourseCertificationsList list = (CourseCertificationsList) response;

            if (list != null && !ListsUtil.isNullOrEmpty(list.getCertification())) {
                SharedPreference.saveData(this, "course_certifications_list", list);

                try {
                    Certification certification = certificationsList.getCertification().get(0);
                    if (certification.getId().equals("remove")) {
                        list.getCertification().add(0, certification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                certificationsList = list;
            }
        } else if (response instanceof CourseDesignedForList) {
            CourseDesignedForList list = (CourseDesignedForList) response;

            if (list != null && !ListsUtil.isNullOrEmpty(list.getDesignedFor())) {
                SharedPreference.saveData(this, "designed_list", list);


                try {
                    DesignedFor designedFor = designedForList.getDesignedFor().get(0);
                    if (designedFor.getId().equals("remove")) {
                        list.getDesignedFor().add(0, designedFor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                designedForList = list;

            }
        } else if (response instanceof CoursePricesList) {
            CoursePricesList list = (CoursePricesList) response;

            if (list != null && !ListsUtil.isNullOrEmpty(list.getCoursePrice())) {
                SharedPreference.saveData(this, "course_prices_list", list);

                try {
                    CoursePrice coursePrice = pricesList.getCoursePrice().get(0);
                    if (coursePrice.getId().equals("remove")) {
                        list.getCoursePrice().add(0, coursePrice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                pricesList = list;
            }
        }


        // Shared by all branches. For example, if prices is still null after the other six lists
        // have arrived, hideActionBarProgress returns false and the bar stays visible.
        if (hideActionBarProgress()) {
            pbActionBar.setVisibility(View.GONE);
        }

    }


    /**
     * Leaves citiesList null, as loadCities set it, so the city picker stays closed until a
     * country is chosen again.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        // Only the cities request is sent with this error listener.
        citiesIsLoading = false;
        if (hideActionBarProgress()) {
            pbActionBar.setVisibility(View.GONE);
        }

        // Shown for every cities error, whatever its cause.
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();

    }


    /**
     * True only when all seven lists other than citiesList are non-null and no cities request is
     * pending. citiesList itself is not required, so a country with no cities does not hold the
     * bar. Example: all lists are loaded and a country is picked, so citiesIsLoading becomes true
     * and this returns false until the cities answer or error arrives.
     */
    private boolean hideActionBarProgress() {
        return countriesList != null && !citiesIsLoading &&
                typesList != null && fieldsList != null && languagesList != null &&
                certificationsList != null && designedForList != null
                && pricesList != null;
    }

    /**
     * Returns a fixed name identifying this screen to the parent type.
     */
    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Courses Filters Screen");
    }

    /**
     * Ticks each item of typesList whose id equals the id of a type chosen in the filter. The
     * inner break stops at the first match for each chosen type, so the cost is at most chosen ×
     * available comparisons. Marks are only ever set here, never cleared, and a chosen id missing
     * from the list is skipped.
     */
    private void checkSelectedTypes() {
        if (filter.getTypes() != null && typesList != null && typesList.getCourseType() != null) {
            for (CourseType selectedType : filter.getTypes()) {
                for (CourseType type : typesList.getCourseType()) {
                    if (selectedType.getId().equals(type.getId())) {
                        type.setChecked(true);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Uses the same id matching as checkSelectedTypes, applied to the filter's fields and
     * fieldsList.
     */
    private void checkSelectedFields() {
        if (filter.getFields() != null && fieldsList != null && fieldsList.getCourseField() != null) {
            for (CourseField selectedField : filter.getFields()) {
                for (CourseField field : fieldsList.getCourseField()) {
                    if (selectedField.getId().equals(field.getId())) {
                        field.setChecked(true);
                        break;
                    }
                }
            }
        }
    }
}
