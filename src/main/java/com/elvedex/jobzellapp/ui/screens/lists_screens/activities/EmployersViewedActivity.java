/*
 * Hosts an EmployersViewedFragment in the shared list layout, titled with companies_visits under a
 * blue action bar. It passes no arguments and returns no result.
 */
package com.elvedex.jobzellapp.ui.screens.lists_screens.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.EmployersViewedFragment;

public class EmployersViewedActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        handleCustomActionBar(true, getString(R.string.companies_visits), R.drawable.ic_backwh,
                getResources().getColor(R.color.elvedex_blue), Color.WHITE,
                new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        // Only on first creation, because after recreation the fragment manager restores the
        // fragment already in R.id.container.
        if (savedInstanceState == null) {
            EmployersViewedFragment fragment = new EmployersViewedFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }
}
