/*
 * Renders a profile's or a career's skills as tag chips in a flow layout, capped at seven. It also
 * offers an empty-state prompt and links to the skills editor and the full tag list. init inflates
 * the card and registers See More. Each updateUI overload stores its bean in the inherited field,
 * copies the first MAX_ITEMS skills and passes them to populateSkills, which rebuilds the chips
 * from scratch. onClick later reads seekerProfile or careerBean, so it depends on which updateUI
 * ran. The SeekerProfile path also toggles the add prompt and edit button, while the Career path
 * only fills chips and can reveal See More.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career.Career;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateSkillsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileTagsActivity;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class ProfileSkillsComponent extends ProfileParentComponent {

    /**
     * Most chips shown on the card: seven skills fit without See More, and eight or more bring it
     * up.
     */
    private static final int MAX_ITEMS = 7;

    private Button btnEdit;
    private View layoutMain;
    private View layoutAdd;
    private FlowLayout flowLayout;
    private View layoutSeeMore;
    private Button btnSeeMore;

    public ProfileSkillsComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileSkillsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileSkillsComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_skills, this);

        btnEdit = rootView.findViewById(R.id.btn_edit);
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutAdd = rootView.findViewById(R.id.layout_add_info);
        flowLayout = rootView.findViewById(R.id.flow_layout);
        layoutSeeMore = rootView.findViewById(R.id.layout_see_more);
        btnSeeMore = rootView.findViewById(R.id.btn_see_more);
        btnSeeMore.setOnClickListener(this);
    }

    /* Methods */
    public void updateUI(SeekerProfile profileBean) {

        this.seekerProfile = profileBean;

        List<String> skillsList = new ArrayList<>();
        List<String> skillsListTmp = profileBean.getSkills();
        if(skillsListTmp != null) {
            // Bounds the copy: 10 skills yield 7 chips, 4 yield 4, and a null list yields none.
            int size = skillsListTmp.size() < MAX_ITEMS ? skillsListTmp.size() : MAX_ITEMS;
            for (int i = 0; i < size; i++) {
                skillsList.add(skillsListTmp.get(i));
            }
        }

        // An empty or null skills list falls to the else branch, which swaps the chip area for the
        // add-info prompt.
        if(skillsList.size() > 0) {
            populateSkills(skillsList);

            layoutMain.setVisibility(View.VISIBLE);
            layoutAdd.setVisibility(View.GONE);
            // Made visible here, then settled by the own-profile check below, which hides it on
            // another member's profile.
            btnEdit.setVisibility(View.VISIBLE);
            btnEdit.setOnClickListener(this);

            // skillsListTmp is non-null here, because skillsList could only be filled from it.
            int totalSkills = skillsListTmp.size();
            if(totalSkills > MAX_ITEMS) {
                layoutSeeMore.setVisibility(View.VISIBLE);
            } else {
                layoutSeeMore.setVisibility(View.GONE);
            }

            String loggedInUserId = getCurrentUserInfoBean().getLoginResponse().getUser().getId();
            String profileUserId = "" + profileBean.getMemberId();

            if(loggedInUserId.equals(profileUserId)) { // Edit button only on own profile
                btnEdit.setVisibility(View.VISIBLE);
            } else {
                btnEdit.setVisibility(View.GONE);
            }

        } else {

            layoutMain.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);

            layoutAdd.setVisibility(View.VISIBLE);
            // The prompt is clickable only in the empty state, and onClick sends it to the same
            // editor as btnEdit.
            layoutAdd.setOnClickListener(this);
        }

    }

    public void updateUI(Career careerBean) {

        this.careerBean = careerBean;

        List<String> skillsList = new ArrayList<>();
        // Unlike the profile path, there is no empty-state branch: an empty or null list simply
        // leaves the flow layout without chips.
        List<String> reqsListTmp = careerBean.getData().getSkills();
        if(reqsListTmp != null) {
            int size = reqsListTmp.size() < MAX_ITEMS ? reqsListTmp.size() : MAX_ITEMS;
            for (int i = 0; i < size; i++) {
                skillsList.add(reqsListTmp.get(i));
            }
        }

        populateSkills(skillsList);

        // Counts the full source list, not the trimmed copy, so See More reflects skills beyond
        // the first seven.
        int totalSkills = reqsListTmp != null ? reqsListTmp.size() : 0;
        if(totalSkills > MAX_ITEMS) {
            layoutSeeMore.setVisibility(View.VISIBLE);
        }
    }

    private void populateSkills(List<String> skillsList) {

        // Clearing first keeps repeated updateUI calls from stacking duplicate chips.
        flowLayout.removeAllViews();

        for(String req : skillsList) {

            // With a null parent the chip's root layout attributes are not applied; addView
            // attaches it with the flow layout's default parameters.
            View viewChip = LayoutInflater.from(context).inflate(R.layout.item_tag_text, null, false);
            TextView tvTitle = viewChip.findViewById(R.id.tv_title);
            tvTitle.setText(req);

            flowLayout.addView(viewChip);
        }
    }

    /* Callbacks */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_add_info:
            case R.id.btn_edit:

                Intent intent = new Intent(context, UpdateSkillsActivity.class);
                // The cast to ArrayList selects the Serializable putExtra overload so the editor
                // receives the full skills list.
                intent.putExtra("skills", (ArrayList<String>) seekerProfile.getSkills());

                // A result can only be requested from an Activity context, where request code 26
                // identifies it; any other context starts the editor without a reply.
                if(context instanceof Activity) {
                    ((Activity)context).startActivityForResult(intent, 26);

                } else context.startActivity(intent);

                break;

            case R.id.btn_see_more:

                // Prefers the profile's skills and falls back to the career's, so on a career
                // screen seekerProfile is expected to be null.
                ArrayList<String> skills = (ArrayList<String>) (seekerProfile != null ? seekerProfile.getSkills() : careerBean.getData().getSkills());

                Intent intent2 = new Intent(context, ProfileTagsActivity.class);
                intent2.putExtra("title", context.getString(R.string.title_skills));
                intent2.putStringArrayListExtra("tags_list", skills);
                context.startActivity(intent2);
                break;

        }
    }
}
