package com.elvedex.jobzellapp.ui.custom_view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvedex.jobzellapp.R;

/**
 * ProgressFragment with pull-to-refresh. The layout also holds a SwipeRefreshLayout with id
 * swipe_layout; pulling it calls onRefresh, as the error view's refresh button does. The spinner
 * stops once the main, error or empty state is shown.
 */
public abstract class SwipeProgressFragment extends ProgressFragment {

    protected SwipeRefreshLayout swipeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeResources(R.color.elvedex_blue, R.color.elvedex_dark_gray);
        // onRefresh is protected here, so the layout gets its own listener rather than this class
        // implementing OnRefreshListener.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SwipeProgressFragment.this.onRefresh();
            }
        });
        return rootView;
    }

    @Override
    protected void showMain() {
        super.showMain();
        stopRefreshing();
    }

    @Override
    protected void showTheError() {
        super.showTheError();
        stopRefreshing();
    }

    @Override
    protected void showEmpty() {
        super.showEmpty();
        stopRefreshing();
    }

    @Override
    protected void showEmpty(int msg) {
        super.showEmpty(msg);
        stopRefreshing();
    }

    @Override
    protected void showEmpty(String msg) {
        super.showEmpty(msg);
        stopRefreshing();
    }

    private void stopRefreshing() {
        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
    }
}
