/*
 * Shows the first two education entries of a seeker profile as a list section, or an "add info"
 * placeholder when there are none, and opens the education editor or the full list on click.
 * Constructors run init, which inflates the layout and looks up the child views. updateUI stores
 * the profile, copies at most MAX_ITEMS entries into a new list and binds it to a
 * ProfileEducationAdapter that receives this component as a callback. deleteEducation edits the
 * stored profile and calls updateUI again, so the section always matches the profile's education
 * list.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Education;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.adapters.ProfileEducationAdapter;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateEducationActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileEducationActivity;

import java.util.ArrayList;
import java.util.List;

public class ProfileEducationComponent extends ProfileParentComponent {

    private View layoutMain, layoutAdd, layoutSeeMore;
    /**
     * Cap on listed entries. A third entry or more turns on "see more" instead of being listed.
     */
    private static final int MAX_ITEMS = 2;
    private Button btnAdd, btnSeeMore;
    private ListView listView;

    public ProfileEducationComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileEducationComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileEducationComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_education, this);
        btnAdd = rootView.findViewById(R.id.btn_add);
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutAdd = rootView.findViewById(R.id.layout_add_info);

        listView = rootView.findViewById(R.id.list_view);

        layoutSeeMore = rootView.findViewById(R.id.layout_see_more);
        btnSeeMore = rootView.findViewById(R.id.btn_see_more);
        btnSeeMore.setOnClickListener(this);
    }

    public void updateUI(SeekerProfile seekerProfile) {
        this.seekerProfile = seekerProfile;
        // The owner check compares the logged-in user id with the member id turned into a string.
        // It controls both the add button and what the adapter is told.
        boolean isUserProfile = getCurrentUserInfoBean().getLoginResponse().getUser().getId().equals("" + seekerProfile.getMemberId());
        List<Education> newList = new ArrayList<>();
        List<Education> list = seekerProfile.getEducations();
        if (list != null) {
            // The count is clamped to MAX_ITEMS. With 1 entry it is 1 and with 5 entries it is 2.
            // A null list gives an empty slice and the placeholder state.
            int size = list.size() < MAX_ITEMS ? list.size() : MAX_ITEMS;
            for (int i = 0; i < size; i++) {
                Education component = list.get(i);
                newList.add(component);
            }
        }
        if (newList.size() > 0) {
            ProfileEducationAdapter adapter = new ProfileEducationAdapter(context, newList, R.layout.item_education, this, isUserProfile);
            listView.setAdapter(adapter);
            layoutMain.setVisibility(VISIBLE);
            layoutAdd.setVisibility(GONE);
            btnAdd.setVisibility(VISIBLE);
            btnAdd.setOnClickListener(this);
            // For example, 3 entries against a cap of 2 shows "see more", while 2 entries hides
            // it.
            if (list.size() > MAX_ITEMS) {
                layoutSeeMore.setVisibility(VISIBLE);
            } else {
                layoutSeeMore.setVisibility(GONE);
            }
            // This final check overrides the visibility set a few lines above, so only the owner
            // keeps the add button.
            if (isUserProfile) {
                btnAdd.setVisibility(VISIBLE);
            } else {
                btnAdd.setVisibility(GONE);
            }
        } else {
            layoutMain.setVisibility(GONE);
            btnAdd.setVisibility(GONE);
            layoutAdd.setVisibility(VISIBLE);
            // The placeholder shares the add button's click case, so tapping the empty section
            // also opens the editor.
            layoutAdd.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Request codes 10 and 8 identify which screen a result comes from. The startActivity
        // fallback for non-Activity contexts returns no result.
        switch (v.getId()) {
            case R.id.btn_add:
            case R.id.layout_add_info:
                Intent intent = new Intent(context, UpdateEducationActivity.class);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 10);
                } else {
                    context.startActivity(intent);
                }
                break;
            case R.id.btn_see_more:
                intent = new Intent(context, ProfileEducationActivity.class);
                intent.putExtra("profile_bean", seekerProfile);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 8);
                } else {
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * The entry's actual position indexes the profile's education list directly. The rebuild that
     * follows refreshes the visible slice and the see-more state.
     */
    public void deleteEducation(Education education) {
        seekerProfile.getEducations().remove(education.getActualPosition());
        updateUI(seekerProfile);
    }
}
