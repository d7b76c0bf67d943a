/*
 * Shows at most two of a seeker's awards in a profile card, together with an add entry and a
 * see-more entry. updateUI stores the profile in the inherited seekerProfile field, fills the list
 * through ProfileAwardsAdapter, and decides which parts are visible: the main list, the add-info
 * prompt, the add button and the see-more row. The adapter is handed this component, and
 * deleteAward removes an award from the stored list and rebuilds the card through updateUI.
 * updateUI must therefore run before clicks or deletions, since both read the stored profile.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Award;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.adapters.ProfileAwardsAdapter;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateAwardsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileAwardsActivity;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfileAwardComponent extends ProfileParentComponent {


    /**
     * Cap on awards shown inline. With 5 awards, only indices 0 and 1 reach the adapter, and the
     * rest are reached through see-more.
     */
    private static final int MAX_ITEMS = 2;

    private View layoutMain;
    private View layoutAdd;
    private View layoutSeeMore;

    public ProfileAwardComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileAwardComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileAwardComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Shared by all three constructors: inflates the awards layout into this view and caches its
     * children. Only see-more gets its click listener here; the add targets are wired in updateUI
     * once the data is known.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_awards, this);
        btnAdd = (Button) rootView.findViewById(R.id.btn_add);
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutAdd = rootView.findViewById(R.id.layout_add_info);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        layoutSeeMore = rootView.findViewById(R.id.layout_see_more);
        btnSeeMore = (Button) rootView.findViewById(R.id.btn_see_more);
        btnSeeMore.setOnClickListener(this);
    }

    private Button btnAdd;
    private Button btnSeeMore;
    private ListView listView;


    public void updateUI(SeekerProfile profileBean) {
        this.seekerProfile = profileBean;
        // Ownership test compares the logged-in user's id string with the member id turned into a
        // string, e.g. "42" equals 42 + "".
        boolean isMyProfile = getCurrentUserInfoBean().getLoginResponse().getUser().getId().equals(profileBean.getMemberId() + "");


        List<Award> filterList = new ArrayList<>();
        List<Award> awardsList = profileBean.getAwards();
        if (awardsList != null) {
            // Copies the first min(size, MAX_ITEMS) awards. A null list leaves filterList empty,
            // which leads to the add-info branch below.
            int size = awardsList.size() < MAX_ITEMS ? awardsList.size() : MAX_ITEMS;
            for (int i = 0; i < size; i++) {
                filterList.add(awardsList.get(i));
            }
        }


        if (filterList.size() > 0) {
            ProfileAwardsAdapter skillsAdapter = new ProfileAwardsAdapter(context, filterList, R.layout.item_award, this,isMyProfile);
            listView.setAdapter(skillsAdapter);
            layoutMain.setVisibility(VISIBLE);
            layoutAdd.setVisibility(GONE);
            btnAdd.setVisibility(VISIBLE);
            btnAdd.setOnClickListener(this);


            // awardsList is non-null here because filterList is only ever filled from it.
            if (awardsList.size() <=MAX_ITEMS){

                // With two or fewer awards every award is already listed, so see-more appears only
                // if some award has a non-empty description. With three or more awards it is
                // always shown.
                boolean isDescriptionVisible = false;
                for (int i = 0; i < awardsList.size(); i++) {
                    Award award= awardsList.get(i);
                    if (!StringsUtil.isNullOrEmpty(award.getDescriptionAwards())){
                        isDescriptionVisible = true;
                        break;
                    }

                }
                layoutSeeMore.setVisibility(isDescriptionVisible ? VISIBLE : GONE);


            }else {
                layoutSeeMore.setVisibility(VISIBLE);
            }




            // Overrides the VISIBLE set above, so only the profile owner ends up seeing the add
            // button.
            if (isMyProfile){
                btnAdd.setVisibility(VISIBLE);
            }else{
                btnAdd.setVisibility(GONE);
            }

        } else {
            // No awards: the list and the add button are hidden, and the whole add-info area
            // becomes the tap target for adding.
            layoutMain.setVisibility(GONE);
            btnAdd.setVisibility(GONE);
            layoutAdd.setVisibility(VISIBLE);
            layoutAdd.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Both add targets open the award editor with request code 22. The for-result call is used
        // only when the context is an Activity, since startActivityForResult exists only there.
        switch (v.getId()) {
            case R.id.layout_add_info:
            case R.id.btn_add:
                Intent intent = new Intent(context, UpdateAwardsActivity.class);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 22);
                } else {
                    context.startActivity(intent);
                }
                break;


            case R.id.btn_see_more: {
                // Reuses the intent variable declared in the first case, because switch cases
                // share one scope. The whole stored profile is passed under "profile_bean" so the
                // list screen can show every award.
                intent = new Intent(context, ProfileAwardsActivity.class);
                intent.putExtra("profile_bean", seekerProfile);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 20);
                } else {
                    context.startActivity(intent);
                }
                break;
            }

        }
    }

    /**
     * Uses the index the award reports through getActualPosition() as an index into the full
     * stored awards list. It then redraws, so the first two items and the see-more state are
     * recomputed.
     */
    public void deleteAward(Award award) {
        seekerProfile.getAwards().remove(award.getActualPosition());
        updateUI(seekerProfile);

    }
}
