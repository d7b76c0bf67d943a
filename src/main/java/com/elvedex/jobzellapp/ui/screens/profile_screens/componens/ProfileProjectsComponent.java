/*
 * Shows up to three of a job seeker's projects and routes taps to screens that add a project or
 * list them all. updateUI trims the profile's project list to a preview, shows either that preview
 * or an add prompt, and decides whether to offer a see-more row. deleteProject edits the profile's
 * list in place and redraws through updateUI. The add button is kept only for the profile owner.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Project;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.adapters.ProfileProjectsAdapter;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateProjectActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileProjectsActivity;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfileProjectsComponent extends ProfileParentComponent {
    /**
     * Preview row limit; the see-more screen shows the rest.
     */
    private static final int MAX_ITEMS = 3;

    private Button btnAdd, btnSeeMore;
    private View layoutMain, layoutAdd, layoutSeeMore;
    private ListView listView;

    public ProfileProjectsComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileProjectsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileProjectsComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_projects, this);
        btnAdd = (Button)rootView.findViewById(R.id.btn_add);
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutAdd = rootView.findViewById(R.id.layout_add_info);
        listView = (ListView)rootView.findViewById(R.id.list_view);
        layoutSeeMore = rootView.findViewById(R.id.layout_see_more);
        btnSeeMore = (Button)rootView.findViewById(R.id.btn_see_more);
        // See-more is wired once here; add listeners are attached in updateUI depending on which
        // view is shown.
        btnSeeMore.setOnClickListener(this);
    }

    public void updateUI(SeekerProfile seekerProfile){
        this.seekerProfile = seekerProfile;
        UserInfoBean userInfo = getCurrentUserInfoBean();
        // Ownership: the member id plus an empty string is compared as text with the logged-in
        // user's id.
        boolean isMyProfile = userInfo.getLoginResponse().getUser().getId().equals(seekerProfile.getMemberId() + "");
        List<Project> userProjects = new ArrayList<>();
        List<Project> projects = seekerProfile.getProjects();
        if (projects != null) {
            // Takes the first min(size, 3) projects: 6 projects give 3 rows, 1 gives 1, and a null
            // or empty list gives none, which leads to the add prompt.
            int size = projects.size() < MAX_ITEMS ? projects.size() : MAX_ITEMS;
            for (int i = 0; i < size; i++) {
                userProjects.add(projects.get(i));
            }
        }
        if(userProjects.size() > 0) {
            ProfileProjectsAdapter adapter = new ProfileProjectsAdapter(context, userProjects, R.layout.item_project, this, isMyProfile);
            listView.setAdapter(adapter);
            layoutMain.setVisibility(View.VISIBLE);
            layoutAdd.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setOnClickListener(this);
            // Over the cap, see-more always shows; a null list never reaches here because an empty
            // preview takes the else branch.
            if (projects.size() > MAX_ITEMS){
                layoutSeeMore.setVisibility(View.VISIBLE);
            }else{
                // Descriptions are only shown on the full list, so offer it when any project has one
                boolean isFound = false;
                // Scans the whole list, which here holds at most three projects, and stops at the
                // first non-empty description; two projects with only the second one described
                // still show see-more.
                for (Project item : projects) {
                    if(!StringsUtil.isNullOrEmpty(item.getDescriptionProject())){
                        isFound = true;
                        break;
                    }
                }
                if(isFound){
                    layoutSeeMore.setVisibility(View.VISIBLE);
                }else{
                    layoutSeeMore.setVisibility(View.GONE);
                }
            }
            if(isMyProfile) {
                btnAdd.setVisibility(View.VISIBLE);
            }else{
                btnAdd.setVisibility(View.GONE);
            }
        }else{
            layoutMain.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
            layoutAdd.setVisibility(View.VISIBLE);
            layoutAdd.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
            case R.id.layout_add_info:
                // Both request codes in this method return to the hosting Activity's
                // onActivityResult; a context that is not an Activity only starts the screen.
                Intent intentAdd = new Intent(context, UpdateProjectActivity.class);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intentAdd, 13);
                }else{
                    context.startActivity(intentAdd);
                }
                break;

            case R.id.btn_see_more:
                Intent intent = new Intent(context, ProfileProjectsActivity.class);
                // The full profile is passed, so the list screen receives every project and not
                // just the preview.
                intent.putExtra("profile_bean", seekerProfile);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 11);
                }else{
                    context.startActivity(intent);
                }
                break;
        }
    }

    public void deleteProject(final Project item) {
        // Removes the entry at the index the item carries, then redraws, so the preview refills
        // from the remaining projects and see-more is re-evaluated.
        seekerProfile.getProjects().remove(item.getActualPosition());
        updateUI(seekerProfile);
    }
}
