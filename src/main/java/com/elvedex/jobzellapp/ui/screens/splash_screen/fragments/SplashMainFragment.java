/*
 * Offers the splash screen's entry points: the email login and registration screens, a
 * privacy-policy link, and Facebook or Twitter sign-in. A social sign-in success records the
 * provider and its token or session. loginBySocialMedia then fetches a GCM device token off the
 * main thread and posts a social-grant login with this fragment as listener. onResponse routes a
 * 200 answer by registration status to step 2 of registration, the follow screen or home. Any
 * other code sends a Facebook or Twitter user to registration with their profile data.
 * onActivityResult must forward results to both SDK handlers for their callbacks to fire.
 */
package com.elvedex.jobzellapp.ui.screens.splash_screen.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.Credentials;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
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
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;
import com.elvedex.jobzellapp.ui.utils.DarkerOnTouchListener;
import com.elvedex.jobzellapp.util.SocialMediaHandler.FacebookHandler;
import com.elvedex.jobzellapp.util.SocialMediaHandler.TwitterHandler;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.IOException;

import org.json.JSONObject;

public class SplashMainFragment extends ParentFragment implements FacebookCallback<LoginResult>{

    /**
     * Static, so it outlives a single screen; paired with the identity check in onDestroy.
     */
    private static SplashMainFragment instance;
    private View rootView;
    private Button loginBtn, registerBtn, twitterBtn, facebookBtn;
    private TextView tvPrivacyPolicy;
    private SplashActivity activity;
    /**
     * Kept after a Facebook success so the Graph profile request in onResponse can reuse it if the
     * server rejects the login.
     */
    private AccessToken facebookAccessToken;
    /**
     * Set by whichever SDK callback succeeded last and null before any social login; onResponse
     * branches on it to pick which provider data goes to registration.
     */
    private SocialMediaType socialMediaType;
    /**
     * Twitter session kept for building a TwitterResult when the server does not answer with code
     * 200.
     */
    private Result<TwitterSession> twitterSessionResult;

    /**
     * Returns one shared instance until that fragment is destroyed, so later calls get the same
     * object with whatever fields it last held.
     */
    public static SplashMainFragment newInstance() {
        if (instance == null)
            instance = new SplashMainFragment();
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SplashActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_splash_main, container, false);
        //binding views
        loginBtn = (Button) rootView.findViewById(R.id.frag_main_loginBtn);
        loginBtn.setOnTouchListener(new DarkerOnTouchListener(loginBtn));
        loginBtn.setOnClickListener(this);
        registerBtn = (Button) rootView.findViewById(R.id.frag_main_registBtn);
        registerBtn.setOnTouchListener(new DarkerOnTouchListener(registerBtn));
        registerBtn.setOnClickListener(this);
        twitterBtn = (Button) rootView.findViewById(R.id.splash_twitter_btn);
        twitterBtn.setOnTouchListener(new DarkerOnTouchListener(twitterBtn));
        twitterBtn.setOnClickListener(this);
        facebookBtn = (Button) rootView.findViewById(R.id.splash_facebook_btn);
        facebookBtn.setOnTouchListener(new DarkerOnTouchListener(facebookBtn));
        facebookBtn.setOnClickListener(this);

