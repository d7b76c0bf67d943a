/*
 * Shows a company's courses or, when created with the special-offers flag, its special offers, as
 * a vertical list inside the host CompanyProfileActivity. Setup runs once per view: it either
 * replays a saved Courses response through onResponse or calls loadData, and onResponse picks the
 * list, empty or error view from the response code. Tapping a row records its position and opens
 * CourseDetailsActivity. onActivityResult then writes the returned following and applied flags
 * back into the host profile and that row. The flag, the response and the selected position are
 * saved and restored across recreation.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.courses.Course;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.courses.Courses;
import com.elvedex.jobzellapp.ui.adapters.CoursesAdapter;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CourseDetailsActivity;

public class CoursesFragment extends ProfileParentFragment {

    /**
     * Argument key set by createInstance; the saved-state bundle stores the same flag under a
     * separate key, "specialOffers".
     */
    private static final String KEY_SPECIAL_OFFERS = "special_offers";

    private CompanyProfileActivity activity;
    private Courses coursesBean;

    private RecyclerView recyclerView;
    private CoursesAdapter adapter;


    private boolean specialOffers;

    /**
     * Index of the last tapped row; onActivityResult uses it to find the course to update, so it
     * is saved with the instance state.
     */
    public int selectedItemPosition;


    /**
     * Passes the flag through arguments so it survives recreation; initComponents reads it from
     * there only when there is no saved state.
     */
    public static CoursesFragment createInstance(boolean specialOffers) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SPECIAL_OFFERS, specialOffers);
        CoursesFragment fragment = new CoursesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means only a CompanyProfileActivity can host this fragment; onActivityResult
        // reaches its profileBean.
        this.activity = (CompanyProfileActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (isFirstAppear())
            initComponents(savedInstanceState);

        return rootView;
    }

    private void initComponents(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            specialOffers = savedInstanceState.getBoolean("specialOffers");
            coursesBean = (Courses) savedInstanceState.getSerializable("coursesBean");
            selectedItemPosition = savedInstanceState.getInt("selectedItemPosition");
        } else {
            specialOffers = getArguments().getBoolean(KEY_SPECIAL_OFFERS);
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A restored response goes through onResponse again, so the same code checks choose the
        // view and no request is made.
        if (coursesBean != null) {
            onResponse(coursesBean);
        } else
            loadData();
    }

    @Override
    public void onResponse(Object data) {
        try {
            coursesBean = (Courses) data;

            // Code 200 with data shows the list; code 400 shows a "nothing now" message matching
            // the mode; any other code, a null response or a failed cast shows the generic error.
            if (coursesBean != null && coursesBean.getCode() == 200 && coursesBean.getData() != null) {
                updateUI();
                showMainView();
            } else if (coursesBean != null && coursesBean.getCode() == 400)
                showEmptyView(specialOffers ? R.string.no_offers_now : R.string.no_courses_now);
            else
                showErrorView(R.string.unexpected_error_try_again);
        } catch (Exception e) {
            showErrorView(R.string.unexpected_error_try_again);
            e.printStackTrace();
        }
    }

    private void updateUI() {
        adapter = new CoursesAdapter(activity, coursesBean.getData(), specialOffers);

        adapter.setOnItemClickListener(new CoursesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                selectedItemPosition = pos;
                Intent intent = new Intent(activity, CourseDetailsActivity.class);
                intent.putExtra("id", coursesBean.getData().get(pos).getId());
                // Request code 30 is the code onActivityResult matches for this screen's result.
                startActivityForResult(intent, 30);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getDataUrl() {
        return specialOffers ? UrlProvider.getSpecialOffersUrl() : UrlProvider.getCoursesUrl();
    }

    @Override
    public Class getResponseClass() {
        return Courses.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts request codes 30 and 34; a missing extra defaults to false, and only the row at
        // selectedItemPosition is redrawn.
        if ((requestCode == 30 || requestCode == 34) && resultCode == Activity.RESULT_OK) {
            boolean followingCompany = data.getBooleanExtra("following_company", false);
            activity.profileBean.getData().setCheckFollowing(followingCompany);
            boolean applied = data.getBooleanExtra("applied", false);
            coursesBean.getData().get(selectedItemPosition).setApplied(applied);
            adapter.notifyItemChanged(selectedItemPosition);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("specialOffers", specialOffers);
        outState.putSerializable("coursesBean", coursesBean);
        outState.putInt("selectedItemPosition", selectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Reads the flag from arguments rather than the field, so the right screen name comes back
        // even before initComponents has run; it also overwrites the field.
        specialOffers = getArguments().getBoolean(KEY_SPECIAL_OFFERS);
        if (specialOffers)
            return new ScreenInfo("Company Special Offers Screen");
        else
            return new ScreenInfo("Company Courses Screen");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_progress_recycler_view;
    }

    @Override
    public String getRequestsTag() {
        return "courses";
    }
}
