/*
 * Robolectric tests that open the member (seeker) and company profile screens against a local test
 * server, which setUp starts before each test. Accounts are created and logged in through direct
 * HTTP posts. The result is then put into the application's current-user state with use, and only
 * after that is a screen built, so every test runs in the order: login or register, use, open
 * screen. The helpers flush the main looper, poll the server until a wait condition holds, tap
 * views, confirm dialogs, and read toasts, started intents and the clipboard. The server's own
 * network lists are read back through ids to check that each action on screen reached the backend.
 */
package com.elvedex.jobzellapp.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.TestServer;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.common_activities.VideoPlayerActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.FollowingActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileAwardsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileCoursesActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileEducationActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileExperiencesActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileLanguagesActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileProjectsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileTagsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileTargetJobActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileParentComponent;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Areas P and Q: company and member profiles and the networking actions, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    /**
     * The one application instance, shared by every helper, so the user state set by use is what
     * the screens built afterwards see.
     */
    private ElvedexApplicationClass app;
    /**
     * Server root returned by TestServer.start; post prefixes every route with it, and the share
     * test expects the shared profile address to begin with it.
     */
    private String base;

    @Before
    public void setUp() {
        // Runs before each test, so each test gets a started server and a current user set to
        // English before any activity is built.
        base = TestServer.start();
        app = ElvedexApplicationClass.currentInstance;
        app.getCurrentUserInfo().setLanguageType(LanguageType.ENGLISH);
    }

    /** A call of the test's own, to make accounts and read the server's network data. */
    private JsonObject post(String route, String token, String... fields) {
        // Every route lives under /web-service/ and the token travels as the access_token field;
        // login and the first registration step pass null because no token exists yet.
        return TestServer.post(base + "/web-service/" + route, "access_token", token, fields);
    }

    private Login login(String user, String password) {
        // Password-grant login whose JSON reply Gson maps onto Login; the access token and user it
        // carries are what use, ids and the id extras rely on.
        return new Gson().fromJson(post("login", null, "grant_type", "password", "username", user, "password", password), Login.class);
    }

    /** A new complete member of the test's own. */
    private Login register(String first) {
        // The nanoTime suffix keeps usernames unique across the many registrations made against
        // one server, e.g. Hala becomes hala followed by a long run of digits; the email is
        // derived from the same string.
        String user = first.toLowerCase() + System.nanoTime();
        String token = post("register-step1", null, "username", user, "email", user + "@example.com",
                "password", "Net2024pass", "first_name", first, "last_name", "Test").get("access_token").getAsString();
        // Step two must send the token returned by step one; it completes country, birth date,
        // account type and a current job, and that job counts as one experience entry in the
        // see-all test.
        post("register-step2", token, "country", "EG", "city", "1", "nationality", "EG", "job_industries_id", "1",
                "birth_date", "1991-02-03", "gender", "1", "account_type", "professional", "mobile", "0123456789",
                "prof_job_title", "Engineer", "prof_company_name", "Delta Apps", "prof_start_date", "1-2020");
        // Logs in again with the same password so the caller gets a full Login with its user, not
        // just the token from step one.
        return login(user, "Net2024pass");
    }

    private void use(Login login) {
        // Setting and saving the login makes this member the current user; tests that switch
        // members call this again before building the next screen, because screens built earlier
        // keep their own state.
        app.getCurrentUserInfo().setLoginResponse(login);
        app.saveUserInfo();
    }

    /** The ids of a network list of the member with the token. */
    private String ids(String list, String token, String... fields) {
        // Posts to network/<list> and joins the id of each data item with spaces, e.g. rows with
        // ids 7 and 9 give "7 9"; an empty array gives "", which is why empty lists are compared
        // with "".
        JsonArray data = post("network/" + list, token, fields).getAsJsonArray("data");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < data.size(); i++) ids.append(data.get(i).getAsJsonObject().get("id").getAsString()).append(' ');
        return ids.toString().trim();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work such as showing a dialog or
        // switching a pager page is done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity) {
        // Pops the next launch the shadow recorded; each call consumes one intent, so consecutive
        // calls read successive launches.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        // Searching from a given root lets callers read a view inside one component, such as the
        // profile header, when the same id may also appear elsewhere.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private SeekerProfileActivity seeker(Intent intent) {
        // setup drives the activity through its lifecycle; the wait on profileBean marks the
        // asynchronous profile load as finished. The tests open the current member's own profile
        // with an intent that has no id extra.
        SeekerProfileActivity profile = Robolectric.buildActivity(SeekerProfileActivity.class, intent).setup().get();
        TestServer.waitFor(() -> profile.profileBean != null);
        return profile;
    }

    private SeekerProfileActivity seeker(String id) {
        return seeker(new Intent(app, SeekerProfileActivity.class).putExtra("id", id));
    }

    private CompanyProfileActivity company(String id) {
        // Same build-and-wait pattern as seeker, with the company id passed as the id extra.
        CompanyProfileActivity profile = Robolectric.buildActivity(CompanyProfileActivity.class,
                new Intent(app, CompanyProfileActivity.class).putExtra("id", id)).setup().get();
        TestServer.waitFor(() -> profile.profileBean != null);
        return profile;
    }

    /** How many views with the id the screen shows. */
    private static int shown(View v, int id) {
        // Depth-first count of views carrying the id. isShown is true only when the view and all
        // its ancestors are visible, so a button inside a hidden section counts zero. The tests
        // use it to prove no edit button is visible anywhere.
        int n = v.getId() == id && v.isShown() ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += shown(((ViewGroup) v).getChildAt(i), id);
        return n;
    }

    private static ViewPager pager(Activity a) {
        return (ViewPager) a.findViewById(R.id.view_pager);
    }

    /** Shows the tab and waits until its list holds the expected number of rows. */
    private static void assertRows(int expected, Activity a, int position) {
        // Switches to the tab and idles so the page fragment creates its view, then takes that
        // view through the adapter's getItem.
        pager(a).setCurrentItem(position);
        idle();
        View page = ((FragmentPagerAdapter) pager(a).getAdapter()).getItem(position).getView();
        // Pages name their list either recyclerView or recycler_view, so the first id is tried
        // before the second.
        View list = page.findViewById(R.id.recyclerView) != null ? page.findViewById(R.id.recyclerView) : page.findViewById(R.id.recycler_view);
        RecyclerView recycler = (RecyclerView) list;
        // Polls until the adapter exists and holds exactly the expected count, because rows arrive
        // asynchronously from the server.
        TestServer.waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == expected);
    }

    private static void confirm() {
        // Idles first so the pending dialog is actually shown, clicks the positive button of the
        // newest AlertDialog, then idles so the work the click posts runs.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String toast() {
        // Text of the newest toast, or null when none has appeared since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the profile's follow button, says yes to the confirmation if asked and waits for the server. */
    private static void follow(Activity profile, boolean confirm, String toast) {
        // Clearing toasts first keeps the wait below from matching an earlier toast with the same
        // text, e.g. the second request-sent toast in the cancel test.
        ShadowToast.reset();
        profile.findViewById(R.id.btn_follow).performClick();
        // Only the undo actions (cancel, unfollow, disconnect) ask for confirmation; sending a
        // request or following does not.
        if (confirm) confirm();
        TestServer.waitFor(() -> toast.equals(toast()));
    }

    /** Picks accept (0) or decline (1) from the follow button's respond list, confirms and waits. */
    private static void respond(SeekerProfileActivity profile, int choice, String toast) throws Exception {
        ShadowToast.reset();
        profile.findViewById(R.id.btn_follow).performClick();
        // The respond choices live in a private popup field of ProfileParentComponent, read by
        // reflection from the header component instance; item 0 accepts and item 1 declines, and
        // each asks for confirmation afterwards.
        Field popup = ProfileParentComponent.class.getDeclaredField("popup");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(profile.findViewById(R.id.com_profile_head))).performItemClick(choice);
        confirm();
        TestServer.waitFor(() -> toast.equals(toast()));
    }

    /** The options menu the screen shows now. */
    private static Menu menu(Activity a) {
        // Builds a fresh Menu through a PopupMenu anchored on the pager and lets the activity fill
        // it, so the result reflects the screen's current state; calling it again after an action
        // shows swapped items such as appreciate versus un-appreciate.
        Menu menu = new PopupMenu(a, a.findViewById(R.id.view_pager)).getMenu();
        a.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Picks an item of the options menu the screen shows. */
    private static void menu(Activity a, int item) {
        MenuItem menuItem = menu(a).findItem(item);
        // An absent item fails here instead of passing null into the activity; toasts are reset
        // before selecting so the caller's wait sees only the toast this action produces.
        assertNotNull(menuItem);
        ShadowToast.reset();
        a.onOptionsItemSelected(menuItem);
    }

    private String clipboard() {
        // Text of the first item in the primary clip; String.valueOf turns the CharSequence into a
        // String for comparison.
        return String.valueOf(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void myProfileOpensFromTheDrawerWithItsSectionsEditEntriesAndOwnerTabs() {
        // A seeded account opens its own profile by tapping the drawer's user block, and the
        // launch intent recorded on home is handed to seeker.
        use(login("sara.k", "Sara2024pass"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.layout_user_info).performClick();
        SeekerProfileActivity profile = seeker(next(home));

        // The name is read inside the header component because the id may appear more than once on
        // the page.
        assertEquals("Sara Khalil", text(profile.findViewById(R.id.com_profile_head), R.id.tv_name));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ib_edit).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.com_profile_contact_info).getVisibility());
        // The owner may share but not report; the experiences preview shows the seeded account's
        // two entries.
        assertNotNull(menu(profile).findItem(R.id.action_share));
        assertNull(menu(profile).findItem(R.id.action_report));
        ListView experiences = (ListView) profile.findViewById(R.id.com_profile_experiences).findViewById(R.id.list_view);
        assertEquals(2, experiences.getAdapter().getCount());
        // Profile, timeline, followers and visitors; the followers tab lists who follows me.
        assertEquals(4, pager(profile).getAdapter().getCount());
        // Tab index 2 is followers, and its list must settle at exactly two rows.
        assertRows(2, profile, 2);
    }

    @Test
    public void anotherMembersProfileHidesEmptySectionsAndHasThreeTabs() {
        // A freshly registered viewer has no link to member 2, so the follow button must offer
        // connect and the member's empty sections must stay hidden.
        Login me = register("Hala");
        use(me);
        SeekerProfileActivity profile = seeker("2");
        assertEquals("Yousef Amin", text(profile, R.id.tv_name));
        assertEquals(View.GONE, profile.findViewById(R.id.ib_edit).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.com_profile_summery).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.com_profile_contact_info).getVisibility());
        assertEquals(0, shown(profile.getWindow().getDecorView(), R.id.btn_edit));
        assertEquals(profile.getString(R.string.connect), text(profile, R.id.btn_follow));
        assertNotNull(menu(profile).findItem(R.id.action_appreciate));
        // Profile, timeline and followers, which lists Yousef's followers, not mine.
        assertEquals(3, pager(profile).getAdapter().getCount());
        // The expected row count comes from the server's followers list for id 2, asked for with
        // the viewer's token, so the tab must match the backend rather than a fixed number.
        assertRows(ids("followers", me.getAccessToken(), "id", "2").split(" ").length, profile, 2);
    }

    @Test
    public void aConnectRequestIsCancelledThenDeclined() throws Exception {
        // Two fresh members, so every list starts empty. The first tap sends a request without
        // asking, the button turns to following, and B's incoming requests hold exactly A's id.
        Login a = register("Adam"), b = register("Badr");
        use(a);
        SeekerProfileActivity profile = seeker(b.getUser().getId());
        follow(profile, false, profile.getString(R.string.request_sent));
        assertEquals(profile.getString(R.string.following), text(profile, R.id.btn_follow));
        assertEquals(a.getUser().getId(), ids("connection-requests", b.getAccessToken()));

        // Tapping again asks for confirmation and withdraws the request, emptying B's incoming
        // list; the third tap sends it again so B has something to decline.
        follow(profile, true, profile.getString(R.string.unfollowed_successfully));
        assertEquals("", ids("connection-requests", b.getAccessToken()));
        follow(profile, false, profile.getString(R.string.request_sent));

        // As B, A's profile offers respond. Declining (choice 1) leaves the deleted label and
        // clears both B's incoming and A's sent lists.
        use(b);
        SeekerProfileActivity mine = seeker(a.getUser().getId());
        assertEquals(mine.getString(R.string.respond), text(mine, R.id.btn_follow));
        respond(mine, 1, mine.getString(R.string.request_declined));
        assertEquals(mine.getString(R.string.deleted), text(mine, R.id.btn_follow));
        assertEquals("", ids("connection-requests", b.getAccessToken()));
        assertEquals("", ids("sent-requests", a.getAccessToken()));
        // Back hands the new state to the list the profile was opened from.
        mine.onBackPressed();
        // Back sets a result with check_deleted true after a decline.
        assertTrue(shadowOf(mine).getResultIntent().getBooleanExtra("check_deleted", false));
    }

    @Test
    public void anAcceptedRequestConnectsAndDisconnectingEndsIt() throws Exception {
        // A sends the request without keeping the screen, then B accepts it from A's profile.
        Login a = register("Amal"), b = register("Basma");
        use(a);
        follow(seeker(b.getUser().getId()), false, app.getString(R.string.request_sent));

        use(b);
        SeekerProfileActivity profile = seeker(a.getUser().getId());
        respond(profile, 0, profile.getString(R.string.request_accepted));
        assertEquals(profile.getString(R.string.connected), text(profile, R.id.btn_follow));
        // The second counter reads 1 because the new member had no connections before this accept.
        assertEquals("1", text(profile, R.id.tv_second_count));
        assertEquals(a.getUser().getId(), ids("connections", b.getAccessToken()));

        // Disconnecting is confirmed from B's side; A's connections list is also empty afterwards,
        // so the link is removed for both members.
        follow(profile, true, profile.getString(R.string.unconnected_successfully));
        assertEquals(profile.getString(R.string.connect), text(profile, R.id.btn_follow));
        assertEquals("", ids("connections", a.getAccessToken()));
    }

    @Test
    public void aMemberIsAppreciatedAndUnappreciatedFromTheMenu() {
        Login a = register("Aya"), b = register("Bilal");
        use(a);
        SeekerProfileActivity profile = seeker(b.getUser().getId());
        // Appreciating a fresh member moves the counter from zero to 1 and puts A in B's
        // appreciators list.
        menu(profile, R.id.action_appreciate);
        TestServer.waitFor(() -> profile.getString(R.string.user_appreciated_successfully).equals(toast()));
        assertEquals("1", text(profile, R.id.tv_appreciate));
        assertEquals(a.getUser().getId(), ids("appreciators", b.getAccessToken()));

        // After un-appreciating, the list is empty and the rebuilt menu offers appreciate again.
        menu(profile, R.id.action_un_appreciate);
        TestServer.waitFor(() -> profile.getString(R.string.user_un_appreciated_successfully).equals(toast()));
        assertEquals("", ids("appreciators", b.getAccessToken()));
        assertNotNull(menu(profile).findItem(R.id.action_appreciate));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void seeAllOpensEverySectionInFull() {
        // Seeds a fresh member directly through the server: five entries for each dated section,
        // four languages and eight skills. Years come from string concatenation, e.g. n = 3 gives
        // 2013 for work and 2003 for education.
        Login me = register("Rami");
        String t = me.getAccessToken();
        for (int i = 1; i <= 5; i++) {
            String n = String.valueOf(i);
            post("profile/add-experience", t, "title", "Role " + n, "company_name", "Firm " + n, "period_from_year", "201" + n,
                    "period_from_month", n, "period_to_year", "201" + n, "period_to_month", "12");
            post("profile/add-education", t, "school", "School " + n, "dates_attended_year", "200" + n);
            post("profile/add-course", t, "course_name", "Course " + n, "course_attended_year", "201" + n, "course_attended_month", n);
            post("profile/add-project", t, "name_project", "Project " + n, "attended_project_year", "201" + n, "attended_project_month", n);
            post("profile/add-award", t, "title_awards", "Award " + n, "date_awards_year", "201" + n, "date_awards_month", n);
            post("profile/add-target-job", t, "title", "Target " + n, "country", "EG");
        }
        for (String language : new String[]{"ar", "en", "fr", "de"}) post("profile/add-language", t, "language_name", language, "proficiency", "3");
        post("profile/edit-skills", t, "skills", "a,b,c,d,e,f,g,h");
        use(me);
        // An intent with no id extra opens the current member's own profile.
        SeekerProfileActivity profile = seeker(new Intent(app, SeekerProfileActivity.class));

        // Each row gives the section's view id, the activity its see-all button must start, and
        // the full list count. Experiences expects 6: the five added plus the job from
        // registration step two.
        Object[][] sections = {
                {R.id.com_profile_experiences, ProfileExperiencesActivity.class, 6},
                {R.id.com_profile_education, ProfileEducationActivity.class, 5},
                {R.id.com_profile_courses, ProfileCoursesActivity.class, 5},
                {R.id.com_profile_projects, ProfileProjectsActivity.class, 5},
                {R.id.com_profile_awards, ProfileAwardsActivity.class, 5},
                {R.id.com_profile_target_job, ProfileTargetJobActivity.class, 5},
                {R.id.com_profile_languages, ProfileLanguagesActivity.class, 4}};
        for (Object[] section : sections) {
            // The started intent must name the expected class; that activity is then built with
            // the same intent so the full list can be counted.
            profile.findViewById((Integer) section[0]).findViewById(R.id.btn_see_more).performClick();
            Intent intent = next(profile);
            assertEquals(((Class<?>) section[1]).getName(), intent.getComponent().getClassName());
            // The class comes out of an Object array, so the cast to an Activity subclass is
            // unchecked; this is what the method's SuppressWarnings covers.
            Activity all = Robolectric.buildActivity((Class<? extends Activity>) section[1], intent).setup().get();
            assertEquals(section[2], ((ListView) all.findViewById(R.id.list_view)).getAdapter().getCount());
        }
        profile.findViewById(R.id.com_profile_skills).findViewById(R.id.btn_see_more).performClick();
        ProfileTagsActivity tags = Robolectric.buildActivity(ProfileTagsActivity.class, next(profile)).setup().get();
        // Skills are shown as tags in a flow layout, one child per comma-separated skill, so eight
        // values give eight children.
        assertEquals(8, ((ViewGroup) tags.findViewById(R.id.flow_layout)).getChildCount());
    }

    @Test
    public void theContactCardOpensLinksAndCopiesOnLongPress() {
        // Tapping the website row starts a view intent for the stored site; a long press on the
        // mobile row copies the number and confirms with a toast.
        use(login("sara.k", "Sara2024pass"));
        SeekerProfileActivity profile = seeker(new Intent(app, SeekerProfileActivity.class));
        profile.findViewById(R.id.layout_website).performClick();
        Intent intent = next(profile);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://sarakhalil.example.com", intent.getDataString());

        ShadowToast.reset();
        profile.findViewById(R.id.layout_mobile).performLongClick();
        assertEquals("+201001234567", clipboard());
        assertEquals(profile.getString(R.string.copied_to_clipboard), toast());
    }

    @Test
    public void sharingAProfileSendsItsAddressToThePickedApp() {
        use(login("sara.k", "Sara2024pass"));
        SeekerProfileActivity profile = seeker(new Intent(app, SeekerProfileActivity.class));
        // Registers one fake app for plain-text sends, so the share picker holds exactly one entry
        // at position 0 to tap.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "org.example.mail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

        menu(profile, R.id.action_share);
        idle();
        // The picker sheet and its grid carry no known ids, so they are found by type under the
        // bottom sheet.
        IntentPickerSheetView sheet = find((ViewGroup) profile.findViewById(R.id.bottom_sheet), IntentPickerSheetView.class);
        GridView apps = find(sheet, GridView.class);
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Intent sent = next(profile);
        assertEquals("org.example.mail.Compose", sent.getComponent().getClassName());
        // The shared text is the server root followed by a slash and the member's username.
        assertEquals(base + "/sara.k", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aReportNeedsAReasonAndThenReachesTheServer() {
        // Both the reporter and the reported member are fresh. Pressing OK with no reason picked
        // shows a prompt toast and keeps the dialog open.
        Login b = register("Basil");
        use(register("Reem"));
        SeekerProfileActivity profile = seeker(b.getUser().getId());
        menu(profile, R.id.action_report);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // Waiting for any toast works because menu reset the toasts just before the report was
        // chosen.
        TestServer.waitFor(() -> toast() != null);
        assertEquals("Please choose a reason.", toast());
        assertTrue(dialog.isShowing());

        ShadowToast.reset();
        ((RadioButton) dialog.findViewById(R.id.rb_reason2)).setChecked(true);
        dialog.findViewById(R.id.btn_ok).performClick();
        TestServer.waitFor(() -> profile.getString(R.string.reported_successfully).equals(toast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aCompanyProfileOpensFromMyFollowingListWithItsDetails() {
        Login me = register("Karim");
        // Follows company 101 on the server first, so the member's following list has a row to
        // open.
        post("follow/bulk-follow", me.getAccessToken(), "ids", "101");
        use(me);
        SeekerProfileActivity mine = seeker(new Intent(app, SeekerProfileActivity.class));
        // The own profile's first counter opens the following list; tapping its first row's main
        // view must start a company profile for id 101.
        mine.findViewById(R.id.layout_first_count).performClick();
        FollowingActivity following = Robolectric.buildActivity(FollowingActivity.class, next(mine)).setup().get();
        RecyclerView rows = (RecyclerView) following.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_main).performClick();
        Intent intent = shadowOf(following).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("id"));
        CompanyProfileActivity profile = Robolectric.buildActivity(CompanyProfileActivity.class, intent).setup().get();
        TestServer.waitFor(() -> profile.profileBean != null);

        assertEquals("Nile Tech Solutions", text(profile, R.id.tv_name));
        // After the load, the bottom sheet is shown, the progress view is gone, and the partners
        // and customers sections hold two entries each.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bottom_sheet).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.view_progress).getVisibility());
        assertEquals(2, ((RecyclerView) profile.findViewById(R.id.com_profile_partners).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) profile.findViewById(R.id.com_profile_customers).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertNotNull(menu(profile).findItem(R.id.action_appreciate));
    }

    @Test
    public void aCompanysTabsListItsCareersCoursesEventsAndEmployees() {
        use(register("Laila"));
        // Tabs depend on the company's content: company 101 has seven, whose order the comment
        // below lists, and each tab index is checked for its row count.
        CompanyProfileActivity nile = company("101");
        // profile, updates, careers, courses, events, hot jobs, employees
        assertEquals(View.VISIBLE, nile.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(7, pager(nile).getAdapter().getCount());
        assertRows(2, nile, 2);
        assertRows(1, nile, 3);
        assertRows(1, nile, 4);
        assertRows(1, nile, 5);
        assertRows(1, nile, 6);

        CompanyProfileActivity cedar = company("104");
        // profile, updates, careers, courses, special offers, events
        assertEquals(6, pager(cedar).getAdapter().getCount());
        assertRows(3, cedar, 3);
        assertRows(1, cedar, 4);
    }

    @Test
    public void aCompanyIsFollowedAndUnfollowedFromItsProfile() {
        Login me = register("Fadi");
        use(me);
        CompanyProfileActivity profile = company("105");
        // The follower count is read before following so the check can expect one more after
        // following and the original value after unfollowing.
        String followers = text(profile, R.id.tv_second_count);
        follow(profile, false, profile.getString(R.string.you_have_followed_company_successfully));
        assertEquals(profile.getString(R.string.following), text(profile, R.id.btn_follow));
        assertEquals(String.valueOf(Integer.parseInt(followers) + 1), text(profile, R.id.tv_second_count));
        // The member is new, so the following list holds only this company's id.
        assertEquals("105", ids("following", me.getAccessToken()));

        follow(profile, true, profile.getString(R.string.you_have_unfollowed_company_successfully));
        assertEquals(profile.getString(R.string.follow), text(profile, R.id.btn_follow));
        assertEquals(followers, text(profile, R.id.tv_second_count));
        assertEquals("", ids("following", me.getAccessToken()));
    }

    @Test
    public void aCompanyIsAppreciatedAndUnappreciatedFromTheMenu() {
        Login me = register("Ghada");
        use(me);
        CompanyProfileActivity profile = company("106");
        // Appreciating raises the shown count by one; the server's profile view for this member's
        // token must then report is_appreciated as true.
        String count = text(profile, R.id.tv_appreciate);
        menu(profile, R.id.action_appreciate);
        TestServer.waitFor(() -> profile.getString(R.string.company_appreciated_successfully).equals(toast()));
        assertEquals(String.valueOf(Integer.parseInt(count) + 1), text(profile, R.id.tv_appreciate));
        assertTrue(post("profile/view", me.getAccessToken(), "id", "106").getAsJsonObject("data")
                .getAsJsonObject("company").get("is_appreciated").getAsBoolean());

        menu(profile, R.id.action_un_appreciate);
        TestServer.waitFor(() -> profile.getString(R.string.company_un_appreciated_successfully).equals(toast()));
        // Un-appreciating returns the count to the value read before.
        assertEquals(count, text(profile, R.id.tv_appreciate));
    }

    @Test
    public void theCompanyVideoOpensThePlayerAndItsLinksOpenOrCopy() {
        use(register("Hadi"));
        CompanyProfileActivity profile = company("101");
        // A member viewing a company sees no edit button anywhere, but the video preview is shown.
        assertEquals(0, shown(profile.getWindow().getDecorView(), R.id.btn_edit));
        assertTrue(profile.findViewById(R.id.layout_video_preview).isShown());
        profile.findViewById(R.id.layout_video_preview).performClick();
        Intent video = next(profile);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The player is started with the preview's video id as the video_id extra.
        assertEquals("nt2024tour", video.getStringExtra("video_id"));
        ShadowToast.reset();
        // Building the player with the recorded intent, then idling, lets it fail and show its
        // toast.
        Robolectric.buildActivity(VideoPlayerActivity.class, video).setup();
        idle();
        // The player stand-in has no YouTube service to reach.
        assertEquals(profile.getString(R.string.connection_error), toast());

        // The web and social buttons start view intents for the stored links; a long press on the
        // LinkedIn button copies its link instead.
        profile.findViewById(R.id.ib_website).performClick();
        assertEquals("https://niletech.example.com", next(profile).getDataString());
        profile.findViewById(R.id.ib_twitter).performClick();
        assertEquals("https://twitter.example.com/niletech", next(profile).getDataString());
        profile.findViewById(R.id.ib_linkedin).performLongClick();
        assertEquals("https://linkedin.example.com/company/niletech", clipboard());
    }

    @Test
    public void aProfileThatIsNoCompanyShowsTheErrorViewAndItsRetry() {
        use(register("Ihab"));
        // Id 2 belongs to a member, not a company, so the load ends in the error view and the
        // bottom sheet stays hidden.
        CompanyProfileActivity profile = Robolectric.buildActivity(CompanyProfileActivity.class,
                new Intent(app, CompanyProfileActivity.class).putExtra("id", "2")).setup().get();
        View error = profile.findViewById(R.id.view_error);
        // The wait is on visibility because the error arrives asynchronously.
        TestServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(profile.getString(R.string.error_loading_company_profile), text(profile, R.id.text_error));
        assertEquals(View.GONE, profile.findViewById(R.id.bottom_sheet).getVisibility());

        // Retry shows the progress view at once, then fails again; the pager never gets an adapter
        // because no tabs are built from a failed load.
        profile.findViewById(R.id.button_refresh).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.view_progress).getVisibility());
        TestServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(null, pager(profile).getAdapter());
    }

    @Test
    public void aMemberWhoseProfileTheServerRefusesShowsTheErrorAndNoTabsForIt() {
        use(register("Jana"));
        // Built directly rather than through seeker, and the wait is on the first page's error
        // view.
        SeekerProfileActivity profile = Robolectric.buildActivity(SeekerProfileActivity.class,
                new Intent(app, SeekerProfileActivity.class).putExtra("id", "4")).setup().get();
        // The page fragment's view is taken right after setup, before the server answers.
        View page = ((FragmentPagerAdapter) pager(profile).getAdapter()).getItem(0).getView();
        TestServer.waitFor(() -> page.findViewById(R.id.view_error).getVisibility() == View.VISIBLE);
        assertEquals(profile.getString(R.string.unexpected_error_try_again), text(page, R.id.text_error));
        // profileBean exists but holds no first name, since the server refused the profile.
        assertNull(profile.profileBean.getFirstName());
    }

    @Test
    public void aRefusedFollowShowsTheServersReasonAndKeepsTheButton() {
        Login me = register("Kamal");
        use(me);
        CompanyProfileActivity profile = company("107");
        // Followed meanwhile from elsewhere.
        post("follow/follow", me.getAccessToken(), "id", "107");
        // The refusal's reason from the server is shown as the toast, and the button keeps its
        // follow label.
        follow(profile, false, "You already follow this member.");
        assertEquals(profile.getString(R.string.follow), text(profile, R.id.btn_follow));
    }

    /**
     * Depth-first search that checks each child before descending into it and returns the first
     * view of the type, or null when none matches.
     */
    private static <T extends View> T find(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
