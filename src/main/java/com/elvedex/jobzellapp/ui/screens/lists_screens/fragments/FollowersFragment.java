/*
 * Shows a paginated list of followers of one user, 20 per request, using the id from the arguments
 * or, failing that, the logged-in user's id. initComponents sets up the RecyclerView and either
 * restores a saved list or calls loadData. A scroll listener asks for the next page at the end of
 * the list, and onResponse or onErrorResponse settles each request; all of them share mOffset,
 * mLoadingItems and mNoMoreItems. While a later page loads, a placeholder row with id "-1" is the
 * last entry of mData. Tapping a row opens a seeker or company profile, and on return the row's
 * flags are updated. When the "owner" argument is set, the row can be removed instead, with an
 * empty screen once none remain.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.followers_response.Follower;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.followers_response.FollowersResponse;
import com.elvedex.jobzellapp.ui.adapters.FollowersAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Followers fragment
 */
public class FollowersFragment extends SwipeProgressFragment implements FollowersAdapter.OnItemRemovedListener {

    /**
     * Index in mData of the row last tapped. onActivityResult updates or removes that row, and the
     * index survives recreation through the saved instance state.
     */
    public int mSelectedItemPosition;

    private AppCompatActivity mActivity;

    private FollowersAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    private List<Follower> mData;

    /**
     * Offset of the latest requested page, in steps of 20: 0, then 20 after one scroll to the end,
     * then 40. It drops back by 20 after a failed later page, after a dropped saved footer, or
     * when a scroll cannot send its request.
     */
    private int mOffset;//item offset for pagination
    /**
     * Set while a request is outstanding; the scroll listener starts no page while it is true, and
     * onResponse, onErrorResponse or onRefresh clear it.
     */
    private boolean mLoadingItems;
    private boolean mNoMoreItems;//server has no further pages, or a later page failed

