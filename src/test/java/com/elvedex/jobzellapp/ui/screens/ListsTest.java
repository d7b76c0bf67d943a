/*
 * Robolectric tests of the app's list screens (jobs, courses, events, network) against a local
 * server that the tests also call directly, the way another client would. Each test seeds data
 * with post or register, then saves a server login into the application and builds HomeActivity.
 * It opens a page through the drawer menu, the drawer header or a dashboard tile, and waits in
 * loaded until the page's progress view is hidden. It then compares the row titles on screen with
 * the server's own list, in the same order. Finally it acts on rows and checks the server's list
 * again.
 */
package com.elvedex.jobzellapp.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.TestServer;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.MenuItemType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.MenuItem;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.DashboardStatisticsFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.ConnectionsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.SentRequestsFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseApplyActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.EventDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobApplyActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Areas S and T: the lists of my jobs, courses and events, and of my network. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ListsTest {
    /**
     * Shared by every account that register creates, and by each later login of those accounts
     * through home or token.
     */
    private static final String PASSWORD = "Lists2024pass";
    /**
     * Counts registrations across all tests in the JVM. register pairs it with nanoTime modulo
     * 100000 so user names do not collide, e.g. the third call at nanoTime 12345678 gives
     * "lists3-45678".
     */
    private static int accounts;
    private String baseUrl;
    private ElvedexApplicationClass app;

    @Before
    public void setUp() {
        // Reset before each test; every post builds its URL on this value.
        baseUrl = TestServer.start();
        app = ElvedexApplicationClass.currentInstance;
        // English is stored so that the string resources the assertions read (apply, applied, the
        // empty-state texts) match what the screens display.
        app.getCurrentUserInfo().setLanguageType(LanguageType.ENGLISH);
        app.saveUserInfo();
    }

    /** A call to the server as another client would make it, outside the app. */
    private JsonObject post(String route, String... fields) {
        // The route goes under /web-service/ and "lang" "en" always precedes the caller's fields.
        // Fields are alternating name, value pairs.
        return TestServer.post(baseUrl + "/web-service/" + route, "lang", "en", fields);
    }

    private JsonObject login(String user, String password) {
        // Password grant. home uses the whole answer as a Login, and token uses only its
        // access_token.
        return post("login", "grant_type", "password", "username", user, "password", password);
    }

    private String token(String user, String password) {
        // If the answer has no access_token, get returns null and getAsString throws a
        // NullPointerException, failing the test at once.
        return login(user, password).get("access_token").getAsString();
    }

    /** Registers a complete professional with skills (55 %, enough to apply); answers {user name, token, id}. */
    private String[] register(String firstName) {
        String user = "lists" + (++accounts) + "-" + System.nanoTime() % 100000;
        // Step one's access_token authorises every later setup call for this account.
        String token = post("register-step1", "username", user, "email", user + "@example.com", "password", PASSWORD,
                "first_name", firstName, "last_name", "Nasser").get("access_token").getAsString();
        // Step two runs after step one because it needs that token. It fills in the professional
        // profile.
        post("register-step2", "access_token", token, "country", "EG", "city", "1", "nationality", "EG",
                "job_industries_id", "1", "birth_date", "1993-06-07", "gender", "1", "account_type", "professional",
                "mobile", "+20 100 555 0199", "prof_job_title", "Android Developer", "prof_company_name", "Delta Soft",
                "prof_start_date", "2-2017");
        post("profile/edit-skills", "access_token", token, "skills", "Java,Android");
        // The id comes from a fresh login's user object. Callers use index 0 to open Home, index 1
        // for direct server calls, and index 2 as the target of follow or view.
        return new String[]{user, token, login(user, PASSWORD).getAsJsonObject("user").get("id").getAsString()};
    }

    /** Saves a login obtained from the server, as LoginFragment does, and opens Home. */
    private HomeActivity home(String user, String password) {
        // Gson maps the server's JSON onto Login, so the app holds the same token the test uses.
        // Saving comes before the activity is built so that Home reads it on start.
        app.getCurrentUserInfo().setLoginResponse(new Gson().fromJson(login(user, password), Login.class));
        app.saveUserInfo();
        // setup drives the activity through create, start and resume; the idle afterwards runs
        // what those steps posted to the main looper.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Draws the screen for a second of frames, so the drawer's slide and the menu's animations end. */
    private static void settle(HomeActivity home) {
        // Drawing from the root view covers the whole window, drawer included.
        View root = home.findViewById(R.id.drawer_layout).getRootView();
        // The bitmap takes the root's current size, so the root must already be laid out; a zero
        // width or height makes createBitmap throw IllegalArgumentException.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 50 frames of 20 ms advance the clock by 1000 ms. Drawing after each step lets animations
        // that advance while drawn move on.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /** Opens the drawer, expands the group holding the item and taps the item; answers the page it shows, loaded. */
    private static Fragment menu(HomeActivity home, MenuItemType type) {
        // The timeline's menu button opens the drawer that holds the list.
        home.findViewById(R.id.fragment_timeline_menu_btn).performClick();
        settle(home);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.list);
        // Scans every group's subItems in order and stops at the first child whose type matches;
        // groups with null subItems are passed over.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            MenuItem[] items = ((MenuItem) list.getExpandableListAdapter().getGroup(g)).subItems;
            for (int c = 0; items != null && c < items.length; c++) {
                if (items[c].type != type) continue;
                // A child only has a flat position while its group is expanded, so a collapsed
                // group is tapped open and settled first.
                if (!list.isGroupExpanded(g)) {
                    // The view argument is null, and the flat position comes from the group's
                    // packed position; the group index is passed as the id.
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
                    settle(home);
                }
                // Taps the child by its flat position in the now-expanded group; the child index
                // is passed as the id.
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                settle(home);
                return loaded(home);
            }
        }
        // Reached only when no group holds a child of this type.
        throw new AssertionError(type + " is not in the menu");
    }

    /** The connection requests page, from the Requests button of the drawer's header. */
    private static Fragment requests(HomeActivity home) {
        // The drawer has to be open and settled before its header button is reachable.
        home.findViewById(R.id.fragment_timeline_menu_btn).performClick();
        settle(home);
        home.findViewById(R.id.btn_requests).performClick();
        settle(home);
        return loaded(home);
    }

    /** The list page the activity shows, once its answer is handled. */
    private static Fragment loaded(FragmentActivity activity) {
        // Home places its pages in its own container. Other list activities built here
        // (ConnectionsActivity and those started by a tile) use R.id.container.
        int container = activity instanceof HomeActivity ? R.id.activity_home_fragment_container : R.id.container;
        // Holds once a fragment with a created view sits in the container and its view_progress
        // exists and is not VISIBLE. A page without view_progress never satisfies it.
        TestServer.waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(container);
            View progress = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.view_progress);
            return progress != null && progress.getVisibility() != View.VISIBLE;
        });
        // Read again after the wait, as the lambda's local variable cannot be returned from it.
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** The page's list with all its rows laid out (which, at the end of the rows, asks for the next page). */
    private static RecyclerView recycler(Fragment page) {
        // The exact 720 by 20000 size makes the list large enough for all rows a test uses to be
        // bound. Otherwise findViewHolderForAdapterPosition would return null for rows off screen.
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // Each call lays the list out again. Binding the last row can ask for the next page, which
        // is why remove avoids calling this.
        list.layout(0, 0, 720, 20000);
        return list;
    }

    private static View row(Fragment page, int position) {
        // The position must have a bound holder; one past the rows makes this throw a
        // NullPointerException.
        return recycler(page).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of the rows shown (not the loading footer of the next page). */
    private static List<String> titles(Fragment page) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = recycler(page);
        // The loop yields nothing when there is no adapter or the page's view_main is hidden, as
        // in the empty or error state.
        for (int i = 0; list.getAdapter() != null && page.getView().findViewById(R.id.view_main).getVisibility() == View.VISIBLE
                && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // Null holders and rows with view_main hidden (the loading footer) are skipped, so
            // only real rows give titles.
            if (row != null && row.itemView.findViewById(R.id.view_main).getVisibility() == View.VISIBLE) {
                titles.add(((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
            }
        }
        return titles;
    }

    /** One field of each row of a list answer of the server. */
    private List<String> names(String route, String token, String key) {
        List<String> names = new ArrayList<>();
        // Only the token is sent, so this is the server's default answer for the route. Its data
        // array is read row by row in order.
        for (JsonElement row : post(route, "access_token", token).getAsJsonArray("data")) {
            // A row without the key gives null and a NullPointerException.
            names.add(row.getAsJsonObject().get(key).getAsString());
        }
        return names;
    }

    private static String button(Fragment page, int position) {
        // The action button's label, compared with the apply, applied, join and joined strings.
        return ((TextView) row(page, position).findViewById(R.id.btn_action)).getText().toString();
    }

    private static String empty(Fragment page) {
        // Asserts that the empty view is shown before reading its text, so an empty text alone
        // cannot pass.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.view_empty).getVisibility());
        return ((TextView) page.getView().findViewById(R.id.text_empty)).getText().toString();
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Taps the row's action button, picks the popup's entry (-1: it has none) and answers Yes;
     * waits until the row has left the list. Nothing is laid out meanwhile, as laying out the last
     * row asks for the next page; a page still under way is waited for first.
     */
    private static void remove(Fragment page, int position, int choice) {
        // The button is fetched before the wait because row lays the list out; everything below
        // avoids layout.
        View button = row(page, position).findViewById(R.id.btn_action);
        TestServer.waitFor(() -> {
            try {
                // getDeclaredField only searches the page's own class, so the page class itself
                // must declare mLoadingItems. A missing field is rethrown as
                // IllegalStateException.
                Field loading = page.getClass().getDeclaredField("mLoadingItems");
                loading.setAccessible(true);
                return !loading.getBoolean(page);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // The adapter is read directly, without recycler, so no layout happens and no page is
        // requested.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter();
        // Captured before the click; the final wait holds once the adapter has fewer items than
        // this.
        int count = adapter.getItemCount();
        button.performClick();
        // A choice of -1 skips the popup. Otherwise the index picks the entry: in the requests
        // test 0 accepts and 1 declines.
        if (choice >= 0) {
            try {
                // The popup is a field of the adapter class that shows it, which may be a superclass.
                Class<?> type = adapter.getClass();
                while (Arrays.stream(type.getDeclaredFields()).noneMatch(f -> f.getName().equals("popup"))) type = type.getSuperclass();
                // type is now the nearest class in the adapter's hierarchy that declares popup.
                Field popup = type.getDeclaredField("popup");
                popup.setAccessible(true);
                ((ListPopupWindow) popup.get(adapter)).performItemClick(choice);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Every removal is confirmed through the latest AlertDialog's positive button.
        yes();
        // Done once the item count drops below the captured one, e.g. from 2 to 1.
        TestServer.waitFor(() -> adapter.getItemCount() < count);
    }

    /** Taps the row's action button, answers Yes and waits until the button says otherwise. */
    private static void toggle(Fragment page, int position) {
        // Captured before the click; each poll reads the label again through button, which lays
        // the list out.
        String label = button(page, position);
        row(page, position).findViewById(R.id.btn_action).performClick();
        yes();
        TestServer.waitFor(() -> !label.equals(button(page, position)));
    }

    /** Taps the row and answers the screen it opens, with its id. */
    private static String open(Fragment page, int position) {
        // The tap goes to the row's view_main, not its action button.
        row(page, position).findViewById(R.id.view_main).performClick();
        // Robolectric records the start instead of launching. getNextStartedActivity takes the
        // oldest recorded start, so each call reads the one this tap caused.
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        // Class name, a space, then the "id" extra; classOf splits this at the first space.
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("id");
    }

    /** Once the apply screen has its data, taps OK (and Yes if it warns of the job's requirements); waits until it closes. */
    private static void applyIn(Activity apply) {
        // The screen's data is taken as loaded once the latest dialog is no longer showing.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The app bar's add button submits the application.
        apply.findViewById(R.id.custom_app_bar_add_btn).performClick();
        // Yes is pressed only when an AlertDialog is showing at this point.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            yes();
        }
        // Done once the apply activity is finishing, so its result code and intent are set.
        TestServer.waitFor(apply::isFinishing);
    }

    /**
     * A page of things that one of my actions put there: it lists the two the server holds, a row
     * opens its details, and the row's action takes each off the list until the empty state shows.
     */
    private void listOpenAndRemove(String[] me, MenuItemType type, String route, Class<?> details, int emptyText) {
        // Logs in as the seeded account and opens the page from the drawer.
        Fragment page = menu(home(me[0], PASSWORD), type);
        // Server order. The screen's titles must match the server's titles in that same order.
        List<String> ids = names(route, me[1], "id");
        assertEquals(names(route, me[1], "title"), titles(page));
        // Callers seed exactly two items.
        assertEquals(2, ids.size());
        // The second row opens the details screen with its own id.
        assertEquals(details.getName() + " " + ids.get(1), open(page, 1));
        // Removing row 0 twice: first the server keeps only the second id, then the page shows its
        // empty text and the server list is empty.
        remove(page, 0, -1);
        assertEquals(ids.subList(1, 2), names(route, me[1], "id"));
        remove(page, 0, -1);
        assertEquals(page.getString(emptyText), empty(page));
        assertEquals(0, names(route, me[1], "id").size());
    }

    /** A page of jobs the server picks for me: it lists them, a row opens the job, and a row applies in the app and withdraws. */
    private void jobsApplyAndWithdraw(MenuItemType type, String route) {
        // A fresh account, so no job starts out applied.
        String[] me = register("Rana");
        HomeActivity home = home(me[0], PASSWORD);
        // Recent jobs seen before: the results of the page showing reach that page.
        if (type != MenuItemType.RECENT_JOBS) menu(home, MenuItemType.RECENT_JOBS);
        // The page under test opens after any visit to Recent jobs.
        Fragment page = menu(home, type);
        List<String> ids = names(route, me[1], "id");
        assertEquals(names(route, me[1], "title"), titles(page));
        // More than one row is needed, so that row 1 can be opened.
        assertTrue(ids.size() > 1);
        assertEquals(JobDetailsActivity.class.getName() + " " + ids.get(1), open(page, 1));

        // Row 0 starts as Apply because the account has applied to nothing.
        assertEquals(home.getString(R.string.apply), button(page, 0));
        row(page, 0).findViewById(R.id.btn_action).performClick();
        // The apply screen is started for a result. The test builds it from the recorded intent,
        // as the system would.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // The request code must be the one the app expects back in its result handling.
        assertEquals(32, request.requestCode);
        Activity apply = Robolectric.buildActivity(JobApplyActivity.class, request.intent).setup().get();
        applyIn(apply);
        // Delivers the apply screen's result to Home as the system would; this is what turns row
        // 0's label to Applied.
        shadowOf(home).receiveResult(request.intent, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        assertEquals(home.getString(R.string.applied), button(page, 0));
        // The server now holds exactly the first row's job as applied.
        assertEquals(ids.subList(0, 1), names("jobs/list-applied-jobs", me[1], "id"));

        // Tapping Applied and confirming withdraws the application.
        toggle(page, 0);
        assertEquals(home.getString(R.string.apply), button(page, 0));
        assertEquals(0, names("jobs/list-applied-jobs", me[1], "id").size());
    }

    // ---- S: jobs, courses, events ----

    @Test
    public void savedJobsOpenAndUnSave() {
        String[] me = register("Salma");
        // Seeds the two saved jobs directly on the server.
        post("jobs/save", "access_token", me[1], "id", "201");
        post("jobs/save", "access_token", me[1], "id", "203");
        listOpenAndRemove(me, MenuItemType.SAVED_JOBS, "jobs/list-saved-jobs", JobDetailsActivity.class,
                R.string.you_dont_have_any_saved_jobs_yet);
    }

    @Test
    public void appliedJobsOpenAndWithdraw() {
        String[] me = register("Adel");
        // Seeds two applications directly, bypassing the app's apply screen.
        post("job/apply", "access_token", me[1], "id", "201");
        post("job/apply", "access_token", me[1], "id", "202");
        listOpenAndRemove(me, MenuItemType.APPLIED_JOBS, "jobs/list-applied-jobs", JobDetailsActivity.class,
                R.string.you_dont_have_any_applied_jobs_yet);
    }

    @Test
    public void recentJobsOpenApplyAndWithdraw() {
        // The three job pages differ only in menu item and server route.
        jobsApplyAndWithdraw(MenuItemType.RECENT_JOBS, "jobs/list-recent-jobs");
    }

    @Test
    public void recommendedJobsOpenApplyAndWithdraw() {
        jobsApplyAndWithdraw(MenuItemType.RECOMMENDED_JOBS, "jobs/list-recommended-jobs");
    }

    @Test
    public void hotJobsOpenApplyAndWithdraw() {
        jobsApplyAndWithdraw(MenuItemType.HOT_JOBS, "jobs/list-hot-jobs");
    }

    @Test
    public void savedCoursesOpenAndUnSave() {
        String[] me = register("Mona");
        post("courses/save", "access_token", me[1], "id", "301");
        post("courses/save", "access_token", me[1], "id", "303");
        listOpenAndRemove(me, MenuItemType.SAVED_COURSES, "courses/list-saved-courses", CourseDetailsActivity.class,
                R.string.you_dont_have_any_saved_courses_yet);
    }

    @Test
    public void appliedCoursesOpenAndWithdraw() {
        String[] me = register("Nadia");
        post("course/apply", "access_token", me[1], "id", "301");
        post("course/apply", "access_token", me[1], "id", "303");
        listOpenAndRemove(me, MenuItemType.APPLIED_COURSES, "courses/list-applied-courses", CourseDetailsActivity.class,
                R.string.you_dont_have_any_applied_courses_yet);
    }

    @Test
    public void recentCoursesOpenApplyInTheAppAndWithdraw() {
        String[] me = register("Tamer");
        HomeActivity home = home(me[0], PASSWORD);
        Fragment page = menu(home, MenuItemType.RECENT_COURSES);
        assertEquals(names("courses/list-recent-courses", me[1], "title"), titles(page));
        // Empty course_portal_id values mark rows whose Apply leaves the app.
        List<String> portal = names("courses/list-recent-courses", me[1], "course_portal_id");
        assertTrue(portal.size() > 1);
        assertEquals(CourseDetailsActivity.class, classOf(open(page, 1)));

        // The first course applied to in the app (the others are on their provider's site).
        int at = portal.indexOf(portal.stream().filter(id -> !id.isEmpty()).findFirst().get());
        assertEquals(home.getString(R.string.apply), button(page, at));
        row(page, at).findViewById(R.id.btn_action).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Course applications come back under their own request code, separate from the one for
        // jobs.
        assertEquals(34, request.requestCode);
        Activity apply = Robolectric.buildActivity(CourseApplyActivity.class, request.intent).setup().get();
        applyIn(apply);
        shadowOf(home).receiveResult(request.intent, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        assertEquals(home.getString(R.string.applied), button(page, at));
        // The applied list's id equals the chosen row's course_portal_id.
        assertEquals(portal.subList(at, at + 1), names("courses/list-applied-courses", me[1], "id"));

        toggle(page, at);
        assertEquals(home.getString(R.string.apply), button(page, at));
        assertEquals(0, names("courses/list-applied-courses", me[1], "id").size());
    }

    private static Class<?> classOf(String opened) {
        try {
            // Text up to the first space. Input with no space makes indexOf return -1 and
            // substring throw, so activityClass appends one.
            return Class.forName(opened.substring(0, opened.indexOf(' ')));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void upcomingEventsOpenJoinAndLeave() {
        String[] me = register("Laila");
        HomeActivity home = home(me[0], PASSWORD);
        Fragment page = menu(home, MenuItemType.UPCOMING_EVENTS);
        List<String> ids = names("events/list-upcoming-events", me[1], "id");
        assertEquals(names("events/list-upcoming-events", me[1], "title"), titles(page));
        assertTrue(ids.size() > 1);
        // Row 0 opens event details with its id; row 1 is used for joining.
        assertEquals(EventDetailsActivity.class.getName() + " " + ids.get(0), open(page, 0));

        assertEquals(home.getString(R.string.join), button(page, 1));
        // Join opens a dialog rather than an AlertDialog, so yes is not used here.
        row(page, 1).findViewById(R.id.btn_action).performClick();
        // It offers to follow and appreciate the organiser too, ticked, which the server then does.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Waits until the row's label reads Joined.
        TestServer.waitFor(() -> button(page, 1).equals(home.getString(R.string.joined)));
        assertEquals(ids.subList(1, 2), names("events/list-joined-events", me[1], "id"));
        // Joining made the fresh account follow exactly one member, the organiser.
        assertEquals(1, names("network/following", me[1], "id").size());
        // Tapping Joined and confirming leaves the event.
        toggle(page, 1);
        assertEquals(home.getString(R.string.join), button(page, 1));
        assertEquals(0, names("events/list-joined-events", me[1], "id").size());
    }

    @Test
    public void joinedEventsOpenAndLeave() {
        String[] me = register("Omnia");
        // Seeds two joined events directly on the server.
        post("events/join", "access_token", me[1], "id", "401");
        post("events/join", "access_token", me[1], "id", "402");
        listOpenAndRemove(me, MenuItemType.JOINED_EVENTS, "events/list-joined-events", EventDetailsActivity.class,
                R.string.you_dont_have_any_joined_events_yet);
    }

    // ---- T: network ----

    @Test
    public void myConnectionsOpenAndUnconnectAndAMembersConnections() {
        String[] me = register("Ziad");
        // Each new account and the test's account follow one another; the server then lists both
        // as connections.
        for (String[] friend : new String[][]{register("Amr"), register("Basma")}) {
            post("follow/follow", "access_token", friend[1], "id", me[2]);
            post("follow/follow", "access_token", me[1], "id", friend[2]);
        }
        Fragment page = menu(home(me[0], PASSWORD), MenuItemType.CONNECTIONS);
        List<String> ids = names("network/connections", me[1], "id");
        assertEquals(names("network/connections", me[1], "full_name"), titles(page));
        assertEquals(2, ids.size());
        // Connection rows open the seeker profile with the member's id.
        assertEquals(SeekerProfileActivity.class.getName() + " " + ids.get(1), open(page, 1));
        remove(page, 0, -1);
        assertEquals(ids.subList(1, 2), names("network/connections", me[1], "id"));

        // sara.k's connections, as her profile's count opens them.
        String sara = login("sara.k", "Sara2024pass").getAsJsonObject("user").get("id").getAsString();
        // Built with the extras its profile's count would pass; loaded looks in R.id.container for
        // this activity.
        ConnectionsActivity hers = Robolectric.buildActivity(ConnectionsActivity.class,
                new Intent().putExtra("id", sara).putExtra("count", 1L)).setup().get();
        // Another member's connections must match what the server lists for that member's own
        // token.
        assertEquals(names("network/connections", token("sara.k", "Sara2024pass"), "full_name"), titles(loaded(hers)));
    }

    @Test
    public void connectionRequestsFromTheDrawerAreAcceptedAndDeclined() {
        String[] me = register("Hala");
        // Two new accounts follow the test's account, giving it two connection requests.
        post("follow/follow", "access_token", register("Fady")[1], "id", me[2]);
        post("follow/follow", "access_token", register("Gamal")[1], "id", me[2]);
        HomeActivity home = home(me[0], PASSWORD);
        Fragment page = requests(home);
        List<String> ids = names("network/connection-requests", me[1], "id");
        assertEquals(names("network/connection-requests", me[1], "full_name"), titles(page));
        assertEquals(2, ids.size());
        assertEquals(SeekerProfileActivity.class.getName() + " " + ids.get(0), open(page, 0));

        // Entry 0 accepts: a toast confirms it and the first requester becomes the only
        // connection.
        remove(page, 0, 0);
        assertEquals(home.getString(R.string.request_accepted), ShadowToast.getTextOfLatestToast());
        assertEquals(ids.subList(0, 1), names("network/connections", me[1], "id"));
        // Entry 1 declines: the connections stay as they were and no requests remain.
        remove(page, 0, 1);
        assertEquals(home.getString(R.string.no_connection_requests_till_now), empty(page));
        assertEquals(ids.subList(0, 1), names("network/connections", me[1], "id"));
        assertEquals(0, names("network/connection-requests", me[1], "id").size());
    }

    @Test
    public void sentRequestsPageListsMyRequestsAndCancelsThem() {
        String[] me = register("Reem");
        // The test's account follows two new accounts, which gives two sent requests.
        post("follow/follow", "access_token", me[1], "id", register("Sami")[2]);
        post("follow/follow", "access_token", me[1], "id", register("Tarek")[2]);
        HomeActivity home = home(me[0], PASSWORD);
        // The page's menu item, as the side menu handles it (the built menu does not list it).
        home.sideMenuFragment.onNavigationMenuItemClicked(new MenuItem("", false, MenuItemType.SENT_REQUESTS));
        Fragment page = loaded(home);
        // The sent-requests page is shown, not some other list.
        assertTrue(page instanceof SentRequestsFragment);
        List<String> ids = names("network/sent-requests", me[1], "id");
        assertEquals(names("network/sent-requests", me[1], "full_name"), titles(page));
        assertEquals(2, ids.size());
        assertEquals(SeekerProfileActivity.class.getName() + " " + ids.get(1), open(page, 1));
        // The first removal cancels one request; the second leaves the page empty.
        remove(page, 0, -1);
        assertEquals(ids.subList(1, 2), names("network/sent-requests", me[1], "id"));
        remove(page, 0, -1);
        assertEquals(home.getString(R.string.no_sent_requests_till_now), empty(page));
        assertEquals(0, names("network/sent-requests", me[1], "id").size());
    }

    @Test
    public void followersFollowingAndAppreciatorsListWhatTheServerHolds() {
        // A token of its own for direct calls, apart from the login Home is given.
        String token = token("sara.k", "Sara2024pass");
        HomeActivity home = home("sara.k", "Sara2024pass");
        Fragment followers = menu(home, MenuItemType.FOLLOWERS);
        assertEquals(names("network/followers", token, "full_name"), titles(followers));
        assertTrue(titles(followers).size() > 1);
        assertEquals(SeekerProfileActivity.class, classOf(open(followers, 0)));

        Fragment following = menu(home, MenuItemType.FOLLOWING);
        // The test needs rows of both membership types "1" and "2".
        List<String> types = names("network/following", token, "membership_type");
        assertEquals(names("network/following", token, "full_name"), titles(following));
        assertTrue(types.contains("1") && types.contains("2"));
        // A row of type "2" opens a company profile and a row of type "1" a seeker profile.
        assertEquals(CompanyProfileActivity.class, classOf(open(following, types.indexOf("2"))));
        assertEquals(SeekerProfileActivity.class, classOf(open(following, types.indexOf("1"))));

        Fragment appreciators = menu(home, MenuItemType.APPRECIATORS);
        assertEquals(names("network/appreciators", token, "full_name"), titles(appreciators));
        assertTrue(titles(appreciators).size() > 1);
    }

    @Test
    public void viewingAProfileRecordsAVisitorTheLatestFirst() {
        String[] me = register("Yasmin");
        // A new account views the profile, then a seeded company account does; the company,
        // viewing last, is listed first.
        post("profile/view", "access_token", register("Walid")[1], "id", me[2]);
        post("profile/view", "access_token", token("nile-tech", "NileTech2024pass"), "id", me[2]);
        Fragment page = menu(home(me[0], PASSWORD), MenuItemType.VISITORS);
        assertEquals(names("network/visitors", me[1], "full_name"), titles(page));
        // Row 1 is the earlier visitor, registered with last name Nasser.
        assertEquals("Walid Nasser", titles(page).get(1));
        // Row 0 is the company visitor; its profile opens with id 101.
        assertEquals(CompanyProfileActivity.class.getName() + " 101", open(page, 0));
        assertEquals(SeekerProfileActivity.class, classOf(open(page, 1)));
    }

    /** Opens the dashboard's statistics tile and the list screen it starts. */
    private static Fragment tile(HomeActivity home, int tile) {
        // Clicks the tile in each DashboardStatisticsFragment that Home holds.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardStatisticsFragment) f.getView().findViewById(tile).performClick();
        }
        // The tile's recorded start is built by hand, and loaded waits in that activity's
        // container.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return loaded(Robolectric.buildActivity(activityClass(intent), intent).setup().get());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends FragmentActivity> activityClass(Intent intent) {
        // The appended space gives classOf a split point, so the whole class name is loaded.
        return (Class<? extends FragmentActivity>) classOf(intent.getComponent().getClassName() + " ");
    }

    @Test
    public void employersWhoViewedOrAccessedMyProfileFromTheDashboard() {
        // sara.k's visitors are two people and two companies, and two companies accessed her CV.
        String token = token("sara.k", "Sara2024pass");
        HomeActivity home = home("sara.k", "Sara2024pass");
        Fragment viewed = tile(home, R.id.view_employers_viewed_hover);
        List<String> ids = names("network/employers-visitors", token, "id");
        assertEquals(names("network/employers-visitors", token, "full_name"), titles(viewed));
        // The seeded account has exactly two companies in each list.
        assertEquals(2, ids.size());
        assertEquals(CompanyProfileActivity.class.getName() + " " + ids.get(0), open(viewed, 0));

        Fragment accessed = tile(home, R.id.view_employers_accessed_hover);
        ids = names("network/employers-access", token, "id");
        assertEquals(names("network/employers-access", token, "full_name"), titles(accessed));
        assertEquals(2, ids.size());
        assertEquals(CompanyProfileActivity.class.getName() + " " + ids.get(1), open(accessed, 1));
    }

    // ---- rules the lists rest on ----

    @Test
    public void aListLoadsTwentyRowsAPageAndTheNextAtItsEnd() {
        String[] me = register("Sherif");
        // 21 new accounts follow the test's account, one row more than a page of 20.
        for (int i = 0; i < 21; i++) {
            post("follow/follow", "access_token", register("Fan")[1], "id", me[2]);
        }
        HomeActivity home = home(me[0], PASSWORD);
        Fragment followers = menu(home, MenuItemType.FOLLOWERS);
        // Showing the last of the first twenty rows asks for the rows from 20 on.
        assertEquals(20, titles(followers).size());
        TestServer.waitFor(() -> titles(followers).size() == 21);
        // The same for the 21 requests to connect they sent.
        Fragment requests = requests(home);
        assertEquals(20, titles(requests).size());
        TestServer.waitFor(() -> titles(requests).size() == 21);
    }

    /** A list of notifications shorter than a page asks for no further page when laid out to its end. */
    @Test
    public void aShortListOfNotificationsAsksForNoFurtherPage() throws Exception {
        HomeActivity home = home("sara.k", "Sara2024pass");
        home.findViewById(R.id.fragment_timeline_menu_btn).performClick();
        settle(home);
        home.findViewById(R.id.btn_notifications).performClick();
        settle(home);
        Fragment page = loaded(home);
        // Three layouts, each reaching the last row; with fewer rows than a page, none may ask for
        // more.
        for (int i = 0; i < 3; i++) recycler(page);
        // Runs anything those layouts posted before the offset is read.
        shadowOf(Looper.getMainLooper()).idle();
        // mOffset must be declared on the page's own class, and it stays 0 while no further page
        // was asked for.
        Field offset = page.getClass().getDeclaredField("mOffset");
        offset.setAccessible(true);
        assertEquals(0, offset.getInt(page));
    }

    @Test
    public void aRefusedActionKeepsTheRowAndShowsTheServersText() {
        String[] me = register("Lamis");
        post("jobs/save", "access_token", me[1], "id", "205");
        post("jobs/save", "access_token", me[1], "id", "206");
        Fragment page = menu(home(me[0], PASSWORD), MenuItemType.SAVED_JOBS);
        // Un-saved meanwhile on another device.
        String id = names("jobs/list-saved-jobs", me[1], "id").get(0);
        // Un-saving it directly first means the app's own un-save is refused.
        post("jobs/un-save", "access_token", me[1], "id", id);
        // A second direct un-save yields the server's refusal text, which the app must show as its
        // toast.
        String refusal = post("jobs/un-save", "access_token", me[1], "id", id).get("error").getAsString();
        row(page, 0).findViewById(R.id.btn_action).performClick();
        yes();
        TestServer.waitFor(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        // Both rows remain, as a refused action removes nothing.
        assertEquals(2, titles(page).size());
    }

    @Test
    public void offlineAListShowsTheErrorAndRefreshLoadsItOnceBackOnline() {
        HomeActivity home = home(register("Waleed")[0], PASSWORD);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline part.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app reports no internet connection instead of calling the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // loaded still returns, since the progress view is hidden while the error view shows.
        Fragment page = menu(home, MenuItemType.APPLIED_JOBS);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.view_error).getVisibility());
        assertEquals(home.getString(R.string.no_internet_connection),
                ((TextView) page.getView().findViewById(R.id.text_error)).getText().toString());

        // Back online, the refresh button loads again and shows the empty state of a new account.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        page.getView().findViewById(R.id.button_refresh).performClick();
        TestServer.waitFor(() -> page.getView().findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.you_dont_have_any_applied_jobs_yet), empty(page));
    }
}
