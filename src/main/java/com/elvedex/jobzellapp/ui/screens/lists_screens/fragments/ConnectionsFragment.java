/*
 * Shows a paged list of a user's connections, fetched twenty at a time by POST with the access
 * token, offset, limit and a user id taken from the arguments or, failing those, from the
 * logged-in user. initComponents either restores a saved list or asks for the first page, and a
 * scroll listener asks for each later page once the last row is in view. loadData raises
 * mLoadingItems and, past the first page, appends a footer row with id "-1". onResponse and
 * onErrorResponse, called back on this fragment, clear that flag, remove the footer and replace or
 * extend mData. Tapping a row opens a profile whose result updates or removes that row.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.connections_response.Connection;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.connections_response.ConnectionsResponse;
import com.elvedex.jobzellapp.ui.adapters.ConnectionsAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.ConnectionsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnItemRemovedListener so the adapter can report removed rows; onActivityResult also
 * calls the same method after dropping a row itself.
 */
public class ConnectionsFragment extends SwipeProgressFragment implements ConnectionsAdapter.OnItemRemovedListener
{
    private AppCompatActivity mActivity;

    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;
    /**
     * Index of the first row of the page last asked for; it moves in steps of 20, the limit sent
     * in loadData.
     */
    private int mOffset;
    /**
     * True from loadData until a reply or error arrives, which keeps the scroll listener from
     * asking for a second page at the same time.
     */
    private boolean mLoadingItems;
    /**
     * Set when a page comes back with fewer than 20 rows or a later page fails; it stops scroll
     * loading until onRefresh clears it.
     */
    private boolean mNoMoreItems;
    private ConnectionsAdapter mAdapter;
    private List<Connection> mData;
    private String id;
    /**
     * Passed to the adapter; it also lets onActivityResult drop rows and onItemRemoved lower the
     * host's count.
     */
    private boolean owner;

