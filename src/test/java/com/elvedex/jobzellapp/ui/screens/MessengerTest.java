/*
 * Robolectric tests that drive the messenger screens, the notifications list and the push handler
 * against an HTTP server started for each test. Each test first seeds server state through direct
 * web-service calls (post, token, newMember, send). It then logs in through the real login screen
 * with home(), works the screens, and checks both what the lists show and what the server now
 * holds. Screen loads run asynchronously, so every check after an action polls with
 * TestServer.waitFor instead of asserting at once. Subjects end in System.nanoTime(), so a lookup
 * by subject finds only the message that this run sent.
 */
package com.elvedex.jobzellapp.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.TestServer;
import com.elvedex.jobzellapp.app_helper.SerializableListWrapper;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.MessageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SendingType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.messenger_response.User;
import com.elvedex.jobzellapp.app_helper.gcm.GCMMessageHandler;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.AppliedJobsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.AppreciatorsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.ConnectionRequestsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.RecommendedJobsActivity;
import com.elvedex.jobzellapp.ui.screens.login_screen.activity.LoginActivity;
import com.elvedex.jobzellapp.ui.screens.messenger_screens.activties.MessageDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.messenger_screens.activties.SelectPeopleActivity;
import com.elvedex.jobzellapp.ui.screens.messenger_screens.activties.SendMessageActivity;
import com.elvedex.jobzellapp.ui.screens.messenger_screens.fragments.MessengerFragment;
import com.elvedex.jobzellapp.ui.screens.messenger_screens.fragments.MessengerMainFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.EventDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;
import com.elvedex.jobzellapp.ui.screens.view_post_screen.ViewPostActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Areas H and I: the messenger, the notifications list and push notifications, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessengerTest {
    /**
     * Account name and password used both by the token helper and when typing into the login
     * screen.
     */
    private static final String SARA = "sara.k", SARA_PASSWORD = "Sara2024pass";
    private static final String YOUSEF = "yousef.a", YOUSEF_PASSWORD = "Yousef2024pass";
    /**
     * Application instance read in setUp; the wait lambdas poll its current user info to see when
     * login and counters change.
     */
    private ElvedexApplicationClass app;
    /**
     * Base URL returned by TestServer.start; post prefixes it to every route.
     */
    private String base;
    /**
     * Kept after home() returns, so a test can recreate Home and feed a details result to the new
     * instance.
     */
    private ActivityController<HomeActivity> homeController;

    @Before
    public void setUp() {
        // A server is started before every test, and each helper call below builds its URL from
        // the returned base.
        base = TestServer.start();
        app = ElvedexApplicationClass.currentInstance;
        // English is fixed before any screen starts, so the English texts asserted later ("Re: ",
        // "Fwd: ", notification sentences, toast and dialog strings) match.
        app.getCurrentUserInfo().setLanguageType(LanguageType.ENGLISH);
        // The language change is saved through saveUserInfo before any screen reads the user info.
        app.saveUserInfo();
    }

    // ---- the test's own calls, to make what the screens then read ----

    private JsonObject post(String route, String token, String... fields) throws Exception {
        // Sends the token as the access_token field, followed by the alternating name/value pairs
        // in fields; login and register-step1 pass a null token.
        return TestServer.post(base + "/web-service/" + route, "access_token", token, fields);
    }

    /**
     * Password-grant login in English; this throws if the response has no access_token, which
     * fails the test.
     */
    private String token(String user, String password) throws Exception {
        return post("login", null, "grant_type", "password", "username", user, "password", password,
                "lang", "en").get("access_token").getAsString();
    }

    /** A new complete member; returns its access token (password Msg2024pass, user name in users). */
    private String newMember(List<String> users) throws Exception {
        // The nanoTime suffix gives each member a user name and email that no earlier run used.
        String user = "msg" + System.nanoTime();
        // Step one returns the access token that the step-two and follow calls below need.
        String token = post("register-step1", null, "username", user, "email", user + "@example.com",
                "password", "Msg2024pass", "first_name", "Rana", "last_name", "Zaki").get("access_token").getAsString();
        // Step two fills in the rest of the profile, making the member a complete account that can
        // log in through the screens.
        post("register-step2", token, "country", "EG", "city", "1", "nationality", "EG", "job_industries_id", "1",
                "birth_date", "1990-05-04", "gender", "2", "account_type", "student", "mobile", "0123456789");
        post("follow/bulk-follow", token, "ids", "107");
        // Names are collected in creation order, so users.get(0) is the first member a test made;
        // all of them share the password Msg2024pass.
        users.add(user);
        return token;
    }

    /**
     * The profile's user id is what the follow, appreciate and send routes take as a target.
     */
    private String idOf(String token) throws Exception {
        return post("profile/get-profile-data", token).getAsJsonObject("data").getAsJsonObject("user").get("id").getAsString();
    }

    private String send(String token, String to, String subject) throws Exception {
        // A code other than 200 fails the test at the point of sending. The subject is returned so
        // the caller can use it as a lookup key later.
        assertEquals(200, post("messages/send-messages", token, "to", to, "subject", subject, "body", subject + " body")
                .get("code").getAsInt());
        return subject;
    }

    /** A folder as the server lists it: subject -> id. */
    private Map<String, String> folder(String route, String token) throws Exception {
        // Keyed by subject, so two messages with the same subject would leave only the later id;
        // unique subjects avoid this.
        Map<String, String> messages = new HashMap<>();
        // Only up to 100 messages are asked for, so a message past that limit would be missing
        // from the map.
        for (JsonElement m : post("messages/" + route, token, "limit", "100").getAsJsonArray("data")) {
            messages.put(m.getAsJsonObject().get("subject").getAsString(), m.getAsJsonObject().get("id").getAsString());
        }
        return messages;
    }

    // ---- driving the app ----

    /** Logs in through the login screen and opens Home on the page a drawer header button leads to. */
    private HomeActivity home(String user, String password, int headerButton) {
        // A fresh login screen is built for every call, so each test logs in through the UI as a
        // user would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_edit_text)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText(password);
        login.findViewById(R.id.fragment_login_login_btn).performClick();
        // Login is asynchronous; the login response on the app's user info is set only once the
        // server has answered.
        TestServer.waitFor(() -> app.getCurrentUserInfo().getLoginResponse() != null);
        // Robolectric only records the Home start, so Home is checked as the target and then built
        // by hand on the next line.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        // A drawer header button (messages or notifications) switches Home to that page.
        home.sideMenuFragment.getView().findViewById(headerButton).performClick();
        // Runs the work posted to the main looper, such as fragment transactions, so the page's
        // fragments exist before any list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Finds the tab among the child fragments of MessengerMainFragment.currentInstance by its
     * messenger_type argument; enum values are compared with ==. It reads whichever main fragment
     * last set currentInstance, so after Home is recreated it sees the new tabs. A missing tab
     * fails the test with an AssertionError.
     */
    private static MessengerFragment tab(MessageType type) {
        for (Fragment f : MessengerMainFragment.currentInstance.getChildFragmentManager().getFragments()) {
            if (f instanceof MessengerFragment && f.getArguments().getSerializable("messenger_type") == type) {
                return (MessengerFragment) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** The rows of a list on screen: the text of the given view in each. */
    private static List<String> rows(View list, int textId) {
        RecyclerView recycler = (RecyclerView) list;
        // A RecyclerView that is never measured and laid out has no children. A fixed 480 by 4000
        // pixel pass makes the adapter bind as many rows as fit in that space.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        // Children are read in layout order. With the list at its top this is adapter order, which
        // lets open() use an index from this list as a child index.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView text = (TextView) recycler.getChildAt(i).findViewById(textId);
            // Rows that lack the view, or show it hidden, are skipped. Passing View.NO_ID finds no
            // view, so the call only lays the list out and returns an empty list.
            if (text != null && text.isShown()) texts.add(String.valueOf(text.getText()));
        }
        return texts;
    }

    private static List<String> titles(MessageType type) {
        View view = tab(type).getView();
        // A tab whose view isn't created yet counts as empty, so a waitFor on titles keeps polling
        // instead of throwing.
        return view == null ? new ArrayList<>() : rows(view.findViewById(R.id.recyclerView), R.id.tv_msg_title);
    }

    /** Taps the row of a folder with this subject; returns the details screen the app opens for it. */
    private MessageDetailsActivity open(HomeActivity home, MessageType type, String subject) {
        // Waits until the folder shows the subject, then uses the row's position among the shown
        // titles as its child index. This holds only while every row shows its title.
        TestServer.waitFor(() -> titles(type).contains(subject));
        RecyclerView list = (RecyclerView) tab(type).getView().findViewById(R.id.recyclerView);
        list.getChildAt(titles(type).indexOf(subject)).findViewById(R.id.view_main).performClick();
        // Home starts the details screen for a result, so the intent is taken from the
        // started-for-result record, not from the plain started list.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MessageDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built with the intent Home made, so the details get the same extras Home
        // put there.
        MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get();
        // The send helper writes a body of subject + " body", so a body starting with that shows
        // that this very message has loaded.
        TestServer.waitFor(() -> String.valueOf(((TextView) details.findViewById(R.id.tv_msg_body)).getText())
                .startsWith(subject + " body"));
        // The details load holds a progress dialog that no tap gets past until it is answered.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return details;
    }

    /** Confirms the details screen's menu action and hands its result back to Home, also one made anew, as the system does. */
    private void act(HomeActivity home, MessageDetailsActivity details, int menuItem) {
        // Picks the menu action and then presses the positive button of the confirm dialog that
        // follows; the cast fails if the latest dialog is not a support AlertDialog.
        shadowOf(details).clickMenuItem(menuItem);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishing marks that the server call succeeded; the result code is then
        // checked to be RESULT_OK.
        TestServer.waitFor(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Home opens a message's details with request code 35.
        shadowOf(home).callOnActivityResult(35, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        // Lets Home run what it posts while handling the result, such as refreshing its folder
        // lists, before the caller reads titles.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T build(Class<T> type, Intent started) {
        // Fails early if the recorded intent targets another screen, then builds the screen from
        // that same intent so its extras reach it.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Types the text and sends it; waits until the screen closes. */
    private static void sendFrom(SendMessageActivity screen, String subject, String body) {
        // A null subject or body leaves the field as the screen filled it, as reply and forward
        // do.
        if (subject != null) ((EditText) screen.findViewById(R.id.et_subject)).setText(subject);
        if (body != null) ((EditText) screen.findViewById(R.id.et_message)).setText(body);
        // Send must already be enabled; the tests rely on it turning off while a recipient or body
        // is missing.
        assertTrue(screen.findViewById(R.id.btn_send).isEnabled());
        screen.findViewById(R.id.btn_send).performClick();
        // Finishing is the success signal here; a refused send keeps the screen open, as the
        // stranger test shows.
        TestServer.waitFor(screen::isFinishing);
    }

    // ---- H: messenger ----

    @Test
    public void theFoldersListTheMessagesTheServerHoldsForTheUser() throws Exception {
        String sara = token(SARA, SARA_PASSWORD);
        // Both messages are sent through the API, and the second one is moved to Trash by its id
        // taken from the sent folder.
        String kept = send(sara, "2", "Folders kept " + System.nanoTime());
        String trashed = send(sara, "2", "Folders trashed " + System.nanoTime());
        post("messages/trash-message", sara, "id", folder("list-sent-messages", sara).get(trashed));

        home(SARA, SARA_PASSWORD, R.id.btn_messages);
        // Besides the two new subjects, each folder must show subjects the server already holds
        // for this account, all three within one poll.
        TestServer.waitFor(() -> titles(MessageType.INBOX).containsAll(Arrays.asList("Accounting vacancy", "Interview invitation"))
                && titles(MessageType.SENT_MESSAGE).containsAll(Arrays.asList(kept, "Kotlin meetup"))
                && titles(MessageType.TRASH).containsAll(Arrays.asList(trashed, "Your application")));
        // Trashing removed the message from Sent, and Sara's own message never appears in her
        // Inbox.
        assertFalse(titles(MessageType.SENT_MESSAGE).contains(trashed));
        assertFalse(titles(MessageType.INBOX).contains(kept));
        // The trashed message is deleted for good after the checks, using its id now listed in
        // Trash.
        post("messages/delete-message", sara, "id", folder("list-trash-messages", sara).get(trashed));
    }

    @Test
    public void readingAMessageMarksItReadAndLowersTheUnreadCount() throws Exception {
        // The other account sends the message, so it arrives in Sara's Inbox as an unread one.
        String subject = send(token(YOUSEF, YOUSEF_PASSWORD), "1", "Read me " + System.nanoTime());
        HomeActivity home = home(SARA, SARA_PASSWORD, R.id.btn_messages);
        // The unread count is taken from the login response before opening, as the baseline for
        // the checks below.
        int unread = app.getCurrentUserInfo().getLoginResponse().getMessages();

        MessageDetailsActivity details = open(home, MessageType.INBOX, subject);
        assertEquals(subject, String.valueOf(((TextView) details.findViewById(R.id.tv_msg_title)).getText()));
        // Opening a single message lowers the count by exactly one in three places: the app's
        // stored login response, the drawer's messages counter, and the server's profile data read
        // with a fresh token.
        assertEquals(unread - 1, app.getCurrentUserInfo().getLoginResponse().getMessages());
        assertEquals(String.valueOf(unread - 1),
                String.valueOf(((TextView) home.sideMenuFragment.getView().findViewById(R.id.tv_messages)).getText()));
        assertEquals(unread - 1, post("profile/get-profile-data", token(SARA, SARA_PASSWORD))
                .getAsJsonObject("data").get("unread_messages_number").getAsInt());
    }

    @Test
    public void aNewMessageToAPickedConnectionReachesMySentFolderAndTheirInbox() throws Exception {
        HomeActivity home = home(SARA, SARA_PASSWORD, R.id.btn_messages);
        // The compose button on the messages page starts the composer, which is built from the
        // recorded intent.
        home.findViewById(R.id.fragment_timeline_compose).performClick();
        SendMessageActivity compose = build(SendMessageActivity.class, shadowOf(home).getNextStartedActivity());

        RecyclerView receivers = (RecyclerView) compose.findViewById(R.id.rv_users);
        // Only lays out the receivers list, so that its first child exists to be tapped.
        rows(receivers, View.NO_ID);
        // The first receiver tile's image opens the people picker for a result.
        receivers.getChildAt(0).findViewById(R.id.ib_image).performClick();
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        SelectPeopleActivity people = build(SelectPeopleActivity.class, pick);
        View peopleList = people.findViewById(R.id.recycler_view);
        // The picker loads its people asynchronously, so the wait ends only once the wanted name
        // is shown; its row index then gives the child to tap.
        TestServer.waitFor(() -> rows(peopleList, R.id.tv_title).contains("Yousef Amin"));
        ((RecyclerView) peopleList).getChildAt(rows(peopleList, R.id.tv_title).indexOf("Yousef Amin"))
                .findViewById(R.id.view_main).performClick();
        people.findViewById(R.id.btn_done).performClick();
        // The picker's result is handed back to the composer as the system would, so the picked
        // person becomes a recipient.
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, shadowOf(people).getResultIntent());

        String subject = "New message " + System.nanoTime();
        sendFrom(compose, subject, "Hello Yousef");
        // The recipient's Inbox is checked through the API right after the composer closes; Sara's
        // Sent tab then has to show the message too.
        assertTrue(folder("inbox-messages", token(YOUSEF, YOUSEF_PASSWORD)).containsKey(subject));
        TestServer.waitFor(() -> titles(MessageType.SENT_MESSAGE).contains(subject));
    }

    @Test
    public void replyReplyAllAndForwardAnswerAMessage() throws Exception {
        String yousef = token(YOUSEF, YOUSEF_PASSWORD);
        // The message goes to two recipients, so reply-all has more people to address than the
        // sender alone.
        String subject = send(yousef, "1,102", "Answer me " + System.nanoTime());
        HomeActivity home = home(SARA, SARA_PASSWORD, R.id.btn_messages);
        MessageDetailsActivity details = open(home, MessageType.INBOX, subject);

        details.findViewById(R.id.btn_reply).performClick();
        SendMessageActivity reply = build(SendMessageActivity.class, shadowOf(details).getNextStartedActivity());
        // The reply screen gets the REPLY sending type and a subject prefilled as "Re: " plus the
        // original subject.
        assertEquals(SendingType.REPLY, reply.getIntent().getSerializableExtra("sending_type"));
        assertEquals("Re: " + subject, String.valueOf(((EditText) reply.findViewById(R.id.et_subject)).getText()));
        // Only the body is typed, so the prefilled "Re: " subject is what gets sent.
        sendFrom(reply, null, "Thanks!");
        assertTrue(folder("inbox-messages", yousef).containsKey("Re: " + subject));

        details.findViewById(R.id.btn_reply_all).performClick();
        SendMessageActivity replyAll = build(SendMessageActivity.class, shadowOf(details).getNextStartedActivity());
        // Unchecked cast of the recipients extra to a list wrapper of users.
        List<User> all = ((SerializableListWrapper<User>) replyAll.getIntent().getSerializableExtra("users_wrapper")).getList();
        assertEquals(3, all.size()); // Yousef, the bank and the "add" tile
        sendFrom(replyAll, "All: " + subject, null);
        assertTrue(folder("inbox-messages", yousef).containsKey("All: " + subject));

        // Forward sits in the menu, not among the reply buttons. It prefills "Fwd: " and a body
        // that ends with the original body.
        shadowOf(details).clickMenuItem(R.id.action_forward);
        SendMessageActivity forward = build(SendMessageActivity.class, shadowOf(details).getNextStartedActivity());
        assertEquals("Fwd: " + subject, String.valueOf(((EditText) forward.findViewById(R.id.et_subject)).getText()));
        assertTrue(String.valueOf(((EditText) forward.findViewById(R.id.et_message)).getText()).endsWith(subject + " body"));
        // Nothing is typed, so the forward goes out with only what the screen prefilled.
        sendFrom(forward, null, null);
        assertTrue(folder("list-sent-messages", token(SARA, SARA_PASSWORD)).containsKey("Fwd: " + subject));
    }

    @Test
    public void aSentMessageMovesToTrashIsRestoredAndThenDeletedForGood() throws Exception {
        String sara = token(SARA, SARA_PASSWORD);
        String subject = send(sara, "2", "Move me " + System.nanoTime());
        HomeActivity home = home(SARA, SARA_PASSWORD, R.id.btn_messages);

        // Trashing from the details removes the row from the Sent tab once Home handles the
        // result, and the server lists the message in Trash.
        act(home, open(home, MessageType.SENT_MESSAGE, subject), R.id.action_trash);
        assertFalse(titles(MessageType.SENT_MESSAGE).contains(subject));
        assertTrue(folder("list-trash-messages", sara).containsKey(subject));

        MessageDetailsActivity trashed = open(home, MessageType.TRASH, subject);
        // A message in Trash can't be answered.
        assertEquals(View.GONE, trashed.findViewById(R.id.layout_reply_buttons).getVisibility());
        // Restoring moves the message back to Sent, both on screen and on the server.
        act(home, trashed, R.id.action_restore);
        assertFalse(titles(MessageType.TRASH).contains(subject));
        assertTrue(folder("list-sent-messages", sara).containsKey(subject));

        // A second trash followed by delete removes it from every folder; the server keeps it in
        // neither Trash nor Sent.
        act(home, open(home, MessageType.SENT_MESSAGE, subject), R.id.action_trash);
        act(home, open(home, MessageType.TRASH, subject), R.id.action_delete);
        assertFalse(titles(MessageType.TRASH).contains(subject));
        assertFalse(folder("list-trash-messages", sara).containsKey(subject));
        assertFalse(folder("list-sent-messages", sara).containsKey(subject));
    }

    @Test
    public void aMessageTrashedWhileTheFoldersWereRecreatedLeavesItsOwnRow() throws Exception {
        String sara = token(SARA, SARA_PASSWORD);
        String subject = send(sara, "2", "Rotate me " + System.nanoTime());
        String newer = send(sara, "2", "Newer " + System.nanoTime());
        HomeActivity home = home(SARA, SARA_PASSWORD, R.id.btn_messages);
        // Two messages are sent, so the Sent list has a neighbour row that must survive the
        // removal.
        MessageDetailsActivity details = open(home, MessageType.SENT_MESSAGE, subject);
        // Home is recreated between opening the details and handing back the result. The result
        // therefore reaches a new Home whose folder lists were built again, and only the trashed
        // row may leave the new Sent list.
        act(homeController.recreate().get(), details, R.id.action_trash);
        assertFalse(titles(MessageType.SENT_MESSAGE).contains(subject));
        assertTrue(titles(MessageType.SENT_MESSAGE).contains(newer));
    }

    @Test
    public void theMessageButtonOnAConnectionsOrAFollowedCompanysProfileOpensTheComposer() throws Exception {
        home(SARA, SARA_PASSWORD, R.id.btn_messages);
        // The Message button appears only after the profile has loaded, hence the wait for it to
        // exist and be shown.
        Intent intent = new Intent(app, SeekerProfileActivity.class).putExtra("id", "2");
        SeekerProfileActivity profile = Robolectric.buildActivity(SeekerProfileActivity.class, intent).setup().get();
        TestServer.waitFor(() -> profile.findViewById(R.id.btn_message) != null && profile.findViewById(R.id.btn_message).isShown());
        profile.findViewById(R.id.btn_message).performClick();
        SendMessageActivity compose = build(SendMessageActivity.class, shadowOf(profile).getNextStartedActivity());
        String subject = "From the profile " + System.nanoTime();
        sendFrom(compose, subject, "Hi");
        // The text sent from this profile's composer must reach the Inbox of the YOUSEF account.
        assertTrue(folder("inbox-messages", token(YOUSEF, YOUSEF_PASSWORD)).containsKey(subject));

        // The same flow from a company profile; here it is checked in Sara's Sent folder, not in a
        // recipient's Inbox.
        intent = new Intent(app, CompanyProfileActivity.class).putExtra("id", "102");
        CompanyProfileActivity company = Robolectric.buildActivity(CompanyProfileActivity.class, intent).setup().get();
        TestServer.waitFor(() -> company.findViewById(R.id.btn_message) != null && company.findViewById(R.id.btn_message).isShown());
        company.findViewById(R.id.btn_message).performClick();
        compose = build(SendMessageActivity.class, shadowOf(company).getNextStartedActivity());
        sendFrom(compose, "To the bank " + subject, "Hello");
        assertTrue(folder("list-sent-messages", token(SARA, SARA_PASSWORD)).containsKey("To the bank " + subject));
    }

    @Test
    public void theAppRefusesAMessageWithoutRecipientOrBodyAndTheServerOneToAStranger() throws Exception {
        home(SARA, SARA_PASSWORD, R.id.btn_messages);
        // A composer started without extras has no recipient, so Send stays disabled even with a
        // subject and a body typed.
        SendMessageActivity empty = Robolectric.buildActivity(SendMessageActivity.class).setup().get();
        ((EditText) empty.findViewById(R.id.et_subject)).setText("Subject");
        ((EditText) empty.findViewById(R.id.et_message)).setText("Body");
        assertFalse(empty.findViewById(R.id.btn_send).isEnabled());

        // A recipient is handed in directly as the users_wrapper extra, so the app lets the send
        // go out and the server decides.
        User lina = new User();
        lina.setId("4");
        lina.setName("Lina Saad");
        Intent intent = new Intent(app, SendMessageActivity.class).putExtra("users_wrapper", new SerializableListWrapper<>(lina));
        SendMessageActivity stranger = Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get();
        ((EditText) stranger.findViewById(R.id.et_subject)).setText("Subject");
        // A recipient and subject without a body still keep Send disabled.
        assertFalse(stranger.findViewById(R.id.btn_send).isEnabled());
        ((EditText) stranger.findViewById(R.id.et_message)).setText("Body");
        stranger.findViewById(R.id.btn_send).performClick();
        // The server refuses this send; the screen shows the failed_to_send_the_message toast
        // instead of closing.
        TestServer.waitFor(() -> stranger.getString(R.string.failed_to_send_the_message).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stranger.isFinishing());
    }

    @Test
    public void theProfileOfAMemberWhoHasNotAnsweredMyRequestAsksMeToWait() throws Exception {
        List<String> users = new ArrayList<>();
        // Two fresh members: the first follows the second, who never answers the request.
        String me = newMember(users);
        String other = newMember(users);
        String otherId = idOf(other);
        post("follow/follow", me, "id", otherId);
        home(users.get(0), "Msg2024pass", R.id.btn_messages);
        Intent intent = new Intent(app, SeekerProfileActivity.class).putExtra("id", otherId);
        SeekerProfileActivity profile = Robolectric.buildActivity(SeekerProfileActivity.class, intent).setup().get();
        TestServer.waitFor(() -> profile.findViewById(R.id.btn_message) != null && profile.findViewById(R.id.btn_message).isShown());
        profile.findViewById(R.id.btn_message).performClick();
        // The Message button starts no activity; the latest dialog carries the
        // please_wait_this_user_to_respond text instead.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals(profile.getString(R.string.please_wait_this_user_to_respond), dialogText());
    }

    private static String dialogText() {
        // Reads the android.R.id.message view, which is where an alert dialog shows its text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    // ---- I: notifications ----

    @Test
    public void theNotificationsListWhatOthersDidAndOpenTheirItems() throws Exception {
        List<String> users = new ArrayList<>();
        String me = newMember(users);
        String other = newMember(users);
        String myId = idOf(me);
        String otherId = idOf(other);
        // The first member posts; the second then follows, likes the post and appreciates the
        // first member. The first member follows back, and the second sends a message.
        String postId = post("addpost", me, "status", "My first post").get("data").getAsString();
        post("follow/follow", other, "id", myId);
        post("likepost", other, "status_id", postId);
        post("profile/appreciate", other, "id", myId);
        post("follow/follow", me, "id", otherId);
        send(other, myId, "Hello there");

        HomeActivity home = home(users.get(0), "Msg2024pass", R.id.btn_notifications);
        // The list must settle at exactly four rows before they are read.
        TestServer.waitFor(() -> rows(home.findViewById(R.id.recyclerView), R.id.tv_text).size() == 4);
        List<String> texts = rows(home.findViewById(R.id.recyclerView), R.id.tv_text);
        // The rows run from the latest action back: the message first and the connection request
        // last. Both members register with the same name, so each sentence starts with it.
        assertTrue(texts.get(0), texts.get(0).startsWith("Rana Zaki sent you a message"));
        assertTrue(texts.get(3), texts.get(3).startsWith("Rana Zaki would like to connect"));

        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.recyclerView);
        recycler.getChildAt(0).findViewById(R.id.view_main).performClick();
        // Tapping the message row starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        recycler.getChildAt(1).findViewById(R.id.view_main).performClick();
        // The remaining rows open, in turn, the appreciators list, the liked post by its id, and
        // the connection requests.
        assertEquals(AppreciatorsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        recycler.getChildAt(2).findViewById(R.id.view_main).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewPostActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(postId, view.getStringExtra("id"));
        recycler.getChildAt(3).findViewById(R.id.view_main).performClick();
        assertEquals(ConnectionRequestsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After the list has been shown, a new login reports no unseen notifications for the first
        // member.
        assertEquals(0, post("login", null, "grant_type", "password", "username", users.get(0), "password", "Msg2024pass")
                .get("notifications").getAsInt());
    }

    /** Hands the push to the service as the system does, and returns the notification it posts. */
    private Notification push(String custom) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(app, GCMMessageHandler.class).putExtra("from", "123")
                .putExtra("custom", custom).putExtra("message", "Something for you");
        // Notifications already posted are noted first, so the one this push adds can be told
        // apart.
        List<Notification> old = shadowOf(manager).getAllNotifications();
        // The service gets the intent as a start command with flags 0 and start id 1, as the
        // system would deliver it.
        Robolectric.buildService(GCMMessageHandler.class, intent).create().startCommand(0, 1);
        // The handler posts asynchronously; the wait ends when the manager holds more
        // notifications than before.
        TestServer.waitFor(() -> shadowOf(manager).size() > old.size());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Removing the earlier ones leaves the new notification at index 0.
        all.removeAll(old);
        return all.get(0);
    }

    private static Intent opened(Notification notification) {
        // The intent saved in the content PendingIntent is what a tap on the notification starts.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushesAboutTwoEventsPostNotificationsThatEachOpenTheirEvent() {
        // The first notification is kept so that its intent can be checked after the second one is
        // posted.
        Notification first = push("{\"type\":\"event\",\"item_id\":\"401\"}");
        Notification notification = push("{\"type\":\"event\",\"item_id\":\"402\"}");
        assertEquals("Something for you", String.valueOf(shadowOf(notification).getContentText()));
        Intent intent = opened(notification);
        assertEquals(EventDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("402", intent.getStringExtra("id"));
        // The first event's notification still opens id 401, so the second push did not overwrite
        // its intent.
        assertEquals("401", opened(first).getStringExtra("id"));
    }

    @Test
    public void pushesOpenRecommendedOrAppliedJobsAndAnythingElseTheSplash() {
        // Recommended and applied jobs each open their own list; any other type, and a custom
        // value that is not JSON at all, opens the splash screen.
        assertEquals(RecommendedJobsActivity.class.getName(),
                opened(push("{\"type\":\"recommended_jobs\"}")).getComponent().getClassName());
        assertEquals(AppliedJobsActivity.class.getName(),
                opened(push("{\"type\":\"applied_jobs\"}")).getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), opened(push("{\"type\":\"news\"}")).getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), opened(push("not json")).getComponent().getClassName());
    }
}
