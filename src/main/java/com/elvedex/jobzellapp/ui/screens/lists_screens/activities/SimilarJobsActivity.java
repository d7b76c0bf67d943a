/*
 * Lists jobs similar to a given job id in a pull-to-refresh list. It reuses a SimilarJobsResponse
 * passed in by the caller when present and otherwise requests one from the server. Replies arrive
 * in onResponse or onErrorResponse, and updateUI binds the adapter. Opening a row's details or
 * apply action records selectedItemPosition, so the returning result can update that row's applied
 * flag. The response, id and position survive recreation through saved state, and on back the
 * response is returned under the same "data_response" key it was read from.
 */
package com.elvedex.jobzellapp.ui.screens.lists_screens.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.similar_jobs_response.SimilarJobsResponse;
import com.elvedex.jobzellapp.ui.adapters.SimilarJobsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.ListsUtil;

public class SimilarJobsActivity extends SwipeProgressActivity {

    private ListView listView;

    /**
     * Index into similarJobsResponse.getData() of the last row opened or applied to.
     * onActivityResult writes the applied flag at this index.
     */
    private int selectedItemPosition;
    private String id;
    private SimilarJobsResponse similarJobsResponse;

    private SimilarJobsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleCustomActionBar(true, getString(R.string.similar_jobs), R.drawable.ic_backwh,
                getResources().getColor(R.color.elvedex_blue), Color.WHITE,
                new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        listView = (ListView) findViewById(R.id.list_view);

        // Restored state takes priority over the intent, so a rotation keeps the list already
        // loaded instead of re-reading the original extra.
        if (savedInstanceState != null) {
            similarJobsResponse = (SimilarJobsResponse) savedInstanceState.getSerializable("similarJobsResponse");
            id = savedInstanceState.getString("id");
            selectedItemPosition = savedInstanceState.getInt("selectedItemPosition");
        } else {
            similarJobsResponse = (SimilarJobsResponse) getIntent().getSerializableExtra("data_response");
            id = getIntent().getStringExtra("id");

            // Pull-to-refresh is enabled only when the caller sent no usable list; a preloaded
            // list keeps the gesture off.
            if (similarJobsResponse == null || similarJobsResponse.getData() == null)
                swipeLayout.setEnabled(true);
            else
                swipeLayout.setEnabled(false);
        }

        // A null response means nothing was passed or saved, so it is fetched. A response whose
        // data is null still goes to updateUI, which shows the empty message.
        if (similarJobsResponse == null)
            loadData();
        else
            updateUI();
    }

    @Override
    protected void onRefresh() {
        loadData();
    }

    private void updateUI() {
        // Null response, null list and empty list are treated alike. For example, a reply with
        // zero similar jobs shows no_similar_jobs_for_this_job instead of a blank list.
        if (similarJobsResponse == null || ListsUtil.isNullOrEmpty(similarJobsResponse.getData())) {
            showEmpty(R.string.no_similar_jobs_for_this_job);
            return;
        }

        adapter = new SimilarJobsAdapter(this, similarJobsResponse.getData(), R.layout.item_elvedex_data);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SimilarJobsAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                Intent intent = new Intent(SimilarJobsActivity.this, JobDetailsActivity.class);
                intent.putExtra("id", similarJobsResponse.getData().get(position).getId());
                // The position is stored so onActivityResult knows which row to mark. It indexes
                // the same data list the adapter displays.
                startActivityForResult(intent, 29);
                selectedItemPosition = position;
            }
        });
        adapter.setOnApplyClickListener(new SimilarJobsAdapter.OnApplyClickListener() {
            @Override
            public void onApplyClicked(int position) {
                // Only the row is recorded here; the matching result comes back through
                // onActivityResult.
                selectedItemPosition = position;
            }
        });
        showMain();
    }

    private void loadData() {
        // With no connection, the error view is shown and no request is made.
        if (!ConnectionHandler.checkInternetConnection(this)) {
            showError(R.string.no_internet_connection);
            return;
        }

        showProgress();

        connectionHandler = ConnectionHandler.getInstance(this);
        // The signed-in user's access token and the job id are sent as POST parameters. The
        // "similar_jobs" tag passed below is the one onDestroy cancels by.
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), "" + id);

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getListSimilarJobsUrl(),
                connectionHandler.getHeaders(), connectionHandler.getParams(),
                SimilarJobsResponse.class, this, this, null, "similar_jobs");
    }

    @Override
    public void onResponse(Object response) {
        similarJobsResponse = (SimilarJobsResponse) response;

        // A reply without a data list counts as a load error, unlike an empty list, which updateUI
        // shows as the empty state.
        if (similarJobsResponse == null || similarJobsResponse.getData() == null)
            showError(R.string.error_loading_similar_jobs);
        else
            updateUI();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        showError(R.string.connection_error);
        error.printStackTrace();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys match the ones read back in onCreate. Keeping the response here means
        // no new fetch is needed after recreation.
        outState.putSerializable("similarJobsResponse", similarJobsResponse);
        outState.putString("id", id);
        outState.putInt("selectedItemPosition", selectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Similar Jobs Screen");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 29 is the request code used when opening job details or a row's apply screen. 32 is
        // handled the same way. Only RESULT_OK updates the applied flag of the row at
        // selectedItemPosition.
        if ((requestCode == 32 || requestCode == 29)
                && resultCode == RESULT_OK) {

            boolean applied = data.getBooleanExtra("applied", false);
            similarJobsResponse.getData().get(selectedItemPosition).setIsApplied(applied);
            adapter.notifyDataSetChanged();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged "similar_jobs", the tag loadData attaches, as the screen goes
        // away.
        ConnectionHandler.cancelAll(this, "similar_jobs");
    }

    @Override
    public void onBackPressed() {
        // The result is set only once a response exists; otherwise the caller receives the default
        // canceled result.
        if (similarJobsResponse != null) {
            Intent retIntent = new Intent();
            retIntent.putExtra("data_response", similarJobsResponse);
            setResult(RESULT_OK, retIntent);
        }
        finish();
    }

    @Override
    protected int getLayoutResource() {
        // Swipe-refreshable list layout supplied to the base class. It has to contain
        // R.id.list_view, which onCreate looks up.
        return R.layout.activity_swipable_refreshable_list;
    }
}