    /**
     * Filled in onAttach, so every request in loadData carries a user id unless the logged-in
     * user's id is itself missing.
     */
    private String id;//fetch followers for this user
    /**
     * Comes from the "owner" argument. It is passed to the adapter, and in onActivityResult it
     * decides whether a returned seeker row is dropped.
     */
    private boolean removeOnActions;//remove elements on performing actions
    private boolean deferLoading;//skip loading and only show progress

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // "_null" sets deferLoading, "owner" sets removeOnActions, and "report_to_analytics"
        // defaults to true.
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString("id");
            deferLoading = args.getBoolean("_null");
            removeOnActions = args.getBoolean("owner");
            setReportToAnalytics(args.getBoolean("report_to_analytics", true));
        }

        if (id == null) {//if id is not available use current user id to fetch followers
            // This fallback also runs when there are no arguments at all.
            id = getUserInfoBean().getLoginResponse().getUser().getId();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // With deferLoading, only progress is shown; initComponents does not run, so this view
        // sends no request.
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
            // Reads back the key and wrapper type that onSaveInstanceState writes, together with
            // the offset and the tapped position.
            mData = ((SerializableListWrapper<Follower>) savedInstanceState.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }

        //use existing data if any
        if (mData != null) {
            if (mData.size() == 0) {
                loadData(true);
            } else {
                //remove progress footer if any
                if (savedInstanceState != null && "-1".equals(mData.get(mData.size() - 1).getId())) {
                    mData.remove(mData.size() - 1);
                    mOffset -= 20;
                }
                // Binds a new adapter to the existing rows and shows them without a request.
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
                if (!mLoadingItems && !mNoMoreItems) {
                    int childCount = mLayoutManager.getChildCount();
                    int itemCount = mLayoutManager.getItemCount();
                    final int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    // Fires when the visible rows reach the item count, footer included: with 40
                    // items, first visible position 33 and 7 children, 33 + 7 >= 40 asks for
                    // offset 40.
                    if (childCount + firstVisibleItemPosition >= itemCount) {
                        mOffset += 20;
                        loadData(true);
                        // loadData returns early when offline, leaving mLoadingItems false.
                        // Undoing the step keeps mOffset on the last page fetched, so the next
                        // scroll asks for the same page again.
                        if (!mLoadingItems) {
                            mOffset -= 20;
                        }
                    }
                }
            }
        };

        mRecyclerView.setOnScrollListener(mRecyclerViewOnScrollListener);
    }

    private void updateUI() {
        // The adapter receives removeOnActions and this fragment as its removal listener, so
        // onItemRemoved hears about rows the adapter drops.
        mAdapter = new FollowersAdapter(mActivity, mData, removeOnActions);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemRemovedListener(this);
        mAdapter.setOnItemClickListener(new FollowersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mSelectedItemPosition = position;

                // Membership type "1" opens a seeker profile with request code 31, and any other
                // value opens a company profile with code 28; onActivityResult tells the two apart
                // by these codes.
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
     * When offline, it shows the no-internet error (if retry is true) and leaves every flag alone.
     * Otherwise it sets mLoadingItems, shows full-screen progress for offset 0 or a footer row for
     * later pages, and posts the token, offset, limit 20 and the user id under the "list" tag,
     * which onRefresh and onDestroy cancel.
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
        // These puts go into the map that getParams returns, so each call overwrites the same
        // keys.
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), "" + mOffset);
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");
        if (id != null) {
            connectionHandler.getParams().put(getString(R.string.apis_id), id);
        }

        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getFollowersUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), FollowersResponse.class, this, this, null, "list");
    }

    /**
     * Appends or removes the "-1" placeholder and tells the adapter. Removal always takes the last
     * row, so it must run before a new page is appended.
     */
    private void showProgressFooter(boolean add) {
        if (add) {
            Follower progressFooter = new Follower();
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
        // Cancels the running "list" request, then restarts from offset 0 with paging re-enabled
        // and full-screen progress.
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

        FollowersResponse followersResponse = (FollowersResponse) response;
        // A missing body or data list shows an error screen for the first page; for a later page
        // it only removes the footer, keeping the rows already shown.
        if (followersResponse == null || followersResponse.getData() == null) {
            if (mOffset == 0) {
                showError(R.string.unexpected_error_try_again);
            } else {
                showProgressFooter(false);
            }
        } else {
            // A page shorter than the "20" limit sent in loadData is the last one.
            mNoMoreItems = followersResponse.getData().size() < 20;
            //set data if available
            if (mOffset == 0) {
                if (followersResponse.getData().size() == 0) {
                    showEmpty(R.string.no_follower_till_now);
                } else {
                    // The first page replaces mData with the response list, so updateUI binds a
                    // new adapter to it.
                    mData = followersResponse.getData();
                    updateUI();
                    showMain();
                }
            } else {
                // The footer is removed before the append so new rows follow the last real one.
                // The start index is taken after addAll: 20 rows plus 15 new gives 35, so the
                // insert starts at 20 with a count of 15.
                showProgressFooter(false);
                mData.addAll(followersResponse.getData());

                int previousDataSize = mData.size() - followersResponse.getData().size();
                mAdapter.notifyItemRangeInserted(previousDataSize, followersResponse.getData().size());
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mLoadingItems = false;
        // A failed first page shows the connection error screen; a failed later page rolls mOffset
        // back to the last page that arrived.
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
        // If check_respond or check_deleted is true, the four flags are copied onto the tapped
        // row. Otherwise, on the owner's list, that row is removed from mData. After either case
        // the whole list is redrawn.
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            boolean checkConnect = data.getBooleanExtra("check_connect", false);
            boolean checkFollow = data.getBooleanExtra("check_follow", false);
            boolean checkRespond = data.getBooleanExtra("check_respond", false);
            boolean checkDeleted = data.getBooleanExtra("check_deleted", false);

            if (checkRespond || checkDeleted) {
                Follower follower = mData.get(mSelectedItemPosition);
                follower.setCheckConnect(checkConnect);
                follower.setCheckFollow(checkFollow);
                follower.setCheckRespond(checkRespond);
                follower.setCheckDeleted(checkDeleted);
            } else if (removeOnActions) {
                mData.remove(mSelectedItemPosition);
            }
            mAdapter.notifyDataSetChanged();

            // onItemRemoved ignores the position and only acts when mData is empty, so calling it
            // after a flag update changes nothing.
            if (removeOnActions) {
                onItemRemoved(mSelectedItemPosition);
            }
        } else if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
            boolean following = data.getBooleanExtra("following", false);

            // A company profile returns only the follow state, which is written onto the tapped
            // row.
            Follower follower = mData.get(mSelectedItemPosition);
            follower.setCheckFollow(following);

            mAdapter.notifyDataSetChanged();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Clears pending AppMsg messages for the activity and cancels the "list" request, getting
        // the handler first if no request was ever made.
        AppMsg.cancelAll(mActivity);

        if (connectionHandler == null) {
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        }
        connectionHandler.cancel("list");

        super.onDestroy();
    }

    @Override
    public void onItemRemoved(int position) {
        if (mData.size() == 0) {
            showEmpty(R.string.no_follower_till_now);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list may still end with the "-1" placeholder; initComponents strips it when the list
        // is restored from saved state.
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
        Bundle args = getArguments();
        // The "owner" argument, the same one that sets removeOnActions, picks the screen name; it
        // reads false when there are no arguments.
        boolean isOwn = args != null ? args.getBoolean("owner") : false;
        if (isOwn) {
            return new ScreenInfo("My Followers Screen");
        }
        return new ScreenInfo("Followers Screen");
    }
}
