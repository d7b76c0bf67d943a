/*
 * Builds and runs the side navigation drawer of the home screen. The drawer has a user block with
 * name, job title, picture and a profile-completeness wheel, three counter buttons for messages,
 * notifications and requests, and an expandable list of menu groups. onCreateView inflates the
 * layout, wires the listeners, restores or builds the menu list and then calls updateUI to fill
 * the user block from the stored login response. Every click becomes a numbered navigationRequest
 * on the attached HomeActivity, a new activity, or, for logout and language switch, a POST through
 * ConnectionHandler that restarts the app on a 200 code.
 */
package com.elvedex.jobzellapp.ui.screens.home_screen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.ActivitySwping;
import com.elvedex.jobzellapp.app_helper.SerializableListWrapper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.MenuItemType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.MenuItem;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.GeneralResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.User;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.adapters.MenuSimpleAdapter;
import com.elvedex.jobzellapp.ui.adapters.SideMenuAdapter;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.custom_view.ProgressWheel;
import com.elvedex.jobzellapp.ui.custom_view.SlideExpandableListView;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.screens.setting_screen.SettingActivity;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;
import com.elvedex.jobzellapp.ui.utils.DarkerOnTouchListener;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.NumbersUtil;

import java.util.ArrayList;
import java.util.List;

