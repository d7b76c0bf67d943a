/*
 * Hosts the signed-in home screen: a drawer side menu, a title bar with compose, search and menu
 * buttons, and one container whose fragment is swapped by page number. navigationRequest is the
 * central switch that builds the fragment for a page, records currentPage and sets the title and
 * compose button, and onClick, onBackPressed and onActivityResult then branch on that currentPage.
 * Each resume posts a profile-data request through the inherited connectionHandler, and onResponse
 * writes the returned counts and user into the stored login, saves it and redraws the side menu. A
 * static currentInstance points at the live activity from the start of onCreate until onDestroy.
 */
package com.elvedex.jobzellapp.ui.screens.home_screen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.iid.InstanceID;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.ActivitySwping;
import com.elvedex.jobzellapp.app_helper.business_helper.Credentials;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.RegistrationStatus;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.requests.LoginRequest;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.profile_data_response.ProfileDataResponse;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.custom_view.CircleView;
import com.elvedex.jobzellapp.ui.screens.add_post_screen.AddPostActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.DashboardFragment;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.FeedbackFragment;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.InviteFriendsFragment;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.NotificationsFragment;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.SideMenuFragment;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.TimeLineFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.AppliedCoursesFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.AppliedJobsFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.AppreciatorsFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.ConnectionRequestsFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.ConnectionsFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.FollowersFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.FollowingFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.HotJobsFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.JoinedEventsFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.RecentCoursesFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.RecentJobsFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.RecommendedJobsFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.SavedCoursesFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.SavedJobsFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.SentRequestsFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.UpcomingEventsFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.VisitorsFragment;
import com.elvedex.jobzellapp.ui.screens.messenger_screens.activties.SendMessageActivity;
import com.elvedex.jobzellapp.ui.screens.messenger_screens.fragments.MessengerMainFragment;
import com.elvedex.jobzellapp.ui.screens.search_screen.activities.SearchActivity;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;
import com.elvedex.jobzellapp.ui.utils.FaderOnTouchListener;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.io.IOException;

/**
 * Extends ParentActivity, which supplies the connectionHandler field, getCurrentUserInfo,
 * getElvedexApplicationClass and the onResponse and onClick callbacks overridden here.
 */
public class HomeActivity extends ParentActivity {

