/*
 * Lets a job seeker edit the profile summary text and post it to the server. onCreate takes the
 * profile from saved state or, if there is none, from the launching intent, fills the text box,
 * and wires the toolbar's done and cancel actions to save and cancel. save checks the trimmed
 * text, shows a progress dialog and posts it. The reply lands in onResponse or onErrorResponse,
 * and both dismiss the dialog. On success the updated profile goes back to the caller with
 * RESULT_OK, while cancel returns RESULT_CANCELED with no data.
 */
package com.elvedex.jobzellapp.ui.screens.edit_profile_screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.GeneralResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;

public class EditSummeryActivity extends ParentActivity
{
    /**
     * Profile being edited; kept across recreation under the key profileBean and handed back to
     * the caller under profile_bean.
     */
    private SeekerProfile profileBean;

    private EditText etSummery;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);

        setContentView(R.layout.activity_edit_summery);

        // After recreation the saved copy wins, so initComponents reads the intent extra only when
        // this left the field null.
        if (savedInstanceState != null)
        {
            profileBean = (SeekerProfile) savedInstanceState.getSerializable("profileBean");
        }
        initComponents();
    }

    private void initComponents()
    {
        if (profileBean == null)
            profileBean = (SeekerProfile) getIntent().getSerializableExtra("profile_bean");

        // Done triggers save and cancel triggers cancel; the false flag and string ids are passed
        // through to ParentActivity's toolbar setup.
        initCustomToolBar(R.string.title_activity_edit_summary, false, R.string.title_done, R.string.title_cancel, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                save();
            }
        }, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancel();
            }
        });
        etSummery = (EditText) findViewById(R.id.et_summery);

        updateUI();
    }

    private void updateUI()
    {
        etSummery.setText(profileBean.getSummary());
    }

    private void save()
    {
        // The trimmed text is stored on the bean before it is checked, so the bean holds it even
        // when a check below rejects it.
        profileBean.setSummary(etSummery.getText().toString().trim());

        if (profileBean.getSummary().isEmpty())
        {
            Toast.makeText(this, R.string.please_enter_your_summery, Toast.LENGTH_SHORT).show();
            return;
        }

        // Summaries over 2000 characters are refused locally; one of exactly 2000 still passes.
        if (profileBean.getSummary().length() > 2000)
        {
            Toast.makeText(this, R.string.summery_is_too_long, Toast.LENGTH_SHORT).show();
            return;
        }

        KeyboardUtil.hide(etSummery);

        if (!ConnectionHandler.checkInternetConnection(this))
        {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        loaderProgressDialog = Dialogs.getProgressDialog(this, getString(R.string.updating_summery_please_wait), false);
        loaderProgressDialog.show();

        connectionHandler = ConnectionHandler.getInstance(this);
        // The request carries two params: the logged-in user's access token and the summary text.
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_summary), profileBean.getSummary());

        // The activity is passed as both success and error listener, so the parsed GeneralResponse
        // arrives in onResponse and failures in onErrorResponse.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getEditSummeryUrl(), connectionHandler.getHeaders(), connectionHandler.getParams(), GeneralResponse.class, this, this, null);
    }

    private void cancel()
    {
        // An empty intent with RESULT_CANCELED tells the caller nothing changed.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onResponse(Object response)
    {
        loaderProgressDialog.dismiss();
        // Only code 200 counts as success; any other code keeps the screen open with an error
        // toast so the user can try again.
        if (((GeneralResponse) response).getCode() == 200)
        {
            Toast.makeText(this, R.string.summery_updated_successfully, Toast.LENGTH_LONG).show();

            Intent intent = new Intent();
            intent.putExtra("profile_bean", profileBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else
            Toast.makeText(this, R.string.error_updating_summery, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        loaderProgressDialog.dismiss();
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the bean, including any edits already copied into it by save, so onCreate can
        // restore it.
        outState.putSerializable("profileBean", profileBean);
    }

    @Override
    public ScreenInfo getScreenInfo()
    {
        return new ScreenInfo("Edit Profile Summary Screen");
    }
}
