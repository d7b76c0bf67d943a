/*
 * Opens the visitors list for the user in the "id" extra, or the signed-in user when it is
 * missing, and passes only that id to a VisitorsFragment. The title switches to my_visitors when
 * the id is the signed-in user's.
 */
package com.elvedex.jobzellapp.ui.screens.lists_screens.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.lists_screens.fragments.VisitorsFragment;

public class VisitorsActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // If the extra is missing, id falls back to the own id, so the title check below picks
        // my_visitors.
        String id = getIntent().getStringExtra("id");
        if (id == null)
            id = getCurrentUserInfo().getLoginResponse().getUser().getId();

        handleCustomActionBar(true, getString(id.equals(getCurrentUserInfo().getLoginResponse()
                .getUser().getId()) ? R.string.my_visitors : R.string.visitors), R.drawable.ic_backwh,
                getResources().getColor(R.color.elvedex_blue), Color.WHITE,
                new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        // Only on first creation, because after recreation the fragment manager restores the
        // fragment and its arguments. Unlike the other profile lists, no owner flag is passed.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("id", id);

            VisitorsFragment fragment = new VisitorsFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }
}
