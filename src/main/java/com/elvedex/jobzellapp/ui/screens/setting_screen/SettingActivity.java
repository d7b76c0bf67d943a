package com.elvedex.jobzellapp.ui.screens.setting_screen;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;

/**
 * Settings screen of the side menu's SETTINGS item, which the menu does not currently offer. It
 * only shows its title.
 */
public class SettingActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleCustomActionBar(true, getString(R.string.settings), R.drawable.ic_backwh,
                getResources().getColor(R.color.elvedex_blue), Color.WHITE,
                new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Settings Screen");
    }
}
