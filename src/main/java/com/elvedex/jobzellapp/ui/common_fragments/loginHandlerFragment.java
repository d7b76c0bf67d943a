/*
 * Signs a user in through Facebook or Twitter and sends them to the screen that matches their
 * account state. The Facebook callbacks and the Twitter callback record which provider answered,
 * keep that provider's token or session, and start loginBySocialMedia. That method fetches a GCM
 * device token off the main thread, then posts a social-grant login to the server with this
 * fragment as the listener. onResponse routes the user by registration status. When the server
 * rejects the social identity, the kept token or session is used to prefill registration.
 */
package com.elvedex.jobzellapp.ui.common_fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.follow_screen.FollowActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.register_screen.activity.RegistrationActivity;
import com.elvedex.jobzellapp.util.SocialMediaHandler.FacebookHandler;
import com.elvedex.jobzellapp.util.SocialMediaHandler.TwitterHandler;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.IOException;

import org.json.JSONObject;

public class loginHandlerFragment extends ParentFragment implements FacebookCallback<LoginResult> {

    /**
     * Kept after a Facebook login because onResponse needs it later to run the Graph "me" request
     * and to copy the token into FacebookResult.
     */
    private AccessToken facebookAccessToken;
    /**
     * Kept after a Twitter login so onResponse can build a TwitterResult from the session's user
     * id, user name and auth token.
     */
    private Result<TwitterSession> twitterSessionResult;
    /**
     * Set only by the two success callbacks, and read in onResponse to choose the registration
     * fallback. While it is still null, a rejected login falls through to showing the server's
     * error text.
     */
    private SocialMediaType socialMediaType;


    /**
     * Records Facebook as the provider before the network call starts, so the value is already in
     * place when onResponse runs. The Facebook user id is the unique id, and the token string is
     * the provider access token.
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        socialMediaType = SocialMediaType.FACEBOOK;
        facebookAccessToken = loginResult.getAccessToken();
        loginBySocialMedia(SocialMediaType.FACEBOOK, facebookAccessToken.getUserId(), facebookAccessToken.getToken());
    }

    /**
     * A cancelled Facebook login leaves no request in flight, so the method only clears the SDK
     * session.
     */
    @Override
    public void onCancel() {
        FacebookHandler.logout();
    }

    /**
     * The toast is shown through the application context, so it does not depend on the fragment
     * still being attached.
     */
    @Override
    public void onError(FacebookException error) {
        Toast.makeText(ElvedexApplicationClass.currentInstance, R.string.connection_error, Toast.LENGTH_LONG).show();
        FacebookHandler.logout();

    }

