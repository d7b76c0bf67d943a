/*
 * Opens the followers list for the user in the "id" extra, or the signed-in user when it is
 * missing, and passes the id and an owner flag to a FollowersFragment.
 */
package com.elvedex.jobzellapp.ui.screens.lists_screens.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.FollowersFragment;

public class FollowersActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // Without the extra, id falls back to the signed-in id, so owner becomes true and the
        // title reads my_followers rather than followers.
        String id = getIntent().getStringExtra("id");
        if (id == null)
            id = getCurrentUserInfo().getLoginResponse().getUser().getId();

        boolean owner = id.equals(getCurrentUserInfo().getLoginResponse().getUser().getId());
        handleCustomActionBar(true, getString(owner ? R.string.my_followers : R.string.followers),
                R.drawable.ic_backwh, getResources().getColor(R.color.elvedex_blue), Color.WHITE,
                new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        // Added only on first creation, since a recreated activity gets its fragment and argument
        // Bundle back from the fragment manager.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("id", id);
            args.putBoolean("owner", owner);

            FollowersFragment fragment = new FollowersFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }
}
