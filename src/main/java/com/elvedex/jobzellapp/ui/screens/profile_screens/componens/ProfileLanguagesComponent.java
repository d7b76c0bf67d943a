/*
 * Shows up to three of a job seeker's languages and sends taps to the add-language screen or to
 * the full list screen. updateUI must run before a see-more tap, because it stores the profile
 * that the tap passes on. deleteLanguage edits the profile's list in place and then calls updateUI
 * again, so the preview follows the data. The add button shows only when the logged-in user owns
 * the profile.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.Language;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.adapters.ProfileLanguagesAdapter;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.AddLanguageActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileLanguagesActivity;

import java.util.ArrayList;
import java.util.List;

public class ProfileLanguagesComponent extends ProfileParentComponent {
    /**
     * Cap on rows in the preview list; longer lists are reached through the see-more screen.
     */
    private static final int MAX_ITEMS = 3;

    private Button btnAdd, btnSeeMore;
    private View layoutMain, layoutAdd, layoutSeeMore;
    private ListView listView;

    public ProfileLanguagesComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileLanguagesComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileLanguagesComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The see-more listener is set once here, while the add listeners are set in updateUI
     * depending on which view it shows.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_languages, this);
        btnAdd = (Button)rootView.findViewById(R.id.btn_add);
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutAdd = rootView.findViewById(R.id.layout_add_info);
        listView = (ListView)rootView.findViewById(R.id.list_view);
        layoutSeeMore = rootView.findViewById(R.id.layout_see_more);
        btnSeeMore = (Button)rootView.findViewById(R.id.btn_see_more);
        btnSeeMore.setOnClickListener(this);
    }

    public void updateUI(SeekerProfile seekerProfile){
        this.seekerProfile = seekerProfile;
        UserInfoBean userInfo = getCurrentUserInfoBean();
        // Ownership test: the member id is turned into text by appending an empty string and
        // compared with the logged-in user's id, so a member id of 42 matches a user id of "42".
        boolean isMyProfile = userInfo.getLoginResponse().getUser().getId().equals(seekerProfile.getMemberId() + "");
        List<Language> userLanguages = new ArrayList<>();
        List<Language> languages = seekerProfile.getLanguages();
        if (languages != null) {
            // Copies at most MAX_ITEMS entries: 5 languages give 3 rows, 2 give 2, and a null or
            // empty list gives none.
            int size = languages.size() < MAX_ITEMS ? languages.size() : MAX_ITEMS;
            for (int i = 0; i < size; i++) {
                userLanguages.add(languages.get(i));
            }
        }
        if(userLanguages.size() > 0) {
            ProfileLanguagesAdapter adapter = new ProfileLanguagesAdapter(context, userLanguages, R.layout.item_language, this, isMyProfile);
            listView.setAdapter(adapter);
            layoutMain.setVisibility(View.VISIBLE);
            layoutAdd.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setOnClickListener(this);
            // Only reached with a non-empty preview, so the list is non-null here; 4 languages
            // show 3 rows plus the see-more row, while exactly 3 keep it hidden.
            if (languages.size() > MAX_ITEMS){
                layoutSeeMore.setVisibility(View.VISIBLE);
            }else{
                layoutSeeMore.setVisibility(View.GONE);
            }
            if(isMyProfile) {
                btnAdd.setVisibility(View.VISIBLE);
            }else{
                btnAdd.setVisibility(View.GONE);
            }
        }else{
            layoutMain.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
            layoutAdd.setVisibility(View.VISIBLE);
            layoutAdd.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
            case R.id.layout_add_info:
                // Both request codes in this method return to the hosting Activity's
                // onActivityResult; a context that is not an Activity can only start the screen
                // without a result.
                Intent intentAdd = new Intent(context, AddLanguageActivity.class);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intentAdd, 25);
                }else{
                    context.startActivity(intentAdd);
                }
                break;

            case R.id.btn_see_more:
                Intent intent = new Intent(context, ProfileLanguagesActivity.class);
                // The whole profile goes as the profile_bean extra, so the full list screen gets
                // every language, not only the three shown.
                intent.putExtra("profile_bean", seekerProfile);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 23);
                }else{
                    context.startActivity(intent);
                }
                break;
        }
    }

    public void deleteLanguage(final Language item) {
        // Removes the entry at the index the item reports rather than by object equality, then
        // rebuilds the preview so the row count and see-more visibility follow the shorter list.
        seekerProfile.getLanguages().remove(item.getActualPosition());
        updateUI(seekerProfile);
    }
}