    public final String TAG_PAGE_TIMELINE_SCREEN = "TIMELINE";
    /**
     * Page numbers passed to navigationRequest and changeTitleRequest and kept in currentPage.
     * They are final with constant initializers, so Java treats them as compile-time constants,
     * which is what lets the switch statements use them as case labels even though they are
     * instance fields. No constant has the value 3, so passing 3 sets currentPage but matches no
     * case in either switch.
     */
    public final int
            PAGE_TIMELINE_SCREEN = 0,
            PAGE_MESSAGE_SCREEN = 1,
            PAGE_NOTIFICATION_SCREEN = 2,
            PAGE_SAVED_JOBS = 4,
            PAGE_SAVED_COURSES = 5,
            PAGE_APPLIED_JOBS = 6,
            PAGE_APPLIED_COURSES = 7,
            PAGE_JOINED_EVENTS = 8,
            PAGE_RECENT_JOBS = 9,
            PAGE_UPCOMING_EVENTS = 10,
            PAGE_RECOMMENDED_JOBS = 11,
            PAGE_HOT_JOBS = 12,
            PAGE_RECENT_COURSES = 13,
            PAGE_FOLLOWERS = 14,
            PAGE_FOLLOWING = 15,
            PAGE_APPRECIATORS = 16,
            PAGE_CONNECTIONS = 17,
            PAGE_SENT_REQUESTS = 18,
            PAGE_CONNECTION_REQUESTS = 19,
            PAGE_VISITORS = 20,
            PAGE_CONTACT_US = 21,
            PAGE_INVITE_FRIENDS = 22,
            PAGE_DASHBOARD = 23;
    /**
     * Declared in the layout rather than added by a transaction; onResponse calls its updateUI
     * after each stored login or profile update.
     */
    public SideMenuFragment sideMenuFragment;
    /**
     * Assigned only when the timeline page is opened and not cleared when another page replaces
     * it; onActivityResult forwards every result to it whenever it is non-null.
     */
    public TimeLineFragment timeLineFragment;
    /**
     * Request code used when compose opens SendMessageActivity from the messages page.
     */
    public static final int CODE_REFRESH_MESSAGE = 2000;
    /**
     * Read once in onCreate from the current user info; the badge check in onCreate reads the
     * login again into a local of the same name.
     */
    private Login loginResponse;
    /**
     * Static handle to the running activity; onDestroy sets it back to null, so readers must
     * expect null.
     */
    public static HomeActivity currentInstance;
    /**
     * Only carried across recreation through onSaveInstanceState and onCreate.
     */
    private boolean exit;
    private ImageButton slideMenuButton;
    private TextView screenTitle;
    private ImageView barBackground;
    private DrawerLayout drawerLayout;
    private ImageButton composeBtn, searchBtn;
    private MessengerMainFragment messengerFragment;
    private NotificationsFragment notificationsFragment;
    private SavedJobsFragment savedJobsFragment;
    private SavedCoursesFragment savedCoursesFragment;
    private AppliedJobsFragment appliedJobsFragment;
    private AppliedCoursesFragment appliedCoursesFragment;
    private JoinedEventsFragment joinedEventsFragment;
    private RecentJobsFragment recentJobsFragment;
    private UpcomingEventsFragment upcomingEventsFragment;
    private RecommendedJobsFragment recommendedJobsFragment;
    private HotJobsFragment hotJobsFragment;
    private RecentCoursesFragment recentCoursesFragment;
    private FollowersFragment followersFragment;
    private FollowingFragment followingFragment;
    private AppreciatorsFragment appreciatorsFragment;
    private ConnectionsFragment connectionsFragment;
    private SentRequestsFragment sentRequestsFragment;
    private ConnectionRequestsFragment connectionRequestsFragment;
    private VisitorsFragment visitorsFragment;
    private FeedbackFragment feedbackFragment;
    private InviteFriendsFragment inviteFriendsFragment;
    private DashboardFragment dashboardFragment;
    /**
     * currentPage is -1 until the first navigationRequest and is saved and restored so a recreated
     * activity can rebuild its title and compose button. drawerGravity is fixed in onCreate and
     * used for every drawer check, open and close.
     */
    private int currentPage = -1, drawerGravity;
    /**
     * Starts true and survives recreation; onResponse checks it together with the competition
     * status of a profile reply.
     */
    private boolean firstAppear = true;
    /**
     * Public so other code can set it; its value is saved and restored with the other flags.
     */
    public boolean comDialogCancelled = false;
    /**
     * Badge dot, visible when the stored login holds a nonzero count of connections, notifications
     * or messages.
     */
    private CircleView circleView;

