/*
 * Runs one result tab of a search screen: it sends the keyword and that tab's filter to a search
 * endpoint, shows the results in a paged list, and reacts to the detail and filter screens opened
 * from the list. A concrete subclass supplies the tab type through getSearchType. The fragment
 * reads and writes the per-tab filters and the recent-search store held by the host
 * SearchActivity, and writes its result count into the activity's tab titles. A search starts in
 * submitSearch or refresh and goes through loadData, which builds the POST parameters. The answer
 * comes back through onResponse, which either replaces the list (page 1) or appends to it behind a
 * temporary footer row. Paging state, the result list and the alert id are saved in
 * onSaveInstanceState and restored in onCreateView.
 */
package com.elvedex.jobzellapp.ui.screens.search_screen.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.SerializableListWrapper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SearchType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CompaniesSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CoursesSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.JobsSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.PeopleSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.RecentSearch;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.SearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career_level_list.CareerLevel;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_fields_list.CourseField;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_types_list.CourseType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.degree_list.Degree;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.Industry;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list.Role;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.salaries_list.Salary;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.CompaniesSearchData;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.CompaniesSearchResult;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.CoursesSearchData;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.CoursesSearchResult;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.EventsSearchData;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.EventsSearchResult;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.JobsSearchData;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.JobsSearchResult;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.PeopleSearchData;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.PeopleSearchResult;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.SearchData;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search.SearchResult;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.adapters.SearchAdapter;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.EventDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.CompaniesFiltersActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.CoursesFiltersActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.JobsFiltersActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.PeopleFiltersActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.SearchActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.dialogs.CreateSearchAlertDialog;
import com.elvedex.jobzellapp.ui.utils.DarkerOnTouchListener;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses only choose the search type. Loading, paging, filtering, alerts and result updates
 * are shared here, switching on searchType wherever the tabs differ.
 */
public abstract class SearchFragment extends ParentFragment {
    /**
     * Argument key for the starting keyword. It is read only on first creation; after a restore
     * the saved "searchWord" value is used instead.
     */
    public static final String SEARCH_WORD = "param1";

    /**
     * Host activity, cast in onAttach. The fragment must be attached to a SearchActivity or the
     * cast throws ClassCastException. The filters, the recent-search DAO, the tab titles and the
     * other tab fragments used below all live on it.
     */
    private SearchActivity activity;
    private SearchAdapter adapter;

    private View rootView, viewProgress, viewError, viewEmpty, layoutFilter;
    private ImageButton buttonRefresh, buttonRemoveFilter;
    private TextView textError, textEmpty;
    private Button buttonFilter;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * pageNumber is the 1-based page sent as the "page" parameter. offset is the row offset sent
     * for the events tab and moves in steps of 20 with it. footerPosition is the index of the
     * loading-footer row in searchDataList while a further page is loading.
     */
    private int pageNumber = 1, offset, footerPosition;

    private SearchType searchType;
    private String searchWord;
    /**
     * Stays null until the first page arrives or a list is restored. submitSearch uses null to
     * tell that no search has loaded yet. The adapter is built over this same list, so every add
     * or remove here is followed by an adapter notification.
     */
    private List<SearchData> searchDataList;

    /**
     * loadingItems blocks scroll-triggered paging while a request is running. pendingSubmit comes
     * from the arguments and asks for an immediate search when the view is created.
     * searchSubmitted stops submitSearch from starting the first search twice.
     */
    private boolean loadingItems, loadInBackground, isArabicLang, pendingSubmit, searchSubmitted;
    /**
     * selectedItemPosition is the row opened for details; onActivityResult updates that row. total
     * is the result count from the server, with -1 meaning not yet known. With -1 the tab shows no
     * count, and the scroll check size < total is false, so no paging happens before page 1 has
     * answered.
     */
    public int selectedItemPosition, total = -1;
    /**
     * -1 means this search has no alert; any other value is the alert id sent when deleting it.
     * The value also decides which icon the alert button shows.
     */
    private int alertId = -1;

    private FloatingActionButton fabAlert;

    /**
     * Called on first creation to fix the tab type, and directly by onCreateView and onFabAlert to
     * pick alert behaviour.
     */
    protected abstract SearchType getSearchType();

