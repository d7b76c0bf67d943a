/*
 * Lists a company's employees and opens a seeker profile for the tapped one. Setup runs only on
 * first appearance and either replays a saved CompanyEmployees response through onResponse or
 * calls loadData. onActivityResult copies the connect, follow, respond and deleted flags returned
 * by the profile screen into the selected employee and redraws the list. The response and the
 * selected position are saved, so both the replay and the result lookup work after recreation.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_employees.CompanyEmployee;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_employees.CompanyEmployees;
import com.elvedex.jobzellapp.ui.adapters.CompanyEmployeesAdapter;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;

public class EmployeesFragment extends ProfileParentFragment {
    private CompanyEmployees employeesBean;

    private RecyclerView recyclerView;
    private CompanyEmployeesAdapter adapter;
    /**
     * Row index of the last opened profile; restored from saved state so a result arriving after
     * recreation still updates the right employee.
     */
    private int selectedItemPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (isFirstAppear())
            initComponents(savedInstanceState);

        return rootView;
    }

    private void initComponents(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Unlike CoursesFragment there is no mode flag, so only the response and the position are
        // restored.
        if (savedInstanceState != null) {
            employeesBean = (CompanyEmployees) savedInstanceState.getSerializable("employeesBean");
            selectedItemPosition = savedInstanceState.getInt("selectedItemPosition");
        }

        if (employeesBean != null) {
            onResponse(employeesBean);
        } else
            loadData();
    }

    @Override
    public void onResponse(Object data) {
        try {
            employeesBean = (CompanyEmployees) data;

            // Only code 200 with a non-null list counts as success, and there is no separate
            // code-400 branch, so any other code or a failed cast shows the error view. A list of
            // zero items shows the no-employees message instead of an empty list.
            if (employeesBean != null && employeesBean.getCode() == 200 && employeesBean.getData() != null) {
                if (employeesBean.getData().size() == 0)
                    showEmptyView(R.string.no_employees_in_this_company_yet);
                else {
                    updateUI();
                    showMainView();
                }
            } else
                showErrorView(R.string.unexpected_error_try_again);
        } catch (Exception e) {
            showErrorView(R.string.unexpected_error_try_again);
            e.printStackTrace();
        }
    }

    private void updateUI() {
        adapter = new CompanyEmployeesAdapter(activity, employeesBean.getData());
        adapter.setOnItemClickListener(new CompanyEmployeesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(activity, SeekerProfileActivity.class);
                intent.putExtra("id", employeesBean.getData().get(pos).getId());

                // Request code 31 ties the result to this fragment. Storing the position after
                // this call still works because the result is delivered later, not inside
                // startActivityForResult.
                startActivityForResult(intent, 31);
                selectedItemPosition = pos;
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public String getDataUrl() {
        return UrlProvider.getEmployeesUrl();
    }

    @Override
    public Class getResponseClass() {
        return CompanyEmployees.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each missing extra defaults to false, so an unset flag clears that value on the
        // employee. The whole list is redrawn with notifyDataSetChanged, not just the one row.
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            boolean checkConnect = data.getBooleanExtra("check_connect", false);
            boolean checkFollow = data.getBooleanExtra("check_follow", false);
            boolean checkRespond = data.getBooleanExtra("check_respond", false);
            boolean checkDeleted = data.getBooleanExtra("check_deleted", false);
            CompanyEmployee employee = employeesBean.getData().get(selectedItemPosition);
            employee.setCheckConnect(checkConnect);
            employee.setCheckFollow(checkFollow);
            employee.setCheckRespond(checkRespond);
            employee.setCheckDeleted(checkDeleted);
            adapter.notifyDataSetChanged();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys initComponents reads back.
        outState.putSerializable("employeesBean", employeesBean);
        outState.putInt("selectedItemPosition", selectedItemPosition);
    }


    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Company Employees Screen");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_progress_recycler_view;
    }

    @Override
    public String getRequestsTag() {
        return "employees";
    }
}
