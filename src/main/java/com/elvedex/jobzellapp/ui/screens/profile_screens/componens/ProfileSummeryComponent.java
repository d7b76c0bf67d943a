/*
 * Displays a block of text with HTML tags stripped under a header. The text is a seeker's summary,
 * a career's description or requirements, a course description or an event description. Each
 * updateUI overload stores its bean, sets the title and often the icon, and attaches an ellipsis
 * listener that makes the text tappable only while truncated. It also records summeryActivityTitle
 * and summeryText for onClick, which opens the full text in a separate screen. Only the
 * SeekerProfile path has an empty-state prompt and an edit button, which lead to
 * EditSummeryActivity.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.RegexHelper;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career.Career;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course.Course;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.event.Event;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.seeker_profile.SeekerProfile;
import com.elvedex.jobzellapp.ui.custom_view.EllipsisTextView;
import com.elvedex.jobzellapp.ui.screens.edit_profile_screens.EditSummeryActivity;
import com.elvedex.jobzellapp.ui.screens.profile_screens.activities.ProfileTextActivity;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class ProfileSummeryComponent extends ProfileParentComponent {

    private Button btnEdit;
    private ImageView ivHeaderIcon;
    private TextView tvTitle;
    private EllipsisTextView tvSummery;
    private View layoutAddInfo;

    /**
     * Title and raw text for the full-text screen, overwritten by each updateUI call and read only
     * in onClick; summeryText keeps the unstripped source, tags included.
     */
    private String summeryActivityTitle;
    private String summeryText;

    public ProfileSummeryComponent(Context context) {
        super(context);
        init(context);
    }

    public ProfileSummeryComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileSummeryComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_profile_summery, this);

        btnEdit = rootView.findViewById(R.id.btn_edit);
        ivHeaderIcon = rootView.findViewById(R.id.iv_header_icon);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvSummery = rootView.findViewById(R.id.tv_summery);
        layoutAddInfo = rootView.findViewById(R.id.layout_add_info);
    }

    /* Methods */
    public void updateUI(SeekerProfile profileBean) {

        this.seekerProfile = profileBean;

        tvTitle.setText(R.string.title_summery);

        String summaryText = profileBean.getSummary();

        // A null or empty summary takes the else branch and shows the add-info prompt instead of
        // the text.
        if(!StringsUtil.isNullOrEmpty(summaryText)) {
            tvSummery.setText(summaryText);
            tvSummery.setVisibility(View.VISIBLE);
            layoutAddInfo.setVisibility(View.GONE);

            // While the view reports truncation, tapping the text reaches onClick's tv_summery
            // case; when the whole text fits, the listener is removed and taps do nothing.
            tvSummery.addEllipsesListener(new EllipsisTextView.EllipsisListener() {
                @Override
                public void ellipsisStateChanged(boolean isEllipsized) {

                    if(isEllipsized) tvSummery.setOnClickListener(ProfileSummeryComponent.this);
                    else tvSummery.setOnClickListener(null);
                }
            });

            String text = this.seekerProfile.getSummary().replaceAll(RegexHelper.getRemoveHtmlTags(), "").trim();
            // Replaces the raw text set above with a copy from which every match of the
            // RegexHelper pattern is removed and the ends are trimmed.
            tvSummery.setText(text);

            String loggedInUserId = getCurrentUserInfoBean().getLoginResponse().getUser().getId();
            String profileUserId = "" + profileBean.getMemberId();

            if(loggedInUserId.equals(profileUserId)) { // Edit button only on own profile
                btnEdit.setVisibility(View.VISIBLE);
                btnEdit.setOnClickListener(this);

            } else {
                btnEdit.setVisibility(View.GONE);
            }

            summeryActivityTitle = context.getString(R.string.title_summery);
            // Stores the unstripped summary, so the full-text screen receives the text as the
            // profile holds it.
            summeryText = this.seekerProfile.getSummary();

        } else {
            tvSummery.setVisibility(View.GONE);
            layoutAddInfo.setVisibility(View.VISIBLE);
            layoutAddInfo.setOnClickListener(this);

            btnEdit.setVisibility(View.GONE);
        }
    }

    public void updateUI(Career careerBean, boolean isJobDesc) {

        this.careerBean = careerBean;
        // isJobDesc picks every label at once: true gives the file icon and the job description
        // text, false the star icon and the requirements.
        int iconResId = isJobDesc ? R.drawable.file_text : R.drawable.star;
        ivHeaderIcon.setImageResource(iconResId);
        tvTitle.setText(isJobDesc ? R.string.job_description : R.string.job_requirements);

        tvSummery.addEllipsesListener(new EllipsisTextView.EllipsisListener() {
            @Override
            public void ellipsisStateChanged(boolean isEllipsized) {

                if(isEllipsized) tvSummery.setOnClickListener(ProfileSummeryComponent.this);
                else tvSummery.setOnClickListener(null);
            }
        });

        // Uses contentSearch for the description and requirements otherwise, then strips tags and
        // trims before display.
        String text = (isJobDesc ? careerBean.getData().getContentSearch() : careerBean.getData().getRequirements()).replaceAll(RegexHelper.getRemoveHtmlTags(), "").trim();
        tvSummery.setText(text);
        // Requirements get the larger line limit from the integer resource; the description keeps
        // the view's existing limit.
        if(!isJobDesc) tvSummery.setMaxLines(context.getResources().getInteger(R.integer.profile_home_max_desc_lines_large));

        summeryActivityTitle = isJobDesc ? context.getString(R.string.job_description) : context.getString(R.string.job_requirements);
        summeryText = isJobDesc ? careerBean.getData().getContentSearch() : careerBean.getData().getRequirements();
    }

    public void updateUI(Course courseBean) {

        this.courseBean = courseBean;
        ivHeaderIcon.setImageResource(R.drawable.file_text);
        tvTitle.setText(R.string.description);

        tvSummery.addEllipsesListener(new EllipsisTextView.EllipsisListener() {
            @Override
            public void ellipsisStateChanged(boolean isEllipsized) {

                if(isEllipsized) tvSummery.setOnClickListener(ProfileSummeryComponent.this);
                else tvSummery.setOnClickListener(null);
            }
        });

        String text = courseBean.getData().getContentSearch().replaceAll(RegexHelper.getRemoveHtmlTags(), "").trim();
        tvSummery.setText(text);

        summeryActivityTitle = context.getString(R.string.description);
        summeryText = courseBean.getData().getContentSearch();
    }

    public void updateUI(Event eventBean) {

        this.eventBean = eventBean;
        // The header icon is not set in this overload, so it keeps whatever the layout or an
        // earlier call gave it.
        tvTitle.setText(R.string.description);

        tvSummery.addEllipsesListener(new EllipsisTextView.EllipsisListener() {
            @Override
            public void ellipsisStateChanged(boolean isEllipsized) {

                if(isEllipsized) tvSummery.setOnClickListener(ProfileSummeryComponent.this);
                else tvSummery.setOnClickListener(null);
            }
        });

        String text = eventBean.getEvent().getDescription().replaceAll(RegexHelper.getRemoveHtmlTags(), "").trim();
        tvSummery.setText(text);

        summeryActivityTitle = context.getString(R.string.description);
        summeryText = eventBean.getEvent().getDescription();
    }

    /* Callbacks */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_edit:
            case R.id.layout_add_info:

                Intent intent = new Intent(context, EditSummeryActivity.class);
                // Passes the bean from the SeekerProfile overload, the only overload that makes
                // btnEdit or the add prompt clickable; the Activity cast below returns the result
                // under request code 1.
                intent.putExtra("profile_bean", seekerProfile);
                ((Activity)context).startActivityForResult(intent, 1);

                break;

            case R.id.tv_summery:

                Log.e("Click", "Clicked");

                // Sends the title and raw text saved by the most recent updateUI call.
                Intent intent2 = new Intent(context, ProfileTextActivity.class);
                intent2.putExtra("title", summeryActivityTitle);
                intent2.putExtra("text", summeryText);
                context.startActivity(intent2);
                break;

        }
    }
}
