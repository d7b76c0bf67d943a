/*
 * Lists the jobs the user has applied to, 20 rows per POST request, and loads further pages as the
 * list is scrolled to its end. The scroll listener, loadData and the two response callbacks share
 * mOffset, mLoadingItems and mNoMoreItems to keep exactly one page request in flight. A trailing
 * row whose id is "-1" marks a page in progress and is removed before that page's rows are
 * appended. Opening a row starts the job detail screen, and when it returns saying the user is not
 * applied, that row is removed and the empty message may appear.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.applied_jobs_response.AppliedJob;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.applied_jobs_response.AppliedJobsResponse;
import com.elvedex.jobzellapp.ui.adapters.AppliedJobsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter reports removals through onItemRemoved, which shows the empty message once the list
 * is empty.
 */
public class AppliedJobsFragment extends SwipeProgressFragment implements AppliedJobsAdapter.OnItemRemovedListener {

    private AppCompatActivity mActivity;

    private RecyclerView mRecyclerView;
    private AppliedJobsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Backs the adapter; every add or remove here is paired with a notify call on mAdapter so the
     * rows stay in step.
     */
    private List<AppliedJob> mData;
    /**
     * Start index sent with the latest page request; it grows by 20 per page, so 20 requests the
     * second page.
     */
    private int mOffset;
    /**
     * Position of the row opened most recently; it survives restarts so onActivityResult can still
     * remove it.
     */
    private int mSelectedItemPosition;
    // true while a page is being loaded
    private boolean mLoadingItems;
    /**
     * True after a page with fewer than 20 rows or a failed later page; only onRefresh sets it
     * back to false.
     */
    private boolean mNoMoreItems;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_lists;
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
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 1));

        // A restored list is shown as-is with no network call. A null list (a fresh start) or a
        // restored empty one triggers the first load.
        if (savedInstanceState != null) {
            // The loading flags are not saved, so after a restore both start false and the scroll
            // listener may request a page right away.
            mData = ((SerializableListWrapper<AppliedJob>) savedInstanceState
                    .getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }
        if (mData != null) {
            if (mData.size() == 0) {
                loadData(true);
            } else {
                // remove progress footer
                if ("-1".equals(mData.get(mData.size() - 1).getId())) {
                    mData.remove(mData.size() - 1);
                    // the page that was loading is requested again on the next scroll
                    mOffset -= 20;
                }
                updateUI();
                showMain();
            }
        } else {
            mData = new ArrayList<>();
            loadData(true);
        }

        // recycler view listeners
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int totalItemCount = mLayoutManager.getItemCount();
                // Since the scroll deltas are ignored, any onScrolled call can trigger a load near
                // the end; the flags block a duplicate request and paging past the last page.
                if (!mLoadingItems && !mNoMoreItems) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    // For 40 rows with 10 attached from position 30, 10 + 30 = 40 >= 40, which
                    // triggers the next load.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        mOffset += 20;
                        loadData(true);
                        // Without a connection loadData returns before marking a load, so the
                        // offset is undone here, keeping it on the last page actually sent.
                        if (!mLoadingItems) {
                            mOffset -= 20;
                        }
                    }
                }
            }
        };
        mRecyclerView.setOnScrollListener(scrollListener);
    }

    private void updateUI() {
        // Rebuilding the adapter here is what lets a first page from onResponse replace every
        // earlier row.
        mAdapter = new AppliedJobsAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemRemovedListener(this);
        mAdapter.setOnItemClickListener(new AppliedJobsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                mSelectedItemPosition = position;
                Intent intent = new Intent(mActivity, JobDetailsActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                // Request code 29 is checked in onActivityResult to recognise this screen's
                // result.
                startActivityForResult(intent, 29);
            }
        });
    }

    /**
     * All callers pass true, so the no-connection message is always shown when offline.
     */
    private void loadData(boolean showErrors) {
        if (!ConnectionHandler.checkInternetConnection(mActivity)) {
            if (showErrors) {
                showError(R.string.no_internet_connection);
            }
            return;
        }
        // region get_data
        mLoadingItems = true;
        // mOffset = 0 when first called or when refresh
        if (mOffset == 0) {
            // Offset 0 uses the full-screen progress view; any other offset appends a footer row,
            // which needs an adapter already set.
            showProgress();
        } else {
            showProgressFooter(true);
        }
        connectionHandler = ConnectionHandler.getInstance(mActivity);
        // The access token, offset and fixed limit of 20 are added as POST params under keys read
        // from string resources.
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), mOffset + "");
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");
        // Both response callbacks are this fragment, and "list" is the tag later cancelled by
        // onRefresh and onDestroy.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getListAppliedJobsUrl(),
                connectionHandler.getHeaders(), connectionHandler.getParams(),
                AppliedJobsResponse.class, this, this, null, "list");
        // endregion
    }

    /**
     * Assumes the footer is the last row: hiding it removes the final element, whatever it is.
     */
    private void showProgressFooter(boolean show) {
        if (show) {
            // add progress item
            AppliedJob item = new AppliedJob();
            item.setId("-1");
            mData.add(item);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        } else {
            // need to remove progress item
            int indexRemovePos = mData.size() - 1;
            mData.remove(indexRemovePos);
            mAdapter.notifyItemRemoved(indexRemovePos);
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
        // Restarting at offset 0 makes the next reply replace the list instead of being appended.
        mOffset = 0;
        mLoadingItems = false;
        mNoMoreItems = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object response) {
        mLoadingItems = false;
        AppliedJobsResponse appliedJobsResponse = (AppliedJobsResponse) response;
        if (appliedJobsResponse != null && appliedJobsResponse.getData() != null) {
            // Fewer than 20 rows means no further page; exactly 20 allows another request, which
            // may return none.
            mNoMoreItems = appliedJobsResponse.getData().size() < 20;
            // first page
            if (mOffset == 0) {
                if (appliedJobsResponse.getData().size() == 0) {
                    showEmpty(R.string.you_dont_have_any_applied_jobs_yet);
                } else {
                    // The whole list is replaced by the response's list, dropping rows from
                    // earlier pages.
                    mData = appliedJobsResponse.getData();
                    updateUI();
                    showMain();
                }
            } else {
                // next pages
                showProgressFooter(false);
                // With 40 rows plus the footer, removal leaves 40 and adding 20 gives 60, so the
                // range inserted starts at 60 - 20 = 40 and holds 20 rows.
                mData.addAll(appliedJobsResponse.getData());
                mAdapter.notifyItemRangeInserted(mData.size() - appliedJobsResponse.getData().size(),
                        appliedJobsResponse.getData().size());
            }
        } else {
            // A missing body or data list shows an error for the first page; a later page just
            // loses its footer.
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
        // On the first page the failure replaces the list with an error screen; on later pages the
        // footer goes and the offset drops back one page, for example from 60 to 40.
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
        // Results not from the job detail screen, or not RESULT_OK, are passed to the base class.
        if (requestCode == 29 && resultCode == Activity.RESULT_OK) {
            // When the "applied" extra is absent it reads as false, so the row is dropped unless
            // the detail screen reports the user still applied.
            if (!data.getBooleanExtra("applied", false)) {
                mData.remove(mSelectedItemPosition);
                mAdapter.notifyDataSetChanged();
                // The argument is ignored; only the list size decides whether the empty message is
                // shown.
                onItemRemoved(mSelectedItemPosition);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        AppMsg.cancelAll(mActivity);
        // loadData is the only place that sets the handler, so it is looked up here when no
        // request was ever sent, and any "list" request is then cancelled.
        if (connectionHandler == null) {
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        }
        connectionHandler.cancel("list");
        super.onDestroy();
    }

    @Override
    public void onItemRemoved(int itemsCount) {
        // Reached from the adapter and from onActivityResult; nothing changes while rows remain.
        if (mData.size() == 0) {
            showEmpty(R.string.you_dont_have_any_applied_jobs_yet);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is stored through a serializable wrapper, including the footer row if a page
        // was loading; that row is removed on restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Applied Jobs Screen");
    }
}
