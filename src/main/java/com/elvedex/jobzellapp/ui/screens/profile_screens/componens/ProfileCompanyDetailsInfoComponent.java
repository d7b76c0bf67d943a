/*
 * Displays a company's general details, each in its own row that is hidden when the value is null
 * or empty: name, industry, type, size, founding and location. updateUI stores the profile in the
 * inherited companyProfile field, fills the rows and shows the edit button to the owner. onClick
 * reads that stored profile to open the location in a maps viewer, so updateUI must run before any
 * tap is handled.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile.CompanyProfile;
import com.elvedex.jobzellapp.util.others.StringsUtil;

/**
 * This class includes all general information
 */
public class ProfileCompanyDetailsInfoComponent extends ProfileParentComponent {

    /**
     * Row containers whose visibility follows the data; the matching TextViews below hold the
     * values.
     */
    private View layoutName;
    private View layoutIndustry;
    private View layoutType;
    private View layoutSize;
    private View layoutFounded;
    private View layoutLocation;

    private TextView tvName;
    private TextView tvIndustry;
    private TextView tvType;
    private TextView tvSize;
    private TextView tvFounded;
    private TextView tvLocation;
    private Button btnEdit;

    public ProfileCompanyDetailsInfoComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileCompanyDetailsInfoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileCompanyDetailsInfoComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    //init views
    private void init(Context context) {
        // Caches child views only. Click listeners are attached later in updateUI because they
        // depend on the loaded data.
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_company_details_info, this);

        btnEdit = (Button) rootView.findViewById(R.id.btn_edit);

        layoutLocation = rootView.findViewById(R.id.layout_location);
        tvLocation = (TextView) rootView.findViewById(R.id.tv_location);

        layoutFounded = rootView.findViewById(R.id.layout_founded);
        tvFounded = (TextView) rootView.findViewById(R.id.tv_founded);

        layoutIndustry = rootView.findViewById(R.id.layout_industry);
        tvIndustry = (TextView) rootView.findViewById(R.id.tv_industry);

        layoutName = rootView.findViewById(R.id.layout_name);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);

        layoutType = rootView.findViewById(R.id.layout_type);
        tvType = (TextView) rootView.findViewById(R.id.tv_type);

        layoutSize = rootView.findViewById(R.id.layout_size);
        tvSize = (TextView) rootView.findViewById(R.id.tv_size);

    }


    /**
     * Update all views based on data
     *
     * @param companyProfile the company profile to show
     */
    public void updateUI(CompanyProfile companyProfile) {
        this.companyProfile = companyProfile;


        if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getLocationOrignal())) {
            tvLocation.setText(companyProfile.getData().getLocationOrignal());

            //change click listener only if location is not 0:00 "not set"
            if (companyProfile.getData().getGeoLocation().getLat() != 0 || companyProfile.getData().getGeoLocation().getLon() != 0) {
                // Coordinates of 0,0 count as unset: the row still shows the location text but is
                // not tappable. If either lat or lon is non-zero, a tap opens the map.
                layoutLocation.setOnClickListener(this);
            }


        }else {
            // Rows are only ever hidden by this method, never set back to VISIBLE. A row hidden
            // for one profile therefore stays hidden if updateUI is later called with a profile
            // that has that value.
            layoutLocation.setVisibility(GONE);
        }

        if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getFounded())){
            tvFounded.setText(companyProfile.getData().getFounded());
        }else {
            layoutFounded.setVisibility(GONE);
        }


        if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getIndustry())){
            tvIndustry.setText(companyProfile.getData().getIndustry());
        }else {
            layoutIndustry.setVisibility(GONE);
        }

        if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getCompanyName())){
            tvName.setText(companyProfile.getData().getCompanyName());
        }else {
            layoutName.setVisibility(GONE);
        }

        if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getCompanyType())){
            tvType.setText(companyProfile.getData().getCompanyType());
        }else {
            layoutType.setVisibility(GONE);
        }

        if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getCompanySize())){
            tvSize.setText(companyProfile.getData().getCompanySize());
        }else {
            layoutSize.setVisibility(GONE);
        }




        // Owner check matches the logged-in user's id string against the company's user id as a
        // string. The button is only made visible here, never hidden.
        if (getCurrentUserInfoBean().getLoginResponse().getUser().getId().equals(companyProfile.getData().getUserId() + "")) {
            btnEdit.setVisibility(VISIBLE);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                break;

            case R.id.layout_location: {
                // Builds a Google Maps query from latitude, longitude and the URL-encoded company
                // name in parentheses as a label, e.g. lat 1.5 and lon 2.0 give loc:1.5,2.0
                // (Name). ACTION_VIEW then lets the system choose an app to open it.
                String geoUri = "http://maps.google.com/maps?q=loc:" + companyProfile.getData().getGeoLocation().getLat() + "," + companyProfile.getData().getGeoLocation().getLon() + " (" +Uri.encode(companyProfile.getData().getCompanyName()) + ")";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(geoUri));
                context.startActivity(intent);
                break;
            }
        }
    }


}
