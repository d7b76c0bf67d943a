package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.saved_courses_response;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.courses.Course;

/**
 * A course in the saved courses list. It has the same JSON shape as a courses item.
 */
public class SavedCourse extends Course {
}
