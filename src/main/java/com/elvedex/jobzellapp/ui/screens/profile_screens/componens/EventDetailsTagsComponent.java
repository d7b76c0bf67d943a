/*
 * Shows an event's comma-separated tags as items in a flow layout, capped at MAX_ITEMS, with a
 * see-more button that opens ProfileTagsActivity with the full list. updateUI splits the tag
 * string into the tags field and renders the first ones through populateSkills. onClick passes
 * that same tags list as an extra, so updateUI must run before the button is pressed.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.event.Event;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileTagsActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.apmem.tools.layouts.FlowLayout;

public class EventDetailsTagsComponent extends ProfileParentComponent {
    /**
     * Cap on tags shown inline: with 10 tags the first 7 are shown and the see-more row appears,
     * since 10 > 7.
     */
    private static final int MAX_ITEMS = 7;
    private Button btnEdit;

    private FlowLayout flowLayout;
    private View layoutSeeMore;
    private Button btnSeeMore;

    /**
     * Full list, kept for the see-more intent.
     */
    private ArrayList<String> tags;

    public EventDetailsTagsComponent(Context context) {
        super(context);
        init(context);
    }

    public EventDetailsTagsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EventDetailsTagsComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_skills, this);
        btnEdit = (Button) rootView.findViewById(R.id.btn_edit);

        flowLayout = (FlowLayout) rootView.findViewById(R.id.flow_layout);
        layoutSeeMore = rootView.findViewById(R.id.layout_see_more);
        btnSeeMore = (Button) rootView.findViewById(R.id.btn_see_more);

        btnSeeMore.setOnClickListener(this);
    }

    public void updateUI(Event eventBean) {
        this.eventBean = eventBean;

        ArrayList<String> displayedTags = new ArrayList<>();
        tags = new ArrayList<>();

        // Split on commas with no trimming, so "a, b" yields "a" and " b", and each piece is shown
        // as written.
        String[] separated = eventBean.getEvent().getTags().split(",");
        tags.addAll(Arrays.asList(separated));
        if (tags != null) {
            // count is the smaller of the list size and MAX_ITEMS, e.g. 4 tags give 4 and 10 give
            // 7.
            int count = tags.size() < MAX_ITEMS ? tags.size() : MAX_ITEMS;
            for (int i = 0; i < count; i++) {
                displayedTags.add(tags.get(i));
            }
        }
        populateSkills(displayedTags);

        if (tags.size() > MAX_ITEMS) {
            layoutSeeMore.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:

                break;
            case R.id.btn_see_more:

                // The activity receives the title under "title" and the whole list, not just the
                // shown part, under "tags_list".
                Intent intent = new Intent(context, ProfileTagsActivity.class);
                intent.putExtra("title", context.getString(R.string.tags));
                intent.putStringArrayListExtra("tags_list", tags);
                context.startActivity(intent);
                break;
        }
    }


    private void populateSkills(ArrayList<String> list) {
        // Cleared first so a repeated updateUI replaces the items instead of appending to them.
        flowLayout.removeAllViews();
        for (String item : list) {
            // Inflated without a parent; addView below attaches it to the flow layout.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_tag_text, null, false);
            ((TextView) itemView.findViewById(R.id.tv_title)).setText(item);
            flowLayout.addView(itemView);
        }
    }
}
