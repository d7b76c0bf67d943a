/*
 * Lists the languages of a SeekerProfile passed in through the launching intent, and returns the
 * possibly changed language list when the user backs out. onCreate loads the profile, decides
 * whether the logged-in user owns it, and calls updateUI. updateUI shows either the list or an
 * empty text. onActivityResult writes edited or new languages into the profile's own language list
 * and rebuilds the view. notifyItemDeleted reacts to removals, and onBackPressed wraps the list
 * and finishes with RESULT_OK.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.SerializableListWrapper;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.ScreenInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Language;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.adapters.ProfileLanguagesAdapter;
import com.elvedex.jobzellapp.ui.common_activities.ParentActivity;

public class ProfileLanguagesActivity extends ParentActivity {
    private SeekerProfile profileBean;
    private ListView listView;
    private TextView tvEmpty;
    private ProfileLanguagesAdapter adapter;
    /**
     * Becomes true only in onCreate, when the logged-in user's id equals the profile's member id;
     * each new adapter is given it.
     */
    private boolean isOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);

        handleCustomActionBar(true, getString(R.string.languages), R.drawable.ic_backwh,
                getResources().getColor(R.color.elvedex_blue), Color.WHITE, new ColorDrawable(getResources().getColor(R.color.elvedex_blue)));

        listView = (ListView) findViewById(R.id.list_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        tvEmpty.setText(R.string.you_have_not_added_any_languages_yet);

        // Preferring the saved state keeps changes made before recreation; the saved key
        // "profileBean" differs from the intent extra "profile_bean".
        if (savedInstanceState != null)
            profileBean = (SeekerProfile) savedInstanceState.getSerializable("profileBean");
        else
            profileBean = (SeekerProfile) getIntent().getSerializableExtra("profile_bean");

        // The member id is turned into text by concatenation before comparing, so a member id of
        // 42 matches a user id of "42".
        if (getCurrentUserInfo().getLoginResponse().getUser().getId().equals("" + profileBean.getMemberId()))
            isOwner = true;

        updateUI();
    }

    private void updateUI() {
        if (profileBean.getLanguages().size() == 0) {
            listView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            // A new adapter is created on each call, so the view follows the language list after
            // every edit or addition.
            adapter = new ProfileLanguagesAdapter(this, profileBean.getLanguages(), R.layout.item_language_card, null, isOwner);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        // The caller always receives RESULT_OK with the full list, changed or not; setResult has
        // to precede finish for the result to be delivered.
        SerializableListWrapper<Language> languageWrapper = new SerializableListWrapper<>(profileBean.getLanguages());

        Intent intent = new Intent();
        intent.putExtra("language_wrapper", languageWrapper);

        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 24: an existing language was edited, 25: a new language was added
        if (requestCode == 24 && resultCode == Activity.RESULT_OK) {
            Language language = (Language) data.getSerializableExtra("language_item");
            // Overwrites the slot given by the returned language's stored index, which must still
            // match its position in the list.
            profileBean.getLanguages().set(language.getActualPosition(), language);
            updateUI();
        } else if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            Language language = (Language) data.getSerializableExtra("language_item");
            profileBean.getLanguages().add(language);
            updateUI();
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only switches to the empty text when the list has reached zero; while languages remain,
     * nothing here changes the view.
     */
    public void notifyItemDeleted() {
        if (profileBean.getLanguages().size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("profileBean", profileBean);
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Profile Languages Screen");
    }

}
