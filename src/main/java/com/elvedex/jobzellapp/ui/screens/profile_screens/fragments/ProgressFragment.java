/*
 * Shows only a progress layout. It inflates that layout directly in its own onCreateView, so the
 * parent never sets rootView, reads arguments or binds its status views. Its data hooks return 0
 * or null, and the parent's onDestroy passes that null tag to cancelAll.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;

public class ProgressFragment extends ProfileParentFragment {
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public String getDataUrl() {
        return null;
    }

    @Override
    public Class getResponseClass() {
        return null;
    }

    @Override
    public String getRequestsTag() {
        return null;
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView is not called, so a fresh view is inflated each time.
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }
}
