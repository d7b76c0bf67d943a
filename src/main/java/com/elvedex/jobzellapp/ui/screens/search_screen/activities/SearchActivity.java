/*
 * Hosts a five-tab search screen with one ViewPager page each for people, jobs, companies, courses
 * and events, built by the inner PagerAdapter from the current search word. Before any search it
 * shows either a preview or a paged list of recent searches read through RecentSearchDAO. Picking
 * a recent search, submitting the search field, or returning from the alerts screen with a chosen
 * alert rebuilds the adapter and selects a tab. Category indices are fixed constants, and in
 * Arabic the page order is mirrored as page = 4 - category, a mapping applied in onCreate,
 * getItem, onPageSelected, recent-search clicks and tab titles. Per-category pending-submit flags,
 * alert ids and result totals are shared between the page listener, the adapter and the fragments.
 */
package com.elvedex.jobzellapp.ui.screens.search_screen.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CompaniesSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CoursesSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.JobsSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.PeopleSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.RecentSearch;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.ui.adapters.RecentSearchesAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.custom_view.SlidingTabLayout;
import com.elvedex.jobzellapp.ui.screens.search_screen.fragments.SearchCompaniesFragment;
import com.elvedex.jobzellapp.ui.screens.search_screen.fragments.SearchCoursesFragment;
import com.elvedex.jobzellapp.ui.screens.search_screen.fragments.SearchEventsFragment;
import com.elvedex.jobzellapp.ui.screens.search_screen.fragments.SearchFragment;
import com.elvedex.jobzellapp.ui.screens.search_screen.fragments.SearchJobFragment;
import com.elvedex.jobzellapp.ui.screens.search_screen.fragments.SearchPeopleFragment;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.ui.utils.ViewUtil;
import com.elvedex.jobzellapp.util.database.RecentSearchDAO;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;
import com.elvedex.jobzellapp.util.others.ListsUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends ParentActivity {
    /**
     * Intent extra read in onCreate on first start; a non-empty value builds the tabs immediately.
     */
    public static final String KEY_SEARCH_WORD = "search_word";
    /**
     * Intent extra holding a category index (0 people to 4 events), defaulting to 0; in Arabic
     * onCreate converts it to a page position as 4 - index.
     */
    public static final String KEY_SELECTED_FRAGMENT = "selected_fragment";

    /**
     * Page count returned by getCount, so positions run 0 to 4 and match the five category
     * constants.
     */
    private static final int FRAGMENTS_COUNT = 5;

    /**
     * Category indices, not page positions. Companies is 2 and sits on page 2 in both orders
     * because 4 - 2 = 2; the others swap in Arabic, e.g. jobs (1) is on page 3.
     */
    public static final int SEARCH_FRAGMENT_COMPANIES = 2;
    private final int SEARCH_FRAGMENT_PEOPLE = 0;
    private final int SEARCH_FRAGMENT_JOBS = 1;
    private final int SEARCH_FRAGMENT_COURSES = 3;
    private final int SEARCH_FRAGMENT_EVENTS = 4;

    private Toolbar toolbar;
    private ImageButton ibAlerts;
    private EditText etSearch;
    /**
     * Titles indexed by page position, as getPageTitle reads them directly; updateTitles writes
     * each category's title at its mirrored slot.
     */
    public String[] tabTitles;

    /**
     * Latest instance created by PagerAdapter.getItem for each category; replaced whenever the
     * adapter recreates that page, and null until the first creation.
     */
    public SearchFragment peopleFragment;
    public SearchFragment jobsFragment;
    public SearchFragment companiesFragment;
    public SearchFragment coursesFragment;
    public SearchFragment eventsFragment;

    public ViewPager mViewPager;
    private PagerAdapter pagerAdapter;
    public SlidingTabLayout tabLayout;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean isArabicLang = false;

    private String searchWord;
    /**
     * Page position (not category) to select when loadFragments runs; this is the value
     * onSaveInstanceState stores.
     */
    private int selectedFragmeent;

    /**
     * Set when a category's page is selected; getItem copies the flag into the new fragment's
     * "pending_submit" argument and clears it, so a page selected before its fragment exists still
     * learns it should search.
     */
    private boolean pendingPeopleSubmit, pendingJobsSubmit, pendingCompaniesSubmit, pendingCoursesSubmit, pendingEventsSubmit;

    /**
     * Result counts reported by the fragments through the setters; -1 means no count yet and makes
     * updateTitles show the bare title.
     */
    private int peopleTotal = -1, jobsTotal = -1, companiesTotal = -1, coursesTotal = -1, eventsTotal = -1;

    public JobsSearchFilter jobsFilter;
    public CoursesSearchFilter coursesFilter;
    public PeopleSearchFilter peopleFilter;
    public CompaniesSearchFilter companiesFilter;

    private View layoutPreview, layoutRecentSearches;
    private ImageButton ibClearRecentSearches;
    private RecyclerView rvRecentSearches;
    private RecentSearchesAdapter recentSearchesAdapter;

    private List<RecentSearch> recentSearches;
    /**
     * Number of rows already requested from the DAO; each page fetch adds 20.
     */
    private int recentSearchOffset = 0;
    /**
     * Turns false once a fetch returns nothing, which stops further scroll-triggered loads.
     */
    private boolean hasMoreRecentSearchItems = true;

    public RecentSearchDAO recentSearchDAO;

    /**
     * Category index of the page last reported by onPageSelected, or -1 right after the adapter is
     * rebuilt; the alerts button reads it to choose between job and course alerts.
     */
    private int currentVisibleFragment = -1;

    /**
     * Alert chosen on the alerts screen, passed to a newly created jobs or courses fragment as
     * "alert_id"; -1 means none.
     */
    private int jobsAlertId = -1, coursesAlertId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_backwh);

        etSearch = (EditText) toolbar.findViewById(R.id.et_search);
        ibAlerts = (ImageButton) toolbar.findViewById(R.id.ib_alerts);
        etSearch.setPadding(15, 0, 15, 0);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's search action runs the same path as any submit; other actions
                // return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onQueryTextSubmit(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });

        ibAlerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, SearchAlertsActivity.class);

                String alertType = null;
                int resultCode = -1;
                int currentAlertId = -1;

                // Because onPageSelected shows this button only on the jobs and courses pages, any
                // page other than jobs is treated as courses. Request code 53 means job alerts and
                // 54 course alerts, the same codes onActivityResult branches on; the visible
                // fragment's current alert id is sent along.
                if (currentVisibleFragment == SEARCH_FRAGMENT_JOBS) {
                    resultCode = 53;
                    alertType = "1";

                    if (jobsFragment != null)
                        currentAlertId = jobsFragment.getAlertId();
                } else {
                    resultCode = 54;
                    alertType = "2";

                    if (coursesFragment != null)
                        currentAlertId = coursesFragment.getAlertId();
                }

                if (alertType != null) {
                    intent.putExtra("alert_type", alertType);
                    intent.putExtra("current_alert_id", currentAlertId);

                    startActivityForResult(intent, resultCode);
                }
            }
        });

        if (getCurrentUserInfo().getLanguageType() == LanguageType.ARABIC) {
            isArabicLang = true;
        }

        tabTitles = getResources().getStringArray(R.array.search_titles_array);

        mViewPager = (ViewPager) findViewById(R.id.search_activity_pager);
        // Keeps one page on each side of the current one alive, so neighbouring fragments can
        // exist before they are selected.
        mViewPager.setOffscreenPageLimit(1);

        tabLayout = (SlidingTabLayout) findViewById(R.id.search_activity_tabs_layout);

        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.elvedex_blue));

        layoutPreview = findViewById(R.id.layout_preview);
        layoutRecentSearches = findViewById(R.id.layout_recent_searches);

        ibClearRecentSearches = (ImageButton) findViewById(R.id.ib_clear_recent_searches);
        rvRecentSearches = (RecyclerView) findViewById(R.id.rv_recent_searches);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvRecentSearches.setLayoutManager(layoutManager);
        rvRecentSearches.addItemDecoration(new DividerItemDecoration(this, 1));

        // The first 20 recent searches are loaded synchronously; the DAO is opened and closed
        // around every access, here and in the paging and clearing code.
        recentSearchDAO = new RecentSearchDAO(this);
        recentSearchDAO.open();
        recentSearches = recentSearchDAO.get(recentSearchOffset, 20);
        recentSearchDAO.close();

        // An empty history shows the preview layout instead of the list.
        if (recentSearches.size() == 0) {
            layoutPreview.setVisibility(View.VISIBLE);
            layoutRecentSearches.setVisibility(View.GONE);
        } else {
            layoutPreview.setVisibility(View.GONE);
            layoutRecentSearches.setVisibility(View.VISIBLE);
            updateRecentSearchesUI();
        }

        rvRecentSearches.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (!hasMoreRecentSearchItems)
                    return;

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Example: with 20 rows loaded, first visible row 12 and 8 rows on screen, 8 + 12
                // >= 20, so the next 20 rows are fetched from offset 20.
                if (visibleItemCount + firstVisibleItem >= totalItemCount) {

                    new AsyncTask() {

                        private List<RecentSearch> newRecentSearches;

                        @Override
                        protected Object doInBackground(Object[] params) {
                            // The offset is advanced before the query, so this fetch reads the 20
                            // rows that follow those already shown.
                            recentSearchOffset += 20;

                            recentSearchDAO.open();
                            newRecentSearches = recentSearchDAO.get(recentSearchOffset, 20);
                            recentSearchDAO.close();

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            // A null or empty page ends paging; otherwise new rows are appended to
                            // the list the adapter already holds and the adapter redraws.
                            if (ListsUtil.isNullOrEmpty(newRecentSearches)) {
                                hasMoreRecentSearchItems = false;
                            } else {
                                if (recentSearchesAdapter != null) {
                                    recentSearches.addAll(newRecentSearches);
                                    recentSearchesAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }.execute();
                }
            }
        });

        // Clear recent searches
        ibClearRecentSearches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recentSearchDAO.open();
                recentSearchDAO.clearAll();
                recentSearchDAO.close();

                // Dropping the list makes updateRecentSearchesUI create a new empty one, so the
                // delayed call leaves an adapter with no rows.
                recentSearches = null;

                ViewUtil.fadeView(layoutPreview, true);
                ViewUtil.fadeView(layoutRecentSearches, false);

                final Handler handler = new Handler();
                // The adapter is replaced 250 ms after the fades are started.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateRecentSearchesUI();
                    }
                }, 250);
            }
        });

        // Restored state takes priority over the launching Intent; totals come back so counts can
        // be shown again, and selectedFragmeent is already a page position.
        if (savedInstanceState != null) {
            searchWord = savedInstanceState.getString("searchWord");
            selectedFragmeent = savedInstanceState.getInt("selectedFragmeent");
            peopleTotal = savedInstanceState.getInt("peopleTotal");
            jobsTotal = savedInstanceState.getInt("jobsTotal");
            companiesTotal = savedInstanceState.getInt("companiesTotal");
            coursesTotal = savedInstanceState.getInt("coursesTotal");
            eventsTotal = savedInstanceState.getInt("eventsTotal");
        } else {
            searchWord = getIntent().getStringExtra(KEY_SEARCH_WORD);
            selectedFragmeent = getIntent().getIntExtra(KEY_SELECTED_FRAGMENT, 0);
        }

        if (isArabicLang && savedInstanceState == null) {
            // tabs are laid out in reverse order for right-to-left; a saved value is already a page position
            selectedFragmeent = 4 - selectedFragmeent;
        }

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the page position to a category index, e.g. in Arabic page 4 becomes 0
                // (people).
                if (isArabicLang)
                    position = 4 - position;

                currentVisibleFragment = position;

                ScreenInfo screenInfo = null;

                // Each case asks an existing fragment to search now and also sets the pending
                // flag, so a fragment created later by getItem receives "pending_submit" true;
                // only the jobs and courses cases show the alerts button.
                switch (position) {
                    case SEARCH_FRAGMENT_PEOPLE:
                        screenInfo = new ScreenInfo("Search People Screen");

                        if (peopleFragment != null)
                            peopleFragment.submitSearch();

                        pendingPeopleSubmit = true;

                        showAlertsActionView(false);
                        break;
                    case SEARCH_FRAGMENT_JOBS:
                        screenInfo = new ScreenInfo("Search Jobs Screen");

                        if (jobsFragment != null)
                            jobsFragment.submitSearch();

                        pendingJobsSubmit = true;

                        showAlertsActionView(true);
                        break;
                    case SEARCH_FRAGMENT_COMPANIES:
                        screenInfo = new ScreenInfo("Search Companies Screen");

                        if (companiesFragment != null)
                            companiesFragment.submitSearch();

                        pendingCompaniesSubmit = true;

                        showAlertsActionView(false);
                        break;
                    case SEARCH_FRAGMENT_COURSES:
                        screenInfo = new ScreenInfo("Search Courses Screen");

                        if (coursesFragment != null)
                            coursesFragment.submitSearch();

                        pendingCoursesSubmit = true;

                        showAlertsActionView(true);
                        break;
                    case SEARCH_FRAGMENT_EVENTS:
                        screenInfo = new ScreenInfo("Search Events Screen");

                        if (eventsFragment != null)
                            eventsFragment.submitSearch();

                        pendingEventsSubmit = true;

                        showAlertsActionView(false);
                        break;
                }

                // Each selected page is reported as a screen view under its category's screen
                // name.
                if (screenInfo != null) {
                    // Report screen view to Google Analytics
                    Tracker tracker = getElvedexApplicationClass().getDefaultTracker();

                    tracker.setScreenName(screenInfo.getName());
                    tracker.send(new HitBuilders.ScreenViewBuilder().build());

                    Log.e("Google Analytics", "Screen View Reported: (" + screenInfo.getName() + ")");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        // Without a search word no tabs are built, and the preview or recent-search list stays on
        // screen.
        if (searchWord != null && !searchWord.isEmpty()) {
            loadFragments();
        }
    }

    /**
     * Rebuilds the pager from the current searchWord and selectedFragmeent; a new adapter discards
     * the old pages, so each fragment is recreated with the new word, filters and alert ids.
     * Callers set those fields before calling.
     */
    private void loadFragments() {
        currentVisibleFragment = -1;

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        layoutRecentSearches.setVisibility(View.GONE);
        layoutPreview.setVisibility(View.GONE);

        tabLayout.setViewPager(mViewPager, pageChangeListener);

        mViewPager.setCurrentItem(selectedFragmeent);
        // A fresh adapter starts on page 0, and setCurrentItem(0) then fires no page-change
        // callback. For page 0 this explicit call makes sure analytics, the alerts button and the
        // pending-submit flag are set; any other page is reported by the listener.
        if (selectedFragmeent == 0)
            pageChangeListener.onPageSelected(selectedFragmeent);

        final Handler handler = new Handler();
        // The alert ids are kept for 100 ms so fragments created right away by the new adapter
        // receive them in their arguments; pages created after that get -1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jobsAlertId = -1;
                coursesAlertId = -1;
            }
        }, 100);

        // Tab titles are refreshed here; the total setters only store a count and do not change
        // the text shown.
        updateTitles();
    }

    /**
     * Builds a fresh adapter over recentSearches, creating an empty list if it is null, and wires
     * the row click that turns a recent search into a new search.
     */
    private void updateRecentSearchesUI() {
        if (recentSearches == null)
            recentSearches = new ArrayList<>();

        recentSearchesAdapter = new RecentSearchesAdapter(SearchActivity.this, recentSearches);
        rvRecentSearches.setAdapter(recentSearchesAdapter);

        recentSearchesAdapter.setOnItemClickListener(new RecentSearchesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RecentSearch recentSearch = recentSearches.get(position);

                searchWord = recentSearch.getKeyword();

                etSearch.setText(searchWord);

                // The stored filter is cast to the type for the entry's category and restored into
                // the matching field; an events entry restores only the word and tab.
                switch (recentSearch.getType()) {
                    case PEOPLE:
                        peopleFilter = (PeopleSearchFilter) recentSearch.getFilter();

                        selectedFragmeent = SEARCH_FRAGMENT_PEOPLE;
                        break;

                    case JOBS:
                        jobsFilter = (JobsSearchFilter) recentSearch.getFilter();

                        selectedFragmeent = SEARCH_FRAGMENT_JOBS;
                        break;

                    case COMPANIES:
                        companiesFilter = (CompaniesSearchFilter) recentSearch.getFilter();

                        selectedFragmeent = SEARCH_FRAGMENT_COMPANIES;
                        break;

                    case COURSES:
                        coursesFilter = (CoursesSearchFilter) recentSearch.getFilter();

                        selectedFragmeent = SEARCH_FRAGMENT_COURSES;
                        break;

                    case EVENTS:
                        selectedFragmeent = SEARCH_FRAGMENT_EVENTS;
                        break;
                }

                // Category index to page position, e.g. courses (3) becomes page 1 in Arabic.
                if (isArabicLang)
                    selectedFragmeent = 4 - selectedFragmeent;

                loadFragments();
            }
        });
    }

    public void showAlertsActionView(boolean show) {
        ibAlerts.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Trims the text, clears counts and titles, then rebuilds the pager so every tab searches the
     * new word. The tab that was open stays selected; with no earlier pager, Arabic starts on page
     * 4 and other languages on page 0. Returns false in every case, and a null query only hides
     * the keyboard.
     */
    public boolean onQueryTextSubmit(String query) {
        hideKeyboard();

        if (query != null) {
            // trim the text
            query = query.trim();

            etSearch.setText(query);

            // store the last selected tab
            int currentlySelectedTabIndex = -1;

            if (pagerAdapter != null) {
                currentlySelectedTabIndex = mViewPager.getCurrentItem();
            }

            resetTabTitles();

            searchWord = query;
            currentVisibleFragment = -1;

            pagerAdapter = new PagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(pagerAdapter);

            layoutPreview.setVisibility(View.GONE);
            layoutRecentSearches.setVisibility(View.GONE);

            tabLayout.setViewPager(mViewPager, pageChangeListener);

            if (currentlySelectedTabIndex == -1) {
                if (isArabicLang) {
                    // Page 4 differs from the new adapter's starting page 0, so the listener
                    // reports it; page 0 gets no callback and is reported explicitly in the other
                    // branch.
                    mViewPager.setCurrentItem(4);
                } else {
                    mViewPager.setCurrentItem(0);
                    pageChangeListener.onPageSelected(0);
                }
            } else {
                mViewPager.setCurrentItem(currentlySelectedTabIndex);

                // As in loadFragments, reselecting page 0 on a fresh adapter fires no callback, so
                // it is reported by hand.
                if (currentlySelectedTabIndex == 0) {
                    pageChangeListener.onPageSelected(currentlySelectedTabIndex);
                }
            }
        }
        return false;
    }

    /**
     * Reloads the plain titles from resources and marks every total unknown (-1), so counts from
     * the previous word disappear.
     */
    public void resetTabTitles() {
        tabTitles = getResources().getStringArray(R.array.search_titles_array);
        tabLayout.notifyChanged();

        peopleTotal = -1;
        jobsTotal = -1;
        companiesTotal = -1;
        coursesTotal = -1;
        eventsTotal = -1;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back, and the toolbar's home button through onOptionsItemSelected, finish the activity
        // directly.
        finish();
    }

    public void hideKeyboard() {
        if (etSearch != null)
            KeyboardUtil.hide(etSearch);
    }

    /**
     * Creates one fragment per page from the current searchWord; as a state pager adapter it may
     * destroy and recreate pages, and each creation overwrites the matching public fragment field.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SearchFragment fragment = null;

            // Page to category, e.g. Arabic page 1 becomes courses (3). getCount returns 5, so
            // both the position and its mirror lie in 0 to 4 and match a case.
            if (isArabicLang)
                position = 4 - position;

            Bundle bundle = new Bundle();

            // Each fragment receives the search word as "param1" and its category's pending flag,
            // which is then cleared so only this instance consumes it.
            bundle.putString("param1", searchWord);

            switch (position) {
                case SEARCH_FRAGMENT_PEOPLE:
                    peopleFragment = new SearchPeopleFragment();
                    fragment = peopleFragment;

                    bundle.putBoolean("pending_submit", pendingPeopleSubmit);
                    pendingPeopleSubmit = false;
                    break;

                case SEARCH_FRAGMENT_JOBS:
                    jobsFragment = new SearchJobFragment();

                    bundle.putBoolean("pending_submit", pendingJobsSubmit);

                    bundle.putInt("alert_id", jobsAlertId);

                    fragment = jobsFragment;
                    pendingJobsSubmit = false;
                    break;

                case SEARCH_FRAGMENT_COMPANIES:
                    companiesFragment = new SearchCompaniesFragment();
                    fragment = companiesFragment;

                    bundle.putBoolean("pending_submit", pendingCompaniesSubmit);
                    pendingCompaniesSubmit = false;
                    break;

                case SEARCH_FRAGMENT_COURSES:
                    coursesFragment = new SearchCoursesFragment();
                    fragment = coursesFragment;

                    bundle.putBoolean("pending_submit", pendingCoursesSubmit);
                    bundle.putInt("alert_id", coursesAlertId);
                    pendingCoursesSubmit = false;
                    break;

                case SEARCH_FRAGMENT_EVENTS:
                    eventsFragment = new SearchEventsFragment();
                    fragment = eventsFragment;

                    bundle.putBoolean("pending_submit", pendingEventsSubmit);
                    pendingEventsSubmit = false;
                    break;
            }

            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed by page position, which is why updateTitles stores titles at mirrored slots.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return FRAGMENTS_COUNT;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are first offered to the people, jobs, companies and courses fragments, then
        // handled here for the alerts requests 53 and 54.
        if (peopleFragment != null) {
            peopleFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (jobsFragment != null) {
            jobsFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (companiesFragment != null) {
            companiesFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (coursesFragment != null) {
            coursesFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 53) {
            if (resultCode == RESULT_OK) {
                // A chosen jobs alert restores its word, filter and id; only an id other than -1
                // rebuilds the pager. Arabic puts jobs on page 3, whose value equals
                // SEARCH_FRAGMENT_COURSES, hence the swapped constant.
                searchWord = data.getStringExtra("keyword");
                jobsFilter = (JobsSearchFilter) data.getSerializableExtra("filter");
                jobsAlertId = data.getIntExtra("alert_id", -1);

                if (jobsAlertId != -1) {
                    etSearch.setText(searchWord);

                    if (isArabicLang) {
                        selectedFragmeent = SEARCH_FRAGMENT_COURSES;
                    } else {
                        selectedFragmeent = SEARCH_FRAGMENT_JOBS;
                    }

                    loadFragments();
                }
            } else {
                if (resultCode == RESULT_CANCELED) {
                    // A cancelled alerts screen may report that the alert in use was deleted, and
                    // the jobs fragment is then told so.
                    boolean currentAlertDeleted = data.getBooleanExtra("current_alert_deleted", false);

                    if (currentAlertDeleted)
                        if (jobsFragment != null)
                            jobsFragment.notifyCurrentAlertDeleted();
                }
            }
        } else {
            if (requestCode == 54) {
                if (resultCode == RESULT_OK) {
                    // Same as the jobs branch; in Arabic courses sit on page 1, whose value equals
                    // SEARCH_FRAGMENT_JOBS.
                    searchWord = data.getStringExtra("keyword");
                    coursesFilter = (CoursesSearchFilter) data.getSerializableExtra("filter");
                    coursesAlertId = data.getIntExtra("alert_id", -1);

                    if (coursesAlertId != -1) {
                        etSearch.setText(searchWord);

                        if (isArabicLang) {
                            selectedFragmeent = SEARCH_FRAGMENT_JOBS;
                        } else {
                            selectedFragmeent = SEARCH_FRAGMENT_COURSES;
                        }

                        loadFragments();
                    }
                } else {
                    if (resultCode == RESULT_CANCELED) {
                        boolean currentAlertDeleted = data.getBooleanExtra("current_alert_deleted", false);

                        if (currentAlertDeleted)
                            if (coursesFragment != null)
                                coursesFragment.notifyCurrentAlertDeleted();
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreate; selectedFragmeent is stored as a page position, so it is not
        // mirrored again on restore.
        outState.putString("searchWord", searchWord);
        outState.putInt("selectedFragmeent", selectedFragmeent);
        outState.putInt("peopleTotal", peopleTotal);
        outState.putInt("jobsTotal", jobsTotal);
        outState.putInt("companiesTotal", companiesTotal);
        outState.putInt("coursesTotal", coursesTotal);
        outState.putInt("eventsTotal", eventsTotal);
    }

    /**
     * Stores a fresh count; it appears in the tab title the next time updateTitles runs.
     */
    public void setPeopleTotal(int peopleTotal) {
        this.peopleTotal = peopleTotal;
    }

    public void setJobsTotal(int jobsTotal) {
        this.jobsTotal = jobsTotal;
    }

    public void setCompaniesTotal(int companiesTotal) {
        this.companiesTotal = companiesTotal;
    }

    public void setCoursesTotal(int coursesTotal) {
        this.coursesTotal = coursesTotal;
    }

    public void setEventsTotal(int eventsTotal) {
        this.eventsTotal = eventsTotal;
    }

    private void updateTitles() {
        // Each title goes to its category's page slot, e.g. in Arabic with jobsTotal 12,
        // tabTitles[3] becomes the jobs title plus " (12)"; companies stays in slot 2 in both
        // orders.
        tabTitles[isArabicLang ? 4 : 0] = getString(R.string.tabs_people) + (peopleTotal == -1 ? "" : " (" + peopleTotal + ")");
        tabTitles[isArabicLang ? 3 : 1] = getString(R.string.tabs_jobs) + (jobsTotal == -1 ? "" : " (" + jobsTotal + ")");
        tabTitles[2] = getString(R.string.tabs_companies) + (companiesTotal == -1 ? "" : " (" + companiesTotal + ")");
        tabTitles[isArabicLang ? 1 : 3] = getString(R.string.tabs_courses) + (coursesTotal == -1 ? "" : " (" + coursesTotal + ")");
        tabTitles[isArabicLang ? 0 : 4] = getString(R.string.events) + (eventsTotal == -1 ? "" : " (" + eventsTotal + ")");

        tabLayout.notifyChanged();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Search Main Screen");
    }
}