public class SideMenuFragment extends ParentFragment implements MenuSimpleAdapter.OnNavigationDrawerMenuItemClickedListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it points at the live fragment only between
     * those calls and is null otherwise; callers must check for null before using it, for example
     * to call updateUI.
     */
    public static SideMenuFragment currentInstance = null;
    public static SideMenuFragment newInstance() {
        return new SideMenuFragment();
    }

    /**
     * Set in onAttach and used by every click path to navigate or start activities, so every click
     * handler depends on onAttach having run.
     */
    private HomeActivity homeActivity;
    private View layoutUserInfo, rootView;
    private ImageButton btnMessages, btnNotifications, btnRequests;
    private TextView tvMessages, tvNotifications, tvRequests, userName, jobTitleTextView;
    private ImageView userImage;
    private ProgressWheel userProgressStatusWheel;
    private SlideExpandableListView listView;
    /**
     * Menu groups in display order. A group position from the list view is used directly as an
     * index here, so this list and the adapter's data must stay the same object. It also carries
     * each header's isExpanded flag, which the group click handler reads and flips.
     */
    private List<MenuItem> mOptions;
    /**
     * Replaced with a new adapter each time setOptionsAdapter runs, which happens once per
     * onCreateView.
     */
    private SideMenuAdapter mAdapter;
    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the fragment can only be attached to a HomeActivity; any other host
        // throws ClassCastException here.
        homeActivity = (HomeActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Publishes this instance early, before any view exists, so callers that use it must not
        // assume updateUI can run until onCreateView has finished.
        currentInstance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_side_menu, container, false);

        layoutUserInfo = rootView.findViewById(R.id.layout_user_info);
        layoutUserInfo.setOnClickListener(this);
        btnMessages = (ImageButton)rootView.findViewById(R.id.btn_messages);
        // Each counter button gets both a touch listener that darkens it while pressed and a click
        // listener, which is this fragment's onClick.
        btnMessages.setOnTouchListener(new DarkerOnTouchListener(btnMessages));
        btnMessages.setOnClickListener(this);
        tvMessages = (TextView)rootView.findViewById(R.id.tv_messages);
        btnNotifications = (ImageButton)rootView.findViewById(R.id.btn_notifications);
        btnNotifications.setOnTouchListener(new DarkerOnTouchListener(btnNotifications));
        btnNotifications.setOnClickListener(this);
        tvNotifications = (TextView)rootView.findViewById(R.id.tv_notifications);
        btnRequests = (ImageButton)rootView.findViewById(R.id.btn_requests);
        btnRequests.setOnTouchListener(new DarkerOnTouchListener(btnRequests));
        btnRequests.setOnClickListener(this);
        tvRequests = (TextView)rootView.findViewById(R.id.tv_requests);
        userImage = (ImageView) rootView.findViewById(R.id.frag_slidemenu_user_img);
       userName = (TextView)rootView.findViewById(R.id.frag_slidemenu_userNamr);
        jobTitleTextView = (TextView)rootView.findViewById(R.id.frag_slideMenu_user_job);
        userProgressStatusWheel = (ProgressWheel)rootView.findViewById(R.id.frag_slide_menu_pw_spinner);
        listView=(SlideExpandableListView)rootView.findViewById(R.id.list);
        if (savedInstanceState != null){
            // The key must match the one written in onSaveInstanceState; the wrapper turns the
            // list back into the same MenuItem list that was saved.
            mOptions = ((SerializableListWrapper<MenuItem>)savedInstanceState.getSerializable("mOptionsWrapper")).getList();
        }
        // mOptions is also non-null without saved state when the same fragment instance builds its
        // view a second time, because the field outlives the view; only a first creation falls
        // through to getOptions.
        if (mOptions != null)
            setOptionsAdapter();
        else {
            mOptions = getOptions();
            setOptionsAdapter();
        }
        // Runs last because it writes into every view looked up above.
        updateUI();

        return rootView;
    }

    /**
     * Binds mOptions to the list view and installs the group and child click handlers that turn
     * list taps into menu actions.
     */
    private void setOptionsAdapter() {
        mAdapter = new SideMenuAdapter(getActivity(), mOptions);
        listView.setAdapter(mAdapter);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // The adapter was built from mOptions, so groupPosition indexes straight into it.
                MenuItem selected = mOptions.get(groupPosition);
                boolean open = true;
                // Only header groups expand; any other group is a plain entry that navigates at
                // once and never toggles.
                if (!selected.isHeader){
                    open = false;
                   onNavigationMenuItemClicked(selected);
                }
                if (open){
                    // The toggle follows the item's own isExpanded flag rather than asking the
                    // list view, so that flag must stay in step with what is on screen. For
                    // example, a fresh header has isExpanded false, so the first tap expands and
                    // sets it true and the next tap collapses.
                    boolean expand = !selected.isExpanded;
                    if (expand) {
                        listView.expandGroupWithAnimation(groupPosition);
                    } else {
                        listView.collapseGroupWithAnimation(groupPosition);
                    }
                    selected.isExpanded = expand;
                    // Lets the adapter rebind its rows after isExpanded has changed.
                    mAdapter.notifyDataSetChanged();
                }

                // Returning true tells ExpandableListView the click is handled, so it does not
                // also run its own expand or collapse on top of the animated one above.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.e("Child", "child clicked");
                MenuItem selected = mOptions.get(groupPosition);
                // childPosition indexes the header's subItems array, so the adapter must list
                // children in the same order as that array.
                MenuItem selectedSub = selected.subItems[childPosition];
                onNavigationMenuItemClicked(selectedSub);

                return true;
            }
        });
    }

    /**
     * Public so other code, for example through currentInstance, can refresh the drawer after the
     * login data changes. It needs the views from onCreateView, so it must not be called before
     * the view exists.
     */
    public void updateUI () {
        Login loginInfo = getUserInfoBean().getLoginResponse();
        User userInfo = loginInfo.getUser();
        // A zero count shows an empty label rather than "0"; any other value is shown as its
        // decimal text.
        if (loginInfo.getMessages() == 0)
            tvMessages.setText("");
        else
            tvMessages.setText(getUserInfoBean().getLoginResponse().getMessages() + "");
        if (loginInfo.getNotifications() == 0)
            tvNotifications.setText("");
        else
            tvNotifications.setText(getUserInfoBean().getLoginResponse().getNotifications() + "");
        if (loginInfo.getConnections() == 0)
            tvRequests.setText("");
        else
            tvRequests.setText(getUserInfoBean().getLoginResponse().getConnections() + "");
        userName.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
        jobTitleTextView.setText(userInfo.getTitle());
        // progress % max 360
        userProgressStatusWheel.setProgress((NumbersUtil.parseInt(userInfo.getCompletenessScore()) * 360)/ 100);
        userProgressStatusWheel.setText(NumbersUtil.parseInt(userInfo.getCompletenessScore()) + "%");
        // image
        PicassoUtil.loadImage(activity, userImage, userInfo.getLogo(),
                R.integer.dimen_user_image_small, R.drawable.img_def_user, "side_menu");

        // The circle view on HomeActivity is shown when at least one of the three counters is
        // non-zero and hidden only when all three are zero. The null check covers the case where
        // no HomeActivity instance is published.
        if (loginInfo.getMessages() == 0 && loginInfo.getNotifications() == 0 && loginInfo.getConnections() == 0){
            if (HomeActivity.currentInstance != null)
                HomeActivity.currentInstance.showCircleView(false);
        } else {
            if (HomeActivity.currentInstance != null)
                HomeActivity.currentInstance.showCircleView(true);
        }
    }

    /**
     * Handles the three counter buttons and the user block. The buttons send the same navigation
     * numbers as the matching menu entries: 1 as MESSAGE, 2 as NOTIFICATION, and 19 for requests.
     * The user block opens a profile activity.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // navigation requests take the fragment numbers used by HomeActivity
        switch(v.getId()){
            case R.id.btn_messages:
                homeActivity.navigationRequest(1);
                homeActivity.onSlideMenuRequested();
                homeActivity.updateProfileData();
                break;
            case R.id.btn_notifications:
                homeActivity.navigationRequest(2);
                homeActivity.onSlideMenuRequested();
                homeActivity.updateProfileData();
                break;
            case R.id.btn_requests:
                homeActivity.navigationRequest(19);
                homeActivity.onSlideMenuRequested();
                homeActivity.updateProfileData();
                break;
            case R.id.layout_user_info:
            case R.id.frag_slidemenu_user_img:
            case R.id.frag_slidemenu_userNamr:
            case R.id.frag_slideMenu_user_job:
                // Membership type "1" opens the seeker profile and any other value opens the
                // company profile, the same rule MY_ACCOUNT uses below.
                intent = new Intent(homeActivity, getUserInfoBean().getLoginResponse().getUser().getMembershipType().equals(
                        "1") ? SeekerProfileActivity.class : CompanyProfileActivity.class);
                homeActivity.startActivity(intent);

                break;
        }
    }


    /**
     * Also reachable from outside through MenuSimpleAdapter's listener interface, so it handles
     * types that getOptions never builds, such as NOTIFICATION, MESSAGE and SENT_REQUESTS. Header
     * types MY_NETWORK, JOBS, COURSES and EVENTS have no case because header clicks only toggle
     * the group and never call this method.
     */
    @Override
    public void onNavigationMenuItemClicked(MenuItem menuItem) {
        Intent intent;
        // Most cases send a navigation number and then call onSlideMenuRequested. The cases that
        // start another activity or make a network call do not call onSlideMenuRequested.
        switch (menuItem.type) {
            case HOME:
                homeActivity.navigationRequest(0);
                homeActivity.onSlideMenuRequested();
                break;
            case DASHBOARD:
                homeActivity.navigationRequest(23);
                homeActivity.onSlideMenuRequested();
                break;
            case NOTIFICATION:
                homeActivity.navigationRequest(2);
                homeActivity.onSlideMenuRequested();
                homeActivity.updateProfileData();
                break;
            case MY_ACCOUNT:
                // membership type "1" opens the seeker profile, anything else the company profile
                if (getUserInfoBean().getLoginResponse().getUser().getMembershipType().equals(
                        "1")) {
                    intent = new Intent(homeActivity, SeekerProfileActivity.class);

                } else {
                    intent = new Intent(homeActivity, CompanyProfileActivity.class);
                }
                homeActivity.startActivity(intent);
                break;
            case SAVED_JOBS:
                homeActivity.navigationRequest(4);
                homeActivity.onSlideMenuRequested();
                break;
            case SAVED_COURSES:
                homeActivity.navigationRequest(5);
                homeActivity.onSlideMenuRequested();
                break;
            case APPLIED_JOBS:
                homeActivity.navigationRequest(6);
                homeActivity.onSlideMenuRequested();
                break;
            case APPLIED_COURSES:
                homeActivity.navigationRequest(7);
                homeActivity.onSlideMenuRequested();
                break;
            case JOINED_EVENTS:
                homeActivity.navigationRequest(8);
                homeActivity.onSlideMenuRequested();
                break;

            case RECENT_JOBS:
                homeActivity.navigationRequest(9);
                homeActivity.onSlideMenuRequested();
                break;
            case UPCOMING_EVENTS:
                homeActivity.navigationRequest(10);
                homeActivity.onSlideMenuRequested();
                break;
            case RECOMMENDED_JOBS:
                homeActivity.navigationRequest(11);
                homeActivity.onSlideMenuRequested();
                break;
            case HOT_JOBS:
                homeActivity.navigationRequest(12);
                homeActivity.onSlideMenuRequested();
                break;
            case RECENT_COURSES:
                homeActivity.navigationRequest(13);
                homeActivity.onSlideMenuRequested();
                break;
            case FOLLOWERS:
                homeActivity.navigationRequest(14);
                homeActivity.onSlideMenuRequested();
                break;
            case FOLLOWING:
                homeActivity.navigationRequest(15);
                homeActivity.onSlideMenuRequested();
                break;
            case APPRECIATORS:
                homeActivity.navigationRequest(16);
                homeActivity.onSlideMenuRequested();
                break;
            case CONNECTIONS:
                homeActivity.navigationRequest(17);
                homeActivity.onSlideMenuRequested();
                break;
            case SENT_REQUESTS:
                homeActivity.navigationRequest(18);
                homeActivity.onSlideMenuRequested();
                break;
            case VISITORS:
                homeActivity.navigationRequest(20);
                homeActivity.onSlideMenuRequested();
                break;

            case MESSAGE:
                homeActivity.navigationRequest(1);
                homeActivity.onSlideMenuRequested();
                homeActivity.updateProfileData();
                break;
            case SETTINGS:
                // Settings opens SettingActivity through ActivitySwping instead of a numbered
                // navigation request.
                ActivitySwping.goTOAnotherActivity(homeActivity, SettingActivity.class);
                break;

            case INVITE_FRIENDS:
                homeActivity.navigationRequest(22);
                homeActivity.onSlideMenuRequested();
                break;
            case CONTACT_US:
                homeActivity.navigationRequest(21);
                homeActivity.onSlideMenuRequested();
                break;
            case LOGOUT:
                // The connectivity check runs before the dialog is shown, so an offline tap shows
                // only a toast and nothing is left open.
                if (!ConnectionHandler.checkInternetConnection(activity)) {
                    Toast.makeText(activity,
                            R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    return;
                }
                // loadingDialog is a field shared with the language switch; both network callbacks
                // dismiss whichever dialog it holds at that moment.
                loadingDialog =
                        Dialogs.getProgressDialog(activity,
                                getString(R.string.logging_out_please_wait), false);
                loadingDialog.show();

                connectionHandler = ConnectionHandler.getInstance(activity);
                connectionHandler.getParams().put(getString(R.string.apis_access_token),
                        getUserInfoBean().getLoginResponse().getAccessToken());
                // A device token that was never stored is sent as the literal text "null", so the
                // device token parameter is always present in the request.
                String deviceToken = SharedPreference.loadStringData(activity, "device_token");

                if (deviceToken == null)
                    deviceToken = "null";

                connectionHandler.getParams().put(getString(R.string.apis_device_token), deviceToken);
                connectionHandler.getParams().put(getString(R.string.apis_device_os), "android");

                // Logout is a POST carrying the access token, device token and OS name. The local
                // session is cleared only in the success callback, never before the server
                // answers.
                connectionHandler.connectWithServer(
                        Request.Method.POST, UrlProvider.getLogoutURL(),
                        connectionHandler.getHeaders(), connectionHandler.getParams(),
                        GeneralResponse.class,
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                loadingDialog.dismiss();
                                GeneralResponse result = (GeneralResponse) response;
                                // A missing response or any code other than 200 counts as failure,
                                // so the user stays logged in and can try again.
                                if (result == null || result.getCode() != 200) {
                                    Toast.makeText(activity,
                                            R.string.error_logging_out_try_again,
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // The local logout runs before SplashActivity starts, so the
                                // splash screen sees the cleared session.
                                homeActivity.getElvedexApplicationClass().logout();
                                Intent intent = new Intent(getActivity(), SplashActivity.class);
                                // NEW_TASK together with CLEAR_TASK empties the current task, so
                                // Back cannot return to screens of the logged-out session.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                loadingDialog.dismiss();
                                Toast.makeText(activity,
                                        R.string.error_logging_out_try_again,
                                        Toast.LENGTH_LONG).show();
                                // A transport error leaves the session untouched and shows the
                                // same message as a rejected logout.
                                error.printStackTrace();
                            }
                        }, null);
                break;

            case SWITCH_LANG:
                // Follows the same pattern as logout: check connectivity, show the shared loading
                // dialog, POST, and change local state only after a 200 code.
                if (!ConnectionHandler.checkInternetConnection(activity)) {
                    Toast.makeText(activity,
                            R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog =
                        Dialogs.getProgressDialog(activity,
                                getString(R.string.changing_the_language_please_wait), false);
                loadingDialog.show();

                connectionHandler = ConnectionHandler.getInstance(activity);
                connectionHandler.getParams().put(getString(R.string.apis_access_token),
                        getUserInfoBean().getLoginResponse().getAccessToken());
                // The requested language is the opposite of the current one. ARABIC sends the
                // ENGLISH code, and any other current language, not just ENGLISH, sends the ARABIC
                // code.
                connectionHandler.getParams().put(getString(R.string.apis_lang),
                        getUserInfoBean().getLanguageType() == LanguageType.ARABIC ?
                                LanguageType.ENGLISH.getLang_code() : LanguageType.ARABIC.getLang_code());

                connectionHandler.connectWithServer(
                        Request.Method.POST, UrlProvider.getSwitchLanguageUrl(),
                        connectionHandler.getHeaders(), connectionHandler.getParams(),
                        GeneralResponse.class,
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                loadingDialog.dismiss();
                                GeneralResponse result = (GeneralResponse) response;
                                if (result == null || result.getCode() != 200) {
                                    Toast.makeText(activity,
                                            R.string.error_changing_the_language_please_try_again,
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // The target language is worked out again from the application's
                                // current user info, with the same toggle rule as the request
                                // parameter, so both must read the same language for the server
                                // and the device to agree.
                                LanguageType newLang =
                                        getElvedexApplicationClass()
                                                .getCurrentUserInfo().getLanguageType() == LanguageType.ARABIC ?
                                                LanguageType.ENGLISH : LanguageType.ARABIC;
                                // Order matters here: switch the app locale, record the new
                                // language on the user info, persist it, then clear the stored
                                // lists so they are fetched again in the new language after the
                                // restart.
                                getElvedexApplicationClass()
                                        .changeCurrentLanguage(newLang.getLang_code());
                                getElvedexApplicationClass()
                                        .getCurrentUserInfo().setLanguageType(newLang);
                                getElvedexApplicationClass()
                                        .saveUserInfo();
                                SharedPreference.removeLists(activity);
                                // HomeActivity is restarted in a fresh task so every screen is
                                // created again under the new language.
                                Intent intent = new Intent(activity, HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                loadingDialog.dismiss();
                                // A transport error leaves the language unchanged and shows a
                                // general connection error instead of the language-specific
                                // message.
                                Toast.makeText(activity,
                                        R.string.connection_error,
                                        Toast.LENGTH_SHORT).show();
                                error.printStackTrace();
                            }
                        }, null);
                break;
        }
    }

    /**
     * Builds the fixed menu in display order, so the position of each entry is the group position
     * the click handlers use. There are eleven top-level groups: four plain entries, four headers
     * with 5, 5, 3 and 2 sub-items, then feedback, language switch and logout.
     */
    private List<MenuItem> getOptions () {
        List<MenuItem> list = new ArrayList<MenuItem>();
        list.add(new MenuItem(getString(R.string.titles_home), false, MenuItemType.HOME));
        list.add(new MenuItem(getString(R.string.dashboard), false, MenuItemType.DASHBOARD));
        list.add(new MenuItem(getString(R.string.titles_my_profile), false, MenuItemType.MY_ACCOUNT));
        list.add(new MenuItem(getString(R.string.invite_friends), false, MenuItemType.INVITE_FRIENDS));
        // Headers use the two-argument constructor and are marked with isHeader afterwards. That
        // flag is what routes their clicks to expand or collapse instead of to
        // onNavigationMenuItemClicked.
        MenuItem networkItem = new MenuItem(getString(R.string.my_network), MenuItemType.MY_NETWORK);
        networkItem.isHeader = true;
        // The array size must equal the number of sub-items filled in. A slot left empty would be
        // a null child that onChildClick would pass on to onNavigationMenuItemClicked.
        networkItem.subItems = new MenuItem[5];
        networkItem.subItems[0] = new MenuItem(getString(R.string.connections), false, MenuItemType.CONNECTIONS);
        networkItem.subItems[1] = new MenuItem(getString(R.string.followers), false, MenuItemType.FOLLOWERS);
        networkItem.subItems[2] = new MenuItem(getString(R.string.following), false, MenuItemType.FOLLOWING);
        networkItem.subItems[3] = new MenuItem(getString(R.string.appreciators), false, MenuItemType.APPRECIATORS);
        networkItem.subItems[4] = new MenuItem(getString(R.string.visitors), false, MenuItemType.VISITORS);
        list.add(networkItem);
        MenuItem jobsItem = new MenuItem(getString(R.string.jobs), MenuItemType.JOBS);
        jobsItem.isHeader = true;
        jobsItem.subItems = new MenuItem[5];
        jobsItem.subItems[0] = new MenuItem(getString(R.string.recent_jobs), false,MenuItemType.RECENT_JOBS);
        jobsItem.subItems[1] = new MenuItem(getString(R.string.hot_jobs), false,MenuItemType.HOT_JOBS);
        jobsItem.subItems[2] = new MenuItem(getString(R.string.recommended_jobs), false,MenuItemType.RECOMMENDED_JOBS);
        jobsItem.subItems[3] = new MenuItem(getString(R.string.applied_jobs), false,MenuItemType.APPLIED_JOBS);
        jobsItem.subItems[4] = new MenuItem(getString(R.string.saved_jobs), false,MenuItemType.SAVED_JOBS);
        list.add(jobsItem);
        MenuItem coursesItem = new MenuItem(getString(R.string.courses), MenuItemType.COURSES);
        coursesItem.isHeader = true;
        coursesItem.subItems = new MenuItem[3];
        coursesItem.subItems[0] = new MenuItem(getString(R.string.recent_courses), false,MenuItemType.RECENT_COURSES);
        coursesItem.subItems[1] = new MenuItem(getString(R.string.applied_courses), false, MenuItemType.APPLIED_COURSES);
        coursesItem.subItems[2] = new MenuItem(getString(R.string.saved_courses), false, MenuItemType.SAVED_COURSES);
        list.add(coursesItem);
        MenuItem eventsItem = new MenuItem(getString(R.string.events), MenuItemType.EVENTS);
        eventsItem.isHeader = true;
        eventsItem.subItems = new MenuItem[2];
        eventsItem.subItems[0] = new MenuItem(getString(R.string.upcoming_events), false, MenuItemType.UPCOMING_EVENTS);
        eventsItem.subItems[1] = new MenuItem(getString(R.string.joined_events), false, MenuItemType.JOINED_EVENTS);
        list.add(eventsItem);
        // The feedback entry is typed CONTACT_US, so it triggers navigation request 21.
        list.add(new MenuItem(getString(R.string.feedback), false,MenuItemType.CONTACT_US));
        list.add(new MenuItem(getString(R.string.switch_language), false,MenuItemType.SWITCH_LANG));

        list.add(new MenuItem(getString(R.string.titles_logout), false, MenuItemType.LOGOUT));
        return list;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mOptionsWrapper", new SerializableListWrapper<MenuItem>(mOptions));
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass call so callers stop reaching this instance as soon as
        // destruction begins.
        currentInstance = null;
        super.onDestroy();
    }
}
