/*
 * Displays a company profile's about section: a video preview, a summary, social link buttons, and
 * an edit button for the profile owner. The constructors inflate the layout and cache the views.
 * updateUI hides each part whose data is empty and registers this component as click and
 * long-click listener only on the parts it keeps. onClick opens the video player, the full summary
 * screen or a link, while onLongClick copies the raw link and shows a toast. Both handlers read
 * the companyProfile stored by updateUI, so they rely on it having run first.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.company_profile.CompanyProfile;
import com.elvedex.jobzellapp.ui.common_activities.VideoPlayerActivity;
import com.elvedex.jobzellapp.ui.custom_view.EllipsisTextView;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileTextActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.others.BrowserUtil;
import com.elvedex.jobzellapp.util.others.ClipboardUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class ProfileAboutCompanyComponent extends ProfileParentComponent {
    // DECLARE
    private Button btnEdit;
    /**
     * This wrapper is made clickable only when a video link exists; the image inside it shows the
     * preview thumbnail.
     */
    private View layoutVideoPreview;
    private ImageView ivVideoPreview;
    /**
     * A custom text view that reports whether its text was ellipsized; that report decides whether
     * tapping opens the full summary.
     */
    private EllipsisTextView tvSummery;
    private View layoutSocialContacts;
    private ImageButton ibWebsite;
    private ImageButton ibFacebook;
    private ImageButton ibTwitter;
    private ImageButton ibLinkedin;
    private ImageButton ibGooglePlus;
    private ImageButton ibYoutube;

    // CONSTRUCTORS
    public ProfileAboutCompanyComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileAboutCompanyComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileAboutCompanyComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All constructors share this. The layout is inflated with this component as parent, so the
     * cached views are its children.
     */
    private void init(Context context) {
        // INITIALIZE
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_about_company, this);

        btnEdit = (Button) rootView.findViewById(R.id.btn_edit);
        layoutVideoPreview = rootView.findViewById(R.id.layout_video_preview);
        ivVideoPreview = (ImageView) rootView.findViewById(R.id.iv_video_preview);
        tvSummery = (EllipsisTextView) rootView.findViewById(R.id.tv_summery);
        layoutSocialContacts = rootView.findViewById(R.id.layout_social_contacts);
        ibWebsite = (ImageButton) rootView.findViewById(R.id.ib_website);
        ibFacebook = (ImageButton) rootView.findViewById(R.id.ib_facebook);
        ibTwitter = (ImageButton) rootView.findViewById(R.id.ib_twitter);
        ibLinkedin = (ImageButton) rootView.findViewById(R.id.ib_linkedin);
        ibGooglePlus = (ImageButton) rootView.findViewById(R.id.ib_gplus);
        ibYoutube = (ImageButton) rootView.findViewById(R.id.ib_youtube);
    }

    /**
     * Precondition: companyProfile and its getData() must be non-null, and so must the inherited
     * current-user bean, its login response and its user, since none are checked. Listeners are
     * attached only for non-empty values, which lets the handlers below read those values without
     * checks.
     */
    public void updateUI(CompanyProfile companyProfile) {
        this.companyProfile = companyProfile;

        // VIDEO PREVIEW
        if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getVideoLink())) {
            layoutVideoPreview.setOnClickListener(this);
            PicassoUtil.loadImage(context, ivVideoPreview, companyProfile.getData().getVideoImg(), R.integer.dimen_about_company_youtube_preview_image, 0, 1000, "profile");
        } else {
            layoutVideoPreview.setVisibility(View.GONE);
        }

        // SUMMERY
        if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getCompanyProfile())) {
            // HTML tags are stripped only for this inline view; the full-text screen receives the
            // original string.
            tvSummery.setText(companyProfile.getData().getCompanyProfile().replaceAll(RegexHelper.getRemoveHtmlTags(), ""));
            // The summary is tappable only while it is truncated. The listener is cleared again
            // when the callback reports it is not ellipsized, so a summary that fits never opens
            // the full screen.
            tvSummery.addEllipsesListener(new EllipsisTextView.EllipsisListener() {
                @Override
                public void ellipsisStateChanged(boolean ellipsized) {
                    if (ellipsized) {
                        tvSummery.setOnClickListener(ProfileAboutCompanyComponent.this);
                    } else {
                        tvSummery.setOnClickListener(null);
                    }
                }
            });
        } else {
            tvSummery.setVisibility(View.GONE);
        }

        // Social Contacts
        if (StringsUtil.isNullOrEmpty(companyProfile.getData().getWebsite())
                && StringsUtil.isNullOrEmpty(companyProfile.getData().getFacebook())
                && StringsUtil.isNullOrEmpty(companyProfile.getData().getTwitter())
                && StringsUtil.isNullOrEmpty(companyProfile.getData().getLinkedin())
                && StringsUtil.isNullOrEmpty(companyProfile.getData().getGooglePlus())
                && StringsUtil.isNullOrEmpty(companyProfile.getData().getYoutube())) {
            layoutSocialContacts.setVisibility(View.GONE);
        } else {
            // Website
            if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getWebsite())) {
                ibWebsite.setOnClickListener(this);
                ibWebsite.setOnLongClickListener(this);
            } else {
                ibWebsite.setVisibility(View.GONE);
            }

            // Facebook
            if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getFacebook())) {
                ibFacebook.setOnClickListener(this);
                ibFacebook.setOnLongClickListener(this);
            } else {
                ibFacebook.setVisibility(View.GONE);
            }

            // Twitter
            if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getTwitter())) {
                ibTwitter.setOnClickListener(this);
                ibTwitter.setOnLongClickListener(this);
            } else {
                ibTwitter.setVisibility(View.GONE);
            }

            // Linked in
            if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getLinkedin())) {
                ibLinkedin.setOnClickListener(this);
                ibLinkedin.setOnLongClickListener(this);
            } else {
                ibLinkedin.setVisibility(View.GONE);
            }

            // Google plus
            if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getGooglePlus())) {
                ibGooglePlus.setOnClickListener(this);
                ibGooglePlus.setOnLongClickListener(this);
            } else {
                ibGooglePlus.setVisibility(View.GONE);
            }

            // Youtube
            if (!StringsUtil.isNullOrEmpty(companyProfile.getData().getYoutube())) {
                ibYoutube.setOnClickListener(this);
                ibYoutube.setOnLongClickListener(this);
            } else {
                ibYoutube.setVisibility(View.GONE);
            }
        }

        // Edit button
        if (getCurrentUserInfoBean().getLoginResponse().getUser().getId().equals("" + companyProfile.getData().getUserId())) {
            btnEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // Each branch reads the field whose non-empty value caused its listener to be attached
            // in updateUI.
            case R.id.layout_video_preview: {
                // VIDEO
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("video_id", companyProfile.getData().getVideoId());
                context.startActivity(intent);
            }
            break;

            case R.id.tv_summery: {
                // SUMMERY
                Intent intent = new Intent(context, ProfileTextActivity.class);
                intent.putExtra("title", context.getString(R.string.about_company));
                intent.putExtra("text", companyProfile.getData().getCompanyProfile());
                context.startActivity(intent);
            }
            break;

            // The website opens in a custom tab, and the five social links open in a browser. Each
            // URL first passes through StringsUtil.formatUrl.
            case R.id.ib_website: {
                String url = StringsUtil.formatUrl(companyProfile.getData().getWebsite());
                BrowserUtil.openCustomTab(context, url);
            }
            break;

            case R.id.ib_facebook: {
                String url = StringsUtil.formatUrl(companyProfile.getData().getFacebook());
                BrowserUtil.openBrowser(context, url);
            }
            break;

            case R.id.ib_twitter: {
                String url = StringsUtil.formatUrl(companyProfile.getData().getTwitter());
                BrowserUtil.openBrowser(context, url);
            }
            break;

            case R.id.ib_linkedin: {
                String url = StringsUtil.formatUrl(companyProfile.getData().getLinkedin());
                BrowserUtil.openBrowser(context, url);
            }
            break;

            case R.id.ib_gplus: {
                String url = StringsUtil.formatUrl(companyProfile.getData().getGooglePlus());
                BrowserUtil.openBrowser(context, url);
            }
            break;

            case R.id.ib_youtube: {
                String url = StringsUtil.formatUrl(companyProfile.getData().getYoutube());
                BrowserUtil.openBrowser(context, url);
            }
            break;
        }
    }

    /**
     * Copies the stored value as-is, without formatUrl. It returns true for the listed ids, so the
     * long click is consumed and no normal click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean isVisible = false;
        int id = v.getId();

        switch (id) {
            case R.id.ib_website: {
                ClipboardUtil.copy(context, companyProfile.getData().getWebsite());
                isVisible = true;
            }
            break;

            case R.id.ib_facebook: {
                ClipboardUtil.copy(context, companyProfile.getData().getFacebook());
                isVisible = true;
            }
            break;

            case R.id.ib_twitter: {
                ClipboardUtil.copy(context, companyProfile.getData().getTwitter());
                isVisible = true;
            }
            break;

            case R.id.ib_linkedin: {
                ClipboardUtil.copy(context, companyProfile.getData().getLinkedin());
                isVisible = true;
            }
            break;

            case R.id.ib_gplus: {
                ClipboardUtil.copy(context, companyProfile.getData().getGooglePlus());
                isVisible = true;
            }
            break;

            case R.id.ib_youtube: {
                ClipboardUtil.copy(context, companyProfile.getData().getYoutube());
                isVisible = true;
            }
            break;

            // Ids not listed here go to the parent handler. If the parent reports the event as
            // handled, the same copied-to-clipboard toast still appears.
            default: {
                isVisible = super.onLongClick(v);
            }
            break;
        }

        if (isVisible) {
            Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_LONG).show();
        }

        return isVisible;
    }
}
