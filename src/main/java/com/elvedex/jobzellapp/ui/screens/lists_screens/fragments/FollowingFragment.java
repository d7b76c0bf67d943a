/*
 * Shows a paged list of followed seekers and companies, twenty rows per request, and opens the
 * profile of a tapped row. Arguments choose whose list is loaded and whether the viewer owns it.
 * initComponents either restores a saved list or calls loadData, and a scroll listener asks for
 * the next page once the last row is visible. onResponse and onErrorResponse then replace the list
 * (offset 0) or append a page after removing the footer row with id "-1". mOffset, mLoadingItems
 * and mAllItemsLoaded are shared by the listener, these callbacks and onRefresh, which cancels the
 * pending request and restarts at offset 0.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.following_response.Following;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.following_response.FollowingResponse;
import com.elvedex.jobzellapp.ui.adapters.FollowingAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.FollowingActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to show list of following.
 */

public class FollowingFragment extends SwipeProgressFragment implements FollowingAdapter.OnItemRemovedListener {

    /**
     * Host activity, set in initComponents. It is the context for requests, adapters and intents,
     * and the target for cancelling messages in onDestroy.
     */
    private AppCompatActivity mActivity;
    /**
     * Rows given to the adapter. While a later page loads, its last element is a footer
     * placeholder whose id is "-1". The first page replaces the whole list and later pages are
     * appended to it.
     */
    private List<Following> mData;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FollowingAdapter mAdapter;
    /**
     * Whose following list is requested: the "id" argument, or the logged-in user's id when no id
     * is given.
     */
    private String id;
    /**
     * From the "owner" argument. When true, the adapter is built in owner mode, and unfollowed
     * rows are removed and counted down in FollowingActivity.
     */
    private boolean owner;
    /**
     * Position of the last tapped row, so onActivityResult knows which element to update. It is
     * saved across recreation.
     */
    public int mSelectedItemPosition;

    /**
     * Offset of the latest requested page, in steps of 20: 0 for the first page, 20 for the
     * second, 40 for the third.
     */
    private int mOffset;
    /**
     * True while a request is in flight; the scroll listener starts nothing while it is set.
     */
    private boolean mLoadingItems;
    /**
     * True once a page came back empty or a later page failed, so the scroll listener stops
     * requesting further pages until a refresh.
     */
    private boolean mAllItemsLoaded;

    /**
     * Reads the arguments before any view exists, so id and owner are ready for the first
     * loadData.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            owner = bundle.getBoolean("owner");
        }
        // Covers both a missing arguments bundle and a bundle without an "id" entry.
        if (id == null) {
            id = getUserInfoBean().getLoginResponse().getUser().getId();
        }
    }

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

    /**
     * mActivity and mRecyclerView are set first because loadData and updateUI, called further
     * down, both use them.
     */
    private void initComponents(View view, Bundle savedInstanceState) {

        // Initializing some objects.
        mActivity = (AppCompatActivity) getActivity();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);

        // Initializing recycler view.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

        // If it is case of orientation and we already have data, populate data and update UI.
        if (savedInstanceState != null) {
            // onSaveInstanceState stores the list inside a SerializableListWrapper under
            // "mDataWrapper", so it is unwrapped here along with the offset and the selected
            // position.
            SerializableListWrapper<Following> listWrapper = (SerializableListWrapper<Following>)
                    savedInstanceState.getSerializable("mDataWrapper");
            mData = listWrapper.getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }

