/*
 * Opens one job's details, taking the job id from a deep-link path or a "path" extra, and sends
 * users who are not logged in to the splash screen with the target saved for later. The parent
 * class drives the screen through overridden hooks for its type, layout, titles and one lazily
 * built details fragment. Appreciate and un-appreciate requests share one response callback, which
 * tells them apart by currentRequest, updates the shared careerBean and refreshes the fragment.
 * careerBean survives recreation through the saved state, and its flags go back to the caller on
 * back press.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.ProfileType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career.Career;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.profile_screens.fragments.JobDetailsFragment;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class JobDetailsActivity extends ProfileParentActivity {

    /**
     * Job data shown and changed by this screen; its appreciated flag and count are edited in
     * place after successful requests.
     */
    public Career careerBean;
    private JobDetailsFragment jobDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the job saved in onSaveInstanceState so it is available again after recreation.
        if(savedInstanceState !=null){
            careerBean = (Career) savedInstanceState.getSerializable("careerBean"); //Get the career bean object
        }

        setTitle(R.string.job_details);//Set the title

        //Check if there is an ID from an external URL
        String path = null;
        if (getIntent() != null) {
            // A deep-link data path takes priority; the "path" extra is read only when the intent
            // carries no data path.
            if (getIntent().getData() != null) {//Redirected via schema
                path = getIntent().getData().getPath();
            }

            if (path == null) {//Make sure that the path is set
                path = getIntent().getStringExtra("path");
            }
        }

        if (path != null) {
            try {
                // Drops the leading slash and splits the path, so the id is the last segment; for
                // example "/items/456" gives "456".
                String[] segments = path.replaceFirst("/", "").split("/");

                id = segments[segments.length - 1];
                // Website links carry a slug, so "/jobs/view/senior-dev-123" gives the segment
                // "senior-dev-123" and then the id "123" after the last dash.
                if (path.startsWith("/jobs/view/")) {//It is origin from the website
                    String[] idSegments = id.split("-");
                    // Splitting "-" on "-" gives an empty array, so this check keeps the whole
                    // segment as the id in that case.
                    if (idSegments.length != 0) {//The ID is the last part of the slug
                        id = idSegments[idSegments.length - 1];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    // When the path came from the "path" extra, getData() is null here, so this
                    // line throws and the inner catch logs that exception instead.
                    Crashlytics.log("Exception in extracting the job id from a url:\nPATH: " + getIntent().getData().getPath() + "\nEXCEPTION: " + e.getMessage());
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Crashlytics.logException(e1);
                }
            }
        }

        // The id is derived before the parent's onCreate runs.
        super.onCreate(savedInstanceState);//Call super

        // The job and this class name are stored so the splash screen can reopen this screen after
        // login; the flags clear the current task, which removes this activity without calling
        // finish.
        if (getCurrentUserInfo().getLoginResponse() == null) {//There is no user logged in
            //Save the pending data
            SharedPreference.saveData(this, "pending_profile_activity_name", getClass().getName());
            SharedPreference.saveData(this, "pending_profile_id", id);

            Toast.makeText(this, R.string.please_login_first, Toast.LENGTH_SHORT).show();

            Intent i = new Intent(this, SplashActivity.class);
            i.putExtra("pending_profile", true);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

            return;
        }
    }

    @Override
    protected ProfileType getProfileType() {
        return ProfileType.JOB;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_profile;
    }

    @Override
    protected String[] getNavigationTitles() {
        return new String[]{
                getString(R.string.job_details),
        };
    }

    @Override
    protected ParentFragment[] getNavigationFragments() {
        // Created once and reused, so repeated calls return the same fragment that onResponse and
        // onActivityResult later address.
        if (jobDetailsFragment == null) {
            jobDetailsFragment = new JobDetailsFragment();
        }

        return new ParentFragment[]{
                jobDetailsFragment,
        };
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.job_details);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }

    public void setCareerBean(Career careerBean) {
        this.careerBean = careerBean;
    }

    @Override
    protected void appreciate(boolean isNext) {
        if (!ConnectionHandler.checkInternetConnection(this)) {//If no internet connection
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        //Show the progress dialog
        loaderProgressDialog = Dialogs.getProgressDialog(this, getString(isNext ? R.string.appreciating_job_please_wait : R.string.un_appreciating_job_please_wait), false);
        loaderProgressDialog.show();

        connectionHandler = ConnectionHandler.getInstance(this);//Init the connection handler
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());//Current user access token
        connectionHandler.getParams().put(getString(R.string.apis_id), id);//Job ID
        // Recorded so onResponse can tell which of the two requests this reply belongs to.
        currentRequest = (isNext ? REQ_APPRECIATE : REQ_UN_APPRECIATE);
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getJobAppreciateUrl(isNext), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, this, this, null);
    }

    @Override
    public void onResponse(Object response) {
        loaderProgressDialog.dismiss();//Hide the progress dialog

        // On code 200 the flag is switched, the menu is swapped to the opposite action and the
        // count changes by one, e.g. 4 becomes 5 here or 5 becomes 4 below, before the fragment
        // redraws.
        if (currentRequest == REQ_APPRECIATE) {//If this is the appreciate request
            try {
                // A reply of another type or a missing careerBean throws here and falls to the
                // catch, which shows the generic error.
                ActionResponse actionResponse = (ActionResponse) response;
                if (actionResponse.getCode() == 200) {
                    careerBean.getData().setAppreciated(true);
                    changeMenu(R.menu.menu_search_un_appreciate_share);
                    careerBean.getData().setNumAppreciate(careerBean.getData().getNumAppreciate() + 1);
                    if (jobDetailsFragment != null) {
                        jobDetailsFragment.updateUI();
                    }
                    Toast.makeText(this, R.string.job_appreciated_successfully, Toast.LENGTH_LONG).show();
                } else {
                    // The server's error text is shown when present, otherwise a fixed message.
                    Toast.makeText(this, StringsUtil.isNullOrEmpty(actionResponse.getError()) ? getString(R.string.error_appreciating_this_job) : actionResponse.getError(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.error_appreciating_this_job, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else if (currentRequest == REQ_UN_APPRECIATE) {//If this is the un_appreciate request
            try {
                ActionResponse actionResponse = (ActionResponse) response;
                if (actionResponse.getCode() == 200) {
                    careerBean.getData().setAppreciated(false);
                    changeMenu(R.menu.menu_search_appreciate_share);
                    careerBean.getData().setNumAppreciate(careerBean.getData().getNumAppreciate() - 1);

                    if (jobDetailsFragment != null) {
                        jobDetailsFragment.updateUI();
                    }

                    Toast.makeText(this, R.string.job_un_appreciated_successfully, Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(this, StringsUtil.isNullOrEmpty(actionResponse.getError()) ? getString(R.string.error_un_appreciating_this_job) : actionResponse.getError(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, R.string.error_un_appreciating_this_job, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError errorResponse) {
        loaderProgressDialog.dismiss();//Hide the progress dialog
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
        errorResponse.printStackTrace();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result also goes to the details fragment, after the parent's handling.
        super.onActivityResult(requestCode, resultCode, data);

        //Pass to the job details fragment
        if (jobDetailsFragment != null) {
            jobDetailsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        //Update the action flags with the latest
        if (careerBean != null && careerBean.getData() != null) {
            Intent i = new Intent();
            if (careerBean.getData().getCompany() != null) {
                i.putExtra("following_company", careerBean.getData().getCompany().isFollowing());
            }
            i.putExtra("applied", careerBean.getData().isApplied());
            i.putExtra("saved", careerBean.getData().isSaved());
            setResult(Activity.RESULT_OK, i);
        }

        super.onBackPressed();//Call super
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //Save the career bean object
        outState.putSerializable("careerBean",careerBean);

        super.onSaveInstanceState(outState);//Call super
    }
}
