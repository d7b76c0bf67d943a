package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.recent_courses_response;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.courses.Course;

/**
 * A course in the recent courses list. It has the same JSON shape as a courses item, so it reuses
 * Course. The list reads the "is_applied" flag through isIsApplied()/setIsApplied().
 */
public class RecentCourse extends Course {

    public boolean isIsApplied() {
        return isApplied();
    }

    public void setIsApplied(boolean isApplied) {
        setApplied(isApplied);
    }
}
