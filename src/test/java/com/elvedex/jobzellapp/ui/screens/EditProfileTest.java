/*
 * End-to-end Robolectric tests of the seeker profile editors, run against the stub backend. Each
 * test registers a fresh account through direct HTTP posts, logs it in and saves the login as the
 * app's user. It then opens SeekerProfileActivity, clicks into an editor, fills it and presses
 * Done. Robolectric records started activities without running them, so the helpers build each
 * editor from the recorded intent and hand its result back by hand. Results are checked both on
 * the profile that received the result and on a newly opened profile that loads again from the
 * server.
 */
package com.elvedex.jobzellapp.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.TestServer;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.AddLanguageActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.EditBasicInfoActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.EditContactInfoActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.EditPersonalInfoActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.EditSummeryActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateAwardsActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateCoursesActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateEducationActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateExperienceActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateInterestsActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateProjectActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateSkillsActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateTargetJobsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileExperiencesActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Area R: editing my own profile, from my profile's edit entries, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {
    /**
     * The running application, whose current user info decides which account the screens act as.
     */
    private ElvedexApplicationClass app;
    private String base;
    /**
     * Access token of the account registered in setUp, for posts the test makes on its own.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The server the app talks to: UrlProvider fixes it once per Robolectric sandbox, and this
        // class's graphics mode may run in another sandbox than the tests that started it.
        base = UrlProvider.getBaseUrl();
        app = ElvedexApplicationClass.currentInstance;
        app.getCurrentUserInfo().setLanguageType(LanguageType.ENGLISH);
        // A nanoTime suffix gives each test a new username and email, so each test edits a profile
        // of its own.
        String user = "edit" + System.nanoTime();
        // Step one answers with the access token that step two and the follow call send.
        token = post("register-step1", null, "username", user, "email", user + "@example.com",
                "password", "Edit2024pass", "first_name", "Rana", "last_name", "Adel").get("access_token").getAsString();
        post("register-step2", token, "country", "EG", "city", "1", "nationality", "EG", "job_industries_id", "1",
                "birth_date", "1990-05-04", "gender", "2", "account_type", "student", "mobile", "0123456789");
        post("follow/bulk-follow", token, "ids", "101");
        // The login answer is parsed into the app's Login type and saved as the current user, so
        // screens opened later act as this account.
        Login login = new Gson().fromJson(post("login", null, "grant_type", "password", "username", user,
                "password", "Edit2024pass"), Login.class);
        app.getCurrentUserInfo().setLoginResponse(login);
        app.saveUserInfo();
    }

    /** A call of the test's own, to register the account it edits. */
    private JsonObject post(String route, String token, String... fields) throws Exception {
        // Passing a null token leaves the access_token pair out of the body, as for register-step1
        // and login.
        return TestServer.post(base + "/web-service/" + route, "access_token", token, fields);
    }

    private static void idle() {
        // Runs only what is already queued on the main looper, without waiting for the network.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** My profile, opened as the app opens it, once the server's answer shows. */
    private static SeekerProfileActivity myProfile() {
        SeekerProfileActivity profile = Robolectric.buildActivity(SeekerProfileActivity.class).setup().get();
        // setup only starts the profile's request; the loop runs the looper until profileBean has
        // been filled from the answer.
        TestServer.waitFor(() -> profile.profileBean != null);
        return profile;
    }

    /** Clicks a button of a profile section and opens the editor the profile started, as the system would. */
    private static <T extends Activity> T open(Activity from, int section, int button, Class<T> type) {
        View sectionView = from.findViewById(section);
        View b = sectionView.findViewById(button);
        // When the requested button is hidden, the section's layout_add_info view is clicked
        // instead.
        if (b.getVisibility() != View.VISIBLE) b = sectionView.findViewById(R.id.layout_add_info);
        b.performClick();
        return start(from, type);
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // peek leaves the intent queued, so a later done or returnTo can still take it for
        // receiveResult.
        Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The editor is built from the very intent the starter sent, so it gets the same extras.
        T editor = Robolectric.buildActivity(type, started).setup().get();
        idle();
        return editor;
    }

    /** Presses Done, waits for the server and hands the editor's result back to the screen that started it. */
    private static void done(Activity editor, Activity from) {
        editor.findViewById(R.id.custom_app_bar_add_btn).performClick();
        // Waiting on isFinishing lets the save request complete before the result code and intent
        // are read.
        TestServer.waitFor(editor::isFinishing);
        returnTo(editor, from);
    }

    private static void returnTo(Activity editor, Activity from) {
        // get removes the intent that start only peeked at, so the next start call sees the next
        // launch.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        // Stands in for the system's result delivery: the editor's code and data reach the
        // starter's onActivityResult.
        shadowOf(from).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String error(Activity a, int id) {
        // String.valueOf turns a missing error into the text "null", so an unset error fails the
        // comparison with a readable value.
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    /** Opens the popup list of a field, once the screen has its entries from the server, and picks label. */
    private static void pick(Activity a, int field, String label) throws Exception {
        // The popup is a private field of ParentActivity, so it is read by reflection.
        Field f = ParentActivity.class.getDeclaredField("popup");
        f.setAccessible(true);
        TestServer.waitFor(() -> {
            try {
                // A click made before the screen has its entries may open nothing, so the field is
                // clicked again on each pass until the popup exists.
                if (f.get(a) == null) a.findViewById(field).performClick();
                return f.get(a) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        ListPopupWindow popup = (ListPopupWindow) f.get(a);
        ListAdapter adapter = popup.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries are compared by their String.valueOf text, so the label must match what the
            // item prints.
            if (label.equals(String.valueOf(adapter.getItem(i)))) {
                // Choosing through the popup runs the same item listener a tap would.
                popup.performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    private static void pickDate(FragmentActivity a, int field, int year, int month, int day) {
        a.findViewById(field).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        // The picker is found by its fragment tag after the pending transaction that shows it has
        // been executed.
        DialogFragment fragment = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
        // DatePickerDialog counts months from zero, so the one-based month is lowered by one:
        // March given as 3 becomes 2.
        dialog.updateDate(year, month - 1, day);
        // The positive button hands the chosen date to the screen's listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the row menu of the entry at position in the list under root and picks the item. */
    private static void rowMenu(View root, int position, int item) {
        ListView list = (ListView) root.findViewById(R.id.list_view);
        // A row view is built from the adapter for that position and its ib_more button is
        // clicked, which raises the row's PopupMenu.
        list.getAdapter().getView(position, null, list).findViewById(R.id.ib_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item's listener is called directly with the menu item, since the menu is never
        // shown.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    /** Answers yes to the delete question and waits for the server. */
    private static void confirmDelete() {
        // Toasts are cleared first, so the wait ends only on a toast raised after the delete
        // answer.
        ShadowToast.reset();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    /** The texts a list under root shows in its rows' view textId. */
    private static List<String> rows(View root, int textId) {
        ListView list = (ListView) root.findViewById(R.id.list_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter rather than read off the screen, so rows outside the
            // visible area are counted too.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void basicInfoIsSavedAndShowsOnMyProfile() throws Exception {
        SeekerProfileActivity profile = myProfile();
        // Basic info is edited from the header's edit button, not from a section.
        profile.findViewById(R.id.ib_edit).performClick();
        EditBasicInfoActivity edit = start(profile, EditBasicInfoActivity.class);
        type(edit, R.id.et_first_name, "Mona");
        type(edit, R.id.et_job_title, "Data Analyst");
        pick(edit, R.id.et_industry, "Healthcare");
        done(edit, profile);
        // The shown name joins the new first name with the registered last name: Mona and Adel
        // give "Mona Adel".
        assertEquals("Mona Adel", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        // A newly opened profile loads from the server, which shows that the job title and
        // industry were stored and not only displayed.
        SeekerProfile saved = myProfile().profileBean;
        assertEquals("Data Analyst", saved.getJobTitle());
        assertEquals("Healthcare", saved.getIndustry());
    }

    @Test
    public void summaryIsSaved() {
        SeekerProfileActivity profile = myProfile();
        EditSummeryActivity edit = open(profile, R.id.com_profile_summery, R.id.btn_edit, EditSummeryActivity.class);
        type(edit, R.id.et_summery, "Ten years of building data teams.");
        done(edit, profile);
        assertEquals("Ten years of building data teams.",
                ((TextView) profile.findViewById(R.id.com_profile_summery).findViewById(R.id.tv_summery)).getText().toString());
        assertEquals("Ten years of building data teams.", myProfile().profileBean.getSummary());
    }

    @Test
    public void personalInfoIsSaved() throws Exception {
        SeekerProfileActivity profile = myProfile();
        EditPersonalInfoActivity edit = open(profile, R.id.com_profile_personal_info, R.id.btn_edit, EditPersonalInfoActivity.class);
        pick(edit, R.id.et_gender, "Male");
        pickDate(edit, R.id.et_birth_date, 1988, 3, 7);
        pick(edit, R.id.et_nationality, "Saudi Arabia");
        pick(edit, R.id.et_country, "United Arab Emirates");
        pick(edit, R.id.et_city, "Dubai");
        // Choices from string arrays are picked by index, so the test does not depend on their
        // wording.
        pick(edit, R.id.et_visa_status, edit.getResources().getStringArray(R.array.visa_status_array)[1]);
        pick(edit, R.id.et_number_of_dependants, edit.getResources().getStringArray(R.array.no_dependences_array)[2]);
        pick(edit, R.id.et_marital_status, edit.getResources().getStringArray(R.array.marital_status)[1]);
        done(edit, profile);
        assertEquals("Dubai", profile.profileBean.getCityName());
        SeekerProfile saved = myProfile().profileBean;
        // Male comes back as gender code 1.
        assertEquals("1", saved.getGenderCode() + "");
        // Year 1988, month 3 and day 7 are stored as 1988-03-07.
        assertEquals("1988-03-07", saved.getBirthDate());
        assertEquals("Saudi Arabia", saved.getNationality());
        // Index 2 of no_dependences_array is stored as 2, and index 1 of marital_status as code 2.
        assertEquals("2", saved.getNumberOfDependants());
        assertEquals("2", saved.getMaritalStatusCode());
    }

    @Test
    public void contactInfoIsSaved() {
        SeekerProfileActivity profile = myProfile();
        EditContactInfoActivity edit = open(profile, R.id.com_profile_contact_info, R.id.btn_edit, EditContactInfoActivity.class);
        type(edit, R.id.et_mobile_number, "+201001234567");
        type(edit, R.id.et_website, "http://rana.example.com");
        type(edit, R.id.et_address, "12 Nile Street, Cairo");
        done(edit, profile);
        assertEquals("12 Nile Street, Cairo", profile.profileBean.getAddress());
        SeekerProfile saved = myProfile().profileBean;
        assertEquals("+201001234567", saved.getMobile());
        assertEquals("http://rana.example.com", saved.getWebsite());
    }

    @Test
    public void aSeededAccountsContactInfoSavesWithItsOwnLinks() throws Exception {
        app.getCurrentUserInfo().setLoginResponse(new Gson().fromJson(post("login", null, "grant_type", "password",
                "username", "sara.k", "password", "Sara2024pass"), Login.class));
        // The new mobile, then the seeded one back, as other classes read it.
        for (String mobile : new String[]{"+201007654321", "+201001234567"}) {
            SeekerProfileActivity profile = myProfile();
            EditContactInfoActivity edit = open(profile, R.id.com_profile_contact_info, R.id.btn_edit, EditContactInfoActivity.class);
            type(edit, R.id.et_mobile_number, mobile);
            done(edit, profile);
            // Each pass opens a new profile, so the check reads the mobile the server now holds.
            assertEquals(mobile, myProfile().profileBean.getMobile());
        }
    }

    /** Fills an editor's other fields. */
    private interface Fill<T> {
        void fill(T editor) throws Exception;
    }

    /**
     * Adds two entries from my profile's section, edits the second and deletes the first through their
     * row menus once the profile shows them as the server lists them; checks what the profile shows.
     */
    private <T extends FragmentActivity> void addEditAndDelete(int section, Class<T> type, int textId, int nameField,
                                                               Fill<T> fill, String first, String second, String edited) throws Exception {
        SeekerProfileActivity profile = myProfile();
        // Each entry goes through a full editor round trip from the section's add button.
        for (String name : new String[]{first, second}) {
            T add = open(profile, section, R.id.btn_add, type);
            type(add, nameField, name);
            fill.fill(add);
            done(add, profile);
        }
        // The profile that received the results must list both entries in the order they were
        // added.
        assertEquals(Arrays.asList(first, second), rows(profile.findViewById(section), textId));
        // Reopening makes the rows and menu positions follow the server's list: position 1 is the
        // second entry and position 0 the first.
        profile = myProfile();
        rowMenu(profile.findViewById(section), 1, R.id.item_edit);
        T edit = start(profile, type);
        type(edit, nameField, edited);
        done(edit, profile);
        assertEquals(Arrays.asList(first, edited), rows(profile.findViewById(section), textId));
        rowMenu(profile.findViewById(section), 0, R.id.item_delete);
        confirmDelete();
        assertEquals(Arrays.asList(edited), rows(profile.findViewById(section), textId));
        // Checked again on a newly loaded profile, which shows the delete reached the server.
        assertEquals(Arrays.asList(edited), rows(myProfile().findViewById(section), textId));
    }

    private static void pastJob(UpdateExperienceActivity e) {
        type(e, R.id.et_company_name, "Delta Soft");
        type(e, R.id.et_location, "Cairo");
        // February 2015 to June 2018, so the to date falls after the from date and passes the
        // editor's check.
        pickDate(e, R.id.et_from, 2015, 2, 1);
        pickDate(e, R.id.et_to, 2018, 6, 1);
    }

    @Test
    public void experiencesAreAddedEditedAndDeleted() throws Exception {
        addEditAndDelete(R.id.com_profile_experiences, UpdateExperienceActivity.class, R.id.tv_job_title, R.id.et_title,
                EditProfileTest::pastJob, "Analyst", "Team Lead", "Head of Data");
    }

    @Test
    public void anExperienceIsAddedWhenTheServerSentTheListsAsNull() throws Exception {
        SeekerProfileActivity profile = myProfile();
        // Clearing both lists on the loaded bean makes it look like a server answer with null
        // lists; adding must still show the new row.
        profile.profileBean.setExperience(null);
        profile.profileBean.setCurrentExperience(null);
        UpdateExperienceActivity add = open(profile, R.id.com_profile_experiences, R.id.btn_add, UpdateExperienceActivity.class);
        type(add, R.id.et_title, "Analyst");
        pastJob(add);
        done(add, profile);
        assertEquals(Arrays.asList("Analyst"), rows(profile.findViewById(R.id.com_profile_experiences), R.id.tv_job_title));
    }

    @Test
    public void theFullExperienceListEditsDeletesAndHandsItsListBack() throws Exception {
        // Four experiences are posted straight to the server, one more than the profile section
        // shows.
        for (String title : new String[]{"Intern", "Analyst", "Team Lead", "Manager"}) {
            post("profile/add-experience", token, "title", title, "company_name", "Delta Soft", "period_from_month", "1",
                    "period_from_year", "2015", "period_to_month", "1", "period_to_year", "2016");
        }
        SeekerProfileActivity profile = myProfile();
        View section = profile.findViewById(R.id.com_profile_experiences);
        // The section shows only the first three, and the fourth is reached through see more.
        assertEquals(Arrays.asList("Intern", "Analyst", "Team Lead"), rows(section, R.id.tv_job_title));
        section.findViewById(R.id.btn_see_more).performClick();
        ProfileExperiencesActivity list = start(profile, ProfileExperiencesActivity.class);
        View all = list.findViewById(android.R.id.content);
        // Row 3 is Manager, the fourth one posted; it is renamed Director, then row 0, Intern, is
        // deleted.
        rowMenu(all, 3, R.id.item_edit);
        UpdateExperienceActivity edit = start(list, UpdateExperienceActivity.class);
        type(edit, R.id.et_location, "Giza");
        type(edit, R.id.et_title, "Director");
        done(edit, list);
        rowMenu(all, 0, R.id.item_delete);
        confirmDelete();
        // Going back finishes the list screen with its result, which returnTo hands to the
        // profile.
        list.onBackPressed();
        returnTo(list, profile);
        // Intern is gone and Manager is renamed, with the order kept, both on the profile that got
        // the result and on a reloaded one.
        assertEquals(Arrays.asList("Analyst", "Team Lead", "Director"), rows(profile.findViewById(R.id.com_profile_experiences), R.id.tv_job_title));
        assertEquals(Arrays.asList("Analyst", "Team Lead", "Director"), rows(myProfile().findViewById(R.id.com_profile_experiences), R.id.tv_job_title));
    }

    @Test
    public void educationsAreAddedEditedAndDeleted() throws Exception {
        addEditAndDelete(R.id.com_profile_education, UpdateEducationActivity.class, R.id.tv_school_name, R.id.et_school, e -> {
            type(e, R.id.et_degree, "BSc");
            type(e, R.id.et_grade, "Very good");
            type(e, R.id.et_field_of_study, "Statistics");
            pickDate(e, R.id.et_year_of_degree, 2012, 6, 1);
        }, "Cairo University", "Helwan University", "Ain Shams University");
    }

    @Test
    public void coursesAreAddedEditedAndDeleted() throws Exception {
        addEditAndDelete(R.id.com_profile_courses, UpdateCoursesActivity.class, R.id.tv_title, R.id.et_course_name, e -> {
            type(e, R.id.et_provider, "Data Academy");
            pickDate(e, R.id.et_date_awarded, 2019, 9, 1);
        }, "SQL Basics", "Spark", "Spark Advanced");
    }

    @Test
    public void projectsAreAddedEditedAndDeleted() throws Exception {
        addEditAndDelete(R.id.com_profile_projects, UpdateProjectActivity.class, R.id.tv_title, R.id.et_project_name, e -> {
            type(e, R.id.et_project_url, "http://projects.example.com");
            pickDate(e, R.id.et_time_period_from, 2020, 4, 1);
        }, "Sales dashboard", "Churn model", "Churn model v2");
    }

    @Test
    public void awardsAreAddedEditedAndDeleted() throws Exception {
        addEditAndDelete(R.id.com_profile_awards, UpdateAwardsActivity.class, R.id.tv_title, R.id.et_title, e -> {
            type(e, R.id.et_issuer, "Delta Soft");
            pickDate(e, R.id.et_date_awarded, 2021, 11, 1);
        }, "Best analyst", "Hackathon winner", "Hackathon champion");
    }

    @Test
    public void targetJobsAreAddedEditedAndDeleted() throws Exception {
        addEditAndDelete(R.id.com_profile_target_job, UpdateTargetJobsActivity.class, R.id.tv_job_title, R.id.et_title, e -> {
            pick(e, R.id.et_country, "Saudi Arabia");
            pick(e, R.id.et_city, "Jeddah");
            type(e, R.id.et_expected_salary, "15000");
            pick(e, R.id.et_currency, "Saudi Riyal");
        }, "Data Scientist", "ML Engineer", "Senior ML Engineer");
        // After the delete only the edited entry is left, and it still carries the city picked
        // when it was first added.
        assertEquals("Jeddah", myProfile().profileBean.getTarget().get(0).getCityName());
    }

    @Test
    public void languagesAreAddedAndDeleted() throws Exception {
        SeekerProfileActivity profile = myProfile();
        for (String language : new String[]{"English", "French"}) {
            AddLanguageActivity add = open(profile, R.id.com_profile_languages, R.id.btn_add, AddLanguageActivity.class);
            pick(add, R.id.et_name, language);
            // Index 1 of the language levels array is the proficiency picked, chosen by position.
            pick(add, R.id.et_proficiency, add.getResources().getStringArray(R.array.langauge_levels)[1]);
            done(add, profile);
        }
        assertEquals(Arrays.asList("English", "French"), rows(profile.findViewById(R.id.com_profile_languages), R.id.tv_title));
        profile = myProfile();
        // Position 1 is French, the second language added.
        rowMenu(profile.findViewById(R.id.com_profile_languages), 1, R.id.item_delete);
        confirmDelete();
        assertEquals(Arrays.asList("English"), rows(profile.findViewById(R.id.com_profile_languages), R.id.tv_title));
        assertEquals(Arrays.asList("English"), rows(myProfile().findViewById(R.id.com_profile_languages), R.id.tv_title));
    }

    @Test
    public void skillsAndInterestsAreSaved() {
        SeekerProfileActivity profile = myProfile();
        UpdateSkillsActivity skills = open(profile, R.id.com_profile_skills, R.id.btn_edit, UpdateSkillsActivity.class);
        // "sql" repeats "SQL" in another case. The saved list keeps only SQL and Python, so a
        // repeat differing only in case is dropped.
        for (String skill : new String[]{"SQL", "Python", "sql"}) {
            type(skills, R.id.et_text, skill);
            // Each press of btn_add moves the typed text into the list before the next text is
            // typed.
            skills.findViewById(R.id.btn_add).performClick();
        }
        done(skills, profile);
        UpdateInterestsActivity interests = open(profile, R.id.com_profile_interests, R.id.btn_edit, UpdateInterestsActivity.class);
        for (String interest : new String[]{"Chess", "Hiking"}) {
            type(interests, R.id.et_text, interest);
            interests.findViewById(R.id.btn_add).performClick();
        }
        done(interests, profile);
        assertEquals(Arrays.asList("SQL", "Python"), profile.profileBean.getSkills());
        SeekerProfile saved = myProfile().profileBean;
        assertEquals(Arrays.asList("SQL", "Python"), saved.getSkills());
        assertEquals(Arrays.asList("Chess", "Hiking"), saved.getInterests());
    }

    /** A picture the gallery hands back, as the system would: a content URI the app reads. */
    private static Intent galleryResult(int width, int height) {
        // Only the picture's size is checked later, against the stored width and height.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A nanoTime path keeps each picture's URI distinct, so a second picture never reuses the
        // first one's stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        // The shadow content resolver serves these PNG bytes when the app opens the URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return new Intent().setData(uri);
    }

    /** Picks "from gallery" (or the item) in the photo dialog and hands the picker's result back. */
    private static void choosePhoto(Activity edit, int button, int item, Intent picked) {
        edit.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
        if (picked != null) {
            Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
            // Fails if the chosen item did not start a GET_CONTENT picker.
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, picked);
        }
    }

    private static void waitForToast(Activity a, int text) {
        // Only the latest toast is compared, so an older toast with other text keeps the wait
        // going.
        TestServer.waitFor(() -> a.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Bitmap download(String url) throws Exception {
        // Fetches the image the server now serves at the saved URL, to measure its stored size.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void photosAreUploadedCroppedAndRemoved() throws Exception {
        SeekerProfileActivity profile = myProfile();
        profile.findViewById(R.id.ib_edit).performClick();
        EditBasicInfoActivity edit = start(profile, EditBasicInfoActivity.class);
        choosePhoto(edit, R.id.layout_profile_photo, 0, galleryResult(800, 600));
        // An upload ends with a toast and leaves the editor open, so the test waits on the toast
        // before the next pick.
        waitForToast(edit, R.string.profile_photo_updated_successfully);
        choosePhoto(edit, R.id.ib_edit_cover_photo, 0, galleryResult(1600, 900));
        waitForToast(edit, R.string.cover_photo_updated_successfully);
        edit.onBackPressed();
        returnTo(edit, profile);

        SeekerProfile saved = myProfile().profileBean;
        // The photo URL must agree in three places: the reloaded profile, the profile that got the
        // result, and the stored login's user logo.
        assertEquals(saved.getPhoto(), profile.profileBean.getPhoto());
        assertEquals(saved.getPhoto(), app.getCurrentUserInfo().getLoginResponse().getUser().getLogo());
        Bitmap photo = download(saved.getPhoto());
        // An 800 by 600 picture is stored as 500 by 500, and a 1600 by 900 cover as 1000 by 250,
        // so each upload ends up at a fixed size.
        assertEquals(500, photo.getWidth());
        assertEquals(500, photo.getHeight());
        Bitmap cover = download(saved.getCover());
        assertEquals(1000, cover.getWidth());
        assertEquals(250, cover.getHeight());

        profile = myProfile();
        profile.findViewById(R.id.ib_edit).performClick();
        edit = start(profile, EditBasicInfoActivity.class);
        choosePhoto(edit, R.id.layout_profile_photo, 2, null);
        waitForToast(edit, R.string.profile_photo_deleted_successfully);
        edit.onBackPressed();
        returnTo(edit, profile);
        // Removing the photo leaves a default picture URL rather than none.
        assertTrue(myProfile().profileBean.getPhoto().endsWith("user_profile_default.png"));
    }

    @Test
    public void editorsRefuseMissingOrWrongFieldsBeforeSending() throws Exception {
        SeekerProfileActivity profile = myProfile();
        profile.findViewById(R.id.ib_edit).performClick();
        EditBasicInfoActivity basic = start(profile, EditBasicInfoActivity.class);
        // A lone space counts as empty, so the first name gets the required error.
        type(basic, R.id.et_first_name, " ");
        basic.findViewById(R.id.custom_app_bar_add_btn).performClick();
        assertEquals(basic.getString(R.string.required), error(basic, R.id.et_first_name));
        type(basic, R.id.et_first_name, "Rana");
        // A digit in the last name fails its check, and the editor stays open without sending.
        type(basic, R.id.et_last_name, "Adel2");
        basic.findViewById(R.id.custom_app_bar_add_btn).performClick();
        assertEquals(basic.getString(R.string.message_last_name_validation), error(basic, R.id.et_last_name));
        assertFalse(basic.isFinishing());

        EditSummeryActivity summary = open(profile, R.id.com_profile_summery, R.id.btn_edit, EditSummeryActivity.class);
        // An empty summary is refused with a toast rather than a field error.
        summary.findViewById(R.id.custom_app_bar_add_btn).performClick();
        assertEquals(summary.getString(R.string.please_enter_your_summery), ShadowToast.getTextOfLatestToast());

        UpdateExperienceActivity experience = open(profile, R.id.com_profile_experiences, R.id.btn_add, UpdateExperienceActivity.class);
        type(experience, R.id.et_title, "Analyst");
        type(experience, R.id.et_company_name, "Delta Soft");
        type(experience, R.id.et_location, "Cairo");
        pickDate(experience, R.id.et_from, 2018, 6, 1);
        // A to date before the from date, June 2018 to January 2016, is refused at et_to.
        pickDate(experience, R.id.et_to, 2016, 1, 1);
        experience.findViewById(R.id.custom_app_bar_add_btn).performClick();
        // Runs anything the click posted before the field error is read.
        idle();
        assertEquals(experience.getString(R.string.invalid_to_date), error(experience, R.id.et_to));
        assertFalse(experience.isFinishing());
        // The server holds no experience, so the refused form was never sent.
        assertEquals(0, myProfile().profileBean.getExperience().size());
    }

    @Test
    public void theServersRefusalsShowAndKeepTheEditorOpen() throws Exception {
        SeekerProfileActivity profile = myProfile();
        // The same language is added twice: the first add must succeed, and the second must be
        // refused by the server.
        for (int i = 0; i < 2; i++) {
            AddLanguageActivity add = open(profile, R.id.com_profile_languages, R.id.btn_add, AddLanguageActivity.class);
            pick(add, R.id.et_name, "English");
            pick(add, R.id.et_proficiency, add.getResources().getStringArray(R.array.langauge_levels)[2]);
            if (i == 0) {
                done(add, profile);
            } else {
                add.findViewById(R.id.custom_app_bar_add_btn).performClick();
                // The refusal shows as the server's own text, matched literally.
                TestServer.waitFor(() -> "This language is already in your profile.".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(add.isFinishing());
            }
        }
        assertEquals(1, myProfile().profileBean.getLanguages().size());

        EditContactInfoActivity contact = open(profile, R.id.com_profile_contact_info, R.id.btn_edit, EditContactInfoActivity.class);
        type(contact, R.id.et_email, "sara@example.com");
        contact.findViewById(R.id.custom_app_bar_add_btn).performClick();
        waitForToast(contact, R.string.error_updating_contact_info);
        assertFalse(contact.isFinishing());
        // The registered email began with "edit" followed by the nanoTime suffix, so the stored
        // email is still the original one.
        assertTrue(myProfile().profileBean.getEmail().startsWith("edit"));
    }
}
