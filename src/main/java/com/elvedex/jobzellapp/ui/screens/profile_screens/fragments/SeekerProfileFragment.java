/*
 * Shows a job seeker's profile as a stack of section views, each filled from one SeekerProfile
 * held on the host SeekerProfileActivity rather than in the fragment. The bean comes from saved
 * state, from the activity when it already holds a bean with code 200, or from a request whose URL
 * and response class come from getDataUrl and getResponseClass and whose result arrives in
 * onResponse. updateUI pushes the bean into the sections, hides empty ones for visitors, picks the
 * menu and publishes the profile URL. Editing screens return through onActivityResult, which
 * patches the shared bean by request code and calls updateUI again. onSaveInstanceState stores the
 * bean so a recreated fragment can skip the request.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.SerializableListWrapper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Award;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Course;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Education;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Experience;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Language;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Project;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Target;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.SeekerProfileActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileAwardComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileContactInfoComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileCoursesComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileEducationComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileExperiencesComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileHeadComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileInterestsComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileLanguagesComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfilePersonalInfoComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileProjectsComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileRecommendationsComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileSkillsComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileSummeryComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileTargetJobComponent;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SeekerProfileFragment extends ProfileParentFragment {

    /**
     * Host activity, set in onAttach. Its public profileBean is the single copy of the profile
     * that every method here reads and replaces, so the activity's own updateUI sees the same
     * data.
     */
    private SeekerProfileActivity activity;

    /**
     * Section views bound in initComponents. Each one is handed the whole bean through its
     * updateUI rather than a slice of it.
     */
    private ProfileHeadComponent componentProfileHead;
    private ProfileSummeryComponent componentSummery;
    private ProfileExperiencesComponent componentExperiences;
    private ProfileEducationComponent componentEducation;
    private ProfileAwardComponent componentAwards;
    private ProfileTargetJobComponent componentTargetJob;
    private ProfileProjectsComponent componentProjects;
    private ProfileCoursesComponent componentCourses;
    private ProfileSkillsComponent componentSkills;
    private ProfileLanguagesComponent componentLanguages;
    private ProfileInterestsComponent componentInterests;
    private ProfilePersonalInfoComponent componentPersonalInfo;
    private ProfileContactInfoComponent componentContactInfo;
    private ProfileRecommendationsComponent componentRecommendations;

    /**
     * Casts the host to SeekerProfileActivity, so this fragment can only be attached to that
     * activity; any other host throws ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SeekerProfileActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView runs before initComponents searches rootView, an inherited
        // field that is also returned as this fragment's view.
        super.onCreateView(inflater, container, savedInstanceState);
        initComponents(savedInstanceState);
        return rootView;
    }

    /**
     * Binds the fourteen section views, restores the bean if there is saved state, and then either
     * draws at once or requests data.
     */
    private void initComponents(Bundle savedInstanceState) {
        componentProfileHead = (ProfileHeadComponent) rootView.findViewById(R.id.com_profile_head);
        componentSummery = (ProfileSummeryComponent) rootView.findViewById(R.id.com_profile_summery);
        componentExperiences = (ProfileExperiencesComponent) rootView.findViewById(R.id.com_profile_experiences);
        componentEducation = (ProfileEducationComponent) rootView.findViewById(R.id.com_profile_education);
        componentAwards = (ProfileAwardComponent) rootView.findViewById(R.id.com_profile_awards);
        componentTargetJob = (ProfileTargetJobComponent) rootView.findViewById(R.id.com_profile_target_job);
        componentProjects = (ProfileProjectsComponent) rootView.findViewById(R.id.com_profile_projects);
        componentCourses = (ProfileCoursesComponent) rootView.findViewById(R.id.com_profile_courses);
        componentSkills = (ProfileSkillsComponent) rootView.findViewById(R.id.com_profile_skills);
        componentLanguages = (ProfileLanguagesComponent) rootView.findViewById(R.id.com_profile_languages);
        componentInterests = (ProfileInterestsComponent) rootView.findViewById(R.id.com_profile_interests);
        componentPersonalInfo = (ProfilePersonalInfoComponent) rootView.findViewById(R.id.com_profile_personal_info);
        componentContactInfo = (ProfileContactInfoComponent) rootView.findViewById(R.id.com_profile_contact_info);
        componentRecommendations = (ProfileRecommendationsComponent) rootView.findViewById(R.id.com_profile_recommendations);
        // A non-null saved state always overwrites the activity's bean with the value stored under
        // the key written by onSaveInstanceState. This happens even when that value is null, which
        // then leads to loadData.
        if (savedInstanceState != null) {
            activity.profileBean = (SeekerProfile) savedInstanceState.getSerializable("profileBean");
        }
        // With a loaded bean already in hand, no request is made. A missing or refused bean
        // triggers loadData().
        if (activity.profileBean != null && activity.profileBean.getCode() == 200) {
            updateUI();
            showMainView();
        } else {
            loadData();
        }
    }

    /**
     * Handles the profile request's result. A bean with code 200 fills the sections, shows the
     * main view and lets the activity refresh its own parts. Any other code, a null response, or
     * an exception such as a failed cast to SeekerProfile shows the error view with the try-again
     * message instead.
     */
    @Override
    public void onResponse(Object responseObj) {
        try {
            // The bean is stored before it is checked, so even a refused response replaces the
            // activity's previous bean.
            activity.profileBean = (SeekerProfile) responseObj;
            if (activity.profileBean != null && activity.profileBean.getCode() == 200) {
                updateUI();
                showMainView();
                // The activity's own updateUI runs only after a fresh load, not when the bean came
                // from saved state or was already on the activity.
                activity.updateUI();
            } else {
                showErrorView(R.string.unexpected_error_try_again);
            }
        } catch (Exception e) {
            showErrorView(R.string.unexpected_error_try_again);
            e.printStackTrace();
        }
    }

    /**
     * Redraws every section from the activity's bean. It does nothing before onAttach has set
     * activity or while no bean is loaded. It relies on initComponents having bound the section
     * views. Every result handler in this class calls it after changing the bean.
     */
    public void updateUI() {
        if (activity == null) {
            return;
        }
        if (activity.profileBean == null) {
            return;
        }
        // The head section is filled for every viewer, even when the rest of the profile is empty.
        componentProfileHead.updateUI(activity.profileBean);

        // Recommendations are hidden when empty for both owner and visitor. The other sections are
        // handled differently depending on the id check below.
        if (ListsUtil.isNullOrEmpty(activity.profileBean.getRecommendations())) {
            componentRecommendations.setVisibility(View.GONE);
        } else {
            componentRecommendations.updateUI(activity.profileBean);
        }
        // The viewer is a visitor when the logged-in user's id differs from the inherited id of
        // the profile being shown. Visitors see only sections that have data: each empty section
        // is set to GONE instead of being filled.
        if (!getUserInfoBean().getLoginResponse().getUser().getId().equals(id)) {
            // The menu chosen here is replaced by the block that runs after both branches.
            activity.changeMenu(activity.profileBean.getCompany().isAppreciated() ? R.menu.menu_profile_un_appreciate : R.menu.menu_profile_appreciate);
            if (StringsUtil.isNullOrEmpty(activity.profileBean.getSummary())) {
                componentSummery.setVisibility(View.GONE);
            } else {
                componentSummery.updateUI(activity.profileBean);
            }
            // Experience stays visible when either the past list or the current list has entries,
            // for example an empty past list with one current job.
            if (ListsUtil.isNullOrEmpty(activity.profileBean.getExperience()) && ListsUtil.isNullOrEmpty(activity.profileBean.getCurrentExperience())) {
                componentExperiences.setVisibility(View.GONE);
            } else {
                componentExperiences.updateUI(activity.profileBean);
            }

            if (ListsUtil.isNullOrEmpty(activity.profileBean.getEducations())) {
                componentEducation.setVisibility(View.GONE);
            } else {
                componentEducation.updateUI(activity.profileBean);
            }

            if (ListsUtil.isNullOrEmpty(activity.profileBean.getAwards())) {
                componentAwards.setVisibility(View.GONE);
            } else {
                componentAwards.updateUI(activity.profileBean);
            }

            if (ListsUtil.isNullOrEmpty(activity.profileBean.getTarget())) {
                componentTargetJob.setVisibility(View.GONE);
            } else {
                componentTargetJob.updateUI(activity.profileBean);
            }

            if (ListsUtil.isNullOrEmpty(activity.profileBean.getProjects())) {
                componentProjects.setVisibility(View.GONE);
            } else {
                componentProjects.updateUI(activity.profileBean);
            }

            if (ListsUtil.isNullOrEmpty(activity.profileBean.getCourses())) {
                componentCourses.setVisibility(View.GONE);
            } else {
                componentCourses.updateUI(activity.profileBean);
            }

            if (ListsUtil.isNullOrEmpty(activity.profileBean.getSkills())) {
                componentSkills.setVisibility(View.GONE);
            } else {
                componentSkills.updateUI(activity.profileBean);
            }

            if (ListsUtil.isNullOrEmpty(activity.profileBean.getLanguages())) {
                componentLanguages.setVisibility(View.GONE);
            } else {
                componentLanguages.updateUI(activity.profileBean);
            }

            if (ListsUtil.isNullOrEmpty(activity.profileBean.getInterests())) {
                componentInterests.setVisibility(View.GONE);
            } else {
                componentInterests.updateUI(activity.profileBean);
            }

            // Personal info is hidden only when all six fields are null or empty. A single filled
            // field, such as nationality alone, keeps the section.
            if (StringsUtil.isNullOrEmpty(activity.profileBean.getGenderName()) &&
                    StringsUtil.isNullOrEmpty(activity.profileBean.getBirthDate()) &&
                    StringsUtil.isNullOrEmpty(activity.profileBean.getNationality()) &&
                    StringsUtil.isNullOrEmpty(activity.profileBean.getCountry()) &&
                    StringsUtil.isNullOrEmpty(activity.profileBean.getCityName()) &&
                    StringsUtil.isNullOrEmpty(activity.profileBean.getMaritalStatusName())) {
                componentPersonalInfo.setVisibility(View.GONE);
            } else {
                componentPersonalInfo.updateUI(activity.profileBean);
            }
        } else {
            // The owner gets every section filled regardless of content. Contact info is filled
            // and made visible only on this branch; the visitor branch never touches it.
            activity.changeMenu(R.menu.menu_owner_profile);
            componentSummery.updateUI(activity.profileBean);
            componentExperiences.updateUI(activity.profileBean);
            componentEducation.updateUI(activity.profileBean);
            componentAwards.updateUI(activity.profileBean);
            componentTargetJob.updateUI(activity.profileBean);
            componentProjects.updateUI(activity.profileBean);
            componentCourses.updateUI(activity.profileBean);
            componentSkills.updateUI(activity.profileBean);
            componentLanguages.updateUI(activity.profileBean);
            componentInterests.updateUI(activity.profileBean);
            componentPersonalInfo.updateUI(activity.profileBean);
            componentContactInfo.updateUI(activity.profileBean);
            componentContactInfo.setVisibility(View.VISIBLE);
        }

        // The menu is set again here, this time with a null check on the company. Because this
        // runs last, its choice is the one left in place: appreciate when there is no company or
        // it is not yet appreciated, un-appreciate otherwise, and the owner menu for the owner.
        if (!getUserInfoBean().getLoginResponse().getUser().getId().equals(id)) {
            if (activity.profileBean != null && activity.profileBean.getCompany() != null) {
                activity.changeMenu(!activity.profileBean.getCompany().isAppreciated() ? R.menu.menu_profile_appreciate : R.menu.menu_profile_un_appreciate);
            } else {
                activity.changeMenu(R.menu.menu_profile_appreciate);
            }
        } else {
            activity.changeMenu(R.menu.menu_owner_profile);
        }
        // File.separator is a slash on Android, so a username u yields the base URL, a slash and
        // u. That string is handed to the activity.
        String url = UrlProvider.getBaseUrl() + File.separator + activity.profileBean.getUsername();
        activity.setUrl(url);
    }

    /**
     * Applies results from editing screens to the shared bean, keyed by request code, and then
     * redraws. Only RESULT_OK results are applied; anything else, and any unmatched code, goes to
     * the parent's onActivityResult. An exception while applying, such as a missing extra or a
     * position outside its list, is logged to Crashlytics and also passed to the parent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                // A returned profile replaces the bean whole. The photo and cover URLs are applied
                // on top afterwards, so non-empty ones win over the values inside that profile.
                SeekerProfile result = (SeekerProfile) data.getSerializableExtra("profile_bean");
                if (result != null) {
                    activity.profileBean = result;
                }
                String profileUrl = data.getStringExtra("profile_photo");
                String coverUrl = data.getStringExtra("cover_photo");
                if (!StringsUtil.isNullOrEmpty(profileUrl)) {
                    activity.profileBean.setPhoto(profileUrl);
                }
                if (!StringsUtil.isNullOrEmpty(coverUrl)) {
                    activity.profileBean.setCover(coverUrl);
                }
                updateUI();
            } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
                // A whole-list result replaces both experience lists with the wrapped lists. A
                // missing wrapper throws and is handled by the catch below.
                SerializableListWrapper experiencesWrapper = (SerializableListWrapper) data.getSerializableExtra("experiences_wrapper");
                SerializableListWrapper currentExperiencesWrapper = (SerializableListWrapper) data.getSerializableExtra("current_experiences_wrapper");
                List experiences = experiencesWrapper.getList();
                List currentExperiences = currentExperiencesWrapper.getList();

                activity.profileBean.setExperience(experiences);
                activity.profileBean.setCurrentExperience(currentExperiences);
                updateUI();
            } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
                Experience experience = (Experience) data.getSerializableExtra("experience_item");
                // The item's present and wasPresent flags select the list. Both true replaces the
                // entry at actualPosition in the current list, and both false does the same in the
                // past list. A change of flag moves the item: for example, with three past entries
                // and one current entry, a past item at position 2 now marked present is removed
                // from the past list, given actualPosition 1 and appended to the current list.
                if (experience.isPresent() && experience.isWasPresent()) {
                    activity.profileBean.getCurrentExperience().set(experience.getActualPosition(), experience);
                } else if (!experience.isPresent() && !experience.isWasPresent()) {
                    activity.profileBean.getExperience().set(experience.getActualPosition(), experience);
                } else if (experience.isPresent()) {
                    activity.profileBean.getExperience().remove(experience.getActualPosition());
                    if (activity.profileBean.getCurrentExperience() == null)
                        activity.profileBean.setCurrentExperience(new ArrayList<Experience>());
                    experience.setActualPosition(activity.profileBean.getCurrentExperience().size());
                    activity.profileBean.getCurrentExperience().add(experience);
                } else {
                    // The move from current to past follows the same steps with the two lists
                    // swapped.
                    activity.profileBean.getCurrentExperience().remove(experience.getActualPosition());
                    if (activity.profileBean.getExperience() == null)
                        activity.profileBean.setExperience(new ArrayList<Experience>());
                    experience.setActualPosition(activity.profileBean.getExperience().size());
                    activity.profileBean.getExperience().add(experience);
                }
                updateUI();
            } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
                Experience experience = (Experience) data.getSerializableExtra("experience_item");
                // A new experience is appended to the list its present flag selects. Its
                // actualPosition is set to its index there. A list the server sent as null is
                // started here.
                if (experience.isPresent()) {
                    if (activity.profileBean.getCurrentExperience() == null)
                        activity.profileBean.setCurrentExperience(new ArrayList<Experience>());
                    experience.setActualPosition(activity.profileBean.getCurrentExperience().size());
                    activity.profileBean.getCurrentExperience().add(experience);
                } else {
                    if (activity.profileBean.getExperience() == null)
                        activity.profileBean.setExperience(new ArrayList<Experience>());
                    experience.setActualPosition(activity.profileBean.getExperience().size());
                    activity.profileBean.getExperience().add(experience);
                }
                updateUI();
            } else if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
                // Education, project, course, target job, award and language results all follow
                // one pattern. A wrapper replaces the whole list, an item replaces the entry at
                // its actualPosition, and a new item is appended without its position being set.
                SerializableListWrapper wrapper = (SerializableListWrapper) data.getSerializableExtra("educations_wrapper");
                List educations = wrapper.getList();
                activity.profileBean.setEducations(educations);
                updateUI();
            } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
                Education education = (Education) data.getSerializableExtra("education_item");
                // The item's actualPosition must be an index within the current list. set replaces
                // the entry in place without shifting the others.
                activity.profileBean.getEducations().set(education.getActualPosition(), education);
                updateUI();
            } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
                Education education = (Education) data.getSerializableExtra("education_item");
                activity.profileBean.getEducations().add(education);
                updateUI();
            } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                SerializableListWrapper wrapper = (SerializableListWrapper) data.getSerializableExtra("projects_wrapper");
                List projects = wrapper.getList();
                activity.profileBean.setProjects(projects);
                updateUI();
            } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
                Project project = (Project) data.getSerializableExtra("project_item");
                activity.profileBean.getProjects().set(project.getActualPosition(), project);
                updateUI();
            } else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
                Project project = (Project) data.getSerializableExtra("project_item");
                activity.profileBean.getProjects().add(project);
                updateUI();
            } else if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
                SerializableListWrapper wrapper = (SerializableListWrapper) data.getSerializableExtra("courses_wrapper");
                List courses = wrapper.getList();
                activity.profileBean.setCourses(courses);
                updateUI();
            } else if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
                Course course = (Course) data.getSerializableExtra("course_item");
                activity.profileBean.getCourses().set(course.getActualPosition(), course);
                updateUI();
            } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
                Course course = (Course) data.getSerializableExtra("course_item");
                activity.profileBean.getCourses().add(course);
                updateUI();
            } else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
                SerializableListWrapper wrapper = (SerializableListWrapper) data.getSerializableExtra("target_jobs_wrapper");
                List targetJobs = wrapper.getList();
                activity.profileBean.setTarget(targetJobs);
                updateUI();
            } else if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
                Target targetJob = (Target) data.getSerializableExtra("target_job_item");
                activity.profileBean.getTarget().set(targetJob.getActualPosition(), targetJob);
                updateUI();
            } else if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
                Target targetJob = (Target) data.getSerializableExtra("target_job_item");
                activity.profileBean.getTarget().add(targetJob);
                updateUI();
            } else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
                SerializableListWrapper wrapper = (SerializableListWrapper) data.getSerializableExtra("award_wrapper");
                List awards = wrapper.getList();
                activity.profileBean.setAwards(awards);
                updateUI();
            } else if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
                Award award = (Award) data.getSerializableExtra("award_item");
                activity.profileBean.getAwards().set(award.getActualPosition(), award);
                updateUI();
            } else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
                Award award = (Award) data.getSerializableExtra("award_item");
                activity.profileBean.getAwards().add(award);
                updateUI();
            } else if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
                SerializableListWrapper wrapper = (SerializableListWrapper) data.getSerializableExtra("language_wrapper");
                List languages = wrapper.getList();
                activity.profileBean.setLanguages(languages);
                updateUI();
            } else if (requestCode == 24 && resultCode == Activity.RESULT_OK) {
                Language language = (Language) data.getSerializableExtra("language_item");
                activity.profileBean.getLanguages().set(language.getActualPosition(), language);
                updateUI();
            } else if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
                Language language = (Language) data.getSerializableExtra("language_item");
                activity.profileBean.getLanguages().add(language);
                updateUI();
            } else if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
                // Skills and interests come back as plain string lists and replace the old lists
                // whole. A missing extra yields null, which then replaces the list.
                ArrayList<String> skills = data.getStringArrayListExtra("skills");
                activity.profileBean.setSkills(skills);
                updateUI();
            } else if (requestCode == 27 && resultCode == Activity.RESULT_OK) {
                ArrayList<String> interests = data.getStringArrayListExtra("interest");
                activity.profileBean.setInterests(interests);
                updateUI();
            } else if (requestCode == 46 && resultCode == Activity.RESULT_OK) {
                // The following count is applied only when the profile shown is the logged-in
                // user's own. A missing count extra reads as 0.
                if (id.equals(getUserInfoBean().getLoginResponse().getUser().getId())) {
                    long count = data.getLongExtra("count", 0);
                    activity.profileBean.setFollowing(count);
                    updateUI();
                }
            } else if (requestCode == 41 && resultCode == Activity.RESULT_OK) {
                // The same rule applies to the connection count: own profile only, with 0 when the
                // extra is absent.
                if (id.equals(getUserInfoBean().getLoginResponse().getUser().getId())) {
                    long count = data.getLongExtra("count", 0);
                    activity.profileBean.setNumberOfConnections(count);
                    updateUI();
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            super.onActivityResult(requestCode, resultCode, data);
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Request URL that the parent fragment is given for loading this profile.
     */
    @Override
    public String getDataUrl() {
        return UrlProvider.getProfileUrl();
    }

    /**
     * onResponse casts to the class returned here, so the two must stay in step.
     */
    @Override
    public Class getResponseClass() {
        return SeekerProfile.class;
    }

    /**
     * Stores the bean under the key that initComponents reads back. This requires activity to have
     * been set by onAttach.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("profileBean", activity.profileBean);
    }

    /**
     * Reads the boolean owner argument. Missing arguments or a missing flag count as a visitor,
     * which gives the seeker screen name.
     */
    @Override
    public ScreenInfo getScreenInfo() {
        Bundle args = getArguments();
        boolean isOwner = args != null && args.getBoolean("owner");
        return isOwner ? new ScreenInfo("My Profile Screen") : new ScreenInfo("Seeker Profile Screen");
    }

    /**
     * The layout must contain all fourteen com_profile_* views that initComponents casts to
     * section types.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_seeker_profile;
    }

    /**
     * Constant tag given to the parent, shared by every instance of this fragment.
     */
    @Override
    public String getRequestsTag() {
        return "seeker_profile";
    }
}