    @Override
    public void onAttach(Activity activity) {
        // Only keeps the host reference. The cast below runs before onCreateView, so the view
        // setup can rely on the activity field.
        super.onAttach(activity);

        this.activity = (SearchActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);

        // After a restore, the saved list, paging counters and alert id are taken from the bundle.
        // A non-null list makes the end of this method redraw it instead of requesting page 1
        // again.
        if (savedInstanceState != null) {
            searchDataList = ((SerializableListWrapper<SearchData>) savedInstanceState.getSerializable("searchDataWrapper")).getList();
            searchType = (SearchType) savedInstanceState.getSerializable("searchType");
            searchWord = savedInstanceState.getString("searchWord", "");
            pageNumber = savedInstanceState.getInt("pageNumber");
            offset = savedInstanceState.getInt("offset");
            footerPosition = savedInstanceState.getInt("footerPosition");
            selectedItemPosition = savedInstanceState.getInt("selectedItemPosition");
            total = savedInstanceState.getInt("total");
            alertId = savedInstanceState.getInt("alertId");
        } else {
            // First creation: the keyword and alert id come from the arguments, and the alert id
            // defaults to -1 when none was passed.
            if (getArguments() != null) {
                searchWord = getArguments().getString(SEARCH_WORD, "");
                alertId = getArguments().getInt("alert_id", -1);
            }
            searchType = getSearchType();
        }

        // This is read on every creation, including after a restore. It only triggers a search
        // further down when no result list exists.
        pendingSubmit = getArguments().getBoolean("pending_submit");

        if (getSearchType() == SearchType.COURSES)
            Log.e("ALERT ID", "" + alertId);

        // The language flag chooses the mirrored tab indices used in updateTabTitle.
        if (getUserInfoBean().getLanguageType() == LanguageType.ARABIC)
            isArabicLang = true;
        // Normalised so a missing keyword does not print as "null" in the empty message below or
        // get stored as a recent-search keyword.
        if (searchWord == null)
            searchWord = "";

        viewProgress = rootView.findViewById(R.id.view_progress);
        viewError = rootView.findViewById(R.id.view_error);
        textError = (TextView) viewError.findViewById(R.id.text_error);
        buttonRefresh = (ImageButton) viewError.findViewById(R.id.button_refresh);
        buttonRefresh.setOnClickListener(this);

        viewEmpty = rootView.findViewById(R.id.view_empty);
        textEmpty = (TextView) viewEmpty.findViewById(R.id.text_empty);
        // The empty-state text puts the keyword in double quotes on a second line after the
        // no-results string.
        String noResultsFor = getString(R.string.no_results_found_for) + " \n\"" + searchWord + "\"";
        textEmpty.setText(noResultsFor);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Vertical, non-reversed list. The same layoutManager is queried in the scroll listener to
        // find the last visible row.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The row count here includes the footer row while one is shown, but loadingItems
                // is then true, so the footer never counts toward the comparison with total.
                if (!loadingItems && searchDataList.size() < total) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Infinite scroll: when the last row is on screen, fetch the next page.
                    // Example: 20 rows, first visible 12, 8 visible gives 12 + 8 >= 20, so page 2
                    // is requested. The loadingItems guard stops repeated scroll events from
                    // firing more requests while one is in flight, and the total stops them once
                    // every result is listed (a layout that changes the visible rows also reports
                    // a scroll, so an empty last page would otherwise ask for the next forever).
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && ConnectionHandler.checkInternetConnection(activity)) {
                        // Both counters move together because the events endpoint pages by limit
                        // and offset while the others page by page number: page 2 goes with offset
                        // 20, page 3 with offset 40. onErrorResponse rolls both back if the
                        // request fails.
                        pageNumber++;
                        Log.e("Increment", "PAGE: " + pageNumber);
                        offset += 20;
                        loadData();
                    }
                }
            }
        });

        layoutFilter = rootView.findViewById(R.id.layout_filter);
        buttonRemoveFilter = (ImageButton) rootView.findViewById(R.id.button_remove_filter);
        buttonRemoveFilter.setOnTouchListener(new DarkerOnTouchListener(buttonRemoveFilter));
        buttonRemoveFilter.setOnClickListener(this);
        buttonFilter = (Button) rootView.findViewById(R.id.button_filter);
        buttonFilter.setOnClickListener(this);
        fabAlert = (FloatingActionButton) rootView.findViewById(R.id.fab_alert);

        // The events tab has no filter bar. The alert button is made visible only for jobs and
        // courses; the other tabs keep the visibility set in the layout.
        if (searchType == SearchType.EVENTS) {
            layoutFilter.setVisibility(View.GONE);
        } else if (searchType == SearchType.JOBS || searchType == SearchType.COURSES) {
            fabAlert.setVisibility(View.VISIBLE);
        }
        fabAlert.setOnClickListener(this);

        // An existing alert shows the alarm icon, and tapping it offers deletion. Otherwise the
        // plus icon is shown, and tapping it offers to create one.
        if (alertId != -1) {
            fabAlert.setImageResource(R.drawable.alarm_icon);
        } else {
            fabAlert.setImageResource(R.drawable.plus_icon);
        }

        // Sets the filter button text and the remove-filter button from the current host filter,
        // which may already hold filters when the view is recreated.
        updateFiltersButton();

        // The root view must be focusable and focused to receive key events. The back key then
        // closes an open popup (from ParentFragment) and consumes the event; otherwise the event
        // falls through to the activity.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popup != null) {
                        hidePopup();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        // Restored results are redrawn without a network call. An empty list shows the empty view,
        // and the restored total is written back into the tab title.
        if (searchDataList != null) {
            if (searchDataList.size() == 0)
                showEmptyView();
            else {
                updateUI();
                showMainView();
            }
            updateTabTitle(total);
        } else {
            // With no results yet, a search starts here only when the arguments ask for it;
            // otherwise it waits for an outside call to submitSearch.
            if (pendingSubmit) {
                submitSearch();
                searchSubmitted = true;
            }
        }

        return rootView;
    }

    /**
     * Starts the first search at most once per instance, and only while no results exist: it
     * records the search in the recent list, then loads the current page. An exception is printed
     * and swallowed before searchSubmitted is set, so a later call can try again.
     */
    public void submitSearch() {
        try {
            if (searchDataList == null && !searchSubmitted) {
                saveSearch();
                loadData();
                searchSubmitted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshot of the current search: tab type, current time in milliseconds, keyword and this
     * tab's filter from the activity. The switch has no EVENTS case, so an events snapshot gets no
     * filter set here.
     */
    private RecentSearch getRecentSearchObject() {
        RecentSearch recentSearch = new RecentSearch();
        recentSearch.setType(searchType);
        recentSearch.setDate(System.currentTimeMillis());
        recentSearch.setKeyword(searchWord);

        switch (searchType) {
            case PEOPLE:
                recentSearch.setFilter(activity.peopleFilter);
                break;
            case JOBS:
                recentSearch.setFilter(activity.jobsFilter);
                break;
            case COMPANIES:
                recentSearch.setFilter(activity.companiesFilter);
                break;
            case COURSES:
                recentSearch.setFilter(activity.coursesFilter);
                break;
        }

        return recentSearch;
    }

    /**
     * Because && binds tighter than ||, a search is stored when it has a non-empty keyword, or a
     * non-null filter with at least one filter set; a blank unfiltered search is not recorded. The
     * DAO is opened before, and closed after, the remove and add calls.
     */
    private void saveSearch() {
        RecentSearch recentSearch = getRecentSearchObject();

        if (!StringsUtil.isNullOrEmpty(recentSearch.getKeyword()) ||
                recentSearch.getFilter() != null && recentSearch.getFilter().hasFilters()) {
            activity.recentSearchDAO.open();
            activity.recentSearchDAO.removeWithKeywordIgnoreCase(recentSearch);
            activity.recentSearchDAO.add(recentSearch);
            activity.recentSearchDAO.close();
        }
    }

    /**
     * Builds and sends one page request. The endpoint and result class depend on the tab, and the
     * parameters on the tab and its filter. Without a connection, only page 1 shows an error view;
     * the scroll listener checks the connection itself before moving the page counters.
     */
    private void loadData() {
        Log.e("Fragment", "Updated");
        activity.hideKeyboard();

        if (ConnectionHandler.checkInternetConnection(activity)) {
            // Set before sending so further scroll events do not start a second request. It is
            // cleared in onResponse, or when the footer is removed after a failed later page.
            loadingItems = true;
            // Page 1 replaces the whole content with the progress view and clears the tab count;
            // later pages keep the list and append a footer row.
            if (pageNumber == 1) {
                showProgressView();
            } else {
                showProgressFooter(true);
            }

            // c is passed to connectWithServer together with the URL. onResponse casts every
            // answer to SearchResult, so each class chosen here must be one.
            String url = null;
            Class c = null;
            if (searchType == SearchType.PEOPLE) {
                url = UrlProvider.getSearchPeopleURL();
                c = PeopleSearchResult.class;
            } else if (searchType == SearchType.JOBS) {
                url = UrlProvider.getSearchJob();
                c = JobsSearchResult.class;
            } else if (searchType == SearchType.COMPANIES) {
                url = UrlProvider.getSearchCompanies();
                c = CompaniesSearchResult.class;
            } else if (searchType == SearchType.EVENTS) {
                url = UrlProvider.getListUpcomingEventsUrl();
                c = EventsSearchResult.class;
            } else if (searchType == SearchType.COURSES) {
                url = UrlProvider.getSearchCourses();
                c = CoursesSearchResult.class;
            }

            connectionHandler = ConnectionHandler.getInstance(getActivity());
            Map params = new HashMap<>();
            // Events are sent as keyword, a fixed limit of 20 and the offset. The other tabs send
            // "what", the page number and their filter fields, and every field that is null or
            // empty is left out.
            if (searchType == SearchType.EVENTS) {
                params.put(getString(R.string.apis_access_token),
                        getUserInfoBean().getLoginResponse().getAccessToken());
                if (!StringsUtil.isNullOrEmpty(searchWord))
                    params.put(getString(R.string.apis_keyword), searchWord);
                params.put(getString(R.string.apis_limit), "20");
                params.put(getString(R.string.apis_offset), "" + offset);
            } else {
                params.put(getString(R.string.apis_access_token),
                        getUserInfoBean().getLoginResponse().getAccessToken());
                if (!StringsUtil.isNullOrEmpty(searchWord))
                    params.put(getString(R.string.apis_what), searchWord);
                params.put(getString(R.string.apis_page), "" + pageNumber);

                if (searchType == SearchType.PEOPLE) {
                    PeopleSearchFilter filter = activity.peopleFilter;
                    if (filter != null) {
                        if (!StringsUtil.isNullOrEmpty(filter.getKeywordType()))
                            params.put(getString(R.string.apis_keywordtype), filter.getKeywordType());
                        if (filter.getCountry() != null)
                            params.put(getString(R.string.apis_country), filter.getCountry().getId());
                        if (filter.getCity() != null)
                            params.put(getString(R.string.apis_city), filter.getCity().getId());
                        // Multi-select filters are sent as comma-separated ids. For example,
                        // nationalities with ids 3 and 7 give "3,7", because the isEmpty check
                        // adds a comma only before the second and later ids. A null or empty list
                        // sends no parameter.
                        if (!ListsUtil.isNullOrEmpty(filter.getNationalities())) {
                            String nationalities = "";
                            for (Country country : filter.getNationalities()) {
                                if (!nationalities.isEmpty())
                                    nationalities += ",";
                                nationalities += "" + country.getId();
                            }
                            params.put(getString(R.string.apis_nationality), nationalities);
                        }
                        if (!ListsUtil.isNullOrEmpty(filter.getJobRoles())) {
                            String jobRoles = "";
                            for (Role role : filter.getJobRoles()) {
                                if (!jobRoles.isEmpty())
                                    jobRoles += ",";
                                jobRoles += "" + role.getId();
                            }
                            params.put(getString(R.string.apis_job_role_input), jobRoles);
                        }
                        if (!ListsUtil.isNullOrEmpty(filter.getIndustries())) {
                            String industries = "";
                            for (Industry industry : filter.getIndustries()) {
                                if (!industries.isEmpty())
                                    industries += ",";
                                industries += "" + industry.getId();
                            }
                            params.put(getString(R.string.apis_industry_input), industries);
                        }
                        if (!StringsUtil.isNullOrEmpty(filter.getExFrom()))
                            params.put(getString(R.string.apis_experience_from), filter.getExFrom());
                        if (!StringsUtil.isNullOrEmpty(filter.getExTo()))
                            params.put(getString(R.string.apis_experience_to), filter.getExTo());
                        if (!StringsUtil.isNullOrEmpty(filter.getAgeFrom()))
                            params.put(getString(R.string.apis_age_from), filter.getAgeFrom());
                        if (!StringsUtil.isNullOrEmpty(filter.getAgeTo()))
                            params.put(getString(R.string.apis_age_to), filter.getAgeTo());
                        if (!StringsUtil.isNullOrEmpty(filter.getGender()))
                            params.put(getString(R.string.apis_gender), filter.getGender());
                    }
                } else if (searchType == SearchType.COMPANIES) {
                    CompaniesSearchFilter filter = activity.companiesFilter;
                    if (filter != null) {
                        if (!StringsUtil.isNullOrEmpty(filter.getKeywordType()))
                            params.put(getString(R.string.apis_keywordtype), filter.getKeywordType());
                        if (filter.getCountry() != null)
                            params.put(getString(R.string.apis_country), filter.getCountry().getId());
                        if (filter.getCity() != null)
                            params.put(getString(R.string.apis_city), filter.getCity().getId());
                        if (!ListsUtil.isNullOrEmpty(filter.getIndustries())) {
                            String industries = "";
                            for (Industry industry : filter.getIndustries()) {
                                if (!industries.isEmpty())
                                    industries += ",";
                                industries += "" + industry.getId();
                            }
                            params.put(getString(R.string.apis_industry_input), industries);
                        }
                        if (filter.getSize() != null)
                            params.put(getString(R.string.apis_company_size), filter.getSize().getId());
                        if (filter.getType() != null)
                            params.put(getString(R.string.apis_company_type), filter.getType().getId());
                    }
                } else if (searchType == SearchType.COURSES) {
                    CoursesSearchFilter filter = activity.coursesFilter;
                    if (filter != null) {
                        if (!StringsUtil.isNullOrEmpty(filter.getKeywordType()))
                            params.put(getString(R.string.apis_keywordtype), filter.getKeywordType());
                        if (filter.getCountry() != null)
                            params.put(getString(R.string.apis_country), filter.getCountry().getId());
                        if (filter.getCity() != null)
                            params.put(getString(R.string.apis_city), filter.getCity().getId());
                        if (!StringsUtil.isNullOrEmpty(filter.getCoursesFrom()))
                            params.put(getString(R.string.apis_filter_search), filter.getCoursesFrom());
                        if (!ListsUtil.isNullOrEmpty(filter.getTypes())) {
                            String types = "";
                            for (CourseType type : filter.getTypes()) {
                                if (!types.isEmpty())
                                    types += ",";
                                types += "" + type.getId();
                            }
                            params.put(getString(R.string.apis_course_type_input), types);
                        }
                        if (!ListsUtil.isNullOrEmpty(filter.getFields())) {
                            String fields = "";
                            for (CourseField field : filter.getFields()) {
                                if (!fields.isEmpty())
                                    fields += ",";
                                fields += "" + field.getId();
                            }
                            params.put(getString(R.string.apis_course_field_input), fields);
                        }
                        if (!StringsUtil.isNullOrEmpty(filter.getProvider()))
                            params.put(getString(R.string.apis_provider_name), filter.getProvider());
                        if (filter.getLanguage() != null)
                            params.put(getString(R.string.apis_language), filter.getLanguage().getId());
                        if (filter.getCertification() != null)
                            params.put(getString(R.string.apis_accrediated_certified), filter.getCertification().getId());
                        if (filter.getDesignedFor() != null)
                            params.put(getString(R.string.apis_designed_for), filter.getDesignedFor().getId());
                        if (filter.getPrice() != null)
                            params.put(getString(R.string.apis_price_type), filter.getPrice().getId());
                        // Unlike the other course fields, this one is sent whenever a course
                        // filter exists, as the string "true" or "false".
                        params.put(getString(R.string.apis_special_offer), "" + filter.isSpecialOffer());
                    }
                } else if (searchType == SearchType.JOBS) {
                    // The jobs filter has the widest set of fields. Single choices send one id,
                    // and the lists below use the same comma-joining as the other tabs.
                    JobsSearchFilter filter = activity.jobsFilter;

                    if (filter != null) {
                        if (!StringsUtil.isNullOrEmpty(filter.getKeywordType()))
                            params.put(getString(R.string.apis_keywordtype), filter.getKeywordType());
                        if (filter.getCountry() != null)
                            params.put(getString(R.string.apis_country), filter.getCountry().getId());
                        if (filter.getCity() != null)
                            params.put(getString(R.string.apis_city), filter.getCity().getId());
                        if (!StringsUtil.isNullOrEmpty(filter.getJobsFrom()))
                            params.put(getString(R.string.apis_filter_search), filter.getJobsFrom());
                        if (!ListsUtil.isNullOrEmpty(filter.getIndustries())) {
                            String industries = "";
                            for (Industry industry : filter.getIndustries()) {
                                if (!industries.isEmpty())
                                    industries += ",";
                                industries += "" + industry.getId();
                            }
                            params.put(getString(R.string.apis_industry_input), industries);
                        }
                        if (!ListsUtil.isNullOrEmpty(filter.getJobRoles())) {
                            String jobRoles = "";
                            for (Role role : filter.getJobRoles()) {
                                if (!jobRoles.isEmpty())
                                    jobRoles += ",";
                                jobRoles += "" + role.getId();
                            }
                            params.put(getString(R.string.apis_job_role_input), jobRoles);
                        }
                        if (filter.getEmploymentType() != null)
                            params.put(getString(R.string.apis_employment_type), filter.getEmploymentType().getId());
                        if (!ListsUtil.isNullOrEmpty(filter.getDegrees())) {
                            String degrees = "";
                            for (Degree degree : filter.getDegrees()) {
                                if (!degrees.isEmpty())
                                    degrees += ",";
                                degrees += "" + degree.getId();
                            }
                            params.put(getString(R.string.apis_degree), degrees);
                        }
                        if (!StringsUtil.isNullOrEmpty(filter.getFiledOfStudy()))
                            params.put(getString(R.string.apis_field_study), filter.getFiledOfStudy());
                        if (!ListsUtil.isNullOrEmpty(filter.getCareerLevels())) {
                            String careerLevels = "";
                            for (CareerLevel careerLevel : filter.getCareerLevels()) {
                                if (!careerLevels.isEmpty())
                                    careerLevels += ",";
                                careerLevels += "" + careerLevel.getId();
                            }
                            params.put(getString(R.string.apis_career_level), careerLevels);
                        }
                        if (!StringsUtil.isNullOrEmpty(filter.getExFrom()))
                            params.put(getString(R.string.apis_experience_from), filter.getExFrom());
                        if (!StringsUtil.isNullOrEmpty(filter.getExTo()))
                            params.put(getString(R.string.apis_experience_to), filter.getExTo());
                        if (!ListsUtil.isNullOrEmpty(filter.getNationalities())) {
                            String nationalities = "";
                            for (Country country : filter.getNationalities()) {
                                if (!nationalities.isEmpty())
                                    nationalities += ",";
                                nationalities += "" + country.getId();
                            }
                            params.put(getString(R.string.apis_nationality), nationalities);
                        }
                        if (!StringsUtil.isNullOrEmpty(filter.getGender()))
                            params.put(getString(R.string.apis_gender), filter.getGender());
                        if (!ListsUtil.isNullOrEmpty(filter.getSalaries())) {
                            String salaries = "";
                            for (Salary salary : filter.getSalaries()) {
                                if (!salaries.isEmpty())
                                    salaries += ",";
                                salaries += "" + salary.getId();
                            }
                            params.put(getString(R.string.apis_salary), salaries);
                        }
                        if (filter.getCurrency() != null)
                            params.put(getString(R.string.apis_currency), filter.getCurrency().getId());
                    }
                }
            }

            // The fragment itself is both the success and the error listener, so results arrive in
            // onResponse and onErrorResponse below.
            connectionHandler.connectWithServer(Request.Method.POST, url, connectionHandler.getHeaders(),
                    params, c, this, this, null);
        } else {
            // On a later page nothing is shown, because no footer was added and the page counters
            // were not moved.
            if (pageNumber == 1) {
                showErrorView(R.string.no_internet_connection);
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        if (!isAdded())
            return;
        try {
            SearchResult searchResult = (SearchResult) response;
            // Success needs both a parsed result and a code of 200 inside the response body.
            if (searchResult != null && searchResult.getCode() == 200) {
                // Page 1 replaces the list and the total, so a refresh drops all earlier pages.
                // The total set here also enables scroll paging from now on.
                if (pageNumber == 1) {
                    searchDataList = searchResult.getData();
                    updateTabTitle(searchResult.getTotal());
                    total = searchResult.getTotal();
                    if (searchDataList.size() == 0) {
                        showEmptyView();
                    } else {
                        updateUI();
                        showMainView();
                    }
                } else {
                    // Rows are appended after the footer row, which is still in the list at this
                    // point.
                    searchDataList.addAll(searchResult.getData());
                    // Example: 20 rows plus the footer make 21; appending 20 gives 41, so the
                    // new rows start at 41 - 20 = 21, after the footer's index 20. The footer
                    // stays in the list until the call below removes it.
                    adapter.notifyItemRangeInserted(searchDataList.size() - searchResult.getData().size(),
                            searchResult.getData().size());

                    showProgressFooter(false);
                }
            } else {
                showErrorView(R.string.unexpected_error_try_again);
            }
        } catch (Exception e) {
            showErrorView(R.string.unexpected_error_try_again);
            e.printStackTrace();
        }
        // Cleared on every path through this method, including the error branches, so paging can
        // continue after a bad response.
        loadingItems = false;
    }

    /**
     * Builds a new adapter over the shared list and sets it on the RecyclerView. A row tap opens
     * the details screen for the tab's type, passing the row's id. The request codes 28 to 33 set
     * here are matched in onActivityResult to update the tapped row.
     */
    protected void updateUI() {
        adapter = new SearchAdapter(activity, searchDataList, searchType);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = null;
                int requestCode = 0;

                if (searchType == SearchType.PEOPLE) {
                    requestCode = 31;
                    intent = new Intent(activity, SeekerProfileActivity.class);
                } else if (searchType == SearchType.COMPANIES) {
                    intent = new Intent(activity, CompanyProfileActivity.class);
                    requestCode = 28;
                } else if (searchType == SearchType.JOBS) {
                    intent = new Intent(activity, JobDetailsActivity.class);
                    requestCode = 29;
                } else if (searchType == SearchType.COURSES) {
                    intent = new Intent(activity, CourseDetailsActivity.class);
                    requestCode = 30;
                } else if (searchType == SearchType.EVENTS) {
                    intent = new Intent(activity, EventDetailsActivity.class);
                    requestCode = 33;
                }

                if (intent != null) {
                    // Remembered so onActivityResult knows which row the details screen was about.
                    selectedItemPosition = position;
                    intent.putExtra("id", searchDataList.get(position).getId());
                    startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    /**
     * Writes "Title (n)" into the activity's tab title array, or just the title when total is -1.
     * Arabic mirrors the tab order: people 0↔4, jobs 1↔3, courses 3↔1, events 4↔0, and companies
     * stays at 2. For example, a jobs total of 15 in Arabic writes into index 3. The per-type
     * total setter and notifyChanged follow.
     */
    public void updateTabTitle(int total) {
        if (!isAdded())
            return;
        if (searchType == SearchType.PEOPLE) {
            activity.tabTitles[isArabicLang ? 4 : 0] = getString(R.string.tabs_people) + (total == -1 ? "" : " (" + total + ")");
            activity.setPeopleTotal(total);
        } else if (searchType == SearchType.JOBS) {
            activity.tabTitles[isArabicLang ? 3 : 1] = getString(R.string.tabs_jobs) + (total == -1 ? "" : " (" + total + ")");
            activity.setJobsTotal(total);
        } else if (searchType == SearchType.COMPANIES) {
            activity.tabTitles[2] = getString(R.string.tabs_companies) + (total == -1 ? "" : " (" + total + ")");
            activity.setCompaniesTotal(total);
        } else if (searchType == SearchType.COURSES) {
            activity.tabTitles[isArabicLang ? 1 : 3] = getString(R.string.tabs_courses) + (total == -1 ? "" : " (" + total + ")");
            activity.setCoursesTotal(total);
        } else {
            activity.tabTitles[isArabicLang ? 0 : 4] = getString(R.string.events) + (total == -1 ? "" : " (" + total + ")");
            activity.setEventsTotal(total);
        }

        activity.tabLayout.notifyChanged();
    }

    /**
     * A failed page 1 shows the full error view with a refresh button. A failed later page removes
     * the footer and rolls back pageNumber and offset, so the next scroll asks for the same page
     * again.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (pageNumber == 1) {
            showErrorView(R.string.connection_error);
        } else {
            showProgressFooter(false);
            pageNumber--;
            offset -= 20;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;

        switch (id) {
            case R.id.button_refresh:
                refresh();
                break;

            case R.id.button_filter:
                // Opens this tab's filter screen with the current filter (null if none) as the
                // "filter" extra. Request codes 48 to 51 bring the edited filter back into
                // onActivityResult. Events have no filter screen, so intent stays null and nothing
                // happens.
                intent = null;
                int requestCode = 0;
                SearchFilter filter = null;
                if (searchType == SearchType.PEOPLE) {
                    intent = new Intent(activity, PeopleFiltersActivity.class);
                    requestCode = 48;
                    filter = activity.peopleFilter;
                } else if (searchType == SearchType.COMPANIES) {
                    intent = new Intent(activity, CompaniesFiltersActivity.class);
                    requestCode = 49;
                    filter = activity.companiesFilter;
                } else if (searchType == SearchType.JOBS) {
                    intent = new Intent(activity, JobsFiltersActivity.class);
                    requestCode = 51;
                    filter = activity.jobsFilter;
                } else if (searchType == SearchType.COURSES) {
                    intent = new Intent(activity, CoursesFiltersActivity.class);
                    requestCode = 50;
                    filter = activity.coursesFilter;
                }

                if (intent != null) {
                    intent.putExtra("filter", filter);
                    startActivityForResult(intent, requestCode);
                }
                break;

            // Clears this tab's filter in the activity, resets the alert state to none, redraws
            // the filter button, records the now unfiltered search and reloads from page 1.
            case R.id.button_remove_filter:
                pageNumber = 1;
                alertId = -1;
                fabAlert.setImageResource(R.drawable.plus_icon);
                if (searchType == SearchType.PEOPLE) {
                    activity.peopleFilter = null;
                } else if (searchType == SearchType.COMPANIES) {
                    activity.companiesFilter = null;
                } else if (searchType == SearchType.COURSES) {
                    activity.coursesFilter = null;
                } else if (searchType == SearchType.JOBS) {
                    activity.jobsFilter = null;
                }
                updateFiltersButton();
                // With the filter now null, the search is recorded only if the keyword is
                // non-empty.
                saveSearch();
                loadData();
                break;

            case R.id.fab_alert:
                onFabAlert();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * With an alert, this asks for confirmation and then deletes the alert by id; on success it
     * resets alertId to -1 and shows the plus icon. Without an alert, it opens the create dialog
     * for the current keyword and filter, and the new id is stored when the dialog reports
     * success.
     */
    private void onFabAlert() {
        if (alertId != -1) {
            Dialogs.showConfirmDialog(activity, getString(R.string.delete_this_alert),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (ConnectionHandler.checkInternetConnection(activity)) {
                                loadingDialog = Dialogs.getProgressDialog(activity,
                                        getString(R.string.deleting_alert_please_wait), false);
                                loadingDialog.show();

                                ConnectionHandler connectionHandler =
                                        ConnectionHandler.getInstance(activity);
                                // The token and alert id go into the handler's own params map,
                                // which is then passed back into connectWithServer.
                                connectionHandler.getParams().put(getString(R.string.apis_access_token),
                                        getUserInfoBean().getLoginResponse().getAccessToken());
                                connectionHandler.getParams().put(getString(R.string.apis_id), "" + alertId);
                                connectionHandler.connectWithServer(Request.Method.POST,
                                        UrlProvider.getDeleteAlertURL(),
                                        connectionHandler.getHeaders(), connectionHandler.getParams(),
                                        ActionResponse.class, new Response.Listener() {
                                            @Override
                                            public void onResponse(Object response) {
                                                if (loadingDialog != null)
                                                    loadingDialog.dismiss();

                                                // A response counts as a successful deletion only
                                                // when the ActionResponse code is 200; any other
                                                // code shows an error toast and keeps the alert id.
                                                if (((ActionResponse) response).getCode() == 200) {
                                                    alertId = -1;
                                                    fabAlert.setImageResource(R.drawable.plus_icon);
                                                    Toast.makeText(activity, R.string.alert_deleted_successfully, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(activity, R.string.error_deleting_this_alert, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        if (loadingDialog != null)
                                            loadingDialog.dismiss();
                                        Toast.makeText(activity, R.string.error_deleting_this_alert, Toast.LENGTH_SHORT).show();
                                    }
                                }, null);
                            } else {
                                Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, null);
        } else {
            CreateSearchAlertDialog dialog = null;
            // The alert button is made visible only for jobs and courses, so the else branch
            // serves courses. "1" or "2" tells the dialog which kind of alert to create.
            if (getSearchType() == SearchType.JOBS) {
                dialog = new CreateSearchAlertDialog(activity, searchWord, activity.jobsFilter, "1");
            } else {
                dialog = new CreateSearchAlertDialog(activity, searchWord, activity.coursesFilter, "2");
            }
            dialog.setOnAlertCreatedListener(new CreateSearchAlertDialog.OnAlertCreatedListener() {
                @Override
                public void onCreated(int createdAlertId) {
                    // Storing the id switches the button to delete mode for later taps.
                    alertId = createdAlertId;
                    fabAlert.setImageResource(R.drawable.alarm_icon);
                }
            });
            dialog.show();
        }
    }

    /**
     * Starts again from the first page and offset 0. The existing list stays on screen behind the
     * progress view until onResponse replaces it.
     */
    public void refresh() {
        Log.e("Search Fragment", "Refresh");
        pageNumber = 1;
        offset = 0;
        loadData();
    }

    /**
     * Each view helper shows exactly one of list, error, empty or progress and hides the other
     * three.
     */
    private void showMainView() {
        recyclerView.setVisibility(View.VISIBLE);
        viewError.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
        viewProgress.setVisibility(View.GONE);
    }

    /**
     * Also clears the count in the tab title while page 1 is loading.
     */
    private void showProgressView() {
        if (!loadInBackground) {
            recyclerView.setVisibility(View.GONE);
            viewError.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
            viewProgress.setVisibility(View.VISIBLE);
            updateTabTitle(-1);
        }
    }

    /**
     * message is a string resource id, for example the no-connection or connection-error text.
     */
    private void showErrorView(int message) {
        if (!loadInBackground) {
            recyclerView.setVisibility(View.GONE);
            textError.setText(message);
            viewError.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
            viewProgress.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.VISIBLE);
        viewProgress.setVisibility(View.GONE);
    }

    /**
     * true appends a placeholder row flagged as footer and records its index. A PeopleSearchData
     * object serves as the placeholder for every tab. false removes the row at that recorded
     * index, which stays correct after new rows are appended behind it. For example, footer at 20
     * with 20 rows appended gives 41 rows, and removing index 20 leaves 40.
     */
    private void showProgressFooter(boolean flag) {
        if (flag) {
            SearchData searchData = new PeopleSearchData();
            searchData.setFooter(true);
            searchDataList.add(searchData);

            footerPosition = searchDataList.size() - 1;
            adapter.notifyItemInserted(footerPosition);
            loadingItems = true;
        } else {
            searchDataList.remove(footerPosition);
            adapter.notifyItemRemoved(footerPosition);
            loadingItems = false;
            footerPosition = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK go straight to the parent class, so data is only read
        // when it should be present.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // Company details: copies the follow state returned in "following" onto the tapped company
        // row.
        if (requestCode == 28) {
            boolean followed = data.getBooleanExtra("following", false);
            CompaniesSearchData companiesSearchData =
                    (CompaniesSearchData) searchDataList.get(selectedItemPosition);
            companiesSearchData.setCheckFollow(followed);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 31) {
            if (searchType == SearchType.PEOPLE) {
                boolean checkConnect = data.getBooleanExtra("check_connect", false);
                boolean checkFollow = data.getBooleanExtra("check_follow", false);
                boolean checkRespond = data.getBooleanExtra("check_respond", false);
                boolean checkDeleted = data.getBooleanExtra("check_deleted", false);
                PeopleSearchData peopleSearchData =
                        (PeopleSearchData) searchDataList.get(selectedItemPosition);
                peopleSearchData.setCheckConnect(checkConnect);
                peopleSearchData.setCheckFollow(checkFollow);
                peopleSearchData.setCheckRespond(checkRespond);
                peopleSearchData.setCheckDeleted(checkDeleted);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 29 ||
                requestCode == 30) {
            try {
                // Any exception from refreshing the other tab is only logged, so the row update
                // below still runs.
                activity.companiesFragment.refresh();
            } catch (Exception e) {
                Log.e("Search Fragment", "Failed to refresh the companies fragment");
                e.printStackTrace();
            }
            boolean applied = data.getBooleanExtra("applied", false);
            if (searchType == SearchType.JOBS) {
                JobsSearchData jobsSearchData =
                        (JobsSearchData) searchDataList.get(selectedItemPosition);
                jobsSearchData.setCheckApply(applied);
                adapter.notifyDataSetChanged();
            } else if (searchType == SearchType.COURSES) {
                CoursesSearchData coursesSearchData =
                        (CoursesSearchData) searchDataList.get(selectedItemPosition);
                coursesSearchData.setCheckApply(applied);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 32) {
            if (searchType == SearchType.JOBS) {
                JobsSearchData jobsSearchData =
                        (JobsSearchData) searchDataList.get(selectedItemPosition);
                jobsSearchData.setCheckApply(true);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 34) {
            if (searchType == SearchType.COURSES) {
                CoursesSearchData coursesSearchData =
                        (CoursesSearchData) searchDataList.get(selectedItemPosition);
                coursesSearchData.setCheckApply(true);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 33) {
            try {
                activity.companiesFragment.refresh();
            } catch (Exception e) {
                Log.e("Search Fragment", "Failed to refresh the companies fragment");
                e.printStackTrace();
            }
            if (searchType == SearchType.EVENTS) {
                boolean joined = data.getBooleanExtra("joined", false);
                EventsSearchData searchData =
                        (EventsSearchData) searchDataList.get(selectedItemPosition);
                searchData.setCheckApply(joined);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 48) {
            activity.peopleFilter = (PeopleSearchFilter) data.getSerializableExtra("filter");
            updateFiltersButton();
            refresh();
            saveSearch();
            alertId = -1;
            fabAlert.setImageResource(R.drawable.plus_icon);
        } else if (requestCode == 49) {
            activity.companiesFilter = (CompaniesSearchFilter) data.getSerializableExtra("filter");
            updateFiltersButton();
            refresh();
            saveSearch();
            alertId = -1;
            fabAlert.setImageResource(R.drawable.plus_icon);
        } else if (requestCode == 50) {
            activity.coursesFilter = (CoursesSearchFilter) data.getSerializableExtra("filter");
            updateFiltersButton();
            refresh();
            saveSearch();
            alertId = -1;
            fabAlert.setImageResource(R.drawable.plus_icon);
        } else if (requestCode == 51) {
            activity.jobsFilter = (JobsSearchFilter) data.getSerializableExtra("filter");
            updateFiltersButton();
            refresh();
            saveSearch();
            alertId = -1;
            fabAlert.setImageResource(R.drawable.plus_icon);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Saves the list (including a footer row, if one is shown), the paging counters, the selected
     * row, the total and the alert id, which onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("searchDataWrapper", new SerializableListWrapper<>(searchDataList));
        outState.putSerializable("searchType", searchType);
        outState.putString("searchWord", searchWord);
        outState.putInt("pageNumber", pageNumber);
        outState.putInt("offset", offset);
        outState.putInt("footerPosition", footerPosition);
        outState.putInt("selectedItemPosition", selectedItemPosition);
        outState.putInt("total", total);
        outState.putInt("alertId", alertId);
    }

    /**
     * Resets the bar to the default "click to filter" text with the remove button hidden. When
     * this tab's filter has any filters set, the text becomes the filters label with the count in
     * brackets, for example "(3)" for three filters, and the remove button is shown. Events hide
     * the bar.
     */
    private void updateFiltersButton() {
        if (searchType == SearchType.EVENTS) {
            layoutFilter.setVisibility(View.GONE);
        } else {
            layoutFilter.setVisibility(View.VISIBLE);
            buttonRemoveFilter.setVisibility(View.GONE);
            buttonFilter.setText(R.string.click_to_filter);

            if (searchType == SearchType.PEOPLE &&
                    activity.peopleFilter != null &&
                    activity.peopleFilter.hasFilters()) {
                buttonFilter.setText(getString(R.string.filters) + " (" + activity.peopleFilter.getFiltersCount() + ")");
                buttonRemoveFilter.setVisibility(View.VISIBLE);
            } else if (searchType == SearchType.COMPANIES &&
                    activity.companiesFilter != null &&
                    activity.companiesFilter.hasFilters()) {
                buttonFilter.setText(getString(R.string.filters) + " (" + activity.companiesFilter.getFiltersCount() + ")");
                buttonRemoveFilter.setVisibility(View.VISIBLE);
            } else if (searchType == SearchType.COURSES &&
                    activity.coursesFilter != null &&
                    activity.coursesFilter.hasFilters()) {
                buttonFilter.setText(getString(R.string.filters) + " (" + activity.coursesFilter.getFiltersCount() + ")");
                buttonRemoveFilter.setVisibility(View.VISIBLE);
            } else if (searchType == SearchType.JOBS &&
                    activity.jobsFilter != null &&
                    activity.jobsFilter.hasFilters()) {
                buttonFilter.setText(getString(R.string.filters) + " (" + activity.jobsFilter.getFiltersCount() + ")");
                buttonRemoveFilter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lets the host read which alert, if any, this search has; -1 means none.
     */
    public int getAlertId() {
        return alertId;
    }

    /**
     * Resets the alert state after an alert is deleted elsewhere. fabAlert must already exist, so
     * this must not be called before the view is created.
     */
    public void notifyCurrentAlertDeleted() {
        alertId = -1;
        fabAlert.setImageResource(R.drawable.plus_icon);
    }

}
