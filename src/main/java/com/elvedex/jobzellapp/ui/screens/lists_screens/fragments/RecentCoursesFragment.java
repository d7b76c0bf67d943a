/*
 * Shows recent courses in a vertical list paged 20 rows at a time from a POST endpoint, restoring
 * the list and offset after recreation. A scroll listener asks for the next page once the last row
 * is visible. loadData, onResponse and onErrorResponse share mOffset, mLoadingItems and
 * mNoMoreItems so that one page loads at a time and paging stops at the end. The first page uses
 * the full-screen progress, empty and error states, while later pages show a placeholder footer
 * row that is removed before rows are appended. The details screen's result updates the opened
 * row's applied flag.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recent_courses_response.RecentCourse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recent_courses_response.RecentCoursesResponse;
import com.elvedex.jobzellapp.ui.adapters.RecentCoursesAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseDetailsActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

public class RecentCoursesFragment extends SwipeProgressFragment {

    /**
     * Set to this instance in onCreate; any instance's onDestroy resets it to null.
     */
    public static RecentCoursesFragment currentInstance;
    private AppCompatActivity mActivity;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Start index of the page last requested, 0 for the first page, moving in steps of 20 like the
     * limit sent.
     */
    private int mOffset;
    private List<RecentCourse> mData;
    private RecentCoursesAdapter mAdapter;
    /**
     * True while a page request is outstanding; the scroll listener starts no load while it is
     * set.
     */
    private boolean mLoadingItems;
    /**
     * Set by a page of fewer than 20 rows or by a failed later page; only onRefresh clears it.
     */
    private boolean mNoMoreItems;
    /**
     * Row last opened, saved in state so the details result updates the right row after
     * recreation.
     */
    public int mSelectedItemPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = RecentCoursesFragment.this;
    }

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
            mData = ((SerializableListWrapper<RecentCourse>) savedInstanceState.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }
        if (mData != null) {
            if (mData.size() == 0) {
                loadData(true);
            } else {
                // drop a saved loading-footer placeholder
                if ("-1".equals(mData.get(mData.size() - 1).getId())) {
                    // A saved list can end with the loading placeholder if state was saved
                    // mid-request. onDestroy cancels the "list" request, so no response will
                    // arrive to remove it. The offset is stepped back so that page loads again.
                    mData.remove(mData.size() - 1);
                    // Example: saved at offset 60 with the footer, the offset becomes 40, so the
                    // next scroll requests 60 again.
                    mOffset = mOffset - 20;
                }
                updateUI();
                showMain();
            }
        } else {
            mData = new ArrayList<>();
            loadData(true);
        }

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!mLoadingItems && !mNoMoreItems) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Fires when the first visible index plus the visible count reaches the item
                    // count, e.g. 12 + 8 >= 20.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        mOffset = mOffset + 20;
                        loadData(true);
                        // Without a connection loadData leaves mLoadingItems false, so the offset
                        // step is undone and the page is tried again on a later scroll.
                        if (!mLoadingItems) {
                            mOffset = mOffset - 20;
                        }
                    }
                }
            }
        };
        mRecyclerView.setOnScrollListener(onScrollListener);
    }

    private void updateUI() {
        // A new adapter is built each time mData is restored or replaced by a first page.
        mAdapter = new RecentCoursesAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecentCoursesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mSelectedItemPosition = position;
                Intent intent = new Intent(mActivity, CourseDetailsActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                // Request code 30 is one of the two codes onActivityResult accepts.
                startActivityForResult(intent, 30);
            }
        });
    }

    private void loadData(boolean canShowError) {
        if (!ConnectionHandler.checkInternetConnection(mActivity)) {
            if (canShowError) showError(R.string.no_internet_connection);
            return;
        }
        mLoadingItems = true;
        // Offset 0 uses the full-screen progress; later pages append the footer row, which the
        // response or error handler removes.
        if (mOffset == 0) {
            showProgress();
        } else {
            showProgressFooter(true);
        }

        connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), "" + mOffset);
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");

        // The request is tagged 'list', the tag onRefresh and onDestroy cancel; this fragment
        // handles both the response and the error.
        connectionHandler.connectWithServer(
                Request.Method.POST,
                UrlProvider.getListRecentCoursesUrl(),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                RecentCoursesResponse.class,
                this,
                this,
                null,
                "list"
        );
    }

    // the footer is a placeholder item with id "-1"
    private void showProgressFooter(boolean show) {
        if (show) {
            RecentCourse item = new RecentCourse();
            item.setId("-1");
            mData.add(item);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        } else {
            // Assumes the last row is the footer added for the page now loading.
            int lastPosition = mData.size() - 1;
            mData.remove(lastPosition);
            mAdapter.notifyItemRemoved(lastPosition);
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
        // Back at offset 0 with the flags cleared, the request below is a first page whose result
        // replaces the list.
        mOffset = 0;
        mLoadingItems = false;
        mNoMoreItems = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object response) {
        mLoadingItems = false;
        RecentCoursesResponse recentCoursesResponse = (RecentCoursesResponse) response;
        if (recentCoursesResponse != null && recentCoursesResponse.getData() != null) {
            // Example: 13 rows is under 20 and ends paging; 20 rows keeps it on, and a following
            // empty page ends it. It is set before the offset check, so a short first page also
            // stops scroll loading.
            mNoMoreItems = recentCoursesResponse.getData().size() < 20;
            if (mOffset == 0) {
                if (recentCoursesResponse.getData().size() == 0) {
                    showEmpty(R.string.no_recent_courses_now);
                } else {
                    // The first page replaces mData and rebuilds the adapter, so a refresh drops
                    // earlier pages.
                    mData = recentCoursesResponse.getData();
                    updateUI();
                    showMain();
                }
            } else {
                showProgressFooter(false);
                mData.addAll(recentCoursesResponse.getData());
                // Example: 20 rows, then 13 arrive: the size becomes 33 and the range starts at 33
                // - 13 = 20 with count 13.
                mAdapter.notifyItemRangeInserted(mData.size() - recentCoursesResponse.getData().size(), recentCoursesResponse.getData().size());
            }
        } else {
            // For a null response or data list, the first page shows an error, and a later page
            // only drops its footer, leaving the offset and mNoMoreItems as they were.
            if (mOffset == 0) {
                showError(R.string.unexpected_error_try_again);
            } else {
                showProgressFooter(false);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Shows the error state when the first page fails. For a later page the footer is removed
        // and the offset stepped back so the page can be requested again.
        mLoadingItems = false;
        if (mOffset == 0) {
            showError(R.string.connection_error);
        } else {
            showProgressFooter(false);
            // Example: a failure at offset 40 leaves the offset at 20, the last page that loaded.
            mOffset = mOffset - 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mNoMoreItems = true;
        }
        error.printStackTrace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing 'applied' extra sets the flag to false; the stored position picks the row, and
        // only that row is redrawn.
        if ((requestCode == 30 || requestCode == 34) && resultCode == Activity.RESULT_OK) {
            boolean result = data.getBooleanExtra("applied", false);
            mData.get(mSelectedItemPosition).setIsApplied(result);
            mAdapter.notifyItemChanged(mSelectedItemPosition);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        AppMsg.cancelAll(mActivity);
        if (connectionHandler == null) {
            // If no request was ever made the field is still null, so the instance is fetched only
            // to cancel any 'list' request.
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        }
        connectionHandler.cancel("list");
        // Cleared unconditionally, whichever instance the static field refers to.
        currentInstance = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A list saved mid-request still ends with the footer row, which initComponents strips on
        // restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Recent Courses Screen");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_lists;
    }
}
