/*
 * Shows four dashboard counters in progress wheels: employer visits, employer access, applied jobs
 * and recommended jobs. They come from a POST to the dashboard statistics URL with the user's
 * access token. Loading starts when the view is created, on pull-to-refresh, and on resume once a
 * first reply or error has arrived. The swipe layout doubles as the progress indicator through
 * showProgress. Tapping a counter's area opens the matching list screen.
 */
package com.elvedex.jobzellapp.ui.screens.home_screen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_statistics_response.DashboardStatisticsResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_statistics_response.Statistics;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.custom_view.ProgressWheel;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.AppliedJobsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.EmployersAccessedActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.EmployersViewedActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.RecommendedJobsActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.net.HttpURLConnection;

public class DashboardStatisticsFragment extends ParentFragment {

    private View rootView;

    // UI
    private SwipeRefreshLayout swipeLayout;
    private View viewEmployersViews;
    private ProgressWheel pwEmployersViews;
    private View viewEmployersAccessed;
    private ProgressWheel pwEmployersAccessed;
    private View viewAppliedJobs;
    private ProgressWheel pwAppliedJobs;
    private View viewRecommendedJobs;
    private ProgressWheel pwRecommendedJobs;

    // Get Data
    private DashboardStatisticsResponse statisticsResponse;

    // General
    private boolean dataLoaded;
    /**
     * Multiplied by 100 in updateUI, giving 360.0f, which is cast to 360 for every wheel.
     */
    private static final float PW_PROGRESS_PERCENTAGE = 3.6f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard_statistics, container, false);
        // ***************************************************************************
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        viewEmployersViews = rootView.findViewById(R.id.view_employers_viewed_hover);
        pwEmployersViews = (ProgressWheel) rootView.findViewById(R.id.pw_employers_views);
        viewEmployersAccessed = rootView.findViewById(R.id.view_employers_accessed_hover);
        pwEmployersAccessed = (ProgressWheel) rootView.findViewById(R.id.pw_employers_accessed);
        viewAppliedJobs = rootView.findViewById(R.id.view_applied_jobs_hover);
        pwAppliedJobs = (ProgressWheel) rootView.findViewById(R.id.pw_applied_jobs);
        viewRecommendedJobs = rootView.findViewById(R.id.view_recommended_jobs_hover);
        pwRecommendedJobs = (ProgressWheel) rootView.findViewById(R.id.pw_recommended_jobs);
        // ***************************************************************************
        // Set Swipe Layout Listener
        swipeLayout.setColorSchemeResources(R.color.elvedex_blue, R.color.elvedex_dark_gray);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // ***************************************************************************
        viewEmployersViews.setOnClickListener(this);
        viewEmployersAccessed.setOnClickListener(this);
        viewAppliedJobs.setOnClickListener(this);
        viewRecommendedJobs.setOnClickListener(this);
        // ***************************************************************************
        updateUI();
        loadData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    private void updateUI() {
        try {
            // The counter texts change only when a response with statistics is present. The
            // progress value is set in every case.
            if (statisticsResponse != null && statisticsResponse.getStatistics() != null) {
                Statistics statistics = statisticsResponse.getStatistics();
                pwEmployersViews.setText(statistics.getEmployersVisits() + "");
                pwEmployersAccessed.setText(statistics.getEmployersAccess() + "");
                pwAppliedJobs.setText(statistics.getApplied() + "");
                pwRecommendedJobs.setText(statistics.getRecommended() + "");
            }
            // 100 × 3.6f = 360, so each wheel gets the same fixed progress whatever its count.
            pwEmployersViews.setProgress((int) (100 * PW_PROGRESS_PERCENTAGE));
            pwEmployersAccessed.setProgress((int) (100 * PW_PROGRESS_PERCENTAGE));
            pwAppliedJobs.setProgress((int) (100 * PW_PROGRESS_PERCENTAGE));
            pwRecommendedJobs.setProgress((int) (100 * PW_PROGRESS_PERCENTAGE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Stays null for ids outside the four counter areas. Those clicks go to the parent
        // handler, and no activity is started.
        Class targetActivity = null;
        switch (view.getId()) {
            case R.id.view_employers_viewed_hover:
                targetActivity = EmployersViewedActivity.class;
                break;
            case R.id.view_employers_accessed_hover:
                targetActivity = EmployersAccessedActivity.class;
                break;
            case R.id.view_applied_jobs_hover:
                targetActivity = AppliedJobsActivity.class;
                break;
            case R.id.view_recommended_jobs_hover:
                targetActivity = RecommendedJobsActivity.class;
                break;
            default:
                super.onClick(view);
                break;
        }
        if (targetActivity != null) {
            startActivity(new Intent(activity, targetActivity));
        }
    }

    private void loadData() {
        // Without a connection a toast is shown and any pull-to-refresh spinner is stopped, so the
        // layout is not left spinning.
        if (!ConnectionHandler.checkInternetConnection(activity)) {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            swipeLayout.setRefreshing(false);
            return;
        }
        showProgress(true);
        connectionHandler = ConnectionHandler.getInstance(activity);
        // The access token from the parent's userInfoBean is added to the shared handler
        // parameters before the POST.
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getDashboardStatisticsURL(), connectionHandler.getHeaders(), connectionHandler.getParams(), DashboardStatisticsResponse.class, this, this, null, "dashboard_statistics");
    }

    @Override
    public void onResponse(Object object) {
        showProgress(false);
        // The reply replaces the stored response even when it fails the check below. In that case
        // updateUI is not called, so the wheels keep showing their previous numbers.
        this.statisticsResponse = (DashboardStatisticsResponse) object;
        // Counts as success only with a non-null response, non-null statistics and code 200.
        // Anything else shows the failure toast.
        if (statisticsResponse != null && statisticsResponse.getStatistics() != null && statisticsResponse.getCode() == HttpURLConnection.HTTP_OK) {
            updateUI();
        } else {
            Toast.makeText(activity, R.string.loading_statistics_failed_try_again, Toast.LENGTH_LONG).show();
        }
        dataLoaded = true;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        showProgress(false);
        Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
        dataLoaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return to the screen only when the fragment is visible and a first load has
        // finished.
        if (isVisible() && dataLoaded) {
            loadData();
        }
    }

    /**
     * Showing disables the swipe layout at once and starts the spinner after 100 ms, but only if
     * the layout is still disabled. If a reply hides the progress within those 100 ms, the layout
     * is already re-enabled and the spinner never starts.
     */
    private void showProgress(boolean show) {
        if (show) {
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!swipeLayout.isEnabled()) {
                        swipeLayout.setRefreshing(true);
                    }
                }
            }, 100);
            swipeLayout.setEnabled(false);
        } else {
            // Hiding stops the spinner and re-enables pull-to-refresh, which the show branch had
            // turned off.
            swipeLayout.setRefreshing(false);
            swipeLayout.setEnabled(true);
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }
}
