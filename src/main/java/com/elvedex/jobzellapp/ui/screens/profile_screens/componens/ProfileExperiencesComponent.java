/*
 * Shows up to three work experiences from a seeker profile, taking current ones first and filling
 * any free slots with past ones. Each shown item is tagged with whether it is current and with its
 * index in its source list. deleteExperience relies on those tags to remove the item from the
 * right list before rebuilding through updateUI. Constructors run init to inflate the layout and
 * find views, and clicks open the experience editor or the full experience list.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Experience;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.adapters.ProfileExperiencesAdapter;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateExperienceActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileExperiencesActivity;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfileExperiencesComponent extends ProfileParentComponent {

    private View layoutAddInfo, layoutMain, layoutSeeMore;
    /**
     * The cap counts current and past experiences together.
     */
    private static final int MAX_ITEMS = 3;
    private Button btnAdd, btnSeeMore;
    private ListView listView;

    public ProfileExperiencesComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileExperiencesComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileExperiencesComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_experiences, this);

        btnAdd = rootView.findViewById(R.id.btn_add);
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutAddInfo = rootView.findViewById(R.id.layout_add_info);

        listView = rootView.findViewById(R.id.list_view);

        layoutSeeMore = rootView.findViewById(R.id.layout_see_more);
        btnSeeMore = rootView.findViewById(R.id.btn_see_more);
        btnSeeMore.setOnClickListener(this);
    }

    public void updateUI(SeekerProfile seekerProfile) {
        this.seekerProfile = seekerProfile;
        boolean isUserProfile = getCurrentUserInfoBean().getLoginResponse().getUser().getId().equals("" + seekerProfile.getMemberId());
        List<Experience> newList = new ArrayList<>();
        List<Experience> list = seekerProfile.getExperience();
        List<Experience> listCurrent = seekerProfile.getCurrentExperience();
        if (listCurrent != null) {
            int size = listCurrent.size() < MAX_ITEMS ? listCurrent.size() : MAX_ITEMS;
            for (int i = 0; i < size; i++) {
                Experience component = listCurrent.get(i);
                // This flag and the index are written onto the profile's own objects, not copies,
                // and deleteExperience reads them later.
                component.setPresent(true);
                // Each entry keeps its index in its own list, which edits and deletes use.
                component.setActualPosition(i);
                newList.add(component);
            }
        }
        // Past experiences are used only when current ones left room. With 3 or more current
        // entries none are shown.
        if (newList.size() < MAX_ITEMS && list != null) {
            // For example, with 1 current entry there are 2 free slots. A past list of only 1
            // entry then clamps the count to 1.
            int size = MAX_ITEMS - newList.size();
            if (size > list.size()) {
                size = list.size();
            }
            for (int i = 0; i < size; i++) {
                // Past entries get their index within the past list, restarting from 0, so the
                // same number can appear for a current and a past item.
                list.get(i).setActualPosition(i);
                newList.add(list.get(i));
            }
        }
        if (newList.size() > 0) {
            ProfileExperiencesAdapter adapter = new ProfileExperiencesAdapter(context, newList, R.layout.item_experience, this, isUserProfile);
            listView.setAdapter(adapter);
            layoutMain.setVisibility(VISIBLE);
            layoutAddInfo.setVisibility(GONE);
            btnAdd.setVisibility(VISIBLE);
            btnAdd.setOnClickListener(this);
            // The shown count is compared with the combined size of both lists. For example, 2
            // current and 5 past entries show 3 of 7, so "see more" is visible.
            if (newList.size() < ListsUtil.sizeAllowingNull(list) + ListsUtil.sizeAllowingNull(listCurrent)) {
                layoutSeeMore.setVisibility(VISIBLE);
            } else {
                // All items are shown; "see more" is still useful when any item has a description
                boolean show = false;
                for (Experience experience : newList) {
                    if (!StringsUtil.isNullOrEmpty(experience.getDescription())) {
                        show = true;
                        break;
                    }
                }
                // For example, with 1 current and 1 past entry and no descriptions, both are shown
                // and "see more" stays hidden.
                layoutSeeMore.setVisibility(show ? VISIBLE : View.GONE);
            }
            if (isUserProfile) {
                btnAdd.setVisibility(VISIBLE);
            } else {
                btnAdd.setVisibility(GONE);
            }
        } else {
            layoutMain.setVisibility(GONE);
            btnAdd.setVisibility(GONE);
            layoutAddInfo.setVisibility(VISIBLE);
            layoutAddInfo.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Request codes 7 and 5 let the hosting activity tell the editor result from the full-list
        // result.
        switch (v.getId()) {
            case R.id.btn_add:
            case R.id.layout_add_info:
                Intent intent = new Intent(context, UpdateExperienceActivity.class);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 7);
                } else {
                    context.startActivity(intent);
                }
                break;
            case R.id.btn_see_more:
                intent = new Intent(context, ProfileExperiencesActivity.class);
                intent.putExtra("profile_bean", seekerProfile);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 5);
                } else {
                    context.startActivity(intent);
                }
                break;
        }
    }

    public void deleteExperience(Experience experience) {
        // The current flag picks the list, and the actual position is the index within that list
        // as assigned during updateUI.
        if (experience.isPresent()) {
            seekerProfile.getCurrentExperience().remove(experience.getActualPosition());
        } else {
            seekerProfile.getExperience().remove(experience.getActualPosition());
        }
        updateUI(seekerProfile);
    }
}
