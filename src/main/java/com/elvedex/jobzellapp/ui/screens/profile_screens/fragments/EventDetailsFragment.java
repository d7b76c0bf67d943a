/*
 * Shows one event's details from an Event response held in the host EventDetailsActivity's
 * eventBean field, so the activity and this fragment share one object. Setup runs once: a saved
 * Event is put back on the activity and drawn directly, otherwise loadData is called and
 * onResponse stores and draws the result. updateUI fills the head, description, dates and address,
 * social links, tags and company block, hiding each section whose values are all empty, then
 * switches the activity menu and hands it the event URL. Follow and appreciate changes, from the
 * child components or from a result with request code 28, are written into the event's company
 * object.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CompanyInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.event.Event;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.EventDetailsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.CompanyInfoComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.EventDetailsHeadComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.EventDetailsInfoComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.EventDetailsTagsComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.EventSocialMediaComponent;
import com.elvedex.jobzellapp.ui.screens.profile_screens.componens.ProfileSummeryComponent;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class EventDetailsFragment extends ProfileParentFragment
        implements CompanyInfoComponent.CompanyChangedListener, EventDetailsHeadComponent.OnCompanyChangedListener {
    /**
     * Typed reference to the host; the cast in onAttach means only an EventDetailsActivity can
     * host this fragment.
     */
    private EventDetailsActivity activity;

    /**
     * Built by updateCompanyInfoUI and null until the company block has been filled;
     * onActivityResult and onSaveInstanceState check for null before using it.
     */
    private CompanyInfo companyInfo;

    private ProfileSummeryComponent componentDescription;
    private CompanyInfoComponent componentCompanyInfo;
    private EventDetailsInfoComponent componentDetails;
    private EventDetailsTagsComponent componentTags;
    private EventSocialMediaComponent componentSocialMedia;
    private EventDetailsHeadComponent componentEventHead;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (EventDetailsActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (isFirstAppear())
            initComponents(savedInstanceState);

        return rootView;
    }

    private void initComponents(Bundle savedInstanceState) {
        componentEventHead = (EventDetailsHeadComponent) rootView.findViewById(R.id.com_event_head);
        componentDescription = (ProfileSummeryComponent) rootView.findViewById(R.id.com_event_desc);
        componentDetails = (EventDetailsInfoComponent) rootView.findViewById(R.id.com_event_details);
        componentSocialMedia = (EventSocialMediaComponent) rootView.findViewById(R.id.com_event_social_media);
        componentTags = (EventDetailsTagsComponent) rootView.findViewById(R.id.com_event_tags);

        componentCompanyInfo = (CompanyInfoComponent) rootView.findViewById(R.id.com_company_info);

        // This fragment is the change listener for both the head component and the company info
        // component.
        componentEventHead.setOnCompanyChangedListener(this);
        componentCompanyInfo.setCompanyChangedListener(this);

        // The restored event goes on the activity rather than into a field here, because updateUI
        // and the listeners all read activity.eventBean.
        if (savedInstanceState != null) {
            activity.eventBean = (Event) savedInstanceState.getSerializable("eventBean");
        }

        // A restored event is drawn without the code-200 check that onResponse applies.
        if (activity.eventBean != null) {
            updateUI();
            showMainView();
        } else
            loadData();
    }


    @Override
    public void onResponse(Object data) {
        try {
            activity.eventBean = (Event) data;

            // Success needs code 200 and a non-null event. On failure the field is reset to null,
            // so a rejected response is neither drawn later nor saved.
            if (activity.eventBean != null && activity.eventBean.getCode() == 200 && activity.eventBean.getEvent() != null) {

                updateUI();
                showMainView();
            } else {
                activity.eventBean = null;
                showErrorView(R.string.unexpected_error_try_again);
            }
        } catch (Exception e) {
            showErrorView(R.string.unexpected_error_try_again);
            e.printStackTrace();
        }
    }


    private void updateUI() {
        // With no host or no event this returns without touching any view.
        if (activity == null)
            return;
        if (activity.eventBean == null)
            return;

        componentEventHead.updateUI(activity.eventBean);

        if (!StringsUtil.isNullOrEmpty(activity.eventBean.getEvent().getDescription()))
            componentDescription.updateUI(activity.eventBean);
        else
            componentDescription.setVisibility(View.GONE);

        // Start and end both go through DateUtil with the same input pattern. Each is split into a
        // date string (day, short month, year) and a time string (hour, minute, AM/PM marker).
        String startDate = DateUtil.formatDate(activity.eventBean.getEvent().getStart(),
                "yyyy-MM-dd hh:mm:ss",
                "d MMM yyyy");

        String startTime = DateUtil.formatDate(activity.eventBean.getEvent().getStart(),
                "yyyy-MM-dd hh:mm:ss",
                "h:m a");

        String endDate = DateUtil.formatDate(activity.eventBean.getEvent().getEnd(),
                "yyyy-MM-dd hh:mm:ss",
                "d MMM yyyy");

        String endTime = DateUtil.formatDate(activity.eventBean.getEvent().getEnd(),
                "yyyy-MM-dd hh:mm:ss",
                "h:m a");


        // The details section is hidden only when all four date and time strings and the address
        // are empty; any one value keeps it visible.
        if (StringsUtil.isNullOrEmpty(startDate) &&
                StringsUtil.isNullOrEmpty(startTime) &&
                StringsUtil.isNullOrEmpty(endDate) &&
                StringsUtil.isNullOrEmpty(endTime) &&
                StringsUtil.isNullOrEmpty(activity.eventBean.getEvent().getAddress()))
            componentDetails.setVisibility(View.GONE);
        else
            componentDetails.updateUI(activity.eventBean);


        // The same rule applies to the web, fb, tw and gplus links: only all four empty hides the
        // section.
        if (StringsUtil.isNullOrEmpty(activity.eventBean.getEvent().getWeb()) &&
                StringsUtil.isNullOrEmpty(activity.eventBean.getEvent().getFb()) &&
                StringsUtil.isNullOrEmpty(activity.eventBean.getEvent().getTw()) &&
                StringsUtil.isNullOrEmpty(activity.eventBean.getEvent().getGplus()))
            componentSocialMedia.setVisibility(View.GONE);
        else
            componentSocialMedia.updateUI(activity.eventBean);

        if (!StringsUtil.isNullOrEmpty(activity.eventBean.getEvent().getTags()))
            componentTags.updateUI(activity.eventBean);
        else
            componentTags.setVisibility(View.GONE);


        updateCompanyInfoUI();

        // The menu and URL are set only on this path, so they appear only once an event has been
        // drawn.
        activity.changeMenu(R.menu.menu_search_share);
        activity.setUrl(activity.eventBean.getEvent().getUrl());
    }

    private void updateCompanyInfoUI() {
        // The company block is hidden only when both name and industry are empty. Otherwise a
        // CompanyInfo is assembled from the event's top-level employer fields plus the following
        // flag from its nested company object.
        if (StringsUtil.isNullOrEmpty(activity.eventBean.getCompanyName())
                && StringsUtil.isNullOrEmpty(activity.eventBean.getIndustry()))
            componentCompanyInfo.setVisibility(View.GONE);
        else {
            companyInfo = new CompanyInfo();
            companyInfo.setId(activity.eventBean.getEmployerId());
            companyInfo.setCompany_name(activity.eventBean.getCompanyName());
            companyInfo.setIndustry(activity.eventBean.getIndustry());
            companyInfo.setLogo(activity.eventBean.getLogo());
            companyInfo.setFollowing(activity.eventBean.getCompany().isFollowing());
            componentCompanyInfo.updateUI(companyInfo);
        }
    }


    @Override
    public String getDataUrl() {
        return UrlProvider.getEventDetailsUrl();
    }

    @Override
    public Class getResponseClass() {
        return Event.class;
    }

    /**
     * Updates only the event's company object; companyInfo and the company block are left
     * unchanged.
     */
    @Override
    public void onFollowing(boolean following) {
        activity.eventBean.getCompany().setFollowing(following);
    }

    /**
     * Stores both flags, then rebuilds companyInfo through updateCompanyInfoUI, so the company
     * block shows the new following value.
     */
    @Override
    public void onChanged(boolean following, boolean reacted) {
        activity.eventBean.getCompany().setFollowing(following);
        activity.eventBean.getCompany().setAppreciated(reacted);
        updateCompanyInfoUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Missing extras default to false. companyInfo is updated in place and redrawn only if
            // the company block was built.
            if (requestCode == 28 && resultCode == Activity.RESULT_OK) {
                boolean isFollowing = data.getBooleanExtra("following", false);
                boolean isAppreciated = data.getBooleanExtra("appreciated", false);

                activity.eventBean.getCompany().setFollowing(isFollowing);
                activity.eventBean.getCompany().setAppreciated(isAppreciated);
                if (companyInfo != null) {
                    companyInfo.setFollowing(isFollowing);
                    companyInfo.setAppreciated(isAppreciated);
                    componentCompanyInfo.updateUI(companyInfo);
                }
                // Logs the appreciated flag at error level under the tag "App".
                Log.e("App", "" + isAppreciated);
            } else
                super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            // Any exception falls back to the parent handler and is reported through Crashlytics
            // and printed.
            super.onActivityResult(requestCode, resultCode, data);
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no event is loaded, so a recreated fragment calls loadData. Before
        // saving, companyInfo's following flag is copied into the live event's company object,
        // which changes the shown event as well as the saved copy.
        if (activity.eventBean != null) {
            if (companyInfo != null)
                activity.eventBean.getCompany().setFollowing(companyInfo.isFollowing());
            outState.putSerializable("eventBean", activity.eventBean);
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Event Details Screen");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_event_details;
    }

    @Override
    public String getRequestsTag() {
        return "event_details";
    }
}
