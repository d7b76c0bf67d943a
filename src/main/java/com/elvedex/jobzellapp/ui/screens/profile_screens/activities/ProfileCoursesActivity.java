/*
 * Lists the courses of a SeekerProfile passed in through the launching intent, and returns the
 * possibly changed course list when the user backs out. onCreate loads the profile, decides
 * whether the logged-in user owns it, and calls updateUI. updateUI shows either the list or an
 * empty text. Edited and new courses arrive through onActivityResult and go into the profile's own
 * course list before the view is rebuilt. Deletions are reported through notifyItemDeleted, and
 * onBackPressed wraps that list and finishes with RESULT_OK.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Course;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.adapters.ProfileCoursesAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;

public class ProfileCoursesActivity extends ParentActivity {

    private SeekerProfile profileBean;
    private ListView listView;
    private TextView tvEmpty;
    private ProfileCoursesAdapter adapter;
    /**
     * False unless onCreate matches the logged-in user's id to the profile's member id; each new
     * adapter receives it.
     */
    private boolean isOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);

        handleCustomActionBar(true, getString(R.string.title_courses), R.drawable.ic_backwh,
                getResources().getColor(R.color.elvedex_blue), Color.WHITE, new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        listView = (ListView) findViewById(R.id.list_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        tvEmpty.setText(R.string.you_have_not_added_any_courses_yet);

        // The saved state wins over the intent so that edits made before recreation survive; the
        // saved key is "profileBean" while the intent extra is "profile_bean".
        if (savedInstanceState != null)
            profileBean = (SeekerProfile) savedInstanceState.getSerializable("profileBean");
        else
            profileBean = (SeekerProfile) getIntent().getSerializableExtra("profile_bean");

        // Concatenating with an empty string turns the member id into text, so a member id of 42
        // compares equal to a user id of "42".
        if (getCurrentUserInfo().getLoginResponse().getUser().getId().equals("" + profileBean.getMemberId()))
            isOwner = true;

        updateUI();
    }

    private void updateUI() {
        if (profileBean.getCourses().size() == 0) {
            listView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            // A new adapter is created on each call, so the view always reflects the course list
            // after an edit or addition.
            adapter = new ProfileCoursesAdapter(this, profileBean.getCourses(), R.layout.item_course_card, null, isOwner);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with the full course list even when nothing changed; setResult has to
        // come before finish or the caller would not receive it.
        SerializableListWrapper<Course> coursesWrapper = new SerializableListWrapper<>(profileBean.getCourses());

        Intent intent = new Intent();
        intent.putExtra("courses_wrapper", coursesWrapper);

        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 15: an existing course was edited, 16: a new course was added
        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            Course course = (Course) data.getSerializableExtra("course_item");
            // Overwrites the entry at the index stored in the returned course, which must still be
            // that course's slot in the list.
            profileBean.getCourses().set(course.getActualPosition(), course);
            updateUI();
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            Course course = (Course) data.getSerializableExtra("course_item");
            profileBean.getCourses().add(course);
            updateUI();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only handles the list becoming empty, by showing the empty text; while courses remain it
     * leaves the list and adapter untouched.
     */
    public void notifyItemDeleted() {
        if (profileBean.getCourses().size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("profileBean", profileBean);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Profile Courses Screen");
    }

}
