package com.elvedex.jobzellapp.util.SocialMediaHandler;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Static wrapper around the Facebook SDK's login. A screen sets it up with initFacebookSDK, which
 * registers the screen's callback, starts a login with requestLogin and forwards its activity
 * results to onActivityResult.
 */
public class FacebookHandler {

    /**
     * Read permissions for signing in: the profile fields the Graph "me" request asks for (id,
     * names, email, gender, birthday, work, education).
     */
    public static final List<String> ALL_PERMISSIONS = Arrays.asList("public_profile", "email",
            "user_birthday", "user_work_history", "user_education_history");
    /** Needed to share a post on the user's timeline. */
    public static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");

    private static CallbackManager callbackManager;

    /**
     * Creates a new callback manager with the given callback registered on it, replacing the
     * previous one. Login results reach it only through onActivityResult.
     */
    public static void initFacebookSDK(Activity activity, FacebookCallback<LoginResult> callback) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    /**
     * The result comes back to the fragment's onActivityResult. A publish permission cannot be
     * asked for together with read permissions, so such a list starts a publish login.
     */
    public static void requestLogin(Fragment fragment, Collection<String> permissions) {
        if (hasPublishPermission(permissions))
            LoginManager.getInstance().logInWithPublishPermissions(fragment, permissions);
        else
            LoginManager.getInstance().logInWithReadPermissions(fragment, permissions);
    }

    /**
     * The result comes back to the activity's onActivityResult.
     */
    public static void requestLogin(Activity activity, Collection<String> permissions) {
        if (hasPublishPermission(permissions))
            LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);
        else
            LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drops the callback manager, and with it the callback that initFacebookSDK registered.
     */
    public static void onDestroy() {
        callbackManager = null;
    }

    /**
     * Clears the current Facebook session. Before the SDK is initialized in this process there is
     * no session to clear (and the SDK refuses to be used), so nothing is done.
     */
    public static void logout() {
        if (FacebookSdk.isInitialized())
            LoginManager.getInstance().logOut();
    }

    /**
     * Whether the current access token holds the permission; false when nobody is logged in.
     */
    public static boolean isGranted(String permission) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(permission);
    }

    private static boolean hasPublishPermission(Collection<String> permissions) {
        for (String permission : permissions) {
            if (permission.startsWith("publish") || permission.startsWith("manage"))
                return true;
        }
        return false;
    }
}
