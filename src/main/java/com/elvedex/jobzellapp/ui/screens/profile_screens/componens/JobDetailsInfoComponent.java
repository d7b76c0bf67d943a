/*
 * Renders a career posting's details as a stack of label rows, one per field. Every constructor
 * inflates the same layout into this view and caches each row's container and text view. updateUI
 * then reads the bean's data object field by field. For each field it either writes the formatted
 * value into the row's text view or collapses the row's container with GONE. The bean is kept on
 * the inherited field, and the context saved in init is needed later to build the gender and age
 * labels.
 */
package com.elvedex.jobzellapp.ui.screens.profile_screens.componens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.Gender;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career.Career;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

public class JobDetailsInfoComponent extends ProfileParentComponent
{

    private Button btnEdit;

    /**
     * Each field pair holds a row container, which is hidden when the value is absent, and the
     * text view that shows the value.
     */
    private View layoutJobRole;
    private TextView tvJobRole;

    private View layoutVacancies;
    private TextView tvVacancies;

    private View layoutCareerLevel;
    private TextView tvCareerLevel;

    private View layoutEducation;
    private TextView tvEducation;

    private View layoutGender;
    private TextView tvGender;

    private View layoutManageOthers;
    private TextView tvManageOthers;

    private View layoutExperienceYears;
    private TextView tvExperienceYears;

    private View layoutDegree;
    private TextView tvDegree;

    private View layoutNationality;
    private TextView tvNationality;

    private View layoutAge;
    private TextView tvAge;

    private View layoutExpiryDate;
    private TextView tvExpiryDate;

    private View layoutSalary;
    private TextView tvSalary;


    public JobDetailsInfoComponent(Context context)
    {
        super(context);
        init(context);
    }

    public JobDetailsInfoComponent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public JobDetailsInfoComponent(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors share this, so every inflation path is identical. Passing this as the
     * parent attaches the inflated rows directly under the component. It must run before updateUI,
     * because every step there dereferences these cached views.
     */
    private void init(Context context)
    {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.com_job_details_info, this);

        btnEdit = (Button) rootView.findViewById(R.id.btn_edit);

        layoutJobRole = rootView.findViewById(R.id.layout_job_role);
        tvJobRole = (TextView) rootView.findViewById(R.id.tv_job_role);

        layoutVacancies = rootView.findViewById(R.id.layout_vacancies);
        tvVacancies = (TextView) rootView.findViewById(R.id.tv_vacancies);

        layoutCareerLevel = rootView.findViewById(R.id.layout_career_level);
        tvCareerLevel = (TextView) rootView.findViewById(R.id.tv_career_level);

        layoutEducation = rootView.findViewById(R.id.layout_education);
        tvEducation = (TextView) rootView.findViewById(R.id.tv_education);

        layoutGender = rootView.findViewById(R.id.layout_gender);
        tvGender = (TextView) rootView.findViewById(R.id.tv_gender);

        layoutManageOthers = rootView.findViewById(R.id.layout_manage_others);
        tvManageOthers = (TextView) rootView.findViewById(R.id.tv_manage_others);

        layoutExperienceYears = rootView.findViewById(R.id.layout_experience_years);
        tvExperienceYears = (TextView) rootView.findViewById(R.id.tv_experience_years);

        layoutDegree = rootView.findViewById(R.id.layout_degree);
        tvDegree = (TextView) rootView.findViewById(R.id.tv_degree);

        layoutNationality = rootView.findViewById(R.id.layout_nationality);
        tvNationality = (TextView) rootView.findViewById(R.id.tv_nationality);

        layoutAge = rootView.findViewById(R.id.layout_age);
        tvAge = (TextView) rootView.findViewById(R.id.tv_age);

        layoutExpiryDate = rootView.findViewById(R.id.layout_expiry_date);
        tvExpiryDate = (TextView) rootView.findViewById(R.id.tv_expiry_date);

        layoutSalary = rootView.findViewById(R.id.layout_salary);
        tvSalary = (TextView) rootView.findViewById(R.id.tv_salary);
    }

