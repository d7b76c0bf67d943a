/*
 * Signs a user in, either with email and password or through a Facebook or Twitter login, and
 * sends them to the registration, follow or home screen according to the server's answer. The
 * email path runs from the login button or the keyboard's Done action into loginRequest. The
 * social paths start at the Facebook or Twitter button; the SDK callbacks set socialMediaType and
 * call loginBySocialMedia. Both paths fetch a GCM device token on a background thread and then
 * post a form to the login URL, with this fragment as the listener. onResponse and onErrorResponse
 * then read the shared state (socialMediaType, twitterSessionResult, facebookAccessToken,
 * loadingDialog) that those steps left behind. onActivityResult must pass results on to both SDK
 * handlers, or the social callbacks never run.
 */
package com.elvedex.jobzellapp.ui.screens.login_screen.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.Credentials;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.RegistrationStatus;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SocialMediaType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.requests.LoginRequest;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.TwitterResult;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.facebook_result.FacebookResult;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.follow_screen.FollowActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.login_screen.activity.LoginActivity;
import com.elvedex.jobzellapp.ui.screens.register_screen.activity.RegistrationActivity;
import com.elvedex.jobzellapp.ui.utils.DarkerOnTouchListener;
import com.elvedex.jobzellapp.util.SocialMediaHandler.FacebookHandler;
import com.elvedex.jobzellapp.util.SocialMediaHandler.TwitterHandler;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.KeyboardUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Acts as its own Facebook login callback, as the click listener for the views set up in
 * onCreateView, and as the listener for connectWithServer, which receives this fragment three
 * times.
 */
public class LoginFragment extends ParentFragment implements FacebookCallback<LoginResult> {

    /**
     * Set by the cast in onAttach, so a host that is not a LoginActivity throws ClassCastException
     * at attach time; it supplies the window, the switchTo navigation and the context for dialogs
     * and intents.
     */
    private LoginActivity loginActivity;
    private View rootView;

    private TextView resetPass;
    private Button fragment_login_login;
    private Button twitterBtn;
    private Button facebookBtn;
    private EditText emailEditText;
    private EditText passwordEditText;
    private TextView tvPrivacyPolicy;

    /**
     * Kept from the Twitter success callback so that a non-200 login answer can still build the
     * TwitterResult passed to registration.
     */
    private Result<TwitterSession> twitterSessionResult;

    /**
     * Records which path started the pending login: FACEBOOK or TWITTER from the SDK callbacks,
     * null for email login; onResponse uses it to choose how to handle a non-200 code.
     */
    private SocialMediaType socialMediaType;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here rather than read through getActivity so that later lifecycle methods and
        // callbacks can call LoginActivity methods directly.
        this.loginActivity = ((LoginActivity) activity);
        Log.e("Attached", "true");
        ContextActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        resetPass = (TextView) rootView.findViewById(R.id.login_reset_pass);
        resetPass.setOnClickListener(this);

        twitterBtn = (Button) rootView.findViewById(R.id.login_twitter_btn);
        twitterBtn.setOnTouchListener(new DarkerOnTouchListener(twitterBtn));
        twitterBtn.setOnClickListener(this);

        facebookBtn = (Button) rootView.findViewById(R.id.login_facebook_btn);
        facebookBtn.setOnTouchListener(new DarkerOnTouchListener(facebookBtn));
        facebookBtn.setOnClickListener(this);

        fragment_login_login = (Button) rootView.findViewById(R.id.fragment_login_login_btn);
        fragment_login_login.setOnClickListener(this);

