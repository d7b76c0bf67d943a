/*
 * Shows upcoming events as a list loaded from the server twenty rows at a time. loadData posts the
 * offset and limit, onResponse or onErrorResponse handles the answer, and a placeholder row with
 * id "-1" marks a page in flight while mLoadingItems is true. A list saved mid-load keeps its rows
 * on restore and quietly asks for the missing page again. Tapping an event opens its details with
 * request code 33, and the result updates that row's joined state in place.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.upcoming_events_response.UpcomingEvent;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.upcoming_events_response.UpcomingEventsResponse;
import com.elvedex.jobzellapp.ui.adapters.UpcomingEventsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.EventDetailsActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

public class UpcomingEventsFragment extends SwipeProgressFragment {
    /**
     * Index of the last tapped event, saved across recreation so the details screen's answer
     * updates the right row.
     */
    public int mSelectedItemPosition;

    private AppCompatActivity mActivity;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private UpcomingEventsAdapter mAdapter;

    private List<UpcomingEvent> mData;
    /**
     * Start index of the page most recently asked for; it changes in steps of 20 or resets to 0.
     */
    private int mOffset;
    /**
     * True while a page request is out; the scroll listener waits until it clears.
     */
    private boolean mLoadingItems;
    /**
     * Set when a page returns fewer than 20 events or a later page fails; a full page or onRefresh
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

        if (savedInstanceState != null) {
            mData = ((SerializableListWrapper<UpcomingEvent>) savedInstanceState.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }

        if (mData != null) {
            if (mData.size() == 0) {
                loadData(true);
            } else {
                // A trailing "-1" row means the list was saved while a page was loading. The row
                // is dropped, the list is shown, and the same saved offset is asked for again
                // without an error message; e.g. 40 rows saved at offset 40 ask for 40 again.
                // updateUI must come first because the footer added by loadData needs the adapter.
                // If there is no connection, mOffset drops to 20 so the next scroll asks for 40.
                boolean pendingPage = "-1".equals(mData.get(mData.size() - 1).getId());
                if (pendingPage)
                    mData.remove(mData.size() - 1);

                updateUI();
                showMain();
                if (pendingPage) {
                    loadData(false);
                    if (!mLoadingItems)
                        mOffset -= 20;
                }
            }
        } else {
            mData = new ArrayList<>();
            loadData(true);
        }

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Triggers when the first visible position plus the visible count reaches the item
                // count, e.g. 15 + 5 >= 20. The offset is raised before loadData reads it and
                // lowered again if no request went out.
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
     * Runs after mData is restored or replaced by a first page. A click opens the event's details
     * with request code 33, which onActivityResult checks.
     */
    private void updateUI() {
        mAdapter = new UpcomingEventsAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new UpcomingEventsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mSelectedItemPosition = position;

                Intent intent = new Intent(mActivity, EventDetailsActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                startActivityForResult(intent, 33);
            }
        });
    }

    /**
     * Sends one request for 20 events from mOffset, tagged "list" for cancellation. With no
     * connection it returns without setting mLoadingItems, which callers read to undo an offset
     * raise.
     */
    private void loadData(boolean showErrors) {
        if (!ConnectionHandler.checkInternetConnection(mActivity)) {
            if (showErrors)
                showError(R.string.no_internet_connection);
            return;
        }

        mLoadingItems = true;

        // Later pages show a footer row rather than the full-screen progress, and that needs
        // mAdapter to exist.
        if (mOffset == 0)
            showProgress();
        else
            showProgressFooter(true);

        connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), "" + mOffset);
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getListUpcomingEventsUrl(),
                connectionHandler.getHeaders(), connectionHandler.getParams(), UpcomingEventsResponse.class,
                this, this, null, "list");
    }

    /**
     * Adds or removes the "-1" placeholder at the end of mData and sets mLoadingItems to match.
     * Removal takes the last row as the placeholder.
     */
    private void showProgressFooter(boolean show) {
        if (show) {
            UpcomingEvent footer = new UpcomingEvent();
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
        // Back at offset 0, the next answer replaces mData rather than appending.
        mOffset = 0;
        mLoadingItems = false;
        mNoMoreItems = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object response) {
        // A page of fewer than 20 events stops paging. An empty first page leaves mData as it was
        // and only shows the empty message, while a later page drops the footer and appends; e.g.
        // 40 rows plus the footer and 7 new events give 47 rows, with 7 inserted from index 40.
        mLoadingItems = false;
        UpcomingEventsResponse upcomingEventsResponse = (UpcomingEventsResponse) response;

        if (upcomingEventsResponse == null || upcomingEventsResponse.getData() == null) {
            if (mOffset == 0) {
                showError(R.string.unexpected_error_try_again);
            } else {
                showProgressFooter(false);
            }
        } else {
            mNoMoreItems = upcomingEventsResponse.getData().size() < 20;
            if (mOffset == 0) {
                if (upcomingEventsResponse.getData().size() == 0) {
                    showEmpty(R.string.no_upcoming_events_now);
                } else {
                    mData = upcomingEventsResponse.getData();
                    updateUI();
                    showMain();
                }
            } else {
                showProgressFooter(false);
                mData.addAll(upcomingEventsResponse.getData());
                mAdapter.notifyItemRangeInserted(mData.size() - upcomingEventsResponse.getData().size(), upcomingEventsResponse.getData().size());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        mLoadingItems = false;
        // Unlike a null response, an error shows the connection message for any page. A later page
        // also drops its footer and steps mOffset back, e.g. from 60 to 40.
        if (mOffset != 0) {
            showProgressFooter(false);
            mOffset -= 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mNoMoreItems = true;
        }
        showError(R.string.connection_error);
        volleyError.printStackTrace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 33 from updateUI's click is handled here. The "joined" extra, false when
        // absent, becomes the tapped event's applied flag, and just that row is redrawn.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            boolean joined = data.getBooleanExtra("joined", false);
            mData.get(mSelectedItemPosition).setApplied(joined);
            mAdapter.notifyItemChanged(mSelectedItemPosition);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending messages and any "list" request so that no answer arrives after the
        // fragment is gone. A handler is fetched if none was used yet.
        AppMsg.cancelAll(mActivity);
        if (connectionHandler == null)
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.cancel("list");
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_lists;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The wrapper makes the list Serializable. A trailing "-1" footer saved here tells
        // initComponents to reload that page.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<UpcomingEvent>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Upcoming Events Screen");
    }
}
