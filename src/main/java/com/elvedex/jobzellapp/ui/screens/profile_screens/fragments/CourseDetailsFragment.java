/*
 * Loads and shows a course's detail page, keeping the response in CourseDetailsActivity's
 * courseBean field. initComponents restores the course from saved state or calls loadData, whose
 * reply reaches onResponse. A usable course is rendered by updateUI, which fills the head, shows
 * or hides the description, certifiers, details and provider sections by which fields are set, and
 * gives the activity its menu and share URL. The provider section is backed by a companyInfo
 * object built from the course. onActivityResult updates that object and the course after a follow
 * or apply screen returns, and onSaveInstanceState copies its following flag back into the course
 * before saving.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CompanyInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course.Course;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.CompanyInfoComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.CourseDetailsCertifiersComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.CourseDetailsHeadComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.CourseDetailsInfoComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileSummeryComponent;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class CourseDetailsFragment extends ProfileParentFragment {

    private CourseDetailsActivity activity;

    /**
     * Built only when the provider section is shown and null otherwise, which onActivityResult and
     * onSaveInstanceState check before using it.
     */
    private CompanyInfo companyInfo;
    private CourseDetailsHeadComponent componentCourseHead;
    private ProfileSummeryComponent componentDescription;
    private CourseDetailsCertifiersComponent componentCertifiers;
    private CourseDetailsInfoComponent componentDetails;
    private CompanyInfoComponent componentCompanyInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a CourseDetailsActivity host; another activity type throws
        // ClassCastException.
        this.activity = (CourseDetailsActivity) activity;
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
        componentCourseHead = (CourseDetailsHeadComponent) rootView.findViewById(R.id.com_course_head);
        componentDescription = (ProfileSummeryComponent) rootView.findViewById(R.id.com_course_desc);
        componentCertifiers = (CourseDetailsCertifiersComponent) rootView.findViewById(R.id.com_course_certifiers);
        componentDetails = (CourseDetailsInfoComponent) rootView.findViewById(R.id.com_course_details);
        componentCompanyInfo = (CompanyInfoComponent) rootView.findViewById(R.id.com_company_info);
        // A saved course replaces the activity's bean, and a course with data is then rendered
        // without a request.
        if (savedInstanceState != null) {
            // A bundle without the key, as left when no course existed at save time, yields null
            // and so forces a reload.
            activity.courseBean = (Course) savedInstanceState.getSerializable("courseBean");
        }
        // Unlike onResponse, the response code is not checked here, so a saved course with data is
        // shown whatever code it carried.
        if (activity.courseBean != null && activity.courseBean.getData() != null) {
            updateUI();
            showMainView();
        } else {
            loadData();
        }
    }

    @Override
    public void onResponse(Object response) {
        try {
            // Stored before the check, so a 400 or error reply stays in the activity and
            // onSaveInstanceState will save it; initComponents then reloads only if that saved
            // course has no data.
            activity.courseBean = (Course) response;
            if (activity.courseBean != null && activity.courseBean.getCode() == 200 && activity.courseBean.getData() != null) {
                updateUI();
                showMainView();
            } else if (activity.courseBean != null && activity.courseBean.getCode() == 400) {
                showEmptyView(R.string.this_course_is_not_available_right_now);
            } else {
                showErrorView(R.string.unexpected_error_try_again);
            }
        } catch (Exception e) {
            showErrorView(R.string.unexpected_error_try_again);
            e.printStackTrace();
        }
    }

    public void updateUI() {
        // Returns early when detached or before a course exists, because every step below reads
        // the bean.
        if (activity == null)
            return;
        if (activity.courseBean == null)
            return;
        componentCourseHead.updateUI(activity.courseBean);
        // The content-search text is the only field tested for the description section.
        if (!StringsUtil.isNullOrEmpty(activity.courseBean.getData().getContentSearch())) {
            componentDescription.updateUI(activity.courseBean);
        } else {
            componentDescription.setVisibility(View.GONE);
        }
        if (!ListsUtil.isNullOrEmpty(activity.courseBean.getData().getCertifiers())) {
            componentCertifiers.updateUI(activity.courseBean);
        } else {
            componentCertifiers.setVisibility(View.GONE);
        }
        // Both dates are parsed with a literal T and Z around a 12-hour hh field and rewritten as
        // day/month/year without zero padding. Here the results only decide, together with the
        // seven text fields, whether the details section is hidden.
        String startDate = DateUtil.formatDate(activity.courseBean.getData().getStartDate(), "yyyy-MM-dd'T'hh:mm:ss'Z'", "d/M/yyyy");
        String deadDate = DateUtil.formatDate(activity.courseBean.getData().getDeadDate(), "yyyy-MM-dd'T'hh:mm:ss'Z'", "d/M/yyyy");
        if (StringsUtil.isNullOrEmpty(activity.courseBean.getData().getCourseType())
                && StringsUtil.isNullOrEmpty(activity.courseBean.getData().getCourseField())
                && StringsUtil.isNullOrEmpty(activity.courseBean.getData().getLanguage())
                && StringsUtil.isNullOrEmpty(activity.courseBean.getData().getCertified())
                && StringsUtil.isNullOrEmpty(activity.courseBean.getData().getDesignedFor())
                && StringsUtil.isNullOrEmpty(activity.courseBean.getData().getSpecialForGroups())
                && StringsUtil.isNullOrEmpty(activity.courseBean.getData().getDuration())
                && StringsUtil.isNullOrEmpty(startDate)
                && StringsUtil.isNullOrEmpty(deadDate)) {
            componentDetails.setVisibility(View.GONE);
        } else {
            componentDetails.updateUI(activity.courseBean);
        }
        // The provider section needs a portal id and at least one of provider name or industry;
        // with no portal id it is hidden even when the name is set.
        if (StringsUtil.isNullOrEmpty(activity.courseBean.getData().getCoursePortalId())
                || (StringsUtil.isNullOrEmpty(activity.courseBean.getData().getProviderName())
                && StringsUtil.isNullOrEmpty(activity.courseBean.getData().getCompanyIndustry()))) {
            componentCompanyInfo.setVisibility(View.GONE);
        } else {
            // A fresh CompanyInfo is copied from the course on every render, replacing the
            // previous one.
            companyInfo = new CompanyInfo();
            companyInfo.setId(activity.courseBean.getData().getEmployerId());
            companyInfo.setCompany_name(activity.courseBean.getData().getProviderName());
            companyInfo.setIndustry(activity.courseBean.getData().getCompanyIndustry());
            companyInfo.setLogo(activity.courseBean.getData().getEmployerLogo());
            companyInfo.setFollowing(activity.courseBean.getData().getCompany().isFollowing());
            componentCompanyInfo.updateUI(companyInfo);
        }
        // The menu and share URL are refreshed on each render, so the appreciate option follows
        // the bean's current state.
        activity.changeMenu(activity.courseBean.getData().isAppreciated() ? R.menu.menu_search_un_appreciate_share : R.menu.menu_search_appreciate_share);
        activity.setUrl(activity.courseBean.getData().getUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request code 28 returns a following flag. It is written to the course and, when the
            // provider section exists, to companyInfo, and only that component is redrawn.
            if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
                boolean following = data.getBooleanExtra("following", false);
                activity.courseBean.getData().getCompany().setFollowing(following);
                if (companyInfo != null) {
                    companyInfo.setFollowing(following);
                    componentCompanyInfo.updateUI(companyInfo);
                }

            } else if (requestCode == 34 && resultCode == Activity.RESULT_OK) {
                // After request code 34 succeeds, the course is marked applied and the whole page
                // is redrawn, so every section sees the new flag.
                activity.courseBean.getData().setApplied(true);
                updateUI();

            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            // Any exception while handling the result is logged to Crashlytics, and the result is
            // handed to the parent instead.
            super.onActivityResult(requestCode, resultCode, data);
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public String getDataUrl() {
        return UrlProvider.getCourseDetailsUrl();
    }

    @Override
    public Class getResponseClass() {
        return Course.class;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no course exists, so restoration then finds no key.
        if (activity.courseBean != null) {
            if (companyInfo != null) {
                // The following flag held by companyInfo is copied back so that the saved course
                // carries its latest value.
                activity.courseBean.getData().getCompany().setFollowing(companyInfo.isFollowing());
            }
            outState.putSerializable("courseBean", activity.courseBean);
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Course Details Screen");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_details;
    }

    @Override
    public String getRequestsTag() {
        return "course_details";
    }
}
