/*
 * Lets the user apply to a course after checking their CV completeness and contact details, with
 * options to also follow and appreciate the company. On start it shows the cached user info, then
 * fetches a before-apply response unless one was restored from saved state. That response
 * overwrites the cached user's email, mobile, address and completeness, saves them, and refreshes
 * the view. The toolbar OK button posts the apply request, and onResponse tells the two replies
 * apart by their class. A successful apply returns "applied" true with RESULT_OK and closes the
 * screen.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.ApplyType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.before_course_response.BeforeCourseResponse;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.custom_view.ProgressWheel;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.NumbersUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class CourseApplyActivity extends ParentActivity {

    private TextView tvCompleteness;
    private ProgressWheel pwCompleteness;
    private ImageButton ibEditInfo;
    private TextView tvMobile;
    private TextView tvEmail;
    private CheckBox cbFollowCompany;
    private CheckBox cbAppreciateCompany;
    /**
     * Taken once in initComponents and used for the cached values shown before the before-apply
     * data arrives.
     */
    private UserInfoBean userInfoBean;
    /**
     * Stays null until the before-apply request succeeds. It selects the branch in updateUI and is
     * saved across recreation so the request is not repeated.
     */
    private BeforeCourseResponse beforeCourseResponse;
    private String courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);
        setContentView(R.layout.activity_course_apply);
        initComponents(savedInstanceState);
    }

    private void initComponents(Bundle savedInstanceState) {
        // The OK action sends the application, and the cancel action closes the screen without
        // setting a result.
        initCustomToolBar(R.string.apply_to_course, false, R.string.ok, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCompleteness = (TextView) findViewById(R.id.tv_completeness);
        pwCompleteness = (ProgressWheel) findViewById(R.id.pw_completeness);
        ibEditInfo = (ImageButton) findViewById(R.id.ib_edit_info);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        cbFollowCompany = (CheckBox) findViewById(R.id.cb_follow_company);
        cbAppreciateCompany = (CheckBox) findViewById(R.id.cb_appreciate_company);
        ibEditInfo.setOnClickListener(this);
        userInfoBean = getCurrentUserInfo();
        // Restored values take priority. Only a fresh start reads the "course_id" extra from the
        // launching intent.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            beforeCourseResponse = (BeforeCourseResponse) savedInstanceState.getSerializable("beforeCourseResponse");
        } else {
            courseId = getIntent().getStringExtra("course_id");
        }
        // Runs before loadData so that cached values are on screen while the request is pending.
        updateUI();
        if (beforeCourseResponse == null)
            loadData();
    }

    /**
     * Fills the view from the cached user while no response exists, and from the response
     * afterwards. The wheel takes degrees: 75% gives 360*75/100 = 270, and with integer division
     * 33% gives 11880/100 = 118.
     */
    private void updateUI() {
        if (beforeCourseResponse == null) {
            String completness = userInfoBean.getLoginResponse().getUser().getCompletenessScore();
            tvCompleteness.setText(getString(R.string.cv_complete) + " (" + completness + "%)");
            pwCompleteness.setProgress((360 * NumbersUtil.parseInt(completness)) / 100);
            pwCompleteness.setText(NumbersUtil.parseInt(completness) + "%");
            tvMobile.setText(userInfoBean.getLoginResponse().getUser().getMobile());
            tvEmail.setText(userInfoBean.getLoginResponse().getUser().getEmail());
        } else {
            int completness = beforeCourseResponse.getData().getCompletenessPercentage();
            tvCompleteness.setText(getString(R.string.cv_complete) + " (" + completness + "%)");
            pwCompleteness.setProgress((360 * completness) / 100);
            pwCompleteness.setText(completness + "%");
            tvMobile.setText(beforeCourseResponse.getData().getMobile());
            tvEmail.setText(beforeCourseResponse.getData().getEmail());
            // A company the user already follows or appreciates has its checkbox disabled. Before
            // data loads, both checkboxes keep their state from the layout.
            cbFollowCompany.setEnabled(!beforeCourseResponse.getData().isFollowFlag());
            cbAppreciateCompany.setEnabled(!beforeCourseResponse.getData().isAppretiateFlag());
        }
    }

    /**
     * Sends the access token, the course id and the COURSE apply type. Offline, it only shows a
     * toast and the cached values stay.
     */
    private void loadData() {
        if (!ConnectionHandler.checkInternetConnection(CourseApplyActivity.this)) {
            Toast.makeText(CourseApplyActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        loaderProgressDialog = Dialogs.getProgressDialog(CourseApplyActivity.this, getString(R.string.loading_please_wait), false);
        loaderProgressDialog.show();
        connectionHandler = ConnectionHandler.getInstance(CourseApplyActivity.this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), courseId);
        connectionHandler.getParams().put(getString(R.string.apis_apply_type), ApplyType.COURSE.getValue());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getBeforeApplyUrl(),
                connectionHandler.getHeaders(), connectionHandler.getParams(),
                BeforeCourseResponse.class, this, this, null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_edit_info) {
            Intent intent = new Intent(CourseApplyActivity.this, SeekerProfileActivity.class);
            // Request code 31 is matched in onActivityResult to refresh the contact details once
            // the profile screen returns.
            startActivityForResult(intent, 31);
        } else
            super.onClick(view);
    }

    /**
     * Both checkbox states are sent as the strings "true" or "false" alongside the token and the
     * course id.
     */
    private void apply() {
        if (!ConnectionHandler.checkInternetConnection(CourseApplyActivity.this)) {
            Toast.makeText(CourseApplyActivity.this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        loaderProgressDialog = Dialogs.getProgressDialog(CourseApplyActivity.this, getString(R.string.applying_to_course_please_wait), false);
        loaderProgressDialog.show();
        connectionHandler = ConnectionHandler.getInstance(CourseApplyActivity.this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_id), courseId);
        connectionHandler.getParams().put(getString(R.string.apis_follow), "" + cbFollowCompany.isChecked());
        connectionHandler.getParams().put(getString(R.string.apis_appreciate), "" + cbAppreciateCompany.isChecked());
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getCourseApplyUrl(true),
                connectionHandler.getHeaders(), connectionHandler.getParams(),
                ActionResponse.class, this, this, null);
    }

    @Override
    public void onResponse(Object response) {
        // The two replies are told apart by their class rather than by a stored request code.
        loaderProgressDialog.dismiss();
        if (response instanceof BeforeCourseResponse) {
            BeforeCourseResponse beforeResponse = (BeforeCourseResponse) response;
            if (beforeResponse != null && beforeResponse.getCode() == 200 &&
                    beforeResponse.getData() != null) {
                // Copies the fresh contact fields and completeness into the application's current
                // user, then saves it so other screens see the updated values.
                beforeCourseResponse = beforeResponse;
                getElvedexApplicationClass().getCurrentUserInfo()
                        .getLoginResponse().getUser().setEmail(beforeCourseResponse.getData().getEmail());
                getElvedexApplicationClass().getCurrentUserInfo()
                        .getLoginResponse().getUser().setMobile(beforeCourseResponse.getData().getMobile());
                getElvedexApplicationClass().getCurrentUserInfo()
                        .getLoginResponse().getUser().setAddress(beforeCourseResponse.getData().getAddress());
                getElvedexApplicationClass().getCurrentUserInfo()
                        .getLoginResponse().getUser().setCompletenessScore("" + beforeCourseResponse.getData().getCompletenessPercentage());
                getElvedexApplicationClass().saveUserInfo();
                updateUI();
            } else
                Toast.makeText(CourseApplyActivity.this, R.string.error_applying_to_this_course,
                        Toast.LENGTH_LONG).show();
        } else if (response instanceof ActionResponse) {
            ActionResponse actionResponse = (ActionResponse) response;
            // On success the caller receives "applied" true with RESULT_OK. On failure the
            // server's error message is preferred over the generic text.
            if (actionResponse.getCode() == 200) {
                Toast.makeText(CourseApplyActivity.this, R.string.applied_successfully, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("applied", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else
                Toast.makeText(CourseApplyActivity.this, !StringsUtil.isNullOrEmpty(actionResponse.getError()) ? actionResponse.getError()
                        : getString(R.string.error_applying_to_this_course), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The same toast covers a failed before-apply load and a failed apply.
        loaderProgressDialog.dismiss();
        Toast.makeText(CourseApplyActivity.this, R.string.connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs whatever the result code of the profile screen. It shows the cached contact fields
        // first, then reloads the before-apply data to get fresh values.
        if (requestCode == 31) {
            tvMobile.setText(userInfoBean.getLoginResponse().getUser().getMobile());
            tvEmail.setText(userInfoBean.getLoginResponse().getUser().getEmail());
            loadData();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved so that initComponents can skip the reload after recreation.
        outState.putSerializable("courseId", courseId);
        outState.putSerializable("beforeCourseResponse", beforeCourseResponse);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Apply Course Screen");
    }
}
