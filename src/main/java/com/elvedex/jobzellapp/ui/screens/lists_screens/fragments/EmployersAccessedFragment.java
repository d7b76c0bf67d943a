/*
 * Shows a paged list of EmployersAccessed entries, loaded twenty at a time by POST with the access
 * token, offset and limit. Paging runs through mOffset, mLoadingItems and mNoMoreItems. The scroll
 * listener calls loadData, which shows full-screen progress for the first page or a footer row
 * with id "-1" for later ones. onResponse or onErrorResponse then clears the flag and removes the
 * footer. When the _null argument is set, the view shows only progress and no list is built or
 * asked for. Tapping a row opens a seeker or company profile, and the flags that come back are
 * copied onto that row.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employers_accessed_response.EmployersAccessed;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employers_accessed_response.EmployersAccessedResponse;
import com.elvedex.jobzellapp.ui.adapters.EmployersAccessedAdapter;
import com.elvedex.jobzellapp.ui.custom_view.SwipeProgressFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.utils.DividerItemDecoration;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.ArrayList;
import java.util.List;

public class EmployersAccessedFragment extends SwipeProgressFragment
{
    private AppCompatActivity mActivity;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Start index of the page last asked for, moved in steps of 20 to match the limit in loadData.
     */
    private int mOffset;
    /**
     * When _null is true, onCreateView skips initComponents, so mActivity, mRecyclerView, mAdapter
     * and mData stay unset.
     */
    private boolean mLoadingItems, _null;
    /**
     * Set by a short page or a failed later page; only onRefresh clears it and lets scrolling load
     * again.
     */
    private boolean mNoMoreItems;
    private EmployersAccessedAdapter mAdapter;
    private List<EmployersAccessed> mData;

    /**
     * Row last tapped, kept in the saved state so a profile result maps to the right row after
     * recreation.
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
            _null = arguments.getBoolean("_null");
            // Analytics reporting stays on when the argument is absent.
            setReportToAnalytics(arguments.getBoolean("report_to_analytics", true));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (!_null)
            initComponents(view, savedInstanceState);
        else
            showProgress();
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

        if (savedInstanceState != null)
        {
            mData = (List<EmployersAccessed>) ((SerializableListWrapper) savedInstanceState.getSerializable("mDataWrapper")).getList();
            mOffset = savedInstanceState.getInt("mOffset");
            mSelectedItemPosition = savedInstanceState.getInt("mSelectedItemPosition");
        }

        if (mData != null)
        {
            if (mData.size() == 0)
            {
                // A restored empty list is reloaded, as the first page may not have arrived.
                loadData(true);
            }
            else
            {
                // drop the loading footer placeholder saved with the list
                if ("-1".equals(mData.get(mData.size() - 1).getId()))
                {
                    mData.remove(mData.size() - 1);
                    // The offset was already advanced for the page still loading when the state
                    // was saved, so it steps back 20 and that page is asked for again.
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
                // Example: 5 rows shown, the first visible at 35, 40 items: 5 + 35 >= 40 fires,
                // and the offset goes from 20 to 40.
                if (!mLoadingItems && !mNoMoreItems)
                    if (mLayoutManager.getChildCount() + mLayoutManager.findFirstVisibleItemPosition() >= mLayoutManager.getItemCount())
                    {
                        mOffset += 20;
                        loadData(true);
                        // With no connection, loadData returns without setting mLoadingItems, so
                        // the offset is put back and the next scroll retries the same page.
                        if (!mLoadingItems)
                            mOffset -= 20;
                    }
            }
        };
        mRecyclerView.setOnScrollListener(paginationOnScrollListener);
    }

    private void updateUI()
    {
        // Rebuilt whenever mData is replaced, because onResponse assigns the server's list instead
        // of filling the old one.
        mAdapter = new EmployersAccessedAdapter(mActivity, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new EmployersAccessedAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                mSelectedItemPosition = position;
                Intent intent;

                // Membership type "1" opens a seeker profile under request code 31; any other
                // value opens a company profile under 28, and onActivityResult handles each code
                // differently.
                if (mData.get(mSelectedItemPosition).getMembershipType().equals("1"))
                {
                    intent = new Intent(mActivity, SeekerProfileActivity.class);
                    intent.putExtra("id", mData.get(position).getId());
                    startActivityForResult(intent, 31);
                }
                else
                {
                    intent = new Intent(mActivity, CompanyProfileActivity.class);
                    intent.putExtra("id", mData.get(position).getId());
                    startActivityForResult(intent, 28);
                }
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
        // Offset 0 covers the first page and refreshes, which use full-screen progress; later
        // pages show only the footer row.
        if (mOffset == 0)
            showProgress();
        else
            showProgressFooter(true);

        connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_offset), "" + mOffset);
        connectionHandler.getParams().put(getString(R.string.apis_limit), "20");

        // Tagged "list" so onRefresh and onDestroy can cancel it; this fragment gets both the
        // reply and the error.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getEmployersAccessURL(), connectionHandler.getHeaders(), connectionHandler.getParams(), EmployersAccessedResponse.class, this, this, null, "list");
    }

    private void showProgressFooter(boolean show)
    {
        if (show)
        {
            EmployersAccessed employersAccessed = new EmployersAccessed();
            employersAccessed.setId("-1");
            mData.add(employersAccessed);
            mAdapter.notifyItemInserted(mData.size() - 1);
            mLoadingItems = true;
        }
        else
        {
            // Removes whatever row is last, so callers must only hide the footer while one is
            // shown.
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
        // Back to the first page, so the reply replaces the list and the full-screen progress is
        // used.
        mOffset = 0;
        mLoadingItems = false;
        mNoMoreItems = false;
        loadData(true);
    }

    @Override
    public void onResponse(Object obj)
    {
        mLoadingItems = false;
        EmployersAccessedResponse response = (EmployersAccessedResponse) obj;

        if (response != null && response.getData() != null)
        {
            // Fewer than 20 rows means the server has no more: a page of 7 stops scroll loading.
            mNoMoreItems = response.getData().size() < 20;
            if (mOffset == 0)
            {
                if (response.getData().size() == 0)
                    showEmpty(R.string.no_companies_accessed_your_contact_details_till_now);
                else
                {
                    // The first page replaces the list outright, dropping any rows kept from
                    // before a refresh.
                    mData = response.getData();
                    updateUI();
                    showMain();
                }
            }
            else
            {
                showProgressFooter(false);
                mData.addAll(response.getData());
                // Example: 40 rows plus footer; after the footer goes and 20 are added, the
                // inserted range starts at 60 - 20 = 40.
                mAdapter.notifyItemRangeInserted(mData.size() - response.getData().size(), response.getData().size());
            }
        }
        else
        {
            // A reply with no data shows an error for the first page; for a later page it only
            // removes the footer.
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
            // Example: a page failing at offset 60 leaves the offset at 40, matching the rows on
            // screen.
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

            // Flags are copied only when the result reports checkRespond or checkDeleted; a result
            // with both false leaves the row unchanged.
            if (checkRespond || checkDeleted)
            {
                EmployersAccessed employersAccessed = mData.get(mSelectedItemPosition);
                employersAccessed.setCheckConnect(checkConnect);
                employersAccessed.setCheckFollow(checkFollow);
                employersAccessed.setCheckRespond(checkRespond);
                employersAccessed.setCheckDeleted(checkDeleted);
            }
        }
        else if (requestCode == 28 && resultCode == Activity.RESULT_OK)
        {
            // A company profile sends back only its follow state, under the "following" extra.
            boolean checkFollow = data.getBooleanExtra("following", false);
            mData.get(mSelectedItemPosition).setCheckFollow(checkFollow);
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
        // The adapter is redrawn after every result, including codes passed on to super.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy()
    {
        AppMsg.cancelAll(mActivity);
        // Gets a handler even when no load ran, so requests tagged "list" are cancelled before the
        // fragment goes.
        if (connectionHandler == null)
            connectionHandler = ConnectionHandler.getInstance(mActivity);
        connectionHandler.cancel("list");
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The footer row, if one is showing, is saved too; initComponents removes it on restore.
        outState.putSerializable("mDataWrapper", new SerializableListWrapper<EmployersAccessed>(mData));
        outState.putInt("mOffset", mOffset);
        outState.putInt("mSelectedItemPosition", mSelectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo()
    {
        return new ScreenInfo("Employers Viewed Profile Screen");
    }
}
