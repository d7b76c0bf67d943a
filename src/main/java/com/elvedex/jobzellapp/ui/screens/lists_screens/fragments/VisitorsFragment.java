/*
 * Shows a paged list of the users who visited a profile: the one whose id is passed in the
 * arguments or, without one, the logged-in user. Pages of 20 are requested by POST through
 * ConnectionHandler under the tag "list". onResponse and onErrorResponse fold each result into
 * mData, while mOffset, mLoadingItems and mNoMoreItems are shared between the scroll listener,
 * loadData, refresh and those callbacks. While a later page loads, a placeholder Visitor with id
 * "-1" sits at the end of the list as a progress footer. Tapping a row opens a seeker or company
 * profile, and the result of that screen updates the row's flags.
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
import android.util.Log;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.visitors.Visitor;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.visitors.VisitorsResponse;
import com.elvedex.jobzellapp.ui.adapters.VisitorsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * That class is the fragment which is :
 * 1- shows logged in user visitors
 * 2- shows any user visitors
 */
public class VisitorsFragment extends SwipeProgressFragment {

    private AppCompatActivity mActivity;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private VisitorsAdapter mAdapter;
    /**
     * Backing list shared with the adapter; while a later page is loading, its last element is the
     * "-1" footer placeholder.
     */
    private List<Visitor> mData;
    private String id;
    /**
     * When true, the view is created showing only the progress indicator and nothing is loaded.
     */
    private boolean _null;
    /**
     * True from the start of a request until its response, error or a refresh; it stops the scroll
     * listener from starting a second page request.
     */
    private boolean mLoadingItems;
    /**
     * Set when a page returns fewer than 20 items or a later page fails, and cleared only by
     * onRefresh.
     */
    private boolean mNoMoreItems;

    /**
     * Row whose profile was opened last, so onActivityResult knows which visitor to update; it is
     * saved across recreation.
     */
    public int mSelectedItemPosition;

