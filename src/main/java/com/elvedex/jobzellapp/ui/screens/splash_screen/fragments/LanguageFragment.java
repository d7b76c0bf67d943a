/*
 * Shows two image buttons for choosing Arabic or English during the splash flow. A tap applies
 * that language app-wide, tells the host SplashActivity which one was picked, then stores it on
 * the current user info and saves it. The host is captured in onAttach, so onClick relies on the
 * fragment being attached to a SplashActivity.
 */
package com.elvedex.jobzellapp.ui.screens.splash_screen.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.ui.common_fragments.ParentFragment;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;
import com.elvedex.jobzellapp.ui.utils.DarkerOnTouchListener;

public class LanguageFragment extends ParentFragment {

    private ImageButton arbBtn, engBtn;

    private SplashActivity splashActivity;
    private View view;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other host; onClick needs this reference
        // for every step it takes.
        splashActivity = (SplashActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_language, container, false);
        //binding Views
        arbBtn = (ImageButton) view.findViewById(R.id.frag_lang_arabic_btn);
        arbBtn.setOnTouchListener(new DarkerOnTouchListener(arbBtn));
        arbBtn.setOnClickListener(this);
        engBtn = (ImageButton) view.findViewById(R.id.frag_lang_eng_btn);
        engBtn.setOnTouchListener(new DarkerOnTouchListener(engBtn));
        engBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Both buttons run the same four steps with a different LanguageType. The language is
        // applied first, then the activity is notified, and only then is it set on the user info
        // and saved. The saved language is what SplashMainFragment later reads for the login
        // request's lang parameter.
        switch (view.getId()) {
            case R.id.frag_lang_arabic_btn:

                splashActivity.getElvedexApplicationClass().changeCurrentLanguage(LanguageType.ARABIC.getLang_code());
                splashActivity.onSelect(LanguageType.ARABIC);
                // Without the saveUserInfo call that follows, the choice would only live in
                // memory.
                splashActivity.getElvedexApplicationClass().getCurrentUserInfo().setLanguageType(LanguageType.ARABIC);
                splashActivity.getElvedexApplicationClass().saveUserInfo();

                break;
            case R.id.frag_lang_eng_btn:

                splashActivity.getElvedexApplicationClass().changeCurrentLanguage(LanguageType.ENGLISH.getLang_code());
                splashActivity.onSelect(LanguageType.ENGLISH);
                splashActivity.getElvedexApplicationClass().getCurrentUserInfo().setLanguageType(LanguageType.ENGLISH);
                splashActivity.getElvedexApplicationClass().saveUserInfo();

                break;
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Select Language Screen");
    }
}
