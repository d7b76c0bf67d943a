/*
 * Shows a company's profile as a set of navigation tabs, and a preview request sent to the server
 * decides which tabs exist. onCreate either restores the preview and profile from saved state or
 * calls loadPreView, which posts the access token and company id. onResponse then stores the
 * preview data, calls updateUI and swaps the progress view for the main layout. Appreciate and
 * un-appreciate requests share the same connection handler and callbacks, and the currentRequest
 * code tells the three replies apart. Results from launched activities go to the visible list
 * fragments, and pressing back returns the follow and appreciate state to the caller.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.ProfileType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile.CompanyProfile;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.preview_response.PreViewData;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.preview_response.PreViewResponse;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.home_screen.fragments.TimeLineFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.fragments.CareersFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.fragments.CompanyProfileFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.fragments.CoursesFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.fragments.EmployeesFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.fragments.EventsFragment;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompanyProfileActivity extends ProfileParentActivity {

    /**
     * Marks the preview load in currentRequest so onResponse and onErrorResponse can route it. It
     * must differ from REQ_APPRECIATE and REQ_UN_APPRECIATE, or a preview reply would be handled
     * as an appreciate result.
     */
    private int REQ_PRE_VIEW = 3;
    private View viewProgress;
    private View viewError;
    private TextView tvError;
    private ImageButton ibRefresh;
    /**
     * This class assigns it only from saved state. Appreciate replies change its appreciated flag
     * and count, and onBackPressed reads it to build the result.
     */
    public CompanyProfile profileBean;
    /**
     * Flags that decide which optional tabs exist. While it is null both navigation methods return
     * null, and onCreate starts a preview load.
     */
    private PreViewData preViewData;
    /**
     * Kept so appreciate replies can refresh the profile tab, and reused across calls to
     * getNavigationFragments.
     */
    public CompanyProfileFragment profileFragment;
    /**
     * These references exist so onActivityResult can forward results to whichever of these
     * fragments is visible.
     */
    public CareersFragment careersFragment;
    public CoursesFragment coursesFragment;
    public CoursesFragment specialOffersFragment;
    public EventsFragment eventsFragment;
    public CareersFragment hotJobsFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_company_profile;
    }

    @Override
    protected ProfileType getProfileType() {
        return ProfileType.COMPANY;
    }

    /**
     * Builds the titles in a fixed order: Profile, Updates, then each enabled optional tab. The
     * order matches getNavigationFragments, so title i labels fragment i.
     */
    @Override
    protected String[] getNavigationTitles() {
        if (preViewData != null) {
            List<String> titles = new ArrayList<>();
            titles.add(getString(R.string.profile));
            titles.add(getString(R.string.updates));
            if (preViewData.isCareers())
                titles.add(getString(R.string.careers));
            if (preViewData.isCourses())
                titles.add(getString(R.string.courses));
            if (preViewData.isSpecialOffers())
                titles.add(getString(R.string.special_offers));
            if (preViewData.isEvents())
                titles.add(getString(R.string.events));
            if (preViewData.isHotJobs())
                titles.add(getString(R.string.hot_jobs));
            if (preViewData.isEmployee())
                titles.add(getString(R.string.employees));
            // For example, with only careers and events enabled the list [Profile, Updates,
            // Careers, Events] becomes [Events, Careers, Updates, Profile], so the profile tab
            // comes last.
            if (isArabicLang)
                Collections.reverse(titles);
            String[] t = new String[titles.size()];
            titles.toArray(t);
            return t;
        } else
            return null;
    }

    @Override
    protected ParentFragment[] getNavigationFragments() {
        // The profile fragment is created once and reused, while every other fragment is created
        // anew on each call and its field is overwritten.
        if (preViewData != null) {
            if (profileFragment == null)
                profileFragment = new CompanyProfileFragment();
            List<ParentFragment> fragments = new ArrayList<>();
            fragments.add(profileFragment);
            fragments.add(new TimeLineFragment());
            if (preViewData.isCareers()) {
                // One fragment class serves both careers and hot jobs, and the flag passed to
                // createInstance tells them apart. Courses and special offers share
                // CoursesFragment in the same way.
                careersFragment = CareersFragment.createInstance(false);
                fragments.add(careersFragment);
            }
            if (preViewData.isCourses()) {
                coursesFragment = CoursesFragment.createInstance(false);
                fragments.add(coursesFragment);
            }
            if (preViewData.isSpecialOffers()) {
                specialOffersFragment = CoursesFragment.createInstance(true);
                fragments.add(specialOffersFragment);
            }
            if (preViewData.isEvents()) {
                eventsFragment = new EventsFragment();
                fragments.add(eventsFragment);
            }
            if (preViewData.isHotJobs()) {
                hotJobsFragment = CareersFragment.createInstance(true);
                fragments.add(hotJobsFragment);
            }
            // The employees fragment is not kept in a field, so onActivityResult never forwards
            // results to it.
            if (preViewData.isEmployee())
                fragments.add(new EmployeesFragment());
            ParentFragment[] t = new ParentFragment[fragments.size()];
            fragments.toArray(t);
            return t;
        } else
            return null;
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.profile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewProgress = findViewById(R.id.view_progress);
        viewError = findViewById(R.id.view_error);
        tvError = (TextView) viewError.findViewById(R.id.text_error);
        ibRefresh = (ImageButton) viewError.findViewById(R.id.button_refresh);
        // After a failed preview load, the refresh button on the error view simply retries it.
        ibRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPreView();
            }
        });
        // These keys must match the ones written in onSaveInstanceState. When the preview survives
        // recreation, the network call is skipped and the main layout is shown straight away.
        if (savedInstanceState != null) {
            profileBean = (CompanyProfile) savedInstanceState.getSerializable("profileBean");
            preViewData = (PreViewData) savedInstanceState.getSerializable("preViewData");
        }
        if (preViewData == null)
            loadPreView();
        else {
            updateUI();
            showMain();
        }
    }

    /**
     * Forwards the result to each stored fragment that is currently visible, and then lets the
     * parent handle it as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (careersFragment != null && careersFragment.isVisible())
            careersFragment.onActivityResult(requestCode, resultCode, data);
        if (coursesFragment != null && coursesFragment.isVisible())
            coursesFragment.onActivityResult(requestCode, resultCode, data);
        if (specialOffersFragment != null && specialOffersFragment.isVisible())
            specialOffersFragment.onActivityResult(requestCode, resultCode, data);
        if (eventsFragment != null && eventsFragment.isVisible())
            eventsFragment.onActivityResult(requestCode, resultCode, data);
        if (hotJobsFragment != null && hotJobsFragment.isVisible())
            hotJobsFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without a connection it shows the full error view, whose refresh button calls this method
     * again.
     */
    private void loadPreView() {
        if (!ConnectionHandler.checkInternetConnection(this)) {
            showError(R.string.no_internet_connection);
            return;
        }
        showProgress();
        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), id);
        // Set before connecting because the shared callbacks branch on this value. The "pre_view"
        // tag lets onDestroy cancel the request.
        currentRequest = REQ_PRE_VIEW;
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getPreViewUrl(),
                connectionHandler.getHeaders(), connectionHandler.getParams(),
                PreViewResponse.class, this, this, null, "pre_view");
    }

    /**
     * Failures here show a toast instead of the error view, because the profile content is already
     * on screen. The progress dialog cannot be cancelled by the user.
     */
    @Override
    protected void appreciate(boolean appreciate) {
        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        loaderProgressDialog = Dialogs.getProgressDialog(this, getString(appreciate ? R.string.appreciating_company_please_wait : R.string.un_appreciating_company_please_wait), false);
        loaderProgressDialog.show();
        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), id);
        // Records which way the toggle went, so onResponse flips the flag and the count in the
        // matching direction.
        currentRequest = appreciate ? REQ_APPRECIATE : REQ_UN_APPRECIATE;
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileAppreciateUrl(appreciate),
                connectionHandler.getHeaders(), connectionHandler.getParams(),
                ActionResponse.class, this, this, null);
    }

    @Override
    public void onResponse(Object response) {
        // No dialog is shown for the preview load, so this dismisses one only when it exists.
        if (loaderProgressDialog != null)
            loaderProgressDialog.dismiss();
        // On success the flag is flipped, the menu switches to the opposite action, and the count
        // moves by one: 4 becomes 5 here, and 5 goes back to 4 on un-appreciate. Any exception in
        // this block, such as a failed cast or a null profile, ends in the generic error toast.
        if (currentRequest == REQ_APPRECIATE) {
            try {
                ActionResponse actionResponse = (ActionResponse) response;
                if (actionResponse.getCode() == 200) {
                    profileBean.getData().getCompany().setAppreciated(true);
                    changeMenu(R.menu.menu_profile_un_appreciate);
                    profileBean.getData().setNumAppraciate(profileBean.getData().getNumAppraciate() + 1);
                    if (profileFragment != null)
                        profileFragment.updateUI();
                    Toast.makeText(this, R.string.company_appreciated_successfully, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(this, !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() : getString(R.string.error_appreciating_this_company), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, R.string.error_appreciating_this_company, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else if (currentRequest == REQ_UN_APPRECIATE) {
            try {
                ActionResponse actionResponse = (ActionResponse) response;
                if (actionResponse.getCode() == 200) {
                    profileBean.getData().getCompany().setAppreciated(false);
                    changeMenu(R.menu.menu_profile_appreciate);
                    profileBean.getData().setNumAppraciate(profileBean.getData().getNumAppraciate() - 1);
                    if (profileFragment != null)
                        profileFragment.updateUI();
                    Toast.makeText(this, R.string.company_un_appreciated_successfully, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(this, !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError() : getString(R.string.error_un_appreciating_this_company), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, R.string.error_un_appreciating_this_company, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else if (currentRequest == REQ_PRE_VIEW) {
            PreViewResponse preViewResponse = (PreViewResponse) response;
            // A null reply, a code other than 200 or missing preview data all lead to the error
            // view with a refresh button.
            if (preViewResponse == null || preViewResponse.getCode() != 200 || preViewResponse.getPreViewData() == null) {
                showError(R.string.error_loading_company_profile);
            } else {
                preViewData = preViewResponse.getPreViewData();
                updateUI();
                showMain();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (loaderProgressDialog != null)
            loaderProgressDialog.dismiss();
        // Only the preview failure replaces the screen with the error view. Appreciate failures
        // leave the content in place and show a toast.
        if (currentRequest == REQ_PRE_VIEW)
            showError(R.string.connection_error);
        else
            Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
        error.printStackTrace();
    }

    @Override
    public void onBackPressed() {
        // The "following" and "appreciated" extras are returned with RESULT_OK only when profile
        // data is loaded. Otherwise no result is set. The appreciated extra is also left out when
        // the company object is null.
        if (profileBean != null && profileBean.getData() != null) {
            Intent intent = new Intent();
            intent.putExtra("following", profileBean.getData().isCheckFollowing());
            if (profileBean.getData().getCompany() != null)
                intent.putExtra("appreciated", profileBean.getData().getCompany().isAppreciated());
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * showMain, showProgress and showError each make exactly one of the main layout, the progress
     * view and the error view visible.
     */
    private void showMain() {
        viewProgress.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        bottomSheetLayout.setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        bottomSheetLayout.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewProgress.setVisibility(View.VISIBLE);
    }

    private void showError(int errorId) {
        bottomSheetLayout.setVisibility(View.GONE);
        viewProgress.setVisibility(View.GONE);
        tvError.setText(errorId);
        viewError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending preview request so its reply does not reach a destroyed activity.
        // Appreciate requests are sent without a tag and are not cancelled here.
        ConnectionHandler.cancelAll(this, "pre_view");
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are serialized so that onCreate can rebuild the screen without a new preview
        // request.
        super.onSaveInstanceState(outState);
        outState.putSerializable("profileBean", profileBean);
        outState.putSerializable("preViewData", preViewData);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Company Profile Main Screen");
    }
}
