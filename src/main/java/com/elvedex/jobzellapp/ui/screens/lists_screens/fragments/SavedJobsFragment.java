/*
 * Lists the user's saved jobs page by page, 20 rows per request, in a RecyclerView that uses a
 * loading footer row while later pages load. View setup restores a saved list or triggers the
 * first request, then a scroll listener advances mOffset and calls loadData whenever the end of
 * the list comes into view. Responses either replace the whole list and adapter at offset 0 or
 * swap the footer for the new rows; failures show an error page or roll the offset back. The
 * offset and the two paging flags are read and written by all of these, and by refresh and state
 * saving too.
 */
package com.elvedex.jobzellapp.ui.screens.lists_screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.saved_jobs_response.SavedJob;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.saved_jobs_response.SavedJobsResponse;
import com.elvedex.jobzellapp.ui.adapters.SavedJobsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * SavedJobsFragment
 *
 * Fragment contains saved jobs screen
 */


public class SavedJobsFragment extends SwipeProgressFragment implements SavedJobsAdapter.OnItemRemovedListener
{

    // private variables
    private AppCompatActivity mActivity;
    private RecyclerView      mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SavedJobsAdapter  mAdapter;
    /**
     * Adapter rows; during a later page load the last one is the "-1" footer placeholder.
     */
    private List<SavedJob>    mData;
    /**
     * Offset of the page last asked for, moving in steps of 20 that match the limit parameter; 0
     * selects the full-screen progress path.
     */
    private int     mOffset;
    /**
     * True from the start of a request until its callback, keeping the scroll listener from firing
     * duplicates.
     */
    private boolean mLoadingItems;
    /**
     * Becomes true after a page shorter than 20 items or a failed later page; only onRefresh
     * clears it.
     */
    private boolean mNoMoreItems;
    /**
     * Row opened in the details screen, stored across recreation so onActivityResult removes the
     * right job.
     */
    private int     mSelectedItemPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass inflates the layout first, which initComponents needs in order to find
        // the RecyclerView.
        initComponents(view, savedInstanceState);
        return view;
    }

    /**
     * Init UI components
     * @param view
     */
    private void initComponents(View view, Bundle savedInstanceState)
    {
        mActivity = (AppCompatActivity)getActivity();
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);

        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 1));

        if(savedInstanceState!=null)
        {
            // Restores the list as saved, footer included if a page was in flight, together with
            // the raw offset of that page.
            mData = ((SerializableListWrapper<SavedJob>)savedInstanceState.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }

        if(mData!=null)
        {
            // Nothing had been shown, so the first page is fetched again.
            if(mData.size() == 0)
                loadData(true);
            else
            {
                // drop the loading footer placeholder saved with the list
                if("-1".equals(mData.get(mData.size()-1).getId()))
                {
                    mData.remove(mData.size()-1);
                    // The footer shows that the saved offset belongs to a page that never arrived,
                    // so it steps back; e.g. saved 40 with a footer becomes 20, and the next
                    // scroll asks for 40 again.
                    mOffset-= 20;
                }

                updateUI();
                // Shows the restored rows with no network call.
                showMain();
            }
        }
        else
        {
            // First start with no saved state begins at offset 0.
            mData = new ArrayList<>();
            loadData(true);
        }

        // listen to recycler view pagination
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Checked on every scroll event so only one page request runs and paging stops
                // after the last page.
                if(!mLoadingItems && !mNoMoreItems)
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Triggers when the last row comes into view; e.g. first visible 15 plus 5
                    // visible reaches a total of 20.
                    if((visibleItemCount+pastVisiblesItems)>=totalItemCount)
                    {
                        // end of list
                        mOffset+= 20;
                        loadData(true);
                        // loadData sets mLoadingItems as soon as a request starts, so still false
                        // here means it returned early for lack of a connection and the offset is
                        // rolled back.
                        if(!mLoadingItems)
                            mOffset-= 20;
                    }
                }
            }
        };

        mRecyclerView.setOnScrollListener(scrollListener);

    }

    /**
     * Update the UI with data
     */
    private void updateUI()
    {
        // set adapter
        mAdapter = new SavedJobsAdapter(mActivity, mData);
        // A new adapter is made only for a first page or a restore; later pages reuse it.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemRemovedListener(this);
        mAdapter.setOnItemClickListener(new SavedJobsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Kept so the details result can act on this row.
                mSelectedItemPosition = position;

                Intent intent = new Intent(mActivity, JobDetailsActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                // Request code 29 is checked in onActivityResult.
                startActivityForResult(intent, 29);
            }
        });

    }

    /**
     *
     * Load saved jobs
     */
    private void loadData(boolean showError)
    {
        // Leaves mLoadingItems untouched when offline, which the scroll listener reads to undo its
        // offset step.
        if(!ConnectionHandler.checkInternetConnection(mActivity))
        {
            // if network not available then show error page
            if(showError)
                showError(R.string.no_internet_connection);
            return;
        }

        // Raised before the progress UI so no second request starts for the same page.
        mLoadingItems = true;

        // The footer path needs mAdapter, which exists once a first page has been shown.
        if(mOffset == 0)
            showProgress();
        else
            showProgressFooter(true);

        // request for getListSavedJobs api
        connectionHandler = ConnectionHandler.getInstance(mActivity);
        // Values go into the handler's shared parameter map; the limit "20" must stay in step with
        // the offset increments and the under-20 test.
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), mOffset+"");
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");

        String url = UrlProvider.getListSavedJobsUrl();

        // Tagged "list" so onRefresh and onDestroy can cancel it; this fragment is both the
        // success and the error listener.
        connectionHandler.connectWithServer(Request.Method.POST, url,
                connectionHandler.getHeaders(), connectionHandler.getParams(),
                SavedJobsResponse.class, this, this, null, "list");
    }

    /**
     *
     * Show progress footer for pagination
     * @param isLoading
     */
    private void showProgressFooter(boolean isLoading)
    {
        // Adds or removes the dummy job with id "-1" at the end; removal takes whatever row is
        // last, so the footer must still be last.
        if(isLoading)
        {
            SavedJob jobDummy = new SavedJob();
            jobDummy.setId("-1");
            mData.add(jobDummy);
            mAdapter.notifyItemInserted(mData.size()-1);
            mLoadingItems = true;
        }
        else
        {
            // remove last item to hide progress footer
            int lastItemIndex = mData.size()-1;
            mData.remove(lastItemIndex);
            mAdapter.notifyItemRemoved(lastItemIndex);
            mLoadingItems = false;
        }
    }

    @Override
    protected void onRefresh()
    {
        // Stops the running page so it cannot append to the list the reload replaces.
        if(connectionHandler!=null)
            connectionHandler.cancel("list");
        // the cancelled page can no longer remove its footer row
        if(mLoadingItems && mOffset > 0)
            showProgressFooter(false);
        // From offset 0 loadData uses the full-screen progress and onResponse rebuilds the
        // adapter.
        mOffset = 0;
        mLoadingItems = false;
        mNoMoreItems = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object response)
    {
        mLoadingItems = false;

        SavedJobsResponse responseBean = (SavedJobsResponse)response;
        if(responseBean!=null && responseBean.getData()!=null)
        {
            // Fewer than 20 items means this was the last page; e.g. 7 items stops paging.
            mNoMoreItems = responseBean.getData().size() < 20;
            // first response started from offset == 0
            if(mOffset == 0)
            {
                // check is there data in response
                if(responseBean.getData().size() == 0)
                    showEmpty(R.string.you_dont_have_any_saved_jobs_yet);
                else
                {
                    // Replaces list and adapter, so a refresh discards rows from older pages.
                    mData = responseBean.getData();
                    updateUI();
                    showMain();
                }
            }
            else
            {
                // load more
                showProgressFooter(false);
                // The footer goes first so new jobs follow the real rows; e.g. 40 rows plus footer
                // drops to 40, grows to 60, and the insert starts at 60 - 20 = 40.
                mData.addAll(responseBean.getData());
                mAdapter.notifyItemRangeInserted(mData.size()-responseBean.getData().size(), responseBean.getData().size());
            }
        }
        else
            if(mOffset == 0)
                // error in response of first time
                showError(R.string.unexpected_error_try_again);
            else
                // error in response of load more action
                showProgressFooter(false);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        mLoadingItems = false;
        if(mOffset == 0)
            showError(R.string.connection_error);
        else
        {
            // error in load more action, keep the list and allow this page to be requested again
            showProgressFooter(false);
            // Moves back to the last page that arrived; with mNoMoreItems set, only a refresh
            // pages again.
            mOffset-= 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mNoMoreItems = true;
        }
        error.printStackTrace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles only the details screen opened with code 29; other results go to the superclass.
        if(requestCode == 29 && resultCode == Activity.RESULT_OK)
        {
            // An absent "saved" extra counts as unsaved, removing the row.
            boolean isBookmarked = data.getBooleanExtra("saved", false);

            if(!isBookmarked)
            {
                // remove job from items
                mData.remove(mSelectedItemPosition);
                mAdapter.notifyDataSetChanged();
                // Lets the empty screen appear when the last job is removed.
                onItemRemoved(mSelectedItemPosition);

            }
        }
        else
            super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy()
    {
        AppMsg.cancelAll(mActivity);

        // Gets a handler when none exists so the "list" cancel can still run.
        if(connectionHandler==null)
            connectionHandler = ConnectionHandler.getInstance(mActivity);

        connectionHandler.cancel("list");
        super.onDestroy();
    }

    @Override
    public void onItemRemoved(int removedPosition)
    {
        // Reached from the adapter's removal callback and from onActivityResult; it acts only when
        // the list is empty.
        if(mData.size() == 0)
            showEmpty(R.string.you_dont_have_any_saved_jobs_yet);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved together with any footer placeholder and the raw offset, which initComponents
        // corrects on restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<SavedJob>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);

    }

    @Override
    public ScreenInfo getScreenInfo()
    {
        return new ScreenInfo("Saved Jobs Screen");
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_lists;
    }
}
