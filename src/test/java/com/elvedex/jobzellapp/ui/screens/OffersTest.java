/*
 * Runs end-to-end Robolectric tests of the job, course and event details screens, with TestServer
 * started before each test and the saved user language set to English. Each test logs in with a
 * fixed account or a freshly registered member, opens a details screen from an intent or a
 * followed link, and waits with TestServer.waitFor until loading ends. It then taps buttons or
 * menu items and checks both the screen's texts and the server's own JSON answers. Screens started
 * for a result are not run by the framework: helpers read the started intent from the host's
 * shadow, open the target activity themselves and pass its result back with receiveResult. The
 * application instance is state shared across each test: logIn writes the login into it, and the
 * screens and homePage read it.
 */
package com.elvedex.jobzellapp.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.TestServer;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.similar_jobs_response.SimilarJob;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.SimilarJobsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseApplyActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseDetailsSingleTaskActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.EventDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.EventDetailsSingleTaskActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobApplyActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsSingleTaskActivity;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.ToIntFunction;

/** Areas M, N and O: job, course and event details and the actions on them. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    /**
     * Base of every deep link; link() appends a path such as "jobs/view/android-developer-201" and
     * checks the manifest routes the resulting URI to the expected activity.
     */
    private static final String LINK = "https://www.jobportal.example/";
    /**
     * Activity that setUp registers as accepting plain-text ACTION_SEND; shareWithTheApp requires
     * the share intent to target exactly this component.
     */
    private static final ComponentName MAIL = new ComponentName("org.example.mail", "org.example.mail.Compose");
    /**
     * The running application, set in setUp; logIn and newMember save login state into it, so
     * screens opened afterwards act as that user.
     */
    private ElvedexApplicationClass app;

    @Before
    public void setUp() throws IntentFilter.MalformedMimeTypeException {
        // Started first, before any screen or direct request reaches the server.
        TestServer.start();
        app = ElvedexApplicationClass.currentInstance;
        // Saved as English to match the lang=en that call sends on every direct request, so screen
        // texts and server answers use one language.
        app.getCurrentUserInfo().setLanguageType(LanguageType.ENGLISH);
        app.saveUserInfo();
        // An app on the device that takes shared text.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // An implicit startActivity only matches filters that declare CATEGORY_DEFAULT, so without
        // it the share sheet would not offer this activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        // The activity must be known to the package manager before an intent filter can be
        // attached to it, so these two calls must stay in this order.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(MAIL);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(MAIL, filter);
    }

    /** POSTs the form fields to the stand-in and reads its JSON answer. */
    private static JsonObject call(String url, String... fields) throws IOException {
        // Fields are alternating name and value strings, for example "access_token", token, "id",
        // "207"; lang=en is always sent ahead of them.
        return TestServer.post(url, "lang", "en", fields);
    }

    /** Saves a login obtained from the server, as LoginFragment does; answers the access token. */
    private String logIn(String user, String password) throws IOException {
        // Uses the password grant; the whole JSON answer is turned into a Login by Gson and saved,
        // just as the app would after its own login.
        JsonObject answer = call(UrlProvider.getLoginURL(), "grant_type", "password", "username", user, "password", password);
        app.getCurrentUserInfo().setLoginResponse(new Gson().fromJson(answer, Login.class));
        app.saveUserInfo();
        // Returns the token for later direct calls; an answer without access_token would make get
        // return null and fail here with a NullPointerException.
        return answer.get("access_token").getAsString();
    }

    private void logInAsSara() throws IOException {
        logIn("sara.k", "Sara2024pass");
    }

    /**
     * Registers a new member through the server and logs in as it. A professional with an address
     * has a profile complete enough to apply to jobs (55 %); else it has only its name (20 %).
     */
    private String newMember(boolean complete) throws IOException {
        // nanoTime makes the user name differ on every call, so repeated runs never register a
        // name the server already knows.
        String user = "offers" + System.nanoTime();
        // Step 1 alone yields a member with only a name; its token is used for step 2 and the
        // contact details, not for later calls.
        String token = call(UrlProvider.getRegisterStep1URL(), "username", user, "email", user + "@example.com",
                "password", "Offers2024pass", "first_name", "Mona", "last_name", "Saleh").get("access_token").getAsString();
        if (complete) {
            // Step 2 as a professional plus the address in the contact details give the profile
            // the 55 % completeness that apply() waits for.
            call(UrlProvider.getRegisterStep2URL(), "access_token", token, "country", "EG", "city", "1", "nationality", "EG",
                    "job_industries_id", "1", "birth_date", "1994-03-01", "gender", "2", "account_type", "professional",
                    "mobile", "+201001234567", "prof_job_title", "Tester", "prof_company_name", "Acme", "prof_start_date", "1-2018");
            call(UrlProvider.getEditContactInfoUrl(), "access_token", token, "email", user + "@example.com",
                    "mobile", "+201001234567", "address", "Tahrir Street, Cairo");
        }
        // Logs in again so the app stores this member's Login; the returned token comes from the
        // login, not from the registration.
        return logIn(user, "Offers2024pass");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume, so its views exist and its
        // first requests have been sent when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a details screen and waits until it shows the item, the not-found or the error view. */
    private static <T extends Activity> T details(Class<T> type, Intent intent) {
        T activity = open(type, intent);
        // Waits on the progress view being hidden, whatever outcome follows, so callers must check
        // for themselves whether the item, the empty or the error view is shown.
        TestServer.waitFor(() -> activity.findViewById(R.id.view_progress).getVisibility() != View.VISIBLE);
        // Nothing on these screens edits the offer.
        assertEquals(0, shown(activity.getWindow().getDecorView(), R.id.btn_edit));
        return activity;
    }

    /** How many views with the id the screen shows. */
    private static int shown(View v, int id) {
        // isShown is true only if this view and every ancestor are visible, so a matching view
        // inside a GONE layout adds 0; the loop adds the counts of the whole subtree.
        int n = v.getId() == id && v.isShown() ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += shown(((ViewGroup) v).getChildAt(i), id);
        return n;
    }

    private static <T extends Activity> T details(Class<T> type, String id) {
        // Opens the screen by an "id" extra alone, the way the app opens an item it already knows.
        return details(type, new Intent().putExtra("id", id));
    }

    /** Follows a link as the device does: to the activity the manifest names, which hands it on. */
    private Intent link(Class<? extends Activity> trampoline, String path) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + path));
        // Resolves the link with the package manager first, so the test fails if the manifest
        // stops routing this URI to the trampoline.
        assertEquals(trampoline.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The trampoline hands the link on by starting another activity; next() returns that
        // intent, which callers open as the real details screen.
        return next(open(trampoline, link));
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so two calls give two different
        // starts, and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        // Casts to TextView, which also works for buttons because Button extends TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForText(Activity activity, int id, int stringId) {
        // Compares with the resolved string of stringId and keeps waiting until the screen's text
        // has switched to it.
        TestServer.waitFor(() -> text(activity, id).equals(activity.getString(stringId)));
    }

    /**
     * Taps the positive button of the most recent dialog, which must be a support AlertDialog or
     * the cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens Home on a page of the side menu, as the menu does; answers the texts it shows once loaded. */
    private static String homePage(ToIntFunction<HomeActivity> page) {
        // A fresh HomeActivity is built for every call, so each call shows lists as the server
        // returns them at that moment.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The page constant is read from the activity instance through the function, for example
        // home.PAGE_SAVED_JOBS.
        home.navigationRequest(page.applyAsInt(home));
        // Running queued main-thread work lets the fragment transaction commit; without it
        // findFragmentById could return null.
        shadowOf(Looper.getMainLooper()).idle();
        View view = home.getSupportFragmentManager().findFragmentById(R.id.activity_home_fragment_container).getView();
        TestServer.waitFor(() -> view.findViewById(R.id.view_progress).getVisibility() != View.VISIBLE);
        // Returns every visible text joined by newlines, so callers check for one title or
        // empty-state message with contains.
        return texts(view);
    }

    private static String texts(View view) {
        // A hidden view drops its whole subtree, so a GONE empty-state layout adds nothing even
        // though its texts still exist.
        if (view.getVisibility() != View.VISIBLE) return "";
        // TextViews are read before the ViewGroup case; each text is followed by "\n".
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Taps an item of the screen's options menu, in the action bar or its overflow; fails if the menu lacks it. */
    private static void tapMenu(Activity activity, int itemId) {
        // Runs pending main-thread work first so the action bar's menu is in place before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // performIdentifierAction answers false when the menu has no such item, which fails the
        // assertion; a screen with no ActionMenuView fails with a NullPointerException instead.
        assertTrue(actionMenu(activity.getWindow().getDecorView()).getMenu().performIdentifierAction(itemId, 0));
    }

    private static ActionMenuView actionMenu(View view) {
        // Searches depth-first and returns the first ActionMenuView met, or null when the tree has
        // none.
        if (view instanceof ActionMenuView) return (ActionMenuView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuView found = actionMenu(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the device's app for shared text in the screen's share sheet; answers what it was sent. */
    private static String shareWithTheApp(Activity activity) {
        ViewGroup sheets = (ViewGroup) activity.findViewById(R.id.bottom_sheet);
        ((GridView) ((ViewGroup) sheets.getChildAt(sheets.getChildCount() - 1)).getChildAt(1)).performItemClick(null, 0, 0);
        Intent sent = next(activity);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(MAIL, sent.getComponent());
        // Returns the shared text itself, so callers compare it with the item's URL.
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Checks the request code of the apply screen the host started, applies there as a member with
     * a complete enough profile and hands the result back to the host.
     */
    private static JobApplyActivity apply(Activity host, int requestCode) {
        // Also removes the intent it returns; the check on requestCode guards that the host will
        // route the result to the right handler.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // Opening with the host's own intent gives the apply screen the same extras the host
        // passed.
        JobApplyActivity apply = open(JobApplyActivity.class, request.intent);
        // Waiting for "55%" makes sure the member's profile has loaded before Apply is tapped.
        TestServer.waitFor(() -> text(apply, R.id.tv_completeness).contains("55%"));
        apply.findViewById(R.id.custom_app_bar_add_btn).performClick();
        TestServer.waitFor(apply::isFinishing);
        // Passes the apply screen's result code and data back to the host, as the system would
        // when it finishes.
        shadowOf(host).receiveResult(request.intent, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        // Returns the apply screen so callers can read its fields and what it started next.
        return apply;
    }

    private static ListView similarJobs(Activity details) {
        View preview = details.findViewById(R.id.com_similar_jobs);
        // The rows live in the list inside the similar-jobs section, not in the details screen's
        // own views.
        ListView list = (ListView) preview.findViewById(R.id.list_view);
        // The section is visible from the start, so the wait is for its rows.
        TestServer.waitFor(() -> preview.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        return list;
    }

    private static boolean applied(ListView list, int row) {
        // Reads the applied flag from the adapter's model item, not from a row view, so it holds
        // even when no row is drawn.
        return ((SimilarJob) list.getAdapter().getItem(row)).isIsApplied();
    }

    // ---- M: jobs ----

    @Test
    public void aJobLinkOpensTheJobWithItsCompanyAndSimilarJobs() throws IOException {
        logInAsSara();
        // The single-task trampoline forwards the link to JobDetailsActivity, which details() then
        // opens and waits on.
        JobDetailsActivity details = details(JobDetailsActivity.class, link(JobDetailsSingleTaskActivity.class, "jobs/view/android-developer-201"));
        // careerBean holds the loaded job; its id shows the link's trailing number reached the
        // request.
        assertEquals("201", details.careerBean.getData().getId());
        assertEquals("Android Developer", text(details, R.id.tv_name));
        assertEquals(View.VISIBLE, details.findViewById(R.id.com_company_info).getVisibility());
        // Similar jobs load by a separate request after the job itself, so they are waited for on
        // their own.
        TestServer.waitFor(() -> details.findViewById(R.id.com_similar_jobs).getVisibility() == View.VISIBLE);
    }

    @Test
    public void applyingToAJobInTheAppRecordsTheApplication() throws IOException {
        // A complete profile is needed here; apply() waits for 55 % and would time out with a bare
        // member.
        String token = newMember(true);
        JobDetailsActivity details = details(JobDetailsActivity.class, "205");
        details.findViewById(R.id.btn_apply).performClick();
        // The job's own Apply button is expected to start the apply screen with request code 32.
        JobApplyActivity apply = apply(details, 32);
        assertEquals("+201001234567", text(apply, R.id.tv_mobile));
        // After applying, the apply screen starts the similar-jobs list.
        assertEquals(SimilarJobsActivity.class.getName(), next(apply).getComponent().getClassName());
        // The host's button text changes only through the result passed back in apply().
        assertEquals(details.getString(R.string.applied), text(details, R.id.btn_apply));

        assertTrue(homePage(home -> home.PAGE_APPLIED_JOBS).contains("Registered Nurse"));
        // The member is new, so the server's applied count must be exactly 1 after this single
        // application.
        assertEquals(1, call(UrlProvider.getDashboardStatisticsURL(), "access_token", token)
                .getAsJsonObject("statistics").get("applied").getAsInt());
    }

    @Test
    public void applyingFromAJobsScreenMarksOnlyTheJobAppliedTo() throws IOException {
        newMember(true);
        // Apply on a similar job's row marks that row, not the job on screen.
        JobDetailsActivity details = details(JobDetailsActivity.class, "201");
        ListView preview = similarJobs(details);
        // getView with a null convertView builds a new row from the adapter; its action button
        // starts the apply screen with request code 29.
        preview.getAdapter().getView(0, null, preview).findViewById(R.id.btn_action).performClick();
        apply(details, 29);
        assertTrue(applied(preview, 0));
        // The job on screen keeps its Apply label, so only the similar row was marked.
        assertEquals(details.getString(R.string.apply), text(details, R.id.btn_apply));
        // So does Apply on a row of the full list.
        details.findViewById(R.id.com_similar_jobs).findViewById(R.id.btn_see_more).performClick();
        // See-more starts the full list for a result; it is opened here by hand from that intent.
        SimilarJobsActivity all = open(SimilarJobsActivity.class, shadowOf(details).getNextStartedActivityForResult().intent);
        ListView list = (ListView) all.findViewById(R.id.list_view);
        // Row 1 is used here, unlike the preview's row 0.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_action).performClick();
        apply(all, 29);
        assertTrue(applied(list, 1));
        // The job's own Apply marks the job, not its first similar row.
        JobDetailsActivity other = details(JobDetailsActivity.class, "203");
        ListView otherPreview = similarJobs(other);
        other.findViewById(R.id.btn_apply).performClick();
        apply(other, 32);
        assertEquals(other.getString(R.string.applied), text(other, R.id.btn_apply));
        // The own Apply on job 203 must leave the first similar row's applied flag unset.
        assertFalse(applied(otherPreview, 0));
    }

    @Test
    public void aJobOnTheEmployersSiteIsAppliedToThere() throws IOException {
        logInAsSara();
        JobDetailsActivity details = details(JobDetailsActivity.class, "208");
        // For this job Apply opens the employer's page in a browser with ACTION_VIEW instead of
        // the apply screen.
        details.findViewById(R.id.btn_apply).performClick();
        Intent browser = next(details);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://pearltelecom.example/careers/88", browser.getDataString());
    }

    @Test
    public void withdrawingAJobApplicationAfterConfirming() throws IOException {
        // The application is made through the server before the screen opens, so the button starts
        // as applied and a tap asks to withdraw.
        call(UrlProvider.getJobApplyUrl(true), "access_token", newMember(true), "id", "209");
        JobDetailsActivity details = details(JobDetailsActivity.class, "209");
        details.findViewById(R.id.btn_apply).performClick();
        // Withdrawing happens only after the confirmation dialog's positive button.
        confirm();
        waitForText(details, R.id.btn_apply, R.string.apply);
        assertTrue(homePage(home -> home.PAGE_APPLIED_JOBS).contains(details.getString(R.string.you_dont_have_any_applied_jobs_yet)));
    }

    @Test
    public void savingAndUnSavingAJob() throws IOException {
        // A member with only a name is enough for saving and appreciating; no complete profile is
        // needed.
        newMember(false);
        JobDetailsActivity details = details(JobDetailsActivity.class, "206");
        details.findViewById(R.id.btn_save).performClick();
        waitForText(details, R.id.btn_save, R.string.saved);
        assertTrue(homePage(home -> home.PAGE_SAVED_JOBS).contains("Business English Trainer"));
        details.findViewById(R.id.btn_save).performClick();
        waitForText(details, R.id.btn_save, R.string.save);
        assertTrue(homePage(home -> home.PAGE_SAVED_JOBS).contains(details.getString(R.string.you_dont_have_any_saved_jobs_yet)));
    }

    @Test
    public void appreciatingAndUnAppreciatingAJob() throws IOException {
        String token = newMember(false);
        JobDetailsActivity details = details(JobDetailsActivity.class, "207");
        // The count before appreciating comes from the loaded model, so the expected values are
        // before + 1 and back to before.
        long before = details.careerBean.getData().getNumAppreciate();
        tapMenu(details, R.id.action_appreciate);
        TestServer.waitFor(() -> details.careerBean.getData().isAppreciated());
        assertEquals(String.valueOf(before + 1), text(details, R.id.tv_appreciate));
        // The server's own copy of the job must agree with the screen on both the count and the
        // flag.
        JsonObject job = call(UrlProvider.getJobDetailsUrl(), "access_token", token, "id", "207").getAsJsonObject("data");
        assertEquals(before + 1, job.get("num_appreciate").getAsLong());
        assertTrue(job.get("is_appreciate").getAsBoolean());
        // After appreciating, the menu is expected to offer un-appreciate under its own item id.
        tapMenu(details, R.id.action_un_appreciate);
        TestServer.waitFor(() -> !details.careerBean.getData().isAppreciated());
        assertEquals(String.valueOf(before), text(details, R.id.tv_appreciate));
    }

    @Test
    public void similarJobsAreListedAndOpenTheirDetails() throws IOException {
        logInAsSara();
        JobDetailsActivity details = details(JobDetailsActivity.class, "201");
        View preview = details.findViewById(R.id.com_similar_jobs);
        // Waits until see-more is visible; it appears only after the similar jobs have loaded.
        TestServer.waitFor(() -> preview.findViewById(R.id.layout_see_more).getVisibility() == View.VISIBLE);
        preview.findViewById(R.id.btn_see_more).performClick();
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        // See-more is expected to start the full list with request code 52.
        assertEquals(52, request.requestCode);
        SimilarJobsActivity similar = open(SimilarJobsActivity.class, request.intent);
        ListView list = (ListView) similar.findViewById(R.id.list_view);
        assertTrue(list.getAdapter().getCount() > 5);
        assertEquals("QA Engineer", ((SimilarJob) list.getAdapter().getItem(0)).getTitle());
        // Tapping a row's main area opens that job's details with the row's id as the "id" extra.
        list.getAdapter().getView(1, null, list).findViewById(R.id.view_main).performClick();
        Intent opened = next(similar);
        assertEquals(JobDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(((SimilarJob) list.getAdapter().getItem(1)).getId(), opened.getStringExtra("id"));
    }

    @Test
    public void sharingAJobSendsItsLink() throws IOException {
        logInAsSara();
        JobDetailsActivity details = details(JobDetailsActivity.class, "201");
        tapMenu(details, R.id.action_share);
        String sent = shareWithTheApp(details);
        assertEquals(details.careerBean.getData().getUrl(), sent);
        // The shared link is the job's URL, ending with the same path a job link uses.
        assertTrue(sent.endsWith("/jobs/view/android-developer-201"));
    }

    // ---- N: courses ----

    @Test
    public void aCourseLinkOpensTheCourse() throws IOException {
        logInAsSara();
        // Course links go through their own single-task trampoline to CourseDetailsActivity.
        CourseDetailsActivity details = details(CourseDetailsActivity.class, link(CourseDetailsSingleTaskActivity.class, "courses/view/business-english-302"));
        assertEquals("302", details.courseBean.getData().getId());
        assertEquals("Business English", text(details, R.id.tv_name));
        // The discount text begins with the course's special offer followed by "%".
        assertTrue(text(details, R.id.tv_discount).startsWith(details.courseBean.getData().getSpecialOffer() + "%"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.com_company_info).getVisibility());
    }

    @Test
    public void applyingToACourseInTheAppRecordsTheApplication() throws IOException {
        newMember(false);
        CourseDetailsActivity details = details(CourseDetailsActivity.class, "303");
        // Courses are applied to with the contact button, which starts the course apply screen
        // with request code 34.
        details.findViewById(R.id.btn_contact).performClick();
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(34, request.requestCode);
        CourseApplyActivity apply = open(CourseApplyActivity.class, request.intent);
        // Waits for the screen's loading dialog to close; ShadowDialog.getLatestDialog must return
        // a dialog here or this fails.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        apply.findViewById(R.id.custom_app_bar_add_btn).performClick();
        TestServer.waitFor(apply::isFinishing);
        // The host's button reads Applied only after this result is passed back.
        shadowOf(details).receiveResult(request.intent, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        assertEquals(details.getString(R.string.applied), text(details, R.id.btn_contact));
        assertTrue(homePage(home -> home.PAGE_APPLIED_COURSES).contains("Introduction to Accounting"));
    }

    @Test
    public void withdrawingACourseApplicationAfterConfirming() throws IOException {
        // Applied through the server first, so the screen opens already applied and the tap asks
        // to withdraw.
        call(UrlProvider.getCourseApplyUrl(true), "access_token", newMember(false), "id", "304");
        CourseDetailsActivity details = details(CourseDetailsActivity.class, "304");
        details.findViewById(R.id.btn_contact).performClick();
        confirm();
        waitForText(details, R.id.btn_contact, R.string.apply);
        assertTrue(homePage(home -> home.PAGE_APPLIED_COURSES).contains(details.getString(R.string.you_dont_have_any_applied_courses_yet)));
    }

    @Test
    public void savingAndUnSavingACourse() throws IOException {
        newMember(false);
        CourseDetailsActivity details = details(CourseDetailsActivity.class, "301");
        details.findViewById(R.id.btn_save).performClick();
        waitForText(details, R.id.btn_save, R.string.saved);
        assertTrue(homePage(home -> home.PAGE_SAVED_COURSES).contains("Android App Development"));
        details.findViewById(R.id.btn_save).performClick();
        waitForText(details, R.id.btn_save, R.string.save);
        assertTrue(homePage(home -> home.PAGE_SAVED_COURSES).contains(details.getString(R.string.you_dont_have_any_saved_courses_yet)));
    }

    @Test
    public void appreciatingAndUnAppreciatingACourse() throws IOException {
        String token = newMember(false);
        CourseDetailsActivity details = details(CourseDetailsActivity.class, "303");
        long before = details.courseBean.getData().getNumAppreciate();
        tapMenu(details, R.id.action_appreciate);
        TestServer.waitFor(() -> details.courseBean.getData().isAppreciated());
        assertEquals(String.valueOf(before + 1), text(details, R.id.tv_appreciate));
        // The server's copy of the course must also show the added appreciation.
        JsonObject course = call(UrlProvider.getCourseDetailsUrl(), "access_token", token, "id", "303").getAsJsonObject("data");
        assertEquals(before + 1, course.get("num_appreciate").getAsLong());
        tapMenu(details, R.id.action_un_appreciate);
        TestServer.waitFor(() -> !details.courseBean.getData().isAppreciated());
        assertEquals(String.valueOf(before), text(details, R.id.tv_appreciate));
    }

    @Test
    public void sharingACourseSendsItsLink() throws IOException {
        logInAsSara();
        CourseDetailsActivity details = details(CourseDetailsActivity.class, "301");
        tapMenu(details, R.id.action_share);
        assertEquals(details.courseBean.getData().getUrl(), shareWithTheApp(details));
    }

    // ---- O: events ----

    @Test
    public void anEventLinkOpensTheEventWithItsTagsAndOrganiser() throws IOException {
        logInAsSara();
        // Event links go through their own single-task trampoline to EventDetailsActivity.
        EventDetailsActivity details = details(EventDetailsActivity.class, link(EventDetailsSingleTaskActivity.class, "events/view/gulf-careers-in-banking-day-402"));
        assertEquals("402", details.eventBean.getEvent().getId());
        assertEquals("Gulf Careers in Banking Day", text(details, R.id.tv_name));
        // Each tag is one child of the tags section's flow layout, so a count of 2 means two tags.
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.com_event_tags).findViewById(R.id.flow_layout)).getChildCount());
        details.findViewById(R.id.com_event_social_media).findViewById(R.id.ib_facebook).performClick();
        // The social-media button opens the organiser's page by its URL.
        assertEquals("https://facebook.example/gulfhorizon", next(details).getDataString());
        View organiser = details.findViewById(R.id.com_company_info);
        assertEquals("Gulf Horizon Bank", ((TextView) organiser.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the organiser's card opens its profile, with its id as the "id" extra.
        organiser.findViewById(R.id.view_content).performClick();
        assertEquals("102", next(details).getStringExtra("id"));
    }

    @Test
    public void joiningAnEventFollowingItsOrganiserAndLeavingIt() throws IOException {
        String token = newMember(false);
        EventDetailsActivity details = details(EventDetailsActivity.class, "404");
        // The attendee count comes from the loaded event, so the expected values are attendees + 1
        // after joining and attendees after leaving.
        long attendees = details.eventBean.getNumAttendes();
        details.findViewById(R.id.btn_join).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // Joining first shows a dialog where following the organiser is already checked.
        assertTrue(((CheckBox) choice.findViewById(R.id.cb_follow)).isChecked());
        ((CheckBox) choice.findViewById(R.id.cb_appreciate)).setChecked(false);
        choice.findViewById(R.id.btn_yes).performClick();
        waitForText(details, R.id.btn_join, R.string.joined);
        assertEquals(String.valueOf(attendees + 1), text(details, R.id.tv_attendees));
        assertTrue(homePage(home -> home.PAGE_JOINED_EVENTS).contains("Telecom Innovation Forum"));
        JsonObject organiser = call(UrlProvider.getEventDetailsUrl(), "access_token", token, "id", "404").getAsJsonObject("company");
        assertTrue(organiser.get("is_following").getAsBoolean());
        // Following is on and appreciation off, exactly as chosen in the dialog.
        assertFalse(organiser.get("is_appreciated").getAsBoolean());
        call(UrlProvider.getProfileFollowUrl(false), "access_token", token, "id", "106"); // puts the organiser's count back

        // Leaving needs the confirmation dialog, unlike joining, which used the choice dialog.
        details.findViewById(R.id.btn_join).performClick();
        confirm();
        waitForText(details, R.id.btn_join, R.string.join);
        assertEquals(String.valueOf(attendees), text(details, R.id.tv_attendees));
        assertTrue(homePage(home -> home.PAGE_JOINED_EVENTS).contains(details.getString(R.string.you_dont_have_any_joined_events_yet)));
    }

    @Test
    public void invitingFriendsToAnEventAndSharingIt() throws IOException {
        logInAsSara();
        EventDetailsActivity details = details(EventDetailsActivity.class, "401");
        String url = details.eventBean.getEvent().getUrl();
        details.findViewById(R.id.btn_invite).performClick();
        // Invite sends the invite message, a newline and the event's URL; the menu's share sends
        // the URL alone.
        assertEquals(details.getString(R.string.event_invite_message) + "\n" + url, shareWithTheApp(details));
        tapMenu(details, R.id.action_share);
        assertEquals(url, shareWithTheApp(details));
    }

    // ---- the rules these rest on ----

    @Test
    public void anUnknownJobShowsItIsNotAvailable() throws IOException {
        logInAsSara();
        // The server has no job with this id, so the screen shows its empty view with the
        // not-available text.
        JobDetailsActivity details = details(JobDetailsActivity.class, "299");
        assertEquals(View.VISIBLE, details.findViewById(R.id.view_empty).getVisibility());
        assertEquals(details.getString(R.string.this_job_is_not_available_right_now), text(details, R.id.text_empty));
    }

    /** An expired job shows it is not available, and shows that again after the screen is recreated instead of crashing. */
    @Test
    public void anExpiredJobShowsItIsNotAvailableAlsoAfterTheScreenIsRecreated() throws IOException {
        logInAsSara();
        // Keeps the controller so the same screen can be recreated later in the test.
        ActivityController<JobDetailsActivity> controller = Robolectric.buildActivity(JobDetailsActivity.class, new Intent().putExtra("id", "210")).setup();
        TestServer.waitFor(() -> controller.get().findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        // recreate destroys the activity and builds a new one from its saved state, so
        // controller.get() now answers the new instance.
        controller.recreate();
        // The new instance must reach the empty view again on its own.
        TestServer.waitFor(() -> controller.get().findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        assertEquals(controller.get().getString(R.string.this_job_is_not_available_right_now), text(controller.get(), R.id.text_empty));
    }

    @Test
    public void aLinkOpenedLoggedOutIsKeptForAfterLogin() {
        // Nothing in this test logs in, so the details screen sends the user to the splash screen.
        EventDetailsActivity details = open(EventDetailsActivity.class, link(EventDetailsSingleTaskActivity.class, "events/view/open-day-403"));
        assertEquals(SplashActivity.class.getName(), next(details).getComponent().getClassName());
        // The link's id and target screen are kept in shared preferences for after login.
        assertEquals("403", SharedPreference.loadStringData(app, "pending_profile_id"));
        assertEquals(EventDetailsActivity.class.getName(), SharedPreference.loadStringData(app, "pending_profile_activity_name"));
    }

    @Test
    public void aCourseOnTheProvidersSiteIsOpenedByItsLinkPathAndAppliedToThere() throws IOException {
        logInAsSara();
        // The course is opened by its link path in a "path" extra instead of an "id" extra.
        CourseDetailsActivity details = details(CourseDetailsActivity.class, new Intent().putExtra("path", "/search/course-open/305"));
        assertEquals("305", details.courseBean.getData().getId());
        details.findViewById(R.id.btn_contact).performClick();
        // For this course the contact button opens the provider's site instead of the apply
        // screen.
        assertEquals("https://niletech.example/academy/12", next(details).getDataString());
    }

    @Test
    public void anIncompleteProfileIsToldToCompleteItAndTheServerRefusesIt() throws IOException {
        String token = newMember(false);
        // The apply screen is opened directly with a "job_id" extra for a member with only a name.
        JobApplyActivity apply = open(JobApplyActivity.class, new Intent().putExtra("job_id", "201"));
        // Waits until the message is filled in, which happens once the profile check has answered.
        TestServer.waitFor(() -> !text(apply, R.id.tv_message).isEmpty());
        assertEquals(apply.getString(R.string.please_complete_your_profile), text(apply, R.id.tv_message));
        apply.findViewById(R.id.custom_app_bar_add_btn).performClick();
        assertTrue(ShadowToast.showedToast(apply.getString(R.string.please_complete_your_profile)));
        // The screen stays open and only shows the toast.
        assertFalse(apply.isFinishing());
        // The server refuses the same application too, answering code 400.
        assertEquals(400, call(UrlProvider.getJobApplyUrl(true), "access_token", token, "id", "201").get("code").getAsInt());
    }

    @Test
    public void aMemberTheJobScreensOutIsWarnedAndMayApplyAfterConfirming() throws IOException {
        String token = newMember(true);
        // This member's complete profile does not fit job 207, so the screen warns of being
        // screened out.
        JobApplyActivity apply = open(JobApplyActivity.class, new Intent().putExtra("job_id", "207"));
        TestServer.waitFor(() -> !text(apply, R.id.tv_message).isEmpty());
        assertEquals(apply.getString(R.string.you_will_be_screened_out), text(apply, R.id.tv_message));
        apply.findViewById(R.id.custom_app_bar_add_btn).performClick();
        // Applying anyway needs the confirmation dialog.
        confirm();
        TestServer.waitFor(apply::isFinishing);
        // The server then lists exactly one applied job for this new member.
        assertEquals(1, call(UrlProvider.getListAppliedJobsUrl(), "access_token", token).getAsJsonArray("data").size());
    }

    @Test
    public void theApplyScreenOffersTheMembersCvs() throws Exception {
        logInAsSara();
        JobApplyActivity apply = open(JobApplyActivity.class, new Intent().putExtra("job_id", "201"));
        // Waits for the loading dialog to close before the CV field is tapped.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        apply.findViewById(R.id.et_cv).performClick();
        // The CV list is a ListPopupWindow kept in the private field popup of ParentActivity, read
        // by reflection.
        Field field = ParentActivity.class.getDeclaredField("popup");
        field.setAccessible(true);
        ListPopupWindow popup = (ListPopupWindow) field.get(apply);
        // The popup offers two CVs; picking index 1 puts that CV's file name into the field.
        assertEquals(2, popup.getListView().getAdapter().getCount());
        popup.performItemClick(1);
        assertEquals("Sara Khalil - CV (Arabic).pdf", text(apply, R.id.et_cv));
    }
}
