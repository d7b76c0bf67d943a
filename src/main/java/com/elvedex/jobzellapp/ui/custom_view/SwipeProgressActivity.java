package com.elvedex.jobzellapp.ui.custom_view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;

/**
 * Activity counterpart of SwipeProgressFragment. onCreate sets getLayoutResource() as the content
 * view; the layout holds view_main (a ViewGroup), view_progress, view_error with text_error and
 * button_refresh, view_empty with text_empty, and the SwipeRefreshLayout swipe_layout. Both the
 * pull gesture and the refresh button call onRefresh.
 */
public abstract class SwipeProgressActivity extends ParentActivity {

    private static final int VIEW_STATE_MAIN = 1, VIEW_STATE_PROGRESS = 2, VIEW_STATE_ERROR = 3, VIEW_STATE_EMPTY = 4;
    private int viewState;

    protected SwipeRefreshLayout swipeLayout;

    private View viewMain, viewProgress, viewError, viewEmpty;
    private TextView tvError, tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());

        viewMain = findViewById(R.id.view_main);
        viewProgress = findViewById(R.id.view_progress);
        viewError = findViewById(R.id.view_error);
        viewEmpty = findViewById(R.id.view_empty);
        tvError = (TextView) viewError.findViewById(R.id.text_error);
        tvEmpty = (TextView) viewEmpty.findViewById(R.id.text_empty);
        ImageButton btnRefresh = (ImageButton) viewError.findViewById(R.id.button_refresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setColorSchemeResources(R.color.elvedex_blue, R.color.elvedex_dark_gray);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SwipeProgressActivity.this.onRefresh();
            }
        });
    }

    protected abstract int getLayoutResource();

    protected abstract void onRefresh();

    protected void showMain() {
        AppMsg.cancelAll(this);
        showState(VIEW_STATE_MAIN);
    }

    /**
     * Once the main content is shown, a reload keeps it on screen; only the first load shows the
     * progress view.
     */
    protected void showProgress() {
        if (viewState != VIEW_STATE_MAIN)
            showState(VIEW_STATE_PROGRESS);
        else
            AppMsg.cancelAll(this);
    }

    /**
     * While the main content is shown the error appears as a message over it, so loaded data
     * stays on screen.
     */
    protected void showError(int errorRes) {
        if (viewState == VIEW_STATE_MAIN) {
            swipeLayout.setRefreshing(false);
            AppMsg.cancelAll(this);
            AppMsg msg = AppMsg.makeText(this, getString(errorRes), AppMsg.STYLE_CONFIRM);
            msg.setParent((ViewGroup) viewMain);
            msg.show();
        } else {
            tvError.setText(errorRes);
            showState(VIEW_STATE_ERROR);
        }
    }

    protected void showEmpty(int emptyRes) {
        tvEmpty.setText(emptyRes);
        showState(VIEW_STATE_EMPTY);
    }

    private void showState(int state) {
        viewMain.setVisibility(state == VIEW_STATE_MAIN ? View.VISIBLE : View.GONE);
        viewProgress.setVisibility(state == VIEW_STATE_PROGRESS ? View.VISIBLE : View.GONE);
        viewError.setVisibility(state == VIEW_STATE_ERROR ? View.VISIBLE : View.GONE);
        viewEmpty.setVisibility(state == VIEW_STATE_EMPTY ? View.VISIBLE : View.GONE);
        if (state != VIEW_STATE_PROGRESS)
            swipeLayout.setRefreshing(false);
        viewState = state;
    }
}
