/*
 * Serves as the base fragment that screens extend, giving them a shared setup and default network
 * and callback handling. onAttach stores the host activity and the application object and loads
 * the current user, which the lifecycle does before onCreate. onCreate then sends a screen view to
 * Google Analytics on first creation when the subclass supplies ScreenInfo. The class also
 * provides a toggling dropdown popup, and by default it treats any Volley error as a lost
 * connection and shows an alert. The remaining listener methods are empty so that subclasses
 * override only what they need.
 */
package com.elvedex.jobzellapp.ui.common_fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.listeners.OnNextButtonClickListener;
import com.elvedex.jobzellapp.app_helper.ui_helper.MessageHandler;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.util.connection_lib.listeners.ConnectionListener;
import com.elvedex.jobzellapp.util.connection_lib.receivers.NetworkStateReceiver;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

import java.util.Arrays;
import java.util.List;

public abstract class ParentFragment extends Fragment implements
        Response.Listener, Response.ErrorListener, ConnectionListener, View.OnClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener, OnNextButtonClickListener {
    /**
     * Must be set through setReportToAnalytics before onCreate runs, or the screen view is already
     * sent.
     */
    private boolean reportToAnalytics = true;

    public ParentFragment() {
    }

    protected final int MAX_VISIBLE_ITEM = 10;

    protected ConnectionHandler connectionHandler;

    protected View rootView;

    protected UserInfoBean userInfoBean;

    protected ListPopupWindow popup;

    protected Activity activity;

    protected ProgressDialog loadingDialog;

    protected Activity ContextActivity;

    protected ElvedexApplicationClass elvedexApplicationClass;

    @Override
    public void onClick(View view) {
    }

    /**
     * Returning null skips the analytics report for this screen.
     */
    public abstract ScreenInfo getScreenInfo();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null savedInstanceState means the fragment is being restored, for example after
        // rotation, so the screen view is not counted twice.
        if (savedInstanceState == null && reportToAnalytics) {
            ScreenInfo screenInfo = getScreenInfo();
            if (screenInfo != null) {
                Tracker analyticsTracker = getElvedexApplicationClass().getDefaultTracker();
                analyticsTracker.setScreenName(screenInfo.getName());
                analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
                Log.e("Google Analytics", "Screen View Reported: (" + screenInfo.getName() + ")");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the context given to onAttach is an Activity, because the cast fails otherwise.
        this.activity = (Activity) context;

        elvedexApplicationClass = (ElvedexApplicationClass) context.getApplicationContext();
        userInfoBean = getUserInfoBean();
    }

    /**
     * Loads the user from the application on first use and caches it afterwards. It depends on
     * elvedexApplicationClass, so it must not be called before onAttach has set it.
     */
    public UserInfoBean getUserInfoBean() {
        if (this.userInfoBean == null)
            this.userInfoBean = getElvedexApplicationClass().getCurrentUserInfo();
        return this.userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    @Override
    public void onResponse(Object response) {

    }

    /**
     * Shows a dropdown popup view at the anchor view, or dismisses it if it is
     * already showing.
     *
     * @param anchorView          view which is used to align the popup.
     * @param listItems           items to be shown in the list view.
     * @param onItemClickListener listener for selecting an item from the list.
     */
    protected void showPopup(View anchorView, String[] listItems, AdapterView.OnItemClickListener onItemClickListener) {
        showPopup(anchorView, Arrays.asList(listItems), onItemClickListener);
    }

    /**
     * Works as a toggle: if a popup is already open, this call closes it instead of opening a new
     * one. The popup takes the width of the anchor view.
     */
    protected void showPopup(View anchorView, List listItems, AdapterView.OnItemClickListener onItemClickListener) {
        if (popup == null) {
            popup = new ListPopupWindow(getActivity());
            popup.setAdapter(new ArrayAdapter<>(getActivity(),
                    R.layout.popup_item, listItems));
            popup.setAnchorView(anchorView);
            popup.setWidth(anchorView.getWidth());
            popup.setOnItemClickListener(onItemClickListener);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field when the popup is dismissed, for example by an outside
                    // tap or after a selection, lets the next call create a fresh popup rather
                    // than take the dismiss branch.
                    popup = null;
                }
            });
            /* shows the popup on the screen. */
            popup.show();
        } else {
            popup.dismiss();
            popup = null;
        }
    }

    protected void hidePopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public ElvedexApplicationClass getElvedexApplicationClass() {
        return elvedexApplicationClass;
    }

    @Override
    public void onNextClick() {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every Volley error is reported as a lost connection, whatever its cause.
        noInternetConnection();
    }

    @Override
    public void noInternetConnection() {
        // Closes any loading dialog that is still showing before the alert appears, so the two do
        // not stack.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        MessageHandler.alertDialog(getActivity(), getActivity().getString(
                R.string.message_no_internet_connection), null);
    }

    @Override
    public void networkAvailable() {

    }

    @Override
    public void networkUnavailable() {

    }

    public void setReportToAnalytics(boolean reportToAnalytics) {
        this.reportToAnalytics = reportToAnalytics;
    }
}
