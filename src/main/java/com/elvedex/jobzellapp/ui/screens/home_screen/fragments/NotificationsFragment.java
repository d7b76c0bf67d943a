/*
 * Shows the user's notifications as a list paged 20 at a time. loadData posts a request for the
 * page starting at mOffset, and onResponse or onErrorResponse then either replaces the whole list
 * (offset 0) or appends a page. While a later page is pending, a placeholder row with owner id
 * "-1" stands in for the loading footer. A scroll listener asks for the next page once the last
 * row is in view, and onRefresh restarts from offset 0. onSaveInstanceState keeps the list, offset
 * and loading flag so initComponents can rebuild the screen without refetching, and tapping a row
 * opens a screen chosen by its notification type.
 */
package com.elvedex.jobzellapp.ui.screens.home_screen.fragments;

import android.content.Intent;
import android.os.Bundle;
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
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.NotificationType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.notifications_response.Notification;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.notifications_response.NotificationsResponse;
import com.elvedex.jobzellapp.ui.adapters.NotificationsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.AppreciatorsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.ConnectionRequestsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.ConnectionsActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.FollowersActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.VisitorsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.EventDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.screens.view_post_screen.ViewPostActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications tab.
 */
public class NotificationsFragment extends SwipeProgressFragment {

    private HomeActivity mActivity;
    private RecyclerView mRecyclerView;
    /**
     * Backing list for the adapter; a first-page response replaces it with the response's own
     * list, and while a later page loads its last element is the footer placeholder.
     */
    private List<Notification> mData;
    private NotificationsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * True from the moment a request is sent until its callback or a refresh runs; the scroll
     * listener checks it so only one page is requested at a time.
     */
    private boolean mLoadingItems;
    /**
     * Start index of the latest page requested, moved only in steps of 20 or reset to 0: 0 for the
     * first page, 20 for the second, and so on.
     */
    private int mOffset;
    /**
     * Set when a page returns fewer than 20 items, or a later page fails, so no further page is
     * requested until a refresh.
     */
    private boolean mAllItemsLoaded;
    /**
     * Row last tapped; it is only recorded here and carried through saved state.
     */
    private int mSelectedItemPosition;


