/*
 * Shows hot jobs in a list paged twenty at a time and opens job details for the tapped row.
 * initComponents restores a saved list or calls loadData, and a scroll listener asks for the next
 * page once the last row is visible. onResponse replaces the list for offset 0, or appends a page
 * after removing the "-1" footer row. Paging stops when a page returns fewer than 20 jobs or a
 * later page fails, until onRefresh cancels the "list" request and restarts at offset 0. A
 * job-details result updates the applied flag of the tapped job.
 */
package com.elvedex.jobzellapp.ui.screens.lists_screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.devspark.appmsg.AppMsg;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.SerializableListWrapper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.hot_jobs_response.HotJob;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.hot_jobs_response.HotJobsResponse;
import com.elvedex.jobzellapp.ui.adapters.HotJobsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment to display list of hot jobs.
 */

public class HotJobsFragment extends SwipeProgressFragment {

    private AppCompatActivity mActivity;
    /**
     * Rows given to the adapter. During a later-page load, the last element is a footer
     * placeholder whose id is "-1".
     */
    private List<HotJob> mData;

    /**
     * Holds the instance that last passed through onCreate. The onDestroy of any instance resets
     * it to null.
     */
    public static HotJobsFragment currentInstance;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private HotJobsAdapter mAdapter;
    /**
     * Position of the last tapped job, used by onActivityResult and saved across recreation.
     */
    public int mSelectedItemPosition;

