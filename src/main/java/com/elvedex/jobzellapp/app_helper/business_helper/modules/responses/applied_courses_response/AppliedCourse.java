package com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.applied_courses_response;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.courses.Course;

/**
 * One course of the applied courses list. It is the same course object as in the courses list,
 * so it reuses that model; the list screen reads id, title, provider name and employer logo.
 */
public class AppliedCourse extends Course {
}
