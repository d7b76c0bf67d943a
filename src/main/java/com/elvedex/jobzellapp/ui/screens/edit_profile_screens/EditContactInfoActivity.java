/*
 * Android screen for editing a job seeker's contact details held in a SeekerProfile and sending
 * them to the server. onCreate takes the profile from saved state or from the launching intent,
 * fills eight EditTexts, and wires the toolbar buttons to save and cancel. save copies the trimmed
 * text into the profile, stops at the first field that fails validation, then posts every field
 * with the user's access token through ConnectionHandler. onResponse mirrors mobile and email into
 * the stored user info and returns the updated profile to the caller, while onSaveInstanceState
 * keeps the profile across activity recreation.
 */
package com.elvedex.jobzellapp.ui.screens.edit_profile_screens;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.GeneralResponse;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class EditContactInfoActivity extends ParentActivity {

    private EditText etMobile, etEmail, etWebsite, etFacebook, etTwitter,
            etLinkedin, etGooglePlus, etAddress;

    /**
     * The one profile object this screen edits. save writes the typed values into it before
     * validating them, so after a rejected or offline save it still holds the edits, and
     * onSaveInstanceState keeps them.
     */
    private SeekerProfile profileBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.enter_up_anim, R.anim.exit_down_anim);

        setContentView(R.layout.activity_edit_contact_info);

        // The saved copy, under the "profileBean" key, wins over the intent extra: initComponents
        // reads "profile_bean" from the intent only when this left the field null.
        if (savedInstanceState != null) {
            profileBean = (SeekerProfile) savedInstanceState.getSerializable("profileBean");
        }

        initComponents();
    }

    private void initComponents() {
        // From here on profileBean must be non-null, since updateUI calls its getters directly.
        if (profileBean == null) {
            profileBean = (SeekerProfile) getIntent()
                    .getSerializableExtra("profile_bean");
        }

        // The toolbar's Done action runs save and its Cancel action runs cancel.
        initCustomToolBar(R.string.contact_info, false, R.string.title_done, R.string.title_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        etMobile = (EditText) findViewById(R.id.et_mobile_number);
        etEmail = (EditText) findViewById(R.id.et_email);
        etWebsite = (EditText) findViewById(R.id.et_website);
        etFacebook = (EditText) findViewById(R.id.et_facebook);
        etTwitter = (EditText) findViewById(R.id.et_twitter);
        etLinkedin = (EditText) findViewById(R.id.et_linkedin);
        etGooglePlus = (EditText) findViewById(R.id.et_google_plus);
        etAddress = (EditText) findViewById(R.id.et_address);

        // Runs after every findViewById above, because it writes into those views.
        updateUI();
    }

    private void updateUI() {
        etMobile.setText(profileBean.getMobile());
        etEmail.setText(profileBean.getEmail());
        etWebsite.setText(profileBean.getWebsite());
        etFacebook.setText(profileBean.getFacebook());
        etTwitter.setText(profileBean.getTwitter());
        etLinkedin.setText(profileBean.getLinkedin());
        etGooglePlus.setText(profileBean.getGooglePlus());
        etAddress.setText(profileBean.getAddress());
    }

    private void save() {
        // The fields are stored trimmed, so the emptiness checks below treat an input of only
        // spaces as empty.
        profileBean.setMobile(etMobile.getText().toString().trim());
        profileBean.setEmail(etEmail.getText().toString().trim());
        profileBean.setWebsite(etWebsite.getText().toString().trim());
        profileBean.setFacebook(etFacebook.getText().toString().trim());
        profileBean.setTwitter(etTwitter.getText().toString().trim());
        profileBean.setLinkedin(etLinkedin.getText().toString().trim());
        profileBean.setGooglePlus(etGooglePlus.getText().toString().trim());
        profileBean.setAddress(etAddress.getText().toString().trim());

        // Checks run in field order and return at the first failure, so only one field shows an
        // error at a time. For example "+91 9876543210" passes (country code, optional space or
        // dash, 10 digits), while "12345" fails because 10 to 15 digits are required.
        if (profileBean.getMobile().isEmpty()) {
            etMobile.setError(getString(R.string.required));
            return;
        } else if (!RegexHelper.matchRegex(profileBean.getMobile(), "^(\\+\\d{1,3}[- ]?)?\\d{10,15}$")) {
            etMobile.setError(getString(R.string.message_phone_validation));
            return;
        }
        if (profileBean.getEmail().isEmpty()) {
            etEmail.setError(getString(R.string.required));
            return;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
            etEmail.setError(getString(R.string.message_email_regex));
            return;
        }
        if (!StringsUtil.isNullOrEmpty(profileBean.getWebsite())
                && !RegexHelper.matchRegex(profileBean.getWebsite(),
                "^https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&\\/\\/=]*)")) {
            etWebsite.setError(getString(R.string.url_regex_message));
            return;
        }
        if (!StringsUtil.isNullOrEmpty(profileBean.getFacebook())
                && !RegexHelper.matchRegex(profileBean.getFacebook(),
                "^https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&\\/\\/=]*)")) {
            etFacebook.setError(getString(R.string.url_regex_message));
            return;
        }
        if (!StringsUtil.isNullOrEmpty(profileBean.getTwitter())
                && !RegexHelper.matchRegex(profileBean.getTwitter(),
                "^https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&\\/\\/=]*)")) {
            etTwitter.setError(getString(R.string.url_regex_message));
            return;
        }
        if (!StringsUtil.isNullOrEmpty(profileBean.getLinkedin())
                && !RegexHelper.matchRegex(profileBean.getLinkedin(),
                "^https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&\\/\\/=]*)")) {
            etLinkedin.setError(getString(R.string.url_regex_message));
            return;
        }
        if (!StringsUtil.isNullOrEmpty(profileBean.getGooglePlus())
                && !RegexHelper.matchRegex(profileBean.getGooglePlus(),
                "^https?:\\/\\/(www\\.)?[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&\\/\\/=]*)")) {
            etGooglePlus.setError(getString(R.string.url_regex_message));
            return;
        }

        // The keyboard is hidden only after every field has passed validation.
        KeyboardUtil.hide(etGooglePlus);

        // With no connection nothing is sent, the screen stays open, and the profile keeps the
        // edited values.
        if (!ConnectionHandler.checkInternetConnection(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog stays on screen until onResponse or onErrorResponse dismisses it.
        loaderProgressDialog = Dialogs.getProgressDialog(this,
                getString(R.string.updating_profile_please_wait), false);
        loaderProgressDialog.show();

        // The request parameters are keyed by names from string resources. The access token comes
        // from the current login, and empty optional fields are still sent.
        connectionHandler = ConnectionHandler.getInstance(this);
        connectionHandler.getParams().put(getString(R.string.apis_access_token),
                getCurrentUserInfo().getLoginResponse().getAccessToken());
        connectionHandler.getParams().put(getString(R.string.apis_mobile), profileBean.getMobile());
        connectionHandler.getParams().put(getString(R.string.apis_email), profileBean.getEmail());
        connectionHandler.getParams().put(getString(R.string.apis_website), profileBean.getWebsite());
        connectionHandler.getParams().put(getString(R.string.apis_facebook), profileBean.getFacebook());
        connectionHandler.getParams().put(getString(R.string.apis_twitter), profileBean.getTwitter());
        connectionHandler.getParams().put(getString(R.string.apis_linkedin), profileBean.getLinkedin());
        connectionHandler.getParams().put(getString(R.string.apis_google_plus), profileBean.getGooglePlus());
        connectionHandler.getParams().put(getString(R.string.apis_address), profileBean.getAddress());

        // The body is parsed as GeneralResponse, which is why onResponse casts to it. This
        // activity is passed as the target for both the success and the error callbacks.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getEditContactInfoUrl(),
                connectionHandler.getHeaders(),
                connectionHandler.getParams(),
                GeneralResponse.class, this, this, null);
    }

    private void cancel() {
        // An empty intent is returned, so the caller gets no profile back on cancel.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onResponse(Object response) {
        loaderProgressDialog.dismiss();

        // Only code 200 counts as success. Any other code shows an error and keeps the screen
        // open, so the user can tap Done again.
        if (((GeneralResponse) response).getCode() == 200) {
            Toast.makeText(this, R.string.profile_updated_successfully, Toast.LENGTH_LONG).show();

            // update user info
            UserInfoBean userInfo = getCurrentUserInfo();

            // Only mobile and email are copied into the cached user. The other contact fields
            // reach the caller only through the result intent.
            userInfo.getLoginResponse().getUser().setMobile(profileBean.getMobile());
            userInfo.getLoginResponse().getUser().setEmail(profileBean.getEmail());

            // The updated info is stored on the application object and then persisted through
            // saveUserInfo.
            getElvedexApplicationClass().setCurrentUserInfo(userInfo);
            getElvedexApplicationClass().saveUserInfo();

            Intent intent = new Intent();
            // The updated profile is returned under the same "profile_bean" key the screen was
            // launched with.
            intent.putExtra("profile_bean", profileBean);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, R.string.error_updating_contact_info, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is dismissed only if one was created. The screen stays open, so the save can
        // be retried.
        if (loaderProgressDialog != null) {
            loaderProgressDialog.dismiss();
        }
        Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the key that onCreate reads back on recreation.
        outState.putSerializable("profileBean", profileBean);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Names this screen with a fixed label for ParentActivity.
        return new ScreenInfo("Edit Profile Contact Info Screen");
    }
}
