/*
 * Shows the first four courses of a seeker profile as a list section, or an "add info" placeholder
 * when there are none, and opens the course editor or the full course list on click. Each
 * constructor calls init, which inflates the layout into this view and looks up the child views.
 * updateUI stores the profile, slices the first MAX_ITEMS courses into a new list and binds it to
 * a ProfileCoursesAdapter that gets this component as a callback. deleteCourse changes the stored
 * profile and reruns updateUI, so the visible section always follows the profile's course list.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Course;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.adapters.ProfileCoursesAdapter;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateCoursesActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileCoursesActivity;

import java.util.ArrayList;
import java.util.List;

public class ProfileCoursesComponent extends ProfileParentComponent {

    private View layoutAdd, layoutMain, layoutSeeMore;
    /**
     * Cap on how many courses the section lists. Any courses beyond it are reached only through
     * "see more".
     */
    private static final int MAX_ITEMS = 4;
    private Button btnAdd, btnSeeMore;
    private ListView listView;


    public ProfileCoursesComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileCoursesComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileCoursesComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_courses, this);

        btnAdd = rootView.findViewById(R.id.btn_add);
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutAdd = rootView.findViewById(R.id.layout_add_info);

        listView = rootView.findViewById(R.id.list_view);

        layoutSeeMore = rootView.findViewById(R.id.layout_see_more);
        btnSeeMore = rootView.findViewById(R.id.btn_see_more);
        // Only the see-more button gets its listener here. The add button and the placeholder get
        // theirs in updateUI, depending on which state is shown.
        btnSeeMore.setOnClickListener(this);
    }

    public void updateUI(SeekerProfile seekerProfile) {
        this.seekerProfile = seekerProfile;
        // The member id is turned into a string by concatenation, so a member id of 42 is compared
        // as "42" with the logged-in user's id.
        boolean isUserProfile = getCurrentUserInfoBean().getLoginResponse().getUser().getId().equals("" + seekerProfile.getMemberId());
        List<Course> newList = new ArrayList<>();
        List<Course> list = seekerProfile.getCourses();
        if (list != null) {
            // The count is clamped to MAX_ITEMS. With 6 courses it is 4 and with 3 courses it is
            // 3. A null list leaves newList empty, which leads to the placeholder branch.
            int size = list.size() < MAX_ITEMS ? list.size() : MAX_ITEMS;
            for (int i = 0; i < size; i++) {
                Course component = list.get(i);
                newList.add(component);
            }
        }
        if (newList.size() > 0) {
            ProfileCoursesAdapter adapter = new ProfileCoursesAdapter(context, newList, R.layout.item_course, this, isUserProfile);
            listView.setAdapter(adapter);
            layoutMain.setVisibility(VISIBLE);
            layoutAdd.setVisibility(GONE);
            // This visibility is overwritten below by the owner check, which decides whether the
            // add button stays shown.
            btnAdd.setVisibility(VISIBLE);
            btnAdd.setOnClickListener(this);
            // "See more" appears only when courses were left out. For example, 5 courses against a
            // cap of 4 shows it, while exactly 4 hides it.
            if (list.size() > MAX_ITEMS) {
                layoutSeeMore.setVisibility(VISIBLE);
            } else {
                layoutSeeMore.setVisibility(GONE);
            }
            if (isUserProfile) {
                btnAdd.setVisibility(VISIBLE);
            } else {
                btnAdd.setVisibility(GONE);
            }
        } else {
            layoutMain.setVisibility(GONE);
            btnAdd.setVisibility(GONE);
            layoutAdd.setVisibility(VISIBLE);
            // In the empty state the whole placeholder becomes clickable and is routed to the same
            // case as the add button.
            layoutAdd.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // The request codes 16 and 14 tell the hosting activity which screen is returning a
        // result. A non-Activity context falls back to startActivity, so no result comes back.
        switch (v.getId()) {
            case R.id.layout_add_info:
            case R.id.btn_add:
                Intent intent = new Intent(context, UpdateCoursesActivity.class);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 16);
                } else {
                    context.startActivity(intent);
                }
                break;
            case R.id.btn_see_more:
                intent = new Intent(context, ProfileCoursesActivity.class);
                // The whole profile is passed, so the full-list screen sees every course, not only
                // the four shown here.
                intent.putExtra("profile_bean", seekerProfile);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 14);
                } else {
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * The course's actual position is used as an index into the profile's own list. The rebuild
     * that follows recomputes the slice and the see-more state for the shorter list.
     */
    public void deleteCourse(Course course) {
        seekerProfile.getCourses().remove(course.getActualPosition());
        updateUI(seekerProfile);
    }
}