    /**
     * Order matters here: the pending-profile launch runs before setContentView, the title and
     * compose button must be found before navigationRequest or changeTitleRequest use them, and
     * drawerGravity must be set before any drawer call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before the layout exists, so a caller reaching it during onCreate may find
        // views that are not yet bound.
        currentInstance = this;
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        // Open a profile screen that was stored as pending before this activity started
        String activityClassName = SharedPreference.loadStringData(HomeActivity.this,
                "pending_profile_activity_name");
        String id = SharedPreference.loadStringData(HomeActivity.this,
                "pending_profile_id");

        // Nothing is launched and neither key is removed when the stored name is null or empty.
        // Otherwise both keys are removed after the attempt, even when the class cannot be found,
        // so a stored profile is tried at most once; the id goes in the "id" extra as loaded.
        if (!StringsUtil.isNullOrEmpty(activityClassName)) {
            try {
                // Resolves the stored fully qualified class name; a ClassNotFoundException is only
                // printed and the home screen carries on.
                Class<?> activityClass = Class.forName(activityClassName);
                Intent intent = new Intent(HomeActivity.this, activityClass);
                intent.putExtra("id", id);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            SharedPreference.removeSharedPref(HomeActivity.this,
                    "pending_profile_id");
            SharedPreference.removeSharedPref(HomeActivity.this,
                    "pending_profile_activity_name");
        }
        setContentView(R.layout.activity_home);
        // Arabic puts the drawer on the right, every other language on the left. DrawerLayout
        // raises an exception when no drawer matches the gravity given to openDrawer or
        // closeDrawer, which the try blocks in onSlideMenuRequested and onBackPressed catch.
        if (getCurrentUserInfo().getLanguageType() == LanguageType.ARABIC) {
            drawerGravity = Gravity.RIGHT;
        } else {
            drawerGravity = Gravity.LEFT;
        }
        loginResponse = getCurrentUserInfo().getLoginResponse();
        screenTitle = (TextView) findViewById(R.id.home_screen_title);
        barBackground = (ImageView) findViewById(R.id.home_activity_bar_background);
        barBackground.setBackgroundColor(getResources().getColor(R.color.elvedex_blue));
        composeBtn = (ImageButton) findViewById(R.id.fragment_timeline_compose);
        // Compose and search clicks both land in onClick, which branches on the view id.
        composeBtn.setOnClickListener(this);
        searchBtn = (ImageButton) findViewById(R.id.fragment_timeline_search);
        searchBtn.setOnClickListener(this);
        slideMenuButton = (ImageButton) findViewById(R.id.fragment_timeline_menu_btn);
        // The fader gives touch feedback on the menu button, while the click itself still goes to
        // onClick.
        slideMenuButton.setOnTouchListener(new FaderOnTouchListener(slideMenuButton));
        slideMenuButton.setOnClickListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Because the side menu lives in the layout, it exists right after setContentView and
        // navigationRequest never recreates it.
        sideMenuFragment = (SideMenuFragment) getSupportFragmentManager().findFragmentById(R
                .id.home_activity_menu_fragment);

        // Every drawer event, including each slide step, hides the soft keyboard, so it is
        // dismissed as soon as the drawer starts to move and again on each later state change.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                KeyboardUtil.hide(drawerLayout);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                KeyboardUtil.hide(drawerLayout);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                KeyboardUtil.hide(drawerLayout);
            }

            @Override
            public void onDrawerStateChanged(int i) {
                KeyboardUtil.hide(drawerLayout);
            }
        });
        circleView = (CircleView) findViewById(R.id.circleView);
        circleView.setColor(getResources().getColor(R.color.notification_pop_up_bg));
        Login loginResponse = getCurrentUserInfo().getLoginResponse();
        // All three counts must be zero to hide the badge. Example: 0 connections, 0 notifications
        // and 2 messages keeps it visible.
        if (loginResponse.getConnections() == 0 && loginResponse.getNotifications() == 0
                && loginResponse.getMessages() == 0) {
            circleView.setVisibility(View.GONE);
        } else {
            circleView.setVisibility(View.VISIBLE);
        }
        // On a fresh start the dashboard is shown. On recreation the fragment manager restores the
        // container by itself, so only the title, the compose button and the flags are rebuilt
        // here. Of the fragment fields only the messenger's is found again, for its results; the
        // others stay null until navigationRequest runs again.
        if (savedInstanceState == null) {
            // A fresh start opens the dashboard, which sets currentPage to 23 and hides the
            // compose button.
            navigationRequest(PAGE_DASHBOARD);
        } else {
            exit = savedInstanceState.getBoolean("exit");
            firstAppear = savedInstanceState.getBoolean("firstAppear");
            comDialogCancelled = savedInstanceState.getBoolean("comDialogCancelled");
            // getInt falls back to 0, the timeline page, only when the key is absent; the restored
            // value then drives the title and the compose button below.
            currentPage = savedInstanceState.getInt("currentPage");
            changeTitleRequest(currentPage);
            // The cast is only attempted when the messages page was showing, because only then is
            // the container's fragment the messenger. Holding it lets a later PAGE_MESSAGE_SCREEN
            // navigation reuse it instead of creating a new one.
            if (currentPage == PAGE_MESSAGE_SCREEN)
                messengerFragment = (MessengerMainFragment) getSupportFragmentManager().findFragmentById(R.id.activity_home_fragment_container);
            // Same rule as navigationRequest: compose shows only on the timeline and messages
            // pages.
            if (currentPage == PAGE_TIMELINE_SCREEN || currentPage == PAGE_MESSAGE_SCREEN) {
                composeBtn.setVisibility(View.VISIBLE);
            } else {
                composeBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on every return to the screen, including the first one right after onCreate, so the
     * counts are refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateProfileData();
    }

    /**
     * Lets outside code, for example through currentInstance, toggle the badge; the null check
     * covers calls made before onCreate binds the view.
     */
    public void showCircleView(boolean isShown) {
        if (circleView != null) {
            circleView.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Logs the user in again from the saved LoginRequest. A device token is fetched off the main
     * thread, then onPostExecute fills the login parameters and posts them, and the Login reply
     * reaches onResponse, which stores it or logs the user out.
     */
    private void reAuthUser() {
        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // getToken blocks on network I/O, which is why it runs in doInBackground; an
                    // IOException is printed and yields a null token.
                    InstanceID instanceID = InstanceID.getInstance(HomeActivity.this);
                    return instanceID.getToken(Credentials.getGoogleProjectNumber(),
                            "GCM");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String deviceToken) {
                // Any exception in this block, for instance from a stored request that cannot be
                // loaded, is printed and no request is sent.
                try {
                    LoginRequest loginRequest = (LoginRequest) SharedPreference.loadData(HomeActivity
                            .this, "login_request", LoginRequest.class);
                    // The params map is taken from the handler returned by getInstance, filled
                    // through put calls, and then passed back into connectWithServer together with
                    // the headers.
                    connectionHandler = ConnectionHandler.getInstance(HomeActivity.this);
                    connectionHandler.getParams().put(getString(R.string.apis_client_id),
                            Credentials.getClientId());
                    connectionHandler.getParams().put(getString(R.string.apis_client_secret),
                            Credentials.getClientSecret());
                    connectionHandler.getParams().put(getString(R.string.apis_grant_type),
                            loginRequest.getGrantType());
                    connectionHandler.getParams().put(getString(R.string.apis_os), "android");
                    connectionHandler.getParams().put(getString(R
                            .string.apis_lang), getCurrentUserInfo().getLanguageType().getLang_code());
                    // Without a token the request is still sent, just lacking the device-token
                    // field.
                    if (deviceToken != null) {
                        connectionHandler.getParams().put(getString(R
                                .string.apis_device_token), deviceToken);
                    }
                    // Grant type "password" sends user name and password; any other grant type is
                    // treated as a provider login and sends the provider, its unique id and the
                    // provider access token instead.
                    if (loginRequest.getGrantType().equals("password")) {
                        connectionHandler.getParams().put(getResources().getString(R.string
                                .api_userName), loginRequest.getUserName());
                        connectionHandler.getParams().put(getResources().getString(R.string
                                .api_password), loginRequest.getPassword());
                    } else {
                        connectionHandler.getParams().put(getResources().getString(R.string
                                .api_provider), loginRequest.getProvider());
                        connectionHandler.getParams().put(getResources().getString(R.string
                                .api_uniqueid), loginRequest.getUniqueId());
                        connectionHandler.getParams().put(getString(R.string
                                .apis_provider_accesstoken), loginRequest.getProviderAccessToken());
                    }
                    // 1 = POST
                    connectionHandler.connectWithServer(1, UrlProvider
                            .getLoginURL(), connectionHandler.getHeaders(), connectionHandler
                            .getParams(), Login.class, HomeActivity.this, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Posts the current access token to the profile-data URL; the ProfileDataResponse comes back
     * to onResponse, which copies the counts and user into the stored login and redraws the side
     * menu.
     */
    public void updateProfileData() {
        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());
        // 1 = POST
        connectionHandler.connectWithServer(1, UrlProvider.getProfileDataUrl(),
                connectionHandler.getHeaders(), connectionHandler.getParams(),
                ProfileDataResponse.class, this, null, null);
    }

    @Override
    public void onClick(View view) {
        // Compose means a new post on the timeline page and a new message on the messages page; on
        // any other page the click does nothing, and compose is hidden there by navigationRequest
        // anyway.
        switch (view.getId()) {
            case R.id.fragment_timeline_compose:
                if (currentPage == PAGE_TIMELINE_SCREEN) {
                    Intent intent = new Intent(HomeActivity.this, AddPostActivity.class);
                    // Request code 44 comes back through onActivityResult, where only
                    // timeLineFragment receives it.
                    startActivityForResult(intent, 44);
                } else if (currentPage == PAGE_MESSAGE_SCREEN) {
                    Intent intent = new Intent(HomeActivity.this, SendMessageActivity.class);
                    startActivityForResult(intent, HomeActivity.CODE_REFRESH_MESSAGE);
                }
                break;
            case R.id.fragment_timeline_menu_btn:
                onSlideMenuRequested();
                break;
            case R.id.fragment_timeline_search:
                // Search opens a separate activity and leaves the current page and its fragment in
                // place.
                ActivitySwping.goTOAnotherActivity(this, SearchActivity.class);
                break;
        }
    }

    /**
     * A non-null listener gets a new fader on each call so the title gives touch feedback; passing
     * null removes both the fader and the click listener, leaving the title inert.
     */
    @Override
    public void setScreenTitleClickListener(View.OnClickListener listener) {
        if (listener != null) {
            FaderOnTouchListener fader = new FaderOnTouchListener(screenTitle);
            screenTitle.setOnTouchListener(fader);
        } else {
            screenTitle.setOnTouchListener(null);
        }
        screenTitle.setOnClickListener(listener);
    }

    /**
     * Toggles the drawer on the side given by drawerGravity after hiding the keyboard. The second
     * check is the plain negation of the first, so exactly one branch runs per call.
     */
    public void onSlideMenuRequested() {
        try {
            KeyboardUtil.hide(drawerLayout);
            if (drawerLayout.isDrawerOpen(drawerGravity)) {
                drawerLayout.closeDrawer(drawerGravity);
            } else if (!drawerLayout.isDrawerOpen(drawerGravity)) {
                drawerLayout.openDrawer(drawerGravity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back closes an open drawer first; otherwise any page other than the timeline goes to the
     * timeline, and only the timeline finishes the activity. Example: on the dashboard, one press
     * shows the timeline and the next finishes. Any exception also finishes the activity.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawerLayout.isDrawerOpen(drawerGravity)) {
                drawerLayout.closeDrawer(drawerGravity);
            } else {
                if (currentPage != PAGE_TIMELINE_SCREEN) {
                    navigationRequest(PAGE_TIMELINE_SCREEN);
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Title and currentPage change before the switch, so they are updated even for a number no
     * case matches, and the transaction is then committed with no operation. Every page except
     * messages gets a newly built fragment each time it is opened.
     */
    public void navigationRequest(int pageNum) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        changeTitleRequest(pageNum);
        currentPage = pageNum;
        switch (pageNum) {
            case PAGE_TIMELINE_SCREEN:
                timeLineFragment = new TimeLineFragment();
                Bundle args = new Bundle();
                // The timeline built here always gets report_to_analytics set to true.
                args.putBoolean("report_to_analytics", true);
                timeLineFragment.setArguments(args);
                transaction.replace(R.id.activity_home_fragment_container,
                        timeLineFragment);
                composeBtn.setVisibility(View.VISIBLE);
                break;
            case PAGE_MESSAGE_SCREEN:
                // Messages reuses messengerFragment when one exists and skips the replace while it
                // is already visible, so repeated requests for that page do not rebuild it.
                if (messengerFragment == null) {
                    messengerFragment = MessengerMainFragment.newInstance();
                    transaction.replace(R.id.activity_home_fragment_container,
                            messengerFragment);
                } else {
                    if (!messengerFragment.isVisible()) {
                        transaction.replace(R.id.activity_home_fragment_container,
                                messengerFragment);
                    }
                }
                composeBtn.setVisibility(View.VISIBLE);
                break;
            case PAGE_NOTIFICATION_SCREEN:
                notificationsFragment = new NotificationsFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        notificationsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_SAVED_JOBS:
                savedJobsFragment = new SavedJobsFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        savedJobsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_SAVED_COURSES:
                savedCoursesFragment = new SavedCoursesFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        savedCoursesFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_APPLIED_JOBS:
                appliedJobsFragment = new AppliedJobsFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        appliedJobsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_APPLIED_COURSES:
                appliedCoursesFragment = new AppliedCoursesFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        appliedCoursesFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_JOINED_EVENTS:
                joinedEventsFragment = new JoinedEventsFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        joinedEventsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_RECENT_JOBS:
                recentJobsFragment = new RecentJobsFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        recentJobsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_UPCOMING_EVENTS:
                upcomingEventsFragment = new UpcomingEventsFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        upcomingEventsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_RECOMMENDED_JOBS:
                recommendedJobsFragment = new RecommendedJobsFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        recommendedJobsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_HOT_JOBS:
                hotJobsFragment = new HotJobsFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        hotJobsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_RECENT_COURSES:
                recentCoursesFragment = new RecentCoursesFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        recentCoursesFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_FOLLOWERS:
                followersFragment = new FollowersFragment();
                // bundle is declared in this case and only reassigned in the three cases after it,
                // which Java allows because a switch body is one scope and each case assigns it
                // before use; moving or removing this case means moving the declaration too. The
                // four list pages that set owner to true are followers, following, appreciators
                // and connections.
                Bundle bundle = new Bundle();
                bundle.putBoolean("owner", true);
                followersFragment.setArguments(bundle);
                transaction.replace(R.id.activity_home_fragment_container,
                        followersFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_FOLLOWING:
                followingFragment = new FollowingFragment();
                bundle = new Bundle();
                bundle.putBoolean("owner", true);
                followingFragment.setArguments(bundle);
                transaction.replace(R.id.activity_home_fragment_container,
                        followingFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_APPRECIATORS:
                appreciatorsFragment = new AppreciatorsFragment();
                bundle = new Bundle();
                bundle.putBoolean("owner", true);
                appreciatorsFragment.setArguments(bundle);
                transaction.replace(R.id.activity_home_fragment_container,
                        appreciatorsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_CONNECTIONS:
                connectionsFragment = new ConnectionsFragment();
                bundle = new Bundle();
                bundle.putBoolean("owner", true);
                connectionsFragment.setArguments(bundle);
                transaction.replace(R.id.activity_home_fragment_container,
                        connectionsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_SENT_REQUESTS:
                sentRequestsFragment = new SentRequestsFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        sentRequestsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_CONNECTION_REQUESTS:
                connectionRequestsFragment = new ConnectionRequestsFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        connectionRequestsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_VISITORS:
                visitorsFragment = new VisitorsFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        visitorsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_CONTACT_US:
                feedbackFragment = new FeedbackFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        feedbackFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_INVITE_FRIENDS:
                inviteFriendsFragment = new InviteFriendsFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        inviteFriendsFragment);
                composeBtn.setVisibility(View.GONE);
                break;
            case PAGE_DASHBOARD:
                dashboardFragment = new DashboardFragment();
                transaction.replace(R.id.activity_home_fragment_container,
                        dashboardFragment);
                composeBtn.setVisibility(View.GONE);
                break;
        }
        try {
            // commitAllowingStateLoss lets the transaction commit even after onSaveInstanceState,
            // accepting that the change can be lost if the activity is then restored; any
            // exception here is only printed.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a page number to its title string resource; a number with no case leaves whatever title
     * was shown before. PAGE_CONTACT_US is titled with the feedback string.
     */
    private void changeTitleRequest(int pageNum) {
        switch (pageNum) {
            case PAGE_TIMELINE_SCREEN:
                screenTitle.setText(getString(R.string.titles_home));
                break;
            case PAGE_MESSAGE_SCREEN:
                screenTitle.setText(getString(R.string.titles_messages));
                break;
            case PAGE_NOTIFICATION_SCREEN:
                screenTitle.setText(getString(R.string.titles_notifications));
                break;
            case PAGE_SAVED_JOBS:
                screenTitle.setText(getString(R.string.saved_jobs));
                break;
            case PAGE_SAVED_COURSES:
                screenTitle.setText(getString(R.string.saved_courses));
                break;
            case PAGE_APPLIED_JOBS:
                screenTitle.setText(getString(R.string.applied_jobs));
                break;
            case PAGE_APPLIED_COURSES:
                screenTitle.setText(getString(R.string.applied_courses));
                break;
            case PAGE_JOINED_EVENTS:
                screenTitle.setText(getString(R.string.joined_events));
                break;
            case PAGE_RECENT_JOBS:
                screenTitle.setText(getString(R.string.recent_jobs));
                break;
            case PAGE_UPCOMING_EVENTS:
                screenTitle.setText(getString(R.string.upcoming_events));
                break;
            case PAGE_RECOMMENDED_JOBS:
                screenTitle.setText(getString(R.string.recommended_jobs));
                break;
            case PAGE_HOT_JOBS:
                screenTitle.setText(getString(R.string.hot_jobs));
                break;
            case PAGE_RECENT_COURSES:
                screenTitle.setText(getString(R.string.recent_courses));
                break;
            case PAGE_FOLLOWERS:
                screenTitle.setText(getString(R.string.my_followers));
                break;
            case PAGE_FOLLOWING:
                screenTitle.setText(getString(R.string.my_following));
                break;
            case PAGE_APPRECIATORS:
                screenTitle.setText(getString(R.string.my_appreciators));
                break;
            case PAGE_CONNECTIONS:
                screenTitle.setText(getString(R.string.my_connections));
                break;
            case PAGE_SENT_REQUESTS:
                screenTitle.setText(getString(R.string.sent_requests));
                break;
            case PAGE_CONNECTION_REQUESTS:
                screenTitle.setText(getString(R.string.connection_requests));
                break;
            case PAGE_VISITORS:
                screenTitle.setText(getString(R.string.my_visitors));
                break;
            case PAGE_CONTACT_US:
                screenTitle.setText(getString(R.string.feedback));
                break;
            case PAGE_INVITE_FRIENDS:
                screenTitle.setText(getString(R.string.invite_friends));
                break;
            case PAGE_DASHBOARD:
                screenTitle.setText(getString(R.string.dashboard));
                break;
        }
    }

    /**
     * Adds no items, so the options menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Timeline gets every result. Messenger gets only request code 35. Code 32 goes to the jobs
     * page that is showing: recent, recommended or hot jobs. Code 34 goes to recent courses.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Timeline and messenger checks run independently, and the later if-else chain picks at
        // most one list fragment. Example: code 32 while the hot jobs page shows goes to
        // timeLineFragment if it was ever created and to hotJobsFragment. Code 34 has no page
        // check, so a recent courses fragment created earlier still receives it after another page
        // replaced it.
        super.onActivityResult(requestCode, resultCode, data);
        if (timeLineFragment != null) {
            timeLineFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (messengerFragment != null && requestCode == 35) {
            messengerFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 32 && currentPage == PAGE_RECENT_JOBS && recentJobsFragment != null) {
            recentJobsFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 32 && currentPage == PAGE_RECOMMENDED_JOBS && recommendedJobsFragment != null) {
            recommendedJobsFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 32 && currentPage == PAGE_HOT_JOBS && hotJobsFragment != null) {
            hotJobsFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 34
                && recentCoursesFragment != null) {
            recentCoursesFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles both replies sent from this class: a Login from reAuthUser and a ProfileDataResponse
     * from updateProfileData. Any exception while handling either is printed and the response is
     * dropped.
     */
    @Override
    public void onResponse(Object response) {
        try {
            if (response instanceof Login) {
                Login loginResponse = (Login) response;
                // A Login is stored, saved and shown only when its code is 200 and its status
                // matches RegistrationStatus.COMPLETE; any other code or status logs the user out.
                if (loginResponse.getCode() == 200) {
                    if (RegistrationStatus.COMPLETE.getValue().equals(loginResponse.getStatus())) {
                        getElvedexApplicationClass().getCurrentUserInfo().setLoginResponse(loginResponse);
                        getElvedexApplicationClass().saveUserInfo();
                        sideMenuFragment.updateUI();
                    } else {
                        logoutCurrentUser();
                    }
                } else {
                    logoutCurrentUser();
                }
            } else if (response instanceof ProfileDataResponse) {
                ProfileDataResponse profileDataResponse = (ProfileDataResponse) response;
                // Any code other than 200, or null data, leaves the stored login untouched; a null
                // user keeps the old user while the three counts are still replaced.
                if (profileDataResponse.getCode() == 200) {
                    if (profileDataResponse.getData() != null) {
                        getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse()
                                .setConnections(profileDataResponse.getData().getConnectionsNumber());
                        getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse()
                                .setNotifications(profileDataResponse.getData().getUnreadNotificationsNumber());
                        getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse()
                                .setMessages(profileDataResponse.getData().getUnreadMessagesNumber());
                        if (profileDataResponse.getData().getUser() != null) {
                            getElvedexApplicationClass().getCurrentUserInfo()
                                    .getLoginResponse().setUser(profileDataResponse.getData().getUser());
                        }
                        // The counts and user are written into the stored login first, then saved,
                        // then the side menu is asked to redraw.
                        getElvedexApplicationClass().saveUserInfo();
                        sideMenuFragment.updateUI();
                        if (firstAppear && profileDataResponse.getData().isCompStatus()) {
                            if (!profileDataResponse.getData().isReservedFlag()) {
                                SharedPreference.loadIntData(this, "competition_msg_cancel_count");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a toast, clears the session through the application class and restarts at
     * SplashActivity. NEW_TASK together with CLEAR_TASK clears the whole task, this activity
     * included, so back cannot return to the home screen.
     */
    private void logoutCurrentUser() {
        Toast.makeText(HomeActivity.this, R.string.something_went_wrong_try_login_again, Toast
                .LENGTH_LONG).show();
        getElvedexApplicationClass().logout();
        Intent intent = new Intent(HomeActivity.this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle before the superclass tears the activity down, so
        // currentInstance does not keep pointing at a destroyed activity.
        HomeActivity.currentInstance = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These four keys are exactly the ones onCreate reads back when savedInstanceState is
        // non-null; renaming one here means renaming it there too. Fragment fields are not saved.
        super.onSaveInstanceState(outState);
        outState.putBoolean("exit", exit);
        outState.putInt("currentPage", currentPage);
        outState.putBoolean("firstAppear", firstAppear);
        outState.putBoolean("comDialogCancelled", comDialogCancelled);
    }

    /**
     * The home screen reports no ScreenInfo to the parent activity.
     */
    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }
}
