/*
 * Shows the signed-in job seeker's profile completeness: a progress wheel with the total
 * percentage and, for each of eight profile sections, either a done mark or the percentage still
 * to gain. The view starts from the score stored at login, then fetches a fresh breakdown from the
 * dashboard-status endpoint when the view is created, on pull-to-refresh and on resume. The
 * fragment is its own Volley listener for that request, and statusResponse holds the last result
 * that updateUI draws from. Tapping a section opens its editor. Some editors open at once; others
 * first fetch the full profile and pass it along in the Intent.
 */
package com.elvedex.jobzellapp.ui.screens.home_screen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response.BasicInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response.ContactInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response.Courses;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response.DashboardStatusResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response.Education;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response.Experience;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response.PersonalInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response.Photo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response.Score;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.dashboard_status_response.Skills;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.custom_view.ProgressWheel;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.EditBasicInfoActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.EditContactInfoActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.EditPersonalInfoActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateCoursesActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateEducationActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateExperienceActivity;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateSkillsActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.NumbersUtil;

import java.util.ArrayList;

public class DashboardStatusFragment extends ParentFragment {
    private View rootView;

    private SwipeRefreshLayout swipeLayout;
    private ProgressWheel pwCompleteness;

    private View layoutBasicInfo;
    private TextView tvBasicInfo;

    private View layoutProfilePhoto;
    private TextView tvProfilePhoto;

    private View layoutExperiences;
    private TextView tvExperiences;

    private View layoutEducation;
    private TextView tvEducation;

    private View layoutCourses;
    private TextView tvCourses;

    private View layoutSkills;
    private TextView tvSkills;

    private View layoutPersonalInfo;
    private TextView tvPersonalInfo;

    private View layoutContactInfo;
    private TextView tvContactInfo;

    /**
     * Last dashboard-status result, stored before it is checked. While it is null, updateUI draws
     * only the login-time total.
     */
    private DashboardStatusResponse statusResponse;

    /**
     * Set once the first request has finished, whether it succeeded or failed. onResume reloads
     * only after this, so the first resume does not start a second request while the first is
     * still in flight.
     */
    private boolean dataLoaded;

