/*
 * Drives the registration activity under Robolectric against a local test server, one user action
 * at a time. Helpers type into fields, click and then drain the main looper, pick popup entries by
 * reading a fragment's private popup through reflection, and set dates through the date-picker
 * dialog fragment. Each test starts the server and saves English as the language in setUp, then
 * walks through step one (account fields), step two (lookup-driven personal data) and step three
 * (job or study data). At each point it checks which fragment the container holds, which error or
 * dialog shows and what is stored. The last tests log in through LoginActivity to resume an
 * unfinished sign-up and to finish the follow screen into Home.
 */
package com.elvedex.jobzellapp.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.TestServer;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.requests.LoginRequest;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.TwitterResult;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result.FacebookResult;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.follow_screen.FollowActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.login_screen.activity.LoginActivity;
import com.elvedex.jobzellapp.ui.screens.register_screen.activity.RegistrationActivity;
import com.elvedex.jobzellapp.ui.screens.register_screen.fragments.RegistrationAccountInfoFragment;
import com.elvedex.jobzellapp.ui.screens.register_screen.fragments.RegistrationMainInfoFragment;
import com.elvedex.jobzellapp.ui.screens.register_screen.fragments.RegistrationStudentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Areas C and D: the three registration steps, resuming and pre-filling them, and the first follow step. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Every new account and its later login use this password; step one accepts it, while the
     * first test shows it refusing a 7-character value and a letters-only value.
     */
    private static final String PASSWORD = "Secret2024";
    /**
     * Order matters: stepOne fills these ids from its arguments by position, and each refusal case
     * names the failing field by its index here, from 0 for the first name to 4 for the password.
     */
    private static final int[] STEP_ONE_FIELDS = {R.id.fragmen_register_create_account_first_name, R.id.fragmen_register_create_account_last_name,
            R.id.fragmen_register_create_account_user_name, R.id.fragmen_register_create_account_email, R.id.fragmen_register_create_account_password};
    /**
     * The application singleton; its stored user info carries the language and, after a login or
     * the auto-login at the end of registration, the server's login response that the tests read.
     */
    private ElvedexApplicationClass app;
    /**
     * Unique per test, so that new accounts never collide on the shared test server.
     */
    private String user;

    @Before
    public void setUp() {
        // The server has to be up before any activity is built, because step one's check and the
        // lookup lists of step two are requested from it.
        TestServer.start();
        app = ElvedexApplicationClass.currentInstance;
        // English is set and saved so that the string resources compared and the entries picked by
        // their English label match what the screens show.
        app.getCurrentUserInfo().setLanguageType(LanguageType.ENGLISH);
        app.saveUserInfo();
        // nanoTime makes the name differ between tests and runs, so the server never refuses it as
        // taken; the same value is reused as the local part of the e-mail.
        user = "new" + System.nanoTime();
    }

    private static RegistrationActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume, so the first step's fragment
        // is already in the container when this returns.
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(View view) {
        view.performClick();
        // Clicks may post work to the main looper, such as fragment transactions and dialogs;
        // idling runs it so the caller sees the outcome straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static Fragment step(RegistrationActivity a) {
        // The current step is whichever fragment the container holds, so tests compare its class
        // to tell steps one, two and three apart.
        return a.getSupportFragmentManager().findFragmentById(R.id.register_activity_fragment_container);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null means no message yet: no dialog at all, the progress dialog shown while a request
        // runs, or a dialog already dismissed. Tests poll this until the server's answer appears.
        return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? null
                : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    private static void pressOk() {
        // Presses the positive button of the newest dialog, which has to be an AlertDialog for the
        // cast to hold.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the popup list of a button, picks the entry shown as label and returns all entries. */
    private static List<String> pick(RegistrationActivity a, int button, String label) throws Exception {
        // The click makes the step fragment build its popup; the popup field is declared in
        // ParentFragment, so reflection reads it from the current step fragment.
        click(a, button);
        Field field = ParentFragment.class.getDeclaredField("popup");
        field.setAccessible(true);
        ListPopupWindow popup = (ListPopupWindow) field.get(step(a));
        ListAdapter adapter = popup.getListView().getAdapter();
        List<String> items = new ArrayList<>();
        // Entries become strings through String.valueOf, so the wanted one can be found by the
        // text the list shows.
        for (int i = 0; i < adapter.getCount(); i++) items.add(String.valueOf(adapter.getItem(i)));
        // performItemClick runs the popup's item listener as a tap would; idling then applies what
        // the fragment does with the choice.
        popup.performItemClick(items.indexOf(label));
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    private static void pickDate(RegistrationActivity a, int button, int year, int month, int day) {
        click(a, button);
        // The date button shows its picker as a DialogFragment tagged datePicker, whose dialog is
        // a DatePickerDialog.
        DialogFragment fragment = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
        // Months are zero-based as in DatePickerDialog: (2018, 2, 1) is March 2018, which the
        // button later shows as 3-2018.
        dialog.updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Fills first name, last name, user name, e-mail and password, and presses Next. */
    private static void stepOne(RegistrationActivity a, Object... values) {
        // The varargs type lets a row of the refusal table, with its two trailing ints, be passed
        // as is; only the first five values are read, each cast to String.
        for (int i = 0; i < STEP_ONE_FIELDS.length; i++) type(a, STEP_ONE_FIELDS[i], (String) values[i]);
        click(a, R.id.register_activity_next_btn);
    }

    private static void waitForLists(RegistrationActivity a) {
        // Step two's country and industry popups need both lookup lists, which arrive after step
        // one succeeds; an empty industries list still counts as not loaded.
        TestServer.waitFor(() -> a.countriesList != null && a.industriesList != null && a.industriesList.getIndustries().size() > 0);
    }

    /** A new account through step 1; returns the activity once step 2 has its lookup lists. */
    private RegistrationActivity toStepTwo() {
        RegistrationActivity a = open(new Intent());
        stepOne(a, "Nour", "Hassan", user, user + "@example.com", PASSWORD);
        waitForLists(a);
        return a;
    }

    private static List<String> chooseCountry(RegistrationActivity a, String country) throws Exception {
        List<String> countries = pick(a, R.id.fragment_register_employee_country_btn, country);
        // Choosing a country starts a request for its cities; the city progress bar returns to
        // GONE when it ends, and only then does the city popup offer that country's cities.
        TestServer.waitFor(() -> a.findViewById(R.id.progress_bar_city).getVisibility() == View.GONE);
        return countries;
    }

    private static void stepTwo(RegistrationActivity a, String accountType) throws Exception {
        // Country is chosen before city because the cities are loaded per country; the account
        // type chosen here decides which step-three fragment follows.
        pick(a, R.id.fragment_register_employee_account_type_btn, accountType);
        pickDate(a, R.id.fragment_register_employee_birthdate_btn, 1995, 4, 20);
        pick(a, R.id.fragment_register_employee_account_gender_btn, "Female");
        pick(a, R.id.fragment_register_employee_nationality_btn, "Egypt");
        chooseCountry(a, "Egypt");
        pick(a, R.id.fragment_register_employee_city_btn, "Cairo");
        pick(a, R.id.fragmen_register_job_industry_list_btn, "Information Technology");
        type(a, R.id.fragment_register_employee_account_phone_number, "01001234567");
        click(a, R.id.register_activity_next_btn);
    }

    /** Finish on step 3: waits for the auto-login's dialog, confirms it and returns the next screen. */
    private static Intent finish(RegistrationActivity a) {
        // Next on step three sends the last step and logs in; the success dialog comes only after
        // that, and pressing OK is what starts the screen returned.
        click(a, R.id.register_activity_next_btn);
        TestServer.waitFor(() -> dialogMessage() != null);
        assertEquals(a.getString(R.string.you_have_registered_successfully_please_goto_inbox), dialogMessage());
        pressOk();
        return shadowOf(a).getNextStartedActivity();
    }

    private static LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_email_edit_text, user);
        type(login, R.id.login_password_edit_text, password);
        // Plain performClick without idling: the login answer arrives asynchronously, so the
        // started activity is polled for instead.
        login.findViewById(R.id.fragment_login_login_btn).performClick();
        // peek leaves the intent queued, so the caller can still take it with
        // getNextStartedActivity.
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    @Test
    public void stepOneRefusesBadFieldsBeforeSending() {
        RegistrationActivity a = open(new Intent());
        // First name, last name, user name, e-mail, password; the field refused and its message.
        Object[][] cases = {
                {"", "Hassan", "nour.h", "nour@example.com", PASSWORD, 0, R.string.message_filed_empty},
                {"Nour1", "Hassan", "nour.h", "nour@example.com", PASSWORD, 0, R.string.message_first_name_validation},
                {"Nour", "Hassan", "nh", "nour@example.com", PASSWORD, 2, R.string.message_username_length_validation},
                {"Nour", "Hassan", "nour h", "nour@example.com", PASSWORD, 2, R.string.message_username_validation},
                {"Nour", "Hassan", "nour.h", "nour@example", PASSWORD, 3, R.string.message_email_regex},
                {"Nour", "Hassan", "nour.h", "nour@example.com", "Abc1234", 4, R.string.message_password_length},
                {"Nour", "Hassan", "nour.h", "nour@example.com", "lettersonly", 4, R.string.message_password_regex},
        };
        // All cases run on one activity, each typed over the previous values; for the case "nh",
        // index 2 selects the user-name field, which must show the user-name length message.
        for (Object[] c : cases) {
            stepOne(a, c);
            EditText field = (EditText) a.findViewById(STEP_ONE_FIELDS[(Integer) c[5]]);
            assertEquals(a.getString((Integer) c[6]), String.valueOf(field.getError()));
            // Clearing the error keeps a stale message from making the next case pass.
            field.setError(null);
        }
        // The length message names the rule that refused the 7 characters.
        assertTrue(a.getString(R.string.message_password_length).contains("8 to 20"));
        // No dialog, no stored login request and still step one together show that no refused case
        // reached the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(SharedPreference.loadData(a, "login_request", LoginRequest.class));
        assertTrue(step(a) instanceof RegistrationMainInfoFragment);
    }

    @Test
    public void stepOneShowsTheServersErrorsForATakenNameAndEmailThenGoesOn() {
        RegistrationActivity a = open(new Intent());
        // This name and e-mail belong to an existing account, so the server refuses both and its
        // dialog gives one line per error.
        stepOne(a, "Nour", "Hassan", "sara.k", "sara@example.com", PASSWORD);
        TestServer.waitFor(() -> dialogMessage() != null);
        String[] errors = dialogMessage().split("\n");
        assertEquals(2, errors.length);
        // The first line must be the server's own message rather than the generic unexpected-error
        // text, and the screen stays on step one.
        assertNotEquals(a.getString(R.string.unexpected_error_try_again), errors[0]);
        assertTrue(step(a) instanceof RegistrationMainInfoFragment);
        pressOk();

        // With fresh values the same screen moves on, and step one saves the user name and
        // password under login_request.
        stepOne(a, "Nour", "Hassan", user, user + "@example.com", PASSWORD);
        TestServer.waitFor(() -> step(a) instanceof RegistrationAccountInfoFragment);
        LoginRequest saved = (LoginRequest) SharedPreference.loadData(a, "login_request", LoginRequest.class);
        assertEquals(user, saved.getUserName());
        assertEquals(PASSWORD, saved.getPassword());
    }

    @Test
    public void stepTwoOffersTheLookupCountriesTheirCitiesAndIndustries() throws Exception {
        RegistrationActivity a = toStepTwo();
        // The country popup offers the whole lookup list; choosing Saudi Arabia then loads that
        // country's cities.
        assertTrue(chooseCountry(a, "Saudi Arabia").containsAll(Arrays.asList("Egypt", "Saudi Arabia")));
        // Cities are listed in the order the server returns them for the chosen country.
        assertEquals(Arrays.asList("Riyadh", "Jeddah", "Dammam"), pick(a, R.id.fragment_register_employee_city_btn, "Jeddah"));
        assertEquals("Jeddah", text(a, R.id.fragment_register_employee_city_btn));

        chooseCountry(a, "Egypt");
        // Changing the country empties the city already chosen.
        assertEquals("", text(a, R.id.fragment_register_employee_city_btn));
        assertTrue(pick(a, R.id.fragment_register_employee_city_btn, "Cairo").contains("Alexandria"));
        assertTrue(pick(a, R.id.fragmen_register_job_industry_list_btn, "Healthcare").contains("Information Technology"));

        // Next without an account type stays on step two and says why in a toast.
        click(a, R.id.register_activity_next_btn);
        assertEquals(a.getString(R.string.message_add_account_type), ShadowToast.getTextOfLatestToast());
        assertTrue(step(a) instanceof RegistrationAccountInfoFragment);
    }

    /** After the screen is recreated at step two, Next still moves on to step three. */
    @Test
    public void nextStillMovesOnToStepThreeAfterTheScreenIsRecreatedAtStepTwo() throws Exception {
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class, new Intent()).setup();
        stepOne(controller.get(), "Nour", "Hassan", user, user + "@example.com", PASSWORD);
        waitForLists(controller.get());
        // recreate() destroys and rebuilds the activity; the container must still hold step two,
        // and Next on the new instance must still reach the student step.
        controller.recreate();
        RegistrationActivity a = controller.get();
        assertTrue(step(a) instanceof RegistrationAccountInfoFragment);
        stepTwo(a, "Student");
        assertTrue(step(a) instanceof RegistrationStudentFragment);
    }

    @Test
    public void aProfessionalFinishesAndIsLoggedInOnTheFollowScreen() throws Exception {
        RegistrationActivity a = toStepTwo();
        stepTwo(a, "Professional");
        type(a, R.id.fragmen_register_job_info_company_name, "Nile Soft");
        type(a, R.id.fragmen_register_job_info_job_titile, "Tester");
        // Next without a start date is refused with a dialog, dismissed before the date is picked.
        click(a, R.id.register_activity_next_btn);
        assertEquals(a.getString(R.string.message_add_work_from_date), dialogMessage());
        pressOk();
        pickDate(a, R.id.fragmen_register_job_industry_work_from_btn, 2018, 2, 1);
        // Zero-based month 2 in 2018 is shown month first, as 3-2018.
        assertEquals("3-2018", text(a, R.id.fragmen_register_job_industry_work_from_btn));

        Intent next = finish(a);
        assertEquals(FollowActivity.class.getName(), next.getComponent().getClassName());
        // After the auto-login the stored login response has status follow, matching the follow
        // screen being started.
        assertEquals("follow", app.getCurrentUserInfo().getLoginResponse().getStatus());
    }

    @Test
    public void aFacebookOrTwitterResultPrefillsTheSignUpAndLinksTheAccount() throws Exception {
        FacebookResult facebook = new FacebookResult();
        facebook.setId("fb-" + user);
        facebook.setAccessToken("facebook-token");
        facebook.setFirstName("Mona");
        facebook.setLastName("Adel");
        facebook.setEmail(user + "@example.com");
        facebook.setGender("female");
        // The Facebook result passed as an extra fills first name, last name and e-mail of step
        // one, leaving user name and password to be typed.
        RegistrationActivity a = open(new Intent().putExtra(RegistrationActivity.KEY_FACEBOOK_RESULT, facebook));
        assertEquals("Mona", text(a, R.id.fragmen_register_create_account_first_name));
        assertEquals("Adel", text(a, R.id.fragmen_register_create_account_last_name));
        assertEquals(user + "@example.com", text(a, R.id.fragmen_register_create_account_email));
        type(a, R.id.fragmen_register_create_account_user_name, user);
        type(a, R.id.fragmen_register_create_account_password, PASSWORD);
        click(a, R.id.register_activity_next_btn);
        TestServer.waitFor(() -> step(a) instanceof RegistrationAccountInfoFragment);
        // The lower-case gender from Facebook shows as Female on step two's gender button.
        assertEquals("Female", text(a, R.id.fragment_register_employee_account_gender_btn));

        // The Facebook account is now linked: signing up with it again is refused.
        RegistrationActivity again = open(new Intent().putExtra(RegistrationActivity.KEY_FACEBOOK_RESULT, facebook));
        // A new user name and e-mail but the same Facebook id: the server refuses it, and its
        // message mentions facebook.
        stepOne(again, "Mona", "Adel", user + "b", user + "b@example.com", PASSWORD);
        TestServer.waitFor(() -> dialogMessage() != null);
        assertTrue(dialogMessage().contains("facebook"));

        TwitterResult twitter = new TwitterResult();
        twitter.setUserId(990001);
        twitter.setUsername(user + "_tw");
        twitter.setAccessToken("twitter-token");
        RegistrationActivity fromTwitter = open(new Intent().putExtra(RegistrationActivity.KEY_TWITTER_RESULT, twitter));
        // A Twitter result fills the user name field from the Twitter user name.
        assertEquals(user + "_tw", text(fromTwitter, R.id.fragmen_register_create_account_user_name));
    }

    @Test
    public void aRegistrationLeftAfterStepOneResumesAtStepTwoOnLogin() throws Exception {
        // Only step one is done; the activity is then simply left.
        toStepTwo();
        // Logging in with that half-registered account opens registration again instead of the
        // next screen.
        Intent resume = shadowOf(logIn(user, PASSWORD)).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), resume.getComponent().getClassName());

        // The intent from the login is used as is, and the activity opens on step two from it.
        RegistrationActivity a = open(resume);
        waitForLists(a);
        assertTrue(step(a) instanceof RegistrationAccountInfoFragment);
        stepTwo(a, "Student");
        // The grade field is hidden on the student step.
        assertEquals(View.GONE, a.findViewById(R.id.fragment_register_student_grade).getVisibility());
        type(a, R.id.fragment_register_student_school, "Cairo University");
        type(a, R.id.fragment_register_student_degree, "Bachelor");
        type(a, R.id.fragment_register_student_field, "Computer Science");
        pickDate(a, R.id.fragment_register_student_info_graduation_date_btn, 2024, 5, 1);

        Intent next = finish(a);
        assertEquals(FollowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user, app.getCurrentUserInfo().getLoginResponse().getUser().getUsername());
    }

    @Test
    public void followingTheMinimumOfHiringCompaniesFinishesOnboardingIntoHome() {
        // An existing account whose login is sent to the follow screen.
        Intent follow = shadowOf(logIn("omar.f", "Omar2024pass")).getNextStartedActivity();
        assertEquals(FollowActivity.class.getName(), follow.getComponent().getClassName());

        FollowActivity f = Robolectric.buildActivity(FollowActivity.class, follow).setup().get();
        RecyclerView list = (RecyclerView) f.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> list.getAdapter() != null);
        // Robolectric lays nothing out by itself; measuring and laying the list out at 480 by 2000
        // creates view holders for the first rows so their buttons can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View finish = f.findViewById(R.id.button_finish);
        // Finish is checked before each of the three follow clicks and must be enabled only after
        // the third.
        for (int i = 0; i < 3; i++) {
            assertFalse(finish.isEnabled());
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btn_action).performClick();
        }
        assertTrue(finish.isEnabled());
        finish.performClick();
        TestServer.waitFor(() -> shadowOf(f).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        // Finishing stores the follows, and the stored login response then has status complete.
        assertEquals("complete", app.getCurrentUserInfo().getLoginResponse().getStatus());

        // The follows are stored: the next login goes straight to Home.
        app.getCurrentUserInfo().setLoginResponse(null);
        Intent again = shadowOf(logIn("omar.f", "Omar2024pass")).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
    }
}
