/*
 * Base class for the profile section views: it holds the context, the inflated root view and the
 * profile or entity each section shows, and gives subclasses helpers for the current user,
 * strings, progress dialogs and anchored popups. Its click, long-click and network response
 * callbacks do nothing, so a subclass reacts only to the events it overrides.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career.Career;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile.CompanyProfile;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course.Course;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.event.Event;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;

public class ProfileParentComponent extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, Response.Listener, Response.ErrorListener {
    /**
     * Set by each constructor and again by each subclass init; every helper below reads it.
     */
    protected Context context;

    protected View rootView;

    /**
     * A subclass fills only the field that matches its own data, in its updateUI.
     */
    protected SeekerProfile seekerProfile;
    protected CompanyProfile companyProfile;
    protected Career careerBean;
    protected Course courseBean;
    protected Event eventBean;

    private ProgressDialog progressDialog;
    protected ConnectionHandler connectionHandler;
    private ListPopupWindow popup;

    public ProfileParentComponent(Context context) {
        super(context);
        this.context = context;
    }

    public ProfileParentComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ProfileParentComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false means the long press is not reported as handled.
        return false;
    }

    @Override
    public void onResponse(Object response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * Requires the application context to be ElvedexApplicationClass; any other type makes this
     * cast throw ClassCastException.
     */
    protected UserInfoBean getCurrentUserInfoBean(){
        return ((ElvedexApplicationClass)context.getApplicationContext()).getCurrentUserInfo();
    }

    protected String getString(int strId){
        return context.getString(strId);
    }

    /**
     * Each call stores a new dialog in the single field, so hideProgressDialog dismisses only the
     * most recent one; calling hide before any show does nothing.
     */
    protected void showProgressDialog(int messageResId) {
        progressDialog = Dialogs.getProgressDialog(context, context.getString(messageResId), false);
        progressDialog.show();
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The popup is built on the anchor's context, lists the strings with the popup_item row layout
     * and takes the anchor's current width, so the anchor must already be laid out for that width
     * to be non-zero.
     */
    protected void showPopup(View view, String[] items, AdapterView.OnItemClickListener itemClickListener){
        popup = new ListPopupWindow(view.getContext());
        popup.setAdapter(new ArrayAdapter<>(view.getContext(), R.layout.popup_item, items));
        popup.setAnchorView(view);
        popup.setWidth(view.getWidth());
        popup.setOnItemClickListener(itemClickListener);
        popup.show();
    }
    /**
     * As with the progress dialog, only the popup from the latest showPopup call is tracked;
     * hiding before any popup exists does nothing.
     */
    protected void hidePopup(){
        if (popup != null) {
            popup.dismiss();
        }
    }
}
