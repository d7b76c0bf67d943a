/*
 * Collects first name, last name, username, email and password for the first registration step,
 * validates them, and posts them to the server. The host RegistrationActivity is captured in
 * onAttach and supplies the shared RegistrationForm, which prefills the fields in onCreateView and
 * receives the access token on success. onNextClick runs from the next action or from the
 * keyboard's Done action on the password field; it stops at the first invalid field, otherwise
 * registerStep1 stores a login request locally, fills the connection parameters and sends the
 * request. onResponse either advances the activity to the next fragment or shows the server's
 * errors, and both failure callbacks write a diagnostic log to Crashlytics.
 */
package com.elvedex.jobzellapp.ui.screens.register_screen.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.Credentials;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.RegistrationForm;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.requests.LoginRequest;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.registration_step1.RegisterStep1;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.register_screen.activity.RegistrationActivity;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;

/**
 * Main Registration Flow, Step 1: Account Info
 * - Close keyboard when push next button
 */
public class RegistrationMainInfoFragment extends ParentFragment {

    private EditText firstNameEditText, secNameEditText, userNameEditText, emailText, passwordEditText;
    private RegistrationActivity registrationActivity;
    private TextView tvPrivacyPolicy;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a RegistrationActivity; any other
        // host throws ClassCastException here. onCreateView and every later method read this
        // field.
        registrationActivity = (RegistrationActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_main_info, container, false);
        firstNameEditText = rootView.findViewById(R.id.fragmen_register_create_account_first_name);
        secNameEditText = rootView.findViewById(R.id.fragmen_register_create_account_last_name);
        userNameEditText = rootView.findViewById(R.id.fragmen_register_create_account_user_name);
        emailText = rootView.findViewById(R.id.fragmen_register_create_account_email);
        passwordEditText = rootView.findViewById(R.id.fragmen_register_create_account_password);
        // The password text is right-aligned only when the current language code equals the Arabic
        // code; the other fields keep their layout gravity.
        if (registrationActivity.getElvedexApplicationClass().getCurrentUserInfo().getLanguageType().getLang_code().equals(LanguageType.ARABIC.getLang_code()))
            passwordEditText.setGravity(Gravity.RIGHT);

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits the form; returning true consumes it, while
                // returning false lets any other action keep its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onNextClick();
                    return true;
                }
                return false;
            }
        });

        tvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = UrlProvider.getPrivacyURL();
                BrowserUtil.openCustomTab(activity, url);
            }
        });

        // Fields are refilled from the activity's shared form, so values come back when this step
        // is shown again; the password is not restored here.
        RegistrationForm registrationForm = registrationActivity.getRegistrationForm();
        firstNameEditText.setText(registrationForm.getFirstName());
        secNameEditText.setText(registrationForm.getLastName());
        emailText.setText(registrationForm.getEmail());
        userNameEditText.setText(registrationForm.getUserName());
        return rootView;
    }

    @Override
    public void onNextClick() {

        // Checks run from top to bottom and return at the first failure, so only one error is
        // shown at a time and focus moves to that field.
        if (firstNameEditText.getText().toString().trim().equals("")) {
            firstNameEditText.requestFocus();
            firstNameEditText.setError(getString(R.string.message_filed_empty));
            return;
        } else if (!RegexHelper.matchRegex(String.valueOf(firstNameEditText.getText().toString().trim()), "^([\\x{0600}-\\x{063a}\\x{0641}-\\x{06FF}a-zA-Z])*$")) {
            firstNameEditText.requestFocus();
            firstNameEditText.setError(getString(R.string.message_first_name_validation));
            return;
        } else if (secNameEditText.getText().toString().trim().equals("")) {
            secNameEditText.requestFocus();
            secNameEditText.setError(getString(R.string.message_filed_empty));
            return;
        } else if (!RegexHelper.matchRegex(String.valueOf(secNameEditText.getText().toString().trim()), "^([\\x{0600}-\\x{063a}\\x{0641}-\\x{06FF}a-zA-Z])*$")) {
            secNameEditText.requestFocus();
            secNameEditText.setError(getString(R.string.message_sec_name_validation));
            return;
        } else if (userNameEditText.getText().toString().trim().equals("")) {
            userNameEditText.requestFocus();
            userNameEditText.setError(getString(R.string.message_filed_empty));
            return;
        } else if (!(userNameEditText.getText().toString().trim().length() >= 3 & userNameEditText.getText().toString().trim().length() <= 30)) {
            userNameEditText.requestFocus();
            userNameEditText.setError(getString(R.string.message_username_length_validation));
            return;
        } else if (!RegexHelper.matchRegex(String.valueOf(userNameEditText.getText().toString().trim()), "^^[A-Za-z0-9\\._-]{3,30}$")) {
            userNameEditText.requestFocus();
            userNameEditText.setError(getString(R.string.message_username_validation));
            return;
        } else if (emailText.getText().toString().trim().equals("")) {
            emailText.requestFocus();
            emailText.setError(getString(R.string.message_filed_empty));
            return;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailText.getText().toString().trim()).matches()) {
            emailText.requestFocus();
            emailText.setError(getString(R.string.message_email_regex));
            return;
        } else if (passwordEditText.getText().toString().trim().equals("")) {
            passwordEditText.requestFocus();
            passwordEditText.setError(getString(R.string.message_filed_empty));
            return;
        } else if (!(passwordEditText.getText().toString().length() >= 8 & passwordEditText.getText().toString().length() <= 20)) {
            passwordEditText.requestFocus();
            passwordEditText.setError(getString(R.string.message_password_length));
            return;
        } else if (!(RegexHelper.matchRegex(passwordEditText.getText().toString(), "^(?=.*[A-Za-z])(?=.*[0-9]).{8,20}$"))) {
            passwordEditText.requestFocus();
            passwordEditText.setError(getString(R.string.message_password_regex));
            return;
        }

        registerStep1();

    }

    /**
     * register step 1
     */
    private void registerStep1() {
        // The keyboard is hidden before the connectivity check, so it closes even when the method
        // returns early with the offline toast.
        KeyboardUtil.hide(passwordEditText);
        if (!ConnectionHandler.checkInternetConnection(activity)) {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is indeterminate and not cancelable, so it stays until onResponse or
        // onErrorResponse dismisses it.
        loadingDialog = ProgressDialog.show(registrationActivity, null, getResources().getString(R.string.message_loading), true, false);
        Dialogs.customizeTextView(activity, loadingDialog);
        //save login request
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserName(userNameEditText.getText().toString().trim());
        loginRequest.setPassword(passwordEditText.getText().toString());
        loginRequest.setGrantType("password");
        SharedPreference.saveData(activity, "login_request", loginRequest);

        // Client credentials and language go into the handler's parameter map first, then the
        // untrimmed form values.
        connectionHandler = ConnectionHandler.getInstance(registrationActivity);
        connectionHandler.getParams().put(getResources().getString(R.string.apis_client_id), Credentials.getClientId());
        connectionHandler.getParams().put(getResources().getString(R.string.apis_client_secret), Credentials.getClientSecret());
        String lang = registrationActivity.getElvedexApplicationClass().getCurrentUserInfo().getLanguageType().getLang_code();
        connectionHandler.getParams().put(getResources().getString(R.string.apis_lang), lang);

        connectionHandler.getParams().put(getResources().getString(R.string.api_userName), userNameEditText.getText().toString());
        connectionHandler.getParams().put(getResources().getString(R.string.apis_email), emailText.getText().toString());
        connectionHandler.getParams().put(getResources().getString(R.string.apis_password), passwordEditText.getText().toString());
        connectionHandler.getParams().put(getResources().getString(R.string.apis_first_name), firstNameEditText.getText().toString());
        connectionHandler.getParams().put(getResources().getString(R.string.apis_last_name), secNameEditText.getText().toString());

        // for social provider
        if (registrationActivity.getRegistrationForm().getProviderName() != null) {
            connectionHandler.getParams().put(getResources().getString(R.string.api_provider), registrationActivity.getRegistrationForm().getProviderName());
            connectionHandler.getParams().put(getResources().getString(R.string.api_uniqueid), registrationActivity.getRegistrationForm().getProviderUniqueUserId());
            connectionHandler.getParams().put(getResources().getString(R.string.apis_provider_accesstoken), registrationActivity.getRegistrationForm().getProviderAccessToken());
        }

        // Posts to the step-1 URL with RegisterStep1 as the expected type; this fragment is passed
        // as the callback receiver, so the result arrives in onResponse or onErrorResponse.
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getRegisterStep1URL(), connectionHandler.getHeaders(), connectionHandler.getParams(), RegisterStep1.class, this, this, this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The log holds language, username, email and names, and provider details when present;
        // the password is left out.
        String logString = "Error in registration step 1"
                + "\nlang = " + getUserInfoBean().getLanguageType().getLang_code()
                + "\nusername = " + userNameEditText.getText().toString()
                + "\nemail = " + emailText.getText().toString()
                + "\nfirst_name = " + firstNameEditText.getText().toString()
                + "\nlast_name = " + secNameEditText.getText().toString();

        // for social provider
        if (registrationActivity.getRegistrationForm().getProviderName() != null) {
            logString += "\nprovider = " + registrationActivity.getRegistrationForm().getProviderName()
                    + "\nunique_id = " + registrationActivity.getRegistrationForm().getProviderUniqueUserId();
        }
        logString += "\n\n Exception: " + error.getMessage();
        Crashlytics.log(logString);

        // The user sees only a generic connection error, whatever the error's message was.
        loadingDialog.dismiss();
        Dialogs.alertDialog(activity, getString(R.string.connection_error), null, getString(R.string.close));
        error.printStackTrace();
    }

    @Override
    public void onResponse(Object object) {
        // Dismissing first closes the dialog on every branch below, including the exception path.
        loadingDialog.dismiss();
        try {
            RegisterStep1 response = (RegisterStep1) object;

            // Only code 200 counts as success: the response is saved under "register_step1", its
            // access token is copied into the form for later steps, and the activity moves on.
            if (response.getCode() == 200) {
                SharedPreference.saveData(activity, "register_step1", response);
                registrationActivity.getRegistrationForm().setAccessToken(response.getAccessToken());
                registrationActivity.nextFragment();
                return;
            }
            String errorMessage = null;
            // Username and email errors are joined with a newline, so "taken" and "invalid" show
            // as "taken\ninvalid"; with neither present, a generic message is used.
            if (response.getErrors() != null) {
                if (response.getErrors().getUsername() != null)
                    errorMessage = response.getErrors().getUsername();

                if (response.getErrors().getEmail() != null)
                    errorMessage = (errorMessage != null ? errorMessage + "\n" : "") + response.getErrors().getEmail();
            }

            if (errorMessage == null)
                errorMessage = getString(R.string.unexpected_error_try_again);

            Dialogs.alertDialog(activity, errorMessage, null, getString(R.string.close));

            // crashlytics log
            String logString = "Error in registration step 1"
                    + "\nlang = " + getUserInfoBean().getLanguageType().getLang_code()
                    + "\nusername = " + userNameEditText.getText().toString()
                    + "\nemail = " + emailText.getText().toString()
                    + "\nfirst_name = " + firstNameEditText.getText().toString()
                    + "\nlast_name = " + secNameEditText.getText().toString();

            // for social provider
            if (registrationActivity.getRegistrationForm().getProviderName() != null) {
                logString += "\nprovider = " + registrationActivity.getRegistrationForm().getProviderName()
                        + "\nunique_id = " + registrationActivity.getRegistrationForm().getProviderUniqueUserId();
            }
            // The full response is serialized with Gson and appended to the log.
            logString += "\n\n Response: " + new Gson().toJson(response);
            Crashlytics.log(logString);
        } catch (Exception e) {
            Crashlytics.logException(e);
            Dialogs.alertDialog(activity, getString(R.string.unexpected_error_try_again), null, getString(R.string.close));
            e.printStackTrace();
        }
    }

    @Override
    public void noInternetConnection() {
    }

    @Override
    public void onDestroyView() {
        KeyboardUtil.hide(passwordEditText);
        super.onDestroyView();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Supplies the screen name reported for this step.
        return new ScreenInfo("Registration Step 1 Screen");
    }
}
