/*
 * A compound view that shows a company's name, industry and logo, with a follow button. updateUI
 * stores the CompanyInfo that onClick and follow both read, so it must run before the user can
 * tap. Tapping the content opens that company's profile. Tapping the button follows at once, or
 * asks for confirmation before unfollowing. Either way a POST goes out through ConnectionHandler,
 * tagged in currentRequest. onResponse then flips the bean's following flag, restyles the button
 * and tells the optional listener.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.UrlProvider;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CompanyInfo;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ActionResponse;
import com.elvedex.jobzellapp.app_helper.ui_helper.Dialogs;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.CompanyProfileActivity;
import com.elvedex.jobzellapp.ui.utils.PicassoUtil;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class CompanyInfoComponent extends ProfileParentComponent {

    /**
     * Tags kept in currentRequest so onResponse knows whether the reply is for a follow or an
     * unfollow.
     */
    private static final int REQ_FOLLOW_COMPANY = 1;
    private static final int REQ_UNFOLLOW_COMPANY = 2;

    /**
     * Set only by updateUI. Click handling and the request id both read it.
     */
    private CompanyInfo companyInfoBean;

    private Button btnFollow;
    private ImageView ivImage;
    private TextView tvTitle, tvIndustry;

    private View viewContent;

    /**
     * Optional. It is called only after the server confirms a follow or unfollow, never on a
     * failed attempt.
     */
    private CompanyChangedListener companyChangedListener;
    private int currentRequest;

    public interface CompanyChangedListener {

        void onFollowing(boolean isFollowing);
    }

    public CompanyInfoComponent(Context context) {
        super(context);
        init(context);
    }

    public CompanyInfoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CompanyInfoComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the view is inflated and wired the same way however it
     * is built.
     */
    private void init(Context context) {
        this.context = context;

        // The layout is inflated with this view as its parent, so the children are attached
        // directly. That is why findViewById on this view finds them.
        rootView = LayoutInflater.from(context).inflate(R.layout.com_company_info, this);

        viewContent = findViewById(R.id.view_content);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvIndustry = (TextView) findViewById(R.id.tv_industry);
        btnFollow = (Button) rootView.findViewById(R.id.btn_follow);

        viewContent.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
    }

    public void updateUI(CompanyInfo companyInfoBean) {
        this.companyInfoBean = companyInfoBean;

        tvTitle.setText(companyInfoBean.getCompany_name());
        // The industry line is hidden when the value is null or empty, so it takes no space.
        if (StringsUtil.isNullOrEmpty(companyInfoBean.getIndustry())) {
            tvIndustry.setVisibility(View.GONE);
        } else {
            tvIndustry.setText(companyInfoBean.getIndustry());
            tvIndustry.setVisibility(View.VISIBLE);
        }

        // A confidential company can't be opened or followed. The content stops taking clicks and
        // the button is hidden.
        if (companyInfoBean.isConfidential()) {
            viewContent.setEnabled(false);
            btnFollow.setVisibility(View.GONE);
        } else {
            viewContent.setEnabled(true);
            btnFollow.setVisibility(View.VISIBLE);

            // These are the same two button styles onResponse applies, so the redrawn button
            // matches what the server confirmed.
            if (companyInfoBean.isFollowing()) {
                btnFollow.setTextColor(context.getResources().getColor(android.R.color.black));
                btnFollow.setText(R.string.following);
                btnFollow.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
            } else {
                btnFollow.setTextColor(context.getResources().getColor(R.color.elvedex_blue));
                btnFollow.setText(R.string.follow);
                btnFollow.setBackgroundResource(R.drawable.rounded_corners_stroked_blue_button);
            }
        }

        // The default company drawable is passed in for when the logo can't be shown.
        PicassoUtil.loadImage(context, ivImage, companyInfoBean.getLogo(), R.integer.dimen_company_info_logo, R.drawable.img_def_company, "profile");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_content:
                Intent companyProfileIntent = new Intent(context, CompanyProfileActivity.class);
                companyProfileIntent.putExtra("id", companyInfoBean.getId());

                // startActivityForResult exists only on an Activity, so any other Context starts
                // the profile screen without expecting a result.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(companyProfileIntent, 28);
                } else {
                    context.startActivity(companyProfileIntent);
                }
                break;
            case R.id.btn_follow:
                // Unfollowing asks for confirmation first; following is sent right away.
                if (companyInfoBean.isFollowing()) {
                    Dialogs.showConfirmDialog(context, getString(R.string.unfollow_this_company), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            follow(false);
                        }
                    }, null);
                } else {
                    follow(true);
                }
                break;
        }
    }

    private void follow(boolean follow) {
        // When offline, it returns before the dialog and before currentRequest changes.
        if (!ConnectionHandler.checkInternetConnection(context)) {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressDialog(follow ? R.string.following_company_please_wait : R.string.unfollowing_company_please_wait);

        connectionHandler = ConnectionHandler.getInstance(context);
        connectionHandler.getParams().put(getString(R.string.apis_access_token), getCurrentUserInfoBean().getLoginResponse().getAccessToken());
        // The numeric id is turned into a string by concatenating it with an empty string.
        connectionHandler.getParams().put(getString(R.string.apis_id), companyInfoBean.getId() + "");

        currentRequest = follow ? REQ_FOLLOW_COMPANY : REQ_UNFOLLOW_COMPANY;
        connectionHandler.connectWithServer(Request.Method.POST, UrlProvider.getProfileFollowUrl(follow), connectionHandler.getHeaders(), connectionHandler.getParams(), ActionResponse.class, this, this, null);
    }

    @Override
    public void onResponse(Object response) {
        // The dialog is hidden first, so it closes on every outcome, including a thrown exception.
        hideProgressDialog();

        if (currentRequest == REQ_FOLLOW_COMPANY) {
            try {
                ActionResponse apiResponse = (ActionResponse) response;
                // Only code 200 changes the bean, the button and the listener. Any other code
                // shows the server's error text, or a fallback string when that text is null or
                // empty.
                if (apiResponse.getCode() == 200) {
                    companyInfoBean.setFollowing(true);
                    btnFollow.setTextColor(context.getResources().getColor(android.R.color.black));
                    btnFollow.setText(R.string.following);
                    btnFollow.setBackgroundResource(R.drawable.rounded_corners_gray_button2);
                    if (companyChangedListener != null) {
                        companyChangedListener.onFollowing(true);
                    }
                    Toast.makeText(context, R.string.you_have_followed_company_successfully, Toast.LENGTH_LONG).show();
                } else {
                    String error = apiResponse.getError();
                    Toast.makeText(context, StringsUtil.isNullOrEmpty(error) ? getString(R.string.error_following_company) : error, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.error_following_company, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else if (currentRequest == REQ_UNFOLLOW_COMPANY) {
            // This mirrors the follow branch, returning the button to the blue "follow" style and
            // telling the listener false.
            try {
                ActionResponse apiResponse = (ActionResponse) response;
                if (apiResponse.getCode() == 200) {
                    companyInfoBean.setFollowing(false);
                    btnFollow.setTextColor(context.getResources().getColor(R.color.elvedex_blue));
                    btnFollow.setText(R.string.follow);
                    btnFollow.setBackgroundResource(R.drawable.rounded_corners_stroked_blue_button);
                    if (companyChangedListener != null) {
                        companyChangedListener.onFollowing(false);
                    }
                    Toast.makeText(context, R.string.you_have_unfollowed_company_successfully, Toast.LENGTH_LONG).show();
                } else {
                    String error = apiResponse.getError();
                    Toast.makeText(context, StringsUtil.isNullOrEmpty(error) ? getString(R.string.error_unfollowing_company) : error, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, R.string.error_unfollowing_company, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        hideProgressDialog();
        Toast.makeText(context, R.string.connection_error, Toast.LENGTH_LONG).show();
        error.printStackTrace();
    }

    public void setCompanyChangedListener(CompanyChangedListener companyChangedListener) {
        this.companyChangedListener = companyChangedListener;
    }

}
