/*
 * Shows a read-only screen that turns a string list from the launching intent into one chip per
 * entry, laid out in a wrapping FlowLayout. The action bar title also comes from the intent. All
 * the work happens once in onCreate and nothing is saved, so a recreated screen simply reads the
 * intent again.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;

import org.apmem.tools.layouts.FlowLayout;

import java.util.ArrayList;

/**
 * Shows a full list of tags (skills, interests or event tags) as chips. The caller passes the
 * screen title in "title" and the tags in "tags_list".
 */
public class ProfileTagsActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tags);

        handleCustomActionBar(true, getIntent().getStringExtra("title"), R.drawable.ic_backwh,
                getResources().getColor(R.color.elvedex_blue), Color.WHITE, new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        // A missing list leaves the layout empty instead of failing, and the chips follow the
        // list's order.
        ArrayList<String> tags = getIntent().getStringArrayListExtra("tags_list");
        if (tags != null) {
            for (String tag : tags) {
                // With no parent given, the item's root layout params are dropped and the
                // FlowLayout applies its defaults when addView runs.
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_tag_text, null, false);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvTitle.setText(tag);
                flowLayout.addView(itemView);
            }
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Profile Tags Screen");
    }
}