    /**
     * Precondition: careerBean and its getData() must be non-null, since every branch calls
     * getData() without a check. No branch sets a container back to VISIBLE. A row hidden by one
     * call therefore stays hidden on later calls, even when the new bean has a value for it.
     */
    public void updateUI(Career careerBean)
    {
        this.careerBean = careerBean;

        // Job Role
        if (!StringsUtil.isNullOrEmpty(careerBean.getData().getJobrole()))
        {
            tvJobRole.setText(careerBean.getData().getJobrole());
        } else
        {
            layoutJobRole.setVisibility(View.GONE);
        }

        // Manage Others
        if (!StringsUtil.isNullOrEmpty(careerBean.getData().getManageOthers()))
        {
            tvManageOthers.setText(careerBean.getData().getManageOthers());
        } else
        {
            layoutManageOthers.setVisibility(View.GONE);
        }


        // Vacancies
        if (careerBean.getData().getNumberOfVacancies() != 0)
        {
            // Concatenating turns the count into a String, so setText receives text; an int passed
            // to setText would be read as a string resource id.
            tvVacancies.setText("" + careerBean.getData().getNumberOfVacancies());
        } else
        {
            layoutVacancies.setVisibility(View.GONE);
        }

        // Experience Years
        String experience = "" + careerBean.getData().getExperienceMin();
        experience += " - ";
        experience += careerBean.getData().getExperienceMax();
        if (careerBean.getData().getExperienceMin() != 0 || careerBean.getData().getExperienceMax() != 0)
        {
            tvExperienceYears.setText(experience);
        } else
        {
            layoutExperienceYears.setVisibility(View.GONE);
        }

        // Career Level
        if (!StringsUtil.isNullOrEmpty(careerBean.getData().getCareerlevel()))
        {
            tvCareerLevel.setText(careerBean.getData().getCareerlevel());
        } else
        {
            layoutCareerLevel.setVisibility(View.GONE);
        }

        // Degree
        if (!StringsUtil.isNullOrEmpty(careerBean.getData().getDegree()))
        {
            tvDegree.setText(careerBean.getData().getDegree());
        } else
        {
            layoutDegree.setVisibility(View.GONE);
        }

        // Education
        if (!StringsUtil.isNullOrEmpty(careerBean.getData().getEducation()))
        {
            tvEducation.setText(careerBean.getData().getEducation());
        } else
        {
            layoutEducation.setVisibility(View.GONE);
        }

        // Nationality
        if (!ListsUtil.isNullOrEmpty(careerBean.getData().getNationality()))
        {
            // Joins the entries with " - " and no leading separator, so ["A", "B", "C"] becomes "A
            // - B - C". A one-element list shows that element alone.
            String nationality = "";
            for (int i = 0; i < careerBean.getData().getNationality().size(); i++)
            {
                if (i != 0)
                {
                    nationality += " - ";
                }
                nationality += careerBean.getData().getNationality().get(i);
            }

            tvNationality.setText(nationality);
        } else
        {
            layoutNationality.setVisibility(View.GONE);
        }

        // Gender
        String gender = null;
        if (careerBean.getData().getGender() == Gender.MALE.getCode())
        {
            gender = Gender.MALE.getValue(context);
        } else if (careerBean.getData().getGender() == Gender.FEMALE.getCode())
        {
            gender = Gender.FEMALE.getValue(context);
        }

        if (!StringsUtil.isNullOrEmpty(gender))
        {
            tvGender.setText(gender);
        } else
        {
            layoutGender.setVisibility(View.GONE);
        }

        // Age
        if (careerBean.getData().getMinAge() == 0 && careerBean.getData().getMaxAge() == 0)
        {
            layoutAge.setVisibility(View.GONE);
        } else
        {
            String age = context.getString(R.string.min) + ": " + careerBean.getData().getMinAge();
            age += " - ";
            age += context.getString(R.string.max) + ": " + careerBean.getData().getMaxAge();
            tvAge.setText(age);
        }

        // Expiry Date

        if (!StringsUtil.isNullOrEmpty(careerBean.getData().getExpireDate()))
        {
            tvExpiryDate.setText(careerBean.getData().getExpireDate());
        } else
        {
            layoutExpiryDate.setVisibility(View.GONE);
        }


        // Salary
        if (careerBean.getData().getMinSalary() == 0 && careerBean.getData().getMaxSalary() == 0)
        {
            layoutSalary.setVisibility(View.GONE);
        } else
        {
            String salary = careerBean.getData().getMinSalary() + " - " + careerBean.getData().getMaxSalary();

            if (!StringsUtil.isNullOrEmpty(careerBean.getData().getCurrency()))
            {
                salary += " " + careerBean.getData().getCurrency();
            }

            tvSalary.setText(salary);
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
    }
}
