/*
 * Shows a seeker's contact channels (phone, email, website, social profiles and address) and turns
 * each shown row into an action. updateUI stores the profile in the inherited seekerProfile field
 * and chooses between the filled card and an add-info prompt. It then sets each row's visibility
 * and attaches click and long-click listeners depending on whether the viewer owns the profile.
 * Taps dial, compose an email, open links in a custom tab or, for the owner, open the contact
 * editor; long taps copy the value to the clipboard. Both handlers read the profile stored by
 * updateUI, so it must run before any interaction.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.EditContactInfoActivity;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.ClipboardUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

/**
 * This class shows the contact info of a profile
 */
public class ProfileContactInfoComponent extends ProfileParentComponent {

    /**
     * Value views, each paired with a layout row below whose visibility follows whether its value
     * is present.
     */
    private TextView tvMobile;
    private TextView tvEmail;
    private TextView tvWebsite;
    private TextView tvFacebook;
    private TextView tvTwitter;
    private TextView tvLinkedIn;
    private TextView tvGooglePlus;
    private TextView tvAddress;

    private View layoutMobile;
    private View layoutEmail;
    private View layoutWebsite;
    private View layoutFacebook;
    private View layoutTwitter;
    private View layoutLinkedIn;
    private View layoutGooglePlus;
    private View layoutAddress;
    /**
     * layoutInfo holds all the rows; layoutAddInfo is the prompt shown in their place when no
     * contact value exists.
     */
    private View layoutInfo;
    private View layoutAddInfo;

    private Button btnEdit;


    public ProfileContactInfoComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileContactInfoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileContactInfoComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    //init views
    private void init(Context context) {
        // Inflates the contact layout into this view and caches child views. Listeners are left to
        // updateUI because they depend on the data and on who is viewing.
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_contact_info, this);
        btnEdit = (Button) rootView.findViewById(R.id.btn_edit);
        layoutInfo = rootView.findViewById(R.id.layout_info);
        layoutAddInfo = rootView.findViewById(R.id.layout_add_info);
        layoutMobile = rootView.findViewById(R.id.layout_mobile);
        tvMobile = (TextView) rootView.findViewById(R.id.tv_mobile);
        layoutEmail = rootView.findViewById(R.id.layout_email);
        tvEmail = (TextView) rootView.findViewById(R.id.tv_email);
        layoutWebsite = rootView.findViewById(R.id.layout_website);
        tvWebsite = (TextView) rootView.findViewById(R.id.tv_website);
        layoutFacebook = rootView.findViewById(R.id.layout_facebook);
        tvFacebook = (TextView) rootView.findViewById(R.id.tv_facebook);
        layoutTwitter = rootView.findViewById(R.id.layout_twitter);
        tvTwitter = (TextView) rootView.findViewById(R.id.tv_twitter);
        layoutLinkedIn = rootView.findViewById(R.id.layout_linkedin);
        tvLinkedIn = (TextView) rootView.findViewById(R.id.tv_linkedin);
        layoutGooglePlus = rootView.findViewById(R.id.layout_google_plus);
        tvGooglePlus = (TextView) rootView.findViewById(R.id.tv_google_plus);

