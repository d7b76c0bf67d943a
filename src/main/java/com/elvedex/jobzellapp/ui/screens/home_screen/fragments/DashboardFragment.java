/*
 * Hosts two dashboard tabs, statistics and status, in a ViewPager with a sliding tab strip. For
 * Arabic users the page order is reversed. The pager adapter and the page listener both map a
 * pager position p to logical tab (count-1)-p, so statistics sits at the last position. Each page
 * selection reports a Google Analytics screen view named after the logical tab.
 */
package com.elvedex.jobzellapp.ui.screens.home_screen.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.custom_view.SlidingTabLayout;

public class DashboardFragment extends ParentFragment {

    private View rootView;
    private AppCompatActivity activity;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private String[] tabTitles;
    private DashboardStatisticsFragment statisticsFragment;
    private DashboardStatusFragment statusFragment;
    /**
     * Set from the user's language in onCreateView. It drives the position reversal in both the
     * page listener and PagerAdapter.getItem.
     */
    private boolean isArabic;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity for its support fragment manager, which backs the pager adapter.
        this.activity = (AppCompatActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // ***************************************************************************
        if (getElvedexApplicationClass().getCurrentUserInfo().getLanguageType() == LanguageType.ARABIC) {
            isArabic = true;
        }
        // The tab titles array also sets the page count and the bounds of the reversal.
        tabTitles = getResources().getStringArray(R.array.dashboard_tabs);
        // ***************************************************************************
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tab_layout);
        // ***************************************************************************
        PagerAdapter pagerAdapter = new PagerAdapter(activity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.elvedex_blue));
        tabLayout.setDistributeEvenly(true);
        // By Setting Following Listener We Can Catch Last Tab Selection
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // ***************************************************************************
                // Override Google Analytics Action
                // ***************************************************************************
                String resultAction;
                // With two titles, Arabic position 1 maps to logical tab 0 (statistics) and
                // position 0 to logical tab 1 (status).
                int tempPosition = position;
                if (isArabic) {
                    tempPosition = (tabTitles.length - 1) - position;
                }
                // Only logical tab 0 is reported as statistics. Any other index is reported as the
                // status screen.
                if (tempPosition == 0) {
                    resultAction = "Dashboard Statistics Screen";
                } else {
                    resultAction = "Dashboard Status Screen";
                }
                Tracker mTracker = getElvedexApplicationClass().getDefaultTracker();
                mTracker.setScreenName(resultAction);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                Log.e("Google Analytics", "Screen View Reported: (" + resultAction + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        tabLayout.setViewPager(viewPager, listener);
        // ***************************************************************************
        if (savedInstanceState == null && isArabic) {
            viewPager.setCurrentItem(tabTitles.length - 1);

        } else {
            listener.onPageSelected(0);
        }
        return rootView;
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Applies the same reversal as the listener. Each child fragment is created once, kept
            // in a field and reused, and a logical position other than 0 or 1 returns null.
            Fragment tempFragment = null;
            int tempPosition = position;
            if (isArabic) {
                tempPosition = (tabTitles.length - 1) - position;
            }
            switch (tempPosition) {
                case 0:
                    if (statisticsFragment == null) {
                        statisticsFragment = new DashboardStatisticsFragment();
                    }
                    tempFragment = statisticsFragment;
                    break;
                case 1:
                    if (statusFragment == null) {
                        statusFragment = new DashboardStatusFragment();
                    }
                    tempFragment = statusFragment;
                    break;
            }
            return tempFragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read by raw pager position, without the reversal used for the fragments.
            return tabTitles[position];
        }
    }
}
