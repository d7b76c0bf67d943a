/*
 * Shows a paged list of appreciators for the profile whose id comes from the fragment arguments,
 * or for the logged-in user when none is given, fetching 20 rows per POST request tagged "list".
 * initComponents sets up the RecyclerView, restores or starts the list, and installs a scroll
 * listener that raises mOffset by 20 and calls loadData once the last row comes into view. While a
 * later page loads, a placeholder row with id "-1" sits at the end of mData, and onResponse or
 * onErrorResponse takes it out again. mLoadingItems keeps a second request from starting
 * meanwhile. The first page replaces the adapter through updateUI, later pages are appended to the
 * same list, and tapping a row opens a profile screen whose result updates that row's flags.
 */
package com.elvedex.jobzellapp.ui.screens.lists_screens.fragments;

import android.app.Activity;
import android.content.Context;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.appreciators_response.Appreciator;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.appreciators_response.AppreciatorsResponse;
import com.elvedex.jobzellapp.ui.adapters.AppreciatorsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

public class AppreciatorsFragment extends SwipeProgressFragment {

    private AppCompatActivity mActivity;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AppreciatorsAdapter mAdapter;
    /**
     * Rows shown by the adapter; updateUI hands this same list to a new adapter, so every add or
     * remove here must be followed by the matching notify call on mAdapter.
     */
    private List<Appreciator> mData;
    /**
     * True from the start of a request until its response, its error or a refresh that cancels it;
     * the scroll listener starts no new page while it is set.
     */
    private boolean mLoadingItems;
    /**
     * Set once a page returns fewer than 20 rows or a later page fails; scroll paging stays off
     * until onRefresh clears it.
     */
    private boolean mNoMoreItems;
    /**
     * Offset of the page most recently requested, moved in steps of 20; 0 means the first page,
     * which uses full-screen progress and replaces the list instead of appending.
     */
    private int mOffset;
    /**
     * Profile whose appreciators are listed, sent as the id parameter of every request.
     */
    private String id;

    /**
     * Row index of the last tapped item, kept in the saved state so onActivityResult can still
     * find the row after the fragment is recreated.
     */
    public int mSelectedItemPosition;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle b = getArguments();

        if (b != null) {
            id = b.getString("id");
        }
        if (id == null) {
            id = getUserInfoBean().getLoginResponse().getUser().getId();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initComponents(view, savedInstanceState);
        return view;
    }

