package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ApplyJobResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.before_job_response.BeforeJobResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.before_job_response.Cv;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.custom_view.ProgressWheel;
import com.elvedex.jobzellapp.ui.screens.lists_screens.activities.SimilarJobsActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.NumbersUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

/**
 * Screen for applying to one job, identified by jobId. It loads the user's contact info,
 * completeness and CVs from the before-apply endpoint, then posts the application.
 */
public class JobApplyActivity extends ParentActivity {

    private TextView tvMessage;
    private TextView tvCompleteness;
    private ProgressWheel pwCompleteness;
    private ImageButton ibEditInfo;
    private TextView tvMobile;
    private TextView tvEmail;
    private EditText etCv;
    private CheckBox cbFollowCompany;
    private CheckBox cbAppreciateCompany;

    private UserInfoBean userInfoBean;//My user info bean with login response

    private String jobId;//Job ID
    /**
     * Stays null until the before-apply request succeeds or it is restored from the saved state.
     * Several methods use null to mean the server data is not loaded yet.
     */
    private BeforeJobResponse beforeJobResponse;//Response I got while requesting my user info and CVs
    private Cv selectedCv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);//Override the default animation

        setContentView(R.layout.activity_job_apply);//Set content view

        initComponents(savedInstanceState);
    }

    private void initComponents(Bundle savedInstanceState) {
        //Initialize the custom toolbar
        initCustomToolBar(R.string.apply_to_job, false, R.string.ok, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApply();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvCompleteness = (TextView) findViewById(R.id.tv_completeness);
        pwCompleteness = (ProgressWheel) findViewById(R.id.pw_completeness);
        ibEditInfo = (ImageButton) findViewById(R.id.ib_edit_info);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        etCv = (EditText) findViewById(R.id.et_cv);
        cbFollowCompany = (CheckBox) findViewById(R.id.cb_follow_company);
        cbAppreciateCompany = (CheckBox) findViewById(R.id.cb_appreciate_company);

        // Both views route to onClick below. Any other view id falls through to the parent's
        // handler.
        ibEditInfo.setOnClickListener(this);//Required to open the profile screen
        etCv.setOnClickListener(this);//Required to display CVs list
        userInfoBean = getCurrentUserInfo();//Get the user info

        //Get data from the saved bundle or the intent
        if (savedInstanceState != null) {
            jobId = savedInstanceState.getString("jobId");
            beforeJobResponse = (BeforeJobResponse) savedInstanceState.getSerializable("beforeJobResponse");
            selectedCv = (Cv) savedInstanceState.getSerializable("selectedCv");
        } else {
            // The intent key is "job_id", while the saved-state key is "jobId". The two must not
            // be swapped.
            jobId = getIntent().getStringExtra("job_id");
        }

        // Runs before loadData so the screen first shows the cached login data. It is refreshed
        // once the server answers.
        updateUI();//Update the UI with the latest object

        if (beforeJobResponse == null) {//If there is no user info or CVs loaded
            loadData();//Load the user info and CVs
        }
    }

    /**
     * This function used to update the UI contents
     */
    private void updateUI() {
        // Fallback branch that uses the locally stored login user. Only the completeness, mobile
        // and email are shown, and the checkboxes keep their layout state.
        if (beforeJobResponse == null) {//If there is no user info or CVs loaded
            String completenessScore = userInfoBean.getLoginResponse().getUser().getCompletenessScore();//Get the completeness score of the user
            //Update the UI
            tvCompleteness.setText(getString(R.string.cv_complete) + " (" + completenessScore + "%)");
            // The wheel takes degrees, so a percentage is scaled to 360. For example, 75% gives 75
            // * 360 / 100 = 270.
            pwCompleteness.setProgress(NumbersUtil.parseInt(completenessScore) * 360 / 100);
            pwCompleteness.setText(NumbersUtil.parseInt(completenessScore) + "%");
            tvMobile.setText(userInfoBean.getLoginResponse().getUser().getMobile());
            tvEmail.setText(userInfoBean.getLoginResponse().getUser().getEmail());
        } else {
            int completenessPercentage = beforeJobResponse.getData().getCompletenessPercentage();//Get the completeness score of the user
            //Update the UI
            tvCompleteness.setText(getString(R.string.cv_complete) + " (" + completenessPercentage + "%)");
            pwCompleteness.setProgress(completenessPercentage * 360 / 100);
            pwCompleteness.setText(completenessPercentage + "%");
            tvMobile.setText(beforeJobResponse.getData().getMobile());
            tvEmail.setText(beforeJobResponse.getData().getEmail());
            // A company that is already followed or appreciated has its checkbox disabled, so the
            // user cannot send that action again.
            cbFollowCompany.setEnabled(!beforeJobResponse.getData().isFollowFlag());
            cbAppreciateCompany.setEnabled(!beforeJobResponse.getData().isAppretiateFlag());

            // The message is hidden first so that a refresh clears any earlier warning. An
            // incomplete profile takes precedence over the screening warning.
            tvMessage.setVisibility(View.GONE);//Hide the message
            //Update message view
            if (!beforeJobResponse.getData().isCompletenessFlag()) {//If the user completeness percentage is insufficient
                tvMessage.setText(R.string.please_complete_your_profile);
                tvMessage.setVisibility(View.VISIBLE);
            } else if (beforeJobResponse.getData().isAutoscreenFlag()) {//If the user will be screened out
                tvMessage.setText(R.string.you_will_be_screened_out);
                tvMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This function sends the request to return the a mixed object from the server which contains the user info and his CVs
     */
    private void loadData() {
        // Without a connection, no CVs are loaded and beforeJobResponse stays null. Applying is
        // still possible, just without a CV and without the server checks.
        if (!ConnectionHandler.checkInternetConnection(this)) {//If no internet connection
            Toast.makeText(this, R.string.unable_to_load_your_saved_cvs_try_later, Toast.LENGTH_SHORT).show();
            return;
        }

        //Show the progress dialog
        loaderProgressDialog = Dialogs.getProgressDialog(this, getString(R.string.loading_please_wait), false);
        loaderProgressDialog.show();

        connectionHandler = ConnectionHandler.getInstance(this);//Init the connection handler
        connectionHandler.getParams().put(getString(R.string.apis_access_token), userInfoBean.getLoginResponse().getAccessToken());//Current user access token
        connectionHandler.getParams().put(getString(R.string.apis_id), jobId);//Job ID
        connectionHandler.getParams().put(getString(R.string.apis_apply_type), ApplyType.JOB.getValue());//Apply type
        // The result arrives in onResponse as a BeforeJobResponse, which is how it is told apart
        // from the apply result.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getBeforeApplyUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), BeforeJobResponse.class, this, this, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_edit_info://The edit my info button
                // Request code 31 is matched in onActivityResult to reload the contact info after
                // editing.
                startActivityForResult(new Intent(this, SeekerProfileActivity.class), 31);
                break;
            case R.id.et_cv://The cv spinner
                showCvsPopup();
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * This function shows a popup window with the list of CVs attached to the current user
     */
    private void showCvsPopup() {
        // With no server data or an empty CV list, the tap on the CV field does nothing.
        if (beforeJobResponse == null || beforeJobResponse.getData() == null || ListsUtil.isNullOrEmpty(beforeJobResponse.getData().getCvs())) {//If the user info or CVs list is missing
            return;
        }

        showPopup(etCv, beforeJobResponse.getData().getCvs(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that was handed to the popup.
                selectedCv = beforeJobResponse.getData().getCvs().get(position);//Get the selected CV
                etCv.setError(null);//Clear the previous error
                etCv.setText(selectedCv.toString());//Show the selected CV
                popup.dismiss();//Hide the popup
                popup = null;//Clear the popup object
            }
        });
    }

    /**
     * This function boards the user to the process of applying to job
     */
    private void onApply() {
        // The completeness and auto-screen checks run only when server data exists. Without it,
        // the application is sent directly.
        if (beforeJobResponse != null && beforeJobResponse.getData() != null) {
            // Blocks the application outright until the profile is complete.
            if (!beforeJobResponse.getData().isCompletenessFlag()) {//If the completeness flag is invalid
                Toast.makeText(this, R.string.please_complete_your_profile, Toast.LENGTH_SHORT).show();
                return;
            }

            // Applying is still allowed when the user will be screened out, but only after
            // confirming. Passing null as the negative listener means cancelling does nothing.
            if (beforeJobResponse.getData().isAutoscreenFlag()) {//If the user will be screened out
                Dialogs.showConfirmDialog(this, getString(R.string.you_will_be_screened_out) + ".\n" + getString(R.string.continue_q), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();//Hide the dialog
                        apply();
                    }
                }, null);
            } else {
                apply();
            }
        } else {
            apply();
        }
    }

    /**
     * This function sends a request to the server to apply in my name to the job
     */
    private void apply() {
        if (!ConnectionHandler.checkInternetConnection(this)) {//If no internet connection
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        //Show the progress dialog
        loaderProgressDialog = Dialogs.getProgressDialog(this, getString(R.string.applying_to_job_please_wait), false);
        loaderProgressDialog.show();

        connectionHandler = ConnectionHandler.getInstance(this);//Init the connection handler
        // The token is read fresh from the current user info rather than from the cached
        // userInfoBean.
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());//Current user access token
        connectionHandler.getParams().put(getString(R.string.apis_id), jobId);//Job ID
        // The CV id is optional. If no CV was picked, the request goes out without it.
        if (selectedCv != null) {
            connectionHandler.getParams().put(getString(R.string.apis_cv_id), selectedCv.getId());//CV ID
        }
        // Boolean flags are sent as the strings "true" or "false".
        connectionHandler.getParams().put(getString(R.string.apis_follow), cbFollowCompany.isChecked() + "");//Follow
        connectionHandler.getParams().put(getString(R.string.apis_appreciate), cbAppreciateCompany.isChecked() + "");//Appreciate
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getJobApplyUrl(true), connectionHandler.getHeaders(), connectionHandler.getParams(), ApplyJobResponse.class, this, this, null);
    }

    @Override
    public void onResponse(Object response) {
        // Both requests share this listener, and each one shows the dialog first, so it is always
        // dismissed here.
        loaderProgressDialog.dismiss();//Hide the progress dialog

        if (response instanceof BeforeJobResponse) {//If the response is from the get data request
            // Kept only after the validity check. On failure the method returns before updateUI.
            BeforeJobResponse loadedResponse = (BeforeJobResponse) response;
            //If loaded successfully
            if (loadedResponse != null && loadedResponse.getCode() == 200 && loadedResponse.getData() != null) {
                beforeJobResponse = loadedResponse;
                //Update the email, mobile and address of the user
                getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().getUser().setEmail(beforeJobResponse.getData().getEmail());
                getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().getUser().setMobile(beforeJobResponse.getData().getMobile());
                getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().getUser().setAddress(beforeJobResponse.getData().getAddress());
                getElvedexApplicationClass().getCurrentUserInfo().getLoginResponse().getUser().setCompletenessScore(beforeJobResponse.getData().getCompletenessPercentage() + "");
                getElvedexApplicationClass().saveUserInfo();//Save the updated user info
            } else {
                Toast.makeText(this, R.string.unable_to_load_your_saved_cvs_try_later, Toast.LENGTH_LONG).show();
                return;
            }

            updateUI();//Update the UI with the latest object
        } else if (response instanceof ApplyJobResponse) {//If the response is from the apply request
            ApplyJobResponse result = (ApplyJobResponse) response;
            if (result.getCode() == 200) {
                // Similar jobs are opened on top, and this screen still finishes. The caller
                // receives RESULT_OK with "applied" = true.
                if (result.isHasSimilarJobs()) {
                    Intent i = new Intent(this, SimilarJobsActivity.class);
                    i.putExtra("id", jobId);
                    startActivity(i);
                }
                Toast.makeText(this, R.string.applied_successfully, Toast.LENGTH_SHORT).show();
                Intent i = new Intent();
                i.putExtra("applied", true);
                setResult(Activity.RESULT_OK, i);
                finish();
            } else {
                // The server's error text is preferred. A generic message is shown only when that
                // text is null or empty.
                Toast.makeText(this, StringsUtil.isNullOrEmpty(result.getError()) ? getString(R.string.error_applying_to_this_job) : result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError errorResponse) {
        loaderProgressDialog.dismiss();//Hide the progress dialog
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shows the locally stored contact info immediately. loadData then replaces it with the
        // server's values.
        if (requestCode == 31) {//If returned from edit contact info
            //Load the new info form the saved current user
            tvMobile.setText(userInfoBean.getLoginResponse().getUser().getMobile());
            tvEmail.setText(userInfoBean.getLoginResponse().getUser().getEmail());

            loadData();//Load data from the server again
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("jobId", jobId);//Save the job ID
        outState.putSerializable("beforeJobResponse", beforeJobResponse);//Save the before job response
        outState.putSerializable("selectedCv", selectedCv);//Save the selected CV
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Apply Job Screen");
    }
}
