/*
 * Shows a pull-to-refresh list of recent jobs loaded from the server in pages of 20, and keeps the
 * loaded rows and offset across recreation. loadData posts the current offset. The first page, at
 * offset 0, shows full-screen progress. Each later page appends a placeholder row with id "-1" as
 * a loading footer. onResponse and onErrorResponse remove that footer, then replace or extend the
 * rows and decide whether paging continues. The scroll listener asks for the next page once the
 * last row is on screen. Tapping a row opens job details, and the returned applied flag is written
 * back into that row.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recent_jobs_response.RecentJob;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recent_jobs_response.RecentJobsResponse;
import com.elvedex.jobzellapp.ui.adapters.RecentJobsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

public class RecentJobsFragment extends SwipeProgressFragment
{
    /**
     * Points at the live fragment from onCreate until onDestroy sets it back to null.
     */
    public static RecentJobsFragment currentInstance;
    /**
     * Row last opened in job details; it is saved with the state so onActivityResult updates the
     * right row after recreation.
     */
    public int mSelectedItemPosition;
    private AppCompatActivity mActivity;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecentJobsAdapter mAdapter;
    /**
     * Loaded jobs; while a later page loads, the list ends with the "-1" footer row.
     */
    private List<RecentJob> mData;
    /**
     * True from the start of a request until its response, its error or a refresh; it stops the
     * scroll listener from sending a second request.
     */
    private boolean mLoadingItems;
    /**
     * Set when a page returns fewer than 20 jobs or a later page fails; only onRefresh clears it.
     */
    private boolean mNoMoreItems;
    /**
     * Offset of the latest requested page, always a multiple of 20 (0, 20, 40, ...).
     */
    private int mOffset;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initComponents(v, savedInstanceState);
        return v;
    }

    /**
     * method to init view components
     *
     * @param v              the current view
     * @param savedInstances bundle contains saved values
     */
    private void initComponents(View v, Bundle savedInstances)
    {
        mActivity = (AppCompatActivity) getActivity();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 1));
        // On recreation the list, offset and selected row come from the bundle written by
        // onSaveInstanceState.
        if (savedInstances != null)
        {
            mData = ((SerializableListWrapper<RecentJob>) savedInstances.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstances.getInt("mOffset");
            mSelectedItemPosition = savedInstances.getInt("mSelectedItemPosition");
        }
        if (mData != null)
        {
            if (mData.size() == 0)
            {
                loadData(true);
            } else
            {
                // A saved trailing footer means a page was still loading. Dropping it and stepping
                // back one page lets the next scroll ask for that page again: 41 saved rows at
                // offset 40 become 40 rows at offset 20, and the next scroll requests offset 40.
                if ("-1".equals(mData.get(mData.size() - 1).getId()))
                {
                    mData.remove(mData.size() - 1);
                    mOffset -= 20;
                }
                updateUI();
                showMain();
            }
        } else
        {
            mData = new ArrayList<>();
            loadData(true);
        }
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // onScrolled fires many times per gesture; these flags keep one request in flight
                // and stop paging after the last page.
                if (!mLoadingItems && !mNoMoreItems)
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // True once the last row is on screen: 8 visible rows starting at position 12
                    // of 20 gives 8 + 12 >= 20.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                    {
                        //end of list
                        if (ConnectionHandler.checkInternetConnection(mActivity))
                        {
                            // The offset only advances with a connection; without one, loadData
                            // shows the error and the offset still names the last loaded page.
                            mOffset += 20;
                        }
                        loadData(true);
                    }
                }
            }
        };
        mRecyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * Method to notify the adapter and set the list view to this adapter and
     * bind to the UI
     */
    private void updateUI()
    {
        //display list
        mAdapter = new RecentJobsAdapter(mActivity, mData);
        // A new adapter is built on each call because an offset-0 response replaces the list
        // object itself.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecentJobsAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                mSelectedItemPosition = position;
                Intent intent = new Intent(mActivity, JobDetailsActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                // Request code 29 is one of the codes onActivityResult matches to update the
                // tapped row.
                startActivityForResult(intent, 29);
            }
        });
    }

    /**
     * Loads the current page of jobs from the server.
     *
     * @param showError whether to show an error when there is no connection
     */
    private void loadData(boolean showError)
    {
        // Without a connection nothing is sent and mLoadingItems stays false, so the next scroll
        // at the end tries again.
        if (!ConnectionHandler.checkInternetConnection(mActivity))
        {
            if (showError)
            {
                showError(R.string.no_internet_connection);
            }
            return;
        }
        //display loading indicator
        mLoadingItems = true;
        // The first page uses the full-screen progress; later pages use the footer row so that
        // rows already loaded stay visible.
        if (mOffset == 0)
        {
            showProgress();
        } else
        {
            showProgressFooter(true);
        }
        // connectionHandler and userInfoBean are inherited fields. The request carries the access
        // token, the offset as text and a fixed limit of 20. The "list" tag lets onRefresh and
        // onDestroy cancel it.
        connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), mOffset + "");
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");
        connectionHandler.connectWithServer(
                Request.Method.POST,
                UrlProvider.getListRecentJobsUrl(),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                RecentJobsResponse.class,
                this,
                this, null,
                "list"
        );
    }

    /**
     * method to display or hide the loading item at the list bottom
     *
     * @param status if true will display , otherwise hide
     */
    private void showProgressFooter(boolean status)
    {
        if (status)
        {
            // The footer is a job with id "-1", which is the marker initComponents looks for after
            // a restore.
            RecentJob job = new RecentJob();
            job.setId("-1");
            mData.add(job);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        } else
        {
            // Assumes the footer is still the last row; callers hide it only while a later page is
            // loading.
            int index = mData.size() - 1;
            mData.remove(index);
            mAdapter.notifyItemRemoved(index);
            mLoadingItems = false;
        }
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_lists;
    }

    @Override
    protected void onRefresh()
    {
        if (connectionHandler != null)
        {
            connectionHandler.cancel("list");
        }
        // the cancelled page can no longer remove its footer row
        if (mLoadingItems && mOffset > 0)
        {
            showProgressFooter(false);
        }
        // Restarting at offset 0 makes the next response replace the whole list instead of
        // appending to it.
        mOffset = 0;
        mLoadingItems = false;
        mNoMoreItems = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object response)
    {
        mLoadingItems = false;
        RecentJobsResponse jobsResponse = (RecentJobsResponse) response;
        if (jobsResponse != null && jobsResponse.getData() != null)
        {
            // A short page ends paging: 12 jobs at offset 40 means nothing follows, while a full
            // page of 20 leaves paging open.
            mNoMoreItems = jobsResponse.getData().size() < 20;
            if (mOffset == 0)
            {
                if (jobsResponse.getData().size() == 0)
                {
                    showEmpty(R.string.no_recent_jobs_now);
                } else
                {
                    // The server's list becomes the backing list and is wrapped in a new adapter.
                    mData = jobsResponse.getData();
                    updateUI();
                    showMain();
                }
            } else
            {
                // The footer goes first so that new rows follow the loaded ones. 21 rows (20 plus
                // the footer) with 12 new jobs become 32 rows, and the inserted range starts at 32
                // - 12 = 20.
                showProgressFooter(false);
                mData.addAll(jobsResponse.getData());
                mAdapter.notifyItemRangeInserted(mData.size() - jobsResponse.getData().size(), jobsResponse.getData().size());
            }
        } else
        {
            if (mOffset == 0)
            {
                showError(R.string.unexpected_error_try_again);
            } else
            {
                // For a later page with no body, only the footer row goes and the rows already
                // shown stay.
                showProgressFooter(false);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        mLoadingItems = false;
        if (mOffset == 0)
        {
            showError(R.string.connection_error);
        } else
        {
            showProgressFooter(false);
            // Steps back to the last page that loaded, so a failed request at offset 40 leaves the
            // offset at 20.
            mOffset -= 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mNoMoreItems = true;
        }
        error.printStackTrace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ((requestCode == 29 || requestCode == 32)
                && resultCode == Activity.RESULT_OK)
        {
            // A missing "applied" extra counts as not applied.
            boolean isApplied = data.getBooleanExtra("applied", false);
            mData.get(mSelectedItemPosition).setIsApplied(isApplied);
            mAdapter.notifyItemChanged(mSelectedItemPosition);
        } else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy()
    {
        // Cancels pending AppMsg messages for the activity before the fragment goes.
        AppMsg.cancelAll(mActivity);
        if (connectionHandler == null)
        {
            // A handler is fetched even if this fragment never sent a request, so cancel has an
            // object to call.
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        }
        connectionHandler.cancel("list");
        currentInstance = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The list is wrapped so it can be stored as one Serializable value. A loading footer may
        // be saved with it; initComponents strips that footer on restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo()
    {
        // Label identifying this screen.
        return new ScreenInfo("Recent Jobs Screen");
    }
}
