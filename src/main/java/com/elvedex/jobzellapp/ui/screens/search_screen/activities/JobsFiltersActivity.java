/*
 * Lets the user edit a JobsSearchFilter that arrives in the intent extra "filter", and returns the
 * edited filter under the same key with RESULT_OK. Most fields are picker EditTexts: a click opens
 * a single- or multi-selection popup, and the popup's handler writes both the field text and the
 * matching filter property. The choice lists come from SharedPreference when cached; otherwise
 * they are requested from the server, and onResponse saves each list and installs it. Each popup
 * puts a "remove" entry at index 0 that clears its criterion. The action-bar progress bar stays
 * visible until hideActionBarProgress reports that every list is present.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.JobsSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career_level_list.CareerLevel;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career_level_list.CareerLevelList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.CitiesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.City;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.CountriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.currencies_list.CurrenciesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.currencies_list.Currency;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.degree_list.Degree;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.degree_list.DegreeList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employement_types_list.EmploymentType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employement_types_list.EmploymentTypesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.IndustriesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.Industry;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list.JobRolesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list.Role;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.salaries_list.SalariesList;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.salaries_list.Salary;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.ui.adapters.MultipleSelectionPopupAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.NumbersUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is the click listener of every picker field and the response listener of every
 * request it sends; showPopup, showMultiSelectionPopup, popup and connectionHandler are inherited
 * from ParentActivity.
 */