    // Life Cycle

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_lists;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initComponents(rootView, savedInstanceState);
        return rootView;
    }

    private void initComponents(View rootView, Bundle savedInstanceState) {
        mActivity = (HomeActivity) getActivity();

        // configure recycler view
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 1));

        // if there were cached data
        boolean firstPageLoading = false;
        // The saved list comes back through SerializableListWrapper. If the first page was still
        // in flight (loading with offset 0), the list holds nothing worth showing, so the screen
        // is loaded afresh.
        if (savedInstanceState != null) {
            mData = ((SerializableListWrapper<Notification>)savedInstanceState.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
            firstPageLoading = savedInstanceState.getBoolean("mLoadingItems") && mOffset == 0;
        }

        // Without saved state, mData is whatever this fragment instance already held, so a view
        // rebuilt for the same instance reuses that list instead of fetching again.
        if (mData != null && !firstPageLoading) {
            if (mData.size() == 0) {
                showEmpty(R.string.no_available_notifications_now);
            }
            else { // there are notifications
                // remove last item if it is progress item
                if ("-1".equals(mData.get(mData.size() - 1).getOwnerId())) {
                    // A page was loading when state was saved, so the placeholder was saved too.
                    // It is dropped and the offset rolled back one page: saved at 40, it becomes
                    // 20, so the next scroll to the end asks for 40 again instead of skipping it.
                    mData.remove(mData.size() - 1); // remove the footer at the end
                    mOffset -= 20;
                }

                updateUI();
                showMain();
            }
        }
        else { // start new load
            mData = new ArrayList<>();
            // Passing true means that a missing connection shows the full-screen error.
            loadData(true);
        }

        // configure recycler view scroll listener (as scroll listener)
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // if not fetching new page
                if (!mLoadingItems) {
                    // get totalVisibleItems in recycler view
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();

                    // if last item is being displayed, then fetch new page
                    if (!mAllItemsLoaded && (visibleItemCount + mLayoutManager.findFirstVisibleItemPosition()) >= totalItemCount) {
                        // Advanced before the call because loadData sends mOffset as the page
                        // start.
                        mOffset += 20;
                        loadData(true);
                        // With no connection, loadData returns without setting mLoadingItems, so
                        // the advance is undone and the same page is tried on the next scroll.
                        if (!mLoadingItems) {
                            mOffset -= 20;
                        }
                    }
                }
            }
        };
        mRecyclerView.setOnScrollListener(onScrollListener);
    }

    private void updateUI() {
        // A new adapter is built over the current mData on each call; onResponse calls this right
        // after assigning a new list to mData.
        mAdapter = new NotificationsAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);

        // configure recycler view click listener (as on item click listener)
        mAdapter.setOnItemClickListener(new NotificationsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mSelectedItemPosition = position;
                Notification notification = mData.get(position);
                // Each branch compares the type string against NotificationType values and picks
                // the destination screen plus a request code for startActivityForResult. A type
                // matching no branch leaves intent null, and the tap does nothing.
                int requestCode = 0;
                Intent intent = null;
                if (notification.getType().equals(NotificationType.REQUESTED_YOU_TO_FOLLOW_BACK.getValue())
                        || notification.getType().equals(NotificationType.REQUEST_FOLLOW_BACK.getValue())
                        || notification.getType().equals(NotificationType.WOULD_LIKE_TO_CONNECT_WITH_YOU_ON_ELVEDEX.getValue())) { // I received request from someone
                    requestCode = 38;
                    intent = new Intent(mActivity, ConnectionRequestsActivity.class);
                }
                else if (notification.getType().equals(NotificationType.FOLLOWED_YOU1.getValue())
                        || notification.getType().equals(NotificationType.FOLLOWED_YOU2.getValue())
                        || notification.getType().equals(NotificationType.FOLLOWED_YOU3.getValue())
                        || notification.getType().equals(NotificationType.FOLLOWED_YOU4.getValue())) {
                    requestCode = 39;
                    intent = new Intent(mActivity, FollowersActivity.class);
                }
                else if (notification.getType().equals(NotificationType.COMMENTED_ON_YOUR_POST.getValue())
                        || notification.getType().equals(NotificationType.COMMENTED_ON_THIS_POST.getValue())
                        || notification.getType().equals(NotificationType.LIKED_YOUR_COMMENT.getValue())
                        || notification.getType().equals(NotificationType.LIKED_THIS_STATUS.getValue())
                        || notification.getType().equals(NotificationType.SHARED_YOUR_STATUS.getValue())) {
                    requestCode = 45;
                    intent = new Intent(mActivity, ViewPostActivity.class);
                    intent.putExtra("id", notification.getTarget());
                }
                else if (notification.getType().equals(NotificationType.APPRECIATED_YOUR_PROFILE1.getValue())
                        || notification.getType().equals(NotificationType.APPRECIATED_YOUR_PROFILE2.getValue())
                        || notification.getType().equals(NotificationType.APPRECIATED_YOUR_PROFILE3.getValue())) {
                    requestCode = 40;
                    intent = new Intent(mActivity, AppreciatorsActivity.class);
                }
                else if (notification.getType().equals(NotificationType.RECOMMENDED_YOU.getValue())
                        || notification.getType().equals(NotificationType.SENT_YOU_A_RECOMMENDATION_REQUEST.getValue())) {
                    // Recommendation notifications open the sender's profile, keyed by owner id
                    // rather than target. Membership type "1" goes to the seeker profile with code
                    // 31, and any other value goes to the company profile with code 28.
                    requestCode = notification.getMembershipType().equals("1") ? 31 : 28;
                    intent = new Intent(mActivity, notification.getMembershipType().equals("1") ? SeekerProfileActivity.class : CompanyProfileActivity.class);
                    intent.putExtra("id", notification.getOwnerId());
                }
                else if (notification.getType().equals(NotificationType.INVITES_YOU_TO_JOIN.getValue())
                        || notification.getType().equals(NotificationType.ADDED_NEW_EVENT.getValue())) {
                    requestCode = 33;
                    intent = new Intent(mActivity, EventDetailsActivity.class);
                    intent.putExtra("id", notification.getTarget());
                }
                else if (notification.getType().equals(NotificationType.IS_NOW_CONNECTED_WITH_YOU.getValue())) {
                    requestCode = 41;
                    intent = new Intent(mActivity, ConnectionsActivity.class);
                }
                else if (notification.getType().equals(NotificationType.ADDED_NEW_JOB.getValue())) {
                    requestCode = 29;
                    intent = new Intent(mActivity, JobDetailsActivity.class);
                    intent.putExtra("id", notification.getTarget());
                }
                else if (notification.getType().equals(NotificationType.ADDED_NEW_JOB.getValue())) {
                    requestCode = 29;
                    intent = new Intent(mActivity, JobDetailsActivity.class);
                    intent.putExtra("id", notification.getTarget());
                }
                else if (notification.getType().equals(NotificationType.ADDED_NEW_COURSE.getValue())) {
                    requestCode = 30;
                    intent = new Intent(mActivity, CourseDetailsActivity.class);
                    intent.putExtra("id", notification.getTarget());
                }
                else if (notification.getType().equals(NotificationType.VISIT_YOUR_PROFILE.getValue())) {
                    requestCode = 42;
                    intent = new Intent(mActivity, VisitorsActivity.class);
                }

                if (intent != null) {
                    startActivityForResult(intent, requestCode);
                }
            }
        });
    }


    // Data Management
    private void loadData(boolean initialLoading) {
        // check connectivity
        if (!ConnectionHandler.checkInternetConnection(mActivity)) {
            // With no connection, no request is sent and mLoadingItems stays false, which the
            // scroll listener reads to tell that nothing started.
            if (initialLoading)
                showError(R.string.no_internet_connection);
            return;
        }

        // Marked before anything else so the scroll listener sends no second request. Offset 0
        // swaps the screen for a progress view, while a later page appends the footer row.
        mLoadingItems = true;

        // request data
        if (mOffset == 0)
            showProgress();
        else
            showProgressFooter(true);

        // The params map carries the access token, page start and page size. The limit must match
        // the 20 used for offset steps and for the end-of-list check in onResponse.
        connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), mOffset + "");
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");

        // The request is tagged "list" so onRefresh and onDestroy can cancel it; this fragment is
        // passed as the listener arguments, and its onResponse and onErrorResponse handle the
        // result.
        connectionHandler.connectWithServer(
                Request.Method.POST,
                UrlProvider.getNotificationsUrl(),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                NotificationsResponse.class,
                this,
                this, null, "list");
    }

    /**
     * Adds or removes the loading placeholder at the end of mData and keeps mLoadingItems in step.
     * Removal deletes whatever row is last, so it must only run while the placeholder is last.
     * Both directions need mAdapter to exist.
     */
    private void showProgressFooter(boolean show) {
        if (show) {
            // add dummy object that represents progress item
            Notification object = new Notification();
            // The owner id "-1" marks this row as the footer; initComponents looks for the same
            // value when restoring.
            object.setOwnerId("-1");
            mData.add(object);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        }
        else {
            // delete item at last
            int position = mData.size() - 1;
            mData.remove(position);
            mAdapter.notifyItemRemoved(position);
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
        // Paging restarts from the first page, and clearing mAllItemsLoaded lets scrolling request
        // pages again after a short or failed page.
        mOffset = 0;
        mLoadingItems = false;
        mAllItemsLoaded = false;
        loadData(true);
    }


    // Server Call Back Listeners

    @Override
    public void onResponse(Object response) {
        mLoadingItems = false;
        NotificationsResponse response1 = (NotificationsResponse) response;
        if (response1 != null && response1.getData() != null) {
            // A page shorter than the limit means nothing further: 13 items at offset 40 stop
            // paging, while exactly 20 leave it open, and the next scroll asks for offset 60.
            mAllItemsLoaded = response1.getData().size() < 20;
            if (mOffset == 0) {
                if (response1.getData().size() == 0) // no data
                    showEmpty(R.string.no_available_notifications_now);
                else { // there is data
                    // keep data
                    mData = response1.getData();
                    updateUI();
                    showMain();
                }

                // reset notifications
                getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().setNotifications(0);
                // Persists the zeroed count, then redraws the side menu if a HomeActivity instance
                // and its menu exist; this runs after any successful first page, empty or not.
                getElvedexApplicationClass().saveUserInfo();
                if (HomeActivity.currentInstance != null && HomeActivity.currentInstance.sideMenuFragment != null) {
                    HomeActivity.currentInstance.sideMenuFragment.updateUI();
                }
            }
            else { // page was loaded
                // The footer goes first, so the range start is computed without it. For example,
                // 20 rows plus the footer become 20, adding 20 gives 40, and rows 20 to 39 are
                // announced as inserted.
                showProgressFooter(false);
                mData.addAll(response1.getData());
                mAdapter.notifyItemRangeInserted(mData.size() - response1.getData().size(), response1.getData().size());
            }
        }
        else { // error in response
            // A null response or null data is handled as a failure.
            if (mOffset == 0) // error was during initial load
                showError(R.string.unexpected_error_try_again);
            else {
                // remove loading indicator, and step back so the page is asked for again
                showProgressFooter(false);
                mOffset -= 20;
                // Paging stays off until onRefresh clears it, so the failed page is not re-sent by
                // the next scroll event.
                mAllItemsLoaded = true;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        mLoadingItems = false;
        if (mOffset == 0)
            showError(R.string.connection_error);
        else {
            // remove loading indicator, and step back so the page is asked for again
            showProgressFooter(false);
            mOffset -= 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mAllItemsLoaded = true;
        }
        volleyError.printStackTrace();
    }


    @Override
    public void onDestroy() {
        // Clears the activity's pending app messages and cancels the "list" request. A handler is
        // fetched if this fragment never created one, so the cancel still runs.
        AppMsg.cancelAll(mActivity);
        if (connectionHandler == null) {
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        }
        connectionHandler.cancel("list");
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mData goes into the Bundle through SerializableListWrapper and may still include the
        // footer placeholder. The loading flag is saved so initComponents can tell an in-flight
        // first page from a finished list.
        super.onSaveInstanceState(outState);

        // cache data in case configuration change
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<Notification>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putBoolean("mLoadingItems", mLoadingItems);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Notifications Screen");
    }
}