    /**
     * Offset of the latest requested page, in steps of 20.
     */
    private int mOffset;
    /**
     * True while a request is in flight; it blocks the scroll listener.
     */
    private boolean mLoadingItems;
    /**
     * Set when a page returns fewer than 20 jobs or a later page fails. It stops the scroll
     * listener until onRefresh clears it.
     */
    private boolean mNoMoreItems;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_lists;
    }

    /**
     * Registers this instance in currentInstance before any view is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initComponents(view, savedInstanceState);
        return view;
    }

    /**
     * mActivity and mRecyclerView are set before loadData or updateUI, which both use them.
     */
    private void initComponents(View view, Bundle savedInstanceState) {

        // Initializing some objects.
        mActivity = (AppCompatActivity) getActivity();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);

        // Initializing recycler view.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

        // If it is case of orientation and we already have data, populate data and update UI.
        if (savedInstanceState != null) {
            // Unwraps the list saved by onSaveInstanceState, together with the offset and the
            // selected position.
            SerializableListWrapper<HotJob> listWrapper = (SerializableListWrapper<HotJob>)
                    savedInstanceState.getSerializable("mDataWrapper");
            mData = listWrapper.getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }

        // If already have data, update UI, otherwise call service to load it.
        if (mData != null) {
            // A restored empty list means nothing was shown yet, so the first page is requested
            // again.
            if (mData.size() == 0) {
                loadData(true);
            } else {
                // A trailing footer means a page was loading when state was saved. Dropping it and
                // stepping the offset back lets the next scroll request that page again: a saved
                // 40 becomes 20, then 40 again.
                if ("-1".equals(mData.get(mData.size() - 1).getId())) {
                    mData.remove(mData.size() - 1);
                    mOffset -= 20;
                }
                updateUI();
                showMain();
            }
        } else {
            mData = new ArrayList<>();
            loadData(true);
        }

        // Attaching on scroll listener.
        RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!mLoadingItems && !mNoMoreItems) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    // Fires once the last row is visible. For example, with 20 rows, first visible
                    // position 15 and 5 visible, 15 + 5 = 20 reaches the total.
                    if ((visibleItemCount + mLayoutManager.findFirstVisibleItemPosition()) >= totalItemCount) {
                        // The offset is raised only when a connection exists. Without one, it
                        // stays put and loadData just shows the no-connection error.
                        if (ConnectionHandler.checkInternetConnection(mActivity)) {
                            mOffset += 20;
                        }
                        loadData(true);
                    }
                }
            }
        };
        mRecyclerView.setOnScrollListener(mScrollListener);
    }

    /**
     * Builds a fresh adapter over the current mData; this is needed each time mData is replaced by
     * a new list.
     */
    private void updateUI() {

        // Initializing the adapter.
        mAdapter = new HotJobsAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);

        // Attach an item click listener to the adapter
        mAdapter.setOnItemClickListener(new HotJobsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is kept for onActivityResult, and job details open with
                // request code 29.
                mSelectedItemPosition = position;
                Intent intent = new Intent(mActivity, JobDetailsActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                startActivityForResult(intent, 29);
            }
        });
    }

    private void loadData(boolean showError) {
        // With no connection, nothing is sent and mLoadingItems stays false.
        if (!ConnectionHandler.checkInternetConnection(mActivity)) {
            if (showError) {
                showError(R.string.no_internet_connection);
            }
            return;
        }
        mLoadingItems = true;
        // The first page uses the full-screen progress view, while later pages add a footer row.
        if (mOffset == 0) {
            showProgress();
        } else {
            showProgressFooter(true);
        }

        // Requesting service.
        connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), "" + mOffset);
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");
        connectionHandler.connectWithServer(
                Request.Method.POST,
                UrlProvider.getListHotJobsUrl(),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                HotJobsResponse.class,
                this,
                this,
                null,
                "list"
        );
    }

    /**
     * Adds or removes the placeholder row at the end of mData and keeps mLoadingItems in step.
     * Removal takes the last element, which is the footer only while nothing follows it.
     */
    private void showProgressFooter(boolean show) {
        if (show) {
            HotJob footerIndicator = new HotJob();
            footerIndicator.setId("-1");
            mData.add(footerIndicator);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        } else {
            int positionToRemove = mData.size() - 1;
            mData.remove(positionToRemove);
            mAdapter.notifyItemRemoved(positionToRemove);
            mLoadingItems = false;
        }
    }

    @Override
    protected void onRefresh() {
        if (connectionHandler != null) {
            connectionHandler.cancel("list");
        }
        // the cancelled page can no longer remove its footer row
        if (mLoadingItems && mOffset > 0) {
            showProgressFooter(false);
        }
        mOffset = 0;
        mLoadingItems = false;
        mNoMoreItems = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object response) {
        mLoadingItems = false;
        HotJobsResponse hotJobsResponse = (HotJobsResponse) response;
        if (hotJobsResponse != null && hotJobsResponse.getData() != null) {
            // A short page ends paging: 13 jobs means no later page is requested. Exactly 20
            // allows one more request, which may come back empty.
            mNoMoreItems = hotJobsResponse.getData().size() < 20;
            // Handle the response.
            if (mOffset == 0) {
                // An empty first page shows the empty state without changing mData.
                if (hotJobsResponse.getData().size() == 0) {
                    showEmpty(R.string.no_hot_jobs_now);
                } else {
                    mData = hotJobsResponse.getData();
                    updateUI();
                    showMain();
                }
            } else {
                // The footer goes first because removal takes the last element. With 20 jobs and a
                // page of 20 more, the insert is reported at position 20 with count 20.
                showProgressFooter(false);
                mData.addAll(hotJobsResponse.getData());
                mAdapter.notifyItemRangeInserted(mData.size() - hotJobsResponse.getData().size(),
                        hotJobsResponse.getData().size());
            }
        } else {
            // A missing body on a later page only removes the footer, and mOffset keeps the value
            // of that page.
            if (mOffset == 0) {
                showError(R.string.unexpected_error_try_again);
            } else {
                showProgressFooter(false);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mLoadingItems = false;
        // A failed first page shows the error screen. A failed later page removes its footer and
        // steps the offset back, for example from 40 to 20.
        if (mOffset == 0) {
            showError(R.string.connection_error);
        } else {
            showProgressFooter(false);
            mOffset -= 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mNoMoreItems = true;
        }
        error.printStackTrace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both 29, used by the item click, and 32 set the selected job's applied flag and redraw
        // only that row.
        if ((requestCode == 29 || requestCode == 32) && resultCode == Activity.RESULT_OK) {

            // This means job is applied successfully. So update data and hence, update UI.
            boolean applied = data.getBooleanExtra("applied", false);
            mData.get(mSelectedItemPosition).setIsApplied(applied);
            mAdapter.notifyItemChanged(mSelectedItemPosition);

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        AppMsg.cancelAll(mActivity);
        // Gets a handler even if no request was made, so the "list" tag is cancelled in every
        // case.
        if (connectionHandler == null) {
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        }
        connectionHandler.cancel("list");
        // Cleared so the static field no longer points at a destroyed fragment.
        currentInstance = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is wrapped so it can be stored as a Serializable. Any footer row is saved with
        // it and stripped on restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Hot Jobs Screen");
    }
}
