/*
 * Shows the signed-in user's applied-jobs list by hosting an AppliedJobsFragment in the shared
 * list layout under a blue action bar. Someone with no login response is sent to the splash screen
 * instead, and this class name is saved so that flow can return here. Back navigation either
 * finishes or rebuilds the home screen in a new task.
 */
package com.elvedex.jobzellapp.ui.screens.lists_screens.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.AppliedJobsFragment;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;

public class AppliedJobsActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        handleCustomActionBar(true, getString(R.string.applied_jobs), R.drawable.ic_backwh,
                getResources().getColor(R.color.elvedex_blue), Color.WHITE,
                new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        // A null login response means nobody is signed in. The saved class name and the
        // pending_profile extra record where to come back to, and the clear-task flags leave the
        // splash screen alone in its task. The return stops the fragment from being added.
        if (getCurrentUserInfo().getLoginResponse() == null) {
            SharedPreference.saveData(this, "pending_profile_activity_name", this.getClass().getName());
            Toast.makeText(this, R.string.please_login_first, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("pending_profile", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }

        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment already in R.id.container and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            AppliedJobsFragment fragment = new AppliedJobsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // When no home instance is recorded, home is started in a fresh, cleared task; otherwise
        // finishing falls back to the screen below.
        if (HomeActivity.currentInstance == null) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else
            finish();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }
}
