package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;

import java.util.regex.Pattern;

/**
 * Shows a long profile text in full. The caller passes the screen title in "title" and the text,
 * which may hold HTML markup, in "text".
 */
public class ProfileTextActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_text);

        handleCustomActionBar(true, getIntent().getStringExtra("title"), R.drawable.ic_backwh,
                getResources().getColor(R.color.elvedex_blue), Color.WHITE, new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        TextView tvText = (TextView) findViewById(R.id.tv_text);
        String text = getIntent().getStringExtra("text");
        // Markup is rendered; plain text is shown as it is, keeping its line breaks.
        if (text != null && Pattern.compile(RegexHelper.getRemoveHtmlTags()).matcher(text).find())
            tvText.setText(Html.fromHtml(text));
        else
            tvText.setText(text);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Profile Text Screen");
    }
}
