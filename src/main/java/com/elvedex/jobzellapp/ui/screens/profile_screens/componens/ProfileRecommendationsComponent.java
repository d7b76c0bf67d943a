/*
 * Shows up to three of a seeker profile's recommendations in a list, and opens the full list on
 * request. All three constructors call init, which inflates the layout into this view and
 * registers only the See More button with this component's click handler. updateUI must run before
 * a click, because onClick hands the seekerProfile stored there to the next screen. updateUI
 * copies the first MAX_ITEMS entries into the adapter and decides whether See More appears. It
 * reveals the edit button only when the logged-in user's id matches the profile's member id.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.adapters.ProfileRecommendationsAdapter;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileRecommendationsActivity;

import java.util.ArrayList;
import java.util.List;

public class ProfileRecommendationsComponent extends ProfileParentComponent {

    /**
     * Caps how many recommendations the card lists; any beyond this are reached through See More.
     */
    private static final int MAX_ITEMS = 3;

    private Button btnEdit;
    private ListView listView;
    private View layoutSeeMore;
    private Button btnSeeMore;

    public ProfileRecommendationsComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileRecommendationsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileRecommendationsComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        // Inflating with this as the root attaches the layout to this view, so rootView is this
        // component and the findViewById calls below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_recommendations, this);

        btnEdit = rootView.findViewById(R.id.btn_edit);
        listView = rootView.findViewById(R.id.list_view);
        layoutSeeMore = rootView.findViewById(R.id.layout_see_more);
        btnSeeMore = rootView.findViewById(R.id.btn_see_more);
        // See More is the only view registered with this component as its click listener in this
        // class.
        btnSeeMore.setOnClickListener(this);
    }

    /* Methods */
    public void updateUI(SeekerProfile profileBean) {

        this.seekerProfile = profileBean;

        List itemsList = new ArrayList<>();

        List listTmp = profileBean.getRecommendations();
        if(listTmp != null) {
            // Takes the smaller of the list size and MAX_ITEMS: 5 recommendations give 3 rows, 2
            // give 2.
            int size = listTmp.size() < MAX_ITEMS ? listTmp.size() : MAX_ITEMS;
            for (int i = 0; i < size; i++) {
                itemsList.add(listTmp.get(i));
            }
        }

        ProfileRecommendationsAdapter profileRecommendationsAdapter = new ProfileRecommendationsAdapter(context, itemsList, R.layout.item_recommendation);
        listView.setAdapter(profileRecommendationsAdapter);

        // With three or fewer items the cap hides nothing, so the adapter's ellipsis report
        // decides. With more than three, See More is shown at once. A null list also takes the
        // listener path, with an empty adapter.
        if(listTmp == null || listTmp.size() <= MAX_ITEMS) {  // show See More layout only if a recommendation text gets ellipsized
            profileRecommendationsAdapter.setTextEllipsizeStateChangeListener(new ProfileRecommendationsAdapter.TextEllipsizeStateChangeListener() {
                @Override
                public void onStateChanged(boolean isEllipsized) {

                    // The listener only ever shows the layout; a later false report does not hide
                    // it again.
                    if(isEllipsized) {
                        layoutSeeMore.setVisibility(View.VISIBLE);
                    }

                }
            });
        } else {
            layoutSeeMore.setVisibility(View.VISIBLE);
        }

        String loggedInUserId = getCurrentUserInfoBean().getLoginResponse().getUser().getId();
        // String concatenation turns the member id into text so it can be compared with the
        // logged-in user's string id.
        String profileUserId = "" + profileBean.getMemberId();

        if(loggedInUserId.equals(profileUserId)) { // Edit button only on own profile
            btnEdit.setVisibility(View.VISIBLE);
        }
    }

    /* Callbacks */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_edit:

                break;

            case R.id.btn_see_more:

                // Passes the whole stored profile rather than the trimmed itemsList.
                Intent intent = new Intent(context, ProfileRecommendationsActivity.class);
                intent.putExtra("profile_bean", seekerProfile);
                context.startActivity(intent);
                break;

        }
    }
}
