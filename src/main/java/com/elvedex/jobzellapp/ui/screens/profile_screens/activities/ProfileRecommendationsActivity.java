/*
 * Shows the recommendations of the seeker profile passed in the "profile_bean" intent extra as
 * cards in a list, or a "no data found" message when it has none. All the work happens once in
 * onCreate, and the screen keeps no fields or state.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.adapters.ProfileRecommendationsAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.util.others.ListsUtil;

/**
 * Lists all recommendations of a seeker profile. Read only: nothing is returned to the caller.
 */
public class ProfileRecommendationsActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);

        handleCustomActionBar(true, getString(R.string.recommendations), R.drawable.ic_backwh,
                getResources().getColor(R.color.elvedex_blue), Color.WHITE, new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        ListView listView = (ListView) findViewById(R.id.list_view);
        TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);

        // The message text is set before the check, so it is already in place if the empty case is
        // chosen.
        tvEmpty.setText(R.string.no_data_found);

        SeekerProfile profileBean = (SeekerProfile) getIntent().getSerializableExtra("profile_bean");

        // The list and the message are switched as a pair, so exactly one of them is visible.
        // Nothing is refreshed later, because the profile is read only once.
        if (ListsUtil.isNullOrEmpty(profileBean.getRecommendations())) {
            listView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            // The adapter gets the profile's own recommendation list and draws each entry with the
            // recommendation card layout.
            listView.setAdapter(new ProfileRecommendationsAdapter(this, profileBean.getRecommendations(), R.layout.item_recommendation_card));
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Profile Recommendations Screen");
    }
}
