/*
 * Exercises the search screen end to end under Robolectric against a local test server. Accounts
 * are logged in or registered straight through ConnectionHandler, and the parsed login is stored
 * in the app's user info as the login screen would store it. SearchActivity is then driven through
 * its keyword box, its five tab fragments and the filter and alert activities it starts for a
 * result. Since Robolectric neither lays views out nor finishes async work unaided, helpers idle
 * the main looper after clicks, lay result lists out on a very tall surface so every row is bound,
 * and poll TestServer.waitFor until progress views go away. Results from filter and alert screens
 * are handed back to the search activity through receiveResult.
 */
package com.elvedex.jobzellapp.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.TestServer;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.create_alert_response.CreateAlertResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search_alerts_response.Alert;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search_alerts_response.SearchAlertsResponse;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.adapters.MultipleSelectionPopupAdapter;
import com.elvedex.jobzellapp.ui.adapters.SearchAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseApplyActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobApplyActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.CompaniesFiltersActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.CoursesFiltersActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.JobsFiltersActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.PeopleFiltersActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.SearchActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.SearchAlertsActivity;
import com.elvedex.jobzellapp.ui.screens.search_screen.fragments.SearchFragment;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Areas J, K and L: searching the five tabs, recent searches, acting on results, the filters and search alerts. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Pager positions of the tabs; tab() relies on them matching the order of its fragment array.
     */
    private static final int PEOPLE = 0, JOBS = 1, COMPANIES = 2, COURSES = 3, EVENTS = 4;
    /**
     * The application singleton, whose user info holds the login response that the search requests
     * and the alert calls use.
     */
    private ElvedexApplicationClass app;

    @Before
    public void setUp() {
        TestServer.start();
        app = ElvedexApplicationClass.currentInstance;
        // English is saved so the labels and titles compared by text match what the screens show.
        app.getCurrentUserInfo().setLanguageType(LanguageType.ENGLISH);
        app.saveUserInfo();
    }

    // ---- helpers ----

    /** Posts the fields (wire names) to the server and waits for the parsed answer. */
    private <T> T call(String url, Class<T> type, String... fields) {
        ConnectionHandler handler = ConnectionHandler.getInstance(app);
        // fields holds name and value pairs, so its length must be even; each pair goes into the
        // handler's params before the request.
        for (int i = 0; i < fields.length; i += 2) handler.getParams().put(fields[i], fields[i + 1]);
        // A one-slot array lets the success lambda hand the parsed answer out, and waitFor polls
        // until it has been set.
        Object[] answer = new Object[1];
        handler.connectWithServer(1, url, handler.getHeaders(), handler.getParams(), type, r -> answer[0] = r, null, null);
        TestServer.waitFor(() -> answer[0] != null);
        return type.cast(answer[0]);
    }

    /** Logs in as LoginFragment does: the server's Login saved in the user info. */
    private String logIn(String user, String password) {
        // A password grant with the given name; a code other than 200 fails the test before
        // anything is saved.
        Login login = call(UrlProvider.getLoginURL(), Login.class, "grant_type", "password", "username", user, "password", password);
        assertEquals(200, login.getCode());
        // Saving the login lets every screen built afterwards act as this user.
        app.getCurrentUserInfo().setLoginResponse(login);
        app.saveUserInfo();
        return login.getAccessToken();
    }

    /** Registers a new member through the server (step 2 too when complete) and returns its user name. */
    private String register(String lastName, boolean complete) {
        // nanoTime keeps the user name unique and also serves as the e-mail's local part. The
        // first name is always Search, so people rows read Search followed by the last name.
        String user = "s" + System.nanoTime();
        Login step1 = call(UrlProvider.getRegisterStep1URL(), Login.class, "username", user, "email", user + "@example.com",
                "password", "Secret2024", "first_name", "Search", "last_name", lastName);
        // When complete, step two is sent with the access token step one returned and must answer
        // 200.
        if (complete) {
            assertEquals(200, call(UrlProvider.getRegisterStep2URL(), ActionResponse.class, "access_token", step1.getAccessToken(),
                    "country", "AE", "city", "21", "nationality", "AE", "job_industries_id", "1", "birth_date", "1990-01-01",
                    "gender", "1", "account_type", "professional", "mobile", "+971 500000000").getCode());
        }
        return user;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private SearchActivity openSearch() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private static void search(SearchActivity activity, String word) {
        EditText box = (EditText) activity.findViewById(R.id.et_search);
        box.setText(word);
        // The search runs from the keyboard's search action on the box, not from a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static SearchFragment tab(SearchActivity a, int tab) {
        // The pager is switched first so the chosen tab's fragment loads its results; the fragment
        // is then read from the activity field for that position.
        a.mViewPager.setCurrentItem(tab);
        idle();
        return new SearchFragment[]{a.peopleFragment, a.jobsFragment, a.companiesFragment, a.coursesFragment, a.eventsFragment}[tab];
    }

    /** Waits for the tab's answer and returns the titles of its rows, laid out so they can be clicked. */
    private static List<String> rows(SearchFragment f) {
        // Waits until the tab's progress view is gone and either the list has an adapter or the
        // list is hidden; a hidden list means an empty or error state and gives no titles.
        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> f.getView().findViewById(R.id.view_progress).getVisibility() != View.VISIBLE
                && (list.getAdapter() != null || list.getVisibility() != View.VISIBLE));
        if (list.getVisibility() != View.VISIBLE) return new ArrayList<>();
        // A page that ends on screen asks for the next one (a loading row, shown on the next layout) until
        // all are listed.
        while (true) {
            List<String> titles = texts(list, R.id.tv_title);
            // A null means some row has no view holder yet; idling and laying out again binds it.
            if (titles.contains(null)) {
                idle();
                continue;
            }
            // The last row's footer is the loading indicator: while hidden, no further page is
            // coming and the titles are complete; otherwise the adapter's count changing marks the
            // next page's arrival.
            if (row(f, titles.size() - 1).viewFooter.getVisibility() != View.VISIBLE) return titles;
            int count = list.getAdapter().getItemCount();
            TestServer.waitFor(() -> list.getAdapter().getItemCount() != count);
        }
    }

    /** Lays the list out and returns the text of the given view in each row (null for a row not laid out). */
    private static List<String> texts(RecyclerView list, int id) {
        // A surface 100000 pixels tall lays out every row of the lists used here, so each position
        // gets a view holder; a row past that height would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            texts.add(row == null ? null : text(row.itemView, id));
        }
        return texts;
    }

    private static SearchAdapter.ViewHolder row(SearchFragment f, int position) {
        // The cast holds for result rows; the view holder gives direct access to the row's action
        // button and footer.
        return (SearchAdapter.ViewHolder) ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void pressYes() {
        // Confirms the newest dialog, which must be an AlertDialog.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the tab's filter screen as the tab does; returns it with its lookup lists loaded. */
    private static <T extends ParentActivity> T openFilters(SearchActivity a, SearchFragment f, Class<T> type) {
        // The filter button starts the filter screen for a result; peeking keeps that request
        // queued so done() can take it again when delivering the result.
        click(f.getView().findViewById(R.id.button_filter));
        ShadowActivity.IntentForResult started = shadowOf(a).peekNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // The filter screen is built from the very intent the tab sent, with the extras the tab
        // put in.
        T filters = Robolectric.buildActivity(type, started.intent).setup().get();
        // The action-bar progress shows lookup lists still loading; the screen is returned only
        // once it is hidden.
        TestServer.waitFor(() -> filters.findViewById(R.id.pb_actionbar).getVisibility() != View.VISIBLE);
        return filters;
    }

    /** Opens the popup of a filter field, checks the given entries and returns all the entries it offered. */
    private static List<String> pick(ParentActivity a, int field, String... labels) throws Exception {
        Field popupField = ParentActivity.class.getDeclaredField("popup");
        popupField.setAccessible(true);
        // A field's popup opens only once its lookup list has arrived; until then a tap does nothing.
        TestServer.waitFor(() -> {
            try {
                // A tap is repeated on each poll while the popup is still null and stops once it
                // exists.
                if (popupField.get(a) == null) click(a.findViewById(field));
                return popupField.get(a) != null;
            } catch (IllegalAccessException e) {
                // Reflection's checked exception is rethrown unchecked because the polled lambda
                // cannot throw it.
                throw new IllegalStateException(e);
            }
        });
        ListPopupWindow popup = (ListPopupWindow) popupField.get(a);
        ListAdapter adapter = popup.getListView().getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(String.valueOf(adapter.getItem(i)));
        for (String label : labels) {
            int index = items.indexOf(label);
            // The failure message lists every offered entry, so a missing label shows what was
            // there instead.
            assertTrue(label + " in " + items, index >= 0);
            // In a multiple-selection popup an entry is checked by clicking the root layout of its
            // row, built here from the adapter; other popups take the choice through
            // performItemClick.
            if (adapter instanceof MultipleSelectionPopupAdapter) {
                click(adapter.getView(index, null, popup.getListView()).findViewById(R.id.layout_root));
            } else {
                popup.performItemClick(index);
                idle();
            }
        }
        // A popup still open after the choices is closed by tapping its field again; a choice may
        // start a dependent lookup, such as a country's cities, awaited through the action-bar
        // progress.
        if (popupField.get(a) != null) click(a.findViewById(field));
        TestServer.waitFor(() -> a.findViewById(R.id.pb_actionbar).getVisibility() != View.VISIBLE);
        return items;
    }

    /** Presses Done on the filter screen and hands its result back to the search screen. */
    private static void done(SearchActivity search, ParentActivity filters) {
        // Done must finish the filter screen; its result code and intent are handed to the search
        // activity together with the intent it started, as the framework would deliver them.
        click(filters.findViewById(R.id.custom_app_bar_add_btn));
        ShadowActivity shadow = shadowOf(filters);
        assertTrue(filters.isFinishing());
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    // ---- J: search ----

    @Test
    public void searchingFromHomeFindsEachTypeByKeywordAndShowsTheEmptyStateWithoutMatches() {
        logIn("yousef.a", "Yousef2024pass");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The timeline's search button must start SearchActivity; a fresh search screen first
        // shows its preview layout.
        click(home.findViewById(R.id.fragment_timeline_search));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_preview).getVisibility());

        search(a, "bank");
        // One search for bank feeds all five tabs, each read after switching to it.
        List<String> people = rows(tab(a, PEOPLE));
        assertTrue(people.toString(), people.contains("Yousef Amin"));
        List<String> jobs = rows(tab(a, JOBS));
        assertTrue(jobs.containsAll(Arrays.asList("Senior Accountant", "Customer Service Officer")));
        List<String> companies = rows(tab(a, COMPANIES));
        assertTrue(companies.toString(), companies.containsAll(Arrays.asList("Gulf Horizon Bank", "Nile Tech Solutions")));
        assertEquals(Arrays.asList("Gulf Careers in Banking Day"), rows(tab(a, EVENTS)));
        // The tab title carries its result count in parentheses, here the number of job titles
        // read.
        assertEquals(a.getString(R.string.tabs_jobs) + " (" + jobs.size() + ")", a.tabTitles[JOBS]);
        // All of them are listed: laying the rows out again asks for no further page (no loading row).
        assertEquals(jobs, rows(a.jobsFragment));

        SearchFragment courses = tab(a, COURSES);
        // No course matches: the empty view shows, and its text quotes the keyword.
        assertEquals(0, rows(courses).size());
        assertEquals(View.VISIBLE, courses.getView().findViewById(R.id.view_empty).getVisibility());
        assertTrue(text(courses.getView(), R.id.text_empty).contains("\"bank\""));
    }

    @Test
    public void recentSearchesAreListedRerunAndCleared() {
        logIn("yousef.a", "Yousef2024pass");
        SearchActivity first = openSearch();
        search(first, "nurse");
        rows(tab(first, JOBS));
        // A second of looper time passes between the two searches, and the later keyword is
        // expected at the top of the recent list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        search(first, "accountant");
        rows(tab(first, JOBS));

        SearchActivity a = openSearch();
        // With saved keywords a new search screen shows the recent list instead of the preview.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_recent_searches).getVisibility());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_recent_searches);
        List<String> keywords = texts(list, R.id.tv_keyword);
        assertEquals("accountant", keywords.get(0));
        assertTrue(keywords.toString(), keywords.contains("nurse"));

        // Tapping a recent entry puts its keyword back in the box, returns to the jobs tab it was
        // run on and runs it again.
        click(list.findViewHolderForAdapterPosition(keywords.indexOf("nurse")).itemView);
        assertEquals("nurse", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals(JOBS, a.mViewPager.getCurrentItem());
        assertEquals(Arrays.asList("Registered Nurse"), rows(a.jobsFragment));

        SearchActivity again = openSearch();
        // The list's page loads run on the serial AsyncTask executor with the same DAO: let them end first.
        boolean[] drained = {false};
        // Enqueued last, this task runs only after every task already on the serial executor, so
        // its flag marks them all done.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> drained[0] = true);
        TestServer.waitFor(() -> drained[0]);
        click(again.findViewById(R.id.ib_clear_recent_searches));
        // The clear is given a second of looper time before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_recent_searches)).getAdapter().getItemCount());
        // With nothing recent left, a new screen shows the preview again.
        assertEquals(View.VISIBLE, openSearch().findViewById(R.id.layout_preview).getVisibility());
    }

    @Test
    public void resultsAreFollowedConnectedJoinedAndAppliedToFromTheirRows() {
        // A complete member with a unique last name is the person to find; a second new member,
        // left after step one, does the acting, so it has no follows or joins beforehand.
        String last = "Zq" + System.nanoTime();
        register(last, true);
        logIn(register("Actor", false), "Secret2024");
        SearchActivity a = openSearch();

        search(a, last.toLowerCase());
        SearchFragment people = tab(a, PEOPLE);
        assertEquals(Arrays.asList("Search " + last), rows(people));
        // The row offers Connect and shows Following once the server has answered.
        assertEquals(a.getString(R.string.connect), row(people, 0).buttonAction.getText().toString());
        click(row(people, 0).buttonAction);
        TestServer.waitFor(() -> a.getString(R.string.following).equals(row(people, 0).buttonAction.getText().toString()));

        search(a, "telecom");
        SearchFragment companies = tab(a, COMPANIES);
        int pearl = rows(companies).indexOf("Pearl Telecom");
        click(row(companies, pearl).buttonAction);
        TestServer.waitFor(() -> a.getString(R.string.following).equals(row(companies, pearl).buttonAction.getText().toString()));

        SearchFragment events = tab(a, EVENTS);
        assertEquals(Arrays.asList("Telecom Innovation Forum"), rows(events));
        click(row(events, 0).buttonAction);
        Dialog join = ShadowDialog.getLatestDialog();
        // Joining an event asks first in a dialog with its own yes button.
        click(join.findViewById(R.id.btn_yes));
        TestServer.waitFor(() -> a.getString(R.string.joined).equals(row(events, 0).buttonAction.getText().toString()));

        SearchFragment jobs = tab(a, JOBS);
        assertEquals(Arrays.asList("Data Analyst"), rows(jobs));
        click(row(jobs, 0).buttonAction);
        // This job's button opens its external URL rather than the in-app apply screen.
        assertEquals("https://pearltelecom.example/careers/88", shadowOf(a).getNextStartedActivity().getDataString());

        search(a, "android");
        SearchFragment androidJobs = tab(a, JOBS);
        click(row(androidJobs, rows(androidJobs).indexOf("Android Developer")).buttonAction);
        Intent apply = shadowOf(a).getNextStartedActivity();
        assertEquals(JobApplyActivity.class.getName(), apply.getComponent().getClassName());
        // The in-app apply screens get the id of the job or course as a string extra.
        assertEquals("201", apply.getStringExtra("job_id"));
        SearchFragment courses = tab(a, COURSES);
        click(row(courses, rows(courses).indexOf("Android App Development")).buttonAction);
        apply = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("301", apply.getStringExtra("course_id"));

        // What the rows did is on the server: the next search reads it back.
        search(a, "telecom");
        SearchFragment again = tab(a, COMPANIES);
        assertEquals(a.getString(R.string.following), row(again, rows(again).indexOf("Pearl Telecom")).buttonAction.getText().toString());
        SearchFragment eventsAgain = tab(a, EVENTS);
        rows(eventsAgain);
        assertEquals(a.getString(R.string.joined), row(eventsAgain, 0).buttonAction.getText().toString());
    }

    // ---- K: filters ----

    @Test
    public void peopleAreFilteredByCountryFromTheServersList() throws Exception {
        logIn("sara.k", "Sara2024pass");
        SearchActivity a = openSearch();
        // An empty keyword lists everyone, so only the filters narrow the results.
        search(a, "");
        SearchFragment people = tab(a, PEOPLE);
        assertTrue(rows(people).contains("Sara Khalil"));
        PeopleFiltersActivity filters = openFilters(a, people, PeopleFiltersActivity.class);
        // Picking a country loads its cities; the city list starts with the remove-filter entry,
        // followed by the cities in server order.
        List<String> countries = pick(filters, R.id.et_country, "United Arab Emirates");
        assertTrue(countries.containsAll(Arrays.asList("Egypt", "Saudi Arabia", "Lebanon")));
        assertEquals(Arrays.asList(a.getString(R.string.remove_filter_dotted), "Dubai", "Abu Dhabi", "Sharjah"),
                pick(filters, R.id.et_city, "Dubai"));
        assertTrue(pick(filters, R.id.et_industry, "Information Technology").contains("Healthcare"));
        // With no labels, pick only reads the offered entries and chooses nothing.
        assertTrue(pick(filters, R.id.et_job_role).contains("Nursing"));
        done(a, filters);

        List<String> found = rows(people);
        assertTrue(found.toString(), found.contains("Nour Hassan"));
        assertFalse(found.contains("Sara Khalil"));
        assertFalse(found.contains("Omar Farouk"));
        // Three filters are counted here: country, city and industry; the job-role popup was
        // opened with nothing chosen.
        assertEquals(a.getString(R.string.filters) + " (3)", text(people.getView(), R.id.button_filter));
    }

    @Test
    public void jobsAreFilteredByCountryAndIndustry() throws Exception {
        logIn("sara.k", "Sara2024pass");
        SearchActivity a = openSearch();
        search(a, "");
        SearchFragment jobs = tab(a, JOBS);
        assertTrue(rows(jobs).size() > 5);
        JobsFiltersActivity filters = openFilters(a, jobs, JobsFiltersActivity.class);
        pick(filters, R.id.et_country, "Saudi Arabia");
        pick(filters, R.id.et_industry, "Banking and Finance");
        // These popups are only read, so only country and industry narrow the jobs.
        assertTrue(pick(filters, R.id.et_employment_type).contains("Full time"));
        assertTrue(pick(filters, R.id.et_degree).contains("Master's degree"));
        assertTrue(pick(filters, R.id.et_career_level).contains("Entry level"));
        assertTrue(pick(filters, R.id.et_salary).contains("3,000 - 5,000"));
        assertTrue(pick(filters, R.id.et_currency).contains("Saudi Riyal"));
        done(a, filters);
        assertEquals(Arrays.asList("Senior Accountant", "Customer Service Officer"), rows(jobs));
        // Saved as an alert and run again from the alerts list, the filter narrows the same way.
        createAlert(jobs, R.id.rb_daily);
        runAlert(a, a.getString(R.string.all_jobs));
        assertEquals(Arrays.asList("Senior Accountant", "Customer Service Officer"), rows(a.jobsFragment));
    }

    @Test
    public void companiesAreFilteredBySizeAndType() throws Exception {
        logIn("sara.k", "Sara2024pass");
        SearchActivity a = openSearch();
        search(a, "");
        SearchFragment companies = tab(a, COMPANIES);
        // Each pick returns the whole list, so the chosen label and another entry are checked in
        // one call.
        assertEquals(8, rows(companies).size());
        CompaniesFiltersActivity filters = openFilters(a, companies, CompaniesFiltersActivity.class);
        assertTrue(pick(filters, R.id.et_size, "More than 1000 employees").contains("1 - 10 employees"));
        assertTrue(pick(filters, R.id.et_type, "Multinational").contains("Government"));
        done(a, filters);
        assertEquals(Arrays.asList("Pearl Telecom", "Sahara Energy"), rows(companies));
    }

    @Test
    public void coursesAreFilteredByLanguageAndSpecialOffers() throws Exception {
        logIn("sara.k", "Sara2024pass");
        SearchActivity a = openSearch();
        search(a, "");
        SearchFragment courses = tab(a, COURSES);
        assertEquals(5, rows(courses).size());
        CoursesFiltersActivity filters = openFilters(a, courses, CoursesFiltersActivity.class);
        pick(filters, R.id.et_language, "English");
        assertTrue(pick(filters, R.id.et_type).contains("Workshop"));
        // Two fields are checked in one multiple-selection popup.
        assertTrue(pick(filters, R.id.et_field, "Languages", "Health and Safety").contains("Design"));
        assertTrue(pick(filters, R.id.et_certified).contains("Accredited"));
        assertTrue(pick(filters, R.id.et_designed_for).contains("Fresh graduates"));
        assertTrue(pick(filters, R.id.et_price).contains("Paid"));
        // The special-offer checkbox adds a filter besides the popup fields.
        click(filters.findViewById(R.id.cb_special_offer));
        done(a, filters);
        assertEquals(Arrays.asList("Business English", "Basic Life Support"), rows(courses));
        createAlert(courses, R.id.rb_daily);
        runAlert(a, a.getString(R.string.all_courses));
        assertEquals(Arrays.asList("Business English", "Basic Life Support"), rows(a.coursesFragment));
    }

    @Test
    public void allWordsMatchAnywhereButAnExactPhraseOnlyAsWritten() {
        logIn("sara.k", "Sara2024pass");
        SearchActivity a = openSearch();
        // Without the exact-phrase option the two words match in any order; with it, the reversed
        // phrase matches nothing and the empty view shows.
        search(a, "solutions nile");
        SearchFragment companies = tab(a, COMPANIES);
        assertEquals(Arrays.asList("Nile Tech Solutions"), rows(companies));
        CompaniesFiltersActivity filters = openFilters(a, companies, CompaniesFiltersActivity.class);
        click(filters.findViewById(R.id.cb_exact_phrase));
        done(a, filters);
        assertEquals(0, rows(companies).size());
        assertEquals(View.VISIBLE, companies.getView().findViewById(R.id.view_empty).getVisibility());
    }

    // ---- L: search alerts ----

    private List<Alert> alerts(String type) {
        // Reads the user's alerts of one type straight from the server; these tests use type 1 for
        // job alerts and 2 for course alerts.
        return call(UrlProvider.getListAlertURL(), SearchAlertsResponse.class, "access_token",
                app.getCurrentUserInfo().getLoginResponse().getAccessToken(), "type", type).getAlerts();
    }

    private static void createAlert(SearchFragment f, int period) {
        // The alert button opens a dialog for how often mail comes; the given radio button is
        // checked, Create is pressed, and the test waits for the dialog to close.
        click(f.getView().findViewById(R.id.fab_alert));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(period)).setChecked(true);
        click(dialog.findViewById(R.id.btn_create));
        TestServer.waitFor(() -> !dialog.isShowing());
    }

    /** Opens my alerts from the search screen as the app does, runs the newest one with the title and returns the listed titles. */
    private static List<String> runAlert(SearchActivity a, String title) {
        click(a.findViewById(R.id.ib_alerts));
        // The alerts screen is started for a result; peeking keeps that request queued for the
        // result delivery below.
        Intent intent = shadowOf(a).peekNextStartedActivityForResult().intent;
        SearchAlertsActivity list = Robolectric.buildActivity(SearchAlertsActivity.class, intent).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rv.getAdapter() != null);
        List<String> titles = texts(rv, R.id.tv_title);
        // The first row with the title is chosen; choosing finishes the alerts screen with a
        // result that the search activity receives and runs.
        click(rv.findViewHolderForAdapterPosition(titles.indexOf(title)).itemView);
        assertTrue(list.isFinishing());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        return titles;
    }

    @Test
    public void theJobAndCourseSearchesAreSavedAsAlerts() {
        logIn("sara.k", "Sara2024pass");
        SearchActivity a = openSearch();
        search(a, "engineer");
        SearchFragment jobs = tab(a, JOBS);
        rows(jobs);
        createAlert(jobs, R.id.rb_weekly);
        // The tab keeps the id of the alert it created, and -1 means it holds none.
        assertNotEquals(-1, jobs.getAlertId());
        SearchFragment courses = tab(a, COURSES);
        rows(courses);
        createAlert(courses, R.id.rb_daily);

        // The first alert of each type is taken as the one just created.
        Alert job = alerts("1").get(0), course = alerts("2").get(0);
        assertEquals(String.valueOf(jobs.getAlertId()), job.getId());
        assertEquals("engineer", job.getTitle());
        // Weekly is stored as email period 2 and daily as 1, and the criteria JSON holds the
        // keyword under what.
        assertEquals("2", job.getEmailPeriod());
        assertTrue(job.getSearchCriteria().contains("\"what\":\"engineer\""));
        assertEquals(String.valueOf(courses.getAlertId()), course.getId());
        assertEquals("1", course.getEmailPeriod());
    }

    @Test
    public void myAlertsAreListedAndChoosingOneRunsItsSearch() {
        String token = logIn("sara.k", "Sara2024pass");
        // An alert created straight on the server must be listed alongside the alerts already on
        // the account.
        call(UrlProvider.getCreateAlertURL(), CreateAlertResponse.class, "access_token", token,
                "alert", "{\"title\":\"Nurses\",\"alertType\":\"1\",\"email_period\":\"3\"}", "criteria", "{\"what\":\"nurse\"}");
        SearchActivity a = openSearch();
        search(a, "developer");
        rows(tab(a, JOBS));
        // Running an alert replaces the current search: the box shows its keyword, its two filters
        // are counted on the filter button and the tab takes over its id.
        List<String> titles = runAlert(a, "Android jobs in Cairo");
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Nurses", "Android jobs in Cairo")));
        assertEquals("android", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals(Arrays.asList("Android Developer"), rows(a.jobsFragment));
        assertEquals(a.getString(R.string.filters) + " (2)", text(a.jobsFragment.getView(), R.id.button_filter));
        assertNotEquals(-1, a.jobsFragment.getAlertId());
    }

    @Test
    public void deletingAnAlertFromTheListOrTheSearchRemovesItOnTheServer() {
        String token = logIn("sara.k", "Sara2024pass");
        int id = call(UrlProvider.getCreateAlertURL(), CreateAlertResponse.class, "access_token", token,
                "alert", "{\"title\":\"Old courses\",\"alertType\":\"2\",\"email_period\":\"1\"}", "criteria", "{\"what\":\"old\"}").getAlert().getId();
        // The list is opened as the search screen opens it for course alerts, with the new alert
        // marked as current, so its deletion is reported back on leaving.
        Intent intent = new Intent(app, SearchAlertsActivity.class).putExtra("alert_type", "2").putExtra("current_alert_id", id);
        SearchAlertsActivity list = Robolectric.buildActivity(SearchAlertsActivity.class, intent).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rv.getAdapter() != null);
        int count = texts(rv, R.id.tv_title).size();
        // Delete is chosen from the row's overflow menu by calling the popup menu's listener
        // directly, then confirmed.
        click(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_more));
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.item_delete));
        pressYes();
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == count - 1);
        for (Alert alert : alerts("2")) assertNotEquals(String.valueOf(id), alert.getId());
        list.onBackPressed();
        // Back returns a result flagging that the current alert was deleted.
        assertTrue(shadowOf(list).getResultIntent().getBooleanExtra("current_alert_deleted", false));

        // From the search: the tab's alert button offers to delete the alert it has just created.
        SearchActivity a = openSearch();
        search(a, "nursing");
        SearchFragment jobs = tab(a, JOBS);
        rows(jobs);
        createAlert(jobs, R.id.rb_daily);
        int created = jobs.getAlertId();
        // On a tab holding an alert the alert button asks to delete it; after yes the tab's id
        // goes back to -1.
        click(jobs.getView().findViewById(R.id.fab_alert));
        pressYes();
        TestServer.waitFor(() -> jobs.getAlertId() == -1);
        for (Alert alert : alerts("1")) assertNotEquals(String.valueOf(created), alert.getId());
    }

    // ---- rules and error paths ----

    @Test
    public void resultsComeTwentyAPageAndTheNextPageIsAddedBelowWhenTheListEndsOnScreen() {
        String last = "Pg" + System.nanoTime();
        List<String> expected = new ArrayList<>();
        // 22 members share one last name and are numbered 1 to 22, more than one page of 20, so
        // rows() has to follow the loading row to reach the last 2.
        for (int i = 1; i <= 22; i++) {
            register(last + " " + i, true);
            expected.add("Search " + last + " " + i);
        }
        logIn("yousef.a", "Yousef2024pass");
        SearchActivity a = openSearch();
        search(a, last.toLowerCase());
        // The rows must come in registration order, 1 to 22, across both pages.
        assertEquals(expected, rows(tab(a, PEOPLE)));
        // The title counts every match, 22, not just the first page.
        assertEquals(a.getString(R.string.tabs_people) + " (22)", a.tabTitles[PEOPLE]);
    }

    @Test
    public void aWrongRangeIsRefusedARemovedFilterReloadsAndNoConnectionShowsTheError() throws Exception {
        logIn("sara.k", "Sara2024pass");
        SearchActivity a = openSearch();
        search(a, "");
        SearchFragment people = tab(a, PEOPLE);
        int all = rows(people).size();
        PeopleFiltersActivity filters = openFilters(a, people, PeopleFiltersActivity.class);
        // Experience from 5 to 3 is a backward range, so Done leaves the filter screen open with a
        // toast.
        pick(filters, R.id.et_ex_from, "5");
        pick(filters, R.id.et_ex_to, "3");
        click(filters.findViewById(R.id.custom_app_bar_add_btn));
        assertFalse(filters.isFinishing());
        assertEquals(a.getString(R.string.please_fix_errors), ShadowToast.getTextOfLatestToast());
        // To 40 makes the range valid; the gender is the second entry of the app's gender array.
        pick(filters, R.id.et_ex_to, "40");
        pick(filters, R.id.et_gender, a.getResources().getStringArray(R.array.gender_array)[1]);
        done(a, filters);
        assertTrue(rows(people).size() < all);

        // Removing the filters reloads the full list, and the filter button goes back to its
        // prompt.
        click(people.getView().findViewById(R.id.button_remove_filter));
        assertEquals(all, rows(people).size());
        assertEquals(a.getString(R.string.click_to_filter), text(people.getView(), R.id.button_filter));

        // With no active network, a new search shows the error view with the no-connection text.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(a, "offline");
        SearchFragment offline = tab(a, PEOPLE);
        assertEquals(View.VISIBLE, offline.getView().findViewById(R.id.view_error).getVisibility());
        assertEquals(a.getString(R.string.no_internet_connection), text(offline.getView(), R.id.text_error));
    }
}
