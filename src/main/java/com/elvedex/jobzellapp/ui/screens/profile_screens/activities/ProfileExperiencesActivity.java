/*
 * Lists a SeekerProfile's work experiences, which are held in two lists (current and past), and
 * returns both lists when the user backs out. onCreate loads the profile from the intent or the
 * saved state, checks ownership and calls updateUI. updateUI merges both lists into one display
 * list and stamps each item with its index in its own source list. onActivityResult and
 * deleteExperience use that stamped index, together with the present flags, to find and change the
 * item in the right source list. Each change ends in updateUI, so the stamped indexes are
 * refreshed after every edit, addition or deletion.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.SerializableListWrapper;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Experience;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.adapters.ProfileExperiencesAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;

import java.util.ArrayList;
import java.util.List;

public class ProfileExperiencesActivity extends ParentActivity {

    private SeekerProfile profileBean;
    private ListView listView;
    private TextView tvEmpty;
    private ProfileExperiencesAdapter adapter;
    /**
     * False unless onCreate matches the logged-in user's id to the profile's member id; each new
     * adapter receives it.
     */
    private boolean isOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);

        handleCustomActionBar(true, getString(R.string.title_experiences), R.drawable.ic_backwh,
                getResources().getColor(R.color.elvedex_blue), Color.WHITE, new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        listView = (ListView) findViewById(R.id.list_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        tvEmpty.setText(R.string.you_have_not_added_any_experiences_yet);

        // The saved state takes precedence so edits made before recreation survive; the saved key
        // differs from the intent extra key.
        if (savedInstanceState != null)
            profileBean = (SeekerProfile) savedInstanceState.getSerializable("profileBean");
        else
            profileBean = (SeekerProfile) getIntent().getSerializableExtra("profile_bean");

        // The member id is made into text by concatenation, so a member id of 42 matches a user id
        // of "42".
        if (getCurrentUserInfo().getLoginResponse().getUser().getId().equals("" + profileBean.getMemberId()))
            isOwner = true;

        updateUI();
    }

    private void updateUI() {
        // Built fresh on each call, with current items first and past ones after. Example: current
        // [A, B] and past [C] display as A, B, C with stored positions 0, 1 and 0.
        List<Experience> experiences = new ArrayList<>();

        if (profileBean.getCurrentExperience() != null)
            for (Experience experience : profileBean.getCurrentExperience()) {
                // Marks each item from the current list as present, which is what deleteExperience
                // uses to pick the current list when removing it.
                experience.setPresent(true);
                experience.setActualPosition(profileBean.getCurrentExperience().indexOf(experience));
                experiences.add(experience);
            }

        // Either list may be null when none was sent or created yet; a null list just contributes
        // nothing.
        if (profileBean.getExperience() != null)
            for (Experience experience : profileBean.getExperience()) {
                experience.setActualPosition(profileBean.getExperience().indexOf(experience));
                experiences.add(experience);
            }

        if (experiences.size() == 0) {
            listView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            adapter = new ProfileExperiencesAdapter(this, experiences, R.layout.item_experience_card, null, isOwner);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 6: an existing experience was edited, 7: a new experience was added
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            Experience experience = (Experience) data.getSerializableExtra("experience_item");

            // The present and was-present flags say where the item came from and where it belongs
            // now; when both agree, it is replaced in place at its stored index.
            if (experience.isPresent() && experience.isWasPresent())
                profileBean.getCurrentExperience().set(experience.getActualPosition(), experience);
            else if (!experience.isPresent() && !experience.isWasPresent())
                profileBean.getExperience().set(experience.getActualPosition(), experience);
            else if (experience.isPresent()) {
                profileBean.getExperience().remove(experience.getActualPosition());
                if (profileBean.getCurrentExperience() == null)
                    profileBean.setCurrentExperience(new ArrayList<Experience>());
                experience.setActualPosition(profileBean.getCurrentExperience().size());
                profileBean.getCurrentExperience().add(experience);
            } else {
                profileBean.getCurrentExperience().remove(experience.getActualPosition());
                if (profileBean.getExperience() == null)
                    profileBean.setExperience(new ArrayList<Experience>());
                experience.setActualPosition(profileBean.getExperience().size());
                profileBean.getExperience().add(experience);
            }

            // The rebuild also renumbers items that shifted down after a removal, so their stored
            // positions match their lists again.
            updateUI();
        } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            Experience experience = (Experience) data.getSerializableExtra("experience_item");

            // The position is the target list's size taken before appending, so it equals the new
            // item's index. A list the server sent as null is started here.
            if (experience.isPresent()) {
                if (profileBean.getCurrentExperience() == null)
                    profileBean.setCurrentExperience(new ArrayList<Experience>());
                experience.setActualPosition(profileBean.getCurrentExperience().size());
                profileBean.getCurrentExperience().add(experience);
            } else {
                if (profileBean.getExperience() == null)
                    profileBean.setExperience(new ArrayList<Experience>());
                experience.setActualPosition(profileBean.getExperience().size());
                profileBean.getExperience().add(experience);
            }

            updateUI();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Either list may still be null here if it was never sent or created; both wrappers go
        // back with RESULT_OK whether or not anything changed.
        SerializableListWrapper<Experience> experiencesWrapper = new SerializableListWrapper<>(profileBean.getExperience());
        SerializableListWrapper<Experience> currentExperiencesWrapper = new SerializableListWrapper<>(profileBean.getCurrentExperience());

        Intent intent = new Intent();
        intent.putExtra("experiences_wrapper", experiencesWrapper);
        intent.putExtra("current_experiences_wrapper", currentExperiencesWrapper);

        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    /**
     * Removes by stored index from the list chosen by isPresent, then rebuilds the view so the
     * stored indexes match the lists again. The empty text shows once both lists are empty.
     */
    public void deleteExperience(Experience experience) {
        if (experience.isPresent())
            profileBean.getCurrentExperience().remove(experience.getActualPosition());
        else
            profileBean.getExperience().remove(experience.getActualPosition());

        // A null list counts as empty, since either list may never have been created.
        if ((profileBean.getCurrentExperience() == null || profileBean.getCurrentExperience().isEmpty())
                && (profileBean.getExperience() == null || profileBean.getExperience().isEmpty())) {
            tvEmpty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        updateUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("profileBean", profileBean);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Profile Experiences Screen");
    }
}