    // Progress wheel units per percent point (100% maps to 360)
    private static final float PW_PROGRESS_PERCENTAGE = 3.6f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard_status, container, false);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        pwCompleteness = (ProgressWheel) rootView.findViewById(R.id.pw_completeness);

        layoutBasicInfo = rootView.findViewById(R.id.layout_basic_info);
        tvBasicInfo = (TextView) rootView.findViewById(R.id.tv_basic_info);

        layoutProfilePhoto = rootView.findViewById(R.id.layout_profile_photo);
        tvProfilePhoto = (TextView) rootView.findViewById(R.id.tv_profile_photo);

        layoutExperiences = rootView.findViewById(R.id.layout_experiences);
        tvExperiences = (TextView) rootView.findViewById(R.id.tv_experiences);

        layoutEducation = rootView.findViewById(R.id.layout_education);
        tvEducation = (TextView) rootView.findViewById(R.id.tv_education);

        layoutCourses = rootView.findViewById(R.id.layout_courses);
        tvCourses = (TextView) rootView.findViewById(R.id.tv_courses);

        layoutSkills = rootView.findViewById(R.id.layout_skills);
        tvSkills = (TextView) rootView.findViewById(R.id.tv_skils);

        layoutPersonalInfo = rootView.findViewById(R.id.layout_personal_info);
        tvPersonalInfo = (TextView) rootView.findViewById(R.id.tv_personal_info);

        layoutContactInfo = rootView.findViewById(R.id.layout_contact_info);
        tvContactInfo = (TextView) rootView.findViewById(R.id.tv_contact_info);

        // A pull starts a new load. showProgress then disables the layout until the response
        // arrives, so the user cannot pull again while a request is pending.
        swipeLayout.setColorSchemeResources(R.color.elvedex_blue, R.color.elvedex_dark_gray);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        layoutBasicInfo.setOnClickListener(this);
        layoutProfilePhoto.setOnClickListener(this);
        layoutExperiences.setOnClickListener(this);
        layoutEducation.setOnClickListener(this);
        layoutCourses.setOnClickListener(this);
        layoutSkills.setOnClickListener(this);
        layoutPersonalInfo.setOnClickListener(this);
        layoutContactInfo.setOnClickListener(this);

        // Runs before any fetch, so the wheel shows the login-time score straight away. If the
        // view is rebuilt while statusResponse is still held, the full breakdown is redrawn
        // without waiting for the network.
        updateUI();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the first fetch. Its result arrives in onResponse or onErrorResponse below.
        loadData();
    }

    /**
     * Sends the access token in a POST to the dashboard-status URL, with this fragment as both
     * success and error listener. With no connection it shows a toast and stops any pull spinner,
     * because no callback will come to do it.
     */
    private void loadData() {
        if (ConnectionHandler.checkInternetConnection(activity)) {
            showProgress(true);
            connectionHandler = ConnectionHandler.getInstance(activity);
            connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getDashboardStatusURL(),
                    connectionHandler.getHeaders(), connectionHandler.getParams(),
                    DashboardStatusResponse.class, this, this, null, "dashboard_status");
        } else {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Wheel progress is percent × 3.6 truncated to int. Each section shows "--" with no icon when
     * its entry is null, an empty label with the ok mark when nothing remains, and otherwise the
     * remaining percent with an up arrow.
     */
    private void updateUI() {
        try {
            if (statusResponse == null) {
                // Fallback path. The login completeness value is parsed to an int, so a value of
                // 40 gives progress 144 and the label "40%".
                int score = NumbersUtil.parseInt(getUserInfoBean().getLoginResponse().getUser().getCompletenessScore());
                pwCompleteness.setProgress((int) (score * PW_PROGRESS_PERCENTAGE));
                pwCompleteness.setText(score + "%");
            } else {
                Score score = statusResponse.getScore();

                // For example, a total of 75 gives progress (int)(75 × 3.6) = 270, three quarters
                // of the wheel.
                pwCompleteness.setProgress((int) (score.getTotalrange() * PW_PROGRESS_PERCENTAGE));
                pwCompleteness.setText(score.getTotalrange() + "%");

                // The same three-way rule is repeated for each section below. For example,
                // remaining 15 shows "15%" with an up arrow, and remaining 0 shows only the ok
                // mark.
                BasicInfo basicInfo = score.getBasicInfo();
                if (basicInfo != null) {
                    if (basicInfo.getRemaining() == 0) {
                        tvBasicInfo.setText("");
                        tvBasicInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ok_mark, 0, 0, 0);
                    } else {
                        tvBasicInfo.setText(basicInfo.getRemaining() + "%");
                        tvBasicInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                    }
                } else {
                    tvBasicInfo.setText("--");
                    tvBasicInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                Photo photo = score.getPhoto();
                if (photo != null) {
                    if (photo.getRemaining() == 0) {
                        tvProfilePhoto.setText("");
                        tvProfilePhoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ok_mark, 0, 0, 0);
                    } else {
                        tvProfilePhoto.setText(photo.getRemaining() + "%");
                        tvProfilePhoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                    }
                } else {
                    tvProfilePhoto.setText("--");
                    tvProfilePhoto.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                Experience experience = score.getExperience();
                if (experience != null) {
                    if (experience.getRemaining() == 0) {
                        tvExperiences.setText("");
                        tvExperiences.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ok_mark, 0, 0, 0);
                    } else {
                        tvExperiences.setText(experience.getRemaining() + "%");
                        tvExperiences.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                    }
                } else {
                    tvExperiences.setText("--");
                    tvExperiences.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                Education education = score.getEducation();
                if (education != null) {
                    if (education.getRemaining() == 0) {
                        tvEducation.setText("");
                        tvEducation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ok_mark, 0, 0, 0);
                    } else {
                        tvEducation.setText(education.getRemaining() + "%");
                        tvEducation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                    }
                } else {
                    tvEducation.setText("--");
                    tvEducation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                Courses courses = score.getCourses();
                if (courses != null) {
                    if (courses.getRemaining() == 0) {
                        tvCourses.setText("");
                        tvCourses.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ok_mark, 0, 0, 0);
                    } else {
                        tvCourses.setText(courses.getRemaining() + "%");
                        tvCourses.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                    }
                } else {
                    tvCourses.setText("--");
                    tvCourses.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                Skills skills = score.getSkills();
                if (skills != null) {
                    if (skills.getRemaining() == 0) {
                        tvSkills.setText("");
                        tvSkills.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ok_mark, 0, 0, 0);
                    } else {
                        tvSkills.setText(skills.getRemaining() + "%");
                        tvSkills.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                    }
                } else {
                    tvSkills.setText("--");
                    tvSkills.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                PersonalInfo personalInfo = score.getPersonalInfo();
                if (personalInfo != null) {
                    if (personalInfo.getRemaining() == 0) {
                        tvPersonalInfo.setText("");
                        tvPersonalInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ok_mark, 0, 0, 0);
                    } else {
                        tvPersonalInfo.setText(personalInfo.getRemaining() + "%");
                        tvPersonalInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                    }
                } else {
                    tvPersonalInfo.setText("--");
                    tvPersonalInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                ContactInfo contactInfo = score.getContactInfo();
                if (contactInfo != null) {
                    if (contactInfo.getRemaining() == 0) {
                        tvContactInfo.setText("");
                        tvContactInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ok_mark, 0, 0, 0);
                    } else {
                        tvContactInfo.setText(contactInfo.getRemaining() + "%");
                        tvContactInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_arrow, 0, 0, 0);
                    }
                } else {
                    tvContactInfo.setText("--");
                    tvContactInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for sections that need the profile fetched first. Those start their own
        // activity after the fetch, so nothing is started at the end of this method.
        Class<?> cls = null;
        switch (v.getId()) {
            // The basic info row and the profile photo row both open the basic info editor.
            case R.id.layout_basic_info:
            case R.id.layout_profile_photo:
                onEditBasicInfo();
                break;

            // Experience, education and courses open their screens directly, without loading the
            // profile.
            case R.id.layout_experiences:
                cls = UpdateExperienceActivity.class;
                break;

            case R.id.layout_education:
                cls = UpdateEducationActivity.class;
                break;

            case R.id.layout_courses:
                cls = UpdateCoursesActivity.class;
                break;

            case R.id.layout_skills:
                onEditSkills();
                break;

            case R.id.layout_personal_info:
                onEditPersonalInfo();
                break;

            case R.id.layout_contact_info:
                onEditContactInfo();
                break;

            // Clicks from views not handled here go to the parent fragment's handler.
            default:
                super.onClick(v);
        }
        if (cls != null) {
            startActivity(new Intent(activity, cls));
        }
    }

    private void onEditContactInfo() {
        loadProfile(EditContactInfoActivity.class);
    }

    private void onEditPersonalInfo() {
        loadProfile(EditPersonalInfoActivity.class);
    }

    private void onEditSkills() {
        loadProfile(UpdateSkillsActivity.class);
    }

    private void onEditBasicInfo() {
        loadProfile(EditBasicInfoActivity.class);
    }

    /**
     * Posts the access token and user id to the profile URL, then opens pendingActivityCls with
     * the returned profile. The progress dialog is shown before the request and dismissed in both
     * callbacks.
     */
    private void loadProfile(final Class<?> pendingActivityCls) {
        if (ConnectionHandler.checkInternetConnection(activity)) {
            loadingDialog = Dialogs.getProgressDialog(activity, getString(R.string.loading_your_profile_info_please_wait), false);
            loadingDialog.show();

            connectionHandler = ConnectionHandler.getInstance(activity);
            connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
            connectionHandler.getParams().put(getString(R.string.apis_id), userInfoBean.getLoginResponse().getUser().getId());
            connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileUrl(),
                    connectionHandler.getHeaders(), connectionHandler.getParams(),
                    SeekerProfile.class, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            SeekerProfile profile = (SeekerProfile) response;
                            // A null profile only closes the dialog: no screen opens and no
                            // message is shown.
                            if (profile != null) {
                                Intent intent = new Intent(activity, pendingActivityCls);
                                // The skills screen gets just the skills list under "skills". The
                                // cast assumes getSkills returns an ArrayList. Every other editor
                                // gets the whole profile under "profile_bean".
                                if (pendingActivityCls == UpdateSkillsActivity.class) {
                                    intent.putExtra("skills", (ArrayList) profile.getSkills());
                                } else {
                                    intent.putExtra("profile_bean", profile);
                                }
                                startActivity(intent);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(activity, R.string.failed_loading_your_profile_info, Toast.LENGTH_LONG).show();
                        }
                    }, null);

        } else {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }

    @Override
    public void onResponse(Object response) {
        // Re-enables the swipe layout first, so the user can pull again even when the result is
        // rejected below.
        showProgress(false);
        statusResponse = (DashboardStatusResponse) response;
        // The breakdown is drawn only for a non-null response with a score and code 200. Otherwise
        // a retry message is shown and the views keep their previous values.
        if (statusResponse != null && statusResponse.getScore() != null && statusResponse.getCode() == 200) {
            updateUI();
        } else {
            Toast.makeText(activity, R.string.loading_status_failed_try_again, Toast.LENGTH_LONG).show();
        }
        dataLoaded = true;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network failure leaves statusResponse and the views as they were. It still sets
        // dataLoaded, so later resumes retry the load.
        showProgress(false);
        Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
        dataLoaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return to a visible fragment, for example after an editor closes, so the
        // scores reflect the edits. It waits for dataLoaded so it does not overlap the first load.
        if (isVisible() && dataLoaded) {
            loadData();
        }
    }

    /**
     * Showing progress disables the layout and, after 100 ms, turns the spinner on only if the
     * layout is still disabled. A response within 100 ms calls showProgress(false), which
     * re-enables it, so the spinner never appears for fast replies.
     */
    private void showProgress(boolean showProgress) {
        if (showProgress) {
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!swipeLayout.isEnabled()) {
                        swipeLayout.setRefreshing(true);
                    }
                }
            }, 100);

            // Runs before the delayed check. The runnable therefore sees the layout disabled
            // unless a response has already come in.
            swipeLayout.setEnabled(false);
        } else {
            swipeLayout.setRefreshing(false);
            swipeLayout.setEnabled(true);
        }
    }
}
