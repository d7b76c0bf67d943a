/*
 * Shows a company's job list, either all careers or only hot jobs, chosen by a boolean argument
 * set in createInstance. The inherited loading is configured through getDataUrl and
 * getResponseClass, and its reply reaches onResponse, which either fills a CareersAdapter or shows
 * an empty or error view. Tapping a row records its position and opens job details. That screen's
 * result comes back to onActivityResult, which updates the tapped row and the activity's shared
 * profile bean. The hot-jobs flag, the response and the selected position are saved in
 * onSaveInstanceState and read back in initComponents under the same keys.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.careers.Career;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.careers.Careers;
import com.elvedex.jobzellapp.ui.adapters.CareersAdapter;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.JobDetailsActivity;

public class CareersFragment extends ProfileParentFragment {

    /**
     * Argument key written by createInstance; the saved-state key for the same flag is the
     * different string "hotJobs".
     */
    private static final String KEY_HOT_JOBS = "hot_jobs";

    private CompanyProfileActivity activity;

    private RecyclerView recyclerView;
    private CareersAdapter adapter;
    private boolean hotJobs;
    private Careers careersBean;
    /**
     * Index of the last tapped row; onActivityResult uses it to find the career to mark as
     * applied, so it is saved across recreation.
     */
    public int selectedItemPosition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to CompanyProfileActivity; attaching it to any other
        // activity throws ClassCastException.
        this.activity = (CompanyProfileActivity) activity;
    }


    public static CareersFragment createInstance(boolean hotJobs) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_HOT_JOBS, hotJobs);
        CareersFragment fragment = new CareersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Setup runs only when the parent reports a first appearance; otherwise the existing
        // rootView is returned as it stands.
        if (isFirstAppear()) {
            initComponents(savedInstanceState);
        }
        return rootView;
    }

    private void initComponents(Bundle savedInstanceState) {
        // Saved state takes priority over the arguments so that a recreated fragment keeps its
        // response and selection instead of reloading.
        if (savedInstanceState != null) {
            hotJobs = savedInstanceState.getBoolean("hotJobs");
            careersBean = (Careers) savedInstanceState.getSerializable("careersBean");
            selectedItemPosition = savedInstanceState.getInt("selectedItemPosition");
        } else {
            hotJobs = getArguments().getBoolean(KEY_HOT_JOBS);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A restored response is shown without a request. Otherwise loadData() fetches it, and the
        // answer arrives in onResponse.
        if (careersBean != null) {
            onResponse(careersBean);
        } else {
            loadData();
        }
    }

    @Override
    public void onResponse(Object response) {
        try {
            // The response is stored before it is checked, so a 400 or error reply is also saved
            // and replayed by initComponents after recreation, showing the same view again. A
            // non-Careers object fails the cast and lands in the catch.
            careersBean = (Careers) response;
            if (careersBean != null && careersBean.getCode() == 200 && careersBean.getData() != null) {
                updateUI();
                showMainView();
            } else if (careersBean != null && careersBean.getCode() == 400) {
                showEmptyView(hotJobs ? R.string.unfortunately_no_hot_jobs_now : R.string.no_careers_now);
            } else {
                showErrorView(R.string.unexpected_error_try_again);
            }
        } catch (Exception e) {
            showErrorView(R.string.unexpected_error_try_again);
            e.printStackTrace();
        }
    }

    private void updateUI() {
        // A new adapter is built on every render from the current data list.
        adapter = new CareersAdapter(activity, careersBean.getData());
        adapter.setOnItemClickListener(new CareersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stored before launching so the returned result can be matched to this row.
                selectedItemPosition = position;
                Intent intent = new Intent(activity, JobDetailsActivity.class);
                intent.putExtra("id", ((Career) careersBean.getData().get(position)).getId());
                startActivityForResult(intent, 29);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getDataUrl() {
        // The flag picks the endpoint, so hot jobs and careers use separate requests that share
        // the Careers response type.
        return hotJobs ? UrlProvider.getHotJobsUrl() : UrlProvider.getCareersUrl();
    }

    @Override
    public Class getResponseClass() {
        return Careers.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 29 is the one this fragment uses when opening job details; 32 is handled
        // the same way. Both need RESULT_OK; anything else is passed to the parent.
        if ((requestCode == 29 || requestCode == 32) && resultCode == Activity.RESULT_OK) {
            // Missing extras default to false. The following flag goes into the activity's profile
            // bean, which CompanyProfileFragment also reads.
            boolean followingCompany = data.getBooleanExtra("following_company", false);
            activity.profileBean.getData().setCheckFollowing(followingCompany);
            boolean applied = data.getBooleanExtra("applied", false);
            ((Career) careersBean.getData().get(selectedItemPosition)).setApplied(applied);
            // Only the changed row is redrawn, not the whole list.
            adapter.notifyItemChanged(selectedItemPosition);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hotJobs", hotJobs);
        outState.putSerializable("careersBean", careersBean);
        outState.putInt("selectedItemPosition", selectedItemPosition);
    }


    @Override
    public ScreenInfo getScreenInfo() {
        // Reads the flag straight from the arguments, not from saved state, and overwrites the
        // field with it.
        hotJobs = getArguments().getBoolean(KEY_HOT_JOBS);
        if (hotJobs) {
            return new ScreenInfo("Company Hot Jobs Screen");
        } else {
            return new ScreenInfo("Company Careers Screen");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_progress_recycler_view;
    }

    @Override
    public String getRequestsTag() {
        return "careers";
    }

}
