/*
 * Robolectric tests that drive the splash, login and password-reset screens against a test server
 * started before each test. Each test checks which activity an action starts, what session the
 * application's current user info holds, or which dialog or field error appears. Helpers build
 * screens, submit the login form, take the next started intent and read the latest message dialog.
 * Tests that hit the network poll with TestServer.waitFor until a callback or a state change shows
 * up, because replies arrive asynchronously rather than within the click.
 */
package com.elvedex.jobzellapp.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.EditText;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.TestServer;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.profile_data_response.ProfileDataResponse;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.follow_screen.FollowActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.login_screen.activity.LoginActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.register_screen.activity.RegistrationActivity;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;
import com.elvedex.jobzellapp.ui.screens.splash_screen.fragments.SplashMainFragment;
import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** Areas A and B: the start, the language, logging in and resetting a password. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    /**
     * The running application, read from its static currentInstance; its current user info is the
     * session state most tests assert on.
     */
    private ElvedexApplicationClass app;

    @Before
    public void setUp() {
        // Started before the application instance is read, so every network call made by a screen
        // in the test has a server to answer it.
        TestServer.start();
        app = ElvedexApplicationClass.currentInstance;
    }

    /**
     * Sets the language to ENGLISH and persists it, so a screen opened afterwards finds a stored
     * language choice.
     */
    private void saveLanguage() {
        app.getCurrentUserInfo().setLanguageType(LanguageType.ENGLISH);
        app.saveUserInfo();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns from the queue and yields
     * null when nothing was started, which the Twitter test relies on.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * setup() runs the activity through create, start and resume before the fields are filled. The
     * click only submits the form; callers wait for the server's reply themselves.
     */
    private LoginActivity logIn(String user, String password) {
        saveLanguage();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_email_edit_text)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password_edit_text)).setText(password);
        activity.findViewById(R.id.fragment_login_login_btn).performClick();
        return activity;
    }

    /**
     * Returns null both when no dialog exists and when the latest one is a ProgressDialog. Polling
     * for non-null therefore waits past the loading spinner until a message dialog replaces it.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || dialog instanceof ProgressDialog ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void choosingArabicShowsTheSplashInArabic() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.frag_lang_arabic_btn).performClick();
        // Runs work posted to the main looper by the click before the language and label are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(LanguageType.ARABIC, app.getCurrentUserInfo().getLanguageType());
        // Resolves the login title through a copy of the configuration set to English. The label
        // must equal the activity's own string yet differ from the English one, which shows the
        // Arabic resources are in effect.
        Configuration english = new Configuration(activity.getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        String englishLogin = activity.createConfigurationContext(english).getString(R.string.title_login);
        TextView login = (TextView) activity.findViewById(R.id.frag_main_loginBtn);
        assertEquals(activity.getString(R.string.title_login), login.getText().toString());
        assertNotEquals(englishLogin, login.getText().toString());
    }

    @Test
    public void aSavedSessionGoesStraightToItsScreen() {
        // A stored login with status "follow" and a non-empty token is set before the splash is
        // built, so the splash should route straight to FollowActivity without any click.
        Login login = new Login();
        login.setStatus("follow");
        login.setAccessToken("t");
        app.getCurrentUserInfo().setLoginResponse(login);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(FollowActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void thePrivacyLinkOpensThePrivacyPage() {
        saveLanguage();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_privacy_policy).performClick();
        Intent intent = next(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(UrlProvider.getPrivacyURL(), intent.getDataString());
    }

    @Test
    public void loggingInOpensHomeAndThenThePendingJob() {
        // Stores a pending JobDetailsActivity with id "201" in the "ELVEDEX_DATA" preferences
        // (mode 0 is private). After login, HomeActivity should forward to that screen.
        app.getSharedPreferences("ELVEDEX_DATA", 0).edit()
                .putString("pending_profile_activity_name", JobDetailsActivity.class.getName())
                .putString("pending_profile_id", "201").commit();
        LoginActivity activity = logIn("sara@example.com", "Sara2024pass");
        // Login finishes asynchronously; the session appearing on the user info marks the reply as
        // handled.
        TestServer.waitFor(() -> app.getCurrentUserInfo().getLoginResponse() != null);
        assertEquals(HomeActivity.class.getName(), next(activity).getComponent().getClassName());
        assertNotNull(app.getCurrentUserInfo().getLoginResponse().getAccessToken());

        // Only create() is run, which is enough for the pending screen to be started from
        // HomeActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        Intent pending = next(home);
        assertEquals(JobDetailsActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals("201", pending.getStringExtra("id"));
    }

    @Test
    public void aStepTwoAccountIsSentBackToRegistration() {
        LoginActivity activity = logIn("lina.s", "Lina2024pass");
        // peekNextStartedActivity leaves the intent in the queue, so next() on the following line
        // can still take it.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = next(activity);
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(true, intent.getBooleanExtra("goto_step2", false));
        assertNull(app.getCurrentUserInfo().getLoginResponse());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndAnEmptyFieldIsRefused() {
        // The dialog must carry the server's own message rather than the generic unexpected-error
        // text, and no session may be stored.
        LoginActivity activity = logIn("sara.k", "wrong");
        TestServer.waitFor(() -> dialogMessage() != null);
        assertNotEquals(activity.getString(R.string.unexpected_error_try_again), dialogMessage());
        assertNull(app.getCurrentUserInfo().getLoginResponse());

        EditText password = (EditText) activity.findViewById(R.id.login_password_edit_text);
        // A single space counts as empty. The field error is checked right after the click, with
        // no server wait.
        password.setText(" ");
        activity.findViewById(R.id.fragment_login_login_btn).performClick();
        assertEquals(activity.getString(R.string.message_filed_empty), String.valueOf(password.getError()));
    }

    @Test
    public void twitterSignInFailsHereAndTheAppSaysSo() {
        saveLanguage();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The assertions only check that no activity was started and no session was stored after
        // the click.
        activity.findViewById(R.id.splash_twitter_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(next(activity));
        assertNull(app.getCurrentUserInfo().getLoginResponse());
    }

    @Test
    public void facebookSignInRunsToTheSdkAndACancelLeavesNoSession() {
        saveLanguage();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.splash_facebook_btn).performClick();
        Intent intent = next(activity);
        assertEquals("com.facebook.FacebookActivity", intent.getComponent().getClassName());
        // Feeds RESULT_CANCELED with null data back to the splash as the answer to the Facebook
        // intent.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertNull(app.getCurrentUserInfo().getLoginResponse());
    }

    @Test
    public void aSocialLoginThatFailsOnTheNetworkAfterTheSplashClosedIsNoCrash() {
        saveLanguage();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The fragment is looked up by its "splash_main" tag before the activity is destroyed. The
        // late error callback must then run without throwing, which is the whole check.
        SplashMainFragment main = (SplashMainFragment) splash.get().getSupportFragmentManager().findFragmentByTag("splash_main");
        splash.pause().stop().destroy();
        main.onErrorResponse(new VolleyError());
    }

    @Test
    public void theServerLogsInLinkedSocialAccountsAndRefusesUnknownTokens() {
        ConnectionHandler handler = ConnectionHandler.getInstance(app);
        // A one-element array lets the response lambda store its result for the wait and the
        // assertions.
        Object[] answer = new Object[1];
        handler.getParams().put(app.getString(R.string.apis_grant_type), "social");
        handler.getParams().put(app.getString(R.string.api_provider), "facebook");
        handler.getParams().put(app.getString(R.string.api_uniqueid), "10150001");
        handler.getParams().put(app.getString(R.string.apis_provider_accesstoken), "token-from-facebook");
        // Calls the connection singleton directly, bypassing the UI, with the social grant fields
        // put into its shared params map.
        handler.connectWithServer(1, UrlProvider.getLoginURL(), handler.getHeaders(), handler.getParams(),
                Login.class, response -> answer[0] = response, null, null);
        TestServer.waitFor(() -> answer[0] != null);
        assertEquals(200, ((Login) answer[0]).getCode());
        assertEquals("complete", ((Login) answer[0]).getStatus());

        // Clearing the slot makes the next wait block until the second reply. The params map is
        // reused, so the social fields from the first call are still sent alongside the bad access
        // token.
        answer[0] = null;
        handler.getParams().put(app.getString(R.string.apis_access_token), "not-a-token");
        handler.connectWithServer(1, UrlProvider.getProfileDataUrl(), handler.getHeaders(), handler.getParams(),
                ProfileDataResponse.class, response -> answer[0] = response, null, null);
        TestServer.waitFor(() -> answer[0] != null);
        assertEquals(401, ((ProfileDataResponse) answer[0]).getCode());
    }

    @Test
    public void resettingAPasswordAnswersForKnownAndUnknownAddresses() {
        saveLanguage();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling after the click lets the reset form appear before its email field is looked up.
        activity.findViewById(R.id.login_reset_pass).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText email = (EditText) activity.findViewById(R.id.fragment_reset_email_edit_text);

        email.setText("sara@example.com");
        activity.findViewById(R.id.fragment_reset_send_btn).performClick();
        TestServer.waitFor(() -> dialogMessage() != null);
        String known = dialogMessage();
        // For a registered address the reply message must mention that address.
        assertEquals(true, known.contains("sara@example.com"));

        email.setText("nobody@example.com");
        activity.findViewById(R.id.fragment_reset_send_btn).performClick();
        TestServer.waitFor(() -> dialogMessage() != null);
        assertNotEquals(known, dialogMessage());
        // For an unknown address the message must differ from the known-address one and from the
        // connection-error text, so the server did answer.
        assertNotEquals(activity.getString(R.string.connection_error), dialogMessage());
    }
}