    /**
     * Returns null, so this fragment supplies no ScreenInfo of its own.
     */
    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }


    /**
     * Does the same job as onSuccess for Twitter. The numeric Twitter user id is turned into a
     * string so both providers send the same request shape.
     */
    protected Callback<TwitterSession> twitterSessionCallback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> tResult) {
            socialMediaType = SocialMediaType.TWITTER;
            twitterSessionResult = tResult;
            loginBySocialMedia(SocialMediaType.TWITTER, String.valueOf(tResult.data.getUserId()), tResult.data.getAuthToken().token);
        }


        // On failure the method only logs out of Twitter. No dialog is open at this point, because
        // loginBySocialMedia has not started.
        @Override
        public void failure(TwitterException exception) {
            TwitterHandler.logout();
        }
    };


    /**
     * Create login request and initiate login service
     *
     * @param socialMediaType
     * @param uniqueId
     * @param accessToken
     */
    private void loginBySocialMedia(final com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SocialMediaType socialMediaType, final String uniqueId, final String accessToken) {
        // onPreExecute runs on the main thread, doInBackground on a worker thread, and
        // onPostExecute back on the main thread. The order matters because the GCM token is a
        // blocking network call and must finish before the request parameters are built.
        new AsyncTask<Void, String, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    // The dialog is indeterminate and not cancelable, so the user cannot leave it
                    // while the login runs. Each path in onResponse and onErrorResponse dismisses
                    // it. If creating it throws, for example with no attached activity, the
                    // exception is only printed and the login still goes ahead; the null checks
                    // further down cover that case.
                    loadingDialog = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.message_loading), true, false);
                    Dialogs.customizeTextView(ElvedexApplicationClass.currentInstance, loadingDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                // An IOException from getToken gives null. The login still runs, just without a
                // device token parameter. Other exception types are not caught here.
                try {
                    InstanceID instanceID = InstanceID.getInstance(activity);
                    return instanceID.getToken(Credentials.getGoogleProjectNumber(), "GCM");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(String token) {
                try {
                    // The request object is saved to shared preferences under "login_request"
                    // before the server call, so it survives whatever the response turns out to
                    // be.
                    LoginRequest loginRequest = new LoginRequest();
                    loginRequest.setGrantType("social");
                    loginRequest.setProvider(socialMediaType.getValue());
                    loginRequest.setUniqueId(uniqueId);
                    loginRequest.setProviderAccessToken(accessToken);
                    SharedPreference.saveData(activity, "login_request", loginRequest);

                    connectionHandler = ConnectionHandler.getInstance(getContext());
                    // Each key name comes from a string resource. The values are the client
                    // credentials, the grant type "social", the OS name and the current user's
                    // language code. The language lookup throws if the current user info or its
                    // language type is missing, which lands in the catch below.
                    connectionHandler.getParams().

                            put(ElvedexApplicationClass.currentInstance.getString(R.string.apis_client_id), Credentials.getClientId());


                    connectionHandler

                            .getParams().

                            put(ElvedexApplicationClass.currentInstance.

                                            getString(R.string.apis_client_secret),

                                    Credentials.getClientSecret());
                    connectionHandler.getParams().

                            put(ElvedexApplicationClass.currentInstance.getString(R.string.apis_grant_type),
                                    loginRequest.getGrantType());
                    connectionHandler.getParams().

                            put(ElvedexApplicationClass.currentInstance.getString(R.string.apis_os),
                                    "android");
                    connectionHandler.getParams().

                            put(ElvedexApplicationClass.currentInstance.

                                            getString(R.string.apis_lang),

                                    getElvedexApplicationClass().

                                            getCurrentUserInfo().

                                            getLanguageType().

                                            getLang_code());
                    // The device token parameter is added only when doInBackground returned a
                    // token.
                    if (token != null)
                        connectionHandler.getParams().

                                put(ElvedexApplicationClass.currentInstance.

                                                getString(R.string.apis_device_token),

                                        token);
                    connectionHandler.getParams().

                            put(ElvedexApplicationClass.currentInstance.getResources().

                                            getString(R.string.api_provider),

                                    loginRequest.getProvider());
                    connectionHandler.getParams().

                            put(ElvedexApplicationClass.currentInstance.getResources().

                                            getString(R.string.api_uniqueid),

                                    loginRequest.getUniqueId());

                    connectionHandler.getParams()

                            .put(ElvedexApplicationClass.currentInstance.

                                            getString(R.string.apis_provider_accesstoken),

                                    loginRequest.getProviderAccessToken());
                    // The fragment is passed three times as callback, so the result comes back to
                    // onResponse or onErrorResponse here. Login.class tells the handler which type
                    // to parse the response into.
                    connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getLoginURL(), connectionHandler.

                                    getHeaders(),

                            connectionHandler.getParams(), Login.class, loginHandlerFragment.this,

                            loginHandlerFragment.this,

                            loginHandlerFragment.this);

                } catch (Exception e) {
                    // A failure while building the request closes the dialog but shows no message.
                    // The user is left on the same screen.
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }.execute();

    }


    /**
     * The server reports success in the body's code field. Code 200 means a known account, which
     * is routed by its status. Any other code is treated as a social identity that is not
     * registered yet. For example, a Facebook login with code 400 starts a Graph request and ends
     * on RegistrationActivity with the profile prefilled. The outer catch turns any exception,
     * including a cast failure if the response is not a Login, into the generic error dialog.
     */
    @Override
    public void onResponse(Object response) {
        try {
            Login loginResponse = (Login) response;
            if (loginResponse.getCode() == 200) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();



                /*
                 *  ====================================================================================================================================
                 *
                 *  STARTING ACTIVITY BASED ON RESPONSE STATUS
                 *
                 *  ====================================================================================================================================
                 *
                 */
                if (RegistrationStatus.STEP2.getValue().equals(loginResponse.getStatus())) {
                    // This branch does not save the login response. The access token goes only to
                    // the registration screen through the intent, so that screen can finish step
                    // 2.
                    Toast.makeText(ElvedexApplicationClass.currentInstance, R.string.please_complete_registration_login, Toast.LENGTH_LONG).show();
                    Intent registrationIntent = new Intent(activity, RegistrationActivity.class);
                    registrationIntent.putExtra("goto_step2", true);
                    registrationIntent.putExtra("access_token", loginResponse.getAccessToken());
                    startActivity(registrationIntent);

                } else if (RegistrationStatus.FOLLOW.getValue().equals(loginResponse.getStatus())) {
                    // start follow activity
                    getElvedexApplicationClass().getCurrentUserInfo().setLoginResponse(loginResponse);
                    // The login response is saved before the next screen opens, so FollowActivity
                    // starts with a stored session. The flags clear the current task, so Back
                    // cannot return to the login screens.
                    getElvedexApplicationClass().saveUserInfo();
                    Intent followIntent = new Intent(activity, FollowActivity.class);
                    followIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(followIntent);
                } else if (RegistrationStatus.COMPLETE.getValue().equals(loginResponse.getStatus())) {
                    // start home activity
                    getElvedexApplicationClass().getCurrentUserInfo().setLoginResponse(loginResponse);
                    getElvedexApplicationClass().saveUserInfo();
                    Intent homeIntent = new Intent(activity, HomeActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeIntent);
                    // Only this branch calls finish on the host activity. The FOLLOW branch relies
                    // on its task-clearing flags alone.
                    activity.finish();
                }
                else {
                    // A 200 response with an unknown status opens nothing. Because the dialog was
                    // already dismissed above, the user just sees this alert.
                    Dialogs.alertDialog(activity, getString(R.string.unexpected_error_try_again), null, getString(R.string.close));
                }
            } else {
                // The loading dialog stays open through the asynchronous Graph request and is
                // closed inside its callback.
                if (socialMediaType == SocialMediaType.FACEBOOK) {
                    GraphRequest graphRequest = GraphRequest.newMeRequest(facebookAccessToken, new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {

                            // object is null when the Graph request failed. A null object, or a
                            // parse that yields null, shows the generic error instead of opening
                            // registration.
                            FacebookResult facebookResult = null;
                            if (object != null) {
                                Log.e("FB GRAPH RESULT", object.toString());
                                facebookResult = new Gson().fromJson(object.toString(), FacebookResult.class);
                            }
                            if (facebookResult == null) {
                                if (loadingDialog != null)
                                    loadingDialog.dismiss();
                                Dialogs.alertDialog(activity, getString(R.string.unexpected_error_try_again), null, getString(R.string.close));
                                return;
                            }
                            // The Facebook token is added to the parsed profile because the Graph
                            // response body does not carry it.
                            facebookResult.setAccessToken(facebookAccessToken.getToken());

                            if (loadingDialog != null)
                                loadingDialog.dismiss();

                            Toast.makeText(ElvedexApplicationClass.currentInstance, R.string.please_register_first, Toast.LENGTH_LONG).show();
                            Intent registerIntent = new Intent(activity, RegistrationActivity.class);
                            registerIntent.putExtra("facebook_result", facebookResult);
                            activity.startActivity(registerIntent);
                        }
                    });
                    Bundle parameters = new Bundle();
                    // Limits the Graph "me" request to these profile fields, which Gson then maps
                    // onto FacebookResult.
                    parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, work, education");
                    graphRequest.setParameters(parameters);
                    graphRequest.executeAsync();
                } else if (socialMediaType == SocialMediaType.TWITTER) {
                    // twitterSessionResult is never null here, because socialMediaType becomes
                    // TWITTER only in the same callback that assigns it.
                    TwitterResult twitterResult = new TwitterResult();
                    twitterResult.setUserId(twitterSessionResult.data.getUserId());
                    twitterResult.setUsername(twitterSessionResult.data.getUserName());
                    twitterResult.setAccessToken(twitterSessionResult.data.getAuthToken().token);

                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                    Toast.makeText(ElvedexApplicationClass.currentInstance, R.string.please_register_first, Toast.LENGTH_LONG).show();
                    Intent registerIntent = new Intent(activity, RegistrationActivity.class);
                    registerIntent.putExtra("twitter_result", twitterResult);
                    activity.startActivity(registerIntent);
                } else {
                    // The server's own error text is preferred, with a generic message when there
                    // is none.
                    String errors = loginResponse.getErrors();
                    if (errors == null) {
                        errors = getString(R.string.unexpected_error_try_again);
                    }
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    Dialogs.alertDialog(activity, errors, null, getString(R.string.close));
                }

            }

        } catch (Exception e) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            Dialogs.alertDialog(activity, getString(R.string.unexpected_error_try_again), null, getString(R.string.close));
            e.printStackTrace();
        }
    }

    /**
     * Transport-level failures, as opposed to a non-200 body, end here. Both SDK sessions are
     * cleared so the next attempt starts from a fresh provider login.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        Dialogs.alertDialog(activity, getString(R.string.connection_error), null, getString(R.string.close));

        FacebookHandler.logout();
        TwitterHandler.logout();
        error.printStackTrace();
    }
}