        layoutAddress = rootView.findViewById(R.id.layout_address);
        tvAddress = (TextView) rootView.findViewById(R.id.tv_address);


    }


    /**
     * Update all views based on data
     *
     * @param profileBean the seeker profile to show
     */
    public void updateUI(SeekerProfile profileBean) {
        this.seekerProfile = profileBean;


        // Address is not part of this emptiness test. A profile with only an address therefore
        // shows the add-info prompt, and the address itself is not displayed.
        if (StringsUtil.isNullOrEmpty(profileBean.getMobile()) && StringsUtil.isNullOrEmpty(profileBean.getEmail()) && StringsUtil.isNullOrEmpty(profileBean.getWebsite())
                && StringsUtil.isNullOrEmpty(profileBean.getFacebook()) && StringsUtil.isNullOrEmpty(profileBean.getTwitter()) && StringsUtil.isNullOrEmpty(profileBean.getLinkedin())
                && StringsUtil.isNullOrEmpty(profileBean.getGooglePlus())) {

            layoutInfo.setVisibility(GONE);
            btnEdit.setVisibility(GONE);
            layoutAddInfo.setVisibility(VISIBLE);
            // In this state the prompt is the only tap target, and onClick opens the editor from
            // it.
            layoutAddInfo.setOnClickListener(this);


        } else {
            if (!StringsUtil.isNullOrEmpty(profileBean.getMobile())) {
                tvMobile.setText(profileBean.getMobile());
                layoutMobile.setVisibility(VISIBLE);
            } else {
                layoutMobile.setVisibility(GONE);

            }

            if (!StringsUtil.isNullOrEmpty(profileBean.getEmail())) {
                tvEmail.setText(profileBean.getEmail());
                layoutEmail.setVisibility(VISIBLE);

            } else {
                layoutEmail.setVisibility(GONE);

            }

            if (!StringsUtil.isNullOrEmpty(profileBean.getWebsite())) {
                // The displayed text goes through StringsUtil.removeHTTP, while taps and long taps
                // apply StringsUtil.formatUrl to the raw stored value. The shown text and the
                // opened or copied address can therefore differ.
                tvWebsite.setText(StringsUtil.removeHTTP(profileBean.getWebsite()));
                layoutWebsite.setVisibility(VISIBLE);
            } else {
                layoutWebsite.setVisibility(GONE);

            }

            if (!StringsUtil.isNullOrEmpty(profileBean.getFacebook())) {
                // Social rows follow the same split as the website, displaying the removeHTTPWWW
                // form of the stored value.
                tvFacebook.setText(StringsUtil.removeHTTPWWW(profileBean.getFacebook()));
                layoutFacebook.setVisibility(VISIBLE);

            } else {
                layoutFacebook.setVisibility(GONE);

            }

            if (!StringsUtil.isNullOrEmpty(profileBean.getTwitter())) {
                tvTwitter.setText(StringsUtil.removeHTTPWWW(profileBean.getTwitter()));
                layoutTwitter.setVisibility(VISIBLE);
            } else {
                layoutTwitter.setVisibility(GONE);

            }

            if (!StringsUtil.isNullOrEmpty(profileBean.getLinkedin())) {
                tvLinkedIn.setText(StringsUtil.removeHTTPWWW(profileBean.getLinkedin()));
                layoutLinkedIn.setVisibility(VISIBLE);
            } else {
                layoutLinkedIn.setVisibility(GONE);
            }

            if (!StringsUtil.isNullOrEmpty(profileBean.getGooglePlus())) {
                tvGooglePlus.setText(StringsUtil.removeHTTPWWW(profileBean.getGooglePlus()));
                layoutGooglePlus.setVisibility(VISIBLE);
            } else {
                layoutGooglePlus.setVisibility(GONE);
            }

            if (!StringsUtil.isNullOrEmpty(profileBean.getAddress())) {
                tvAddress.setText(profileBean.getAddress());
                layoutAddress.setVisibility(VISIBLE);
            } else {
                layoutAddress.setVisibility(GONE);
            }


            // Every row branch above sets VISIBLE or GONE explicitly, so repeated calls with
            // different profiles leave each row in step with its value.
            layoutInfo.setVisibility(VISIBLE);
            layoutAddInfo.setVisibility(GONE);


            // The owner gets the edit button. Other viewers get tap actions on mobile and email
            // instead, so in the owner's own view those two rows do nothing on tap, though
            // long-press copying still works.
            if (getCurrentUserInfoBean().getLoginResponse().getUser().getId().equals(profileBean.getMemberId() + "")) {
                btnEdit.setVisibility(VISIBLE);
                btnEdit.setOnClickListener(this);
            } else {
                btnEdit.setVisibility(GONE);
                layoutMobile.setOnClickListener(this);
                layoutEmail.setOnClickListener(this);

            }
            // Link rows are tappable for every viewer. A row set to GONE cannot be tapped, so its
            // listener is never reached while its value is empty.
            layoutWebsite.setOnClickListener(this);
            layoutFacebook.setOnClickListener(this);
            layoutTwitter.setOnClickListener(this);
            layoutLinkedIn.setOnClickListener(this);
            layoutGooglePlus.setOnClickListener(this);

            //longclick
            layoutMobile.setOnLongClickListener(this);
            // Long-press copy is attached for every viewer on all seven channel rows. The address
            // row gets neither a click nor a long-click handler.
            layoutEmail.setOnLongClickListener(this);
            layoutWebsite.setOnLongClickListener(this);
            layoutFacebook.setOnLongClickListener(this);
            layoutTwitter.setOnLongClickListener(this);
            layoutLinkedIn.setOnLongClickListener(this);
            layoutGooglePlus.setOnLongClickListener(this);


        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The edit button and the add-info prompt both open EditContactInfoActivity with the
            // whole profile under "profile_bean" and request code 1. The cast requires this view
            // to live in an Activity context.
            case R.id.btn_edit:
            case R.id.layout_add_info: {
                Intent intent = new Intent(context, EditContactInfoActivity.class);
                intent.putExtra("profile_bean", seekerProfile);
                ((Activity) context).startActivityForResult(intent, 1);

            }
            break;

            case R.id.layout_mobile: {
                //click to call action
                try {
                    // ACTION_DIAL only fills the dialer with tel:<mobile> and places no call. Any
                    // exception while starting it is logged to Crashlytics instead of being thrown
                    // out of the tap.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + seekerProfile.getMobile()));
                    context.startActivity(intent);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }
            break;

            case R.id.layout_email: {
                //send email
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The recipient goes into EXTRA_EMAIL as a one-element array. The message/rfc822
                // type steers the untitled chooser toward email apps.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{seekerProfile.getEmail()});
                intent.setType("message/rfc822");
                context.startActivity(Intent.createChooser(intent, null));
            }
            break;

            case R.id.layout_website:
                // Stored link values pass through StringsUtil.formatUrl before BrowserUtil opens
                // them in a custom tab.
                BrowserUtil.openCustomTab(context, StringsUtil.formatUrl(seekerProfile.getWebsite()));
                break;

            case R.id.layout_facebook:
                BrowserUtil.openCustomTab(context, StringsUtil.formatUrl(seekerProfile.getFacebook()));
                break;

            case R.id.layout_twitter:
                BrowserUtil.openCustomTab(context, StringsUtil.formatUrl(seekerProfile.getTwitter()));
                break;

            case R.id.layout_linkedin:
                BrowserUtil.openCustomTab(context, StringsUtil.formatUrl(seekerProfile.getLinkedin()));
                break;
            case R.id.layout_google_plus:
                BrowserUtil.openCustomTab(context, StringsUtil.formatUrl(seekerProfile.getGooglePlus()));
                break;

        }


    }

    @Override
    public boolean onLongClick(View v) {
        // Starts as null, so a view id not matched below falls through to the parent's long-click
        // handling.
        String value = null;
        switch (v.getId()) {
            case R.id.layout_mobile:
                value = seekerProfile.getMobile();
                break;

            case R.id.layout_email:
                value = seekerProfile.getEmail();
                break;

            case R.id.layout_website:
                // Links are copied in their formatUrl form, while phone and email are copied
                // exactly as stored.
                value = StringsUtil.formatUrl(seekerProfile.getWebsite());
                break;

            case R.id.layout_facebook:
                value = StringsUtil.formatUrl(seekerProfile.getFacebook());
                break;

            case R.id.layout_twitter:
                value = StringsUtil.formatUrl(seekerProfile.getTwitter());
                break;

            case R.id.layout_linkedin:
                value = StringsUtil.formatUrl(seekerProfile.getLinkedin());
                break;

            case R.id.layout_google_plus:
                value = StringsUtil.formatUrl(seekerProfile.getGooglePlus());
                break;
        }

        // Returning true consumes the long press. A null value instead hands the event to the
        // parent's onLongClick.
        if (value != null) {
            ClipboardUtil.copy(context, value);
            Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onLongClick(v);
    }
}
