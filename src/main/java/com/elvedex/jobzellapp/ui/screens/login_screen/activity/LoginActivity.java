/*
 * Hosts the login and password-reset screens in one container, swapping them with switchTo and
 * keeping the action bar title in step with the one shown. Every switch is pushed on the back
 * stack, so after the initial login screen the reset screen is the second entry. backMethod pops
 * back to login only at exactly two entries and finishes the activity otherwise. currentFragment
 * is saved so a recreated activity can restore the title while the fragment manager restores the
 * fragments, and activity results are passed on to the login fragment.
 */
package com.elvedex.jobzellapp.ui.screens.login_screen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.screens.login_screen.fragments.LoginFragment;
import com.elvedex.jobzellapp.ui.screens.login_screen.fragments.ResetFragment;

public class LoginActivity extends ParentActivity {

    public static final String LOGIN_FRAGMENT_TAG = "TAG_A";
    public static final String RESET_FRAGMENT_TAG = "TAG_B";

    private LoginFragment loginFragment;
    private ResetFragment resetFragment;
    private FragmentTransaction fragmentTransaction;

    private String currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        setContentView(R.layout.activity_login);
        handleCustomActionBar(true,
                getString(R.string.title_login),
                R.drawable.ic_back,
                -1,
                Color.BLACK,
                new ColorDrawable(Color.WHITE));

        // Only a fresh start adds the login fragment; after recreation the fragment manager has
        // already restored the shown fragment, so only the title is set.
        if (savedInstanceState == null) {
            switchTo(LOGIN_FRAGMENT_TAG);
        }
        else {
            currentFragment = savedInstanceState.getString("currentFragment");
            if (RESET_FRAGMENT_TAG.equals(currentFragment)) {
                mTitleTextView.setText(R.string.title_reset_password);
            }
            else {
                mTitleTextView.setText(R.string.title_login);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are added; returning true still lets the options menu be displayed.
        return true;
    }

    private FragmentTransaction getFragmentTransactionInstance() {
        // Each call starts a new transaction with the enter and exit animations and also stores it
        // in the fragmentTransaction field.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(
                R.anim.enter_anim, R.anim.exit_anim);
        return fragmentTransaction;
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            backMethod();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void switchTo(String parameter) {
        fragmentTransaction = getFragmentTransactionInstance();

        if (parameter.equals(LOGIN_FRAGMENT_TAG)) {
            // The login fragment is looked up by tag first, so a restored instance is reused
            // instead of a second copy being created.
            loginFragment = (LoginFragment) getSupportFragmentManager()
                    .findFragmentByTag(LOGIN_FRAGMENT_TAG);

            if (loginFragment == null) {
                loginFragment = new LoginFragment();
            }

            if (loginFragment.isAdded()) {
                fragmentTransaction.show(loginFragment);
            }
            else {
                fragmentTransaction.replace(R.id.login_layout, loginFragment, LOGIN_FRAGMENT_TAG);
            }

            mTitleTextView.setText(R.string.title_login);
        }

        else if (parameter.equals(RESET_FRAGMENT_TAG)) {
            // The reset fragment is only cached in the field and is not looked up by tag.
            if (resetFragment == null) {
                resetFragment = new ResetFragment();
            }

            if (resetFragment.isAdded()) {
                fragmentTransaction.show(resetFragment);
            }
            else {
                fragmentTransaction.replace(R.id.login_layout, resetFragment, RESET_FRAGMENT_TAG);
            }

            mTitleTextView.setText(R.string.title_reset_password);
        }

        // Every switch, including the first, becomes a back stack entry, which backMethod counts
        // on. commitAllowingStateLoss lets the commit go through even after state was saved, and
        // executePendingTransactions applies it at once.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        currentFragment = parameter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // After a state restore the field is not set yet; the fragment itself is restored by tag.
        if (loginFragment == null) {
            loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag(LOGIN_FRAGMENT_TAG);
        }
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        backMethod();
    }

    private void backMethod() {
        // Two entries mean reset is shown above login, so popping returns to login; with any other
        // count the activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            getSupportFragmentManager().popBackStack();
            mTitleTextView.setText(R.string.title_login);
        }
        else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to choose the title.
        outState.putString("currentFragment", currentFragment);
    }
}
