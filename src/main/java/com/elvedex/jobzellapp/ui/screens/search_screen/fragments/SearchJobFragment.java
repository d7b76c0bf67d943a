package com.elvedex.jobzellapp.ui.screens.search_screen.fragments;

import android.os.Bundle;

import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SearchType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;

/**
 * The jobs tab of the search screen.
 */
public class SearchJobFragment extends SearchFragment {

    /**
     * The live jobs tab. SearchAdapter starts the apply screen through it (request 32), so the
     * result comes back to SearchFragment.onActivityResult.
     */
    public static SearchJobFragment currentInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.JOBS;
    }

    /**
     * SearchActivity reports the tab's screen view when the tab is selected.
     */
    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }

    @Override
    public void onDestroy() {
        // A newer tab may already have replaced this one.
        if (currentInstance == this)
            currentInstance = null;
        super.onDestroy();
    }
}
