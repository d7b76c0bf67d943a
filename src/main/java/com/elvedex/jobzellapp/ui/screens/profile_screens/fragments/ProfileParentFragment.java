/*
 * Base for profile-style screens built from one layout pattern: a main view plus progress, error
 * and optional empty views, between which the show methods switch. Subclasses supply the layout,
 * data url, response class and request tag. loadData posts an id, taken from the arguments or else
 * the logged-in user's id, along with the access token, and routes replies to the subclass's
 * onResponse and failures to onErrorResponse. The root view is inflated once and reused when the
 * view is recreated, and isFirstAppear tells subclasses whether to bind their own content.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileParentActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class ProfileParentFragment extends ParentFragment {

    /**
     * True only when onCreateView has just inflated a new root view.
     */
    private boolean firstAppear;
    protected View rootView;
    protected String id;
    protected ProfileParentActivity activity;
    private boolean firstResume = true;
    /**
     * While true, the progress and error views are suppressed so the current content stays on
     * screen. The refresh button clears it.
     */
    protected boolean loadInBackground;
    public abstract int getLayoutResId();

    private View viewProgress;
    private View viewError;
    private View viewEmpty;
    private View viewMain;
    private TextView tvError;
    private TextView tvEmpty;
    private ImageButton btnRefresh;

    public abstract String getDataUrl();

    public abstract Class getResponseClass();

    public abstract String getRequestsTag();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment must be attached to a ProfileParentActivity.
        this.activity = (ProfileParentActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setReportToAnalytics(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives each view recreation, so later calls reuse it with its state. It is
        // removed from the container before being returned again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            initComponents();
            firstAppear = true;
        } else {
            container.removeView(rootView);
            firstAppear = false;
        }
        return rootView;
    }

    private void initComponents() {
        // Arguments are required here. A missing "id" falls back to the logged-in user's id for
        // the request.
        id = getArguments().getString("id");
        if (id == null) {
            id = getUserInfoBean().getLoginResponse().getUser().getId();
        }
        viewProgress = rootView.findViewById(R.id.view_progress);

        viewError = rootView.findViewById(R.id.view_error);
        tvError = viewError.findViewById(R.id.text_error);
        // Every layout must contain the error view and its refresh button. The empty view is
        // optional and is checked for null below.
        btnRefresh = viewError.findViewById(R.id.button_refresh);
        btnRefresh.setOnClickListener(this);

        viewEmpty = rootView.findViewById(R.id.view_empty);
        if (viewEmpty != null) {
            tvEmpty = viewEmpty.findViewById(R.id.text_empty);
        }

        viewMain = rootView.findViewById(R.id.view_main);
    }

    protected void loadData() {
        // Without a connection no request is sent, and the error view is shown unless a background
        // load is running.
        if (!ConnectionHandler.checkInternetConnection(activity)) {
            showErrorView(R.string.no_internet_connection);
            return;
        }
        showProgressView();
        connectionHandler = ConnectionHandler.getInstance(activity);
        Map<String, String> params = new HashMap<>();
        // The token is added only when the whole chain is non-null, so a request without a login
        // carries just the id.
        if (getUserInfoBean() != null && getUserInfoBean().getLoginResponse() != null && getUserInfoBean().getLoginResponse().getAccessToken() != null) {
            params.put(getString(R.string.apis_access_token), getUserInfoBean().getLoginResponse().getAccessToken());
        }
        params.put(getString(R.string.apis_id), id);
        // This fragment serves as both the success and the error listener, and the subclass tag
        // lets onDestroy cancel the request.
        connectionHandler.connectWithServer(Request.Method.POST, getDataUrl(), connectionHandler.getHeaders(), params, getResponseClass(), this, this, null, getRequestsTag());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_refresh:
                // A manual refresh always shows progress and errors, even after a background load.
                loadInBackground = false;
                loadData();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any failure of a request sent with this listener ends in the connection error view. A
        // request with its own error listener, like the similar jobs one, does not come here.
        showErrorView(R.string.connection_error);
        error.printStackTrace();
    }

    protected void showMainView() {
        viewMain.setVisibility(View.VISIBLE);
        viewError.setVisibility(View.GONE);
        viewProgress.setVisibility(View.GONE);
        if (viewEmpty != null) {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    protected void showProgressView() {
        // Skipped during background loads, which keeps the current content visible.
        if (!loadInBackground) {
            viewMain.setVisibility(View.GONE);
            viewError.setVisibility(View.GONE);
            viewProgress.setVisibility(View.VISIBLE);
            if (viewEmpty != null) {
                viewEmpty.setVisibility(View.GONE);
            }
        }
    }

    protected void showErrorView(int messageId) {
        if (!loadInBackground) {
            viewMain.setVisibility(View.GONE);
            tvError.setText(messageId);
            viewError.setVisibility(View.VISIBLE);
            viewProgress.setVisibility(View.GONE);
            if (viewEmpty != null) {
                viewEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Not gated by loadInBackground, so an empty result always replaces the content. When the
     * layout has no empty view, every view ends up hidden.
     */
    protected void showEmptyView(int messageId) {
        viewMain.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewProgress.setVisibility(View.GONE);
        if (viewEmpty != null) {
            tvEmpty.setText(messageId);
            viewEmpty.setVisibility(View.VISIBLE);
        }
    }

    public boolean isFirstAppear() {
        return firstAppear;
    }

    @Override
    public void onDestroy() {
        // Cancels requests carrying the subclass's tag before the parent's teardown runs.
        ConnectionHandler.cancelAll(getActivity(), getRequestsTag());
        super.onDestroy();
    }
}
