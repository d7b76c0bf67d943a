/*
 * Shows the signed-in user's saved courses in a paged RecyclerView, fetching them 20 at a time
 * from the saved-courses API. initComponents either rebuilds the list from saved state or starts
 * the first load, and attaches a scroll listener that asks loadData for the next page when the end
 * of the list is reached. loadData posts the request, and onResponse or onErrorResponse either
 * swap in the first page or append later pages, with a placeholder item whose id is "-1" acting as
 * a loading footer. mOffset, mLoadingItems and mNoMoreItems are shared by all these steps and must
 * change together; onRefresh resets them and onSaveInstanceState stores them.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.saved_courses_response.SavedCourse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.saved_courses_response.SavedCoursesResponse;
import com.elvedex.jobzellapp.ui.adapters.SavedCoursesAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseDetailsActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * SavedCoursesFragment
 *
 * Fragment contains saved courses screen
 */


public class SavedCoursesFragment extends SwipeProgressFragment implements SavedCoursesAdapter.OnItemRemovedListener
{

    // private variables
    private AppCompatActivity     mActivity;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SavedCoursesAdapter mAdapter;
    /**
     * Rows shown by the adapter; while a later page is loading, its last entry is the "-1" footer
     * placeholder.
     */
    private List<SavedCourse> mData;
    /**
     * Offset of the last requested page, stepping by 20 to match the limit sent; 0 means the first
     * page, which uses the full-screen progress instead of a footer row.
     */
    private int mOffset;
    /**
     * True while a request is in flight; it stops the scroll listener from asking again.
     */
    private boolean mLoadingItems;
    /**
     * Set when a page returns fewer than 20 items or a later page fails, so scrolling stops paging
     * until a refresh clears it.
     */
    private boolean mNoMoreItems;
    /**
     * Adapter position of the course opened in the details screen, kept so onActivityResult can
     * remove that row; it is saved in the Bundle because the fragment may be recreated in the
     * meantime.
     */
    private int mSelectedItemPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the superclass has inflated the layout, because initComponents looks up the
        // RecyclerView inside it.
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
            // The list comes back exactly as saved, including a footer placeholder if a page was
            // loading; the saved offset already points to the last page that arrived (see
            // onSaveInstanceState).
            mData = ((SerializableListWrapper<SavedCourse>)savedInstanceState.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }

        if(mData!=null)
        {
            // An empty restored list means nothing was shown yet, so the first page is requested
            // again instead of showing an empty adapter.
            if(mData.size() == 0)
                loadData(true);
            else
            {
                // drop the loading footer placeholder saved with the list
                if("-1".equals(mData.get(mData.size()-1).getId()))
                    mData.remove(mData.size()-1);

                // Rebuilds the adapter around the restored rows without a network call.
                updateUI();
                showMain();
            }
        }
        else
        {
            // Fresh start with an empty list at offset 0, so loadData shows the full-screen
            // progress.
            mData = new ArrayList<>();
            loadData(true);
        }

        // listen to recycler view pagination
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // onScrolled fires for every scroll step, so these flags keep a single request at
                // a time and stop paging once the last page is known.
                if(!mLoadingItems && !mNoMoreItems)
                {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // The end is reached when the first visible position plus the visible count
                    // reaches the total; e.g. 20 rows, first visible 14 and 6 visible gives 20 >=
                    // 20, so the next page is loaded.
                    if((visibleItemCount+pastVisiblesItems)>=totalItemCount)
                    {
                        // end of list
                        if(ConnectionHandler.checkInternetConnection(mActivity))
                            mOffset+= 20;
                        // Without a connection the offset stays on the last loaded page and
                        // loadData only shows the no-connection error, so the same page is asked
                        // for on the next try.
                        loadData(true);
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
        mAdapter = new SavedCoursesAdapter(mActivity, mData);
        // A new adapter is built only after a first page or a restore; later pages are appended to
        // mData and notified on this same adapter.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemRemovedListener(this);
        mAdapter.setOnItemClickListener(new SavedCoursesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Remembered so the result of the details screen can be applied to this row.
                mSelectedItemPosition = position;

                Intent intent = new Intent(mActivity, CourseDetailsActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                // Request code 30 is the one matched in onActivityResult.
                startActivityForResult(intent, 30);
            }
        });
    }

