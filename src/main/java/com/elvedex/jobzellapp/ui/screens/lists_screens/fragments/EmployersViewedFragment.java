/*
 * Shows a paginated list of employers who viewed the user's profile, fetched from the server 20 at
 * a time through the shared ConnectionHandler. initComponents sets up the RecyclerView and then
 * either restores a saved list or calls loadData. A scroll listener requests the next page when
 * the end of the list is reached, and onResponse or onErrorResponse settles each request. mOffset,
 * mLoadingItems and mNoMoreItems together gate paging, and while a later page loads a placeholder
 * row with id "-1" is the last entry of mData. Tapping a row opens a seeker or company profile,
 * and onActivityResult copies the returned flags onto the tapped row.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employers_viewed_response.EmployersViewed;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employers_viewed_response.EmployersViewedResponse;
import com.elvedex.jobzellapp.ui.adapters.EmployersViewedAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Employers Viewed fragment
 */
public class EmployersViewedFragment extends SwipeProgressFragment {
    /**
     * Index in mData of the row last tapped. onActivityResult updates that row, and the index is
     * saved with the instance state so a result that arrives after recreation still maps to the
     * same row.
     */
    public int mSelectedItemPosition;

    private AppCompatActivity mActivity;

    private EmployersViewedAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    private List<EmployersViewed> mData;

    /**
     * Offset of the most recently requested page, always a step of 20: 0 for the first page, 20
     * after the first scroll to the end, and so on. It drops back by 20 when a later page fails or
     * when a saved footer is dropped on restore.
     */
    private int mOffset;//item offset for pagination
    /**
     * Set from the moment loadData sends a request until its response, its error or a refresh
     * clears it; while it is set, the scroll listener starts no new page.
     */
    private boolean mLoadingItems;
    private boolean mNoMoreItems;//last page returned fewer than 20 items, or a later page failed

    private boolean deferLoading;//skip loading and only show progress

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // "_null" sets deferLoading, and "report_to_analytics" defaults to true when the key is
        // absent. Without arguments, neither value is set here.
        Bundle args = getArguments();
        if (args != null) {
            deferLoading = args.getBoolean("_null");
            setReportToAnalytics(args.getBoolean("report_to_analytics", true));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // With deferLoading the view only shows progress: initComponents does not run, so this
        // view builds no list and sends no request.
        if (!deferLoading) {
            initComponents(view, savedInstanceState);
        } else {
            showProgress();
        }

        return view;
    }

    private void initComponents(View view, Bundle savedInstanceState) {
        mActivity = (AppCompatActivity) getActivity();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(mActivity, 1);
        mRecyclerView.addItemDecoration(itemDecoration);

        //get saved data
        if (savedInstanceState != null) {
            // Reads back the same key and wrapper type that onSaveInstanceState writes; the offset
            // and the tapped position are restored with the list.
            mData = ((SerializableListWrapper<EmployersViewed>) savedInstanceState.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }

        //use existing data if any
        if (mData != null) {
            // An empty saved list means nothing was shown yet, so loadData runs again instead of
            // showing an empty adapter.
            if (mData.size() == 0) {
                loadData(true);
            } else {
                //remove progress footer if any
                if ("-1".equals(mData.get(mData.size() - 1).getId())) {
                    mData.remove(mData.size() - 1);
                    mOffset -= 20;
                }
                // Binds a new adapter to the restored rows and shows them without any request.
                updateUI();
                showMain();
            }
        } else {
            mData = new ArrayList<>();
            loadData(true);
        }

        RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Both flags must be clear, so only one request runs at a time and none starts
                // after the last page or after a failed later page.
                if (!mLoadingItems && !mNoMoreItems) {
                    int childCount = mLayoutManager.getChildCount();
                    int itemCount = mLayoutManager.getItemCount();
                    final int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    // The end is reached when the visible rows cover the item count, footer
                    // included: with 20 items, first visible position 12 and 8 children, 12 + 8 >=
                    // 20 requests offset 20. Connectivity is checked first so mOffset only
                    // advances when loadData will actually send the request.
                    if (childCount + firstVisibleItemPosition >= itemCount
                            && ConnectionHandler.checkInternetConnection(mActivity)) {
                        mOffset += 20;
                        loadData(true);
                    }
                }
            }
        };

