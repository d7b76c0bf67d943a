/*
 * Lists the signed-in user's saved search alerts of one type, fetched from the server, and returns
 * the criteria of the alert the user picks to the calling screen. onCreate reads the intent
 * extras, sets up the list and calls loadData. loadData posts the access token and type, and
 * onResponse or onErrorResponse then switches between the main, empty and error views, with
 * updateUI binding a fresh adapter. Selecting an alert finishes with RESULT_OK, and pressing back
 * finishes with RESULT_CANCELED. Both results carry whether the alert id passed in by the caller
 * was removed while this screen was open.
 */
package com.elvedex.jobzellapp.ui.screens.search_screen.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.controllers.SearchAlertController;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CourseAlertCriteria;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.JobAlertCriteria;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search_alerts_response.Alert;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.search_alerts_response.SearchAlertsResponse;
import com.elvedex.jobzellapp.ui.adapters.SearchAlertsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.NumbersUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class SearchAlertsActivity extends SwipeProgressActivity implements SearchAlertsAdapter.OnItemClickListener, SearchAlertsAdapter.OnItemRemovedListener
{
    private RecyclerView recyclerView;
    /**
     * Holds the list returned by the last successful load and is the same list object handed to
     * the adapter; onItemClick indexes into it and onItemRemoved reads its size.
     */
    private List<Alert> data;
    private SearchAlertsAdapter adapter;
    /**
     * A value of "2" selects course alerts and anything else selects job alerts, for the title,
     * the criteria parsing and the screen name; it is also sent unchanged as the request's type
     * parameter.
     */
    private String alertType;
    /**
     * Stays -1 when the caller sent no "current_alert_id" extra, which disables the deletion check
     * in onItemRemoved.
     */
    private int searchCurrentAlertId;
    /**
     * Once set it is never cleared, so both result intents report a deletion even if the user
     * removes further alerts afterwards.
     */
    private boolean searchCurrentAlertDeleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        //get alert type
        alertType = getIntent().getStringExtra("alert_type");
        searchCurrentAlertId = getIntent().getIntExtra("current_alert_id", -1);
        //here we added alert_type Equal 2 for all Course alerts and 1 for job alerts
        //apply actionbar customization
        handleCustomActionBar(true, getString(("2".equals(alertType))?R.string.course_alerts:R.string.job_alerts), R.drawable.ic_backwh, getResources().getColor(R.color.elvedex_blue), -1, new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));


        //initialize list
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        //setup recycle item animation and decoration
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list's own size does not depend on its items, so adding or removing rows does not
        // trigger a full relayout of the RecyclerView.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // Runs after the RecyclerView is configured, because the response path calls updateUI,
        // which attaches the adapter to it.
        loadData();


    }

    //this method override from base class to be able to handle refresh action
    @Override
    protected void onRefresh()
    {
        // A refresh repeats the full load, so the adapter is rebuilt rather than updated in place.
        loadData();
    }

    /**
     * Builds a new adapter on every successful load and registers this activity for both click and
     * removal callbacks each time.
     */
    private void updateUI()
    {
        adapter = new SearchAlertsAdapter(this, data, alertType);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemRemovedListener(this);

    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_swipable_refreshable_recycler;
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // The position comes from the adapter, which was built over this same list.
        Alert alert = data.get(position);
        Gson gson = new Gson();
        Intent intent = new Intent();
        intent.putExtra("alert_id", NumbersUtil.parseInt(alert.getId()));
        intent.putExtra("current_alert_deleted", searchCurrentAlertDeleted);
        if("2".equals(alertType)){
            // When the alert has no stored criteria, the result carries only the alert id and the
            // deletion flag, with no filter and no keyword.
            if(!StringsUtil.isNullOrEmpty(alert.getSearchCriteria()))
            {
                // The stored criteria JSON is parsed into the course or job criteria type matching
                // alertType, then converted into the filter object the caller searches with.
                CourseAlertCriteria alertCriteria = gson.fromJson(alert.getSearchCriteria(), CourseAlertCriteria.class);
                intent.putExtra("filter", SearchAlertController.convertToCourseFilter(alertCriteria));
                intent.putExtra("keyword", alertCriteria.getWhat());
            }
        }else {
            if (!StringsUtil.isNullOrEmpty(alert.getSearchCriteria())) {
                JobAlertCriteria alertCriteria = gson.fromJson(alert.getSearchCriteria(), JobAlertCriteria.class);
                intent.putExtra("filter", SearchAlertController.convertToJobFilter(alertCriteria));
                intent.putExtra("keyword", alertCriteria.getWhat());
            }
        }

        // RESULT_OK marks a selection, and onBackPressed uses RESULT_CANCELED for leaving without
        // one.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemRemoved(int removedItemPosition, int removedAlertId)
    {
        // Shows the empty state once the last alert is removed; a null list (nothing loaded yet)
        // is skipped.
        if(data != null && data.size() == 0)showEmpty(R.string.you_dont_have_saved_alerts);
        // Flags the deletion only when the removed alert is the one the caller is currently
        // searching with.
        if(searchCurrentAlertId != -1 && searchCurrentAlertId == removedAlertId)
        {
            searchCurrentAlertDeleted = true;
        }

    }

    /**
     * handle load data from server to be displayed for the first time and call it to refresh
     */
    private void loadData(){

        //make sure that there is an internet connection
        if(!ConnectionHandler.checkInternetConnection(this))
        {
            // Stops before showing progress, so the user sees the error and can retry by
            // refreshing.
            showError(R.string.no_internet_connection);
            return;
        }

        //start show progress indicator
        showProgress();
        //start request get search alerts
        connectionHandler = ConnectionHandler.getInstance(this);
        // Fills the parameter map of the handler returned by getInstance with the access token and
        // the alert type before the POST is sent; the request is tagged "alerts".
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_type), "" + alertType);

        //make request for get search alerts
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getListAlertURL(), connectionHandler.getHeaders(), connectionHandler.getParams(),  SearchAlertsResponse.class, this, this, null, "alerts");
    }

    @Override
    public void onResponse(Object response)
    {
        SearchAlertsResponse alertsResponse  = (SearchAlertsResponse)response;
        // A null response or a null alert list counts as a load error, while an empty list shows
        // the empty state and leaves any earlier adapter untouched.
        if(alertsResponse != null && alertsResponse.getAlerts() != null)
        {
            data = alertsResponse.getAlerts();
            if(data.size() == 0) showEmpty(R.string.you_dont_have_saved_alerts);
            else
            {
                updateUI();
                showMain();
            }
        }
        else showError(R.string.error_loading_similar_jobs);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        showError(R.string.connection_error);
        error.printStackTrace();
    }

    @Override
    public ScreenInfo getScreenInfo()
    {
        // Picks the reported screen name with the same "2" test used for the title.
        String screenName = "2".equals(alertType)?"Course Alerts Screen":"Job Alerts Screen";
        return new ScreenInfo(screenName);
    }

    @Override
    public void onDestroy()
    {
        // Cancels pending requests tagged "alerts", so no response callback runs against a
        // destroyed activity.
        ConnectionHandler.cancelAll(this, "alerts");
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Even without a selection, the caller still learns whether its current alert was deleted.
        Intent intent = new Intent();
        intent.putExtra("current_alert_deleted", searchCurrentAlertDeleted);
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
