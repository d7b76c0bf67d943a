/*
 * Shows a company profile's customers in a horizontal RecyclerView and reveals an edit button when
 * the profile belongs to the logged-in user. init inflates the layout, reads the language setting
 * once and sets up a horizontal layout manager whose direction depends on that language. updateUI
 * stores the company profile, binds a HorizontalRecyclerAdapter when the customer list has
 * entries, and checks ownership.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile.CompanyProfile;
import com.elvedex.jobzellapp.ui.adapters.HorizontalRecyclerAdapter;
import com.elvedex.jobzellapp.util.others.ListsUtil;

public class ProfileCustomersComponent extends ProfileParentComponent {

    private RecyclerView recyclerView;
    private Button btnEdit;
    /**
     * This is decided once in init. A language change afterwards does not reverse a layout that
     * already exists.
     */
    private boolean isArabicLang = false;

    public ProfileCustomersComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileCustomersComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileCustomersComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_customers, this);
        if (getCurrentUserInfoBean().getLanguageType() == LanguageType.ARABIC) {
            isArabicLang = true;
        }

        btnEdit = rootView.findViewById(R.id.btn_edit);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The third argument is reverseLayout. For Arabic it is true, so the first customer sits
        // at the right edge, which fits right-to-left reading.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, isArabicLang));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void updateUI(CompanyProfile companyProfile) {
        this.companyProfile = companyProfile;
        // When the customer list is null or empty no adapter is set, so any adapter bound by an
        // earlier call stays in place.
        if (!ListsUtil.isNullOrEmpty(companyProfile.getData().getCustomers())) {
            HorizontalRecyclerAdapter adapter = new HorizontalRecyclerAdapter(context, companyProfile.getData().getCustomers());
            recyclerView.setAdapter(adapter);
        }

        // Ownership compares the logged-in user id with the company's user id turned into a
        // string, for example 7 becomes "7".
        boolean isOwnProfile = getCurrentUserInfoBean().getLoginResponse().getUser().getId().equals("" + companyProfile.getData().getUserId());
        if (isOwnProfile) {
            // The button is only ever made visible here, never hidden. For a non-owner it keeps
            // the visibility it already has.
            btnEdit.setVisibility(VISIBLE);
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
