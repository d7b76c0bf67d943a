/*
 * Decides where app start leads. A stored login skips the splash UI and opens the follow step or
 * home. Otherwise a language picker or the main splash fragment is shown inside splash_layout. The
 * activity receives the picker's choice through OnSelectLanguage and forwards activity results to
 * the main fragment.
 */
package com.elvedex.jobzellapp.ui.screens.splash_screen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.RegistrationStatus;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.app_helper.listeners.OnSelectLanguage;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.follow_screen.FollowActivity;
import com.elvedex.jobzellapp.ui.screens.home_screen.activity.HomeActivity;
import com.elvedex.jobzellapp.ui.screens.splash_screen.fragments.LanguageFragment;
import com.elvedex.jobzellapp.ui.screens.splash_screen.fragments.SplashMainFragment;

/**
 * The launcher. With a saved session it goes straight on, to FollowActivity while the
 * registration still waits for its follow step and to HomeActivity otherwise. Without one it
 * shows LanguageFragment on the first run and SplashMainFragment afterwards.
 */
public class SplashActivity extends ParentActivity implements OnSelectLanguage {

    private static final String LANGUAGE_FRAGMENT_TAG = "language";
    private static final String MAIN_FRAGMENT_TAG = "splash_main";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Login loginResponse = getCurrentUserInfo().getLoginResponse();
        // finish() takes the splash off the back stack, so back from the next screen leaves the
        // app. return keeps the layout from being set on a finishing activity.
        if (loginResponse != null) {
            // Only a status equal to the FOLLOW value opens FollowActivity. Any other status, null
            // included, goes home, because equals is called on the enum's value.
            Class<?> next = RegistrationStatus.FOLLOW.getValue().equals(loginResponse.getStatus())
                    ? FollowActivity.class : HomeActivity.class;
            startActivity(new Intent(this, next));
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        // After recreation the fragment manager restores the fragment that was shown, so a
        // fragment is chosen only on a fresh start.
        if (savedInstanceState == null) {
            // A null language means none has been picked yet, which is the first run.
            if (getCurrentUserInfo().getLanguageType() == null)
                showFragment(new LanguageFragment(), LANGUAGE_FRAGMENT_TAG);
            else
                showFragment(SplashMainFragment.newInstance(), MAIN_FRAGMENT_TAG);
        }
    }

    @Override
    public void onSelect(LanguageType languageType) {
        // The choice is stored and persisted before the locale switch, so later launches skip the
        // picker in onCreate.
        getCurrentUserInfo().setLanguageType(languageType);
        getElvedexApplicationClass().saveUserInfo();
        getElvedexApplicationClass().changeCurrentLanguage(languageType.getLang_code());
        showFragment(SplashMainFragment.newInstance(), MAIN_FRAGMENT_TAG);
    }

    /**
     * commitAllowingStateLoss lets the swap run even after state was saved, at the cost of losing
     * it if the activity is then recreated.
     */
    private void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim)
                .replace(R.id.splash_layout, fragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Results of the social logins started from the activity (Twitter) reach the splash
     * fragment through here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is found by tag, so results reach it only while SplashMainFragment is
        // shown. During the language step they go nowhere.
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG);
        if (mainFragment != null)
            mainFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The fragments report their own screen views.
     */
    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }
}
