/*
 * Robolectric tests that drive the home screen against the local server that TestServer starts,
 * covering its drawer, badges, language switch, logout, dashboard pages, feedback form and
 * invitation sheet. Helpers create accounts by calling the server's routes directly, then save a
 * login into the application's current user info and open HomeActivity, so each test starts from a
 * real session. Tests then click views, wait for asynchronous server answers with
 * TestServer.waitFor, and check screen text, started intents, shared preferences and server
 * replies. setUp resets the saved language before every test, and tearDown destroys the screens
 * opened through open and cancels any pending Volley requests.
 */
package com.elvedex.jobzellapp.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.TestServer;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.MenuItemType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SearchType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.MenuItem;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.RecentSearch;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.custom_view.ProgressWheel;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.EditContactInfoActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateExperienceActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateSkillsActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.DashboardStatisticsFragment;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.DashboardStatusFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.AppliedJobsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.EmployersAccessedActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.EmployersViewedActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.RecommendedJobsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.ConnectionRequestsFragment;
import com.elvedex.jobzellapp.ui.screens.login_screen.activity.LoginActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.setting_screen.SettingActivity;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.database.RecentSearchDAO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Areas E, F and U: the home shell and side menu, language switch, logout, dashboard, feedback, invitations. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Static, so it keeps counting across the fresh instance JUnit builds for each test; together
     * with the time suffix in register it keeps user names distinct.
     */
    private static int accounts;
    /**
     * Base address returned by TestServer.start; every post route is appended to it.
     */
    private String baseUrl;
    /**
     * The running application; its current user info is the session state the tests both set and
     * check.
     */
    private ElvedexApplicationClass app;
    /**
     * Controllers created through open, which tearDown destroys; screens built directly with
     * Robolectric.buildActivity are not listed here.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        baseUrl = TestServer.start();
        app = ElvedexApplicationClass.currentInstance;
        // Saving English before each test means one test's language switch does not carry into the
        // next.
        app.getCurrentUserInfo().setLanguageType(LanguageType.ENGLISH);
        app.saveUserInfo();
    }

    /** Opens a screen as the system would; it is closed after the test. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through creation and resume, so its views exist when the
        // controller is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Home screens are closed, so their static current instances do not outlive the test, and answers
     * still on their way, which would reach the next test's main looper over its screens, are dropped.
     */
    @After
    public void tearDown() throws ReflectiveOperationException {
        for (ActivityController<?> controller : opened) {
            // The calls run in lifecycle order, pause before stop before destroy.
            controller.pause().stop().destroy();
        }
        // The Volley queue is a private field of the ConnectionHandler singleton, so it is reached
        // by reflection; the filter that returns true cancels every queued request.
        java.lang.reflect.Field queue = ConnectionHandler.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(ConnectionHandler.getInstance(app))).cancelAll(request -> true);
    }

    /** A call to the server as another client would make it, outside the app. */
    private JsonObject post(String route, String name, String value, String... fields) {
        // The route is appended to baseUrl + "/web-service/"; name and value form the first pair,
        // and the calls here pass the remaining fields as further name, value pairs.
        return TestServer.post(baseUrl + "/web-service/" + route, name, value, fields);
    }

    private String token(String user, String password) {
        // Logs in anew on every call with the password grant and returns only the access token.
        return post("login", "grant_type", "password", "username", user, "password", password, "lang", "en")
                .get("access_token").getAsString();
    }

    /** Registers a complete professional account through the server's own steps; returns its user name. */
    private String register(String firstName) {
        // Pre-increment makes the first name "home1-…"; for example the third call at a nanoTime
        // remainder of 4217 gives "home3-4217".
        String user = "home" + (++accounts) + "-" + System.nanoTime() % 100000;
        // The token from step one authorizes both the profile step and the bulk follow below.
        String token = post("register-step1", "username", user, "email", user + "@example.com", "password", "Home2024pass",
                "first_name", firstName, "last_name", "Haddad", "lang", "en").get("access_token").getAsString();
        // Registers a professional account whose job title "QA Engineer" is what the drawer card
        // is later expected to show.
        post("register-step2", "access_token", token, "country", "EG", "city", "1", "nationality", "EG",
                "job_industries_id", "1", "birth_date", "1992-04-05", "gender", "2", "account_type", "professional",
                "mobile", "+20 100 555 0101", "prof_job_title", "QA Engineer", "prof_company_name", "Delta Soft",
                "prof_start_date", "3-2016");
        post("follow/bulk-follow", "access_token", token, "ids", "101,102,103");
        return user;
    }

    private String id(String user) {
        // Logs in without a language field and returns the account's numeric id as a string, the
        // form other routes expect in their "id" and "to" fields.
        return post("login", "grant_type", "password", "username", user, "password", "Home2024pass")
                .getAsJsonObject("user").get("id").getAsString();
    }

    /** Saves a login obtained from the server, as LoginFragment does, and opens Home. */
    private HomeActivity home(String user, String password) {
        // The server's login answer is parsed with Gson into Login and saved, so HomeActivity
        // finds a signed-in session when it starts.
        JsonObject answer = post("login", "grant_type", "password", "username", user, "password", password, "lang", "en");
        app.getCurrentUserInfo().setLoginResponse(new Gson().fromJson(answer, Login.class));
        app.saveUserInfo();
        HomeActivity home = open(HomeActivity.class, null);
        // Running the pending main-looper tasks lets the first fragments attach; later server
        // answers may still arrive, which is why tests also wait on them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static Intent next(Activity activity) {
        // A start may follow an asynchronous server answer, so this waits until one is recorded;
        // getNextStartedActivity then consumes it, so the next call sees the following start.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String wheelText(View wheel) {
        try {
            // The wheel's label lives in a private field, read by reflection; failures are
            // rethrown unchecked so the helper can sit inside waitFor lambdas.
            java.lang.reflect.Field text = ProgressWheel.class.getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(wheel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the screen for a second of frames, so the drawer's slide and the menu's animations run to their end. */
    private static void settle(DrawerLayout drawer) {
        // The drawer must already be laid out, since Bitmap.createBitmap rejects a zero width or
        // height.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 50 steps of 20 ms each advance the clock by 1000 ms, the second named above.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // Each step both advances the looper clock and draws the whole window, so animations
            // that progress as the view draws move on too.
            drawer.getRootView().draw(canvas);
        }
    }

    private static Fragment fragment(HomeActivity home, Class<?> type) {
        // Returns the first attached fragment of the type; if none matches, the AssertionError
        // names the type so the failure says what was missing.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static Fragment page(HomeActivity home) {
        // The fragment in the home container is the page the drawer swaps.
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_home_fragment_container);
    }

    /** Opens the drawer with the menu button if it is closed and taps its top-level item of the given type. */
    private static void tapMenu(HomeActivity home, MenuItemType type) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Only the left drawer is checked, so this helper serves the English layout; in Arabic the
        // drawer opens on the right and the assertion below would fail.
        if (!drawer.isDrawerOpen(Gravity.LEFT)) {
            home.findViewById(R.id.fragment_timeline_menu_btn).performClick();
            settle(drawer);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.list);
        // Groups are matched by MenuItem.type rather than by title, so the lookup does not depend
        // on the display language.
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (((MenuItem) list.getExpandableListAdapter().getGroup(i)).type == type) {
                // The group index is converted to a flat list position, which shifts once an
                // earlier group is expanded; the group index is passed as the row id.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), i);
                settle(drawer);
                return;
            }
        }
        throw new AssertionError(type + " is not in the menu");
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void homeShowsTheUserCardAndTheServersCountsAndTheDrawerSwitchesPages() {
        // Two fresh accounts plus an existing server account give the badges known counts.
        String user = register("Huda");
        String me = id(user);
        String friend = register("Rami");
        String friendId = id(friend);
        // I ask Rami to connect, Rami writes to me, omar.f asks me to connect.
        post("follow/follow", "access_token", token(user, "Home2024pass"), "id", friendId);
        post("messages/send-messages", "access_token", token(friend, "Home2024pass"), "to", me, "subject", "Hello", "body", "Welcome aboard");
        post("follow/follow", "access_token", token("omar.f", "Omar2024pass"), "id", me);

        // The login screen is built directly, so tearDown does not destroy it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_edit_text)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText("Home2024pass");
        login.findViewById(R.id.fragment_login_login_btn).performClick();
        // Logging in through the form is asynchronous; the saved login response is the sign it
        // finished.
        TestServer.waitFor(() -> app.getCurrentUserInfo().getLoginResponse() != null);
        // Robolectric only records the requested start, so Home is opened by hand next.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        HomeActivity home = open(HomeActivity.class, null);
        // The messages badge reaching "1", for the one message sent above, marks that the counts
        // have arrived.
        TestServer.waitFor(() -> text(home, R.id.tv_messages).equals("1"));
        assertEquals("Huda Haddad", text(home, R.id.frag_slidemenu_userNamr));
        assertEquals("QA Engineer", text(home, R.id.frag_slideMenu_user_job));
        // The completeness wheel is expected to show the saved login's score followed by "%".
        assertEquals(app.getCurrentUserInfo().getLoginResponse().getUser().getCompletenessScore() + "%",
                wheelText(home.findViewById(R.id.frag_slide_menu_pw_spinner)));
        assertEquals("2", text(home, R.id.tv_notifications));
        assertEquals("1", text(home, R.id.tv_requests));
        // The circle shows here because items are waiting; the test at the end of this file sees
        // it gone when all badges are empty.
        assertEquals(View.VISIBLE, home.findViewById(R.id.circleView).getVisibility());

        // The built menu, in order; Settings is not among it.
        ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.list);
        // Each type is followed by a space, which is why the expected string ends with one.
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            titles.append(((MenuItem) menu.getExpandableListAdapter().getGroup(i)).type).append(' ');
        }
        assertEquals("HOME DASHBOARD MY_ACCOUNT INVITE_FRIENDS MY_NETWORK JOBS COURSES EVENTS CONTACT_US SWITCH_LANG LOGOUT ",
                titles.toString());

        // Opens on the dashboard. The requests button in the drawer opens the connection requests.
        assertEquals(home.getString(R.string.dashboard), text(home, R.id.home_screen_title));
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.fragment_timeline_menu_btn).performClick();
        settle(drawer);
        home.findViewById(R.id.btn_requests).performClick();
        settle(drawer);
        // After settling, isDrawerVisible is false only once the drawer has fully closed.
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
        assertEquals(home.getString(R.string.connection_requests), text(home, R.id.home_screen_title));
        assertTrue(page(home) instanceof ConnectionRequestsFragment);

        // A drawer item switches the page; Back goes to the timeline, and Back there leaves.
        tapMenu(home, MenuItemType.HOME);
        assertEquals(home.getString(R.string.titles_home), text(home, R.id.home_screen_title));
        tapMenu(home, MenuItemType.JOBS);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.list);
        // In the menu order above group 5 is JOBS (HOME 0 … JOBS 5); tapping JOBS expanded it, so
        // its child 3 has a flat position and opens the applied-jobs page.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(5, 3)), 3);
        settle(drawer);
        assertEquals(home.getString(R.string.applied_jobs), text(home, R.id.home_screen_title));
        tapMenu(home, MenuItemType.INVITE_FRIENDS);
        assertEquals(home.getString(R.string.invite_friends), text(home, R.id.home_screen_title));
        // Back from a non-timeline page returns to the timeline with its compose button; a second
        // Back finishes Home.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.titles_home), text(home, R.id.home_screen_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_timeline_compose).getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void switchingTheLanguageTellsTheServerClearsTheCachedListsAndShowsArabic() {
        HomeActivity home = home(register("Salma"), "Home2024pass");
        // Mode 0 is MODE_PRIVATE; the two cached lists are seeded so their removal can be checked.
        SharedPreferences prefs = app.getSharedPreferences("ELVEDEX_DATA", 0);
        // commit writes synchronously, so the keys exist before the menu is tapped.
        prefs.edit().putString(SharedPreference.SP_COUNTRIES_LIST, "[]").putString(SharedPreference.SP_MESSAGES_INBOX, "[]").commit();

        tapMenu(home, MenuItemType.SWITCH_LANG);
        // Switching restarts Home in a cleared task, tested with a bitwise AND on the flags.
        Intent intent = next(home);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(LanguageType.ARABIC, app.getCurrentUserInfo().getLanguageType());
        assertFalse(prefs.contains(SharedPreference.SP_COUNTRIES_LIST));
        assertFalse(prefs.contains(SharedPreference.SP_MESSAGES_INBOX));
        // The server keeps the account's new language: its lookups now come in Arabic ("Egypt").
        String token = app.getCurrentUserInfo().getLoginResponse().getAccessToken();
        // The first country's name comes back in Arabic with the same token, showing the server
        // stored the account's language.
        assertEquals("\u0645\u0635\u0631", post("list/countries", "access_token", token)
                .getAsJsonArray("countries").get(0).getAsJsonObject().get("name").getAsString());

        // The restarted home is in Arabic ("Dashboard"), its drawer on the right.
        HomeActivity arabic = open(HomeActivity.class, intent);
        assertEquals("\u0644\u0648\u062d\u0629 \u0627\u0644\u0645\u0639\u0644\u0648\u0645\u0627\u062a", text(arabic, R.id.home_screen_title));
        DrawerLayout drawer = (DrawerLayout) arabic.findViewById(R.id.drawer_layout);
        arabic.findViewById(R.id.fragment_timeline_menu_btn).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        // Puts the app's language back to English for the tests that follow.
        app.changeCurrentLanguage(LanguageType.ENGLISH.getLang_code());
    }

    @Test
    public void loggingOutEndsTheTokenClearsTheSessionAndReturnsToTheSplash() {
        HomeActivity home = home(register("Mona"), "Home2024pass");
        // Captured now because logout clears the login response.
        String token = app.getCurrentUserInfo().getLoginResponse().getAccessToken();
        SharedPreferences prefs = app.getSharedPreferences("ELVEDEX_DATA", 0);
        // Logout should remove the three message caches and the cancel count but keep the
        // countries list, as checked below.
        prefs.edit().putString(SharedPreference.SP_MESSAGES_INBOX, "[]").putString(SharedPreference.SP_MESSAGES_SENT, "[]")
                .putString(SharedPreference.SP_MESSAGES_TRASH, "[]").putInt("competition_msg_cancel_count", 2)
                .putString(SharedPreference.SP_COUNTRIES_LIST, "[]").commit();
        // A stored recent search lets the check below see that logout empties the search history.
        RecentSearchDAO searches = new RecentSearchDAO(app);
        searches.open();
        RecentSearch search = new RecentSearch();
        search.setType(SearchType.JOBS);
        search.setKeyword("Android");
        searches.add(search);

        tapMenu(home, MenuItemType.LOGOUT);
        Intent intent = next(home);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(app.getCurrentUserInfo().getLoginResponse());
        // Logout leaves the language at English.
        assertEquals(LanguageType.ENGLISH, app.getCurrentUserInfo().getLanguageType());
        assertFalse(prefs.contains(SharedPreference.SP_MESSAGES_INBOX) || prefs.contains(SharedPreference.SP_MESSAGES_SENT)
                || prefs.contains(SharedPreference.SP_MESSAGES_TRASH) || prefs.contains("competition_msg_cancel_count"));
        assertTrue(prefs.contains(SharedPreference.SP_COUNTRIES_LIST));
        searches.open();
        assertFalse(searches.hasItems());
        searches.close();
        // The server answers a request with the old token with code 401 in the body, so the token
        // was ended on the server as well.
        assertEquals(401, post("profile/get-profile-data", "access_token", token).get("code").getAsInt());
    }

    @Test
    public void aCompanysCardShowsItsNameAndOpensTheCompanyProfile() {
        HomeActivity home = home("nile-tech", "NileTech2024pass");
        // trim drops any whitespace around the company name before comparing.
        assertEquals("Nile Tech Solutions", text(home, R.id.frag_slidemenu_userNamr).trim());
        // For a company account the user card opens the company profile.
        home.findViewById(R.id.layout_user_info).performClick();
        assertEquals(CompanyProfileActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void settingsOpensFromTheMenuTypeThatNamesIt() {
        HomeActivity home = home("sara.k", "Sara2024pass");
        // Settings is absent from the built menu, so the side menu's click handler is called
        // directly with a SETTINGS item.
        home.sideMenuFragment.onNavigationMenuItemClicked(new MenuItem(home.getString(R.string.settings), false, MenuItemType.SETTINGS));
        Intent intent = next(home);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // Built directly, so tearDown does not destroy it; the title checks that the intent opened
        // the screen.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals(home.getString(R.string.settings), text(settings, R.id.tv_action_bar_title));
    }

    @Test
    public void dashboardStatisticsCountWhatTheServerRecordedAndOpenTheirLists() {
        String user = register("Yara");
        String token = token(user, "Home2024pass");
        // The server now holds two skills, two job applications and one profile view by another
        // account.
        post("profile/edit-skills", "access_token", token, "skills", "Java,Testing");
        post("job/apply", "access_token", token, "id", "201");
        post("job/apply", "access_token", token, "id", "202");
        post("profile/view", "access_token", token("nile-tech", "NileTech2024pass"), "id", id(user));
        // The recommended count is read from the server first; more than one makes the later match
        // meaningful.
        int recommended = post("jobs/list-recommended-jobs", "access_token", token).getAsJsonArray("data").size();
        assertTrue(recommended > 1);

        HomeActivity home = home(user, "Home2024pass");
        View statistics = fragment(home, DashboardStatisticsFragment.class).getView();
        // The applied wheel reaching "2" (the two applications) marks the answer's arrival; one
        // view gives "1", and nobody accessed the profile, giving "0".
        TestServer.waitFor(() -> wheelText(statistics.findViewById(R.id.pw_applied_jobs)).equals("2"));
        assertEquals("1", wheelText(statistics.findViewById(R.id.pw_employers_views)));
        assertEquals("0", wheelText(statistics.findViewById(R.id.pw_employers_accessed)));
        assertEquals(String.valueOf(recommended), wheelText(statistics.findViewById(R.id.pw_recommended_jobs)));

        int[] tiles = {R.id.view_employers_viewed_hover, R.id.view_employers_accessed_hover, R.id.view_applied_jobs_hover,
                R.id.view_recommended_jobs_hover};
        Class<?>[] lists = {EmployersViewedActivity.class, EmployersAccessedActivity.class, AppliedJobsActivity.class,
                RecommendedJobsActivity.class};
        // Tiles and list screens pair by index, and next consumes each start so every click is
        // checked on its own.
        for (int i = 0; i < tiles.length; i++) {
            statistics.findViewById(tiles[i]).performClick();
            assertEquals(lists[i].getName(), next(home).getComponent().getClassName());
        }
    }

    @Test
    public void dashboardStatusShowsWhatEachPartLacksAndOpensItsEditor() {
        String user = register("Dina");
        post("profile/edit-skills", "access_token", token(user, "Home2024pass"), "skills", "Selenium,JUnit");
        HomeActivity home = home(user, "Home2024pass");
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View status = fragment(home, DashboardStatusFragment.class).getView();
        // Education reaching "15%" marks the status answer's arrival before the other values are
        // read.
        TestServer.waitFor(() -> ((TextView) status.findViewById(R.id.tv_education)).getText().toString().equals("15%"));
        assertEquals("55%", wheelText(status.findViewById(R.id.pw_completeness)));
        int[] rows = {R.id.tv_basic_info, R.id.tv_profile_photo, R.id.tv_experiences, R.id.tv_courses, R.id.tv_skils,
                R.id.tv_personal_info, R.id.tv_contact_info};
        // Parallel to rows by index: an empty string marks a part with nothing lacking, "10%" a
        // part still missing that share.
        String[] lacking = {"", "10%", "", "10%", "", "", "10%"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(lacking[i], ((TextView) status.findViewById(rows[i])).getText().toString());
        }

        status.findViewById(R.id.layout_experiences).performClick();
        assertEquals(UpdateExperienceActivity.class.getName(), next(home).getComponent().getClassName());
        status.findViewById(R.id.layout_skills).performClick();
        Intent skills = next(home);
        assertEquals(UpdateSkillsActivity.class.getName(), skills.getComponent().getClassName());
        // The skills list carries the two entries saved from "Selenium,JUnit".
        assertEquals(2, skills.getStringArrayListExtra("skills").size());
        status.findViewById(R.id.layout_contact_info).performClick();
        Intent contact = next(home);
        assertEquals(EditContactInfoActivity.class.getName(), contact.getComponent().getClassName());
        // The profile passed to the editor holds the email given at registration.
        assertEquals(user + "@example.com", ((SeekerProfile) contact.getSerializableExtra("profile_bean")).getEmail());
    }

    @Test
    public void feedbackIsSentToContactUsAndHomeGoesBackToTheTimeline() {
        HomeActivity home = home(register("Lama"), "Home2024pass");
        tapMenu(home, MenuItemType.CONTACT_US);
        assertEquals(home.getString(R.string.feedback), text(home, R.id.home_screen_title));
        ((EditText) home.findViewById(R.id.et_message)).setText("The job alerts help me a lot, thank you.");
        home.findViewById(R.id.btn_send).performClick();
        // The success toast marks the server's answer; idling afterwards lets the page change back
        // to the timeline.
        TestServer.waitFor(() -> home.getString(R.string.message_sent_successfully).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.titles_home), text(home, R.id.home_screen_title));
    }

    @Test
    public void invitingFriendsSharesTheInvitationWithTheAppPickedFromTheSheet() {
        HomeActivity home = home(register("Reem"), "Home2024pass");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Three share targets are registered for the plain-text send intent; the loop variable
        // hides the app field inside the loop.
        for (String app : new String[]{"com.android.mms", "org.example.chat", "org.example.mail"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".ShareActivity";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = app;
            info.nonLocalizedLabel = app;
            shadowOf(home.getPackageManager()).addResolveInfoForIntent(share, info);
        }
        tapMenu(home, MenuItemType.INVITE_FRIENDS);
        home.findViewById(R.id.btn_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The grid is reached by child position, the second child of the sheet's third child, so
        // it depends on the sheet's layout order.
        GridView apps = (GridView) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottom_sheet)).getChildAt(2)).getChildAt(1);
        // Of the three registered apps, the sheet lists two.
        assertEquals(2, apps.getAdapter().getCount());

        // Position 1 in the grid is expected to start the mail app.
        apps.performItemClick(null, 1, 1);
        Intent intent = next(home);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("org.example.mail", intent.getComponent().getPackageName());
        // The shared text is the invite message, a blank line and the site link.
        assertEquals(home.getString(R.string.invite_friends_intent_msg) + "\n\nhttps://www.careers.example",
                intent.getStringExtra(Intent.EXTRA_TEXT));
        // After a pick the sheet is back to a single child, its app list removed.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.bottom_sheet)).getChildCount());
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void withNothingWaitingTheBadgesAreEmptyAndTheCircleHidden() {
        HomeActivity home = home(register("Noha"), "Home2024pass");
        assertEquals("QA Engineer", text(home, R.id.frag_slideMenu_user_job));
        // Concatenating the three badges checks in one assertion that every one is empty.
        assertEquals("", text(home, R.id.tv_messages) + text(home, R.id.tv_notifications) + text(home, R.id.tv_requests));
        assertEquals(View.GONE, home.findViewById(R.id.circleView).getVisibility());
    }

    @Test
    public void anEndedSessionCannotLogOutOrSwitchLanguageAndTheAppKeepsItsState() {
        HomeActivity home = home(register("Huda"), "Home2024pass");
        // Ending the token on the server first makes both menu actions below fail there.
        post("logout", "access_token", app.getCurrentUserInfo().getLoginResponse().getAccessToken());

        tapMenu(home, MenuItemType.SWITCH_LANG);
        TestServer.waitFor(() -> home.getString(R.string.error_changing_the_language_please_try_again).equals(ShadowToast.getTextOfLatestToast()));
        // A failed switch leaves the language at English.
        assertEquals(LanguageType.ENGLISH, app.getCurrentUserInfo().getLanguageType());

        tapMenu(home, MenuItemType.LOGOUT);
        TestServer.waitFor(() -> home.getString(R.string.error_logging_out_try_again).equals(ShadowToast.getTextOfLatestToast()));
        // After a failed logout the session stays saved and no screen is started.
        assertNotNull(app.getCurrentUserInfo().getLoginResponse());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void feedbackRefusesEmptyShortAndLongMessagesWithoutSending() {
        HomeActivity home = home(register("Lama"), "Home2024pass");
        tapMenu(home, MenuItemType.CONTACT_US);
        EditText message = (EditText) home.findViewById(R.id.et_message);
        // Whitespace only, a 9-character text and a 226-character text, paired with refusals by
        // index.
        String[] texts = {"   ", "Too short", new String(new char[226]).replace('\0', 'a')};
        int[] refusals = {R.string.please_enter_your_message, R.string.message_is_too_short, R.string.message_is_too_long};
        for (int i = 0; i < texts.length; i++) {
            message.setText(texts[i]);
            home.findViewById(R.id.btn_send).performClick();
            // The toast is read right after the click without waiting, so each refusal comes
            // before any server call.
            assertEquals(home.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
            // No dialog opens for any refused message.
            assertNull(ShadowDialog.getLatestDialog());
        }
        // The page stays on feedback after every refusal.
        assertEquals(home.getString(R.string.feedback), text(home, R.id.home_screen_title));
    }
}
