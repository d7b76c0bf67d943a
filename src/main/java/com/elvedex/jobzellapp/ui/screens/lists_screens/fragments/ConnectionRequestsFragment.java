/*
 * Shows the logged-in user's incoming connection requests as a paged list, 20 rows per POST
 * request tagged "list". mOffset names the last requested page, and a placeholder row with id "-1"
 * is appended while a later page loads. mLoadingItems and mNoMoreItems gate the scroll listener.
 * Tapping a row opens the seeker profile, and when that screen reports no response to the request,
 * the row is dropped here. Removals reported by the adapter and those done in onActivityResult
 * both go through onItemRemoved, which lowers the stored connections count, saves the user info,
 * refreshes the home side menu and shows the empty state when no rows are left.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.connection_requests_response.ConnectionRequest;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.connection_requests_response.ConnectionRequestsResponse;
import com.elvedex.jobzellapp.ui.adapters.ConnectionRequestsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

public class ConnectionRequestsFragment extends SwipeProgressFragment implements ConnectionRequestsAdapter.OnItemRemovedListener {

    private AppCompatActivity mActivity;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ConnectionRequestsAdapter mAdapter;
    /**
     * Rows shown by the adapter; the adapter and onActivityResult both work on this same list, so
     * each change must be followed by a notify call on mAdapter.
     */
    private List<ConnectionRequest> mData;
    /**
     * True while a page request is pending; the scroll listener starts no new page while it is
     * set.
     */
    private boolean mLoadingItems;
    /**
     * Set when a page returns fewer than 20 rows or a later page fails; only onRefresh clears it.
     */
    private boolean mNoMoreItems;
    /**
     * Offset of the page most recently requested, in steps of 20; 0 selects full-screen progress
     * and replacing the list, anything higher selects the footer row and appending.
     */
    private int mOffset;

    /**
     * Index of the last tapped row, saved with the instance state so the result from the profile
     * screen can be applied to the right row.
     */
    public int mSelectedItemPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initComponents(view, savedInstanceState);
        return view;
    }

    /**
     * Called from onCreateView with the inflated layout; it shows saved rows again, or starts a
     * first-page load when there are none.
     */
    private void initComponents(View view, Bundle savedInstanceState) {

        mActivity = (AppCompatActivity) getActivity();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // set layout manager
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // set default item animator
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // set amount of items be equal layout to false
        mRecyclerView.setHasFixedSize(false);

        // set item decoration
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 1));

        if (savedInstanceState != null) {
            // The cast relies on onSaveInstanceState having stored a SerializableListWrapper under
            // "mDataWrapper".
            mData = ((SerializableListWrapper<ConnectionRequest>) savedInstanceState.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }

        if (mData != null) {
            if (mData.size() == 0) {
                loadData(true);
            } else {

                // A saved trailing placeholder belongs to a request that died with the old
                // instance, so it is removed and the offset handed back: 21 saved rows at offset
                // 20 become 20 rows at offset 0, and the next scroll to the end asks for offset 20
                // again.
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

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!mLoadingItems && !mNoMoreItems) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    // With 5 rows visible from position 15 of 20, 5 + 15 >= 20 and the next page
                    // at offset 20 is asked for; there is no connection check here, because
                    // loadData hands the 20 back itself when offline.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        mOffset += 20;

                        loadData(true);
                    }
                }
            }
        };

        mRecyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * The adapter reports removals back to onItemRemoved through this fragment, and every tap
     * opens the seeker profile with request code 31 so onActivityResult can find the result.
     */
    private void updateUI() {

        mAdapter = new ConnectionRequestsAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemRemovedListener(this);

        mAdapter.setOnItemClickListener(new ConnectionRequestsAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                mSelectedItemPosition = position;

                Intent intent = new Intent(mActivity, SeekerProfileActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                startActivityForResult(intent, 31);
            }
        });
    }

    /**
     * Offline, the offset raised by the scroll listener is given back, for example 40 returns to
     * 20, so a later scroll asks for the same page; offset 0 stays 0.
     */
    private void loadData(boolean canShowProgress) {

        if (!ConnectionHandler.checkInternetConnection(mActivity)) {

            if (canShowProgress) {
                showError(R.string.no_internet_connection);
            }
            if (mOffset > 0)
                mOffset -= 20;
            return;
        }

        mLoadingItems = true;

        // Later pages append the footer row, which needs mAdapter to exist already from an earlier
        // first page.
        if (mOffset == 0)
            showProgress();
        else
            showProgressFooter(true);

        // Parameters go into the map held by the handler and are sent with its headers; the "list"
        // tag lets onRefresh and onDestroy cancel this request.
        connectionHandler = ConnectionHandler.getInstance(mActivity);

        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), mOffset + "");
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getConnectionRequestsUrl(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), ConnectionRequestsResponse.class, this, this, null,
                "list");
    }

    /**
     * Adds or removes the placeholder row with id "-1" at the end of mData; removal takes the last
     * row unchecked, so it must run only while that footer is still last.
     */
    private void showProgressFooter(boolean showProgress) {

        if (showProgress) {
            ConnectionRequest item = new ConnectionRequest();
            item.setId("-1");

            mData.add(item);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        } else {
            int index = mData.size() - 1;

            mData.remove(index);
            mAdapter.notifyItemRemoved(index);
            mLoadingItems = false;
        }
    }

    @Override
    protected void onRefresh() {

        // Only the tagged request is cancelled; after the reset the first page is fetched again
        // with full-screen progress and later replaces the rows through a new adapter.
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

        // A page shorter than 20 rows, such as 7, ends paging, while a full page of 20 keeps it
        // on.
        mLoadingItems = false;

        ConnectionRequestsResponse connectionRequestsResponse = (ConnectionRequestsResponse) response;

        if (connectionRequestsResponse != null && connectionRequestsResponse.getData() != null) {
            mNoMoreItems = connectionRequestsResponse.getData().size() < 20;

            if (mOffset == 0) {

                // An empty first page shows the empty state and leaves mData as it was; otherwise
                // the response list becomes mData and gets a new adapter.
                if (connectionRequestsResponse.getData().size() == 0) {
                    showEmpty(R.string.no_connection_requests_till_now);
                } else {
                    mData = connectionRequestsResponse.getData();
                    updateUI();
                    showMain();
                }
            } else {

                // The footer is removed before appending: 20 rows plus a page of 6 gives 26, and
                // positions 20 to 25 are announced as inserted.
                showProgressFooter(false);
                mData.addAll(connectionRequestsResponse.getData());
                mAdapter.notifyItemRangeInserted(mData.size() - connectionRequestsResponse.getData().size(), connectionRequestsResponse.getData().size());
            }
        } else {

            // A null response or null data is an error on the first page; a later page only loses
            // its footer and keeps its offset.
            if (mOffset == 0)
                showError(R.string.unexpected_error_try_again);
            else
                showProgressFooter(false);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        mLoadingItems = false;
        if (mOffset == 0) {
            showError(R.string.connection_error);
        } else {
            showProgressFooter(false);
            // The failed page's offset is handed back, for example 20 becomes 0, so mOffset again
            // names the last page that arrived.
            mOffset -= 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mNoMoreItems = true;
        }
        error.printStackTrace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Missing extras read as false, so a result without "check_respond" counts as a removal;
        // results without RESULT_OK or with other codes go to the parent class.
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {

            boolean checkConnect = data.getBooleanExtra("check_connect", false);
            boolean checkFollow = data.getBooleanExtra("check_follow", false);
            boolean checkRespond = data.getBooleanExtra("check_respond", false);
            boolean checkDeleted = data.getBooleanExtra("check_deleted", false);

            // When a response was made, the row stays and takes the new flags; otherwise the
            // tapped row leaves the list.
            if (checkRespond) {
                ConnectionRequest connectionRequest = mData.get(mSelectedItemPosition);
                connectionRequest.setCheckConnect(checkConnect);
                connectionRequest.setCheckFollow(checkFollow);
                connectionRequest.setCheckRespond(checkRespond);
                connectionRequest.setCheckDeleted(checkDeleted);
            } else {
                mData.remove(mSelectedItemPosition);
            }

            mAdapter.notifyDataSetChanged();
            // onItemRemoved runs only after the row is gone and the adapter is told, so its size
            // check sees the list without that row.
            if (!checkRespond)
                onItemRemoved(mSelectedItemPosition);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {

        AppMsg.cancelAll(mActivity);

        if (connectionHandler == null) {
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        }
        connectionHandler.cancel("list");

        super.onDestroy();
    }

    @Override
    public void onItemRemoved(int position) {
        // The connections count on the current login response goes down by one, then saveUserInfo
        // is called on the application.
        getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().setConnections(getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().getConnections() - 1);
        getElvedexApplicationClass().saveUserInfo();

        // The home side menu is redrawn only when both the static current instance and its menu
        // fragment exist.
        if (HomeActivity.currentInstance != null && HomeActivity.currentInstance.sideMenuFragment != null)
            HomeActivity.currentInstance.sideMenuFragment.updateUI();

        // Once the last row is gone, the empty state replaces the list.
        if (mData.size() == 0)
            showEmpty(R.string.no_connection_requests_till_now);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved as it is, including a trailing footer row while a page loads;
        // initComponents removes that row and rolls the offset back on restore.
        SerializableListWrapper<ConnectionRequest> dataWrapper = new SerializableListWrapper<>(mData);
        outState.putSerializable("mDataWrapper", dataWrapper);
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_lists;
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("My Connection Requests Screen");
    }
}