    /**
     * Needs the view built by the parent's onCreateView; it wires the list and then decides how to
     * fill it: saved rows are shown again, while an empty or missing list starts a first-page
     * load.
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
            mData = ((SerializableListWrapper<Appreciator>) savedInstanceState.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }

        if (mData != null) {
            if (mData.size() == 0) {
                loadData(true);
            } else {

                // A saved list can end with the loading placeholder, whose request died with the
                // old instance, so it is dropped and the offset rolled back: 41 saved rows at
                // offset 40 become 40 rows at offset 20, and the next scroll to the end asks for
                // offset 40 again.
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

                    // Fires when the last row is in view: with 6 rows visible from position 14 of
                    // 20, 6 + 14 >= 20, so the offset goes from 0 to 20 and rows 20 to 39 are
                    // requested; checking the connection first means no offset is reserved while
                    // offline.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount
                            && ConnectionHandler.checkInternetConnection(mActivity)) {
                        mOffset += 20;

                        loadData(true);
                    }
                }
            }
        };

        mRecyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * Builds a fresh adapter over the current mData and routes taps by membership type: "1" opens
     * the seeker profile with request code 31, any other value opens the company profile with code
     * 28, both passing the row's id; onActivityResult tells the results apart by these codes.
     */
    private void updateUI() {

        mAdapter = new AppreciatorsAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new AppreciatorsAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                mSelectedItemPosition = position;

                if (mData.get(mSelectedItemPosition).getMembershipType().equals("1")) {
                    Intent intent = new Intent(mActivity, SeekerProfileActivity.class);
                    intent.putExtra("id", mData.get(position).getId());
                    startActivityForResult(intent, 31);
                } else {
                    Intent intent = new Intent(mActivity, CompanyProfileActivity.class);
                    intent.putExtra("id", mData.get(position).getId());
                    startActivityForResult(intent, 28);
                }
            }
        });
    }

    /**
     * Sends one page request for the current mOffset; offline, it shows an error only when
     * canShowProgress is true and returns without changing mLoadingItems or mOffset.
     */
    private void loadData(boolean canShowProgress) {

        if (!ConnectionHandler.checkInternetConnection(mActivity)) {

            if (canShowProgress) {
                showError(R.string.no_internet_connection);
            }
            return;
        }

        mLoadingItems = true;

        // Later pages append the footer row, which needs mAdapter to exist already from an earlier
        // first page.
        if (mOffset == 0)
            showProgress();
        else
            showProgressFooter(true);

        // Parameters go into the map held by the handler and are passed back with its headers; the
        // "list" tag is what onRefresh and onDestroy cancel by.
        connectionHandler = ConnectionHandler.getInstance(mActivity);

        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), mOffset + "");
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");

        if (id != null)
            connectionHandler.getParams().put(getString(R.string.apis_id), id);

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getAppreciatorsUrl(), connectionHandler.getHeaders(),
                connectionHandler.getParams(), AppreciatorsResponse.class, this, this, null, "list");
    }

    /**
     * Adds or removes the placeholder row with id "-1" at the end of mData; removal takes the last
     * row without checking it, so it must only run while that footer is still the last row.
     */
    private void showProgressFooter(boolean showProgress) {

        if (showProgress) {
            Appreciator appreciator = new Appreciator();
            appreciator.setId("-1");

            mData.add(appreciator);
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

        // Only the tagged list request is cancelled; after the reset, loadData(true) shows
        // full-screen progress and the first page replaces the old rows through a new adapter.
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

        // The loading flag is cleared first so paging can resume; a page of 7 rows sets
        // mNoMoreItems, while a full page of 20 keeps scroll paging on.
        mLoadingItems = false;

        AppreciatorsResponse appreciatorsResponse = (AppreciatorsResponse) response;

        if (appreciatorsResponse != null && appreciatorsResponse.getData() != null) {
            mNoMoreItems = appreciatorsResponse.getData().size() < 20;

            if (mOffset == 0) {

                // An empty first page shows the empty state and leaves mData as it was; otherwise
                // the response list becomes mData and gets a new adapter.
                if (appreciatorsResponse.getData().size() == 0) {
                    showEmpty(R.string.no_appreciators_till_now);
                } else {
                    mData = appreciatorsResponse.getData();
                    updateUI();
                    showMain();
                }
            } else {

                // The footer goes first so new rows follow the real last row: 40 rows plus a page
                // of 7 gives 47, and positions 40 to 46 are announced as inserted.
                showProgressFooter(false);
                mData.addAll(appreciatorsResponse.getData());
                mAdapter.notifyItemRangeInserted(mData.size() - appreciatorsResponse.getData().size(), appreciatorsResponse.getData().size());
            }
        } else {

            // A null response or null data counts as an error on the first page; on a later page
            // only the footer is removed and mOffset stays where it is.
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
            // The failed page's offset is handed back, for example 40 becomes 20, so mOffset again
            // names the last page that arrived.
            mOffset -= 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mNoMoreItems = true;
        }
        error.printStackTrace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Missing extras read as false; results without RESULT_OK or with other request codes go
        // on to the parent class.
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {

            boolean checkConnect = data.getBooleanExtra("check_connect", false);
            boolean checkFollow = data.getBooleanExtra("check_follow", false);
            boolean checkRespond = data.getBooleanExtra("check_respond", false);
            boolean checkDeleted = data.getBooleanExtra("check_deleted", false);

            Appreciator appreciator = mData.get(mSelectedItemPosition);
            appreciator.setCheckConnect(checkConnect);
            appreciator.setCheckFollow(checkFollow);
            appreciator.setCheckRespond(checkRespond);
            appreciator.setCheckDeleted(checkDeleted);

            mAdapter.notifyDataSetChanged();
        }
        else if (requestCode == 28 && resultCode == Activity.RESULT_OK) {

            // The company profile only reports its follow state, under the "following" key, which
            // is copied onto the tapped row.
            boolean checkFollow = data.getBooleanExtra("following", false);

            mData.get(mSelectedItemPosition).setCheckFollow(checkFollow);
            mAdapter.notifyDataSetChanged();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {

        // Queued AppMsg messages for the activity are dropped and any pending "list" request is
        // cancelled.
        AppMsg.cancelAll(mActivity);

        // A handler is fetched even if loadData never ran, so the cancel always has an instance to
        // call.
        if (connectionHandler == null) {
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        }
        connectionHandler.cancel("list");

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved as it stands, including a trailing footer row if a page is loading;
        // initComponents strips that row and rolls the offset back on restore.
        SerializableListWrapper<Appreciator> dataWrapper = new SerializableListWrapper<>(mData);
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

        boolean owner;
        Bundle bundle = getArguments();
        // The "owner" argument, false when absent, picks between the two screen names.
        owner = bundle != null && bundle.getBoolean("owner");

        if (owner) {
            return new ScreenInfo("My Appreciators Screen");
        } else {
            return new ScreenInfo("Appreciators Screen");
        }
    }
}