public class JobsFiltersActivity extends ParentActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Shown by a loader only when no cached list exists, and hidden by onResponse or
	 * onErrorResponse once hideActionBarProgress returns true.
	 */
	private ProgressBar pbActionBar;
	private CheckBox cbExactPhrase;
	/**
	 * All of these except etFieldOfStudy act as pickers and get their text from popup selections;
	 * etFieldOfStudy is typed into and feeds the filter through a TextWatcher.
	 */
	private EditText etCountry, etCity, etFrom, etIndustry, etJobRole,
			etEmploymentType, etDegree, etFieldOfStudy, etCareerLevel, etExFrom,
			etExTo, etNationality, etGender, etSalary, etCurrency;
	/**
	 * Each list is read from SharedPreference and may be replaced by a server response. Once its
	 * popup has been opened, a list holds a "remove" sentinel at index 0, and every handler
	 * indexes the list by popup position with that sentinel counted. The country and nationality
	 * pickers share this one list.
	 */
	private CountriesList countriesList;
	/**
	 * Cities are never cached; this is null until a response for the currently selected country
	 * arrives, and is reset whenever the country changes.
	 */
	private CitiesList citiesList;
	/**
	 * validExYears starts true, so Done works until an experience range with from greater than to
	 * is chosen.
	 */
	private boolean citiesIsLoading, validExYears = true;
	private IndustriesList industriesList;
	private JobRolesList rolesList;
	private EmploymentTypesList employmentTypesList;
	private DegreeList degreesList;
	private CareerLevelList careerLevelsList;
	private SalariesList salariesList;
	private CurrenciesList currenciesList;

	/**
	 * Sentinel row for the plain string lists, recognised by string equality rather than by id.
	 */
	private String staticRemoveItem;
	/**
	 * Built from resources and a loop in onCreate; each list gains staticRemoveItem at index 0 the
	 * first time its popup opens, which shifts every later position by one.
	 */
	private List<String> jobsFromList, gendersList, exYears;
	/**
	 * Edited in place by every handler and returned whole by onOk; a null property means that
	 * criterion is not set.
	 */
	private JobsSearchFilter filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobs_filters);
		initCustomToolBar(R.string.filters, false, R.string.title_done,
				R.string.title_cancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onOk();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		pbActionBar = (ProgressBar) findViewById(R.id.pb_actionbar);
		cbExactPhrase = (CheckBox) findViewById(R.id.cb_exact_phrase);
		etCountry = (EditText) findViewById(R.id.et_country);
		etCity = (EditText) findViewById(R.id.et_city);
		etFrom = (EditText) findViewById(R.id.et_jobs_from);
		etIndustry = (EditText) findViewById(R.id.et_industry);
		etJobRole = (EditText) findViewById(R.id.et_job_role);
		etEmploymentType = (EditText) findViewById(R.id.et_employment_type);
		etDegree = (EditText) findViewById(R.id.et_degree);
		etFieldOfStudy = (EditText) findViewById(R.id.et_field_of_study);
		etCareerLevel = (EditText) findViewById(R.id.et_career_level);
		etExFrom = (EditText) findViewById(R.id.et_ex_from);
		etExTo = (EditText) findViewById(R.id.et_ex_to);
		etNationality = (EditText) findViewById(R.id.et_nationality);
		etGender = (EditText) findViewById(R.id.et_gender);
		etSalary = (EditText) findViewById(R.id.et_salary);
		etCurrency = (EditText) findViewById(R.id.et_currency);

		// Must be set before any string popup opens, because those popups compare index 0 against
		// it.
		staticRemoveItem = getString(R.string.remove_filter_dotted);

		// A missing extra yields a new, empty filter. The filter has to exist before the loaders
		// run, because each loader calls a checkSelected method that reads it.
		Object filterObj = getIntent().getSerializableExtra("filter");
		filter = (JobsSearchFilter) filterObj;
		if (filter == null) {
			filter = new JobsSearchFilter();
		}

		// Each loader either installs a cached list at once or starts a request whose answer
		// reaches onResponse later, so the popups may still have nothing to show right after
		// creation.
		loadCountries();
		loadIndustries();
		loadJobRoles();
		loadEmploymentTypes();
		loadDegrees();
		loadCareerLevels();
		loadSalaries();
		loadCurrencies();
		// Copied into ArrayLists so that the remove sentinel can be inserted later; the fixed-size
		// list from Arrays.asList would reject add.
		jobsFromList = new ArrayList<>(Arrays.asList(getResources()
				.getStringArray(R.array.search_data_from)));
		gendersList = new ArrayList<>(Arrays.asList(getResources()
				.getStringArray(R.array.gender_array)));
		// Experience choices are the strings "1" to "40"; both experience pickers share this list.
		exYears = new ArrayList<>();
		for (int i = 1; i <= 40; i++) {
			exYears.add("" + i);
		}

		// updateUI runs before any listener is attached, so its setChecked and setText calls fire
		// neither onCheckedChanged nor the field-of-study watcher.
		updateUI();

		cbExactPhrase.setOnCheckedChangeListener(this);
		etCountry.setOnClickListener(this);
		etCity.setOnClickListener(this);
		etFrom.setOnClickListener(this);
		etIndustry.setOnClickListener(this);
		etJobRole.setOnClickListener(this);
		etEmploymentType.setOnClickListener(this);
		etDegree.setOnClickListener(this);
		etCareerLevel.setOnClickListener(this);
		etExFrom.setOnClickListener(this);
		etExTo.setOnClickListener(this);
		etNationality.setOnClickListener(this);
		etGender.setOnClickListener(this);
		etSalary.setOnClickListener(this);
		etCurrency.setOnClickListener(this);
		// Whitespace-only text clears the criterion; otherwise the trimmed text is stored, so "
		// java " becomes "java".
		etFieldOfStudy.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().isEmpty()){
					filter.setFiledOfStudy(null);
				} else {
					String str = s.toString().trim();
					if(str.isEmpty()){
						filter.setFiledOfStudy(null);
					}else {
						filter.setFiledOfStudy(str);
					}
				}
			}
			@Override
			public void afterTextChanged(Editable s) { }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		});
	}

	/**
	 * Copies the incoming filter into the fields, translating stored codes back into display text.
	 */
	private void updateUI() {
		if ("exact".equals(filter.getKeywordType())) {
			cbExactPhrase.setChecked(true);
		}
		if (filter.getCountry() != null) {
			etCountry.setText(filter.getCountry().getName());
			// Passing false keeps the stored city while the cities for that country are fetched.
			loadCities(filter.getCountry().getId(), false);
		}
		if (filter.getCity() != null) {
			etCity.setText(filter.getCity().getName());
		}
		if (filter.getJobsFrom() != null) {
			// No sentinel has been inserted into jobsFromList yet, so index 1 shows "portal",
			// index 2 shows "web", and any other stored value shows index 0.
			if ("portal".equals(filter.getJobsFrom())) {
				etFrom.setText(jobsFromList.get(1));
			} else if ("web".equals(filter.getJobsFrom())) {
				etFrom.setText(jobsFromList.get(2));
			} else {
				etFrom.setText(jobsFromList.get(0));
			}
		}
		if (filter.getIndustries() != null) {
			etIndustry.setText(filter.getIndustriesNames());
		}
		if (filter.getJobRoles() != null) {
			etJobRole.setText(filter.getJobRolesNames());
		}
		if (filter.getEmploymentType() != null) {
			etEmploymentType.setText(filter.getEmploymentType().getName());
		}
		if (filter.getDegrees() != null) {
			etDegree.setText(filter.getDegreesNames());
		}
		if (filter.getFiledOfStudy() != null) {
			etFieldOfStudy.setText(filter.getFiledOfStudy());
		}
		if (filter.getCareerLevels() != null) {
			etCareerLevel.setText(filter.getCareerLevelsNames());
		}
		if (filter.getExFrom() != null) {
			etExFrom.setText(filter.getExFrom());
		}
		if (filter.getExTo() != null) {
			etExTo.setText(filter.getExTo());
		}
		if (filter.getNationalities() != null) {
			etNationality.setText(filter.getNationalitiesNames());
		}
		if (filter.getGender() != null) {
			// Only the codes "1" and "2" are shown; any other gender value leaves the field blank.
			if ("1".equals(filter.getGender())) {
				etGender.setText(R.string.male);
			} else if ("2".equals(filter.getGender())) {
				etGender.setText(R.string.female);
			}
		}
		if (filter.getSalaries() != null) {
			etSalary.setText(filter.getSalariesNames());
		}
		if (filter.getCurrency() != null) {
			etCurrency.setText(filter.getCurrency().getName());
		}
	}

	/**
	 * An inverted experience range blocks closing with a toast; otherwise the filter is returned
	 * and the screen finishes.
	 */
	private void onOk() {
		if (validExYears) {
			Intent data = new Intent();
			data.putExtra("filter", filter);
			setResult(RESULT_OK, data);
			finish();
		} else {
			Toast.makeText(this, R.string.please_fix_errors, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked stores "exact" and unchecked stores "any"; updateUI checks the box only for
		// "exact".
		switch (buttonView.getId()) {
		case R.id.cb_exact_phrase:
			if (isChecked) {
				filter.setKeywordType("exact");
			} else {
				filter.setKeywordType("any");
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Each picker field opens its own popup; any other view, such as a view handled by the
		// parent screen, goes to ParentActivity.
		switch (view.getId()) {
		case R.id.et_country:
			showCountriesPopup();
			break;
		case R.id.et_city:
			showCitiesPopup();
			break;
		case R.id.et_jobs_from:
			showJobsFromPopup();
			break;
		case R.id.et_industry:
			showIndustriesPopup();
			break;
		case R.id.et_job_role:
			showJobRolesPopup();
			break;
		case R.id.et_employment_type:
			showEmploymentTypesPopup();
			break;
		case R.id.et_degree:
			showDegreesPopup();
			break;
		case R.id.et_career_level:
			showCareerLevelsPopup();
			break;
		case R.id.et_ex_from:
			showExFromPopup();
			break;
		case R.id.et_ex_to:
			showExToPopup();
			break;
		case R.id.et_nationality:
			showNationalitiesPopup();
			break;
		case R.id.et_gender:
			showGendersPopup();
			break;
		case R.id.et_salary:
			showSalariesPopup();
			break;
		case R.id.et_currency:
			showCurrenciesPopup();
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/**
	 * Does nothing until a non-empty country list is loaded.
	 */
	private void showCountriesPopup() {
		if (countriesList == null || ListsUtil.isNullOrEmpty(countriesList.getCountries())) {
			return;
		}
		// The id check at index 0 keeps the sentinel from being added twice across repeated
		// openings. The nationality popup adds the same sentinel to this shared list.
		if (!"remove".equals(countriesList.getCountries().get(0).getId())) {
			Country dummy = new Country();
			dummy.setName(getString(R.string.remove_filter_dotted));
			dummy.setId("remove");
			countriesList.getCountries().add(0, dummy);
		}
		showPopup(etCountry, countriesList.getCountries(),
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						final Country country = countriesList.getCountries()
								.get(position);
						// Removing the country also clears the city and the cities list, because
						// cities are only valid for the selected country.
						if (country.getId().equals("remove")) {
							etCountry.setText("");
							filter.setCountry(null);
							etCity.setText("");
							filter.setCity(null);
							citiesList = null;
						} else {
							etCountry.setText(country.getName());
							filter.setCountry(country);
							// True clears any city picked under the previous country before the
							// new cities are requested.
							loadCities(country.getId(), true);
						}
						popup.dismiss();
						popup = null;
					}
				});
	}

	/**
	 * Cache first, then network: a cached list with non-null items ends the method without a
	 * request.
	 */
	private void loadCountries() {
		countriesList = (CountriesList) SharedPreference.loadData(this,
				"countries_list", CountriesList.class);
		// Marks the filter's nationalities on the cached Country items before the early return, so
		// the nationality popup opens with them checked.
		checkSelectedNationalities();
		if (countriesList != null && countriesList.getCountries() != null) {
			return;
		}
		if (!ConnectionHandler.checkInternetConnection(this)) {
			return;
		} else if (countriesList == null) {
			pbActionBar.setVisibility(View.VISIBLE);
		}
		connectionHandler = ConnectionHandler.getInstance(this);
		// The access token is sent as a request parameter, under the key read from resources.
		connectionHandler.getParams().put(
				getString(R.string.apis_access_token),
				getCurrentUserInfo().getLoginResponse().getAccessToken());
		// Answers go to onResponse; no error listener is passed, so this request never reaches
		// onErrorResponse.
		connectionHandler.connectWithServer(Request.Method.POST,
				UrlProvider.getCountriesListURL(), connectionHandler.getHeaders(),
				connectionHandler.getParams(), CountriesList.class, this, null, null);
	}

	/**
	 * cleanCity is false only from updateUI, where the stored city must survive the reload.
	 */
	private void loadCities(String countryID, boolean cleanCity) {
		if (cleanCity) {
			etCity.setText("");
			filter.setCity(null);
		}
		// Cleared before the connectivity check, so the city popup stays empty until new cities
		// arrive, including when the device is offline.
		citiesList = null;
		if (!ConnectionHandler.checkInternetConnection(this)) {
			return;
		} else {
			pbActionBar.setVisibility(View.VISIBLE);
			connectionHandler = ConnectionHandler.getInstance(this);
			connectionHandler.getParams().put(
					getString(R.string.apis_access_token),
					getCurrentUserInfo().getLoginResponse().getAccessToken());
			// A cities request still pending for an earlier country is cancelled, so its late
			// answer is never delivered. This flag is cleared by the cities response or error.
			// While it is set, hideActionBarProgress returns false.
			connectionHandler.cancel("filters_cities");
			citiesIsLoading = true;
			connectionHandler.connectWithServer(
					Request.Method.POST, UrlProvider.getCitiesListURL(countryID),
					connectionHandler.getHeaders(), connectionHandler.getParams(),
					CitiesList.class, this, this, null, "filters_cities");
		}
	}

	/**
	 * Single selection; does nothing until the cities for the current country have arrived.
	 */
	private void showCitiesPopup() {
		if (citiesList == null
				|| ListsUtil.isNullOrEmpty(citiesList.getCities())) {
			return;
		}
		if (!"remove".equals(citiesList.getCities().get(0).getId())) {
			City dummy = new City();
			dummy.setName(getString(R.string.remove_filter_dotted));
			dummy.setId("remove");
			citiesList.getCities().add(0, dummy);
		}
		showPopup(etCity, citiesList.getCities(),
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						City city = citiesList.getCities().get(position);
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
	 * The position-to-code mapping below relies on the sentinel being at index 0.
	 */
	private void showJobsFromPopup() {
		if (!staticRemoveItem.equals(jobsFromList.get(0))) {
			jobsFromList.add(0, staticRemoveItem);
		}

		showPopup(etFrom, jobsFromList, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String item = jobsFromList.get(position);

				if (staticRemoveItem.equals(item)) {
					etFrom.setText("");
					filter.setJobsFrom(null);
				} else {
					etFrom.setText(item);
					// The sentinel shifts positions by one: position 2 is array entry 1 and stores
					// "portal", position 3 is entry 2 and stores "web", and position 1 is entry 0
					// and stores "any". These are the same indices updateUI reads.
					if (position == 2) {
						filter.setJobsFrom("portal");
					} else if (position == 3) {
						filter.setJobsFrom("web");
					} else {
						filter.setJobsFrom("any");
					}
				}
				popup.dismiss();
				popup = null;
			}
		});
	}

	/**
	 * Same cache-then-network path as loadCountries, under the key "industries_list".
	 */
	private void loadIndustries() {
		industriesList = (IndustriesList) SharedPreference.loadData(this,
				"industries_list", IndustriesList.class);
		checkSelectedIndustries();
		if (industriesList != null && industriesList.getIndustries() != null) {
			return;
		}
		if (!ConnectionHandler.checkInternetConnection(JobsFiltersActivity.this)) {
			return;
		} else if (industriesList == null) {
			pbActionBar.setVisibility(View.VISIBLE);
		}
		connectionHandler = ConnectionHandler.getInstance(JobsFiltersActivity.this);
		connectionHandler.getParams().put(
				getString(R.string.apis_access_token),
				getCurrentUserInfo().getLoginResponse().getAccessToken());
		connectionHandler.connectWithServer(
				Request.Method.POST, UrlProvider.getIndustriesListURL(),
				connectionHandler.getHeaders(), connectionHandler.getParams(),
				IndustriesList.class, this, null, null);
	}

	/**
	 * Multi-selection: the popup stays open while items are toggled.
	 */
	private void showIndustriesPopup() {
		if (industriesList == null || ListsUtil.isNullOrEmpty(industriesList.getIndustries())) {
			return;
		}
		if (!"remove".equals(industriesList.getIndustries().get(0).getId())) {
			Industry dummy = new Industry();
			dummy.setName(getString(R.string.remove_filter_dotted));
			dummy.setId("remove");
			industriesList.getIndustries().add(0, dummy);
		}
		showMultiSelectionPopup(etIndustry, industriesList.getIndustries(),
				new MultipleSelectionPopupAdapter.OnItemClickListener() {
					@Override
					public void OnItemClicked(MultipleSelectionPopupAdapter adapter,
											  int position, Checkable fieldObj) {
						Industry selectedItem = industriesList.getIndustries().get(position);
						// The sentinel clears the criterion and closes the popup.
						if(selectedItem.getId().equals("remove")) {
							etIndustry.setText("");
							filter.setIndustries(null);
							popup.dismiss();
							popup = null;
						} else {
							// Any other tap rebuilds both the text and the filter from the
							// adapter's full checked set, so the filter always matches what is
							// checked, not only the tapped item.
							etIndustry.setText(adapter.getCheckedItemsNames());
							filter.setIndustries((List) adapter.getCheckedItems());
						}
					}
				});
	}

	/**
	 * Same cache-then-network path, under "job_roles_list", with roles marked checked from the
	 * filter.
	 */
	private void loadJobRoles() {
		rolesList = (JobRolesList) SharedPreference.loadData(this,
				"job_roles_list", JobRolesList.class);
		checkSelectedRoles();
		if (rolesList != null && rolesList.getRoles() != null) {
			return;
		}
		if (!ConnectionHandler.checkInternetConnection(JobsFiltersActivity.this)) {
			return;
		} else if (rolesList == null) {
			pbActionBar.setVisibility(View.VISIBLE);
		}
		connectionHandler = ConnectionHandler
				.getInstance(JobsFiltersActivity.this);
		connectionHandler.getParams().put(
				getString(R.string.apis_access_token),
				getCurrentUserInfo().getLoginResponse().getAccessToken());
		connectionHandler.connectWithServer(
				Request.Method.POST, UrlProvider.getRolesListURL(),
				connectionHandler.getHeaders(), connectionHandler.getParams(),
				JobRolesList.class, this, null, null);
	}

	/**
	 * Multi-selection over roles, with the same sentinel and checked-set handling as the
	 * industries popup.
	 */
	private void showJobRolesPopup() {
		if (rolesList == null || ListsUtil.isNullOrEmpty(rolesList.getRoles())) {
			return;
		}
		if (!"remove".equals(rolesList.getRoles().get(0).getId())) {
			Role dummy = new Role();
			dummy.setName(getString(R.string.remove_filter_dotted));
			dummy.setId("remove");
			rolesList.getRoles().add(0, dummy);
		}
		showMultiSelectionPopup(etJobRole, rolesList.getRoles(),
				new MultipleSelectionPopupAdapter.OnItemClickListener() {
					@Override
					public void OnItemClicked(MultipleSelectionPopupAdapter adapter,
											  int position, Checkable fieldObj) {
						Role selectedItem = rolesList.getRoles().get(position);
						if (selectedItem.getId().equals("remove")) {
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

	/**
	 * Same cache-then-network path, under "employment_type_list". No checkSelected call is made,
	 * because this is a single-selection field.
	 */
	private void loadEmploymentTypes() {
		employmentTypesList = (EmploymentTypesList) SharedPreference.loadData(this,
				"employment_type_list", EmploymentTypesList.class);
		if (employmentTypesList != null
				&& employmentTypesList.getEmploymentType() != null) {
			return;
		}
		if (!ConnectionHandler.checkInternetConnection(this)) {
			return;
		} else if (employmentTypesList == null) {
			pbActionBar.setVisibility(View.VISIBLE);
		}
		connectionHandler = ConnectionHandler.getInstance(this);
		connectionHandler.getParams().put(
				getString(R.string.apis_access_token),
				getCurrentUserInfo().getLoginResponse().getAccessToken());
		connectionHandler.connectWithServer(
				Request.Method.POST, UrlProvider.getEmploymentTypeListURL(),
				connectionHandler.getHeaders(), connectionHandler.getParams(),
				EmploymentTypesList.class, this, null, null);
	}

	/**
	 * Single selection: any tap closes the popup, and the sentinel clears the employment type.
	 */
	private void showEmploymentTypesPopup() {
		if (employmentTypesList == null
				|| ListsUtil.isNullOrEmpty(employmentTypesList
				.getEmploymentType())) {
			return;
		}
		if (!"remove".equals(employmentTypesList.getEmploymentType().get(0)
				.getId())) {
			EmploymentType dummy = new EmploymentType();
			dummy.setName(getString(R.string.remove_filter_dotted));
			dummy.setId("remove");
			employmentTypesList.getEmploymentType().add(0, dummy);
		}
		showPopup(etEmploymentType, employmentTypesList.getEmploymentType(),
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						EmploymentType employmentType = employmentTypesList
								.getEmploymentType().get(position);
						if (employmentType.getId().equals("remove")) {
							etEmploymentType.setText("");
							filter.setEmploymentType(null);
						} else {
							etEmploymentType.setText(employmentType.getName());
							filter.setEmploymentType(employmentType);
						}
						popup.dismiss();
						popup = null;
					}
				});
	}

	/**
	 * Same cache-then-network path, under "degree_list", with degrees marked checked from the
	 * filter.
	 */
	private void loadDegrees() {
		degreesList = (DegreeList) SharedPreference.loadData(this,
				"degree_list", DegreeList.class);
		checkSelectedDegrees();
		if (degreesList != null && degreesList.getDegree() != null) {
			return;
		}
		if (!ConnectionHandler.checkInternetConnection(JobsFiltersActivity.this)) {
			return;
		} else if (degreesList == null) {
			pbActionBar.setVisibility(View.VISIBLE);
		}
		connectionHandler = ConnectionHandler
				.getInstance(JobsFiltersActivity.this);
		connectionHandler.getParams().put(
				getString(R.string.apis_access_token),
				getCurrentUserInfo().getLoginResponse().getAccessToken());
		connectionHandler.connectWithServer(
				Request.Method.POST, UrlProvider.getDegreeListURL(),
				connectionHandler.getHeaders(), connectionHandler.getParams(),
				DegreeList.class, this, null, null);
	}

	/**
	 * Multi-selection over degrees, with the same sentinel and checked-set handling as the
	 * industries popup.
	 */
	private void showDegreesPopup() {
		if (degreesList == null
				|| ListsUtil.isNullOrEmpty(degreesList.getDegree())) {
			return;
		}
		if (!"remove".equals(degreesList.getDegree().get(0).getId())) {
			Degree dummy = new Degree();
			dummy.setName(getString(R.string.remove_filter_dotted));
			dummy.setId("remove");
			degreesList.getDegree().add(0, dummy);
		}
		showMultiSelectionPopup(etDegree, degreesList.getDegree(),
				new MultipleSelectionPopupAdapter.OnItemClickListener() {
					@Override
					public void OnItemClicked(MultipleSelectionPopupAdapter adapter,
											  int position, Checkable fieldObj) {
						Degree selectedItem = degreesList.getDegree().get(position);
						if (selectedItem.getId().equals("remove")) {
							etDegree.setText("");
							filter.setDegrees(null);
							popup.dismiss();
							popup = null;
						} else {
							etDegree.setText(adapter.getCheckedItemsNames());
							filter.setDegrees((List) adapter.getCheckedItems());
						}
					}
				});
	}

	/**
	 * Same cache-then-network path, under "career_level_list", with career levels marked checked
	 * from the filter.
	 */
	private void loadCareerLevels() {
		careerLevelsList = (CareerLevelList) SharedPreference.loadData(this,
				"career_level_list", CareerLevelList.class);
		checkSelectedCareerLevels();
		if (careerLevelsList != null && careerLevelsList.getCareerLevel() != null) {
			return;
		}
		if (!ConnectionHandler.checkInternetConnection(this)) {
			return;
		} else if (careerLevelsList == null) {
			pbActionBar.setVisibility(View.VISIBLE);
		}
		connectionHandler = ConnectionHandler.getInstance(this);
		connectionHandler.getParams().put(
				getString(R.string.apis_access_token),
				getCurrentUserInfo().getLoginResponse().getAccessToken());
		connectionHandler.connectWithServer(
				Request.Method.POST, UrlProvider.getCareerLevelListURL(),
				connectionHandler.getHeaders(), connectionHandler.getParams(),
				CareerLevelList.class, this, null, null);
	}

	/**
	 * Multi-selection over career levels, with the same sentinel and checked-set handling as the
	 * industries popup.
	 */
	private void showCareerLevelsPopup() {
		if (careerLevelsList == null
				|| ListsUtil.isNullOrEmpty(careerLevelsList.getCareerLevel())) {
			return;
		}
		if (!"remove".equals(careerLevelsList.getCareerLevel().get(0).getId())) {
			CareerLevel dummy = new CareerLevel();
			dummy.setName(getString(R.string.remove_filter_dotted));
			dummy.setId("remove");
			careerLevelsList.getCareerLevel().add(0, dummy);
		}
		showMultiSelectionPopup(etCareerLevel, careerLevelsList.getCareerLevel(),
				new MultipleSelectionPopupAdapter.OnItemClickListener() {
					@Override
					public void OnItemClicked(MultipleSelectionPopupAdapter adapter,
											  int position, Checkable fieldObj) {
						CareerLevel selectedItem = careerLevelsList.getCareerLevel().get(position);
						if(selectedItem.getId().equals("remove")) {
							etCareerLevel.setText("");
							filter.setCareerLevels(null);
							popup.dismiss();
							popup = null;
						} else {
							etCareerLevel.setText(adapter.getCheckedItemsNames());
							filter.setCareerLevels((List) adapter.getCheckedItems());
						}
					}
				});

	}

	/**
	 * exYears is shared with showExToPopup, so whichever popup opens first inserts the sentinel
	 * for both.
	 */
	private void showExFromPopup() {
		if (!staticRemoveItem.equals(exYears.get(0))) {
			exYears.add(0, staticRemoveItem);
		}
		showPopup(etExFrom, exYears, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String item = exYears.get(position);
				if(staticRemoveItem.equals(item)) {
					etExFrom.setText("");
					filter.setExFrom(null);
				} else {
					etExFrom.setText(item);
					filter.setExFrom(item);
				}
				// Revalidated after every change, because either end of the range can make the
				// pair valid or invalid.
				validateExYears();
				popup.dismiss();
				popup = null;
			}
		});
	}

	/**
	 * Same flow as showExFromPopup, writing the upper bound of the range.
	 */
	private void showExToPopup() {
		if (!staticRemoveItem.equals(exYears.get(0))) {
			exYears.add(0, staticRemoveItem);
		}
		showPopup(etExTo, exYears, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String item = exYears.get(position);
				if(staticRemoveItem.equals(item)) {
					etExTo.setText("");
					filter.setExTo(null);
				} else {
					etExTo.setText(item);
					filter.setExTo(item);
				}
				validateExYears();
				popup.dismiss();
				popup = null;
			}
		});
	}

	/**
	 * A parsed value of 0 on either side counts as unset and clears the error. Example: from "10"
	 * and to "5" puts the error on etExTo and blocks onOk; from "5" and to "5" is valid, because
	 * only a strictly greater lower bound fails.
	 */
	private void validateExYears() {
		int exFrom = NumbersUtil.parseInt(filter.getExFrom());
		int exTo = NumbersUtil.parseInt(filter.getExTo());
		if(exFrom != 0 && exTo != 0) {
			if (exFrom > exTo) {
				etExTo.setError(getString(R.string.invalid_value));
				validExYears = false;
			} else {
				etExTo.setError(null);
				validExYears = true;
			}
		} else {
			etExTo.setError(null);
			validExYears = true;
		}
	}

	private void showNationalitiesPopup() {
		// Should be the same list used for Country selection, no new API call.
		if(countriesList == null || ListsUtil.isNullOrEmpty(countriesList.getCountries())){
			return;
		}
		if(!"remove".equals(countriesList.getCountries().get(0).getId())){
			Country dummy = new Country();
			dummy.setName(getString(R.string.remove_filter_dotted));
			dummy.setId("remove");
			countriesList.getCountries().add(0, dummy);
		}
		// Multi-selection over the same Country objects used by the country picker, so the checked
		// flags set by checkSelectedNationalities live on these items.
		showMultiSelectionPopup(etNationality, countriesList.getCountries(),
				new MultipleSelectionPopupAdapter.OnItemClickListener() {
					@Override
					public void OnItemClicked(MultipleSelectionPopupAdapter adapter,
											  int position, Checkable fieldObj) {
						Country selectedItem = countriesList.getCountries().get(position);
						if(selectedItem.getId().equals("remove")) {
							etNationality.setText("");
							filter.setNationalities(null);
							popup.dismiss();
							popup = null;
						} else {
							etNationality.setText(adapter.getCheckedItemsNames());
							filter.setNationalities((List) adapter.getCheckedItems());
						}
					}
				});
	}

	/**
	 * The gender code stored below is the popup position, so it depends on the sentinel staying at
	 * index 0.
	 */
	private void showGendersPopup() {
		if (!staticRemoveItem.equals(gendersList.get(0))) {
			gendersList.add(0, staticRemoveItem);
		}
		showPopup(etGender, gendersList, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String item = gendersList.get(position);
				if(staticRemoveItem.equals(item)) {
					etGender.setText("");
					filter.setGender(null);
				} else {
					etGender.setText(item);
					// With the sentinel at 0, the first array entry stores "1" and the second
					// stores "2", the two codes that updateUI turns back into male and female
					// text.
					filter.setGender(""+position);
				}

				popup.dismiss();
				popup = null;
			}
		});
	}

	/**
	 * Same cache-then-network path, under "salaries_list", with salaries marked checked from the
	 * filter.
	 */
	private void loadSalaries() {
		salariesList = (SalariesList) SharedPreference.loadData(this,
				"salaries_list", SalariesList.class);
		checkSelectedSalaries();
		if (salariesList != null && salariesList.getSalaries() != null) {
			return;
		}
		if (!ConnectionHandler.checkInternetConnection(this)) {
			return;
		} else if (salariesList == null) {
			pbActionBar.setVisibility(View.VISIBLE);
		}
		connectionHandler = ConnectionHandler.getInstance(this);
		connectionHandler.getParams().put(
				getString(R.string.apis_access_token),
				getCurrentUserInfo().getLoginResponse().getAccessToken());
		connectionHandler.connectWithServer(
				Request.Method.POST, UrlProvider.getSalariesListURL(),
				connectionHandler.getHeaders(), connectionHandler.getParams(),
				SalariesList.class, this, null, null);
	}

	/**
	 * Multi-selection over salaries, with the same sentinel and checked-set handling as the
	 * industries popup.
	 */
	private void showSalariesPopup() {
		if (salariesList == null
				|| ListsUtil.isNullOrEmpty(salariesList.getSalaries())) {
			return;
		}
		if (!"remove".equals(salariesList.getSalaries().get(0).getId())) {
			Salary dummy = new Salary();
			dummy.setName(getString(R.string.remove_filter_dotted));
			dummy.setId("remove");
			salariesList.getSalaries().add(0, dummy);
		}
		showMultiSelectionPopup(etSalary, salariesList.getSalaries(),
				new MultipleSelectionPopupAdapter.OnItemClickListener() {
					@Override
					public void OnItemClicked(MultipleSelectionPopupAdapter adapter,
											  int position, Checkable fieldObj) {
						Salary selectedItem = salariesList.getSalaries().get(position);
						if(selectedItem.getId().equals("remove")){
							etSalary.setText("");
							filter.setSalaries(null);
							popup.dismiss();
							popup = null;
						} else {
							etSalary.setText(adapter.getCheckedItemsNames());
							filter.setSalaries((List) adapter.getCheckedItems());
						}
					}
				});
	}

	/**
	 * Same cache-then-network path, under "currencies_list"; single selection, so nothing is
	 * marked checked.
	 */
	private void loadCurrencies() {
		currenciesList = (CurrenciesList) SharedPreference.loadData(this,
				"currencies_list", CurrenciesList.class);
		if (currenciesList != null && currenciesList.getCurrencies() != null) {
			return;
		}
		if (!ConnectionHandler.checkInternetConnection(this)) {
			return;
		} else if (currenciesList == null) {
			pbActionBar.setVisibility(View.VISIBLE);
		}
		connectionHandler = ConnectionHandler.getInstance(this);
		connectionHandler.getParams().put(
				getString(R.string.apis_access_token),
				getCurrentUserInfo().getLoginResponse().getAccessToken());
		connectionHandler.connectWithServer(
				Request.Method.POST, UrlProvider.getCurrenciesListURL(),
				connectionHandler.getHeaders(), connectionHandler.getParams(),
				CurrenciesList.class, this, null, null);
	}

	/**
	 * Single selection: any tap closes the popup, and the sentinel clears the currency.
	 */
	private void showCurrenciesPopup() {
		if (currenciesList == null
				|| ListsUtil.isNullOrEmpty(currenciesList.getCurrencies())) {
			return;
		}
		if (!"remove".equals(currenciesList.getCurrencies().get(0).getId())) {
			Currency dummy = new Currency();
			dummy.setName(getString(R.string.remove_filter_dotted));
			dummy.setId("remove");
			currenciesList.getCurrencies().add(0, dummy);
		}
		showPopup(etCurrency, currenciesList.getCurrencies(),
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Currency currency = currenciesList.getCurrencies().get(
								position);
						if (currency.getId().equals("remove")) {
							etCurrency.setText("");
							filter.setCurrency(null);
						} else {
							etCurrency.setText(currency.getName());
                            filter.setCurrency(currency);
						}
						popup.dismiss();
						popup = null;
					}
				});
	}

	/**
	 * Dispatches on the response's type. Every non-empty list is saved to SharedPreference and
	 * replaces the field; a null or empty response leaves the previous list in place.
	 */
	@Override
	public void onResponse(Object response) {
		if (response instanceof CountriesList) {
			CountriesList countriesList = (CountriesList) response;
			if (countriesList != null
					&& !ListsUtil.isNullOrEmpty(countriesList.getCountries())) {
				// The list is saved before the sentinel is carried over, so the sentinel is added
				// to it only after saveData has been called.
				SharedPreference.saveData(this,
						"countries_list", countriesList);
				// If the list being replaced already starts with the sentinel, that entry is moved
				// to the new list so that popup positions keep their offset. When no list was held
				// yet, the lookup throws, the exception is caught, and the sentinel is added on
				// the next popup opening.
				try {
					Country country = this.countriesList.getCountries().get(0);
					if (country.getId().equals("remove")) {
						countriesList.getCountries().add(0, country);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.countriesList = countriesList;
				// Re-marks the filter's nationalities on the new list's items, so the next popup
				// shows the current selection.
				checkSelectedNationalities();
			}

		} else if (response instanceof CitiesList) {
			// A null or empty cities response leaves citiesList null, so the city popup stays
			// inert. Earlier requests are cancelled, so this answers the latest one; it is used
			// only while a country is still selected.
			CitiesList citiesList = (CitiesList) response;
			if (filter.getCountry() != null
					&& citiesList != null
					&& !ListsUtil.isNullOrEmpty(citiesList.getCities())) {
				this.citiesList = citiesList;
			}
			citiesIsLoading = false;
		} else if (response instanceof IndustriesList) {
			IndustriesList industriesList = (IndustriesList) response;
			if (industriesList != null
					&& !ListsUtil
							.isNullOrEmpty(industriesList.getIndustries())) {
				SharedPreference.saveData(this,
						"industries_list", industriesList);
				try {
					Industry industry = this.industriesList.getIndustries()
							.get(0);
					if (industry.getId().equals("remove")) {
						industriesList.getIndustries().add(0, industry);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.industriesList = industriesList;
				checkSelectedIndustries();
			}
		} else if (response instanceof JobRolesList) {
			JobRolesList rolesList = (JobRolesList) response;
			if (rolesList != null
					&& !ListsUtil.isNullOrEmpty(rolesList.getRoles())) {
				SharedPreference.saveData(this,
						"job_roles_list", rolesList);
				try {
					Role role = this.rolesList.getRoles().get(0);
					if (role.getId().equals("remove")) {
						rolesList.getRoles().add(0, role);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.rolesList = rolesList;
				checkSelectedRoles();
			}
		} else if (response instanceof EmploymentTypesList) {
			EmploymentTypesList employmentTypesList = (EmploymentTypesList) response;
			if (employmentTypesList != null
					&& !ListsUtil.isNullOrEmpty(employmentTypesList
							.getEmploymentType())) {
				SharedPreference.saveData(this,
						"employment_type_list", employmentTypesList);
				try {
					EmploymentType employmentType = this.employmentTypesList
							.getEmploymentType().get(0);
					if (employmentType.getId().equals("remove")) {
						employmentTypesList.getEmploymentType().add(0,
								employmentType);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// No checked marking here, because employment type is a single-selection field.
				this.employmentTypesList = employmentTypesList;
			}
		} else if (response instanceof DegreeList) {
			DegreeList degreesList = (DegreeList) response;
			if (degreesList != null
					&& !ListsUtil.isNullOrEmpty(degreesList.getDegree())) {
				SharedPreference.saveData(this, "degree_list",
						degreesList);
				try {
					Degree degree = this.degreesList.getDegree().get(0);
					if (degree.getId().equals("remove")) {
						degreesList.getDegree().add(0, degree);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.degreesList = degreesList;
				checkSelectedDegrees();
			}
		} else if (response instanceof CareerLevelList) {
			CareerLevelList careerLevelList = (CareerLevelList) response;
			if (careerLevelList != null
					&& !ListsUtil.isNullOrEmpty(careerLevelList
							.getCareerLevel())) {
				SharedPreference.saveData(this,
						"career_level_list", careerLevelList);
				try {
					CareerLevel careerLevel = this.careerLevelsList
							.getCareerLevel().get(0);
					if (careerLevel.getId().equals("remove")) {
						careerLevelList.getCareerLevel().add(0, careerLevel);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.careerLevelsList = careerLevelList;
				checkSelectedCareerLevels();
			}
		} else if (response instanceof SalariesList) {
			SalariesList salariesList = (SalariesList) response;
			if (salariesList != null
					&& !ListsUtil.isNullOrEmpty(salariesList.getSalaries())) {
				SharedPreference.saveData(this,
						"salaries_list", salariesList);
				try {
					Salary salary = this.salariesList.getSalaries().get(0);
					if (salary.getId().equals("remove")) {
						salariesList.getSalaries().add(0, salary);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.salariesList = salariesList;
				checkSelectedSalaries();
			}
		} else if (response instanceof CurrenciesList) {
			CurrenciesList currenciesList = (CurrenciesList) response;
			if (currenciesList != null
					&& !ListsUtil.isNullOrEmpty(currenciesList.getCurrencies())) {
				SharedPreference.saveData(this,
						"currencies_list", currenciesList);
				try {
					Currency currency = this.currenciesList.getCurrencies()
							.get(0);
					if (currency.getId().equals("remove")) {
						currenciesList.getCurrencies().add(0, currency);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.currenciesList = currenciesList;
			}
		}
		// Checked after every response, so the bar goes away with whichever response completes the
		// set of lists.
		if (hideActionBarProgress()) {
			pbActionBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Errors use the same hide rule, then show a toast. The list that failed keeps its
		// previous value.
		// Only the cities request is sent with this error listener.
		citiesIsLoading = false;
		if (hideActionBarProgress()) {
			pbActionBar.setVisibility(View.GONE);
		}
		// The toast is shown on every error, even when the progress bar stays visible.
		Toast.makeText(this,
				R.string.connection_error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True only when all eight cached lists are non-null and no cities request is pending. The
	 * cities list itself is not required. Example: while the salaries request is still out,
	 * salariesList is null and the bar stays visible.
	 */
	private boolean hideActionBarProgress() {
		return (countriesList != null && !citiesIsLoading
				&& industriesList != null && rolesList != null
				&& employmentTypesList != null && degreesList != null
				&& careerLevelsList != null && salariesList != null && currenciesList != null);
	}

	@Override
	public ScreenInfo getScreenInfo() {
		return new ScreenInfo("Jobs Filters Screen");
	}

	/**
	 * Sets the checked flag on each loaded industry whose id matches one in the filter, so the
	 * multi-selection popup opens with the previous choices ticked. It does nothing when the
	 * filter has no industries or the list is not loaded.
	 */
	private void checkSelectedIndustries() {
		if(filter.getIndustries() == null) return;
		if(industriesList != null) {
			if(industriesList.getIndustries() == null) return;
			for (Industry industry: filter.getIndustries()) {
				// The labeled break stops at the first id match, so each selected industry checks
				// at most one list item.
				loop2 : for (Industry item: industriesList.getIndustries()) {
					if(industry.getId().equals(item.getId())) {
						item.setChecked(true);
						break loop2;
					}
				}
			}
		}
	}

	/**
	 * Same id matching as checkSelectedIndustries, applied to job roles.
	 */
	private void checkSelectedRoles() {
		if(filter.getJobRoles() == null) return;
		if(rolesList !=null ){
			if(rolesList.getRoles() == null) return;
			for (Role role: filter.getJobRoles()) {
				loop2 : for (Role item: rolesList.getRoles()) {
					if(role.getId().equals(item.getId())){
						item.setChecked(true);
						break loop2;
					}
				}
			}
		}
	}

	/**
	 * Same id matching as checkSelectedIndustries, applied to degrees.
	 */
	private void checkSelectedDegrees() {
		if(filter.getDegrees() == null) return;
		if(degreesList != null) {
			if(degreesList.getDegree() == null) return;
			for (Degree degree: filter.getDegrees()) {
				loop2 : for (Degree item: degreesList.getDegree()) {
					if(degree.getId().equals(item.getId())){
						item.setChecked(true);
						break loop2;
					}
				}
			}
		}
	}

	/**
	 * Same id matching as checkSelectedIndustries, applied to career levels.
	 */
	private void checkSelectedCareerLevels() {
		if(filter.getCareerLevels() == null) return;
		if(careerLevelsList != null) {
			if(careerLevelsList.getCareerLevel() == null) return;
			for (CareerLevel level: filter.getCareerLevels()) {
				loop2 : for (CareerLevel item: careerLevelsList.getCareerLevel()) {
					if(level.getId().equals(item.getId())){
						item.setChecked(true);
						break loop2;
					}
				}
			}
		}
	}

	/**
	 * Matches nationality ids against the shared country list, so the checked flags end up on the
	 * Country objects that the country picker also shows.
	 */
	private void checkSelectedNationalities() {
		if(filter.getNationalities() == null) return;
		if(countriesList != null) {
			if(countriesList.getCountries() == null) return;
			for (Country c: filter.getNationalities()) {
				loop2 : for (Country country: countriesList.getCountries()) {
					if(c.getId().equals(country.getId())){
						country.setChecked(true);
						break loop2;
					}
				}
			}
		}
	}

	/**
	 * Same id matching as checkSelectedIndustries, applied to salaries.
	 */
	private void checkSelectedSalaries() {
		if(filter.getSalaries() == null) return;
		if(salariesList != null) {
			if(salariesList.getSalaries() == null) return;
			for (Salary selectedItem: filter.getSalaries()) {
				loop2 : for (Salary item: salariesList.getSalaries()) {
					if(selectedItem.getId().equals(item.getId())){
						item.setChecked(true);
						break loop2;
					}
				}
			}
		}
	}
}