        mRecyclerView.setOnScrollListener(mRecyclerViewOnScrollListener);
    }

    private void updateUI() {
        // A new adapter is built over mData on each call; after the first page arrives mData is a
        // new list, so the view must be rebound to it.
        mAdapter = new EmployersViewedAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new EmployersViewedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mSelectedItemPosition = position;

                // Membership type "1" opens a seeker profile with request code 31, and any other
                // value opens a company profile with code 28; these are the codes onActivityResult
                // checks.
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
     * When offline it shows the no-internet error (only if retry is true) and leaves mLoadingItems
     * unchanged. Otherwise it marks loading, shows full-screen progress for offset 0 or a footer
     * row for later pages, and posts the token, the offset and a limit of 20. The request is
     * tagged "list" so onRefresh and onDestroy can cancel it.
     */
    private void loadData(boolean retry) {
        if (!ConnectionHandler.checkInternetConnection(mActivity)) {
            if (retry) {
                showError(R.string.no_internet_connection);
            }
            return;
        }

        mLoadingItems = true;
        if (mOffset == 0) {
            showProgress();
        } else {
            showProgressFooter(true);
        }

        connectionHandler = ConnectionHandler.getInstance(mActivity);
        // The values go into the map that getParams returns, so each call overwrites the same
        // three keys.
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), "" + mOffset);
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getEmployersVisitorsURL(), connectionHandler.getHeaders(), connectionHandler.getParams(), EmployersViewedResponse.class, this, this, null, "list");
    }

    /**
     * Adds or removes the "-1" placeholder at the end of mData and keeps mLoadingItems in step.
     * Removal takes the last row, so it must run before new rows are appended.
     */
    private void showProgressFooter(boolean add) {
        if (add) {
            EmployersViewed progressFooter = new EmployersViewed();
            progressFooter.setId("-1");
            mData.add(progressFooter);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        } else {
            int lastPosition = mData.size() - 1;
            mData.remove(lastPosition);
            mAdapter.notifyItemRemoved(lastPosition);
            mLoadingItems = false;
        }
    }

    @Override
    protected void onRefresh() {
        // Cancels any in-flight "list" request and restarts paging from offset 0, which brings
        // back the full-screen progress.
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
        mLoadingItems = false;

        EmployersViewedResponse employerViewedResponse = (EmployersViewedResponse) response;
        // A missing body or data list shows an error screen on the first page; on later pages it
        // only removes the footer and keeps the rows already shown.
        if (employerViewedResponse == null || employerViewedResponse.getData() == null) {
            if (mOffset == 0) {
                showError(R.string.unexpected_error_try_again);
            } else {
                showProgressFooter(false);
            }
        } else {
            // A page with fewer rows than the limit of 20 sent by loadData is the last one.
            mNoMoreItems = employerViewedResponse.getData().size() < 20;
            //set data if available
            if (mOffset == 0) {
                if (employerViewedResponse.getData().size() == 0) {
                    showEmpty(R.string.no_companies_viewed_your_profile_till_now);
                } else {
                    // The first page replaces mData with the response list, which is why updateUI
                    // must bind a new adapter.
                    mData = employerViewedResponse.getData();
                    updateUI();
                    showMain();
                }
            } else {
                // The footer comes off before the append so new rows follow the last real row. The
                // start index is computed after addAll: 20 rows plus 20 new gives 40, so the
                // insert starts at 20 with a count of 20.
                showProgressFooter(false);
                mData.addAll(employerViewedResponse.getData());

                int previousDataSize = mData.size() - employerViewedResponse.getData().size();
                mAdapter.notifyItemRangeInserted(previousDataSize, employerViewedResponse.getData().size());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mLoadingItems = false;
        // A failed first page shows the connection error screen; a failed later page rolls the
        // offset back to the last page that arrived.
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
        // For a seeker profile, the four flags are copied onto the tapped row only when
        // check_respond or check_deleted is true; otherwise the row stays as it was. For a company
        // profile only the follow state is copied. The list is redrawn after every result.
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            boolean checkConnect = data.getBooleanExtra("check_connect", false);
            boolean checkFollow = data.getBooleanExtra("check_follow", false);
            boolean checkRespond = data.getBooleanExtra("check_respond", false);
            boolean checkDeleted = data.getBooleanExtra("check_deleted", false);

            if (checkRespond || checkDeleted) {
                EmployersViewed employersViewed = mData.get(mSelectedItemPosition);
                employersViewed.setCheckConnect(checkConnect);
                employersViewed.setCheckFollow(checkFollow);
                employersViewed.setCheckRespond(checkRespond);
                employersViewed.setCheckDeleted(checkDeleted);
            }
        } else if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
            boolean following = data.getBooleanExtra("following", false);

            EmployersViewed employersViewed = mData.get(mSelectedItemPosition);
            employersViewed.setCheckFollow(following);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Clears pending AppMsg messages for the activity and cancels the "list" request; if no
        // request was ever made, it gets the handler first.
        AppMsg.cancelAll(mActivity);

        if (connectionHandler == null) {
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        }
        connectionHandler.cancel("list");

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The saved list may still end with the "-1" placeholder; initComponents removes it on
        // restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_lists;
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Employers Viewed Profile Screen");
    }
}