        emailEditText = (EditText) rootView.findViewById(R.id.login_email_edit_text);
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEditText = (EditText) rootView.findViewById(R.id.login_password_edit_text);
        // The keyboard's Done action on the password field runs the same loginRequest as the login
        // button; returning true consumes it, and any other action returns false so the default
        // handling still runs.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginRequest();
                    return true;
                }
                return false;
            }
        });
        // When the current user's language code equals the Arabic code, only the password field is
        // right-aligned; for any other code the layout's gravity is kept.
        if (loginActivity.getElvedexApplicationClass().getCurrentUserInfo().getLanguageType().getLang_code().equals
                (LanguageType.ARABIC.getLang_code())) {
            passwordEditText.setGravity(Gravity.RIGHT);
        }
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvPrivacyPolicy = (TextView) rootView.findViewById(R.id.tv_privacy_policy);
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy policy opens in a custom tab rather than inside this activity, so
                // the login form keeps its state.
                String url = UrlProvider.getPrivacyURL();
                BrowserUtil.openCustomTab(activity, url);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so that the window pans instead of resizing when the keyboard
        // covers the fields.
        loginActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * Runs once the activity exists and registers this fragment as the Facebook callback, so the
     * button's later requestLogin reports to onSuccess, onCancel or onError.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initialize Facebook SDK.
        FacebookHandler.initFacebookSDK(loginActivity, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_reset_pass:
                loginActivity.switchTo("TAG_B");
                break;
            case R.id.fragment_login_login_btn:
                loginRequest();
                break;
            case R.id.login_facebook_btn:
                // Both social buttons check connectivity before starting the SDK flow; when
                // offline they only show a short toast, and socialMediaType keeps its earlier
                // value.
                if (ConnectionHandler.checkInternetConnection(activity))
                    FacebookHandler.requestLogin(this, FacebookHandler.ALL_PERMISSIONS);
                else {
                    Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_twitter_btn:
                if (ConnectionHandler.checkInternetConnection(activity))
                    TwitterHandler.initTwitterSDK(loginActivity, twitterSessionCallback);
                else {
                    Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Twitter SDK.
        TwitterHandler.onActivityResult(requestCode, resultCode, data);

        // Facebook SDK.
        FacebookHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Validation stops at the first empty field: if both are blank, only the email field is
     * marked. A value of only spaces counts as empty because it is trimmed first.
     */
    private void loginRequest() {
        // Check fields.
        if (emailEditText.getText().toString().trim().equals("")) {
            emailEditText.setError(getString(R.string.message_filed_empty));
        } else if (passwordEditText.getText().toString().trim().equals("")) {
            passwordEditText.setError(getString(R.string.message_filed_empty));
        } else {
            // Hide keyboard.
            KeyboardUtil.hide(passwordEditText);

            // Check internet.
            if (ConnectionHandler.checkInternetConnection(activity)) {

                // Plain email login, so a failed response must not use an earlier social login.
                socialMediaType = null;

                // Show loading dialog.
                new AsyncTask<Void, String, String>() {
                    @Override
                    protected void onPreExecute() {
                        // Runs on the UI thread. The dialog is indeterminate and cannot be
                        // cancelled, and it is stored in loadingDialog so that every response path
                        // can dismiss it.
                        super.onPreExecute();

                        // Loading progress dialog.
                        loadingDialog = ProgressDialog.show(activity, null, getResources().getString(R
                                .string.message_loading), true, false);
                        Dialogs.customizeTextView(activity, loadingDialog);
                    }

                    @Override
                    protected String doInBackground(Void[] params) {
                        // Runs off the main thread because InstanceID.getToken blocks while it
                        // talks to Google. A non-null token is also saved under "device_token",
                        // and an IOException yields null, which only drops the token parameter.
                        try {
                            // Generate GCM device token.
                            String deviceToken = InstanceID.getInstance(getContext())
                                    .getToken(Credentials.getGoogleProjectNumber(),
                                            GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                            if (deviceToken != null) {
                                SharedPreference.saveData(activity, "device_token", deviceToken);
                            }
                            return deviceToken;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String deviceToken) {
                        // Create login request model.
                        connectionHandler = ConnectionHandler.getInstance(getActivity());
                        // Runs on the UI thread after the token fetch, so the fields are read at
                        // this point and not when the button was pressed.
                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setGrantType("password");
                        loginRequest.setUserName(emailEditText.getText().toString().trim());
                        loginRequest.setPassword(passwordEditText.getText().toString().trim());

                        // Save request.
                        SharedPreference.saveData(activity, "login_request", loginRequest);

                        // The same map returned by getParams is filled here and then handed to
                        // connectWithServer together with getHeaders; the device token entry is
                        // added only when the background step returned one.
                        connectionHandler.getParams().put(getString(R.string.apis_client_id),
                                Credentials.getClientId());
                        connectionHandler.getParams().put(getString(R.string.apis_client_secret),
                                Credentials.getClientSecret());
                        connectionHandler.getParams().put(getString(R.string.apis_grant_type),
                                loginRequest.getGrantType());
                        connectionHandler.getParams().put(getString(R.string.apis_os), "android");
                        connectionHandler.getParams().put(getString(R.string.apis_lang), getElvedexApplicationClass()
                                .getCurrentUserInfo().getLanguageType().getLang_code());
                        if (deviceToken != null) {
                            connectionHandler.getParams().put(getString(R.string.apis_device_token), deviceToken);
                        }
                        connectionHandler.getParams().put(getResources().getString(R.string.api_userName),
                                loginRequest.getUserName());
                        connectionHandler.getParams().put(getResources().getString(R.string.api_password),
                                loginRequest.getPassword());
                        // The reply is parsed into Login and delivered to onResponse, while
                        // transport failures go to onErrorResponse; the whole request is a
                        // form-style POST built from the map above.
                        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getLoginURL(),
                                connectionHandler.getHeaders(), connectionHandler.getParams(), Login.class,
                                LoginFragment.this, LoginFragment.this,
                                LoginFragment.this);
                    }
                }.execute(new Void[0]);


            } else {
                Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }


    // Twitter callback.
    protected Callback<TwitterSession> twitterSessionCallback = new Callback<TwitterSession>() {
        // Runs after the Twitter SDK authorizes the user; the numeric user id is sent as its
        // decimal string together with the session's auth token.
        @Override
        public void success(Result<TwitterSession> result) {
            socialMediaType = SocialMediaType.TWITTER;

            // Save twitter session result.
            twitterSessionResult = result;

            loginBySocialMedia(SocialMediaType.TWITTER, String.valueOf(result.data.getUserId()),
                    result
                    .data.getAuthToken().token);
        }

        @Override
        public void failure(TwitterException exception) {
            // A failed Twitter authorization only clears the Twitter session; no message is shown
            // and no request is sent.
            TwitterHandler.logout();
        }
    };


    /**
     * Mirrors the email task, but sends grant type "social" with the provider value, unique id and
     * provider token instead of a user name and password. The parameters are final so the
     * anonymous task can read them, and inside it socialMediaType means this parameter, not the
     * field. There is no connectivity check here because onClick checks before the SDK flow
     * starts.
     */
    private void loginBySocialMedia(final SocialMediaType socialMediaType, final String userId, final String
            accessToken) {

        // Show loading dialog.
        new AsyncTask<Void, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // If the dialog cannot be shown, the error is printed and the task still goes on,
                // so loadingDialog keeps whatever it held before.
                try {
                    // Loading progress dialog.
                    loadingDialog = ProgressDialog.show(loginActivity, null, getResources()
                            .getString
                                    (R.string.message_loading), true, false);
                    Dialogs.customizeTextView(loginActivity, loadingDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void[] params) {
                try {
                    // Generate GCM device token.
                    String deviceToken = InstanceID.getInstance(loginActivity)
                            .getToken(Credentials.getGoogleProjectNumber(),
                                    GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                    if (deviceToken != null) {
                        SharedPreference.saveData(activity, "device_token", deviceToken);
                    }
                    return deviceToken;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String deviceToken) {
                // Any exception while building or sending the request is printed, and then no
                // request goes out.
                try {
                    // Generate request.
                    LoginRequest loginRequest = new LoginRequest();
                    // With grant type "social", the server identifies the user by the provider,
                    // the unique id and the provider token instead of by user name and password.
                    loginRequest.setGrantType("social");
                    loginRequest.setProvider(socialMediaType.getValue());
                    loginRequest.setUniqueId(userId);
                    loginRequest.setProviderAccessToken(accessToken);

                    // Save request.
                    SharedPreference.saveData(loginActivity, "login_request", loginRequest);


                    connectionHandler = ConnectionHandler.getInstance(getContext());
                    connectionHandler.getParams().put(getString(R.string.apis_client_id),
                            Credentials.getClientId());
                    connectionHandler.getParams().put(getString(R.string.apis_client_secret),
                            Credentials.getClientSecret());
                    connectionHandler.getParams().put(getString(R.string.apis_grant_type),
                            loginRequest.getGrantType());
                    connectionHandler.getParams().put(getString(R.string.apis_os), "android");
                    connectionHandler.getParams().put(getString(R.string.apis_lang), getElvedexApplicationClass()
                            .getCurrentUserInfo().getLanguageType().getLang_code());
                    if (deviceToken != null) {
                        connectionHandler.getParams().put(getString(R.string.apis_device_token), deviceToken);
                    }
                    connectionHandler.getParams().put(getString(R.string.api_provider),
                            loginRequest.getProvider());
                    connectionHandler.getParams().put(getString(R.string.api_uniqueid),
                            loginRequest.getUniqueId());
                    connectionHandler.getParams().put(getString(R.string.apis_provider_accesstoken),
                            loginRequest.getProviderAccessToken());
                    connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getLoginURL(),
                            connectionHandler.getHeaders(), connectionHandler.getParams(), Login.class,
                            LoginFragment.this, LoginFragment.this, LoginFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute(new Void[0]);
    }

    // Facebook callback.
    private AccessToken facebookAccessToken;

    /**
     * The access token is kept in facebookAccessToken because a non-200 answer needs it again for
     * the Graph profile request and the registration extras.
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        socialMediaType = SocialMediaType.FACEBOOK;
        // Get facebook access token and login it.
        facebookAccessToken = loginResult.getAccessToken();
        loginBySocialMedia(SocialMediaType.FACEBOOK, facebookAccessToken.getUserId(), facebookAccessToken
                .getToken());
    }

    @Override
    public void onCancel() {
        // A cancelled Facebook login clears the SDK session without any message.
        FacebookHandler.logout();
    }

    @Override
    public void onError(FacebookException e) {
        // Unlike cancel, a Facebook SDK error shows a long connection-error toast before the
        // session is cleared.
        Toast.makeText(loginActivity, R.string.connection_error, Toast.LENGTH_LONG).show();
        FacebookHandler.logout();
    }


    /**
     * Code 200 picks the next screen from the status string; any other code is handled according
     * to socialMediaType. For example, a code such as 401 after a Facebook login starts a Graph
     * request and then opens registration, while the same code after an email login shows the
     * server's error text.
     */
    @Override
    public void onResponse(Object response) {
        try {

            Login loginResponse = ((Login) response);
            if (loginResponse.getCode() == 200) {

                // Dismiss dialog.
                if (loadingDialog != null) {
                    // The dialog is dismissed before the status is checked, so the unknown-status
                    // alert below also appears with the dialog already closed.
                    loadingDialog.dismiss();
                }

                // Redirecting based on registration status.
                if (RegistrationStatus.STEP2.getValue().equals(loginResponse.getStatus())) {

                    Toast.makeText(loginActivity, R.string.please_complete_registration_login, Toast
                            .LENGTH_LONG)
                            .show();

                    // Unfinished registrations go to step 2 with the server's access token; user
                    // info is not saved and this activity is not finished, so Back returns to the
                    // login form.
                    Intent newIntent = new Intent(loginActivity, RegistrationActivity.class);
                    newIntent.putExtra("goto_step2", true);
                    newIntent.putExtra("access_token", loginResponse.getAccessToken());
                    startActivity(newIntent);

                } else if (RegistrationStatus.FOLLOW.getValue().equals(loginResponse.getStatus())) {

                    // The login response is saved before FollowActivity starts. CLEAR_TOP with
                    // NEW_TASK starts it in a new task, but this activity is not finished
                    // explicitly.
                    getElvedexApplicationClass().getCurrentUserInfo().setLoginResponse(loginResponse);
                    getElvedexApplicationClass().saveUserInfo();

                    Intent newIntent = new Intent(loginActivity, FollowActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(newIntent);

                } else if (RegistrationStatus.COMPLETE.getValue().equals(loginResponse.getStatus())) {
                    // Save user info in app.
                    getElvedexApplicationClass().getCurrentUserInfo().setLoginResponse(loginResponse);
                    getElvedexApplicationClass().saveUserInfo();

                    // Only a complete registration both saves the user info and finishes the login
                    // activity after starting HomeActivity.
                    Intent newIntent = new Intent(loginActivity, HomeActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(newIntent);
                    loginActivity.finish();
                } else {
                    // A status that matches none of the three RegistrationStatus values is shown
                    // as a generic error, and the user stays on this screen.
                    Dialogs.alertDialog(loginActivity, getString(R.string.unexpected_error_try_again), null,
                            getString(R.string.close));
                }
            } else {

                // Here if server return error.
                // Check social media type.

                if (socialMediaType == SocialMediaType.FACEBOOK) {

                    // Get more user data from Facebook.
                    GraphRequest request = GraphRequest.newMeRequest(
                            facebookAccessToken,
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(
                                        JSONObject object,
                                        GraphResponse response) {

                                    FacebookResult facebookResult;
                                    // A null Graph object gives an empty FacebookResult, so
                                    // registration still receives at least the token and id set
                                    // just below.
                                    if (object != null) {
                                        Log.e("FB GRAPH RESULT", object.toString());
                                        // Parse facebook result in object..
                                        Gson gson = new Gson();
                                        facebookResult = gson.fromJson(object.toString(), FacebookResult.class);
                                    } else {
                                        facebookResult = new FacebookResult();
                                    }
                                    // Manually setting token and id.
                                    facebookResult.setAccessToken(facebookAccessToken.getToken());
                                    facebookResult.setId(facebookAccessToken.getUserId());

                                    try {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    Toast.makeText(loginActivity, R.string.please_register_first, Toast.LENGTH_LONG)
                                            .show();

                                    Intent newIntent = new Intent(loginActivity, RegistrationActivity.class);
                                    newIntent.putExtra("facebook_result", facebookResult);
                                    startActivity(newIntent);
                                }
                            });
                    Bundle parameters = new Bundle();
                    // Limits the Graph "me" request to these profile fields, which Gson maps into
                    // FacebookResult.
                    parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, work, " +
                            "education");
                    request.setParameters(parameters);
                    request.executeAsync();
                } else if (socialMediaType == SocialMediaType.TWITTER) {
                    // Taking required data.
                    TwitterResult twitterResult = new TwitterResult();
                    // Built from the session saved in the Twitter success callback rather than
                    // from the server response, which carries no Twitter data.
                    twitterResult.setUserId(twitterSessionResult.data.getUserId());
                    twitterResult.setUsername(twitterSessionResult.data.getUserName());
                    twitterResult.setAccessToken(twitterSessionResult.data.getAuthToken().token);

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    Toast.makeText(loginActivity, R.string.please_register_first, Toast.LENGTH_LONG).show();

                    Intent newIntent = new Intent(loginActivity, RegistrationActivity.class);
                    newIntent.putExtra("twitter_result", twitterResult);
                    startActivity(newIntent);
                } else {
                    // Show error message from server.
                    String errorMessage = loginResponse.getErrors();
                    // When the server sends no error text, the generic unexpected-error string is
                    // shown instead.
                    if (errorMessage == null) {
                        errorMessage = getString(R.string.unexpected_error_try_again);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Dialogs.alertDialog(loginActivity, errorMessage, null, getString(R.string.close));
                }
            }

        } catch (Exception e) {
            // Any exception above, including a response that is not a Login, lands here: the
            // dialog is closed and a generic error alert is shown.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Dialogs.alertDialog(loginActivity, getString(R.string.unexpected_error_try_again), null,
                    getString(R.string.close));
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley delivers transport failures here rather than to onResponse, so this path also
        // closes the dialog and shows a connection-error alert.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Dialogs.alertDialog(loginActivity, getString(R.string.connection_error), null, getString(R.string.close));
        // Both SDK sessions are cleared whichever path was used, so the next social attempt starts
        // a new SDK login.
        FacebookHandler.logout();
        TwitterHandler.logout();
        error.printStackTrace();
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while the password field is still attached, before the view is torn
        // down, so it does not stay open after the fragment leaves.
        KeyboardUtil.hide(passwordEditText);
        super.onDestroyView();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        // Supplies the screen name that ParentFragment exposes through getScreenInfo.
        return new ScreenInfo("Login Screen");
    }

}
