/*
 * Lists a company's events and opens EventDetailsActivity for the tapped one. Setup runs once per
 * view: a saved CompanyEvents response is replayed through onResponse, otherwise loadData is
 * called. When the details screen returns RESULT_OK with request code 33, its "joined" extra
 * becomes the applied flag of the selected event and only that row is redrawn. The response and
 * the selected position are saved across recreation.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_events.CompanyEvent;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_events.CompanyEvents;
import com.elvedex.jobzellapp.ui.adapters.EventsAdapter;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.EventDetailsActivity;

public class EventsFragment extends ProfileParentFragment {
    private CompanyEvents eventsBean;

    private EventsAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Set on each tap and saved with the instance state, so the returned result updates the event
     * that was opened.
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

        // Only the response and the position are restored; the URL and layout come from fixed
        // overrides.
        if (savedInstanceState != null) {
            eventsBean = (CompanyEvents) savedInstanceState.getSerializable("eventsBean");
            selectedItemPosition = savedInstanceState.getInt("selectedItemPosition");
        }
        if (eventsBean != null) {
            onResponse(eventsBean);
        } else
            loadData();
    }

    @Override
    public void onResponse(Object data) {
        try {
            eventsBean = (CompanyEvents) data;
            // Code 200 with a non-null list shows it; code 400 shows the no-events message; any
            // other code, a null response or a failed cast shows the error view.
            if (eventsBean != null && eventsBean.getCode() == 200 && eventsBean.getEvents() != null) {
                updateUI();
                showMainView();
            } else if (eventsBean != null && eventsBean.getCode() == 400)
                showEmptyView(R.string.no_events_now);
            else
                showErrorView(R.string.unexpected_error_try_again);

        } catch (Exception e) {
            showErrorView(R.string.unexpected_error_try_again);
            e.printStackTrace();
        }
    }

    private void updateUI() {
        // A new adapter replaces any earlier one each time a response is drawn.
        adapter = new EventsAdapter(activity, eventsBean.getEvents());
        adapter.setOnItemClickListener(new EventsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The position is stored before the activity starts, and the event's id is passed
                // as the "id" extra.
                selectedItemPosition = pos;
                String eventId = eventsBean.getEvents().get(pos).getId();

                Intent intent = new Intent(activity, EventDetailsActivity.class);
                intent.putExtra("id", eventId);
                startActivityForResult(intent, 33);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getDataUrl() {
        return UrlProvider.getEventsUrl();
    }

    @Override
    public Class getResponseClass() {
        return CompanyEvents.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            boolean joined = data.getBooleanExtra("joined", false);
            // A missing extra defaults to false, which clears the applied flag; notifyItemChanged
            // redraws only this row.
            eventsBean.getEvents().get(selectedItemPosition).setApplied(joined);
            adapter.notifyItemChanged(selectedItemPosition);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys initComponents reads back.
        outState.putSerializable("eventsBean", eventsBean);
        outState.putInt("selectedItemPosition", selectedItemPosition);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Company Events Screen");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_progress_recycler_view;
    }

    @Override
    public String getRequestsTag() {
        return "events";
    }
}
