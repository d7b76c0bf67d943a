/*
 * Loads and shows a company's profile page made of five section components. The response is kept
 * in the activity's profileBean field so that other fragments of CompanyProfileActivity share it.
 * initComponents restores the bean from saved state or calls loadData, whose reply arrives in
 * onResponse; both paths end in updateUI and showMainView. updateUI fills the head, hides each
 * other section whose fields are all empty, picks the options menu by comparing the logged-in user
 * with the profile, and passes the profile's public URL to the activity. A failed response clears
 * the bean, so saved state then holds null and a recreated fragment loads again.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile.CompanyProfile;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileAboutCompanyComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileCompanyDetailsInfoComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileCustomersComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileHeadComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfilePartnersComponent;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.io.File;

public class CompanyProfileFragment extends ProfileParentFragment {

    private CompanyProfileActivity activity;

    private ProfileHeadComponent componentProfileHead;
    private ProfileAboutCompanyComponent componentAboutCompany;
    private ProfileCompanyDetailsInfoComponent componentDetailsInfo;
    private ProfilePartnersComponent componentPartners;
    private ProfileCustomersComponent componentCustomers;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a CompanyProfileActivity host; another activity type throws
        // ClassCastException.
        this.activity = (CompanyProfileActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (isFirstAppear()) {
            initComponents(savedInstanceState);
        }
        return rootView;
    }

    private void initComponents(Bundle savedInstanceState) {
        componentProfileHead = (ProfileHeadComponent) rootView.findViewById(R.id.com_profile_head);
        componentAboutCompany = (ProfileAboutCompanyComponent) rootView.findViewById(R.id.com_profile_about_company);
        componentDetailsInfo = (ProfileCompanyDetailsInfoComponent) rootView.findViewById(R.id.com_profile_details_info);
        componentPartners = (ProfilePartnersComponent) rootView.findViewById(R.id.com_profile_partners);
        componentCustomers = (ProfileCustomersComponent) rootView.findViewById(R.id.com_profile_customers);
        if (savedInstanceState != null) {
            // A saved bean, or null when the key is absent, replaces whatever the activity
            // currently holds.
            activity.profileBean = (CompanyProfile) savedInstanceState.getSerializable("profileBean");
        }
        // Only null is checked here, unlike onResponse, which also requires code 200 and data.
        if (activity.profileBean != null) {
            updateUI();
            showMainView();
        } else {
            loadData();
        }
    }

    @Override
    public void onResponse(Object response) {
        try {
            activity.profileBean = (CompanyProfile) response;
            if (activity.profileBean != null && activity.profileBean.getCode() == 200 && activity.profileBean.getData() != null) {
                updateUI();
                showMainView();
            } else {
                // Clearing the shared bean keeps a bad response from being saved and reused; this
                // screen has no separate empty view for a 400.
                activity.profileBean = null;
                showErrorView(R.string.unexpected_error_try_again);
            }
        } catch (Exception e) {
            showErrorView(R.string.unexpected_error_try_again);
            e.printStackTrace();
        }
    }

    public void updateUI() {
        // Returns early when detached or before any profile has loaded, since every step below
        // reads the activity's bean.
        if (activity == null)
            return;
        if (activity.profileBean == null)
            return;
        // The head is always filled; each of the other four sections can be hidden.
        componentProfileHead.updateUI(activity.profileBean);
        // The about section is hidden only when the profile text, video link and all three social
        // links are null or empty.
        if (StringsUtil.isNullOrEmpty(activity.profileBean.getData().getCompanyProfile())
                && StringsUtil.isNullOrEmpty(activity.profileBean.getData().getVideoLink())
                && StringsUtil.isNullOrEmpty(activity.profileBean.getData().getFacebook())
                && StringsUtil.isNullOrEmpty(activity.profileBean.getData().getTwitter())
                && StringsUtil.isNullOrEmpty(activity.profileBean.getData().getLinkedin())) {
            componentAboutCompany.setVisibility(View.GONE);
        } else {
            componentAboutCompany.updateUI(activity.profileBean);
        }
        // The details section likewise needs at least one of its six fields to be non-empty to
        // stay visible.
        if (StringsUtil.isNullOrEmpty(activity.profileBean.getData().getLocationOrignal())
                && StringsUtil.isNullOrEmpty(activity.profileBean.getData().getFounded())
                && StringsUtil.isNullOrEmpty(activity.profileBean.getData().getIndustry())
                && StringsUtil.isNullOrEmpty(activity.profileBean.getData().getCompanyName())
                && StringsUtil.isNullOrEmpty(activity.profileBean.getData().getCompanyType())
                && StringsUtil.isNullOrEmpty(activity.profileBean.getData().getCompanySize())) {
            componentDetailsInfo.setVisibility(View.GONE);
        } else {
            componentDetailsInfo.updateUI(activity.profileBean);
        }
        if (ListsUtil.isNullOrEmpty(activity.profileBean.getData().getPartners())) {
            componentPartners.setVisibility(View.GONE);
        } else {
            componentPartners.updateUI(activity.profileBean);
        }
        if (ListsUtil.isNullOrEmpty(activity.profileBean.getData().getCustomers())) {
            componentCustomers.setVisibility(View.GONE);
        } else {
            componentCustomers.updateUI(activity.profileBean);
        }
        // When the logged-in user's id differs from the inherited id, the menu offers appreciate
        // or un-appreciate depending on the company's current state; when they match, the owner
        // menu is used instead.
        if (!getUserInfoBean().getLoginResponse().getUser().getId().equals(id)) {
            activity.changeMenu(activity.profileBean.getData().getCompany().isAppreciated() ? R.menu.menu_profile_un_appreciate : R.menu.menu_profile_appreciate);
        } else {
            activity.changeMenu(R.menu.menu_owner_profile);
        }
        // File.separator is "/" on Android, so a base URL B and username acme give "B/acme".
        String url = UrlProvider.getBaseUrl() + File.separator + activity.profileBean.getData().getUsername();
        activity.setUrl(url);
    }

    @Override
    public String getDataUrl() {
        return UrlProvider.getProfileUrl();
    }

    @Override
    public Class getResponseClass() {
        return CompanyProfile.class;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the activity's bean, which is null if loading never finished or failed.
        outState.putSerializable("profileBean", activity.profileBean);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Company Profile Screen");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_company_profile;
    }

    @Override
    public String getRequestsTag() {
        return "company_profile";
    }

}
