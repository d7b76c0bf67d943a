/*
 * Shows a pull-to-refresh list of recommended jobs, fetched in pages of 20 by a POST that carries
 * an offset and a limit. Rows, offset and tapped position are saved in onSaveInstanceState and
 * read back in initComponents. Paging is driven by mOffset, mLoadingItems and mNoMoreItems. The
 * scroll listener advances the offset and calls loadData. loadData marks the load as started and
 * shows either full-screen progress or a footer row with id "-1". The response or error callback
 * clears the load, removes the footer and sets mNoMoreItems. A row tap opens job details, whose
 * result updates that row's applied flag.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recommended_jobs_response.RecommendedJob;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recommended_jobs_response.RecommendedJobsResponse;
import com.elvedex.jobzellapp.ui.adapters.RecommendedJobsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

public class RecommendedJobsFragment extends SwipeProgressFragment
{
    /**
     * Static reference to the fragment currently created; onDestroy clears it.
     */
    public static RecommendedJobsFragment currentInstance;
    /**
     * Position of the row sent to job details; it is kept across recreation so the result lands on
     * the same row.
     */
    public int mSelectedItemPosition;
    private AppCompatActivity mActivity;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecommendedJobsAdapter mAdapter;
    /**
     * Recommended jobs shown by the adapter; the last element is a "-1" placeholder while a later
     * page is in flight.
     */
    private List<RecommendedJob> mData;
    /**
     * Guards against overlapping requests: it is set when a request starts and cleared by either
     * callback or by a refresh.
     */
    private boolean mLoadingItems;
    /**
     * Stops further paging after a short page or a failed later page, until onRefresh.
     */
    private boolean mNoMoreItems;
    /**
     * Offset sent with the latest request, stepped in units of 20.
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
        // The bundle keys match those written in onSaveInstanceState.
        if (savedInstances != null)
        {
            mData = ((SerializableListWrapper<RecommendedJob>) savedInstances.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstances.getInt("mOffset");
            mSelectedItemPosition = savedInstances.getInt("mSelectedItemPosition");
        }
        if (mData != null)
        {
            // A restored empty list is refetched from the current offset.
            if (mData.size() == 0)
            {
                loadData(true);
            } else
            {
                // The trailing "-1" row is the footer of a load interrupted by recreation. It is
                // removed and the offset moves back a page, so with 61 rows at offset 60 the list
                // keeps 60 rows and the next end-of-list scroll requests offset 60 again.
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
                // The listener fires for every scroll step, so these checks prevent duplicate
                // requests and requests past the last page.
                if (!mLoadingItems && !mNoMoreItems)
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Triggers when the first visible position plus the visible count reaches the
                    // total, such as 5 + 15 >= 20 on a 20-row list.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                    {
                        //end of list
                        mOffset += 20;
                        loadData(true);
                        // loadData returns early without a connection and leaves mLoadingItems
                        // false. In that case the offset goes back, for example 20 to 40 and back
                        // to 20, so the next scroll does not skip a page.
                        if (!mLoadingItems)
                        {
                            mOffset -= 20;
                        }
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
        mAdapter = new RecommendedJobsAdapter(mActivity, mData);
        // A fresh adapter is made over mData on each call, because the first-page response swaps
        // in a new list.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecommendedJobsAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                mSelectedItemPosition = position;
                Intent intent = new Intent(mActivity, JobDetailsActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                // Request code 29 is matched in onActivityResult to update this row.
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
        // The early return leaves every paging field as it was; callers detect this through
        // mLoadingItems.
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
        // The first page shows full-screen progress, while later pages show a footer so the
        // existing rows stay visible.
        if (mOffset == 0)
        {
            showProgress();
        } else
        {
            showProgressFooter(true);
        }
        // connectionHandler and userInfoBean are inherited fields. The access token, the offset
        // and a limit of "20" go in the request parameters. This fragment receives both the
        // response and the error, and the "list" tag is what refresh and destroy cancel.
        connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), mOffset + "");
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");
        connectionHandler.connectWithServer(
                Request.Method.POST,
                UrlProvider.getListRecommendedJobsUrl(),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                RecommendedJobsResponse.class,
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
            RecommendedJob job = new RecommendedJob();
            // The id "-1" marks the row as the footer, both here and when initComponents restores
            // a saved list.
            job.setId("-1");
            mData.add(job);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        } else
        {
            // Removes the last row, which must be the footer shown by the load now finishing.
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
        // Back to offset 0, so the next response rebuilds the list rather than appending.
        mOffset = 0;
        mLoadingItems = false;
        mNoMoreItems = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object response)
    {
        mLoadingItems = false;
        RecommendedJobsResponse jobsResponse = (RecommendedJobsResponse) response;
        if (jobsResponse != null && jobsResponse.getData() != null)
        {
            // Fewer than 20 jobs means this was the last page: 20 jobs keep paging on, 7 jobs stop
            // it.
            mNoMoreItems = jobsResponse.getData().size() < 20;
            if (mOffset == 0)
            {
                if (jobsResponse.getData().size() == 0)
                {
                    // An empty first page shows the empty message instead of the list.
                    showEmpty(R.string.no_recommended_jobs_for_your_current_position);
                } else
                {
                    mData = jobsResponse.getData();
                    updateUI();
                    showMain();
                }
            } else
            {
                // The footer is removed before appending so the new rows sit right after the
                // loaded ones. With 41 rows (40 plus the footer) and 20 new jobs the list reaches
                // 60, and the inserted range starts at 60 - 20 = 40.
                showProgressFooter(false);
                mData.addAll(jobsResponse.getData());
                mAdapter.notifyItemRangeInserted(mData.size() - jobsResponse.getData().size(), jobsResponse.getData().size());
            }
        } else
        {
            if (mOffset == 0)
            {
                // Only a first-page failure replaces the list with an error; a later page just
                // drops its footer.
                showError(R.string.unexpected_error_try_again);
            } else
            {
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
            // Returns the offset to the last page that did load, so a failed request at 60 leaves
            // 40.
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
            // The job details result sets the applied flag on the tapped row; a missing extra
            // reads as false.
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
        // Dismisses any AppMsg messages still pending for the activity.
        AppMsg.cancelAll(mActivity);
        if (connectionHandler == null)
        {
            // Gets a handler even when no request was sent, so cancelling the "list" request
            // always has an object to call.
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
        // The list is stored through SerializableListWrapper as one Serializable; a footer saved
        // here is removed on restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo()
    {
        // Label naming this screen.
        return new ScreenInfo("Recommended Jobs Screen");
    }
}
