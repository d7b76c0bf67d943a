package com.elvedex.jobzellapp.ui.screens.search_screen.fragments;

import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.SearchType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;

/**
 * The events tab of the search screen.
 */
public class SearchEventsFragment extends SearchFragment {

    @Override
    protected SearchType getSearchType() {
        return SearchType.EVENTS;
    }

    /**
     * SearchActivity reports the tab's screen view when the tab is selected.
     */
    @Override
    public ScreenInfo getScreenInfo() {
        return null;
    }
}