    /**
     *
     * Load saved courses
     */
    private void loadData(boolean showError)
    {
        // Returns before mLoadingItems is set, so a failed check leaves paging free to try again.
        if(!ConnectionHandler.checkInternetConnection(mActivity))
        {
            // if network not available then show error page
            if(showError)
                showError(R.string.no_internet_connection);
            return;
        }

        // Set before any UI work so the scroll listener cannot start a second request for the same
        // page.
        mLoadingItems = true;

        // Page 0 uses the full-screen progress; later pages add a footer row, which needs
        // mAdapter, created once a first page has been shown.
        if(mOffset == 0)
            showProgress();
        else
            showProgressFooter(true);

        // request for getListSavedCourses api
        connectionHandler = ConnectionHandler.getInstance(mActivity);

        // Parameters go into the handler's shared map; the limit of 20 must match the step of
        // mOffset and the under-20 end test in onResponse.
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), mOffset+"");
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");

        String url = UrlProvider.getListSavedCoursesUrl();

        // The "list" tag lets onRefresh and onDestroy cancel this request; this fragment receives
        // both the success and the error callback.
        connectionHandler.connectWithServer(Request.Method.POST, url,
                connectionHandler.getHeaders(), connectionHandler.getParams(),
                SavedCoursesResponse.class, this, this, null, "list");
    }

    /**
     *
     * Show progress footer for pagination
     * @param isLoading
     */
    private void showProgressFooter(boolean isLoading)
    {
        // The footer is a dummy course with id "-1" appended as the last row; hiding it removes
        // whatever row is last, so it relies on the footer still being at the end.
        if(isLoading)
        {
            SavedCourse savedCourseDummy = new SavedCourse();
            savedCourseDummy.setId("-1");
            mData.add(savedCourseDummy);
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
        // Cancels the running page so a late response cannot append to the list that the reload
        // rebuilds.
        if(connectionHandler!=null)
            connectionHandler.cancel("list");
        // the cancelled page can no longer remove its footer row
        if(mLoadingItems && mOffset > 0)
            showProgressFooter(false);
        // Resetting the offset makes loadData treat this as a first page with the full-screen
        // progress.
        mOffset = 0;
        mLoadingItems = false;
        mNoMoreItems = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object response)
    {
        mLoadingItems = false;

        SavedCoursesResponse responseBean = (SavedCoursesResponse)response;
        if(responseBean!=null && responseBean.getData()!=null)
        {
            // A short page ends paging; e.g. 13 items means no request is made for the next
            // offset.
            mNoMoreItems = responseBean.getData().size() < 20;
            // first response started from offset == 0
            if(mOffset == 0)
            {
                // check is there data in response
                if(responseBean.getData().size() == 0)
                    showEmpty(R.string.you_dont_have_any_saved_courses_yet);
                else
                {
                    // The first page replaces the list and the adapter, which also drops rows of
                    // earlier pages after a refresh.
                    mData = responseBean.getData();
                    updateUI();
                    showMain();
                }
            }
            else
            {
                // load more
                showProgressFooter(false);
                // The footer is removed first so new rows follow the real items; e.g. 20 rows plus
                // footer drops to 20, grows to 40, and the insert range starts at 40 - 20 = 20 for
                // 20 rows.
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
            // error in response of load more action
            showProgressFooter(false);
            // Puts the offset back on the last page that arrived, which is also what
            // onSaveInstanceState then stores.
            mOffset-= 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mNoMoreItems = true;
        }
        error.printStackTrace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only results from the details screen opened in onItemClick are handled here; all others
        // go to the superclass.
        if(requestCode == 30 && resultCode == Activity.RESULT_OK)
        {
            // A missing "saved" extra counts as not saved, so the row is removed.
            boolean isBookmarked = data.getBooleanExtra("saved", false);

            if(!isBookmarked)
            {
                // remove course from items
                mData.remove(mSelectedItemPosition);
                mAdapter.notifyDataSetChanged();
                // Called directly so removing the last course switches to the empty screen.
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

        // A handler is obtained if none was created, so the cancel by tag can still run.
        if(connectionHandler==null)
            connectionHandler = ConnectionHandler.getInstance(mActivity);

        connectionHandler.cancel("list");
        super.onDestroy();
    }

    @Override
    public void onItemRemoved(int removedPosition)
    {
        // Used by the adapter's remove callback and by onActivityResult; it only acts once the
        // list is empty.
        if(mData.size() == 0)
            showEmpty(R.string.you_dont_have_any_saved_courses_yet);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The list is wrapped to fit into the Bundle and may contain the footer placeholder, which
        // initComponents drops on restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<SavedCourse>(mData));
        // A later page still loading will lose its response, so the offset of the last page that
        // arrived is saved; e.g. loading offset 40 saves 20.
        outState.putInt("mOffset", (mLoadingItems && mOffset > 0) ? mOffset - 20 : mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }


    @Override
    public ScreenInfo getScreenInfo()
    {
        return new ScreenInfo("Saved Courses Screen");
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_lists;
    }
}
