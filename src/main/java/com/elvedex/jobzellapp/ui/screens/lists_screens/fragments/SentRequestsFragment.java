/*
 * Shows the user's sent connection requests as a list that loads twenty rows at a time from the
 * server. initComponents builds the list and either restores saved rows or starts the first load.
 * loadData posts the offset and limit, and the answer arrives in onResponse or onErrorResponse.
 * While a later page loads, a placeholder row with id "-1" sits at the end of mData, and
 * showProgressFooter adds or removes it together with mLoadingItems. When a page is lost, the
 * scroll listener, a restore and onErrorResponse take 20 back off mOffset so that the next scroll
 * asks for that page again.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.sent_requests_response.SentRequest;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.sent_requests_response.SentRequestsResponse;
import com.elvedex.jobzellapp.ui.adapters.SentRequestsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

public class SentRequestsFragment extends SwipeProgressFragment implements SentRequestsAdapter.OnItemRemovedListener {
    /**
     * Row the user last tapped. onActivityResult applies the profile screen's answer at this
     * index, and it is saved across recreation so the answer still finds its row.
     */
    public int mSelectedItemPosition;

    private AppCompatActivity mActivity;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SentRequestsAdapter mAdapter;

    private List<SentRequest> mData;
    /**
     * Start index of the page most recently asked for; it only moves in steps of 20 or resets to
     * 0, so the values are 0, 20, 40 and so on.
     */
    private int mOffset;
    /**
     * True from loadData's request until a response, an error or a refresh; while it is set, the
     * scroll listener asks for no further page.
     */
    private boolean mLoadingItems;
    /**
     * Set when a page returns fewer than 20 rows or a later page fails; a full page or onRefresh
     * clears it.
     */
    private boolean mNoMoreItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initComponents(view, savedInstanceState);
        return view;
    }

    private void initComponents(View view, Bundle savedInstanceState) {
        mActivity = (AppCompatActivity) getActivity();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

        // The keys read here must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mData = ((SerializableListWrapper<SentRequest>) savedInstanceState.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }

        if (mData != null) {
            // An empty list means the first page never arrived or had no rows, so it is asked for
            // again.
            if (mData.size() == 0) {
                loadData(true);
            } else {
                // A list ending in the "-1" placeholder was saved mid-load, and that page's answer
                // is lost. The row is dropped and mOffset steps back, e.g. from 40 to 20, so the
                // next scroll asks for 40 again.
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
                // Asks for the next page once the last row is on screen; e.g. 5 visible rows
                // starting at position 15 of 20 gives 5 + 15 >= 20. mOffset is raised first
                // because loadData sends it. If loadData returned at once for want of a
                // connection, mLoadingItems is still false and the raise is undone.
                if (!mLoadingItems && !mNoMoreItems) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        mOffset += 20;
                        loadData(true);
                        if (!mLoadingItems)
                            mOffset -= 20;
                    }
                }
            }
        };
        mRecyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * Runs after mData is restored or replaced by a first page, so that the list shows it. A click
     * opens the tapped person's profile with request code 31, which onActivityResult checks.
     */
    private void updateUI() {
        mAdapter = new SentRequestsAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemRemovedListener(this);
        mAdapter.setOnItemClickListener(new SentRequestsAdapter.OnItemClickListener() {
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
     * Sends one page request for mOffset with a limit of 20 through the shared ConnectionHandler's
     * parameter map, tagged "list" so onRefresh and onDestroy can cancel it. With no connection it
     * returns before setting mLoadingItems, which callers read to undo an offset raise; showErrors
     * only decides whether that case shows a message.
     */
    private void loadData(boolean showErrors) {
        if (!ConnectionHandler.checkInternetConnection(mActivity)) {
            if (showErrors)
                showError(R.string.no_internet_connection);
            return;
        }

        mLoadingItems = true;

        // The first page uses the full-screen progress view. Later pages add the footer row
        // instead, which needs mAdapter to exist already.
        if (mOffset == 0)
            showProgress();
        else
            showProgressFooter(true);

        connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), "" + mOffset);
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getSentRequestsUrl(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), SentRequestsResponse.class,
                this, this, null, "list");
    }

    /**
     * Keeps the "-1" placeholder, the adapter and mLoadingItems in step. Removal takes the last
     * row on the assumption that it is the placeholder, so it must run once per footer added.
     */
    private void showProgressFooter(boolean show) {
        if (show) {
            SentRequest footer = new SentRequest();
            footer.setId("-1");
            mData.add(footer);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        } else {
            int lastIndex = mData.size() - 1;
            mData.remove(lastIndex);
            mAdapter.notifyItemRemoved(lastIndex);
            mLoadingItems = false;
        }
    }

    @Override
    protected void onRefresh() {
        if (connectionHandler != null)
            connectionHandler.cancel("list");
        // the cancelled page can no longer remove its footer row
        if (mLoadingItems && mOffset > 0)
            showProgressFooter(false);
        // Offset 0 makes loadData show the full-screen progress and onResponse replace mData
        // instead of appending to it.
        mOffset = 0;
        mLoadingItems = false;
        mNoMoreItems = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object response) {
        // A page for offset 0 replaces the whole list, and a later page drops the footer and
        // appends. Example: 20 rows plus the footer, then a page of 20 arrives. Removing the
        // footer leaves 20, the append gives 40, and the adapter is told of 20 rows inserted from
        // index 20; since 20 is not below 20, paging goes on.
        mLoadingItems = false;
        SentRequestsResponse sentRequestsResponse = (SentRequestsResponse) response;

        if (sentRequestsResponse == null || sentRequestsResponse.getData() == null) {
            if (mOffset == 0) {
                showError(R.string.unexpected_error_try_again);
            } else {
                showProgressFooter(false);
            }
        } else {
            mNoMoreItems = sentRequestsResponse.getData().size() < 20;
            if (mOffset == 0) {
                if (sentRequestsResponse.getData().size() == 0) {
                    // An empty first page still replaces mData, so no earlier rows stay in it.
                    mData = sentRequestsResponse.getData();
                    showEmpty(R.string.no_sent_requests_till_now);
                } else {
                    mData = sentRequestsResponse.getData();
                    updateUI();
                    showMain();
                }
            } else {
                showProgressFooter(false);
                mData.addAll(sentRequestsResponse.getData());
                mAdapter.notifyItemRangeInserted(mData.size() - sentRequestsResponse.getData().size(), sentRequestsResponse.getData().size());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        mLoadingItems = false;
        // A failed first page has no list to keep, so the whole screen shows the error. A failed
        // later page loses only its footer and its offset step.
        if (mOffset == 0) {
            showError(R.string.connection_error);
        } else {
            showProgressFooter(false);
            mOffset -= 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mNoMoreItems = true;
        }
        volleyError.printStackTrace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 31 is the one used by updateUI's click listener. If the profile screen reports
        // check_follow as false, the row leaves the list; otherwise its four flags are copied
        // over. onItemRemoved is then called directly, so that removing the last row shows the
        // empty message.
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            boolean connect = data.getBooleanExtra("check_connect", false);
            boolean follow = data.getBooleanExtra("check_follow", false);
            boolean respond = data.getBooleanExtra("check_respond", false);
            boolean delete = data.getBooleanExtra("check_deleted", false);

            if (!follow) {
                mData.remove(mSelectedItemPosition);
            } else {
                SentRequest sentRequest = mData.get(mSelectedItemPosition);
                sentRequest.setCheckConnect(connect);
                sentRequest.setCheckFollow(follow);
                sentRequest.setCheckRespond(respond);
                sentRequest.setCheckDeleted(delete);
            }

            mAdapter.notifyDataSetChanged();
            onItemRemoved(mSelectedItemPosition);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending messages and the "list" request so that no answer arrives after the
        // fragment is gone. A handler is fetched if none was used yet, so the cancel always has an
        // object to call.
        AppMsg.cancelAll(mActivity);
        if (connectionHandler == null)
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.cancel("list");
        super.onDestroy();
    }

    /**
     * Called by the adapter after it removes a row and by onActivityResult; it switches to the
     * empty message only once mData has no rows left.
     */
    @Override
    public void onItemRemoved(int position) {
        if (mData.size() == 0)
            showEmpty(R.string.no_sent_requests_till_now);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_lists;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is wrapped so it can be stored as Serializable. It may still end in the "-1"
        // footer, which initComponents strips on restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<SentRequest>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("My Sent Connection Requests Screen");
    }
}
