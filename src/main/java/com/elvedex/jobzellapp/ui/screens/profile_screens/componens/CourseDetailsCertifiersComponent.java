/*
 * A compound view that lists a course's certifiers in a horizontal RecyclerView. The list runs
 * from the right when the user's language is Arabic. updateUI stores the course in the inherited
 * courseBean and builds a HorizontalRecyclerAdapter from its certifiers.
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
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course.Course;
import com.elvedex.jobzellapp.ui.adapters.HorizontalRecyclerAdapter;
import com.elvedex.jobzellapp.util.others.ListsUtil;

public class CourseDetailsCertifiersComponent extends ProfileParentComponent {

    private Button btnEdit;

    private RecyclerView recyclerView;

    /**
     * Read once, at creation. A language change shows up only in views created after it.
     */
    private boolean isArabicLang;

    public CourseDetailsCertifiersComponent(Context context) {
        super(context);
        init(context);
    }

    public CourseDetailsCertifiersComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseDetailsCertifiersComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.com_course_certifiers, this);

        if(getCurrentUserInfoBean().getLanguageType() == LanguageType.ARABIC)
            isArabicLang = true;

        btnEdit = (Button) rootView.findViewById(R.id.btn_edit);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // The third argument reverses the layout, so for Arabic the first certifier sits at the
        // right edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, isArabicLang));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void updateUI(Course courseBean) {
        this.courseBean = courseBean;

        // An empty or null list leaves the RecyclerView as it was. Any adapter set by an earlier
        // call stays in place.
        if (!ListsUtil.isNullOrEmpty(courseBean.getData().getCertifiers())) {
            HorizontalRecyclerAdapter adapter = new HorizontalRecyclerAdapter(context, courseBean.getData().getCertifiers());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
