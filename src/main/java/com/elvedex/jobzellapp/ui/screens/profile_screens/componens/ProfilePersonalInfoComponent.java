/*
 * Shows a job seeker's personal details, one row per field, and opens the personal info editor
 * from either the edit button or the add prompt. init inflates the layout and looks up each
 * value's text view and its row. updateUI then decides from eight profile fields whether to show
 * the rows or the add prompt, and hides each row whose value is empty. A click passes the stored
 * profile to EditPersonalInfoActivity, so updateUI must have run before any click.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.EditPersonalInfoActivity;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class ProfilePersonalInfoComponent extends ProfileParentComponent {

    private Button btnEdit;
    /**
     * Each row view pairs with the TextView of the same field below; the row is what gets hidden
     * when the value is missing.
     */
    private View layoutMain, layoutAddInfo, layoutGender, layoutBirthDate, layoutNationality, layoutCountry, layoutCity, layoutVisaStatus, layoutNoOfDependants, layoutMaritalStatus;
    private TextView tvGender, tvBirthDate, tvNationality, tvCountry, tvCity, tvVisaStatus, tvNoOfDependants, tvMaritalStatus;

    public ProfilePersonalInfoComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfilePersonalInfoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfilePersonalInfoComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs after the parent constructor has stored the context; listeners are attached later in
     * updateUI, because which views are clickable depends on the profile.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_personal_info, this);

        btnEdit = (Button)rootView.findViewById(R.id.btn_edit);
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutAddInfo = rootView.findViewById(R.id.layout_add_info);
        tvGender = (TextView)rootView.findViewById(R.id.tv_gender);
        layoutGender = rootView.findViewById(R.id.layout_gender);
        tvBirthDate = (TextView)rootView.findViewById(R.id.tv_birth_date);
        layoutBirthDate = rootView.findViewById(R.id.layout_birth_date);
        tvNationality = (TextView)rootView.findViewById(R.id.tv_nationality);
        layoutNationality = rootView.findViewById(R.id.layout_nationality);
        tvCountry = (TextView)rootView.findViewById(R.id.tv_country);
        layoutCountry = rootView.findViewById(R.id.layout_coutry);
        tvCity = (TextView)rootView.findViewById(R.id.tv_city);
        layoutCity = rootView.findViewById(R.id.layout_city);
        tvVisaStatus = (TextView)rootView.findViewById(R.id.tv_visa_status);
        layoutVisaStatus = rootView.findViewById(R.id.layout_visa_status);
        tvNoOfDependants = (TextView)rootView.findViewById(R.id.tv_no_of_dependants);
        layoutNoOfDependants = rootView.findViewById(R.id.layout_no_of_dependants);
        tvMaritalStatus = (TextView)rootView.findViewById(R.id.tv_marital_status);
        layoutMaritalStatus = rootView.findViewById(R.id.layout_marital_status);
    }

    public void updateUI(SeekerProfile seekerProfile){
        this.seekerProfile = seekerProfile;
        // The add prompt replaces the section only when all eight values are null or empty; a
        // single filled field is enough to show the details layout.
        if(StringsUtil.isNullOrEmpty(seekerProfile.getGenderName()) && StringsUtil.isNullOrEmpty(seekerProfile.getBirthDate()) && StringsUtil.isNullOrEmpty(seekerProfile.getNationality()) && StringsUtil.isNullOrEmpty(seekerProfile.getCountry()) && StringsUtil.isNullOrEmpty(seekerProfile.getCityName()) && StringsUtil.isNullOrEmpty(seekerProfile.getMaritalStatusName()) && StringsUtil.isNullOrEmpty(seekerProfile.getNumberOfDependantsText(context)) && StringsUtil.isNullOrEmpty(seekerProfile.getVisaStatusName())){
            layoutMain.setVisibility(View.GONE);
            layoutAddInfo.setVisibility(View.VISIBLE);
            // Only the prompt gets a listener in this branch; the edit button is wired in the
            // other branch.
            layoutAddInfo.setOnClickListener(this);
        }else{
            layoutMain.setVisibility(View.VISIBLE);
            layoutAddInfo.setVisibility(View.GONE);
            // Every field follows one pattern: set the text and show both the value and its row
            // when present, otherwise hide the whole row so no empty label remains.
            if(!StringsUtil.isNullOrEmpty(seekerProfile.getGenderName())){
                tvGender.setText(seekerProfile.getGenderName());
                tvGender.setVisibility(View.VISIBLE);
                layoutGender.setVisibility(View.VISIBLE);
            }else{
                layoutGender.setVisibility(View.GONE);
            }
            // Reformats the stored date for display, so 1990-03-07 in yyyy-MM-dd reads 7/3/1990 in
            // d/M/yyyy; if the result is empty the row hides, even though the raw date made the
            // details layout show.
            String birthDate = DateUtil.formatDate(seekerProfile.getBirthDate(), "yyyy-MM-dd", "d/M/yyyy");
            if(!StringsUtil.isNullOrEmpty(birthDate)){
                tvBirthDate.setText(birthDate);
                tvBirthDate.setVisibility(View.VISIBLE);
                layoutBirthDate.setVisibility(View.VISIBLE);
            }else{
                layoutBirthDate.setVisibility(View.GONE);
            }
            if(!StringsUtil.isNullOrEmpty(seekerProfile.getNationality())){
                tvNationality.setText(seekerProfile.getNationality());
                tvNationality.setVisibility(View.VISIBLE);
                layoutNationality.setVisibility(View.VISIBLE);
            }else{
                layoutNationality.setVisibility(View.GONE);
            }
            if(!StringsUtil.isNullOrEmpty(seekerProfile.getCountry())){
                tvCountry.setText(seekerProfile.getCountry());
                tvCountry.setVisibility(View.VISIBLE);
                layoutCountry.setVisibility(View.VISIBLE);
            }else{
                layoutCountry.setVisibility(View.GONE);
            }
            if(!StringsUtil.isNullOrEmpty(seekerProfile.getCityName())){
                tvCity.setText(seekerProfile.getCityName());
                tvCity.setVisibility(View.VISIBLE);
                layoutCity.setVisibility(View.VISIBLE);
            }else{
                layoutCity.setVisibility(View.GONE);
            }
            if(!StringsUtil.isNullOrEmpty(seekerProfile.getVisaStatusName())){
                tvVisaStatus.setText(seekerProfile.getVisaStatusName());
                tvVisaStatus.setVisibility(View.VISIBLE);
                layoutVisaStatus.setVisibility(View.VISIBLE);
            }else{
                layoutVisaStatus.setVisibility(View.GONE);
            }
            // The dependants text is built with the context and is fetched again for setText
            // rather than kept from the check.
            if(!StringsUtil.isNullOrEmpty(seekerProfile.getNumberOfDependantsText(context))){
                tvNoOfDependants.setText(seekerProfile.getNumberOfDependantsText(context));
                tvNoOfDependants.setVisibility(View.VISIBLE);
                layoutNoOfDependants.setVisibility(View.VISIBLE);
            }else{
                layoutNoOfDependants.setVisibility(View.GONE);
            }
            if(!StringsUtil.isNullOrEmpty(seekerProfile.getMaritalStatusName())){
                tvMaritalStatus.setText(seekerProfile.getMaritalStatusName());
                tvMaritalStatus.setVisibility(View.VISIBLE);
                layoutMaritalStatus.setVisibility(View.VISIBLE);
            }else{
                layoutMaritalStatus.setVisibility(View.GONE);
            }
            // The edit button and its listener appear only for the profile owner, found by
            // comparing the member id as text with the logged-in user's id.
            UserInfoBean userInfo = getCurrentUserInfoBean();
            boolean isMyProfile = userInfo.getLoginResponse().getUser().getId().equals(seekerProfile.getMemberId() + "");
            if(isMyProfile) {
                btnEdit.setVisibility(View.VISIBLE);
                btnEdit.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
            case R.id.layout_add_info:
                Intent intentSummary = new Intent(context, EditPersonalInfoActivity.class);
                // The profile is passed under the profile_bean key; the cast requires the context
                // to be an Activity, so the editor can return its result with request code 1.
                intentSummary.putExtra("profile_bean", seekerProfile);
                ((Activity)context).startActivityForResult(intentSummary, 1);
                break;
        }
    }
}
