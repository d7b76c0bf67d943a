/*
 * Drives the app's timeline screens end to end under Robolectric against the server that
 * TestServer starts in setUp. Each test first creates members, posts, comments and follows
 * straight through server routes (call, newMember, addPost). It then logs in through the real
 * login screen, opens Home and steps back to the timeline, and checks adapter items, bound rows
 * and the intents that taps start. The helpers share the server root in base and the application
 * instance in app. Loads run asynchronously, so checks wait through TestServer.waitFor, and each
 * child screen's result is handed back by hand because every screen is built on its own with
 * buildActivity.
 */
package com.elvedex.jobzellapp.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.TestServer;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.TimeLineItem;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.adapters.TimeLineAdapter;
import com.elvedex.jobzellapp.ui.common_components.UrlPreviewComponent;
import com.elvedex.jobzellapp.ui.screens.add_post_screen.AddPostActivity;
import com.elvedex.jobzellapp.ui.screens.hashtag_screen.HashTagActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.TimeLineFragment;
import com.elvedex.jobzellapp.ui.screens.login_screen.activity.LoginActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.screens.view_post_screen.ViewPostActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** Area G: the timeline and its posts, from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    /**
     * Every member that newMember registers gets this password, and timeline() types the same
     * value into the login screen, so the two must stay equal.
     */
    private static final String PASSWORD = "Time2024pass";
    private ElvedexApplicationClass app;
    private String base;

    @Before
    public void setUp() {
        // The server is started before anything else, and its root URL is kept so that each route,
        // and each link a test expects back, is built on it.
        base = TestServer.start();
        app = ElvedexApplicationClass.currentInstance;
        // English is set and saved before any screen is built, because assertions compare English
        // text such as the shared-post heading and the empty-tag message.
        app.getCurrentUserInfo().setLanguageType(LanguageType.ENGLISH);
        app.saveUserInfo();
    }

    // ---- set-up through the server: members of the test's own and their posts ----

    /** A call of the test's own, to make the members and posts the test reads. */
    private JsonObject call(String route, String token, String... fields) throws Exception {
        // Every route is posted under /web-service/ with the token sent as the access_token field;
        // register-step1 and login pass null because no token exists yet. The fields are
        // name-value pairs, in that order.
        return TestServer.post(base + "/web-service/" + route, "access_token", token, fields);
    }

    private static byte[] read(InputStream stream) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = stream) {
            byte[] b = new byte[4096];
            // Reads in 4096-byte chunks until read returns no more bytes; the try-with-resources
            // block closes the stream even when a read fails.
            for (int n; (n = in.read(b)) > 0; ) bytes.write(b, 0, n);
        }
        return bytes.toByteArray();
    }

    /** A new member who follows only a company without posts; its login (token and user) as the server gives it. */
    private Login newMember(String firstName) throws Exception {
        // The user name is built from System.nanoTime so that several members in one test, or
        // repeated runs against the same server, never reuse a name; the e-mail is derived from
        // it.
        String user = "tl" + System.nanoTime();
        // Step one gives the token that step two and the follow call need, so the calls must run
        // in this order.
        String token = call("register-step1", null, "username", user, "email", user + "@example.com",
                "password", PASSWORD, "first_name", firstName, "last_name", "Samir").get("access_token").getAsString();
        call("register-step2", token, "country", "EG", "city", "1", "nationality", "EG", "job_industries_id", "1",
                "birth_date", "1991-03-02", "gender", "2", "account_type", "student", "mobile", "0123456789");
        call("follow/bulk-follow", token, "ids", "107");
        // Logs in with the password grant and maps the JSON reply onto Login with Gson, so tests
        // can read getAccessToken and getUser from it.
        return new Gson().fromJson(call("login", null, "grant_type", "password", "username", user, "password", PASSWORD), Login.class);
    }

    private String addPost(Login member, String text) throws Exception {
        // The server answers with the new post's id as a string in data; tests hand it back to
        // later routes or parse it with Integer.parseInt.
        return call("addpost", member.getAccessToken(), "status", text).get("data").getAsString();
    }

    // ---- driving the app ----

    /** Logs in through the login screen, opens Home, and goes Back from the dashboard to the timeline. */
    private HomeActivity timeline(Login member) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_edit_text)).setText(member.getUser().getUsername());
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText(PASSWORD);
        login.findViewById(R.id.fragment_login_login_btn).performClick();
        // The login request runs off the test thread, so the test waits until a login response is
        // stored in the app's user info before reading what the screen started.
        TestServer.waitFor(() -> app.getCurrentUserInfo().getLoginResponse() != null);
        // The login screen only records its request for Home and does not start it, so the test
        // asserts the target class and then builds Home itself.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        // loaded() accepts either a filled list or the visible empty view, so this wait also ends
        // for a member whose feed is empty.
        TestServer.waitFor(() -> loaded(home.timeLineFragment));
        return home;
    }

    /** Whether the timeline shows its list or says it is empty. */
    private static boolean loaded(Fragment timeline) {
        View view = timeline.getView();
        // A view that has not been created yet counts as not loaded. Once the view exists, either
        // an adapter on the list or a visible empty view ends the wait.
        return view != null && (adapter(timeline) != null || view.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
    }

    private static TimeLineAdapter adapter(Fragment timeline) {
        View view = timeline.getView();
        // Returns null while the fragment has no view, so callers can poll it before the fragment
        // is created.
        return view == null ? null : (TimeLineAdapter) ((RecyclerView) view.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static List<TimeLineItem> items(HomeActivity home) {
        TimeLineAdapter adapter = adapter(home.timeLineFragment);
        // With no adapter yet, an empty list is returned, so size checks inside waits return false
        // instead of throwing.
        return adapter == null ? Collections.<TimeLineItem>emptyList() : adapter.getTimeLineItems();
    }

    private static View row(HomeActivity home, int position) {
        return row(home.timeLineFragment, position);
    }

    private static View row(Fragment timeline, int position) {
        RecyclerView list = (RecyclerView) timeline.getView().findViewById(R.id.recycler_view);
        // scrollToPosition only requests a layout. Measuring and laying out the list at its
        // current size binds the target row, so findViewHolderForAdapterPosition can find it right
        // away.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // When the position is outside the adapter's items, no holder is found and this line
        // throws, failing the test at once.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Pulls the list down as a finger does, until the spinner lets go and the reload starts. */
    private static void pullToRefresh(HomeActivity home) {
        // The gesture is a down at y 10, thirteen moves from y 30 to y 390 in steps of 30, and an
        // up at y 400. Event times follow the y value, so the events stay in order.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.timeLineFragment.getView().findViewById(R.id.swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 400; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        // Asserts that the drag went past the point where the layout starts refreshing; a shorter
        // drag would leave the spinner idle.
        assertTrue(swipe.isRefreshing());
        // The layout calls its listener from the end of the spinner's view animation, which
        // Robolectric runs without View.onAnimationEnd; the test makes that call.
        home.timeLineFragment.onRefresh();
        // Waits for the reload to finish, at which point the fragment clears the spinner.
        TestServer.waitFor(() -> !swipe.isRefreshing());
    }

    /** Taps the link, tag or mention that shows the given text. */
    private static void tapSpan(TextView view, String shown) {
        Spanned text = (Spanned) view.getText();
        // Only the first occurrence of the shown text is used, so the text must be unique, or it
        // must be the first copy that the test means to tap.
        int at = text.toString().indexOf(shown);
        ClickableSpan[] spans = text.getSpans(at, at + 1, ClickableSpan.class);
        // Exactly one clickable span must cover the first character of the shown text; the test
        // fails if there are none or if spans overlap.
        assertEquals(1, spans.length);
        spans[0].onClick(view);
    }

    private static void chooseFromPopup(int itemId) {
        // Robolectric does not draw the popup, so the test takes the most recently shown menu from
        // its shadow and calls its item listener directly instead of clicking a menu view.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup.getMenu().findItem(itemId));
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static IntentForResult started(Activity activity, Class<?> type, int requestCode) {
        // Consumes the next start-for-result request and checks both the target class and the
        // request code that the calling screen used.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Hands the finished screen's result back to the one that opened it. */
    private static void returnResult(Activity from, Activity to, IntentForResult started) {
        // Passes from's result code and data to to's result handler through its shadow. The main
        // looper is then idled so that work posted by the handler runs before the test checks
        // anything; from must already have set its result.
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TimeLineFragment timelineTab(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // A null fragment list is treated as empty. Only a TimeLineFragment whose list already has
        // an adapter is returned, so callers poll this until the tab has loaded and get null until
        // then.
        for (Fragment f : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
            if (f instanceof TimeLineFragment && adapter(f) != null) return (TimeLineFragment) f;
        }
        return null;
    }

    // ---- one test a job ----

    @Test
    public void theTimelineShowsTheFeedNewestFirstPagesOnScrollingAndRefreshesOnPulling() throws Exception {
        Login me = newMember("Hana");
        for (int i = 1; i <= 12; i++) addPost(me, "Post number " + i);
        HomeActivity home = timeline(me);
        // With twelve posts, the first page holds ten rows, newest first: post 12 at row 0 down to
        // post 3 at row 9.
        assertEquals(10, items(home).size());
        assertEquals("Post number 12", text(row(home, 0), R.id.timeline_card_activity_text));
        assertEquals("Post number 3", text(row(home, 9), R.id.timeline_card_activity_text));

        // Laying out row 9 brings the list to the end of the first page, and the test then waits
        // for the two older posts to be appended, ending with post 1 at row 11.
        TestServer.waitFor(() -> items(home).size() == 12);
        assertEquals("Post number 1", text(row(home, 11), R.id.timeline_card_activity_text));
        assertEquals("Post number 2", text(row(home, 10), R.id.timeline_card_activity_text));
        // Scrolls back to the top before pulling, because the swipe layout takes a pull only while
        // its list cannot scroll further up.
        row(home, 0);

        addPost(me, "Post number 13");
        pullToRefresh(home);
        TestServer.waitFor(() -> "Post number 13".equals(items(home).get(0).getActivity_text()));
        // A refresh replaces the list with a fresh first page of ten (posts 13 down to 4) instead
        // of adding to the fourteen items.
        assertEquals(10, items(home).size());
    }

    @Test
    public void likingAndUnlikingAPostChangesItsCountAndTheCountStaysAfterARefresh() throws Exception {
        Login me = newMember("Hana");
        addPost(me, "Like me");
        HomeActivity home = timeline(me);
        row(home, 0).findViewById(R.id.timeline_like_layout).performClick();
        // The like goes to the server asynchronously, so the test waits for the item's flag before
        // checking the count on both the item and the bound row.
        TestServer.waitFor(() -> items(home).get(0).is_Liked());
        assertEquals(1, items(home).get(0).getNumberOfLikes());
        assertEquals("1", text(row(home, 0), R.id.timeline_card_like_textview));

        pullToRefresh(home);
        // After the pull, the flag and the count come from the reloaded page, which shows that the
        // server stored the like.
        assertTrue(items(home).get(0).is_Liked());
        assertEquals(1, items(home).get(0).getNumberOfLikes());
        assertEquals("1", text(row(home, 0), R.id.timeline_card_like_textview));

        row(home, 0).findViewById(R.id.timeline_like_layout).performClick();
        TestServer.waitFor(() -> !items(home).get(0).is_Liked());
        // A second tap on the same layout undoes the like, and the row's counter goes back to 0.
        assertEquals("0", text(row(home, 0), R.id.timeline_card_like_textview));
    }

    @Test
    public void aPostWithALinkPreviewIsWrittenAndShowsFirstOnTheTimeline() throws Exception {
        Login me = newMember("Hana");
        HomeActivity home = timeline(me);
        home.findViewById(R.id.fragment_timeline_compose).performClick();
        IntentForResult started = started(home, AddPostActivity.class, 44);
        // AddPostActivity is built with the very intent that Home requested, so it gets the same
        // extras that Home passed.
        AddPostActivity add = Robolectric.buildActivity(AddPostActivity.class, started.intent).setup().get();
        // The link points at the test server, so the preview is fetched from a page that the test
        // controls.
        String link = base + "/jobs/view/android-developer-201";
        ((EditText) add.findViewById(R.id.et_post)).setText("We are hiring, read " + link + " ");
        UrlPreviewComponent preview = (UrlPreviewComponent) add.findViewById(R.id.com_url_preview);
        // The preview loads asynchronously once the text holds a link, and its title comes from
        // the served page.
        TestServer.waitFor(() -> preview.getUrlPreview() != null);
        assertTrue(text(preview, R.id.tv_title).startsWith("Android"));

        add.findViewById(R.id.btn_add).performClick();
        TestServer.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        returnResult(add, home, started);
        TestServer.waitFor(() -> items(home).size() == 1);
        // The trailing space that was typed is not in the stored text of the new post.
        assertEquals("We are hiring, read " + link, items(home).get(0).getActivity_text());
        assertEquals(View.GONE, home.findViewById(R.id.view_empty).getVisibility());
        View card = row(home, 0).findViewById(R.id.com_url_preview);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The card in the timeline row shows the same title that the editor's preview showed
        // before sending.
        assertEquals(text(preview, R.id.tv_title), text(card, R.id.tv_title));
        card.findViewById(R.id.layout_content).performClick();
        // Tapping the card's content starts an activity whose data is the link itself.
        assertEquals(link, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPhotoPostIsSentAsBase64AndServedAndTheFacebookCrossPostGoesToTheSignIn() throws Exception {
        Login me = newMember("Hana");
        HomeActivity home = timeline(me);
        home.findViewById(R.id.fragment_timeline_compose).performClick();
        IntentForResult started = started(home, AddPostActivity.class, 44);
        AddPostActivity add = Robolectric.buildActivity(AddPostActivity.class, started.intent).setup().get();

        add.findViewById(R.id.ib_share_facebook).performClick();
        Intent facebook = shadowOf(add).getNextStartedActivity();
        // The share toggle starts a sign-in activity. The canceled result sent next must leave the
        // toggle unselected, so the post is not marked for cross-posting.
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        shadowOf(add).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        assertFalse(add.findViewById(R.id.ib_share_facebook).isSelected());

        File photo = File.createTempFile("photo", ".png");
        // Writes a blank 60 by 40 RGB image to a temporary file, which the picker result below
        // points at.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        add.findViewById(R.id.ib_add_image).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the content picker with the file's URI, as a chosen image would arrive.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_image).getVisibility());
        // The send button is enabled with an image alone, even though no text was typed.
        assertTrue(add.findViewById(R.id.btn_add).isEnabled());

        add.findViewById(R.id.btn_add).performClick();
        TestServer.waitFor(add::isFinishing);
        returnResult(add, home, started);
        TestServer.waitFor(() -> items(home).size() == 1);
        // The images field holds a bracketed, quoted list. Stripping the brackets and quotes
        // leaves one URL, which works only because the post has exactly one image.
        String image = items(home).get(0).getImages().replaceAll("[\\[\\]\"]", "");
        assertTrue(image.startsWith(base + "/uploads/"));
        // The image is fetched back from the URL that the server serves under /uploads/.
        byte[] served = read(new URL(image).openStream());
        // Checks only the first two bytes of the file that the server serves for that URL.
        assertEquals(0xff, served[0] & 0xff);
        assertEquals(0xd8, served[1] & 0xff);
    }

    @Test
    public void someonesPostIsReSharedWithAMessage() throws Exception {
        Login author = newMember("Rami");
        Login me = newMember("Hana");
        String id = addPost(author, "Worth sharing");
        // Following the author puts the author's post into this member's feed, so it is at row 0.
        call("follow/follow", me.getAccessToken(), "id", author.getUser().getId());
        HomeActivity home = timeline(me);
        row(home, 0).findViewById(R.id.timeline_card_share_btn).performClick();
        chooseFromPopup(R.id.share_elvedex);
        // Re-sharing opens AddPostActivity with request code 45, not the 44 used by the compose
        // button.
        IntentForResult started = started(home, AddPostActivity.class, 45);
        AddPostActivity add = Robolectric.buildActivity(AddPostActivity.class, started.intent).setup().get();
        UrlPreviewComponent preview = (UrlPreviewComponent) add.findViewById(R.id.com_url_preview);
        TestServer.waitFor(() -> preview.getUrlPreview() != null);
        // Both members get the last name Samir from newMember, so the preview of the shared post
        // is titled with the author's full name.
        assertEquals("Rami Samir", text(preview, R.id.tv_title));

        ((EditText) add.findViewById(R.id.et_post)).setText("Have a look");
        add.findViewById(R.id.btn_add).performClick();
        TestServer.waitFor(add::isFinishing);
        returnResult(add, home, started);
        // The feed now holds two posts: the new share at the top and the author's original below
        // it.
        TestServer.waitFor(() -> items(home).size() == 2);
        TimeLineItem shared = items(home).get(0);
        assertEquals("Have a look", shared.getActivity_text());
        // The share points back to the original through shared_from, which equals the id that
        // addPost returned.
        assertEquals(Integer.parseInt(id), shared.getShared_from());
        assertEquals("Hana Samir shared Rami Samir status", text(row(home, 0), R.id.timeline_card_userNamr));
    }

    @Test
    public void aPostIsSharedOutThroughTheWebSharersOrAnInstalledApp() throws Exception {
        Login me = newMember("Hana");
        addPost(me, "Share me out");
        HomeActivity home = timeline(me);
        // The post's own URL is what both share paths must carry.
        String url = items(home).get(0).getUrl();
        row(home, 0).findViewById(R.id.timeline_card_share_btn).performClick();
        chooseFromPopup(R.id.share_facebook);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The web share opens a VIEW intent on the sharer address, with the post URL encoded as
        // its u parameter.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url), web.getDataString());

        PackageInfo linkedIn = new PackageInfo();
        linkedIn.packageName = "com.linkedin.android";
        // Registers the package with the shadow package manager, so the app finds it installed
        // when the share is chosen.
        shadowOf(home.getPackageManager()).installPackage(linkedIn);
        row(home, 0).findViewById(R.id.timeline_card_share_btn).performClick();
        chooseFromPopup(R.id.share_linkedin);
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.linkedin.android", send.getPackage());
        // For the installed app, the share is sent as a SEND intent aimed at that package, with
        // the post URL as its text.
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void myOwnPostIsDeletedAfterConfirming() throws Exception {
        Login me = newMember("Hana");
        addPost(me, "Keep me");
        String id = addPost(me, "Delete me");
        HomeActivity home = timeline(me);
        // Row 0 is the newest post, "Delete me", and the more button shows on the member's own
        // post.
        View card = row(home, 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.timeline_card_more_btn).getVisibility());
        card.findViewById(R.id.timeline_card_more_btn).performClick();
        chooseFromPopup(R.id.more_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> items(home).size() == 1);
        assertEquals("Keep me", items(home).get(0).getActivity_text());
        // After the delete, the server answers code 400 when asked for that post by id.
        assertEquals(400, call("timeline/single-status", me.getAccessToken(), "id", id).get("code").getAsInt());
    }

    @Test
    public void aPostOpensWithItsCommentsAndTakesANewComment() throws Exception {
        Login author = newMember("Rami");
        Login me = newMember("Hana");
        String id = addPost(author, "Comment on me");
        call("addcomment", author.getAccessToken(), "status_id", id, "comment", "First!");
        // The second comment carries a tag built from the post id; only the comment count and the
        // first comment's text are checked.
        call("addcomment", author.getAccessToken(), "status_id", id, "comment", "Second, see #tl" + id);
        call("follow/follow", me.getAccessToken(), "id", author.getUser().getId());
        HomeActivity home = timeline(me);
        row(home, 0).findViewById(R.id.timeline_comment_layout).performClick();
        // Opening the comments uses request code 45, the same code that the re-share screen uses.
        IntentForResult started = started(home, ViewPostActivity.class, 45);
        ViewPostActivity post = Robolectric.buildActivity(ViewPostActivity.class, started.intent).setup().get();
        LinearLayout comments = (LinearLayout) post.findViewById(R.id.view_post_list_view);
        // Comments are rows added to a LinearLayout, so the number of children equals the number
        // of comments shown.
        assertEquals(2, comments.getChildCount());
        assertEquals("First!", text(comments.getChildAt(0), R.id.comment_view_comment_text));

        ((EditText) post.findViewById(R.id.add_comment_edit_text)).setText("Nice one");
        post.findViewById(R.id.add_comment_send).performClick();
        TestServer.waitFor(() -> comments.getChildCount() == 3);
        assertEquals("Nice one", text(comments.getChildAt(2), R.id.comment_view_comment_text));
        assertEquals("Hana Samir", text(comments.getChildAt(2), R.id.comment_view_user_name));
        // The counter on the post card counts the new comment along with the two loaded ones.
        assertEquals("3", text(post.findViewById(R.id.add_comment_card), R.id.timeline_card_comment_textview));

        post.onBackPressed();
        // Pressing Back sets the result that carries the changed post, and once it is handed to
        // Home, the timeline item shows three comments.
        returnResult(post, home, started);
        TestServer.waitFor(() -> items(home).get(0).getNumberOfComments() == 3);
    }

    @Test
    public void aPostThatCameWithoutACommentListTakesAComment() throws Exception {
        Login me = newMember("Hana");
        addPost(me, "No comments yet");
        HomeActivity home = timeline(me);
        row(home, 0).findViewById(R.id.timeline_comment_layout).performClick();
        Intent intent = started(home, ViewPostActivity.class, 45).intent;
        // As a server that leaves out the empty list sends the post.
        TimeLineItem item = (TimeLineItem) intent.getSerializableExtra(ViewPostActivity.TIME_LINE_ITEM);
        // The changed item is put back into the same intent, so the screen is built from a post
        // whose comment list is null.
        item.setComments(null);
        ViewPostActivity post = Robolectric.buildActivity(ViewPostActivity.class,
                intent.putExtra(ViewPostActivity.TIME_LINE_ITEM, item)).setup().get();
        ((EditText) post.findViewById(R.id.add_comment_edit_text)).setText("First here");
        post.findViewById(R.id.add_comment_send).performClick();
        LinearLayout comments = (LinearLayout) post.findViewById(R.id.view_post_list_view);
        // The comment must still be added as the first row, and the counter reads 1.
        TestServer.waitFor(() -> comments.getChildCount() == 1);
        assertEquals("1", text(post.findViewById(R.id.add_comment_card), R.id.timeline_card_comment_textview));
    }

    @Test
    public void aTagInAPostOpensThePostsOfThatTag() throws Exception {
        Login me = newMember("Hana");
        // The tag is made unique with System.nanoTime, so no post from another run carries it.
        String tag = "tag" + System.nanoTime();
        addPost(me, "First day #" + tag);
        addPost(me, "No tag here");
        addPost(me, "Second day #" + tag + " #other");
        HomeActivity home = timeline(me);
        // Row 0 is the newest post, and the first copy of the tag in it is the tag itself, not the
        // one in #other.
        tapSpan((TextView) row(home, 0).findViewById(R.id.timeline_card_activity_text), "#" + tag);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(HashTagActivity.class.getName(), intent.getComponent().getClassName());
        // The tag is passed to the tag screen without its leading hash sign.
        assertEquals(tag, intent.getStringExtra("hashtag_text"));

        HashTagActivity hashtag = Robolectric.buildActivity(HashTagActivity.class, intent).setup().get();
        TestServer.waitFor(() -> timelineTab(hashtag) != null);
        List<TimeLineItem> posts = adapter(timelineTab(hashtag)).getTimeLineItems();
        // Only the two posts that carry the tag are listed, newest first; the post without a tag
        // is left out.
        assertEquals(2, posts.size());
        assertEquals("Second day #" + tag + " #other", posts.get(0).getActivity_text());
        assertEquals("First day #" + tag, posts.get(1).getActivity_text());
        // The page's own tag is no link there.
        Spanned shown = (Spanned) ((TextView) row(timelineTab(hashtag), 0).findViewById(R.id.timeline_card_activity_text)).getText();
        int at = shown.toString().indexOf("#" + tag);
        assertEquals(0, shown.getSpans(at, at + 1, ClickableSpan.class).length);
    }

    @Test
    public void linksInAPostOpenTheirScreenOrTheBrowserAndAMentionOpensNothing() throws Exception {
        Login me = newMember("Hana");
        // The first post holds a portal link, a plain web link and a mention; the second carries a
        // preview given directly as JSON, so it sits at row 0 above this one.
        addPost(me, "Apply at https://www.jobportal.example/jobs/view/android-developer-201 or read http://example.org/guide and thank @nour");
        call("addpost", me.getAccessToken(), "status", "Worth it", "url_preview_json",
                "{\"url\":\"https://www.jobportal.example/courses/view/business-english-302\",\"title\":\"Business English\"}");
        HomeActivity home = timeline(me);
        // The preview of a portal page opens its screen as well.
        row(home, 0).findViewById(R.id.com_url_preview).findViewById(R.id.layout_content).performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        // The started screen gets only the path of the portal link, without its scheme or host.
        assertEquals("/courses/view/business-english-302", course.getStringExtra("path"));

        TextView text = (TextView) row(home, 1).findViewById(R.id.timeline_card_activity_text);
        // The first match of the portal host is inside the first link, so this tap opens the job
        // screen.
        tapSpan(text, "jobportal.example");
        Intent job = shadowOf(home).getNextStartedActivity();
        assertEquals(JobDetailsActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("/jobs/view/android-developer-201", job.getStringExtra("path"));

        tapSpan(text, "example.org");
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // A link outside the portal opens a VIEW intent with the full link as its data.
        assertEquals("http://example.org/guide", browser.getDataString());

        tapSpan(text, "@nour");
        // Each earlier check consumed its own intent, so a null here means that tapping the
        // mention started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Of two short portal links that differ only in their last characters, tapping the second opens the second's page. */
    @Test
    public void theSecondOfTwoShortLinksDifferingOnlyAtTheEndOpensItsOwnPage() throws Exception {
        Login me = newMember("Hana");
        addPost(me, "See http://jobportal.example/jobs/view/a-201 and http://jobportal.example/jobs/view/a-202");
        HomeActivity home = timeline(me);
        // The two links differ only in their last digit, so the shown text picks the second link's
        // host, and the span found under it must belong to that link.
        tapSpan((TextView) row(home, 0).findViewById(R.id.timeline_card_activity_text), "jobportal.example/jobs/view/a-202");
        Intent job = shadowOf(home).getNextStartedActivity();
        assertEquals(JobDetailsActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("/jobs/view/a-202", job.getStringExtra("path"));
    }

    @Test
    public void aMembersAndACompanysProfileShowOnlyTheirOwnPosts() throws Exception {
        Login author = newMember("Rami");
        addPost(author, "My first update");
        addPost(author, "My second update");
        Login me = newMember("Hana");
        addPost(me, "Not on Rami's profile");
        // Logs in as the second member, so the profile screens load while someone other than the
        // author is signed in.
        timeline(me);

        Intent intent = new Intent(app, SeekerProfileActivity.class).putExtra("id", author.getUser().getId());
        SeekerProfileActivity profile = Robolectric.buildActivity(SeekerProfileActivity.class, intent).setup().get();
        // The profile's posts tab counts as ready once its list has an adapter.
        TestServer.waitFor(() -> timelineTab(profile) != null);
        List<TimeLineItem> posts = adapter(timelineTab(profile)).getTimeLineItems();
        // Only the author's two posts are listed, newest first; the logged-in member's own post is
        // not among them.
        assertEquals(2, posts.size());
        assertEquals("My second update", posts.get(0).getActivity_text());

        intent = new Intent(app, CompanyProfileActivity.class).putExtra("id", "104");
        CompanyProfileActivity company = Robolectric.buildActivity(CompanyProfileActivity.class, intent).setup().get();
        TestServer.waitFor(() -> timelineTab(company) != null);
        assertFalse(adapter(timelineTab(company)).getTimeLineItems().isEmpty());
        for (TimeLineItem item : adapter(timelineTab(company)).getTimeLineItems()) {
            // Every post on the company profile must belong to the member id that the profile was
            // opened with.
            assertEquals(104, item.getMember_id());
        }
    }

    // ---- the rules and error paths these jobs rest on ----

    @Test
    public void anEmptyPostIsRefusedAndALinkTheServerCannotReachShowsThePreviewError() throws Exception {
        HomeActivity home = timeline(newMember("Hana"));
        home.findViewById(R.id.fragment_timeline_compose).performClick();
        AddPostActivity add = Robolectric.buildActivity(AddPostActivity.class, started(home, AddPostActivity.class, 44).intent).setup().get();
        View send = add.findViewById(R.id.btn_add);
        // The send button starts out disabled, and text made only of spaces keeps it disabled.
        assertFalse(send.isEnabled());
        EditText editor = (EditText) add.findViewById(R.id.et_post);
        editor.setText("   ");
        assertFalse(send.isEnabled());

        editor.setText("Look at http://203.0.113.9/page ");
        assertTrue(send.isEnabled());
        // Text with a link enables sending at once. The preview fetch then fails, which shows the
        // error view and leaves no preview set.
        TestServer.waitFor(() -> add.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertNull(((UrlPreviewComponent) add.findViewById(R.id.com_url_preview)).getUrlPreview());
    }

    @Test
    public void aPostOpenedByIdLoadsItsCommentsAnEmptyCommentIsRefusedAndADeletedPostIsNotAvailable() throws Exception {
        Login me = newMember("Hana");
        String id = addPost(me, "Open me by id");
        call("addcomment", me.getAccessToken(), "status_id", id, "comment", "Self comment");
        timeline(me);
        ViewPostActivity post = Robolectric.buildActivity(ViewPostActivity.class,
                new Intent(app, ViewPostActivity.class).putExtra("id", id)).setup().get();
        LinearLayout comments = (LinearLayout) post.findViewById(R.id.view_post_list_view);
        TestServer.waitFor(() -> comments.getChildCount() == 1);
        assertEquals("Open me by id", text(post.findViewById(R.id.add_comment_card), R.id.timeline_card_activity_text));
        ((EditText) post.findViewById(R.id.add_comment_edit_text)).setText("   ");
        post.findViewById(R.id.add_comment_send).performClick();
        // A comment made only of spaces adds no row.
        assertEquals(1, comments.getChildCount());

        // The post is deleted through the server, and the screen is then opened again with the
        // same id.
        call("deletepost", me.getAccessToken(), "status_id", id);
        ViewPostActivity gone = Robolectric.buildActivity(ViewPostActivity.class,
                new Intent(app, ViewPostActivity.class).putExtra("id", id)).setup().get();
        TestServer.waitFor(() -> gone.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        // For a post the server no longer has, the empty view shows the status-not-found text.
        assertEquals(gone.getString(R.string.status_not_found), text(gone, R.id.text_empty));
    }

    @Test
    public void theFirstPageIsKeptAndShownWithoutAConnection() throws Exception {
        Login me = newMember("Hana");
        addPost(me, "Seen offline");
        timeline(me);
        // Clearing the active network makes the device look offline to screens built after this
        // line.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        // No server call is expected, so the main looper is idled instead of waited on; the post
        // can only come from what the earlier login's load kept.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Seen offline", items(home).get(0).getActivity_text());
    }

    @Test
    public void aTagWithoutPostsSaysSo() throws Exception {
        timeline(newMember("Hana"));
        HashTagActivity hashtag = Robolectric.buildActivity(HashTagActivity.class,
                new Intent(app, HashTagActivity.class).putExtra("hashtag_text", "none" + System.nanoTime())).setup().get();
        TestServer.waitFor(() -> hashtag.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        // The empty text starts with the localized message followed by the tag with its hash sign.
        assertTrue(text(hashtag, R.id.text_empty).startsWith(hashtag.getString(R.string.no_posts_found_for) + " #none"));
    }

    /**
     * Reads a TextView found anywhere in the activity's layout, unlike the row-based text helper
     * above.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