    /**
     * Row last tapped; it is saved with the state so a profile result still lands on the same row
     * after recreation.
     */
    public int mSelectedItemPosition;

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_lists;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            id = arguments.getString("id");
            owner = arguments.getBoolean("owner");
        }
        // Without an id argument, the list falls back to the logged-in user's own connections.
        if (id == null)
            id = getUserInfoBean().getLoginResponse().getUser().getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initComponents(view, savedInstanceState);
        return view;
    }

    private void initComponents(View v, final Bundle savedInstanceState)
    {
        mActivity = (AppCompatActivity) getActivity();

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

        // Restores the list, paging offset and tapped row after recreation. Only an empty list is
        // reloaded. The list travels in the Bundle inside a SerializableListWrapper.
        if (savedInstanceState != null)
        {
            mData = (List<Connection>) ((SerializableListWrapper) savedInstanceState.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }

        if (mData != null)
        {
            if (mData.size() == 0)
                loadData(true);
            else
            {
                // drop the loading footer placeholder saved with the list
                if ("-1".equals(mData.get(mData.size() - 1).getId()))
                {
                    mData.remove(mData.size() - 1);
                    // mOffset had already moved on for the page that never arrived, so stepping
                    // back 20 makes the next scroll ask for that page again.
                    mOffset -= 20;
                }

                updateUI();
                showMain();
            }
        }
        else
        {
            mData = new ArrayList<>();

            loadData(true);
        }

        android.support.v7.widget.RecyclerView.OnScrollListener paginationOnScrollListener = new android.support.v7.widget.RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy)
            {
                // Example: with 8 rows on screen, the first visible at index 12 and 20 items, 8 +
                // 12 >= 20 fires, and the offset goes from 0 to 20 for the second page.
                if (!mLoadingItems && !mNoMoreItems)
                    if (mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount())
                    {
                        mOffset += 20;
                        loadData(true);
                        // loadData leaves mLoadingItems false when it returns early for lack of a
                        // connection, so the offset is put back and the same page is tried on the
                        // next scroll.
                        if (!mLoadingItems)
                            mOffset -= 20;
                    }
            }
        };
        mRecyclerView.setOnScrollListener(paginationOnScrollListener);
    }

    private void updateUI()
    {
        // A new adapter is built over mData each time, since onResponse swaps in the server's list
        // rather than filling the old one.
        mAdapter = new ConnectionsAdapter(mActivity, mData, owner);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemRemovedListener(this);
        mAdapter.setOnItemClickListener(new ConnectionsAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                mSelectedItemPosition = position;
                Intent intent;
                intent = new Intent(mActivity, SeekerProfileActivity.class);
                intent.putExtra("id", mData.get(position).getId());
                // Request code 31 is what onActivityResult checks to apply this profile's result.
                startActivityForResult(intent, 31);
            }
        });
    }

    private void loadData(final boolean reportError)
    {
        if (!ConnectionHandler.checkInternetConnection(mActivity))
        {
            if (reportError)
                showError(R.string.no_internet_connection);
            return;
        }

        mLoadingItems = true;
        // Offset 0 means a first page or a refresh, shown with full-screen progress; later pages
        // get only the footer row.
        if (mOffset == 0)
            showProgress();
        else
            showProgressFooter(true);

        connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), "" + mOffset);
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");
        if (id != null)
            connectionHandler.getParams().put(getString(R.string.apis_id), id);

        // The request carries the tag "list", which onRefresh and onDestroy use to cancel it;
        // replies come to onResponse and onErrorResponse here.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getConnectionsUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), ConnectionsResponse.class, this, this, null, "list");
    }

    private void showProgressFooter(boolean show)
    {
        if (show)
        {
            Connection connection = new Connection();
            connection.setId("-1");
            mData.add(connection);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        }
        else
        {
            // Removes the last row, taking it to be the footer, so it must only run while a footer
            // is present.
            int index = mData.size() - 1;
            mData.remove(index);
            mAdapter.notifyItemRemoved(index);
            mLoadingItems = false;
        }
    }

    @Override
    protected void onRefresh()
    {
        if (connectionHandler != null)
            connectionHandler.cancel("list");
        // the cancelled page can no longer remove its footer row
        if (mLoadingItems && mOffset > 0)
            showProgressFooter(false);
        // Paging returns to the first page, so the reply replaces the list instead of extending
        // it.
        mOffset = 0;
        mLoadingItems = false;
        mNoMoreItems = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object obj)
    {
        mLoadingItems = false;
        ConnectionsResponse response = (ConnectionsResponse) obj;

        if (response != null && response.getData() != null)
        {
            // A short page ends paging: 13 rows back sets the flag and no further scroll request
            // is made.
            mNoMoreItems = response.getData().size() < 20;
            if (mOffset == 0)
            {
                if (response.getData().size() == 0)
                    showEmpty(R.string.no_connections_till_now);
                else
                {
                    // The first page replaces mData, so a refresh drops all the old rows.
                    mData = response.getData();
                    updateUI();
                    showMain();
                }
            }
            else
            {
                showProgressFooter(false);
                mData.addAll(response.getData());
                // Example: 20 rows plus footer; the footer goes, 20 rows are added, and the range
                // starts at 40 - 20 = 20 with a count of 20.
                mAdapter.notifyItemRangeInserted(mData.size() - response.getData().size(), response.getData().size());
            }
        }
        else
        {
            // A reply without data is handled like an error: an error view for the first page, or
            // just the footer removed for later ones.
            if (mOffset == 0)
                showError(R.string.unexpected_error_try_again);
            else
                showProgressFooter(false);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        mLoadingItems = false;
        if (mOffset == 0)
            showError(R.string.connection_error);
        else
        {
            showProgressFooter(false);
            // Example: a failed page at offset 40 puts it back to 20, the last page actually
            // shown.
            mOffset -= 20;
            // paging waits for a refresh; removing the footer would ask for this page again at once
            mNoMoreItems = true;
        }
        volleyError.printStackTrace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 31 && resultCode == Activity.RESULT_OK)
        {
            boolean checkConnect = data.getBooleanExtra("check_connect", false);
            boolean checkFollow = data.getBooleanExtra("check_follow", false);
            boolean checkRespond = data.getBooleanExtra("check_respond", false);
            boolean checkDeleted = data.getBooleanExtra("check_deleted", false);

            // A profile still connected keeps its row with the four flags from the result;
            // otherwise the owner's list drops the row.
            if (checkConnect)
            {
                Connection connection = mData.get(mSelectedItemPosition);
                connection.setCheckConnect(checkConnect);
                connection.setCheckFollow(checkFollow);
                connection.setCheckRespond(checkRespond);
                connection.setCheckDeleted(checkDeleted);
            }
            else
            {
                if (owner)
                    mData.remove(mSelectedItemPosition);
            }
            mAdapter.notifyDataSetChanged();
            // Runs after the row is gone, so onItemRemoved sees the new size and can show the
            // empty view when the last row has left.
            if (owner && !checkConnect)
                onItemRemoved(mSelectedItemPosition);
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy()
    {
        AppMsg.cancelAll(mActivity);
        // Gets a handler even if no load ever ran, so requests tagged "list" can still be
        // cancelled.
        if (connectionHandler == null)
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.cancel("list");
        super.onDestroy();
    }

    @Override
    public void onItemRemoved(int position)
    {
        // Only the owner's list changes the host's counter, and only when the host is
        // ConnectionsActivity.
        if (owner && getActivity() instanceof ConnectionsActivity)
        {
            ConnectionsActivity activity = (ConnectionsActivity) getActivity();
            if (activity != null)
                activity.count--;
        }

        if (mData.size() == 0)
            showEmpty(R.string.no_connections_till_now);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The list is saved with any footer row; initComponents strips that footer on restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<Connection>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo()
    {
        // Reads the argument again instead of the owner field, so the answer does not depend on
        // onAttach having run.
        boolean owner = false;
        Bundle arguments = getArguments();
        if (arguments != null)
            owner = arguments.getBoolean("owner");
        if (owner)
            return new ScreenInfo("My Connections Screen");
        return new ScreenInfo("Connections Screen");
    }
}
