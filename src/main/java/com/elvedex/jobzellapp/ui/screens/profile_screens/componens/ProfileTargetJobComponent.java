/*
 * Lists a seeker's first two target jobs, shows an add prompt when there are none, and links to
 * the full list and the target-job editor. updateUI works out whether the viewer owns the profile
 * and copies at most MAX_ITEMS targets into a ProfileTargetJobAdapter. That adapter also receives
 * this component and the ownership flag. updateUI then toggles the main area, add prompt, add
 * button and See More. deleteJob removes an entry from the stored profile and runs updateUI again,
 * so the card redraws from the changed list.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Target;
import com.elvedex.jobzellapp.ui.adapters.ProfileTargetJobAdapter;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateTargetJobsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileTargetJobActivity;

import java.util.ArrayList;
import java.util.List;

public class ProfileTargetJobComponent extends ProfileParentComponent {

    /**
     * Rows shown on the card; three or more targets reveal See More.
     */
    private static final int MAX_ITEMS = 2;

    private Button btnAdd;
    private View layoutMain;
    private View layoutAdd;
    private ListView listView;
    private View layoutSeeMore;
    private Button btnSeeMore;

    public ProfileTargetJobComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileTargetJobComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileTargetJobComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_target_job, this);

        btnAdd = rootView.findViewById(R.id.btn_add);
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutAdd = rootView.findViewById(R.id.layout_add_info);
        listView = rootView.findViewById(R.id.list_view);
        layoutSeeMore = rootView.findViewById(R.id.layout_see_more);
        btnSeeMore = rootView.findViewById(R.id.btn_see_more);
        btnSeeMore.setOnClickListener(this);
    }

    /* Methods */
    public void updateUI(SeekerProfile profileBean) {

        this.seekerProfile = profileBean;

        String loggedInUserId = getCurrentUserInfoBean().getLoginResponse().getUser().getId();
        String profileUserId = "" + profileBean.getMemberId();
        // Computed before the list is built, so it can go to the adapter as well as decide the add
        // button.
        boolean isOwnProfile = false;
        if(loggedInUserId.equals(profileUserId)) {
            isOwnProfile = true;
        }

        List<Target> itemsList = new ArrayList<>();

        List<Target> listTmp = profileBean.getTarget();
        if(listTmp != null) {
            int size = listTmp.size() < MAX_ITEMS ? listTmp.size() : MAX_ITEMS;
            for (int i = 0; i < size; i++) {
                itemsList.add(listTmp.get(i));
            }
        }

        if(itemsList.size() > 0) {

            // Passing this component and isOwnProfile gives the adapter a back-reference and the
            // ownership flag.
            ProfileTargetJobAdapter itemsAdapter = new ProfileTargetJobAdapter(context, itemsList, R.layout.item_target_job, this, isOwnProfile);
            listView.setAdapter(itemsAdapter);

            layoutMain.setVisibility(View.VISIBLE);
            layoutAdd.setVisibility(View.GONE);
            // Hidden first and shown again below only on the viewer's own profile.
            btnAdd.setVisibility(View.GONE);
            btnAdd.setOnClickListener(this);

            // listTmp is non-null here, since itemsList was filled from it; with 3 targets, 2 rows
            // show and See More appears.
            int totalItems = listTmp.size();
            if(totalItems > MAX_ITEMS) {
                layoutSeeMore.setVisibility(View.VISIBLE);
            } else {
                layoutSeeMore.setVisibility(View.GONE);
            }

            if(isOwnProfile) { // Add button only on own profile
                btnAdd.setVisibility(View.VISIBLE);
            }

        } else {

            layoutMain.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);

            layoutAdd.setVisibility(View.VISIBLE);
            // The prompt opens the editor through onClick's layout_add_info case.
            layoutAdd.setOnClickListener(this);
        }
    }

    /* Callbacks */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.layout_add_info:
            case R.id.btn_add:

                Intent intent = new Intent(context, UpdateTargetJobsActivity.class);
                // Request codes 19 and 17 let a hosting Activity tell the editor's result from the
                // full list's; outside an Activity both screens start with no result.
                if(context instanceof Activity) {
                    ((Activity)context).startActivityForResult(intent, 19);

                } else context.startActivity(intent);

                break;

            case R.id.btn_see_more:

                Intent intent2 = new Intent(context, ProfileTargetJobActivity.class);
                // Sends the whole stored profile, not the two-row subset.
                intent2.putExtra("profile_bean", seekerProfile);
                if(context instanceof Activity) {
                    ((Activity)context).startActivityForResult(intent2, 17);

                } else context.startActivity(intent2);

                break;

        }
    }

    public void deleteJob(Target target) {

        // Changes the stored profile's full target list using getActualPosition, then rerenders so
        // the trimmed rows and See More follow the new size.
        seekerProfile.getTarget().remove(target.getActualPosition());
        updateUI(seekerProfile);
    }
}
