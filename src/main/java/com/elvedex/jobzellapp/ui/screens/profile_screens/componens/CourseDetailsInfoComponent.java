/*
 * Fills the course detail rows (type, field, language, certification, audience, group price,
 * duration, start date and deadline) from a Course. Each row is a container layout with a value
 * text inside. updateUI sets the value when the course has one and hides the whole container
 * otherwise, so empty rows take no space.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course.Course;
import com.elvedex.jobzellapp.util.others.DateUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class CourseDetailsInfoComponent extends ProfileParentComponent {

    private Button btnEdit;
    private View layoutType;
    private TextView tvType;
    private View layoutStartingDate;
    private TextView tvStartingDate;
    private View layoutDuration;
    private TextView tvDuration;
    private View layoutSpecialPrice;
    private TextView tvSpecialPrice;
    private View layoutDesignedFor;
    private TextView tvDesignedFor;
    private View layoutCertified;
    private TextView tvCertified;
    private View layoutLanguage;
    private TextView tvLanguage;
    private View layoutField;
    private TextView tvField;
    private View layoutDeadline;
    private TextView tvDeadline;

    public CourseDetailsInfoComponent(Context context) {
        super(context);
        init(context);
    }

    public CourseDetailsInfoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseDetailsInfoComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the info layout into this view and caches each row's container and its value view.
     * Containers are kept separately because hiding acts on the container, not on the text.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_course_details_info, this);

        btnEdit = rootView.findViewById(R.id.btn_edit);
        layoutType = rootView.findViewById(R.id.layout_type);
        layoutField = rootView.findViewById(R.id.layout_field);
        layoutLanguage = rootView.findViewById(R.id.layout_language);
        layoutCertified = rootView.findViewById(R.id.layout_certified);
        layoutDesignedFor = rootView.findViewById(R.id.layout_designed_for);
        layoutSpecialPrice = rootView.findViewById(R.id.layout_special_price);
        layoutDuration = rootView.findViewById(R.id.layout_duration);
        layoutStartingDate = rootView.findViewById(R.id.layout_starting_date);
        layoutDeadline = rootView.findViewById(R.id.layout_deadline);
        tvType = rootView.findViewById(R.id.tv_type);
        tvField = rootView.findViewById(R.id.tv_field);
        tvLanguage = rootView.findViewById(R.id.tv_language);
        tvCertified = rootView.findViewById(R.id.tv_certified);
        tvDesignedFor = rootView.findViewById(R.id.tv_designed_for);
        tvSpecialPrice = rootView.findViewById(R.id.tv_special_price);
        tvDuration = rootView.findViewById(R.id.tv_duration);
        tvStartingDate = rootView.findViewById(R.id.tv_starting_date);
        tvDeadline = rootView.findViewById(R.id.tv_deadline);

    }

    /**
     * Stores the course and applies the same rule to each field: a null or empty value hides the
     * row with GONE, so the row collapses instead of leaving a blank gap. Otherwise the value is
     * shown exactly as the course holds it, with no formatting.
     */
    public void updateUI(final Course courseBean) {
        this.courseBean = courseBean;

        if (StringsUtil.isNullOrEmpty(courseBean.getData().getCourseType())) {
            layoutType.setVisibility(View.GONE);
        } else {
            tvType.setText(courseBean.getData().getCourseType());
        }
        if (StringsUtil.isNullOrEmpty(courseBean.getData().getCourseField())) {
            layoutField.setVisibility(View.GONE);
        } else {
            tvField.setText(courseBean.getData().getCourseField());
        }
        if (StringsUtil.isNullOrEmpty(courseBean.getData().getLanguage())) {
            layoutLanguage.setVisibility(View.GONE);
        } else {
            tvLanguage.setText(courseBean.getData().getLanguage());
        }
        if (StringsUtil.isNullOrEmpty(courseBean.getData().getCertified())) {
            layoutCertified.setVisibility(View.GONE);
        } else {
            tvCertified.setText(courseBean.getData().getCertified());
        }
        if (StringsUtil.isNullOrEmpty(courseBean.getData().getDesignedFor())) {
            layoutDesignedFor.setVisibility(View.GONE);
        } else {
            tvDesignedFor.setText(courseBean.getData().getDesignedFor());
        }
        if (StringsUtil.isNullOrEmpty(courseBean.getData().getSpecialForGroups())) {
            layoutSpecialPrice.setVisibility(View.GONE);
        } else {
            tvSpecialPrice.setText(courseBean.getData().getSpecialForGroups());
        }
        // Duration also hides on the string "0", the same rule the head component uses for its
        // discount, so a zero duration shows no row.
        if (StringsUtil.isNullOrEmpty(courseBean.getData().getDuration()) || courseBean.getData().getDuration().equals("0")) {
            layoutDuration.setVisibility(View.GONE);
        } else {
            tvDuration.setText(courseBean.getData().getDuration());
        }
        // The server timestamp is re-parsed into day/month/year without leading zeros. Whatever
        // formatDate returns is tested, so a null or empty result hides the row.
        String startDate = DateUtil.formatDate(courseBean.getData().getStartDate(),
                "yyyy-MM-dd'T'hh:mm:ss'Z'", "d/M/yyyy");
        if (StringsUtil.isNullOrEmpty(startDate)) {
            layoutStartingDate.setVisibility(View.GONE);
        } else {
            tvStartingDate.setText(startDate);
        }
        // The deadline uses the same conversion and the same hide rule as the start date.
        String deadDate = DateUtil.formatDate(courseBean.getData().getDeadDate(),
                "yyyy-MM-dd'T'hh:mm:ss'Z'", "d/M/yyyy");
        if (StringsUtil.isNullOrEmpty(deadDate)) {
            layoutDeadline.setVisibility(View.GONE);
        } else {
            tvDeadline.setText(deadDate);
        }

    }

    /**
     * Nothing in this class sets a click listener, so there is nothing to handle here.
     */
    @Override
    public void onClick(View view) {
    }

}