        //Privacy Policy
        tvPrivacyPolicy = (TextView) rootView.findViewById(R.id.tv_privacy_policy);
        // Handled by its own listener rather than the fragment's onClick switch, so it opens the
        // privacy URL in a custom tab with no connectivity check.
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = UrlProvider.getPrivacyURL();
                BrowserUtil.openCustomTab(activity, url);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This fragment is passed as the FacebookCallback, so onSuccess, onCancel and onError
        // below receive the Facebook login outcome.
        FacebookHandler.initFacebookSDK(activity, this);
    }

    @Override
    public void onClick(View view) {
        // Login and register only start their screens without finishing the splash activity, so
        // back returns here. The two social buttons first check connectivity; when offline they
        // show a toast and never touch the SDK.
        switch (view.getId()) {
            case R.id.frag_main_loginBtn:
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.frag_main_registBtn:
                Intent intent2 = new Intent(activity, RegistrationActivity.class);
                activity.startActivity(intent2);
                break;
            case R.id.splash_facebook_btn:
                if (ConnectionHandler.checkInternetConnection(activity)) {
                    FacebookHandler.requestLogin(this, FacebookHandler.ALL_PERMISSIONS);
                } else {
                    Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.splash_twitter_btn:

                if (ConnectionHandler.checkInternetConnection(activity)) {
                    // Twitter's SDK is initialised on each tap and given twitterSessionCallback,
                    // whose success starts the server login.
                    TwitterHandler.initTwitterSDK(activity, twitterSessionCallback);
                } else {
                    Toast.makeText(activity, R.string.no_internet_connection , Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded to both handlers whatever the requestCode, so whichever SDK started the
        // sign-in can deliver its result to the callbacks above.
        TwitterHandler.onActivityResult(requestCode, resultCode, data);

        //Facebook OnActivityResult
        FacebookHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FacebookHandler.onDestroy();
        // Drops the inherited handler reference that loginBySocialMedia assigns.
        connectionHandler = null;
        // A later newInstance starts anew rather than reusing this fragment and its activity.
        if (instance == this)
            instance = null;
    }


    /**
     * Success stores the provider and session before starting the server login, because onResponse
     * reads twitterSessionResult if the server rejects it. The numeric user id becomes its decimal
     * string, for example 12345 becomes "12345". Failure only logs out of Twitter and shows the
     * user nothing.
     */
    protected Callback<TwitterSession> twitterSessionCallback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {

            socialMediaType = SocialMediaType.TWITTER;
            twitterSessionResult = result;

            loginBySocialMedia(SocialMediaType.TWITTER, String.valueOf(result.data.getUserId()),
                    result.data.getAuthToken().token);
        }

        @Override
        public void failure(TwitterException exception) {
            TwitterHandler.logout();
        }
    };

    /**
     * The parameter socialMediaType shadows the field. The request uses the parameter, while
     * onResponse reads the field, which both callers set to the same value just before calling.
     */
    private void loginBySocialMedia(final SocialMediaType socialMediaType, final String userID, final String accessToken) {

        //Fetch the GCM device token, then request login with the social credentials
        new AsyncTask<Void, String, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    // Indeterminate and not cancelable (final argument false), so it stays until a
                    // response or failure path dismisses it. If showing it throws, the exception
                    // is printed and the login still goes ahead.
                    loadingDialog = ProgressDialog.show(activity, null,
                            SplashMainFragment.this.getResources().getString(R.string.message_loading), true, false);
                    Dialogs.customizeTextView(activity, loadingDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {

                try {
                    // Runs in doInBackground because getToken blocks on network I/O. A non-null
                    // token is also saved under device_token. An IOException yields null, and the
                    // login is then sent without the device-token parameter.
                    InstanceID instanceID = InstanceID.getInstance(activity);
                    String token = (String) instanceID.getToken(Credentials.getGoogleProjectNumber(), "GCM");
                    if (token != null)
                        SharedPreference.saveData(activity, "device_token", token);
                    return token;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String token) {

                try {

                    // The request object is saved under login_request before anything is sent, and
                    // its getters feed the parameters below.
                    LoginRequest loginRequest = new LoginRequest();
                    loginRequest.setGrantType("social");
                    loginRequest.setProvider(socialMediaType.getValue());
                    loginRequest.setUniqueId(userID);
                    loginRequest.setProviderAccessToken(accessToken);

                    SharedPreference.saveData(activity, "login_request", loginRequest);
                    // The handler's getParams map is filled below and passed back, together with
                    // its headers, to connectWithServer.
                    connectionHandler = ConnectionHandler.getInstance(getContext());

                    //Adding Parameters
                    connectionHandler.getParams().put(getString(R.string.apis_client_id), Credentials.getClientId());
                    connectionHandler.getParams().put(getString(R.string.apis_client_secret), Credentials.getClientSecret());
                    connectionHandler.getParams().put(getString(R.string.apis_grant_type), loginRequest.getGrantType());
                    connectionHandler.getParams().put(getString(R.string.apis_os), "android");

                    // The language code comes from the current user info that LanguageFragment
                    // sets and saves.
                    connectionHandler.getParams().put(getString(R.string.apis_lang), getElvedexApplicationClass().getCurrentUserInfo().getLanguageType().getLang_code());

                    if (token != null)
                        connectionHandler.getParams().put(getString(R.string.apis_device_token),
                                token);

                    connectionHandler.getParams().put(getString(R.string.api_provider),
                            loginRequest.getProvider());

                    connectionHandler.getParams().put(getString(R.string.api_uniqueid),
                            loginRequest.getUniqueId());
                    connectionHandler.getParams().put(getString(R.string.apis_provider_accesstoken),
                            loginRequest.getProviderAccessToken());

                    // POSTs to the login URL and expects a Login body. This fragment fills all
                    // three listener arguments, so the answer arrives in onResponse or
                    // onErrorResponse.
                    connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getLoginURL(),
                            connectionHandler.getHeaders(), connectionHandler.getParams(), Login.class, SplashMainFragment.this, SplashMainFragment.this, SplashMainFragment.this);

                } catch (Exception e) {
                    // No request was sent, so no answer will close the dialog.
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    @Override
    public void onSuccess(LoginResult loginResult) {
        // The token is stored in a field, not only passed on, because the Graph request after a
        // rejected login needs it.
        socialMediaType = SocialMediaType.FACEBOOK;
        facebookAccessToken = loginResult.getAccessToken();

        loginBySocialMedia(SocialMediaType.FACEBOOK, facebookAccessToken.getUserId(),
                facebookAccessToken.getToken());
    }

    @Override
    public void onCancel() {
        // A cancelled Facebook login only logs out, with no message.
        FacebookHandler.logout();
    }

    @Override
    public void onError(FacebookException e) {
        // The toast shows before logout, so the user sees why nothing happened.
        Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_LONG).show();
        FacebookHandler.logout();
    }

    @Override
    public void onResponse(Object response) {

        try {

            // A non-Login answer makes this cast throw, which lands in the catch below and shows
            // the generic alert.
            final Login login = (Login) response;

            // Only code 200 counts as a login. Here the dialog is dismissed up front. In the other
            // branches it is dismissed just before their own navigation or alert, and for Facebook
            // only once the Graph call completes.
            if (login.getCode() == 200) {

                if (loadingDialog != null)
                    loadingDialog.dismiss();

                //Check registration status from login response
                if (RegistrationStatus.STEP2.getValue().equals(login.getStatus())) {
                    Toast.makeText(activity, R.string.please_complete_registration_login, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(activity, RegistrationActivity.class);
                    intent.putExtra("goto_step2", true);
                    intent.putExtra("access_token", login.getAccessToken());
                    startActivity(intent);

                } else if (RegistrationStatus.FOLLOW.getValue().equals(login.getStatus())) {

                    //saving current user to maintain logged in user
                    getElvedexApplicationClass().getCurrentUserInfo().setLoginResponse(login);
                    getElvedexApplicationClass().saveUserInfo();

                    Intent intent = new Intent(activity, FollowActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else if (RegistrationStatus.COMPLETE.getValue().equals(login.getStatus())) {

                    //saving current user to maintain logged in user
                    getElvedexApplicationClass().getCurrentUserInfo().setLoginResponse(login);
                    getElvedexApplicationClass().saveUserInfo();

                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    activity.finish();

                } else {
                    // A 200 answer with any other status leaves the user here with a generic
                    // error.
                    Dialogs.alertDialog(activity, getString(R.string.unexpected_error_try_again),
                            null, getString(R.string.close));
                }

            } else {

                //Check if login not success, may be new user so fetch user info and go to register

                if (socialMediaType == SocialMediaType.FACEBOOK) {

                    /* Requests the current user's profile for the AccessToken via the Graph API */
                    GraphRequest request = GraphRequest.newMeRequest(facebookAccessToken, new GraphRequest.GraphJSONObjectCallback() {

                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {

                            FacebookResult facebookResult;

                            // A null JSON object yields an empty FacebookResult. In both cases the
                            // token and id are then overwritten from the stored AccessToken, so
                            // registration always gets them.
                            if (object != null) {
                                Log.e("FB GRAPH RESULT", object.toString());
                                //fetching from facebook response
                                Gson gson = new Gson();
                                //converting the response to object
                                facebookResult = gson.fromJson(object.toString(), FacebookResult.class);

                            } else {
                                facebookResult = new FacebookResult();
                            }
                            //setting access token retrieved from AccessToken API
                            facebookResult.setAccessToken(facebookAccessToken.getToken());
                            facebookResult.setId(facebookAccessToken.getUserId());

                            if (loadingDialog != null)
                                loadingDialog.dismiss();

                            Toast.makeText(activity, R.string.please_register_first, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(activity, RegistrationActivity.class);
                            intent.putExtra("facebook_result", facebookResult);
                            startActivity(intent);
                        }
                    });

                    Bundle param = new Bundle();
                    //adding required params by send request
                    param.putString("fields", "id, first_name, last_name, email, gender, birthday, work, education");
                    request.setParameters(param);
                    request.executeAsync();

                } else if (socialMediaType == SocialMediaType.TWITTER) {

                    // Built from the session stored in twitterSessionCallback. No extra request is
                    // made, so this runs synchronously unlike the Facebook branch.
                    TwitterResult twitterResult = new TwitterResult();
                    twitterResult.setUserId(twitterSessionResult.data.getUserId());
                    twitterResult.setUsername(twitterSessionResult.data.getUserName());
                    twitterResult.setAccessToken(twitterSessionResult.data.getAuthToken().token);

                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                    Toast.makeText(activity, R.string.please_register_first, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(activity, RegistrationActivity.class);
                    intent.putExtra("twitter_result", twitterResult);
                    startActivity(intent);

                } else {

                    // Reached when no social provider was recorded. The server's error text is
                    // shown, or a generic message when it sent none.
                    String errors = login.getErrors();

                    if (errors == null)
                        errors = getString(R.string.unexpected_error_try_again);

                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                    Dialogs.alertDialog(activity, errors, null, getString(R.string.close));
                }
            }

        } catch (Exception e) {

            // Any exception above ends here. The alert itself is wrapped because getString throws
            // IllegalStateException once the fragment is detached.
            if (loadingDialog != null)
                loadingDialog.dismiss();

            try {
                Dialogs.alertDialog(activity, getString(R.string.unexpected_error_try_again), null, getString(R.string.close));
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (loadingDialog != null)
            loadingDialog.dismiss();

        // The activity's strings, as the answer may come once this fragment is detached.
        Dialogs.alertDialog(activity, activity.getString(R.string.connection_error), null, activity.getString(R.string.close));

        // Logs out of both SDKs, whichever was used, so the next tap starts a fresh social
        // sign-in.
        FacebookHandler.logout();
        TwitterHandler.logout();

        error.printStackTrace();
    }


    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Splash Main Screen");
    }
}
