/*
 * Shows up to five interest tags of a seeker profile in a flow layout, or an "add info"
 * placeholder when there are none. updateUI slices the first MAX_ITEMS interests and passes them
 * to populateInterests, which rebuilds one text view per tag. The edit button and the placeholder
 * open the interests editor with the full list, while "see more" opens a tag screen with a title
 * and all the tags.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.UpdateInterestsActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileTagsActivity;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class ProfileInterestsComponent extends ProfileParentComponent {

    private FlowLayout flowLayout;
    private View layoutMain, layoutAdd, layoutSeeMore;
    /**
     * Cap on tags shown inline. With 7 interests, 5 are drawn and "see more" is shown.
     */
    private static final int MAX_ITEMS = 5;
    private Button btnEdit, btnSeeMore;

    public ProfileInterestsComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileInterestsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileInterestsComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_interests, this);
        btnEdit = rootView.findViewById(R.id.btn_edit);
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutAdd = rootView.findViewById(R.id.layout_add_info);

        flowLayout = rootView.findViewById(R.id.flow_layout);

        layoutSeeMore = rootView.findViewById(R.id.layout_see_more);
        btnSeeMore = rootView.findViewById(R.id.btn_see_more);
        btnSeeMore.setOnClickListener(this);
    }

    public void updateUI(SeekerProfile seekerProfile) {
        this.seekerProfile = seekerProfile;
        List<String> newList = new ArrayList<>();
        List<String> list = seekerProfile.getInterests();
        if (list != null) {
            // The count is clamped to MAX_ITEMS. A null list yields no tags and shows the
            // placeholder.
            int size = list.size() < MAX_ITEMS ? list.size() : MAX_ITEMS;
            for (int i = 0; i < size; i++) {
                String component = list.get(i);
                newList.add(component);
            }
        }
        if (newList.size() > 0) {
            populateInterests(newList);
            layoutMain.setVisibility(VISIBLE);
            layoutAdd.setVisibility(GONE);
            btnEdit.setVisibility(VISIBLE);
            btnEdit.setOnClickListener(this);
            if (list.size() > MAX_ITEMS) {
                layoutSeeMore.setVisibility(VISIBLE);
            } else {
                layoutSeeMore.setVisibility(GONE);
            }
            // Only the owner keeps the edit button. The id comparison converts the member id to a
            // string, so 42 becomes "42".
            if (getCurrentUserInfoBean().getLoginResponse().getUser().getId().equals("" + seekerProfile.getMemberId())) {
                btnEdit.setVisibility(VISIBLE);
            } else {
                btnEdit.setVisibility(GONE);
            }
        } else {
            layoutMain.setVisibility(GONE);
            btnEdit.setVisibility(GONE);
            layoutAdd.setVisibility(VISIBLE);
            layoutAdd.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_add_info:
            case R.id.btn_edit:
                Intent intent = new Intent(context, UpdateInterestsActivity.class);
                // The cast requires the profile's list to be an ArrayList at runtime, otherwise a
                // ClassCastException is thrown. Request code 27 identifies the editor's result.
                intent.putExtra("interest", (ArrayList<String>) seekerProfile.getInterests());
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 27);
                } else {
                    context.startActivity(intent);
                }
                break;
            case R.id.btn_see_more:
                intent = new Intent(context, ProfileTagsActivity.class);
                intent.putExtra("title", context.getString(R.string.interests));
                intent.putStringArrayListExtra("tags_list", (ArrayList<String>) seekerProfile.getInterests());
                // This is started without a request code, so no result comes back from the tag
                // screen.
                context.startActivity(intent);
                break;
        }
    }

    private void populateInterests(List<String> stateList) {
        // Clearing first keeps repeated updateUI calls from adding tags on top of the old ones.
        flowLayout.removeAllViews();
        for (String s : stateList) {
            // Inflating with a null parent ignores the item root's layout attributes. The flow
            // layout supplies default layout params when the view is added.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_tag_text, null, false);
            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setText(s);
            flowLayout.addView(itemView);
        }
    }
}
