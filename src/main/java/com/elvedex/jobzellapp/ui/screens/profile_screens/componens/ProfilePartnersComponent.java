/*
 * Shows a company's partners in a horizontal scrolling list and reveals an edit button to the
 * company's own user. The list direction is fixed when the view is built, from the logged-in
 * user's language. updateUI later fills the list from the company profile and checks ownership.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile.CompanyProfile;
import com.elvedex.jobzellapp.ui.adapters.HorizontalRecyclerAdapter;
import com.elvedex.jobzellapp.util.others.ListsUtil;

public class ProfilePartnersComponent extends ProfileParentComponent {

    private Button btnEdit;
    private RecyclerView recyclerView;
    /**
     * Read once in init, so a language change after the view exists does not flip its direction.
     */
    private boolean isArabicLang = false;

    public ProfilePartnersComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfilePartnersComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfilePartnersComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_partners, this);

        UserInfoBean userInfo = getCurrentUserInfoBean();
        if (userInfo.getLanguageType() == LanguageType.ARABIC) {
            isArabicLang = true;
        }

        btnEdit = (Button)rootView.findViewById(R.id.btn_edit);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
        // The third argument reverses the layout, so for Arabic the first partner sits at the
        // right end and the list runs from right to left.
        LinearLayoutManager LayoutManagerCommon = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, isArabicLang);
        recyclerView.setLayoutManager(LayoutManagerCommon);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void updateUI(CompanyProfile companyProfile){
        this.companyProfile = companyProfile;
        // When the partner list is null or empty no adapter is set here, so the list keeps
        // whatever adapter it had before.
        if (!ListsUtil.isNullOrEmpty(companyProfile.getData().getPartners())) {
            HorizontalRecyclerAdapter adapter = new HorizontalRecyclerAdapter(context, companyProfile.getData().getPartners());
            recyclerView.setAdapter(adapter);
        }
        UserInfoBean userInfo = getCurrentUserInfoBean();
        // Same text comparison as the other sections: the company's user id plus an empty string
        // is matched against the logged-in user's id.
        boolean isMyProfile = userInfo.getLoginResponse().getUser().getId().equals(companyProfile.getData().getUserId() + "");
        if(isMyProfile) {
            btnEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                break;
        }
    }
}
