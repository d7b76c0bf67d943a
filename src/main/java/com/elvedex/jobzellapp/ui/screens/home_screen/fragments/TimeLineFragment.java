/*
 * Shows a paged timeline of posts in a swipe-to-refresh list, in one of three modes: the user's
 * own feed (no hashtag and no id argument), a hashtag feed, or a member's updates feed chosen by
 * the id argument. Each page is fetched by a POST through ConnectionHandler with the access token
 * and an offset. Offset 0 replaces the whole list, while a non-zero offset appends to it behind a
 * temporary footer row. Only the own-feed mode caches its first page in the current user info,
 * shows that cache when offline and reacts to network-change callbacks. The isRequestSent flag
 * keeps one request in flight; the response, error and no-internet handlers clear it.
 */
package com.elvedex.jobzellapp.ui.screens.home_screen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.Server_state;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.TimeLine;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.TimeLineItem;
import com.elvedex.jobzellapp.ui.adapters.TimeLineAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.ListsUtil;

/**
 * The fragment is itself the swipe-refresh listener, the refresh button's click listener and the
 * response and error listener handed to ConnectionHandler, so all request outcomes come back
 * through its own methods.
 */
public class TimeLineFragment extends ParentFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "com.elvedex.jobzellapp.ui.screens.home_screen.fragments.TimeLineFragment";

    /**
     * Page size. Scroll paging moves the offset by this amount (0, 10, 20, and so on), a failed
     * page moves it back by the same amount, and a page shorter than this marks the end of the
     * data.
     */
    private static final int DATA_LIMIT = 10;

    private View rootView;

    private String hashTagText, userId;
    private TimeLine timeLineData;
    private View viewProgress, viewError, viewEmpty;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TimeLineAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * dataOffset is the offset of the latest request and decides whether a response replaces the
     * list (0) or appends to it. mFooterPosition is the index of the loading footer row while it
     * is shown, and 0 otherwise.
     */
    private int dataOffset = 0, mFooterPosition;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this fragment, so
     * destroying an older instance leaves a newer one's reference in place.
     */
    private static TimeLineFragment currentInstance;
    private TextView textEmpty, textError;
    private ImageButton buttonRefresh;
    private TextView textOffline;
    /**
     * Guards the first load inside onCreateView, so a reused view does not fire another initial
     * request.
     */
    private boolean isFragmentLoaded = false;
    /**
     * Set when a page comes back with fewer than DATA_LIMIT items; it stops scroll paging until
     * onRefresh clears it.
     */
    private boolean mNoMoreItems;
    private ParentActivity hostActivity;
    private boolean isRequestSent = false;

    /**|||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
     --------------------------------------- AT_ActivityLifeCycle ------------------------------------
     |||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||*/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments pick the mode. A hashtag takes priority over an id wherever both are
        // checked.
        if (getArguments() != null) {
            hashTagText = getArguments().getString("hashtag_text");
            userId = getArguments().getString("id");
            setReportToAnalytics(getArguments().getBoolean("report_to_analytics"));
        }

        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (ParentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the list, offset and footer index saved in onSaveInstanceState. userId is not
        // saved there and comes back only through the arguments read in onCreate.
        if (savedInstanceState != null) {
            hashTagText = savedInstanceState.getString("hashTagText");
            timeLineData = (TimeLine) savedInstanceState.getSerializable("timeLineData");
            dataOffset = savedInstanceState.getInt("dataOffset");
            mFooterPosition = savedInstanceState.getInt("mFooterPosition");
        }

        // The inflated view is kept in rootView and reused; a reused view is detached from its old
        // parent below before it is returned again.
        if (rootView == null) {
            isFragmentLoaded = false;

            rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
            viewProgress = rootView.findViewById(R.id.view_progress);

            viewError = rootView.findViewById(R.id.view_error);
            textError = (TextView) viewError.findViewById(R.id.text_error);
            buttonRefresh = (ImageButton) viewError.findViewById(R.id.button_refresh);
            buttonRefresh.setOnClickListener(this);

            viewEmpty = rootView.findViewById(R.id.view_empty);
            textEmpty = (TextView) viewEmpty.findViewById(R.id.text_empty);

            // The empty-state text depends on the mode: it names the hashtag for a hashtag feed,
            // uses an updates message for a member feed and a generic message for the own feed.
            if (hashTagText != null) {
                textEmpty.setText(getString(R.string.no_posts_found_for) + " #" + hashTagText);
            } else if (userId != null) {
                textEmpty.setText(R.string.no_updates_available_right_now);
            } else {
                textEmpty.setText(R.string.no_posts_found);
            }

            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.elvedex_blue), getResources().getColor(R.color.elvedex_dark_gray));
            textOffline = (TextView) rootView.findViewById(R.id.text_offline);

            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(layoutManager);
            // Loads the next page when the last item becomes visible. For example, with 5 children
            // visible, the first visible at position 5 and 10 items in total, 5 + 5 >= 10, so the
            // offset moves from 0 to 10 and the next page is requested. Nothing happens while a
            // request is in flight or after the last page.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!isRequestSent && !mNoMoreItems) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            dataOffset = dataOffset + DATA_LIMIT;
                            requestTimeLineData(dataOffset);
                        }
                    }
                }
            });

            if (!isFragmentLoaded) {
                // An initial load runs only when no list was restored; a restored list is redrawn
                // without a request.
                if (timeLineData == null || timeLineData.getTimeLineComponents() == null) {
                    if (hashTagText == null && userId == null) {
                        // The own feed first shows its cached timeline. loadCachedData may already
                        // start a request, in which case the requestTimeLineData call below
                        // returns at once because isRequestSent is set.
                        loadCachedData();
                    }

                    dataOffset = 0;
                    isFragmentLoaded = true;

                    // When offline, the own feed shows the error screen only if it has no cached
                    // components. A null anywhere in the cache chain throws and is caught, which
                    // leads to the same error screen. The other modes always show the error.
                    if (ConnectionHandler.checkInternetConnection(hostActivity)) {
                        requestTimeLineData(dataOffset);

                        Log.e("Internet", "Yes");
                    } else {
                        Log.e("Internet", "No");
                        if (hashTagText == null && userId == null) {
                            try {
                                if (getUserInfoBean().getPreviousTimeLine().getTimeLineComponents() == null)
                                    showErrorMsg(R.string.no_internet_connection);
                            } catch (NullPointerException npe) {
                                showErrorMsg(R.string.no_internet_connection);
                            }
                        } else {
                            showErrorMsg(R.string.no_internet_connection);
                        }
                    }
                } else {
                    // Footer placeholders (original_id -1) may have been saved with the list, so
                    // they are dropped before a new adapter is built over it.
                    if (ListsUtil.isNullOrEmpty(timeLineData.getTimeLineComponents())) {
                        showEmptyViewIfRequired();
                    } else {
                        // Removing all Progress-Bars
                        for (int i = 0; i < timeLineData.getTimeLineComponents().size(); i++)
                            if (timeLineData.getTimeLineComponents().get(i).getOriginal_id() == -1)
                                timeLineData.getTimeLineComponents().remove(i);
                        updateRecyclerViewAdapter();
                    }
                }
            }
        } else {
            // The kept view may still be attached to the previous container, and it has to be
            // removed from it before it can be returned again.
            container.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering for network change listener
        hostActivity.getElvedexApplicationClass().addNetworkChangeListener(this);
    }

    /**
     * Takes the previous timeline from the current user info and shows it right away if it has
     * items. When online, it then calls onRefresh, which resets paging and requests a fresh first
     * page.
     */
    private void loadCachedData() {
        timeLineData = hostActivity.getElvedexApplicationClass().getCurrentUserInfo().getPreviousTimeLine();
        if (timeLineData != null && timeLineData.getTimeLineComponents() != null
                && !timeLineData.getTimeLineComponents().isEmpty()) {
            adapter = new TimeLineAdapter(timeLineData.getTimeLineComponents(), hashTagText, this);
            updateRecyclerViewAdapter();
        }

        if (ConnectionHandler.checkInternetConnection(activity)) {
            onRefresh();
        }
    }

    /**
     * Builds a new adapter over timeLineData's own list. Later footer rows and appended pages are
     * written into that list and then reported to the adapter through its notify calls.
     */
    private void updateRecyclerViewAdapter() {
        adapter = new TimeLineAdapter(timeLineData.getTimeLineComponents(), hashTagText, this);
        if (userId != null)
            adapter.setIsUpdatesFragment(true);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        // Tapping the screen title scrolls the list back to the top; onDestroy clears this
        // listener.
        hostActivity.setScreenTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Sends at most one request at a time, since the call does nothing while isRequestSent is set.
     * For offset 0 it picks an indicator: the own feed with a non-empty cache gets the
     * pull-refresh spinner, while an empty or null cache (the NullPointerException is caught) gets
     * the full-screen progress view. The other modes show full-screen progress only when they have
     * no list yet.
     */
    private synchronized void requestTimeLineData(int dataOffset) {
        if (!isRequestSent) {
            if (dataOffset != 0) {
                // Later pages show a footer row at the end of the list instead of a full-screen
                // indicator.
                showProgressFooter(true);
            } else {
                if (hashTagText == null && userId == null) {
                    try {
                        if (getUserInfoBean().getPreviousTimeLine().getTimeLineComponents().size() == 0) {
                            viewProgress.setVisibility(View.VISIBLE);
                            viewError.setVisibility(View.GONE);
                            viewEmpty.setVisibility(View.GONE);
                        } else {
                            if (!swipeRefreshLayout.isRefreshing()) {
                                // setRefreshing is posted to the view's queue, so it runs later on
                                // the UI thread rather than inside the current call.
                                swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                    }
                                });
                            }
                        }
                    } catch (NullPointerException npe) {
                        viewProgress.setVisibility(View.VISIBLE);
                        viewError.setVisibility(View.GONE);
                        viewEmpty.setVisibility(View.GONE);
                    }
                } else {
                    if (timeLineData == null) {
                        viewProgress.setVisibility(View.VISIBLE);
                        viewError.setVisibility(View.GONE);
                        viewEmpty.setVisibility(View.GONE);
                    } else {
                        if (timeLineData.getTimeLineComponents() == null) {
                            viewProgress.setVisibility(View.VISIBLE);
                            viewError.setVisibility(View.GONE);
                            viewEmpty.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // The flag is set before the request goes out, so scroll events arriving meanwhile
            // cannot queue a duplicate page.
            isRequestSent = true;
            connectionHandler = ConnectionHandler.getInstance(getActivity());
            connectionHandler.getParams().put(hostActivity.getString(R.string.apis_access_token), getUserInfoBean().getLoginResponse().getAccessToken());
            connectionHandler.getParams().put(hostActivity.getString(R.string.apis_offset), "" + dataOffset);
            // Only one filter is sent: the hashtag if present, otherwise the member id, and
            // neither for the own feed.
            if (hashTagText != null) {
                connectionHandler.getParams().put(hostActivity.getString(R.string.apis_hashtag), hashTagText);
            } else if (userId != null) {
                connectionHandler.getParams().put(hostActivity.getString(R.string.apis_id), userId);
            }
            Log.e("USER ID", "" + userId);
            // The reply is parsed into a TimeLine and delivered to onResponse, or a failure goes
            // to onErrorResponse.
            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.geTimeLineURL(), connectionHandler.getHeaders(),
                    connectionHandler.getParams(), TimeLine.class, this, this, this);

            Log.e("PARAMS", "" + connectionHandler.getParams().size());
        }
    }

    /**|||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
     --------------------------------------- OT_LISTENERS ------------------------------------
     |||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||*/

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The retry button on the error view always reloads from the first page.
            case R.id.button_refresh:
                dataOffset = 0;
                requestTimeLineData(dataOffset);
                break;
        }
    }

    /**
     * Appends a placeholder item with original_id -1 as the loading footer and records its index.
     * Removing it does nothing when the row at that index is not the footer.
     */
    private void showProgressFooter(boolean isLoadingMore) {
        if (isLoadingMore) {
            TimeLineItem progress = new TimeLineItem();
            progress.setOriginal_id(-1);
            timeLineData.getTimeLineComponents().add(progress);
            mFooterPosition = timeLineData.getTimeLineComponents().size() - 1;
            adapter.notifyItemInserted(mFooterPosition);
        } else {
            // removing progress, only when the row at mFooterPosition is the footer
            if (mFooterPosition < timeLineData.getTimeLineComponents().size()
                    && timeLineData.getTimeLineComponents().get(mFooterPosition).getOriginal_id() == -1) {
                timeLineData.getTimeLineComponents().remove(mFooterPosition);
                adapter.notifyItemRemoved(mFooterPosition);
            }
            mFooterPosition = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 44 and 45 are handled the same way: a first-page reload with the refresh
        // spinner shown.
        if (requestCode == 44 && resultCode == Activity.RESULT_OK) {
            dataOffset = 0;
            onRefresh();
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        }else if (requestCode == 45 && resultCode == Activity.RESULT_OK) {
            dataOffset = 0;
            onRefresh();
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        }
    }

    /**
     * Initiating Manual Refresh
     */
    @Override
    public void onRefresh() {
        // Resetting mNoMoreItems re-enables scroll paging after a previous page marked the end of
        // the data.
        dataOffset = 0;
        mNoMoreItems = false;
        requestTimeLineData(dataOffset);
    }

    @Override
    public void noInternetConnection() {
        // For the own feed, the request is ended and pull-to-refresh is disabled while offline.
        // The offline banner appears only when cached posts remain on screen, and a pending footer
        // is removed.
        if (hashTagText == null && userId == null) {
            isRequestSent = false;
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setRefreshing(false);
            viewProgress.setVisibility(View.GONE);
            if (getUserInfoBean().getPreviousTimeLine() != null
                    && getUserInfoBean().getPreviousTimeLine().getTimeLineComponents() != null
                    && getUserInfoBean().getPreviousTimeLine().getTimeLineComponents().size() != 0) {
                textOffline.setVisibility(View.VISIBLE);
            }

            if (dataOffset != 0) {
                showProgressFooter(false);
            }
        } else {
            // The hashtag and member timelines only stop their request and step back its page.
            isRequestSent = false;
            swipeRefreshLayout.setRefreshing(false);
            if (dataOffset != 0) {
                showProgressFooter(false);
            }
            showErrorMsg(R.string.no_internet_connection);
            if (dataOffset != 0) {
                // Steps back so that the next scroll asks for the same page again. For example, a
                // failed request for offset 20 leaves 10, and the scroll listener adds 10 to get
                // 20.
                dataOffset = dataOffset - DATA_LIMIT;
            }
        }
    }

    @Override
    public void networkAvailable() {
        // Only the own feed reacts: it hides the offline banner, enables pull-to-refresh again,
        // shows the spinner when a cache exists and reloads the first page.
        if (hashTagText == null && userId == null) {
            super.networkAvailable();
            textOffline.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(true);
            if (getUserInfoBean().getPreviousTimeLine() != null
                    && getUserInfoBean().getPreviousTimeLine().getTimeLineComponents() != null
                    && getUserInfoBean().getPreviousTimeLine().getTimeLineComponents().size() != 0) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
            onRefresh();
        }
    }

    @Override
    public void networkUnavailable() {
        // Only the own feed reacts, by applying the same offline handling as noInternetConnection.
        if (hashTagText == null && userId == null) {
            super.networkUnavailable();
            noInternetConnection();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("Error", "Error response");
        // Clears the in-flight flag and the indicators first, so that paging and refresh work
        // again after the failure.
        isRequestSent = false;
        swipeRefreshLayout.setRefreshing(false);
        viewProgress.setVisibility(View.GONE);

        if (dataOffset != 0) {
            // The footer removal is wrapped so that any exception thrown while removing the row is
            // caught and only logged, and the error message and offset rollback below still run.
            try {
                showProgressFooter(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        showErrorMsg(R.string.connection_error);

        // As in noInternetConnection, the failed page's offset is taken back so that scrolling can
        // retry it.
        if (dataOffset != 0) {
            dataOffset = dataOffset - DATA_LIMIT;
        }
    }

    @Override
    public void onResponse(Object response) {
        swipeRefreshLayout.setRefreshing(false);
        TimeLine timeLine = (TimeLine) response;
        // A reply whose code equals STATE_401 goes to the else branch and is treated as a failure.
        // Any other code is handled as data.
        if (timeLine.getCode() != Server_state.STATE_401.getValue()) {
            isRequestSent = false;
            textOffline.setVisibility(View.GONE);
            viewProgress.setVisibility(View.GONE);
            if (dataOffset == 0) {
                // A first page replaces the list. If it is empty, the empty view is shown.
                // Otherwise the own feed stores it as its cached timeline and saves the user info
                // before the adapter is rebuilt.
                timeLineData = timeLine;
                if (timeLine.getTimeLineComponents().size() == 0) {
                    viewEmpty.setVisibility(View.VISIBLE);
                    viewError.setVisibility(View.GONE);
                    viewProgress.setVisibility(View.GONE);
                } else {
                    if (hashTagText == null && userId == null) {
                        hostActivity.getElvedexApplicationClass().getCurrentUserInfo().setPreviousTimeLine(timeLineData);
                        hostActivity.getElvedexApplicationClass().saveUserInfo();
                    }
                    updateRecyclerViewAdapter();
                }

            } else {

                // The footer row is removed before appending, so the insert position below counts
                // only real items. For example, with 10 items and a new page of 10, the list grows
                // to 20 and the range inserted is 10 to 19.
                showProgressFooter(false);
                if (timeLine.getTimeLineComponents() != null
                        && !timeLine.getTimeLineComponents().isEmpty()) {
                    timeLineData.getTimeLineComponents().addAll(timeLine.getTimeLineComponents());
                    adapter.notifyItemRangeInserted(timeLineData.getTimeLineComponents().size() - timeLine.getTimeLineComponents().size(),
                            timeLine.getTimeLineComponents().size());
                }

            }

            //checking if fetched the last set of data
            if (timeLine.getTimeLineComponents().size() < DATA_LIMIT) {
                mNoMoreItems = true;
            }
        } else {
            // On a 401 reply, the own feed switches to the error view only when it has no cached
            // timeline at all. The other modes show the connection error.
            isRequestSent = false;
            if (dataOffset != 0) {
                showProgressFooter(false);
            }
            if (hashTagText == null && userId == null) {
                if (getUserInfoBean().getPreviousTimeLine() == null) {
                    viewError.setVisibility(View.VISIBLE);
                    viewProgress.setVisibility(View.GONE);
                    viewEmpty.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            } else {
                showErrorMsg(R.string.connection_error);
            }
        }
    }

    /**
     * Chooses between a full error screen and a toast. The own feed decides by its cache
     * (non-empty cache gets a toast, while an empty or unreadable cache gets the screen). The
     * other modes decide by dataOffset.
     */
    private void showErrorMsg(int error) {
        /*
         * displaying error
         *
         * offset = 0 error screen
         *
         * offset > 0 toast
         */
        if (hashTagText == null && userId == null) {
            try {
                if (getUserInfoBean().getPreviousTimeLine().getTimeLineComponents().size() > 0)
                    Toast.makeText(hostActivity, error, Toast.LENGTH_LONG).show();
                else {
                    textError.setText(error);
                    viewError.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    viewProgress.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                textError.setText(error);
                viewError.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                viewProgress.setVisibility(View.GONE);
            }

        } else {
            if (dataOffset == 0) {
                textError.setText(error);
                viewError.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                viewProgress.setVisibility(View.GONE);
            } else
                Toast.makeText(hostActivity, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // Releases what the fragment set up: the title click listener, the network listener, the
        // load flag and the kept view, so a new instance starts fresh.
        super.onDestroy();
        hostActivity.setScreenTitleClickListener(null);
        hostActivity.getElvedexApplicationClass().removeNetworkChangeListener(this);
        isFragmentLoaded = false;
        rootView = null;
        if (currentInstance == this) {
            currentInstance = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list is saved as a Serializable together with the offset and footer index, which
        // onCreateView reads back.
        super.onSaveInstanceState(outState);
        outState.putString("hashTagText", hashTagText);
        outState.putSerializable("timeLineData", timeLineData);
        outState.putInt("dataOffset", dataOffset);
        outState.putInt("mFooterPosition", mFooterPosition);
    }

    /**
     * Shows the empty view only for an existing but empty list. A null timeLineData throws, and
     * the exception is caught and only logged.
     */
    public void showEmptyViewIfRequired() {
        try {
            if (timeLineData.getTimeLineComponents().size() == 0) {
                viewEmpty.setVisibility(View.VISIBLE);
                viewError.setVisibility(View.GONE);
                viewProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Returns the screen label as a ScreenInfo.
        return new ScreenInfo("Timeline Screen");
    }
}
