/*
 * Shows one job's details. The job comes from one of three places: the parent's loadData request,
 * a restored bundle, or the activity's careerBean. updateUI then fills or hides each section
 * component, depending on which fields are present. Once the job is on screen, a second POST
 * fetches similar jobs, and onResponse tells the two replies apart by class, because this fragment
 * is the success listener for both. The job lives in the activity's careerBean field, which this
 * fragment both reads and writes, and it is saved with the similar jobs list and selected
 * position. Results from other screens update the follow and applied state in place.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.Gender;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CompanyInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career.Career;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.similar_jobs_response.SimilarJobsResponse;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.CompanyInfoComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.JobDetailsHeadComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.JobDetailsInfoComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.JobSimilarJobsComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileSkillsComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileSummeryComponent;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class JobDetailsFragment extends ProfileParentFragment {

    /**
     * Hides the parent's activity field with the narrower JobDetailsActivity type. This one is set
     * in onCreateView, while the parent's copy is set in onAttach and is the one loadData uses.
     */
    private JobDetailsActivity activity;
    private JobDetailsHeadComponent componentJobHead;
    private ProfileSummeryComponent componentDesc;
    private ProfileSummeryComponent componentRequirements;
    private ProfileSkillsComponent componentSkills;
    private JobDetailsInfoComponent componentDetails;
    private CompanyInfoComponent componentCompanyInfo;
    /**
     * Built by updateUI only when the company section is shown, and null otherwise.
     * onActivityResult and onSaveInstanceState rely on that null to skip syncing the follow state.
     */
    private CompanyInfo companyInfo;
    private JobSimilarJobsComponent componentSimilarJobs;
    /**
     * Null until similar jobs are restored or received. onActivityResult forwards results to the
     * similar jobs component only once this is set.
     */
    private SimilarJobsResponse similarJobsResponse;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_job_details;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Assigned on every view creation, before the first-appear check, so later callbacks have
        // the activity even when the cached view is reused.
        activity = (JobDetailsActivity) getActivity();

        // When the parent reuses its cached root view, the components were bound earlier and keep
        // their content, so binding and any bundle restore are skipped.
        if (isFirstAppear()) {
            initComponents(savedInstanceState);
        }

        return rootView;
    }

    private void initComponents(Bundle savedInstanceState) {
        componentJobHead = rootView.findViewById(R.id.com_job_head);
        componentDesc = rootView.findViewById(R.id.com_job_desc);
        componentRequirements = rootView.findViewById(R.id.com_job_requirements);
        componentSkills = rootView.findViewById(R.id.com_job_skills);
        componentDetails = rootView.findViewById(R.id.com_job_details);
        componentCompanyInfo = rootView.findViewById(R.id.com_company_info);
        componentSimilarJobs = rootView.findViewById(R.id.com_similar_jobs);

        // A restore overwrites the activity's careerBean. A bundle saved before any job arrived
        // holds no keys, so both fields become null and the job is requested again.
        if (savedInstanceState != null) {
            activity.careerBean = (Career) savedInstanceState.getSerializable("careerBean");
            similarJobsResponse = (SimilarJobsResponse) savedInstanceState.getSerializable("similarJobsResponse");
        }

        // A job with data already present, whether restored or held by the activity, skips the
        // job request. Similar jobs are fetched only when none were saved with data.
        if (activity.careerBean != null && activity.careerBean.getData() != null) {
            updateUI();
            showMainView();

            if (similarJobsResponse != null && similarJobsResponse.getData() != null) {
                updateSimilarJobsUI();
                // The position is applied after updateSimilarJobsUI has filled the list, so the
                // component has items to select from.
                if (savedInstanceState != null)
                    componentSimilarJobs.setSelectedItemPosition(savedInstanceState.getInt("similarSelectedPosition"));
            } else {
                loadSimilarJobs();
            }
        } else {
            loadData();
        }
    }

    @Override
    public String getDataUrl() {
        return UrlProvider.getJobDetailsUrl();
    }

    @Override
    public Class getResponseClass() {
        return Career.class;
    }

    @Override
    public String getRequestsTag() {
        return "job_details";
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof Career) {
            try {
                activity.careerBean = (Career) response;
                // The reply is stored in the activity even when it is not shown. Code 200 with
                // data shows the job and only then asks for similar jobs, which need the job's id.
                // Code 400 means the job is unavailable, and any other code or missing data is
                // treated as an error.
                if (activity.careerBean != null && activity.careerBean.getCode() == 200 && activity.careerBean.getData() != null) {
                    updateUI();
                    showMainView();
                    loadSimilarJobs();
                } else if (activity.careerBean != null && activity.careerBean.getCode() == 400) {
                    showEmptyView(R.string.this_job_is_not_available_right_now);
                } else {
                    showErrorView(R.string.unexpected_error_try_again);
                }
            } catch (Exception e) {
                // An exception while filling the components becomes the generic error view rather
                // than escaping the callback.
                showErrorView(R.string.unexpected_error_try_again);
                e.printStackTrace();
            }
        } else if (response instanceof SimilarJobsResponse) {
            try {
                similarJobsResponse = (SimilarJobsResponse) response;
                updateSimilarJobsUI();
            } catch (Exception e) {
                // A failure here is only printed: the job stays visible and the similar section
                // keeps whatever visibility it had.
                e.printStackTrace();
            }
        }
    }

    /**
     * Assumes the components are bound and careerBean carries data. Each section is filled when
     * its source fields are non-empty and hidden otherwise, and the activity's menu and url are
     * set at the end. It is rerun after the applied flag changes.
     */
    public void updateUI() {
        if (activity == null) {
            return;
        }

        if (activity.careerBean == null) {
            return;
        }

        componentJobHead.updateUI(activity.careerBean);

        if (!StringsUtil.isNullOrEmpty(activity.careerBean.getData().getContentSearch())) {
            componentDesc.updateUI(activity.careerBean, true);
        } else {
            componentDesc.setVisibility(View.GONE);
        }

        if (!StringsUtil.isNullOrEmpty(activity.careerBean.getData().getRequirements())) {
            componentRequirements.updateUI(activity.careerBean, false);
        } else {
            componentRequirements.setVisibility(View.GONE);
        }

        if (!ListsUtil.isNullOrEmpty(activity.careerBean.getData().getSkills())) {
            componentSkills.updateUI(activity.careerBean);
        } else {
            componentSkills.setVisibility(View.GONE);
        }

        // Details are hidden only when every listed field is empty or zero and the gender is
        // neither the male nor the female code. Any single set value keeps the section; for
        // example, a job whose only value is a maxSalary of 5000 still shows it.
        if (StringsUtil.isNullOrEmpty(activity.careerBean.getData().getJobrole()) &&
                StringsUtil.isNullOrEmpty(activity.careerBean.getData().getManageOthers()) &&
                activity.careerBean.getData().getNumberOfVacancies() == 0 &&
                activity.careerBean.getData().getExperienceMin() == 0 &&
                activity.careerBean.getData().getExperienceMax() == 0 &&
                StringsUtil.isNullOrEmpty(activity.careerBean.getData().getCareerlevel()) &&
                StringsUtil.isNullOrEmpty(activity.careerBean.getData().getDegree()) &&
                StringsUtil.isNullOrEmpty(activity.careerBean.getData().getEducation()) &&
                ListsUtil.isNullOrEmpty(activity.careerBean.getData().getNationality()) &&
                activity.careerBean.getData().getGender() != Gender.MALE.getCode() &&
                activity.careerBean.getData().getGender() != Gender.FEMALE.getCode() &&
                activity.careerBean.getData().getMinAge() == 0 &&
                activity.careerBean.getData().getMaxAge() == 0 &&
                StringsUtil.isNullOrEmpty(activity.careerBean.getData().getExpireDate()) &&
                activity.careerBean.getData().getMinSalary() == 0 &&
                activity.careerBean.getData().getMaxSalary() == 0) {
            componentDetails.setVisibility(View.GONE);
        } else {
            componentDetails.updateUI(activity.careerBean);
        }

        // The company section needs three things: confidential not equal to "1" (which also admits
        // null), a non-empty job portal id, and either a company name or an industry.
        if (!"1".equals(activity.careerBean.getData().getConfidential()) && !StringsUtil.isNullOrEmpty(activity.careerBean.getData().getJobPortalId()) && (!StringsUtil.isNullOrEmpty(activity.careerBean.getData().getCompanyName()) || !StringsUtil.isNullOrEmpty(activity.careerBean.getData().getCompanyIndustry()))) {
            companyInfo = new CompanyInfo();
            companyInfo.setId(activity.careerBean.getData().getCompanyMemberId());
            companyInfo.setCompany_name(activity.careerBean.getData().getCompanyName());
            companyInfo.setIndustry(activity.careerBean.getData().getCompanyIndustry());
            companyInfo.setLogo(activity.careerBean.getData().getEmployerLogo());
            // The follow flag is read from the nested company object, so that object must be
            // present for any job reaching this branch.
            companyInfo.setFollowing(activity.careerBean.getData().getCompany().isFollowing());
            if (activity.careerBean.getData().getConfidential() != null) {
                companyInfo.setConfidential(activity.careerBean.getData().getConfidential().equals("1"));
            }
            componentCompanyInfo.updateUI(companyInfo);
        } else {
            componentCompanyInfo.setVisibility(View.GONE);
        }

        // An appreciated job gets the menu with the un-appreciate action; any other job gets the
        // appreciate one.
        activity.changeMenu(activity.careerBean.getData().isAppreciated() ? R.menu.menu_search_un_appreciate_share : R.menu.menu_search_appreciate_share);

        activity.setUrl(activity.careerBean.getData().getUrl());
    }

    /**
     * Needs a logged-in user and a loaded job with data. It fills the handler's shared params map
     * rather than a fresh one. Any exception while building the request is printed, and the
     * section keeps its current visibility.
     */
    private void loadSimilarJobs() {
        try {
            // Without a connection the section is hidden rather than showing an error, so the job
            // view stays in place.
            if (!ConnectionHandler.checkInternetConnection(activity)) {
                componentSimilarJobs.setVisibility(View.GONE);
                return;
            }
            connectionHandler = ConnectionHandler.getInstance(activity);
            connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            connectionHandler.getParams().put(getString(R.string.apis_id), activity.careerBean.getData().getId());
            // A reply reaches onResponse and is matched by the SimilarJobsResponse class. A
            // failure only hides the section, and the "similar_jobs" tag lets onDestroy cancel the
            // request.
            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getListSimilarJobsUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), SimilarJobsResponse.class, this, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    componentSimilarJobs.setVisibility(View.GONE);
                }
            }, null, "similar_jobs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSimilarJobsUI() {
        // An empty list hides the section, just as a null response does.
        if (similarJobsResponse != null && !ListsUtil.isNullOrEmpty(similarJobsResponse.getData())) {
            componentSimilarJobs.updateUI(similarJobsResponse);
            componentSimilarJobs.setVisibility(View.VISIBLE);
        } else {
            componentSimilarJobs.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Codes other than the two handled here, or any result that is not OK, go to the
            // parent.
            if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
                // company follow state changed on the company screen
                boolean following = data.getBooleanExtra("following", false);
                // The job's own company object is updated too, because that is what gets saved
                // when companyInfo is null.
                activity.careerBean.getData().getCompany().setFollowing(following);
                if (companyInfo != null) {
                    companyInfo.setFollowing(following);
                    componentCompanyInfo.updateUI(companyInfo);
                }
            } else if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
                // user applied to this job
                activity.careerBean.getData().setApplied(true);
                // Rerunning updateUI passes the changed careerBean to every component again.
                updateUI();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            // A failure, for example a null careerBean or data, still hands the result to the
            // parent and is reported to Crashlytics.
            super.onActivityResult(requestCode, resultCode, data);
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        if (similarJobsResponse != null) {
            // Runs after every branch above, so once similar jobs exist their component sees each
            // result, including the ones already handled here.
            componentSimilarJobs.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until a job has arrived. A later restore then finds no keys and reloads
        // the job.
        if (activity.careerBean != null) {
            if (companyInfo != null) {
                // Copies the latest follow flag back into the job so the restored company section
                // matches it.
                activity.careerBean.getData().getCompany().setFollowing(companyInfo.isFollowing());
            }
            outState.putSerializable("careerBean", activity.careerBean);
            outState.putSerializable("similarJobsResponse", similarJobsResponse);
            outState.putInt("similarSelectedPosition", componentSimilarJobs.getSelectedItemPosition());
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Job Details Screen");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the similar jobs request. The job request is cancelled by the parent's
        // onDestroy, which uses getRequestsTag.
        ConnectionHandler.cancelAll(getActivity(), "similar_jobs");
    }
}
