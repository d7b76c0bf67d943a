package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.ProfileType;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.custom_view.SlidingTabLayout;
import com.elvedex.jobzellapp.ui.dialogs.ReportDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;

import java.util.Arrays;

/**
 * Base of the tabbed profile screens (seeker, company, job, course, event). The layout holds a
 * SlidingTabLayout tab_layout, a ViewPager view_pager and the BottomSheetLayout bottom_sheet used
 * for sharing. The options menu is chosen by the fragments through changeMenu; its appreciate,
 * share and report items are handled here.
 */
public abstract class ProfileParentActivity extends ParentActivity {

    protected static final int REQ_APPRECIATE = 1;
    protected static final int REQ_UN_APPRECIATE = 2;

    /**
     * The profile shown. A subclass may set it before super.onCreate, for example from a link.
     */
    protected String id;
    protected int currentRequest;
    protected boolean isArabicLang;
    protected BottomSheetLayout bottomSheetLayout;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String[] navigationTitles;
    private ParentFragment[] navigationFragments;
    private int menuRes;
    private String url;

    protected abstract int getLayoutResId();

    protected abstract ProfileType getProfileType();

    /**
     * May return null while the tabs are not known yet; the subclass then calls updateUI later.
     */
    protected abstract String[] getNavigationTitles();

    protected abstract ParentFragment[] getNavigationFragments();

    protected abstract String getScreenTitle();

    /**
     * Sends the appreciate (true) or un-appreciate (false) request of the profile.
     */
    protected void appreciate(boolean appreciate) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        handleCustomActionBar(true, getScreenTitle(), R.drawable.ic_backwh,
                getResources().getColor(R.color.elvedex_blue), Color.WHITE,
                new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        isArabicLang = getCurrentUserInfo().getLanguageType() == LanguageType.ARABIC;

        // Without an id the current user's own profile is shown.
        if (id == null)
            id = getIntent().getStringExtra("id");
        if (id == null && getCurrentUserInfo().getLoginResponse() != null)
            id = getCurrentUserInfo().getLoginResponse().getUser().getId();

        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottom_sheet);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.elvedex_blue));
        tabLayout.setDistributeEvenly(true);

        updateUI();
    }

    /**
     * Builds the pager and tabs from the navigation titles and fragments, and again when a subclass's
     * tabs change (the seeker profile's tabs once its profile has loaded). In Arabic the pages are
     * laid out in reverse order and the pager starts on the last one; the titles are expected in
     * display order.
     */
    public void updateUI() {
        String[] titles = getNavigationTitles();
        ParentFragment[] fragments = getNavigationFragments();
        if (titles == null || fragments == null)
            return;
        // On a rebuild, the pages the new set no longer holds are removed, so the pager makes the
        // new ones instead of re-attaching the old ones found under the same tags.
        if (navigationFragments != null) {
            viewPager.setAdapter(null);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (ParentFragment old : navigationFragments) {
                if (old.isAdded() && !Arrays.asList(fragments).contains(old))
                    transaction.remove(old);
            }
            transaction.commitNowAllowingStateLoss();
        }
        navigationTitles = titles;
        navigationFragments = fragments;

        // Every tab loads the data of this profile.
        for (ParentFragment fragment : fragments) {
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
                fragment.setArguments(args);
            }
            if (!args.containsKey("id"))
                args.putString("id", id);
        }

        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager, null);
        tabLayout.setVisibility(titles.length > 1 ? View.VISIBLE : View.GONE);
        if (isArabicLang)
            viewPager.setCurrentItem(fragments.length - 1);
    }

    /**
     * Shows the given menu resource as the options menu.
     */
    public void changeMenu(int menuRes) {
        this.menuRes = menuRes;
        supportInvalidateOptionsMenu();
    }

    /**
     * The link shared by the menu's share item.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Opens the bottom sheet listing the apps that can send the text.
     */
    public void share(int titleRes, String text) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        IntentPickerSheetView intentPickerSheet = new IntentPickerSheetView(this, shareIntent, getString(titleRes), new IntentPickerSheetView.OnIntentPickedListener() {
            @Override
            public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
                bottomSheetLayout.dismissSheet();
                startActivity(activityInfo.getConcreteIntent(shareIntent));
            }
        });
        intentPickerSheet.setFilter(new IntentPickerSheetView.Filter() {
            @Override
            public boolean include(IntentPickerSheetView.ActivityInfo info) {
                return !info.componentName.getPackageName().startsWith("com.android");
            }
        });
        bottomSheetLayout.showWithSheetView(intentPickerSheet);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuRes != 0)
            getMenuInflater().inflate(menuRes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_appreciate) {
            appreciate(true);
            return true;
        } else if (itemId == R.id.action_un_appreciate) {
            appreciate(false);
            return true;
        } else if (itemId == R.id.action_share) {
            share(R.string.share, url);
            return true;
        } else if (itemId == R.id.action_report) {
            new ReportDialog(this, id).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tabs left off screen keep their fragment and only lose their view, which ProfileParentFragment
     * keeps for when the tab comes back.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (isArabicLang)
                position = navigationFragments.length - 1 - position;
            return navigationFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return navigationTitles[position];
        }

        @Override
        public int getCount() {
            return navigationFragments.length;
        }
    }
}