        // If already have data, update UI, otherwise call service to load it.
        if (mData != null) {
            // A restored empty list means nothing was shown yet, so the first page is requested
            // again.
            if (mData.size() == 0) {
                loadData(true);
            } else {
                // A saved list that ends in the footer row means a page was still loading. The
                // footer is dropped and the offset stepped back, so the next scroll asks for that
                // page again: a saved 40 becomes 20, and scrolling raises it back to 40.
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

        // Attaching on scroll listener.
        RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!mLoadingItems && !mAllItemsLoaded) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    // Fires once the last adapter row is on screen. For example, with 20 rows,
                    // first visible position 14 and 6 rows visible, 14 + 6 = 20 reaches the total.
                    if ((visibleItemCount + mLayoutManager.findFirstVisibleItemPosition()) >= totalItemCount) {
                        mOffset += 20;
                        loadData(true);
                        // loadData returns without setting mLoadingItems when there is no
                        // connection, so the bump is undone: 40 goes to 60 and back to 40.
                        if (!mLoadingItems) {
                            mOffset -= 20;
                        }
                    }
                }
            }
        };
        mRecyclerView.setOnScrollListener(mScrollListener);
    }

    /**
     * Builds a fresh adapter over the current mData and reattaches both listeners; this is needed
     * each time mData is replaced by a new list.
     */
    private void updateUI() {

        // Initializing the adapter.
        mAdapter = new FollowingAdapter(mActivity, mData, owner);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemRemovedListener(this);

        // Attach an item click listener to the adapter
        mAdapter.setOnItemClickListener(new FollowingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mSelectedItemPosition = position;
                // Membership type "1" opens the seeker profile with request code 31, and any other
                // type opens the company profile with 28. onActivityResult tells the two apart by
                // these codes.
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

    private void loadData(boolean showError) {
        // With no connection, nothing is sent and mLoadingItems stays false, which the scroll
        // listener checks to undo its offset bump.
        if (!ConnectionHandler.checkInternetConnection(mActivity)) {
            if (showError) {
                showError(R.string.no_internet_connection);
            }
            return;
        }

        mLoadingItems = true;
        // The first page uses the full-screen progress view, while later pages add a footer row at
        // the end of the list.
        if (mOffset == 0) {
            showProgress();
        } else {
            showProgressFooter(true);
        }

        // Requesting service.
        connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), "" + mOffset);
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");
        if (id != null) {
            connectionHandler.getParams().put(getString(R.string.apis_id), id);
        }
        connectionHandler.connectWithServer(
                Request.Method.POST,
                UrlProvider.getFollowingUrl(),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                FollowingResponse.class,
                this,
                this,
                null,
                "list"
        );
    }

    /**
     * Adds or removes the placeholder row at the end of mData and keeps mLoadingItems in step.
     * Removal takes the last element, which is the footer only while nothing has been appended
     * after it.
     */
    private void showProgressFooter(boolean show) {
        if (show) {
            Following footerIndicator = new Following();
            footerIndicator.setId("-1");
            mData.add(footerIndicator);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        } else {
            int positionToRemove = mData.size() - 1;
            mData.remove(positionToRemove);
            mAdapter.notifyItemRemoved(positionToRemove);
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
        mOffset = 0;
        mLoadingItems = false;
        mAllItemsLoaded = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object response) {
        mLoadingItems = false;
        FollowingResponse followingResponse = (FollowingResponse) response;
        if (followingResponse != null && followingResponse.getData() != null) {
            // Only an empty page stops paging. A page of 7 rows still lets the next scroll request
            // offset + 20.
            mAllItemsLoaded = followingResponse.getData().size() == 0;
            // Handle the response.
            if (mOffset == 0) {
                if (followingResponse.getData().size() == 0) {
                    // Rows left from before a refresh are cleared before the empty state is shown.
                    mData.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    showEmpty(R.string.no_following_till_now);
                } else {
                    // The first page replaces the list and builds a new adapter around it. An
                    // empty first page clears the list and shows the empty state.
                    mData = followingResponse.getData();
                    updateUI();
                    showMain();
                }
            } else {
                // The footer goes first because removal takes the last element. With 40 rows and a
                // page of 20 more, the insert is reported at position 40 with count 20.
                showProgressFooter(false);
                mData.addAll(followingResponse.getData());
                mAdapter.notifyItemRangeInserted(mData.size() - followingResponse.getData().size(),
                        followingResponse.getData().size());
            }
        } else {

            // A missing body on a later page only removes the footer, and mOffset keeps the value
            // of that page.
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
        // A failed first page shows the error screen. A failed later page removes its footer and
        // steps the offset back, for example from 60 to 40.
        if (mOffset == 0) {
            showError(R.string.connection_error);
        } else {
            showProgressFooter(false);
            mOffset -= 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mAllItemsLoaded = true;
        }
        error.printStackTrace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 31 comes from the seeker profile, which returns connect, follow, respond
        // and deleted flags.
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            // This means that an user's state is changed. So update data and hence, update UI.
            boolean connectedCheck = data.getBooleanExtra("check_connect", false);
            boolean followCheck = data.getBooleanExtra("check_follow", false);
            boolean respondCheck = data.getBooleanExtra("check_respond", false);
            boolean deletedCheck = data.getBooleanExtra("check_deleted", false);
            // A seeker who is still followed keeps its row with refreshed flags. Otherwise the row
            // is dropped only from the owner's own list, and on anyone else's list it stays as it
            // was.
            if (followCheck) {
                Following following = mData.get(mSelectedItemPosition);
                following.setCheckConnect(connectedCheck);
                following.setCheckFollow(followCheck);
                following.setCheckRespond(respondCheck);
                following.setCheckDeleted(deletedCheck);
            } else {
                if (owner) {
                    mData.remove(mSelectedItemPosition);
                }
            }
            mAdapter.notifyDataSetChanged();
            // Runs after the notify, so FollowingActivity's count drops and the empty state
            // appears if that was the last row.
            if (owner && !followCheck) {
                onItemRemoved(mSelectedItemPosition);
            }

        } else if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
            // This means that an user's state is changed. So update data and hence, update UI.
            boolean followCheck = data.getBooleanExtra("following", false);
            // Code 28 comes from the company profile, which returns only a "following" flag. On
            // the owner's list, an unfollowed company is removed at once.
            if (followCheck) {
                mData.get(mSelectedItemPosition).setCheckFollow(followCheck);
            } else {
                if (owner) {
                    mData.remove(mSelectedItemPosition);
                    onItemRemoved(mSelectedItemPosition);
                }
            }
            mAdapter.notifyDataSetChanged();

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        AppMsg.cancelAll(mActivity);
        // Gets a handler even if no request was ever made, so the "list" tag is cancelled in every
        // case before destruction.
        if (connectionHandler == null) {
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        }
        connectionHandler.cancel("list");
        super.onDestroy();
    }

    @Override
    public void onItemRemoved(int position) {
        // The count drops by one per removed row, and only on the owner's list hosted by
        // FollowingActivity.
        if (owner && getActivity() instanceof FollowingActivity) {
            FollowingActivity activity = (FollowingActivity) getActivity();
            if (activity != null) {
                --activity.count;
            }
        }
        if (mData.size() == 0) {
            showEmpty(R.string.no_following_till_now);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is wrapped so it can be stored as a Serializable. Any footer row is saved with
        // it and stripped on restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        Bundle bundle = getArguments();
        // Reads the argument directly, so the label follows the arguments given to the fragment
        // rather than the owner field.
        boolean owner = bundle != null && bundle.getBoolean("owner");
        if (owner) {
            return new ScreenInfo("My Following Screen");
        } else {
            return new ScreenInfo("Following Screen");
        }
    }
}