    /**
     * Index of the first visitor of the page being requested; it moves in steps of 20 to match the
     * limit parameter.
     */
    private int mOffset;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are optional, and report_to_analytics defaults to true when missing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            _null = bundle.getBoolean("_null");
            setReportToAnalytics(bundle.getBoolean("report_to_analytics", true));
        }

        // Without an id the fragment falls back to the logged-in user's id, so loadData normally
        // sends one.
        if (id == null) {
            id = getUserInfoBean().getLoginResponse().getUser().getId();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_lists;
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("My Visitors Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // With _null set, initComponents is skipped, so the RecyclerView, adapter and scroll
        // listener are never created and no request is sent.
        if (!_null){
            initComponents(view, savedInstanceState);
            Log.e("NULL","false");
        }
            else {
            showProgress();
            Log.e("NULL","true");
        }

        return view;
    }

    private void initComponents(View view, Bundle bundle) {
        mActivity = (AppCompatActivity) getActivity();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 1));

        // On restore the saved list, offset and selection are reused instead of fetching page 0
        // again, unless the saved list is empty.
        if (bundle != null) {
            // The cast assumes onSaveInstanceState stored a SerializableListWrapper under this
            // key.
            mData = ((SerializableListWrapper<Visitor>) bundle.getSerializable("mDataWrapper")).getList();
            mOffset = bundle.getInt("mOffset");
            mSelectedItemPosition = bundle.getInt("mSelectedItemPosition");
        }

        // A null mData means the list was never started; a non-null empty list without a bundle
        // means the view is being rebuilt for an instance whose list is still empty.
        if (mData != null){
            if (mData.size() == 0 && bundle != null) {
                loadData(true);
            }
            else if (mData.size() == 0) {
                showEmpty(R.string.no_visitors_till_now);
            }
            else {
                // A restored list may still end with the progress footer item; drop it and
                // request that page again.
                boolean reloadPage = bundle != null
                        && "-1".equals(mData.get(mData.size() - 1).getId());
                if (reloadPage) {
                    mData.remove(mData.size() - 1);
                }

                // updateUI must run before loadData here, because a load at a non-zero offset adds
                // the footer through mAdapter.
                updateUI();
                showMain();
                if (reloadPage) {
                    loadData(true);
                    // If no connection stopped the load, mOffset steps back 20 to the last page
                    // actually held, so the next scroll asks for this page again. For example, a
                    // footer saved at offset 40 becomes offset 20, and scrolling raises it back to
                    // 40.
                    if (!mLoadingItems) {
                        mOffset -= 20;
                    }
                }
            }
        }
        else {
            // The fresh list starts empty and page 0 is fetched behind the full-screen progress.
            mData = new ArrayList<Visitor>();
            loadData(true);
        }

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!mLoadingItems && !mNoMoreItems) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    // Fires once the last row is on screen. For example, 8 visible rows from
                    // position 12 in a 20-row list give 20 >= 20, so offset 20 is requested.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        mOffset += 20;
                        loadData(true);
                        // loadData leaves mLoadingItems false when offline, so the offset increase
                        // is undone.
                        if (!mLoadingItems) {
                            mOffset -= 20;
                        }
                    }
                }
            }
        };

        mRecyclerView.setOnScrollListener(listener);
    }

    private void updateUI() {
        // A new adapter is bound each time, since onResponse assigns a new list object to mData
        // for page 0.
        mAdapter = new VisitorsAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new VisitorsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mSelectedItemPosition = position;

                // Membership type "1" opens the seeker profile with request 31, and any other
                // value opens the company profile with request 28; onActivityResult tells the two
                // apart by these codes.
                if(mData.get(position).getMembershipType().equals("1")) {
                    Intent seekerIntent = new Intent(mActivity, SeekerProfileActivity.class);
                    seekerIntent.putExtra("id", mData.get(position).getId());
                    startActivityForResult(seekerIntent, 31);
                } else {
                    Intent companyIntent = new Intent(mActivity, CompanyProfileActivity.class);
                    companyIntent.putExtra("id", mData.get(position).getId());
                    startActivityForResult(companyIntent, 28);
                }
            }
        });
    }

    private void loadData(boolean showError) {
        // Offline, nothing changes except the optional error message, and mLoadingItems stays
        // false; callers check that flag to roll back mOffset.
        if (ConnectionHandler.checkInternetConnection(mActivity)) {
            mLoadingItems = true;
            // Page 0 uses the full-screen progress, while later pages append the footer row, which
            // needs mAdapter to exist.
            if (mOffset == 0) {
                showProgress();
            } else {
                showProgressFooter(true);
            }

            connectionHandler = ConnectionHandler.getInstance(mActivity);
            // Parameters are written into the handler's shared map before each call; offset and
            // limit together select one 20-item page.
            connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            connectionHandler.getParams().put(getString(R.string.apis_offset), "" + mOffset);
            connectionHandler.getParams().put(getString(R.string.apis_limit), "20");


            if (id != null) {
                connectionHandler.getParams().put(getString(R.string.apis_id), id);
            }

            // The tag "list" is what onRefresh and onDestroy cancel, and this fragment receives
            // both the response and the error callbacks.
            connectionHandler.connectWithServer(
                    Request.Method.POST,
                    UrlProvider.getVisitorsUrl(),
                    connectionHandler.getHeaders(),
                    connectionHandler.getParams(),
                    VisitorsResponse.class,
                    this,
                    this,
                    null, "list");
        }
        else {
            if (showError) {
                showError(R.string.no_internet_connection);
            }
        }
    }

    private void showProgressFooter(boolean show) {
        if (show) {
            // The footer is a Visitor whose only set field is the id "-1", which initComponents
            // uses to recognise it after a restore.
            Visitor o = new Visitor();
            o.setId("-1");
            mData.add(o);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        } else {
            // Hiding assumes the footer is still the last element, so it must run before new items
            // are appended.
            int index = mData.size() - 1;
            mData.remove(index);
            mAdapter.notifyItemRemoved(index);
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
        // Page 0 then replaces the list and the adapter in onResponse.
        mOffset = 0;
        mLoadingItems = false;
        mNoMoreItems = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object response) {
        mLoadingItems = false;
        VisitorsResponse visitorsResponse = (VisitorsResponse) response;
        if (visitorsResponse != null && visitorsResponse.getData() != null) {
            // A short page ends paging; for example, 13 results against the limit of 20 set this
            // flag.
            mNoMoreItems = visitorsResponse.getData().size() < 20;
            if (mOffset == 0) {
                if (visitorsResponse.getData().size() == 0) {
                    showEmpty(R.string.no_visitors_till_now);
                } else {
                    // The response list becomes mData itself, so the adapter is rebuilt around it.
                    mData = visitorsResponse.getData();
                    updateUI();
                    showMain();
                }
            } else {
                showProgressFooter(false);
                mData.addAll(visitorsResponse.getData());
                // Example: 40 rows plus the footer; the footer is removed and 13 arrive, giving 53
                // rows, so the range starts at 53 - 13 = 40 with 13 items.
                mAdapter.notifyItemRangeInserted(mData.size() - visitorsResponse.getData().size(), visitorsResponse.getData().size());
            }
        } else {
            // A missing body turns page 0 into an error screen; for later pages only the footer is
            // removed and mOffset keeps its advanced value.
            if (mOffset == 0) {
                showError(R.string.unexpected_error_try_again);
            } else {
                showProgressFooter(false);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // For a failed later page, the footer is removed and mOffset is rolled back 20 to the last
        // loaded page.
        if (mOffset != 0 && mLoadingItems) {
            showProgressFooter(false);
            mOffset -= 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mNoMoreItems = true;
        }
        mLoadingItems = false;
        // The connection error is shown for page 0 and for later pages alike.
        showError(R.string.connection_error);
        error.printStackTrace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A seeker profile returns four flags that are copied onto the selected visitor, while a
        // company profile returns only the follow state; both rely on mSelectedItemPosition still
        // indexing the same row.
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            boolean _connect = data.getBooleanExtra("check_connect", false);
            boolean _follow = data.getBooleanExtra("check_follow", false);
            boolean _respond = data.getBooleanExtra("check_respond", false);
            boolean _deleted = data.getBooleanExtra("check_deleted", false);
            Visitor visitor = mData.get(mSelectedItemPosition);
            visitor.setCheckConnect(_connect);
            visitor.setCheckFollow(_follow);
            visitor.setCheckRespond(_respond);
            visitor.setCheckDeleted(_deleted);
            mAdapter.notifyDataSetChanged();
        }

        else if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
            boolean _follow = data.getBooleanExtra("following", false);
            Visitor visitor = mData.get(mSelectedItemPosition);
            visitor.setCheckFollow(_follow);
            mAdapter.notifyDataSetChanged();
        }

        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        AppMsg.cancelAll(mActivity);
        // If no request was ever sent, the handler is fetched anyway so that any "list" request on
        // it is cancelled before the fragment goes.
        if(connectionHandler == null)
        {
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        }
        connectionHandler.cancel("list");
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list may still hold the footer row; initComponents strips it and reloads that page
        // on restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<Visitor>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }
}
